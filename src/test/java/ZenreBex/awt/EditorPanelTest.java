/*
 * Builds a fresh TestEditor on the event thread before each test and disposes it and the panel's
 * try window afterwards. The helpers press toolbar buttons found by action command, select tree
 * nodes by a path of child indices from the root, and open a property-table value cell to get its
 * combo box. The tests cover open, save and New, the chooser's path, which tree commands each
 * selection enables, editing nodes through the table, copy, paste and delete, the question
 * preview, running, building a module jar and the About dialog.
 */
package ZenreBex.awt;

import ZenreBex.Gui;
import ZenreBex.TestEditor;
import ZenreBex.structures.Examen;
import ZenreBex.structures.RegystryTools;
import ZenreBex.structures.Replay;
import ZenreBex.structures.Tag;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static ZenreBex.structures.ExamenTest.EXAMPLE;
import static org.junit.Assert.*;

/**
 * The editor, tried behind the licence check: its warnings stay open and unanswered.
 */
public class EditorPanelTest
{
	/**
	 * Commands are pressed as M[row][column], matching the rows of TestEditor.menu_items.
	 */
	static final String[][] M = TestEditor.menu_items;
	/**
	 * Working directory: the module writer reads pictures from here, and the module test writes
	 * its template and reads its result here.
	 */
	static final File DIR = new File(System.getProperty("user.dir"));
	TestEditor frame;
	EditorPanel panel;

	@Before
	public void start() throws Exception
	{
		Gui.onEdt(() -> { frame = new TestEditor(); frame.show(); });
		panel = Gui.find(frame, EditorPanel.class, null);
	}
	@After
	public void stop() throws Exception
	{
		Gui.onEdt(() -> { frame.dispose(); panel.testing.dispose(); });
	}
	void open(String filename) throws Exception
	{
		Gui.onEdt(() -> assertTrue(frame.open(filename)));
	}
	AbstractButton button(String label)
	{
		for (Component c : Gui.find(frame, JToolBar.class, null).getComponents())
			if (c instanceof AbstractButton && label.equals(((AbstractButton)c).getActionCommand())) return (AbstractButton)c;
		return null;
	}
	void press(String label) throws Exception
	{
		Gui.onEdt(() -> button(label).doClick());
	}
	Tag selected()
	{
		return (Tag)panel.tree.getLastSelectedPathComponent();
	}
	/**
	 * With no indices, the root is selected; the path is built through treeModel so the tree
	 * selects the node itself.
	 */
	Tag select(int... path) throws Exception
	{
		Tag tag = panel.getRoot();
		for (int i : path) tag = (Tag)tag.getChildAt(i);
		TreePath treePath = new TreePath(panel.treeModel.getPathToRoot(tag));
		Gui.onEdt(() -> panel.tree.setSelectionPath(treePath));
		return tag;
	}
	/** Clicks the value of a row; the editor's combo box. */
	JComboBox edit(int row) throws Exception
	{
		// Starts editing the value column of the row; the property table's editor there is taken
		// to be a combo box.
		Gui.onEdt(() -> panel.property_table.editCellAt(row, 1));
		return (JComboBox)panel.property_table.getEditorComponent();
	}
	static String items(JComboBox box)
	{
		String items = "";
		for (int i = 0; i < box.getItemCount(); i++) items += box.getItemAt(i) + ";";
		return items;
	}

	@Test
	public void filesOpenSaveAndReopen() throws Exception
	{
		assertTrue(panel.tree_label.getText().contains("Без имени.xml"));
		open(EXAMPLE);
		assertTrue(panel.tree_label.getText().contains("exam.xml"));
		Examen example = new Examen();
		example.parse(EXAMPLE);
		// After opening, the editor's tree must give the same text as a separate parse of the same
		// file.
		assertEquals(example.toText(), panel.getRoot().toText());

		File copy = new File(Files.createTempDirectory("editor").toFile(), "copy.xml");
		Gui.onEdt(() -> assertTrue(frame.save(copy.getPath())));
		assertTrue(panel.tree_label.getText().contains("copy.xml"));
		// New empties the root and brings the NONAME title back.
		press(M[0][0]);
		assertEquals(0, panel.getRoot().getChildCount());
		assertTrue(panel.tree_label.getText().contains("Без имени.xml"));
		open(copy.getPath());
		assertEquals(example.toText(), panel.getRoot().toText());
	}

	@Test
	public void fileChooserWithoutMaskKeepsTheName() throws Exception
	{
		Gui.onEdt(() -> {
			// A chooser with a null mask must keep exam.xml as typed, both as the base name and
			// when joined to the directory.
			FileChooserDialog.chooser = new FileChooserDialog(frame, null, java.awt.FileDialog.SAVE, null);
			FileChooserDialog.chooser.setDirectory("/tmp/");
			FileChooserDialog.chooser.setFile("exam.xml");
		});
		assertEquals("exam.xml", FileChooserDialog.getBaseName());
		assertEquals("/tmp/exam.xml", FileChooserDialog.getCorrectPath());
	}

	@Test
	public void treeCommandsFollowTheRules() throws Exception
	{
		Tag root = select();
		boolean[] enabled = new boolean[6];
		// The keys are New test, New question, New answer, Copy, Delete and Run; with the root
		// selected, only New test and Run are enabled.
		String[] keys = {M[1][0], M[1][1], M[1][2], M[1][4], M[1][6], M[2][0]};
		for (int i = 0; i < keys.length; i++) enabled[i] = button(keys[i]).isEnabled();
		assertTrue(Arrays.equals(new boolean[] {true, false, false, false, false, true}, enabled));

		press(M[1][0]);
		Tag test = selected();
		assertTrue(test instanceof ZenreBex.structures.Test && test.father == root);
		press(M[1][1]);
		Tag question = selected();
		assertSame(test, question.father);
		press(M[1][2]);
		assertTrue(selected() instanceof Replay && selected().father == question);
		assertTrue(button(M[1][1]).isEnabled());

		// A test that holds questions takes no test: the new one goes beside it; an empty one nests.
		select(0);
		press(M[1][0]);
		assertEquals(2, root.getChildCount());
		Tag second = selected();
		press(M[1][0]);
		assertSame(second, selected().father);
		// Inside the empty nested test, New answer is disabled.
		assertFalse(button(M[1][2]).isEnabled());
	}

	@Test
	public void propertyTableWritesIntoTheNode() throws Exception
	{
		open(EXAMPLE);
		// Child (0, 0) of the example is a serial test; row 1 of its table is the type.
		Tag serial = select(0, 0);
		JComboBox type = edit(1);
		assertEquals("случайный;последовательный;", items(type));
		assertEquals("последовательный", type.getSelectedItem());
		Gui.onEdt(() -> type.setSelectedItem("случайный"));
		assertEquals("случайный", serial.getType());

		JComboBox title = edit(0);
		Gui.onEdt(() -> ((JTextField)title.getEditor().getEditorComponent()).setText("Счёт"));
		// Editing row 2 ends the edit of row 0, which puts the typed title into the node.
		edit(2);
		assertEquals("Тест: Счёт", serial.toString());

		select(0, 1, 1);
		// Row 2 of question (0, 1, 1) offers the marks 4 and 5.
		assertEquals("4;5;", items(edit(2)));
		Replay answer = (Replay)select(0, 1, 0, 0);
		JComboBox right = edit(1);
		assertEquals("верный;ложный;", items(right));
		assertEquals("верный", right.getSelectedItem());
		Gui.onEdt(() -> right.setSelectedItem("ложный"));
		assertFalse(answer.right);

		File saved = File.createTempFile("edited", ".xml");
		Gui.onEdt(() -> assertTrue(frame.save(saved.getPath())));
		Examen again = new Examen();
		again.parse(saved.getPath());
		// The saved file must parse back to the same text, so the table edits reached the file.
		assertEquals(panel.getRoot().toText(), again.toText());
		assertTrue(again.toText().contains("<Тест Тема=\"Счёт\" Тип=\"случайный\" "));
	}

	@Test
	public void copyPasteAndDelete() throws Exception
	{
		open(EXAMPLE);
		Tag question = select(0, 0, 0);
		// Copies the first question; with the root selected, paste and delete are then disabled.
		press(M[1][4]);
		select();
		assertFalse(button(M[1][5]).isEnabled());
		assertFalse(button(M[1][6]).isEnabled());
		Tag devices = select(0, 1);
		// Pasting into test (0, 1), which holds two children, gives three and selects the copy: a
		// separate node with the same text.
		press(M[1][5]);
		assertEquals(3, devices.getChildCount());
		Tag pasted = selected();
		assertNotSame(question, pasted);
		assertEquals(question.toText(), pasted.toText());
		press(M[1][6]);
		assertEquals(2, devices.getChildCount());
		// Delete removes the pasted node from its test and clears its father.
		assertNull(pasted.father);
	}

	@Test
	public void previewShowsTheSelectedQuestion() throws Exception
	{
		// question.gif is copied into the working directory before opening; the preview must then
		// show the question text, the checkboxes and an icon.
		Files.copy(new File(EXAMPLE).toPath().resolveSibling("question.gif"), new File(DIR, "question.gif").toPath(), StandardCopyOption.REPLACE_EXISTING);
		open(EXAMPLE);
		select(0, 0, 0);
		Gui.await(() -> Gui.find(panel.desktop, JCheckBox.class, "Правильного ответа в списке нет"));
		assertNotNull(panel.desktop.iconlabel.getIcon());
		assertTrue(panel.desktop.editor.getDocument().getText(0, panel.desktop.editor.getDocument().getLength()).contains("Сколько будет 10 в двоичной системе?"));
	}

	@Test
	public void runOpensTheTryWindowOnTheExam() throws Exception
	{
		open(EXAMPLE);
		select();
		// Run with the root selected must show the try window on the example exam, with the title
		// label and the password field.
		press(M[2][0]);
		Gui.await(() -> panel.testing.isShowing());
		assertNotNull(Gui.find(panel.testing, JLabel.class, "Основы информатики"));
		Gui.await(() -> Gui.find(panel.testing, JPasswordField.class, null));
	}

	@Test
	public void moduleCarriesTheExamAndItsPictures() throws Exception
	{
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
		// A minimal template jar, holding only a manifest and one class entry, written as
		// atesting.jar in the working directory; both entries must reappear in the module.
		JarOutputStream template = new JarOutputStream(new FileOutputStream(new File(DIR, "atesting.jar")), manifest);
		template.putNextEntry(new ZipEntry("ZenreBex/Testing.class"));
		template.close();
		Files.copy(new File(EXAMPLE).toPath().resolveSibling("logo.gif"), new File(DIR, "logo.gif").toPath(), StandardCopyOption.REPLACE_EXISTING);
		// question.gif is removed so the module must leave it out, while logo.gif is present and
		// must be packed.
		new File(DIR, "question.gif").delete();
		open(EXAMPLE);
		select();
		// An empty name is tried first and must produce no ".jar" file; then "module" must give
		// module.jar.
		for (String name : new String[] {"", "module"})
		{
			Gui.later(() -> button(M[2][2]).doClick());
			JTextField field = (JTextField)Gui.find(JLabel.class, "Введите имя запускаемого модуля").getParent().getComponent(1);
			Gui.onEdt(() -> field.setText(name));
			AbstractButton confirm = Gui.find(AbstractButton.class, "Подтвердить");
			Gui.onEdt(() -> confirm.doClick());
		}
		// Polls until module.jar can be opened as a zip.
		ZipFile module = Gui.await(() -> {
			try { return new ZipFile(new File(DIR, "module.jar")); } catch (IOException e) { return null; }
		});
		assertFalse(new File(DIR, ".jar").exists());
		assertNotNull(module.getEntry("META-INF/MANIFEST.MF"));
		assertNotNull(module.getEntry("ZenreBex/Testing.class"));
		assertNotNull(module.getEntry("ZenreBex/content/logo.gif"));
		assertNull(module.getEntry("ZenreBex/content/question.gif"));
		Examen packed = new Examen();
		assertTrue(packed.parse(new GZIPInputStream(module.getInputStream(module.getEntry("ZenreBex/content/index.xml")))));
		assertEquals("Пример: кафедра информатики<br>" + RegystryTools.get(1), packed.getAttribute(2));
		assertEquals(panel.getRoot().getFirstTag().toText(), packed.getFirstTag().toText());
	}

	@Test
	public void aboutShowsTheCopyright() throws Exception
	{
		// Menu 3 is the Help menu, added after the three menus of menu_items.
		JMenuItem about = frame.getJMenuBar().getMenu(3).getItem(0);
		Gui.later(() -> about.doClick());
		Gui.find(JLabel.class, "Правом на использование данной программы обладает");
		AbstractButton ok = Gui.find(AbstractButton.class, "Все правильно");
		Gui.onEdt(() -> ok.doClick());
		Gui.await(() -> !ok.isShowing());
	}
}
