package MITI.sdk;

/**
 * A literal value (its name is the value's text, a string without its quotes).
 */
public class MIRConstantNode extends MIRExpressionNode
{
	public MIRConstantNode()
	{
	}
}
