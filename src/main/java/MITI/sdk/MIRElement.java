package MITI.sdk;
import java.util.SortedSet;

/**
 * An element: a named model object with property values, owned by a model.
 */
public abstract class MIRElement extends MIRObject
{
	protected MIRElement()
	{
	}

	protected MIRElement(MIRElement other)
	{
		super(other);
	}

	public String getPhysicalName()
	{
		return getValue("PhysicalName");
	}

	public void setPhysicalName(String value)
	{
		setValue("PhysicalName", value);
	}

	public String getNativeId()
	{
		return getValue("NativeId");
	}

	public void setNativeId(String value)
	{
		setValue("NativeId", value);
	}

	public String getNativeType()
	{
		return getValue("NativeType");
	}

	public void setNativeType(String value)
	{
		setValue("NativeType", value);
	}

	public String getDescription()
	{
		return getValue("Description");
	}

	public void setDescription(String value)
	{
		setValue("Description", value);
	}

	public SortedSet<MIRPropertyValue> getPropertyValues()
	{
		return getLinks("PropertyValue");
	}

	public MIRPropertyValue getPropertyValue(String name)
	{
		return getLink("PropertyValue", name);
	}

	public boolean addPropertyValue(MIRPropertyValue value)
	{
		return addLink("PropertyValue", value);
	}

	public boolean removePropertyValue(MIRPropertyValue value)
	{
		return removeLink("PropertyValue", value);
	}

	/** The nearest model holding this element (itself for a model). */
	public MIRModel getRootModel()
	{
		for (MIRObject object = this; object != null; object = object.getParent()) {
			if (object instanceof MIRModel) {
				return (MIRModel) object;
			}
		}
		return null;
	}

	public int getLineageOptions()
	{
		return (int) getLong("LineageOptions", 0);
	}

	/** Adds the option bits. */
	public void setLineageOption(int options)
	{
		setValue("LineageOptions", getLineageOptions() | options);
	}

	public void unsetLineageOption(int options)
	{
		setValue("LineageOptions", getLineageOptions() & ~options);
	}

	public boolean hasLineageOption(int options)
	{
		return (getLineageOptions() & options) == options;
	}

	/** Renames to the name, with a numbered suffix when a sibling of the same role holds it. */
	public void setUniqueName(String name, char separator)
	{
		MIRObject parent = getParent();
		String role = getParentRole();
		String unique = name;
		for (int i = 1; parent != null && role != null && parent.getLink(role, unique) != null && parent.getLink(role, unique) != this; i++) {
			unique = name + separator + i;
		}
		setName(unique);
	}

	/** Replaces all option bits. */
	public void setLineageOptions(int options)
	{
		setValue("LineageOptions", options == 0 ? null : options);
	}
}
