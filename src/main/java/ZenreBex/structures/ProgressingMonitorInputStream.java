/*
 * Wraps a stream and reports the running count of bytes read to a ProgressingMonitor whose maximum
 * is in.available() at construction time. The end of the stream closes the monitor instead.
 */
package ZenreBex.structures;

import ZenreBex.awt.ProgressingMonitor;

import java.awt.Component;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Advances its monitor by the bytes read, and closes it at the end of the stream.
 */
public class ProgressingMonitorInputStream extends FilterInputStream
{
	ProgressingMonitor monitor;
	int read = 0;

	public ProgressingMonitorInputStream(Component parent, Object message, InputStream in) throws IOException
	{
		super(in);
		monitor = new ProgressingMonitor(parent, message, null, 0, in.available());
	}
	public ProgressingMonitor getProgressingMonitor()
	{
		return monitor;
	}
	void advance(int n)
	{
		// -1 means end of stream and closes the monitor; any other count, zero included, is added
		// to read and set as the progress.
		if (n == -1) monitor.close();
		else monitor.setProgress(read += n);
	}
	public int read() throws IOException
	{
		int c = in.read();
		// A byte that was read counts as one.
		advance(c == -1 ? -1 : 1);
		return c;
	}
	public int read(byte[] b, int off, int len) throws IOException
	{
		int n = in.read(b, off, len);
		advance(n);
		return n;
	}
}
