/*
 * Condition feature; the copy constructor passes the source to MIRFeature.
 */
package MITI.sdk;

/**
 * A condition.
 */
public class MIRCondition extends MIRFeature
{
	public MIRCondition()
	{
	}

	public MIRCondition(MIRCondition other)
	{
		super(other);
	}
}
