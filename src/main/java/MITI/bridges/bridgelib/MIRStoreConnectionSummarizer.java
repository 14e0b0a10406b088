package MITI.bridges.bridgelib;

import MITI.expression.analyzer.MIRExpressionAnalyzerHelper;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionDataPackage;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRStoreConnection;

import java.util.ArrayList;

/**
 * Merges store connections of one model: packages, folders and classifiers of the same name
 * (under the collation) become one, and the maps that used the merged ones use the kept ones.
 */
public final class MIRStoreConnectionSummarizer
{
	private MIRStoreConnectionSummarizer()
	{
	}

	/**
	 * Moves the content of the source connection, and its role as source or destination of the
	 * mapping model, into the destination and deletes the source. False (nothing done) when the
	 * two have other store types.
	 */
	public static boolean mergeStoreConnections(MIRStoreConnection source, MIRStoreConnection destination, CollationMode mode)
	{
		if (source == destination || source.getStoreType() != destination.getStoreType()) {
			return false;
		}
		for (MIRConnectionPackage sourcePackage : source.getConnectionPackages()) {
			MIRConnectionPackage existing = MIRExpressionAnalyzerHelper.getItem(MIRBridgeLib.getPhysicalName(sourcePackage), false,
					destination.getConnectionPackages(), mode);
			if (existing == null) {
				sourcePackage.removeStoreConnection();
				destination.addConnectionPackage(sourcePackage);
			} else {
				mergeConnectionDataPackage(sourcePackage, existing, mode);
			}
		}
		for (MIRConnectionNamespace sourceNamespace : source.getConnectionNamespaces()) {
			MIRConnectionNamespace existing = MIRExpressionAnalyzerHelper.getItem(MIRBridgeLib.getPhysicalName(sourceNamespace), false,
					destination.getConnectionNamespaces(), mode);
			if (existing == null) {
				source.removeConnectionNamespace(sourceNamespace);
				destination.addConnectionNamespace(sourceNamespace);
			} else {
				mergeConnectionDataPackage((MIRConnectionDataPackage) sourceNamespace, (MIRConnectionDataPackage) existing, mode);
			}
		}
		for (MIRClassifier classifier : source.getConnectionClassifiers()) {
			MIRClassifier existing = MIRExpressionAnalyzerHelper.getItem(MIRBridgeLib.getPhysicalName(classifier), false,
					destination.getConnectionClassifiers(), mode);
			if (existing == null) {
				source.removeConnectionClassifier(classifier);
				destination.addConnectionClassifier(classifier);
			} else {
				mergeClassifier(classifier, existing, mode);
			}
		}
		// the kept connection takes over the source's role in the mapping model
		if (source.getSourceOfMappingModel() != null && destination.getSourceOfMappingModel() == null) {
			destination.addSourceOfMappingModel(source.getSourceOfMappingModel());
		}
		if (source.getDestinationOfMappingModel() != null && destination.getDestinationOfMappingModel() == null) {
			destination.addDestinationOfMappingModel(source.getDestinationOfMappingModel());
		}
		source.delete();
		return true;
	}

	/**
	 * Moves the classifiers and namespace elements of the source package into the destination,
	 * merging those of the same name. The emptied source is left to the caller.
	 */
	public static void mergeConnectionDataPackage(MIRConnectionDataPackage source, MIRConnectionDataPackage destination, CollationMode mode)
	{
		for (MIRClassifier classifier : source.getClassifiers()) {
			MIRClassifier existing = MIRExpressionAnalyzerHelper.getItem(MIRBridgeLib.getPhysicalName(classifier), false,
					destination.getClassifiers(), mode);
			if (existing == null) {
				source.removeClassifier(classifier);
				destination.addClassifier(classifier);
			} else {
				mergeClassifier(classifier, existing, mode);
			}
		}
		for (MIRNamespaceElement element : source.getNamespaceElements()) {
			MIRNamespaceElement existing = MIRExpressionAnalyzerHelper.getItem(MIRBridgeLib.getPhysicalName(element), false,
					destination.getNamespaceElements(), mode);
			if (existing instanceof MIRConnectionDataPackage && element instanceof MIRConnectionDataPackage) {
				mergeConnectionDataPackage((MIRConnectionDataPackage) element, (MIRConnectionDataPackage) existing, mode);
			} else if (existing instanceof MIRClassifier && element instanceof MIRClassifier) {
				mergeClassifier((MIRClassifier) element, (MIRClassifier) existing, mode);
			} else {
				source.removeNamespaceElement(element);
				destination.addNamespaceElement(element);
			}
		}
	}

	/**
	 * Merges a classifier into one of the same name: features it lacks move over, maps of the
	 * source classifier and of its features are re-pointed, and the source is deleted.
	 */
	private static void mergeClassifier(MIRClassifier source, MIRClassifier destination, CollationMode mode)
	{
		for (MIRFeature feature : source.getFeatures()) {
			MIRFeature existing = MIRExpressionAnalyzerHelper.getItem(MIRBridgeLib.getPhysicalName(feature), false,
					destination.getFeatures(), mode);
			if (existing == null) {
				source.removeFeature(feature);
				destination.addFeature(feature);
				continue;
			}
			for (MIRFeatureMap map : feature.getSourceOfFeatureMaps()) {
				map.removeSourceFeature(feature);
				map.addSourceFeature(existing);
			}
			for (MIRFeatureMap map : new ArrayList<MIRFeatureMap>(feature.getDestinationOfFeatureMaps())) {
				map.removeDestinationFeature();
				map.addDestinationFeature(existing);
			}
		}
		for (MIRClassifierMap map : source.getSourceOfClassifierMaps()) {
			map.removeSourceClassifier(source);
			map.addSourceClassifier(destination);
		}
		for (MIRClassifierMap map : source.getDestinationOfClassifierMaps()) {
			map.removeDestinationClassifier();
			map.addDestinationClassifier(destination);
		}
		source.delete();
	}
}
