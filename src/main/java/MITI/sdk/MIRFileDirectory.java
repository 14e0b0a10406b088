/*
 * Adds nothing to its data package base beyond a copy constructor.
 */
package MITI.sdk;

/**
 * A file directory.
 */
public class MIRFileDirectory extends MIRDataPackage
{
	public MIRFileDirectory()
	{
	}

	public MIRFileDirectory(MIRFileDirectory other)
	{
		super(other);
	}
}
