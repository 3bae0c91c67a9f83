/*
 * Checks the readers against the sample files in the working directory: the config with its values
 * and with the defaults it falls back on, the nozzle and FD CSVs read column by column with
 * millimetres turned into metres, and STL models scaled to metres. Missing nozzle or STL files
 * surface as FileNotFoundException.
 */
package jp.co.ralrazo.trajectory_viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import jp.co.ralrazo.trajectory_viewer.calculate.FdFunctionParameter;
import jp.co.ralrazo.trajectory_viewer.calculate.FoamedTypeParameter;
import jp.co.ralrazo.trajectory_viewer.calculate.WaterTypeParameter;

/**
 * The config, nozzle CSV and STL readers, on the sample files.
 */
public class ReadersTest
{
	@Test
	public void configGivesItsValuesOrTheDefaults() throws Exception
	{
		// A relative name, resolved against the working directory.
		ConfigFileReader config = new ConfigFileReader("config");
		assertEquals("en", config.getLanguage());
		assertArrayEquals(new float[] {-27f, -8f, -165f}, config.getViewPoint(), 0f);
		assertArrayEquals(new int[] {600, 400}, config.getViewAreaSize());
		assertEquals(Arrays.asList("ground.stl", "tank.stl", "building.stl"), config.getSTLFileList());
		assertEquals("110, 140, 90", config.getSTLColorList().get(0));

		File file = File.createTempFile("config", "");
		file.deleteOnExit();
		// A blank line is tolerated, a value that holds a colon is kept whole, and view point and
		// area size are left out to bring in their defaults.
		Files.write(file.toPath(), Arrays.asList("language: ja", "", "water type: C:\\data\\w.csv",
				"stl 1: cannon.stl"));
		config = new ConfigFileReader(file.getPath());
		assertEquals("C:\\data\\w.csv", config.getWaterTypeDataFilename());
		assertArrayEquals(new float[] {0f, 0f, -20f}, config.getViewPoint(), 0f);
		assertArrayEquals(new int[] {600, 600}, config.getViewAreaSize());
		assertEquals(Arrays.asList("cannon.stl"), config.getSTLFileList());
		// An STL entry without a colour has null at its index of the colour list.
		assertNull(config.getSTLColorList().get(0));
	}

	@Test
	public void nozzleFilesAreReadByColumn() throws Exception
	{
		CannonParameterDataManager manager = new CannonParameterDataManager();
		manager.readWaterTypeParameterFile("water.csv");
		manager.readFdFunctionParameterFile("fd.csv");
		manager.readFoamedTypeParameterFile("foam.csv");
		// Four nozzle names once all three files are read.
		assertEquals(4, manager.getCannonNames().size());

		WaterTypeParameter water = (WaterTypeParameter) manager.getCannonParameter("Ground monitor WG-10");
		assertEquals(1000f, water.Q, 0f);
		assertEquals(20f, water.sprayAngle, 0f);
		assertEquals(40f, water.maxSprayAngle, 0f);
		assertEquals("FD1", water.fdType);
		assertEquals("0.5", water.nozzlePressure);
		// An empty carrier column reads as an empty string, not null.
		assertEquals("", water.carrierFilename);
		// mm から m へ
		assertEquals(0.8f, water.cannonZ, 1e-6f);
		assertEquals(5f, water.graphPitch, 1e-6f);

		ArrayList<FdFunctionParameter> fd = manager.getFdFunctionParameter("FD1");
		assertEquals(5, fd.size());
		// FD angles are stored in radians.
		assertEquals(Math.toRadians(10), fd.get(1).sprayAngle, 1e-6);
		assertEquals(0.9f, fd.get(1).fd, 0f);

		FoamedTypeParameter foam = (FoamedTypeParameter) manager.getCannonParameter("Truck foam monitor FT-10");
		assertEquals("AFFF 3%", foam.type);
		assertEquals(3f, foam.BO, 0f);
		assertEquals(0.005f, foam.KKK, 0f);
		assertEquals("carrier.stl", foam.carrierFilename);
		assertEquals(2.8f, foam.cannonZ, 1e-6f);

		// An unknown name gives null.
		assertNull(manager.getCannonParameter("none"));
	}

	@Test(expected = FileNotFoundException.class)
	public void missingNozzleFileIsReported() throws Exception
	{
		new CannonParameterDataManager().readWaterTypeParameterFile("none.csv");
	}

	@Test
	public void stlIsReadInMetres() throws Exception
	{
		STLObject cannon = STLFileReader.getSTLObject("cannon.stl");
		// The sample cannon has 24 triangles, and its maxima come out in metres.
		assertEquals(24, ((ArrayList<?>) FrameHelper.get(cannon, "triangles")).size());
		assertEquals(0.8f, cannon.getMaxX(), 1e-6f);
		assertEquals(0.15f, cannon.getMaxY(), 1e-6f);
		assertEquals(0.08f, cannon.getMaxZ(), 1e-6f);

		File file = File.createTempFile("tabs", ".stl");
		file.deleteOnExit();
		// Tabs and runs of spaces between tokens are accepted; the vertex z of 300 is read as 0.3
		// m, the largest of the facet.
		Files.write(file.toPath(), Arrays.asList("facet\tnormal  0 0  1", "vertex\t100  200\t300",
				"vertex 0 0 0", "vertex 0 0 0", "endfacet"));
		STLObject tabs = STLFileReader.getSTLObject(file.getPath());
		assertEquals(0.3f, tabs.getMaxZ(), 1e-6f);
	}

	@Test(expected = FileNotFoundException.class)
	public void missingStlIsReported() throws Exception
	{
		STLFileReader.getSTLObject("none.stl");
	}
}
