package MITI.expression.util;

import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;

/**
 * Reading the lineage the SQL engine built.
 */
public final class Util
{
	private Util()
	{
	}

	/**
	 * Whether a feature map copies one column as is: one source feature and an expression that is
	 * just that column's (possibly qualified, possibly quoted) name.
	 */
	public static boolean isSimpleExpression(MIRFeatureMap featureMap)
	{
		if (featureMap == null || featureMap.getSourceFeatureCount() != 1) {
			return false;
		}
		MIRFeature source = featureMap.getSourceFeatures().first();
		String text = featureMap.getOperation().trim();
		String last = text.substring(text.lastIndexOf('.') + 1).replaceAll("^[\"`\\[]|[\"`\\]]$", "");
		return text.matches("[\\w$#\"`\\[\\]. ]+") && last.equalsIgnoreCase(source.getName());
	}
}
