package MITI.sdk;

/**
 * A transformation connected to a data set.
 */
public class MIRConnectedTransformation extends MIRElement
{
	public MIRConnectedTransformation()
	{
	}

	public MIRConnectedTransformation(MIRConnectedTransformation other)
	{
		super(other);
	}
}
