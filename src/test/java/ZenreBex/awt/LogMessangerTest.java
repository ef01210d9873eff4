/*
 * Drives the log viewer window through its file menu the way a user would: a two-line log is
 * written to a temporary directory and loaded, then saved through the second menu item, cleared,
 * and reopened through the first to check that the text came back. The choose helper works the
 * file dialog held in the static LogMessanger.FileManager field. A second test sends bad paths
 * through both items and expects the matching error messages, and a third starts main on its own
 * and looks for the window it shows.
 */
package ZenreBex.awt;

import ZenreBex.Gui;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.*;

public class LogMessangerTest
{
	/** Picks a file in the viewer's file dialog, the way a user would. */
	void choose(JMenuItem item, File dir, String file) throws Exception
	{
		// The field is reset first; otherwise the wait below could succeed at once on a dialog
		// left over from an earlier call.
		LogMessanger.FileManager = null;
		// The click is queued rather than made here, so this thread stays free to fill in the
		// dialog while it is showing.
		Gui.later(() -> item.doClick());
		Gui.await(() -> LogMessanger.FileManager != null && LogMessanger.FileManager.isShowing());
		// A trailing separator is added, the same directory form that is passed to load.
		LogMessanger.FileManager.setDirectory(dir.getPath() + File.separator);
		LogMessanger.FileManager.setFile(file);
		// An empty task on the event thread lets the queued directory and file changes settle
		// before the dialog is hidden and the menu action goes on.
		Gui.onEdt(() -> {});
		LogMessanger.FileManager.setVisible(false);
	}

	@Test
	public void menuSavesTheShownLogAsTxtAndOpensIt() throws Exception
	{
		File dir = Files.createTempDirectory("log").toFile();
		FileWriter log = new FileWriter(new File(dir, "replays.txt"));
		log.write("10:00:01 Вопрос: первый\n10:00:02 Ответ: второй\n");
		log.close();
		Frame owner = new Frame();
		owner.setSize(600, 400);
		LogMessanger viewer = new LogMessanger(owner);
		assertTrue(viewer.load(dir.getPath() + File.separator, "replays.txt"));

		JMenu menu = viewer.getJMenuBar().getMenu(0);
		assertEquals("Файл ошибок", menu.getText());
		// Item 1 saves; the name is given without an extension, and saved.txt is expected, so
		// ".txt" is added on save.
		choose(menu.getItem(1), dir, "saved");
		File saved = new File(dir, "saved.txt");
		Gui.await(() -> saved.length() > 0);
		// The pane is emptied so that the next wait sees only the reopened file, not the log
		// loaded earlier.
		viewer.setContent("");
		choose(menu.getItem(0), dir, "saved.txt");
		Gui.await(() -> viewer.pane.getDocument().getLength() > 0);
		String text = viewer.pane.getDocument().getText(0, viewer.pane.getDocument().getLength());
		assertTrue(text, text.contains("Вопрос: первый") && text.contains("10:00:02 Ответ: второй"));
	}

	@Test
	public void aFileThatCannotBeOpenedOrSavedIsReported() throws Exception
	{
		File dir = Files.createTempDirectory("log").toFile();
		Frame owner = new Frame();
		owner.setSize(600, 400);
		JMenu menu = new LogMessanger(owner).getJMenuBar().getMenu(0);
		// Row i is used with menu item i: row 0 opens a missing file through item 0 and expects
		// error[1]; row 1 saves into a directory that does not exist through item 1 and expects
		// error[2].
		String[][] cases = {{"missing.txt", LogMessanger.error[1]}, {"no/such/saved.txt", LogMessanger.error[2]}};
		for (int i = 0; i < cases.length; i++)
		{
			choose(menu.getItem(i), dir, cases[i][0]);
			JOptionPane message = Gui.find(JOptionPane.class, cases[i][1]);
			// The message's window is disposed on the event thread so that it is gone before the
			// next case.
			Gui.onEdt(() -> SwingUtilities.getWindowAncestor(message).dispose());
		}
	}

	@Test
	public void startedAloneItIsUsable() throws Exception
	{
		// main runs on its own thread so that this thread can keep searching the open windows for
		// the viewer.
		new Thread(() -> LogMessanger.main(null)).start();
		Window viewer = Gui.await(() -> {
			for (Window w : Window.getWindows()) if (w instanceof LogMessanger && w.isShowing()) return w;
			return null;
		});
		assertTrue(viewer.getWidth() > 300 && viewer.getHeight() > 200);
		assertNotNull(((LogMessanger)viewer).getJMenuBar());
		Gui.onEdt(() -> viewer.setVisible(false));
	}
}
