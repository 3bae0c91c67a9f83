/*
 * Computes a fan of water trajectories from static settings. The setters store wind, temperature,
 * heights, the time step and the spray angle. setParameter copies the per-water-type coefficients,
 * and setFdFunctionParameter supplies the fd table. getTrajectory() then traces a center line plus
 * rings of 8 through 512 lines spread across the spray angle, and each line is stepped with drag
 * and gravity. All state is static and shared, and getTrajectory() converts the stored angles to
 * radians in place, so the angle and wind setters must be called again before each run.
 */
package jp.co.ralrazo.trajectory_viewer.calculate;

import java.util.ArrayList;

import jp.co.ralrazo.trajectory_viewer.Point;

public class WaterTrajectory{

	private static double EPS = 0.00001;
	private static double BASE_DIRECTION = 0.0f;

	private static double G = 9.8;
	private static double contractionFlowCoefficient;	//内筒の流束係数
	private static double cylinderLengthCoefficient;		//流束直管長係数
	private static double discharge;					//放水量
	private static double radiationAngleTheta;			//打ち出す角度(全方向の360度のうちのどの方向を向いているか)
	private static double radiationAnglePhi;			//打ち出す角度(水平面上からの角度)
	private static double radiationHeight;				//打ち出す高さ
	private static double windDirection;				//風向きxy成分
	private static double windDirectionV = 0.0f;			//風向きz成分
	private static double temperature;					//外気温
	private static double deltaT;						//軌道計算刻み時間
	private static double resistanceCoefficientHeight;	//高さ方向の抵抗係数
	private static double resistanceCoefficientX;		//xy方向の抵抗係数
	private static double resistanceCoefficientY;		//	直交座標系を採用しているがここでいうxyは方位xyとは違う
	private static double nozzleBore;						//ノズルの開孔
	private static double tankPositionHeight;			//タンクの地表からの高さ
	private static double tankFluidLevel;				//タンクの液面の水面からの高さ（これより下には軌道計算しない）
	private static double sprayAngle;					//霧化角度
	private static double windSpeed;					//風速
	private static double mobilityRadius;				//砲台の可動半径

	private static WaterTypeParameter parameter;

	private static ArrayList<FdFunctionParameter> fdFunctionParameter;

	public static void setWindSpeed(double windSpeed){
		WaterTrajectory.windSpeed = windSpeed;
	}

	/**
	 * 風向を設定
	 * @param windDirection
	 */
	public static void setWindDirection(double windDirection){
		WaterTrajectory.windDirection = windDirection;
	}
	
	/**
	 * 気温を設定
	 * @param temperature
	 */
	public static void setTemperature(double temperature){
		WaterTrajectory.temperature = temperature;
	}

	/**
	 * ノズルの打ち出す高さを設定
	 * @param height
	 */
	public static void setRadiationHeight(double height){
		WaterTrajectory.radiationHeight = height;
	}

	/**
	 * 打ち出す角度を設定
	 * @param theta
	 * @param phi
	 */
	public static void setRadiationAngle(double theta, double phi){
		WaterTrajectory.radiationAngleTheta = theta;
		WaterTrajectory.radiationAnglePhi = phi;
	}
	
	public static void setParameter(WaterTypeParameter parameter){
		WaterTrajectory.parameter = parameter;
		discharge = parameter.Q;
		nozzleBore = parameter.dn;
		resistanceCoefficientHeight = parameter.fz;
		resistanceCoefficientX = parameter.fx;
		resistanceCoefficientY = parameter.fy;
		contractionFlowCoefficient = parameter.cn;
		cylinderLengthCoefficient = parameter.cl;
	}
	
	public static void setFdFunctionParameter(ArrayList<FdFunctionParameter> parameter){
		fdFunctionParameter = parameter;
	}
	/**
	 * タンクの地表からの高さを設定
	 * @param tankPositionHeight
	 */
	public static void setTankPositionHeight(double tankPositionHeight){
		WaterTrajectory.tankPositionHeight = tankPositionHeight;
	}

	/**
	 * 軌道計算の刻み時間を設定（指定値の2倍）
	 * @param span
	 */
	public static void setTimeSpan(double span){
		// The stored step is twice the given span, so 0.05 gives 0.1 s steps, and a span below
		// 0.005 makes the trajectory calculation throw.
		deltaT = span*2.0;
	}

	/**
	 * タンクの液面の高さを設定
	 * @param fluidLevel
	 */
	public static void setTankFluidLevel(double fluidLevel){
		tankFluidLevel = fluidLevel;
	}

	/**
	 * 霧化幅の設定
	 * @param angle
	 */
	public static void setSprayAngle(double angle){
		sprayAngle = angle;
	}
	
	public static void setMobilityRadius(double radius){
		mobilityRadius = radius;
	}

	/**
	 * 粒径関数値の取得
	 * 
	 * @param angle
	 * @return
	 */
	private static double getFdValue(double angle){
		// Walks the table from its last entry down, taking each fd whose sprayAngle is at least
		// the given angle and stopping at the first smaller one. With entries at 10 and 20 and an
		// angle of 15, it takes fd at 20, then stops at 10. It returns 1.0 when the last entry is
		// below the angle.
		double ret = 1.0;
		for (int i = fdFunctionParameter.size()-1; 0 <= i; i--) {
			if(angle<=fdFunctionParameter.get(i).sprayAngle) ret = fdFunctionParameter.get(i).fd;
			else break;
		}
		
		return ret;
	}

	/**
	 * 軌道を計算
	 * @return
	 */
	public static ArrayList<ArrayList<Point>> getTrajectory() throws InputDataException{
		ArrayList<ArrayList<Point>> lines = new ArrayList<ArrayList<Point>>();

		double theta;
		double phi;
		//仰角などが範囲外の場合補正

		//仰角が90度を超える場合は反対方向に向ける
		if (90d<radiationAnglePhi) {
			radiationAnglePhi = (180d-radiationAnglePhi);
			radiationAngleTheta += 180d;
		}
		
		windDirection += BASE_DIRECTION;
		// Only one wrap is applied, so a direction such as 400 becomes 40, but 800 stays above
		// 360.
		if (windDirection<0) {
			windDirection += 360;
		}
		else if(360<windDirection){
			windDirection -= 360;
		}
		
		//風向ラジアン変換
		windDirection = windDirection*Math.PI/(180d);
		windDirectionV = windDirectionV*Math.PI/(180d);

		radiationAngleTheta = radiationAngleTheta*Math.PI/(180d);
		radiationAnglePhi = radiationAnglePhi*Math.PI/(180d);


		//霧化角度は最小2度
		if (sprayAngle<2) {
			sprayAngle = 2;
		}
		sprayAngle = sprayAngle*Math.PI/(180d);

		//各同心円上の点の数
		int[] rank = {8, 16, 32, 64, 128, 256, 512};

		theta = radiationAngleTheta;
		phi = radiationAnglePhi;

		//同心円間の角度幅
		double startDistant; 

		// The half spray angle is split over the 7 rings. A spray angle of 14 degrees gives 1
		// degree per ring, and the outermost ring sits at 7 degrees from the axis.
		startDistant = sprayAngle/rank.length/2;

		//中心軸の軌道生成
		lines.add(getTrajectory(theta, phi, getFdValue(rank.length*startDistant*2d)));

		//ベクトル計算
		//中心の軸ベクトル
		double vcx = Math.cos(theta)*Math.cos(phi);
		double vcy = Math.sin(theta)*Math.cos(phi);
		double vcz = Math.sin(phi);

		//鉛直上向きベクトル
		double vvx = 0d;
		double vvy = 0d;
		double vvz = 1d;

		//軸ベクトルと鉛直ベクトルに垂直なベクトル
		double vhx = vcy*vvz-vcz*vvy;
		double vhy = vcz*vvx-vcx*vvz;
		double vhz = vcx*vvy-vcy*vvx;

		//正規化
		double hlen = Math.sqrt(vhx*vhx+vhy*vhy+vhz*vhz);
		vhx = vhx/hlen;
		vhy = vhy/hlen;
		vhz = vhz/hlen;

		//vcと右手座標系
		vvx = vcy*vhz-vcz*vhy;
		vvy = vcz*vhx-vcx*vhz;
		vvz = vcx*vhy-vcy*vhx;

		//各同心円において内接正多角形の形に計算
		for (int i = 0; i < rank.length; i++) {
			double pm = 2.0*Math.PI/rank[i];
			// At unit distance along the axis, a radius of tan(a) makes each ray lean a from the
			// axis, with a = startDistant*(i+1).
			double expandDistant = Math.tan(startDistant*(i+1));//同心円がいくつ目かによって広がり角変化
			//広角に相当するベクトルを各同心円上の正多角形の頂点に沿って計算
			for (int j = 0; j < rank[i]; j++) {
				//これは垂直座標系
				double vx = expandDistant*Math.cos(pm*j);
				double vy = expandDistant*Math.sin(pm*j);
				double vz = 1d;

				//これは実際の座標系
				double vx2 = vhx*vx+vvx*vy+vcx*vz;
				double vy2 = vhy*vx+vvy*vy+vcy*vz;
				double vz2 = vhz*vx+vvz*vy+vcz*vz;

				//ベクトルを打ち出し角に変換
				theta = Math.atan2(vy2, vx2);
				phi = Math.atan2(vz2, Math.sqrt(vx2*vx2+vy2*vy2));

				//軌道生成
				lines.add(getTrajectory(theta, phi, getFdValue(rank.length*startDistant*2d)));
			}
		}

		return lines;
	}

	/**
	 * 軌道を計算
	 * @param theta
	 * @param phi
	 * @return
	 */
	private static ArrayList<Point> getTrajectory(double theta, double phi, double fd) throws InputDataException{
		ArrayList<Point> points = new ArrayList<Point>();

		Point p;

		double rhoW = 1000d;
		// At 20 degrees this gives 7917/293/22.4, about 1.21.
		double rhoAir = (7917d/(273d+temperature)/22.4d);		//外気密度

		//初速度
		//流束の形状
		double fluidBore; 	//流束直径

		double nozzleFluidBore = contractionFlowCoefficient*nozzleBore*(fd*2*Math.tan(sprayAngle/2)+1);	//ノズル出口での流束直径
		fluidBore = nozzleFluidBore/(Math.sqrt(1017d));	//現在の流束直径

		//流束直管長
		double continuumFluidLength;
		continuumFluidLength = fluidBore*cylinderLengthCoefficient;

		double vx;
		// Speed is discharge divided by 1000 and by 60, over the circular area of nozzleFluidBore.
		double vdn = (discharge/1000)/60/((nozzleFluidBore*nozzleFluidBore*Math.PI/4));
		vx = vdn*Math.cos(phi)*Math.sin(theta);
		double vy = vdn*Math.cos(phi)*Math.cos(theta);
		double vz = vdn*Math.sin(phi);
		//風速
		double windx,windy,windz;
		// The wind vector is fixed for the whole line and only shifts positions; it does not enter
		// the drag terms.
		windx = windSpeed*Math.cos(windDirectionV)*Math.sin(windDirection);
		windy = windSpeed*Math.cos(windDirectionV)*Math.cos(windDirection);
		windz = windSpeed*Math.sin(windDirectionV);

		double vxw = vx+windx;
		double vyw = vy+windy;
		double vzw = vz+windz;

		double vw = Math.sqrt(vxw*vxw+vyw*vyw+vzw*vzw);

		//放水高さでの軌道計算
		double gx,gy,gz;
		// c grows as continuumFluidLength shrinks, which raises drag.
		double c = rhoAir/rhoW/continuumFluidLength;

		gx = -1.0*resistanceCoefficientX/2.0*vdn*vdn*Math.cos(phi)*Math.sin(theta)*c;
		gy = -1.0*resistanceCoefficientY/2.0*vdn*vdn*Math.cos(phi)*Math.cos(theta)*c;
		gz = -1.0*(resistanceCoefficientHeight/2.0*vdn*vdn*Math.sin(phi)*c+G);

		if (deltaT < 0.01) {
			throw new InputDataException("too small deltaT");
		}
		
		// A deltaT of 0.02 gives 3000 steps, which is capped to 2000, about 40 s of flight.
		int step = (int)(60d/deltaT);
		
		if(2000<step) step = 2000;

		double t = 0.0f;

		//放水高さを軌道起点に設定
		p = new Point();
		// Uses the converted launch elevation rather than this line's phi, so all lines start at
		// the same point.
		p.x = (float)(Math.cos(radiationAnglePhi)*mobilityRadius+parameter.cannonX);
		p.y =0;
		p.z = (float)(Math.sin(radiationAnglePhi)*mobilityRadius+(radiationHeight+tankPositionHeight));
		points.add(p);

		for (int i=0;i<step;++i){
			//ベクトル更新
			t+=deltaT;
			// Saved so each position advances with the wind-added velocity from the start of the
			// step.
			double prevVxw = vxw,prevVyw = vyw,prevVzw = vzw,prevRhoW = rhoW,prevVw = vw;
			vx = vx+gx*deltaT;
			vy = vy+gy*deltaT;
			vz = vz+gz*deltaT;

			vdn = Math.sqrt(vx*vx+vy*vy+vz*vz);

			//速度からの打ち出し角度2を再計算
			phi = Math.atan2(vz, Math.sqrt(vx*vx+vy*vy));

			vxw = vx+windx;
			vyw = vy+windy;
			vzw = vz+windz;

			vw = Math.sqrt(vxw*vxw+vyw*vyw+vzw*vzw);
			p = new Point();
			p.x = points.get(points.size()-1).x + (float)(prevVxw*deltaT);
			p.y = points.get(points.size()-1).y + (float)(prevVyw*deltaT);
			p.z = points.get(points.size()-1).z + (float)(prevVzw*deltaT);
			if (Float.isNaN(p.x)||Float.isNaN(p.y)||Float.isNaN(p.z)) {
				break;
			}
			points.add(p);
			// The point is added before this check, so the last point lies just under the fluid
			// level, and only while falling.
			if (vz<0 && p.z<tankFluidLevel) {
				break;
			}

			if (vw<prevVw) {
				fluidBore = fluidBore*Math.sqrt(prevVxw/vxw*prevRhoW/rhoW);
				// When speed drops from 20 to 18, the length scales by 0.9, so c and drag rise by
				// 1/0.9.
				continuumFluidLength = continuumFluidLength*vw/prevVw;
			}
			
			// Drag is recomputed from the new speed and elevation, but theta stays at its launch
			// value.
			c = rhoAir/rhoW/continuumFluidLength;
			gx = -1.0*resistanceCoefficientX/2.0*vdn*vdn*Math.cos(phi)*Math.sin(theta)*c;
			gy = -1.0*resistanceCoefficientY/2.0*vdn*vdn*Math.cos(phi)*Math.cos(theta)*c;
			gz = -1.0*(resistanceCoefficientHeight/2.0*vdn*vdn*Math.sin(phi)*c+G);
		}

		return points;
	}

}
