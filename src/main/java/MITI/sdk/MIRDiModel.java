package MITI.sdk;

/**
 * A data integration model.
 */
public class MIRDiModel extends MIRModel
{
	public MIRDiModel()
	{
	}

	public MIRDiModel(MIRDiModel other)
	{
		super(other);
	}
}
