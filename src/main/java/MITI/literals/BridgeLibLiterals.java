/*
 * Defines a fixed catalogue of text entries for bridge parameter names, help texts, specification
 * section headers, enumeration labels and message texts. Every entry pairs a lookup key with a
 * default English text and is created through one shared collection instance. The class therefore
 * runs its static initialization in declaration order, building that instance before any entry.
 * Some texts embed ${BridgeLib.<key>} tokens that name other entries of this same collection, and
 * many carry numbered {n} slots for caller arguments. Code reaches an entry either through its
 * public constant or by key through get.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Subclassing the collection lets the private constructor hand its name to the base class. It also
 * lets the inherited inner type TextLiteral be named without qualification in the field
 * declarations below.
 */
public class BridgeLibLiterals extends TextLiteralCollection 
{
  /**
   * Private, so the instance assigned to COLLECTION is the only BridgeLib collection this class
   * ever creates; other code cannot construct a second one through it.
   */
  private BridgeLibLiterals()
  {
    // "BridgeLib" is also the prefix of the ${BridgeLib.<key>} tokens inside the texts below. For
    // example, ${BridgeLib.import_bridge_name} combines this name with the key given to the import
    // bridge name entry. Renaming the collection here without updating those tokens leaves them
    // naming a collection other than this one.
    super("BridgeLib");
  }

  /**
   * Must stay above every entry field. Static initializers run in textual order, and each entry is
   * built with COLLECTION.new, which throws NullPointerException while COLLECTION is still null.
   * It is typed as the base class because only base-class features are used on it: inner
   * TextLiteral construction and getLiteral.
   */
  private static TextLiteralCollection COLLECTION = new BridgeLibLiterals();

  // COLLECTION ITEMS
  public static final TextLiteral IMPORT_BRIDGE_NAME                                             = COLLECTION.new TextLiteral(/*NOI18N*/"import_bridge_name", /*NOI18N*/"import bridge");
  /**
   * Display name paired with the import name declared just above. The import name's key,
   * import_bridge_name, is the one that many later texts cite through
   * ${BridgeLib.import_bridge_name}, so changing that key breaks every such token. Keys here
   * generally follow the constant name in lower case.
   */
  public static final TextLiteral EXPORT_BRIDGE_NAME                                             = COLLECTION.new TextLiteral(/*NOI18N*/"export_bridge_name", /*NOI18N*/"export bridge");
  /**
   * Specification block with nine numbered slots, {0} through {8}, spread over four labelled
   * lines. Slots 0 to 3 sit on the Tool line, 4 on the See line, 5 and 6 on the Metadata line, and
   * 7 and 8 on the Component line. A caller must supply the arguments by those indices, so adding
   * or reordering slots changes what every caller has to pass.
   */
  public static final TextLiteral BRIDGE_SPEC_COMMON_SPECIFICATIONS                              = COLLECTION.new TextLiteral(/*NOI18N*/"bridge_spec_common_specifications", /*NOI18N*/
      "SPECIFICATIONS\n" +
      "Tool: {0} / {1} version {2} via {3}\n" +
      "See {4}\n" +
      "Metadata: [{5}] {6}\n" +
      "Component: {7} version {8}");
  /**
   * Several string pieces joined at compile time into one text, where "\n\n" produces a blank line
   * between paragraphs. The import bridge name token appears four times. The $HOME and directory
   * paths lack the ${Collection.key} form with braces and a dot, so they are not references to
   * entries of this collection.
   */
  public static final TextLiteral BRIDGE_SPEC_COMMON_DISCLAIMER                                  = COLLECTION.new TextLiteral(/*NOI18N*/"bridge_spec_common_disclaimer", /*NOI18N*/
      "DISCLAIMER\n" +
      "This ${BridgeLib.import_bridge_name} requires internet access to download third-party libraries:\n" +
      "- such as https://repo.maven.apache.org/maven2/ to download open source third-party libraries,\n" +
      "- and more sites for other third-party software such as database specific JDBC drivers.\n\n" +
      "The downloaded third-party libraries are stored into $HOME/data/download/MIMB/\n" +
      "- If HTTPS fails, the ${BridgeLib.import_bridge_name} then tries with HTTP.\n" +
      "- If a proxy is used to access internet, you must configure that proxy in the JRE (see the -j option in the Miscellaneous parameter).\n" +
      "- If the ${BridgeLib.import_bridge_name} does not have full access to internet, that $HOME/data/download/MIMB/ directory can be copied from another server with internet access where the command $HOME/bin/MIMB.sh (or .bat) -d can be used to download all third-party libraries used by all bridges at once.\n\n" +
      "By running this ${BridgeLib.import_bridge_name}, you hereby acknowledge responsibility for the license terms and any potential security vulnerabilities from these downloaded third-party software libraries.");
  /**
   * Bare section heading with no trailing newline. By contrast, the limitations and support
   * entries further down carry their body text after the heading inside the same entry.
   */
  public static final TextLiteral BRIDGE_SPEC_COMMON_OVERVIEW_HEADER                             = COLLECTION.new TextLiteral(/*NOI18N*/"bridge_spec_common_overview_header", /*NOI18N*/"OVERVIEW");
  /**
   * Another bare heading kept under its own key, so it can be looked up independently of the
   * surrounding specification text.
   */
  public static final TextLiteral BRIDGE_SPEC_COMMON_REQUIREMENTS_HEADER                         = COLLECTION.new TextLiteral(/*NOI18N*/"bridge_spec_common_requirements_header", /*NOI18N*/"REQUIREMENTS");
  /**
   * The key says authentication_methods while the text is only AUTHENTICATION. Look the entry up
   * with the key exactly as written, not one derived from the displayed word.
   */
  public static final TextLiteral BRIDGE_SPEC_COMMON_AUTHENTICATION_METHODS_HEADER               = COLLECTION.new TextLiteral(/*NOI18N*/"bridge_spec_common_authentication_methods_header", /*NOI18N*/"AUTHENTICATION");
  /**
   * Bare permissions heading. The two disclaimer entries declared next hold the body texts that
   * can follow it.
   */
  public static final TextLiteral BRIDGE_SPEC_COMMON_PERMISSIONS_HEADER                          = COLLECTION.new TextLiteral(/*NOI18N*/"bridge_spec_common_permissions_header", /*NOI18N*/"PERMISSIONS");
  /**
   * No numbered slots, so it takes no arguments. Its only substitutions are the two import bridge
   * name tokens.
   */
  public static final TextLiteral BRIDGE_SPEC_COMMON_PERMISSIONS_READ_ONLY_DISCLAIMER            = COLLECTION.new TextLiteral(/*NOI18N*/"bridge_spec_common_permissions_read_only_disclaimer", /*NOI18N*/"Any ${BridgeLib.import_bridge_name} is warranted to be read only and only extracts metadata. Therefore the user of this ${BridgeLib.import_bridge_name} requires much less permissions than classic users needing to read/write data.");
  /**
   * Two paragraphs joined with "\n\n", citing the import bridge name token four times in total:
   * once in the first paragraph and three times in the second. No numbered slots are present.
   */
  public static final TextLiteral BRIDGE_SPEC_COMMON_PERMISSIONS_DATABASE_DISCLAIMER             = COLLECTION.new TextLiteral(/*NOI18N*/"bridge_spec_common_permissions_database_disclaimer", /*NOI18N*/
      "However, this ${BridgeLib.import_bridge_name} needs a user with (read only) access to system tables in order to access advanced metadata such as the SQL of views or stored procedures which are not implemented in the metadata portion of the JDBC driver, therefore the Database Administrator (DBA) needs to be involved in order get the proper user with enough permissions.\n\n" +
      "Note that there are no specific instructions as to what are the minimal set of permissions required as it varies from different database types and versions. In order to ensure that this ${BridgeLib.import_bridge_name} is working properly, one must first import using this ${BridgeLib.import_bridge_name} with a FULL Sys Admin type username (all permissions), i.e., the same type of username that is used to create and maintain the DB. Once this ${BridgeLib.import_bridge_name} is working properly against a given DB, then the DBA may create a user with lesser privileges that still produce a successful result.");
  /**
   * Bare heading for a questions section, with no body in the entry itself.
   */
  public static final TextLiteral BRIDGE_SPEC_COMMON_FAQ_HEADER                                  = COLLECTION.new TextLiteral(/*NOI18N*/"bridge_spec_common_faq_header", /*NOI18N*/"FREQUENTLY ASKED QUESTIONS");
  /**
   * Unlike the bare headings above, the heading and its one-sentence body form a single entry
   * separated by "\n". Code showing it therefore should not add a separate body.
   */
  public static final TextLiteral BRIDGE_SPEC_COMMON_LIMITATIONS_HEADER                          = COLLECTION.new TextLiteral(/*NOI18N*/"bridge_spec_common_limitations_header", /*NOI18N*/
      "LIMITATIONS\n" +
      "Refer to the current general known limitations at https://docs.example/Products/MIMB/Help/#!Documents/mimbknownlimitations.html");
  /**
   * Heading plus four body lines in one entry. The value after MIR_LOG_LEVEL and the option names
   * are literal text, not slots or tokens.
   */
  public static final TextLiteral BRIDGE_SPEC_COMMON_SUPPORT_HEADER                              = COLLECTION.new TextLiteral(/*NOI18N*/"bridge_spec_common_support_header", /*NOI18N*/
      "SUPPORT\n" +
      "Provide a troubleshooting package with:\n" +
      "- the debug log (can be set in the UI or in conf/conf.properties with MIR_LOG_LEVEL=6)\n" +
      "- the metadata backup if available (can be set in the Miscellaneous parameter with -backup option, although this common option is not implemented on all bridges for technical reasons).");

  /**
   * Parameter name whose displayed text starts with two underscores. Those underscores belong to
   * the text itself and are not part of any token syntax used in this collection.
   */
  public static final TextLiteral BP_CONNECTIONS_LIST_NAME = COLLECTION.new TextLiteral(/*NOI18N*/"bp_connections_list_name", /*NOI18N*/"__Connection list");
  /**
   * Plain description without slots or tokens, matching the connection list name just above.
   */
  public static final TextLiteral BP_CONNECTIONS_LIST_DESC = COLLECTION.new TextLiteral(/*NOI18N*/"bp_connections_list_desc", /*NOI18N*/"Internal semicolon delimited list of connection names and their data types.");
  /**
   * Name half of the incremental import parameter. The description below explains its 'True' and
   * 'False' choices, whose wording matches the boolean enumeration labels declared later.
   */
  public static final TextLiteral BP_INCREMENTAL_IMPORT_NAME = COLLECTION.new TextLiteral(/*NOI18N*/"bp_incremental_import_name", /*NOI18N*/"Incremental import");
  public static final TextLiteral BP_INCREMENTAL_IMPORT_DESC = COLLECTION.new TextLiteral(/*NOI18N*/"bp_incremental_import_desc", /*NOI18N*/"Incremental import only extracts what has changed since the last import. The initial full metadata harvesting (model import) of a very large source system can take a long time. However the extracted metadata are organized as a multi-model, where each model is a unit of change (e.g. Schema of a RDBMS server, or report of BI server). Subsequent model imports are dramatically faster than the initial import as this ${BridgeLib.import_bridge_name} will automatically try to detect changes in the source system, in order to only process the modified, added or deleted models and reuse all unchanged metadata from the model cache. Note however that the detection of change is more or less efficient depending on the sources system: e.g. BI servers can quickly provide the list of new, modified or deleted reports, but not all data stores offer a schema level change detection.\n\n" +

                                                             /*NOI18N*/"'True'" + "\n" +
                                                             /*NOI18N*/"Import only the changes made since the last import" + "\n\n" +

                                                             /*NOI18N*/"'False'" + "\n" +
                                                             /*NOI18N*/"import all metadata. This option is required after upgrading the ${BridgeLib.import_bridge_name} in particular to take full advantage of any additional metadata coverage." + "\n\n" +

                                                             /*NOI18N*/"For debugging purpose, the option -cache.clear of the Miscellaneous parameter can be used to clear one model from the cache which is located (by default) in: $HOME/data/MIMB/cache/<BridgeId>/<ModelId>");
  /**
   * Name of the worker thread parameter, followed by its description and its default entry.
   */
  public static final TextLiteral BP_WORKER_THREADS_NAME = COLLECTION.new TextLiteral(/*NOI18N*/"bp_worker_threads_name", /*NOI18N*/"Multiple threads");
  /**
   * The pieces ending in "compute the value, " and starting "between 1 and 6" carry no newline
   * between them, so they form one sentence. The fallback of 1 for an invalid value stated here is
   * repeated in the invalid worker threads message declared further down.
   */
  public static final TextLiteral BP_WORKER_THREADS_DESC = COLLECTION.new TextLiteral(/*NOI18N*/"bp_worker_threads_desc", /*NOI18N*/
      "Number of worker threads to harvest metadata asynchronously.\n\n" +
      "- Leave the parameter blank to have the ${BridgeLib.import_bridge_name} compute the value, " +
      "between 1 and 6, based on JVM architecture and number of available CPU cores.\n\n" +
      "- Specify a numeric value greater or equal to 1 to provide the actual number of threads.\n" +
      "If the value specified is invalid, a warning will be issued and 1 will be used instead.\n" +
      "If you experience out of memory conditions when harvesting metadata asynchronously, experiment with smaller numbers.\n" +
      "If your machine has a lot of available memory (e.g. 10 GB or more), you can try larger numbers when harvesting many documents at once.\n" +
      "Note that setting the number too high can actually decrease the performance due to resource contention.");
  /**
   * Default text is empty. The description above says a blank value leaves the thread count to be
   * computed.
   */
  public static final TextLiteral BP_WORKER_THREADS_DEFAULT = COLLECTION.new TextLiteral(/*NOI18N*/"bp_worker_threads_default", /*NOI18N*/ "");
  /**
   * Name of the Java options parameter, the first of a name, description and default triple.
   */
  public static final TextLiteral BP_JAVA_OPTIONS_NAME = COLLECTION.new TextLiteral(/*NOI18N*/"bp_java_options_name", /*NOI18N*/"Java options");
  /**
   * Each "\\" in the source yields one backslash in the text, so C:\\Windows\\bscLogin.conf reads
   * as C:\Windows\bscLogin.conf. The extra indentation of some source lines is layout only and
   * adds no spaces to the text.
   */
  public static final TextLiteral BP_JAVA_OPTIONS_DESC = COLLECTION.new TextLiteral(/*NOI18N*/"bp_java_options_desc", /*NOI18N*/
      "Specify here the Java options that should be used to run the Java Virtual Machine.\n\n" +
      "Memory options:\n" +
        "-Xmx1G\n" +
        "-Xms1024m\n" +
      "\n" +
      "Windows ActiveDirectory login and Kerberos options:\n" +
        "-Djava.security.auth.login.config=C:\\Windows\\bscLogin.conf\n" +
        "-Djava.security.krb5.conf=C:\\Windows\\krb5.ini");
  /**
   * Default text is empty, so no Java options are preset by this entry.
   */
  public static final TextLiteral BP_JAVA_OPTIONS_DEFAULT = COLLECTION.new TextLiteral(/*NOI18N*/"bp_java_options_default", /*NOI18N*/ "");
  /**
   * Name of the connection selection parameter, paired with the description and default that
   * follow.
   */
  public static final TextLiteral BP_CONNECTION_NAME = COLLECTION.new TextLiteral(/*NOI18N*/"bp_connection_name", /*NOI18N*/"Connection");
  /**
   * Two sentences on separate lines. The second describes the choice made when the value is empty
   * and several connections exist.
   */
  public static final TextLiteral BP_CONNECTION_DESC = COLLECTION.new TextLiteral(/*NOI18N*/"bp_connection_desc", /*NOI18N*/
      "Allows selecting a connection by name, if the source model contains multiple database connections.\n" +
      "If the source model contains multiple connections and this parameter value is left empty, the connection with the most objects is selected.");
  /**
   * Default text is empty, which the description above associates with automatic selection among
   * multiple connections.
   */
  public static final TextLiteral BP_CONNECTION_DEFAULT = COLLECTION.new TextLiteral(/*NOI18N*/"bp_connection_default", /*NOI18N*/ "");
  /**
   * Composite text made only of four tokens joined by blank lines, in the order intro, Java,
   * model, connection. The tokens name entries declared further down. Because a token is plain
   * text, declaring those entries later causes no initialization problem, unlike the ordering that
   * COLLECTION needs.
   */
  public static final TextLiteral BP_MISC_COMMON_IMPORT_OPTIONS = COLLECTION.new TextLiteral(/*NOI18N*/"bp_misc_common_import_options", /*NOI18N*/
      "${BridgeLib.bp_misc_common_intro}\n\n" +
      "${BridgeLib.bp_misc_common_java}\n\n" +
      "${BridgeLib.bp_misc_common_model}\n\n" +
      "${BridgeLib.bp_misc_common_connection}");
  /**
   * Nests one composite inside another: it cites the import options composite and then the ETL
   * entry. Fully expanded, it therefore covers five sections: intro, Java, model, connection and
   * ETL.
   */
  public static final TextLiteral BP_MISC_COMMON_ETL_IMPORT_OPTIONS = COLLECTION.new TextLiteral(/*NOI18N*/"bp_misc_common_etl_import_options", /*NOI18N*/
      "${BridgeLib.bp_misc_common_import_options}\n\n" +
      "${BridgeLib.bp_misc_common_etl}");
  /**
   * Export variant of the composite, with only the intro and Java sections and no model,
   * connection or ETL parts.
   */
  public static final TextLiteral BP_MISC_COMMON_EXPORT_OPTIONS = COLLECTION.new TextLiteral(/*NOI18N*/"bp_misc_common_export_options", /*NOI18N*/
      "${BridgeLib.bp_misc_common_intro}\n\n" +
      "${BridgeLib.bp_misc_common_java}");
  /**
   * Escaped quotes \" become plain quote characters in the text. ${MODEL_BRIDGE_HOME} has no dot,
   * so unlike the ${BridgeLib.<key>} tokens it does not name an entry of this collection.
   */
  public static final TextLiteral BP_MISC_COMMON_INTRO = COLLECTION.new TextLiteral(/*NOI18N*/"bp_misc_common_intro", /*NOI18N*/
      "INTRODUCTION\n" +
      /*NOI18N*/"Specify miscellaneous options starting with a dash and optionally followed by parameters, e.g.\n" +
      /*NOI18N*/"-connection.cast MyDatabase1=\"MICROSOFT SQL SERVER\" \n" +
      /*NOI18N*/"Some options can be used multiple times if applicable, e.g.\n" +
      /*NOI18N*/"-connection.rename NewConnection1=OldConnection1 -connection.rename NewConnection2=OldConnection2;\n" +

      /*NOI18N*/"As the list of options can become a long string, it is possible to load it from a file which must be located in ${MODEL_BRIDGE_HOME}\\data\\MIMB\\parameters and have the extension .txt. In such case, all options must be defined within that file as the only value of this parameter, e.g.\n" +
      /*NOI18N*/"ETL/Miscellaneous.txt");
  /**
   * Lists the options for memory size and for raw runtime parameters, each followed by examples.
   * Every line ends with "\n", so each example stays on its own line when the help is shown.
   */
  public static final TextLiteral BP_MISC_COMMON_JAVA = COLLECTION.new TextLiteral(/*NOI18N*/"bp_misc_common_java", /*NOI18N*/
      "JAVA ENVIRONMENT OPTIONS\n" +
      /*NOI18N*/"-java.memory <Java Memory's maximum size> (previously -m) \n" +
      /*NOI18N*/"1G by default on 64bits JRE or as set in conf/conf.properties, e.g.\n" +
      /*NOI18N*/"-java.memory 8G" + "\n" +
      /*NOI18N*/"-java.memory 8000M" + "\n" +
      "\n" +
      /*NOI18N*/"-java.parameters <Java Runtime Environment command line options> (previously -j)" + "\n" +
      /*NOI18N*/"This option must be the last one in the Miscellaneous parameter as all the text after -java.parameters is passed \"as is\" to the JRE, e.g.\n" +
      /*NOI18N*/"-java.parameters -Dname=value -Xms1G\n" +
      /*NOI18N*/"The following option must be set when a proxy is used to access internet (this is critical to access https://repo.maven.apache.org/maven2/ and exceptionally a few other tool sites) in order to download the necessary third-party software libraries.\n" +
      /*NOI18N*/"Note: The majority of proxies are concerned with encrypting (HTTPS) the outside (of the company) traffic and trust the inside traffic that can access proxy over HTTP. In this case, an HTTPS request reaches the proxy over HTTP where the proxy HTTPS-encrypts it. \n" +
      /*NOI18N*/"-java.parameters -java.parameters -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=3128 -Dhttp.proxyUser=user -Dhttp.proxyPassword=pass");
  /**
   * Describes six options, -model.name, -prescript, -postscript, -cache.clear, -backup and
   * -restore, each as a name line followed by explanation lines. The prescript and postscript
   * paragraphs use identical wording apart from the timing sentence and the example.
   */
  public static final TextLiteral BP_MISC_COMMON_MODEL = COLLECTION.new TextLiteral(/*NOI18N*/"bp_misc_common_model", /*NOI18N*/
      "MODEL IMPORT OPTIONS\n" +
      /*NOI18N*/"-model.name <model name>" + "\n" +
      /*NOI18N*/"Override the model name, e.g.\n" +
      /*NOI18N*/"-model.name \"My Model Name\"" + "\n" +
      "\n" +
      /*NOI18N*/"-prescript <script name> \n" +
      /*NOI18N*/"This option allows running a script before the bridge execution. \n" +
      /*NOI18N*/"The script must be located in the bin directory (or as specified with M_SCRIPT_PATH in conf/conf.properties), and have .bat or .sh extension.\n" +
      /*NOI18N*/"The script path must not include any parent directory symbol (..).\n" +
      /*NOI18N*/"The script should return exit code 0 to indicate success, or another value to indicate failure.\n" +
      /*NOI18N*/"For example:\n" +
      /*NOI18N*/"-prescript \"script.bat arg1 arg2\"" + "\n" +
      "\n" +
      /*NOI18N*/"-postscript <script name>" + "\n" +
      /*NOI18N*/"This option allows running a script after successful execution of the bridge. \n" +
      /*NOI18N*/"The script must be located in the bin directory (or as specified with M_SCRIPT_PATH in conf/conf.properties), and have .bat or .sh extension.\n" +
      /*NOI18N*/"The script path must not include any parent directory symbol (..).\n" +
      /*NOI18N*/"The script should return exit code 0 to indicate success, or another value to indicate failure.\n" +
      /*NOI18N*/"For example:\n" +
      /*NOI18N*/"-postscript \"script.bat arg1 arg2\"" + "\n" +
      " \n" +
      /*NOI18N*/"-cache.clear" + "\n" +
      /*NOI18N*/"Clears the cache before the import, and therefore will run a full import without incremental harvesting." + "\n\n" +

      /*NOI18N*/"If the model was not changed and the -cache.clear parameter is not used (incremental harvesting), then a new version will not be created." + "\n" +
      /*NOI18N*/"If the model was not changed and the -cache.clear parameter is set (full source import instead of incremental), then a new version will be created." + "\n" +
      "\n" +
      /*NOI18N*/"-backup <directory>" + "\n" +
      /*NOI18N*/"Allows to save the input metadata for further troubleshooting. The provided <directory> must be empty." + "\n" +
      "\n" +
      /*NOI18N*/"-restore <directory>" + "\n" +
      /*NOI18N*/"Specify the backup <directory> to be restored.");
  /**
   * The longest help entry. It covers seven option forms: -connection.cast, rename, split, map,
   * casesensitive, caseinsensitive and level. The supported connection types are one per line,
   * each prefixed by a space. Double backslashes in the drive examples each yield one backslash in
   * the text.
   */
  public static final TextLiteral BP_MISC_COMMON_CONNECTION = COLLECTION.new TextLiteral(/*NOI18N*/"bp_misc_common_connection", /*NOI18N*/
      "DATA CONNECTION OPTIONS\n" +
      /*NOI18N*/"Data Connections are produced by the import bridges typically from ETL/DI and BI tools to refer to the source and target data stores they use. These data connections are then used by metadata management tools to connect them (metadata stitching) to their actual data stores (e.g. databases, file system, etc.) in order to produce the full end to end data flow lineage and impact analysis. The name of each data connection is unique by import model. The data connection names used within DI/BI design tools are used when possible, otherwise connection names are generated to be short but meaningful such as the database / schema name, the file system path, or Uniform Resource Identifier (URI).  The following option allows to manipulate connections. These options replaces the legacy options -c, -cd, and -cs." + "\n" +
      "\n" +
      /*NOI18N*/"-connection.cast ConnectionName=ConnectionType" + "\n" +
      /*NOI18N*/"Casts a generic database connection (e.g. ODBC/JDBC) to a precise database type (e.g. ORACLE) for SQL Parsing, e.g.\n" +
      /*NOI18N*/"-connection.cast \"My Database\"=\"MICROSOFT SQL SERVER\"." + "\n" +
      /*NOI18N*/"The list of supported data store connection types includes:" + "\n" +
      " ACCESS\n APACHE CASSANDRA\n DB2/UDB\n DENODO\n GOOGLE BIGQUERY\n HIVE\n MYSQL\n NETEZZA\n ORACLE\n POSTGRESQL\n PRESTO\n REDSHIFT\n SALESFORCE\n SAP HANA\n SNOWFLAKE\n MICROSOFT SQL AZURE\n MICROSOFT SQL SERVER\n SYBASE SQL SERVER\n SYBASE AS ENTERPRISE\n TERADATA\n VECTORWISE\n HP VERTICA \n" +
      "\n" +
      /*NOI18N*/"-connection.rename OldConnection=NewConnection" + "\n" +
      /*NOI18N*/"Renames an existing connection to a new name, e.g.\n" +
      /*NOI18N*/"-connection.rename OldConnectionName=NewConnectionName" + "\n" +
      /*NOI18N*/"Multiple existing database connections can be renamed and merged into one new database connection, e.g.\n" +
      /*NOI18N*/"-connection.rename MySchema1=MyDatabase -connection.rename MySchema2=MyDatabase" + "\n" +
      "\n" +
      /*NOI18N*/"-connection.split oldConnection.Schema1=newConnection" + "\n" +
      /*NOI18N*/"Splits a database connection into one or multiple database connections." + "\n" +
      /*NOI18N*/"A single database connection can be split into one connection per schema, e.g.\n" +
      /*NOI18N*/"-connection.split MyDatabase" + "\n" +
      /*NOI18N*/"All database connections can be split into one connection per schema, e.g.\n" +
      /*NOI18N*/"-connection.split *" + "\n" +
      /*NOI18N*/"A database connection can be explicitly split creating a new database connection by appending a schema name to a database, e.g.\n" +
      /*NOI18N*/"-connection.split MyDatabase.schema1=MySchema1" + "\n" +
      "\n" +
      /*NOI18N*/"-connection.map SourcePath=DestinationPath" + "\n" +
      /*NOI18N*/"Maps a source path to destination path. This is useful for file system connections when different paths points to the same object (directory or file)." + "\n" +
      /*NOI18N*/"On Hadoop, a process can write into a CSV file specified with the HDFS full path, but another process reads from a Hive table implemented (external) by the same file specified using a relative path with default file name and extension, e.g.\n" +
      /*NOI18N*/"-connection.map /user1/folder=hdfs://host:8020/users/user1/folder/file.csv" + "\n" +
      /*NOI18N*/"On Linux, a given directory (or file) like /data can be referred to by multiple symbolic links like /users/john and /users/paul, e.g.\n" +
      /*NOI18N*/"-connection.map /data=/users/John -connection.map /data=/users/paul" + "\n" +
      /*NOI18N*/"On Windows, a given directory like C:\\data can be referred to by multiple network drives like M: and N:, e.g.\n" +
      /*NOI18N*/"-connection.map C:\\data=M:\\ -connection.map C:\\data=N:\\" + "\n" +
      "\n" +
      /*NOI18N*/"-connection.casesensitive ConnectionName..." + "\n" +
      /*NOI18N*/"Overrides the default case insensitive matching rules for the object identifiers inside the specified connection, provided the detected type of the data store by itself supports this configuration (e.g. Microsoft SQL Server, MySql etc.), e.g.\n" +
      /*NOI18N*/"-connection.casesensitive \"My Database\"" + "\n" +
      "\n" +
      /*NOI18N*/"-connection.caseinsensitive ConnectionName..." + "\n" +
      /*NOI18N*/"Overrides the default case sensitive matching rules for the object identifiers inside the specified connection, provided the detected type of the data store by itself supports this configuration (e.g. Microsoft SQL Server, MySql etc.), e.g.\n" +
      /*NOI18N*/"-connection.caseinsensitive \"My Database\"" + "\n" +
      "\n" +
      /*NOI18N*/"-connection.level AggregationLevel" + "\n" +
      /*NOI18N*/"Specifies the aggregation level for the external connections, e.g." +
      /*NOI18N*/"-connection.level catalog" + "\n" +
      /*NOI18N*/"The list of the supported values:" + "\n" +
      " server\n catalog\n schema (default)  ");
  /**
   * Section that the ETL import composite appends after the import options. It describes five
   * options, most of them followed by their older short form in parentheses.
   */
  public static final TextLiteral BP_MISC_COMMON_ETL = COLLECTION.new TextLiteral(/*NOI18N*/"bp_misc_common_etl", /*NOI18N*/
      "ETL OPTIONS\n" +
      /*NOI18N*/"These options are available on all ETL/DI tools and scripting import bridges in order to:\n" +
      /*NOI18N*/"- Process all SQL parsing\n" +
      /*NOI18N*/"- Build runtime models from design models and runtime variables\n" +
      /*NOI18N*/"- Calculate runtime summary lineage\n" +
      "\n" +
      /*NOI18N*/"-etl.summary.add.ultimate (previously -ppus)\n" +
      /*NOI18N*/"Adds the ultimate runtime lineage summary (may generate a very large model).\n" +
      "\n" +
      /*NOI18N*/"-etl.summary.only.ultimate (previously -ppsp)\n" +
      /*NOI18N*/"Only produces the ultimate runtime lineage summary (may generate a very large model)." + "\n" +
      "\n" +
      /*NOI18N*/"-etl.connections.add.internal.design (previously -pppd)\n" +
      /*NOI18N*/"Adds the internal ETL design data connectors (needed for ETL conversion)." + "\n" +
      "\n" +
      /*NOI18N*/"-etl.connections.remove.input (previously -ri)\n" +
      /*NOI18N*/"Removes all input (source) data connections (to reduce the size of the generated model)." + "\n" +
      "\n" +
      /*NOI18N*/"-etl.transformations.enable.xml\n" +
      /*NOI18N*/"This option enables the parsing and support of XML transformations in DI/ETL import bridges such as Informatica PowerCenter, Informatica Developer, Microsoft SSIS, IBM DataStage, and Talend Data Integration.\n" +
      /*NOI18N*/"In case of Informatica, such XML transformations corresponds to the following PowerCenter features\n" +
      /*NOI18N*/"https://docs.informatica.com/data-integration/powercenter/10-5/xml-guide/midstream-xml-transformations.html\n" +
      /*NOI18N*/"https://docs.informatica.com/data-integration/powercenter/10-5/xml-guide/xml-source-qualifier-transformation.html\n" +
      /*NOI18N*/"Note that this option may significantly slow down the import.");

  /**
   * Not named by any composite token in this collection, so it is not part of the import, ETL or
   * export option texts built above.
   */
  public static final TextLiteral BP_MISC_MODEL_SPLIT = COLLECTION.new TextLiteral(/*NOI18N*/"bp_misc_model_split", /*NOI18N*/
      /*NOI18N*/"-model.split (previously -multiModel)\n" +
      /*NOI18N*/"Splits a large database model into multi models (e.g. one schema per model).\n" +
      /*NOI18N*/"Warning: this is a system option managed by the application calling this ${BridgeLib.import_bridge_name} and should not be set by users.");

  /**
   * Capitalised label used for the false choice of boolean parameters, matching the 'False'
   * wording in the incremental import description.
   */
  public static final TextLiteral BOOLEAN_ENUM_VALUE_FALSE = COLLECTION.new TextLiteral(/*NOI18N*/"boolean_enum_value_false", /*NOI18N*/"False");
  /**
   * Capitalised label used for the true choice, matching the 'True' wording in the incremental
   * import description.
   */
  public static final TextLiteral BOOLEAN_ENUM_VALUE_TRUE = COLLECTION.new TextLiteral(/*NOI18N*/"boolean_enum_value_true", /*NOI18N*/"True");

  /**
   * In the display text the region comes first and the character set name in parentheses. In these
   * keys the opening parenthesis turns into a double underscore and the closing one into a
   * trailing underscore. For example, "Central and Eastern European (ISO-8859-2)" gives the key
   * ending "__iso_8859_2_".
   */
  public static final TextLiteral BP_ENCODING_ENUM_CENTRAL_AND_EASTERN_EUROPEAN__ISO_8859_2_  = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_central_and_eastern_european__iso_8859_2_", /*NOI18N*/"Central and Eastern European (ISO-8859-2)");
  /**
   * Same key pattern: "(Windows-1250)" becomes "__windows_1250_" at the end of the key.
   */
  public static final TextLiteral BP_ENCODING_ENUM_CENTRAL_AND_EASTERN_EUROPEAN__WINDOWS_1250_ = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_central_and_eastern_european__windows_1250_", /*NOI18N*/"Central and Eastern European (Windows-1250)");
  /**
   * Here "(Big5)" becomes "__big5_" in the key.
   */
  public static final TextLiteral BP_ENCODING_ENUM_CHINESE_TRADITIONAL__BIG5_                   = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_chinese_traditional__big5_", /*NOI18N*/"Chinese Traditional (Big5)");
  /**
   * The key spells the set as gb_18030 with an underscore, although the display text reads GB18030
   * without one.
   */
  public static final TextLiteral BP_ENCODING_ENUM_CHINESE_SIMPLIFIED__GB_18030_                = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_chinese_simplified__gb_18030_", /*NOI18N*/"Chinese Simplified (GB18030)");
  public static final TextLiteral BP_ENCODING_ENUM_CHINESE_SIMPLIFIED__GB_2312_                 = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_chinese_simplified__gb_2312_", /*NOI18N*/"Chinese Simplified (GB2312)");
  public static final TextLiteral BP_ENCODING_ENUM_CYRILLIC__ISO_8859_5_                        = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_cyrillic__iso_8859_5_", /*NOI18N*/"Cyrillic (ISO-8859-5)");
  public static final TextLiteral BP_ENCODING_ENUM_CYRILLIC__WINDOWS_1251_                      = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_cyrillic__windows_1251_", /*NOI18N*/"Cyrillic (Windows-1251)");
  /**
   * The key ends at dos and carries no character set part, even though the text shows "(IBM-850)".
   * A key cannot be rebuilt mechanically from the display text.
   */
  public static final TextLiteral BP_ENCODING_ENUM_DOS                                          = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_dos", /*NOI18N*/"DOS (IBM-850)");
  public static final TextLiteral BP_ENCODING_ENUM_GREEK__ISO_8859_7_                           = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_greek__iso_8859_7_", /*NOI18N*/"Greek (ISO-8859-7)");
  public static final TextLiteral BP_ENCODING_ENUM_GREEK__WINDOWS_1253_                         = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_greek__windows_1253_", /*NOI18N*/"Greek (Windows-1253)");
  public static final TextLiteral BP_ENCODING_ENUM_HEBREW__ISO_8859_8_                          = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_hebrew__iso_8859_8_", /*NOI18N*/"Hebrew (ISO-8859-8)");
  public static final TextLiteral BP_ENCODING_ENUM_HEBREW__WINDOWS_1255_                        = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_hebrew__windows_1255_", /*NOI18N*/"Hebrew (Windows-1255)");
  /**
   * Like the DOS entry, the key holds only the language word, while the text names Shift_JIS in
   * parentheses.
   */
  public static final TextLiteral BP_ENCODING_ENUM_JAPANESE                                      = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_japanese", /*NOI18N*/"Japanese (Shift_JIS)");
  /**
   * Key holds only the language word; the character set name appears in the display text alone.
   */
  public static final TextLiteral BP_ENCODING_ENUM_KOREAN                                       = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_korean", /*NOI18N*/"Korean (KS_C_5601-1987)");
  /**
   * Key ends with "__tis_620_" although the displayed name is TIS620 without a separator.
   */
  public static final TextLiteral BP_ENCODING_ENUM_THAI__TIS_620_                               = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_thai__tis_620_", /*NOI18N*/"Thai (TIS620)");
  public static final TextLiteral BP_ENCODING_ENUM_THAI__WINDOWS_874_                           = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_thai__windows_874_", /*NOI18N*/"Thai (Windows-874)");
  public static final TextLiteral BP_ENCODING_ENUM_TURKISH__ISO_8859_9_                         = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_turkish__iso_8859_9_", /*NOI18N*/"Turkish (ISO-8859-9)");
  public static final TextLiteral BP_ENCODING_ENUM_TURKISH__WINDOWS_1254_                       = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_turkish__windows_1254_", /*NOI18N*/"Turkish (Windows-1254)");
  /**
   * The two UTF entries use keys ending in utf_8 and utf_16, without the double underscore pattern
   * used by the regional entries.
   */
  public static final TextLiteral BP_ENCODING_ENUM_UTF_8                                        = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_utf_8", /*NOI18N*/"UTF 8 (UTF-8)");
  public static final TextLiteral BP_ENCODING_ENUM_UTF_16                                       = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_utf_16", /*NOI18N*/"UTF 16 (UTF-16)");
  public static final TextLiteral BP_ENCODING_ENUM_WESTERN_EUROPEAN__ISO_8859_1_                = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_western_european__iso_8859_1_", /*NOI18N*/"Western European (ISO-8859-1)");
  public static final TextLiteral BP_ENCODING_ENUM_WESTERN_EUROPEAN__ISO_8859_15_               = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_western_european__iso_8859_15_", /*NOI18N*/"Western European (ISO-8859-15)");
  public static final TextLiteral BP_ENCODING_ENUM_WESTERN_EUROPEAN__WINDOWS_1252_              = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_western_european__windows_1252_", /*NOI18N*/"Western European (Windows-1252)");
  /**
   * One of two entries whose labels name no character set, unlike the other encoding labels.
   */
  public static final TextLiteral BP_ENCODING_ENUM_LOCALE_ENCODING                              = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_locale_encoding", /*NOI18N*/"Locale encoding");
  /**
   * Label with no parenthesised character set, like the locale entry above.
   */
  public static final TextLiteral BP_ENCODING_ENUM_NO_ENCODING_CONVERSION                       = COLLECTION.new TextLiteral(/*NOI18N*/"bp_encoding_enum_no_encoding_conversion", /*NOI18N*/"No encoding conversion");


  /**
   * Two slots: {0} is the new schema name and {1} the view whose SQL led to it.
   */
  public static final TextLiteral MSG_NEW_SCHEMA_CREATED_FROM_SQL = COLLECTION.new TextLiteral(/*NOI18N*/"msg_new_schema_created_from_sql", /*NOI18N*/"Creating a new schema '{0}' based on SQL statement in the view '{1}'.");
  /**
   * No slots, so it is used as is, without arguments.
   */
  public static final TextLiteral COM_API_NOT_REGISTERED = COLLECTION.new TextLiteral(/*NOI18N*/ "com_api_not_registered", /*NOI18N*/"Could not start the tool's COM API. Please make sure the selected version is correctly installed.");
  /**
   * Same argument order as the schema creation message: schema name in {0}, view name in {1}.
   */
  public static final TextLiteral WRN_CANNOT_DETECT_SCHEMA_FOR_VIEW                   = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_cannot_detect_schema_for_view", /*NOI18N*/"Could not find database schema '{0}' referenced by view '{1}'. View lineage dependencies will not be built.");
  /**
   * {0} is the new classifier name and {1} the object whose SQL produced it.
   */
  public static final TextLiteral MSG_NEW_CLASSIFIER_CREATED_FROM_SQL              = COLLECTION.new TextLiteral(/*NOI18N*/"msg_new_classifier_created_from_sql", /*NOI18N*/"Creating a new classifier '{0}' based on SQL statement in '{1}'.");
  /**
   * {0} receives the name first given and {1} the name after renaming.
   */
  public static final TextLiteral WRN_NEW_CLASSIFIER_CREATED_FROM_SQL_RENAMED      = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_new_classifier_created_from_sql_renamed", /*NOI18N*/"Newly created classifier '{0}' was renamed to '{1}' to avoid name collision in the design package.");
  /**
   * One slot, the view name, quoted in the text.
   */
  public static final TextLiteral WRN_VIEW_WITH_ASSOCIATION_AND_SQL                   = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_view_with_association_and_sql", /*NOI18N*/"Found View '{0}' that is defined by SQL query and associations at the same time. Skipping it.");
  /**
   * One slot, the view name.
   */
  public static final TextLiteral WRN_VIEW_WITHOUT_ASSOCIATION_OR_SQL              = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_view_without_association_or_sql", /*NOI18N*/"Found View '{0}' without its SQL View definition therefore skipping its lineage.");
  /**
   * Both slots sit inside one quoted span joined by a dot, so arguments "V" and "C" read as 'V.C'.
   */
  public static final TextLiteral WRN_EXPRESSION_BASED_VIEW_ASSOCIATION            = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_expression_based_view_association", /*NOI18N*/"Skipping expression based dependency for view field '{0}.{1}'");
  /**
   * One slot for the file path, shown in quotes.
   */
  public static final TextLiteral WRN_FILE_NOT_FOUND = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_file_not_found", /*NOI18N*/"File '{0}' not found.");
  /**
   * One slot for the file path that could not be opened.
   */
  public static final TextLiteral WRN_FILE_NOT_OPENED = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_file_not_opened", /*NOI18N*/"Fail to open file '{0}'.");
  /**
   * No slots; this start text pairs with the finish text on the next entry.
   */
  public static final TextLiteral MSG_START_ROLAP_FORWARD_ENGINEERING = COLLECTION.new TextLiteral(/*NOI18N*/"msg_start_rolap_forward_engineering", /*NOI18N*/"Forward engineering data model into business intelligence model.");
  /**
   * No slots; the closing counterpart of the start message above.
   */
  public static final TextLiteral MSG_FINISH_ROLAP_FORWARD_ENGINEERING = COLLECTION.new TextLiteral(/*NOI18N*/"msg_finish_rolap_forward_engineering", /*NOI18N*/"Finished forward engineering data model into business intelligence model.");
  /**
   * The table slot {0} is not quoted here, unlike the quoted names in most earlier messages, so
   * callers that want quotes must add them.
   */
  public static final TextLiteral MSG_ASSUMING_TABLE_DIMENSION_USER_INPUT              = COLLECTION.new TextLiteral(/*NOI18N*/"msg_assuming_table_dimension_user_input", /*NOI18N*/"Assuming table {0} is a dimension table based on user input.");
  /**
   * Same unquoted table slot as the dimension variant above.
   */
  public static final TextLiteral MSG_ASSUMING_TABLE_FACT_USER_INPUT                   = COLLECTION.new TextLiteral(/*NOI18N*/"msg_assuming_table_fact_user_input", /*NOI18N*/"Assuming table {0} is a fact table based on user input.");
  /**
   * {0} is the table, unquoted, and {1} the role, inside quotes.
   */
  public static final TextLiteral MSG_TABLE_HAS_DIMENSIONAL_ROLE                       = COLLECTION.new TextLiteral(/*NOI18N*/"msg_table_has_dimensional_role", /*NOI18N*/"Using table {0} dimensional role '{1}'");
  /**
   * One slot, the column name. The parenthesised text states the criteria the message attributes
   * to a measure.
   */
  public static final TextLiteral MSG_ASSUMING_COLUMN_MEASURE                          = COLLECTION.new TextLiteral(/*NOI18N*/"msg_assuming_column_measure", /*NOI18N*/"Assuming column {0} is a measure (non-key column of a fact table with numeric datatype)");
  /**
   * {0} is the quoted dimension name and {1} the unquoted fact table.
   */
  public static final TextLiteral MSG_CREATING_FACT_DIMENSION                          = COLLECTION.new TextLiteral(/*NOI18N*/"msg_creating_fact_dimension", /*NOI18N*/"Creating fact dimension '{0}' for fact table {1}");
  /**
   * Same two-slot layout as the fact dimension message: dimension name first, then table.
   */
  public static final TextLiteral MSG_CREATING_DIMENSION                               = COLLECTION.new TextLiteral(/*NOI18N*/"msg_creating_dimension", /*NOI18N*/"Creating dimension '{0}' for dimension table {1}");
  /**
   * Two unquoted slots, one for each side of the join.
   */
  public static final TextLiteral MSG_CREATING_JOIN                                    = COLLECTION.new TextLiteral(/*NOI18N*/"msg_creating_join", /*NOI18N*/"Creating join between {0} and {1}");
  /**
   * One slot, the cube name, quoted.
   */
  public static final TextLiteral MSG_CREATING_CUBE                                    = COLLECTION.new TextLiteral(/*NOI18N*/"msg_creating_cube", /*NOI18N*/"Creating cube '{0}'");
  /**
   * One slot for the table name, unquoted.
   */
  public static final TextLiteral MSG_AUTODETECT_FACT_TABLE                            = COLLECTION.new TextLiteral(/*NOI18N*/"msg_autodetect_fact_table", /*NOI18N*/"Assuming table {0} is a fact table based on Foreign Key relationships");
  /**
   * One slot, the unquoted table name.
   */
  public static final TextLiteral MSG_AUTODETECT_DIMENSION_TABLE                       = COLLECTION.new TextLiteral(/*NOI18N*/"msg_autodetect_dimension_table", /*NOI18N*/"Assuming table {0} is a dimension table based on Foreign Key relationships");
  /**
   * One slot, the unquoted table name.
   */
  public static final TextLiteral MSG_AUTODETECT_OUTRIGGER_TABLE                       = COLLECTION.new TextLiteral(/*NOI18N*/"msg_autodetect_outrigger_table", /*NOI18N*/"Assuming table {0} is an outrigger table based on Foreign Key relationships");
  /**
   * {0} is the outrigger table and {1} the target dimension.
   */
  public static final TextLiteral MSG_MIGRATING_OUTRIGGER_TO_DIMENSION                 = COLLECTION.new TextLiteral(/*NOI18N*/"msg_migrating_outrigger_to_dimension", /*NOI18N*/"Migrating columns of outrigger table {0} to dimension {1}");
  /**
   * One slot, the fact table name, quoted.
   */
  public static final TextLiteral MSG_FACT_TABLE_NOT_FOUND                             = COLLECTION.new TextLiteral(/*NOI18N*/"msg_fact_table_not_found", /*NOI18N*/"Fact table '{0}' not found");
  /**
   * The whole text is slot {0}, so the message shows exactly the first argument the caller
   * supplies.
   */
  public static final TextLiteral DBG_DEBUG = COLLECTION.new TextLiteral(/*NOI18N*/"dbg_debug", /*NOI18N*/"{0}");
  /**
   * {0} is the parent location and {1} the error text, placed after a colon.
   */
  public static final TextLiteral ERR_CANNOT_CREATE_TEMP_DIR = COLLECTION.new TextLiteral(/*NOI18N*/"err_cannot_create_temp_dir", /*NOI18N*/"Could not create temporary directory in '{0}': {1}");
  /**
   * Three slots: {0} column name, {1} position and {2} view name.
   */
  public static final TextLiteral WRN_RENAMED_VIEW_ATTRIBUTE = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_renamed_view_attribute", /*NOI18N*/"The column '{0}' at position {1} of view '{2}' was renamed to avoid a name conflict.");
  /**
   * One slot, the plugin name that was not found; the next entry is its found counterpart.
   */
  public static final TextLiteral MSG_PLUGIN_NOT_FOUND = COLLECTION.new TextLiteral(/*NOI18N*/"msg_plugin_not_found", /*NOI18N*/"Could not find Eclipse plugin '{0}'");
  public static final TextLiteral MSG_PLUGIN_FOUND = COLLECTION.new TextLiteral(/*NOI18N*/"msg_plugin_found", /*NOI18N*/"Found eclipse plugin '{0}'");
  /**
   * One slot, the error code, placed after an equals sign with no quotes.
   */
  public static final TextLiteral CANNOT_INITIALIZE_OLE = COLLECTION.new TextLiteral(/*NOI18N*/"cannot_initialize_ole", /*NOI18N*/"Could not initialize Windows COM/OLE API. Error code={0}" );
  /**
   * No slots; a fixed sentence.
   */
  public static final TextLiteral SOME_JARS_NOT_FOUND = COLLECTION.new TextLiteral(/*NOI18N*/"some_jars_not_found", /*NOI18N*/"Some jar files could not be located. Please ensure the selected version of the tool is correctly installed.");
  /**
   * One slot, the plugin name.
   */
  public static final TextLiteral DBG_EXTRA_PLUGIN_MAYBE_NEEDED = COLLECTION.new TextLiteral(/*NOI18N*/"dbg_extra_plugin_maybe_needed", /*NOI18N*/"Additional Eclipse plugin '{0}' may be needed.");
  /**
   * One slot, the plugin name; same wording as the previous entry plus the not-found clause.
   */
  public static final TextLiteral DBG_EXTRA_PLUGIN_NOT_FOUND = COLLECTION.new TextLiteral(/*NOI18N*/"dbg_extra_plugin_not_found", /*NOI18N*/"Additional Eclipse plugin '{0}' may be needed but could not be found.");
  /**
   * {0} is the missing item and {1} the plugin it belongs to.
   */
  public static final TextLiteral NO_MANIFEST = COLLECTION.new TextLiteral(/*NOI18N*/"no_manifest", /*NOI18N*/"Could not find '{0}' of plugin '{1}'.");
  /**
   * Same two-slot order as the previous entry: manifest, then plugin.
   */
  public static final TextLiteral ERROR_PARSING_MANIFEST = COLLECTION.new TextLiteral(/*NOI18N*/"error_parsing_manifest", /*NOI18N*/"Error parsing manifest '{0}' of plugin '{1}'.");
  /**
   * Three slots: manifest {0}, plugin {1}, missing property {2}.
   */
  public static final TextLiteral MANIFEST_IS_MISSING_PROPERTY = COLLECTION.new TextLiteral(/*NOI18N*/"manifest_is_missing_property", /*NOI18N*/"The manifest '{0}' of plugin '{1}' is missing property '{2}'.");
  /**
   * One slot after a colon, unquoted.
   */
  public static final TextLiteral ERR_MISSING_REQUIRED_FILE = COLLECTION.new TextLiteral(/*NOI18N*/"err_missing_required_file", /*NOI18N*/"Could not find required file: {0}");
  /**
   * {0} is the URL and {1} the error message, both quoted.
   */
  public static final TextLiteral ERR_CANNOT_OPEN_URL = COLLECTION.new TextLiteral(/*NOI18N*/"err_cannot_open_url", /*NOI18N*/"Could not open URL '{0}'. Error message: '{1}'");
  /**
   * One slot shown inside parentheses.
   */
  public static final TextLiteral ERR_FAILED_TO_CREATE_SEMAPHORE = COLLECTION.new TextLiteral(/*NOI18N*/"err_failed_to_create_semaphore", /*NOI18N*/"Failed to create semaphore ({0}).");
  /**
   * No slots.
   */
  public static final TextLiteral ERR_PROCESS_WAS_ABORTED = COLLECTION.new TextLiteral(/*NOI18N*/"err_process_was_aborted", /*NOI18N*/"Process was aborted");
  /**
   * One slot inside parentheses.
   */
  public static final TextLiteral ERR_FAILED_TO_LIST_PROCESSES = COLLECTION.new TextLiteral(/*NOI18N*/"err_failed_to_list_processes", /*NOI18N*/"Failed to list processes ({0}).");
  /**
   * {0} is the process id and {1} the error code.
   */
  public static final TextLiteral ERR_FAILED_TO_OPEN_PROCESS = COLLECTION.new TextLiteral(/*NOI18N*/"err_failed_to_open_process", /*NOI18N*/"Failed to open process (PID={0}). Error code: {1}");
  /**
   * Same two-slot layout as the open failure message: process id, then error code.
   */
  public static final TextLiteral ERR_FAILED_TO_TERMINATE_PROCESS = COLLECTION.new TextLiteral(/*NOI18N*/"err_failed_to_terminate_process", /*NOI18N*/"Failed to terminate process (PID={0}). Error code: {1}");
  /**
   * One slot for the starting process id of the tree.
   */
  public static final TextLiteral MSG_KILLING_PROCESS_TREE = COLLECTION.new TextLiteral(/*NOI18N*/"msg_killing_process_tree", /*NOI18N*/"Killing MIMB process tree starting with PID={0}.");
  /**
   * One slot for the single process id.
   */
  public static final TextLiteral MSG_KILLING_PROCESS = COLLECTION.new TextLiteral(/*NOI18N*/"msg_killing_process", /*NOI18N*/"Killing process with PID={0}.");
  /**
   * One slot for the process id, which the text asks to stop rather than end forcefully.
   */
  public static final TextLiteral MSG_SENDING_STOP_PROCESS_MESSAGE = COLLECTION.new TextLiteral(/*NOI18N*/"msg_sending_stop_process_message", /*NOI18N*/"Process with PID={0} should not be terminated forcefully. Asking the process to terminate.");
  /**
   * One slot; this process's own id.
   */
  public static final TextLiteral MSG_DO_NOT_KILL_ME = COLLECTION.new TextLiteral(/*NOI18N*/"msg_do_not_kill_me", /*NOI18N*/"This process (PID={0}) should not be terminated forcefully.");
  /**
   * Status text with no slots, ending in an ellipsis.
   */
  public static final TextLiteral STS_PARSING_VIEWS                   = COLLECTION.new TextLiteral(/*NOI18N*/"sts_parsing_views", /*NOI18N*/"Determining lineage for views...");
  /**
   * Three slots: {0} is the export target, and {1} and {2} describe the origin of the imported
   * metadata, placed next to each other with a space between.
   */
  public static final TextLiteral ERR_INCOMPATIBLE_METADATA = COLLECTION.new TextLiteral(/*NOI18N*/"err_incompatible_metadata", /*NOI18N*/"The current export bridge to '{0}' is not compatible with metadata imported from {1} {2}.");
  /**
   * One slot for the file path.
   */
  public static final TextLiteral ERR_FILE_NOT_WRITABLE = COLLECTION.new TextLiteral(/*NOI18N*/"err_file_not_writable", /*NOI18N*/"The file '{0}' is not writable.");
  /**
   * Status text with no slots.
   */
  public static final TextLiteral STS_PARSING_PROCEDURES              = COLLECTION.new TextLiteral(/*NOI18N*/"sts_parsing_procedures", /*NOI18N*/"Parsing stored procedures arguments...");
  /**
   * Three slots: source classifier {0}, schema {1}, view {2}.
   */
  public static final TextLiteral WRN_VIEW_CANNOT_FIND_SOURCE         = COLLECTION.new TextLiteral(/*NOI18N*/ "wrn_view_cannot_find_source", /*NOI18N*/"Could not find source classifier '{0}' in database schema '{1}' referenced by view '{2}'. View lineage dependencies will not be built.");
  /**
   * {0} is the source file and {1} the destination.
   */
  public static final TextLiteral DBG_ERROR_COPYING_FILE              = COLLECTION.new TextLiteral(/*NOI18N*/ "dbg_error_copying_file", /*NOI18N*/"An error occurred while copying file '{0}' to '{1}'");
  /**
   * {0} is the input path and {1} the error text.
   */
  public static final TextLiteral ERR_UNABLE_TO_OPEN_INPUT_FILE = COLLECTION.new TextLiteral(/*NOI18N*/"err_unable_to_open_input_file", /*NOI18N*/"Unable to open '{0}'. The error is: '{1}'" );
  /**
   * No slots, although the text refers to a file.
   */
  public static final TextLiteral WRN_INVALID_CHARACTER = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_invalid_character", /*NOI18N*/"This file contains unsupported binary characters. Replacing them with spaces");
  /**
   * One slot, the list of components lacking a build version.
   */
  public static final TextLiteral MITI_COMPONENT_EMPTY_BUILD_VERSION = COLLECTION.new TextLiteral(/*NOI18N*/ "miti_component_empty_build_version", /*NOI18N*/"MITI component(s) without build version: {0}");
  /**
   * The version comes first in {0}, and the component list follows in {1}.
   */
  public static final TextLiteral MITI_COMPONENT_BUILD_VERSION = COLLECTION.new TextLiteral(/*NOI18N*/ "miti_component_build_version", /*NOI18N*/"MITI component(s) with build version '{0}': {1}");
  /**
   * {0} is the entity and {1} the repeated physical name.
   */
  public static final TextLiteral WRN_DUPLICATE_COLUMN_NAME = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_duplicate_column_name", /*NOI18N*/ "Entity '{0}' contains multiple attributes with identical physical name '{1}'. Deleting duplicates");
  /**
   * No slots; a fixed sentence.
   */
  public static final TextLiteral WRN_RUNNING_LOCAL_SERVICE = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_running_local_service", /*NOI18N*/"Bridge service is running under a local system account rather than a named account. This bridge may fail as a result. Please edit the service to run under a named account and restart it.");
  /**
   * {0} is the repeated value and {1} its owner.
   */
  public static final TextLiteral WRN_INVALID_ENUMERATION_VALUE = COLLECTION.new TextLiteral(/*NOI18N*/ "wrn_invalid_enumeration_value", /*NOI18N*/"The enumeration value '{0}' of '{1}' is not unique. Deleting it.");
  /**
   * {0} is the completed count and {1} the total, separated by a slash. For example, with 3 and 10
   * supplied the text reads "Completed 3/10 tasks."
   */
  public static final TextLiteral STS_TASKS_PROGRESS_INDICATOR = COLLECTION.new TextLiteral(/*NOI18N*/"sts_tasks_progress_indicator", /*NOI18N*/ "Completed {0}/{1} tasks.");
  /**
   * One slot, the quoted container name.
   */
  public static final TextLiteral DBG_PROCESSING_REPORT_FIELDS = COLLECTION.new TextLiteral(/*NOI18N*/"dbg_processing_report_fields", /*NOI18N*/ "Optimizing report fields in '{0}'...");
  /**
   * One slot, the rejected value. The fallback of 1 stated here matches the worker thread
   * description above.
   */
  public static final TextLiteral INVALID_WORKER_THREADS = COLLECTION.new TextLiteral(/*NOI18N*/"invalid_worker_threads", /*NOI18N*/ "Invalid number of worker threads specified: '{0}', assuming 1. See the parameter description in the bridge for more details on the value.");
  /**
   * One slot, the thread limit.
   */
  public static final TextLiteral NUM_WORKER_THREADS = COLLECTION.new TextLiteral(/*NOI18N*/"num_worker_threads", /*NOI18N*/ "Maximum number of worker threads: {0}");
  /**
   * One slot, the thread count chosen when none is given.
   */
  public static final TextLiteral AUTO_WORKER_THREADS = COLLECTION.new TextLiteral(/*NOI18N*/"auto_worker_threads", /*NOI18N*/"Allocating up to {0} worker thread(s) by default");
  /**
   * One slot, the path that names a directory.
   */
  public static final TextLiteral DBG_ERROR_FILE_IS_DIR = COLLECTION.new TextLiteral(/*NOI18N*/ "dbg_error_file_is_dir", /*NOI18N*/"File '{0}' exists but is a directory");
  /**
   * Status text with no slots.
   */
  public static final TextLiteral STS_PARSING_DIMENSIONS = COLLECTION.new TextLiteral(/*NOI18N*/"sts_parsing_dimensions", /*NOI18N*/"Determining lineage for dimensions...");
  /**
   * One slot, the dimension name.
   */
  public static final TextLiteral WRN_DIMENSION_WITHOUT_SQL = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_dimension_without_sql", /*NOI18N*/"Found dimension '{0}' without defining SQL query. Skipping it.");
  /**
   * One slot, unquoted, for the removed object.
   */
  public static final TextLiteral WRN_REMOVING_INVALID_OBJECT = COLLECTION.new TextLiteral(/*NOI18N*/ "wrn_removing_invalid_object", /*NOI18N*/"Removing invalid object {0}");
  /**
   * Two slots: container {0} and repeated name {1}. It is the renaming counterpart of the deleting
   * duplicate column message.
   */
  public static final TextLiteral WRN_RENAMING_DUPLICATE_COLUMN_NAME = COLLECTION.new TextLiteral(/*NOI18N*/ "wrn_renaming_duplicate_column_name", /*NOI18N*/"'{0}' contains multiple attributes with identical physical name '{1}'. Renaming duplicates");
  /**
   * One slot, the directory being loaded from.
   */
  public static final TextLiteral STS_LOADING_JARS = COLLECTION.new TextLiteral(/*NOI18N*/ "sts_loading_jars", /*NOI18N*/"Loading jar files from '{0}'");
  /**
   * One slot, the parameters file path.
   */
  public static final TextLiteral ERR_CANT_OPEN_PARAMETERS_FILE = COLLECTION.new TextLiteral(/*NOI18N*/"err_cant_open_parameters_file", /*NOI18N*/"Cannot open parameters file '{0}'");
  /**
   * One slot, the file path, quoted.
   */
  public static final TextLiteral MSG_LOADING_VARS = COLLECTION.new TextLiteral(/*NOI18N*/ "msg_loading_vars", /*NOI18N*/"Loading parameters from file: '{0}'");
  /**
   * One slot, the procedure name.
   */
  public static final TextLiteral DBG_PARSING_PROCEDURE = COLLECTION.new TextLiteral(/*NOI18N*/ "dbg_parsing_procedure", /*NOI18N*/"Parsing stored procedure '{0}'...");
  /**
   * One slot, the text thrown during parsing.
   */
  public static final TextLiteral ERR_CANNOT_PARSE_EXPRESSION = COLLECTION.new TextLiteral(/*NOI18N*/ "err_cannot_parse_expression", /*NOI18N*/"The following error has been thrown while parsing an expression: '{0}'.");
  /**
   * Three slots: process {0}, error code {1} after an equals sign, and message {2}.
   */
  public static final TextLiteral ERR_FAILED_TO_SPAWN_PROCESS = COLLECTION.new TextLiteral(/*NOI18N*/"err_failed_to_spawn_process", /*NOI18N*/"Failed to spawn process '{0}'. Error code={1}. Message: {2}");
  /**
   * {0} is the process and {1} its return code.
   */
  public static final TextLiteral ERR_PROCESS_FAILED = COLLECTION.new TextLiteral(/*NOI18N*/"err_process_failed", /*NOI18N*/"The process '{0}' failed with return code {1}.");
  /**
   * The "\n" before {0} places the captured output on the line after the heading.
   */
  public static final TextLiteral MSG_PROCESS_STDOUT = COLLECTION.new TextLiteral(/*NOI18N*/"msg_process_stdout", /*NOI18N*/"Process stdout log:\n{0}");
  /**
   * Like the output entry, the slot starts on a new line after the heading.
   */
  public static final TextLiteral MSG_PROCESS_STDERR = COLLECTION.new TextLiteral(/*NOI18N*/"msg_process_stderr", /*NOI18N*/"Process stderr log:\n{0}");
  /**
   * {0} is the URL and {1} the error, after a colon.
   */
  public static final TextLiteral DBG_ERROR_DOWNLOADING_FROM_URL = COLLECTION.new TextLiteral(/*NOI18N*/ "dbg_error_downloading_from_url", /*NOI18N*/"Error downloading data from URL '{0}' : {1}");
  /**
   * One slot for the jar name, unquoted.
   */
  public static final TextLiteral DBG_OPTIONAL_JAR_NOT_FOUND = COLLECTION.new TextLiteral(/*NOI18N*/"dbg_optional_jar_not_found", /*NOI18N*/"Optional jar {0} is not found");
  /**
   * Three slots: position {0}, table {1}, routine {2}.
   */
  public static final TextLiteral WRN_CANNOT_FIND_FEATURE_BY_POSITION = COLLECTION.new TextLiteral(/*NOI18N*/ "wrn_cannot_find_feature_by_position", /*NOI18N*/"Could not find feature with position '{0}' in table '{1}' referenced by routine '{2}'.");
  /**
   * Two slots: position {0} and view {1}.
   */
  public static final TextLiteral WRN_CANNOT_FIND_VIEWFEATURE_BY_POSITION = COLLECTION.new TextLiteral(/*NOI18N*/ "wrn_cannot_find_viewfeature_by_position", /*NOI18N*/"Could not find feature with position '{0}' in view '{1}'.");
  /**
   * {0} is the original file and {1} the save target.
   */
  public static final TextLiteral DBG_ERROR_REMOVE_INVALID_CHARS = COLLECTION.new TextLiteral(/*NOI18N*/ "dbg_error_remove_invalid_chars", /*NOI18N*/"Could not replace invalid chars in the file '{0}' and save to '{1}'.");
  /**
   * {0} is the operation and {1} its semantics text.
   */
  public static final TextLiteral DBG_ATTRIBUTE_NO_NAME_OP = COLLECTION.new TextLiteral(/*NOI18N*/ "dbg_attribute_no_name_op", /*NOI18N*/"An attempt to create an attribute with empty name in operation '{0}'. Semantics: '{1}'.");
  /**
   * {0} is the view and {1} the statement text.
   */
  public static final TextLiteral DBG_ATTRIBUTE_NO_NAME_VIEW = COLLECTION.new TextLiteral(/*NOI18N*/ "dbg_attribute_no_name_view", /*NOI18N*/"An attempt to create an attribute with empty name in view '{0}'. Statement: '{1}'.");
  /**
   * Three slots: data type {0}, then owner {1} and column {2} joined by a dot.
   */
  public static final TextLiteral WRN_FAILED_TO_APPLY_DATATYPE = COLLECTION.new TextLiteral(/*NOI18N*/ "wrn_failed_to_apply_datatype", /*NOI18N*/"Failed to apply data type '{0}' for column {1}.{2}");
  public static final TextLiteral ERR_OPERATION_FAILED = COLLECTION.new TextLiteral(/*NOI18N*/"err_operation_failed", /*NOI18N*/"The operation failed with error {0}'.");
  /**
   * One slot, the option as given.
   */
  public static final TextLiteral WRN_UNSUPPORTED_MISC_PARAM = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_unsupported_misc_param", /*NOI18N*/"Unsupported miscellaneous option '{0}'.");
  /**
   * {0} and {1} are the two ends of the export. The option '-p' is literal text.
   */
  public static final TextLiteral MSG_EXPORT_DONE_WHITOUTIMPORTING = COLLECTION.new TextLiteral(/*NOI18N*/"msg_export_done_whitoutimporting", /*NOI18N*/"Export from '{0}' to '{1}' completed successfully. Import has been interrupted because miscellaneous option '-p' is specified.");
  /**
   * Three slots. {1} is unquoted in the middle of the sentence, while the directory {0} and the
   * object {2} are quoted.
   */
  public static final TextLiteral ERR_FILE_DIRECTORY_COLLISION = COLLECTION.new TextLiteral(/*NOI18N*/"err_file_directory_collision", /*NOI18N*/"Directory cannot contain file and folder with the same name. The directory '{0}' already has {1} with name used in the object '{2}'.");
  /**
   * No slots; a fixed sentence.
   */
  public static final TextLiteral WRN_MISSING_FONTS = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_missing_fonts", /*NOI18N*/"Detected headless Linux preventing font based auto layout of diagrams, you must install fontconfig and libfontconfig1");
  /**
   * No slots; descriptive text rather than a message.
   */
  public static final TextLiteral FAKE_ID_DESCRIPTION = COLLECTION.new TextLiteral(/*NOI18N*/"fake_id_description", /*NOI18N*/"Generated as part of the reverse engineering process from JSON-based content in order to ensure key relationships in the resulting relational model.");
  /**
   * One slot, the feature name. The -1 is literal text in the sentence.
   */
  public static final TextLiteral WRN_NO_POSITION = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_no_position", /*NOI18N*/"The feature '{0}' has lineage option: BY_POSITION but position is -1.");
  /**
   * One slot, the feature name.
   */
  public static final TextLiteral WRN_BY_NAME_AND_POSITION = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_by_name_and_position", /*NOI18N*/"The feature '{0}' has lineage option: BY_POSITION and BY_NAME.");
  /**
   * One slot, the ignored connection type.
   */
  public static final TextLiteral WRN_UNSUPPORTED_DB_TYPE_DEFAULT_APPLY = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_unsupported_db_type_default_apply", /*NOI18N*/"Unsupported database connection type '{0}' was ignored. Default was applied instead.");
  /**
   * {0} is the file and {1} the partition directory.
   */
  public static final TextLiteral WRN_FILEMERGED = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_filemerged", /*NOI18N*/"The file '{0}' is merged to partition directory '{1}'.");
  /**
   * One slot, the converted folder.
   */
  public static final TextLiteral WRN_PARTITIONCREATED = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_partitioncreated", /*NOI18N*/"The folder '{0}' is converted to partition directory.");
  /**
   * {0} is the connection model and {1} the store connection.
   */
  public static final TextLiteral ERR_STORE_TYPE = COLLECTION.new TextLiteral(/*NOI18N*/"err_store_type", /*NOI18N*/"Connection model '{0}' and Store connection '{1}' have different store types.");
  /**
   * Same two-slot order as the store type mismatch entry: connection model, then store connection.
   */
  public static final TextLiteral WRN_STORE_TYPE = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_store_type", /*NOI18N*/"Changing store type of Connection model '{0}' to match store connection '{1}'.");
  public static final TextLiteral WRN_SYSTEM_TYPE = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_system_type", /*NOI18N*/"Missing system type on Connection model '{0}' will bet set to '{1}'.");
  /**
   * The slots are not in text order: {0} and {2} are the two connections and {1} and {3} their
   * types. Arguments "A", "X", "B", "Y" therefore read as connections 'A' and 'B' with types 'X'
   * and 'Y'.
   */
  public static final TextLiteral ERR_MERGE_CONNECTION_STORE_TYPE = COLLECTION.new TextLiteral(/*NOI18N*/"err_merge_connection_store_type", /*NOI18N*/"Store Connections '{0}' and '{2}' have different store types '{1}' and '{3}' respectively.");
  /**
   * Four slots: name {0} with type {1}, and name {2} with type {3}.
   */
  public static final TextLiteral WRN_MERGE_NMELEMENTS_TYPE_CONFLICT = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_merge_nmelements_type_conflict", /*NOI18N*/"Namespace Elements '{0}'({1}) and '{2}' ({3}) cannot be merged correctly.");
  /**
   * Two slots: name {0} and type {1}.
   */
  public static final TextLiteral WRN_MERGE_UNSUPPORTED_NMELEMENT = COLLECTION.new TextLiteral(/*NOI18N*/"wrn_merge_unsupported_nmelement", /*NOI18N*/"Namespace Elements '{0}'({1}) cannot be merged correctly.");
  /**
   * Start marker with no slots; it pairs with the finish marker on the next entry.
   */
  public static final TextLiteral DBG_START_PROCESSING_CONNECTIONS = COLLECTION.new TextLiteral(/*NOI18N*/"dbg_start_processing_connections", /*NOI18N*/"Start Processing model connections.");
  /**
   * Finish marker with no slots.
   */
  public static final TextLiteral DBG_STOP_PROCESSING_CONNECTIONS = COLLECTION.new TextLiteral(/*NOI18N*/"dbg_stop_processing_connections", /*NOI18N*/"Finished Processing model connections.");
  /**
   * One slot, the repeated jar.
   */
  public static final TextLiteral DBG_DUPLICATE_JAR = COLLECTION.new TextLiteral(/*NOI18N*/"dbg_duplicate_jar", /*NOI18N*/"Classpath contains duplicate jar {0}");
  /**
   * Lookup by key string, delegated to the shared collection's getLiteral. The key must be the
   * first constructor argument of an entry, for example "bp_java_options_name", not the constant's
   * name in upper case.
   */
  public static final TextLiteral get(String key) {return COLLECTION.getLiteral(key);}
}
