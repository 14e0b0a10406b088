package MITI.util;

/**
 * Two values held together.
 */
public class Pair<A, B>
{
	public A obj1;
	public B obj2;

	public Pair(A anObj1, B anObj2)
	{
		obj1 = anObj1;
		obj2 = anObj2;
	}
}
