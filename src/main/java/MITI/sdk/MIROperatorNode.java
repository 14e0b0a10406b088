package MITI.sdk;

/**
 * An operator (its name is the operator's text) whose children are its operands.
 */
public class MIROperatorNode extends MIRExpressionNode
{
	public MIROperatorNode()
	{
	}
}
