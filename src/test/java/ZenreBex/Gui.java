package ZenreBex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.security.Permission;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import static org.junit.Assert.fail;

/**
 * Finds components in the open windows, waits for the program's own threads, and stops an exit
 * from ending the test run.
 */
public class Gui
{
	/**
	 * The first showing component of the type under c whose text holds text (null: any).
	 */
	public static <T extends Component> T find(Container c, Class<T> type, String text)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child) && child.isShowing() && (text == null || text(child).contains(text)))
				return type.cast(child);
			if (child instanceof Container)
			{
				T found = find((Container)child, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}
	static String text(Component c)
	{
		Object text = "";
		if (c instanceof AbstractButton) text = ((AbstractButton)c).getText();
		if (c instanceof JLabel) text = ((JLabel)c).getText();
		if (c instanceof JTextComponent) text = ((JTextComponent)c).getText();
		if (c instanceof JOptionPane) text = ((JOptionPane)c).getMessage();
		return String.valueOf(text);
	}
	/**
	 * Waits for such a component in any showing window.
	 */
	public static <T extends Component> T find(Class<T> type, String text)
	{
		return await(() -> {
			for (Window w : Window.getWindows())
			{
				T found = w.isShowing() ? find(w, type, text) : null;
				if (found != null) return found;
			}
			return null;
		});
	}
	/**
	 * Polls until the call gives something other than null or false.
	 */
	public static <T> T await(Callable<T> call)
	{
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end)
		{
			try {
				T result = call.call();
				if (result != null && !Boolean.FALSE.equals(result)) return result;
				Thread.sleep(50);
			}
			catch (Exception e) { throw new RuntimeException(e); }
		}
		fail("timed out");
		return null;
	}
	public static void later(Runnable r)
	{
		SwingUtilities.invokeLater(r);
	}
	public static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	static volatile Integer exit;
	/**
	 * Runs the action with System.exit only recording its status and throwing, and gives the
	 * status of the first exit tried.
	 */
	public static int exitOf(Callable action) throws Exception
	{
		exit = null;
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {}
			public void checkExit(int status)
			{
				if (exit == null) exit = status;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.call();
			return await(() -> exit);
		}
		finally {
			System.setSecurityManager(null);
		}
	}
}
