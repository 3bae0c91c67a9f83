/*
 * Runs MainFrame as the foam and spray editions and checks what one execute computes and draws in
 * each. start writes a one-line form_resources.properties into a temporary directory and loads the
 * program's classes through a new child-first loader that finds that file first, so each frame
 * reads its own edition. Because the frame's classes differ from the test's, fields are read by
 * reflection through FrameHelper.get, and each test disposes its frame in finally.
 */
package jp.co.ralrazo.trajectory_viewer;

import static jp.co.ralrazo.trajectory_viewer.FrameHelper.drawn;
import static jp.co.ralrazo.trajectory_viewer.FrameHelper.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The foam and spray editions, run through MainFrame as a build with -Ddischarge.type gives it.
 */
public class EditionTest
{
	/**
	 * Loads the program's classes anew, with a form_resources.properties that names the edition as
	 * the filtered build writes it.
	 */
	private static JFrame start(String edition) throws Exception
	{
		Path dir = Files.createTempDirectory("edition");
		Files.write(dir.resolve("form_resources.properties"), ("discharge_type=" + edition).getBytes());
		URL classes = MainFrame.class.getProtectionDomain().getCodeSource().getLocation();
		// The temporary directory comes first, so its properties file is found before any other of
		// the same name on the program's class path.
		ClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL(), classes},
				EditionTest.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
			{
				// Program classes are defined again by this loader rather than taken from the
				// parent, so MainFrame and its helpers start fresh and look up resources here;
				// every other class, such as JUnit, Swing or JOGL, is shared with the parent.
				if (!name.startsWith("jp.co.ralrazo."))
					return super.loadClass(name, resolve);
				// Holding the per-name lock and checking findLoadedClass first keeps a class from
				// being defined twice, which would throw LinkageError.
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					return loaded != null ? loaded : findClass(name);
				}
			}

			@Override
			public URL getResource(String name)
			{
				// Resources are looked up in this loader's own URLs before the parent's, for the
				// same reason as the classes.
				URL url = findResource(name);
				return url != null ? url : super.getResource(name);
			}
		};
		Constructor<?> constructor = loader.loadClass(MainFrame.class.getName()).getDeclaredConstructor();
		constructor.setAccessible(true);
		// The frame is cast only to JFrame, since its MainFrame is a different class from the one
		// the test was compiled against.
		JFrame frame = (JFrame) constructor.newInstance();
		frame.setVisible(true);
		return frame;
	}

	private static float z(Object point) throws Exception
	{
		return (Float) get(point, "z");
	}

	@Test
	public void foamThrowsFrustumJetAndExpands() throws Exception
	{
		JFrame frame = start("foam");
		try {
			assertEquals("AFFF 3%", ((JLabel) get(frame, "foamType")).getText());
			((JTextField) get(frame, "nozzleAngle")).setText("30");
			((JButton) get(frame, "executeButton")).doClick();

			List<?> trajectories = (List<?>) get(frame, "trajectores");
			// The foam edition computes a single stream.
			assertEquals(1, trajectories.size());
			List<?> points = (List<?>) trajectories.get(0);
			// 台車上の銃口 2.8 m + 機動半径 0.8 m × sin 30°
			assertEquals(3.2f, z(points.get(0)), 1e-4f);
			assertTrue(z(points.get(points.size() - 1)) < 0f);
			// B/O 3 から発泡が進む
			assertTrue(Float.parseFloat(((JLabel) get(frame, "foamMagnification")).getText()) > 4f);
			// One frustum is drawn per segment between consecutive points, so a stream of n points
			// gives n - 1.
			int frustums = 0;
			for (Object shape : (List<?>) get(get(frame, "visualizer"), "shapes"))
				if (shape.getClass().getSimpleName().equals("Frustum"))
					frustums++;
			assertEquals(points.size() - 1, frustums);
			Color olive = new Color(153, 153, 0);
			// drawn returns null when no pixel in the olive colour appears.
			assertNotNull(drawn((JComponent) get(frame, "planeView"), olive));
			assertNotNull(drawn((JComponent) get(frame, "elevationView"), olive));
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void sprayUsesNozzleOwnSprayAngle() throws Exception
	{
		JFrame frame = start("spray");
		try {
			assertEquals("10.0", ((JLabel) get(frame, "sprayAngleDisplay")).getText());
			((JTextField) get(frame, "nozzleAngle")).setText("30");
			((JButton) get(frame, "executeButton")).doClick();

			List<?> trajectories = (List<?>) get(frame, "trajectores");
			assertEquals(1017, trajectories.size());
			// 最も外側の流れは中心から開き角度 10° の半分だけ開く
			double[] axis = step((List<?>) trajectories.get(0));
			// Index 0 is the centre stream and 1016 the last, outermost one.
			double[] outer = step((List<?>) trajectories.get(1016));
			double cos = (axis[0] * outer[0] + axis[1] * outer[1] + axis[2] * outer[2])
					/ Math.sqrt(axis[0] * axis[0] + axis[1] * axis[1] + axis[2] * axis[2])
					/ Math.sqrt(outer[0] * outer[0] + outer[1] * outer[1] + outer[2] * outer[2]);
			assertEquals(5.0, Math.toDegrees(Math.acos(cos)), 0.01);
		} finally {
			frame.dispose();
		}
	}

	private static double[] step(List<?> points) throws Exception
	{
		Object a = points.get(0);
		Object b = points.get(1);
		return new double[] {(Float) get(b, "x") - (Float) get(a, "x"),
				(Float) get(b, "y") - (Float) get(a, "y"), z(b) - z(a)};
	}
}
