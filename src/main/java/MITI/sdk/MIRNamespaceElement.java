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

	/** The nearest data package holding the element (through namespaces), or null. */
	public MIRDataPackage getDataPackage()
	{
		for (MIRObject owner = getParent(); owner instanceof MIRNamespaceElement; owner = owner.getParent()) {
			if (owner instanceof MIRDataPackage) {
				return (MIRDataPackage) owner;
			}
		}
		return null;
	}

	public MIRNamespace getNamespace()
	{
		return getLink("Namespace");
	}
}
