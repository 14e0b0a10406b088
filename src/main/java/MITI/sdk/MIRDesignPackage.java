package MITI.sdk;

/**
 * A design package of a store model.
 */
public class MIRDesignPackage extends MIRPackage
{
	public MIRDesignPackage()
	{
	}

	public MIRDesignPackage(MIRDesignPackage other)
	{
		super(other);
	}
}
