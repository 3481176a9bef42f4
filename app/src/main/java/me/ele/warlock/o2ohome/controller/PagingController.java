/*
 * Adds a node action named "initPauseAndResume" to this item controller. When the action runs on a
 * paging view, it hooks that view to local broadcasts. A pause broadcast stops the view's auto
 * runner and a resume broadcast starts it again. The receiver is kept in the view's tag, so the
 * hookup happens once per view. After that, the receiver's registration follows the view's window
 * attachment.
 */
package me.ele.warlock.o2ohome.controller;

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

import me.ele.warlock.o2ohome.R;
import me.ele.warlock.o2okb.o2ocommon.O2OItemController;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;

public class PagingController extends O2OItemController {
    public PagingController(MistItem mistItem) {
        super(mistItem);
        // The action is registered once per controller in the constructor, so it exists before any
        // node event can call it.
        registerAction(new InitPauseAndResumeAction());
    }

    private class InitPauseAndResumeAction implements NodeAction {

        @Override
        public String name() {
            return "initPauseAndResume";
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object o) {
            // This cast assumes the event comes from a PagingView; any other view type throws
            // ClassCastException here.
            PagingView view = (PagingView) nodeEvent.view;

            Object tag = view.getTag(R.id.controller_receiver);
            if (tag != null) { //reg过了
                return;
            }

            Context context = view.getContext();
            final PagingControlReceiver mReceiver = new PagingControlReceiver();
            mReceiver.pagingView = view;

            // The tag is set before registering, so a second invoke on the same view returns early
            // at the null check above.
            view.setTag(R.id.controller_receiver, mReceiver);
            final IntentFilter filter = new IntentFilter("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onPause");
            filter.addAction("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onResume");
            // This registers right away instead of waiting for the next attach event.
            LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, filter);
            mReceiver.pagingView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(mReceiver, filter);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Detaching unregisters the receiver, so a view that is off screen is not
                    // driven by pause or resume broadcasts. The tag stays set, so only the attach
                    // callback above can register the receiver again.
                    LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(mReceiver);
                }
            });

        }
    }

    /**
     * pagingView is assigned after construction and read on every broadcast, so each use is
     * null-checked.
     */
    class PagingControlReceiver extends BroadcastReceiver {
        PagingView pagingView;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // These action strings must match the two strings added to the IntentFilter; a
            // broadcast with any other action is ignored.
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


}
