/*
 * Runs sh commands through this package's ProcessBuilder to check exit codes, captured standard
 * output and error, environment changes and the working directory. It also checks relaying both
 * streams into an OutputStream with a set charset, and how a shutdown file is written and deleted.
 * The tests need a POSIX sh on the path.
 */
package MITI.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProcessBuilderTest
{
	@TempDir
	Path dir;

	@Test
	void capturesOutputAndErrorWithEnvironmentAndDirectory() throws Exception
	{
		Map<String, String> env = new HashMap<>();
		env.put("PB_SET", "set");
		// A null value removes HOME from the child's environment, so ${HOME-none} prints none.
		env.put("HOME", null);
		ProcessBuilder pb = new ProcessBuilder().setArguments("sh", "-c", "echo $PB_SET ${HOME-none} $(pwd); echo bad >&2; exit 3")
				.setEnvironmentVariables(env).setBaseDirectory(dir.toFile());
		assertEquals(3, pb.exec());
		// pwd prints the canonical path of the directory, so the expected text uses
		// getCanonicalPath.
		assertEquals("set none " + dir.toFile().getCanonicalPath() + "\n", pb.getStdOut());
		assertEquals("bad\n", pb.getStdErr());
	}

	@Test
	void relaysBothStreamsDecodedToOutputStreamAndDeletesShutdownFile() throws Exception
	{
		File shutdown = dir.resolve("s.pid").toFile();
		assertTrue(shutdown.createNewFile());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The octal escapes are the UTF-8 bytes of é, which setCharset decodes back into café.
		ProcessBuilder pb = new ProcessBuilder().addArgument("sh").addArgument("-c").addArgument("printf 'caf\\303\\251\\n'; echo e >&2")
				.setOutputStream(out).redirectErrToOut(true).setCharset(StandardCharsets.UTF_8).setShutdownFile(shutdown);
		assertEquals(0, pb.exec());
		assertEquals("café\ne\n", out.toString(StandardCharsets.UTF_8));
		// With errors merged into out, getStdErr is null, and the shutdown file is deleted once
		// the run ends.
		assertNull(pb.getStdErr());
		assertFalse(shutdown.exists());
	}

	@Test
	void interruptAsksTheProcessToStopThroughTheShutdownFile() throws Exception
	{
		File shutdown = dir.resolve("s.pid").toFile();
		File asked = dir.resolve("asked").toFile();
		assertTrue(shutdown.createNewFile());
		ProcessBuilder pb = new ProcessBuilder().setShutdownFile(shutdown)
				.setArguments("sh", "-c", "while [ ! -s '" + shutdown + "' ]; do sleep 0.1; done; touch '" + asked + "'");
		Thread main = Thread.currentThread();
		new Thread(() -> main.interrupt()).start();
		// The interrupt makes exec throw IOException and leaves the thread's interrupt flag set.
		assertThrows(IOException.class, pb::exec);
		// Thread.interrupted also clears the flag, so later tests do not start interrupted.
		assertTrue(Thread.interrupted());
		assertTrue(asked.exists());
	}
}
