package MITI.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.sdk.mix.MIRMixManager;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules of the model base: two-way links, one owner, deletion and the type table.
 */
class MIRObjectTest
{
	@Test
	void linksAreTwoWayAndDeletingAnOwnerDeletesWhatItOwns()
	{
		MIRStoreModel model = new MIRStoreModel();
		MIRDatabaseSchema schema = new MIRDatabaseSchema();
		schema.setName("S");
		model.addDataPackage(schema);
		MIRClass table = new MIRClass();
		table.setName("T");
		schema.addNamespaceElement(table);
		MIRAttribute column = new MIRAttribute();
		table.addFeature(column);
		MIRBaseType type = new MIRBaseType();
		model.addType(type);
		column.addType(type);

		assertSame(schema, table.getNamespace());
		assertSame(model, column.getRootModel());
		assertSame(column, type.getTypedElements().first());
		// one owner only, and a single link is not replaced
		assertFalse(new MIRDatabaseSchema().addNamespaceElement(table));
		assertFalse(column.addType(new MIRBaseType()));
		assertSame(table, schema.getNamespaceElement("T"));
		assertNull(schema.getNamespaceElement("t"));

		table.delete();
		assertEquals(0, schema.getNamespaceElementCount());
		assertNull(column.getClassifier());
		assertEquals(0, type.getTypedElementCount());
		assertTrue(column.isDeleted());
	}

	@Test
	void modelFileReplacesWhatXmlCannotHold(@TempDir Path dir) throws Exception
	{
		MIRStoreModel model = new MIRStoreModel();
		model.setDescription("a\u0001b\uD800 \uD83D\uDE00\n");
		File file = new File(dir.toFile(), "m.xml");
		new MIRMixManager(file).writeFile(file, model);
		assertEquals("a\uFFFDb\uFFFD \uD83D\uDE00\n", ((MIRStoreModel) new MIRMixManager(file).readFile(file)).getDescription());
	}

	@Test
	void typesFollowTheTable()
	{
		MIRConnectionPackage connectionPackage = new MIRConnectionPackage();
		assertTrue(connectionPackage.isInstanceOf((short) 356));
		assertTrue(connectionPackage.isInstanceOf((short) 144));
		assertFalse(connectionPackage.isInstanceOf((short) 75));
		assertTrue(new MIRStoreModel().isInstanceOf((short) 267));
		assertEquals(MIRFlatTextFile.class, MIRAllClasses.createMIRObject((short) 209).getClass());
		assertEquals("ClassType", MIRElementType.getName((short) 66));
	}
}
