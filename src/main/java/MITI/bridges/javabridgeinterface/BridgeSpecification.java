package MITI.bridges.javabridgeinterface;

/**
 * What a host shows and records of a bridge: its tool (web site, vendor, name, versions), its
 * methodology texts, its id, the version of its driver jar and its description.
 */
public class BridgeSpecification
{
	private final String webSite;
	private final String productCompany;
	private final String productName;
	private final String productVersion;
	private final String toolCategory;
	private final String metadataCoverage;
	private final String toolInterface;
	private final String methodology;
	private final String bridgeId;
	private final String bridgeVersion;
	private final String description;
	private final boolean repositoryMultiModel;
	private final boolean driverLiveDownloadEnabled;

	public BridgeSpecification(String aWebSite, String aProductCompany, String aProductName, String aProductVersion, String aToolCategory,
			String aMetadataCoverage, String aToolInterface, String aMethodology, String aBridgeId, String aBridgeVersion, String aDescription,
			boolean isRepositoryMultiModel, boolean isDriverLiveDownloadEnabled)
	{
		webSite = aWebSite;
		productCompany = aProductCompany;
		productName = aProductName;
		productVersion = aProductVersion;
		toolCategory = aToolCategory;
		metadataCoverage = aMetadataCoverage;
		toolInterface = aToolInterface;
		methodology = aMethodology;
		bridgeId = aBridgeId;
		bridgeVersion = aBridgeVersion;
		description = aDescription;
		repositoryMultiModel = isRepositoryMultiModel;
		driverLiveDownloadEnabled = isDriverLiveDownloadEnabled;
	}

	public String getProductCompany()
	{
		return productCompany;
	}

	public String getProductName()
	{
		return productName;
	}

	public String getProductVersion()
	{
		return productVersion;
	}

	public String getBridgeId()
	{
		return bridgeId;
	}

	/** The driver jar's version and build date, empty outside a jar. */
	public String getBridgeVersion()
	{
		return bridgeVersion;
	}

	public String getDescription()
	{
		return description;
	}

	@Override
	public String toString()
	{
		return bridgeId + ": " + productName + " " + productVersion + (productCompany.isEmpty() ? "" : " (" + productCompany + ")") + " - " + description;
	}
}
