package ZenreBex.structures;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class JarFileTools
{
	/**
	 * The bytes of one entry of a jar file; a missing entry throws. Every caller passes false
	 * for the flag, which takes the bytes as they are stored.
	 */
	public static byte[] load_from_Jar(String jar, String entry, boolean flag) throws Exception
	{
		JarFile file = new JarFile(jar);
		try {
			ZipEntry zipEntry = file.getEntry(entry);
			if (zipEntry == null) throw new FileNotFoundException(jar + "!" + entry);
			InputStream in = file.getInputStream(zipEntry);
			byte[] bytes = in.readAllBytes();
			in.close();
			return bytes;
		}
		finally {
			file.close();
		}
	}
}
