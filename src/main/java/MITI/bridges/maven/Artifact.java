/*
 * Turns a pom element into an Artifact. Group and version fall back to the parent reference when
 * the pom leaves them out, and a pom missing a coordinate gives null. Properties, managed
 * dependencies and direct dependencies are then read into collections the instance owns. The
 * getters return those live collections rather than copies.
 */
package MITI.bridges.maven;

import MITI.util.XmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * A Maven artifact as its pom describes it: coordinates (group and version may come from the
 * parent), parent, properties, managed dependencies and dependencies.
 */
public class Artifact
{
	private final ArtifactId id;
	private final ArtifactRef parent;
	private final Map<String, String> properties = new HashMap<String, String>();
	private final List<ArtifactRef> managementDependencies = new ArrayList<ArtifactRef>();
	private final List<ArtifactRef> dependencies = new ArrayList<ArtifactRef>();

	private Artifact(ArtifactId anId, ArtifactRef aParent)
	{
		id = anId;
		parent = aParent;
	}

	/**
	 * Reads a pom element (a pom file's root or its copy in pomDb.xml); null when it names no
	 * artifact.
	 */
	public static Artifact fromPom(Element aPom)
	{
		Element xParent = XmlUtil.getFirstElement(aPom, "parent");
		ArtifactRef xParentRef = xParent == null ? null : new ArtifactRef(xParent);
		String xGroupId = ArtifactRef.value(aPom, "groupId");
		String xVersion = ArtifactRef.value(aPom, "version");
		if (xParentRef != null)
		{
			// With only artifactId b and parent g:p:1, the coordinates become g:b:1.
			xGroupId = xGroupId == null ? xParentRef.getGroupId() : xGroupId;
			xVersion = xVersion == null ? xParentRef.getVersion() : xVersion;
		}
		String xArtifactId = ArtifactRef.value(aPom, "artifactId");
		// For example, a pom with no version and no parent yields null.
		if (xGroupId == null || xArtifactId == null || xVersion == null)
		{
			return null;
		}
		String xPackaging = ArtifactRef.value(aPom, "packaging");
		// Without packaging the type is jar; an unlisted packaging such as bundle also becomes JAR
		// through Type.of.
		Artifact result = new Artifact(new ArtifactId(xGroupId, xArtifactId, xVersion, ArtifactId.Type.of(xPackaging == null ? "jar" : xPackaging)), xParentRef);
		for (Element xProperty : XmlUtil.getChildElements(XmlUtil.getFirstElement(aPom, "properties")))
		{
			// Values are trimmed and keyed by tag name; a repeated tag keeps its last value.
			result.properties.put(xProperty.getTagName(), XmlUtil.getElementValue(xProperty).trim());
		}
		// Managed dependencies sit in dependencyManagement/dependencies, one level deeper than the
		// direct ones read next.
		readDependencies(XmlUtil.getFirstElement(aPom, "dependencyManagement"), result.managementDependencies);
		readDependencies(aPom, result.dependencies);
		return result;
	}

	private static void readDependencies(Element anOwner, List<ArtifactRef> someRefs)
	{
		// Only dependency children of the owner's first dependencies element are read.
		for (Element xDependency : XmlUtil.getChildElements(XmlUtil.getFirstElement(anOwner, "dependencies"), "dependency"))
		{
			someRefs.add(new ArtifactRef(xDependency));
		}
	}

	public ArtifactId getId()
	{
		return id;
	}

	public ArtifactRef getParent()
	{
		return parent;
	}

	public Map<String, String> getProperties()
	{
		return properties;
	}

	public List<ArtifactRef> getManagementDependencies()
	{
		return managementDependencies;
	}

	public List<ArtifactRef> getDependencies()
	{
		return dependencies;
	}

	@Override
	public String toString()
	{
		// Gives group:artifact:version:extension, as in g:b:1:jar.
		return id.toString();
	}
}
