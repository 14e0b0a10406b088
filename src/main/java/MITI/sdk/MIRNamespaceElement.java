package MITI.sdk;

/**
 * An element that lives in a namespace.
 */
public abstract class MIRNamespaceElement extends MIRElement
{
	protected MIRNamespaceElement()
	{
	}

	protected MIRNamespaceElement(MIRNamespaceElement other)
	{
		super(other);
	}
}
