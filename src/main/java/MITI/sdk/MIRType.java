/*
 * Abstract type holding data type, length, scale and native data type values, a link to its model,
 * and the features typed by it under the role TypedElement.
 */
package MITI.sdk;
import java.util.SortedSet;

/**
 * A type.
 */
public abstract class MIRType extends MIRElement
{
	protected MIRType()
	{
	}

	protected MIRType(MIRType other)
	{
		super(other);
	}

	public String getDataType()
	{
		return getValue("DataType");
	}

	public void setDataType(String value)
	{
		setValue("DataType", value);
	}

	public int getLength()
	{
		return (int) getLong("Length", 0);
	}

	public void setLength(int value)
	{
		setValue("Length", value);
	}

	public int getScale()
	{
		return (int) getLong("Scale", 0);
	}

	public void setScale(int value)
	{
		setValue("Scale", value);
	}

	public String getNativeDataType()
	{
		return getValue("NativeDataType");
	}

	public void setNativeDataType(String value)
	{
		setValue("NativeDataType", value);
	}

	public MIRModel getModel()
	{
		return getLink("Model");
	}

	public boolean addModel(MIRModel value)
	{
		// Adds the link from the model's side under its Type role, not under this type's Model
		// role; a null model gives false without any call.
		return value != null && value.addLink("Type", this);
	}

	public boolean removeModel()
	{
		// Passes the current Model link as the object to remove.
		return removeLink("Model", getLink("Model"));
	}

	public SortedSet<MIRFeature> getTypedElements()
	{
		return getLinks("TypedElement");
	}

	public int getTypedElementCount()
	{
		return getLinkCount("TypedElement");
	}
}
