/*
 * Drives the Testing window through whole runs. start parses an exam string and opens the window
 * on the exam's first test. The helpers find fields and buttons by label through Gui, type on the
 * event thread, and confirm with the two-step Продолжить then "Вы уверены? Продолжить" buttons.
 * The tests cover main with and without packed content, the exam password, identification, scoring
 * of a random test holding a serial one and a random one, the answer history, and closing behind
 * the password. close disposes the window after each test.
 */
package ZenreBex;

import ZenreBex.awt.LogMessanger;
import ZenreBex.awt.LogoWindow;
import ZenreBex.structures.Examen;
import ZenreBex.structures.Test;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.After;

import static org.junit.Assert.*;

public class TestingTest
{
	/**
	 * One random outer test asked twice, holding serial test "s" with questions worth 5, 4 and 4
	 * and random test "r" with one question worth 3; the exam password is "p".
	 */
	static final String EXAM = "<Экзамен Тема=\"Алгебра\" Авторские_права=\"Кафедра\" Пароль=\"p\" >"
		+ "<Тест Тема=\"Все\" Тип=\"случайный\" Количество_обращений=\"2\" >"
		+ "<Тест Тема=\"s\" Тип=\"последовательный\" Количество_обращений=\"3\" >"
		+ question("q1", 5, "a1") + question("q2", 4, "a2") + question("q2b", 4, "a2b") + "</Тест>"
		+ "<Тест Тема=\"r\" Тип=\"случайный\" Количество_обращений=\"1\" >" + question("q3", 3, "a3") + "</Тест>"
		+ "</Тест></Экзамен>";
	/**
	 * Has no password attribute, so the run starts at identification.
	 */
	static final String NO_PASSWORD = "<Экзамен Тема=\"Один\" ><Тест Тип=\"случайный\" Количество_обращений=\"1\" >"
		+ question("q1", 5, "a1") + "</Тест></Экзамен>";
	static final String NO_TRUE = "Правильного ответа в списке нет";

	static String question(String value, int bill, String right)
	{
		// Gives only one answer, marked right, while two visible answers are requested.
		return "<Вопрос Значение=\"" + value + "\" Видимых_ответов=\"2\" Оценка=\"" + bill + "\" >"
			+ "<Ответ Значение=\"" + right + "\" Правильность=\"верный\" /></Вопрос>";
	}

	Testing testing;

	@After
	public void close()
	{
		if (testing != null) testing.dispose();
	}

	/** The try window of the editor, running the exam's first test. */
	Testing start(String exam) throws Exception
	{
		Examen examen = new Examen();
		assertTrue(examen.parseString(exam));
		testing = new Testing(true);
		testing.set(examen);
		Test test = (Test)examen.getFirstTag(0);
		test.init();
		testing.start(test);
		testing.show();
		return testing;
	}
	void press(Container c, String label) throws Exception
	{
		JButton button = Gui.find(c, JButton.class, label);
		Gui.onEdt(() -> button.doClick());
	}
	void confirm() throws Exception
	{
		press(testing, "Продолжить");
		press(testing, "Вы уверены? Продолжить");
	}
	void type(JTextField field, String text) throws Exception
	{
		Gui.onEdt(() -> field.setText(text));
	}
	void access(String password) throws Exception
	{
		type(Gui.await(() -> Gui.find(testing, JPasswordField.class, null)), password);
		confirm();
	}
	JTextField[] identification() throws Exception
	{
		// Reaches the form through the Фамилия label's parent and takes components 1 and 3 as the
		// name and group fields, so it relies on the form's label, field, label, field order.
		Container form = Gui.await(() -> Gui.find(testing, JLabel.class, "Фамилия")).getParent();
		return new JTextField[] {(JTextField)form.getComponent(1), (JTextField)form.getComponent(3)};
	}
	void identify() throws Exception
	{
		JTextField[] fields = identification();
		type(fields[0], "Иванов");
		type(fields[1], "А-1");
		confirm();
		// Identification is done once the user label shows "name (group)".
		Gui.await(() -> testing.userlabel.getText().contains("Иванов (А-1)"));
	}
	String questionShown()
	{
		JTextPane text = Gui.find(testing, JTextPane.class, null);
		// Gives null unless checkboxes are showing, so text shown between questions is not taken
		// for a question.
		return text == null || Gui.find(testing, JCheckBox.class, null) == null ? null : text.getText();
	}

	@org.junit.Test
	public void mainShowsTheExamOrRefusesABrokenOne() throws Exception
	{
		// With no packed exam, main must show the "Тест испорчен" box; pressing its first button
		// must end with status 0, which exitOf records instead of ending the run.
		assertEquals(0, Gui.exitOf(() -> {
			new Thread(() -> Testing.main(null)).start();
			press(Gui.find(JOptionPane.class, "Тест испорчен"), null);
			return null;
		}));

		// Puts the gzipped example exam and its logo under ZenreBex/content in the test classes
		// directory, where main looks for them; finally deletes them so other runs see no content.
		File content = new File(new File(TestingTest.class.getResource("/").toURI()), "ZenreBex/content");
		content.mkdirs();
		Examen examen = new Examen();
		examen.parse(ZenreBex.structures.ExamenTest.EXAMPLE);
		try {
			new FileOutputStream(new File(content, "index.xml")).write(examen.gzip());
			Files.copy(new File(System.getProperty("basedir"), "examples/logo.gif").toPath(), new File(content, "logo.gif").toPath());
			new Thread(() -> Testing.main(null)).start();
			testing = (Testing)Gui.await(() -> {
				for (Frame f : Frame.getFrames()) if (f instanceof Testing && f.isShowing()) return f;
				return null;
			});
			assertTrue(testing.logolabel.getText().contains("Основы информатики"));
			assertTrue(testing.copyrightlabel.getText().contains("Пример: кафедра информатики"));
			Gui.await(() -> testing.logolabel.getIcon());
			// The splash must be hidden once the exam has loaded.
			Gui.await(() -> !LogoWindow.thiswindow.isVisible());
		}
		finally {
			for (File f : content.listFiles()) f.delete();
		}
	}

	@org.junit.Test
	public void accessTakesOnlyTheExactPassword() throws Exception
	{
		start(EXAM);
		// "P" differs from "p" only in case; after a pause the password field must still be there.
		access("P");
		Thread.sleep(300);
		assertNotNull(Gui.find(testing, JPasswordField.class, null));
		access("p");
		assertEquals("", identification()[0].getText());
	}

	@org.junit.Test
	public void identificationNeedsNameAndGroup() throws Exception
	{
		start(EXAM);
		access("p");
		JTextField[] fields = identification();
		type(fields[0], "Иванов");
		// A group of only spaces counts as missing: the form stays and the user label stays empty.
		type(fields[1], "  ");
		confirm();
		Thread.sleep(300);
		assertTrue(SwingUtilities.isDescendingFrom(fields[0], testing));
		assertEquals("", testing.userlabel.getText());
		identify();
	}

	@org.junit.Test
	public void serialStopsAtFirstWrongAndTheMarksAverage() throws Exception
	{
		start(EXAM);
		access("p");
		identify();
		Vector asked = new Vector();
		String shown;
		// Each turn waits either for the mark label (containing "хорошо"), which ends the loop, or
		// for a question with its checkboxes.
		while (!"end".equals(shown = Gui.await(() -> Gui.find(testing, JLabel.class, "хорошо") != null ? "end" : questionShown())))
		{
			// q2b is tested before q2 because its text also contains "q2".
			String q = shown.contains("q1") ? "q1" : shown.contains("q2b") ? "q2b" : shown.contains("q2") ? "q2" : "q3";
			asked.add(q);
			assertNotNull(Gui.find(testing, JCheckBox.class, NO_TRUE));
			// q2 is answered wrong by ticking NO_TRUE; every other question gets its right answer.
			// Пressing Продолжить then Отмена checks that cancelling keeps the question before the
			// real confirm.
			JCheckBox answer = Gui.find(testing, JCheckBox.class, q.equals("q2") ? NO_TRUE : "a" + q.substring(1));
			Gui.onEdt(() -> answer.doClick());
			press(testing, "Продолжить");
			press(testing, "Отмена");
			confirm();
			// Waits for the answered checkbox to leave the window, so the next turn does not read
			// the same question again.
			Gui.await(() -> !SwingUtilities.isDescendingFrom(answer, testing));
		}
		// q2 was answered wrong, so serial test s stops there and never asks q2b; the expected
		// overall mark is 4, both on screen and in the log file.
		assertFalse(asked.contains("q2b"));
		assertTrue(asked.containsAll(java.util.Arrays.asList("q1", "q2", "q3")));
		assertTrue(Gui.find(testing, JLabel.class, "хорошо").getText().contains("4"));
		assertTrue(new String(Files.readAllBytes(new File(testing.getLogFilePath()).toPath())).contains("Оценка испытуемого: <font color=red><b>хорошо (4)"));
	}

	@org.junit.Test
	public void historyShowsEveryStepWithItsTime() throws Exception
	{
		// A frame made before, as a host makes its try window, still holds its log.
		new Testing(true).dispose();
		start(NO_PASSWORD);
		identify();
		Gui.await(() -> Gui.find(testing, JCheckBox.class, "a1"));
		confirm();
		JButton history = Gui.await(() -> Gui.find(testing, JButton.class, "История ответов"));
		// later does not wait for the click, so this thread stays free to wait for the log window.
		Gui.later(() -> history.doClick());
		JTextPane log = Gui.await(() -> {
			for (Window w : Window.getWindows()) if (w instanceof LogMessanger && w.isShowing()) return Gui.find(w, JTextPane.class, null);
			return null;
		});
		String text = log.getDocument().getText(0, log.getDocument().getLength());
		for (String step : new String[] {"Испытуемый", "Вопрос: q1", "Ответ:", "Оценка испытуемого"})
			assertTrue(step, text.matches("(?s).*\\d\\d:\\d\\d:\\d\\d [^\\n]*" + step + ".*"));
		Gui.onEdt(() -> log.getTopLevelAncestor().setVisible(false));
	}

	@org.junit.Test
	public void closingAsksForTheExamPassword() throws Exception
	{
		start(EXAM);
		// The wrong password "x" must leave the window showing, checked at the start of the second
		// turn; "p" lets it close.
		for (String password : new String[] {"x", "p"})
		{
			assertTrue(testing.isShowing());
			Gui.later(() -> testing.dispatchEvent(new WindowEvent(testing, WindowEvent.WINDOW_CLOSING)));
			JDialog dialog = (JDialog)Gui.await(() -> {
				for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing() && "Выход из теста".equals(((JDialog)w).getTitle())) return w;
				return null;
			});
			type(Gui.find(dialog, JPasswordField.class, null), password);
			press(dialog, "Подтвердить");
		}
		Gui.await(() -> !testing.isShowing());
	}
}
