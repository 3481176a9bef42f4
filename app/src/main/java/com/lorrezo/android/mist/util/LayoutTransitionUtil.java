/*
 * Installs CHANGING layout animations on a LayoutTransitionHost and on the containers around it.
 * setupLayoutTransition first gives the host a fresh transition through copyTransition. It then
 * passes the given transition to the parent if the parent is a host. If the parent is a
 * RecyclerView, it passes the transition to the host items after this one, up to the last visible
 * position. Each installed copy calls the host's clearLayoutTransition when a transition ends.
 * Hosts are cast to ViewGroup or View, so they must be Android views.
 */
package com.lorrezo.android.mist.util;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.LayoutTransitionHost;

public class LayoutTransitionUtil {
    private static transient IpChange $ipChange;

    public static void setupLayoutTransition(LayoutTransitionHost host, LayoutTransition transition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81397")) {
            ipChange.ipc$dispatch("81397", new Object[]{host, transition});
            return;
        }
        copyTransition(host, transition);
        // The parent receives the original transition, not the copy made for the host.
        if (host.getParent() instanceof LayoutTransitionHost) {
            ((LayoutTransitionHost)host.getParent()).setupLayoutTransition(transition);
        } else if (host.getParent() instanceof RecyclerView) {
            setLayoutTransitionAround((RecyclerView)host.getParent(), (View)host, transition);
        }
    }

    /**
     * Builds a new transition instead of reusing the argument. Only CHANGING (constant 4) is
     * enabled, taking the argument's CHANGING duration. setAnimateParentHierarchy(true) also
     * animates the layout changes of ancestor containers. The listener removes the transition from
     * the host when any of its transitions ends, so it does not stay installed.
     */
    public static void copyTransition(final LayoutTransitionHost host, LayoutTransition transition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81370")) {
            ipChange.ipc$dispatch("81370", new Object[]{host, transition});
            return;
        }
        LayoutTransition mTransition = new LayoutTransition();
        mTransition.setAnimateParentHierarchy(true);
        mTransition.enableTransitionType(4);
        mTransition.setDuration(4, transition.getDuration(4));
        mTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
            private static transient IpChange $ipChange;

            public void startTransition(LayoutTransition transition, ViewGroup container, View view,
                    int transitionType) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "81356")) {
                    ipChange.ipc$dispatch("81356", new Object[]{this, transition, container, view, transitionType});
                }
            }

            public void endTransition(LayoutTransition transition, ViewGroup container, View view,
                    int transitionType) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "81352")) {
                    ipChange.ipc$dispatch("81352", new Object[]{this, transition, container, view, transitionType});
                    return;
                }
                host.clearLayoutTransition();
            }
        });
        ((ViewGroup)host).setLayoutTransition(mTransition);
    }

    /**
     * Applies the transition to item views after view's adapter position, up to the last visible
     * position, leaving view itself out; other layout managers get nothing.
     */
    public static void setLayoutTransitionAround(RecyclerView recyclerView, View view, LayoutTransition transition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81378")) {
            ipChange.ipc$dispatch("81378", new Object[]{recyclerView, view, transition});
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // If the holder has no adapter position (-1), the loops run from index 0 and rely on the
        // helper's bounds check.
        int position = recyclerView.getChildViewHolder(view).getAdapterPosition();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            for (int i = position + 1; i <= lastPosition; i++) {
                if (i == position) {
                    continue;
                }
                setLayoutTransitionToRecyclerViewElementByPosition(linearLayoutManager, recyclerView.getAdapter(), view,
                        i, transition);
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager)layoutManager;
            // findLastVisibleItemPositions returns one entry per span, and the loop bound is taken
            // from the entry for the last span.
            int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            int lastPos = lastPositions[lastPositions.length - 1];
            for (int i = position; i <= lastPos; i++) {
                if (i == position) {
                    continue;
                }
                setLayoutTransitionToRecyclerViewElementByPosition(staggeredGridLayoutManager,
                        recyclerView.getAdapter(), view, i, transition);
            }
        }
    }

    /**
     * Skips positions outside the adapter's range, the view itself, and positions with no laid-out
     * view (findViewByPosition then returns null, which fails the instanceof test).
     */
    private static void setLayoutTransitionToRecyclerViewElementByPosition(RecyclerView.LayoutManager layoutManager,
            RecyclerView.Adapter<?> adapter, View view, int position, LayoutTransition transition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81384")) {
            ipChange.ipc$dispatch("81384", new Object[]{layoutManager, adapter, view, position, transition});
        } else if (position >= 0 && position < adapter.getItemCount()) {
            View subView = layoutManager.findViewByPosition(position);
            if (subView != view && subView instanceof LayoutTransitionHost) {
                ((LayoutTransitionHost)subView).setupLayoutTransition(transition);
            }
        }
    }
}
