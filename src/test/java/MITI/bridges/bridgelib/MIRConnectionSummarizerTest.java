/*
 * Tests MIRConnectionSummarizer, which turns the connections of a mapping model into store models
 * held in connection store contents of the enclosing directory structure model. The first test
 * summarizes a database and a file connection, checks the translated type names, then factorizes
 * types and saves the models through MIRMixManager. It reads everything back and compares text
 * dumps before and after the save, and also checks profile statistics. The other tests cover
 * stitching file features, a file whose name is already taken by another element of its folder, a
 * wildcard folder becoming a partitioned file, and when an existing store keeps its store type.
 */
package MITI.bridges.bridgelib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassType;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFileDirectory;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRMappingModel;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixCache;
import MITI.sdk.mix.MIRMixManager;
import MITI.statistics.ProfileStatistics;

import java.io.File;
import java.nio.file.Path;
import java.util.TreeMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Summarized connections: store models built from the connections of a mapping model.
 */
class MIRConnectionSummarizerTest
{
	@TempDir
	Path dir;

	@AfterEach
	void reset()
	{
		// Only the partition test sets this static flag, so it is cleared after each test so the
		// others run with it off.
		MIRConnectionSummarizer.convertPartionFolderClasses = false;
	}

	/** A mapping model in the root content of a directory structure model. */
	static MIRMappingModel mappingModel()
	{
		// The mapping model sits in content ETL of a directory structure model named DSM. The
		// tests reach that model again through model.getContent().getRootModel().
		MIRDirectoryStructureModel dsm = new MIRDirectoryStructureModel();
		dsm.setName("DSM");
		MIRContent content = new MIRContent();
		content.setName("ETL");
		dsm.addContent(content);
		MIRMappingModel model = new MIRMappingModel();
		model.setName("ETL");
		content.addModel(model);
		return model;
	}

	static MIRStoreConnection connection(MIRModel model, String name, int storeType, String systemType)
	{
		MIRStoreConnection connection = new MIRStoreConnection();
		connection.setName(name);
		// The store type is stored as a byte; the database connection in the first test uses 0.
		connection.setStoreType((byte) storeType);
		connection.setSystemType(systemType);
		model.addStoreConnection(connection);
		return connection;
	}

	/** Adds a feature at the position, typed with a new derived type of the data type. */
	static MIRFeature feature(MIRClassifier classifier, MIRFeature feature, String name, int position, String dataType)
	{
		feature.setName(name);
		feature.setPosition((short) position);
		// A null data type leaves the feature untyped, as the stitching test does.
		if (dataType != null) {
			MIRDerivedType type = new MIRDerivedType();
			type.setName(dataType);
			type.setDataType(dataType);
			classifier.getRootModel().addType(type);
			// The derived type is added to the classifier's root model and derives from the base
			// type that MIRTypeLib gives for that root and data type.
			type.addDerivedFromConcreteType(MIRTypeLib.getBaseType(classifier.getRootModel(), dataType));
			feature.addType(type);
		}
		classifier.addFeature(feature);
		return feature;
	}

	static MIRClass table(MIRConnectionPackage schema, String name, String... columns)
	{
		MIRClass table = new MIRClass();
		table.setName(name);
		schema.addClassifier(table);
		// Columns come as name and data type pairs, and positions count from 1. For example, ID,
		// SQL_INTEGER, AMOUNT, SQL_DECIMAL puts ID at 1 and AMOUNT at 2. An odd count would make
		// columns[i + 1] run past the array.
		for (int i = 0; i < columns.length; i += 2) {
			feature(table, new MIRAttribute(), columns[i], i / 2 + 1, columns[i + 1]);
		}
		return table;
	}

	/** A delimited file of a file connection, in the folder of the path. */
	static MIRFlatTextFile file(MIRModel model, String path, String... columns)
	{
		StringBuilder name = new StringBuilder();
		// The folder namespace for the path is found or created, and the file name is written into
		// the builder. For /data/in/orders.csv the connection is "/" and the folders are data and
		// in.
		MIRConnectionNamespace folder = MIRBridgeLib.getConnectionNamespace(model, path, name);
		MIRFlatTextFile file = new MIRFlatTextFile();
		file.setName(name.toString());
		file.setNativeType("CSV");
		file.addFlatFileDescriptor(new MIRDelimitedFileDescriptor());
		folder.addClassifier(file);
		for (int i = 0; i < columns.length; i += 2) {
			feature(file, new MIRDataAttribute(), columns[i], i / 2 + 1, columns[i + 1]);
		}
		return file;
	}

	/** Each object below the root with its values and the names of its references, one a line. */
	static String dump(MIRObject object)
	{
		StringBuilder text = new StringBuilder();
		object.depthTraversal(o -> {
			// A TreeMap keeps the reference roles sorted, and the merge joins several linked paths
			// of one role with commas. This keeps a dump stable enough to compare as a string.
			Map<String, String> refs = new TreeMap<String, String>();
			for (String role : o.getLinkRoles()) {
				if (MIRObject.isReferenceRole(role)) {
					o.getLinkedObjects(role).forEach(other -> refs.merge(role, other.getPath(), (a, b) -> a + "," + b));
				}
			}
			text.append(o.getPath()).append(' ').append(o.getElementType()).append(o.getValues()).append(refs).append('\n');
		});
		return text.toString();
	}

	static MIRStoreModel store(MIRDirectoryStructureModel dsm, String name)
	{
		// This returns null when no content exists for the connection name, which the check after
		// saving relies on.
		MIRStoreContent content = dsm.getConnectionStoreContent(name);
		return content == null ? null : (MIRStoreModel) content.getModel();
	}

	@Test
	void summarizesTablesAndFilesAndSavesThem() throws Exception
	{
		MIRMappingModel model = mappingModel();
		MIRStoreConnection db = connection(model, "SALESDB", 0, "ORACLE");
		MIRConnectionPackage schema = new MIRConnectionPackage();
		schema.setName("SALES");
		db.addConnectionPackage(schema);
		table(schema, "ORDERS", "ID", "SQL_INTEGER", "AMOUNT", "SQL_DECIMAL");
		table(schema, "CUSTOMERS", "ID", "SQL_INTEGER", "NAME", "SQL_VARCHAR");
		file(model, "/data/in/orders.csv", "ID", "SQL_INTEGER", "NOTE", "SQL_VARCHAR");
		model.getStoreConnection("/").setSystemType("DELIMITED FILE");

		MIRConnectionSummarizer.summarizeConnections(model, null, true);

		MIRDirectoryStructureModel dsm = (MIRDirectoryStructureModel) model.getContent().getRootModel();
		MIRStoreModel sales = store(dsm, "SALESDB");
		MIRClass orders = (MIRClass) sales.getDataPackage("SALES").getNamespaceElement("ORDERS");
		// The ORACLE store uses Oracle type names, so SQL_DECIMAL becomes NUMBER and SQL_VARCHAR
		// becomes VARCHAR2.
		assertEquals("NUMBER", orders.getFeature("AMOUNT").getType().getName());
		assertEquals("VARCHAR2", ((MIRClassifier) sales.getDataPackage("SALES").getNamespaceElement("CUSTOMERS")).getFeature("NAME").getType().getName());
		MIRStoreModel files = store(dsm, "/");
		MIRFlatTextFile csv = (MIRFlatTextFile) ((MITI.sdk.MIRPackage) files.getDataPackage("data").getNamespaceElement("in")).getNamespaceElement("orders.csv");
		// the file store falls back to the ODBC type names
		assertEquals("VARCHAR", csv.getFeature("NOTE").getType().getName());
		// The mapping model's content becomes a client of the SALESDB connection, and its supplier
		// is the store content that holds the summarized model.
		assertEquals(sales, model.getContent().getClientOfConnection("SALESDB").getSupplierStoreContent().getModel());

		// saving factorizes the types: the two NUMBER types of SQL_INTEGER become one
		// but class types of one name stay apart when they stand for other classes
		for (String table : new String[] { "ORDERS", "CUSTOMERS" }) {
			MIRClassType row = new MIRClassType();
			row.setName("ROW");
			sales.addType(row);
			row.addAssociatedClass((MIRClass) sales.getDataPackage("SALES").getNamespaceElement(table));
		}
		MIRTypeLib.factorizeTypes(sales);
		// A count of 2 means both ID columns now share the one factorized type.
		assertEquals(1, orders.getFeature("ID").getType().getTypedElementCount() - 1);
		assertEquals(2, sales.getTypes().stream().filter(t -> t.getName().equals("ROW")).count());
		String salesBefore = dump(sales);
		// saving marks a file store case sensitive, as the model collections are
		files.setSystemCase((byte) 1);
		String filesBefore = dump(files);
		MIRMixManager manager = new MIRMixManager(dir.toFile());
		MIRConnectionSummarizer.saveConnectionModels(dsm, manager);
		// Saving moves the store model out to its own file, so it is no longer reachable through
		// the content until it is loaded.
		assertNull(store(dsm, "SALESDB"));
		File dsmFile = MIRMixManager.getMultiModelFile(dir.toFile());
		// the model of a store content that is no connection's goes to its own file as well
		MIRStoreContent hr = new MIRStoreContent();
		hr.setName("HR");
		dsm.addContent(hr);
		hr.addModel(new MIRStoreModel());
		// a classifier that no model owns (as a temporary table of a flow) keeps its links
		MIRClass temporary = new MIRClass();
		temporary.setName("TMP");
		MIRClassifierMap map = new MIRClassifierMap();
		model.addClassifierMap(map);
		map.addSourceClassifier(temporary);
		manager.writeFile(dsmFile, dsm);

		// Only the HR model is loaded here. The comparison with the in-memory structure shows that
		// the unloaded SALESDB and "/" contents, the late HR content and the unowned TMP link all
		// round-trip through the file.
		MIRDirectoryStructureModel read = (MIRDirectoryStructureModel) manager.readFile(dsmFile);
		manager.loadModel((MIRStoreContent) read.getContent("HR"));
		assertEquals(dump(dsm), dump(read));
		// a copied content saves its model to a file of its own
		MIRStoreContent copy = new MIRStoreContent(read.getConnectionStoreContent("SALESDB"));
		copy.addModel(new MIRStoreModel());
		// The copy gets a fresh empty store model before it is saved.
		manager.saveModel(copy);
		// statistics load every store once and count each object once: two tables in the flow, two stored
		ProfileStatistics statistics = new ProfileStatistics(manager.readFile(dsmFile), new MIRMixCache(manager));
		statistics.compute();
		// Running compute a second time checks that the counts do not grow when the statistics are
		// recomputed.
		statistics.compute();
		assertEquals(4, statistics.getCounts().get("Class"));
		assertEquals(3, statistics.getCounts().get("StoreModel"));
		// Loading each saved store gives the same dump as before saving.
		assertEquals(salesBefore, dump(manager.loadModel(read.getConnectionStoreContent("SALESDB"))));
		assertEquals(filesBefore, dump(manager.loadModel(read.getConnectionStoreContent("/"))));
	}

	@Test
	void stitchesFileFeaturesByPositionOrName()
	{
		MIRStoreModel store = new MIRStoreModel();
		store.setStoreType((byte) 2);
		MIRFileDirectory folder = new MIRFileDirectory();
		store.addDataPackage(folder);
		MIRFlatTextFile target = new MIRFlatTextFile();
		// The target's native type Fixed is combined with the source's CSV, giving "CSV Fixed".
		target.setNativeType("Fixed");
		target.addFlatFileDescriptor(new MIRDelimitedFileDescriptor());
		folder.addNamespaceElement(target);
		feature(target, new MIRDataAttribute(), "A", 1, null);
		// The target has A at 1 and N at 5. The source has B at 1, N at 2 and X at -1, with
		// lineage options set on N and X.
		feature(target, new MIRDataAttribute(), "N", 5, null);

		MIRFlatTextFile source = file(mappingModel(), "/in/f.csv");
		feature(source, new MIRDataAttribute(), "B", 1, null);
		feature(source, new MIRDataAttribute(), "N", 2, null).setLineageOption(8192);
		feature(source, new MIRDataAttribute(), "X", -1, null).setLineageOption(512);
		MIRConnectionSummarizer.mergeConnectedClass(source, target, null);

		// by position the higher name wins, by name the position is cleared, X has no position
		assertEquals("B,N", target.getFeatureByPosition().stream().map(MIRObject::getName).sorted().reduce((a, b) -> a + "," + b).get());
		assertEquals(1, target.getFeature("B").getPosition());
		// B takes over position 1. N is matched by name, and its position is reset to 0.
		assertEquals(0, target.getFeature("N").getPosition());
		assertEquals("CSV Fixed", target.getNativeType());
	}

	@Test
	void fileNamedAsAnotherElementOfItsFolderIsLeftOut()
	{
		MIRStoreModel store = new MIRStoreModel();
		store.setStoreType((byte) 2);
		MIRFileDirectory folder = new MIRFileDirectory();
		store.addDataPackage(folder);
		MIRDatabaseSchema other = new MIRDatabaseSchema();
		other.setName("f.csv");
		folder.addNamespaceElement(other);
		MIRFlatTextFile source = file(mappingModel(), "/in/f.csv", "ID", "SQL_INTEGER");
		// A schema named f.csv already sits in the folder, so the file is not added, null is
		// returned, and the folder still holds one element.
		assertNull(MIRConnectionSummarizer.updateConnectedClass(folder, null, source, true));
		assertEquals(1, folder.getNamespaceElements().size());
	}

	@Test
	void folderWithWildcardFileBecomesPartitionedFile() throws Exception
	{
		MIRConnectionSummarizer.convertPartionFolderClasses = true;
		MIRMappingModel model = mappingModel();
		// A wildcard file and a concrete file share the folder part. The result is expected to be
		// one Partitioned classifier with lineage option 16384 and two features, ID and EXTRA.
		file(model, "C:\\data\\part\\part-*.csv", "ID", "SQL_INTEGER");
		file(model, "C:\\data\\part\\part-1.csv", "ID", "SQL_INTEGER", "EXTRA", "SQL_VARCHAR");
		MIRConnectionSummarizer.summarizeConnections(model, null, false);

		MIRStoreModel store = store((MIRDirectoryStructureModel) model.getContent().getRootModel(), "C:\\");
		MIRClassifier part = (MIRClassifier) store.getDataPackage("data").getNamespaceElement("part");
		assertEquals("Partitioned", part.getNativeType());
		assertEquals(true, part.hasLineageOption(16384));
		assertEquals(2, part.getFeatureCount());
	}

	@Test
	void populatedStoreKeepsItsStoreType() throws Exception
	{
		MIRMappingModel model = mappingModel();
		file(model, "/in/f.csv", "ID", "SQL_INTEGER");
		MIRStoreConnection files = model.getStoreConnection("/");
		MIRDirectoryStructureModel dsm = (MIRDirectoryStructureModel) model.getContent().getRootModel();
		MIRStoreModel database = new MIRStoreModel();
		MIRStoreContent content = new MIRStoreContent();
		dsm.addConnectionStoreContent(content);
		content.addModel(database);
		database.addDataPackage(new MIRDatabaseSchema());

		// The store already holds a database schema, so updating it from the file connection
		// changes neither its store type of 0 nor its one package.
		MIRConnectionSummarizer.updateConnectedStore(files, database, false);
		assertEquals(0, database.getStoreType());
		assertEquals(1, database.getDataPackageCount());

		// an empty store takes the connection's type and content
		database.getDataPackages().first().delete();
		// With its package deleted, the store is empty. The update then gives it store type 2 and
		// the connection's folder, in.
		MIRConnectionSummarizer.updateConnectedStore(files, database, false);
		assertEquals(2, database.getStoreType());
		assertEquals("in", database.getDataPackages().first().getName());
	}
}
