/*
 * Pauses and resumes animated images in a Mist item when pause or resume broadcasts for the widget
 * group arrive. The controller registers a "GifManage" action. When that action runs on an image
 * view, it attaches one GifControlReceiver to the view through a tag and registers it with
 * LocalBroadcastManager for both actions. It then keeps that registration tied to the view's
 * window attachment. The receiver pauses or restarts the view's drawable only when it is an
 * AnimatedImageDrawable.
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
import com.lorrezo.android.mist.flex.node.image.MistImageView;
import com.taobao.phenix.animate.AnimatedImageDrawable;

import me.ele.warlock.o2ohome.R;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;

public class AdScrollController extends PagingController {

    /**
     * The imageView field must be set before the receiver is registered, because onReceive reads
     * it on every broadcast.
     */
    class GifControlReceiver extends BroadcastReceiver {
        MistImageView imageView;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().endsWith("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onPause")) {
                // Static or not-yet-loaded drawables are not AnimatedImageDrawable instances, so
                // they are ignored for both actions.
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

    public AdScrollController(MistItem mistItem) {
        super(mistItem);
        registerAction(new GifManageAction());
    }

    private class GifManageAction implements NodeAction {

        @Override
        public void invoke(NodeEvent event, String param1, Object param2) {
            // The action is only expected on image nodes, because event.view is cast directly and
            // any other view type throws ClassCastException.
            final MistImageView imageView = (MistImageView) event.view;
            Object receiver = imageView.getTag(R.id.controller_receiver);
            // The receiver stored under R.id.controller_receiver marks the view as already
            // handled, so invoking the action again on a rebound view creates no second receiver.
            if (receiver == null) {
                final GifControlReceiver mReceiver = new GifControlReceiver();
                mReceiver.imageView = imageView;
                imageView.setTag(R.id.controller_receiver, mReceiver);
                final IntentFilter filter = new IntentFilter("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onPause");
                filter.addAction("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onResume");
                LocalBroadcastManager.getInstance(imageView.getContext()).registerReceiver(mReceiver, filter);
                // Detaching unregisters the receiver and reattaching registers it again, so a view
                // that is off the window gets no pause or resume calls.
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
            // The string returned here is the action name that templates use to invoke this
            // action.
            return "GifManage";
        }
    }

}
