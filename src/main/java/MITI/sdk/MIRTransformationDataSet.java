package MITI.sdk;

/**
 * A data set of a transformation.
 */
public class MIRTransformationDataSet extends MIRDataSet
{
	public MIRTransformationDataSet()
	{
	}

	public MIRTransformationDataSet(MIRTransformationDataSet other)
	{
		super(other);
	}

	/** generated members */
	public MIREmbeddedTransformation getOutputOfEmbeddedTransformation()
	{
		return getLink("OutputOfEmbeddedTransformation");
	}

	public boolean addOutputOfEmbeddedTransformation(MIREmbeddedTransformation value)
	{
		return addLink("OutputOfEmbeddedTransformation", value);
	}

	public boolean removeOutputOfEmbeddedTransformation()
	{
		return removeLink("OutputOfEmbeddedTransformation");
	}
}
