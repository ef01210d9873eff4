/*
 * Tree renderer that gives leaf nodes which are Replay objects marked right the marked-leaf icon,
 * leaving other nodes as the default renderer draws them.
 */
package ZenreBex.awt;

import ZenreBex.structures.Replay;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ExamenTreeCellRenderer
extends DefaultTreeCellRenderer
{
public	Component getTreeCellRendererComponent(JTree t, Object v, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
	JLabel	l = (JLabel)
			super.getTreeCellRendererComponent(t, v, sel, expanded, leaf, row, hasFocus);
	if	(	leaf
		&&	v != null
		&&	v instanceof Replay
		&&	((Replay)v).right
		)	l.setIcon(Images.get(Images.MARKEDLEAF));
	// Returns this, the same label the superclass call configured.
	return this;
	}
}
