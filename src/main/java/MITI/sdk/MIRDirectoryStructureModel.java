package MITI.sdk;

/**
 * A model of contents and the connections between them.
 */
public class MIRDirectoryStructureModel extends MIRModel
{
	public MIRDirectoryStructureModel()
	{
	}

	public MIRDirectoryStructureModel(MIRDirectoryStructureModel other)
	{
		super(other);
	}
}
