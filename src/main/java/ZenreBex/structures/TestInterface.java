package ZenreBex.structures;

/**
 * The screen a test runs on. Every method but set blocks until the examinee confirms.
 */
public interface TestInterface
{
	/**
	 * Shows the question with its answers; null only clears the screen.
	 */
	public void set(Question question);
	/**
	 * Whether the answer confirmed for the question shown is right.
	 */
	public boolean isTrue();
	/**
	 * Shows the final mark.
	 */
	public void clear(int mark) throws Exception;
	/**
	 * Name and group of the examinee.
	 */
	public String identify() throws Exception;
	/**
	 * Returns once the password is typed; a null or empty password asks nothing.
	 */
	public void access(String password) throws Exception;
}
