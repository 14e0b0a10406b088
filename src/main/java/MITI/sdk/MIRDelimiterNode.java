package MITI.sdk;

/**
 * A group of nodes, such as the clause of a statement.
 */
public class MIRDelimiterNode extends MIRExpressionNode
{
	public MIRDelimiterNode()
	{
	}
}
