/*
 * Pauses and resumes an animated image whenever a local broadcast ending in the onPause or
 * onResume action arrives. The registered action runs for an image view and creates one receiver
 * for that view. It keeps the receiver in the view's controller_receiver tag and registers it with
 * the view's LocalBroadcastManager. An attach-state listener then ties the registration to the
 * window: detaching unregisters the receiver, and reattaching registers it again.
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
import com.lorrezo.android.mist.flex.node.image.MistImageView;
import com.taobao.phenix.animate.AnimatedImageDrawable;

import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class AdScrollController extends PagingController {
    public AdScrollController(MistItem item) {
        super(item);
        registerAction(new GifManageAction());
    }

    /**
     * Holds the one image view it controls; the action sets this field before the receiver is
     * registered, so onReceive reads a view that is already assigned.
     */
    class GifControlReceiver extends BroadcastReceiver {
        MistImageView imageView;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are matched with endsWith. For both actions, a drawable that is not
            // animated, such as a still image, is left alone.
            if (intent.getAction().endsWith("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onPause")) {
                if (imageView.getDrawable() instanceof AnimatedImageDrawable) {
                    O2OLog.getInstance().debug("AdScrollController", "stop gif.");
                    ((AnimatedImageDrawable) imageView.getDrawable()).pause();
                }
            } else if (intent.getAction().endsWith("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onResume")) {
                if (imageView.getDrawable() instanceof AnimatedImageDrawable) {
                    O2OLog.getInstance().debug("AdScrollController", "resume gif.");
                    ((AnimatedImageDrawable) imageView.getDrawable()).start();
                }
            }
        }
    }

    private class GifManageAction implements NodeAction {
        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object o) {
            final MistImageView imageView = (MistImageView) nodeEvent.view;
            // The tag marks a view that already has a receiver. Repeated invocations for the same
            // view, for example when the node is bound again, therefore add no second receiver or
            // attach listener.
            if (imageView.getTag(R.id.controller_receiver) == null) {
                final GifControlReceiver mReceiver = new GifControlReceiver();
                mReceiver.imageView = imageView;
                imageView.setTag(R.id.controller_receiver, mReceiver);
                final IntentFilter filter = new IntentFilter("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onPause");
                filter.addAction("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onResume");
                LocalBroadcastManager.getInstance(imageView.getContext()).registerReceiver(mReceiver, filter);
                mReceiver.imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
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
            return "GifManage";
        }
    }
}
