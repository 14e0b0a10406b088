package MITI.sdk;
import java.util.SortedSet;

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

	public boolean addNamespace(MIRNamespace value)
	{
		return value != null && value.addLink("NamespaceElement", this);
	}

	public boolean removeNamespace()
	{
		return removeLink("Namespace", getLink("Namespace"));
	}

	public SortedSet<MIRNamespace> getImportingNamespaces()
	{
		return getLinks("ImportingNamespace");
	}

	public MIRNamespace getImportingNamespace(String name)
	{
		return getLink("ImportingNamespace", name);
	}

	public int getImportingNamespaceCount()
	{
		return getLinkCount("ImportingNamespace");
	}

	public boolean addImportingNamespace(MIRNamespace value)
	{
		return addLink("ImportingNamespace", value);
	}

	public boolean removeImportingNamespace(MIRNamespace value)
	{
		return removeLink("ImportingNamespace", value);
	}
}
