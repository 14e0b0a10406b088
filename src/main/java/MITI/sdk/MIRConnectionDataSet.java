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






	/** generated members */
	public MIRConnectedTransformation getConnectedTransformation()
	{
		return getLink("ConnectedTransformation");
	}

	public boolean addConnectedTransformation(MIRConnectedTransformation value)
	{
		return addLink("ConnectedTransformation", value);
	}

	public boolean removeConnectedTransformation()
	{
		return removeLink("ConnectedTransformation");
	}
}
