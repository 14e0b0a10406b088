/*
 * Builds tables of import and export bridges, keyed by bridge or alias id, for one Model Bridge
 * installation. load checks the home directory, prefers conf/ModelBridgeList.xml, and otherwise
 * falls back to a development path and flags development mode; instances are cached per
 * configuration file. The constructor fills both tables from the Import and Export sections of
 * that XML, checking each entry against the specifications known to MBLST. When no file exists, or
 * in development mode, it also adds bridges straight from MBLST. loadBridgeLibrary and getBridges
 * only read these tables, and buildSpecification is a static helper that merges a specification
 * literal with a localized description and driver version.
 */
package MITI.bridges.mimb;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.messages.MIR.MIRSDK;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.util.VersionInfo;
import MITI.util.XmlUtil;
import MITI.util.file.FileCache;
import MITI.util.log.MIRLogger;
import MITI.util.os.MachineInfo;
import MITI.util.text.BridgeSpecificationLiteral;
import MITI.util.text.TextLiteralCollection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class MIRModelBridges
{
	/**
	 * Path under the home directory used when conf/ModelBridgeList.xml is absent; choosing it also
	 * turns on development mode.
	 */
	private static final String DEV_XML = "_Custom/MITI/conf/ModelBridgeList.xml";
	/**
	 * Shared by every load call, so the same configuration file yields the same instance and the
	 * same maps.
	 */
	private static FileCache<MIRModelBridges> cache = new FileCache<MIRModelBridges>();

	public static MIRModelBridges load(File aMimbHome) throws MIRException
	{
		// A null, missing or non-directory home is rejected before any file is looked up.
		if (aMimbHome == null || !aMimbHome.exists() || !aMimbHome.isDirectory())
		{
			throw new MIRException (MBCM.ERR_WRONG_MIMB_HOME_DIR.getMessage());
		}
		boolean isDev = false;
		File ximbXml = new File (aMimbHome, "conf/ModelBridgeList.xml");
		// The development path is chosen even if it does not exist; the constructor then sees no
		// file and builds only from the MBLST list.
		if (!ximbXml.isFile())
		{
			isDev = true;
			ximbXml = new File (aMimbHome, DEV_XML);
		}
		MIRModelBridges ximb = cache.get(ximbXml);
		if (ximb == null)
		{
			ximb = new MIRModelBridges (ximbXml, isDev);
			cache.add(ximbXml, ximb);
		}
		return ximb;
	}

	/**
	 * TreeMaps, so getBridges returns libraries ordered by id.
	 */
	private TreeMap<String, BridgeLibrary> importBridges = new TreeMap<String, BridgeLibrary>();
	private TreeMap<String, BridgeLibrary> exportBridges = new TreeMap<String, BridgeLibrary>();


	private MIRModelBridges(File anImbXml, boolean isDev) throws MIRException
	{
		// A missing file is not an error here: parsing is skipped and the MBLST list is used
		// instead.
		boolean xParseOK = anImbXml.isFile();
		if (xParseOK)
		{
			try
			{
				Document xInput = MIRBridgeLib.parseXmlFile(anImbXml, MIRLogger.getLogger());
				if (xInput != null)
				{
					Element xBridgeList = xInput.getDocumentElement();

					// The &= form always evaluates its right side, so the Export section is loaded
					// even when the Import section had bad entries.
					boolean xLoadOK = loadBridges(xBridgeList, false);
					xLoadOK &= loadBridges(xBridgeList, true);

					// Bad entries are only logged; the valid ones stay in the tables.
					if (!xLoadOK)
					{
						MBCM.MODEL_BRIDGE_CONFIGURATION_FILE_INVALID.log();
					}
				}
			}
			catch (IOException e)
			{
				throw new MIRException(MBCM.ERR_CANNOT_READ_CONFIG_FILE.getMessage(anImbXml.getAbsolutePath(), e.getMessage()), e);
			}
			catch (ParserConfigurationException e)
			{
				throw new MIRException(MIRSDK.XML_PARSER_INIT.getMessage(e.getMessage()), e);
			}
			catch (SAXException e)
			{
				throw new MIRException(MBCM.ERR_CANNOT_PARSE_CONFIG_FILE.getMessage(anImbXml.getAbsolutePath(), e.getMessage()), e);
			}
		}

		// If there is no imbXml file, or if we are in dev mode, then add what we have in the build list
		if (!xParseOK || isDev)
		{
			// Example: with no file, every specification is added. In development mode with a
			// file, only specifications with an empty vendor name are added, and through put they
			// replace any entry the file made under the same id.
			for (BridgeSpecificationLiteral xBridgeSpecificationLiteral : MBLST.listAllSpecifications())
			{
				if (xParseOK && !xBridgeSpecificationLiteral.getVendor_Name().isEmpty())
				{
					// If we are in dev mode and the spec is external, then we don't add it.
					continue;
				}
				addBridge(xBridgeSpecificationLiteral);
			}
		}
	}

	/**
	 * Each entry made here uses the bridge id as its title and is always enabled; a direction of
	 * "Import" fills the import table and any other value fills the export table. Aliases are
	 * added recursively, each under its own id and with its own Windows check.
	 */
	private void addBridge(BridgeSpecificationLiteral xBridgeSpecificationLiteral)
	{
		if (!MachineInfo.isWindows() && xBridgeSpecificationLiteral.isBridge_IsWindowsOnly())
		{
			// We skip this bridge
			return;
		}
		BridgeLibrary xBridgeLibrary = new BridgeLibrary(xBridgeSpecificationLiteral.getBridge_Id(),
				xBridgeSpecificationLiteral.getBridge_Id(), true, xBridgeSpecificationLiteral.isBridge_IsWindowsOnly());
		if (xBridgeSpecificationLiteral.getBridge_Direction().equals("Import"))
		{
			this.importBridges.put(xBridgeLibrary.getBridgeId(), xBridgeLibrary);
		}
		else
		{
			this.exportBridges.put(xBridgeLibrary.getBridgeId(), xBridgeLibrary);
		}

		for (BridgeSpecificationLiteral xSubBridgeSpecificationLiteral : xBridgeSpecificationLiteral.getBridgeAliases().values())
		{
			addBridge(xSubBridgeSpecificationLiteral);
		}
	}

	/**
	 * Returns false when any Bridge has an empty id, an unknown specification or an unknown alias,
	 * but keeps processing the remaining entries. A Bridge with no DisplayName child adds nothing,
	 * and skipping a Windows-only bridge does not count as a failure.
	 */
	private boolean loadBridges(Element anElement, boolean isExport)
	{
		boolean xOK = true;
		Element xImport = XmlUtil.getFirstElement(anElement, isExport ? "Export" : "Import");
		if (xImport != null)
		{
			ArrayList<Element> xBridges = XmlUtil.getChildElements(xImport, "Bridge");
			if (xBridges != null)
			{
				for (Element xB : xBridges)
				{
					String bridgeId = xB.getAttribute("id");
					if (bridgeId.isEmpty())
					{
						xOK = false;
						BLIB.DBG_DEBUG.log("BridgeId is empty");
						continue;
					}
					// We make sure that we have the bridge in our list
					BridgeSpecificationLiteral xBridgeSpecificationLiteral = MBLST.getBridgeSpecification(bridgeId, isExport);
					if (xBridgeSpecificationLiteral == null)
					{
						xOK = false;
						BLIB.DBG_DEBUG.log("Bridge specification is missing for " + bridgeId);
						continue;
					}
					// Any value other than "false", case ignored, counts as enabled, including an
					// absent attribute, which DOM returns as an empty string.
					boolean xIsEnabled = !xB.getAttribute("enabled").equalsIgnoreCase("false");
					boolean isWinOnly = xBridgeSpecificationLiteral.isBridge_IsWindowsOnly();
					if (isWinOnly && !MachineInfo.isWindows())
					{
						// We forget this bridge because it is for windows only
						continue;
					}

					ArrayList<Element> xDisplayAliasList = XmlUtil.getChildElements(xB, "DisplayName");
					if (xDisplayAliasList != null)
					{
						for (Element xDA : xDisplayAliasList)
						{
							String aliasId = xDA.getAttribute("id");
							// A DisplayName without an id names the bridge itself.
							if (aliasId.isEmpty())
							{
								aliasId = bridgeId;
							}
							else
							{
								// We control that we have it
								BridgeSpecificationLiteral xMissingBridgeSpecificationLiteral = xBridgeSpecificationLiteral.getBridgeAliases().get(aliasId);
								if (xMissingBridgeSpecificationLiteral == null)
								{
									xOK = false;
									BLIB.DBG_DEBUG.log("Bridge alias is missing for " + bridgeId + " , " + aliasId);
									continue;
								}
							}
							boolean xIsAliasEnabled = !xDA.getAttribute("enabled").equalsIgnoreCase("false");
							String xTitle = XmlUtil.getElementValue(xDA);
							// Enabled only when both the bridge and this display name are; for
							// example enabled="true" on the Bridge and enabled="FALSE" on the
							// DisplayName gives a disabled entry. The title is the DisplayName
							// text.
							BridgeLibrary xBridgeLibrary = new BridgeLibrary(aliasId, xTitle, xIsEnabled && xIsAliasEnabled, isWinOnly);
							if (isExport)
							{
								this.exportBridges.put(aliasId, xBridgeLibrary);
							}
							else
							{
								this.importBridges.put(aliasId, xBridgeLibrary);
							}
						}
					}
				}
			}
		}
		return xOK;
	}

	/**
	 * Returns null for an id that is not in the chosen table.
	 */
	public BridgeLibrary loadBridgeLibrary(String aBridgeId, boolean isExport)
	{
		BridgeLibrary xResult = null;
		if (isExport)
		{
			xResult = this.exportBridges.get(aBridgeId);
		}
		else
		{
			xResult = this.importBridges.get(aBridgeId);
		}
		return xResult;
	}

	public Collection<BridgeLibrary> getBridges(boolean isExport)
	{
		if (isExport)
		{
			// TreeMap.values is a live view of the map, not a copy.
			return this.exportBridges.values();
		}
		else
		{
			return this.importBridges.values();
		}
	}

	public static BridgeSpecificationLiteral getBridgeSpecificationLiteral(String aBridgeLibraryName, boolean isExport)
	{
		return MBLST.getBridgeSpecification(aBridgeLibraryName, isExport);
	}

	public static BridgeSpecification buildSpecification(String aBridgeLibraryName, boolean isExport,
			BridgeSpecificationLiteral aBridgeSpecificationLiteral, String aLocale_Id,
			Class<? extends BridgeInterface> aBridgeInterfaceClass)  throws MIRException
	{
		// The MBLST specification wins; the passed literal is used only when MBLST has none for
		// this name.
		BridgeSpecificationLiteral xMimbSpecification = MIRModelBridges.getBridgeSpecificationLiteral(aBridgeLibraryName, isExport);
		if (xMimbSpecification == null)
		{
			xMimbSpecification = aBridgeSpecificationLiteral;
		}

		String xDescription_InternalFilePath = xMimbSpecification.getInternalCode_DescriptionLiteralId();
		TextLiteralCollection.TextLiteral xTextLiteral = TextLiteralCollection.getLiteral(aLocale_Id, xDescription_InternalFilePath);
		String description="";
		if (xTextLiteral!=null) {
			description=xTextLiteral.getText();
		}else {
			// When no text exists for the locale, the description is "*** " followed by the
			// literal id.
			description="*** " + xDescription_InternalFilePath;
		}



		// get jvor version
		VersionInfo xInfo = VersionInfo.loadMitiJar(aBridgeInterfaceClass);
		// Stays empty when no version information is found; otherwise it reads as "version -
		// date".
		String xJVORInfo = "";
		if (xInfo != null)
		{
			xJVORInfo = xInfo.getVersionString() + " - " + xInfo.getDate();
		}
		BridgeSpecification xImportSpecification = new BridgeSpecification(
				xMimbSpecification.getTool_Web(),  //WebSiteHRL
				xMimbSpecification.getVendor_Name(),
				xMimbSpecification.getTool_Name(),
				xMimbSpecification.getTool_Versions(),
				xMimbSpecification.getMethodology_ToolCategory(),
				xMimbSpecification.getMethodology_MetadataCoverage_Summary(),
				xMimbSpecification.getToolInterface_Summary(),
				xMimbSpecification.getMethodology_Summary(),
				xMimbSpecification.getId(),
				xJVORInfo, // Driver Info
					description,    // Description from the text literal
				xMimbSpecification.isBridge_IsRepositoryMultiModel(),
				xMimbSpecification.isBridge_IsDriverLiveDownloadEnabled()
				);
		return xImportSpecification;
	}
}
