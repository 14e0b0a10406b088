/*
 * Abstract feature base that adds a boolean Optional value, read through getBoolean and stored
 * through setValue under the same key.
 */
package MITI.sdk;

/**
 * A structural feature.
 */
public abstract class MIRStructuralFeature extends MIRFeature
{
	protected MIRStructuralFeature()
	{
	}

	protected MIRStructuralFeature(MIRStructuralFeature other)
	{
		super(other);
	}

	public boolean getOptional()
	{
		return getBoolean("Optional");
	}

	public void setOptional(boolean value)
	{
		setValue("Optional", value);
	}
}
