/*
 * Pauses and resumes a paging view's automatic page advance in response to local broadcasts. The
 * constructor registers an action named initPauseAndResume. When it runs, it wraps the event's
 * view in a receiver, stores that receiver on the view as a tag so later runs skip setup, and
 * registers it for the pause and resume actions. An attach-state listener then registers the
 * receiver again whenever the view is attached to a window and unregisters it when the view is
 * detached.
 */
package me.ele.warlock.o2okb.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.paging.PagingView;

import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.o2ocommon.O2OItemController;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

/**
 * o2okb
 */

public class PagingController extends O2OItemController {

    public PagingController(MistItem item) {
        super(item);
        registerAction(new InitPauseAndResumeAction());
    }

    /**
     * Holds the view it drives; the field is set right after construction, and while it is null
     * both branches do nothing.
     */
    class PagingControlReceiver extends BroadcastReceiver {
        PagingView pagingView;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The pause action stops the auto runner and the resume action starts it; any other
            // action is ignored.
            if ("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onPause".equals(action)) {
                if (pagingView != null) {
                    O2OLog.getInstance().debug("PagingController", "stop auto runner.");
                    pagingView.stopAutoRunner();
                }
            } else if ("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onResume".equals(action)) {
                if (pagingView != null) {
                    O2OLog.getInstance().debug("PagingController", "resume auto runner.");
                    pagingView.startAutoRunner();
                }
            }
        }
    }

    /**
     * 暂停、恢复播放
     */
    private class InitPauseAndResumeAction implements NodeAction {
        @Override
        public void invoke(NodeEvent event, String viewInstanceId, Object args) {
            // The cast assumes the event's view is a PagingView; any other view type throws
            // ClassCastException here.
            final PagingView pagingView = (PagingView) event.view;
            Object tag = pagingView.getTag(R.id.controller_receiver);
            // The tag is a once-only guard: a view that already carries a receiver is left
            // untouched, so repeated invocations add no extra receivers or listeners.
            if (tag == null) {
                final Context context = pagingView.getContext();
                final PagingControlReceiver mReceiver = new PagingControlReceiver();
                mReceiver.pagingView = pagingView;
                pagingView.setTag(R.id.controller_receiver, mReceiver);
                final IntentFilter filter = new IntentFilter("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onPause");
                filter.addAction("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onResume");
                // This first registration happens before any attach event, so broadcasts reach the
                // view immediately.
                LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, filter);
                // Detaching unregisters the receiver so the broadcast manager stops holding it
                // while the view is off screen; reattaching registers it again with the same
                // filter.
                mReceiver.pagingView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(mReceiver, filter);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(mReceiver);
                    }
                });
            }
        }

        @Override
        public String name() {
            return "initPauseAndResume";
        }
    }

}
