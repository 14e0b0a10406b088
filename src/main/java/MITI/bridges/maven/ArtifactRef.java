package MITI.bridges.maven;

import MITI.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A reference from a pom to another artifact (parent, dependency or managed dependency), as
 * written, with the artifact it resolves to once MavenArtifacts has resolved it.
 */
public class ArtifactRef
{
	private final String groupId;
	private final String artifactId;
	private final String version;
	private final String type;
	private final String scope;
	private final boolean optional;
	private final List<String> exclusions = new ArrayList<String>();

	private ArtifactId id;
	private Artifact artifact;

	ArtifactRef(Element anElement)
	{
		groupId = value(anElement, "groupId");
		artifactId = value(anElement, "artifactId");
		version = value(anElement, "version");
		type = value(anElement, "type");
		scope = value(anElement, "scope");
		optional = "true".equalsIgnoreCase(value(anElement, "optional"));
		for (Element xExclusion : XmlUtil.getChildElements(XmlUtil.getFirstElement(anElement, "exclusions"), "exclusion"))
		{
			exclusions.add(value(xExclusion, "groupId") + ":" + value(xExclusion, "artifactId"));
		}
	}

	static String value(Element anElement, String aName)
	{
		String result = XmlUtil.getElementValue(XmlUtil.getFirstElement(anElement, aName));
		return result == null ? null : result.trim();
	}

	public String getGroupId()
	{
		return groupId;
	}

	public String getArtifactId()
	{
		return artifactId;
	}

	public String getVersion()
	{
		return version;
	}

	public String getType()
	{
		return type;
	}

	public String getScope()
	{
		return scope;
	}

	public boolean isOptional()
	{
		return optional;
	}

	/**
	 * Whether this reference's exclusions leave out the given artifact; '*' matches any group or
	 * artifact.
	 */
	public boolean excludes(String aGroupId, String anArtifactId)
	{
		for (String xExclusion : exclusions)
		{
			String[] xParts = xExclusion.split(":", 2);
			if ((xParts[0].equals("*") || xParts[0].equals(aGroupId)) && (xParts[1].equals("*") || xParts[1].equals(anArtifactId)))
			{
				return true;
			}
		}
		return false;
	}

	/** The coordinates after resolution, null before. */
	public ArtifactId getId()
	{
		return id;
	}

	/** The artifact referred to, when it is held; null otherwise. */
	public Artifact getArtifact()
	{
		return artifact;
	}

	void setResolved(ArtifactId anId, Artifact anArtifact)
	{
		id = anId;
		artifact = anArtifact;
	}
}
