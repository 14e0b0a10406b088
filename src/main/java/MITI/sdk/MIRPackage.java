/*
 * Abstract base for packages that adds only constructors over the namespace, including a copy
 * constructor.
 */
package MITI.sdk;

/**
 * A package.
 */
public abstract class MIRPackage extends MIRNamespace
{
	protected MIRPackage()
	{
	}

	protected MIRPackage(MIRPackage other)
	{
		super(other);
	}
}
