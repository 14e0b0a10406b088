package MITI.expression.analyzer.decoration;

import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;

import java.util.List;

/**
 * Reads the decoration the engine puts on name nodes: their parts and resolved elements.
 */
public final class MIRDecorUtil
{
	private MIRDecorUtil()
	{
	}

	public static MIRElementNamePart getLastPart(MIRElementNode node)
	{
		List<MIRElementNamePart> parts = node.getElementNamePartByPosition();
		return parts.isEmpty() ? null : parts.get(parts.size() - 1);
	}

	/** The first part past the qualifiers: the column of a column name, else null. */
	public static MIRElementNamePart getFirstNotQualifiedPart(MIRElementNode node)
	{
		for (MIRElementNamePart part : node.getElementNamePartByPosition()) {
			if (part.getSourceElementType() == 77) {
				return part;
			}
		}
		return null;
	}

	/** The part naming the table (or package) that qualifies a column or call, else null. */
	public static MIRElementNamePart getClassifierPart(MIRElementNode node)
	{
		MIRElementNamePart found = null;
		for (MIRElementNamePart part : node.getElementNamePartByPosition()) {
			if (part.getSourceElementType() == 75) {
				found = part;
			}
		}
		return found;
	}

	/** The part naming the column (or member), else null. */
	public static MIRElementNamePart getFeaturePart(MIRElementNode node)
	{
		MIRElementNamePart last = getLastPart(node);
		return last != null && last.getSourceElementType() == 77 ? last : null;
	}

	/** The first element the node was resolved to that is of the element type, else null. */
	public static MIRElement getReference(MIRElementNode node, short elementType)
	{
		for (MIRElement element : node.getReferencedElements()) {
			if (element.isInstanceOf(elementType)) {
				return element;
			}
		}
		return null;
	}
}
