/*
 * Shows a borderless splash with the icon and a loading message on a wide coloured margin, centred
 * on screen, as soon as it is built; it then stores itself in thiswindow so other code can hide it
 * later.
 */
package ZenreBex.awt;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Splash shown while the exam loads; the last one made is thiswindow.
 */
public class LogoWindow extends JWindow
{
  public static LogoWindow thiswindow=null;

  public LogoWindow()
   {
    JLabel label=new JLabel("<html><font size=5 color=black><b>Тестирование<br><font size=3>Загрузка теста...",Images.get(Images.ICON),JLabel.CENTER);
    label.setBorder(BorderFactory.createMatteBorder(30,30,30,30,new Color(0xcec4b2)));
    label.setOpaque(true);
    label.setBackground(new Color(0xcec4b2));
    getContentPane().add(label);
    pack();
    setLocationRelativeTo(null);
    show();
    thiswindow=this;
   }
}
