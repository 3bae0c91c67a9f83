/*
 * Foam cannon inputs: BO seeds FoamTrajectory's foamFactor and KKK its foamCoefficient.
 */
package jp.co.ralrazo.trajectory_viewer.calculate;

// 泡大砲
public class FoamedTypeParameter extends CannonParameter
{
	public float BO;
	public float KKK;
}
