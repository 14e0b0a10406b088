/*
 * Builds a small Maven repository in a temp folder, indexes it into pomDb.xml with PomDb.build,
 * then loads that index into MavenArtifacts. It checks that parent links and dependency references
 * resolve to the very objects the loaded set holds, and it ends by clearing the index. The
 * repository holds TestRepo-written poms, one of them in a nested folder, a hand-written child
 * pom, and two loose poms at the root. The order of calls matters: build comes before load, and
 * clear comes before the final load, which must find nothing.
 */
package MITI.bridges.maven;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PomDbTest
{
	@Test
	void buildThenLoadResolvesParentAndDependency(@TempDir Path tmp) throws Exception
	{
		File db = tmp.toFile();
		// The parent is pom-packaged, so TestRepo writes no jar for it. Its dependencyManagement
		// gives lib the version ${lib.version}, which its own properties set to 2.
		new TestRepo(db).add("org.p:parent:1", "<packaging>pom</packaging><properties><lib.version>2</lib.version></properties>"
			+ "<dependencyManagement>" + TestRepo.deps(TestRepo.dep("org.p:lib:${lib.version}", "")) + "</dependencyManagement>");
		// lib:2 sits under the nested sub folder, yet the test still expects it among the five
		// artifacts loaded.
		new TestRepo(new File(db, "sub")).add("org.p:lib:2", "");
		writeChild(db);
		// a pom in ISO-8859-1 and one with a byte order mark
		java.nio.file.Files.write(tmp.resolve("l.pom"), "<project><groupId>org.p</groupId><artifactId>l</artifactId><version>1</version><name>\u00e9</name></project>"
			.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
		java.nio.file.Files.writeString(tmp.resolve("m.pom"), "\uFEFF<project><groupId>org.p</groupId><artifactId>m</artifactId><version>1</version></project>");
		PomDb.build(db);
		assertTrue(new File(db, "pomDb.xml").isFile());

		MavenArtifacts artifacts = new MavenArtifacts();
		PomDb.load(db, artifacts);
		// Five artifacts are parent, lib, child, l and m, so both the ISO-8859-1 pom and the pom
		// with a byte order mark must be read.
		assertEquals(5, artifacts.list().size());
		Artifact child = artifacts.get("org.p", "child", "1");
		assertSame(artifacts.get("org.p", "parent", "1"), artifacts.getParent(child));
		ArtifactRef onParent = child.getDependencies().get(0);
		assertSame(artifacts.get("org.p", "parent", "1"), onParent.getArtifact());
		// The child states no version for lib, and its group comes from ${project.groupId}, which
		// it inherits from its parent. Version 2 can only come from the parent's
		// dependencyManagement.
		ArtifactRef onLib = child.getDependencies().get(1);
		assertEquals(new ArtifactId("org.p", "lib", "2"), onLib.getId());
		assertSame(artifacts.get("org.p", "lib", "2"), onLib.getArtifact());

		PomDb.clear(db);
		assertFalse(new File(db, "pomDb.xml").exists());
		MavenArtifacts none = new MavenArtifacts();
		// Once pomDb.xml is gone, load adds nothing to the set instead of throwing.
		PomDb.load(db, none);
		assertTrue(none.list().isEmpty());
	}

	/** A child without its own group id, inheriting from and depending on the parent. */
	private static void writeChild(File db)
	{
		MITI.util.file.FileUtil.writeContent(new File(db, "org/p/child/1/child-1.pom"), "<project><parent><groupId>org.p</groupId><artifactId>parent</artifactId>"
			+ "<version>1</version></parent><artifactId>child</artifactId>" + TestRepo.deps(TestRepo.dep("org.p:parent:${project.parent.version}", "<type>pom</type>"),
			TestRepo.dep("${project.groupId}:lib", "")) + "</project>", MITI.util.file.FileUtil.UTF8);
	}
}
