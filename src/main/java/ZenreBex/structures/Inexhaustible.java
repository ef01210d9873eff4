package ZenreBex.structures;

import java.util.Random;
import java.util.Vector;

/**
 * Hands out each of 0..n-1 once, at random or in order; -1 once none is left.
 */
public class Inexhaustible
{
	static Random random = new Random();
	Vector left = new Vector();

	public Inexhaustible(int n)
	{
		for (int i = 0; i < n; i++)
			left.add(new Integer(i));
	}
	public int next()
	{
		if (left.isEmpty()) return -1;
		return ((Integer)left.remove(random.nextInt(left.size()))).intValue();
	}
	public int next_in_order()
	{
		if (left.isEmpty()) return -1;
		return ((Integer)left.remove(0)).intValue();
	}
	/**
	 * How many are left to hand out.
	 */
	public int evaluable()
	{
		return left.size();
	}
}
