package ZenreBex.awt;

import java.awt.FileDialog;
import java.awt.Frame;

public class FileChooserDialog extends FileDialog
{
/**
 * Shared by all static methods. show() or setDirectory() must run before the getters, which read
 * it without a null check.
 */
static	FileChooserDialog	chooser;
static	String	mask = "";

public	FileChooserDialog
	(	Frame	parent
	,	String	title
	,	int	mode
	,	String	mask
	)
	{
	super(parent, title, mode);
	// A new dialog opens where the previous one was left, otherwise in the working directory.
	if	(	chooser	!=	null
		)	this.setDirectory(chooser.getDirectory() +
			System.getProperty("file.separator"));
	else	this.setDirectory(System.getProperty("user.dir") +
			System.getProperty("file.separator"));
	if	(	mask	==	null
		)	this.setFile("");
	else	this.setFile("*." + mask);
	// Assigns the static field, so the last dialog's mask applies to every getBaseName call.
	this.mask = (mask != null) ? mask : "";
	}
public static boolean
	show
	(	Frame	parent
	,	String	title
	,	int	mode
	,	String	mask
	)
	{
	chooser = new FileChooserDialog(parent, title, mode, mask);
	chooser.show();
	if	(	chooser.getFile()	==	null
		)	return false;
	return true;
	}
public static String
	getFilename()
	{
	return chooser.getFile();
	}
public static String
	getPath()
	{
	return chooser.getDirectory();
	}
public static String
	getCorrectPath()
	{
	if	(	chooser.getFile()	==	null
		)	return null;
	// Appends the mask, so "test" with mask "xml" becomes directory + "test.xml"; with no mask the
	// name stays as it is.
	StringBuffer	sb = new StringBuffer
		(
		getPath()
		);
	sb.append(getBaseName())
		.append(mask.equals("") ? "" : ".")
		.append(mask);
	return sb.toString();
	}
public static String
	getBaseName()
	{
	String	fn = chooser.getFile();
	if	(	fn	==	null
		)	return null;
	// Strips a trailing mask and the character before it. For "test.xml" with mask "xml": i = 5, 5
	// + 3 = 8 is the length, so the result is "test". No mask strips nothing.
	int	i = fn.lastIndexOf(mask);
	if	(	i == -1
		||	mask.equals("")
		)	return fn;
	if	(	i + mask.length()	==	fn.length()
		)	return fn.substring(0, i - 1);
	return fn;
	}
public static String
	getBaseName
	(	String	fn
	)
	{
	if	(	fn	==	null
		)	return null;
	int	i = fn.lastIndexOf(mask);
	if	(	i == -1
		||	mask.equals("")
		)	return fn;
	if	(	i + mask.length()	==	fn.length()
		)	return fn.substring(0, i - 1);
	return fn;
	}
public static void
	setDirectory
	(	Frame	parent
	,	String	path
	,	String	mask
	)
	{
	// Creates a LOAD dialog lazily, so the getters work before any show().
	if	(	chooser	==	null
		)	chooser = new FileChooserDialog(parent, null, FileDialog.LOAD, mask);
	chooser.setDirectory(path);
	}
}
