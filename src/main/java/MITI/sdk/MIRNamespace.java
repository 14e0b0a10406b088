package MITI.sdk;

/**
 * A namespace holding namespace elements.
 */
public abstract class MIRNamespace extends MIRNamespaceElement
{
	protected MIRNamespace()
	{
	}

	protected MIRNamespace(MIRNamespace other)
	{
		super(other);
	}
}
