/*
 * Resolves qualified schema references to connection packages inside a DI model and builds
 * embedded SQL query transformations with output classifier maps for statement and
 * stored-procedure nodes. The shared state is the model, the default schema and the default
 * catalog; init replaces all three. getDataPackage looks up or creates a store connection keyed by
 * a formatted connection name, then a connection package under it. getConnectionPackage uses a
 * data-package lookup to register the owning connection as a model source or destination. The
 * getOutput overloads create the transformation through createTransformation when none is passed
 * in, then attach a destination classifier to a classifier map. Subclasses supply the destination
 * classifier for query nodes.
 */
package MITI.bridges.bridgelib.parsers;

import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.expression.MIRStatementNodeType;
import MITI.expression.analyzer.decoration.MIRDecorUtil;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIREmbeddedTransformation;
import MITI.sdk.MIRExpressionNode;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRSqlQuery;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRSystemPackage;
import MITI.sdk.MIRTransformationDataSet;
import MITI.util.log.MIRLogger;

import java.util.Collection;

public abstract class DiParser extends ParserBase {
    /**
     * Receives new store connections, transformations and source or destination registrations;
     * init can replace it after construction.
     */
    protected MIRDiModel model;

    public DiParser(MIRLogger log, MIRDiModel model, MIRNamespaceElement defaultSchema, int dbVersion, int dbType) {
        super(log,defaultSchema,dbVersion,dbType);
        this.model = model;
        setDatabaseType(dbType);
    }

    /**
     * Always true for this parser family; subclasses may override it.
     */
    public boolean isMultiStatement() {
        return true;
    }

    /////////////////////////////////////////
    // ParserBase

    @Override
    protected MIRDataPackage getDataPackage(QualifiedName dataPackageRef, boolean createIfMissing) {
        String connName = dataPackageRef.getServer();
        String catalName = dataPackageRef.getCatalog();
        String schemName = dataPackageRef.getSchema();
        // A null or empty schema takes the first alternative name when one exists. Otherwise it
        // stays null or empty and is still used below as the package name.
        if((schemName == null || schemName.isEmpty())) {
            String[] altNames = getAlternativeDataPackageNames();
            if(altNames != null && altNames.length > 0) {
                schemName = altNames[0];
            }
        }

        // Forces case sensitivity in the formatted name when collation is CaseInsensitive, or when
        // it is QuotedCaseSensitive and the schema is unquoted. For example, QuotedCaseSensitive
        // with a quoted schema gives false.
        boolean forceCaseSensitive =
                (getCollationMode() == CollationMode.CaseInsensitive) ||
                        (getCollationMode() == CollationMode.QuotedCaseSensitive && !dataPackageRef.isSchemaQuoted());
        String dbName = MIRConnectionManager.getInstance().getFormattedConnectionName(catalName, schemName, connName, forceCaseSensitive);
        // Every reference whose parts format to nothing shares one connection named "Database".
        if(dbName == null || dbName.isEmpty()) {
            dbName = "Database";    // default connection name
        }

        // Looks up an existing connection by name without the quoted-name flag, so repeated
        // references reuse one connection.
        MIRStoreConnection storeConnection = getItem(dbName,false,model.getStoreConnections());
        if(storeConnection == null && createIfMissing) {
            storeConnection = new MIRStoreConnection();
            storeConnection.setName(dbName);
            model.addStoreConnection(storeConnection);
            setSystemType(getDatabaseType(), storeConnection);
            // store case and connection info
            if(MIRConnectionManager.getInstance().isCaseInsensitive(dbName)) {
                storeConnection.setSystemCase((byte) 2);
            }
            if(MIRConnectionManager.getInstance().isCaseSensitive(dbName)) {
                storeConnection.setSystemCase((byte) 1);
            }
            // A server name equal to the default catalog's server is stored as the server; any
            // other value, including null, is stored as the connection name.
            if(connName != null && connName.equalsIgnoreCase(MIRConnectionManager.getServerName(defaultCatalog))) {
                // server name matches the default catalog's server
                MIRConnectionManager.getInstance().setServerName(storeConnection,connName);
            } else {
                MIRConnectionManager.setConnectionName(storeConnection,connName);
            }
            // Stores the raw catalog and schema from the reference, not the alternative schema
            // name chosen above.
            MIRConnectionManager.setCatalogName(storeConnection,dataPackageRef.getCatalog());
            MIRConnectionManager.setSchemaName(storeConnection,dataPackageRef.getSchema());
        }

        // With createIfMissing false and no matching connection, the method returns null without
        // creating anything.
        if(storeConnection != null) {
            MIRConnectionPackage connPack = getItem(schemName,dataPackageRef.isSchemaQuoted(),storeConnection.getConnectionPackages());
            if(createIfMissing && connPack == null) {
                connPack = new MIRConnectionPackage();
                connPack.setName(schemName);
                storeConnection.addConnectionPackage(connPack);
                setCollationLineageOption(connPack,dataPackageRef.isSchemaQuoted());
            }
            // May be null when the package is missing and creation was not requested.
            return connPack;
        }
        return null;
    }

    /*
     * Create output classifier map for embedded SQL query.
     */
    public MIRClassifierMap getOutput(MIRElementNode embeddedTransformationNode, Collection<MIRClassifier> outputClassifiers, byte kind) {
        return getOutput(embeddedTransformationNode,outputClassifiers,kind,null);
    }

    /*
     * Create output classifier map for embedded SQL query.
     */
    protected MIRClassifierMap getOutput(MIRElementNode embeddedTransformationNode, Collection<MIRClassifier> outputClassifiers, byte kind, MIREmbeddedTransformation alreadyCreatedTransformation) {

        // A transformation passed in is reused; when null, one is created below only if a
        // destination classifier is found.
        MIREmbeddedTransformation embeddedTransformation = alreadyCreatedTransformation;
        // determine output DS node
        MIRElement grfRoot = MIRDecorUtil.getReference(embeddedTransformationNode, (short) 75);
        // Only kind 2 can produce a map. The reference is fetched before this check but is only
        // used by the MIRQueryTable test that follows.
        if (kind != 2) return null;
        if (grfRoot instanceof MIRQueryTable)return null;

        // destination classifier of the node
        MIRClassifier left = getDstClassifier(embeddedTransformationNode);

        if(left != null) {
            // does this work always? what if there's an embedded transformation with regular classifier maps
            // and then one destination is added to an output transformation dataset map?
            MIRClassifierMap outputClassifierMap = null;
            if(embeddedTransformation == null) {
                // embedded transformation doesn't exist yet, we need to create it
                embeddedTransformation = createTransformation(embeddedTransformationNode, null);
            }
            else {
                // a case: a query node could result in multiple embedded query maps - insert
                //         selection into parent DS of the first
                if(embeddedTransformation.getClassifierMapCount() == 1) {
                    MIRClassifierMap firstMap = embeddedTransformation.getClassifierMapIterator().next();
                    if(firstMap.getDestinationClassifier() == null) {
                        outputClassifierMap = firstMap;
                    }
                }
            }
            if(outputClassifierMap == null) {
                outputClassifierMap = new MIRClassifierMap();
                embeddedTransformation.addClassifierMap(outputClassifierMap);
            }
            // Links a transformation data set as an output only if no embedded transformation
            // already owns it as output.
            if(left instanceof MIRTransformationDataSet && ((MIRTransformationDataSet)left).getOutputOfEmbeddedTransformation() == null) {
                embeddedTransformation.addOutputTransformationDataSet((MIRTransformationDataSet)left);
            }

            // The destination is added even when the map already has other destinations.
            outputClassifierMap.addDestinationClassifier(left);
            return outputClassifierMap;
        }

        return null;
    }

    /**
     * Create output classifier map for an embedded stored procedure.
     */
    public MIRClassifierMap getOutput(MIROperationNode embeddedTransformationNode, MIREmbeddedTransformation alreadyCreatedTransformation) {
        // Same map-reuse logic as the query overload, but the destination is a stored-procedure
        // parameters data set.
        MIREmbeddedTransformation embeddedTransformation = alreadyCreatedTransformation;
        // determine output DS node
        MIRDataSet left = null;
        // Takes the first match: either a stored procedure's parameters data set, or a data set
        // that is itself the parameters of a stored procedure. Other elements are skipped.
        for(MIRElement operation : embeddedTransformationNode.getReferencedElements()) {
            if(operation instanceof MIRStoredProcedure) {
                left = ((MIRStoredProcedure)operation).getParametersDataSet();
                if(left != null) {
                    break;
                }
            } else if(operation instanceof MIRDataSet) {
                left = (MIRDataSet) operation;
                // Keeps the data set only when it belongs to a stored procedure; any other data
                // set is cleared and the scan goes on.
                if(left.getParametersOfStoredProcedure() != null) {
                    // is stored procedure
                }
                else {
                    left = null;
                }
                if(left != null) {
                    break;
                }
            }
        }

        if(left != null) {
            // does this work always? what if there's an embedded transformation with regular classifier maps
            // and then one destination is added to an output transformation dataset map?
            MIRClassifierMap outputClassifierMap = null;
            if(embeddedTransformation == null) {
                // embedded transformation doesn't exist yet, we need to create it
                embeddedTransformation = createTransformation(embeddedTransformationNode, null);
            }
            else {
                // a case: a query node could result in multiple embedded query maps - insert
                //         selection into parent DS of the first
                if(embeddedTransformation.getClassifierMapCount() == 1) {
                    MIRClassifierMap firstMap = embeddedTransformation.getClassifierMapIterator().next();
                    if(firstMap.getDestinationClassifier() == null) {
                        outputClassifierMap = firstMap;
                    }
                }
            }
            if(outputClassifierMap == null) {
                outputClassifierMap = new MIRClassifierMap();
                embeddedTransformation.addClassifierMap(outputClassifierMap);
            }

            // Unlike the query overload, no output transformation data set is registered here.
            outputClassifierMap.addDestinationClassifier(left);
            return outputClassifierMap;
        }

        return null;
    }

    /**
     * Returns the classifier a query node writes into, or null when it has none.
     */
    protected abstract MIRClassifier getDstClassifier(MIRElementNode embeddedTransformationNode);

    /**
     * Replaces the model and default schema set by the constructor.
     */
    public void init(MIRDiModel model, MIRDataPackage defaultSchema) {
        this.model = model;

        this.defaultSchema = defaultSchema;
        // The default catalog changes only when the schema's parent is a MIRSystemPackage;
        // otherwise the earlier catalog stays in place.
        MIRObject mirObject = defaultSchema != null ? defaultSchema.getParent() : null;
        if(mirObject instanceof MIRSystemPackage) {
            defaultCatalog = (MIRSystemPackage) mirObject;
        }
    }

    protected MIRConnectionPackage getConnectionPackage(MIRExpressionNode node, boolean isSrc) {
        // Passes true to allow creation. The cast assumes that lookup yields a
        // MIRConnectionPackage or null.
        MIRConnectionPackage connPack = (MIRConnectionPackage)getDataPackage(node,true);
        if(connPack != null) {
            // register the connection as a source or destination of the model
            MIRStoreConnection sc = connPack.getStoreConnection();
            if(isSrc) {
                // Each connection is added as a source at most once, guarded by its existing
                // mapping-model link; the destination branch follows the same rule.
                if(sc.getSourceOfMappingModel() == null) {
                    model.addSourceStoreConnection(sc);
                }
            }
            else {
                if(sc.getDestinationOfMappingModel() == null) {
                    model.addDestinationStoreConnection(sc);
                }
            }
        }
        return connPack;
    }

    /**
     * Create an embedded SQL query transformation for a statement node.
     */
    protected MIRSqlQuery createTransformation(MIRExpressionNode node, String name) {
        // Reads the model from the current classifier map, and this local shadows the field, so
        // the two may differ.
        MIRDiModel model = getClassifierMap().getDiModel();

        MIRSqlQuery expresionTransf = new MIRSqlQuery();
        // The position is one past the current transformation count. For example, with 3
        // transformations it is "4", stored as the "Query Position" property before the query is
        // added.
        int optposition = model.getTransformationCount() + 1;
        MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(model, expresionTransf.getElementType(), "Query Position", (byte) 0, "", "", "SQL_VARCHAR", true), String.valueOf(optposition), expresionTransf);
        if(name != null && !name.isEmpty()) {
            expresionTransf.setName(name);
        }
        else {
            // set default name based on statement type
            int stmtType = getStatementType(node);
            // A statement type of -1 leaves the name unset before the query is added.
            if (stmtType != -1) {
                expresionTransf.setName(MIRStatementNodeType.getName(stmtType));
            }
        }
        // assign unique name
        model.addTransformationUniqueName(expresionTransf);

        return expresionTransf;
    }
}
