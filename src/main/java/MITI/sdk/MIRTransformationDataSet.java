/*
 * A data set of a transformation that reaches, through the role OutputOfEmbeddedTransformation,
 * the embedded transformation whose output it is.
 */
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

	public MIREmbeddedTransformation getOutputOfEmbeddedTransformation()
	{
		return getLink("OutputOfEmbeddedTransformation");
	}
}
