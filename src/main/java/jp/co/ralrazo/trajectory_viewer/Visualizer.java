/*
 * Draws a list of Shape objects in a JOGL canvas and turns mouse input into view changes. init
 * sets up depth test, culling and one light. reshape builds the perspective and the camera offset.
 * display applies the pan, rotation and scale fields, sets the material, then draws the axes and
 * each shape in the order added. The mouse handlers and setters only change fields, so a change
 * appears on the next display.
 */
package jp.co.ralrazo.trajectory_viewer;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;

class Visualizer implements GLEventListener, MouseListener, MouseMotionListener, MouseWheelListener
{
	
	private ArrayList<Shape> shapes;
	
	Visualizer()
	{
		this.shapes = new ArrayList<Shape>();
	}
	
	void addShape(Shape shape)
	{
		shapes.add(shape);
	}
	
	void clearShapes()
	{
		shapes.clear();
	}
	
	// ライトの位置
	private float[] LPOSITION = {
			-10.0f, 10.0f, 10.0f, 0.0f
			};       

	// 鏡面パラメ一夕
	private float[] LSPECULAR = {
			0.5f, 0.5f, 0.5f, 1.0f
			};
	// 拡散パラメ一夕
	private float[] LDIFFUSE = {
			1.0f, 1.0f, 1.0f, 1.0f
			};
	// 環境光パラメ一夕
	private float[] LAMBIENT = {
			0.5f, 0.5f, 0.5f, 1.0f
			};

	// 材質のパラメータ
	// 鏡面パラメ一夕
	private float[] MSPECULAR = {
			0.5f, 0.5f, 0.5f, 1.0f
			};
	// 拡散パラメ一夕
	private float[] MDIFFUSE = {
			0.5f, 0.5f, 0.5f, 1.0f
			};
	// 環境光パラメ一夕
	private float[] MAMBIENT = {
			0.2f, 0.2f, 0.2f, 1.0f
			};
	// 鏡面反射の鋭さ
	private float MSHININESS = 10.0f;
	// マウス操作用
	private int prevMouseX;
	private int prevMouseY;
	
	public void init(GLAutoDrawable drawable) {
		GL2 gl = drawable.getGL().getGL2();

		gl.glClearColor(0.2823f, 0.6f, 1.0f, 0.0f);
		
		gl.glEnable(GL2.GL_DEPTH_TEST);
		// Back faces are culled, so triangles must be wound counter-clockwise toward the viewer to
		// show.
		gl.glEnable(GL2.GL_CULL_FACE);

		// 照明・材質設定
		gl.glEnable(GL2.GL_LIGHTING);
		gl.glEnable(GL2.GL_LIGHT0);
		gl.glEnable(GL2.GL_NORMALIZE);
		// A w of 0 makes this a directional light. It is set once here, so the view rotations in
		// display do not move it.
		gl.glLightfv(GL2.GL_LIGHT0, GL2.GL_POSITION, LPOSITION, 0);
		gl.glLightfv(GL2.GL_LIGHT0, GL2.GL_SPECULAR, LSPECULAR, 0);
		gl.glLightfv(GL2.GL_LIGHT0, GL2.GL_DIFFUSE, LDIFFUSE, 0);
		gl.glLightfv(GL2.GL_LIGHT0, GL2.GL_AMBIENT, LAMBIENT, 0);
	}

	@Override
	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
		GL2 gl = drawable.getGL().getGL2();

		// Example: 800 by 600 gives 0.75, so the near plane at 5 spans x from -1 to 1 and y from
		// -0.75 to 0.75 without distortion.
		float ratio = (float) height / width;
		// トランスフォーメーションなど
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL2.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glFrustum(-1.0, 1.0, -ratio, ratio, 5.0, 1000.0);
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glLoadIdentity();
		// 視点設定
		float[] viewPoint = MainFrame.getViewPoint();	// 視点　x, y, z
		gl.glTranslatef(viewPoint[0], viewPoint[1], viewPoint[2]);
	}

	public void display(GLAutoDrawable drawable) {
		GL2 gl = drawable.getGL().getGL2();
		// バッファの消去
		gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);
		// The push and pop keep reshape's camera offset. Vertices are scaled first, then turned
		// about y, then x, then panned, so panning follows the screen axes at any rotation.
		gl.glPushMatrix(); 
		// transrate -> rotate -> scalar // この順で変換することを念頭に置く 
		gl.glTranslatef(distanceX, distanceY, 0);
		gl.glRotatef(angleX, 1.0f, 0.0f, 0.0f); 
		gl.glRotatef(angleY, 0.0f, 1.0f, 0.0f); 
		gl.glScalef(scale, scale, scale); 
		// 材質の設定
		// Ambient is reset to cyan each frame, and Shape.draw replaces it for any shape that has a
		// color.
		gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT, ColorDefinition.CYAN, 0);
		gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, MSPECULAR, 0);
		gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_DIFFUSE, MDIFFUSE, 0);
		gl.glMaterialf(GL2.GL_FRONT, GL2.GL_SHININESS, MSHININESS);
		drawShapes(gl);
		gl.glPopMatrix();
	}

	public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {
	}

	public void dispose(GLAutoDrawable drawable) {
	}
	
	private void drawAxis(GL2 gl)
	{
		gl.glEnable( GL2.GL_COLOR_MATERIAL ); 
		// 「これからglColor3fvで設定する色を」 
		gl.glBegin(GL2.GL_LINES);  // 座標軸を表示する
		gl.glColor3fv(ColorDefinition.RED, 0);	// x
		gl.glVertex3f(-2.0f, 0.0f, 0.0f);
		gl.glVertex3f(+2.0f, 0.0f, 0.0f);

		gl.glColor3fv(ColorDefinition.GREEN, 0);	// y
		gl.glVertex3f(0.0f, -2.0f, 0.0f);
		gl.glVertex3f(0.0f, +2.0f, 0.0f);
		
		gl.glColor3fv(ColorDefinition.BLUE, 0);	// z
		gl.glVertex3f(0.0f, 0.0f, -2.0f);
		gl.glVertex3f(0.0f, 0.0f,  2.0f);
		gl.glEnd();

		gl.glDisable(GL2.GL_COLOR_MATERIAL);
		
	}
	
	private void drawShapes(GL2 gl)
	{
		// Turns the scene -90 degrees about x so shape z points up, inside its own push and pop.
		gl.glPushMatrix();
		// x軸中心に-90度回転 [Z軸を上向きに] <-- 元はy軸が奥行方向
		gl.glRotatef(-90.0f, 1.0f, 0.0f, 0.0f);
		// 座標軸表示
		drawAxis(gl);
		for (int i = 0; i < shapes.size(); i++) {
			shapes.get(i).draw(gl);
		}
		gl.glPopMatrix();
	}
	
	// パラメータ
	private float distanceX = 0.0f;
	private float distanceY = 0.0f;
	private float angleX = 0.0f;
	private float angleY = 0.0f;
	private float scale = 1.0f;
	
	void setDistanceX(float x)
	{
		distanceX = x;
	}
	
	float getDistanceX()
	{
		return distanceX;
	}

	void setDistanceY(float y)
	{
		distanceY = y;
	}
	
	float getDistanceY()
	{
		return distanceY;
	}
	
	void setAngleX(float x)
	{
		angleX = x;
	}
	
	float getAngleX()
	{
		return angleX;
	}

	void setAngleY(float y)
	{
		angleY = y;
	}
	
	float getAngleY()
	{
		return angleY;
	}

	void setScale(float val)
	{
		scale = val;
	}
	
	float getScale()
	{
		return scale;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		prevMouseX = e.getX();
		prevMouseY = e.getY();
		
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		// 右ボタンでのドラッグ
		if (e.getButton() == MouseEvent.BUTTON3
				|| (e.getButton() == MouseEvent.NOBUTTON && e.getModifiers() == MouseEvent.BUTTON3_MASK)) {	// 平行移動
			// A drag often reports NOBUTTON, so the modifier mask is checked too, and only an
			// exact right-button mask pans. Panning moves one unit per 100 pixels with y flipped:
			// 50 px right and 20 px up add 0.5 and 0.2.
			float fx, fy;
			fx = (float) (x - prevMouseX) / 100;
			fy = (float) (prevMouseY - y) / 100;
			distanceX += fx;
			distanceY += fy;
		} else {    // 回転
			Dimension size = e.getComponent().getSize();
			// A drag across the full width is 360 degrees, so 200 px on an 800 px canvas adds 90
			// to angleY.
			float thetaY = 360.0f * ((float)(x-prevMouseX)/size.width);
			float thetaX = 360.0f * ((float)(prevMouseY-y)/size.height);
			angleX -= thetaX;
			angleY += thetaY;
		}
		prevMouseX = x;
		prevMouseY = y;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		int notches = e.getWheelRotation();
		// A negative rotation enlarges the view. Each event changes scale by the scroll amount
		// over 100, so an amount of 3 gives 0.03. Shrinking stops before scale reaches zero.
		if (notches < 0) {
			scale += (float)e.getScrollAmount() / 100;
		} else if (scale > (float)e.getScrollAmount() / 100) {
			scale -= (float)e.getScrollAmount() / 100;
		}
	}
}
