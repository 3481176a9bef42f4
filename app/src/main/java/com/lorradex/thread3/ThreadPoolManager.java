/*
 * Tracks thread pools through weak references, picks registered pools that have idle threads and
 * an empty queue, and shrinks their idle threads by briefly cutting keep-alive to one nanosecond
 * and restoring it on a shared scheduler. Both acquire and releaseFor search with findAvailable,
 * which orders candidates by free slots, and then schedule a trim 100 ms later. The executors list
 * is the shared state; register and findAvailable are synchronized on the manager to guard it.
 * Whether reporter and cleaner are null decides whether thread counting runs.
 */
package com.lorradex.thread3;

import com.lorradex.concurrent.SafeBlockingQueue;
import com.lorradex.concurrent.ThreadFactoryWrapper;
import com.lorradex.meta.VersionInfo;
import com.lorradex.thread2.NamedThreadFactory2;
import com.lorradex.threads.SafeThreadPoolExecutor;

import java.lang.Thread.State;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@VersionInfo(version = {0, 1, 851, 23})
public final class ThreadPoolManager
{
    
    // Built at class load, so the constructor's call to ExecutorFactory.instance happens then and
    // needs that scheduler to exist.
    public static final ThreadPoolManager                INSTANCE         = new ThreadPoolManager();
    // Weak references let a pool be collected without unregistering; cleared entries are skipped
    // in searches and removed only during isRegistered.
    public final List<WeakReference<ThreadPoolExecutor>> executors = new ArrayList<WeakReference<ThreadPoolExecutor>>();
    
    // When null, countBlockedThreads returns before doing any work.
    public Reporter                                      reporter;
    // When non-null, trimIdleThreads counts live threads before and after resetting keep-alive.
    public Cleaner2                                      cleaner;
    
    private ThreadPoolManager()
    {
        scheduler().schedule(new Runnable()
        {
            public void run()
            {
                // the task scheduled at start-up does nothing
            }
        }, 1, TimeUnit.MINUTES);
    }
    
    private ScheduledExecutorService scheduler()
    {
        return ExecutorFactory.instance.schedulerExecutor();
    }
    
    public static void runTrim(ThreadPoolManager instance)
    {
        instance.trimIdleThreads();
    }
    
    public synchronized void register(SafeThreadPoolExecutor exec)
    {
        // Duplicates are found by identity, and the scan also prunes cleared references as a side
        // effect.
        if (isRegistered(exec))
        {
            return;
        }
        executors.add(new WeakReference<ThreadPoolExecutor>(exec));
    }
    
    private boolean isRegistered(SafeThreadPoolExecutor exec)
    {
        // An explicit Iterator lets cleared entries be removed mid-walk without a
        // ConcurrentModificationException.
        Iterator<WeakReference<ThreadPoolExecutor>> iter = executors.iterator();
        while (iter.hasNext())
        {
            WeakReference<ThreadPoolExecutor> ref = iter.next();
            if (ref == null)
            {
                continue;
            }
            
            ThreadPoolExecutor refExec = ref.get();
            if (refExec == null)
            {
                iter.remove();
                continue;
            }
            
            if (refExec == exec)
            {
                return true;
            }
            
        }
        
        return false;
    }
    
    public String queueName(BlockingQueue<?> q)
    {
        // For a wrapped queue this reports the wrapped queue's class rather than the wrapper's.
        if (q instanceof SafeBlockingQueue)
        {
            return ((SafeBlockingQueue)q).delegateClassName();
        }
        
        return q.getClass().getName();
    }
    
    public ThreadPoolExecutor acquire(String name, String qName)
    {
        List<ThreadPoolExecutor> list = findAvailable(qName, false, true);
        
        countBlockedThreads(list, name);
        
        // Gives the pool with the most free slots, or null when none qualifies; a trim is
        // scheduled either way.
        ThreadPoolExecutor exec = (list.size() > 0) ? list.get(0) : null;
        
        scheduleTrim();
        
        return exec;
    }
    
    // getFirst stops at the first usable pool and skips sorting; search enables the sort, and
    // every caller here passes getFirst as false.
    private synchronized List<ThreadPoolExecutor> findAvailable(String qName, boolean getFirst, boolean search)
    {
        List<ThreadPoolExecutor> list = new ArrayList<ThreadPoolExecutor>();
        
        for (WeakReference<ThreadPoolExecutor> ref : executors)
        {
            if (ref == null)
            {
                continue;
            }
            
            ThreadPoolExecutor tpe = ref.get();
            if (tpe == null)
            {
                continue;
            }
            
            boolean canUse = true;
            BlockingQueue<Runnable> queue = tpe.getQueue();
            
            boolean isPriority = false;
            // Looks through the SafeBlockingQueue wrapper so a wrapped priority queue is still
            // recognised.
            if (queue instanceof SafeBlockingQueue)
            {
                isPriority = ((SafeBlockingQueue)queue).getDelegate() instanceof PriorityBlockingQueue<?>;
            }
            else
            {
                isPriority = queue instanceof PriorityBlockingQueue<?>;
            }
            
            if (tpe.isShutdown())
            {
                canUse = false;
            }
            else if (tpe.isTerminated())
            {
                canUse = false;
            }
            else if (tpe.isTerminating())
            {
                canUse = false;
            }
            else if (!tpe.getQueue().isEmpty())
            {
                canUse = false;
            }
            else if (qName != null && isPriority)
            {
                canUse = false;
            }
            else if (tpe.getActiveCount() >= tpe.getPoolSize())
            {
                canUse = false;
            }
            
            if (canUse)
            {
                list.add(tpe);
                if (getFirst)
                {
                    break;
                }
            }
        }
        
        if (search && !getFirst)
        {
            try
            {
                Collections.sort(list, new Comparator<Object>()
                {
                    
                    @Override
                    public int compare(Object o1, Object o2)
                    {
                        return comparePools((ThreadPoolExecutor)o1, (ThreadPoolExecutor)o2);
                    }
                    
                    public int comparePools(ThreadPoolExecutor o1, ThreadPoolExecutor o2)
                        
                    {
                        // Sorts by free slots, most first: size 8 with 3 active gives 5 and sorts
                        // ahead of size 4 with 0 active, which gives 4.
                        int freeSlots1 = o1.getPoolSize() - o1.getActiveCount();
                        int freeSlots2 = o2.getPoolSize() - o2.getActiveCount();
                        
                        if (freeSlots2 > freeSlots1)
                        {
                            return 1;
                        }
                        if (freeSlots1 > freeSlots2)
                        {
                            return -1;
                        }
                        
                        return 0;
                    }
                });
            }
            catch (Exception e)
            {
                // ignore
            }
        }
        
        return list;
    }
    
    public void scheduleTrim()
    {
        // Each call schedules its own one-shot trim, so several quick calls give several trims.
        if (ExecutorFactory.instance.isTrimEnabled())
        {
            scheduler().schedule(new Runnable()
            {
                public void run()
                {
                    runTrim(ThreadPoolManager.this);
                }
            }, 100, TimeUnit.MILLISECONDS);
        }
    }
    
    private void trimIdleThreads()
    {
        // search is false, so no sorting; every currently idle pool is trimmed.
        List<ThreadPoolExecutor> list = findAvailable(null, false, false);
        
        if (list == null || list.size() == 0)
        {
            return;
        }
        
        int noOfThreadsBefore = 0;
        int noOfThreadsAfter = 0;
        
        boolean countThreads = cleaner != null;
        
        if (countThreads)
        {
            noOfThreadsBefore = ThreadUtils2.countActiveThreads();
        }
        
        /** poolName => number of threads (before cleaning) */
        Map<String, Integer> poolSizeCount = new HashMap<String, Integer>();
        
        for (ThreadPoolExecutor tpe : list)
        {
            if (tpe == null)
            {
                continue;
            }
            
            ThreadFactory factory = tpe.getThreadFactory();
            
            if (factory instanceof NamedThreadFactory2)
            {
                // The hash code is added so two pools sharing a name prefix get separate keys.
                poolSizeCount.put(((NamedThreadFactory2)factory).namePrefix + "_" + tpe.hashCode(), tpe.getPoolSize());
            }
            else if (factory instanceof ThreadFactoryWrapper)
            {
                poolSizeCount.put(((ThreadFactoryWrapper)factory).getDelegateName() + "_" + tpe.hashCode(), tpe.getPoolSize());
            }
            else
            {
                poolSizeCount.put(factory.getClass().getName() + "_" + tpe.hashCode(), tpe.getPoolSize());
            }
            
            resetKeepAlive(tpe);
        }
        
        if (countThreads)
        {
            noOfThreadsAfter = ThreadUtils2.countActiveThreads();
        }
        
    }
    
    // Keep-alive must be positive before core timeout can be allowed, so 1 ns is set first.
    // Switching core timeout off and back on makes the executor interrupt idle workers, which then
    // time out almost at once, core ones included. The original settings return 10 ms later.
    private void resetKeepAlive(final ThreadPoolExecutor tpe)
    {
        final long keepAlive = tpe.getKeepAliveTime(TimeUnit.NANOSECONDS);
        final boolean coreTimeout = tpe.allowsCoreThreadTimeOut();
        
        tpe.setKeepAliveTime(1, TimeUnit.NANOSECONDS);
        if (coreTimeout)
        {
            tpe.allowCoreThreadTimeOut(false);
        }
        tpe.allowCoreThreadTimeOut(true);
        
        scheduler().schedule(new Runnable()
        {
            public void run()
            {
                // Core timeout is still on here, and a zero keep-alive would be rejected, so an
                // original 0 is restored as 60 ns before core timeout returns to its old value.
                tpe.setKeepAliveTime(keepAlive == 0 ? 60 : keepAlive, TimeUnit.NANOSECONDS);
                tpe.allowCoreThreadTimeOut(coreTimeout);
            }
        }, 10, TimeUnit.MILLISECONDS);
        
    }
    
    // Builds, in local maps, each pool's size keyed by name plus hash code and a count of blocked
    // or waiting threads per base thread name.
    private void countBlockedThreads(List<ThreadPoolExecutor> list, String name)
    {
        if (list == null || list.size() == 0)
        {
            return;
        }
        
        if (reporter == null)
        {
            return;
        }
        
        Map<String, Integer> poolSizeCount = new HashMap<String, Integer>();
        
        for (ThreadPoolExecutor tpe : list)
        {
            if (tpe == null)
            {
                continue;
            }
            
            ThreadFactory factory = tpe.getThreadFactory();
            
            if (factory instanceof NamedThreadFactory2)
            {
                poolSizeCount.put(((NamedThreadFactory2)factory).namePrefix + "_" + tpe.hashCode(), tpe.getPoolSize());
            }
            else if (factory instanceof ThreadFactoryWrapper)
            {
                poolSizeCount.put(((ThreadFactoryWrapper)factory).getDelegateName() + "_" + tpe.hashCode(), tpe.getPoolSize());
            }
            else
            {
                poolSizeCount.put(factory.getClass().getName() + "_" + tpe.hashCode(), tpe.getPoolSize());
            }
        }
        
        Map<String, Integer> waitCount = new HashMap<String, Integer>();
        
        ThreadGroup group = ThreadUtils2.getSystemThreadGroup();
        
        int threadCount = group.activeCount();
        // activeCount is only an estimate and enumerate drops threads that do not fit, so the
        // array gets half as much again: 40 threads give 60 slots.
        int buffer = threadCount / 2;
        Thread[] threads = new Thread[threadCount + buffer];
        int totalCount = group.enumerate(threads);
        for (int i = 0; i < totalCount; i++)
        {
            Thread thread = threads[i];
            State state = thread.getState();
            
            if (state == State.BLOCKED || state == State.WAITING || state == State.TIMED_WAITING)
            {
                // Removing digits groups threads of one pool, e.g. pool-3-thread-12 becomes
                // pool--thread-.
                String baseName = thread.getName().replaceAll("[0-9]", "");
                Integer count = waitCount.get(baseName);
                int n = (count == null) ? 1 : count + 1;
                waitCount.put(baseName, n);
            }
        }
    }
    
    public void releaseFor(String name)
    {
        // After finding idle pools, the one with the most free slots has its idle threads cut at
        // once, then a full trim is scheduled.
        List<ThreadPoolExecutor> list = findAvailable(null, false, true);
        
        if (list == null || list.size() == 0)
        {
            return;
        }
        
        countBlockedThreads(list, name);
        
        int n = list.size();
        
        ThreadPoolExecutor exec = list.get(0);
        
        if (exec != null)
        {
            resetKeepAlive(exec);
        }
        
        scheduleTrim();
    }
    
    // Has no methods; the code here checks only whether the field holding one is null.
    public interface Reporter
    {
        
    }
    
    public interface Cleaner2
    {
        
    }
    
}
