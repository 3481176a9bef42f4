/*
 * Shows an image that flips between a front and a back picture inside a dynamic layout, using
 * ImageFlipSlideGroup. The constructor creates the group, in automatic mode only when the brick's
 * flip mode is "slide". Flipping starts when the view is attached to a window and stops when it is
 * detached. refreshStyle loads both images and the filter colours from ServiceSlot. When
 * ServiceSlot asks to flip on click, the root's click listener is wrapped in ClickWrapper; it
 * routes a click through slideRelay to the group's flip and runs the original click only from the
 * flip callback.
 */
package com.lorradex.vt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.adsdk.page.MagexPageContract;
import com.lorradex.cul.ImageFlipSlideGroup;
import com.adsdk.data.DataSource;
import com.lorradex.fat.DynamicLayoutUnit;
import com.adsdk.event.EventTracker2;
import com.lorradex.meta.VersionInfo;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 68, 1655})
@SuppressLint("ViewConstructor")
public class DynamicImageFlipSlide extends DynamicImageView {
    private static transient IpChange $ipChange;
    // Assigned once in the constructor; slideRelay reads it at call time, not when the relay is
    // created.
    public final ImageFlipSlideGroup flipGroup;
    // Bridges ClickWrapper to the flip group. The callback is passed straight to flip, so the
    // group decides when, or whether, the wrapped click fires.
    public final SlideListener slideRelay = new SlideListener() {
        private static transient IpChange $ipChange;
        @Override
        public void onSlide(FlipCallback callback) {
            IpChange ipChange = $ipChange;
            // When the runtime supports this id, the slide request and its callback go to
            // ipc$dispatch instead of the flip group.
            if (AndroidInstantRuntime.support(ipChange, "219272")) {
                ipChange.ipc$dispatch("219272", new Object[]{this, callback});
                return;
            }
            if (flipGroup != null) {
                flipGroup.flip(callback);
            }
        }
    };

    public DynamicImageFlipSlide(Context context, DynamicRootView root, DynamicLayoutUnit widget) {
        super(context, root, widget);

        String mode = getDynamicLayoutBrickValue().getFlipMode();
        // TextUtils.equals accepts null, so a missing flip mode gives false, as does any value
        // other than exactly "slide".
        boolean isAuto = TextUtils.equals(mode, "slide");
        
        flipGroup = new ImageFlipSlideGroup(getContext(), isAuto);
        
        addView(flipGroup, getWidgetLayoutParams());
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "219524")) {
            ipChange.ipc$dispatch("219524", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Flipping runs only while the view is attached; onDetachedFromWindow stops it, and a
        // later reattach starts it again here.
        flipGroup.startFlip();
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "219527")) {
            ipChange.ipc$dispatch("219527", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        flipGroup.stopFlip();
    }

    @Override
    public boolean refreshStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "219528")) {
            return (boolean) ipChange.ipc$dispatch("219528", new Object[]{this});
        }
        super.refreshStyle();

        // Each image's option is resolved from that same image value, so the front and back can
        // get different options.
        flipGroup.setFrontImage(ServiceSlot.getFrontImage(), resolveImageOption(ServiceSlot.getFrontImage()));
        flipGroup.setBackImage(ServiceSlot.getBackImage(), resolveImageOption(ServiceSlot.getBackImage()));
        flipGroup.setFilterColors(ServiceSlot.getFilterColors());
        // refresh comes after all three setters, once the new images and filter colours are in
        // place.
        flipGroup.refresh();
        
        return true;
    }

    @Override
    public EventTracker2 getDynamicClickListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "219519")) {
            return (EventTracker2) ipChange.ipc$dispatch("219519", new Object[]{this});
        }
        // The root's listener is fetched on every call rather than cached.
        EventTracker2 listener = rootView.getDynamicClickListener();
        // Wrap the listener so a click first flips the image, then is delivered
        if (ServiceSlot.isFlipOnClick()) {
            // A new wrapper is built on each call, each one holding this widget's slideRelay.
            return new ClickWrapper(listener, slideRelay);
        }
        return listener;
    }

    // ClickWrapper's implementation delivers the pending click to the delegate when onFlip is
    // called.
    public interface FlipCallback {
        void onFlip();
    }

    // Lets ClickWrapper ask for a flip without holding a reference to the flip group itself.
    private interface SlideListener {
        void onSlide(FlipCallback callback);
    }

    @VersionInfo(value = {0, 1, 68, 2222})
    public static class ClickWrapper implements View.OnClickListener, View.OnTouchListener, EventTracker2 {
        private static transient IpChange $ipChange;
        // May be null, because it comes straight from the root; every method checks it with
        // instanceof or a null test before use.
        public EventTracker2 delegate;
        public SlideListener listener;

        public ClickWrapper(EventTracker2 delegate, SlideListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "219471")) {
                ipChange.ipc$dispatch("219471", new Object[]{this, v});
                return;
            }
            // With a listener present, the click is not delivered here; the return below leaves it
            // to onFlip. If the flip never calls back, the delegate never sees this click.
            if (listener != null) {
                listener.onSlide(new FlipCallback() {
                    private static transient IpChange $ipChange;
                    @Override
                    public void onFlip() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "219252")) {
                            ipChange.ipc$dispatch("219252", new Object[]{this});
                            return;
                        }
                        //执行点击逻辑
                        if (delegate instanceof OnClickListener) {
                            ((OnClickListener) delegate).onClick(v);
                        }
                    }
                });
                return;
            }

            // Without a listener, the click goes straight to the delegate, but only if the
            // delegate implements OnClickListener; a null delegate fails the instanceof test, and
            // the click is dropped.
            if (delegate instanceof OnClickListener) {
                ((OnClickListener) delegate).onClick(v);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "219475")) {
                return (boolean) ipChange.ipc$dispatch("219475", new Object[]{this, v, event});
            }
            // The delegate's result is returned as is when it handles touches; otherwise false is
            // returned, so the touch is not consumed.
            if (delegate instanceof OnTouchListener) {
                return ((OnTouchListener) delegate).onTouch(v, event);
            }
            return false;
        }

        @Override
        public void onShow(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "219480")) {
                ipChange.ipc$dispatch("219480", new Object[]{this, view});
                return;
            }
            // The tracker callbacks from here on forward unchanged whenever a delegate is present
            // and do nothing otherwise.
            if (delegate != null) {
                delegate.onShow(view);
            }
        }

        @Override
        public void onHide(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "219467")) {
                ipChange.ipc$dispatch("219467", new Object[]{this, view});
                return;
            }
            if (delegate != null) {
                delegate.onHide(view);
            }
        }

        @Override
        public void onDataReady(MagexPageContract page) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "219486")) {
                ipChange.ipc$dispatch("219486", new Object[]{this, page});
                return;
            }
            if (delegate != null) {
                delegate.onDataReady(page);
            }
        }

        @Override
        public void onStateChanged(boolean forSend, DataSource src) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "219489")) {
                // The boolean is boxed because the dispatch takes its arguments as an Object
                // array.
                ipChange.ipc$dispatch("219489", new Object[]{this, Boolean.valueOf(forSend), src});
                return;
            }
            if (delegate != null) {
                delegate.onStateChanged(forSend, src);
            }
        }

        @Override
        public void onJsonReceived(JSONObject obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "219502")) {
                ipChange.ipc$dispatch("219502", new Object[]{this, obj});
                return;
            }
            if (delegate != null) {
                delegate.onJsonReceived(obj);
            }
        }
    }
}
