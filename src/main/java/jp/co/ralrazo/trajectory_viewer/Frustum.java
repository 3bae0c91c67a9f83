package jp.co.ralrazo.trajectory_viewer;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.glu.GLU;
import com.jogamp.opengl.glu.GLUquadric;

/**
 * 円錐台用クラス<br>
 */
class Frustum extends Shape
{
	// すべてgluCylinderを使う
	//円周を分割する数
	private static int DIVISION=32;
	private static double EPS=1e-12;
	//GLUオブジェクト
	private GLU glu=new GLU();
	/**
	 * Each instance allocates its own quadric, the first time it is drawn (a GL context is current
	 * only there).
	 */
	private GLUquadric quadric;
	//座標
	private Point center;
	//底面と上面の半径
	private double baseRadius;
	private double topRadius;
	//高さ
	private double height;
	//回転Ｚ角
	private double rotateZ;
	//回転Ｙ角
	private double rotateY;

	/**
	 * コンストラクタ<br>
	 */
	Frustum()
	{
	}

	void setCenter(Point center)
	{
		this.center=center;
	}

	void setRadius(double base, double top)
	{
		baseRadius=base;
		topRadius=top;
	}

	void setHeight(double height)
	{
		this.height=height;
	}

	void setVector(Vector vector)
	{
		// rotateY is the angle from +Z to the vector and rotateZ is its azimuth. Applying Z then Y
		// turns local +Z onto the vector, e.g. (1,0,0) gives rotateY 90 and rotateZ 0.
		rotateY=Math.atan2(Math.sqrt(vector.x * vector.x + vector.y * vector.y),
				vector.z) / Math.PI * 180;
		rotateZ=Math.atan2(vector.y, vector.x) / Math.PI * 180;
	}

	@Override
	void draw(GL2 gl)
	{
		super.draw(gl);
		if(quadric == null)
			quadric=glu.gluNewQuadric();

		gl.glPushMatrix();

		//中心座標へ移動
		gl.glTranslatef(center.x, center.y, center.z);
		//Ｚ軸回転
		gl.glRotated(rotateZ, 0.0, 0.0, 1.0);
		//Ｙ軸回転
		gl.glRotated(rotateY, 0.0, 1.0, 0.0);

		//塗りつぶし
		glu.gluQuadricDrawStyle(quadric, GLU.GLU_FILL);
		//法線をスムーズに生成する
		glu.gluQuadricNormals(quadric, GLU.GLU_SMOOTH);
		//円柱描画
		glu.gluCylinder(quadric, baseRadius, topRadius, height, DIVISION, 1);
		// The same mesh is drawn again with the winding flipped, so its inner side also counts as
		// front-facing.
		gl.glFrontFace(GL2.GL_CW);//GL_CCWから逆の頂点順序
		//裏面を描画する
		glu.gluCylinder(quadric, baseRadius, topRadius, height, DIVISION, 1);
		//描画順を戻す
		gl.glFrontFace(GL2.GL_CCW);

		gl.glPopMatrix();
	}
}
