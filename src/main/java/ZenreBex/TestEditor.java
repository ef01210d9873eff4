/*
 * Builds the editor window and runs its file commands. Each row of menu_items becomes one menu,
 * and each label in a row becomes both a menu item and a toolbar button that share one listener.
 * Row 0 and ABOUT are handled here by file_listener; rows 1 and 2 go to the EditorPanel's menu
 * listener. The commands table keeps both buttons of a label together, so setEnabled (the panel's
 * ToolBarButtonsListener callback) switches them as one. New, Open and Save replace or write the
 * panel's root Examen, then call setFilename, which keeps the stored path and the panel's shown
 * name in step.
 */
package ZenreBex;

import ZenreBex.awt.AboutWindow;
import ZenreBex.awt.EditorPanel;
import ZenreBex.awt.FileChooserDialog;
import ZenreBex.awt.Images;
import ZenreBex.structures.Examen;
import ZenreBex.structures.ToolBarButtonsListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * Frame of the test editor: menus and a toolbar around an EditorPanel, and the file commands.
 */
public class TestEditor extends JFrame implements ToolBarButtonsListener {
    /**
     * Command labels: row 0 the file commands, row 1 the tree commands, row 2 run and module.
     * EditorPanel compares action commands against them; null is a separator.
     */
    public static final String[][] menu_items={
        {"Новый","Открыть...","Сохранить","Сохранить как...","Выход"},
        {"Новый тест","Новый вопрос","Новый ответ",null,"Копировать","Вставить","Удалить"},
        {"Запустить",null,"Создать модуль"}};
    /**
     * Parallel to menu_items index for index; a 0 stands where the label is null, and add returns
     * before using the icon there.
     */
    static final int[][] menu_icons={
        {Images.NEW,Images.OPEN,Images.SAVE,Images.SAVE,Images.EXIT},
        {Images.TEST,Images.QUESTION,Images.REPLAY,0,Images.COPY,Images.PASTE,Images.DELETE},
        {Images.FORWARD,0,Images.COMPONENT}};
    static final String[] menu_names={"Файл","Правка","Тест"};
    static final String ABOUT="О программе";
    /**
     * Name shown while filename is null, that is after New or before the first save.
     */
    static final String NONAME="Без имени.xml";

    EditorPanel editor=new EditorPanel();
    JToolBar toolbar=new JToolBar();
    /** Label to its menu item and toolbar button. */
    Hashtable commands=new Hashtable();
    /**
     * Path of the file being edited, or null; while it is null, Save falls through to the same
     * dialog as Save as.
     */
    String filename=null;

    /**
     * Each branch compares the action command with a label from menu_items or ABOUT, so
     * relabelling a command there changes what this listener matches.
     */
    ActionListener file_listener=new ActionListener(){public void actionPerformed(ActionEvent ae){
        String command=ae.getActionCommand();
        if(command.equals(menu_items[0][0])){ editor.setRoot(new Examen()); setFilename(null);}
        else if(command.equals(menu_items[0][1])){
            // When the chooser returns false (the dialog was not confirmed), nothing is opened.
            if(FileChooserDialog.show(TestEditor.this,command,FileDialog.LOAD,"xml"))
                open(FileChooserDialog.getPath()+FileChooserDialog.getFilename());
        }
        else if(command.equals(menu_items[0][2])&&filename!=null) save(filename);
        else if(command.equals(menu_items[0][2])||command.equals(menu_items[0][3])){
            // When the chooser returns false, nothing is saved and the filename stays as it was.
            if(FileChooserDialog.show(TestEditor.this,command,FileDialog.SAVE,"xml"))
                save(FileChooserDialog.getCorrectPath());
        }
        else if(command.equals(menu_items[0][4])) System.exit(0);
        else if(command.equals(ABOUT)) AboutWindow.show(TestEditor.this);
    }};

    public TestEditor(){
        super("Редактор тестов");
        setIconImage(Images.getImageIcon(Images.ICON).getImage());
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        JMenuBar bar=new JMenuBar();
        // Row i becomes menu menu_names[i]; only row 0 gets file_listener. A toolbar separator
        // closes each group of buttons.
        for(int i=0;i<menu_items.length;i++){
            JMenu menu=new JMenu(menu_names[i]);
            for(int j=0;j<menu_items[i].length;j++)
                add(menu,menu_items[i][j],menu_icons[i][j],i==0?file_listener:editor.getMenuListener());
            bar.add(menu);
            toolbar.addSeparator();
        }
        JMenu help=new JMenu("Справка");
        // The Help menu goes through add too, so ABOUT also gets a toolbar button and an entry in
        // commands.
        add(help,ABOUT,Images.ABOUT,file_listener);
        bar.add(help);
        setJMenuBar(bar);
        getContentPane().add(toolbar,BorderLayout.NORTH);
        getContentPane().add(editor,BorderLayout.CENTER);
        // From here on the panel reports which commands fit the selection through this frame's
        // setEnabled.
        editor.setToolBarButtonsListener(this);
        editor.setRoot(new Examen());
        setFilename(null);
        setSize(new Dimension(900,650));
        setLocationRelativeTo(null);
    }

    /**
     * A null label adds a separator to both the menu and the toolbar. Otherwise the button shows
     * only the icon, so it takes the label as tooltip and action command; a JMenuItem's action
     * command is already its text. A label repeated in menu_items would replace the earlier pair
     * in commands.
     */
    void add(JMenu menu,String label,int icon,ActionListener listener){
        if(label==null){ menu.addSeparator(); toolbar.addSeparator(); return;}
        JMenuItem item=new JMenuItem(label,Images.get(icon));
        JButton button=new JButton(Images.get(icon));
        button.setToolTipText(label);
        button.setActionCommand(label);
        item.addActionListener(listener);
        button.addActionListener(listener);
        menu.add(item);
        toolbar.add(button);
        commands.put(label,new AbstractButton[]{item,button});
    }

    /**
     * Enables the menu item and the toolbar button of a command.
     */
    public void setEnabled(String key,boolean enabled){
        // A key with no entry does nothing.
        AbstractButton[] buttons=(AbstractButton[])commands.get(key);
        if(buttons!=null) for(int i=0;i<buttons.length;i++) buttons[i].setEnabled(enabled);
    }

    /**
     * Stores the full path, but the panel shows only its last name component, or NONAME when the
     * path is null.
     */
    void setFilename(String filename){
        this.filename=filename;
        editor.setTitle(filename==null?NONAME:new File(filename).getName());
    }

    /**
     * Parses into a new Examen, so a failed read leaves the current exam and filename untouched;
     * on failure the path is shown in an error box and false is returned.
     */
    public boolean open(String filename){
        Examen examen=new Examen();
        if(!examen.parse(filename,this,"Чтение "+new File(filename).getName(),menu_items[0][1])){
            JOptionPane.showMessageDialog(this,filename,"Ошибка открытия файла",JOptionPane.ERROR_MESSAGE);
            return false;
        }
        editor.setRoot(examen);
        setFilename(filename);
        return true;
    }

    /**
     * The filename changes only after a successful save, so a failed Save as keeps the old name
     * and title.
     */
    public boolean save(String filename){
        if(!editor.getRoot().save(filename)){
            JOptionPane.showMessageDialog(this,filename,"Ошибка сохранения файла",JOptionPane.ERROR_MESSAGE);
            return false;
        }
        setFilename(filename);
        return true;
    }

    /**
     * Sets the Russian default locale and the system look and feel before the frame is built; any
     * exception is shown in a message box and ends the program with status 0.
     */
    public static void main(String[] args){
        try{
            Locale.setDefault(new Locale("ru","RU"));
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            new TestEditor().show();
        }catch(Exception e){e.printStackTrace();JOptionPane.showMessageDialog(null,e.getMessage(),"Ошибка",JOptionPane.ERROR_MESSAGE);System.exit(0);}
    }
}
