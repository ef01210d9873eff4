package SetPlug;

import ZenreBex.awt.ProgressingMonitor;
import ZenreBex.structures.Examen;
import ZenreBex.structures.RegystryTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Writes a module: a copy of the testing program's jar that carries one exam and its pictures.
 */
public class ЗаготовкаМодуля
{
	/**
	 * Where the testing program looks for index.xml and the pictures.
	 */
	public static final String JAR_SUBDIR = "ZenreBex/content/";

	/**
	 * Writes the jar dir: every entry of the template jar (null: the testing program beside this
	 * one), then subdir + "index.xml" holding the gzipped exam, then each picture of the list read
	 * from the working directory; a picture that is not there is left out. The monitor advances
	 * one step for the index and one a picture. The titles are the caller's dialog buttons.
	 */
	public static void zipFileWriter(String dir, String subdir, ProgressingMonitor monitor, String template, Vector pictures, Examen examen, String[] titles) throws Exception
	{
		if (template == null) template = RegystryTools.DEFAULT_PATH + RegystryTools.MODULE_NAME;
		ZipFile zip = new ZipFile(template);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dir));
		try {
			for (Enumeration entries = zip.entries(); entries.hasMoreElements();)
			{
				ZipEntry entry = (ZipEntry)entries.nextElement();
				write(out, entry.getName(), zip.getInputStream(entry));
			}
			out.putNextEntry(new ZipEntry(subdir + "index.xml"));
			out.write(examen.gzip());
			out.closeEntry();
			monitor.setProgress(1);
			for (int i = 0; i < pictures.size(); i++)
			{
				File picture = new File(System.getProperty("user.dir"), (String)pictures.get(i));
				if (picture.isFile()) write(out, subdir + pictures.get(i), new FileInputStream(picture));
				monitor.setProgress(i + 2);
			}
		}
		finally {
			out.close();
			zip.close();
		}
	}
	static void write(ZipOutputStream out, String name, InputStream in) throws Exception
	{
		out.putNextEntry(new ZipEntry(name));
		in.transferTo(out);
		in.close();
		out.closeEntry();
	}
}
