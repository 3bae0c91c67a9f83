package jp.co.ralrazo.trajectory_viewer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Helpers for the tests that drive MainFrame: its fields, what a view paints, and a closer for the
 * dialogs it opens.
 */
final class FrameHelper
{
	private FrameHelper()
	{
	}

	static Object get(Object object, String name) throws Exception
	{
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	/**
	 * Paints the view and returns the bounds of the pixels in the given colour, or null if there
	 * are none.
	 */
	static Rectangle drawn(JComponent view, Color color)
	{
		BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		view.print(g);
		g.dispose();
		Rectangle bounds = null;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				if ((image.getRGB(x, y) & 0xFFFFFF) == (color.getRGB() & 0xFFFFFF)) {
					if (bounds == null)
						bounds = new Rectangle(x, y, 1, 1);
					else
						bounds.add(x, y);
				}
			}
		}
		return bounds;
	}

	/**
	 * Closes every dialog that the program opens and keeps its message, so no modal dialog hangs
	 * a test.
	 */
	static class Dialogs extends Thread
	{
		final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

		Dialogs()
		{
			setDaemon(true);
			start();
		}

		@Override
		public void run()
		{
			try {
				while (true) {
					for (Window window : Window.getWindows()) {
						if (window instanceof JDialog && window.isShowing()) {
							Object pane = ((JDialog) window).getContentPane().getComponent(0);
							messages.add(String.valueOf(((JOptionPane) pane).getMessage()));
							SwingUtilities.invokeAndWait(window::dispose);
						}
					}
					Thread.sleep(50);
				}
			} catch (Exception exp) {
				throw new RuntimeException(exp);
			}
		}
	}
}
