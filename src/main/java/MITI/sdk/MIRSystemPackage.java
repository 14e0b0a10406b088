package MITI.sdk;

/**
 * A package describing a system: store and system type and versions.
 */
public abstract class MIRSystemPackage extends MIRElement
{
	protected MIRSystemPackage()
	{
	}

	protected MIRSystemPackage(MIRSystemPackage other)
	{
		super(other);
	}
}
