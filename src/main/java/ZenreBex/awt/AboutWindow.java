package ZenreBex.awt;

import ZenreBex.structures.RegystryTools;

import java.awt.Window;

import javax.swing.JOptionPane;

public class AboutWindow{
    static Object[] message=new Object[1];
    static String [] options=new String[]{"Все правильно"};    
    public static final String[]copyright={"Всеми авторскими правами на данный продукт владеет","<html><b>"+AboutWindow.get(1)
 	,(" "),"Правом на использование данной программы обладает",
    "<html><b>"+RegystryTools.get(1)+".","Номер версии "+RegystryTools.get(0)+".",(" "),
    "Данная программа защищена законами об авторских правах.",
    "Незаконное воспроизведение или распространение данной",
    "программы или любой ее части влечет гражданскую и",
    "уголовную ответственность и будет преследоваться по закону."};

    public static String get(int x){
	switch(x){
        case 1:
            char[] chars=new char[]{'А','а','а','л','л','е','е','ё','и','к','к','с','н','н','м','р','д','к',' ',' ','и','и','о','о','в','ч','Н','С','ч'};
            // Each value 0 to 28 occurs once, and there are as many values as characters, so every
            // slot of `sample` is filled exactly once. A repeated index would overwrite one
            // character and leave another slot as '\0'.
            int i[] = new int[] { 0,5,15,1,14,2,16,22,27,3,12,4,6,28,23,8,7,26,20,9,11,18,13,24,17,19,10,21,25};
            char[] sample=new char[chars.length];
            // each character is placed at its target position
            for(int j=0;j<chars.length;j++) sample[i[j]]=chars[j];
            return new String(sample);
        // Any argument other than 1 gives null.
        default: return null;}
    }
        
    static AboutWindow the=null;
    public static boolean show(Window w){
        if(the==null)the=new AboutWindow();
        message=copyright; JOptionPane.showOptionDialog(w, message, "Редактор тестов", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, Images.get(Images.ABOUT), options, options[0]);
        // Runs only after the modal dialog is closed. Allocated memory is total memory minus free
        // memory.
        System.out.println("Free memory"+"="+Runtime.getRuntime().freeMemory()+" "+"\t Total memory"+"="+Runtime.getRuntime().totalMemory()+" \tAllocated memory"+"="+(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory()));
        // Always returns true, whichever way the dialog was closed.
        return true;
    }
}
