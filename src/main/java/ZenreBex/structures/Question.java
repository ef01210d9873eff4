/*
 * Models one test question whose answers are Replay child tags, with its attributes read and
 * written by index through setTagAttr and getAttribute. getReplays draws visible - 1 child indices
 * from the Inexhaustible stack and appends a shared "no correct answer" Replay as the last slot.
 * That slot is marked right only when none of the drawn answers is right. stack is null until init
 * runs, and addTag runs init after each added child, so getReplays needs at least one addTag
 * first.
 */
package ZenreBex.structures;

import java.util.Vector;

public class Question extends Tag {
 /**
  * Order matches the index constants VALUE through DESCRIPTION, so attrs[i] names the attribute
  * handled for id i.
  */
 static final String [] attrs = {"Значение", "Видимых_ответов", "Оценка", "Рисунок", "Описание"};
 public String value;

 public static final int VALUE = 0;

 /**
  * Counts the shown answers including the final no-correct-answer slot; setTagAttr caps it, so "9"
  * becomes 5.
  */
 public int visible = 1;

 public static final int VISIBLE = 1;

 public static final int MAX_VISIBLE_VALUE = 5;

 public int bill = 2;

 public static final int BILL = 2;

 public String image = null;
 public static final int IMAGE = 3;

 public String description = null;
 public static final int DESCRIPTION = 4;

 static final Tag [] inside = {new Replay()};
 public static final int REPLAY = 0;


 public Question () {
  super("Вопрос", attrs, inside);

  // noTrue is static, so only the first constructor call creates it and every Question shares that
  // one Replay.
  if (noTrue == null) {
   noTrue = new Replay();
   noTrue.setTagAttr(Replay.VALUE, "Правильного ответа в списке нет");
   noTrue.setTagAttr(Replay.RIGHT, Replay.TRUE);
  }
 }
 public Tag addTag (Tag tag) {
  super.addTag(tag);
  // Rebuilds stack so its size follows the current child count after every added tag.
  init();
  return tag;
 }

 public Tag newTag (int tagid) {
  if (tagid == REPLAY) return new Replay();
  return null;
 }
 public boolean setTagAttr (int attrid, String value) {
  try {
   switch (attrid) {
   case VALUE:
    this.value = value;
    break;
   case VISIBLE:
    // Non-numeric text throws, is caught below and returns false with visible unchanged; zero or
    // negative values pass uncapped and are rejected later by getReplays.
    visible = Integer.valueOf(value).intValue();
    if (visible > MAX_VISIBLE_VALUE) visible = MAX_VISIBLE_VALUE;
    break;
   case BILL:
    bill = Integer.valueOf(value).intValue();
    break;
   case IMAGE:
    image = value;
    break;
   case DESCRIPTION:
    description = value;
    break;

   }
   return true;
  }
  catch (Exception e) {
   System.out.println(e.getMessage());
  }
  return false;
 }
 public String getAttribute (int attrid) {
  try {
   switch (attrid) {
   case VALUE:
    return value;
   case VISIBLE:
    return String.valueOf(visible);
   case BILL:
    return String.valueOf(bill);
   case IMAGE:
    return image;
   case DESCRIPTION:
    return description;
   }
  }
  catch (Exception e) {
   System.out.println(e.getMessage());
  }
  return null;
 }
 public String toString () {
  return (value == null) ? name : (name + ": " + value);
 }

 public int compareTo (Object obj) {
  // Always -1, whatever obj is.
  return -1;
 }

 public void init () {
  stack = new Inexhaustible(getTagCount());
 }

 static Replay noTrue = null;

 Inexhaustible stack = null;

 public Replay [] getReplays () throws Exception {
  if (visible < 1) throw new Exception("Ошибка: количество видимых ответов меньше 1");
  // For visible = 4 the stack must still offer at least 3 indices.
  if (stack.evaluable() < visible - 1)
  throw new Exception("Ошибка: стэк=" + stack.evaluable()+" visible="+visible);
  int tagid;
  Replay [] replays = new Replay [visible];
  boolean rightShown = false;
  for (int i = 0; i < visible - 1; i++) {
   // If the stack returns -1 early, the remaining slots before the last stay null.
   if ( (tagid = stack.next()) == -1) break;
   replays[i] = (Replay) getChildAt(tagid);
   // Once any drawn answer has right set, rightShown stays true.
   if (!rightShown) rightShown = replays[i].right;
  }
  // the last slot is the "no correct answer" choice, right only when no shown answer is
  noTrue.setTagAttr(Replay.RIGHT, rightShown ? Replay.FALSE : Replay.TRUE);
  // Since noTrue is shared, each call overwrites its RIGHT value, and arrays returned earlier see
  // the new value.
  replays[visible - 1] = noTrue;
  return replays;
 }

 public static Tag getGrantedParentTag (Tag tag) {
if (tag == null) return null;
  // Returns the enclosing Test only when it has no children or its first child is a Question;
  // otherwise null.
  Test parent = (Test) tag.getTagFromPath (Test.class);
  if (parent != null) {
   Tag first=parent.getFirstTag ();
   if ( (first == null) || (first instanceof Question))
    return parent;
  }
  return null;
 }

 public Tag getInstanceGrantedParentTag (Tag tag) {
  return getGrantedParentTag(tag);
 }

 public Vector getAllPictures (Vector vector) {
  // Adds the IMAGE of each Replay child through ArraysToolkit.addSorted and keeps its returned
  // vector, so callers should use the return value.
  if (vector == null) vector = new Vector();
  Tag tag;
  for (int i = 0; i < content.size (); i++) {
   tag = (Tag) content.get (i);
   if (tag instanceof Replay)
    vector = ArraysToolkit.addSorted ( vector, tag.getAttribute (Replay.IMAGE), true);
  }
  return vector;
 }
}
