/*
 * Adds nothing to its data package base beyond a copy constructor.
 */
package MITI.sdk;

/**
 * An OLAP schema.
 */
public class MIROlapSchema extends MIRDataPackage
{
	public MIROlapSchema()
	{
	}

	public MIROlapSchema(MIROlapSchema other)
	{
		super(other);
	}
}
