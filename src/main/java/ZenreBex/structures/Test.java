/*
 * Represents a test node whose children are nested tests and questions, and runs it against a
 * TestInterface while scoring the answers. Three attributes are read and written by index: a
 * title, an ordering type compared with SERIAL or RANDOMIZE, and kol, the most children next()
 * will hand out. init, which addTag calls after every insertion, rebuilds the Inexhaustible index
 * source, zeroes the counters and calls init on each Test or Question child. proceed pulls
 * children with next(), recursing into subtests and sending questions to the interface, and folds
 * each result in through setCorrectness; getBill turns the total into a score by a rule the type
 * chooses.
 */
package ZenreBex.structures;

import java.util.Vector;

public class Test extends Tag
{
// Object per se

        static public String RANDOMIZE = "случайный";
        static public String SERIAL = "последовательный";
// Test per se
        final static String[] attrs = {"Тема", "Тип", "Количество_обращений"};
        public String  title;		public static final int TITLE = 0;
        public String  type = RANDOMIZE;	public static final int TYPE = 1;
	/**
	 * Most children next() hands out; left at 0, next() returns null at once, so proceed asks
	 * nothing.
	 */
	public int 	kol = 0;		public static final int KOL = 2;

        /**
         * Positions match TEST and QUESTION. The Test built here runs while inside is still null,
         * so it knows only its own closing tag; it serves only for its name.
         */
        static final Tag[] inside = {new Test(), new Question()};
// Getter const
	public static final int TEST = 0;
        public static final int QUESTION = 1;
// Test's performance
	Inexhaustible stack = null;
	/**
	 * worked counts next() calls that passed the kol check; billed holds the running result of
	 * setCorrectness.
	 */
	int worked = 0;
	int billed = 0;

	LoggerInterface logger = null;

	public Test()
	{
		super("Тест", attrs, inside);
	}
	/**
	 * Every insertion re-runs init on this whole subtree, so counters reset as children arrive
	 * during parsing.
	 */
	public Tag addTag(Tag tag)
	{
		super.addTag(tag);
		init();
		return tag;
	}
        public Tag newTag(int id)
        {
                if (id == TEST) return new Test();
                if (id == QUESTION) return new Question();
                return null;
        }
        public boolean setTagAttr(int id, String value)
        {
                try {
                switch (id)
                {
                        case TITLE:     title = value; break;
                        case TYPE:      type = value; break;
			// A value that is not an integer prints a message and returns false, leaving kol as it
			// was.
			case KOL:	kol = Integer.valueOf(value).intValue(); break;
                }
	        }
                catch (Exception e)
                {
                        System.out.println("Test-"+e.getMessage());
                        return false;
                }
                return true;
        }
	public String getAttribute(int id)
        {
		try{
                switch (id)
                {
                        case TITLE:  return title;
                        case TYPE: return type;
			case KOL: return String.valueOf(kol);
                }
		}
		catch(Exception e)
		{
			System.out.println("Test-"+e.getMessage());
		}
                return null;
        }
        public String toString()
        {
                if (title == null)
                        return name;
                return name + ": " + title;
        }
	public int compareTo(Object obj)
        {
                return -1;
        }
	public String getType()
	{
		return type;
	}
	/**
	 * The inherited copy is parsed into a fresh Test, which takes the written Test as a child, so
	 * the copy is that child.
	 */
	public Tag clones()
	{
                return super.clones().getFirstTag();
	}
	public void init()
	{
		stack = new Inexhaustible(getTagCount());

		worked = 0;
		billed = 0;

		for(int i=0; i < content.size(); i++)
		{
			Tag tag = (Tag)content.get(i);
			if (tag instanceof Test)
				((Test)tag).init();
			else
				if (tag instanceof Question)
					((Question)tag).init();
		}
	}
	public Tag next()
	{
		// With kol 3, at most three children are returned whatever the child count; worked rises
		// before the type check, so an unknown type still uses up a turn.
		if (worked == kol) return null;
		worked++;

		int index;

		if (type.equals(SERIAL))
		{
			index = stack.next_in_order();
			if (index == -1) return null;
			return (Tag)getChildAt(index);
		}
		else if (type.equals(RANDOMIZE))
		{
			index = stack.next();
			if (index == -1) return null;
                        return (Tag)getChildAt(index);
		}
		return null;
	}
	/**
	 * SERIAL keeps the highest bill seen and RANDOMIZE sums them; any other type leaves billed
	 * unchanged.
	 */
	public void setCorrectness(int bill)
	{
		if (type.equals(SERIAL)) 
			billed = Math.max(billed, bill);
		else if (type.equals(RANDOMIZE))
			billed+=bill;
	}
	public int getBill(LoggerInterface logger)
	{
		int result = 0;
		if (type.equals(SERIAL)) 
				result = billed;
			else 
			if (type.equals(RANDOMIZE)) 
				{
					if (worked == 0) return 0;
					// Integer average over every child handed out, wrong answers included: bills 5
					// and 3 over 4 children give 8/4 = 2.
					result = billed / worked;
				}
		if (title != null && logger != null)
		{
		}
		
		return result;
	}
	public boolean hasTestInside()
	{
		return getTagCount(TEST)!=0;
	}
	public int proceed(TestInterface ti, LoggerInterface logger) throws Exception
	{
		Tag tag = null;
		
		while ( (tag = next()) != null)
		{
			if (tag == null) return getBill(logger);
			else if (tag instanceof Test)
			{
				((Test)tag).init();
				int result = ((Test)tag).proceed(ti, logger);
				setCorrectness(result);
				if (logger != null)
					logger.publish("Оценка за тест \"" + ((Test)tag).title + "\":  " + result);
			}
			else if (tag instanceof Question)
                        {
				Question question = (Question) tag;
				question.init();

				// isTrue is read only after set returns.
				ti.set(question);

				boolean result = ti.isTrue();
				if (logger != null)
				{
					logger.publish("Вопрос:  " + question.value);
					logger.publish("Ответ: " + (result ? "<font color=blue>правильный.</font>" : "<font color=red>не правильный.</font>" ) );
				}

				if (type.equals(SERIAL))
				{
					// In SERIAL mode the first wrong answer ends this test, scoring only what was
					// collected so far.
					if (result) setCorrectness(question.bill);
						else return getBill(logger);
				}
				else
				if (type.equals(RANDOMIZE))
				{
					if (result) setCorrectness(question.bill);
				}
                        }
		}
		return getBill(logger);
	}
	/**
	 * Collects the picture attribute of every question in this subtree, depth first in content
	 * order, into pictures (created if null) and returns the Vector ArraysToolkit hands back.
	 */
	public Vector getAllPictures(Vector pictures)
	{
		if (pictures == null) pictures = new Vector();
		for (int i = 0; i < content.size(); i++)
        	{
        		Tag tag = (Tag)content.get(i);
        			if (tag instanceof Test)
				{
					pictures = ((Test)tag).getAllPictures(pictures);
				}
				else 
				if (tag instanceof Question)
				{
					// The picture of each Question is collected before those of its answers.
					pictures = ArraysToolkit.addSorted(pictures,tag.getAttribute(Question.IMAGE),true);
                        		pictures = ((Question)tag).getAllPictures(pictures);
				}
		}
		return pictures;
	}
	public void setLogger(LoggerInterface logger)
	{
		this.logger = logger;
	}
	static public Tag getGrantedParentTag(Tag tag) 
	{
		if (tag==null) return null;

		// Nearest Test at or above tag, returned only when it has no children or its first child
		// is a Test; otherwise the nearest Examen at or above tag is tried.
		Test test = (Test)tag.getTagFromPath(Test.class);
		if (test != null) // first available Test
		{
			Tag taG = test.getFirstTag();

			if (taG == null || taG instanceof Test) return test; // Test can have tests or childless
		}
		Examen examen = (Examen)tag.getTagFromPath(Examen.class);
		if (examen != null) // first available Examen
			return examen;
	
		return null;
	}
	public Tag getInstanceGrantedParentTag(Tag tag)
	{
		return getGrantedParentTag(tag);
	}
}
