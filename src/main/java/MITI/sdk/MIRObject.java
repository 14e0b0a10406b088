package MITI.sdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Consumer;

/**
 * The one base of the metadata model: id, element type, parent, attribute values and two-way
 * links by role. Typed members of the subclasses are short calls into this class.
 */
public abstract class MIRObject
{
	/** A link role: its opposite role, whether one object only, whether this side owns the other. */
	public static final class Role
	{
		public final String name;
		public final String opposite;
		public final boolean single;
		public final boolean owns;

		Role(String name, String opposite, boolean single, boolean owns)
		{
			this.name = name;
			this.opposite = opposite;
			this.single = single;
			this.owns = owns;
		}
	}

	private static final Map<String, Role> ROLES = new HashMap<String, Role>();

	private static long lastId = 0;

	private final long id;
	private final Map<String, String> values = new TreeMap<String, String>();
	private final Map<String, TreeSet<MIRObject>> links = new LinkedHashMap<String, TreeSet<MIRObject>>();
	private MIRObject parent;
	private boolean deleted;

	static
	{
		// owner role, owned side role, owned side single
		owns("NamespaceElement", "Namespace", false);
		owns("Feature", "Classifier", false);
		owns("PropertyValue", "Element", false);
		owns("PropertyType", "Model", false);
		owns("Type", "Model", false);
		owns("StoreConnection", "Model", false);
		owns("ConnectionPackage", "StoreConnection", false);
		owns("ConnectionNamespace", "StoreConnection", false);
		owns("ConnectionClassifier", "StoreConnection", false);
		owns("DataPackage", "StoreModel", false);
		owns("DesignPackage", "StoreModel", false);
		owns("Classifier", "ConnectionDataPackage", false);
		owns("MetadataOrigin", "Model", true);
		owns("Model", "Content", true);
		owns("ConnectionStoreContent", "ConnectionOfDirectoryStructureModel", false);
		owns("Content", "DirectoryStructureModel", false);
		owns("ClientOfConnection", "ClientContent", false);
		owns("ClassifierMap", "Model", false);
		owns("FeatureMap", "ClassifierMap", false);
		owns("FlatFileDescriptor", "Classifier", true);
		owns("ResultDataSet", "ResultOfStoredProcedure", true);
		owns("ParametersDataSet", "ParametersOfStoredProcedure", true);
		owns("Operation", "Classifier", false);
		owns("Transformation", "Model", false);
		owns("Expression", "ExpressionMap", true);
		owns("ExpressionNode", "ParentExpressionNode", false);
		// references: role, opposite, single on this side, single on the other side
		refers("ImportedNamespaceElement", "ImportingNamespace", false, false);
		refers("SupplierStoreContent", "SupplierOfConnection", true, false);
		refers("SourceStoreConnection", "SourceOfMappingModel", false, true);
		refers("DestinationStoreConnection", "DestinationOfMappingModel", false, true);
		refers("SourceClassifier", "SourceOfClassifierMap", false, false);
		refers("DestinationClassifier", "DestinationOfClassifierMap", true, false);
		refers("SourceFeature", "SourceOfFeatureMap", false, false);
		refers("DestinationFeature", "DestinationOfFeatureMap", true, false);
		refers("OfType", "TypedElement", true, false);
		refers("DerivedFromConcreteType", "DerivedType", true, false);
		refers("AssociatedClass", "ClassType", true, false);
		refers("OfPropertyType", "PropertyValueOfType", true, false);
		refers("ConnectedTransformation", "ConnectionDataSet", true, false);
		refers("Folder", "FolderContent", true, false);
		refers("OutputTransformationDataSet", "OutputOfEmbeddedTransformation", false, true);
		refers("SQLViewSourceClassifier", "SourceOfSQLViewAssociation", true, false);
		refers("DestinationOfSQLViewAssociation", "SQLViewDestination", false, true);
		refers("SQLViewSourceFeature", "SourceOfSQLViewAttribute", true, false);
		refers("ArrayOfType", "ArrayType", true, false);
	}

	/**
	 * Declares an owning role: objects linked under it are owned, and see the owner under the
	 * opposite role. Classes declare their own roles this way in a static initializer.
	 */
	protected static void owns(String role, String opposite, boolean single)
	{
		ROLES.put(role + "@owner", new Role(role, opposite, single, true));
		ROLES.put(opposite + "@owned:" + role, new Role(opposite, role, true, false));
	}

	/** Declares a reference role and its opposite, each one object only when single. */
	protected static void refers(String role, String opposite, boolean single, boolean oppositeSingle)
	{
		ROLES.put(role + "@ref", new Role(role, opposite, single, false));
		ROLES.put(opposite + "@ref", new Role(opposite, role, oppositeSingle, false));
	}

	/** The role of this name: an owning role, a reference role, or an owned side (parent) role. */
	public static Role getRole(String name)
	{
		Role role = ROLES.get(name + "@owner");
		if (role == null) {
			role = ROLES.get(name + "@ref");
		}
		return role;
	}

	/** Whether objects linked under this role are owned by the linking object. */
	public static boolean isOwningRole(String name)
	{
		return ROLES.containsKey(name + "@owner");
	}

	/** Whether this role is a reference (neither side owns the other). */
	public static boolean isReferenceRole(String name)
	{
		return ROLES.containsKey(name + "@ref");
	}

	private static Role getParentRole(String parentRole, String ownerRole)
	{
		return ROLES.get(parentRole + "@owned:" + ownerRole);
	}

	protected MIRObject()
	{
		id = ++lastId;
	}

	/** A copy of the attribute values of the other object, no links. */
	protected MIRObject(MIRObject other)
	{
		this();
		setFrom(other);
	}

	public long getId()
	{
		return id;
	}

	public short getElementType()
	{
		return MIRElementType.getElementType(getClass());
	}

	public boolean isInstanceOf(short elementType)
	{
		return MIRElementType.isInstanceOf(getElementType(), elementType);
	}

	public String getName()
	{
		return getValue("Name");
	}

	public void setName(String name)
	{
		setValue("Name", name);
	}

	public MIRObject getParent()
	{
		return parent;
	}

	public boolean isDeleted()
	{
		return deleted;
	}

	/** The names from the root down to this object, separated by slashes. */
	public String getPath()
	{
		return parent == null ? getName() : parent.getPath() + "/" + getName();
	}

	/** The path, each name preceded by its element type name when typed is set. */
	public String getPath(boolean typed)
	{
		String name = typed ? MIRElementType.getName(getElementType()) + " " + getName() : getName();
		return parent == null ? name : parent.getPath(typed) + "/" + name;
	}

	/** Copies the attribute values of the other object (not its links). */
	public void setFrom(MIRObject other)
	{
		if (other != null && other != this) {
			values.clear();
			values.putAll(other.values);
		}
	}

	/** Calls the visitor on this object and on every owned object below it, depth first. */
	public void depthTraversal(Consumer<MIRObject> visitor)
	{
		visitor.accept(this);
		for (MIRObject child : getOwnedObjects()) {
			child.depthTraversal(visitor);
		}
	}

	/** Deletes this object, what it owns, and every link to it. */
	public void delete()
	{
		if (deleted) {
			return;
		}
		deleted = true;
		for (MIRObject child : getOwnedObjects()) {
			child.delete();
		}
		for (String roleName : new java.util.ArrayList<String>(links.keySet())) {
			for (MIRObject other : new java.util.ArrayList<MIRObject>(links.get(roleName))) {
				removeLink(roleName, other);
			}
		}
		if (parent != null) {
			parent.unlinkOwned(this);
		}
	}

	// ---- attribute values (kept as text so that model files round-trip exactly) ----

	public Map<String, String> getValues()
	{
		return Collections.unmodifiableMap(values);
	}

	public String getValue(String key)
	{
		String value = values.get(key);
		return value == null ? "" : value;
	}

	public void setValue(String key, Object value)
	{
		if (value == null || value.toString().isEmpty()) {
			values.remove(key);
		} else {
			values.put(key, value.toString());
		}
	}

	protected long getLong(String key, long defaultValue)
	{
		String value = values.get(key);
		return value == null ? defaultValue : Long.parseLong(value);
	}

	protected boolean getBoolean(String key)
	{
		return Boolean.parseBoolean(values.get(key));
	}

	// ---- links ----

	/** The names of the roles this object has links in. */
	public java.util.Set<String> getLinkRoles()
	{
		return Collections.unmodifiableSet(links.keySet());
	}

	/** The linked objects of a role, ordered by creation (a copy). */
	public SortedSet<MIRObject> getLinkedObjects(String role)
	{
		return getLinks(role);
	}

	/** The linked objects of a role, ordered by creation (a copy). */
	@SuppressWarnings("unchecked")
	protected <T extends MIRObject> SortedSet<T> getLinks(String role)
	{
		TreeSet<MIRObject> set = links.get(role);
		TreeSet<T> copy = new TreeSet<T>(ORDER);
		if (set != null) {
			copy.addAll((TreeSet<T>) (TreeSet<?>) set);
		}
		return copy;
	}

	@SuppressWarnings("unchecked")
	protected <T extends MIRObject> T getLink(String role)
	{
		TreeSet<MIRObject> set = links.get(role);
		return set == null || set.isEmpty() ? null : (T) set.first();
	}

	protected int getLinkCount(String role)
	{
		TreeSet<MIRObject> set = links.get(role);
		return set == null ? 0 : set.size();
	}

	/** The first linked object of the role with that name, following the collections' case flag. */
	@SuppressWarnings("unchecked")
	protected <T extends MIRObject> T getLink(String role, String name)
	{
		TreeSet<MIRObject> set = links.get(role);
		if (set != null && name != null) {
			for (MIRObject object : set) {
				if (MIRObjectCollections.equalNames(object.getName(), name)) {
					return (T) object;
				}
			}
		}
		return null;
	}

	/**
	 * Adds a two-way link. The owning side sets the parent of the other. Fails (false) when
	 * the object is null, already linked, or a single side is already taken.
	 */
	public boolean addLink(String roleName, MIRObject other)
	{
		Role role = getRole(roleName);
		if (role == null) {
			throw new IllegalArgumentException("Unknown link role " + roleName);
		}
		if (other == null || other == this || has(roleName, other)) {
			return false;
		}
		if (role.single && getLinkCount(roleName) > 0) {
			return false;
		}
		Role opposite = role.owns ? getParentRole(role.opposite, roleName) : getRole(role.opposite);
		if (role.owns && other.parent != null) {
			return false;
		}
		if (opposite.single && other.getLinkCount(opposite.name) > 0) {
			return false;
		}
		put(roleName, other);
		other.put(opposite.name, this);
		if (role.owns) {
			other.parent = this;
		}
		return true;
	}

	/** Adds an owned object, renaming it with a numbered suffix while its name is taken in the role. */
	protected boolean addLinkUniqueName(String roleName, MIRObject other, char separator)
	{
		String name = other.getName();
		String unique = name;
		for (int i = 1; getLink(roleName, unique) != null; i++) {
			unique = name + separator + i;
		}
		other.setName(unique);
		return addLink(roleName, other);
	}

	/** Removes a two-way link; an owned object loses its parent (it is not deleted). */
	public boolean removeLink(String roleName, MIRObject other)
	{
		if (other == null || !has(roleName, other)) {
			return false;
		}
		String opposite;
		if (parent == other && findOpposite(other, roleName) != null) {
			opposite = findOpposite(other, roleName);
			parent = null;
		} else if (other.parent == this && ROLES.containsKey(roleName + "@owner")) {
			opposite = ROLES.get(roleName + "@owner").opposite;
			other.parent = null;
		} else {
			Role role = ROLES.get(roleName + "@ref");
			opposite = role == null ? null : role.opposite;
		}
		drop(roleName, other);
		if (opposite != null) {
			other.drop(opposite, this);
		}
		return true;
	}

	private void drop(String roleName, MIRObject other)
	{
		TreeSet<MIRObject> set = links.get(roleName);
		if (set != null) {
			set.remove(other);
			if (set.isEmpty()) {
				links.remove(roleName);
			}
		}
	}

	/** Removes every object of a single role. */
	protected boolean removeLink(String roleName)
	{
		MIRObject other = getLink(roleName);
		return other != null && removeLink(roleName, other);
	}

	private String findOpposite(MIRObject other, String roleName)
	{
		for (Map.Entry<String, TreeSet<MIRObject>> entry : other.links.entrySet()) {
			Role role = ROLES.get(entry.getKey() + "@owner");
			if (role != null && role.opposite.equals(roleName) && entry.getValue().contains(this)) {
				return entry.getKey();
			}
		}
		return null;
	}

	private void unlinkOwned(MIRObject child)
	{
		for (String roleName : new java.util.ArrayList<String>(links.keySet())) {
			if (links.get(roleName).contains(child)) {
				removeLink(roleName, child);
			}
		}
	}

	private boolean has(String roleName, MIRObject other)
	{
		TreeSet<MIRObject> set = links.get(roleName);
		return set != null && set.contains(other);
	}

	private void put(String roleName, MIRObject other)
	{
		links.computeIfAbsent(roleName, k -> new TreeSet<MIRObject>(ORDER)).add(other);
	}

	/** The objects this one owns, in creation order. */
	public SortedSet<MIRObject> getOwnedObjects()
	{
		TreeSet<MIRObject> owned = new TreeSet<MIRObject>(ORDER);
		for (Map.Entry<String, TreeSet<MIRObject>> entry : links.entrySet()) {
			Role role = ROLES.get(entry.getKey() + "@owner");
			if (role != null) {
				for (MIRObject child : entry.getValue()) {
					if (child.parent == this) {
						owned.add(child);
					}
				}
			}
		}
		return owned;
	}

	/** The owning role under which the parent holds this object, or null. */
	public String getParentRole()
	{
		if (parent != null) {
			for (Map.Entry<String, TreeSet<MIRObject>> entry : parent.links.entrySet()) {
				if (ROLES.containsKey(entry.getKey() + "@owner") && entry.getValue().contains(this)) {
					return entry.getKey();
				}
			}
		}
		return null;
	}

	/** Objects are ordered by creation. */
	public static final java.util.Comparator<MIRObject> ORDER = (a, b) -> Long.compare(a.id, b.id);

	@Override
	public String toString()
	{
		return MIRElementType.getName(getElementType()) + " " + getName();
	}
}
