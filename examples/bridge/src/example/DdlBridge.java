/*
 * Turns a DDL script into models and reports. Import, browse, test and DataQuality each re-read
 * the script named by the File option through parseScript. Import builds a store model from the
 * CREATE SCHEMA, CREATE TABLE and CREATE VIEW statements, then has SQLViewParser derive the views'
 * columns and lineage and has the connection manager process the model's connections. Export only
 * reads a given model and writes it as an indented text listing to the File path. DataQuality
 * fills per-table column values from the INSERT ... VALUES statements that follow each table's
 * CREATE TABLE, then sends one profiling result per requested object id.
 */
package example;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.bridges.bridgelib.parsers.SQLViewParser;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.GenericOperation;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelExport;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridgeinterface.DataQualityObjectId;
import MITI.bridges.javabridgeinterface.DataQualityOptions;
import MITI.bridges.javabridgeinterface.MimbGenericOperationOptions;
import MITI.bridges.javabridgeinterface.MimbGenericOperationResult;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.Pair;
import MITI.util.file.FileUtil;
import MITI.util.log.MIRLogger;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.BridgeOptionLiteral.BridgeOptionType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.Alias;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.MultiPartName;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.create.schema.CreateSchema;
import net.sf.jsqlparser.statement.create.table.ColumnDefinition;
import net.sf.jsqlparser.statement.create.table.CreateTable;
import net.sf.jsqlparser.statement.create.view.CreateView;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.select.Values;

/**
 * An example bridge for a DDL script: its import builds a store model of the script's schemas,
 * tables and views, with the views' lineage; its export writes a readable listing of a model file;
 * its browse lists the script's schemas; its test checks its options; its DataQuality operation
 * profiles the rows that the script's INSERT statements give a table.
 */
public class DdlBridge extends JavaBridge implements ModelImport, ModelExport, Browse, ModelTest, GenericOperation
{
	/**
	 * No default value: it names the script that import, browse, test and DataQuality read, and
	 * the listing file that export writes.
	 */
	static final BridgeOptionLiteral FILE = new BridgeOptionLiteral("File", BridgeOptionType.FILE, null, "The DDL script (import) or the listing (export).", null);
	/**
	 * The value chosen here becomes the imported model's system type and is checked by test
	 * through accepts.
	 */
	static final BridgeOptionLiteral DATABASE = new BridgeOptionLiteral("Database type", BridgeOptionType.ENUMERATED, "ODBC", "The SQL dialect.",
			new String[] { "ODBC", "ORACLE", "MICROSOFT SQL SERVER", "POSTGRESQL" });
	/**
	 * Used only by test, which compares it with the script's own password line.
	 */
	static final BridgeOptionLiteral PASSWORD = new BridgeOptionLiteral("Password", BridgeOptionType.PASSWORD, "", "The script's password, if it has one.", null);
	/**
	 * Passed whole to MIRConnectionManager.init during import.
	 */
	static final BridgeOptionLiteral MISCELLANEOUS = new BridgeOptionLiteral("Miscellaneous", BridgeOptionType.STRING, "", "Miscellaneous options.", null);

	/**
	 * MULTILINE lets ^ match at every line start, so the line can be anywhere in the script; \S+
	 * stops at whitespace, so "-- password: abc more" yields "abc".
	 */
	private static final Pattern PASSWORD_LINE = Pattern.compile("^--\\s*password:\\s*(\\S+)", Pattern.MULTILINE);

	private final MIRLogger log = MIRLogger.getLogger();

	/**
	 * Reads the whole file as UTF-8 and parses every statement. Parser errors and any
	 * RuntimeException are rethrown as MIRException carrying the file path, so callers only handle
	 * MIRException.
	 */
	private List<Statement> parseScript(BridgeOptions options) throws MIRException
	{
		File file = new File(options.getValue(FILE));
		try
		{
			return CCJSqlParserUtil.parseStatements(FileUtil.readContent(file, FileUtil.UTF8));
		}
		catch (JSQLParserException | RuntimeException e)
		{
			throw new MIRException("Cannot read the DDL script '" + file + "': " + e.getMessage(), e);
		}
	}

	/**
	 * An unqualified table goes to "DEFAULT". Import and DataQuality both use this, so "CREATE
	 * TABLE t" and "INSERT INTO t" agree on the key "DEFAULT.t".
	 */
	private static String schemaName(Table table)
	{
		return table.getSchemaName() == null ? "DEFAULT" : table.getUnquotedSchemaName();
	}

	/**
	 * Returns the existing package of that name or adds a new schema. The cast holds because,
	 * within run, data packages are only added here.
	 */
	private static MIRDatabaseSchema schema(MIRStoreModel model, String name)
	{
		MIRDataPackage schema = model.getDataPackage(name);
		if (schema == null)
		{
			schema = new MIRDatabaseSchema();
			schema.setName(name);
			model.addDataPackage(schema);
		}
		return (MIRDatabaseSchema) schema;
	}

	@Override
	public MIRModel run(BridgeOptions options) throws MIRException
	{
		MIRStoreModel model = new MIRStoreModel();
		// Drops the last extension only: "sales.ddl" gives "sales", "a.b.ddl" gives "a.b", and a
		// name with no dot is kept as is.
		model.setName(new File(options.getValue(FILE)).getName().replaceFirst("\\.[^.]*$", ""));
		model.setSystemType(options.getValue(DATABASE));
		model.addMetadataOrigin(generateMetadataOrigin());
		for (Statement statement : parseScript(options))
		{
			// Creating the schema here makes an empty schema appear even when no table names it.
			if (statement instanceof CreateSchema)
				schema(model, MultiPartName.unquote(((CreateSchema) statement).getSchemaName()));
			else if (statement instanceof CreateTable)
			{
				CreateTable create = (CreateTable) statement;
				MIRClass table = new MIRClass();
				table.setName(create.getTable().getUnquotedName());
				schema(model, schemaName(create.getTable())).addNamespaceElement(table);
				// The pre-increment gives the first column position 1, the second 2, and so on.
				short position = 0;
				for (ColumnDefinition definition : create.getColumnDefinitions())
				{
					MIRAttribute column = new MIRAttribute();
					column.setName(MultiPartName.unquote(definition.getColumnName()));
					column.setPosition(++position);
					table.addFeature(column);
				}
			}
			else if (statement instanceof CreateView)
			{
				CreateView create = (CreateView) statement;
				MIRSQLViewEntity view = new MIRSQLViewEntity();
				view.setName(create.getView().getUnquotedName());
				// a column list names the view's columns: as aliases of the (first) select's items
				Select select = create.getSelect() instanceof SetOperationList ? ((SetOperationList) create.getSelect()).getSelect(0) : create.getSelect();
				// Stops at the shorter list, so extra column names are ignored. The aliases must
				// be set before the toString below, since the view statement text is taken from
				// this same select object.
				if (create.getColumnNames() != null && select instanceof PlainSelect)
					for (int i = 0; i < create.getColumnNames().size() && i < ((PlainSelect) select).getSelectItems().size(); i++)
						((PlainSelect) select).getSelectItem(i).setAlias(new Alias(create.getColumnNames().get(i).getColumnName()));
				// For a set operation only the first select carries the aliases, but its text is
				// part of the whole statement.
				view.setViewStatement(create.getSelect().toString());
				schema(model, schemaName(create.getView())).addNamespaceElement(view);
			}
		}
		// the views' columns and lineage come from their SQL; unknown sources are created under
		// store connections, which take the Miscellaneous connection options that the manager holds
		MIRConnectionManager.init(options.getValue(MISCELLANEOUS));
		SQLViewParser.processSqlViewAssociations(log, model, true, true, true, 0, 9);
		MIRConnectionManager.getInstance().processConnections(model);
		return model;
	}

	@Override
	public void run(MIRStoreModel model, BridgeOptions options, MIRMixManager manager) throws MIRException
	{
		StringBuilder out = new StringBuilder("Model " + model.getName() + " (" + model.getSystemType() + ")\n");
		for (MIRDataPackage schema : model.getDataPackages())
		{
			out.append("Schema ").append(schema.getName()).append('\n');
			for (MIRNamespaceElement element : schema.getNamespaceElements())
			{
				// Only classifiers, that is tables and views, are listed. Other namespace elements
				// are skipped.
				if (!(element instanceof MIRClassifier))
					continue;
				MIRClassifier classifier = (MIRClassifier) element;
				out.append(classifier instanceof MIRSQLViewEntity ? "  View " : "  Table ").append(classifier.getName()).append('\n');
				for (MIRFeature feature : classifier.getFeatures())
				{
					out.append("    ").append(feature.getName());
					if (feature.getDestinationOfFeatureMap() != null)
					{
						// The TreeSet sorts and removes duplicates, so a view column fed twice by
						// orders.amount prints "<- orders.amount" once.
						Set<String> sources = new TreeSet<String>();
						for (MIRFeature source : feature.getDestinationOfFeatureMap().getSourceFeatures())
							sources.add(source.getClassifier().getName() + "." + source.getName());
						out.append(" <- ").append(String.join(", ", sources));
					}
					out.append('\n');
				}
			}
		}
		// Connections, including those import created for unknown sources, come after all schemas.
		for (MIRStoreConnection connection : model.getStoreConnections())
			out.append("Connection ").append(connection.getName()).append('\n');
		File file = new File(options.getValue(FILE));
		// Replaces any existing file at the File path.
		FileUtil.writeContent(file, out.toString(), FileUtil.UTF8);
		log.info("Wrote the listing " + file);
	}

	@Override
	public MIRDirectoryStructureModel browse(String browseParameter, BridgeOptions options) throws MIRException
	{
		// one store content per schema of the script; a browse parameter keeps the schemas it starts
		MIRDirectoryStructureModel model = new MIRDirectoryStructureModel();
		model.setName(new File(options.getValue(FILE)).getName());
		// Only CREATE SCHEMA statements count, so a schema that appears only as a table qualifier
		// is not listed. The TreeSet sorts the names and removes duplicates.
		Set<String> schemas = new TreeSet<String>();
		for (Statement statement : parseScript(options))
			if (statement instanceof CreateSchema)
				schemas.add(MultiPartName.unquote(((CreateSchema) statement).getSchemaName()));
		for (String schema : schemas)
		{
			// A null parameter keeps every schema. The prefix test is case-sensitive: "s" keeps
			// "sales" but not "Sales".
			if (browseParameter != null && !schema.startsWith(browseParameter))
				continue;
			MIRStoreContent content = new MIRStoreContent();
			content.setName(schema);
			model.addContent(content);
		}
		return model;
	}

	@Override
	public boolean test(BridgeOptions options) throws MIRException
	{
		// Stops at the first option whose value is not accepted. It logs the option and the value,
		// then returns false.
		for (BridgeOptionLiteral option : new BridgeOptionLiteral[] { FILE, DATABASE })
		{
			if (!option.accepts(options.getValue(option)))
			{
				log.error("The option '" + option.getName() + "' does not accept '" + options.getValue(option) + "'.");
				return false;
			}
		}
		Matcher matcher = PASSWORD_LINE.matcher(FileUtil.readContent(new File(options.getValue(FILE)), FileUtil.UTF8));
		// Only the first password line found is compared. A script with no such line passes with
		// any password.
		if (matcher.find() && !matcher.group(1).equals(options.getValue(PASSWORD)))
		{
			log.error("The password does not open the script.");
			return false;
		}
		// A script that fails to parse throws MIRException instead of returning false.
		log.info("The script has " + parseScript(options).size() + " statements; the options are right.");
		return true;
	}

	@Override
	public void runGenericOperation(BridgeOptions options, MimbGenericOperationOptions operationOptions) throws MIRException
	{
		// A null operation also ends up here, and its name shows as "null".
		if (!(operationOptions instanceof DataQualityOptions))
			throw new MIRException("The example bridge has no operation '" + (operationOptions == null ? null : operationOptions.getName()) + "'.");
		DataQualityOptions dataQuality = (DataQualityOptions) operationOptions;
		// the rows of each table, "SCHEMA.TABLE" -> column -> values
		Map<String, Map<String, List<String>>> tables = new LinkedHashMap<String, Map<String, List<String>>>();
		List<Statement> statements = parseScript(options);
		for (Statement statement : statements)
		{
			if (statement instanceof CreateTable)
			{
				// Columns keep their declaration order and their case. Each column starts with an
				// empty list of values.
				Map<String, List<String>> columns = new LinkedHashMap<String, List<String>>();
				for (ColumnDefinition definition : ((CreateTable) statement).getColumnDefinitions())
					columns.put(MultiPartName.unquote(definition.getColumnName()), new ArrayList<String>());
				Table table = ((CreateTable) statement).getTable();
				tables.put(schemaName(table) + "." + table.getUnquotedName(), columns);
			}
			else if (statement instanceof Insert)
			{
				// the rows of INSERT ... VALUES (one or more), by the columns it names, else in order
				Insert insert = (Insert) statement;
				// The lookup uses only the tables created so far, so an INSERT that comes before
				// its CREATE TABLE is ignored. An INSERT whose source is not VALUES is ignored as
				// well.
				Map<String, List<String>> columns = tables.get(schemaName(insert.getTable()) + "." + insert.getTable().getUnquotedName());
				if (columns == null || !(insert.getSelect() instanceof Values))
					continue;
				List<String> names = new ArrayList<String>();
				// Lowercasing makes the column match case-insensitive. Without a column list, the
				// table's declared column order is used.
				for (Object column : insert.getColumns() != null ? insert.getColumns() : columns.keySet())
					names.add((column instanceof Column ? ((Column) column).getUnquotedColumnName() : column.toString()).toLowerCase());
				List<?> rows = ((Values) insert.getSelect()).getExpressions();
				// When the first item is not an ExpressionList, the expressions are the values of
				// a single row, so they are wrapped as one row.
				if (!rows.isEmpty() && !(rows.get(0) instanceof ExpressionList))
					rows = List.of(rows);
				for (Object row : rows)
				{
					List<?> values = (List<?>) row;
					for (Map.Entry<String, List<String>> column : columns.entrySet())
					{
						int i = names.indexOf(column.getKey().toLowerCase());
						// A table column that the INSERT does not name, or that lies beyond the
						// row's values, gets "NULL". For example, INSERT INTO t (b, a) VALUES (7,
						// 1) on t(a, b, c) adds "1" to a, "7" to b and "NULL" to c.
						column.getValue().add(i >= 0 && i < values.size() ? values.get(i).toString() : "NULL");
					}
				}
			}
		}
		for (DataQualityObjectId id : dataQuality.getObjectIds())
		{
			// The object id's parts, joined with dots, must equal the key exactly, case included:
			// {"sales", "customer"} finds "sales.customer". An unknown table gives FAILED, and
			// that result is still sent below.
			Map<String, List<String>> columns = tables.get(String.join(".", id.getMimbObjectId()));
			MimbGenericOperationResult result = new MimbGenericOperationResult(id.getMimbObjectId(), id.getMmObjectId(), DataQualityOptions.NAME,
					columns == null ? MimbGenericOperationResult.Status.FAILED : MimbGenericOperationResult.Status.SUCCESSFUL);
			if (columns != null && dataQuality.isDataProfilingEnabled())
			{
				// A limit of zero or less means all rows.
				long limit = dataQuality.getProfilingRowLimit() > 0 ? dataQuality.getProfilingRowLimit() : Long.MAX_VALUE;
				for (Map.Entry<String, List<String>> column : columns.entrySet())
				{
					// Takes only the first limit values: a limit of 2 over 5 values profiles 2.
					List<String> rows = column.getValue().subList(0, (int) Math.min(limit, column.getValue().size()));
					// Counts both the filler "NULL" and a written NULL literal, in any case.
					long nulls = rows.stream().filter("NULL"::equalsIgnoreCase).count();
					List<Pair<String, String>> profile = new ArrayList<Pair<String, String>>();
					profile.add(new Pair<String, String>("column", column.getKey()));
					profile.add(new Pair<String, String>("rows", Integer.toString(rows.size())));
					profile.add(new Pair<String, String>("nulls", Long.toString(nulls)));
					// NULL counts as one distinct value, so the values 1, NULL, 1 give rows 3,
					// nulls 1 and distinct 2.
					profile.add(new Pair<String, String>("distinct", Integer.toString(new HashSet<String>(rows).size())));
					// Each column adds its own "Profile" option to the same result.
					result.addOption("Profile", profile);
				}
			}
			result.send(dataQuality.getOutputDir());
			log.info("DataQuality of " + String.join(".", id.getMimbObjectId()) + ": " + result.getStatus().getLabel());
		}
	}
}
