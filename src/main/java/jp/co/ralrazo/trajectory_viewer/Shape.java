/*
 * Base for drawable objects: draw, which subclasses call first, sets the stored RGB as the front
 * ambient material and skips this when the color is null or shorter than three.
 */
package jp.co.ralrazo.trajectory_viewer;

import com.jogamp.opengl.GL2;

abstract class Shape
{
	protected float[] color;
	
	void setColor(float[] rgb)
	{
		color = rgb;
	}
	
	void draw(GL2 gl)
	{
		if (color != null && 3 <= color.length) {
			gl.glEnable( GL2.GL_COLOR_MATERIAL ); 
			// 「これからglColor3fvで設定する色を」 
			gl.glColorMaterial(GL2.GL_FRONT, GL2.GL_AMBIENT); 
			// glColor3fvで指定したカラーが隣り合う点同士をまたがってグラデーション変化してくれるようになるらしい。 
			gl.glColor3fv(color, 0); 
			// ここまで↑ 
			gl.glDisable(GL2.GL_COLOR_MATERIAL);
		}
	}
}
