/*
 * Holds a triangle mesh and draws it with OpenGL as immediate-mode triangles, moved to an origin
 * and rotated about it. Triangles come in through add, which also keeps the largest x, y and z
 * seen so far. setOrigin and the rotate setters only store values. draw applies them again on
 * every call inside a pushed matrix, so nothing leaks into the caller's transform.
 */
package jp.co.ralrazo.trajectory_viewer;

import java.util.ArrayList;

import com.jogamp.opengl.GL2;

class STLObject extends Shape
{
	// 三角形データ
	private ArrayList<Triangle> triangles;
	// 頂点の最大値
	private float maxX, maxY, maxZ;
	// 原点座標(下記の回転もこの座標が原点として回転する)
	private Point origin;
	// 回転角度[°](x, y, z軸の順)
	private float[] rotateAngle;
	
	STLObject()
	{
		triangles = new ArrayList<Triangle>();
		origin = new Point();
		origin.x = 0.0f;
		origin.y = 0.0f;
		origin.z = 0.0f;
		rotateAngle = new float[3];
		rotateAngle[0] = 0.0f;
		rotateAngle[1] = 0.0f;
		rotateAngle[2] = 0.0f;
		maxX = Float.MIN_VALUE;
		maxY = Float.MIN_VALUE;
		maxZ = Float.MIN_VALUE;
	}
	
	void setOrigin(float x, float y, float z)
	{
		origin.x = x;
		origin.y = y;
		origin.z = z;
	}
	
	void setRotateAngle(float[] deg)
	{
		// Copies at most three angles. A shorter array leaves the remaining axes as they were, so
		// {30} changes only the x angle.
		for (int i = 0; i < rotateAngle.length; i++) {
			if (deg.length <= i) break;
			rotateAngle[i] = deg[i];
		}
	}
	
	void setRotateAngleX(float deg)
	{
		rotateAngle[0] = deg;
	}
	
	void setRotateAngleY(float deg)
	{
		rotateAngle[1] = deg;
	}
	
	void setRotateAngleZ(float deg)
	{
		rotateAngle[2] = deg;
	}
	
	void add(Triangle tri)
	{
		triangles.add(tri);
		// Each call can only raise the stored maxima; nothing here lowers them when triangles
		// change.
		for (int i = 0; i < tri.vertices.length; i++) {
			maxX = Math.max(tri.vertices[i].x, maxX);
			maxY = Math.max(tri.vertices[i].y, maxY);
			maxZ = Math.max(tri.vertices[i].z, maxZ);
		}
	}
	
	float getMaxX()
	{
		return maxX;
	}
	
	float getMaxY()
	{
		return maxY;
	}
	
	float getMaxZ()
	{
		return maxZ;
	}
	
	@Override
	void draw(GL2 gl)
	{
		super.draw(gl);		// 親クラスの描画(色設定)
		gl.glPushMatrix();
		// 各軸に対する回転(⇒の右方向)
		gl.glTranslatef(origin.x, origin.y, origin.z);
		// OpenGL applies the last transform issued to the vertices first. Each vertex is therefore
		// turned about x, then y, then z, and then moved to origin. A zero angle skips its call.
		if (rotateAngle[2] != 0) {
			gl.glRotatef(rotateAngle[2], 0.0f, 0.0f, 1.0f);
		}
		if (rotateAngle[1] != 0) {
			gl.glRotatef(rotateAngle[1], 0.0f, 1.0f, 0.0f);
		}
		if (rotateAngle[0] != 0) {
			gl.glRotatef(rotateAngle[0], 1.0f, 0.0f, 0.0f);
		}
		// STL描画
		gl.glBegin(GL2.GL_TRIANGLES);
		for (int i = 0; i < triangles.size(); i++) {
			Triangle tri = triangles.get(i);
			// One normal serves all three vertices, so each triangle is lit flat.
			gl.glNormal3f(tri.normal[0], tri.normal[1], tri.normal[2]);
			for (int j = 0; j < 3; j++) {
				gl.glVertex3f(tri.vertices[j].x, tri.vertices[j].y, tri.vertices[j].z);
			}
		}
		gl.glEnd();
		gl.glPopMatrix();
	}
}
