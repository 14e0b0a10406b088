package MITI.sdk;

/**
 * A data set.
 */
public class MIRDataSet extends MIRClassifier
{
	public MIRDataSet()
	{
	}

	public MIRDataSet(MIRDataSet other)
	{
		super(other);
	}
}
