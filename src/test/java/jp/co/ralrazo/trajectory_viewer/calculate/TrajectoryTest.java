/*
 * Calls WaterTrajectory and FoamTrajectory directly, whose settings are static: each helper sets
 * every value before getTrajectory, so a test does not depend on what an earlier one left. Water
 * returns one point list per stream, foam a single list. The tests check where streams stop, that
 * an elevation past 90° throws backward, the spread set by the spray angle, foam expansion and the
 * smallest time step allowed.
 */
package jp.co.ralrazo.trajectory_viewer.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.junit.Test;

import jp.co.ralrazo.trajectory_viewer.Point;

/**
 * The calculations' stop conditions, folding of the elevation and spread, set as MainFrame sets
 * them.
 */
public class TrajectoryTest
{
	/**
	 * level is the tank fluid level, the height under which a water stream ends.
	 */
	private static ArrayList<ArrayList<Point>> water(double phi, double spray, double level)
			throws InputDataException
	{
		WaterTypeParameter parameter = new WaterTypeParameter();
		parameter.Q = 1000f;
		parameter.dn = 0.03f;
		parameter.fz = parameter.fx = parameter.fy = 0.5f;
		parameter.cn = 1f;
		parameter.cl = 100f;
		WaterTrajectory.setWindSpeed(0);
		WaterTrajectory.setWindDirection(0);
		WaterTrajectory.setTemperature(20);
		WaterTrajectory.setRadiationHeight(1);
		// phi is the elevation in degrees: 30 throws forward and 150 folds back toward -x.
		WaterTrajectory.setRadiationAngle(90, phi);
		WaterTrajectory.setSprayAngle(spray);
		WaterTrajectory.setTimeSpan(0.02);
		WaterTrajectory.setTankPositionHeight(0);
		WaterTrajectory.setTankFluidLevel(level);
		WaterTrajectory.setMobilityRadius(0.5);
		WaterTrajectory.setParameter(parameter);
		WaterTrajectory.setFdFunctionParameter(new ArrayList<FdFunctionParameter>());
		return WaterTrajectory.getTrajectory();
	}

	private static ArrayList<Point> foam(double phi, double span) throws InputDataException
	{
		FoamedTypeParameter parameter = new FoamedTypeParameter();
		parameter.Q = 600f;
		parameter.dn = 0.04f;
		parameter.BO = 3f;
		parameter.fz = parameter.fx = parameter.fy = 2f;
		parameter.cn = 1f;
		parameter.cl = 10f;
		parameter.KKK = 0.005f;
		FoamTrajectory.setWindSpeed(0);
		FoamTrajectory.setWindDirection(0);
		FoamTrajectory.setTemperature(20);
		FoamTrajectory.setRadiationHeight(1);
		FoamTrajectory.setRadiationAngle(90, phi);
		FoamTrajectory.setTimeSpan(span);
		FoamTrajectory.setTankPositionHeight(0);
		FoamTrajectory.setTankFluidLevel(0);
		FoamTrajectory.setMobilityRadius(0.5);
		FoamTrajectory.setParameter(parameter);
		return FoamTrajectory.getTrajectory();
	}

	private static Point last(ArrayList<Point> points)
	{
		return points.get(points.size() - 1);
	}

	/** 最初の１歩の向きの間の角度[°] */
	private static double angle(ArrayList<Point> a, ArrayList<Point> b)
	{
		double[] u = {a.get(1).x - a.get(0).x, a.get(1).y - a.get(0).y, a.get(1).z - a.get(0).z};
		double[] v = {b.get(1).x - b.get(0).x, b.get(1).y - b.get(0).y, b.get(1).z - b.get(0).z};
		double dot = u[0] * v[0] + u[1] * v[1] + u[2] * v[2];
		double length = Math.sqrt(u[0] * u[0] + u[1] * u[1] + u[2] * u[2])
				* Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
		// acos of the normalised dot product, so 0 means the same direction.
		return Math.toDegrees(Math.acos(dot / length));
	}

	@Test
	public void waterStreamsEndAtFirstPointBelowFluidLevel() throws Exception
	{
		ArrayList<ArrayList<Point>> streams = water(30, 10, 0.5);
		assertEquals(1017, streams.size());
		for (ArrayList<Point> stream : streams) {
			// Each stream ends at its first point below the 0.5 fluid level.
			assertTrue(last(stream).z < 0.5f);
			assertTrue(stream.get(stream.size() - 2).z >= 0.5f);
		}
	}

	@Test
	public void elevationPastVerticalThrowsBack() throws Exception
	{
		Point start = water(30, 10, 0).get(0).get(0);
		float forward = last(water(30, 10, 0).get(0)).x;
		float back = last(water(150, 10, 0).get(0)).x;
		assertTrue(back < 0f);
		// The two end points lie mirror-wise about the start x: with start s, forward s + d and
		// back s - d sum to 2s.
		assertEquals(2 * start.x, forward + back, 1e-3f);

		forward = last(foam(30, 0.02)).x;
		back = last(foam(150, 0.02)).x;
		assertTrue(back < 0f);
		assertEquals(2 * foam(30, 0.02).get(0).x, forward + back, 1e-3f);
	}

	@Test
	public void sprayAngleSetsSpreadOfAtLeastTwoDegrees() throws Exception
	{
		ArrayList<ArrayList<Point>> streams = water(30, 10, 0);
		// 最も外側の流れは開き角度の半分だけ中心からずれる
		assertEquals(5.0, angle(streams.get(0), streams.get(1016)), 0.01);
		streams = water(30, 0, 0);
		// A spray angle of 0 still leaves the outermost stream 1° off the centre, a spread of 2°.
		assertEquals(1.0, angle(streams.get(0), streams.get(1016)), 0.01);
	}

	@Test
	public void foamEndsBelowGroundWithExpandedFoam() throws Exception
	{
		ArrayList<Point> points = foam(30, 0.02);
		assertTrue(last(points).z < 0f);
		assertTrue(points.get(points.size() - 2).z >= 0f);
		// Above the B/O of 3 set in foam, so the foam has expanded in flight.
		assertTrue(FoamTrajectory.getFoamFactor() > 3.5);
	}

	@Test
	public void timeStepBelowHundredthIsRefused() throws Exception
	{
		try {
			// A valid run first, so every other setting is in place when only the time span
			// changes.
			water(30, 10, 0);
			// 水は指定値の２倍を刻み時間とする
			WaterTrajectory.setTimeSpan(0.004);
			// 2 × 0.004 = 0.008, below 0.01, so this call must throw.
			WaterTrajectory.getTrajectory();
			fail();
		} catch (InputDataException exp) {
			assertEquals("too small deltaT", exp.getMessage());
		}
		try {
			// Foam uses the span as given, and 0.009 is below 0.01.
			foam(30, 0.009);
			fail();
		} catch (InputDataException exp) {
			assertEquals("too small deltaT", exp.getMessage());
		}
	}
}
