/*
 * Computes a foam jet's path as a list of points by stepping velocity through time under drag,
 * gravity and wind. All inputs are static fields filled by the setters and setParameter.
 * getTrajectory runs an explicit Euler loop that also thins the foam and reshapes the jet each
 * step. It stops below the tank fluid level, on NaN, or at the step cap. It rewrites angle, wind
 * and foam fields in place, so every input must be set again before each call.
 */
package jp.co.ralrazo.trajectory_viewer.calculate;

import java.util.ArrayList;

import jp.co.ralrazo.trajectory_viewer.Point;

public class FoamTrajectory
{
	private static double EPS = 0.00001;
	private static double BASE_DIRECTION = 0.0; // x軸から反時計回りを正とする
	private static double G = 9.80665; // [m/s^2]
	// input parameter
	// 流量[L/min], 管径または円柱の高さ[m], 風速[m/s], 風向[deg], 周辺気温[°C], 放射高さ[m], 発射角度[deg](x-y平面,y-z平面), 容器設置高さ[m], 時間刻み[s], 容器の液面高さ, 機動半径
	private static double contractionFlowCoefficient;
	private static double cylinderLengthCoefficient;
	private static double foamCoefficient;
	private static double discharge;
	private static double radiationAngleTheta;
	private static double radiationAnglePhi;
	private static double radiationHeight;
	private static double windDirection;
	private static double windDirectionV = 0.0;		// とりあえずは水平方向のみ
	private static double temperature;
	private static double deltaT;
	private static double resistanceCoefficientHeight;
	private static double resistanceCoefficientX;
	private static double resistanceCoefficientY;
	private static double nozzleBore;
	private static double tankPositionHeight;
	private static double tankFluidLevel;
	private static double foamFactor;
	private static double windSpeed;

	private static double mobilityRadius;			// 機動半径に対する修正
	/**
	 * Also read for cannonX when the first point is placed, so setParameter must run before
	 * getTrajectory.
	 */
	private static FoamedTypeParameter parameter;		// 泡大砲用パラメータ
	
	/**
	 * セッタ系
	 */
	public static void setWindSpeed(double val)
	{
		windSpeed = val;
	}

	public static void setWindDirection(double val)
	{
		windDirection = val;
	}

	public static void setTemperature(double val)
	{
		temperature = val;
	}

	public static void setRadiationHeight(double val)
	{
		radiationHeight = val;
	}

	public static void setRadiationAngle(double theta, double phi)
	{
		radiationAngleTheta = theta;
		radiationAnglePhi = phi;
	}

	public static void setParameter(FoamedTypeParameter param)
	{
		parameter = param;
		//----
		discharge = parameter.Q;
		nozzleBore = parameter.dn;
		// BO seeds foamFactor, which divides 1000 to give the starting density, and KKK sets how
		// fast that density falls.
		foamFactor = parameter.BO;
		resistanceCoefficientHeight = parameter.fz;
		resistanceCoefficientX = parameter.fx;
		resistanceCoefficientY = parameter.fy;
		contractionFlowCoefficient = parameter.cn;
		cylinderLengthCoefficient = parameter.cl;
		foamCoefficient = parameter.KKK;
	}

	public static void setTankPositionHeight(double val)
	{
		tankPositionHeight = val;
	}

	public static void setTimeSpan(double val)
	{
		deltaT = val;
	}

	public static void setTankFluidLevel(double val)
	{
		tankFluidLevel = val;
	}

	public static void setMobilityRadius(double val)
	{
		mobilityRadius = val;
	}

	public static double getFoamFactor()
	{
		return foamFactor;
	}

	public static ArrayList<Point> getTrajectory() throws InputDataException
	{
		//-----------------------------------------------------------------
		ArrayList<Point> points = new ArrayList<Point>();
		// 発射角度修正(y-z平面:)
		if (90.0 < radiationAnglePhi) {
			// Folds an elevation past vertical back: phi 120 with theta 30 becomes phi 60 with
			// theta 210, the same direction.
			radiationAnglePhi = 180.0 - radiationAnglePhi;
			radiationAngleTheta += 180.0;
		}
		// 基準方向をx軸反時計回りに修正
		windDirection += BASE_DIRECTION;
		// Adds or removes 360 only once, so -30 becomes 330.
		if (windDirection < 0) {
			windDirection += 360.0;
		} else if (360.0 < windDirection) {
			windDirection -= 360.0;
		}
		//-----------------------------------------------------------------
		// 物理定数等
		// 泡圧越流時密度[kg/m^3]
		double rhoW = 1000.0 / foamFactor;
		// 空気密度[kg/m^3]
		double rhoAir = 7917.0 / (273.0 + temperature) / 22.4;
		// From here these fields hold radians, even if the deltaT check below throws.
		windDirection = windDirection * Math.PI / 180.0;
		windDirectionV = windDirectionV * Math.PI / 180.0;
		radiationAngleTheta = radiationAngleTheta * Math.PI / 180.0;
		radiationAnglePhi = radiationAnglePhi * Math.PI / 180.0;
		//------------------------------------------------
		// 計算ロジック
		//------------------------------------------------
		// カーソル初期値(位置, 速度ベクトル)
		double fluidBore = contractionFlowCoefficient * nozzleBore; // 放射直後の届出口内径[m]
		double continuumFluidLength = fluidBore * cylinderLengthCoefficient;   // 放射直後の円柱長さ[m]
		// Converts liters per minute to cubic meters per second, multiplies by the foam factor,
		// and divides by the jet area. For example, 1000 L/min, factor 1 and a 0.05 m jet bore
		// give about 8.49 m/s.
		double nozzleVelocity = discharge * foamFactor / 1000.0 / 60.0 // 放射速度[m/s]
				/ (fluidBore * fluidBore * Math.PI / 4.0);
		// Theta is measured from the y axis toward x, so theta 0 sends the horizontal part along
		// y. The wind vector uses the same convention.
		double vx = nozzleVelocity * Math.cos(radiationAnglePhi) * Math.sin(radiationAngleTheta);
		double vy = nozzleVelocity * Math.cos(radiationAnglePhi) * Math.cos(radiationAngleTheta);
		double vz = nozzleVelocity * Math.sin(radiationAnglePhi);

		// 風速ベクトル
		double windSpeedX = windSpeed * Math.cos(windDirectionV) * Math.sin(windDirection);
		double windSpeedY = windSpeed * Math.cos(windDirectionV) * Math.cos(windDirection);
		double windSpeedZ = windSpeed * Math.sin(windDirectionV);
		// 相対速度ベクトル
		double vxw = vx + windSpeedX;
		double vyw = vy + windSpeedY;
		double vzw = vz + windSpeedZ;
		// 相対速度
		double vw = Math.sqrt(vxw * vxw + vyw * vyw + vzw * vzw);
		// 計算時の定数
		double c = rhoAir / rhoW / continuumFluidLength; // 空気抵抗計算時の定数
		// x, y, z加速度
		double gx = -1.0 * resistanceCoefficientX / 2.0 * nozzleVelocity * nozzleVelocity
				* Math.cos(radiationAnglePhi) * Math.sin(radiationAngleTheta) * c;
		// Each axis uses its own drag coefficient scaled by c, which varies inversely with rhoW
		// and the jet length. gz below also adds gravity.
		double gy = -1.0 * resistanceCoefficientY / 2.0 * nozzleVelocity * nozzleVelocity
				* Math.cos(radiationAnglePhi) * Math.cos(radiationAngleTheta) * c;
		double gz = -1.0 * (resistanceCoefficientHeight / 2.0 * nozzleVelocity * nozzleVelocity
				* Math.sin(radiationAnglePhi) * c + G);
		if (deltaT < 0.01) {
			throw new InputDataException("too small deltaT");
		}
		// Covers up to 60 s of flight, capped at 2000 steps. A deltaT of 0.05 gives 1200 steps,
		// while 0.01 gives 6000, capped to 2000 (20 s).
		int loopCount = (int)(60.0 / deltaT);
		
		if (2000 < loopCount) {
			loopCount = 2000;
		}
		
		// t=0の点も追加(y成分は0とする)
		Point point = new Point();
		double t = 0.0;
		
		// The first point lies at the mobility radius along the elevation from cannonX, at launch
		// plus tank height, with y at 0.
		point.x = (float) (Math.cos(radiationAnglePhi) * mobilityRadius + parameter.cannonX);
		point.y = 0.0f;
		point.z = (float) (Math.sin(radiationAnglePhi) * mobilityRadius + (radiationHeight + tankPositionHeight));
		
		points.add(point);
		
		for (int i = 0; i < loopCount; i++) {
			//--------------------------------------------------------
			t += deltaT;
			// below is already calculated so keep
			double prevVxw = vxw;
			// Positions advance with the relative velocity from the start of the step, and the jet
			// updates below need before and after ratios.
			double prevVyw = vyw;
			double prevVzw = vzw;
			double prevRhoW = rhoW;
			double prevVw = vw;
			// 速度変更
			vx += gx * deltaT;
			vy += gy * deltaT;
			vz += gz * deltaT;
			// Speed and elevation follow the new velocity. Theta keeps its launch value, so
			// horizontal drag keeps its original x and y split.
			nozzleVelocity = Math.sqrt(vx * vx + vy * vy + vz * vz);
			// 角度調整
			radiationAnglePhi /* alpha */ = Math.atan2(vz, Math.sqrt(vx * vx + vy * vy));
			// 相対速度調整
			vxw = vx + windSpeedX;
			vyw = vy + windSpeedY;
			vzw = vz + windSpeedZ;
			vw = Math.sqrt(vxw * vxw + vyw * vyw + vzw * vzw);
			// 位置変更・格納(1つ前の速度を使う)
			point = new Point();
			
			point.x = points.get(points.size() - 1).x + (float) (prevVxw * deltaT);
			point.y = points.get(points.size() - 1).y + (float) (prevVyw * deltaT);
			point.z = points.get(points.size() - 1).z + (float) (prevVzw * deltaT);
			
			// A NaN point ends the path without being stored.
			if (Float.isNaN(point.x) || Float.isNaN(point.y) || Float.isNaN(point.z)) {
				break;
			}
			
			points.add(point);
			
			// The point is stored before this test, so while descending the last point is the
			// first one below the fluid level.
			if (vz < 0 && point.z < tankFluidLevel) {
				break;
			}
			// 放射液密度, 放射口内径, 円柱長さの変更
			double da = 2.0 * foamCoefficient * prevRhoW * nozzleVelocity * nozzleVelocity * deltaT
					+ fluidBore * G * 10000.0;
			// This is prevRhoW times b/(b + 2·KKK·prevRhoW·v²·dt) with b = fluidBore·G·10000. With
			// a positive coefficient, density only falls. The foamFactor below follows it and is
			// what getFoamFactor returns afterwards.
			rhoW = fluidBore * prevRhoW * G * 10000.0 / da;
			// Keeps fluidBore²·rhoW·vw constant, while the jet length stretches by the speed
			// ratio.
			fluidBore = fluidBore * Math.sqrt((prevVw / vw) * prevRhoW / rhoW);
			continuumFluidLength = continuumFluidLength * vw / prevVw;
			// 各種変更に伴う再計算(c, gx, gy, gz)
			foamFactor = 1000.0 / rhoW;
			// c and the accelerations are rebuilt from the new density, length and elevation for
			// the next step.
			c = rhoAir / rhoW / continuumFluidLength; // 空気抵抗計算時の定数
			// x, y, z加速度
			gx = -1.0 * resistanceCoefficientX / 2.0 * nozzleVelocity * nozzleVelocity
					* Math.cos(radiationAnglePhi) * Math.sin(radiationAngleTheta) * c;
			gy = -1.0 * resistanceCoefficientY / 2.0 * nozzleVelocity * nozzleVelocity
					* Math.cos(radiationAnglePhi) * Math.cos(radiationAngleTheta) * c;
			gz = -1.0 * (resistanceCoefficientHeight / 2.0 * nozzleVelocity * nozzleVelocity
					* Math.sin(radiationAnglePhi) * c + G);
		} 	// for (...)

		return points;
	}
}
