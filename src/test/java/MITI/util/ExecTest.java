/*
 * Checks how Exec splits a command line and reads -Dname=value pairs. It also checks is64bits on
 * ELF and PE headers written byte by byte into temp files.
 */
package MITI.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExecTest
{
	@Test
	void splitsCommandLineAndReadsNameValues()
	{
		// Runs of spaces separate words. Double and single quotes group text and are removed, even
		// mid-word as in -D"name=a b", and a single quote inside double quotes stays literal.
		assertEquals(List.of("-Xmx1G", "-Dname=a b", "c d", "x'y"), Exec.splitCommandLine("  -Xmx1G -D\"name=a b\"  'c d' \"x'y\""));
		assertEquals("pass word", Exec.getEnvVars("-Dhttp.proxyUser=u \"-Dhttp.proxyPassword=pass word\" -verbose").get("-Dhttp.proxyPassword"));
		// An option without = maps to the empty string.
		assertEquals("", Exec.getEnvVars("-verbose").get("-verbose"));
	}

	/**
	 * Writes size zero bytes, then sets each offset/value pair, so header(tmp, "x", 64, 0, 0x7F)
	 * puts 0x7F at offset 0.
	 */
	private static File header(Path dir, String name, int size, int... bytes) throws Exception
	{
		byte[] content = new byte[size];
		for (int i = 0; i < bytes.length; i += 2)
			content[bytes[i]] = (byte) bytes[i + 1];
		return Files.write(dir.resolve(name), content).toFile();
	}

	@Test
	void is64bitsReadsElfAndPeHeaders(@TempDir Path tmp) throws Exception
	{
		// Byte 4 of an ELF header is its class: 2 for 64-bit, 1 for 32-bit.
		assertTrue(Exec.is64bits(header(tmp, "elf64", 64, 0, 0x7F, 1, 'E', 2, 'L', 3, 'F', 4, 2)));
		assertFalse(Exec.is64bits(header(tmp, "elf32", 64, 0, 0x7F, 1, 'E', 2, 'L', 3, 'F', 4, 1)));
		// MZ stub, PE header at 0x40, machine AMD64 (0x8664) or i386 (0x14C)
		assertTrue(Exec.is64bits(header(tmp, "pe64.exe", 128, 0, 'M', 1, 'Z', 0x3C, 0x40, 0x40, 'P', 0x41, 'E', 0x44, 0x64, 0x45, 0x86)));
		// The machine field sits at 0x44, four bytes past the PE signature at 0x40, and is
		// little-endian, so 0x4C, 0x01 reads 0x14C.
		assertFalse(Exec.is64bits(header(tmp, "pe32.exe", 128, 0, 'M', 1, 'Z', 0x3C, 0x40, 0x40, 'P', 0x41, 'E', 0x44, 0x4C, 0x45, 0x01)));
	}
}
