package jp.co.ralrazo.trajectory_viewer;

//２点間の向きを保存するクラス
class Vector
{
	float x;
	float y;
	float z;

	/**
	 * 始点から終点へ向かうベクトルを作成する<br>
	 * @param start 始点
	 * @param end 終点
	 */
	Vector(Point start, Point end)
	{
		x=end.x - start.x;
		y=end.y - start.y;
		z=end.z - start.z;
	}
}
