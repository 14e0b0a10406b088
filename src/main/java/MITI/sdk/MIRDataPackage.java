package MITI.sdk;

/**
 * A data package of a store model.
 */
public class MIRDataPackage extends MIRPackage
{
	public MIRDataPackage()
	{
	}

	public MIRDataPackage(MIRDataPackage other)
	{
		super(other);
	}
}
