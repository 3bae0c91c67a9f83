/*
 * Extends CannonParameter with spray-angle limits and an fd type name.
 */
package jp.co.ralrazo.trajectory_viewer.calculate;

public class WaterTypeParameter extends CannonParameter{

	public float sprayAngle;
	public String fdType;
	public float minSprayAngle;
	public float maxSprayAngle;

}
