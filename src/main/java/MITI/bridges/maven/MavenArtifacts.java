package MITI.bridges.maven;

import MITI.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The artifacts held (one per group, artifact and version), and the resolution of a pom's
 * references against them: properties of the pom and its parents, and versions and scopes from
 * their dependency management (imported boms included).
 */
public class MavenArtifacts
{
	private static final Pattern PROPERTY = Pattern.compile("\\$\\{([^}]+)\\}");

	private final Map<String, Artifact> artifacts = new LinkedHashMap<String, Artifact>();

	private static String key(String aGroupId, String anArtifactId, String aVersion)
	{
		return aGroupId + ":" + anArtifactId + ":" + aVersion;
	}

	public void put(Artifact anArtifact)
	{
		ArtifactId xId = anArtifact.getId();
		artifacts.put(key(xId.getGroupId(), xId.getArtifactId(), xId.getVersion()), anArtifact);
	}

	public Collection<Artifact> list()
	{
		return new ArrayList<Artifact>(artifacts.values());
	}

	public Artifact get(String aGroupId, String anArtifactId, String aVersion)
	{
		return artifacts.get(key(aGroupId, anArtifactId, aVersion));
	}

	public Artifact getParent(Artifact anArtifact)
	{
		ArtifactRef xParent = anArtifact.getParent();
		return xParent == null ? null : get(xParent.getGroupId(), xParent.getArtifactId(), xParent.getVersion());
	}

	/**
	 * Resolves a reference written in the pom of anOwner (or of one of its parents): its
	 * coordinates with properties filled in and the version taken from dependency management
	 * when it has none. Gives the artifact referred to when it is held, null otherwise.
	 */
	public Artifact resolve(ArtifactRef aRef, Artifact anOwner)
	{
		String xGroupId = interpolate(aRef.getGroupId(), anOwner);
		String xArtifactId = interpolate(aRef.getArtifactId(), anOwner);
		String xVersion = interpolate(aRef.getVersion(), anOwner);
		if (xVersion == null)
		{
			Pair<ArtifactRef, Artifact> xManaged = findManaged(anOwner, xGroupId, xArtifactId, new HashSet<Artifact>());
			if (xManaged != null)
			{
				xVersion = interpolate(xManaged.obj1.getVersion(), xManaged.obj2);
			}
		}
		Artifact result = get(xGroupId, xArtifactId, xVersion);
		aRef.setResolved(new ArtifactId(xGroupId, xArtifactId, xVersion, ArtifactId.Type.of(aRef.getType())), result);
		return result;
	}

	/**
	 * The scope a reference gets: its own, else the managed one, else compile.
	 */
	String getScope(ArtifactRef aRef, Artifact anOwner)
	{
		String result = aRef.getScope();
		if (result == null && aRef.getId() != null)
		{
			Pair<ArtifactRef, Artifact> xManaged = findManaged(anOwner, aRef.getId().getGroupId(), aRef.getId().getArtifactId(), new HashSet<Artifact>());
			result = xManaged == null ? null : xManaged.obj1.getScope();
		}
		return result == null ? "compile" : result;
	}

	/**
	 * The managed dependency for a group and artifact, in the artifact's pom, then its parents',
	 * then the boms they import; with the artifact whose properties fill it in.
	 */
	private Pair<ArtifactRef, Artifact> findManaged(Artifact anArtifact, String aGroupId, String anArtifactId, Set<Artifact> aVisited)
	{
		for (Artifact xArtifact = anArtifact; xArtifact != null && aVisited.add(xArtifact); xArtifact = getParent(xArtifact))
		{
			for (ArtifactRef xManaged : xArtifact.getManagementDependencies())
			{
				if (!"import".equals(xManaged.getScope()) && aGroupId.equals(interpolate(xManaged.getGroupId(), anArtifact))
					&& anArtifactId.equals(interpolate(xManaged.getArtifactId(), anArtifact)))
				{
					return new Pair<ArtifactRef, Artifact>(xManaged, anArtifact);
				}
			}
		}
		for (ArtifactRef xImport : getImports(anArtifact))
		{
			if (xImport.getArtifact() == null || aVisited.contains(xImport.getArtifact()))
			{
				continue;
			}
			Pair<ArtifactRef, Artifact> result = findManaged(xImport.getArtifact(), aGroupId, anArtifactId, aVisited);
			if (result != null)
			{
				return result;
			}
		}
		return null;
	}

	/**
	 * The boms imported by the dependency management of an artifact and its parents, resolved
	 * (getArtifact() is null for a bom not held).
	 */
	Collection<ArtifactRef> getImports(Artifact anArtifact)
	{
		Collection<ArtifactRef> result = new ArrayList<ArtifactRef>();
		Set<Artifact> xVisited = new HashSet<Artifact>();
		for (Artifact xArtifact = anArtifact; xArtifact != null && xVisited.add(xArtifact); xArtifact = getParent(xArtifact))
		{
			for (ArtifactRef xManaged : xArtifact.getManagementDependencies())
			{
				if ("import".equals(xManaged.getScope()))
				{
					ArtifactId xId = new ArtifactId(interpolate(xManaged.getGroupId(), anArtifact), interpolate(xManaged.getArtifactId(), anArtifact),
						interpolate(xManaged.getVersion(), anArtifact), ArtifactId.Type.POM);
					xManaged.setResolved(xId, get(xId.getGroupId(), xId.getArtifactId(), xId.getVersion()));
					result.add(xManaged);
				}
			}
		}
		return result;
	}

	/**
	 * Fills in ${...} from the project's coordinates and the properties of the artifact and its
	 * parents, the nearest first; an unknown property stays as written.
	 */
	String interpolate(String aValue, Artifact anArtifact)
	{
		String result = aValue;
		for (int i = 0; result != null && result.contains("${") && i < 10; i++)
		{
			Matcher xMatcher = PROPERTY.matcher(result);
			StringBuilder xText = new StringBuilder();
			while (xMatcher.find())
			{
				String xValue = getProperty(xMatcher.group(1), anArtifact);
				xMatcher.appendReplacement(xText, Matcher.quoteReplacement(xValue == null ? xMatcher.group() : xValue));
			}
			xMatcher.appendTail(xText);
			if (xText.toString().equals(result))
			{
				break;
			}
			result = xText.toString();
		}
		return result;
	}

	private String getProperty(String aName, Artifact anArtifact)
	{
		String xName = aName.startsWith("pom.") ? "project." + aName.substring(4) : aName;
		ArtifactRef xParent = anArtifact.getParent();
		switch (xName)
		{
			case "project.groupId":
				return anArtifact.getId().getGroupId();
			case "project.artifactId":
				return anArtifact.getId().getArtifactId();
			case "project.version":
			case "version":
				return anArtifact.getId().getVersion();
			case "project.parent.groupId":
				return xParent == null ? null : xParent.getGroupId();
			case "project.parent.version":
				return xParent == null ? null : xParent.getVersion();
			default:
				Set<Artifact> xVisited = new HashSet<Artifact>();
				for (Artifact xArtifact = anArtifact; xArtifact != null && xVisited.add(xArtifact); xArtifact = getParent(xArtifact))
				{
					String result = xArtifact.getProperties().get(aName);
					if (result != null)
					{
						return result;
					}
				}
				return null;
		}
	}
}
