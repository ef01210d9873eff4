/*
 * Holds the root tag of an exam. Its four attributes live in fields: attrs[i] names the attribute
 * that setTagAttr and getAttribute map to the field with constant i. Test is its only child kind,
 * made by newTag(TEST), and getAllPictures collects picture names from the whole tree.
 */
package ZenreBex.structures;

import java.util.Vector;

/**
 * Root of an exam file: its tests, title, logo picture, copyright and exit password.
 */
public class Examen extends Tag
{
	final static String[] attrs = {"Тема", "Логотип", "Авторские_права", "Пароль"};
	public String title;		public static final int TITLE = 0;
	public String logo;		public static final int LOGO = 1;
	public String copyright;	public static final int COPYRIGHT = 2;
	public String password;		public static final int PASSWORD = 3;

	static final Tag[] inside = {new Test()};
	public static final int TEST = 0;

	public Examen()
	{
		super("Экзамен", attrs, inside);
	}
	public Tag newTag(int id)
	{
		if (id == TEST) return new Test();
		// Any other id gives null.
		return null;
	}
	public boolean setTagAttr(int id, String value)
	{
		switch (id)
		{
			case TITLE:	title = value; break;
			case LOGO:	logo = value; break;
			case COPYRIGHT:	copyright = value; break;
			case PASSWORD:	password = value; break;
		}
		// An unknown id changes nothing but still reports success.
		return true;
	}
	public String getAttribute(int id)
	{
		switch (id)
		{
			case TITLE:	return title;
			case LOGO:	return logo;
			case COPYRIGHT:	return copyright;
			case PASSWORD:	return password;
		}
		return null;
	}
	public String toString()
	{
		if (title == null)
			return name;
		return name + ": " + title;
	}
	/**
	 * The logo and every picture that the questions and answers name, once each, sorted.
	 */
	public Vector getAllPictures()
	{
		// A null logo is skipped by addSorted. Each test adds to the same vector and passes it on
		// to the next.
		Vector pictures = ArraysToolkit.addSorted(new Vector(), logo, true);
		for (int i = 0; i < content.size(); i++)
			pictures = ((Test)content.get(i)).getAllPictures(pictures);
		return pictures;
	}
}
