/*
 * Tests how ClassPath gathers jars and native libraries from Maven artifacts, from folders and
 * from single files, and how it reports whether anything required is missing. Each test builds a
 * ClassPath through classPath, which sends the log to the shared log list at DEBUG level and adds
 * a Miscellaneous option when one is given. Repositories are made with TestRepo, either as a local
 * file: URI or served over HTTP to act as a proxy. After the repository is deleted, the same
 * artifacts must load from the download cache of the MIRSetup home.
 */
package MITI.bridges.javabridgeinterface;

import static MITI.bridges.maven.TestRepo.dep;
import static MITI.bridges.maven.TestRepo.deps;
import static org.junit.jupiter.api.Assertions.*;

import MITI.bridges.maven.ArtifactId;
import MITI.bridges.maven.MavenRepository;
import MITI.bridges.maven.TestRepo;
import MITI.bridges.mimb.MIRSetup;
import MITI.util.file.FileUtil;
import MITI.util.log.LogEventHandler;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class ClassPathTest
{
	@TempDir
	Path tmp;

	private final List<String> log = new ArrayList<>();
	private final MIRLogger logger = MIRLogger.getLogger();

	private ClassPath classPath(MIRSetup setup, String misc)
	{
		// Re-initialises the global logger on each call, so only messages from the current
		// ClassPath and later calls land in log, as "SEVERITY message".
		MIRLogger.init(new LogEventHandler[] { (severity, message, t) -> log.add(MIRLogger.getSeverityName(severity) + " " + message) });
		// DEBUG is needed for the duplicate-jar messages counted below.
		logger.setLevel(MIRLogger.DEBUG);
		MimbOptions options = new MimbOptions();
		if (misc != null)
			options.addOption(new MimbOption(new Parameter("Miscellaneous", Parameter.Type.STRING), misc));
		return new ClassPath(new BridgeEnvironment(setup), logger, options);
	}

	private static List<String> names(String path)
	{
		List<String> result = new ArrayList<>();
		// Keeps only the file names, so the assertions do not depend on the cache location.
		for (String file : path.split(File.pathSeparator))
			result.add(new File(file).getName());
		return result;
	}

	@Test
	void artifactsThenCacheOnlyWithSkipDownload() throws Exception
	{
		File dir = tmp.resolve("repo").toFile();
		// The test-scope, optional and pom-type dependencies stay off the class path, and the
		// dll-type one goes to the library path, leaving a, b and z.
		new TestRepo(dir).add("g:a:1", deps(dep("g:b:1", ""), dep("g:c:1:test", ""), dep("g:d:1", "<optional>true</optional>"),
				dep("g:n:1", "<type>dll</type>"), dep("g:p:1", "<type>pom</type>"), dep("g:z:1", "")))
			.add("g:b:1", "").add("g:c:1", "").add("g:d:1", "").add("g:n:1", "<packaging>dll</packaging>").add("g:p:1", "<packaging>pom</packaging>").add("g:z:1", "");
		FileUtil.writeContent(new File(dir, "g/n/1/n-1.dll"), "dll", FileUtil.UTF8);
		// a network portal's page in place of a pom
		FileUtil.writeContent(new File(dir, "g/z/1/z-1.pom"), "<html><body>Please sign in to the network<br></body></html>", FileUtil.UTF8);
		MavenRepository repo = new MavenRepository(dir.toURI().toString());
		MIRSetup setup = new MIRSetup(tmp.resolve("home").toFile());

		ClassPath cp = classPath(setup, null);
		cp.addArtifacts(repo, new ArtifactId("g", "a", "1"));
		// z-1.jar is still on the class path even though its pom is an HTML page.
		assertEquals(List.of("a-1.jar", "b-1.jar", "z-1.jar"), names(cp.build()));
		// Kept so the cache-only runs below can be checked against the library path of the first
		// run.
		String libraryPath = cp.getLibraryPath();

		// Deletes the repository deepest path first, since reverse order puts children before
		// their folders.
		Files.walk(dir.toPath()).sorted((x, y) -> y.compareTo(x)).forEach(p -> p.toFile().delete());
		// Each of these options must rebuild the same class path and library path from the cache
		// alone.
		for (String misc : new String[] { "-skip.download", "-cache.reuse" })
		{
			cp = classPath(setup, misc);
			cp.addArtifacts(repo, new ArtifactId("g", "a", "1"));
			assertEquals(List.of("a-1.jar", "b-1.jar", "z-1.jar"), names(cp.build()));
			assertEquals(libraryPath, cp.getLibraryPath());
			assertTrue(cp.isComplete());
		}
		// An artifact that was never cached makes the class path incomplete.
		cp.addArtifacts(repo, new ArtifactId("g", "gone", "1"));
		assertFalse(cp.isComplete());
	}

	@Test
	void filesFoldersAndMissingJars() throws Exception
	{
		File jars = tmp.resolve("jars").toFile();
		for (String name : new String[] { "x.jar", "y.zip", "notes.txt" })
			FileUtil.writeContent(new File(jars, name), name, FileUtil.UTF8);
		ClassPath cp = classPath(new MIRSetup(tmp.toFile()), null);
		// x.jar arrives twice, by folder and by name, and y.zip also twice, giving the two
		// duplicate messages; notes.txt is skipped because of its extension.
		cp.addDirectory(jars);
		cp.addFiles(new File(jars, "x.jar"));
		cp.addRelativePaths(jars, "y.zip");
		// A missing optional file neither appears nor makes the class path incomplete.
		cp.addOptionalFiles(new File(jars, "absent.jar"));
		assertEquals(Set.of("x.jar", "y.zip"), Set.copyOf(names(cp.build())));
		assertEquals(2, log.stream().filter(m -> m.startsWith("DEBUG Classpath contains duplicate jar")).count(), log.toString());
		assertTrue(cp.isComplete());

		// A missing required relative path logs a warning and marks the class path incomplete.
		cp.addRelativePaths(jars, "absent.jar");
		assertFalse(cp.isComplete());
		assertTrue(log.contains("WARNING File '" + new File(jars, "absent.jar").getPath() + "' not found."), log.toString());
	}

	@Test
	void downloadsThroughProxyOfSetupAndLibraryPath() throws Exception
	{
		File dir = tmp.resolve("repo").toFile();
		FileUtil.writeContent(new File(dir, "g/native/1/native-1.dll"), "dll", FileUtil.UTF8);
		new TestRepo(dir).add("g:native:1", "<packaging>dll</packaging>");
		List<String> requests = new ArrayList<>();
		// The served repository records each URL asked of it, so it can stand in as the HTTP
		// proxy.
		HttpServer proxy = new TestRepo(dir).serve(requests);
		try
		{
			MIRSetup setup = new MIRSetup(tmp.resolve("home").toFile());
			// The proxy reaches ClassPath only through the setup's Java options; the repo.invalid
			// host is never resolved because the request goes to the proxy.
			setup.setJavaOptions("-Xmx1G -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + proxy.getAddress().getPort());
			ClassPath cp = classPath(setup, "-java.memory 2G");
			cp.addArtifacts(new MavenRepository("http://repo.invalid/maven2/"), new ArtifactId("g", "native", "1", ArtifactId.Type.DLL));
			assertTrue(requests.contains("http://repo.invalid/maven2/g/native/1/native-1.dll"), requests.toString());
			// The downloaded dll sits in the data folder under
			// download/MIMB/group/artifact/version; with no jar, the class path is empty.
			assertEquals(new File(setup.getDataDirectory(), "download/MIMB/g/native/1").getCanonicalPath(), cp.getLibraryPath());
			assertEquals("", cp.build());
		}
		finally
		{
			proxy.stop(0);
		}
	}
}
