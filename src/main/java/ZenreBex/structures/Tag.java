/*
 * Models one element of an XML-like tree that doubles as a Swing TreeNode, with subclasses
 * supplying the real schema through newTag, setTagAttr and getAttribute. Each instance keeps
 * lookup tables from attribute names and child element names to indexes. parse feeds tokens
 * through these tables, turning attribute names into setTagAttr calls and child names into newTag
 * instances that parse their own tokens recursively and are attached with addTag. write and toText
 * walk the same tree back out as text, calling getAttribute for each attribute name, so a
 * subclass's getters and setters must agree on indexes. The file, URL, string and gzip entry
 * points all funnel into parse(InputStream) or write, print any exception and report failure as
 * false or null.
 */
package ZenreBex.structures;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreeNode;

public class Tag implements TreeNode, Serializable, Comparable
{
	/**
	 * Element name: written as the opening and closing tag, looked up as "/"+name to end parsing,
	 * and returned by toString.
	 */
	public String name;
	public String extension = "xml";
        /**
         * Attribute names; an attribute's position here is the id given to setTagAttr and
         * getAttribute, and write emits attributes in this order.
         */
        public String[] attrs;
	/**
	 * Maps each attribute name to its index in attrs; with duplicate names the later index wins.
	 */
	Hashtable   hash_attrs = new Hashtable();
        /**
         * Maps tokens to child kinds: "/"+name maps to 0 and the prototype at inside[i] to i+1, so
         * 0 marks this element's end and id-1 is the index newTag receives.
         */
        Hashtable   hash_tags  = new Hashtable();
	private Tag[]    inside;
        /**
         * Children in the order ArraysToolkit leaves them after each addTag; also backs the
         * TreeNode methods.
         */
        public   Vector content = new Vector();
        public Tag    father = null;

	public Tag(String name, String[] attrs , Tag[] inside)
	{
		this.name = name;
		this.inside = inside;

		this.attrs = attrs;
		if (attrs==null || attrs.length == 0)
		{
		}
		else
		{
			for(int i=0; i< attrs.length; i++)
				hash_attrs.put(attrs[i], new Integer(i));
		}

		// closing tag of this element
		hash_tags.put("/"+name, new Integer(0));
		// known child tags
		if (inside==null || inside.length == 0)
		{
		}
		else
		{
			// A later prototype with the same name overwrites an earlier entry, so only the last
			// such index is reachable.
			for(int i=0; i < inside.length; i++)
                                hash_tags.put( inside[i].name, new Integer(i+1));
		}
	}
	public String getHelp() { return null; }

	/**
	 * Reads an element body from whitespace-separated tokens until this element's closing token, a
	 * lone "/" or the end of input; an attribute name takes the following token as its value, and
	 * a child name creates a child through newTag that reads its own body before being added.
	 */
	public void parse(StringTokenizer sTokens)
	{
		while (sTokens.hasMoreTokens()) {
			String toks = sTokens.nextToken().trim();

			// The tag table is checked first, so a token that names both a child and an attribute
			// is taken as a child.
			Integer Tag_id = (Integer)hash_tags.get(toks);
 			Integer Attr_id = (Integer)hash_attrs.get(toks);
			if (Tag_id != null)
			{
				if (Tag_id.intValue() == 0)
					return;
						
				// Create a new Tag & Parse it's contents //
				Tag   tag_new = newTag(Tag_id.intValue() - 1);

				if (tag_new != null)
					tag_new.parse(sTokens);

				// Add a new Tag //
				 addTag(tag_new);
			}
			else if (Attr_id != null){
				// Parse Tags Inside to set Attributes //
				String value = sTokens.nextToken();
				// If an attribute name is the last token, nextToken throws NoSuchElementException,
				// which this method does not catch.
				if (value != null) value = value.trim();

				 setTagAttr(Attr_id.intValue(), value);
			}
			else if (toks != null) {
				if (toks.equals("/")) // End of ChilDlesS TaG
					return;
			}
		}

	}
	/**
	 * Same reading rules as the StringTokenizer version, driven by a tokenizer set up as in
	 * parse(InputStream). Example: for a tag T with attribute a and child prototype C, the text <T
	 * a="x"><C/></T> arrives as T, a, x, C, /, /T; the parent that knows T creates it, and T sets
	 * a to x, creates a C that stops at /, adds it, and stops at /T.
	 */
	public boolean parse(StreamTokenizer sTokens)
	{
		while (true)
		{
			try{
				// End of input is a normal finish and yields true.
				if (sTokens.nextToken() == StreamTokenizer.TT_EOF )
					break;

				// An unquoted token starting with a digit, '.' or '-' is read as a number and
				// leaves sval null, so this call throws and the method returns false; write quotes
				// every value it emits.
				sTokens.sval.trim();

				Integer Tag_id = (Integer)hash_tags.get(sTokens.sval);
				Integer Attr_id = (Integer)hash_attrs.get(sTokens.sval);

				if (Tag_id != null)
				{
					if (Tag_id.intValue() == 0) // End of ChilDlesS TaG
					break;

					// Create a new Tag & Parse it's contents //				
					Tag   tag_new = newTag(Tag_id.intValue() - 1);

					// If newTag returns null, nothing consumes the unknown element's body, so its
					// attributes and children are read at this level; addTag then ignores the
					// null.
					if (tag_new != null)
					tag_new.parse(sTokens);
					
					// Add a new Tag //					
					addTag(tag_new);
				}
				else if (Attr_id != null){
					// Parse Tags Inside to set Attributes //
					if (sTokens.nextToken() == StreamTokenizer.TT_EOF )
					break;

					sTokens.sval.trim();
					
					 setTagAttr(Attr_id.intValue(), sTokens.sval);
				}
				else if (sTokens.sval != null) {
					if (sTokens.sval.equals("/")) // End of ChilDlesS TaG
					break;
				}
			}
			catch (Exception e) 
			{ 
				// Any exception stops parsing with false; children and attributes read before it
				// stay in place.
				e.printStackTrace();
				return false; 
			}
		}
		return true;
	}
        /**
         * Sets the child's father, then replaces content with the Vector ArraysToolkit.addSorted
         * returns; a null child is ignored and returned as null.
         */
        public Tag addTag(Tag tag)
        {
                if (tag==null) return null;
                tag.father = this;
                content = ArraysToolkit.addSorted(content, tag);
                return tag;
        }
        /**
         * Removes the child from content but leaves its father link; forgetTag also clears it.
         */
        public Tag removeTag(Tag tag)
        {
                if (tag==null) return null;
                content.remove(tag);
                return tag;
        }
	public Tag forgetTag(Tag tag)
        {
                if (tag==null) return null;
                content.remove(tag);
		tag.father = null;
                return tag;
        }
        /**
         * Hook for subclasses, where id is the index in inside; returning null, as here, means no
         * child elements are built while parsing.
         */
        public Tag newTag(int id)
        {
                return null;
        }
        /**
         * Hook to store the value of attribute id, its index in attrs; this base version keeps
         * nothing.
         */
        public boolean setTagAttr(int id, String value)
        {
                return true;
        }
        /**
         * Hook read by write, toText, the table model and the suggestion helpers; null here makes
         * write and toText skip every attribute.
         */
        public String getAttribute(int id)
        {
                return null;
        }
	/**
	 * Returns the child's kind as an index into this tag's inside, found by the child's name, or
	 * -1 for a name this tag does not list; in a Test, a Question child gives 1, which is
	 * Test.QUESTION.
	 */
	public int getTagHashCode(Tag tag)
	{
		Integer Tag_id = (Integer)hash_tags.get(tag.name);
		if (Tag_id == null) return -1;
			else return Tag_id.intValue()-1;
	}
        /**
         * For each child of kind hash_Tag, passes the value of its attribute at index inside to
         * ArraysToolkit.addSorted with attrs; null and empty values are left out.
         */
        public void getAttributes(int hash_Tag, int inside, Vector attrs)
        {
                for(int i=0; i < content.size(); i++)
                {
                        Tag taG = (Tag)content.get(i);
                        int hash = getTagHashCode(taG);
                        if (hash == -1) continue;
                        if (hash == hash_Tag)
                        {
                        	String value = taG.getAttribute(inside);
                        	if (value==null || value.equals("")) continue;

				ArraysToolkit.addSorted(attrs, value, true);
                        }
                }
        }
	public Vector elementsAsVector(int hash_TagId)
	{
		Vector result = new Vector();
		for(int i=0; i < content.size(); i++)
		{
			Tag taG = (Tag)content.get(i);
			int hash = getTagHashCode(taG);;
			if (hash == -1) continue;
				else
				if (hash == hash_TagId)
					result.add(taG);
		}
		return result;
	}
        /**
         * Same selection as elementsAsVector, returned as an Enumeration over a fresh Vector, so
         * later changes to content do not affect it.
         */
        public Enumeration elements(int hash_TagId)
        {
                Vector result = new Vector();
                for(int i=0; i < content.size(); i++)
                {
                        Tag taG = (Tag)content.get(i);
                        int hash = getTagHashCode(taG);;
                        if (hash == -1) continue;
                                else
                                if (hash == hash_TagId)
                                        result.add(taG);
                }
                return result.elements();
        }
        public Tag getFirstTag()
        {
                if (content.size() > 0)
                {
                        return (Tag)content.get(0);
                }
                else return null;
        }
        /**
         * First child of the given kind in content order, or null.
         */
        public Tag getFirstTag(int hash_TagId)
        {
                Tag result = null;
                for(int i=0; i < content.size(); i++)
                {
                        Tag taG = (Tag)content.get(i);
                        int hash = getTagHashCode(taG);;
                        if (hash == -1) continue;
                                else
                                if (hash == hash_TagId)
                                {
                                        result = taG;
                                        break;
                                }
                }
                return result;
        }
	public int getAttrsCount()
	{
		if (attrs == null) return 0;
		return attrs.length;
	}
        public int getTagCount()
        {
                return content.size();
        }
	public int getTagCount(int hash_TagId)
	{
		int count = 0;
                for(int i=0; i < content.size(); i++)
                {
                        Tag tag = (Tag)content.get(i);
			int hash = getTagHashCode(tag);
                        if (hash == -1) continue;
                        if (hash == hash_TagId) count++;
		}
		return count;
	}
	/**
	 * Orders by toString, so a subclass that changes toString changes the order; obj must be a Tag
	 * or a ClassCastException is thrown.
	 */
	public int compareTo(Object obj)
	{
		return toString().compareTo(((Tag)obj).toString());
	}
	public String toString()
	{
                return name;
	}
	public void sort()
	{
		content = ArraysToolkit.sort(content);
	}
	/**
	 * Builds the same text as write without the clone check: non-empty attributes are quoted, a
	 * childless tag closes with "/>", and each child starts on a new line.
	 */
	public String toText()
        {
                StringBuffer buffer = new StringBuffer("<"+name+" ");

                if (attrs == null)
                {
                }
                else
                {
		        for(int i=0; i< attrs.length; i++)
                        {
                                String value = getAttribute(i);
                                if (value == null || value.equals("")) continue;
                                buffer.append(attrs[i]+"=\""+quote(value)+"\" ");
			}
		}

                if (content.size() == 0)
                {
                                buffer.append("/>");
                }
                else
                {
                        buffer.append(">");
                        Enumeration enumeration = content.elements();
                        while (enumeration.hasMoreElements())
                        {
                                buffer.append("\n");
                                buffer.append(((Tag)enumeration.nextElement()).toText());
                        }
                        buffer.append("\n</"+name+">");
                }
                return buffer.toString();
        }
// clone stuff
	public boolean isClonable() { return true; }
	/**
	 * Copies the tree by writing it out and parsing the text into a fresh instance of the same
	 * class, so only state that round-trips through getAttribute and setTagAttr is copied; any
	 * failure gives null.
	 */
	public Tag clones()
	{
		try{
			// Needs an accessible no-argument constructor on the runtime class.
			Tag tag = ((Tag)getClass().newInstance());

			StringWriter writer = new StringWriter();
			write(writer, true);
			writer.flush();
			StreamTokenizer parser = new StreamTokenizer(new BufferedReader(new StringReader(writer.toString())));
        		parser.wordChars('!', 255);
        		parser.eolIsSignificant(false);
        		parser.quoteChar('"');
        		parser.whitespaceChars('<', '>');
			// Whether the copy lands in the fresh instance itself or as its child depends on
			// whether the fresh instance's tag table lists its own name; Test lists itself and
			// unwraps the result.
			tag.parse(parser);
			writer.close();
			return tag;
		}
                catch (Exception e) 
                { 
                	e.printStackTrace();        
                       	return null;
                }
	}
	public boolean parse(String filename)
	{
		File F;
		try{
			// A relative path is made absolute before being turned into a file: URL.
			F = new File(filename);
        	        URL fn = new URL("file:"+F.getAbsolutePath());
                	return parse(fn);
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	public boolean parse(URL fn)
	{
		try {
			InputStream in = fn.openStream();
			// The finally closes the stream whether parse returns or throws.
			try { return parse(in); } finally { in.close(); }
	        } 
		catch (Exception e) {
			e.printStackTrace();
        		return false;
		}
	}
	public boolean parseString(String string)
	{
		try {
			// getBytes and the InputStreamReader in parse(InputStream) both use the platform
			// default charset, so the text decodes back as it was.
			return parse(new ByteArrayInputStream(string.getBytes()));
	        } 
		catch (Exception e) {
			e.printStackTrace();
        		return false;
		}
	}
	public boolean parseString(String string, Component parent, Object message, String tytle)
	{
		try {
			ProgressingMonitorInputStream pmis = new ProgressingMonitorInputStream(parent, message, new ByteArrayInputStream(string.getBytes()));
			pmis.getProgressingMonitor().setMillisToPopup(0);
			pmis.getProgressingMonitor().setTytle(tytle);

			BufferedInputStream bufin = new BufferedInputStream(pmis);
			return parse(bufin);
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	public boolean parse(String filename, Component parent, Object message, String tytle)
	{
		File F;
		try{
			F = new File(filename);
        	        URL fn = new URL("file:"+F.getAbsolutePath());

			ProgressingMonitorInputStream pmis = new ProgressingMonitorInputStream(parent, message, fn.openStream());
			pmis.getProgressingMonitor().setMillisToPopup(0);
			pmis.getProgressingMonitor().setTytle(tytle);

			BufferedInputStream bufin = new BufferedInputStream(pmis);
			try { return parse(bufin); } finally { bufin.close(); }
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Leaves inputStream open; closing it is the caller's job.
	 */
	public boolean parseWithProgress(InputStream inputStream, Component parent, Object message, String tytle)
	{
		try {
			ProgressingMonitorInputStream pmis = new ProgressingMonitorInputStream(parent, message, inputStream);
			return parse(pmis);
		}
	        catch (Exception e) 
	        { 
			e.printStackTrace();
			return false; 
		}
	}
        /**
         * Sets up the tokenizer for tag text: wordChars makes every character from '!' up a word
         * character, quoteChar then turns '"' back into a delimiter whose strings honour backslash
         * escapes, and whitespaceChars makes '<', '=' and '>' separators. Each later call
         * overrides the earlier setting for the same characters, so the order matters. Thus <T
         * a="x"/> yields T, a, x and /.
         */
        public boolean parse(InputStream inputStream)
        {
        	try {
                	StreamTokenizer parser = new StreamTokenizer(new BufferedReader(new InputStreamReader(inputStream)));
	                parser.wordChars('!', 255);
        	        parser.eolIsSignificant(false);
                	parser.quoteChar('"');
	                parser.whitespaceChars('<', '>');
        	        if (parse(parser)) return true;
                	else return false;
	        }
        	catch (Exception e)
	        { 
			e.printStackTrace();
			return false; 
		}
        }
        public boolean save(String filename)
        {
                try{
			PrintWriter writer = new PrintWriter( new BufferedWriter(new FileWriter(filename)));
			writer.println("<?xml version=\"1.0\" encoding=\"Windows-1251\"?>");
			write(writer, false);
			// Closing flushes the buffered text; true is returned only if nothing threw.
			writer.close();
			return true;
                }
		catch (Exception e)
	        { 
			e.printStackTrace();
			return false; 
		}
        }
	public boolean parseGzip(URL fn)
	{
		try {
			InputStream in = fn.openStream();
			// Decompresses while reading; the finally closes the underlying URL stream.
			try { return parse(new GZIPInputStream(in)); } finally { in.close(); }
	        }
		catch (Exception e)
	        { 
			e.printStackTrace();
			return false; 
		}
	}
	public boolean gzip(String filename)
        {
                try{
			PrintWriter writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(filename)))));
			writer.println("<?xml version=\"1.0\" encoding=\"Windows-1251\"?>");
			write(writer,false);
			writer.close();
			return true;		
                }
		catch (Exception e) 
	        { 
			e.printStackTrace();
			return false; 
		}
        }
        public byte[] gzip()
        {
                try{
			ByteArrayOutputStream byte_writer = new ByteArrayOutputStream();
			PrintWriter writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(byte_writer))));
			writer.println("<?xml version=\"1.0\" encoding=\"Windows-1251\"?>");
			write(writer,false);
			// The writer is closed before toByteArray so the finished gzip stream, trailer
			// included, is in the bytes.
			writer.close();
			return byte_writer.toByteArray();		
                }
		catch (Exception e) 
	        { 
			e.printStackTrace();
			return null; 
		}
        }
	/**
	 * Escapes a value the way the parser's quoted strings read it back: a backslash, a quote and
	 * a line end each take a backslash.
	 */
	static String quote(String value)
	{
		// Backslashes are doubled first so the ones added for quotes and line ends are not doubled
		// again; a"b becomes a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}
	/**
	 * Streams the tree as text; with forClone, a tag whose isClonable is false writes nothing,
	 * children included, though its parent still writes the newline before it.
	 */
	void write(Writer writer, boolean forClone) throws Exception
        {
		if (forClone && !isClonable()) return;

                writer.write("<"+name+" ");
		if (attrs == null){}
                else
                {
		        for(int i=0; i< attrs.length; i++)
                        {
                                String value = getAttribute(i);
                                if (value == null || value.equals("")) continue;
                                writer.write(attrs[i]+"=\""+quote(value)+"\" ");
			}
                }
                if (content.size() == 0)
                {
                                writer.write("/>");
                }
                else
                {
                        writer.write(">");
                        Enumeration enumeration = content.elements();
                        while (enumeration.hasMoreElements())
                        {
                        		Tag tag = (Tag)enumeration.nextElement();
                                	writer.write("\n");
					tag.write(writer,forClone);
                        }
                        writer.write("\n</"+name+">");
                }
        }
	/**
	 * TreeNode view over content and father, for use with Swing trees.
	 */
	public Enumeration children()
	{
		return content.elements();
	}
	public TreeNode getChildAt(int index) 
	{
		return (TreeNode)content.get(index);
	}
	public int getChildCount() 
	{
		return content.size();
	}
	public TreeNode getParent() 
	{
		return father; 
	}
	/**
	 * Position of node in content, found by equals, or -1.
	 */
	public int getIndex(TreeNode node) 
	{
		return content.indexOf(node);
	}
	public boolean getAllowsChildren() 
	{
		return true;
	}
	public boolean isLeaf() 
	{
		if (getChildCount() == 0) return true; else return false;
	}

	/**
	 * Headers for the two columns of getTableModel: attribute name and value.
	 */
	static Object[] columnNames = {"Параметр", "Значение"};

	/**
	 * Fills dTML, or a new model whose first column is read-only, with one row per attribute name
	 * and its current value; existing rows are removed first so one model can be reused between
	 * tags.
	 */
	public DefaultTableModel getTableModel(DefaultTableModel dTML)
	{
		if (dTML == null)
			dTML = new DefaultTableModel(columnNames, 0) {
				public boolean isCellEditable(int row, int col) { if (col ==0) return false; else return true; }
			};

		while (dTML.getRowCount() > 0) 	dTML.removeRow(0);

		if (attrs == null) 
		{
		}
                else
                {
			for (int i=0; i< attrs.length; i++)
			{
				// The value can be null when the subclass has none.
				Object[] obj = {attrs[i], getAttribute(i)};
				dTML.addRow(obj);
			}
		}
		return dTML;
	}
	/**
	 * Copies attribute values by index, so tag must use the same attribute order; returns tag, or
	 * null for null.
	 */
	public Tag copyFieldsTo(Tag tag)
        {
                if (tag == null) return null;
                for (int i=0; i < getAttrsCount(); i++)
                        tag.setTagAttr(i, getAttribute(i));
                return tag;
        }
	/**
	 * Builds, for child kind id, one sorted Vector per attribute of that kind, filled from this
	 * tag's children of that kind; newTag(id) must return a tag, since its attribute count sizes
	 * the array.
	 */
	public Vector[] getSuggestion(int id)
        {
		int size = newTag(id).getAttrsCount();

                Vector[] sug = new Vector[size];

                for (int i=0; i < size; i++)
                {
                        sug[i] = new Vector();
                        getAttributes(id, i, sug[i]);
			sug[i] = ArraysToolkit.sort(sug[i]);
                }
		return sug;
        }      
	/**
	 * One Vector per own attribute, each holding only its current value, which may be null.
	 */
	public Vector[] getSuggestion()
        {
		int size = getAttrsCount();
		Vector[] sug = new Vector[size];

                for (int i=0; i < size; i++)
                {
                        sug[i] = new Vector();
			sug[i].add(getAttribute(i));
			sug[i] = ArraysToolkit.sort(sug[i]);
                }
		return sug;
        }
	public String getLabel()
	{
		return toString();
	}
	/**
	 * Only a test has a type.
	 */
	public String getType()
	{
		return null;
	}
	/**
	 * Nearest tag of the given class, starting with this tag itself and walking up through father,
	 * or null.
	 */
	public Tag getTagFromPath(Class type)
	{
		Tag tag = this;
		while(tag != null)
		{
			if (type.isInstance(tag)) return tag; else tag = tag.father;
		}
		return null;
	}
	/**
	 * Static, so Test's same-named method hides it rather than overriding it;
	 * getInstanceGrantedParentTag gives dynamic dispatch and reaches Test's version when called on
	 * a Test.
	 */
	static public Tag getGrantedParentTag(Tag tag) 
	{
		if (tag==null) return null;

		return tag.father;
	}
	public Tag getInstanceGrantedParentTag(Tag tag)
	{
		return getGrantedParentTag(tag);
	}
	/**
	 * True when this tag is tag itself or one of its ancestors.
	 */
	public boolean isRelativeHave(Tag tag)
	{
		while(tag != null) 
		{
			if (tag == this)
				return true;
			tag = tag.father;
		}
		return false;
	}
}
