/*
 * An image button whose picture follows a state object and dims while pressed. Callers pass a
 * ButtonState to changeState, which loads that state's drawable resource, runs the state's apply
 * hook, then records the state so getImageResource can report its id. Every drawable set on the
 * view is wrapped in a PressAlphaDrawable, which asks for view states and switches its alpha
 * between 255 and 153. Each method first asks AndroidInstantRuntime whether a handler is
 * registered for its id, and if so returns that handler's result instead of running its own body.
 */
package me.ele.ecamera.lib.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraStateButton extends ImageView {
    private static transient IpChange $ipChange;
    /**
     * Null until changeState first runs.
     */
    private ButtonState state;

    static {
        ReportUtil.addClassCallTime(-1202278086);
    }

    public CameraStateButton(Context context) {
        super(context);
    }

    public CameraStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraStateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void changeState(ButtonState state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119588")) {
            change.ipc$dispatch("119588", new Object[]{this, state});
            return;
        }
        // The image is set before apply runs, and the state is stored last, so if apply throws,
        // the previously stored state is still the one reported.
        setImageDrawable(getResources().getDrawable(state.resId));
        state.apply();
        this.state = state;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119610")) {
            change.ipc$dispatch("119610", new Object[]{this, drawable});
            return;
        }
        // Wrapping here, not in changeState, gives the press effect to drawables from every caller
        // of this method.
        super.setImageDrawable(new PressAlphaDrawable(drawable));
    }

    public int getImageResource() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119600")) {
            return (Integer) change.ipc$dispatch("119600", new Object[]{this});
        }
        ButtonState state = this.state;
        if (state != null) {
            return state.resId;
        }
        // -1 means no state has been set yet.
        return -1;
    }

    /**
     * A state's identity is only its resource id: two states with the same id are equal and hash
     * alike even if their apply hooks differ.
     */
    public static abstract class ButtonState {
        private static transient IpChange $ipChange;
        int resId;

        static {
            ReportUtil.addClassCallTime(221096071);
        }

        public ButtonState(int resId) {
            this.resId = resId;
        }

        /**
         * Called by changeState after the new image is shown.
         */
        public abstract void apply();

        @Override
        public boolean equals(Object o) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "119691")) {
                return (Boolean) change.ipc$dispatch("119691", new Object[]{this, o});
            }
            if (!(o instanceof ButtonState)) {
                return false;
            }
            return resId == ((ButtonState) o).resId;
        }

        @Override
        public int hashCode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "119702")) {
                return (Integer) change.ipc$dispatch("119702", new Object[]{this});
            }
            return resId;
        }

    }

    public class PressAlphaDrawable extends LayerDrawable {
        private static transient IpChange $ipChange;

        /**
         * 153 of 255 is about 60 percent opacity.
         */
        protected int pressedAlpha = 153; // takes int between 0 - 255; determines pressed alpha; higher is less transparent
        protected int restingAlpha = 255; // takes int between 0 - 255; determines resting alpha; higher is less transparent

        static {
            ReportUtil.addClassCallTime(-2095281466);
        }

        /**
         * The given drawable becomes the only layer.
         */
        public PressAlphaDrawable(Drawable drawable) {
            super(new Drawable[]{drawable});
        }

        /*
         * Primary method used to change the Drawable's alpha
         */
        @Override
        protected boolean onStateChange(int[] states) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "119645")) {
                return (Boolean) change.ipc$dispatch("119645", new Object[]{this, states});
            }
            boolean isPressedState = false;
            // Pressed is true if any entry in the state set is state_pressed.
            for (int state : states) {
                if (state == android.R.attr.state_pressed) {
                    isPressedState = true;
                }
            }
            // Mutating first keeps the alpha change from reaching other drawables that share the
            // same constant state.
            this.mutate();
            if (isPressedState) {
                this.setAlpha(pressedAlpha);
            } else {
                this.setAlpha(restingAlpha);
            }
            invalidateSelf();

            // The superclass result tells whether any layer's appearance changed.
            return super.onStateChange(states);
        }

        @Override
        public boolean isStateful() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "119641")) {
                return (Boolean) change.ipc$dispatch("119641", new Object[]{this});
            }
            // Always returning true makes the view pass its state set to onStateChange.
            return true;
        }
    }

}
