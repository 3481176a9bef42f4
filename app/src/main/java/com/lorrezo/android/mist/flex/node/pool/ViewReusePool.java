/*
 * Caches views by a kind key so a render pass can reuse them instead of creating new ones. Each
 * queue holds its views in creation order and a pointer counting how many were handed out in the
 * current pass. A pass runs resetPointer first, then calls obtainView for each view it needs,
 * which reuses the next cached view or creates and appends one, and finally
 * setUnusedViewsInvisible to hide what was not handed out. clear drops every queue and also clears
 * the pools of nested container views.
 */
package com.lorrezo.android.mist.flex.node.pool;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;

import java.util.HashMap;
import java.util.LinkedList;

import me.ele.base.log.LogUtil2;

public class ViewReusePool {
    private static transient IpChange $ipChange;
    /**
     * Maps each creator key to its queue; obtainView adds a queue the first time a key is seen,
     * and only clear removes them.
     */
    HashMap<Object, ViewReuseQueue> queueMap = new HashMap<>();
    View handle;

    public ViewReusePool(View handle) {
        this.handle = handle;
    }

    /**
     * Rewinds every queue to its front so the next obtainView calls hand out cached views again;
     * no view is removed.
     */
    public void resetPointer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this});
            return;
        }
        for (HashMap.Entry<Object, ViewReuseQueue> entry : queueMap.entrySet()) {
            entry.getValue().ptr = 0;
        }
    }

    /**
     * Views at index ptr and beyond were not handed out since the last resetPointer, so they are
     * hidden with GONE but kept for later passes. Example: a queue of 5 with ptr 3 hides indices 3
     * and 4.
     */
    public void setUnusedViewsInvisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this});
            return;
        }
        for (HashMap.Entry<Object, ViewReuseQueue> entry : queueMap.entrySet()) {
            ViewReuseQueue viewReuseQueue = entry.getValue();
            for (int i = viewReuseQueue.ptr; i < viewReuseQueue.size(); i++) {
                View view = viewReuseQueue.get(i);
                if (view.getVisibility() != View.GONE) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Views whose creators return equal keys share one queue; for a new key the queue starts
     * empty, so the first call creates a view.
     */
    public View obtainView(Context context, InstanceCreator creator) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (View) change.ipc$dispatch("", new Object[]{this, context, creator});
        }
        Object key = creator.key();
        ViewReuseQueue viewReuseQueue;
        LogUtil2.setTag("");
        if (queueMap.containsKey(key)) {
            viewReuseQueue = queueMap.get(key);
        } else {
            viewReuseQueue = new ViewReuseQueue();
            queueMap.put(key, viewReuseQueue);
        }
        LogUtil2.init();
        return viewReuseQueue.getNext(context, creator);
    }

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this});
            return;
        }
        for (HashMap.Entry<Object, ViewReuseQueue> entry : queueMap.entrySet()) {
            ViewReuseQueue viewReuseQueue = entry.getValue();
            viewReuseQueue.clear();
        }
        queueMap.clear();
    }


    /**
     * Cached views in creation order; getNext keeps ptr no larger than size(), and the views
     * before ptr are the ones in use in this pass.
     */
    public class ViewReuseQueue extends LinkedList<View> {
        private static transient IpChange $ipChange;
        int ptr;

        ViewReuseQueue() {}

        /**
         * If a view is cached at index ptr, it is shown again and given to creator.reuse to be
         * rebound; otherwise creator.create makes one and it is appended. Either way ptr advances
         * so the view counts as used. Example: size 2 and ptr 2 lead to creation, leaving size 3
         * and ptr 3.
         */
        public View getNext(Context context, InstanceCreator creator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                return (View) change.ipc$dispatch("", new Object[]{this, context, creator});
            }
            if (size() > ptr) {
                ptr++;
                View view = get(ptr - 1);
                // A reused view may still be GONE from setUnusedViewsInvisible in an earlier pass.
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
                creator.reuse(view);
                return view;
            } else {
                View view = creator.create(context);
                addLast(view);
                ptr++;
                return view;
            }
        }

        /**
         * Each MistContainerView has its own pool, so that pool is cleared first to release its
         * views as well, before this queue is emptied.
         */
        @Override
        public void clear() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                change.ipc$dispatch("", new Object[]{this});
                return;
            }
            for (View view : this) {
                if (view instanceof MistContainerView) {
                    ViewReusePool viewReusePool = ((MistContainerView) view).getViewReusePool();
                    viewReusePool.clear();
                }
            }
            super.clear();
        }
    }


    public interface InstanceCreator {
        View create(Context context);

        void reuse(View view);

        Object key();
    }
}
