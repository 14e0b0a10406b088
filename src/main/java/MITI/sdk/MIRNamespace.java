/*
 * Lets a namespace own elements and refer to imported elements it does not own, with look-ups by
 * name, counts, and one iterator over both. Owned elements see the namespace under Namespace.
 * Imports are plain references on both sides, so one element may be imported by several
 * namespaces.
 */
package MITI.sdk;
import java.util.ArrayList;
import java.util.List;
import java.util.Iterator;
import java.util.SortedSet;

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

	public SortedSet<MIRNamespaceElement> getNamespaceElements()
	{
		return getLinks("NamespaceElement");
	}

	public MIRNamespaceElement getNamespaceElement(String name)
	{
		return getLink("NamespaceElement", name);
	}

	public int getNamespaceElementCount()
	{
		return getLinkCount("NamespaceElement");
	}

	public boolean addNamespaceElement(MIRNamespaceElement value)
	{
		return addLink("NamespaceElement", value);
	}

	public boolean removeNamespaceElement(MIRNamespaceElement value)
	{
		return removeLink("NamespaceElement", value);
	}

	public SortedSet<MIRNamespaceElement> getImportedNamespaceElements()
	{
		return getLinks("ImportedNamespaceElement");
	}

	public MIRNamespaceElement getImportedNamespaceElement(String name)
	{
		return getLink("ImportedNamespaceElement", name);
	}

	public int getImportedNamespaceElementCount()
	{
		return getLinkCount("ImportedNamespaceElement");
	}

	public boolean addImportedNamespaceElement(MIRNamespaceElement value)
	{
		return addLink("ImportedNamespaceElement", value);
	}

	public boolean removeImportedNamespaceElement(MIRNamespaceElement value)
	{
		return removeLink("ImportedNamespaceElement", value);
	}

	public boolean addNamespaceElementUniqueName(MIRNamespaceElement value)
	{
		// Same as the two-argument form, with an underscore as separator.
		return addLinkUniqueName("NamespaceElement", value, '_');
	}

	public boolean addNamespaceElementUniqueName(MIRNamespaceElement value, char separator)
	{
		// Renames the element with separator and number while an owned element already has its
		// name, then adds it; the new name stays when the add fails.
		return addLinkUniqueName("NamespaceElement", value, separator);
	}

	/** The name under which the namespace is known: its physical name, else its name. */
	public String getNamespaceName(MIRNamespace namespace)
	{
		// Reads only the namespace passed in, not this one; for example, an empty physical name
		// and the name Sales give Sales.
		return namespace.getPhysicalName().isEmpty() ? namespace.getName() : namespace.getPhysicalName();
	}

	/** The owned then the imported namespace elements. */
	public Iterator<MIRNamespaceElement> getAllNamespaceElementIterator()
	{
		List<MIRNamespaceElement> all = new ArrayList<MIRNamespaceElement>(getNamespaceElements());
		// Imported elements come after all owned ones; each part keeps creation order, and an
		// element both owned and imported appears twice.
		all.addAll(getImportedNamespaceElements());
		// Iterates a fresh list, so later changes to the namespace do not affect it.
		return all.iterator();
	}
}
