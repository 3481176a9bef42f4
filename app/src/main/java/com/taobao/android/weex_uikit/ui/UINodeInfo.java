/*
 * Stores a UI node's frame, padding, background, border, transition, event and accessibility
 * properties as keyed values in the MUSNodeProperty store, with typed setters and getters over
 * string keys. Most setters compare against the current value and put only on a change, and
 * setDefaults seeds the keys that the int and boolean getters cast and unbox. When a batch of new
 * values is applied, apply sorts the incoming keys into flags and then calls the target UINode
 * once for each kind of change: padding, location, border, redraw, accessibility and transform.
 * beforeCommit can add a recomputed border to the batch, and cloneInto gives a clone its own copy
 * of the border object. The location and padding Rects are reused buffers that are refilled on
 * each read.
 */
package com.taobao.android.weex_uikit.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_uikit.widget.BackgroundDrawable;
import com.taobao.android.weex_uikit.widget.border.BorderProp;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The type parameter is the class itself, so the superclass hands cloneInto a UINodeInfo without a
 * cast.
 */
public class UINodeInfo extends MUSNodeProperty<UINodeInfo> {

    // Hot-patch hook; when a patch is installed, calls are dispatched to it instead.
    private static transient IpChange $ipChange;

    /**
     * Reused buffer that getLocation refills from the four edge values on each call; every caller
     * gets this same instance, so a kept reference changes on the next read.
     */
    protected final @NonNull
    Rect location = new Rect();
    /**
     * Reused buffer for getPadding, with the same sharing rule as location.
     */
    protected final @NonNull
    Rect padding = new Rect();

    /**
     * Created lazily, either by getBorderProp(true) or when an applied "border" value arrives; it
     * stays null for a node with no border, and that null makes beforeCommit and cloneInto return
     * early.
     */
    protected BorderProp borderProp;

    public UINodeInfo(@NonNull UINode target) {
        super(target);
        // Runs after the superclass constructor, so the defaults exist before any getter unboxes
        // them.
        setDefaults();
    }

    protected void setDefaults() {
        // Each method in the class opens with this check: when the hook reports support for the
        // method's key, the call and its arguments are forwarded there and the local body is
        // skipped.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127436")) {
            change.ipc$dispatch("127436", new Object[]{this});
            return;
        }
        // Every edge and padding key starts at 0 and ariaHidden at false because their getters
        // cast straight to int or boolean. The transition sub-keys, opacity, position and ariaRole
        // get no default; only getOpacity has its own fallback for a missing value.
        setDefault("events", new HashSet<String>());
        setDefault("paddingLeft", 0);
        setDefault("paddingTop", 0);
        setDefault("paddingRight", 0);
        setDefault("paddingBottom", 0);
        setDefault("left", 0);
        setDefault("top", 0);
        setDefault("right", 0);
        setDefault("bottom", 0);
        setDefault("transform", "");
        setDefault("transition", "");
        setDefault("ariaLabel", "");
        setDefault("ariaHidden", false);

    }

    /**
     * Puts unconditionally, with no comparison against the current label; a put "ariaLabel" key
     * makes apply call updateAriaLabel on the target.
     */
    public void setAriaLabel(String ariaLabel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127366")) {
            change.ipc$dispatch("127366", new Object[]{this, ariaLabel});
            return;
        }
        put("ariaLabel", ariaLabel);
    }

    /**
     * Only edges that differ are put, so apply sees only those keys. For example, moving from
     * (0,0,100,50) to (0,0,100,80) puts just "bottom", which is still enough to set changeBounds
     * and resize the background.
     */
    public void setFrame(int left, int top, int right, int bottom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127468")) {
            change.ipc$dispatch("127468", new Object[]{this, left, top, right, bottom});
            return;
        }
        if (getLeft() != left) {
            put("left", left);
        }
        if (getTop() != top) {
            put("top", top);
        }
        if (getRight() != right) {
            put("right", right);
        }
        if (getBottom() != bottom) {
            put("bottom", bottom);
        }
    }

    /**
     * Like setFrame, but for padding: only changed sides are put, and any one of them makes apply
     * push the whole padding Rect to the target.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127501")) {
            change.ipc$dispatch("127501", new Object[]{this, left, top, right, bottom});
            return;
        }
        if (getPaddingLeft() != left) {
            put("paddingLeft", left);
        }
        if (getPaddingTop() != top) {
            put("paddingTop", top);
        }
        if (getPaddingRight() != right) {
            put("paddingRight", right);
        }
        if (getPaddingBottom() != bottom) {
            put("paddingBottom", bottom);
        }
    }

    /**
     * Each single-side setter follows the same compare-then-put rule as setPadding for one side.
     */
    public void setPaddingLeft(int left) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127537")) {
            change.ipc$dispatch("127537", new Object[]{this, left});
            return;
        }
        if (getPaddingLeft() != left) {
            put("paddingLeft", left);
        }

    }

    public void setPaddingTop(int top) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127562")) {
            change.ipc$dispatch("127562", new Object[]{this, top});
            return;
        }
        if (getPaddingTop() != top) {
            put("paddingTop", top);
        }

    }

    public void setPaddingRight(int right) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127548")) {
            change.ipc$dispatch("127548", new Object[]{this, right});
            return;
        }
        if (getPaddingRight() != right) {
            put("paddingRight", right);
        }

    }

    public void setPaddingBottom(int bottom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127526")) {
            change.ipc$dispatch("127526", new Object[]{this, bottom});
            return;
        }
        if (getPaddingBottom() != bottom) {
            put("paddingBottom", bottom);
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal and otherwise compares content, so setting the
     * same transform string again puts nothing and apply gets no "transform" key.
     */
    public void setTransform(String transform) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127583")) {
            change.ipc$dispatch("127583", new Object[]{this, transform});
            return;
        }
        if (!TextUtils.equals(transform, getTransform())) {
            put("transform", transform);
        }
    }

    public void setTransition(String transition) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127591")) {
            change.ipc$dispatch("127591", new Object[]{this, transition});
            return;
        }
        if (!TextUtils.equals(transition, getTransition())) {
            put("transition", transition);
        }
    }

    /**
     * This key and the three below have no default, so the first comparison is against whatever
     * get returns for an unset key; each one that is put makes apply request a transform on the
     * target.
     */
    public void setTransitionProperty(String transitionProperty) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127629")) {
            change.ipc$dispatch("127629", new Object[]{this, transitionProperty});
            return;
        }
        if (!TextUtils.equals(transitionProperty, getTransitionProperty())) {
            put("transitionProperty", transitionProperty);
        }
    }

    public void setTransitionDuration(String transitionDuration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127619")) {
            change.ipc$dispatch("127619", new Object[]{this, transitionDuration});
            return;
        }
        if (!TextUtils.equals(transitionDuration, getTransitionDuration())) {
            put("transitionDuration", transitionDuration);
        }
    }

    public void setTransitionDelay(String transitionDelay) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127608")) {
            change.ipc$dispatch("127608", new Object[]{this, transitionDelay});
            return;
        }
        if (!TextUtils.equals(transitionDelay, getTransitionDelay())) {
            put("transitionDelay", transitionDelay);
        }
    }

    public void setTransitionTimingFunction(String transitionTimingFunction) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127638")) {
            change.ipc$dispatch("127638", new Object[]{this, transitionTimingFunction});
            return;
        }
        if (!TextUtils.equals(transitionTimingFunction, getTransitionTimingFunction())) {
            put("transitionTimingFunction", transitionTimingFunction);
        }
    }

    public String getTransitionProperty() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127300")) {
            return (String) change.ipc$dispatch("127300", new Object[]{this});
        }
        return (String) get("transitionProperty");
    }

    public String getTransitionDuration() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127280")) {
            return (String) change.ipc$dispatch("127280", new Object[]{this});
        }
        return (String) get("transitionDuration");
    }

    public String getTransitionDelay() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127276")) {
            return (String) change.ipc$dispatch("127276", new Object[]{this});
        }
        return (String) get("transitionDelay");
    }

    public String getTransitionTimingFunction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127309")) {
            return (String) change.ipc$dispatch("127309", new Object[]{this});
        }
        return (String) get("transitionTimingFunction");
    }

    /**
     * Puts without comparing; in apply an "opacity" key both invalidates and requests a transform.
     */
    public void setOpacity(float opacity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127493")) {
            change.ipc$dispatch("127493", new Object[]{this, opacity});
            return;
        }
        put("opacity", opacity);
    }

    /**
     * "drawOpacity" has no case in apply, so putting it causes no call on the target from this
     * class.
     */
    public void setDrawOpacity(float opacity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127458")) {
            change.ipc$dispatch("127458", new Object[]{this, opacity});
            return;
        }
        put("drawOpacity", opacity);
    }

    /**
     * The colour is written onto the drawable itself rather than put under a key, so no apply
     * follows from it. It lands on the image drawable if one is set, otherwise on the colour
     * drawable, and does nothing when neither exists.
     */
    public void setDrawBackgroundColor(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127449")) {
            change.ipc$dispatch("127449", new Object[]{this, color});
            return;
        }
        BackgroundDrawable background = getBackground();
        if (background != null) {
            background.setDrawColor(color);
        }
    }

    /**
     * Changes the stored set in place and then puts that same instance back, so "events" is part
     * of the next batch; apply has no case for "events".
     */
    public void addEvent(String event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "126989")) {
            change.ipc$dispatch("126989", new Object[]{this, event});
            return;
        }
        Set<String> events = getEvents();
        events.add(event);
        put("events", events);
    }

    /**
     * Same in-place pattern as addEvent; removing an event that is absent still puts the set.
     */
    public void removeEvent(String event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127340")) {
            change.ipc$dispatch("127340", new Object[]{this, event});
            return;
        }
        Set<String> events = getEvents();
        events.remove(event);
        put("events", events);
    }

    /**
     * Relies on the "events" default; a node that never added events returns false from the empty
     * set.
     */
    public boolean containEvent(String event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127045")) {
            return (boolean) change.ipc$dispatch("127045", new Object[]{this, event});
        }
        return getEvents().contains(event);
    }

    /**
     * With create false this can return null; with create true a new BorderProp is made once and
     * returned on every later call.
     */
    public BorderProp getBorderProp(boolean create) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127094")) {
            return (BorderProp) change.ipc$dispatch("127094", new Object[]{this, create});
        }
        if (create && borderProp == null) {
            borderProp = new BorderProp();
        }
        return borderProp;
    }

    /**
     * Puts without comparing; the image drawable takes precedence over the colour drawable in
     * getBackground.
     */
    public void setBackgroundImage(BackgroundDrawable drawable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127404")) {
            change.ipc$dispatch("127404", new Object[]{this, drawable});
            return;
        }
        put("backgroundImage", drawable);
    }

    /**
     * Carries the draw colour from the old colour drawable to the new one before the put, so a
     * colour set by setDrawBackgroundColor survives the swap. For example, old draw colour red
     * with a new drawable passed in means the new drawable starts red. If either drawable is null,
     * nothing is carried.
     */
    public void setBackgroundColor(BackgroundDrawable drawable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127380")) {
            change.ipc$dispatch("127380", new Object[]{this, drawable});
            return;
        }
        BackgroundDrawable oldColor = (BackgroundDrawable) get("backgroundColor");
        if (oldColor != null && drawable != null) {
            drawable.setDrawColor(oldColor.getDrawColor());
        }
        put("backgroundColor", drawable);
    }

    /**
     * "ariaRole" has no case in apply, so changing it does not call updateAriaLabel.
     */
    public void setAriaRole(@Nullable String ariaRole) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127376")) {
            change.ipc$dispatch("127376", new Object[]{this, ariaRole});
            return;
        }
        put("ariaRole", ariaRole);
    }

    public @Nullable
    String getAriaRole() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127066")) {
            return (java.lang.String) change.ipc$dispatch("127066", new Object[]{this});
        }
        return (String) get("ariaRole");
    }

    /**
     * Rebuilds the Rect from the four edge keys on each call, so it always reflects the latest
     * puts.
     */
    public @NonNull
    Rect getLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127159")) {
            return (android.graphics.Rect) change.ipc$dispatch("127159", new Object[]{this});
        }
        location.set(getLeft(), getTop(), getRight(), getBottom());
        return location;
    }

    /**
     * Casts directly to int; the edge and padding getters all depend on the 0 defaults from
     * setDefaults.
     */
    public int getLeft() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127152")) {
            return (int) change.ipc$dispatch("127152", new Object[]{this});
        }
        return (int) get("left");
    }

    public String getTransition() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127263")) {
            return (String) change.ipc$dispatch("127263", new Object[]{this});
        }
        return (String) get("transition");
    }

    public String getTransform() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127258")) {
            return (String) change.ipc$dispatch("127258", new Object[]{this});
        }
        return (String) get("transform");
    }

    public int getTop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127248")) {
            return (int) change.ipc$dispatch("127248", new Object[]{this});
        }
        return (int) get("top");
    }

    public int getRight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127236")) {
            return (int) change.ipc$dispatch("127236", new Object[]{this});
        }
        return (int) get("right");
    }

    public int getBottom() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127109")) {
            return (int) change.ipc$dispatch("127109", new Object[]{this});
        }
        return (int) get("bottom");
    }

    public int getPaddingLeft() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127200")) {
            return (int) change.ipc$dispatch("127200", new Object[]{this});
        }
        return (int) get("paddingLeft");
    }

    public int getPaddingTop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127218")) {
            return (int) change.ipc$dispatch("127218", new Object[]{this});
        }
        return (int) get("paddingTop");
    }

    public int getPaddingRight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127206")) {
            return (int) change.ipc$dispatch("127206", new Object[]{this});
        }
        return (int) get("paddingRight");
    }

    public int getPaddingBottom() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127188")) {
            return (int) change.ipc$dispatch("127188", new Object[]{this});
        }
        return (int) get("paddingBottom");
    }

    /**
     * Rebuilds the shared padding Rect from the four padding keys; apply hands this instance to
     * target.setPadding.
     */
    public @NonNull
    Rect getPadding() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127175")) {
            return (android.graphics.Rect) change.ipc$dispatch("127175", new Object[]{this});
        }
        padding.set(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        return padding;
    }

    public @NonNull
    Set<String> getEvents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127132")) {
            return (java.util.Set<String>) change.ipc$dispatch("127132", new Object[]{this});
        }
        return (Set<String>) get("events");
    }

    /**
     * The image drawable wins when both are set; the colour drawable is returned only when no
     * image is stored.
     */
    public @Nullable
    BackgroundDrawable getBackground() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127074")) {
            return (BackgroundDrawable) change.ipc$dispatch("127074", new Object[]{this});
        }
        BackgroundDrawable image = (BackgroundDrawable) get("backgroundImage");
        if (image != null) {
            return image;
        }
        return (BackgroundDrawable) get("backgroundColor");
    }

    /**
     * Rect.width() is right minus left, so left 10 and right 110 give 100.
     */
    public int getWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127318")) {
            return (int) change.ipc$dispatch("127318", new Object[]{this});
        }
        return getLocation().width();
    }

    /**
     * Rect.height() is bottom minus top, so top 20 and bottom 70 give 50.
     */
    public int getHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127142")) {
            return (int) change.ipc$dispatch("127142", new Object[]{this});
        }
        return getLocation().height();
    }

    /**
     * A missing opacity value reads as fully opaque, 1, since opacity has no default.
     */
    public float getOpacity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127166")) {
            return (float) change.ipc$dispatch("127166", new Object[]{this});
        }
        Float opacity = (Float) get("opacity");
        if (opacity == null) {
            return 1;
        }
        return opacity;
    }

    /**
     * Reads the colour from the same drawable getBackground picks, and falls back to
     * Color.TRANSPARENT when there is none.
     */
    public int getDrawBackgroundColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127120")) {
            return (int) change.ipc$dispatch("127120", new Object[]{this});
        }
        BackgroundDrawable background = getBackground();
        if (background != null) {
            return background.getDrawColor();
        }
        return Color.TRANSPARENT;
    }

    public void setAriaHidden(boolean ariaHidden) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127349")) {
            change.ipc$dispatch("127349", new Object[]{this, ariaHidden});
            return;
        }
        put("ariaHidden", ariaHidden);
    }

    /**
     * Unboxes directly and depends on the false default set in setDefaults.
     */
    public boolean isAriaHidden() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127329")) {
            return (boolean) change.ipc$dispatch("127329", new Object[]{this});
        }
        return (boolean) get("ariaHidden");
    }

    /**
     * Runs on a worker thread before a commit and may add a "border" value to the batch, which
     * apply then turns into onBorderChange and a redraw.
     */
    @WorkerThread
    @Override
    protected void beforeCommit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127011")) {
            change.ipc$dispatch("127011", new Object[]{this});
            return;
        }
        if (borderProp == null) {
            return;
        }
        if (!background) {
            return;
        }
        // The size comes from the frame values current at this point, so edges put earlier in the
        // same update are included. "border" is put only when update() returns true.
        borderProp.updateSize(getWidth(), getHeight());
        if (borderProp.update()) {
            put("border", borderProp);
        }
    }

    /**
     * Called with one batch of changed keys. Each key only raises flags in the loop, so several
     * keys of one kind produce a single target call of each kind after the loop.
     */
    @Override
    protected void apply(@NonNull Map<String, Object> newValues) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127001")) {
            change.ipc$dispatch("127001", new Object[]{this, newValues});
            return;
        }
        // The superclass apply runs first; the target calls after the loop read values back
        // through this class's getters.
        super.apply(newValues);
        boolean changeBounds = false;
        boolean changeBackground = false;
        boolean invalidate = false;
        boolean border = false;
        boolean paddingChanged = false;
        boolean ariaChanged = false;
        boolean transformChanged = false;
        // Keys with no case, such as "events", "position", "ariaRole" and "drawOpacity", fall to
        // default and raise no flag.
        for (String key : newValues.keySet()) {
            switch (key) {
                case "paddingLeft":
                case "paddingTop":
                case "paddingRight":
                case "paddingBottom":
                    paddingChanged = true;
                    invalidate = true;
                    break;
                case "opacity":
                    invalidate = true;
                    transformChanged = true;
                    break;
                case "transform":
                case "transition":
                case "transitionProperty":
                case "transitionDuration":
                case "transitionDelay":
                case "transitionTimingFunction":
                    transformChanged = true;
                    break;
                case "backgroundColor":
                    transformChanged = true;
                    changeBackground = true;
                    invalidate = true;
                    break;
                case "backgroundImage":
                    changeBackground = true;
                    invalidate = true;
                    break;
                case "border":
                    border = true;
                    // Copies the applied border into this node's own BorderProp, creating it if
                    // needed, rather than keeping the incoming instance.
                    getBorderProp(true).copyFrom((BorderProp) newValues.get("border"));
                    break;
                case "top":
                case "left":
                case "right":
                case "bottom":
                    invalidate = true;
                    changeBounds = true;
                    break;
                // Translation keys have no setter in this class and only trigger a redraw, not a
                // transform request.
                case "translateX":
                case "translateY":
                    invalidate = true;
                    break;
                case "ariaLabel":
                case "ariaHidden":
                    ariaChanged = true;
                    break;
                default:
                    break;
            }
        }
        // Keeps the background drawable sized to the node in local coordinates. For example, a
        // frame of (10,20,110,70) sets the bounds to (0,0,100,50). This step runs for a moved
        // frame or a new background drawable.
        if ((changeBounds || changeBackground) && getBackground() != null) {
            getBackground().setBounds(0, 0, getWidth(), getHeight());
        }
        // Padding and location are pushed before the border change and the redraw, and the
        // transform request comes last.
        if (paddingChanged) {
            target.setPadding(getPadding());
        }
        if (changeBounds) {
            target.notifyLocationChange();
        }
        if (border) {
            target.onBorderChange();
        }
        // A border change alone also forces a redraw, even with no other flag set.
        if (invalidate || border) {
            target.invalidate();
        }
        if (ariaChanged) {
            target.updateAriaLabel();
        }
        if (transformChanged) {
            target.tryApplyTransform(true);
        }
    }

    /**
     * Public entry point to the protected apply, so code outside the class hierarchy can replay a
     * batch of values.
     */
    public void callApply(@NonNull Map<String, Object> newValues) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127026")) {
            change.ipc$dispatch("127026", new Object[]{this, newValues});
            return;
        }
        apply(newValues);
    }

    public String getAriaLabel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127062")) {
            return (java.lang.String) change.ipc$dispatch("127062", new Object[]{this});
        }
        return (String) get("ariaLabel");
    }

    /**
     * After the superclass copy, the clone gets a separate BorderProp filled from this one, so
     * later border updates on either node do not reach the other.
     */
    @Override
    protected void cloneInto(@NonNull UINodeInfo clone) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127033")) {
            change.ipc$dispatch("127033", new Object[]{this, clone});
            return;
        }
        super.cloneInto(clone);
        // With no border here, the clone's borderProp field is left as it was.
        if (borderProp == null) {
            return;
        }
        clone.borderProp = new BorderProp();
        clone.borderProp.copyFrom(borderProp);
    }

    /**
     * "position" has no case in apply, so setting it causes no call on the target from this class.
     */
    public void setPosition(String position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127573")) {
            change.ipc$dispatch("127573", new Object[]{this, position});
            return;
        }
        put("position", position);
    }

    public String getPosition() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127231")) {
            return (String) change.ipc$dispatch("127231", new Object[]{this});
        }
        return (String) get("position");
    }

    /**
     * Apart from the forwarding check, the body is empty.
     */
    public void endUpdate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127053")) {
            change.ipc$dispatch("127053", new Object[]{this});
        }
    }
}
