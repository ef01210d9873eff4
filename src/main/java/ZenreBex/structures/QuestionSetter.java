/*
 * Runs TestInterface.set on one question in its own thread once started, printing any exception's
 * stack trace rather than passing it on.
 */
package ZenreBex.structures;

class QuestionSetter extends Thread
{
	private final TestInterface ti;
	private final Question question;
	private final Test test;

	QuestionSetter(Test test, TestInterface ti, Question question)
	{
		this.test = test;
		this.ti = ti;
		this.question = question;
	}
	public void run()
	{
		try {
		this.ti.set(this.question);
		}
                catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
