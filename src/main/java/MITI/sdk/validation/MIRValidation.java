package MITI.sdk.validation;

import MITI.sdk.MIRElementType;
import MITI.sdk.MIRObject;

/**
 * Names of model objects as validation and other messages show them.
 */
public final class MIRValidation
{
	private MIRValidation()
	{
	}

	/** The element type name and the path of the object, such as Store Connection 'M/SRV'. */
	public static String buildValidationName(MIRObject object)
	{
		if (object == null) {
			return "";
		}
		String type = MIRElementType.getName(object.getElementType()).replaceAll("([a-z])([A-Z])", "$1 $2");
		return type + " '" + object.getPath() + "'";
	}
}
