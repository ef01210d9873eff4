/*
 * Holds a string array deserialized from an encrypted entry in the program jar. load decodes the
 * Strings entry into the keystore password ps and reads the JCEKS keystore from the program jar.
 * It then takes the "user" key and uses DES/CBC to decrypt the namespace entry with the IV from
 * its "iv" companion. getSignature reuses getKey with the same ps, so load must succeed before
 * signatures can be decrypted.
 */
package ZenreBex.structures;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

public class StringData
implements Serializable
{

	String [] object = null;


	public void set (String [] object) {
		this.object=object;
	}

	/**
	 * No bounds check; an index outside the array throws ArrayIndexOutOfBoundsException.
	 */
	public String get (int pos) {
		return object[pos];
	}

	/**
	 * Static and set by load; getKey reads it for both keystore and key.
	 */
	static char [] ps=null;

	public static StringData load() throws Exception
	{
		byte [] bytes,bs,cs;
		bytes=JarFileTools.load_from_Jar(RegystryTools.PROGRAM_NAME, RegystryTools.paths[5], false);
		decoding(bytes);
		new String(bytes);
		// the decoded Strings entry is the keystore password
		ps = new String(bytes).toCharArray();
		bs=JarFileTools.load_from_Jar(RegystryTools.PROGRAM_NAME, RegystryTools.NAMESPACE, false);
		// The IV entry path is the namespace path with "iv" appended.
		cs=JarFileTools.load_from_Jar(RegystryTools.PROGRAM_NAME, RegystryTools.NAMESPACE+"iv", false);
		Key key = getKey();
		IvParameterSpec iv = new IvParameterSpec(cs);
   Cipher descbc=Cipher.getInstance ("DES/CBC/PKCS5Padding");
   descbc.init (Cipher.DECRYPT_MODE, key, iv);
   bs=descbc.doFinal (bs);
   ByteArrayInputStream bis = new ByteArrayInputStream(bs);
   ObjectInputStream object = new ObjectInputStream(bis);
   // Fails with ClassCastException if the stream holds another type.
   StringData atom=(StringData)object.readObject();
   object.close ();
	 return atom;
	}

	public String toString() {
		return "classifyed";
	}


  static Key getKey () throws Exception {
    byte [] bs= JarFileTools.load_from_Jar(RegystryTools.PROGRAM_NAME, RegystryTools.paths[0],false);
    ByteArrayInputStream bis = new ByteArrayInputStream(bs);
    KeyStore keyStore = KeyStore.getInstance ( "JCEKS", "SunJCE");
    keyStore.load ( bis,  ps);
    // The keystore and the key under alias "user" share the same password.
    return keyStore.getKey ("user",  ps);
  }

	static byte [] getSignature(String path) {
		// Any failure prints its trace and yields null.
		try {
			byte [] bs,cs;
    	bs= JarFileTools.load_from_Jar(path, RegystryTools.paths[3],false);
    	cs= JarFileTools.load_from_Jar(path, RegystryTools.paths[4],false);
			Key key = getKey();
    	IvParameterSpec iv = new IvParameterSpec(cs);
	  Cipher descbc=Cipher.getInstance ("DES/CBC/PKCS5Padding");
   	descbc.init (Cipher.DECRYPT_MODE, key, iv);
    return descbc.doFinal (bs);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


        // adding 255 shifts every byte down by one
        public static void decoding (byte [] bs) {
        	if (bs == null)
        		return;
  		// Changes the array in place, which is why load reads the result from the same array.
  		for(int i=0; i<bs.length; i++)
			bs[i]+=255;
        }
}
