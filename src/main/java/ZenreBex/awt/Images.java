/*
 * Loads a fixed list of GIF and JPEG images from the class path into icons and serves them by
 * index, with shared fonts and colours for the user interface. The first call to get or
 * getImageIcon creates one shared instance, which loads every image. Each index constant below
 * matches the position of its path in the urls array. An image whose resource cannot be found
 * stays null, and callers receive null for it.
 */
package ZenreBex.awt;

import java.awt.Color;
import java.awt.Font;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Images 
{
  /**
   * Public, non-final static fields, so any caller can replace these shared fonts and colours for
   * all later users.
   */
  public static Font captionFont=new Font("Dialog",Font.BOLD,12);
  public static Font labelFont=new Font("Dialog",Font.BOLD,10);
  public static Color LIGHT_GRAY_COLOR=new Color(0xe0e0e0); 
  public static Color BRIGHT_GRAY_COLOR=Color.lightGray;
  
  /**
   * Created on the first lookup, not at class load, so no image is read until an icon is first
   * requested.
   */
  static Images instance=null;
  /**
   * Each path is resolved relative to this class's package on the class path; the order here
   * defines the index constants.
   */
  String urls[]= {"images/icon.gif",
                  "images/exit.gif",
		   "images/budget.gif",
		   "images/leaf.gif",
		   "images/noway.gif",
		   "images/metalleaf.gif",
		   "images/new.gif",
		   "images/open.gif",
		   "images/save.gif",
		   "images/copy.gif",
		   "images/paste.gif",
		   "images/delete.gif",
		   "images/block.gif",
		   "images/component.gif",
		   "images/discipline.gif",
		   "images/legenda.gif",
		   "images/selected.gif",
		   "images/diplom.gif",
		   "images/print.gif",
		   "images/doubleleftrow.gif",
		   "images/leftrow.gif",
		   "images/rightrow.gif",
		   "images/doublerightrow.gif",
           "images/zoomin.gif",
		   "images/zoomout.gif",
		   "images/about.gif",
		   "images/folder.gif",
		   "images/openedfolder.gif",
		   "images/test.gif",
		   "images/question.gif",
		   "images/replay.gif",
		   "images/markedleaf.gif",
		   "images/bill.jpg",
		   };
  
  /**
   * Same length as urls; entry i holds the icon for urls[i], or null when that resource is absent.
   */
  ImageIcon icons[]=new ImageIcon[urls.length];
  
  /**
   * Each constant is the array position of its image, so inserting or reordering a path in urls
   * requires renumbering every constant after it.
   */
  public final static int ICON=0;
  public final static int EXIT=1;
  public final static int BUDGET=2;
  public final static int LEAF=3;
  public final static int NOWAY=4;
  public final static int METALLEAF=5;
  public final static int NEW=6;
  public final static int OPEN=7;
  public final static int SAVE=8;
  public final static int COPY=9;
  public final static int PASTE=10;
  public final static int DELETE=11;
  public final static int BLOCK=12;
  public final static int COMPONENT=13;
  public final static int DISCIPLINE=14;
  public final static int LEGENDA=15;
  public final static int SELECTED=16;
  public final static int DIPLOM=17;
  public final static int PRINT=18;
  public final static int FIRSTPAGE=19;
  public final static int BACKWARD=20;
  public final static int FORWARD=21;
  public final static int LASTPAGE=22;
  public final static int ZOOMIN=23;
  public final static int ZOOMOUT=24;
  public final static int ABOUT=25;
  public final static int FOLDER=26;
  public final static int OPENEDFOLDER=27;
  public final static int TEST=28;
  public final static int QUESTION=29;
  public final static int REPLAY=30;
  public final static int MARKEDLEAF=31;
  public final static int BILL=32;

  
  public Images()
   {
    super();
    for (int i=0;i<urls.length;i++)
     {
      // getResource returns null for a missing file, which skips the entry instead of failing the
      // whole load.
      URL url=Images.class.getResource(urls[i]);
	  if (url!=null) icons[i]=new ImageIcon(url);
     }
   }
  
  /**
   * Returns the icon at index, or null when index is outside 0 to urls.length-1 or when that image
   * failed to load; for example, get(33) returns null because there are 33 paths.
   */
  public static Icon get(int index)
   {
    if (instance==null)
     {
      instance=new Images();
     }
    if (index>=0&&index<instance.urls.length)
     {
      return instance.icons[index];
     }
    else
     return null;
   }
   
  /**
   * Same lookup as get, but typed as ImageIcon for callers that need the image itself.
   */
  public static ImageIcon getImageIcon(int index)
   {
    if (instance==null)
     {
      instance=new Images();
     }
    if (index>=0&&index<instance.urls.length)
     {
      return instance.icons[index];
     }
    else
     return null;

   }
  
}
