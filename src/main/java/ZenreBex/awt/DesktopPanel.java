/*
 * Swing panel that shows one test question at a time, plus identification, password and
 * final-grade screens, and lets a separate worker thread wait for the user's input. Each screen
 * method first calls set(null) to hide the main panel and remove the previous answer or result
 * panel, then adds its own center panel and shows the main panel again. Answers are check boxes in
 * one ButtonGroup, and clicking one records in lastReplay whether it is a correct answer. A
 * three-card button strip drives confirmation: Continue reveals a confirm/cancel pair, and
 * confirming sets the volatile flags that isTrue, identify and access poll in sleep loops.
 */
package ZenreBex.awt;

import ZenreBex.structures.LoggerInterface;
import ZenreBex.structures.Question;
import ZenreBex.structures.Replay;
import ZenreBex.structures.TestInterface;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public
class	DesktopPanel
extends	JPanel
implements	TestInterface
{
/**
 * Set by the confirm button on the event thread and polled by isTrue from another thread; volatile
 * so the polling thread sees the change. isTrue resets it after reading it.
 */
volatile boolean	pressed = false;
/**
 * Also set by the confirm button; identify and access poll it and reset it after each confirm, so
 * one confirm is consumed by one check.
 */
volatile boolean	password_passed = false;
JPanel	main_panel = new JPanel(new BorderLayout());
/**
 * Center panel of the current question, identification or password screen; set removes it before
 * the next screen is built.
 */
JPanel	answersPanel = null;
/**
 * Grade panel built by clear; set removes it when the next screen is shown.
 */
JPanel	result_panel = null;
/**
 * Card strip: card "1" holds Continue, card "2" the confirm/cancel pair and card "3" the history
 * button.
 */
JPanel	butoners = new JPanel(new CardLayout());
JTextPane	editor = new JTextPane();
JLabel	iconlabel = new JLabel("", JLabel.LEFT);
JScrollPane	iconScrolPane = new JScrollPane(iconlabel);
/**
 * Button captions; each button's action command is its index here, which the hover handler uses to
 * redraw the caption in another color.
 */
static	String	[]	names = {
		"Продолжить",
		"Вы уверены? Продолжить",
		"Отмена",
		"История ответов"
		};
JButton	nextstep =
	new JButton("<html><font color=blue><b>" + names[0]);
JButton	realy =
	new JButton("<html><font color=blue><b>" + names[1]);
JButton	notrealy =
	new JButton("<html><font color=blue><b>" + names[2]);
JButton	history =
	new JButton("<html><font color=blue><b>" + names[3]);
/**
 * Whether the most recently clicked answer box is a correct one; set resets it to false for each
 * question, so confirming with no selection yields false.
 */
boolean	lastReplay = false;
/**
 * Check boxes whose replay is marked right, rebuilt by set for each question.
 */
Vector	trues = new Vector();
ActionListener	listener = new ActionListener()
	{
	public void
	actionPerformed
		(	ActionEvent	ae
		)
	{
	// Any click on an answer box, including reselecting the same one, overwrites the result with
	// that box's correctness; since the boxes share a ButtonGroup, only the last selection counts.
	lastReplay = trues.contains(ae.getSource());
	}
	};
LoggerInterface	logger = null;
/**
 * Builds the fixed layout: question text on top, question picture on the left and the button strip
 * at the bottom, inside a white frame with a black border. The main panel starts hidden until a
 * screen method shows it.
 */
public	DesktopPanel (LoggerInterface	logger)
	{
	super(new BorderLayout());
	this.logger = logger;
	editor.setEditable(false);
	editor.setContentType("text/html");
	JPanel	helper = new JPanel(new BorderLayout());
	helper.setBackground(Color.white);
	helper.setBorder(
		BorderFactory.createMatteBorder(
			1,	// top
			1,	// left
			1,	// bottom
			1,	// right
			Color.black
			)
		);
	add(helper, BorderLayout.CENTER);
	helper.add(main_panel, BorderLayout.CENTER);
	main_panel.setBackground(Color.white);
	setBackground(Color.white);
	main_panel.add(editor, BorderLayout.NORTH);
	main_panel.add(iconScrolPane, BorderLayout.WEST);
	((BorderLayout)main_panel.getLayout()).setVgap(20);
	iconlabel.setBackground(Color.white);
	iconlabel.setVerticalAlignment(JLabel.TOP);
	iconScrolPane.getViewport().setBackground(Color.white);
	iconScrolPane.setBorder(BorderFactory.createEmptyBorder());
	// highlights the button text while the mouse is over it
	MouseAdapter	mouser =
	new MouseAdapter()
		{
		public void	mouseEntered
			(	MouseEvent	me
			)
		{
		JButton	b = (JButton)me.getSource();
		// The action command, "0" to "3", indexes names, so the caption keeps its text and only
		// its color changes.
		int	p = Integer.valueOf(b.getActionCommand()).intValue();
		b.setText("<html><font color=red><b>" + names[p]);
		}
		public void	mouseExited
			(	MouseEvent	me
			)
		{
		JButton	b = (JButton)me.getSource();
		int	p = Integer.valueOf(b.getActionCommand()).intValue();
		b.setText("<html><font color=blue><b>" + names[p]);
		}
		};
	nextstep.setBorder(BorderFactory.createEmptyBorder());
	nextstep.setRequestFocusEnabled(false);
	nextstep.setBackground(Color.white);
	nextstep.setActionCommand("0");
	nextstep.addMouseListener(mouser);
	// Continue reports nothing by itself; it only swaps in the confirm/cancel pair.
	nextstep.addActionListener(
		new	ActionListener()
			{
			public void
			actionPerformed
				(	ActionEvent	ae
				)
			{
			((CardLayout)butoners.getLayout()).show(butoners, "2");
			}
			}
		);
	realy.setBorder(BorderFactory.createEmptyBorder());
	realy.setRequestFocusEnabled(false);
	realy.setBackground(Color.white);
	realy.setActionCommand("1");
	realy.addMouseListener(mouser);
	notrealy.setBorder(BorderFactory.createEmptyBorder());
	notrealy.setRequestFocusEnabled(false);
	notrealy.setBackground(Color.white);
	notrealy.setActionCommand("2");
	notrealy.addMouseListener(mouser);
	history.setBorder(BorderFactory.createEmptyBorder());
	history.setRequestFocusEnabled(false);
	history.setBackground(Color.white);
	history.setActionCommand("3");
	history.addMouseListener(mouser);
	realy.setDefaultCapable(true);
	notrealy.setDefaultCapable(true);
	history.setDefaultCapable(true);
	realy.addActionListener(
		new	ActionListener()
			{
			public void
			actionPerformed
				(	ActionEvent	ae
				)
			{
			// Confirm sets both flags, so whichever of isTrue, identify or access is waiting picks
			// it up, then the strip returns to Continue.
			pressed = password_passed = true;
			((CardLayout)butoners.getLayout()).show(butoners, "1");
			}
			}
		);
	// Cancel only returns to the Continue card and leaves the flags unset.
	notrealy.addActionListener(
		new	ActionListener()
			{
			public void
			actionPerformed
				(	ActionEvent	ae
				)
			{
			((CardLayout)butoners.getLayout()).show(butoners, "1");
			}
			}
		);
	history.addActionListener(
		new	ActionListener()
			{
			public void
			actionPerformed
				(	ActionEvent	ae
				)
			{
			// Opens the logger's viewer; without a logger the history button does nothing.
			if	(	logger	!=	null
				)	logger.showLogViewer();
			}
			}
		);
	JPanel	tmp = new JPanel(new FlowLayout());
	tmp.setBackground(Color.white);
	tmp.add(realy);
	tmp.add(notrealy);
	butoners.add(nextstep, "1");
	butoners.add(tmp, "2");
	butoners.add(history, "3");
	((CardLayout)butoners.getLayout()).show(butoners, "1");
	tmp = new JPanel(new FlowLayout());
	((FlowLayout)tmp.getLayout())
		.setAlignment(FlowLayout.LEFT);
	tmp.setBackground(Color.white);
	tmp.add(butoners);
	main_panel.add(tmp, BorderLayout.SOUTH);
	// Stays hidden until set, clear, identify or access fills the center and shows it.
	main_panel.setVisible(false);
	}
/**
 * Shows question q: clears the previous screen, renders the question text and picture, and builds
 * one check box per replay. With null it only clears and returns, leaving the panel hidden, and
 * the other screen methods rely on that.
 */
public synchronized void
	set
	(	Question	q
	)
	{
	// Discards any confirm made on the previous screen, so isTrue waits for a fresh one.
	pressed = false;
	main_panel.setVisible(false);
	if	(	answersPanel	!=	null
		)	{
		main_panel.remove(answersPanel);
		answersPanel.addNotify();
		}
	if	(	result_panel	!=	null
		)	{
		this.main_panel.remove(result_panel);
		result_panel.addNotify();
		}
	iconlabel.setIcon(null);
	((CardLayout)butoners.getLayout()).show(butoners, "1");
	if	(	q	==	null
		)	{
		editor.setText("");
		return ;
		}
	// If getReplays throws, this empty array stays, so the grid holds only the red warning header
	// and no choices.
	Replay[]	rs = new Replay[0];
	boolean	err = false;
	try	{
		rs = q.getReplays();
		}
	catch	(	Exception	ex
		)	{
		err = true;
		ex.printStackTrace();
		}
	String	qm = q.getAttribute(Question.VALUE);
	// A null or empty question text is replaced by a fixed notice.
	if	(	qm	==	null
		||	qm.equals("")
		)
		qm = "Вопрос неопределен.";
	try	{
		this.editor.setText(
			"<p><font size=4><br><b>" +
			qm +
			"<br></p>"
			);
		}
	catch	(	Exception	ble
		)	{
		this.editor.setText("");
		ble.printStackTrace();
		}
	// One row for the header label plus one per replay; three replays give four rows.
	JPanel	helper = new JPanel(new GridLayout(rs.length + 1, 1));
	answersPanel = new JPanel(new FlowLayout());
	((FlowLayout)(answersPanel.getLayout())).setAlignment(
		FlowLayout.LEFT);
	answersPanel.add(helper);
	answersPanel.setBackground(Color.white);
	if	(	err
		)	{
		helper.add(
			new JLabel(
				"<html><font size=2 color=red> Видимых ответов нет или меньше, чем есть в наличии!",
				JLabel.LEFT));
		}
	else	{
		helper.add(
			new JLabel(
				"<html><font size=2 color=blue>" +
				"Выберите один из вариантов ответа",
				JLabel.LEFT));
		}
	JCheckBox[]	jcb = new JCheckBox[rs.length];

	trues.clear();
	ButtonGroup	bg = new ButtonGroup();

	helper.setBackground(Color.white);
	for	(	int	i = 0
			;	i < jcb.length
			;	i++
		)	{
		String	tmp = rs[i].getAttribute(Replay.VALUE);
		if	(	tmp	==	null
			||	tmp.equals("")
			)
			tmp = "";
		ImageIcon	ii =
		getIcon(rs[i].getAttribute(Replay.IMAGE));
		FlowLayout	fl = new FlowLayout();
		fl.setVgap(1);
		fl.setHgap(1);
		fl.setAlignment(FlowLayout.LEFT);
		JPanel	first = new JPanel(fl);
		first.setBackground(Color.white);
		jcb[i] = new JCheckBox(
			"<html>" + tmp
			);
		first.add(jcb[i]);
		// The EXTERN attribute is used as the text beside the picture, and only when a picture was
		// found.
		if	(	ii	!=	null
			)	{
			tmp = rs[i].getAttribute(Replay.EXTERN);
			if	(	tmp	==	null
				)	tmp = "";
			JLabel	jl = new JLabel(tmp, JLabel.LEFT);
			first.add(jl);
			jl.setIcon(ii);
			}
		jcb[i].setActionCommand(i + "");
		jcb[i].setBackground(Color.white);
		jcb[i].addActionListener(listener);
		helper.add(first);
		bg.add(jcb[i]);
		// Correctness comes from the replay's right flag; boxes of right replays go into trues for
		// the listener.
		if	(	rs[i].right
			)	trues.add(jcb[i]);
		}
	lastReplay = false;
	main_panel.add(answersPanel, BorderLayout.CENTER);
	ImageIcon	ii = getIcon(q.getAttribute(Question.IMAGE));
	if	(	ii	!=	null
		)	iconlabel.setIcon(ii);
	updateUI();
	System.gc();
	main_panel.setVisible(true);
	}
/**
 * Blocks the calling thread, checking every 100 ms, until confirm is pressed, then returns whether
 * the last clicked answer was correct. It must not run on the Swing event thread, because the flag
 * is set only by a button handler there. An interrupt ends the wait early and returns the current
 * lastReplay.
 */
public boolean
	isTrue()
	{
	try	{
		while	(	!pressed
			)	{
			Thread.sleep(100);
			}
		}
	catch	(	Exception	ex
		)	{
		}
	pressed = false;
	return lastReplay;
	}
/**
 * Shows the final grade screen for score input: the history button replaces Continue, and the
 * result panel shows the bill picture over the number and its word from billing. The same grade is
 * published to the logger when one is set; the method does not wait for input.
 */
public void
	clear
	(	int	input
	)
	throws	Exception
	{
	set(null);
	((CardLayout)butoners.getLayout()).show(butoners, "3");
	result_panel = new JPanel(new FlowLayout());
	result_panel.setBackground(Color.white);
	JPanel	helper2 = new JPanel(new GridLayout(2, 1));
	result_panel.add(helper2);
	helper2.setBackground(Color.white);
	JLabel	picture =
		new JLabel(
			"",
			Images.get(Images.BILL),
			JLabel.CENTER
			);
	JLabel	mark =
		new JLabel(
			"<html><center><font size=6 color=red><b>"
			+ input + "<br>"
			+ billing(input),
			JLabel.CENTER
			);
	if	(	logger	!=	null
		)
		logger.publish(
			"<font color=black>Оценка испытуемого: <font color=red><b>"
			+ billing(input)
			+ " (" + input + ")<font color=black><br>"
			);
	picture.setPreferredSize(new Dimension(500, 50));
	mark.setPreferredSize(new Dimension(500, 100));
	helper2.add(picture);
	helper2.add(mark);
	main_panel.add(result_panel, BorderLayout.CENTER);
	updateUI();
	main_panel.setVisible(true);
	}
/**
 * Maps a score to a grade word: 0 and 1 share the lowest word, while 3, 4 and 5 each have their
 * own. Every other value, including 2, negatives and anything above 5, falls to the default, so
 * billing(2) and billing(7) return the same word.
 */
public static String
	billing
	(	int	bal
	)
	{
	switch	(	bal
		)	{
	case	0:
	case	1:
		return "отвратительно";
	case	3:
		return "удовлетворительно";
	case	4:
		return "хорошо";
	case	5:
		return "отлично";
	default:
		return "неудовлетворительно";
		}
	}
/**
 * Shows name and group fields and blocks, polling every 10 ms, until confirm is pressed with both
 * fields non-empty after trimming. An empty field just consumes that confirm and the wait goes on.
 * Returns "name (group)" and publishes it to the logger if one is set; like isTrue, it must be
 * called off the event thread.
 */
public String
	identify()
	throws	Exception
	{
	set(null);
	answersPanel = new JPanel(new FlowLayout());
	answersPanel.setBackground(Color.white);
	main_panel.add(
		answersPanel,
		BorderLayout.CENTER
		);
	JPanel	person_panel = new JPanel(new GridLayout(2, 2));
	person_panel.setBackground(Color.white);
	answersPanel.add(
		person_panel
		);
	person_panel.add(
		new JLabel("<html><b>Фамилия Имя Отчество испытуемого", JLabel.CENTER)
		);
	JTextField	person = new JTextField("");
	person_panel.add(person);
	person_panel.add(
		new JLabel("<html><b>Наименование группы", JLabel.CENTER)
		);
	JTextField	grupa = new JTextField("");
	person_panel.add(grupa);
	// Установка размеров компонента;
	person_panel.setPreferredSize(new Dimension(500, 40));
	updateUI();
	main_panel.setVisible(true);
	String	name;
	String	grp;
	password_passed = false;
	while	(	true
		)	{
		if	(	password_passed
			)	{
			name = person.getText().trim();
			grp = grupa.getText().trim();
			// Reset before the checks, so each confirm is validated exactly once.
			password_passed = false;
			if	(	name.equals("")
				||	grp.equals("")
				)
				continue;
			if	(	logger	!=	null
				)
				logger.publish(
					"<font color=black>Испытуемый(-ая): </font><font color=blue><b>" +
					name + " (" + grp + ")" +
					"</font><font color=black><br>"
					);
			return name + " (" + grp + ")";
			}
		else	{
			try	{
				Thread.sleep(10);
				}
			catch	(	Exception	ex
				)	{
				}
			}
		}
	}
/**
 * Shows a password field and blocks until a confirm is made with text equal to passVal. Wrong or
 * empty entries are ignored and the wait goes on, with no attempt limit. A null or empty passVal
 * returns at once without asking, leaving the panel hidden.
 */
public void
	access
	(	String	passVal
	)
	throws	Exception
	{
	set(null);
	if	(	passVal	==	null
		||	passVal.equals("")
		)
		return ;
	answersPanel = new JPanel(new FlowLayout());
	answersPanel.setBackground(Color.white);
	main_panel.add(
		answersPanel,
		BorderLayout.CENTER
		);
	JPanel	password_panel = new JPanel(new GridLayout(1, 2));
	password_panel.setBackground(Color.white);
	answersPanel.add(
		password_panel
		);
	password_panel.add(
		new JLabel("<html><b>Введите пароль", JLabel.CENTER)
		);
	JPasswordField	password = new JPasswordField();
	password_panel.add(password);
	// Установка размеров компонента;
	password_panel.setPreferredSize(new Dimension(500, 20));
	updateUI();
	main_panel.setVisible(true);
	String	fs = null;
	password_passed = false;
	while	(	true
		)	{
		if	(	password_passed
			)	{
			fs = new String(password.getPassword());
			password_passed = false;
			if	(	fs == null
				||	fs.equals("")
				)
				continue;
			if	(	!fs.equals(passVal)
				)
				continue;
			return ;
			}
		else	{
			try	{
				Thread.sleep(10);
				}
			catch	(	Exception	ex
				)	{
				}
			}
		}
	}
/**
 * Resolves filename to an icon. Without a logger the name is taken relative to the working
 * directory, so "img/q1.png" is looked up under user.dir; with a logger the logger maps the name
 * to a URL. Returns null for a null name, a missing file, a null URL, or when the lookup throws.
 */
public ImageIcon
getIcon
	(	String	filename
	)
	{
	URL	url = null;
	ImageIcon	ii = null;
	if	(	filename	!=	null
		)	{
		try	{
			if	(	logger	==	null
				)	{
				String	key =
					System.getProperty("user.dir") +
					System.getProperty("file.separator") +
					filename;
				File	f = new File(key);
				if	(	f.getAbsoluteFile().exists()
					)	url = f.getAbsoluteFile().toURL();
				}
			else	{
				url = logger.getUrl(filename);
				}
			}
		catch	(	Exception	ex
			)	{
			ex.printStackTrace();
			}
		if	(	url	!=	null
			)	ii = new ImageIcon(url);
		}
	return ii;
	}

}
