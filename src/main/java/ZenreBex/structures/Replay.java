/*
 * Models one answer tag with four indexed attributes and no children. The RIGHT text is parsed
 * into a boolean and rendered back as the TRUE or FALSE string. Its granted parent is the nearest
 * enclosing Question.
 */
package ZenreBex.structures;

import java.util.Locale;

public class Replay
extends Tag
{
	/**
	 * Public and non-final, so setTagAttr compares against and getAttribute returns whatever these
	 * currently hold.
	 */
	public static String TRUE="верный";
	public static String FALSE="ложный";

	static final Locale locale =
			new Locale("ru", "RU");


    static final String [] attrs =
	{"Значение", "Правильность", "Рисунок", "Дополнительный_текст"};

    public String value;

    public static final int VALUE = 0;

    public boolean right = false;

    public static final int RIGHT = 1;


    public String image = null;

    public static final int IMAGE = 2;
    public String extern = null;

    public static final int EXTERN = 3;

    public Replay () {
	super("Ответ", attrs, null);
    }


    
    public Tag newTag (int tagid) {
	return null;
    }
    
    
    public boolean setTagAttr (int attrid, String value) {
	try {
	    switch (attrid) {
	    case VALUE:
		this.value = value;
		break;
	    case RIGHT:
		// Lowercased in the Russian locale and trimmed, so " True " matches; null input throws, is
		// caught, and leaves right unchanged.
		value = value.toLowerCase (locale).trim ();
		// Any other text, including FALSE, sets right to false.
		right = value.equals ("true") || value.equals ("yes") ||
		    value.equals ("да") ||
		    value.equals (TRUE);
		break;
	    case IMAGE:
		image = value;
		break;
	    case EXTERN:
		extern = value;
		break;

	    }
	    return true;
	}
	catch (Exception e) {
	    System.out.println (e.getMessage ());
	}
	return false;
    }

    
    public String getAttribute (int attrid) {
	try {
	    switch (attrid) {
	    case VALUE:
		return value;
	    case RIGHT:
		return (right ? TRUE : FALSE);
	    case IMAGE:
		return image;
	    case EXTERN:
		return extern;
	    }
	}
	catch (Exception e) {
	    System.out.println (e.getMessage ());
	}
	return null;
    }

    public String toString () {
	return name + ": " + (value == null ? "" : value) + " " +
	    (extern == null ? "" : extern);
    }

    /**
     * Compares only a non-empty value string; right, image and extern are ignored.
     */
    public boolean isEqual (Object obj) {
	if (value == null || value.equals (""))
	    return false;
	if (obj instanceof Replay &&
	    value.equals (((Replay) obj).value))
	    return true;
	
	return false;
    }

    public static
    Tag getGrantedParentTag (Tag tag) {
	if (tag == null)
	    return null;
	Question parent = (Question) tag.getTagFromPath (Question.class);
	if (parent != null) {
		return parent;
	}
	return null;
    }

    public Tag getInstanceGrantedParentTag (Tag tag) {
	return getGrantedParentTag (tag);
    }


}
