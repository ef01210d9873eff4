package ZenreBex.awt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

/**
 * Progress dialog: the message, a bar from min to max and a button that hides it. It pops up on
 * the first progress once its delay has passed, and closes when the progress reaches max.
 */
public class ProgressingMonitor
{
	Component parent;
	Object message;
	String tytle = "";
	JProgressBar bar;
	JButton button = new JButton("Закрыть");
	JDialog dialog = null;
	long started = System.currentTimeMillis();
	int millisToPopup = 500;

	public ProgressingMonitor(Component parent, Object message, String note, int min, int max)
	{
		this.parent = parent;
		this.message = message;
		bar = new JProgressBar(min, max);
		bar.setStringPainted(true);
		if (note != null) bar.setString(note);
	}
	public void setTytle(String tytle)
	{
		this.tytle = tytle;
		if (dialog != null) dialog.setTitle(tytle);
	}
	public void setButtonCaption(String caption)
	{
		button.setText(caption);
	}
	/**
	 * This monitor has one delay, so both setters set it.
	 */
	public void setMillisToDecideToPopup(int millis)
	{
		millisToPopup = millis;
	}
	public void setMillisToPopup(int millis)
	{
		millisToPopup = millis;
	}
	public void setProgress(int progress)
	{
		bar.setValue(progress);
		if (progress >= bar.getMaximum()) close();
		else if (dialog == null && System.currentTimeMillis() - started >= millisToPopup)
		{
			dialog = new JDialog(JOptionPane.getFrameForComponent(parent), tytle, false);
			JLabel label = new JLabel(String.valueOf(message));
			label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			dialog.getContentPane().add(label, BorderLayout.NORTH);
			dialog.getContentPane().add(bar, BorderLayout.CENTER);
			dialog.getContentPane().add(button, BorderLayout.SOUTH);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) { close(); }
			});
			dialog.pack();
			dialog.setLocationRelativeTo(parent);
			dialog.setVisible(true);
		}
	}
	public void close()
	{
		if (dialog != null) dialog.setVisible(false);
	}
}
