package MITI.expression.analyzer;

import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;

/**
 * What the engine asks a parser to resolve or create: a name node, or a destination column by
 * name and position, with its quoting, star flag and data type text.
 */
public class LookupOptions
{
	private final MIRElementNode node;
	private final String name;
	private final boolean quoted;
	private final int position;
	private final boolean positionBased;
	private final boolean star;
	private final String dataType;

	/**
	 * The options of a name node: its last name part, and its position when the node names a
	 * parameter by position (:1, ?), else 0.
	 */
	public LookupOptions(MIRElementNode node, boolean star)
	{
		this.node = node;
		MIRElementNamePart last = node.getElementNamePartCount() > 0 ? node.getElementNamePartByPosition().get(node.getElementNamePartCount() - 1) : null;
		this.name = last != null ? last.getName() : node.getName();
		this.quoted = last != null && last.getQuoted();
		this.positionBased = node.getValue("PositionBased").equals("true");
		String index = node.getValue("Index");
		this.position = index.isEmpty() ? 0 : Integer.parseInt(index);
		this.star = star;
		this.dataType = node.getDataType();
	}

	/**
	 * The options of a destination column: its name, quoting and 1-based position.
	 */
	public LookupOptions(MIRElementNode node, String name, boolean quoted, int position, boolean positionBased, boolean star, String dataType)
	{
		this.node = node;
		this.name = name == null ? "" : name;
		this.quoted = quoted;
		this.position = position;
		this.positionBased = positionBased;
		this.star = star;
		this.dataType = dataType == null ? "" : dataType;
	}

	public MIRElementNode getNode()
	{
		return node;
	}

	public String getName()
	{
		return name == null ? "" : name;
	}

	public boolean isQuoted()
	{
		return quoted;
	}

	public int getPosition()
	{
		return position;
	}

	public boolean isPositionBased()
	{
		return positionBased;
	}

	public boolean hasStar()
	{
		return star;
	}

	/** The data type text (see MIRExpressionDataType), "" when unknown. */
	public String getDataType()
	{
		return dataType;
	}
}
