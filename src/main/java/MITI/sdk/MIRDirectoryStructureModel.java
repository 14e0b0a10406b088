package MITI.sdk;
import java.util.SortedSet;

/**
 * A model of contents and the connections between them.
 */
public class MIRDirectoryStructureModel extends MIRModel
{
	public MIRDirectoryStructureModel()
	{
	}

	public MIRDirectoryStructureModel(MIRDirectoryStructureModel other)
	{
		super(other);
	}






	/** generated members */
	public byte getType()
	{
		return (byte) getLong("Type", 0);
	}

	public void setType(byte value)
	{
		setValue("Type", value);
	}

	public SortedSet<MIRStoreContent> getConnectionStoreContents()
	{
		return getLinks("ConnectionStoreContent");
	}

	public MIRStoreContent getConnectionStoreContent(String name)
	{
		return getLink("ConnectionStoreContent", name);
	}

	public int getConnectionStoreContentCount()
	{
		return getLinkCount("ConnectionStoreContent");
	}

	public boolean addConnectionStoreContent(MIRStoreContent value)
	{
		return addLink("ConnectionStoreContent", value);
	}

	public boolean removeConnectionStoreContent(MIRStoreContent value)
	{
		return removeLink("ConnectionStoreContent", value);
	}

	public SortedSet<MIRContent> getContents()
	{
		return getLinks("Content");
	}

	public MIRContent getContent(String name)
	{
		return getLink("Content", name);
	}

	public int getContentCount()
	{
		return getLinkCount("Content");
	}

	public boolean addContent(MIRContent value)
	{
		return addLink("Content", value);
	}

	public boolean removeContent(MIRContent value)
	{
		return removeLink("Content", value);
	}
}
