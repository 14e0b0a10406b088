package MITI.messages.MIRBridgeConstants;

import MITI.util.text.BridgeSpecificationLiteral;
import MITI.util.text.TextLiteralCollection;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The bridge specifications found on the class path: every resource named
 * META-INF/MITI/BridgeSpecifications.properties, so each bridge jar brings its own. Each key is
 * "Id.Field"; a specification with an Alias_Of field is an alias of the one it names. The
 * Description field becomes the literal "MBLST.Id.Description" of this collection.
 */
public final class MBLST extends TextLiteralCollection
{
	public static final String RESOURCE = "META-INF/MITI/BridgeSpecifications.properties";

	private static final MBLST COLLECTION = new MBLST();
	private static List<BridgeSpecificationLiteral> specifications;

	private MBLST()
	{
		super("MBLST");
	}

	/** The specifications that are not aliases, in class-path order then by id. */
	public static synchronized Collection<BridgeSpecificationLiteral> listAllSpecifications()
	{
		if (specifications == null)
			specifications = load();
		return specifications;
	}

	/** The specification or alias with this bridge id and direction, or null. */
	public static BridgeSpecificationLiteral getBridgeSpecification(String aBridgeId, boolean isExport)
	{
		for (BridgeSpecificationLiteral specification : listAllSpecifications())
		{
			if (isExport == "Import".equals(specification.getBridge_Direction()))
				continue;
			if (specification.getBridge_Id().equals(aBridgeId))
				return specification;
			BridgeSpecificationLiteral alias = specification.getBridgeAliases().get(aBridgeId);
			if (alias != null)
				return alias;
		}
		return null;
	}

	private static List<BridgeSpecificationLiteral> load()
	{
		Map<String, Map<String, String>> blocks = new LinkedHashMap<String, Map<String, String>>();
		try
		{
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Enumeration<URL> urls = (loader == null ? MBLST.class.getClassLoader() : loader).getResources(RESOURCE);
			while (urls.hasMoreElements())
			{
				Properties properties = new Properties();
				try (InputStream in = urls.nextElement().openStream())
				{
					properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				}
				Map<String, Map<String, String>> fileBlocks = new TreeMap<String, Map<String, String>>();
				for (String key : properties.stringPropertyNames())
				{
					int dot = key.indexOf('.');
					if (dot > 0)
						fileBlocks.computeIfAbsent(key.substring(0, dot), k -> new TreeMap<String, String>()).put(key.substring(dot + 1), properties.getProperty(key));
				}
				// the first jar on the class path that names an id wins
				for (Map.Entry<String, Map<String, String>> block : fileBlocks.entrySet())
					blocks.putIfAbsent(block.getKey(), block.getValue());
			}
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Cannot read " + RESOURCE + ": " + e.getMessage(), e);
		}
		Map<String, BridgeSpecificationLiteral> built = new LinkedHashMap<String, BridgeSpecificationLiteral>();
		for (String id : blocks.keySet())
			build(id, blocks, built);
		List<BridgeSpecificationLiteral> result = new ArrayList<BridgeSpecificationLiteral>();
		for (String id : blocks.keySet())
			if (!blocks.get(id).containsKey("Alias_Of"))
				result.add(built.get(id));
		return Collections.unmodifiableList(result);
	}

	private static BridgeSpecificationLiteral build(String id, Map<String, Map<String, String>> blocks, Map<String, BridgeSpecificationLiteral> built)
	{
		if (built.containsKey(id))
			return built.get(id);
		Map<String, String> fields = blocks.get(id);
		String aliasOfId = fields.get("Alias_Of");
		BridgeSpecificationLiteral aliasOf = null;
		// an alias of a missing specification, or in a loop of aliases, is left out
		built.put(id, null);
		if (aliasOfId != null && blocks.containsKey(aliasOfId.trim()))
			aliasOf = build(aliasOfId.trim(), blocks, built);
		String descriptionId = aliasOf == null ? "MBLST." + id + ".Description" : aliasOf.getInternalCode_DescriptionLiteralId();
		String description = fields.get("Description");
		if (description != null)
		{
			COLLECTION.new TextLiteral(id + ".Description", description.trim());
			descriptionId = "MBLST." + id + ".Description";
		}
		if (aliasOfId != null && aliasOf == null)
			return null;
		BridgeSpecificationLiteral specification = new BridgeSpecificationLiteral(id, fields, aliasOf, descriptionId);
		built.put(id, specification);
		return specification;
	}
}
