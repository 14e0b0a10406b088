package MITI.sdk;

/**
 * A data set of a store connection.
 */
public class MIRConnectionDataSet extends MIRDataSet
{
	public MIRConnectionDataSet()
	{
	}

	public MIRConnectionDataSet(MIRConnectionDataSet other)
	{
		super(other);
	}

	public MIRConnectedTransformation getConnectedTransformation()
	{
		return getLink("ConnectedTransformation");
	}
}
