/*
 * Shows program output as HTML in a modal dialog sized and placed over its owner window, with a
 * menu to load a text file into the view or save the view's text to a file. Both menu actions
 * share one static FileDialog from showFileManager, so its last directory carries over between
 * uses. load turns each line into HTML, joined by break tags, and passes it through setContent,
 * which also resizes the dialog to match the owner. The close button only hides the dialog, so its
 * content remains for the next time it is shown.
 */
package ZenreBex.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;

/**
 * Окно для вывода логов выполнения программы.
 */
public class LogMessanger extends JDialog
{
 /**
  * Контейнер для HTML текста
  */
 JTextPane pane=new JTextPane();
 /**
  * Скролл плоскость для панели.
  */
 JScrollPane scrollpane=new JScrollPane(pane);

 /**
  * Кнопка закрыть окно
  */
 JButton CloseButton;
 /**
  * Index 0 is the menu title; indexes 1 and 2 are item labels that also serve as the action
  * commands the listener compares against.
  */
 static final String menu[]={"Файл ошибок","Открыть...","Сохранить ..."};
 /**
  * Index 0 is the dialog title; indexes 1 and 2 are message prefixes to which the file name is
  * appended.
  */
 static final String error[]={"Ошибка","Ошибка открытия файла ","Ошибка сохранения файла "};
 /**
  * Shared by all instances and by showFileManager; null until the first file dialog is requested.
  */
 public static FileDialog FileManager=null;
 
 //Цвет фона окна
 Color coolColor=new Color(0xcec4b2);
 
 public LogMessanger(Frame frame)
  {
   // The true argument makes the dialog modal, so show() blocks its caller until the dialog is
   // hidden.
   super(frame,"Сведения об ответах испытуемых",true);

   pane.setEditable(false); 
   pane.setContentType("text/html");
   pane.setBackground(Color.white);
   
   setBackground(coolColor);
   //Создание кнопки закрытия окна
   CloseButton=new JButton("<html><font color=black><b>Закрыть",Images.get(Images.EXIT));
   //Убираем рамку
   CloseButton.setBorder(BorderFactory.createEmptyBorder());
   // Clicking the button does not move keyboard focus to it.
   CloseButton.setRequestFocusEnabled(false);
   CloseButton.setBackground(coolColor);
   
   //При наведении курсора мыши текст на кнопке меняется с черного на красный
   CloseButton.addMouseListener
    (
     new MouseAdapter()
     {
      public void mouseEntered(MouseEvent e)
       {
        ((JButton)e.getSource()).setText("<html><font color=red><b>Закрыть");
		}
	  public void mouseExited(MouseEvent e)
       {
        ((JButton)e.getSource()).setText("<html><font color=black><b>Закрыть");
		}
	 }
	);
   getContentPane().setLayout(new BorderLayout());
   getContentPane().add(scrollpane,BorderLayout.CENTER);
   getContentPane().add(CloseButton,BorderLayout.SOUTH);
   
   pane.setBorder(BorderFactory.createMatteBorder(1,1,1,1,Color.black));
   // A thick border in the background colour leaves a 10-pixel margin around the text pane.
   scrollpane.setBorder(BorderFactory.createMatteBorder(10,10,10,10,coolColor));
   
   //Действие при нажатии кнопки закрытия окна
   CloseButton.addActionListener
    (
	 new ActionListener()
	  {
	   public void actionPerformed(ActionEvent e)
	    {
	     // Hides without disposing, so the same dialog and its text can be shown again.
	     hide();
		}
	 } 
	);

   ActionListener l=new ActionListener()
    {
     public void actionPerformed(ActionEvent e)
      {
       // A JMenuItem's default action command is its label, so the item is identified by comparing
       // with the menu strings.
       if (e.getActionCommand().equals(menu[1]))
        {
	     // The file dialog is modal, so this call returns only after the user picks a file or
	     // cancels; on cancel getFile() is null and nothing happens.
	     FileManager=showFileManager("Открыть список ошибок",FileDialog.LOAD,"txt");
         if (FileManager.getFile()!=null)
          {
           String directory=FileManager.getDirectory();
           String file=FileManager.getFile();
           if (file!=null)
            {
             try
              {
               // A false result is turned into an exception so that both failure paths reach the
               // same error message.
               if (!load(directory,file)) throw new IOException(file);
              }
            catch(Exception ee)
             {
              JOptionPane.showMessageDialog(LogMessanger.this,error[1]+FileManager.getFile(),
                                            error[0],JOptionPane.ERROR_MESSAGE);
             }
           }
         }
       }
      else if (e.getActionCommand().equals(menu[2]))
       {
        FileManager=showFileManager("Сохранить список ошибок",FileDialog.SAVE,"txt");
        if (FileManager.getFile()!=null)
         {
          String directory=FileManager.getDirectory();
          String file=FileManager.getFile();
          if (file!=null)
           {
            try
             {
              // save reports I/O errors by returning false; throwing here routes that case to the
              // error dialog.
              if (!save(directory,file)) throw new IOException(file);
             }
            catch(Exception ee)
             {
              JOptionPane.showMessageDialog(LogMessanger.this,error[2]+FileManager.getFile(),
                                            error[0],JOptionPane.ERROR_MESSAGE);
             }
           }
         }
       }
      repaint();
     }
    };
   //Меню "Файл ошибок": открыть и сохранить список
   JMenu fileMenu=new JMenu(menu[0]);
   // Starts at 1 because menu[0] is the title of the menu, not an item.
   for (int i=1;i<menu.length;i++)
    fileMenu.add(new JMenuItem(menu[i])).addActionListener(l);
   JMenuBar menuBar=new JMenuBar();
   menuBar.add(fileMenu);
   setJMenuBar(menuBar);
   
   setContent("Тест не пройден.");
   setSize(getParent().getSize());
   setLocation(getParent().getLocation().x,getParent().getLocation().y);
  }
  
  /**
   * Replaces the pane's text, then packs and resizes the dialog to the owner's bounds, so each new
   * content load resets any size the user set.
   */
  public void setContent(String c)
   {
    pane.setText(c);
    pack();
    setSize(getParent().getSize());
    setLocation(getParent().getLocation().x,getParent().getLocation().y);
   }

  /**
   * Creates the dialog once, with a new hidden Frame as owner and the working directory as the
   * start folder; later calls reuse it and change only the filter, mode and title. With ext "txt"
   * the file field shows "*.txt".
   */
  public static FileDialog showFileManager(String title,int type,String ext)
   {

    if (FileManager==null)
     {
      FileManager=new FileDialog(new Frame());
      FileManager.setDirectory
       (System.getProperty("user.dir")+System.getProperty("file.separator"));
     }
    FileManager.setFile("*."+ext);
    FileManager.setMode(type);
    FileManager.setTitle(title);
    FileManager.show();
    FileManager.toFront();
    return FileManager;
   }

  public synchronized boolean save(String directory,String s)
   {
    PrintWriter out;
    try
     {
      if (directory==null) directory="";

      // The extension is added only when "txt" appears nowhere in the name: "log" becomes
      // "log.txt", but "mytxtlog" is kept as it is.
      if (s.lastIndexOf("txt")==-1)
       s=s+".txt";
      out=new PrintWriter(new BufferedWriter(new FileWriter(directory+s)));
      // getText() returns the pane's HTML markup, so the file holds HTML rather than the plain
      // text seen on screen.
      out.println(pane.getText());
      out.close();
      return true;
     }
    catch(IOException e)
     {
      System.out.println("Ошибка записи "+e.getMessage());
     }
    return false;
   }

  public synchronized boolean load(String directory,String s)
   {
    BufferedReader in=null;
    try
     {
      if (directory==null) directory="";
      in=new BufferedReader(new FileReader(directory+s));
      
      String line;
      int i=0;
      StringBuffer b=new StringBuffer();
      b.append("<html><b>");
      // Reads while the stream reports ready data; a break tag goes before every line except the
      // first, so lines "a" and "b" give "<html><b>a<br>b".
      while(in.ready())
       {
        if(i!=0) b.append("<br>");
        line=in.readLine();
		if(line!=null) b.append(line);
        i++;
       }
      in.close();
      setContent(b.toString());
      return true;
     }
    catch(IOException e)
     {
      System.out.println("Ошибка загрузки..."+e.getMessage());
      if (in!=null) try { in.close(); } catch(IOException ce) {}
     }
    return false;
   }

	
	public Dimension getMaximumSize()
	 {
	  // The owner's size is the upper bound for this dialog.
	  return getOwner().getSize();
	 }

	public Dimension getPreferredSize()
	 {
	  // The screen size less 100 pixels in each direction, matching the owner bounds built in
	  // main.
	  Dimension d=getToolkit().getScreenSize();
	  d.height-=100;
	  d.width-=100;
	  return d;
	 }
	
	

	public static void main(String[] args) 
	 {
	  // Russian locale for the default format and language settings.
	  Locale.setDefault(new Locale("ru","RU"));
  	  try 
	   {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        System.out.println("Timetable is starting.");
        
		// The window takes its owner's bounds, so the owner gets the preferred size.
		Frame owner=new Frame();
		Dimension d=owner.getToolkit().getScreenSize();
		owner.setBounds(50,50,d.width-100,d.height-100);
		LogMessanger t=new LogMessanger(owner);
		
		t.addWindowListener
		 (
		  new WindowAdapter()
		   {
		    public void windowClosing(WindowEvent e)
		     {
		      System.exit(0);
		     }
		   }
		 );
		
		t.show();
      }
	 catch(Exception e) 
	  {
	   System.err.println(e);
	   e.printStackTrace();
	   JOptionPane.showMessageDialog(null,e.getMessage(),"Ошибка",JOptionPane.ERROR_MESSAGE);
	   System.exit(0);
	  } 
	}
    
} //End of LogMessanger
