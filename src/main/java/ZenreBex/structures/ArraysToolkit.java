package ZenreBex.structures;

import java.util.Collections;
import java.util.Vector;

import javax.swing.JComboBox;

public class ArraysToolkit
{
	/**
	 * Puts tag before the first element that compares greater than it, else last. Tests and
	 * questions never compare greater, so they keep the order they are added in.
	 */
	public static Vector addSorted(Vector vector, Tag tag)
	{
		int i = 0;
		while (i < vector.size() && ((Tag)vector.get(i)).compareTo(tag) <= 0) i++;
		vector.add(i, tag);
		return vector;
	}
	/**
	 * Adds value in place in sorted order; null is skipped, and so is a value already there
	 * when unique is true.
	 */
	public static Vector addSorted(Vector vector, String value, boolean unique)
	{
		if (value == null || (unique && vector.contains(value))) return vector;
		int i = 0;
		while (i < vector.size() && ((String)vector.get(i)).compareTo(value) <= 0) i++;
		vector.add(i, value);
		return vector;
	}
	public static Vector sort(Vector vector)
	{
		Collections.sort(vector);
		return vector;
	}
	/**
	 * Replaces the items of the box with the non-null elements of the vector.
	 */
	public static void fillComboBox(JComboBox comboBox, Vector vector)
	{
		comboBox.removeAllItems();
		for (int i = 0; i < vector.size(); i++)
			if (vector.get(i) != null) comboBox.addItem(vector.get(i));
	}
}
