package MITI.sdk;

/**
 * An association of a SQL view with a source classifier.
 */
public class MIRSQLViewAssociation extends MIRElement
{
	public MIRSQLViewAssociation()
	{
	}

	public MIRSQLViewAssociation(MIRSQLViewAssociation other)
	{
		super(other);
	}
}
