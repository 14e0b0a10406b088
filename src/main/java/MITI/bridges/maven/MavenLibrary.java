package MITI.bridges.maven;

import MITI.bridges.mimb.MIRSetup;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.XmlUtil;
import MITI.util.file.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The artifacts of one Maven repository, kept in the local cache (data/download/MIMB/ of the
 * setup, laid out as a Maven repository). download fetches what the cache lacks (through the
 * proxy when one is given); load uses the cache alone, reading its poms through PomDb. With
 * dependencies, the poms are followed: parents, properties, dependency management, compile and
 * runtime scopes; test, provided and system scopes, optional dependencies and exclusions are
 * left out, and the nearest version of an artifact wins.
 */
public class MavenLibrary
{
	private static final int TIMEOUT = 30000;

	private final MavenRepository repository;
	private final File cache;
	private final Proxy proxy;
	private MavenArtifacts artifacts;
	private boolean offline;

	private MavenLibrary(MavenRepository aRepository, File aCache, Proxy aProxy)
	{
		repository = aRepository;
		cache = aCache;
		proxy = aProxy;
	}

	public static MavenLibrary get(MavenRepository aRepository, MIRSetup aSetup, Proxy aProxy)
	{
		return new MavenLibrary(aRepository, new File(aSetup.getDataDirectory(), "download/MIMB"), aProxy);
	}

	/**
	 * The cache file of each artifact (and of its dependencies when asked), fetched when the
	 * cache lacks it; a file that could not be had is given all the same and does not exist.
	 */
	public Map<ArtifactId, File> download(boolean withDependencies, ArtifactId... someArtifacts)
	{
		if (artifacts == null || offline)
		{
			artifacts = new MavenArtifacts();
			offline = false;
		}
		return collect(withDependencies, someArtifacts);
	}

	/**
	 * As download, from the cache alone.
	 */
	public Map<ArtifactId, File> load(boolean withDependencies, ArtifactId... someArtifacts)
	{
		offline = true;
		artifacts = new MavenArtifacts();
		if (withDependencies && cache.isDirectory())
		{
			if (!new File(cache, "pomDb.xml").isFile())
			{
				try
				{
					PomDb.build(cache);
				}
				catch (Exception e)
				{
					BLIB.DBG_DEBUG.log(e, e.getMessage());
				}
			}
			PomDb.load(cache, artifacts);
		}
		return collect(withDependencies, someArtifacts);
	}

	/** Walks the dependency graph breadth first, so the nearest version of an artifact wins. */
	private Map<ArtifactId, File> collect(boolean withDependencies, ArtifactId... someArtifacts)
	{
		Map<ArtifactId, File> result = new LinkedHashMap<ArtifactId, File>();
		Set<String> xSeen = new HashSet<String>();
		Deque<ArtifactId> xQueue = new ArrayDeque<ArtifactId>();
		Map<ArtifactId, List<ArtifactRef>> xExclusions = new LinkedHashMap<ArtifactId, List<ArtifactRef>>();
		for (ArtifactId xId : someArtifacts)
		{
			xQueue.add(xId);
			xExclusions.put(xId, new ArrayList<ArtifactRef>());
		}
		while (!xQueue.isEmpty())
		{
			ArtifactId xId = xQueue.poll();
			if (!xSeen.add(xId.getGroupId() + ":" + xId.getArtifactId() + ":" + xId.getPackaging()))
			{
				continue;
			}
			result.put(xId, fetch(xId, xId.getPackaging().getExtension()));
			if (!withDependencies)
			{
				continue;
			}
			Artifact xArtifact = getArtifact(xId.getGroupId(), xId.getArtifactId(), xId.getVersion());
			if (xArtifact == null)
			{
				BLIB.WRN_FILE_NOT_FOUND.log(getFile(xId, "pom").getPath());
				continue;
			}
			List<ArtifactRef> xExcluding = xExclusions.get(xId);
			for (ArtifactRef xRef : getDependencies(xArtifact))
			{
				artifacts.resolve(xRef, xArtifact);
				ArtifactId xDependency = xRef.getId();
				String xScope = artifacts.getScope(xRef, xArtifact);
				if (xRef.isOptional() || !(xScope.equals("compile") || xScope.equals("runtime")) || isExcluded(xExcluding, xDependency))
				{
					continue;
				}
				if (xDependency.getVersion() == null || xDependency.getVersion().contains("${"))
				{
					BLIB.DBG_DEBUG.log("Cannot resolve the version of " + xDependency + " in " + xArtifact);
					continue;
				}
				List<ArtifactRef> xChildExcluding = new ArrayList<ArtifactRef>(xExcluding);
				xChildExcluding.add(xRef);
				xExclusions.putIfAbsent(xDependency, xChildExcluding);
				xQueue.add(xDependency);
			}
		}
		return result;
	}

	private static boolean isExcluded(List<ArtifactRef> someRefs, ArtifactId anId)
	{
		for (ArtifactRef xRef : someRefs)
		{
			if (xRef.excludes(anId.getGroupId(), anId.getArtifactId()))
			{
				return true;
			}
		}
		return false;
	}

	/** The dependencies written in an artifact's pom and inherited from its parents'. */
	private List<ArtifactRef> getDependencies(Artifact anArtifact)
	{
		List<ArtifactRef> result = new ArrayList<ArtifactRef>();
		Set<Artifact> xVisited = new HashSet<Artifact>();
		for (Artifact xArtifact = anArtifact; xArtifact != null && xVisited.add(xArtifact); xArtifact = artifacts.getParent(xArtifact))
		{
			result.addAll(xArtifact.getDependencies());
		}
		return result;
	}

	/**
	 * The artifact of a pom with its parents and imported boms; read from the cache, and fetched
	 * first when not offline. Null when its pom cannot be had.
	 */
	private Artifact getArtifact(String aGroupId, String anArtifactId, String aVersion)
	{
		Artifact result = artifacts.get(aGroupId, anArtifactId, aVersion);
		if (result == null && !offline)
		{
			File xPom = fetch(new ArtifactId(aGroupId, anArtifactId, aVersion, ArtifactId.Type.POM), "pom");
			if (xPom.isFile())
			{
				try
				{
					result = Artifact.fromPom(XmlUtil.parseString(FileUtil.readContent(xPom, FileUtil.UTF8)));
				}
				catch (RuntimeException e)
				{
					BLIB.DBG_DEBUG.log(e, "Cannot read " + xPom + ": " + e.getMessage());
				}
			}
			if (result != null)
			{
				artifacts.put(result);
				ArtifactRef xParent = result.getParent();
				if (xParent != null)
				{
					getArtifact(xParent.getGroupId(), xParent.getArtifactId(), xParent.getVersion());
				}
				for (ArtifactRef xImport : artifacts.getImports(result))
				{
					if (xImport.getArtifact() == null)
					{
						getArtifact(xImport.getId().getGroupId(), xImport.getId().getArtifactId(), xImport.getId().getVersion());
					}
				}
			}
		}
		return result;
	}

	private File getFile(ArtifactId anId, String anExtension)
	{
		return new File(cache, anId.getPath(anExtension));
	}

	/**
	 * The cache file of an artifact, downloaded when it is missing and not offline. A new pom
	 * clears the cache's PomDb, so that the next load builds it again.
	 */
	private File fetch(ArtifactId anId, String anExtension)
	{
		File result = getFile(anId, anExtension);
		if (offline || result.isFile())
		{
			return result;
		}
		String xUrl = repository.getUrl() + anId.getPath(anExtension);
		try
		{
			copy(xUrl, result);
			if (anExtension.equals("pom"))
			{
				PomDb.clear(cache);
			}
		}
		catch (Exception e)
		{
			BLIB.DBG_ERROR_DOWNLOADING_FROM_URL.log(xUrl, e.getMessage());
		}
		return result;
	}

	private void copy(String anUrl, File aFile) throws IOException
	{
		URLConnection xConnection = proxy != null && anUrl.startsWith("http") ? URI.create(anUrl).toURL().openConnection(proxy)
			: URI.create(anUrl).toURL().openConnection();
		xConnection.setConnectTimeout(TIMEOUT);
		xConnection.setReadTimeout(TIMEOUT);
		if (xConnection instanceof HttpURLConnection && ((HttpURLConnection) xConnection).getResponseCode() != HttpURLConnection.HTTP_OK)
		{
			throw new IOException("HTTP " + ((HttpURLConnection) xConnection).getResponseCode());
		}
		aFile.getParentFile().mkdirs();
		File xPart = new File(aFile.getPath() + ".part");
		try (InputStream xIn = xConnection.getInputStream())
		{
			Files.copy(xIn, xPart.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		FileUtil.move(xPart, aFile);
	}
}
