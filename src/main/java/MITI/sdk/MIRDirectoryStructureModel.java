/*
 * Model that holds contents by name under the role "Content" and store contents for connections
 * under "ConnectionStoreContent", plus a type code. Contents can be added, found and removed,
 * while connection store contents are only added and read.
 */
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

	public byte getType()
	{
		// The type is read as a long, 0 when absent, and narrowed to a byte.
		return (byte) getLong("Type", 0);
	}

	public SortedSet<MIRStoreContent> getConnectionStoreContents()
	{
		return getLinks("ConnectionStoreContent");
	}

	public MIRStoreContent getConnectionStoreContent(String name)
	{
		return getLink("ConnectionStoreContent", name);
	}

	public boolean addConnectionStoreContent(MIRStoreContent value)
	{
		return addLink("ConnectionStoreContent", value);
	}

	public MIRContent getContent(String name)
	{
		return getLink("Content", name);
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
