/*
 * Draws a closed cylinder with immediate-mode OpenGL as a top fan, a side quad strip and a bottom
 * fan. All three are built from a static table of unit-circle points computed once when the class
 * loads. Setters store the center, radius, height and two rotation angles derived from an axis
 * vector. draw moves to the center, rotates about Z and then Y so local +Z follows the axis, and
 * restores the matrix afterwards. The base lies at the center point and the top lies height units
 * along the axis.
 */
package jp.co.ralrazo.trajectory_viewer;

import com.jogamp.opengl.GL2;

/**
 * 円柱クラス<br>
 * 上面・側面・底面を独自に描写する。
 */
class Cylinder extends Shape
{
	// -------------------------------------
	//円周をDIVISION個に区切って近似的に円を描く。数が多いほど正確になる
	private static Point[] vertices;
    //円周の区切り数
	private static int DIVISION=32;
	/**
	 * Runs once per class load. With DIVISION 32 the step is 2π / 32 = 11.25°, so point i is
	 * (cos(11.25°·i), sin(11.25°·i)).
	 */
	static
	{
		double angleUnit=2 * Math.PI / DIVISION;
		vertices=new Point[DIVISION];
		for(int i=0;i < DIVISION;i++)
		{
			vertices[i]=new Point();
			double th=angleUnit * i;
    		//単位円周上の座標を等間隔に計算しておく
			vertices[i].x=(float)Math.cos(th);
			vertices[i].y=(float)Math.sin(th);
		}
	}
	// -------------------------------------
	//各々のパラメータ
	//円柱の中心座標
	private Point center=new Point();
	//円柱の半径
	private float radius=1.0f;
	//円柱の高さ
	private float height=1.0f;
	//Ｙ軸回りの回転角
	private float rotateY;
	//Ｚ軸回りの回転角
	private float rotateZ;

	/**
	 * コンストラクタ<br>
	 */
	Cylinder()
	{
	}

	/**
	 * 中心座標の設定<br>
	 * @param center
	 */
	void setCenter(Point center)
	{
		this.center=center;
	}

	/**
	 * 円柱の半径を設定する<br>
	 * @param radius
	 */
	void setRadius(float radius)
	{
		this.radius=radius;
	}

	/**
	 * 円柱の高さを設定する<br>
	 * @param height
	 */
	void setHeight(float height)
	{
		this.height=height;
	}

	/**
	 * 中心軸となるベクトルを設定する<br>
	 * @param vector
	 */
	void setVector(Vector vector)
	{
		//Ｙ軸回りの回転角を求める
		double radian=Math.atan2(Math.sqrt(vector.x * vector.x + vector.y * vector.y) , vector.z);
		// atan2 of a non-negative length gives 0..π, so rotateY is the tilt of the axis from +Z in
		// degrees. For example, vector (1, 0, 1) gives atan2(1, 1) = 45°.
		if(radian == Double.POSITIVE_INFINITY)
			rotateY=90.0f;
		else if(radian == Double.NEGATIVE_INFINITY)
			rotateY=-90.0f;
		else
			rotateY=(float)(radian / Math.PI * 180);
		//Ｚ軸回りの回転角を求める
		radian=Math.atan2(vector.y , vector.x);
		// rotateZ is the heading of the axis in the XY plane, in −180..180 degrees. For example,
		// (0, 1, z) gives 90°, and a vector along ±Z gives 0.
		if(radian == Double.POSITIVE_INFINITY)
			rotateZ=90.0f;
		else if(radian == Double.NEGATIVE_INFINITY)
			rotateZ=-90.0f;
		else
			rotateZ=(float)(radian / Math.PI * 180);
	}

	/**
	 * 描画<br>
	 */
	@Override
	void draw(GL2 gl)
	{
		super.draw(gl);

		// The push/pop pair keeps this cylinder's translate and rotations from carrying over into
		// later drawing.
		gl.glPushMatrix();

		//中心座標へ移動
		gl.glTranslatef(center.x, center.y, center.z);
		//Ｚ軸回転
		gl.glRotatef(rotateZ, 0.0f, 0.0f, 1.0f);
		//Ｙ軸回転
		gl.glRotatef(rotateY, 0.0f, 1.0f, 0.0f);

		// ------------------------------------------------
		//上面形成
		gl.glBegin(GL2.GL_TRIANGLE_FAN);
		// Rim points are listed counterclockwise as seen from +Z, so the top faces up under
		// OpenGL's default counterclockwise front face.
		gl.glNormal3f(0.0f, 0.0f, 1.0f);//Ｚ正の向き（上）に法線ベクトルを設定
		gl.glVertex3f(0, 0, height);//頂点をセット(中心)
		for(int i=0;i < DIVISION;i++)//頂点をセット
			gl.glVertex3f(vertices[i].x * radius, vertices[i].y * radius, height);
		// Repeating point 0 closes the fan. Without it the last wedge, between point 31 and point
		// 0, would be missing.
		gl.glVertex3f(vertices[0].x * radius, vertices[0].y * radius, height);//頂点をセット(折り返し)
		gl.glEnd();

		//壁形成(上からボトムへ)
		gl.glBegin(GL2.GL_QUAD_STRIP);
		// Each pair is a top point and a bottom point. Because the table holds unit vectors, the
		// point's own x and y serve directly as the outward radial normal.
		for(int i=0;i < DIVISION;i++)//頂点をセット
		{
			gl.glNormal3f(vertices[i].x, vertices[i].y, 0.0f);//頂点の X,Y のみが法線ベクトルとなる
			gl.glVertex3f(vertices[i].x * radius, vertices[i].y * radius, height);
			gl.glVertex3f(vertices[i].x * radius, vertices[i].y * radius, 0);
		}
		// Repeating pair 0 gives 33 pairs, which form 32 quads and close the side wall.
		gl.glNormal3f(vertices[0].x, vertices[0].y, 0.0f);//頂点の X,Y のみが法線ベクトルとなる
		gl.glVertex3f(vertices[0].x * radius, vertices[0].y * radius, height);//頂点をセット(折り返し)
		gl.glVertex3f(vertices[0].x * radius, vertices[0].y * radius, 0);//頂点をセット
		gl.glEnd();//クアッドストリップセット終了

		//底面形成
		gl.glBegin(GL2.GL_TRIANGLE_FAN);
		gl.glNormal3f(0.0f, 0.0f, -1.0f);//Ｚ負の向き（底）に法線ベクトルを設定
		gl.glVertex3f(0, 0, 0);//頂点をセット(中心)
		// Walking the points in reverse makes the winding counterclockwise as seen from −Z, so the
		// bottom's front face points down.
		for(int i=DIVISION - 1;i >= 0;i--)//頂点をセット
			gl.glVertex3f(vertices[i].x * radius, vertices[i].y * radius, 0);
		//頂点をセット(折り返し)
		gl.glVertex3f(vertices[DIVISION - 1].x * radius, vertices[DIVISION - 1].y * radius, 0);
		gl.glEnd();

		gl.glPopMatrix();
	}
}
