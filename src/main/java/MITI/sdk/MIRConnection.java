package MITI.sdk;

/**
 * A connection from a client content to a supplier store content.
 */
public class MIRConnection extends MIRElement
{
	public MIRConnection()
	{
	}

	public MIRConnection(MIRConnection other)
	{
		super(other);
	}
}
