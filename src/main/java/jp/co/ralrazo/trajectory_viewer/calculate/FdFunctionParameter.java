/*
 * Public pairing of a spray angle with an fd value.
 */
package jp.co.ralrazo.trajectory_viewer.calculate;

public class FdFunctionParameter
{
	public float sprayAngle;
	public float fd;
}
