/*
 * Draws a polyline: after the parent draw sets the colour, the points from setPoints, which must
 * be called before draw, go to GL as one line strip.
 */
package jp.co.ralrazo.trajectory_viewer;

import java.util.ArrayList;

import com.jogamp.opengl.GL2;

/**
 * 折れ線クラス<br>
 * 点列を１本の線としてつないで描写する。
 */
class Line extends Shape
{
	// 点列
	private ArrayList<Point> points;

	void setPoints(ArrayList<Point> points)
	{
		this.points = points;
	}

	@Override
	void draw(GL2 gl)
	{
		super.draw(gl);		// 親クラスの描画(色設定)
		gl.glBegin(GL2.GL_LINE_STRIP);
		for (int i = 0; i < points.size(); i++) {
			Point point = points.get(i);
			gl.glVertex3f(point.x, point.y, point.z);
		}
		gl.glEnd();
	}
}
