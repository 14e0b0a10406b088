/*
 * Builds and maintains summary store models for the store connections of a root model.
 * summarizeConnections selects each store connection through an optional filter and makes sure a
 * MIRConnection from the root content leads to a store content of the expected name in the
 * directory structure model. It then calls updateConnectedStore to copy that connection's
 * namespaces, classifiers, features and types into the store model. The merging runs through
 * updateConnectedNamespace, getClassifier and mergeConnectedClass, which match existing elements
 * by name or position, create missing ones, and convert types when a data type converter is given.
 * saveConnectionModels loads each connected store content through a mix manager, prunes empty
 * packages, fills defaults, saves it, and deletes stores left without content or connections.
 */
package MITI.bridges.bridgelib;

import MITI.MIRException;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAllClasses;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassType;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConcreteType;
import MITI.sdk.MIRConnectedTransformation;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRConnectionDataPackage;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFileDirectory;
import MITI.sdk.MIRFixedWidthFileDescriptor;
import MITI.sdk.MIRFlatFileDescriptor;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRObjectCollections;
import MITI.sdk.MIROlapSchema;
import MITI.sdk.MIRPackage;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRSQLViewAttribute;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRStructuralFeature;
import MITI.sdk.MIRType;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.validation.MIRValidation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Stack;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class MIRConnectionSummarizer {

	/**
	 * Compared with the connected model's system type in mergeConnectedClass. A VSAM store whose
	 * target class has a flat file descriptor, while the source has none, gets no features merged.
	 */
	public static final String VSAM_STORE = "VSAM";

	/**
	 * Matched with contains against a classifier's native type in getClassifier, so any native
	 * type holding this text creates a stored procedure with a result data set instead of a class.
	 */
	public static final String NATIVE_TYPE_STORED_PROCEDURE = "Stored Procedure";

	/**
	 * Also matched with contains; a native type holding this text gets a MIRSQLViewEntity rather
	 * than a MIRClass.
	 */
	public static final String NATIVE_TYPE_VIEW = "View";

	/**
	 * Processes types by default, so a data type converter is built for each connected store and
	 * source types are converted rather than copied.
	 */
	public static void summarizeConnections(MIRModel rootModel) throws MIRException {
		summarizeConnections(rootModel, true);
	}

	/**
	 * Keeps a store connection only when the root content already has a client connection under
	 * its physical name, and that connection's supplier store content has a directory structure
	 * model connection. Connections not yet linked that way are skipped by the default overloads.
	 */
	private static boolean defaultFilter(MIRStoreConnection connection) {
		MIRModel rootModel = connection.getRootModel();
		MIRContent rootModelContent = rootModel.getContent();
		String connectionName = MIRBridgeLib.getPhysicalName(connection);
		MIRConnection connectorToDirStructure = rootModelContent.getClientOfConnection(connectionName);
		return connectorToDirStructure != null && connectorToDirStructure.getSupplierStoreContent() != null
				&& (connectorToDirStructure.getSupplierStoreContent()
						.getConnectionOfDirectoryStructureModel() != null);
	}

	public static void summarizeConnections(MIRModel rootModel, boolean processTypes) throws MIRException {
		summarizeConnections(rootModel, MIRConnectionSummarizer::defaultFilter, processTypes);
	}

	public static void summarizeConnections(MIRModel rootModel,
			Predicate<MIRStoreConnection> filter, boolean processTypes) throws MIRException {

		MIRContent rootContent = rootModel.getContent();
		// The root content's root model is cast to a directory structure model, because store
		// contents are looked up in it and added to it by name; a root content under any other
		// model type fails here with a ClassCastException.
		MIRDirectoryStructureModel dsm = (MIRDirectoryStructureModel) rootContent.getRootModel();

		// Get all the store connections
		Set<MIRStoreConnection> connectionSet = new LinkedHashSet<>();
		// Connections already linked from the root content come first, resolved to store
		// connections of the same name; a name with no store connection yields null, which the
		// loop skips. The LinkedHashSet then adds the remaining store connections once each and
		// keeps first-seen order.
		rootContent.getClientOfConnections().forEach(connection -> {
			connectionSet.add(rootModel.getStoreConnection(connection.getName()));
		});
		connectionSet.addAll(rootModel.getStoreConnections());

		for (MIRStoreConnection connLogical : connectionSet) {
			if (connLogical == null)
				continue;
			if (filter != null && !filter.test(connLogical)) {
				continue;
			}

			// The physical name is the key shared by the MIRConnection, the filter and the store
			// lookup. A connection already present under that name is reused and keeps its usage
			// and matching rule.
			String connName = MIRBridgeLib.getPhysicalName(connLogical);
			MIRConnection outerConnection = rootContent.getClientOfConnection(connName);
			if (outerConnection == null) {
				outerConnection = new MIRConnection();

				outerConnection.setName(connName);
				outerConnection.addClientContent(rootContent);

				// Usage derives from mapping roles. With neither a source nor a destination
				// mapping model it is 2 for store type 2 and 0 otherwise; with both it is 2; with
				// only a destination it is 1; with only a source it stays 0. For example, a store
				// connection that is only the destination of a mapping model gets usage 1.
				int usage = 0;
				if (connLogical.getSourceOfMappingModel() == null && connLogical.getDestinationOfMappingModel() == null)
					usage = connLogical.getStoreType() == 2 ? 2 : 0;
				else if (connLogical.getSourceOfMappingModel() != null
						&& connLogical.getDestinationOfMappingModel() != null)
					usage = 2;
				else if (connLogical.getDestinationOfMappingModel() != null)
					usage = 1;

				outerConnection.setUsage((byte) usage);
				outerConnection.setMatchingRule(connLogical.getMatchingRule());
			}

			// A database store content with another name is replaced by the one with the expected name
			String contentName = MIRConnectionManager.getStoreContentName(connLogical);
			MIRStoreContent connContent = outerConnection.getSupplierStoreContent();
			if (connContent != null && !connContent.getName().equals(contentName)
					&& ((MIRStoreModel) connContent.getModel()).getStoreType() == 0) {

				outerConnection.removeSupplierStoreContent();
				// The expected name is looked up in the directory structure model first, so
				// connections that share it end up on one store content. A copy of the old content
				// and its model is made only when no content of that name exists.
				MIRStoreContent namedContent = dsm.getConnectionStoreContent(contentName);

				if (null == namedContent) {
					namedContent = new MIRStoreContent(connContent);
					namedContent.setName(contentName);
					namedContent.setNativeId("");

					MIRStoreModel connModel = new MIRStoreModel((MIRStoreModel) connContent.getModel());

					connModel.setName(contentName);
					// The copied model's physical name is replaced only if the source model had
					// one; an empty one stays empty.
					if (!connModel.getPhysicalName().isEmpty()) {
						connModel.setPhysicalName(contentName);
					}
					/* Give the model the same metadata origin */
					connModel.addMetadataOrigin(new MIRMetadataOrigin(connContent.getModel().getMetadataOrigin()));
					namedContent.addModel(connModel);
					dsm.addConnectionStoreContent(namedContent);
				}
				connContent = namedContent;
			} else if (connContent == null) {
				// With no supplier content yet, an existing store content of the expected name is
				// reused; the next step creates one only when none exists.
				connContent = dsm.getConnectionStoreContent(contentName);
			}
			if (connContent == null) {
				connContent = new MIRStoreContent();
				connContent.setName(contentName);
				dsm.addConnectionStoreContent(connContent);
			}
			// After the swap above the supplier was removed, so this attaches the renamed content;
			// a matching content that is already attached is left as is.
			if (outerConnection.getSupplierStoreContent() == null) {
				outerConnection.addSupplierStoreContent(connContent);
			}

			// A content without a model gets a fresh store model built from the store connection's
			// store and system types. Its metadata origin is copied from the root model and then
			// given the ETL summary data store profile, an empty source and UTF-8 encoding.
			if (connContent.getModel() == null) {
				MIRStoreModel connModel = new MIRStoreModel();
				connModel.setStoreType(connLogical.getStoreType());
				connModel.setSystemType(connLogical.getSystemType());
				connModel.setName(connContent.getName());

				// System case 1 is set for names the connection manager reports as case sensitive
				// and 2 for case-insensitive ones; otherwise the model default is kept.
				if (MIRConnectionManager.getInstance().isCaseSensitive(connModel.getName()))
					connModel.setSystemCase((byte) 1);
				else if (MIRConnectionManager.getInstance().isCaseInsensitive(connModel.getName()))
					connModel.setSystemCase((byte) 2);

				MIRMetadataOrigin metadataOrigin = new MIRMetadataOrigin(rootModel.getMetadataOrigin());

				metadataOrigin.setProfileId(ProfileIds.META_INTEGRATION_ETL_SUMMARY__DATA_STORE);
				metadataOrigin.setSource("");
				metadataOrigin.setEncoding("UTF-8");

				connModel.addMetadataOrigin(metadataOrigin);

				connContent.addModel(connModel);
			}

			// At this point the store model is the content's model, whether it was reused, copied
			// or created above.
			updateConnectedStore(connLogical, (MIRStoreModel) connContent.getModel(), processTypes);
		}
	}

	public static void saveConnectionModels(MIRDirectoryStructureModel rootModel, MIRMixManager mixManager)
			throws MIRException {
		saveConnectionModels(rootModel.getConnectionStoreContents(), mixManager);
	}

	public static void saveConnectionModels(Collection<MIRStoreContent> connectionStores, MIRMixManager mixManager)
			throws MIRException {

		// Contents to delete are collected and removed only after the loop, so connectionStores is
		// not changed while it is being iterated.
		ArrayList<MIRStoreContent> badConnectionsToDelete = new ArrayList<>();

		for (MIRStoreContent storeContent : connectionStores) {

			// A content that no supplier connection points to is not loaded. It is deleted only if
			// it also has no folder, so contents with a folder are left untouched.
			if (storeContent.getSupplierOfConnectionCount() == 0) {
				if (storeContent.getFolder() == null)
					badConnectionsToDelete.add(storeContent);
				continue;
			}

			// The model is loaded through the mix manager and pruned first, so the emptiness test
			// below sees only packages that still hold non-empty elements.
			MIRStoreModel connModel = (MIRStoreModel) mixManager.loadModel(storeContent);
			cleanStoreModel(connModel);
			if ((connModel.getDataPackageCount() == 0) && (connModel.getDesignPackageCount() == 0)) {
				/*
				 * stores without data or design packages are deleted
				 */
				badConnectionsToDelete.add(storeContent);
			} else {
				// to keep types clean, try to factorize types before writing the model
				MIRTypeLib.factorizeTypes(connModel);

				// set the profile Id
				MIRMetadataOrigin metadataOrigin = connModel.getMetadataOrigin();
				// Only a missing or non-positive profile id is replaced; an id already set is
				// kept.
				if (metadataOrigin != null && metadataOrigin.getProfileId() <= 0) {
					metadataOrigin.setProfileId(ProfileIds.META_INTEGRATION_ETL_SUMMARY__DATA_STORE);
				}

				// A store of type 2 is forced to case sensitive when the SDK reports case
				// sensitivity.
				if (connModel.getStoreType() == 2 && MIRObjectCollections.__getSdkCaseSensitive())
					connModel.setSystemCase((byte) 1);

				// if the system type is missing, a warning is logged and ODBC is used
				if (connModel.getSystemType().isEmpty()) {
					BLIB.WRN_SYSTEM_TYPE.log(new Object[] { MIRValidation.buildValidationName(connModel), "ODBC" });
					connModel.setSystemType("ODBC");
				}

				// A failed save is logged and the loop goes on to the next store, so one failing
				// store does not stop the others from being saved.
				try {
					mixManager.saveModel(storeContent);
				} catch (Exception e) {
					BLIB.ERR_OPERATION_FAILED.log(e,
							new Object[] { "while saving store content " + storeContent.getPath() });
				}

				if (MIRConnectionManager.getInstance().isMergeQuestion()) {
					// nothing is done in merge mode
				}
			}

			// Each loaded model is deleted once its content is handled, whether it was saved or
			// queued for deletion.
			connModel.delete();
		}

		for (MIRStoreContent storeContent : badConnectionsToDelete) {
			// delete the connections to this store
			MIRConnection[] suppliers = storeContent.getSupplierOfConnections()
					.toArray(new MIRConnection[storeContent.getSupplierOfConnectionCount()]);
			for (MIRConnection client : suppliers) {
				client.delete();
			}

			storeContent.delete();
		}
	}

	/**
	 * First removes empty elements from each data package, iterating over toArray snapshots so
	 * that removal does not disturb the live collections. It then drops packages left with no
	 * direct or imported elements. Design packages are not touched here.
	 */
	private static void cleanStoreModel(MIRStoreModel connModel) throws MIRException {

		ArrayList<MIRDataPackage> memoryDataPackageToRemove = new ArrayList<>();
		for (MIRDataPackage cdp : connModel.getDataPackages()) {
			for (Object element : cdp.getNamespaceElements().toArray()) {
				if (isNamespaceElementEmpty((MIRNamespaceElement) element)) {
					cdp.removeNamespaceElement((MIRNamespaceElement) element);
				}
			}
			for (Object element : cdp.getImportedNamespaceElements().toArray()) {
				if (isNamespaceElementEmpty((MIRNamespaceElement) element)) {
					cdp.removeImportedNamespaceElement((MIRNamespaceElement) element);
				}
			}
		}

		// Packages are gathered in this loop and removed in the next, so getDataPackages is not
		// modified while it is iterated.
		for (MIRDataPackage cdp : connModel.getDataPackages()) {
			if ((cdp.getNamespaceElementCount() == 0) && (cdp.getImportedNamespaceElementCount() == 0)) {
				memoryDataPackageToRemove.add(cdp);
			}
		}

		for (MIRDataPackage mirdp : memoryDataPackageToRemove) {
			connModel.removeDataPackage(mirdp);
			mirdp.delete();
		}
	}

	/**
	 * Recursive emptiness test. A type 207 element, cast to MIRFileDirectory, is empty when every
	 * child is empty, and so also when it has none. A type 75 element is empty with zero features,
	 * and any other element is empty unless it is type 67. For example, a directory whose only
	 * child is a classifier with three features is kept, while a directory holding only empty
	 * subdirectories is removed.
	 */
	private static boolean isNamespaceElementEmpty(MIRNamespaceElement element) {
		if (element.isInstanceOf((short) 207)) {
			// a directory is empty when all its elements are empty
			for (MIRNamespaceElement child : ((MIRFileDirectory) element).getNamespaceElements()) {
				if (!isNamespaceElementEmpty(child))
					return false;
			}
			return true;
		}
		if (element.isInstanceOf((short) 75))
			return ((MIRClassifier) element).getFeatureCount() == 0;
		return !element.isInstanceOf((short) 67);
	}

	/**
	 * Copies one store connection into a connected store model in two passes. Packages come from
	 * the connection namespaces first; then classifiers and stored procedures from the connection
	 * packages go into data packages resolved by namespace name. A store type conflict on a
	 * populated model stops the update before either pass.
	 */
	public static void updateConnectedStore(MIRStoreConnection budiConnection, MIRStoreModel connectedModel,
			boolean processTypes) throws MIRException {

		MIRConnectionManager.copyConnectionProperties(budiConnection, connectedModel.getContent());

		// A populated model keeps its store type and nothing is merged; an empty model takes the
		// connection's store type and a warning is logged.
		if (connectedModel.getStoreType() != budiConnection.getStoreType()) {
			if (connectedModel.getDataPackageCount() != 0) {
				BLIB.ERR_STORE_TYPE.log(new Object[] { MIRValidation.buildValidationName(budiConnection),
						MIRValidation.buildValidationName(connectedModel) });
				return;
			} else {
				// non-populated store, allow type change
				connectedModel.setStoreType(budiConnection.getStoreType());
				BLIB.WRN_STORE_TYPE.log(new Object[] { MIRValidation.buildValidationName(budiConnection),
						MIRValidation.buildValidationName(connectedModel) });
			}
		}

		// The system type and all three version numbers are taken from the connection only when
		// the model has no system type, so an existing system keeps its versions even if they
		// differ.
		if (connectedModel.getSystemType().isEmpty()) {
			connectedModel.setSystemType(budiConnection.getSystemType());
			connectedModel.setSystemMajorVersion(budiConnection.getSystemMajorVersion());
			connectedModel.setSystemMinorVersion(budiConnection.getSystemMinorVersion());
			connectedModel.setSystemReleaseVersion(budiConnection.getSystemReleaseVersion());
		}

		MIRContent rootContent = budiConnection.getRootModel().getContent();
		MIRStoreContent connectedContent = (MIRStoreContent) connectedModel.getContent();

		String conName = MIRBridgeLib.getPhysicalName(budiConnection);
		// The MIRConnection to this content is created here only if none exists yet under the
		// connection's physical name.
		MIRConnection connection = rootContent.getClientOfConnection(conName);
		if (connection == null) {
			connection = new MIRConnection();
			connection.setName(conName);
			connection.addClientContent(rootContent);
			connection.addSupplierStoreContent(connectedContent);
		}

		// A null converter makes mergeConnectedClass copy source types into the model instead of
		// converting them to native types of the data store.
		MIRDataTypeConverter converter = null;
		if (processTypes)
			converter = getDataTypeConverter(MIRDataTypeLib.getDataStore(connectedModel));

		// A store of type 5 builds design packages in the first pass; every other store type
		// builds data packages.
		final boolean isFileStore = budiConnection.getStoreType() == 2;
		final boolean isDesignStore = budiConnection.getStoreType() == 5;

		// 1st pass - create the structure of the packages.
		for (MIRConnectionNamespace cns : budiConnection
				.getConnectionNamespaces()) {
			String name = MIRBridgeLib.getPhysicalName(cns);

			if (isDesignStore) {
				MIRDesignPackage memoryDesignPackage = connectedModel.getDesignPackage(name);

				if (memoryDesignPackage == null) {
					memoryDesignPackage = new MIRDesignPackage();
					memoryDesignPackage.setName(name);
					memoryDesignPackage.setNativeId(cns.getNativeId());

					connectedModel.addDesignPackage(memoryDesignPackage);
				}

				updateConnectedNamespace(cns, memoryDesignPackage, connectedModel, MIRDesignPackage::new, converter);
			} else {
				// Missing data packages are always created as MIRFileDirectory here, whatever the
				// store type; only the second pass, through getDataPackage, picks the package kind
				// by store type.
				MIRDataPackage memoryDataPackage = connectedModel.getDataPackage(name);
				if (memoryDataPackage == null) {
					memoryDataPackage = new MIRFileDirectory();

					memoryDataPackage.setName(name);
					// The Fake Root native type is copied only for stores of type 2, and only when
					// both the package name and the namespace's native type are exactly that text.
					if (isFileStore) {
						if (memoryDataPackage.getName().equals("Fake Root")
								&& cns.getNativeType().equals("Fake Root"))
							memoryDataPackage.setNativeType("Fake Root");
					}

					connectedModel.addDataPackage(memoryDataPackage);
				}

				updateConnectedNamespace(cns, memoryDataPackage, connectedModel, MIRFileDirectory::new, converter);
			}
		}

		// 2nd pass - process the objects
		for (MIRConnectionPackage cp : budiConnection
				.getConnectionPackages()) {
			// getDataPackage finds the parent package by the connection package's namespace name
			// or creates it, so the elements below always have a data package to land in.
			MIRDataPackage memoryParentDataPackage = getDataPackage(connectedModel, cp.getNamespaceName(cp));

			for (Iterator<MIRNamespaceElement> iNse = cp.getAllNamespaceElementIterator(); iNse.hasNext();) {

				MIRNamespaceElement namespaceElement = iNse.next();
				// Type 75 elements are merged as classifiers and type 67 elements as stored
				// procedures; other element kinds are skipped.
				if (namespaceElement.isInstanceOf((short) 75)) {
					MIRClassifier conClass = (MIRClassifier) namespaceElement;
					updateConnectedClass(memoryParentDataPackage, converter, conClass, isFileStore);
				} else if (namespaceElement.isInstanceOf((short) 67)) {
					MIRStoredProcedure procedure = (MIRStoredProcedure) namespaceElement;
					updateStoredProcedure(connectedModel, memoryParentDataPackage, converter, procedure);
				}
			}

			// Classifiers held directly by the connection package are merged after those from the
			// namespace element iterator.
			for (MIRClassifier conClass : cp.getClassifiers()) {
				updateConnectedClass(memoryParentDataPackage, converter, conClass, isFileStore);
			}
		}
	}

	/**
	 * Builds a converter for the store's data store version. If that version is rejected, a
	 * warning is logged and ODBC 1.0.0 is used instead. An exception from the fallback constructor
	 * is not caught and reaches the caller.
	 */
	public static MIRDataTypeConverter getDataTypeConverter(MIRDataStoreVersion dataStoreVer) throws MIRException {

		MIRDataTypeConverter converter = null;

		try {
			converter = new MIRDataTypeConverter(dataStoreVer, "");
		} catch (MIRException mE) {
			BLIB.WRN_UNSUPPORTED_DB_TYPE_DEFAULT_APPLY.log(new Object[] { dataStoreVer.getDataStoreType() });
			dataStoreVer = new MIRDataStoreVersion("ODBC", 1, 0, 0);
			converter = new MIRDataTypeConverter(dataStoreVer, "");
		}

		return converter;
	}

	/**
	 * Recursively mirrors one connection namespace into a memory package. Classifiers are merged
	 * via updateConnectedClass, and sub-namespaces of type 321 become packages made by
	 * newPackageFunctor, which are then descended into. The namespace's own classifiers are merged
	 * last. With a null memoryPackage, sub-namespaces are looked up and added as top-level data
	 * packages of the model.
	 */
	public static void updateConnectedNamespace(MIRConnectionNamespace cns, MIRPackage memoryPackage,
			MIRStoreModel connectedModel, Supplier<MIRPackage> newPackageFunctor,
			MIRDataTypeConverter typeConverter) throws MIRException {

		ArrayList<MIRObject> objectList = new ArrayList<>();
		objectList.addAll(cns.getNamespaceElements());
		objectList.addAll(cns.getImportedNamespaceElements());

		// A MIRFileDirectory target makes getClassifier create flat text files and treat
		// same-named folders as partitions.
		final boolean isFileDirectory = memoryPackage instanceof MIRFileDirectory;

		for (MIRObject cns2 : objectList) {
			if (cns2.isInstanceOf((short) 75)) {
				MIRClassifier cc = (MIRClassifier) cns2;

				updateConnectedClass(memoryPackage, typeConverter, cc, isFileDirectory);

			} else if (cns2.isInstanceOf((short) 321)) {
				String name = MIRBridgeLib.getPhysicalName(cns2);

				// Namespace Elements or Imported Namespace Elements
				MIRNamespaceElement mns = null;
				// Lookup is by physical name, either in the current package or, at top level,
				// among the model's data packages.
				if (memoryPackage != null)
					mns = memoryPackage.getNamespaceElement(name);
				else
					mns = connectedModel.getDataPackage(name);

				if (mns == null) {
					// create new entry into the model package tree.
					mns = newPackageFunctor.get();
					mns.setName(name);

					if (memoryPackage != null) {
						memoryPackage.addNamespaceElement(mns);
					} else {
						connectedModel.addDataPackage((MIRDataPackage) mns);
					}

				} else if (mns.isInstanceOf((short) 75)) {
					// if the Class exists, then merge the existing object with the current one.
					mergeConnectedClassifiers((MIRClassifier) mns, (MIRConnectionNamespace) cns2, typeConverter);
					// An existing classifier of that name absorbs the whole sub-namespace as a
					// partition, and the sub-namespace is not descended into.
					continue;

				} else if (!mns.isInstanceOf((short) 144)) {
					// Anything found that is not type 144 collides with the folder; it is logged
					// and the sub-namespace is skipped.
					BLIB.ERR_FILE_DIRECTORY_COLLISION.log(new Object[] { memoryPackage.getPath(),
							MIRElementType.getName(mns.getElementType()), cns2.getPath() });
					continue;
				}

				// This branch runs only when the static convertPartionFolderClasses flag is set,
				// which defaults to false.
				if (convertPartionFolderClasses) {
					// a folder holding a wildcard classifier is converted to a single partition
					// classifier
					MIRClassifier cc = getPartionFolderClass(connectedModel, (MIRConnectionNamespace) cns2,
							isFileDirectory);
					// When the folder holds a wildcard classifier, the folder is replaced by a
					// classifier and its contents are merged into it, so there is nothing left to
					// descend into.
					if (null != cc) {
						createPartionFolderClassifier(memoryPackage, (MIRDataPackage) mns, cc,
								(MIRConnectionNamespace) cns2, typeConverter);
						continue;
					}
				}

				// Recurse into the folders only if the Partition Folder class was not created .
				updateConnectedNamespace((MIRConnectionNamespace) cns2, (MIRPackage) mns, connectedModel,
						newPackageFunctor, typeConverter);
			}
		}

		// class processing
		for (MIRClassifier cc : cns.getClassifiers()) {
			// Classifiers held directly by the namespace are merged after its elements, into the
			// same package.
			updateConnectedClass(memoryPackage, typeConverter, cc, isFileDirectory);
		}
	}

	/**
	 * Shared mutable static flag, read by updateConnectedNamespace and
	 * createPartionFolderClassifier; setting it affects every later call.
	 */
	public static boolean convertPartionFolderClasses = false;

	/**
	 * Returns the first type 75 element whose name contains '*' or '?'. It searches direct
	 * elements, then imported ones, then, for type 356 packages, the connection classifiers. It
	 * returns null for non-directory targets and for models named Working directory or /. For
	 * example, a folder holding data_*.csv yields that classifier.
	 */
	private static MIRClassifier getPartionFolderClass(MIRStoreModel connContent, MIRDataPackage mdp,
			boolean isFileDirectory) {
		MIRClassifier mc = null;
		String conName = (connContent != null ? connContent.getName() : "");
		if (isFileDirectory && !(conName == null || conName.equals("Working directory")
				|| conName.equals("/"))) {
			ArrayList<MIRObject> objectList = new ArrayList<>();
			objectList.addAll(mdp.getNamespaceElements());
			objectList.addAll(mdp.getImportedNamespaceElements());

			if (mdp.isInstanceOf((short) 356)) {
				MIRConnectionDataPackage cdp = (MIRConnectionDataPackage) mdp;
				objectList.addAll(cdp.getClassifiers());
			}

			// first classifier with a wildcard in its name
			for (MIRObject mo : objectList) {
				if (mo.isInstanceOf((short) 75))
					if (mo.getName().contains("*") || mo.getName().contains("?")) {
						mc = (MIRClassifier) mo;
						break;
					}
			}
		}
		return mc;
	}

	/**
	 * Replaces the memory folder mdp in its parent mp by a classifier built from the partition
	 * classifier and named after the folder. It then merges into it the classifiers of both the
	 * memory folder and the source folder before deleting the memory folder. While the flag is
	 * false it does nothing and returns null.
	 */
	private static MIRClassifier createPartionFolderClassifier(MIRPackage mp, MIRDataPackage mdp,
			MIRClassifier mcPartion, MIRDataPackage nsSrcFolder, MIRDataTypeConverter typeConverter) {
		MIRClassifier mcTarget = null;

		if (convertPartionFolderClasses) {
			// the folder is replaced by a classifier built from the partition class
			mcTarget = getClassifier(mdp, typeConverter, mcPartion, true);
			BLIB.WRN_PARTITIONCREATED.log(new Object[] { MIRBridgeLib.getFilePath(mdp) });

			mp.removeNamespaceElement(mdp);
			mp.removeImportedNamespaceElement(mdp);
			// getClassifier adds a newly created target to mdp, so the target is taken out of the
			// folder before being added to the parent under the folder's names.
			mdp.removeNamespaceElement(mcTarget);
			mcTarget.setName(mdp.getName());
			mcTarget.setPhysicalName(mdp.getPhysicalName());
			mp.addNamespaceElement(mcTarget);

			// now do same process for connected Classifiers from this package.
			mergeConnectedClassifiers(mcTarget, mdp, typeConverter);
			mergeConnectedClassifiers(mcTarget, nsSrcFolder, typeConverter);

			mdp.delete();
		}
		return mcTarget;
	}

	/**
	 * Stitch strategy chosen for each source feature when the target class has a flat file
	 * descriptor: match by position, match by name, or skip the feature.
	 */
	enum HowToStitch {
		Unknown, stitchByPos, stitchByName, stitchSkip
	}

	/**
	 * Merges source classifier mcClassifier into target connectedClass. It merges lineage options,
	 * then the flat file native type and descriptor when the target is a flat text file, then each
	 * source feature. Features are matched to a target feature by name or position, and a missing
	 * one is created with a converted or copied type. Class-typed features recurse into their
	 * associated class.
	 */
	public static void mergeConnectedClass(MIRClassifier mcClassifier, MIRClassifier connectedClass,
			MIRDataTypeConverter converter) {

		MIRStoreModel connectedModel = (MIRStoreModel) connectedClass.getRootModel();

		// Merge the LineageOption
		connectedClass.setLineageOption(mcClassifier.getLineageOptions());

		MIRFlatFileDescriptor flatFileDescriptor = null;
		MIRFlatFileDescriptor flatFileDescriptor2 = null;

		if (connectedClass.isInstanceOf((short) 209)) {
			// Native types are combined in alphabetical order. This is skipped when the target
			// already contains the source's type, when either is empty, or when the target carries
			// lineage option 16384, which mergeConnectedClassifiers sets before merging
			// partitions. For example, a target Delimited merged with source CSV becomes CSV
			// Delimited.
			if (!connectedClass.getNativeType().contains(mcClassifier.getNativeType())
					&& (!connectedClass.hasLineageOption(16384))
					&& (!connectedClass.getNativeType().isEmpty()) && (!mcClassifier.getNativeType().isEmpty())) {
				if (mcClassifier.getNativeType().compareTo(connectedClass.getNativeType()) < 0) {
					connectedClass.setNativeType(mcClassifier.getNativeType() + " " + connectedClass.getNativeType());
				} else {
					connectedClass.setNativeType(connectedClass.getNativeType() + " " + mcClassifier.getNativeType());
				}
			}

			MIRFlatFileDescriptor origfd = ((MIRFlatTextFile) connectedClass).getFlatFileDescriptor();
			MIRFlatFileDescriptor newfd = null;
			// The source descriptor comes from the connected transformation for type 254, from the
			// file itself for 209, and from the query table for 243; other source kinds give none.
			if (mcClassifier.isInstanceOf((short) 254)) {
				MIRConnectedTransformation ct = ((MIRConnectionDataSet) mcClassifier).getConnectedTransformation();
				if (ct != null) {
					newfd = ct.getFlatFileDescriptor();
				}
			} else if (mcClassifier.isInstanceOf((short) 209)) {
				newfd = ((MIRFlatTextFile) mcClassifier).getFlatFileDescriptor();
			} else if (mcClassifier.isInstanceOf((short) 243)) {
				newfd = ((MIRQueryTable) mcClassifier).getFlatFileDescriptor();
			}

			// A target without a descriptor gets a copy of the source's descriptor of the same
			// kind: delimited for type 325, fixed width otherwise.
			if (origfd == null) {
				if (newfd != null) {
					if (newfd.isInstanceOf((short) 325)) {
						origfd = new MIRDelimitedFileDescriptor();
					} else {
						origfd = new MIRFixedWidthFileDescriptor();
					}
					origfd.setFrom(newfd);
					((MIRFlatTextFile) connectedClass).addFlatFileDescriptor(origfd);
				}

			} else if (newfd != null) {
				// a fixed width description replaces a delimited one
				if (origfd.isInstanceOf((short) 325)
						&& newfd.isInstanceOf((short) 326)) {
					((MIRFlatTextFile) connectedClass).removeFlatFileDescriptor();
					origfd = new MIRFixedWidthFileDescriptor();
					origfd.setFrom(newfd);
					((MIRFlatTextFile) connectedClass).addFlatFileDescriptor(origfd);
				}
			}

			// These two drive the rest of the method: the first is the target's descriptor after
			// the updates above, the second is the source's.
			flatFileDescriptor = origfd;
			flatFileDescriptor2 = newfd;
		}

		// a single feature described by two different kinds of descriptor is not copied over
		boolean keepSettings = false;
		if (flatFileDescriptor != null && flatFileDescriptor2 != null) {
			keepSettings = mcClassifier.getFeatureCount() == 1 && connectedClass.getFeatureCount() == 1
					&& flatFileDescriptor.getElementType() != flatFileDescriptor2.getElementType();
		} else if (flatFileDescriptor != null && connectedModel.getSystemType().equals(VSAM_STORE)) {
			// Returning here means none of the source features is merged or created.
			return;
		}

		for (MIRFeature cf : mcClassifier.getFeatures()) {

			// Features that isCondition matches are never stitched or copied.
			if (isCondition(cf)) {
				continue;
			}

			MIRFeature mf1 = null;

			String fName = MIRBridgeLib.getPhysicalName(cf);

			if (flatFileDescriptor != null) {
				// A descriptor with native type VSAM stitches every feature by position, without
				// any lineage option checks.
				if (flatFileDescriptor.getNativeType().equals("VSAM")) {
					// stitch to the fixed format by position
					mf1 = MIRBridgeLib.getFeatureByPosition(connectedClass, cf.getPosition());
				} else {
					// positional features without a position
					if (cf.hasLineageOption(512) && (cf.getPosition() < 0))
						BLIB.WRN_NO_POSITION.log(new Object[] { cf.getPath() });

					if (cf.hasLineageOption(512) && cf.hasLineageOption(8192))
						BLIB.WRN_BY_NAME_AND_POSITION.log(new Object[] { cf.getPath() });

					// Choosing the stitch mode: a negative position means skip when lineage option
					// 512 is set, else by name. A position with option 8192, or a star feature,
					// means by position when 512 is set, else by name. Any other position means by
					// position. For example, position 3 with options 8192 and 512 stitches by
					// position, while position -1 without 512 stitches by name.
					HowToStitch stitchMode = HowToStitch.Unknown;
					if (cf.getPosition() < 0) {
						if (cf.hasLineageOption(512))
							stitchMode = HowToStitch.stitchSkip;
						else
							// No, use the name
							stitchMode = HowToStitch.stitchByName;
					} else if (cf.hasLineageOption(8192) || isStarFeature(cf)) {
						if (cf.hasLineageOption(512))
							stitchMode = HowToStitch.stitchByPos;
						else
							stitchMode = HowToStitch.stitchByName;
					} else {
						stitchMode = HowToStitch.stitchByPos;
					}

					switch (stitchMode) {
					case stitchSkip:
					case Unknown:
						continue;
					case stitchByName:
						mf1 = connectedClass.getFeature(fName);
						if (mf1 != null) {
							mf1.setLineageOption(cf.getLineageOptions());
							mf1.setPosition((short) 0); // force name stitching
						}

						break;
					case stitchByPos:
						// When the positional match's name sorts before the source's name, the
						// target feature takes the source name through setUniqueName with '_'. For
						// example, COL1 becomes amount, since uppercase letters sort before
						// lowercase ones.
						mf1 = MIRBridgeLib.getFeatureByPosition(connectedClass, cf.getPosition());

						if (mf1 != null) {
							if (mf1.getName().compareTo(cf.getName()) < 0) {
								mf1.setUniqueName(cf.getName(), '_');
							}
						}
						break;
					}
				}

			} else {
				// Without a flat file descriptor, features match by physical name. The target
				// drops lineage option 1 when the source lacks it, then takes the source's
				// options, and it adopts the source position only if its own is 0.
				mf1 = connectedClass.getFeature(fName);
				if (mf1 != null) {
					if (!cf.hasLineageOption(1) && mf1.hasLineageOption(1)) {
						mf1.unsetLineageOption(1);
					}
					mf1.setLineageOption(cf.getLineageOptions());

					if (mf1.getPosition() == 0) {
						mf1.setPosition(cf.getPosition());
					}
					// A source feature without a type is given the type of the feature found by
					// getPropgatedTypeFeature, when that feature has one.
					if (cf.getType() == null) {

						MIRFeature feature = getPropgatedTypeFeature(cf);
						if ((feature != null) && (feature.getType() != null))
							cf.addType(feature.getType());
					}
				}
			}

			// A feature is created only when no match was found and keepSettings is false; a match
			// found by name or position is kept, apart from the updates above.
			if ((mf1 == null) && (!keepSettings)) {

				// Does it exist in the other.. if not create it
				if (connectedClass.isInstanceOf((short) 106)) {
					mf1 = new MIRDataAttribute();
				} else if (connectedClass.isInstanceOf((short) 25)) {
					mf1 = new MIRSQLViewAttribute();
				} else {
					mf1 = new MIRAttribute();
				}

				// The copy takes all source settings, is renamed to the source's physical name
				// with its own physical name cleared, and is added with addFeatureUniqueName.
				mf1.setFrom(cf);

				mf1.setName(fName);
				mf1.setPhysicalName("");
				if (cf.hasLineageOption(8192)) {
					// name stitched features get no position
					mf1.setPosition((short) 0);
				}

				connectedClass.addFeatureUniqueName(mf1);

				// Without a descriptor, a feature whose final name differs from the source name
				// keeps the source physical name. With a descriptor, the physical name stays empty
				// unless the source has lineage option 8192.
				if (flatFileDescriptor == null) {
					if (!mf1.getName().equals(cf.getName())) {
						String name = MIRBridgeLib.getPhysicalName(cf);
						mf1.setPhysicalName(name);
					}

				} else {
					if (!cf.hasLineageOption(8192)) {
						mf1.setPhysicalName("");
					}
				}

				// the type in this case is the target of the namespaceElement in the Connection
				// model
				boolean isOptional = true;
				if (cf.isInstanceOf((short) 99)) {
					isOptional = ((MIRStructuralFeature) cf).getOptional();
				}
				MIRType ttype = cf.getType();

				if (ttype == null) {
					MIRFeature feature = getPropgatedTypeFeature(cf);
					if (feature != null) {
						ttype = feature.getType();
						if (feature.isInstanceOf((short) 99)) {
							isOptional = ((MIRStructuralFeature) feature).getOptional();
						}
					}
				}
				if (mf1.isInstanceOf((short) 14)) {
					((MIRAttribute) mf1).setOptional(isOptional);
				}

				MIRType type = null;
				if (ttype != null) {
					// A class type (type 66) gives the feature its own type via getType, mirrors
					// the associated class into the matching package path of this model, merges
					// that class recursively, and links it. The continue then skips the converter
					// and the fallback type below.
					if (ttype.isInstanceOf((short) 66)) {
						MIRType mtype = getType(mf1, ttype);
						MIRClass tc = ((MIRClassType) ttype).getAssociatedClass();

						if (tc != null) {
							MIRPackage mtp = getPackage(tc, connectedModel);
							MIRClassifier mc = getClassifier(mtp, converter, tc, false);
							mergeConnectedClass(tc, (MIRClass) mc, converter);
							((MIRClassType) mtype).addAssociatedClass((MIRClass) mc);
						}
						continue; // skip the rest, we are a class type..

					}
					// Without a converter, a type 4 source type reuses a model type of the same
					// name, and a type not found that way is copied with copyType.
					if (converter == null) {
						if (ttype.isInstanceOf((short) 4)) {
							// use the data primitive
							type = connectedModel.getType(ttype.getName());
						}

						if (type == null) {
							// copy over from the other model, it is not already there.
							type = copyType(ttype, mf1);
						}

					} else {
						// convert to a destination native type
						type = new MIRDerivedType();
						try {
							String nativeName = converter.getExportTypeName(ttype.getDataType());
							type.setName(nativeName);
						} catch (MIRException e) {
							type.setName(ttype.getDataType());
						}
						((MIRConcreteType) type).setDataType(ttype.getDataType());
						((MIRConcreteType) type).setLength(ttype.getLength());
						((MIRConcreteType) type).setScale(ttype.getScale());
						((MIRConcreteType) type).setNativeDataType(ttype.getNativeDataType());

						// The source feature is also given this type when it had none.
						if (cf.getType() == null)
							cf.addType(ttype);
						((MIRDerivedType) type).addDerivedFromConcreteType(MIRTypeLib.getBaseType(connectedModel,
								MIRBaseTypeList.getLogicalName(type.getDataType())));
					}

				}

				// A created feature still without a type gets the model's undefined base type.
				if (mf1.getType() == null) {
					mf1.addType(type == null ? MIRTypeLib.getUndefinedBaseType(connectedModel) : type);
				}

				// Types not yet attached to any model are added to the connected model; a reused
				// model type already belongs to one.
				if ((type != null) && (null == type.getModel())) {
					connectedModel.addType(type);
				}
			}
		}
	}

	/**
	 * A star feature is one named * that carries lineage option 256, the same mark getClassifier
	 * gives the * feature it adds.
	 */
	private static boolean isStarFeature(MIRFeature cf) {
		return ((cf != null) && (cf.getName().equals("*")) && (cf.hasLineageOption(256)));
	}

	/**
	 * Finds or creates the target classifier for source cc in package mp. Lookup tries the plain
	 * name for type 243 sources and the physical name otherwise, then the physical name among
	 * direct and then imported elements. An existing classifier is reused and a stored procedure
	 * yields its result data set. In a file directory, a same-named folder becomes a partition
	 * classifier, while any other element is logged as a collision and null is returned.
	 */
	public static MIRClassifier getClassifier(MIRPackage mp, MIRDataTypeConverter converter, MIRClassifier cc,
			boolean isFileDirectory) {
		MIRNamespaceElement mObject = null;
		MIRClassifier mc = null;
		boolean isTableFile = cc.isInstanceOf((short) 243);
		String name1 = (isTableFile ? cc.getName() : MIRBridgeLib.getPhysicalName(cc));
		String name2 = MIRBridgeLib.getPhysicalName(cc);

		mObject = mp.getNamespaceElement(name1);
		if ((mObject == null) && (!name2.isEmpty()))
			mObject = mp.getNamespaceElement(name2);
		if (mObject == null)
			mObject = mp.getImportedNamespaceElement(name2);

		if (mObject != null) {
			if (mObject.isInstanceOf((short) 75)) {
				mc = (MIRClassifier) mObject;
			} else if (mObject.isInstanceOf((short) 67)) {
				mc = ((MIRStoredProcedure) mObject).getResultDataSet();
			} else if (isFileDirectory) {
				// a folder with the same name is converted into a partition classifier
				if (mObject.isInstanceOf((short) 207)) {
					return convertToPartionFolderClassifier((MIRDataPackage) mp, (MIRFileDirectory) mObject, converter,
							cc);
				} else {
					BLIB.ERR_FILE_DIRECTORY_COLLISION.log(new Object[] { mp.getPath(),
							MIRElementType.getName(mObject.getElementType()), cc.getPath() });
					return null;
				}
			}
		}
		/*
		 * a mapped connection data set without features gets a '*' feature
		 */
		if (!isFileDirectory && cc.getFeatureCount() == 0) {
			// The * feature is added to the source classifier itself, so the later merge of this
			// source handles it like any other feature.
			if (cc.isInstanceOf((short) 254))
				if (cc.getDestinationOfClassifierMap() != null) {
					MIRFeature cAttr = new MIRConnectionDataAttribute();
					cAttr.setName("*");
					cAttr.setLineageOption(256);
					cc.addFeature(cAttr);
				}
		}

		if (mc == null) {
			// In a file directory every new classifier is a MIRFlatTextFile; elsewhere the source
			// native type picks a stored procedure, a SQL view or a plain class.
			if (isFileDirectory) {
				mc = new MIRFlatTextFile();
				mc.setFrom(cc);
				mp.addNamespaceElement(mc);

			} else {
				if (cc.getNativeType().contains(NATIVE_TYPE_STORED_PROCEDURE)) {
					MIRStoredProcedure sproc = new MIRStoredProcedure();
					sproc.setName(cc.getName());
					MIRDataSet mds = new MIRDataSet();
					sproc.addResultDataSet(mds);

					mp.addNamespaceElementUniqueName(sproc);

					mc = mds;
					mc.setFrom(cc);
				} else {
					if (cc.getNativeType().contains(NATIVE_TYPE_VIEW)) {
						mc = new MIRSQLViewEntity();
					} else {
						mc = new MIRClass();
					}
					mc.setFrom(cc);
					mp.addNamespaceElement(mc);

					if (cc.getRootModel() instanceof MIRDiModel) {
						// classes from DI models are marked persistent
						if (mc instanceof MIRClass)
							((MIRClass) mc).setCppPersistent(true);
					}
				}
			}
			// For type 243 sources, the new target is renamed to the source's physical name and
			// takes the source's physical name field.
			if (isTableFile) {
				mc.setName(name2);
				mc.setPhysicalName(cc.getPhysicalName());
			}
		}

		return mc;
	}

	/**
	 * Finds or creates the target through getClassifier and merges cc into it. It returns the
	 * target, or null after a logged collision.
	 */
	public static MIRClassifier updateConnectedClass(MIRPackage mp, MIRDataTypeConverter converter,
			MIRClassifier cc, boolean isFileDirectory) {
		MIRClassifier mc = getClassifier(mp, converter, cc, isFileDirectory);

		// Merge with other contributing connections; a collision (null) was already logged
		if (mc != null)
			mergeConnectedClass(cc, mc, converter);
		return mc;
	}

	/**
	 * Finds a feature to borrow a type from. The first candidate is the first source feature of
	 * the map this feature is the destination of. If that candidate is missing or untyped, the
	 * destination of this feature's first outgoing map replaces it, when that destination exists.
	 * For example, a target column fed by a typed source column returns that source column.
	 */
	private static MIRFeature getPropgatedTypeFeature(MIRFeature cf) {
		MIRFeature feature = null;
		if (feature == null && (cf.getDestinationOfFeatureMap() != null)
				&& (cf.getDestinationOfFeatureMap().getSourceFeatureCount() != 0)) {
			feature = cf.getDestinationOfFeatureMap().getSourceFeatures().first();
		}
		if ((feature == null || feature.getType() == null) && cf.getSourceOfFeatureMapCount() != 0) {
			MIRFeature destinationFeature = cf.getSourceOfFeatureMaps().first()
					.getDestinationFeature();
			if (destinationFeature != null)
				feature = destinationFeature;
		}
		return feature;
	}

	/**
	 * Merges a stored procedure into data package mdp by physical name. A missing procedure is
	 * copied in and an existing stored procedure is reused; any other element of that name leaves
	 * the procedure unmerged. The result and parameter data sets are each copied if absent and
	 * then merged with mergeConnectedClass.
	 */
	private static void updateStoredProcedure(MIRStoreModel connContent, MIRDataPackage mdp,
			MIRDataTypeConverter converter, MIRStoredProcedure cc) {
		String name1 = MIRBridgeLib.getPhysicalName(cc);

		MIRStoredProcedure sp = null;
		MIRNamespaceElement ns = mdp.getNamespaceElement(name1);
		if (ns == null) {
			sp = new MIRStoredProcedure(cc);
			mdp.addNamespaceElement(sp);
		} else if (ns.isInstanceOf((short) 67)) {
			sp = (MIRStoredProcedure) ns;
		}
		if (sp != null) {

			MIRDataSet cResultDataSet = cc.getResultDataSet();
			if (cResultDataSet != null) {
				MIRDataSet resultDataSet = sp.getResultDataSet();
				if (resultDataSet == null) {
					resultDataSet = new MIRDataSet(cResultDataSet);
					sp.addResultDataSet(resultDataSet);
				}
				mergeConnectedClass(cResultDataSet, resultDataSet, converter);
			}

			MIRDataSet cParameterDataSet = cc.getParametersDataSet();
			if (cParameterDataSet != null) {
				MIRDataSet parameterDataSet = sp.getParametersDataSet();
				if (parameterDataSet == null) {
					parameterDataSet = new MIRDataSet(cParameterDataSet);
					sp.addParametersDataSet(parameterDataSet);
				}
				mergeConnectedClass(cParameterDataSet, parameterDataSet, converter);
			}
		}
	}

	/**
	 * Converts the output partition folder from a folder into a classifier
	 */
	private static MIRClassifier convertToPartionFolderClassifier(MIRDataPackage mdp2, MIRDataPackage mdp,
			MIRDataTypeConverter converter, MIRClassifier classifier) {

		MIRClassifier mc = null;
		BLIB.WRN_PARTITIONCREATED.log(new Object[] { MIRBridgeLib.getFilePath(mdp) });

		// Remove temp Folder from memory package
		mdp2.removeImportedNamespaceElement(mdp);
		// The folder must leave the package before updateConnectedClass runs; otherwise
		// getClassifier would find it again and call back into this method.
		mdp2.removeNamespaceElement(mdp);

		// With the folder gone, getClassifier finds or creates a flat text file classifier in the
		// parent package, and the source classifier is merged into it.
		mc = updateConnectedClass(mdp2, converter, classifier, true);

		// now do same process for connected Classifiers from this package.
		mergeConnectedClassifiers(mc, mdp, converter);
		mdp.delete();
		return mc;
	}

	/**
	 * Merges all classifiers of the package and its sub packages into the given
	 * partitioned classifier.
	 */
	public static void mergeConnectedClassifiers(MIRClassifier classifier, MIRDataPackage mdp,
			MIRDataTypeConverter converter) {
		MIRClassifier mc = null;
		// mark the classifier as partitioned
		classifier.setLineageOption(16384);
		ArrayList<MIRNamespaceElement> objects = new ArrayList<>();
		objects.addAll(mdp.getNamespaceElements());
		objects.addAll(mdp.getImportedNamespaceElements());

		if (mdp.isInstanceOf((short) 356)) {
			MIRConnectionDataPackage cdp = (MIRConnectionDataPackage) mdp;
			objects.addAll(cdp.getClassifiers());
		}
		// Each classifier found is logged and merged into the target. Type 141 sub-packages are
		// walked recursively, so classifiers at any depth end up in one classifier. Other elements
		// are ignored.
		for (MIRNamespaceElement mns : objects) {
			if (mns.isInstanceOf((short) 75)) {
				mc = (MIRClassifier) mns;
				BLIB.WRN_FILEMERGED.log(new Object[] { MIRBridgeLib.getFilePath(mc),
						MIRBridgeLib.getFilePath(classifier) });
				mergeConnectedClass((MIRClassifier) mns, classifier, converter);
			} else if (mns.isInstanceOf((short) 141)) {
				mergeConnectedClassifiers(classifier, (MIRDataPackage) mns, converter);
			}
		}
		// Set last, so it replaces whatever native type the classifier had before the merges.
		classifier.setNativeType("Partitioned");
	}

	/**
	 * Mirrors the package path of classifier into store model mrm. Parents of type 144 are pushed
	 * until a type 218 or 216 element is reached; reaching any other kind of parent clears the
	 * path, and the method then returns null. The stack is popped outermost first, creating
	 * missing packages. For a classifier in A/B, A is found or made at the model's top level and B
	 * inside it, and B is returned.
	 */
	public static MIRPackage getPackage(MIRClassifier classifier, MIRStoreModel mrm) {
		MIRObject mo = classifier.getParent();
		MIRPackage mp = null;
		Stack<MIRPackage> parents = new Stack<>();
		while (mo != null) {
			if (mo.isInstanceOf((short) 144)) {
				parents.push((MIRPackage) mo);
				mo = mo.getParent();
			} else {
				if (mo.isInstanceOf((short) 218)
						|| mo.isInstanceOf((short) 216)) {
					// we are at the top
					break;
				} else {
					// nope, parents must be cleaned and ignored
					parents.clear();
					break;
				}
			}
		}
		while (!parents.isEmpty()) {
			MIRPackage mp2 = parents.pop();
			if (mp == null) {
				mp = getPackage(mrm, mp2);
			} else {
				mp = getPackage(mp, mp2);
			}
		}

		return mp;
	}

	/**
	 * Finds a top-level data package by name or creates one whose kind follows the store type:
	 * file directory for 2, OLAP schema for 1, database schema for any other.
	 */
	private static MIRDataPackage getDataPackage(MIRStoreModel mrm, String path) {
		MIRPackage ns = mrm.getDataPackage(path);
		if (ns == null) {
			switch (mrm.getStoreType()) {
			case 2:
				ns = new MIRFileDirectory();
				break;
			case 1:
				ns = new MIROlapSchema();
				break;
			default:
				ns = new MIRDatabaseSchema();
				break;
			}

			((MIRDataPackage) ns).setName(path);
			mrm.addDataPackage((MIRDataPackage) ns);
		}
		return (MIRDataPackage) ns;
	}

	private static MIRDesignPackage getDesignPackage(MIRStoreModel mrm, String path) {
		MIRDesignPackage ns = mrm.getDesignPackage(path);

		if (ns == null) {
			ns = new MIRDesignPackage();
			ns.setName(path);
			mrm.addDesignPackage(ns);
		}
		return ns;
	}

	/**
	 * Top-level step of getPackage: type 141 packages map to data packages and type 9 to design
	 * packages; any other type returns null.
	 */
	private static MIRPackage getPackage(MIRStoreModel mrm, MIRPackage mp) {
		String pName = mp.getNamespaceName(mp);

		MIRPackage pp = null;

		switch (mp.getElementType()) {
		case 141:
			pp = getDataPackage(mrm, pName);
			break;
		case 9:
			pp = getDesignPackage(mrm, pName);
			break;
		}

		return pp;
	}

	/**
	 * Nested step: a missing child is created with the element type of the target parent rather
	 * than that of the source package, and is added under its namespace name.
	 */
	private static MIRPackage getPackage(MIRPackage target, MIRPackage ns) {
		String pName = ns.getNamespaceName(ns);

		MIRPackage pp = (MIRPackage) target.getNamespaceElement(pName);
		if (pp == null) {
			pp = (MIRPackage) MIRAllClasses.createMIRObject(target.getElementType());
			pp.setName(pName);
			target.addNamespaceElement(pp);
		}
		return pp;
	}

	/**
	 * Looks up child's counterpart by name under parent. In a type 2 parent it looks up design
	 * packages for type 9 children and data packages for type 141 children; in a type 144 parent
	 * it only looks up type 144 children. Every other combination returns null.
	 */
	public static MIRNamespaceElement getNamespaceElement(MIRElement parent, MIRNamespaceElement child) {
		MIRNamespaceElement sub = null;

		short namespaceType = child.getElementType();
		switch (parent.getElementType()) {
		case 2:
			if (namespaceType == 9)
				sub = ((MIRStoreModel) parent).getDesignPackage(child.getName());
			else if (namespaceType == 141)
				sub = ((MIRStoreModel) parent).getDataPackage(child.getName());
			break;
		case 144:
			if (namespaceType == 144)
				sub = ((MIRPackage) parent).getNamespaceElement(child.getName());
			break;
		default:
		}

		return sub;
	}

	/**
	 * Returns the feature's existing type untouched. Otherwise a type 4 source maps to the base
	 * type of the feature's model for its logical name, and any other type is copied into the
	 * feature's model; the chosen type is attached to the feature.
	 */
	private static MIRType getType(MIRFeature cf, MIRType ttype) {
		MIRType type = cf.getType();
		if (type == null) {
			if (ttype.isInstanceOf((short) 4)) {
				// use the data primitive!
				type = MIRTypeLib.getBaseType(cf.getRootModel(), MIRBaseTypeList.getLogicalName(ttype.getDataType()));
			} else {
				// Copy over from the other model
				type = (MIRType) MIRAllClasses.createMIRObject(ttype.getElementType());
				type.setFrom(ttype);
				cf.getRootModel().addType(type);
			}
			cf.addType(type);
		}
		return type;
	}

	/**
	 * Unlike getType, it always makes a new copy and attaches it to the feature and its model. For
	 * element type 5 it also copies the chain of base types.
	 */
	private static MIRType copyType(MIRType ttype, MIRFeature cf) {
		// copy over from the other model, it is not already there.
		MIRType type = (MIRType) MIRAllClasses.createMIRObject(ttype.getElementType());
		type.setFrom(ttype);
		cf.addType(type);
		cf.getRootModel().addType(type);
		if (ttype.getElementType() == 5 && type.getElementType() == 5) {
			mergeDerivedTypes((MIRDerivedType) type, (MIRDerivedType) ttype);
		}
		return type;
	}

	/**
	 * Gives the copied derived type a copy of the source's base type when it has none, then
	 * repeats one level down while both bases are type 5. For a source chain where A derives from
	 * B and B from C, the copy gets copies of B and then C.
	 */
	private static void mergeDerivedTypes(MIRDerivedType type, MIRDerivedType ttype) {
		MIRConcreteType tbasetype = ttype.getDerivedFromConcreteType();
		MIRConcreteType basetype = type.getDerivedFromConcreteType();
		if (basetype == null) {
			basetype = (MIRConcreteType) MIRAllClasses.createMIRObject(tbasetype.getElementType());
			basetype.setFrom(tbasetype);
			type.addDerivedFromConcreteType(basetype);
			type.getRootModel().addType(basetype);
		}

		if (tbasetype.getElementType() == 5
				&& basetype.getElementType() == 5) {
			mergeDerivedTypes((MIRDerivedType) basetype, (MIRDerivedType) tbasetype);
		}
	}

	/**
	 * Features of type 84, 333, 334 or 335 count as conditions, and mergeConnectedClass skips
	 * them.
	 */
	private static boolean isCondition(MIRFeature cf) {
		return (cf.isInstanceOf((short) 84)
				| cf.isInstanceOf((short) 333)
				| cf.isInstanceOf((short) 334)
				| cf.isInstanceOf((short) 335));
	}
}
