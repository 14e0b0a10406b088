/*
 * Checks that MimbUtf8PrintStream writes single chars as UTF-8 bytes and that a failing sink sets
 * the error flag instead of throwing.
 */
package MITI.bridges.mimb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class MimbUtf8PrintStreamTest {

	@Test
	void charsAreWrittenAsUtf8() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		MimbUtf8PrintStream stream = new MimbUtf8PrintStream(bytes);
		// Printing char by char must give the same bytes as encoding the whole string: one for a,
		// two for é and three for €, six in all.
		for (char c : "aé€".toCharArray())
			stream.print(c);
		assertArrayEquals("aé€".getBytes(StandardCharsets.UTF_8), bytes.toByteArray());

		MimbUtf8PrintStream broken = new MimbUtf8PrintStream(new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException("closed");
			}
		});
		// print does not throw; the IOException shows only through checkError.
		broken.print('x');
		assertTrue(broken.checkError());
	}
}
