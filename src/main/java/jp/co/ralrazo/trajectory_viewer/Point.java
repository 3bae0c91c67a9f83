/*
 * Mutable 3-D coordinate holder whose x, y and z fields default to zero.
 */
package jp.co.ralrazo.trajectory_viewer;

//座標を保存するクラス
public class Point
{
	public float x;
	public float y;
	public float z;
}
