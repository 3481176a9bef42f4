/*
 * Keeps a doubly linked chain of (time, position) samples ending at latest and estimates a rate
 * from it. addSample appends samples that never go backward and merges small steps into the newest
 * sample. speed picks an earlier sample through findNearest and divides elapsed time by progress.
 * Both public methods lock on the instance, which guards the chain and the sample pool.
 */
package com.lorradex.cache4;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

@VersionInfo({0, 1, 49, 21})
public class SpeedEstimator
{
  private static transient IpChange $ipChange;
  public int                poolLimit = 10;
  public int                allocated;
  public Sample             freeList;
  public Sample             latest;

  public SpeedEstimator()
  {
  }

  public boolean addSample(long timestamp, long position)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213686"))
    {
      return (Boolean)change.ipc$dispatch("213686",
        new Object[]{this, Long.valueOf(timestamp), Long.valueOf(position)});
    }
    synchronized (this)
    {
      Sample newSample = null;
      if (latest != null)
      {
        // A sample earlier in time or lower in position than the newest is rejected, and the chain
        // is left unchanged.
        if (timestamp < latest.time || position < latest.position)
        {
          return false;
        }
        // overwrite the latest sample while it is within 1000 of the one before it
        if (latest.previous != null
          && position - latest.previous.position < 1000)
        {
          // Example: with chain 0 then 500, adding 800 gives 800 - 0 < 1000, so the 500 sample
          // becomes 800. Adding 1200 next gives 1200 ≥ 1000 and appends. The first two samples are
          // always appended.
          newSample = latest;
          newSample.time = timestamp;
          newSample.position = position;
          return true;
        }
      }
      newSample = obtainSample();
      newSample.time = timestamp;
      newSample.position = position;
      if (latest != null)
      {
        newSample.previous = latest;
        latest.next = newSample;
      }
      latest = newSample;
      return true;
    }
  }

  public long speed(long timestamp, long position)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213685"))
    {
      return (Long)change.ipc$dispatch("213685",
        new Object[]{this, Long.valueOf(timestamp), Long.valueOf(position)});
    }
    synchronized (this)
    {
      if (latest == null)
      {
        return -1;
      }
      Sample sample = findNearest(timestamp);
      if (sample == null)
      {
        return -1;
      }
      // Gives time per position unit by integer division: timeDiff 4000 and posDiff 2000 give 2.
      // It returns -1 for no samples, no match, or no forward progress.
      long timeDiff = latest.time - sample.time;
      long posDiff = position - sample.position;
      if (timeDiff >= 0 && posDiff > 0)
      {
        return timeDiff / posDiff;
      }
      return -1;
    }
  }

  private Sample obtainSample()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213687"))
    {
      return (Sample)change.ipc$dispatch("213687", new Object[]{this});
    }
    // Below poolLimit a new Sample is made even when freeList has entries. Reuse takes the head
    // and clears its links to the rest of the list.
    if (allocated < poolLimit || freeList == null)
    {
      allocated += 1;
      return new Sample();
    }

    Sample s = freeList;
    freeList = s.next;
    s.next = null;
    if (freeList != null)
    {
      freeList.previous = null;
    }
    return s;
  }

  private Sample findNearest(long position)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213732"))
    {
      return (Sample)change.ipc$dispatch("213732",
        new Object[]{this, Long.valueOf(position)});
    }
    // Walks back from latest while positions exceed the argument. expected ends on the first
    // sample at or below it, and smaller on the sample just after that one. If latest is already
    // at or below the argument, null is returned.
    Sample expected = latest;
    Sample smaller = null;
    while (expected != null && expected.position > position)
    {
      smaller = expected;
      expected = expected.previous;
    }
    // Otherwise the closer of the two wins, with ties going to smaller. For positions 100, 300,
    // 600 and argument 250, the distances are 150 and 50, so the 300 sample is returned.
    if (expected == null || smaller == null || expected == smaller)
    {
      return smaller;
    }
    else if (position - expected.position < smaller.position - position)
    {
      return expected;
    }
    else
    {
      return smaller;
    }
  }

  @VersionInfo({0, 1, 49, 211})
  private static class Sample
  {
    public Sample  previous;
    public Sample  next;
    public long    time;
    public long    position;

    public Sample()
    {
    }
  }

}
