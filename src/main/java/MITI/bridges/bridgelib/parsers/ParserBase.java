/*
 * Resolves the database objects that SQL-like expressions refer to, for parsers built on the
 * expression analyzer. The constructor fixes a default schema and, when that schema's parent
 * qualifies, a default catalog, then derives the database type from that catalog. Name parts of
 * element and operation nodes are turned into server, catalog and schema names by
 * getSchemaFullName, which subclasses resolve to data packages through the abstract
 * getDataPackage. Classifiers, features and operations are then looked up by name inside those
 * packages, and each lookup compares names under a collation mode chosen from the database type,
 * the catalog model or the connection settings.
 */
package MITI.bridges.bridgelib.parsers;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.expression.MIRExpressionLangType;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.expression.analyzer.MIRExpressionAnalyzerHelper;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.expression.analyzer.engine.MIRParserOptions;
import MITI.sdk.MIRClassType;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionDataPackage;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRExpressionNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIROperation;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRPackage;
import MITI.sdk.MIRStatementNode;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRSystemPackage;
import MITI.sdk.MIRType;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base parser class. Provides common methods for the parsers.
 */
public abstract class ParserBase extends MIRExpressionAnalyzer {

  protected static final String DEF_CONNECTION = "Database";

  /**
   * Schema of the element the parser was built for; a one-part name resolves straight to it in
   * getDataPackage.
   */
  protected MIRDataPackage defaultSchema;
  /**
   * Set only when the default schema's parent passes the element-type check in the constructor;
   * otherwise it stays null, and detectDbType then keeps the parser's own type.
   */
  protected MIRSystemPackage defaultCatalog = null;
  /**
   * When true, getSchemaFullName treats every database as catalog-based and reads a catalog part
   * from the name, whatever the database type.
   */
  protected boolean isCatalogSupported;

  /*
   * Returns the data package for a qualified schema name
   */
  protected abstract MIRDataPackage getDataPackage(QualifiedName qualifiedName, boolean alternateError);

  /**
   * The steps must run in this order: detectDbType reads defaultCatalog, so the catalog has to be
   * set before the database type is computed.
   */
  public ParserBase(MIRLogger logger, MIRNamespaceElement element, int parserType, int defaultDbType) {
    super(logger, parserType, defaultDbType);

    // With a single namespace-element argument this calls the private static overload at the end
    // of the class, not the abstract lookup by qualified name.
    this.defaultSchema = getDataPackage(element);
    if (defaultSchema != null) {
      MIRObject parent = defaultSchema.getParent();
      if (parent != null && parent.isInstanceOf((short) 267)) {
        defaultCatalog = (MIRSystemPackage)parent;
      }
    }
    setDatabaseType(detectDbType(defaultDbType));

  }

  /**
   * Wraps the node in lookup options with the flag set to false and delegates to the options-based
   * overload.
   */
  public void getSrcElements(MIRElementNode expr, Collection<MIRClassifier> srcClassifiers, Collection<MIRElement> srcElements) {
    getSrcElements(new LookupOptions(expr, false), srcClassifiers, srcElements);
  }

  public void setIsCatalogSupported(boolean isCatalogSupported) {
    this.isCatalogSupported = isCatalogSupported;
  }

  /**
   * Check the default catalog
   * 1. If the catalog is null, returns the database type passed as parameter
   * 2. If not, first check whether the database type is configured on the connection or not
   *    - if not, get the data store type and use it to get the database type.
   * 3. If the computed type is defined, return it , otherwise return the passed database type.
   */
  protected int detectDbType(int parserDbType) {
    // The database type is resolved in three steps: the type set on the connection, then the data
    // store type of the catalog, then the parser's own type.
    int databaseType = parserDbType;
    if (defaultCatalog == null) {
      return parserDbType;
    }
    // The connection type is looked up by the catalog's name; null means none is configured.
    String dbType = MIRConnectionManager.getInstance().getType(defaultCatalog.getName(), null);
    if (dbType == null) {
      // The data store details are used only when they are valid; otherwise dbType stays null.
      MIRDataStoreVersion dataStoreDetails = MIRDataTypeLib.getDataStore(defaultCatalog);
      if (dataStoreDetails.isValid()) {
        dbType = dataStoreDetails.getDataStoreType();
      }
    }
    // A result of 0 means the string did not map to a known expression database type, so the
    // parser's own type is kept.
    databaseType = MIRExpressionAnalyzer.getExpressionDatabaseType(dbType);
    if (databaseType == 0) {
      databaseType = parserDbType;
    }
    return databaseType;
  }

  /**
   * Returns the element name part breakdown of a classifier or operation; otherwise null
   */
  private List<MIRElementNamePart> getElementNameParts(MIRExpressionNode expressionNode) {
    List<MIRElementNamePart> nameParts = null;
    // Only element nodes whose destination type is one of these four codes, or any operation node,
    // give name parts; every other node yields null, and callers then resolve no package.
    if (expressionNode instanceof MIRElementNode &&
        (((MIRElementNode)expressionNode).getDestinationElementType() == 75 ||
         ((MIRElementNode)expressionNode).getDestinationElementType() == 66 ||
         ((MIRElementNode)expressionNode).getDestinationElementType() == 49 ||
         ((MIRElementNode)expressionNode).getDestinationElementType() == 23)) {

      nameParts = ((MIRElementNode)expressionNode).getElementNamePartByPosition();
    }
    else if (expressionNode instanceof MIROperationNode) {
      nameParts = (((MIROperationNode)expressionNode).getElementNamePartByPosition());
    }
    return nameParts;
  }

  /**
   * Return the full name of schema
   */
  protected QualifiedName getSchemaFullName(List<MIRElementNamePart> nameParts, boolean isOracleAssociatedPackage) {
    // Schema-based means the name has no catalog level, so the parts to the left of the schema
    // form only the server.
    boolean isSchemaBasedDbType = !isCatalogSupported &&
                                  isSchemaBasedDatabase(getDatabaseType());
    boolean schemaQuoted = false;
    // The schema is the part just before the object name, or two before it when a package sits
    // between schema and object. For example, [srv, db, sch, tbl] gives index 2, and [sch, pkg,
    // proc] with a package gives index 0.
    int schemaIndex = isOracleAssociatedPackage ? nameParts.size() - 3 : nameParts.size() - 2;
    String schemaName = null;
    if (schemaIndex >= 0) {
      MIRElementNamePart namePart = nameParts.get(schemaIndex);
      schemaName = namePart.getName();
      schemaQuoted = namePart.getQuoted();
    }
    else {

      // An unqualified name has no schema part, so the schema comes from the default catalog's
      // connection.
      schemaName = MIRConnectionManager.getSchemaName(defaultCatalog);

    }
    String catalogName = null;
    if (isSchemaBasedDbType) {
      catalogName = null;
    }
    else {
      // Catalog-based default: the database name of the default catalog, or its catalog name when
      // that is empty. It is kept in defaultCatalogName for the comparison further down.
      catalogName = MIRConnectionManager.getDatabaseName(defaultCatalog);
      if (catalogName == null || catalogName.isEmpty()) {
        catalogName = MIRConnectionManager.getCatalogName(defaultCatalog);
      }
    }
    String defaultCatalogName = catalogName;
    boolean catalogQuoted = false;
    String serverName = null;

    // Only a store connection supplies a server name from the connection manager.
    if (defaultCatalog instanceof MIRStoreConnection) {
      serverName = MIRConnectionManager.getServerName(defaultCatalog);
    }

    // In legacy mode, a non-relational default catalog with no server name lends its own name as
    // the server.
    if ((serverName == null || serverName.isEmpty()) && MIRConnectionManager.getInstance().getIsLegacyMode() && defaultCatalog != null && !isRdbms(defaultCatalog)) {
      serverName = defaultCatalog.getName();
    }

    // server, catalog,schema names
    if (nameParts.size() > 2) {
      // end is the last part index that belongs to the server. For [srv, db, sch, tbl], a
      // catalog-based type gives end 0 with catalog "db" and server "srv"; a schema-based type
      // gives end 1 and server "srv.db".
      int end;
      if (isSchemaBasedDbType) {
        end = schemaIndex - 1;
      }
      else {
        // The catalog is read from the name only when a part exists left of the schema. With [sch,
        // pkg, proc], schemaIndex is 0, so end is -2 and the default catalog name stays.
        end = schemaIndex - 2;
        if (schemaIndex > 0) {
          catalogName = nameParts.get(schemaIndex - 1).getName();
          catalogQuoted = nameParts.get(schemaIndex - 1).getQuoted();
        }
      }
      StringBuilder sb = new StringBuilder();
      // The server parts are joined with dots after their quotes are removed, so a multi-part
      // server becomes one unquoted string.
      for (int i = 0; i <= end; i++) {
        if (i != 0) {
          sb.append('.');
        }
        sb.append(MIRBridgeLib.removeQuotes(nameParts.get(i).getName()));
      }
      if (sb.length() > 0) {
        MIRModel rootModel = defaultCatalog != null ? defaultCatalog.getRootModel() : null;


        String modelName = MIRConnectionManager.getServerName(rootModel);

        // only use the server part if it is not the server name of the root model
        if (defaultCatalog == null || rootModel instanceof MIRDiModel || defaultCatalog instanceof MIRModel && !sb.toString().equals(modelName)) {
          // Because && binds tighter than ||, the parsed prefix replaces the server when there is
          // no default catalog, when the root model is a DI model, or when the default catalog is
          // a model and the prefix differs from the root model's server name.
          serverName = sb.toString();
        }
      }
    }

    // For database type 1 on a schema-based setup, a leading '@' is dropped from the server name.
    if (isSchemaBasedDbType && getDatabaseType() == 1 && serverName != null && serverName.startsWith("@")) {
      serverName = serverName.substring(1);
    }
    serverName = MIRBridgeLib.removeQuotes(serverName);
    // If the default catalog name equals "server.catalog" (case ignored), the name held the whole
    // database name. For example, default "srv.db" with server "srv" and catalog "db" gives
    // catalog "srv.db" and no server.
    if (defaultCatalogName != null && !defaultCatalogName.isEmpty() && defaultCatalogName.equalsIgnoreCase(serverName + "." + catalogName)) {
      // put database in the catalog part
      catalogName = defaultCatalogName;
      serverName = null;
    }
    // Quotes are stripped before canonicalising, and the quoted flag goes along separately, so the
    // database type decides the case of unquoted names.
    catalogName = MIRExpressionAnalyzerHelper.getCanonicalName(MIRBridgeLib.removeQuotes(catalogName), catalogQuoted, getDatabaseType());
    schemaName = MIRExpressionAnalyzerHelper.getCanonicalName(MIRBridgeLib.removeQuotes(schemaName), schemaQuoted, getDatabaseType());
    
    // The server is always reported as unquoted here.
    return new QualifiedName(serverName, false, catalogName, catalogQuoted, schemaName, schemaQuoted);
  }

  // Checks if the system package is a RDBMS data base. True: yes and false: no
  private boolean isRdbms(MIRSystemPackage systemPackage) {
    // True for a DI root model without content, or for a store model with store type 0, or when
    // the content's root directory-structure model has type 4.
    MIRModel rootModel = systemPackage.getRootModel();
    if (rootModel.getContent() == null && rootModel instanceof MIRDiModel) {
      return true;
    }
    else {
      return rootModel instanceof MIRStoreModel && ((MIRStoreModel)rootModel).getStoreType() == 0 ||
          rootModel.getContent() != null && ((MIRDirectoryStructureModel)rootModel.getContent().getRootModel()).getType() == 4;
    }
  }

  /**
   * Returns null when the node gives no name parts; a one-part name uses the default schema, and
   * longer names go through getSchemaFullName and the abstract resolver.
   */
  protected MIRDataPackage getDataPackage(MIRExpressionNode expressionNode, boolean alternateError) {
    // get name parts
    MIRDataPackage dataPackage = null;
    List<MIRElementNamePart> nameParts = getElementNameParts(expressionNode);
    if (nameParts != null) {
      if (nameParts.size() == 1) {
        dataPackage = this.defaultSchema;
      }
      else {
        // get the package name
        String packageName = getPackageName(expressionNode);

        // A non-null package name tells getSchemaFullName to skip one more part when locating the
        // schema.
        QualifiedName qualifiedName = getSchemaFullName(nameParts, packageName != null);
        dataPackage = getDataPackage(qualifiedName, alternateError);
      }
    }
    return dataPackage;
  }

  /**
   * Returns the part just before the operation's own name, and only for operation nodes with more
   * than two parts when packages are supported. For example, [sch, pkg, proc] gives "pkg".
   */
  protected String getPackageName(MIRExpressionNode expressionNode) {
    if (getOptions().supportPackages() && expressionNode instanceof MIROperationNode) {
      MIROperationNode operationNode = (MIROperationNode)expressionNode;
      if (operationNode.getElementNamePartCount() > 2) {
        return operationNode.getElementNamePartByPosition().get(operationNode.getElementNamePartCount() - 2).getName();
      }
    }
    return null;
  }

  MIRDataPackage[] getAlternativeDataPackages(MIROperationNode expressionNode) {
    List<MIRElementNamePart> nameParts = expressionNode.getElementNamePartByPosition();
    // Alternatives are tried only for one-part names or names whose qualifier before the object is
    // empty, such as [db, "", tbl]; any other name gives an empty array.
    if (nameParts.isEmpty() || nameParts.size() != 1 && !nameParts.get(nameParts.size() - 2).getName().isEmpty()) {
      return NO_PACKAGES;
    }
    return getAlternativeDataPackagesInternal(expressionNode, false);
  }

  MIRDataPackage[] getAlternativeDataPackages(MIRElementNode expressionNode) {
    List<MIRElementNamePart> nameParts = expressionNode.getElementNamePartByPosition();
    if (nameParts.isEmpty() || nameParts.size() != 1 && !nameParts.get(nameParts.size() - 2).getName().isEmpty()) {
      return NO_PACKAGES;
    }
    return getAlternativeDataPackagesInternal(expressionNode, true);
  }

  /**
   * Each name from getAlternativeDataPackageNames is resolved under the same server and catalog.
   * Results are added unfiltered, so the array has one entry per name, in order.
   */
  protected MIRDataPackage[] getAlternativeDataPackagesInternal(MIRExpressionNode expressionNode, boolean alternateError) {
    // get list of alternative schema names
    String[] packageNames = getAlternativeDataPackageNames();
    if (packageNames == null) {
      return NO_PACKAGES;
    }

    String catalogName = "";
    String serverName = null;
    // Operation nodes and one-part element nodes keep catalog "" and no server; other element
    // nodes take both from their parsed name.
    if (!(expressionNode instanceof MIROperationNode) && (!(expressionNode instanceof MIRElementNode) || ((MIRElementNode)expressionNode).getElementNamePartCount() != 1)) {

      // get catalog and server names
      QualifiedName qualifiedName = getSchemaFullName(getElementNameParts(expressionNode), false);
      catalogName = qualifiedName.getCatalog();
      serverName = qualifiedName.getServer();
    }

    // get the list of data packages
    List<MIRDataPackage> dataPackages = new LinkedList<>();
    for (String packageName : packageNames) {
      // Alternative schema names are marked quoted, so canonicalisation keeps their exact case.
      QualifiedName qualifiedName = new QualifiedName(serverName, false, catalogName, false, packageName, true);
      MIRDataPackage dataPackage = getDataPackage(qualifiedName, alternateError);
      dataPackages.add(dataPackage);
    }
    return dataPackages.toArray(new MIRDataPackage[dataPackages.size()]);
  }

  /**
   * Fixed fallback schemas for database types 1, 5 and 2; any other type returns null, which means
   * no alternatives.
   */
  protected String[] getAlternativeDataPackageNames() {
    if (getDatabaseType() == 1) {
      return new String[]{"PUBLIC", "SYS"};
    }
    else if (getDatabaseType() == 5) {
      return new String[]{"pg_catalog"};
    }
    else if (getDatabaseType() == 2) {
      return new String[]{"dbo"};
    }
    return null;
  }

  /**
   * Returns null for a null package, for no match, or for a match that fails the element-type
   * check.
   */
  protected MIRElement getClassifier(String name, boolean delimited, MIRPackage package1) {
    if (package1 == null) {
      return null;
    }
    // Owned elements are searched first; imported ones are searched only when nothing owned
    // matches.
    MIRElement classifier = getItem(name, delimited, package1.getNamespaceElements());
    if (classifier == null) {
      classifier = getItem(name, delimited, package1.getImportedNamespaceElements());
    }
    if (classifier != null && (classifier.isInstanceOf((short) 49) || classifier.isInstanceOf((short) 75))) {
      return classifier;
    }
    return null;
  }

  /**
   * A single name is treated as a trail of length one.
   */
  protected List<MIRFeature> getFeatures(String name, boolean delimited, Collection<MIRClassifier> srcClassifiers) {
    return getFeatures(new String[] {name}, delimited, srcClassifiers);
  }

  /**
   * Get a list of features of an element
   */
  protected List<MIRFeature> getFeatures(String[] attributeTrail, boolean delimited,
      Collection<MIRClassifier> srcClassifiers) {
    // Walks a dotted attribute trail one level at a time. Matches at the last position are
    // returned, and a match in the middle of the trail with a class-typed (or array-of-class) type
    // moves the search into that class for the next name.
    List<MIRFeature> features = new ArrayList<>();

    Collection<MIRClassifier> classifiers = srcClassifiers;
    int position = 0;
    for (String name : attributeTrail) {
      // search classifiers by feature name
      Collection<MIRClassifier> newClassifiers = new ArrayList<>();
      for (MIRClassifier classifier : classifiers) {
        MIRFeature feature = getItem(name, delimited, classifier.getFeatures());
        if (feature != null) {
          MIRClassType hierarchicalType;
          // A match in the middle of the trail whose type is not hierarchical is returned as it
          // is. For example, with trail [addr, city], an addr of plain type ends up in the result,
          // while a class-typed addr makes the next step search its class for city.
          if (position == attributeTrail.length - 1 || (hierarchicalType = getHierarchicalType(feature.getType())) == null) {
            features.add(feature);
          }
          else {
            if (hierarchicalType != null) {
              newClassifiers.add((MIRClassifier)hierarchicalType.getAssociatedClass());
            }
          }
        }
      }
      // Classifiers with no match drop out, so if no classifier matches, every later step searches
      // an empty set.
      classifiers = newClassifiers;
      position++;
    }

    return features;
  }

  /**
   * Unwraps one level of derived type to its array element type, then returns it only if it is a
   * class type.
   */
  private static MIRClassType getHierarchicalType(MIRType type) {
    if (type instanceof MIRDerivedType) {
      type = ((MIRDerivedType)type).getArrayOfType();
    }
    if (type instanceof MIRClassType) {
      return (MIRClassType)type;
    }
    return null;
  }

  /**
   * Collects, from all given classifiers, every feature at the given position, so the result can
   * hold several features or none.
   */
  protected List<MIRFeature> getFeaturesByPosition(int position, Collection<MIRClassifier> srcClassifiers) {
    List<MIRFeature> features = new ArrayList<>();
    for (MIRClassifier classifier : srcClassifiers) {
      for (MIRFeature feature : classifier.getFeatures()) {
        if (feature.getPosition() == position) {
          features.add(feature);
        }
      }
    }
    return features;

  }

  /**
   * Returns a list of operations in a data package
   */
  protected List<MIRNamespaceElement> getOperations(String name, boolean delimited, MIRDataPackage dataPackage) {
    // Returns null only for a null package; a name that matches nothing gives an empty list.
    if (dataPackage == null) {
      return null;
    }
    List<MIRNamespaceElement> operations;
    //try owned elements first
    operations = getItems(name, delimited, dataPackage.getNamespaceElements());
    // Imported elements are consulted only when no owned element matches.
    if (operations == null || operations.isEmpty()) {
      operations = getItems(name, delimited, dataPackage.getImportedNamespaceElements());
    }
    return operations;
  }

  /**
   * Climbs the parents until it reaches the node whose element type is 134, which is then read as
   * a statement node. Returns -1 if the chain ends or leaves expression nodes before that.
   */
  protected int getStatementType(MIRObject expressionNode) {
    MIRObject parent = expressionNode;
    while (parent.getElementType() != 134) {
      parent = parent.getParent();
      if (parent == null || !(parent instanceof MIRExpressionNode)) {
        return -1;
      }
    }
    return ((MIRStatementNode)parent).getStatementType();
  }


  /**
   * The collation mode is computed for the node itself, so the option follows the same rules as
   * name lookups on it.
   */
  protected void setCollationLineageOption(MIRObject expressionNode, boolean force) {
    MIRExpressionAnalyzerHelper.setCollationLineageOption(expressionNode, force, getCollationMode(expressionNode));
  }

  /**
   * Delete expressions referenced by this class map 
   */
  static void cleanupExpressions(MIRClassifierMap classMap) {
    // With no class-level expression the method returns at once, and feature-map expressions are
    // left untouched in that case.
    if (classMap.getExpression() == null) {
      return;
    }
    classMap.getExpression().delete();
    for (MIRFeatureMap mappedAttr : classMap.getFeatureMaps()) {
      if (mappedAttr.getExpression() != null) {
        mappedAttr.getExpression().delete();
      }
    }
  }

  /**
   * Sets the system type of the system package from the database type
   */
  public static void setSystemType(int databaseType, MIRSystemPackage systemPackage) {
    // The root model's own system-type string is kept when it maps back to the same non-zero
    // database type; otherwise a fixed string is chosen for each known code.
    MIRModel rootModel = systemPackage.getRootModel();
    if (rootModel != null && getExpressionDatabaseType(rootModel.getSystemType()) == databaseType && databaseType != 0) {
      systemPackage.setSystemType(rootModel.getSystemType());
    }
    else if (databaseType == 1) {
      systemPackage.setSystemType("ORACLE");
    }
    else if (databaseType == 4) {
      systemPackage.setSystemType("TERADATA");
    }
    else if (databaseType == 11) {
      systemPackage.setSystemType("HIVE");
    }
    else if (databaseType == 2) {
      systemPackage.setSystemType("MICROSOFT SQL SERVER");
    }
    else if (databaseType == 5) {
      systemPackage.setSystemType("POSTGRESQL");
    }
    else if (databaseType == 20) {
      systemPackage.setSystemType("SNOWFLAKE");
    }
    else if (databaseType == 3) {
      systemPackage.setSystemType("DB2/UDB");
    }
    else if (databaseType == 10) {
      systemPackage.setSystemType("MYSQL");
    }
    else if (databaseType == 12) {
      systemPackage.setSystemType("ACCESS");
    }
    else if (databaseType == 13) {
      systemPackage.setSystemType("TALEND.VECTORWISE");
    }
    else if (databaseType == 14) {
      systemPackage.setSystemType("ORACLE BI SERVER");
    }
    else if (databaseType == 15) {
      systemPackage.setSystemType("APACHE CASSANDRA");
    }
    else if (databaseType == 16) {
      systemPackage.setSystemType("HP VERTICA");
    }
    else if (databaseType == 17) {
      systemPackage.setSystemType("SALESFORCE");
    }
    else if (databaseType == 18) {
      systemPackage.setSystemType("SAP HANA");
    }
    else if (databaseType == 19) {
      systemPackage.setSystemType("PRESTO");
    }
    else if (databaseType == 21) {
      systemPackage.setSystemType("REDSHIFT");
    }
    else if (databaseType == 22) {
      systemPackage.setSystemType("DENODO");
    }
    else if (databaseType == 23) {
      systemPackage.setSystemType("AMAZONAURORA");
    }
    else if (databaseType == 24) {
      systemPackage.setSystemType("GOOGLE BIGQUERY");
    }
    else if (databaseType == 25) {
      systemPackage.setSystemType("AMAZONATHENA");
    }
    else if (databaseType == 26) {
      systemPackage.setSystemType("SYBASE AS ENTERPRISE");
    }
    else if (databaseType != 9 && databaseType != 0) {
      systemPackage.setSystemType(MIRExpressionLangType.getName(databaseType));
    }
    else {
      systemPackage.setSystemType("ODBC");
    }
  }

  /**
   * Returns the first match of getItems, or null when nothing matches.
   */
  protected <T extends MIRObject> T getItem(String name, boolean delimited, Collection<T> elements) {
    List<T> list = getItems(name, delimited, elements);
    return list != null && !list.isEmpty() ? list.get(0) : null;
  }

  /**
   * The collation mode is taken from the first element only, so all elements are compared under
   * that one mode; an empty or null collection gives a new empty list.
   */
  protected <T extends MIRObject> List<T> getItems(String name, boolean delimited, Collection<T> elements) {
    if (elements == null || elements.isEmpty()) {
      return new ArrayList<>();
    }
    return MIRExpressionAnalyzerHelper.getItems(name, delimited, elements, getCollationMode(elements.iterator().next()));
  }

  /**
   * Immutable holder of server, catalog and schema names, each with its own quoted flag; the
   * abstract resolver uses it to find a data package.
   */
  public static class QualifiedName {

    private final String server;
    private final boolean serverQuoted;
    private final String catalog;
    private final boolean catalogQuoted;
    private final String schema;
    private final boolean schemaQuoted;

    public QualifiedName(String server, boolean serverQuoted, String catalog, boolean catalogQuoted, String schema, boolean schemaQuoted) {
      this.server = server;
      this.serverQuoted = serverQuoted;
      this.catalog = catalog;
      this.catalogQuoted = catalogQuoted;
      this.schema = schema;
      this.schemaQuoted = schemaQuoted;
    }

    public String getServer() {
      return server;
    }

    public boolean isServerQuoted() {
      return serverQuoted;
    }

    public String getCatalog() {
      return catalog;
    }

    public boolean isCatalogQuoted() {
      return catalogQuoted;
    }

    public String getSchema() {
      return schema;
    }

    public boolean isSchemaQuoted() {
      return schemaQuoted;
    }

    /**
     * The server comes from the system package; the catalog comes from the database argument, or
     * from the package's database name when that argument is null or empty. Both are marked
     * unquoted.
     */
    public static QualifiedName getQualifiedName(MIRSystemPackage systemPackage, String database, String schema, boolean quoted) {

      String serverName = MIRConnectionManager.getServerName(systemPackage);
      String catalogName = database;
      if (catalogName == null || catalogName.isEmpty()) {
        catalogName = MIRConnectionManager.getDatabaseName(systemPackage);
      }

      return new QualifiedName(serverName, false, catalogName, false, schema, quoted);
    }
  }

  /**
   * Shared empty result, returned whenever no alternative packages apply.
   */
  private static final MIRDataPackage[] NO_PACKAGES = new MIRDataPackage[0];

  /**
   * Return the MIRDataPackage associated to an MIRNamespaceElement.
   * <p>
   * A classifier can belong to two different data package: a real database package(eg schema) or a logical package(eg folder).
   * We return, if possible, the real database package.
   */
  private static MIRDataPackage getDataPackage(MIRNamespaceElement ownedElement) {
    // An operation is replaced by its associated class, and a classifier's connection data package
    // takes precedence over its plain data package.
    if (ownedElement instanceof MIRDataPackage) {
      return (MIRDataPackage)ownedElement;
    }

    if (ownedElement instanceof MIROperation) {
      MIRElement associatedClass = ((MIROperation)ownedElement).getAssociatedClass();
      if (associatedClass != null) {
        ownedElement = (MIRNamespaceElement)associatedClass;
      }
    }

    if (ownedElement instanceof MIRClassifier) {
      MIRConnectionDataPackage refCDP = ((MIRClassifier)ownedElement).getConnectionDataPackage();
      if (refCDP != null) {
        return refCDP;
      }
    }

    return ownedElement != null ? ownedElement.getDataPackage() : null;
  }

  /**
   * Climbs from any object until a system package is found: namespace elements jump to their data
   * package, and other objects move to their parent. Returns null if the chain ends.
   */
  private static MIRSystemPackage getCatalog(MIRObject element) {
    while (element != null && !(element instanceof MIRSystemPackage)) {
      if (element instanceof MIRNamespaceElement && !(element instanceof MIRDataPackage)) {
        element = getDataPackage((MIRNamespaceElement)element);
      }
      else {
        element = element.getParent();
      }
    }
    return (MIRSystemPackage)element;
  }

  /**
   * Static cache of store content names keyed by catalog name and shared by all parser instances,
   * so the connection manager is asked once per name.
   */
  private static ConcurrentHashMap<String, String> storeContentNames = new ConcurrentHashMap<>();

  /**
   * The first rule that applies wins: type 10 features are case-insensitive, type 24 classifiers
   * are case-sensitive, then the catalog model's system case or the connection settings decide.
   * Anything still unresolved falls back to the analyzer's default mode.
   */
  protected CollationMode getCollationMode(MIRObject modelObject) {
    CollationMode collationMode = null;
    MIRSystemPackage catalog;
    MIRSystemPackage otherCatalog;
    if (getDatabaseType() == 10 && modelObject instanceof MIRFeature) {
      collationMode = CollationMode.CaseInsensitive;
    }
    else if (getDatabaseType() == 24 && modelObject instanceof MIRClassifier) {
      collationMode = CollationMode.CaseSensitive;
    }
    else if ((catalog = getCatalog(modelObject)) instanceof MIRModel && ((MIRModel)catalog).getSystemCase() == 1) {
      // catalog is assigned in the condition above, which the chain always evaluates before
      // reaching this branch.
      collationMode = CollationMode.CaseSensitive;
    }
    else if (MIRParserOptions.isConfigurableCollation(getDatabaseType(), getParserType()) && catalog instanceof MIRStoreConnection) {

      // The catalog name is tried first, then the connection name, then the cached store content
      // name. If all three give nothing, the result stays null and the system-case-2 branch below
      // is not reached.
      collationMode = getCollationMode(catalog.getName());

      if (collationMode == null) {
        collationMode = getCollationMode(MIRConnectionManager.getConnectionName(catalog));
      }
      if (collationMode == null) {
        String contentName = storeContentNames.computeIfAbsent(catalog.getName(), name -> MIRConnectionManager.getStoreContentName((MIRStoreConnection) catalog));
        collationMode = getCollationMode(contentName);
      }
    }

    else if ((otherCatalog = getCatalog(modelObject)) instanceof MIRModel && ((MIRModel)otherCatalog).getSystemCase() == 2) {
      // Only catalogs that are models with system case 2 reach this case-insensitive branch.
      collationMode = CollationMode.CaseInsensitive;
    }
    return collationMode != null ? collationMode : getCollationMode();
  }

  private CollationMode getCollationMode(String name) {
    // Case-sensitive is checked first, so a name listed as both case-sensitive and
    // case-insensitive counts as sensitive; null means the name has no setting.
    if (MIRConnectionManager.getInstance().isCaseSensitive(name)) {
      return CollationMode.CaseSensitive;
    }

    if (MIRConnectionManager.getInstance().isCaseInsensitive(name)) {
      return CollationMode.CaseInsensitive;
    }

    return null;
  }
}
