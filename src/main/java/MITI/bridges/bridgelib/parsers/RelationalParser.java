package MITI.bridges.bridgelib.parsers;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.MIRLogger;

/**
 * Base for relational script parsers that resolve qualified names to data packages of the
 * destination store model, creating store connections and connection packages on demand.
 */
public abstract class RelationalParser extends ParserBase {
    /** The name of the temp schema */
    public static final String TEMP_SCHEMA_NAME = "__temp__";
    /** MIR store model */
    protected MIRStoreModel model;
    /** Default schema name when not found in the object qualified name */
    protected String defaultSchemaName;

    /**
     * Initializes the parser with logger, source objects and line number range.
     *
     * @param logger The logger.
     * @param model The destination store model.
     * @param source The source of the script to parse.
     * @param lineFirst The first source line to parse.
     * @param lineLast The last source line to parse.
     * @param schemaName The default schema name when not found in the object qualified name
     */
    public RelationalParser(
            MIRLogger logger,
            MIRStoreModel model,
            MIRNamespaceElement source,
            int lineFirst, int lineLast,
            String schemaName) {
        super(logger, source, lineFirst, lineLast);
        this.model = model;
        // Quotes are removed once here, so later lookups compare the plain default schema name.
        this.defaultSchemaName = MIRBridgeLib.removeQuotes(schemaName);
    }

    /**
     * Returns the requested or default data package or create it if not exists.
     *
     * Creates the store connection and the connection package if not exists.
     *
     * @param name The qualified package name.
     * @param create Create the data package if not exists.
     *
     * @return The specific package, or null if not found.
     */
    @Override
    protected MIRDataPackage getDataPackage(QualifiedName name, boolean create) {
        String server = name.getServer();
        String catalog = name.getCatalog();
        String schema = name.getSchema();
        // An unnamed schema takes the first alternative data package name, when there is one.
        if (schema == null || schema.isEmpty()) {
            String[] sns = getAlternativeDataPackageNames();
            if (sns != null && sns.length > 0) {
                schema = sns[0];
            }
        }
        // For store type 0, a name whose server and catalog are empty or equal those of the
        // default catalog is first looked up among the model's own packages.
        if (model.getStoreType() == 0 &&
                (server == null || server.isEmpty() || server.equalsIgnoreCase(MIRConnectionManager.getServerName(defaultCatalog))) &&
                (catalog == null || catalog.isEmpty() || catalog.equalsIgnoreCase(MIRConnectionManager.getDatabaseName(defaultCatalog)))) {
            // A missing or empty schema name means the default schema.
            MIRDataPackage mirdp = schema == null || schema.isEmpty() ? defaultSchema : getItem(schema, name.isSchemaQuoted(), model.getDataPackages());
            // Only a database schema is returned here; any other hit falls through to the
            // connection lookup below.
            if (mirdp instanceof MIRDatabaseSchema) {
                return mirdp;
            }
        }

        // Other store types always go through store connections; store type 0 only does when
        // creation is requested.
        if (model.getStoreType() != 0 || create) {
            // Case-insensitive when the collation is, or when it is quoted-case-sensitive and the
            // schema name is unquoted.
            boolean isCaseInsensitive = getCollationMode() == CollationMode.CaseInsensitive ||
                                        (getCollationMode() == CollationMode.QuotedCaseSensitive && name.isSchemaQuoted() == false);
            String connectionName = MIRConnectionManager.getInstance().getFormattedConnectionName(catalog, schema, server, isCaseInsensitive);
            if (connectionName == null || connectionName.isEmpty()) {
                connectionName = "Database";
            }

            MIRStoreConnection sc = getItem(connectionName, false, model.getStoreConnections());
            // With store type 0, an existing connection of any other store type than 0 or 2 cannot
            // be reused, so suffixes are tried in turn, e.g. "Database", then "Database_1", then
            // "Database_2".
            if (sc != null && model.getStoreType() == 0) {
                int index = 0;
                String name0 = connectionName;
                // find a free connection name by appending a numeric suffix
                while (sc != null && sc.getStoreType() != 0 && sc.getStoreType() != 2) {
                    connectionName = name0 + "_" + (++index);
                    sc = getItem(connectionName, false, model.getStoreConnections());
                }
            }
            if (sc == null && create) {
                sc = new MIRStoreConnection();
                sc.setName(connectionName);
                // If the manager reports both, system case ends as 1, because that is set last.
                if (MIRConnectionManager.getInstance().isCaseInsensitive(connectionName)) {
                    sc.setSystemCase((byte) 2);
                }
                if (MIRConnectionManager.getInstance().isCaseSensitive(connectionName)) {
                    sc.setSystemCase((byte) 1);
                }

                model.addStoreConnection(sc);
                setSystemType(getDatabaseType(), sc);

                // A server equal to the default catalog's server is stored as the server name; any
                // other server, null included, is stored as the connection name.
                if (server != null && server.equalsIgnoreCase(MIRConnectionManager.getServerName(defaultCatalog))) {
                    MIRConnectionManager.getInstance().setServerName(sc, server);
                } else {
                    MIRConnectionManager.setConnectionName(sc, server);
                }
                MIRConnectionManager.setCatalogName(sc, name.getCatalog());
                MIRConnectionManager.setSchemaName(sc, schema);
            }

            // Without create, a missing connection package gives null.
            if (sc != null) {
                MIRConnectionPackage cp = getItem(schema, name.isSchemaQuoted(), sc.getConnectionPackages());
                if (create && cp == null) {
                    cp = new MIRConnectionPackage();
                    cp.setName(schema);
                    sc.addConnectionPackage(cp);
                    setCollationLineageOption(cp, name.isSchemaQuoted());
                }
                return cp;
            }
        }
        return null;
    }
     /**
     * Builds the qualified name of the object with the additional sub paths.
     *
     * @param object The object.
     * @param subPaths The optional sub paths.
     *
     * @return The qualified name.
     */
    protected static String buildQualifiedName(MIRObject object, String... subPaths) {
        // Gives a printable placeholder, so messages can be built from null objects.
        if (object == null) {
            return "<null>";
        }
        String name = object.getPath(false);
        // Each sub path is appended with a leading "/", e.g. path "a" with "b" and "c" gives
        // "a/b/c".
        if (subPaths != null && subPaths.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String subPath : subPaths) {
                sb.append("/" + subPath);
            }
            name += sb.toString();
        }

        return name;
    }
}
