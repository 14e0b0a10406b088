/*
 * Database schema package; the copy constructor passes the source to MIRDataPackage.
 */
package MITI.sdk;

/**
 * A database schema.
 */
public class MIRDatabaseSchema extends MIRDataPackage
{
	public MIRDatabaseSchema()
	{
	}

	public MIRDatabaseSchema(MIRDatabaseSchema other)
	{
		super(other);
	}
}
