package MITI.sdk;

/**
 * A data integration model.
 */
public class MIRDiModel extends MIRMappingModel
{
	public MIRDiModel()
	{
	}

	public MIRDiModel(MIRDiModel other)
	{
		super(other);
	}
}
