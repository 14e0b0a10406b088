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

	/** members the SQL parsers use */
	/** The nearest data package among the namespaces holding this element, or null. */
	public MIRDataPackage getDataPackage()
	{
		for (MIRNamespace namespace = getNamespace(); namespace != null; namespace = namespace.getNamespace()) {
			if (namespace instanceof MIRDataPackage) {
				return (MIRDataPackage) namespace;
			}
		}
		return null;
	}
}
