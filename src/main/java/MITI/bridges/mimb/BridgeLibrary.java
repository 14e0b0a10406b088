package MITI.bridges.mimb;

/**
 * One entry of an installation's bridge list: a bridge (or alias) id, the title shown for it,
 * whether it is enabled and whether it runs on Windows only.
 */
public class BridgeLibrary
{
	private final String bridgeId;
	private final String title;
	private final boolean enabled;
	private final boolean windowsOnly;

	public BridgeLibrary(String aBridgeId, String aTitle, boolean isEnabled, boolean isWindowsOnly)
	{
		bridgeId = aBridgeId;
		title = aTitle;
		enabled = isEnabled;
		windowsOnly = isWindowsOnly;
	}

	public String getBridgeId()
	{
		return bridgeId;
	}

	public String getTitle()
	{
		return title;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public boolean isWindowsOnly()
	{
		return windowsOnly;
	}

	@Override
	public String toString()
	{
		return bridgeId + " (" + title + (enabled ? "" : ", disabled") + ")";
	}
}
