/*
 * Panel holding a radio button followed by a text label, laid out left to right; get returns the
 * button for grouping and listeners.
 */
package ZenreBex.awt;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class Radio extends JPanel
{
  JRadioButton radioButton=new JRadioButton();
  JLabel       label=new JLabel();
   
  public Radio(String s)
   {
    super(new FlowLayout());
    ((FlowLayout)getLayout()).setAlignment(FlowLayout.LEFT);
    this.add(radioButton); 
    label.setText(s);
    this.add(label);
   }
  
  public JRadioButton get()
   {
    return radioButton;
   }
}
