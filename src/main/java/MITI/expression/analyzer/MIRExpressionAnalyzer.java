package MITI.expression.analyzer;

import MITI.MIRException;
import MITI.expression.MIRExpressionLangType;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.expression.analyzer.engine.MIRParserOptions;
import MITI.messages.MIRExpressionLib.EXPLIB;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDelimiterNode;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIREmbeddedTransformation;
import MITI.sdk.MIRExpressionNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRStatementNode;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParser;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.parser.ParseException;
import net.sf.jsqlparser.statement.Statement;

/**
 * The SQL engine: parses the SQL of a classifier or feature map with JSqlParser, turns each
 * statement into expression nodes and calls the hooks of its subclass to resolve the names and to
 * find or create the destinations, then records the lineage in the map.
 */
public abstract class MIRExpressionAnalyzer
{
	/** Runs JSqlParser's parses; its threads are daemon threads, so a failed parse leaves none that keeps the JVM alive. */
	static final ExecutorService PARSER_EXECUTOR = Executors.newCachedThreadPool(task -> {
		Thread thread = new Thread(task, "sql-parser");
		thread.setDaemon(true);
		return thread;
	});
	private final MIRLogger logger;
	private final int parserType;
	private int databaseType;
	private MIRParserOptions options;
	private boolean recoverFromSyntaxErrors;
	private String comments = "";
	/** The classifier map being parsed. */
	protected MIRClassifierMap cm;

	protected MIRExpressionAnalyzer(MIRLogger logger, int parserType, int databaseType)
	{
		this.logger = logger != null ? logger : MIRLogger.getLogger();
		this.parserType = parserType;
		setDatabaseType(databaseType);
	}

	/**
	 * The database type code of a system type name, 0 when unknown.
	 */
	public static int getExpressionDatabaseType(String systemType)
	{
		return MIRExpressionLangType.getDatabaseType(systemType);
	}

	/**
	 * Whether a database type names objects schema.object with no catalog level (Oracle, DB2,
	 * Teradata, Hive, SAP HANA).
	 */
	public static boolean isSchemaBasedDatabase(int databaseType)
	{
		return databaseType == 1 || databaseType == 3 || databaseType == 4 || databaseType == 11 || databaseType == 18;
	}

	public MIRLogger getLog()
	{
		return logger;
	}

	public int getParserType()
	{
		return parserType;
	}

	public int getDatabaseType()
	{
		return databaseType;
	}

	public void setDatabaseType(int databaseType)
	{
		this.databaseType = databaseType;
		this.options = new MIRParserOptions(databaseType);
	}

	/** The collation of the database type. */
	public CollationMode getCollationMode()
	{
		return MIRParserOptions.getCollationMode(databaseType, parserType);
	}

	public MIRParserOptions getOptions()
	{
		return options;
	}

	/** The comments of the last parsed SQL, one per line; "" when none. */
	public String getComments()
	{
		return comments;
	}

	public MIRClassifierMap getClassifierMap()
	{
		return cm;
	}

	/** When set, a script statement that cannot be parsed is skipped and the others are parsed. */
	public void setRecoverFromSyntaxErrors(boolean recover)
	{
		this.recoverFromSyntaxErrors = recover;
	}

	/** The statement a node belongs to (its text is the statement's SQL). */
	public MIRStatementNode getStatementMetaInfo(MIRExpressionNode node)
	{
		return node.getStatementNode();
	}

	/**
	 * Parses the map's SQL and builds its lineage; false when the SQL could not be parsed. A
	 * statement whose lineage cannot be built throws, unless the engine recovers from errors (it
	 * then logs it and goes on with the next statement).
	 */
	public boolean parse(MIRClassifierMap classifierMap) throws MIRException
	{
		cm = classifierMap;
		String statementText = classifierMap.getOperation();
		comments = SqlText.getComments(statementText);
		List<Statement> statements = new ArrayList<Statement>();
		try {
			statements.addAll(CCJSqlParserUtil.parseStatements(statementText, PARSER_EXECUTOR, parser -> parser.withSquareBracketQuotation(isSquareBracketQuotation())));
		} catch (JSQLParserException | RuntimeException e) {
			if (!recoverFromSyntaxErrors) {
				EXPLIB.WRN_CANNOT_PARSE_STATEMENT.log(logger, statementText, firstLine(e));
				return false;
			}
			// the parser skips each statement that does not parse, up to its semicolon
			CCJSqlParser[] recovering = new CCJSqlParser[1];
			try {
				for (Statement statement : CCJSqlParserUtil.parseStatements(statementText, PARSER_EXECUTOR, parser -> recovering[0] = parser.withSquareBracketQuotation(isSquareBracketQuotation()).withErrorRecovery())) {
					if (statement != null) {
						statements.add(statement);
					}
				}
				for (ParseException error : recovering[0].getParseErrors()) {
					EXPLIB.WRN_CANNOT_PARSE_STATEMENT.log(logger, SqlText.getStatementAt(statementText, error.currentToken.next.beginLine, error.currentToken.next.beginColumn), firstLine(error));
				}
			} catch (JSQLParserException | RuntimeException e1) {
				// a lexical error ends even that parse: each statement on its own
				for (String text : SqlText.split(statementText)) {
					try {
						statements.add(CCJSqlParserUtil.parse(text, PARSER_EXECUTOR, parser -> parser.withSquareBracketQuotation(isSquareBracketQuotation())));
					} catch (JSQLParserException | RuntimeException e2) {
						EXPLIB.WRN_CANNOT_PARSE_STATEMENT.log(logger, text, firstLine(e2));
					}
				}
			}
			if (statements.isEmpty()) {
				return false;
			}
		}
		if (!isMultiStatement() && statements.size() > 1) {
			statements = statements.subList(0, 1);
		}
		MIRExpressionNode root = classifierMap.getExpression();
		if (root == null) {
			root = new MIRDelimiterNode();
			classifierMap.addExpression(root);
		}
		for (Statement statement : statements) {
			try {
				new MIRStatementWalker(this, root).process(statement);
			} catch (RuntimeException e) {
				if (!recoverFromSyntaxErrors) {
					throw new MIRException(e);
				}
				EXPLIB.WRN_CANNOT_PARSE_STATEMENT.log(logger, e, statement.toString(), e.toString());
			}
		}
		return true;
	}

	/**
	 * Parses the SQL expression of a feature map, read from the sources of its classifier map,
	 * and adds the columns it reads as the map's sources; false when it could not be parsed.
	 */
	public boolean parse(MIRFeatureMap featureMap)
	{
		cm = featureMap.getClassifierMap();
		String statementText = featureMap.getOperation();
		try {
			return new MIRStatementWalker(this, null).process(featureMap, CCJSqlParserUtil.parseExpression(statementText, false, parser -> parser.withSquareBracketQuotation(isSquareBracketQuotation())));
		} catch (JSQLParserException | RuntimeException e) {
			EXPLIB.WRN_CANNOT_PARSE_STATEMENT.log(logger, statementText, firstLine(e));
			return false;
		}
	}

	private static String firstLine(Exception e)
	{
		String message = String.valueOf(e.getMessage());
		int end = message.indexOf('\n');
		return end < 0 ? message : message.substring(0, end);
	}

	/** SQL Server, Access and Sybase write quoted names in square brackets. */
	boolean isSquareBracketQuotation()
	{
		return databaseType == 2 || databaseType == 12 || databaseType == 26;
	}

	// ---- the hooks of the parsers ----

	/** Whether a text may hold several statements; otherwise the first one only is read. */
	public boolean isMultiStatement()
	{
		return false;
	}

	/** Called when a statement starts; false skips the statement. */
	public boolean startStatement(MIRStatementNode statementNode)
	{
		return true;
	}

	/** Resolves a name node (table, column, parameter) against the candidate classifiers. */
	public void getSrcElements(MIRElementNode node, Collection<MIRClassifier> classifiers, Collection<MIRElement> srcElements)
	{
		getSrcElements(new LookupOptions(node, false), classifiers, srcElements);
	}

	/** Resolves what a lookup stands for; the default resolves nothing. */
	public void getSrcElements(LookupOptions options, Collection<MIRClassifier> classifiers, Collection<MIRElement> srcElements)
	{
	}

	/** Resolves a procedure or function call; the default resolves nothing. */
	public void getSrcElements(MIROperationNode node, Collection<MIRElement> srcElements)
	{
	}

	/**
	 * The classifier map that receives the lineage of a statement writing into a table (kind 2),
	 * null to use the parsed map itself.
	 */
	public MIRClassifierMap getOutput(MIRElementNode node, Collection<MIRClassifier> sourceClassifiers, byte kind)
	{
		return null;
	}

	/** The classifier map that receives the arguments of a procedure call, null when none. */
	public MIRClassifierMap getOutput(MIROperationNode node, MIREmbeddedTransformation transformation)
	{
		return null;
	}

	/** The classifier a statement writes into (or drops), null when none. */
	protected MIRClassifier getDstClassifier(MIRElementNode node)
	{
		return null;
	}

	/** The destination column of a statement's output column, null to skip it. */
	public MIRFeature getDstFeature(MIRClassifier classifier, LookupOptions options)
	{
		return classifier.getFeature(options.getName());
	}

	/** The feature that receives the statement's conditions, null when they are not kept. */
	public MIRFeature getDstCondition(MIRClassifier classifier)
	{
		return null;
	}

	/** Whether the columns of a source classifier are known; may complete them. */
	public boolean isClassifierDefined(MIRClassifier classifier)
	{
		return true;
	}

	/** Whether a feature is one of the columns a * stands for (old: the feature was there before). */
	public boolean isStarCandidate(MIRFeature feature, boolean old)
	{
		return true;
	}

	/** Builds the columns of a destination that is filled by SELECT * from a source. */
	public void move(MIRClassifier from, MIRClassifier toClassifier)
	{
	}

	/** Whether outputs that read no column (constants) get a feature map. */
	public boolean captureConstantExpressions()
	{
		return false;
	}

	/** Whether calls of functions that are not built in are resolved as procedures. */
	public boolean supportFunctionCalls()
	{
		return false;
	}

	/** Whether "text" is a string rather than a quoted name. */
	public boolean supportDoubleQuoteStrings()
	{
		return false;
	}
}
