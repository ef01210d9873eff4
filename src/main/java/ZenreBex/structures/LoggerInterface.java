package ZenreBex.structures;

import java.net.URL;

/**
 * What a running test reports to and reads its pictures from.
 */
public interface LoggerInterface
{
	public void publish(String str);
	public void showLogViewer();
	/**
	 * The picture or other content file x of the exam, or null when it is not there.
	 */
	public URL getUrl(String x);
}
