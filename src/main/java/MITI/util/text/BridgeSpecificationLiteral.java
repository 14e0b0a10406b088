package MITI.util.text;

import java.util.Map;
import java.util.TreeMap;

/**
 * The specification of one bridge as its list file gives it under its key: named fields (Bridge_Id,
 * Bridge_Direction, Vendor_Name, Tool_Name ...) and its aliases. An alias takes each field it does
 * not give from the bridge it is an alias of. A missing field reads as empty text or false.
 */
public class BridgeSpecificationLiteral
{
	private final String key;
	private final Map<String, String> fields;
	private final BridgeSpecificationLiteral aliasOf;
	private final String descriptionLiteralId;
	private final Map<String, BridgeSpecificationLiteral> aliases = new TreeMap<String, BridgeSpecificationLiteral>();

	public BridgeSpecificationLiteral(String aKey, Map<String, String> someFields, BridgeSpecificationLiteral anAliasOf, String aDescriptionLiteralId)
	{
		key = aKey;
		fields = someFields;
		aliasOf = anAliasOf;
		descriptionLiteralId = aDescriptionLiteralId;
		if (anAliasOf != null)
			anAliasOf.aliases.put(getBridge_Id(), this);
	}

	private String get(String field)
	{
		String value = fields.get(field);
		if (value == null)
			return aliasOf == null ? "" : aliasOf.get(field);
		return value.trim();
	}

	/** The bridge id, which identifies the bridge to hosts. */
	public String getId()
	{
		return getBridge_Id();
	}

	public String getBridge_Id()
	{
		String bridgeId = fields.get("Bridge_Id");
		return bridgeId == null ? key : bridgeId.trim();
	}

	/** Import or Export. */
	public String getBridge_Direction()
	{
		return get("Bridge_Direction");
	}

	public boolean isBridge_IsWindowsOnly()
	{
		return Boolean.parseBoolean(get("Bridge_IsWindowsOnly"));
	}

	public boolean isBridge_IsRepositoryMultiModel()
	{
		return Boolean.parseBoolean(get("Bridge_IsRepositoryMultiModel"));
	}

	public boolean isBridge_IsDriverLiveDownloadEnabled()
	{
		return Boolean.parseBoolean(get("Bridge_IsDriverLiveDownloadEnabled"));
	}

	/** Empty for the bridges of this library, the vendor's name for external ones. */
	public String getVendor_Name()
	{
		return get("Vendor_Name");
	}

	public String getTool_Name()
	{
		return get("Tool_Name");
	}

	public String getTool_Versions()
	{
		return get("Tool_Versions");
	}

	public String getTool_Web()
	{
		return get("Tool_Web");
	}

	public String getMethodology_ToolCategory()
	{
		return get("Methodology_ToolCategory");
	}

	public String getMethodology_MetadataCoverage_Summary()
	{
		return get("Methodology_MetadataCoverage_Summary");
	}

	public String getMethodology_Summary()
	{
		return get("Methodology_Summary");
	}

	public String getToolInterface_Summary()
	{
		return get("ToolInterface_Summary");
	}

	/** The "Collection.key" of the text literal that describes the bridge. */
	public String getInternalCode_DescriptionLiteralId()
	{
		return descriptionLiteralId;
	}

	/** The aliases by their bridge id. */
	public Map<String, BridgeSpecificationLiteral> getBridgeAliases()
	{
		return aliases;
	}
}
