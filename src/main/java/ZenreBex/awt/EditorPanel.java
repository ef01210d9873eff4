/*
 * Builds the test editor panel: a tree of Tag nodes rooted at an Examen, a table of the selected
 * node's attributes, and a desktop that shows a selected Question. Selecting a node swaps in its
 * table model, picks the value-column editor by node kind, loads per-row suggestion lists and
 * refreshes the toolbar and desktop. Table edits go back into the shown node through
 * table_listener, which the selection listener attaches to each new model. Commands arrive through
 * getMenuListener; they run a test, export a .jar on a background thread, or add, copy, paste or
 * delete nodes, then redraw the tree. setToolBarButtonsListener has to be called before setRoot or
 * any selection, since the toolbar is updated on each of them.
 */
package ZenreBex.awt;

import ZenreBex.TestEditor;
import ZenreBex.Testing;
import ZenreBex.structures.ArraysToolkit;
import ZenreBex.structures.Examen;
import ZenreBex.structures.Question;
import ZenreBex.structures.RegystryTools;
import ZenreBex.structures.Replay;
import ZenreBex.structures.Tag;
import ZenreBex.structures.Test;
import ZenreBex.structures.ToolBarButtonsListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class EditorPanel extends JPanel {
 /**
  * Test runner: the run command gives it the whole root and then the chosen Test, and it is also
  * the parent window of the export dialog and progress monitor.
  */
 Testing testing = new Testing(true);

 /**
  * Shows the selected Question; resetDesktop fills it, or empties it for any other kind of node.
  */
 DesktopPanel desktop = new DesktopPanel(null);
 JScrollPane desktopScrollPane = new JScrollPane(desktop);

 String title = null;

 JLabel tree_label = new JLabel();
 DefaultTreeModel treeModel = null;
 JTree tree = new JTree();
 JScrollPane treeScrolPane = new JScrollPane(tree);

 /**
  * Holds the copied node itself, not a copy; paste clones it at paste time, so later edits to that
  * node show up in later pastes and one copy can be pasted any number of times.
  */
 Tag clipboard = null;
 /**
  * Chooses the command by comparing the action command with TestEditor.menu_items entries. Every
  * branch that does not return early falls through to the shared tail, which redraws the tree and
  * updates the toolbar.
  */
 ActionListener menu_listener = new ActionListener() {public void actionPerformed(ActionEvent ae) {
  Examen root = (Examen)treeModel.getRoot();
  Tag tag = (Tag)tree.getLastSelectedPathComponent();
  // With nothing selected no command runs, and the tree is not redrawn either.
  if(tag==null) return;

  if(ae.getActionCommand().equals(TestEditor.menu_items[2][0])) {
   if(tag instanceof Test || tag instanceof Examen) {
   try {
    // The root goes in first and the Test to start second; init runs on the Test each time, just
    // before start.
    testing.set(root);
    Test test = null;
    // An Examen runs its first Test. If it has none, nothing starts.
    if(tag instanceof Examen)
     test = (Test)tag.getFirstTag(Examen.TEST);
    else
     test = (Test)tag;

    if(test==null) return;
    test.init();

    testing.start(test);
    testing.show();
   }
   catch(Exception e) {e.printStackTrace();}
   }
  }
  else if(ae.getActionCommand().equals(TestEditor.menu_items[2][2])) {
   // Export: asks for a module name and writes the jar into the working directory, e.g. name
   // "math" with user.dir "/work" on a Unix system gives "/work/math.jar".
   JPanel refPanel = new JPanel(new GridLayout(2,1));
   final JTextField ref = new JTextField();
   refPanel.setPreferredSize(new Dimension(100,15));
   refPanel.add(new JLabel("Введите имя запускаемого модуля"));
   refPanel.add(ref);

   Object[] options = new Object[1];
   options[0]= refPanel;

   String[] buttons = new String[2];
   buttons[0]="Подтвердить";
   buttons[1]="Отмена";

   int result = JOptionPane.showOptionDialog(
        testing,
        options,
        "Создание теста",
        JOptionPane.DEFAULT_OPTION,
        JOptionPane.INFORMATION_MESSAGE,
        null,
        buttons,
        buttons[0]);

   // Only the first button goes on; the second button, or closing the dialog, ends here.
   if(result!=0) return;
   if(result==0) {

    final String refString = ref.getText();
    // An empty name closes the dialog with nothing written.
    if(refString!=null && !refString.equals("")) {

    // The copyright is changed on the result of clones(), not on the root shown in the tree.
    Examen examen = (Examen)root.clones();

    // Pictures come from the clone. The monitor's range is 0 to the picture count plus one, e.g. 3
    // pictures give a maximum of 4.
    Vector vector = examen.getAllPictures();
    examen.setTagAttr(Examen.COPYRIGHT,examen.getAttribute(Examen.COPYRIGHT)+"<br>"+RegystryTools.get(1));
    final ProgressingMonitor monitor = new ProgressingMonitor(testing,"Сжатие данных",null,
       0,vector.size()+1);
    monitor.setTytle("Создание отдельного загружаемого модуля");
    monitor.setButtonCaption("Закрыть");
    monitor.setMillisToDecideToPopup(0);

    String dir = System.getProperty("user.dir")+System.getProperty("file.separator")+refString+".jar";
    // The jar is written on a separate thread so the event thread is not held while zipping. set
    // copies the values into the thread's fields and returns the thread so start can follow. The
    // listener's tail runs at once without waiting, and errors in the thread are only printed.
    new Thread() {
     String dir = null;
     ProgressingMonitor monitor = null;
     Vector allPictures = null;
     Examen root = null;
     private String [] titles = null;
     public Thread set(String _dir,ProgressingMonitor _monitor,Vector _allPictures,Examen _root,String[] _titles) {
      dir = _dir;
      monitor = _monitor;
      allPictures = _allPictures;
      root = _root;
      titles = _titles;
      return this;
     }
     public void run() {
      try {
       SetPlug.ЗаготовкаМодуля.zipFileWriter(dir,SetPlug.ЗаготовкаМодуля.JAR_SUBDIR,monitor,null,allPictures,root,titles);
      }
      catch(Exception e) {
       e.printStackTrace();
      }

     }
    }.set(dir,monitor,vector,examen,buttons).start();

    }
   }
  }
  else if(ae.getActionCommand().equals(TestEditor.menu_items[1][0])) {
   // Add Test: getGrantedParentTag finds where a new Test may hang relative to the selection; null
   // means it may not be added. The model is told of the insertion at the new child's index, and
   // the new node is selected so the table shows it.
   Tag parent = Test.getGrantedParentTag(tag);
   if(parent==null) return;
   Test newInstance = new Test();
   parent.addTag(newInstance);
   int[] index = {treeModel.getIndexOfChild(parent, newInstance)};
   treeModel.nodesWereInserted(parent, index);
   tree.setSelectionPath(new TreePath(treeModel.getPathToRoot(newInstance)));
  }
  else if(ae.getActionCommand().equals(TestEditor.menu_items[1][1])) {
   // Same steps as adding a Test, with the rule for where a Question may go.
   Tag parent = Question.getGrantedParentTag(tag);
   if(parent==null) return;
   Question newInstance = new Question();
   parent.addTag(newInstance);
   int[] index = {treeModel.getIndexOfChild(parent, newInstance)};
   treeModel.nodesWereInserted(parent, index);
   tree.setSelectionPath(new TreePath(treeModel.getPathToRoot(newInstance)));
  }
  else if(ae.getActionCommand().equals(TestEditor.menu_items[1][2])) {
   // Same steps again, with the rule for where a Replay may go.
   Tag parent = Replay.getGrantedParentTag(tag);
   if(parent==null) return;
   Replay newInstance = new Replay();
   parent.addTag(newInstance);
   int[] index = {treeModel.getIndexOfChild(parent, newInstance)};
   treeModel.nodesWereInserted(parent, index);
   tree.setSelectionPath(new TreePath(treeModel.getPathToRoot(newInstance)));
  }
  else if(ae.getActionCommand().equals(TestEditor.menu_items[1][4])) {
   // The root Examen cannot be copied; trying to copy it empties the clipboard.
   if(tag instanceof Examen) clipboard = null;
   else clipboard = tag;
  }
  else if(ae.getActionCommand().equals(TestEditor.menu_items[1][5])) {
   if(clipboard==null || clipboard.father==null) return;
   // The copied node's own kind decides where it may attach relative to the current selection.
   Tag parent = clipboard.getInstanceGrantedParentTag(tag);
   if(parent==null) return;
   // A clone is inserted so the tree never holds the same node object in two places.
   Tag newInstance = clipboard.clones();
   parent.addTag(newInstance);
   int[] index = {treeModel.getIndexOfChild(parent, newInstance)};
   treeModel.nodesWereInserted(parent, index);
   tree.setSelectionPath(new TreePath(treeModel.getPathToRoot(newInstance)));
  }
  else if(ae.getActionCommand().equals(TestEditor.menu_items[1][6])) {
   // The root cannot be deleted. Parent and index are read before the node is detached, because
   // the removal event must report the index it had. Selection then moves one row up, e.g.
   // deleting row 5 selects row 4.
   if(!(tag instanceof Examen)) {
    TreeNode parent = tag.getParent();
    int[] index = {treeModel.getIndexOfChild(parent,tag)};
    Object[] removedArray = {tag};
    int[] selectionRow = {tree.getMinSelectionRow()-1};
    if(tag.father!=null)
     tag.father.forgetTag(tag);

    treeModel.nodesWereRemoved(parent,index,removedArray);
    tree.setSelectionRows(selectionRow);
   }
  }
  // nodeStructureChanged on the root redraws the whole tree and collapses it, so the selection is
  // saved first, then restored, expanded and scrolled into view.
  TreePath[] selectedPaths = tree.getSelectionPaths();
  TreePath selectedPath = tree.getSelectionPath();
  treeModel.nodeStructureChanged(root);

  tree.setSelectionPaths(selectedPaths);
  if(selectedPath!=null) {
   tree.scrollPathToVisible(selectedPath);
   tree.expandPath(selectedPath);
  }
  resetToolBarButtons();
 }};

 /**
  * Hands out the same listener instance on every call.
  */
 public ActionListener getMenuListener() {return menu_listener;}

 JComboBox type_selector_ComboBox = new JComboBox();
 /**
  * Value editor for a Test node; it offers only Test.RANDOMIZE and Test.SERIAL, which the
  * constructor adds to its box.
  */
 DefaultCellEditor type_selector = new DefaultCellEditor(type_selector_ComboBox) {
  public Component getTableCellEditorComponent(JTable table,
         Object value,
         boolean isSelected,
         int row,
         int column) {
   JComboBox comboBox = type_selector_ComboBox; // this editor's own box, not the panel's one

   delegate = new EditorDelegate() {
    public void setValue(Object value) {
      // The box shows the selected tree node's getType, not the value passed for the cell.
      comboBox.setSelectedItem(((Tag)tree.getSelectionPath().getLastPathComponent()).getType());
    }
    public Object getCellEditorValue() {
     return comboBox.getSelectedItem().toString();
     }
    };

   comboBox.setSelectedItem(((Tag)tree.getSelectionPath().getLastPathComponent()).getType());
   return comboBox;
 }
 };

 JComboBox validation_ComboBox = new JComboBox();
 /**
  * Value editor for a Replay node, offering Replay.TRUE and Replay.FALSE.
  */
 DefaultCellEditor validation_selector = new DefaultCellEditor(validation_ComboBox) {
  public Component getTableCellEditorComponent(JTable table,
         Object value,
         boolean isSelected,
         int row,
         int column) {
    // The current text of column 1 in the edited row is read once when editing starts, and the box
    // opens on it.
    String string = property_table.getModel().getValueAt(row,1).toString();
    JComboBox comboBox = validation_ComboBox; // this editor's own box, not the panel's one

    delegate = new EditorDelegate() {
     public void setValue(Object value) {
       comboBox.setSelectedItem(string);
     }
     public Object getCellEditorValue() {
      return comboBox.getSelectedItem().toString();
      }
     };
    comboBox.setSelectedItem(string);
  return comboBox;
 }
 };

 static Color coolColor = new Color(0xcec4b2);
 static Font renderFont = Images.labelFont;

 DefaultTableModel table_model = null;
 // The node whose attributes the table shows, and the listener that writes edits back into it.
 Tag table_tag = null;
 TableModelListener table_listener = null;
 /**
  * Renders the name column: unselected cells get blue text in the label font on white; selected
  * cells keep the default look.
  */
 DisciplineCellRenderer table_renderer = new DisciplineCellRenderer() {

   public Component getTableCellRendererComponent(JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int rowScreen,int colScreen) {

    Component comp;
    if (isSelected) {
     comp = super.getTableCellRendererComponent(table, value, isSelected,
        hasFocus, rowScreen, colScreen);
    } else {
     comp = super.getTableCellRendererComponent(table, value, isSelected,
      hasFocus, rowScreen, colScreen);
     comp.setBackground(Color.white);
   comp.setForeground(Color.blue);
   ((JLabel)comp).setText(value.toString());
   ((JLabel)comp).setFont(renderFont);
   ((JLabel)comp).setOpaque(true);
    }
    return comp;
  }
 };

 JLabel property_table_label = new JLabel();

 /**
  * Column 0 always uses table_renderer; every other column uses the table's usual renderer.
  */
 JTable property_table = new JTable() {
  public TableCellRenderer getCellRenderer(int row, int column) {
   if(column==0) return table_renderer;
   else return super.getCellRenderer(row,column);
   }
 };

 JScrollPane property_tableScrollPane = new JScrollPane(property_table);

 /**
  * Suggestion lists indexed by table row, so row n offers menu_content[n]; null means the box is
  * emptied.
  */
 Vector menu_content[] = null;
 JComboBox comboBox = new JComboBox();

 /**
  * General value editor: an editable combo box refilled on each edit with the suggestions for the
  * edited row, while any text can still be typed.
  */
 DefaultCellEditor editor = new DefaultCellEditor(comboBox){
  Component comp = null;
 public Component getTableCellEditorComponent(JTable table,
        Object value,
        boolean isSelected,
        int row,
        int column) {

  // Added once: a listener left from an earlier edit is taken off first.
  comboBox.removeActionListener(listener);
  // After any action in the box, the cell editor's component becomes the box's text field, whose
  // item getCellEditorValue reads.
  comboBox.addActionListener(listener);
  delegate = new EditorDelegate() {
   public void setValue(Object value) {
      if(value==null) value = "";
      comboBox.setSelectedItem(value.toString());
    }
   public Object getCellEditorValue() {
    // The text typed is taken even when the cell is left without Enter.
    return comboBox.getEditor().getItem().toString();
    }
   };

  if(menu_content != null) {
   ArraysToolkit.fillComboBox(comboBox,menu_content[row]);
   comboBox.setSelectedItem(value);
   }
  else
   comboBox.removeAllItems();
  return comboBox;
 }

  ActionListener listener = new ActionListener(){
   public void actionPerformed(ActionEvent ae) {
    comboBox.setEditable(true);
    editorComponent = (javax.swing.JComponent)comboBox.getEditor().getEditorComponent();
   }
  };
};

 /**
  * Per-row editor of the value column; the selection listener swaps the editor kept at row 1
  * according to node kind, with editor given as the one it starts from.
  */
 EachRowEditor rowEditor = new EachRowEditor(property_table,editor);

 /**
  * Receives one enable flag per command key from resetToolBarButtons.
  */
 ToolBarButtonsListener toolBarButtonsListener = null;

 /**
  * Of these texts only index 5, the HTML prefix of the table label, is read in this class.
  */
 public static final String[] titles = {
   "Условные обозначения",
   "Каникулы являются ключевым разделителем между семестрами",
   "Путое поле не допускается",
   "Такое условное обозначение уже есть",
   "Редактирование условного обозначения",
   "<html><font size=2 color=back><b>"
  };

 /**
  * Builds the layout, wires the listeners and starts with an empty Examen. table_tag stays null
  * until a node is selected; setRoot selects row 0, which runs the selection listener.
  */
 public EditorPanel() {
  super(new BorderLayout());

  tree_label.setBorder(BorderFactory.createMatteBorder(0,5,0,0,(Icon)null));
  tree_label.setFont(Images.labelFont);

//  new border for tree
  tree.setBorder(BorderFactory.createMatteBorder(2,2,2,2,(Icon)null));
  tree.setBackground(SystemColor.control);

  ExamenTreeCellRenderer cellRenderer = new ExamenTreeCellRenderer();
  cellRenderer.setLeafIcon(Images.get(Images.LEAF));
  cellRenderer.setOpenIcon(Images.get(Images.OPENEDFOLDER));
  cellRenderer.setClosedIcon(Images.get(Images.FOLDER));
  cellRenderer.setBackgroundNonSelectionColor(SystemColor.control);
  tree.setCellRenderer(cellRenderer);


  tree.addTreeSelectionListener(new TreeSelectionListener() {
   public void valueChanged(TreeSelectionEvent tse) {
    TreePath path = tse.getPath(); // New Path
    if(path==null) return;
    Tag tag = (Tag)path.getLastPathComponent();
    // An edit still open belongs to the node shown before, so it is taken in before the model changes.
    if(property_table.isEditing()) property_table.getCellEditor().stopCellEditing();
    table_tag = tag;
    property_table_label.setText(titles[5]+tag.getLabel());
    property_table.setModel(tag.getTableModel(null));
    property_table.getModel().addTableModelListener(table_listener);
    // The editor depends on node kind, e.g. a Replay node's row 1 offers TRUE and FALSE, while
    // other node kinds get the free-text combo box.
    rowEditor.setEditorAt(1, tag instanceof Test ? type_selector : tag instanceof Replay ? validation_selector : editor);
    // With autoCreateColumnsFromModel on by default, setModel rebuilds the columns, so the editor
    // and widths must be set again after every model change.
    property_table.getColumnModel().getColumn(1).setCellEditor(rowEditor);
    property_table.getColumnModel().getColumn(0).setPreferredWidth(150);
    property_table.getColumnModel().getColumn(0).setMaxWidth(150);
    property_table.repaint();
    ((DefaultTableCellRenderer)property_table.getCellRenderer(0,0)).setToolTipText(tag.getHelp());

    // A node with a father gets its suggestions from that father, keyed by getTagHashCode of the
    // node; the root supplies its own.
    if(tag.father != null)
     menu_content = tag.father.getSuggestion(tag.father.getTagHashCode(tag));
    else menu_content = tag.getSuggestion();

    resetToolBarButtons();
    resetDesktop();
   }
  });

  property_table_label.setBorder(BorderFactory.createMatteBorder(0,5,0,0,(Icon)null));
  property_table_label.setFont(Images.labelFont);
  property_table.getTableHeader().setReorderingAllowed(false);

  property_table.setRowHeight(20);
  property_table.setCellSelectionEnabled(false);
  property_tableScrollPane.setPreferredSize(new Dimension(250, 150));

  // A single click starts editing.
  editor.setClickCountToStart(1);
  rowEditor.setEditorAt(1, editor);
  comboBox.setEditable(true);
  comboBox.addComponentListener(new ComponentListener() {
   public void componentHidden(ComponentEvent ce) {
   }
   public void componentMoved(ComponentEvent ce) {
   }
   public void componentResized(ComponentEvent ce) {
   }


   public void componentShown(ComponentEvent ce) {
 }});

  // When the selected row changes, the box is refilled with that row's suggestions and set to the
  // cell's value.
  property_table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
   public void valueChanged(ListSelectionEvent evt) {
    ListSelectionModel selectedModel = (ListSelectionModel)evt.getSource();
    if (!selectedModel.isSelectionEmpty()) {
     int row = selectedModel.getMinSelectionIndex();
     int column = 1;
     Object value = null;
     try {
     value = property_table.getModel().getValueAt(row,column);
     }
     // select and then delete - throws exception
     catch(Exception e) {return;
     };
     // The box's action listeners are taken off while it is filled and set, so those changes fire
     // no actions, then put back in the same order.
     ActionListener[] listeners = comboBox.getActionListeners();
     for(int i=0;i<listeners.length;i++)
      comboBox.removeActionListener(listeners[i]);

     if(menu_content != null) {
      ArraysToolkit.fillComboBox(comboBox,menu_content[row]);
      comboBox.setSelectedItem(value);
     }
     else
      comboBox.removeAllItems();
     for(int i=0;i<listeners.length;i++)
      comboBox.addActionListener(listeners[i]);
     }
    }
  });

  // Writes table edits into table_tag, e.g. a new value in row 2 calls setTagAttr(2, text);
  // nodeChanged redraws the node's label in the tree. The String cast relies on the editors here
  // returning strings.
  table_listener = new TableModelListener() {
   public void tableChanged(TableModelEvent tme) {
    // Only edits to an editable cell go into the node; row i is its attribute i.
    if(property_table.getModel().isCellEditable(tme.getFirstRow(),tme.getColumn())) {

     table_tag.setTagAttr(tme.getFirstRow(),(String)property_table.getModel().getValueAt(tme.getFirstRow(),tme.getColumn()));
     treeModel.nodeChanged(table_tag);
    }
   }
  };

  // Divider positions come from the screen size: 20% each way, e.g. 216 pixels down on a screen
  // 1080 high and 384 across on one 1920 wide.
  Dimension dim = this.getToolkit().getScreenSize();
// tree with its label
  JPanel panel1 = new JPanel(new BorderLayout());
  panel1.add(tree_label, BorderLayout.NORTH);
  panel1.add(treeScrolPane, BorderLayout.CENTER);

// property table and desktop
  JPanel panel2 = new JPanel(new BorderLayout());
  panel2.add(property_table_label, BorderLayout.NORTH);
  // An empty resetToPreferredSizes keeps the divider where it is set here, instead of moving it
  // back to the components' preferred sizes.
  JSplitPane splitPaneTmp =new JSplitPane(JSplitPane.VERTICAL_SPLIT, property_tableScrollPane, desktopScrollPane)
   {public void resetToPreferredSizes() {}
   };

  splitPaneTmp.setOneTouchExpandable(false);
  splitPaneTmp.setDividerLocation((int) (dim.height*0.2) );
  splitPaneTmp.setDividerSize(10);
  splitPaneTmp.setContinuousLayout(true);

  panel2.add(splitPaneTmp, BorderLayout.CENTER);

  panel2.setBorder(BorderFactory.createEtchedBorder());
  panel1.setBorder(BorderFactory.createEtchedBorder());

  JSplitPane splitPane =new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, panel1, panel2)
   {public void resetToPreferredSizes() {}};

  splitPane.setOneTouchExpandable(false);
  splitPane.setDividerLocation((int) (dim.width*0.2) );
  splitPane.setDividerSize(10);
  splitPane.setContinuousLayout(true);
  add(splitPane, BorderLayout.CENTER);

// fill with data information for tree and table
  treeModel = (DefaultTreeModel)tree.getModel();
  // An empty Examen gives the tree and table content before any setRoot call.
  treeModel.setRoot(new Examen());

  table_model = getRoot().getTableModel(null);
  property_table.setModel(table_model);

  property_table.getColumnModel().getColumn(0).setPreferredWidth(150);
  property_table.getColumnModel().getColumn(0).setMaxWidth(150);

  // Fixed choices for the Test and Replay editors.
  type_selector_ComboBox.addItem(Test.RANDOMIZE);
  type_selector_ComboBox.addItem(Test.SERIAL);

  validation_ComboBox.addItem(Replay.TRUE);
  validation_ComboBox.addItem(Replay.FALSE);
}

/**
 * Selecting row 0 of the new root fires the selection listener, which loads the root's table,
 * editors and suggestions and updates the toolbar and desktop.
 */
public void setRoot(Examen root) {
 treeModel = (DefaultTreeModel)tree.getModel();
 treeModel.setRoot(root);
 tree.setSelectionRow(0);
}

/**
 * Reads the root from the tree's model each time; the cast holds as long as roots are set through
 * setRoot or the constructor.
 */
public Examen getRoot() {
 treeModel = (DefaultTreeModel)tree.getModel();
 return (Examen)treeModel.getRoot();
}

public void setTitle(String title) {
 this.title = title;
// The label shows the title large and bold, with RegystryTools.get(1) on a second, smaller blue
// line.
tree_label.setText("<html><font size=4><b>"+title+"<br><font size=2 color=blue>"+RegystryTools.get(1));
}

public String getTitle() {
 return title;
}

public void setToolBarButtonsListener(ToolBarButtonsListener listener) {
 toolBarButtonsListener = listener;
}

/**
 * keys and flags are paired by index, seven of each. Paste is on only when the clipboard node has
 * a place relative to the selection and isRelativeHave returns false for it.
 */
void resetToolBarButtons() {
 Tag tag = (Tag)tree.getLastSelectedPathComponent();
 String[] keys = {
  TestEditor.menu_items[1][0],
  TestEditor.menu_items[1][1],
  TestEditor.menu_items[1][2],
  TestEditor.menu_items[1][4],
  TestEditor.menu_items[1][5],
  TestEditor.menu_items[1][6],
  TestEditor.menu_items[2][0]
    };
 boolean[] flags = {
  (tag instanceof Examen || tag instanceof Test),
  Question.getGrantedParentTag(tag) != null,
  Replay.getGrantedParentTag(tag) != null,
  !(tag instanceof Examen),
  clipboard!=null?
  clipboard.getInstanceGrantedParentTag(tag)!=null
  && !clipboard.isRelativeHave(tag):false,
  !(tag instanceof Examen),
  tag instanceof Test || tag instanceof Examen
 };

 for(int i=0;i<keys.length;i++)
  toolBarButtonsListener.setEnabled(keys[i], flags[i]);
}

/**
 * synchronized only covers queueing the update. The selection is read later, when it runs on the
 * event thread, so it may be a newer one than at the call.
 */
public synchronized void resetDesktop() {
   // The updates run on the event thread one after another, in the order of the selections, so
   // the last reads the last selection and none touches the tree or the desktop from elsewhere.
   SwingUtilities.invokeLater(new Runnable() {public void run() {
    // A selected Question is initialised and then shown; any other selection empties the desktop.
    // Errors are printed and the update ends.
    try {
     Tag tag = (Tag)tree.getLastSelectedPathComponent();
     if(tag!=null && tag instanceof Question) {
        ((Question)tag).init();
        desktop.set((Question)tag);
     }
     else
      desktop.set(null);
      desktop.repaint();
    }
    catch(Exception ex) {ex.printStackTrace();}
   }});
  }

}
