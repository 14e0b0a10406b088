package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a parsed SQL expression tree. Each node owns its child nodes, in order.
 */
public abstract class MIRExpressionNode extends MIRObject
{
	protected MIRExpressionNode()
	{
	}

	public void addExpressionNode(MIRExpressionNode node)
	{
		node.setPosition((short) getExpressionNodeCount());
		addLink("ExpressionNode", node);
	}

	/** The child nodes in the order they were added. */
	public List<MIRExpressionNode> getExpressionNodeByPosition()
	{
		return new ArrayList<MIRExpressionNode>(this.<MIRExpressionNode>getLinks("ExpressionNode"));
	}

	public int getExpressionNodeCount()
	{
		return getLinkCount("ExpressionNode");
	}

	/** The position among the parent's children, from 0. */
	public short getPosition()
	{
		return (short) getLong("Position", 0);
	}

	public void setPosition(short position)
	{
		setValue("Position", position);
	}

	/** The statement this node belongs to, or null. */
	public MIRStatementNode getStatementNode()
	{
		MIRObject node = this;
		while (node instanceof MIRExpressionNode) {
			if (node instanceof MIRStatementNode) {
				return (MIRStatementNode) node;
			}
			node = node.getParent();
		}
		return null;
	}

	/** The operator node this node is the right operand of, or null. */
	public MIROperatorNode getRightOfOperatorNode()
	{
		MIRObject parent = getParent();
		if (parent instanceof MIROperatorNode && getPosition() == 1) {
			return (MIROperatorNode) parent;
		}
		return null;
	}
}
