/*
 * Keeps two values, serial and license, in a user preferences node and seeds their defaults when
 * the application node is missing. gather builds a byte string from system properties plus the
 * stored license. clear compares that string against signatures decrypted from jar files and
 * records the result in regystry_cleared. getData lazily loads the StringData table and sets
 * data_available. Its failure paths, like those of clear, start a MultyThread. get runs create and
 * then clear, so every read also repeats the check.
 */
package ZenreBex.structures;

import java.awt.Window;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class RegystryTools {
 /**
  * Not final; defprops appends it to the default serial, so 1 gives "aTesting.01.00.01".
  */
 private static long serialVersionUID = 1L;

	public static final String FIRMNAME="Example Laboratories";
	public static final String APPLNAME="atesting";
	public static final String ROOTNAME="Example Laboratories/atesting";

 public static final String DEFAULT_PATH =
 System.getProperty("user.dir") + System.getProperty("file.separator");


 public static final String PROGRAM_NAME= DEFAULT_PATH+"atesteditor.jar";
 public static final String MODULE_NAME="atesting.jar";

 public static final String NAMESPACE=
 "ZenreBex/structures/namespace.class";

 /**
  * Property names whose values gather leaves out.
  */
 public static final transient String [] keys = {"user.dir", "user.variant",
                                       "user.timezone", "user.name",
     "java.class.path", "java.library.path", "java.security.policy"};
 public static final transient String [] paths = {"ZenreBex/store/keyStore.class",
                                       "ZenreBex/store/userinfo.class",
                                       "ZenreBex/store/userinfoiv.class",
                                       "ZenreBex/store/key.class",
                                       "ZenreBex/store/keyIV.class",
                                       "ZenreBex/structures/Strings.class"};
 public static final String [] props = {"serial", "license"};

 /**
  * Parallel to props and to the SERIAL and LICENSE indices.
  */
 public static String [] defprops = {"aTesting.01.00.0"+serialVersionUID,
                                     "Нелегальная копия"};

 public static final String [] error = {
	"Нелегальная копия программы.\nОбратитесь к разработчику.",
	"Лицензия больше недействительна"};

 public static final int SERIAL = 0;
 public static final int LICENSE = 1;

 private static ResourceBundle resources;

 /**
  * Exceptions inside are printed and fall through to returning the ROOTNAME node, so a node is
  * returned in every case.
  */
 public static java.util.prefs.Preferences create() {
  java.util.prefs.Preferences node =
      java.util.prefs.Preferences.userRoot().node(FIRMNAME);
  try {
  try {
         // Called only to load StringData before the bundle; the returned string is discarded.
         getData(0);
         resources = ResourceBundle.getBundle("ZenreBex.awt.images.learning",new Locale("ru","RU"));
        }catch(MissingResourceException ex)
        {
                ex.printStackTrace();
                System.err.println("learning.properties not found");
        }

  // Only when the application node is absent are the defaults written and flushed; otherwise
  // existing values are kept.
  if (!node.nodeExists(APPLNAME)) {
   node = java.util.prefs.Preferences.userRoot().node(ROOTNAME);
   for (int i = 0; i < props.length; i++)
    node.put(props[i], defprops[i]);
   node.flush();
   return node;
  }
  }
  catch (Exception e) {
   e.printStackTrace();
  }
  return java.util.prefs.Preferences.userRoot().node(ROOTNAME);
 }

 public static String get(int prop) {
  java.util.prefs.Preferences node = null;
  try {
   node = create();
   // The check's exceptions are caught here, so the stored value is still returned even when the
   // check fails.
   clear();
  }
  catch (Exception e) {
   e.printStackTrace();
  }
  return node.get(props[prop], defprops[prop]);
 }

 public static String getDefault(int prop) {
  return defprops[prop];
 }

 public static void set(int prop, String val) {
  try {
   java.util.prefs.Preferences node = create();
   // Null or empty input stores the default instead.
   node.put(props[prop], (val == null || val.equals(""))?defprops[prop]:val);
   node.flush();
  }
  catch (Exception e) {
   e.printStackTrace();
  }
 }


 public static long getUID () {
  System.out.println("serialVersionUID="+serialVersionUID);
  return serialVersionUID;
 }

 public static byte [] gather () {
  String prop;
	int i;
  Enumeration enum1 = System.getProperties().propertyNames();
  StringBuffer buffer = new StringBuffer ();
  // collects every system property value except the ones listed in keys
  while (enum1.hasMoreElements()) {
   prop = enum1.nextElement().toString();
   for (i=0; i<keys.length;i++)
    if ( keys[i].equals(prop)) break;
   // i equals keys.length only when no excluded name matched; values are lowercased in enumeration
   // order.
   if (i==keys.length) buffer.append(System.getProperty(prop).toLowerCase());
  }
  buffer.append (java.util.prefs.Preferences.userRoot().node(ROOTNAME).get(
      props[LICENSE], defprops[LICENSE]).toLowerCase());
  return buffer.toString().getBytes();
 }

 public static void alarm(Window window) {
  // error[0] is the message and error[1] the dialog title.
  JOptionPane.showMessageDialog(window, error[0],
                                error[1],
                                JOptionPane.WARNING_MESSAGE);
 }


 public static boolean data_available=true;
 static StringData data = null;
 /**
  * The table is cached in a static field and loaded once, after adding the SunJCE provider. Any
  * failure clears data_available, starts a MultyThread and returns null instead of throwing.
  */
 public static String getData (int pos) throws Exception{
  try {
   if (data == null) {
    java.security.Security.addProvider(new com.sun.crypto.provider.SunJCE());
    data=StringData.load();
   }
   data_available = true;
   return data.get (pos);
  }
  catch (Exception e) {
   data_available = false;
   new MultyThread(null);
  }
  return null;
 }

 public static boolean regystry_cleared = false;
 public static void clear (String path) {
   try {
	if (data==null){
	regystry_cleared=false;
	return;
	}
	// True only when the gathered bytes equal the signature decrypted from the jar at path; a null
	// signature compares unequal.
	regystry_cleared= Arrays.equals(gather(),StringData.getSignature(path));
   }
   catch (Exception e) {
   e.printStackTrace();
   new MultyThread(null);
  }
 }

 public static void clear () throws Exception {
  // First checks the program jar, then a jar whose directory is the system property named by
  // getData(0) and whose file name is getData(1); both must match, and any failure in the second
  // gives false.
  clear (PROGRAM_NAME);
  boolean cleared = regystry_cleared;
  try {
   final String path=System.getProperty(getData(0));
   clear(path +System.getProperty("file.separator")+getData(1));
  }
  catch (Exception e) {
   regystry_cleared = false;
  }
  regystry_cleared = (cleared && regystry_cleared);
  new MultyThread(null);
 }

}
