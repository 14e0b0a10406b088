/*
 * Ties a SQL view to one source classifier through the role SQLViewSourceClassifier, and exposes
 * read-only alias name and table sequence values.
 */
package MITI.sdk;

/**
 * An association of a SQL view with a source classifier.
 */
public class MIRSQLViewAssociation extends MIRNamespaceElement
{
	public MIRSQLViewAssociation()
	{
	}

	public MIRSQLViewAssociation(MIRSQLViewAssociation other)
	{
		super(other);
	}

	public String getAliasName()
	{
		return getValue("AliasName");
	}

	public short getSQLTableSequence()
	{
		// The long is narrowed to a short, with 0 as the fallback argument.
		return (short) getLong("SQLTableSequence", 0);
	}

	public MIRClassifier getSourceClassifier()
	{
		return getLink("SQLViewSourceClassifier");
	}

	public boolean addSourceClassifier(MIRClassifier value)
	{
		return addLink("SQLViewSourceClassifier", value);
	}
}
