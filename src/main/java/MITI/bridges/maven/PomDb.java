/*
 * Walks a directory tree and gathers a reduced copy of every .pom file into a single pomDb.xml in
 * the top directory, then rebuilds artifacts from that file on demand. build starts from an empty
 * PomDb root, and processDir and processFile append one entry per pom holding only selected
 * elements: name, description, url, coordinates, parent, licenses, properties,
 * dependencyManagement and dependencies with their exclusions. load reads the file back, turns
 * each entry into an Artifact through Artifact.fromPom, and only then resolves dependency
 * references. clear deletes the file, so the next load adds nothing.
 */
package MITI.bridges.maven;

import MITI.MIRException;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.XmlUtil;
import MITI.util.file.FileUtil;

import java.io.File;

import org.w3c.dom.Element;

/**
 * Support maven pom files that define Maven Artifacts from a directory (folder) hierarchy.<br>
 * This aggregates the content of pom files defining these Maven Artifacts in a pomDb.xml file located in the above directory.<br>
 * Then this file can be reloaded later to regenerate the collection of Maven Artifacts.
 */
public class PomDb
{
    /**
     * build, clear and load all use this one path, so the database always sits directly inside
     * aDbHome.
     */
    private static final File getPomDb(File aDbHome)
	{
        return new File (aDbHome, "pomDb.xml");
	}
	public static void build(File aDbHome) throws MIRException
	{
		Element root = XmlUtil.parseString( "<PomDb/>");
		processDir(aDbHome, root);
		// Written as UTF-8, the same charset load reads it with.
		FileUtil.writeContent(getPomDb(aDbHome), XmlUtil.getString(root), FileUtil.UTF8);
	}

	public static void clear(File aDbHome) throws MIRException
	{
		// The boolean result of delete is ignored, so clearing a home with no database raises no
		// error.
		getPomDb(aDbHome).delete();
	}
	
	public static void load(File aDbHome, MavenArtifacts someArtifacts)
	{
		File xFile = getPomDb(aDbHome);
		// With no database file, someArtifacts is left unchanged.
		if (xFile.isFile())
		{
			Element root = XmlUtil.parseString(FileUtil.readContent(xFile, FileUtil.UTF8));
			if (root != null)
			{
				for (Element xEltPom : XmlUtil.getChildElements(root))
				{
					Artifact xArtifact = Artifact.fromPom(xEltPom);
					if (xArtifact != null)
					{
						someArtifacts.put(xArtifact);
					}
				}
				// Resolution runs only after every entry has been put, so a reference can point at
				// an artifact that appears later in the file.
				for (Artifact xArtifact : someArtifacts.list())
				{
					for (ArtifactRef xArtifactRef : xArtifact.getManagementDependencies())
					{
						someArtifacts.resolve(xArtifactRef, xArtifact);
					}
					for (ArtifactRef xArtifactRef : xArtifact.getDependencies())
					{
						someArtifacts.resolve(xArtifactRef, xArtifact);
					}
				}
			}
		}
	}
	
	/**
	 * Recurses depth first; only regular files whose name ends in ".pom" (case-sensitive) are
	 * read.
	 */
	private static void processDir(File aDir, Element aPomDb)
	{
		for (File xFile : FileUtil.list(aDir))
		{
			if (xFile.isDirectory())
			{
				processDir(xFile, aPomDb);
			}
			else if (xFile.isFile() && xFile.getName().endsWith(".pom"))
			{
				processFile(xFile, aPomDb);
			}
		}
	}
	private static void processFile(File aPomFile, Element aPomDb)
	{
		Element root = null;
		try
		{
			root = XmlUtil.parseString(FileUtil.readContent(aPomFile, FileUtil.UTF8));
		}
		catch (IllegalArgumentException e)
		{
			// A pom that is not XML is left out: nothing below is copied from a null root.
			BLIB.DBG_DEBUG.log(e, "Cannot read " + aPomFile + ": " + e.getMessage());
		}
		// Each pom becomes one child of aPomDb, named like the pom's root element, with no
		// attributes and only the values copied below.
		Element xPom = copyNode(root, aPomDb);
		copyValue(XmlUtil.getFirstElement(root, "name"), xPom);
		copyValue(XmlUtil.getFirstElement(root, "description"), xPom);
		copyValue(XmlUtil.getFirstElement(root, "url"), xPom);
		copyArtifactId(root, xPom);
		Element xParent = XmlUtil.getFirstElement(root, "parent");
		// copyNode returns null when there is no parent, and copyArtifactId then does nothing
		// because xParent is null.
		copyArtifactId(xParent, copyNode(xParent, xPom));
		Element xLicenses = XmlUtil.getFirstElement(root, "licenses");
		Element xLicensesCopy = copyNode(xLicenses, xPom);
		for (Element xLicense : XmlUtil.getChildElements(xLicenses, "license"))
		{
			Element xLicenseCopy = copyNode(xLicense, xLicensesCopy);
			copyValue(XmlUtil.getFirstElement(xLicense, "name"), xLicenseCopy);
			copyValue(XmlUtil.getFirstElement(xLicense, "url"), xLicenseCopy);
		}
		Element xProperties = XmlUtil.getFirstElement(root, "properties");
		Element xPropertiesCopy = copyNode(xProperties, xPom);
		// Each property keeps its element name and text value only.
		for (Element xProperty : XmlUtil.getChildElements(xProperties))
		{
			copyValue(xProperty, xPropertiesCopy);
		}
		Element xDepMgts = XmlUtil.getFirstElement(root, "dependencyManagement");
		// The dependencyManagement copy holds its own dependencies list; when the section is
		// absent, copyDependencies receives null and returns at once.
		copyDependencies(xDepMgts, copyNode(xDepMgts, xPom));
		
		// Copies the top-level dependencies of the pom.
		copyDependencies(root, xPom);
	}
	/**
	 * Creates an empty element with the same name in the target's document and appends it last;
	 * attributes and children are not copied. A null original gives null, which lets callers chain
	 * copies without their own checks.
	 */
	private static Element copyNode(Element anOriginal, Element aTarget)
	{
		Element result = null;
		if (anOriginal != null)
		{
			result = aTarget.getOwnerDocument().createElement(anOriginal.getNodeName());
			aTarget.appendChild(result);
		}
		return result;
	}
	/**
	 * Same as copyNode, but also carries over the element's text value.
	 */
	private static Element copyValue(Element anOriginal, Element aTarget)
	{
		Element result = null;
		if (anOriginal != null)
		{
			result = copyNode(anOriginal, aTarget);
			XmlUtil.setElementValue(result, XmlUtil.getElementValue(anOriginal));
		}
		return result;
	}
	private static void copyArtifactId(Element anOriginal, Element aTarget)
	{
		if (anOriginal != null)
		{
			copyValue(XmlUtil.getFirstElement(anOriginal, "groupId"), aTarget);
			copyValue(XmlUtil.getFirstElement(anOriginal, "artifactId"), aTarget);
			copyValue(XmlUtil.getFirstElement(anOriginal, "version"), aTarget);
			copyValue(XmlUtil.getFirstElement(anOriginal, "packaging"), aTarget);
		}
	}
	
	private static void copyDependencies(Element anOriginal, Element aTarget)
	{
		if (anOriginal != null)
		{
			Element xDependencies = XmlUtil.getFirstElement(anOriginal, "dependencies");
			Element xDependenciesCopy = copyNode(xDependencies, aTarget);
			for (Element xDependency : XmlUtil.getChildElements(xDependencies, "dependency"))
			{
				copyDependency(xDependency, copyNode(xDependency, xDependenciesCopy));
			}
		}
	}
	
	/**
	 * A dependency keeps its coordinates, type, scope and optional flag; each exclusion is reduced
	 * to its coordinates.
	 */
	private static void copyDependency(Element anOriginal, Element aTarget)
	{
		if (anOriginal != null)
		{
			copyArtifactId(anOriginal, aTarget);
			copyValue(XmlUtil.getFirstElement(anOriginal, "type"), aTarget);
			copyValue(XmlUtil.getFirstElement(anOriginal, "scope"), aTarget);
			copyValue(XmlUtil.getFirstElement(anOriginal, "optional"), aTarget);
			Element xExclusions = XmlUtil.getFirstElement(anOriginal, "exclusions");
			Element xExclusionsCopy = copyNode(xExclusions, aTarget);
			for (Element xExclusion : XmlUtil.getChildElements(xExclusions, "exclusion"))
			{
				copyArtifactId(xExclusion, copyNode(xExclusion, xExclusionsCopy));
			}
		}
	}
}
