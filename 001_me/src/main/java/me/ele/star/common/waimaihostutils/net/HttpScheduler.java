/*
 * Holds a list of waiting HttpTask objects and can drop a task from that list. Each method first
 * asks InstantFixClassMap for an IncrementalChange and, when one is returned, dispatches to it
 * instead of running its own body. The static net monitor is replaced by every constructor call.
 */
package me.ele.star.common.waimaihostutils.net;

import android.content.Context;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;

import me.ele.star.common.waimaihostutils.net.callback.INetMonitor;
import me.ele.star.common.waimaihostutils.task.HttpTask;

public class HttpScheduler {
    public static final String TAG = "httpTask";
    public Context mContext = null;
    /**
     * The default of 2 is always overwritten by the constructor argument.
     */
    public int mMaxConcurrentCount = 2;
    public static int sThreadCount = 0;
    /**
     * Static, so the most recently constructed scheduler decides which monitor every instance
     * sees.
     */
    public static INetMonitor mNetMonitor;
    public ArrayList<HttpTask> mWaitingList = new ArrayList();

    public HttpScheduler(Context context, int maxConcurrentCount) {
        InstantFixClassMap.get(6815, 32742);
        this.mContext = context;
        this.mMaxConcurrentCount = maxConcurrentCount;
        mNetMonitor = NetMonitor.getInstance(this.mContext);

        for (int i = 0; i < this.mMaxConcurrentCount; ++i) {
        }

    }

    public void cancel(HttpTask task) {

        IncrementalChange change = InstantFixClassMap.get(6815, 32743);
        if (change != null) {
            change._access$dispatch(32743, new Object[]{this, task});
        } else {
            if (task != null) {
                synchronized (this) {
                    // Removes every entry that is the same object as task, compared with ==. The
                    // decrement keeps the index on the element that shifted into the removed slot.
                    // For [A, B, A] with task A, i=0 removes A, i steps back to 0 and finds B,
                    // then i=1 removes A, leaving [B].
                    for (int i = 0; i < this.mWaitingList.size(); ++i) {
                        HttpTask task1 = (HttpTask) this.mWaitingList.get(i);
                        if (task1 == task) {
                            this.mWaitingList.remove(i);
                            --i;
                        }
                    }

                }
            }
        }
    }

    public void release() {

        IncrementalChange change = InstantFixClassMap.get(6815, 32744);
        if (change != null) {
            change._access$dispatch(32744, new Object[]{this});
        }
    }

    public boolean isValid() {

        IncrementalChange change = InstantFixClassMap.get(6815, 32745);
        // Without a change installed, the scheduler counts as valid exactly when it holds a
        // context.
        return change != null ? ((Boolean) change._access$dispatch(32745, new Object[]{this})).booleanValue() : this.mContext != null;
    }
}
