/*
 * Triangle record whose three vertices and normal are allocated up front, so callers fill them in
 * place.
 */
package jp.co.ralrazo.trajectory_viewer;

class Triangle
{
	Point[] vertices;
	float[] normal;
	
	Triangle()
	{
		this.vertices = new Point[3];
		for (int i = 0; i < this.vertices.length; i++) {
			this.vertices[i] = new Point();
		}
		this.normal = new float[3];
	}
}
