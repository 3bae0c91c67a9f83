/*
 * Drives the water edition's MainFrame, built from the sample config, through nozzle choice,
 * execute, input errors, the licence checks, saving and reopening conditions, and printing. One
 * static FrameHelper.Dialogs thread closes every dialog the frame opens and records its message,
 * so tests assert on dialogs.messages instead of blocking. Each test gets a new visible frame, and
 * the static licence fields are reset around it so no test's state reaches the next.
 */
package jp.co.ralrazo.trajectory_viewer;

import static jp.co.ralrazo.trajectory_viewer.FrameHelper.drawn;
import static jp.co.ralrazo.trajectory_viewer.FrameHelper.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.jogamp.opengl.awt.GLJPanel;

/**
 * The water edition's jobs, run through MainFrame as main starts it from sample/config.
 */
public class MainFrameTest
{
	/**
	 * Colour searched for among the views' pixels to tell whether streams were drawn.
	 */
	private static final Color WATER = new Color(0, 245, 245);
	/**
	 * Static, so one daemon thread, started by its constructor, serves every test in the class;
	 * its messages are cleared before each test.
	 */
	private static final FrameHelper.Dialogs dialogs = new FrameHelper.Dialogs();

	private MainFrame frame;

	@Before
	public void start()
	{
		MainFrame.License_ck_fg = 0;
		MainFrame.License_go_cn = 0;
		dialogs.messages.clear();
		// The frame must be shown so the views have a size: drawn builds a BufferedImage of the
		// view's width and height, which throws for zero.
		frame = new MainFrame();
		frame.setVisible(true);
	}

	@After
	public void close()
	{
		frame.dispose();
		// Reset again because saveThenOpenRestoresFieldsAndView sets the flag to 1.
		MainFrame.License_ck_fg = 0;
	}

	private void set(String field, String text) throws Exception
	{
		((JTextField) get(frame, field)).setText(text);
	}

	private String text(String field) throws Exception
	{
		// Works for labels and text fields only; any other component throws ClassCastException.
		Object component = get(frame, field);
		return component instanceof JLabel ? ((JLabel) component).getText()
				: ((JTextField) component).getText();
	}

	private void execute() throws Exception
	{
		((JButton) get(frame, "executeButton")).doClick();
	}

	@SuppressWarnings("unchecked")
	private ArrayList<ArrayList<Point>> trajectories() throws Exception
	{
		return (ArrayList<ArrayList<Point>>) get(frame, "trajectores");
	}

	@SuppressWarnings("unchecked")
	private List<Shape> shapes() throws Exception
	{
		return (List<Shape>) get(get(frame, "visualizer"), "shapes");
	}

	private int count(Class<?> type) throws Exception
	{
		int n = 0;
		for (Shape shape : shapes())
			if (type.isInstance(shape))
				n++;
		return n;
	}

	@Test
	public void startsFromSampleConfigWithItsNozzles() throws Exception
	{
		JComboBox<?> nozzles = (JComboBox<?>) get(frame, "cannonTypeSelection");
		List<Object> names = new ArrayList<Object>();
		for (int i = 0; i < nozzles.getItemCount(); i++)
			names.add(nozzles.getItemAt(i));
		assertEquals(Arrays.asList("Truck monitor WT-20", "Ground monitor WG-10"), names);
		assertEquals("Nozzle Trajectory Viewer", frame.getTitle());
		// cannon, carrier and the three static models of the config
		assertEquals(5, count(STLObject.class));
	}

	@Test
	public void choosingNozzleFillsItsDataAndModels() throws Exception
	{
		((JComboBox<?>) get(frame, "cannonTypeSelection")).setSelectedItem("Ground monitor WG-10");
		assertEquals("Sample Fire Equipment", text("makerName"));
		assertEquals("WG-10 ground monitor", text("typeName"));
		assertEquals("1000", text("flowRate"));
		assertEquals("0.5", text("nozzlePressure"));
		// This nozzle has no carrier model, so the carrier is cleared and one model fewer is
		// listed than at start.
		assertNull(get(frame, "carrier"));
		assertTrue(shapes().contains(get(frame, "cannon")));
		assertEquals(4, count(STLObject.class));
	}

	@Test
	public void executeDrawsStreamsFromNozzleToGroundInEveryView() throws Exception
	{
		set("nozzleAngle", "30");
		set("sprayAngle", "10");
		execute();
		assertEquals(1017, trajectories().size());
		for (ArrayList<Point> trajectory : trajectories()) {
			// 台車上の銃口 2.8 m + 機動半径 0.8 m × sin 30°
			assertEquals(3.2f, trajectory.get(0).z, 1e-4f);
			// Each stream stops at its first point below ground: the last point is under zero and
			// the one before is not.
			assertTrue(trajectory.get(trajectory.size() - 1).z < 0f);
			assertTrue(trajectory.get(trajectory.size() - 2).z >= 0f);
		}
		assertEquals(1017, count(Line.class));
		assertNotNull(drawn((JComponent) get(frame, "planeView"), WATER));
		assertNotNull(drawn((JComponent) get(frame, "elevationView"), WATER));
	}

	@Test
	public void viewsCentreOnThrowTowardMinusX() throws Exception
	{
		set("nozzleAngle", "150");
		set("sprayAngle", "10");
		// An elevation of 150° throws back toward -x, which the views must still frame inside
		// their grid.
		execute();
		for (String view : new String[] {"planeView", "elevationView"}) {
			// If nothing is drawn in the water colour, bounds is null and the next line fails with
			// a NullPointerException.
			Rectangle bounds = drawn((JComponent) get(frame, view), WATER);
			// inside the grid: from one and a half margins to 90 % of the area
			assertTrue(view + " " + bounds, 45 <= bounds.x && bounds.getMaxX() <= 285);
		}
	}

	@Test
	public void executeWithoutCannonModelStillDrawsFromNozzle() throws Exception
	{
		((CannonParameterDataManager) get(frame, "cannonParameterDataManager"))
				.getCannonParameter("Ground monitor WG-10").cannonFilename = "none.stl";
		((JComboBox<?>) get(frame, "cannonTypeSelection")).setSelectedItem("Ground monitor WG-10");
		assertNull(get(frame, "cannon"));
		set("nozzleAngle", "30");
		execute();
		assertFalse(trajectories().isEmpty());
		// 機動半径 0 で銃口の高さ 0.8 m から
		assertEquals(0.8f, trajectories().get(0).get(0).z, 1e-4f);
		// The selection and run raise exactly one dialog between them, yet the streams are still
		// computed.
		assertEquals(1, dialogs.messages.size());
	}

	@Test
	public void unparsableConditionIsReported() throws Exception
	{
		set("nozzleAngle", "abc");
		execute();
		// The dialog shows the parse exception's message unchanged.
		assertEquals(Arrays.asList("For input string: \"abc\""), dialogs.messages);
		set("nozzleAngle", "");
		set("windSpeed", "3 m/s");
		// The run with an empty angle and a wind speed carrying its unit adds exactly one message.
		execute();
		assertEquals(2, dialogs.messages.size());
		assertTrue(trajectories().isEmpty());
	}

	@Test
	public void sprayAngleAboveNozzleMaximumIsRefused() throws Exception
	{
		set("sprayAngle", "31");
		// 31 is above the default nozzle's maximum spray angle, so the run is refused and no
		// stream is computed.
		execute();
		// The expected text is read from the same English bundle key, so the test does not depend
		// on its wording.
		String message = ResourceBundle.getBundle("form_resources", Locale.ENGLISH)
				.getString("angle_input_error");
		assertEquals(Arrays.asList(message), dialogs.messages);
		assertTrue(trajectories().isEmpty());
		assertEquals(0, count(Line.class));
	}

	@Test
	public void eleventhExecuteOfStartIsRefused() throws Exception
	{
		// With the counter preset to 9, one more execute goes through and the next is refused with
		// License Error, which also empties the trajectories.
		MainFrame.License_go_cn = 9;
		execute();
		assertEquals(1017, trajectories().size());
		assertTrue(dialogs.messages.isEmpty());
		execute();
		assertTrue(trajectories().isEmpty());
		assertEquals(Arrays.asList("License Error"), dialogs.messages);
	}

	@Test
	public void saveAndOpenNeedLicence() throws Exception
	{
		File file = File.createTempFile("condition", ".txt");
		// The file is deleted right away so that its existence afterwards shows whether the save
		// wrote it.
		file.delete();
		// Called directly with a file by reflection, as the method is not accessible from the
		// test.
		Method save = MainFrame.class.getDeclaredMethod("saveConditionData", File.class);
		save.setAccessible(true);
		save.invoke(frame, file);
		assertFalse(file.exists());
		assertEquals(Arrays.asList("License Error"), dialogs.messages);
	}

	@Test
	public void saveThenOpenRestoresFieldsAndView() throws Exception
	{
		// A flag of 1 lets save and open go through.
		MainFrame.License_ck_fg = 1;
		File file = File.createTempFile("condition", ".txt");
		file.deleteOnExit();
		JComboBox<?> nozzles = (JComboBox<?>) get(frame, "cannonTypeSelection");
		Visualizer visualizer = (Visualizer) get(frame, "visualizer");
		String[] fields = {"windSpeed", "windDirection", "temperature", "radiationHeight",
				"nozzleAngle", "sprayAngle"};
		String[] values = {"3", "45", "20", "1.5", "40", "12"};
		for (int i = 0; i < fields.length; i++)
			set(fields[i], values[i]);
		nozzles.setSelectedItem("Ground monitor WG-10");
		// Viewpoint angle and scale are saved with the conditions and restored by open.
		visualizer.setAngleX(12f);
		visualizer.setScale(1.5f);
		Method save = MainFrame.class.getDeclaredMethod("saveConditionData", File.class);
		save.setAccessible(true);
		save.invoke(frame, file);

		// Every value is changed before opening, so the checks below can only pass if open
		// restored them.
		for (String field : fields)
			set(field, "");
		nozzles.setSelectedIndex(0);
		visualizer.setAngleX(0f);
		visualizer.setScale(1f);
		Method open = MainFrame.class.getDeclaredMethod("openConditionData", File.class);
		open.setAccessible(true);
		open.invoke(frame, file);

		for (int i = 0; i < fields.length; i++)
			assertEquals(values[i], text(fields[i]));
		assertEquals("Ground monitor WG-10", nozzles.getSelectedItem());
		assertEquals(12f, visualizer.getAngleX(), 0f);
		assertEquals(1.5f, visualizer.getScale(), 0f);
		// 読み込んだ条件で計算し直す
		assertEquals(1017, trajectories().size());
		assertTrue(dialogs.messages.isEmpty());
	}

	@Test
	public void printDrawsOnePage() throws Exception
	{
		set("nozzleAngle", "30");
		execute();
		PrintController controller = new PrintController();
		controller.setCanvas((GLJPanel) get(frame, "canvas"));
		controller.setMainFrame(frame);
		PageFormat page = new PageFormat();
		BufferedImage image = new BufferedImage((int) page.getWidth(), (int) page.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setClip(0, 0, image.getWidth(), image.getHeight());
		// Page 0 exists and page 1 does not: the print has one page.
		assertEquals(Printable.PAGE_EXISTS, controller.print(g, page, 0));
		assertEquals(Printable.NO_SUCH_PAGE, controller.print(g, page, 1));
		// 3D 表示の背景色が紙面に描かれている
		int sky = new Color(72, 153, 255).getRGB();
		int found = 0;
		// getRGB of a TYPE_INT_RGB image returns an opaque alpha, as does Color.getRGB, so the
		// exact comparison works.
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == sky)
					found++;
		assertTrue(found > 1000);
	}
}
