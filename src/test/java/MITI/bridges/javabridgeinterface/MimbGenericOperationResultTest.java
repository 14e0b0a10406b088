/*
 * Checks that a generic-operation result written with send can be read back with parse, keeping
 * its name, status, object path and options.
 */
package MITI.bridges.javabridgeinterface;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import MITI.bridges.javabridgeinterface.MimbGenericOperationResult.Status;
import MITI.util.Pair;
import MITI.util.file.FileUtil;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MimbGenericOperationResultTest {

	@Test
	void sendAndParse(@TempDir Path dir) {
		MimbGenericOperationResult result = new MimbGenericOperationResult(new String[] { "db", "sales" }, "mm-1", "DataQuality", Status.UP_TO_DATE);
		result.addOption("Profile", List.of(new Pair<>("rows", "120"), new Pair<>("nulls", "3")));
		// send writes one file per result, named by the mm object id; here that is "mm-1", the
		// only file in the folder.
		result.send(dir.toFile());

		assertArrayEquals(new String[] { "mm-1" }, dir.toFile().list());
		MimbGenericOperationResult back = MimbGenericOperationResult.parse(FileUtil.readContent(new File(dir.toFile(), "mm-1"), FileUtil.UTF8));
		assertEquals("DataQuality", back.getName());
		assertEquals(Status.UP_TO_DATE, back.getStatus());
		assertArrayEquals(new String[] { "db", "sales" }, back.getMimbObjectId());
		assertEquals("Profile", back.getOptions().get(0).getName());
		assertEquals(Map.of("rows", "120", "nulls", "3"), back.getOptions().get(0).getValues());
		// A result element with only a name and a status parses to null.
		assertNull(MimbGenericOperationResult.parse("<MimbGenericOperationResult name='x' status='FAILED'/>"));
	}
}
