package MITI.sdk;

/**
 * A model of one data store.
 */
public class MIRStoreModel extends MIRModel
{
	public MIRStoreModel()
	{
	}

	public MIRStoreModel(MIRStoreModel other)
	{
		super(other);
	}
}
