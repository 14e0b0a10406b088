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

	/** generated members */
	public String getAliasName()
	{
		return getValue("AliasName");
	}

	public void setAliasName(String value)
	{
		setValue("AliasName", value);
	}

	public int getSQLTableSequence()
	{
		return (int) getLong("SQLTableSequence", 0);
	}

	public void setSQLTableSequence(int value)
	{
		setValue("SQLTableSequence", value);
	}

	public MIRClassifier getSourceClassifier()
	{
		return getLink("SQLViewSourceClassifier");
	}

	public boolean addSourceClassifier(MIRClassifier value)
	{
		return addLink("SQLViewSourceClassifier", value);
	}

	public boolean removeSourceClassifier()
	{
		return removeLink("SQLViewSourceClassifier");
	}
}
