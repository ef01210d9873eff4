/*
 * Runs a test from a gzip-compressed examination file inside a single Swing frame, and writes
 * progress to a shared log file. `main` first checks the class-file version and parses
 * `content/index.xml`. It then calls `set` to fill the header, footer and password from the
 * examination's attributes, and calls `start` to run the first TEST tag on a background thread
 * against the desktop panel. Closing the frame may ask for the examination password. Depending on
 * `alwaysnew`, closing then exits the process or only hides the frame. `publish` sends each
 * message to one static `FileHandler`, which every instance shares.
 */
package ZenreBex;

import ZenreBex.awt.DesktopPanel;
import ZenreBex.awt.Images;
import ZenreBex.awt.LogMessanger;
import ZenreBex.awt.LogoWindow;
import ZenreBex.structures.Examen;
import ZenreBex.structures.LogFormatter;
import ZenreBex.structures.LoggerInterface;
import ZenreBex.structures.RegystryTools;
import ZenreBex.structures.Test;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class Testing extends JFrame implements LoggerInterface {
    LogMessanger messager=new LogMessanger(this);    
    JLabel logolabel=new JLabel("",SwingConstants.LEFT);
    JLabel userlabel=new JLabel("",SwingConstants.RIGHT);
    DesktopPanel desktop=new DesktopPanel(this);
    JScrollPane desktopScrollPane=new JScrollPane(desktop);
    JLabel copyrightlabel=new JLabel("",SwingConstants.RIGHT);
    /**
     * When true, closing the frame hides it instead of exiting. `getUrl` then also resolves names
     * against the working directory instead of the classpath.
     */
    boolean alwaysnew=false;    
    static Color coolColor=new Color(0xcec4b2);    
    /**
     * Stays null until `set` reads the PASSWORD attribute. A null or empty value turns off the
     * exit prompt.
     */
    String userpassword=null;
    
    //Основной логгер
    static FileHandler logger=null;
    static String loggerFileName="replays.txt";     
    /**
     * A single record at `Level.ALL`. Each `publish` overwrites its time and message before
     * sending it again.
     */
    LogRecord record=new LogRecord(Level.ALL,"");    
    
    
    public Testing(boolean alwaysnew){
        super("Тестирование");
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.alwaysnew=alwaysnew;
        setIconImage(Images.getImageIcon(Images.ICON).getImage());
        addWindowListener(new WindowAdapter(){public void windowClosing(WindowEvent e){
            if(userpassword!=null&&!userpassword.equals("")){                
                JPanel passPanel=new JPanel(new GridLayout(2,2));
                JPasswordField passField=new JPasswordField();
                passPanel.setPreferredSize(new Dimension(100,10));
                passPanel.add(new JLabel("Введите пароль для выхода"));
                passPanel.add(passField);
                Object [] optionsPanel={passPanel};
                String  [] options={"Подтвердить","Отмена"};
                int res=JOptionPane.showOptionDialog(Testing.this, optionsPanel,"Выход из теста",JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE,null,options,options[0]);
                // Any result other than the first button cancels the close and keeps the frame
                // open. This includes dismissing the dialog, which gives -1.
                if(res!=0) return;
                if(res==JOptionPane.OK_OPTION){
                    String str=new String(passField.getPassword());
                    // An empty or wrong password returns without closing, so the user stays in the
                    // test.
                    if(str!=null&&!str.equals(""))if(str.equals(userpassword)) if(!alwaysnew) System.exit(1); else Testing.this.hide();
                    return;
                }
            }
            // Reached only when no password is set.
            if(!alwaysnew) System.exit(1); else Testing.this.hide();
            }
            public void windowActivated(WindowEvent e){ repaint();}
        });
        getContentPane().setLayout(new BorderLayout());
        JPanel headPanel=new JPanel(new BorderLayout());
        headPanel.add(logolabel,"Center");
        headPanel.setBackground(coolColor);
        headPanel.setBorder(BorderFactory.createMatteBorder(10,10,5,10,coolColor));
        headPanel.add(userlabel,"South");//уточнить параметры
        desktopScrollPane.setBorder(BorderFactory.createMatteBorder(10,10,10,10,coolColor));
        getContentPane().add(headPanel,"North");
        getContentPane().add(desktopScrollPane,"Center");
        JPanel copyPanel=new JPanel(new BorderLayout());
        copyPanel.add(copyrightlabel,"Center");
        copyPanel.setBackground(coolColor);
        getContentPane().add(copyPanel,"South"); 
        logolabel.setIconTextGap(20);
        getContentPane().setBackground(coolColor);
        pack();
        Dimension dim=getToolkit().getScreenSize();
        // This fixed size replaces the size computed by `pack`. For example, on a 1024x768 screen
        // the next line gives x=(1024-800)/2=112 and y=(768-570-30)/2=84, which places the frame
        // 15 pixels above true centre.
        this.setSize(800,570); 
        this.setLocation((dim.width-getWidth())/2,(dim.height-getHeight()-30)/2);
	try {		
                // The handler of a frame made before is closed and the old log deleted first, so
                // each run starts a new file of that name even though the handler opens in append
                // mode. If this fails, logger stays null and publish does nothing.
                if(logger!=null){logger.close();logger=null;}
                File file=new File(getLogFilePath()); if(file.getAbsoluteFile().exists())file.delete();
		logger=new FileHandler(getLogFilePath(),true);
		logger.setFormatter(new LogFormatter());
	}catch(Exception e){System.out.println("Cannot create logger");}
    }
    
    /**
     * Returns at once, and the test runs on its own thread. That thread passes the password to the
     * desktop and shows its identity text. It then takes the mark from `proceed` and hands it to
     * `clear`. Any exception is only printed. A null test does nothing.
     */
    public void start(final Test test) throws Exception{
        if(test==null) return;
        new Thread(){
            public void run(){
                try{
                    desktop.access(userpassword);
                    userlabel.setText("<html><p alight=right><font size=2 color=black><b>"+desktop.identify());
                    int resultMark=test.proceed(desktop, Testing.this);
	            desktop.clear(resultMark);
                }catch(Exception exx){exx.printStackTrace();}
            }}.start();
    }
    
    /**
     * Call this before `start`, because `start` reads `userpassword` when its thread begins. A
     * null examination leaves all state unchanged.
     */
    public void set(final Examen examen) throws Exception{
	if(examen==null) return;
        userpassword=examen.getAttribute(Examen.PASSWORD);
        // The old logo is cleared first, so a missing or unloadable LOGO leaves the header without
        // an icon.
        logolabel.setIcon(null);
        final String attribute=examen.getAttribute(Examen.LOGO);
        // the logo image is loaded in the background
        new Thread(){ 
            public void run(){        
                try{ URL url;
                    ImageIcon icon=null;
                    // A null attribute, or a URL that `getUrl` cannot resolve, skips setting the
                    // icon.
                    if(attribute!=null){
                            url=getUrl(attribute);
                            if(url!=null)icon=new ImageIcon(url);
                        if(icon!=null){
			    logolabel.setIcon(icon);
                        }
                    }
                }catch(Exception exx){
                    exx.printStackTrace();
                }
        }}.start();                                       
        publish("<html><font color=black><b>Тестирование по теме: <font color=blue>"+examen.getAttribute(Examen.TITLE)+"</font>"); 
        logolabel.setText("<html><font size=6 color=black><b>"+examen.getAttribute(Examen.TITLE)); 
        copyrightlabel.setText("<html><p alight=right><font size=2 color=black><b>"+examen.getAttribute(Examen.COPYRIGHT));
        // Cleared here and filled again by the thread that `start` launches.
        userlabel.setText("");
    }
    
            
    /**
     * Does nothing when the handler could not be created in the constructor.
     */
    public void publish(String str){
        if(logger==null) return;
        record.setMillis(Calendar.getInstance().getTimeInMillis());
        record.setMessage(str);
        logger.publish(record);
    }    
    
    public String getLogFilePath(){
        return RegystryTools.DEFAULT_PATH+loggerFileName;
    }
    
    public void showLogViewer(){    
        messager.load(null,getLogFilePath());    
        messager.show();    
    }
    
    /**
     * Returns null if the file or resource is absent or lookup throws. The classpath name is
     * relative to the ZenreBex package, under content/.
     */
    public URL getUrl(String x){        
        URL t=null;
        try{
            // In this mode the name is joined to `user.dir` with the platform separator. A URL is
            // produced only if that file exists.
            if(alwaysnew){ String ur = System.getProperty("user.dir");
                
                final String spath=ur+System.getProperty("file.separator")+x;
                File filex=new File(spath); if(filex.getAbsoluteFile().exists()) t=filex.toURL();        
            }
            else t=Testing.class.getResource("content/"+x);          
        }catch(Exception e){e.printStackTrace();}
	return t;  
    } 
    
    /**
     * Startup order matters. Locale and look-and-feel are set before any window is built, and the
     * version check runs before the examination is loaded.
     */
    public static void main(final String[]args){
        try{
            Locale.setDefault(new Locale("ru","RU"));
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            // class file version 48 corresponds to Java 1.4
            double  clvers=Double.valueOf(System.getProperty("java.class.version")).doubleValue();
            // Below version 48 the user is shown an error dialog and the process exits with status
            // 0.
            if(clvers<48.){
                String mess="Несоответствие версии Java машины";
	    	JOptionPane.showMessageDialog(null,"Установите виртуальную машину Java 2 версии 1.4 или выше.",mess,JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
            LogoWindow logowindow=new LogoWindow();
            // Always false here, so closing exits the process and `getUrl` looks only in the
            // classpath.
            final boolean alwaysnew=false;
	    final Testing self=new Testing(alwaysnew);
            URL examenUrl=Testing.class.getResource("content/index.xml");
            Examen examen=new Examen();
            // A failed parse, or a missing TEST tag below, throws. The final catch then shows the
            // message in an error dialog and exits with status 0.
            if(!examen.parseGzip(examenUrl)) throw new Exception("Тест испорчен");
            self.set(examen);      
            Test test=(Test) examen.getFirstTag(Examen.TEST);
	    if(test==null) throw new Exception("Тест испорчен");
            test.init();
	    self.start(test); 
            self.show();
            // The splash window is hidden only after the main frame is visible.
            if(LogoWindow.thiswindow!=null)LogoWindow.thiswindow.hide();
        }catch(Exception exxx){System.err.println(exxx);exxx.printStackTrace();JOptionPane.showMessageDialog(null,exxx.getMessage(),"Ошибка",JOptionPane.ERROR_MESSAGE);System.exit(0);}
    }    
}
