/*
 * start() runs a thread that loops forever. Each pass sleeps for the interval, measures the real
 * elapsed seconds, copies the listener list under the lock and then calls each listener outside
 * the lock. This lets listeners be added from other threads at any time. A listener's
 * RuntimeException is printed and the loop goes on.
 */
package pzy.libs.plib.PJavaToolCase;

import java.util.ArrayList;

/**
 * Calls its listeners about once per interval, on a daemon thread of its own.
 */
public class PTimeEngine implements Runnable
{
	private long						interval;
	private ArrayList<IL_TimeEngine>	l_TimeEngine	= new ArrayList<IL_TimeEngine>();

	public PTimeEngine(long intervalMS)
	{
		this.interval = intervalMS;
	}

	public synchronized void addListner_TimeEngine(IL_TimeEngine listener)
	{
		l_TimeEngine.add(listener);
	}

	public void start()
	{
		Thread thread = new Thread(this, "PTimeEngine");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run()
	{
		long last = System.currentTimeMillis();
		while (true)
		{
			PThread.sleep(interval);
			long now = System.currentTimeMillis();
			// Delta is the time measured on the clock, not the interval. For example, a 1000 ms
			// interval that overran by 20 ms gives 1.02 seconds.
			float delta = (now - last) / 1000f;
			last = now;
			ArrayList<IL_TimeEngine> listeners;
			synchronized (this)
			{
				listeners = new ArrayList<IL_TimeEngine>(l_TimeEngine);
			}
			for (IL_TimeEngine listener : listeners)
			{
				try
				{
					listener.onTime(delta);
				}
				catch (RuntimeException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
