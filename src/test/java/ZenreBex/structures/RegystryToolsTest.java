/*
 * Without licence data, get(1) returns the fallback text and data_available is false, and clicking
 * the warning's button ends the program with status 1.
 */
package ZenreBex.structures;

import ZenreBex.Gui;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.junit.Test;

import static org.junit.Assert.*;

public class RegystryToolsTest
{
	@Test
	public void withoutLicenceDataTheWarningEndsTheProgram() throws Exception
	{
		assertEquals("Нелегальная копия", RegystryTools.get(1));
		assertFalse(RegystryTools.data_available);
		AbstractButton ok = Gui.find(Gui.find(JOptionPane.class, RegystryTools.error[0]), AbstractButton.class, null);
		assertEquals(1, Gui.exitOf(() -> { Gui.onEdt(() -> ok.doClick()); return null; }));
	}
}
