package ZenreBex.structures;

import java.awt.Window;

/**
 * Starts itself; when the licence data is missing or does not match, shows the warning and then
 * ends the program.
 */
public class MultyThread extends Thread
{
	Window owner;

	public MultyThread(Window owner)
	{
		this.owner = owner;
		start();
	}
	public void run()
	{
		if (RegystryTools.data_available && RegystryTools.regystry_cleared) return;
		RegystryTools.alarm(owner);
		System.exit(1);
	}
}
