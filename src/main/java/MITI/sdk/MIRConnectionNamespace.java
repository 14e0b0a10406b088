/*
 * Connection namespace that holds classifiers under the role "Classifier". They can be read as a
 * sorted set, found by name or counted, and added or removed one at a time.
 */
package MITI.sdk;
import java.util.SortedSet;

/**
 * A namespace inside a store connection.
 */
public class MIRConnectionNamespace extends MIRDataPackage
{
	public MIRConnectionNamespace()
	{
	}

	public MIRConnectionNamespace(MIRConnectionNamespace other)
	{
		super(other);
	}

	public SortedSet<MIRClassifier> getClassifiers()
	{
		return getLinks("Classifier");
	}

	public MIRClassifier getClassifier(String name)
	{
		return getLink("Classifier", name);
	}

	public int getClassifierCount()
	{
		return getLinkCount("Classifier");
	}

	public boolean addClassifier(MIRClassifier value)
	{
		return addLink("Classifier", value);
	}

	public boolean removeClassifier(MIRClassifier value)
	{
		return removeLink("Classifier", value);
	}
}
