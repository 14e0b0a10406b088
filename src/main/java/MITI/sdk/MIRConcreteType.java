package MITI.sdk;
import java.util.SortedSet;

/**
 * A type with data type, length and scale.
 */
public abstract class MIRConcreteType extends MIRType
{
	protected MIRConcreteType()
	{
	}

	protected MIRConcreteType(MIRConcreteType other)
	{
		super(other);
	}




	/** generated members */
	public SortedSet<MIRDerivedType> getDerivedTypes()
	{
		return getLinks("DerivedType");
	}

	public MIRDerivedType getDerivedType(String name)
	{
		return getLink("DerivedType", name);
	}

	public int getDerivedTypeCount()
	{
		return getLinkCount("DerivedType");
	}

	public boolean addDerivedType(MIRDerivedType value)
	{
		return addLink("DerivedType", value);
	}

	public boolean removeDerivedType(MIRDerivedType value)
	{
		return removeLink("DerivedType", value);
	}
}
