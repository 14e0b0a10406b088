/*
 * Gives a model typed access to what it owns through the shared base's owning roles: one metadata
 * origin, plus any number of store connections, types, property types, classifier maps and
 * embedded transformations. The model itself is owned by one content object, linked from the
 * content's side. Each owned object gets this model as its parent, so each add fails for an object
 * that already has one.
 */
package MITI.sdk;
import java.util.SortedSet;

/**
 * A model: the root of owned elements.
 */
public abstract class MIRModel extends MIRSystemPackage
{
	protected MIRModel()
	{
	}

	protected MIRModel(MIRModel other)
	{
		super(other);
	}

	public MIRContent getContent()
	{
		return getLink("Content");
	}

	public boolean addContent(MIRContent value)
	{
		// Goes through the content so that the content becomes the parent; false on null, when the
		// content already holds a model, or when this model has a parent.
		return value != null && value.addLink("Model", this);
	}

	public boolean removeContent()
	{
		// Detaches this model from its content without deleting either one.
		return removeLink("Content", getLink("Content"));
	}

	public MIRMetadataOrigin getMetadataOrigin()
	{
		return getLink("MetadataOrigin");
	}

	public boolean addMetadataOrigin(MIRMetadataOrigin value)
	{
		// A model has one origin at most, so a second add returns false.
		return addLink("MetadataOrigin", value);
	}

	public SortedSet<MIRStoreConnection> getStoreConnections()
	{
		return getLinks("StoreConnection");
	}

	public MIRStoreConnection getStoreConnection(String name)
	{
		return getLink("StoreConnection", name);
	}

	public boolean addStoreConnection(MIRStoreConnection value)
	{
		return addLink("StoreConnection", value);
	}

	public boolean removeStoreConnection(MIRStoreConnection value)
	{
		return removeLink("StoreConnection", value);
	}

	public SortedSet<MIRType> getTypes()
	{
		return getLinks("Type");
	}

	public MIRType getType(String name)
	{
		return getLink("Type", name);
	}

	public boolean addType(MIRType value)
	{
		return addLink("Type", value);
	}

	public boolean removeType(MIRType value)
	{
		return removeLink("Type", value);
	}

	public SortedSet<MIRPropertyType> getPropertyTypes()
	{
		return getLinks("PropertyType");
	}

	public MIRPropertyType getPropertyType(String name)
	{
		return getLink("PropertyType", name);
	}

	public boolean addPropertyType(MIRPropertyType value)
	{
		return addLink("PropertyType", value);
	}

	public boolean removePropertyType(MIRPropertyType value)
	{
		return removeLink("PropertyType", value);
	}

	public SortedSet<MIRClassifierMap> getClassifierMaps()
	{
		return getLinks("ClassifierMap");
	}

	public MIRClassifierMap getClassifierMap(String name)
	{
		return getLink("ClassifierMap", name);
	}

	public int getClassifierMapCount()
	{
		return getLinkCount("ClassifierMap");
	}

	public boolean addClassifierMap(MIRClassifierMap value)
	{
		return addLink("ClassifierMap", value);
	}

	public boolean removeClassifierMap(MIRClassifierMap value)
	{
		return removeLink("ClassifierMap", value);
	}

	public MIREmbeddedTransformation getTransformation(String name)
	{
		return getLink("Transformation", name);
	}

	public int getTransformationCount()
	{
		return getLinkCount("Transformation");
	}

	public boolean addTransformationUniqueName(MIREmbeddedTransformation value)
	{
		// Appends _1, _2 and so on until no transformation here has the name under the
		// collections' case flag; with Load and Load_1 taken, a new Load becomes Load_2. The
		// rename happens before the link is tried and stays even when the add fails.
		return addLinkUniqueName("Transformation", value, '_');
	}
}
