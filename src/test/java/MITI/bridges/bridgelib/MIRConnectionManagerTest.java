/*
 * Tests MIRConnectionManager on mapping models built in code. Each test configures the manager
 * through init with an option string, then calls processConnections or the name helpers and checks
 * the results. The checks cover splitting one connection per schema, renaming and merging, casting
 * the system type, the question-mark report-only mode, the legacy mode, case rules, file path
 * mapping, and how store content names are built from the server, database and schema names.
 */
package MITI.bridges.bridgelib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRMappingModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreConnection;

import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Connection options on models built in code.
 */
class MIRConnectionManagerTest
{
	/**
	 * The manager's options live behind a static init, so they are reset after every test to keep
	 * one test's options out of the next.
	 */
	@AfterEach
	void reset()
	{
		MIRConnectionManager.init("");
	}

	/** A database connection on server SRV with the given schemas, each holding one table. */
	static MIRStoreConnection connection(MIRMappingModel model, String name, String systemType, String... schemas)
	{
		MIRStoreConnection connection = new MIRStoreConnection();
		connection.setName(name);
		connection.setSystemType(systemType);
		// The connection is registered both as a store connection and as a source of the model;
		// the split test checks that the source role survives splitting.
		model.addStoreConnection(connection);
		model.addSourceStoreConnection(connection);
		// The server name set here becomes the prefix of the split names, as in SRV.SALES.
		MIRConnectionManager.getInstance().setServerName(connection, "SRV");
		// There is one package per schema, each holding a table named T_ plus the schema. With no
		// schemas passed, as for C1 and C2, the connection has no packages.
		for (String schema : schemas) {
			MIRConnectionPackage connectionPackage = new MIRConnectionPackage();
			connectionPackage.setName(schema);
			connection.addConnectionPackage(connectionPackage);
			MIRClass table = new MIRClass();
			table.setName("T_" + schema);
			connectionPackage.addClassifier(table);
		}
		return connection;
	}

	static String names(MIRMappingModel model)
	{
		// Names are joined in the model's order with commas, so a two-way split reads
		// "SRV.SALES,SRV.HR".
		return model.getStoreConnections().stream().map(MIRObject::getName).collect(Collectors.joining(","));
	}

	@Test
	void splitsRenamesAndCasts()
	{
		MIRMappingModel model = new MIRMappingModel();
		connection(model, "SRV", "ORACLE", "SALES", "HR");
		MIRConnectionManager.init("");
		// With empty options, the ORACLE connection holding SALES and HR is split into one
		// connection per schema, each named server.schema.
		MIRConnectionManager.getInstance().processConnections(model);
		assertEquals("SRV.SALES,SRV.HR", names(model));
		MIRStoreConnection sales = model.getStoreConnection("SRV.SALES");
		assertEquals("SALES", MIRConnectionManager.getSchemaName(sales));
		assertNotNull(sales.getSourceOfMappingModel());
		assertEquals("T_SALES", sales.getConnectionPackage("SALES").getClassifiers().first().getName());

		// HR is given a destination role first, so the merge below can show that this role carries
		// over to SRV.SALES.
		model.getStoreConnection("SRV.HR").addDestinationOfMappingModel(model);
		// Renaming SRV.HR onto the existing SRV.SALES merges the two, which is why two packages
		// remain on one connection. The cast then sets its system type.
		MIRConnectionManager.init("-connection.rename SRV.HR=SRV.SALES -connection.cast SRV.SALES=POSTGRESQL");
		MIRConnectionManager.getInstance().processConnections(model);
		assertEquals("SRV.SALES", names(model));
		// the merged connection's role in the mapping model carries over
		assertNotNull(model.getStoreConnection("SRV.SALES").getDestinationOfMappingModel());
		assertEquals(2, model.getStoreConnection("SRV.SALES").getConnectionPackageCount());
		assertEquals("POSTGRESQL", model.getStoreConnection("SRV.SALES").getSystemType());
	}

	@Test
	void mergeNamesAndTheQuestionMark()
	{
		MIRConnectionManager.init("-connection.merge A=B -connection.rename A=C -cm A=D");
		// All three options name A here, and the expected result is the rename target C rather
		// than the merge target B or the -cm target D.
		assertEquals("C", MIRConnectionManager.getInstance().getMergeName("A"));
		MIRConnectionManager.init("-cm A=D");
		assertEquals("D", MIRConnectionManager.getInstance().getMergeName("A"));

		// with the question mark names are reported only, never merged
		MIRConnectionManager.init("-connection.rename SRV.HR=SRV.SALES ?");
		assertEquals(true, MIRConnectionManager.getInstance().isMergeQuestion());
		MIRMappingModel model = new MIRMappingModel();
		connection(model, "SRV", "ORACLE", "SALES", "HR");
		MIRConnectionManager.getInstance().processConnections(model);
		// Although a rename is given, the question mark leaves both split names in place.
		assertEquals("SRV.SALES,SRV.HR", names(model));
		// the question mark holds wherever it stands among the entries
		MIRConnectionManager.init("-connection.rename ? SRV.HR=SRV.SALES");
		assertEquals(true, MIRConnectionManager.getInstance().isMergeQuestion());
	}

	@Test
	void legacyModeNeitherSplitsNorUpperCases()
	{
		// In the -Informatica mode the connection is neither split nor given a server name, and
		// formatted names are lower-cased and stop at the database.
		MIRConnectionManager.init("-Informatica");
		MIRMappingModel model = new MIRMappingModel();
		connection(model, "SRV", "ORACLE", "SALES", "HR");
		MIRConnectionManager.getInstance().processConnections(model);
		assertEquals("SRV", names(model));
		assertNull(MIRConnectionManager.getServerName(model.getStoreConnection("SRV")));
		assertEquals("srv.db", MIRConnectionManager.getInstance().getFormattedConnectionName("db", "dbo", "srv", true));
		MIRConnectionManager.init("");
		// With empty options and the flag true, the name is upper-cased and keeps the schema. The
		// next lines show that empty database and schema give the bare server "srv", and that
		// leaving out the flag keeps lower case.
		assertEquals("SRV.DB.DBO", MIRConnectionManager.getInstance().getFormattedConnectionName("db", "dbo", "srv", true));
		assertEquals("srv", MIRConnectionManager.getInstance().getFormattedConnectionName("", "", "srv", true));
		assertEquals("srv.db.dbo", MIRConnectionManager.getInstance().getFormattedConnectionName("db", "dbo", "srv"));
	}

	@Test
	void caseRules()
	{
		// the collation of the system type decides whether split names are upper-cased
		MIRMappingModel model = new MIRMappingModel();
		// SYBASE keeps the lower-case schema names in the split names, while TERADATA upper-cases
		// them.
		connection(model, "SRV", "SYBASE", "sales", "hr");
		MIRConnectionManager.getInstance().processConnections(model);
		assertEquals("SRV.sales,SRV.hr", names(model));
		model = new MIRMappingModel();
		connection(model, "SRV", "TERADATA", "sales", "hr");
		MIRConnectionManager.getInstance().processConnections(model);
		assertEquals("SRV.SALES,SRV.HR", names(model));

		// -connection.caseinsensitive SRV covers SRV but not SRV.DB, and -connection.casesensitive
		// with no names covers any connection. Adding -connection.level catalog extends the SRV
		// rule to SRV.DB.
		MIRConnectionManager.init("-connection.caseinsensitive SRV -connection.casesensitive");
		assertEquals(true, MIRConnectionManager.getInstance().isCaseInsensitive("SRV"));
		assertEquals(false, MIRConnectionManager.getInstance().isCaseInsensitive("SRV.DB"));
		assertEquals(true, MIRConnectionManager.getInstance().isCaseSensitive("ANY"));
		MIRConnectionManager.init("-connection.level catalog -connection.caseinsensitive SRV");
		assertEquals(true, MIRConnectionManager.getInstance().isCaseInsensitive("SRV.DB"));
	}

	@Test
	void mapsFilePaths()
	{
		// The source prefix matches regardless of case, so c:\DATA\x\in.csv becomes
		// D:\stage\x\in.csv. Passing true as the second argument returns the path unchanged.
		MIRConnectionManager.init("-connection.map C:\\data=D:\\stage\\");
		assertEquals("D:\\stage\\x\\in.csv", MIRConnectionManager.getInstance().mapPath("c:\\DATA\\x\\in.csv", false));
		assertEquals("c:\\DATA\\in.csv", MIRConnectionManager.getInstance().mapPath("c:\\DATA\\in.csv", true));

		MIRMappingModel model = new MIRMappingModel();
		StringBuilder name = new StringBuilder();
		MIRClass file = new MIRClass();
		// getConnectionNamespace writes the file name in.csv into the builder, which then names
		// the classifier.
		MIRBridgeLib.getConnectionNamespace(model, "C:\\data\\in.csv", name).addClassifier(file);
		file.setName(name.toString());
		MIRClassifierMap map = new MIRClassifierMap();
		model.addClassifierMap(map);
		// Using the file as a source of a classifier map is what gives the mapped connection its
		// source role, which is checked at the end.
		map.addSourceClassifier(file);
		// a file URL without host keeps its root slash
		MIRClass url = new MIRClass();
		MIRBridgeLib.getConnectionNamespace(model, "file:///data/u.csv", null).addClassifier(url);
		url.setName("u.csv");
		MIRConnectionManager.init("-connection.map C:\\data=D:\\stage\\ file:///data=file:///stage");
		MIRConnectionManager.getInstance().processConnections(model);
		assertEquals("file:///,D:\\", names(model));
		assertEquals("D:\\stage\\in.csv", MIRBridgeLib.getFilePath(file));
		assertEquals("file:///stage/u.csv", MIRBridgeLib.getFilePath(url));
		assertNotNull(model.getStoreConnection("D:\\").getSourceOfMappingModel());
	}

	@Test
	void connectionPropertiesAndStoreContentNames()
	{
		MIRMappingModel model = new MIRMappingModel();
		MIRStoreConnection connection = connection(model, "C1", "ORACLE");
		MIRConnectionManager.setCatalogName(connection, "cat");
		// Setting the database after the catalog clears the catalog, as the assertion that follows
		// expects.
		MIRConnectionManager.getInstance().setDatabaseName(connection, "db");
		// Database and Catalog exclude each other
		assertNull(MIRConnectionManager.getCatalogName(connection));
		// clearing the catalog keeps the database, and a cleared catalog stays cleared
		MIRConnectionManager.setCatalogName(connection, null);
		assertEquals("db", MIRConnectionManager.getDatabaseName(connection));
		MIRStoreConnection other = connection(model, "C2", "ORACLE");
		MIRConnectionManager.setCatalogName(other, "cat");
		MIRConnectionManager.setCatalogName(other, null);
		assertNull(MIRConnectionManager.getCatalogName(other));
		MIRConnectionManager.setSchemaName(connection, "dbo");
		// The store content name joins server, database and schema in upper case. Narrowing
		// -connection.level to database or to connection drops the trailing parts, giving "SRV.DB"
		// and then "SRV".
		assertEquals("SRV.DB.DBO", MIRConnectionManager.getStoreContentName(connection));
		MIRConnectionManager.init("-connection.level database");
		assertEquals("SRV.DB", MIRConnectionManager.getStoreContentName(connection));
		MIRConnectionManager.init("-connection.level connection");
		assertEquals("SRV", MIRConnectionManager.getStoreContentName(connection));
		// Once a connection name is set, it alone forms the store content name, keeping its case.
		MIRConnectionManager.setConnectionName(connection, "Conn");
		// a lone connection name keeps its case
		assertEquals("Conn", MIRConnectionManager.getStoreContentName(connection));
	}
}
