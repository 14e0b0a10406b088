/*
 * Content element that holds one model link and the connections for which it is the client.
 */
package MITI.sdk;
import java.util.SortedSet;

/**
 * A content of a directory structure model, holding a model.
 */
public class MIRContent extends MIRElement
{
	public MIRContent()
	{
	}

	public MIRContent(MIRContent other)
	{
		super(other);
	}

	public MIRModel getModel()
	{
		return getLink("Model");
	}

	public boolean addModel(MIRModel value)
	{
		return addLink("Model", value);
	}

	public boolean removeModel()
	{
		return removeLink("Model");
	}

	public SortedSet<MIRConnection> getClientOfConnections()
	{
		// Filled when MIRConnection.addClientContent links this content under ClientOfConnection.
		return getLinks("ClientOfConnection");
	}

	public MIRConnection getClientOfConnection(String name)
	{
		return getLink("ClientOfConnection", name);
	}
}
