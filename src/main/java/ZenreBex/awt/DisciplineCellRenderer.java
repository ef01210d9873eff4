/*
 * Table cell renderer that blanks Integer zeros, draws selected cells white on gray with a black
 * line border, and draws other cells black on a background color settable through setColor, always
 * left-aligned.
 */
package ZenreBex.awt;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class DisciplineCellRenderer extends DefaultTableCellRenderer
{
static	final	Border	focuser = BorderFactory.createLineBorder(Color.black, 1);
static	final	Border	selector = BorderFactory.createLineBorder(Color.black, 1);
/**
 * Background for unselected cells, a light gray until setColor replaces it.
 */
Color	color = new Color(0xd4d0c8);
public DisciplineCellRenderer ()
	{
	super();
	super.setOpaque(true);
	}
public void setColor (Color color)
	{
	this.color = color;
	}
public Component	getTableCellRendererComponent
	(	JTable	table
	,	Object	v
	,	boolean	isSelected
	,	boolean	hasFocus
	,	int	row
	,	int	column
	)
	{
	JLabel l = ( JLabel ) super.getTableCellRendererComponent ( table, v, isSelected, hasFocus, row, column );
	// Only an Integer equal to zero is blanked; other numbers and types keep the text the
	// superclass set.
	if	(	v	instanceof Integer
		&& ((Integer) v).intValue() == 0
		)	l.setText ( "" );
	// A focused cell gets the border even when not selected; for a selected cell the selection
	// border is applied after it.
	if	(	hasFocus
		)	{
		l.setBorder ( focuser );
		}
	if	(	isSelected
		)	{
		l.setBorder ( selector );
		l.setBackground ( Color.gray );
		l.setForeground ( Color.white );
		}
	else	{
		l.setForeground ( Color.black );
		l.setBackground ( color );
		}
	l.setHorizontalAlignment ( JLabel.LEFT );
	return l;
	}
}
