package MITI.bridges.javabridgeinterface;

import MITI.bridges.mimb.MIRSetup;
import MITI.sdk.validation.MIRValidationLevel;

import java.io.File;

/**
 * What a host gives the bridges it runs: its setup (whose home holds java/ with the library
 * jars) and the OEM token passed on to each bridge.
 */
public class BridgeEnvironment
{
	private final MIRSetup setup;
	private String oemToken;

	public BridgeEnvironment(MIRSetup aSetup)
	{
		setup = aSetup;
	}

	public MIRSetup getSetup()
	{
		return setup;
	}

	public File getHomeDirectory()
	{
		return setup.getHomeDirectory();
	}

	/** The java/ folder of the home, which holds the library jars. */
	public File getJavaDirectory()
	{
		return new File(setup.getHomeDirectory(), "java");
	}

	/** Null when none was set. */
	public String getOemToken()
	{
		return oemToken;
	}

	public void setOemToken(String anOemToken)
	{
		oemToken = anOemToken;
	}

	/** The validation level of the models that bridges import: the process-wide default. */
	public MIRValidationLevel.Enum getValidationLevel()
	{
		return MIRValidationLevel.getDefaultLevel();
	}
}
