package MITI.sdk;

/**
 * The root node of one parsed SQL statement: its statement type and its text.
 */
public class MIRStatementNode extends MIRExpressionNode
{
	public MIRStatementNode()
	{
	}

	public short getStatementType()
	{
		return (short) getLong("StatementType", 0);
	}

	public void setStatementType(short statementType)
	{
		setValue("StatementType", statementType);
	}

	/** The SQL text of the statement. */
	public String getText()
	{
		return getValue("Text");
	}

	public void setText(String text)
	{
		setValue("Text", text);
	}
}
