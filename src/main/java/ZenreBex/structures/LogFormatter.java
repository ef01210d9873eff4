package ZenreBex.structures;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * One line a record: its time, then its message.
 */
public class LogFormatter extends Formatter
{
	SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");

	public String format(LogRecord record)
	{
		return time.format(new Date(record.getMillis())) + " " + record.getMessage() + System.getProperty("line.separator");
	}
}
