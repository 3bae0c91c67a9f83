/*
 * Checked exception that getTrajectory throws when deltaT is below 0.01.
 */
package jp.co.ralrazo.trajectory_viewer.calculate;

public class InputDataException extends Exception
{
	InputDataException(String message)
	{
		super(message);
	}
}
