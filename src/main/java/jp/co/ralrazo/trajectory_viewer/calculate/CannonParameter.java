/*
 * Abstract holder for a cannon's inputs: flow, bore, drag and jet-shape coefficients, labels, 3D
 * model files and their placement, and graph pitch. FoamTrajectory copies Q, dn, fz, fx, fy, cn
 * and cl, treating Q as liters per minute.
 */
package jp.co.ralrazo.trajectory_viewer.calculate;

// 大砲入力パラメータ
public abstract class CannonParameter
{
	public String name;
	public String type;
	//------------
	public float Q;							// nozzle_discharge
	public float dn;						// nozzle_bore
	public float fz;						// resistance_coefficient
	public float fx;						// resistance_coefficient_x
	public float fy;						// resistance_coefficient_y
	public float cn;						// contraction_flow_coefficient
	public float cl; 						// cylinder_length_coefficient
	public String makerName;
	public String typeName;
	public String nozzlePressure;
	
	public String carrierFilename;					// 移動体3Dファイル
	public float carrierX, carrierY, carrierZ;		// 移動体3D配置座標
	public String cannonFilename;					// 大砲3Dファイル
	public float cannonX, cannonY, cannonZ;			// 大砲3D配置座標
	public float graphPitch;							// グラフビューグリッドピッチ
}
