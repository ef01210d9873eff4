/*
 * Checks the exam data classes. The sample exam XML is parsed, and its attributes and its tree of
 * tests, questions and answers are read; it is then saved back and compared byte for byte. Values
 * holding quotes, backslashes and line breaks must survive a save, a reparse and a clone.
 * ArraysToolkit.addSorted ordering and Inexhaustible's one-time index handout are covered too.
 */
package ZenreBex.structures;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.*;

public class ExamenTest
{
	/**
	 * If the basedir property is unset, concatenation turns the null into the text "null", so the
	 * path points nowhere.
	 */
	public static final String EXAMPLE = System.getProperty("basedir") + "/examples/exam.xml";

	@Test
	public void exampleOpensInFileOrderAndSavesUnchanged() throws Exception
	{
		Examen examen = new Examen();
		assertTrue(examen.parse(EXAMPLE));
		assertEquals("Основы информатики", examen.getAttribute(0));
		assertEquals("secret", examen.getAttribute(3));
		ZenreBex.structures.Test all = (ZenreBex.structures.Test)examen.getFirstTag(0);
		assertEquals("случайный", all.getType());
		assertEquals("Тест: Системы счисления", all.getChildAt(0).toString());
		assertEquals("Тест: Устройства", all.getChildAt(1).toString());
		// Child 1 of the first inner test is a question; its content prints each answer as "Ответ:
		// " followed by its value.
		Tag question = (Tag)all.getChildAt(0).getChildAt(1);
		assertEquals("[Ответ: 10 , Ответ: 16 , Ответ: 8 ]", question.content.toString());
		assertEquals(Arrays.asList("logo.gif", "question.gif"), examen.getAllPictures());

		File saved = File.createTempFile("exam", ".xml");
		assertTrue(examen.save(saved.getPath()));
		// The bytes must match, so save has to reproduce the file's encoding, attribute order and
		// spacing exactly.
		assertArrayEquals(Files.readAllBytes(new File(EXAMPLE).toPath()), Files.readAllBytes(saved.toPath()));
		Examen again = new Examen();
		assertTrue(again.parse(saved.getPath()));
		assertEquals(examen.toText(), again.toText());
	}

	@Test
	public void valuesWithQuotesAndLineEndsSurviveSaveAndCopy() throws Exception
	{
		Examen examen = new Examen();
		assertTrue(examen.parse(EXAMPLE));
		Tag question = (Tag)examen.getFirstTag(0).getChildAt(0).getChildAt(0);
		// The Java literal holds double quotes, a backslash and a line break, which are the
		// characters the save format has to escape.
		String value = "Что выведет print(\"a\\b\")?\nОтвет в \"кавычках\"";
		question.setTagAttr(Question.VALUE, value);
		File saved = File.createTempFile("exam", ".xml");
		assertTrue(examen.save(saved.getPath()));
		Examen again = new Examen();
		assertTrue(again.parse(saved.getPath()));
		assertEquals(value, ((Tag)again.getFirstTag(0).getChildAt(0).getChildAt(0)).getAttribute(Question.VALUE));
		// The child count shows that editing an attribute leaves the question's answers in place
		// after the reload.
		assertEquals(question.getChildCount(), again.getFirstTag(0).getChildAt(0).getChildAt(0).getChildCount());
		assertEquals(value, question.clones().getAttribute(Question.VALUE));
		// copyFieldsTo is expected to return the very object it was given.
		assertSame(examen, new Tag("Пусто", null, null).copyFieldsTo(examen));
	}

	@Test
	public void tagsKeepFileOrderAndAnswersSortByText()
	{
		Vector tags = new Vector();
		ZenreBex.structures.Test first = new ZenreBex.structures.Test(), second = new ZenreBex.structures.Test();
		// Tests added through addSorted stay in the order they were added, so the second one ends
		// up at index 1.
		ArraysToolkit.addSorted(tags, first);
		ArraysToolkit.addSorted(tags, second);
		assertSame(second, tags.get(1));

		Question question = new Question();
		for (String value : new String[] {"в", "а", "б"})
		{
			Replay replay = new Replay();
			replay.setTagAttr(Replay.VALUE, value);
			question.addTag(replay);
		}
		// The answers were added as в, а, б, and the content lists them sorted by text.
		assertEquals("[Ответ: а , Ответ: б , Ответ: в ]", question.content.toString());

		Vector values = new Vector();
		for (String value : new String[] {"b", null, "a", "b"})
			ArraysToolkit.addSorted(values, value, true);
		// Trace: with true, "b", then "a" are stored, while null and the second "b" are not,
		// giving [a, b]; with false, a repeated "a" is still added, giving [a, a, b].
		ArraysToolkit.addSorted(values, "a", false);
		assertEquals(Arrays.asList("a", "a", "b"), values);
	}

	@Test
	public void inexhaustibleHandsOutEachOnce()
	{
		// With 3, next returns 0, 1 and 2 in some order and then -1; evaluable counts what is
		// left, here 0.
		Inexhaustible random = new Inexhaustible(3);
		HashSet seen = new HashSet();
		for (int i = 0; i < 3; i++) seen.add(random.next());
		assertEquals(new HashSet(Arrays.asList(0, 1, 2)), seen);
		assertEquals(-1, random.next());
		assertEquals(0, random.evaluable());

		Inexhaustible ordered = new Inexhaustible(2);
		// next_in_order hands out indices in ascending order, and evaluable drops by one with
		// each.
		assertEquals(0, ordered.next_in_order());
		assertEquals(1, ordered.evaluable());
		assertEquals(1, ordered.next_in_order());
		assertEquals(-1, ordered.next_in_order());
	}
}
