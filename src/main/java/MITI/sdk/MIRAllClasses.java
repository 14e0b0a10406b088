package MITI.sdk;

/**
 * Creates model objects from their element type id.
 */
public final class MIRAllClasses
{
	private MIRAllClasses()
	{
	}

	/** A new object of the type's class, null when the type has no concrete class. */
	public static MIRObject createMIRObject(short elementType)
	{
		Class<?> type = MIRElementType.getClass(elementType);
		try {
			return type == null ? null : (MIRObject) type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
