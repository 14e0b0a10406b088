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

	public SortedSet<MIRDerivedType> getDerivedTypes()
	{
		return getLinks("DerivedType");
	}
}
