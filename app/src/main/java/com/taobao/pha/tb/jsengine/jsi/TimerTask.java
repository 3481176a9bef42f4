package com.taobao.pha.tb.jsengine.jsi;

/**
 * Lock guarding when and scheduledTime in the accessors below; cancel() also updates cancelled
 * under it.
 */
public abstract class TimerTask implements Runnable
{
	/*
	 An abstract class for periodic tasks.
	 */
	final Object lock = new Object();

	// Next time to execute.
	long when;

	long period;

	boolean cancelled;

	// Value returned by scheduledExecutionTime.
	private long scheduledTime;

	boolean fixedRate;

	protected TimerTask()
	{
	}

	// Returns the next execution time.
	long getWhen()
	{
		synchronized (lock)
		{
			return when;
		}
	}

	// Changes the value returned by {@code scheduledExecutionTime}.
	void setScheduledTime(long time)
	{
		synchronized (lock)
		{
			scheduledTime = time;
		}
	}

	// Returns true if either the next execution time or the scheduled
	// execution time is set.
	boolean isScheduled()
	{
		synchronized (lock)
		{
			// A zero or negative time counts as unset.
			return (when > 0) || (scheduledTime > 0);
		}
	}

	// Cancels this TimerTask. Returns true if it was not cancelled before
	// and had a next execution time.
	public boolean cancel()
	{
		synchronized (lock)
		{
			// Only the first cancel of a task with a positive next time returns true. Later calls,
			// or a call on a task never given a time, return false but still mark it cancelled.
			boolean result = !cancelled && when > 0;
			cancelled = true;
			return result;
		}
	}

	// Returns the scheduled execution time.
	public long scheduledExecutionTime()
	{
		synchronized (lock)
		{
			return scheduledTime;
		}
	}

	@Override
	public abstract void run();
}
