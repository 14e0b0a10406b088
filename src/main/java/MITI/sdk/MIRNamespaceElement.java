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






	/** generated members */
	/** The data package holding the element, or null. */
	public MIRDataPackage getDataPackage()
	{
		return getParent() instanceof MIRDataPackage ? (MIRDataPackage) getParent() : null;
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
