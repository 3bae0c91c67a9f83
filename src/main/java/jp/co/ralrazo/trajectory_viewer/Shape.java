/*
 * Base for drawable objects: draw, which subclasses call first, sets the stored RGB as the front
 * ambient material and skips this when the color is null or shorter than three.
 */
package jp.co.ralrazo.trajectory_viewer;

import javax.media.opengl.GL;

abstract class Shape
{
	protected float[] color;
	
	void setColor(float[] rgb)
	{
		color = rgb;
	}
	
	void draw(GL gl)
	{
		if (color != null && 3 <= color.length) {
			gl.glEnable( GL.GL_COLOR_MATERIAL ); 
			// 「これからglColor3fvで設定する色を」 
			gl.glColorMaterial(GL.GL_FRONT, GL.GL_AMBIENT); 
			// glColor3fvで指定したカラーが隣り合う点同士をまたがってグラデーション変化してくれるようになるらしい。 
			gl.glColor3fv(color, 0); 
			// ここまで↑ 
			gl.glDisable(GL.GL_COLOR_MATERIAL);
		}
	}
}
