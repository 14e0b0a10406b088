/*
 * Tests MavenLibrary's resolution of artifacts into files from a repository built with TestRepo.
 * The first test covers scopes, optional dependencies, exclusions, parent properties, managed
 * versions and imported BOMs, and then loads the same result from the cache after the repository
 * is deleted. The second test covers a missing artifact, a pom that imports itself and an
 * unreachable repository. names turns the resolved map into sorted file names, marking each file
 * that is absent.
 */
package MITI.bridges.maven;

import static MITI.bridges.maven.TestRepo.dep;
import static MITI.bridges.maven.TestRepo.deps;
import static org.junit.jupiter.api.Assertions.*;

import MITI.bridges.mimb.MIRSetup;
import MITI.util.log.LogEventHandler;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MavenLibraryTest
{
	@TempDir
	Path tmp;

	private static TreeSet<String> names(Map<ArtifactId, File> files)
	{
		TreeSet<String> result = new TreeSet<>();
		// A file that was not obtained keeps its name with " missing" added, so missing artifacts
		// can be asserted too.
		files.forEach((id, file) -> result.add(file.getName() + (file.isFile() ? "" : " missing")));
		return result;
	}

	private MIRSetup setup()
	{
		return new MIRSetup(tmp.resolve("home").toFile());
	}

	@Test
	void followsScopesOptionalExclusionsParentPropertiesAndManagement() throws Exception
	{
		File dir = tmp.resolve("repo").toFile();
		// The parent gives b.version=2 and f:3, and its imported BOM manages h at
		// ${project.version}.5, which is 1.5 since the BOM's version is 1.
		new TestRepo(dir).add("g:parent:1", "<packaging>pom</packaging><properties><b.version>2</b.version></properties>"
			+ "<dependencyManagement>" + deps(dep("g:f:3", ""), dep("g:bom:1", "<type>pom</type><scope>import</scope>")) + "</dependencyManagement>"
			+ deps(dep("g:inherited:1", "")))
			.add("g:bom:1", "<packaging>pom</packaging><dependencyManagement>" + deps(dep("g:h:${project.version}.5:runtime", "")) + "</dependencyManagement>")
			.add("g:a:1", "<parent><groupId>g</groupId><artifactId>parent</artifactId><version>1</version></parent>"
				+ deps(dep("g:b:${b.version}", "<exclusions><exclusion><groupId>g</groupId><artifactId>e</artifactId></exclusion></exclusions>"),
					dep("g:f", ""), dep("g:h", ""), dep("g:r:1:runtime", ""), dep("g:p:1:provided", ""), dep("g:t:1:test", ""),
					dep("g:o:1", "<optional>true</optional>")))
			.add("g:b:2", deps(dep("g:e:1", ""), dep("g:c:1", ""), dep("g:f:9", "")))
			.add("g:c:1", deps(dep("g:e:1", "")));
		for (String leaf : new String[] { "g:f:3", "g:f:9", "g:h:1.5", "g:r:1", "g:p:1", "g:t:1", "g:o:1", "g:e:1", "g:inherited:1" })
			new TestRepo(dir).add(leaf, "");

		MavenLibrary library = MavenLibrary.get(new MavenRepository(dir.toURI().toString()), setup(), null);
		TreeSet<String> expected = new TreeSet<>(List.of("a-1.jar", "b-2.jar", "c-1.jar", "f-3.jar", "h-1.5.jar", "r-1.jar", "inherited-1.jar"));
		assertEquals(expected, names(library.download(true, new ArtifactId("g", "a", "1"))));
		// Without transitive resolution only the requested jar is returned.
		assertEquals(new TreeSet<>(List.of("a-1.jar")), names(library.download(false, new ArtifactId("g", "a", "1"))));

		// the same from the cache alone once the repository is gone
		Files.walk(dir.toPath()).sorted((x, y) -> y.compareTo(x)).forEach(p -> p.toFile().delete());
		assertEquals(expected, names(MavenLibrary.get(new MavenRepository(dir.toURI().toString()), setup(), null).load(true, new ArtifactId("g", "a", "1"))));
		// An artifact that is neither in the repository nor in the cache comes back marked
		// missing.
		assertEquals(new TreeSet<>(List.of("x-1.jar missing")), names(library.load(true, new ArtifactId("g", "x", "1"))));
	}

	@Test
	void missingArtifactAndUnreachableRepositoryGiveMissingFiles() throws Exception
	{
		List<String> log = new ArrayList<>();
		MIRLogger.init(new LogEventHandler[] { (severity, message, t) -> log.add(message) });
		MIRLogger.getLogger().setLevel(MIRLogger.DEBUG);
		File dir = tmp.resolve("repo").toFile();
		// a pom whose dependency management imports itself
		new TestRepo(dir).add("g:a:1", "<dependencyManagement>" + deps(dep("g:a:1", "<type>pom</type><scope>import</scope>")) + "</dependencyManagement>"
			+ deps(dep("g:gone:1", ""))).add("g:b:1", "");
		MavenLibrary library = MavenLibrary.get(new MavenRepository(dir.toURI().toString()), setup(), null);
		// The self-import ends instead of looping; the absent dependency is reported as missing
		// while a and b still resolve.
		assertEquals(new TreeSet<>(List.of("a-1.jar", "b-1.jar", "gone-1.jar missing")),
			names(library.download(true, new ArtifactId("g", "a", "1"), new ArtifactId("g", "b", "1"))));

		// a closed loopback port
		library = MavenLibrary.get(new MavenRepository("http://127.0.0.1:1/maven2"), setup(), null);
		// Nothing listens on port 1, so the download fails, the artifact is marked missing and the
		// pom URL it tried is logged.
		assertEquals(new TreeSet<>(List.of("z-1.jar missing")), names(library.download(true, new ArtifactId("g", "z", "1"))));
		assertTrue(log.stream().anyMatch(m -> m.contains("http://127.0.0.1:1/maven2/g/z/1/z-1.pom")), log.toString());
	}
}
