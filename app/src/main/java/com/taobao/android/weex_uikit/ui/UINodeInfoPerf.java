/*
 * Keeps a node's frame, padding and event names locally, and reports each real change through put
 * under keys such as "location", "padding" and "events". Setters compare with the stored value
 * first, so an unchanged value posts nothing. Frame changes are posted at once, while padding
 * edits only raise a flag that endUpdate turns into one posted copy, so several padding setters
 * followed by endUpdate give a single entry. apply reads a diff keyed by those same names, caches
 * it in propMap, copies values back into the local rects and event set, and then calls the target
 * node's hook for each kind of change found.
 */
package com.taobao.android.weex_uikit.ui;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.taobao.android.weex_uikit.widget.border.BorderProp;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UINodeInfoPerf extends UINodeInfo {

    @NonNull
    private final Set<String> events;
    /**
     * Set by any padding setter that changed a side, and cleared by endUpdate once the padding
     * copy is posted.
     */
    private boolean updatePadding;

    public UINodeInfoPerf(@NonNull UINode target) {
        super(target);
        events = new HashSet<>();
    }

    @Override
    protected void setDefaults() {
        // Start values for the transform, transition and accessibility keys, registered through
        // setDefault.
        setDefault("transform", "");
        setDefault("transition", "");
        setDefault("ariaLabel", "");
        setDefault("ariaHidden", false);
    }

    @Override
    public void endUpdate() {
        if (updatePadding) {
            // A new Rect is posted so that later edits to the live padding field cannot alter the
            // value already posted.
            put("padding", new Rect(padding));
            updatePadding = false;
        }
    }

    @Override
    public void setFrame(int left, int top, int right, int bottom) {
        // Each side is compared separately; for example, moving from (0,0,100,40) to (0,0,100,50)
        // changes only bottom, sets notify, and posts one copy whose height is 50.
        boolean notify = false;

        if (getLeft() != left) {
            location.left = left;
            notify = true;
        }
        if (getTop() != top) {
            location.top = top;
            notify = true;
        }
        if (getRight() != right) {
            location.right = right;
            notify = true;
        }
        if (getBottom() != bottom) {
            location.bottom = bottom;
            notify = true;
        }

        // Posting happens only when at least one side differed, so an identical frame adds no
        // location entry.
        if (notify) {
            put("location",
                    new Rect(location) /*Anti mutable*/);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Each side setter raises the flag itself; nothing is posted until endUpdate runs.
        setPaddingLeft(left);
        setPaddingTop(top);
        setPaddingRight(right);
        setPaddingBottom(bottom);
    }

    @Override
    public void setPaddingLeft(int left) {
        if (getPaddingLeft() != left) {
            padding.left = left;
            updatePadding = true;
        }
    }

    @Override
    public void setPaddingTop(int top) {
        if (getPaddingTop() != top) {
            padding.top = top;
            updatePadding = true;
        }
    }

    @Override
    public void setPaddingRight(int right) {
        if (getPaddingRight() != right) {
            padding.right = right;
            updatePadding = true;
        }
    }

    @Override
    public void setPaddingBottom(int bottom) {
        if (getPaddingBottom() != bottom) {
            padding.bottom = bottom;
            updatePadding = true;
        }
    }

    @Override
    public void addEvent(String event) {
        // The same set object is posted on every add or remove, even when the set did not actually
        // change.
        events.add(event);
        put("events", events);
    }

    @Override
    public void removeEvent(String event) {
        events.remove(event);
        put("events", events);
    }

    @NonNull
    @Override
    public Rect getLocation() {
        return location;
    }

    @Override
    public int getLeft() {
        return location.left;
    }

    @Override
    public int getTop() {
        return location.top;
    }

    @Override
    public int getRight() {
        return location.right;
    }

    @Override
    public int getBottom() {
        return location.bottom;
    }

    @Override
    public int getPaddingLeft() {
        return padding.left;
    }

    @Override
    public int getPaddingTop() {
        return padding.top;
    }

    @Override
    public int getPaddingRight() {
        return padding.right;
    }

    @Override
    public int getPaddingBottom() {
        return padding.bottom;
    }

    @NonNull
    @Override
    public Rect getPadding() {
        return padding;
    }

    @NonNull
    @Override
    public Set<String> getEvents() {
        return events;
    }

    @Override
    public int getWidth() {
        return getLocation().width();
    }

    @Override
    public int getHeight() {
        return getLocation().height();
    }

    @Override
    protected void apply(@NonNull Map<String, Object> diff) {
        // The flags collect which kinds of change the diff holds, so each target hook runs at most
        // once however many related keys arrive.
        boolean locationChange = false;
        boolean backgroundChange = false;
        boolean paddingChange = false;
        boolean invalidate = false; // Normal repaint request

        boolean borderChange = false;
        boolean ariaChange = false;
        boolean transformChange = false;
        boolean eventsChange = false;

        /** Cache Props */
        propMap.putAll(diff);

        // Only the key names decide the flags here; border is the one key whose value is copied
        // inside the loop.
        for(String field : diff.keySet()) {
            switch(field) {
                case "location":
                    locationChange = true;
                    invalidate = true;
                    break;
                case "padding":
                    paddingChange = true;
                    invalidate = true;
                    break;
                case "border":
                    getBorderProp(true).copyFrom((BorderProp) diff.get("border"));
                    borderChange = true;
                    break;
                case "backgroundColor":
                    // backgroundColor also marks a transform change and then falls through into
                    // the backgroundImage case, which sets the background and repaint flags.
                    transformChange = true;
                case "backgroundImage":
                    backgroundChange = true;
                    invalidate = true;
                    break;
                case "translateX":
                case "translateY":
                    invalidate = true;
                    break;
                // opacity requests a repaint and then falls through to mark a transform change,
                // like the transition keys.
                case "opacity":
                    invalidate = true;
                    // no break
                case "transform":
                case "transition":
                case "transitionProperty":
                case "transitionDuration":
                case "transitionDelay":
                case "transitionTimingFunction":
                    transformChange = true;
                    break;
                case "events":
                    eventsChange = true;
                    break;
                case "ariaLabel":
                case "ariaHidden":
                    ariaChange = true;
                    // no break
                default:
                    break;
            }
        }

        // Background bounds are reset to the node's current width and height whenever location or
        // a background key was in the diff.
        if((locationChange || backgroundChange) && getBackground() != null) {
            getBackground().setBounds(0, 0, getWidth(), getHeight());
        }

        if(paddingChange) {
            Rect padding = (Rect) diff.get("padding");
            // A null padding value leaves the stored rect as it was, but target.setPadding is
            // still called; the location branch below behaves the same way.
            if(padding != null) {
                this.padding.set(padding);
            }
            target.setPadding(getPadding());
        }

        if(locationChange) {
            Rect location = (Rect) diff.get("location");
            if(location != null) {
                this.location.set(location);
            }
            target.notifyLocationChange();
        }

        if(borderChange) {
            target.onBorderChange();
        }

        // A border change also forces a repaint even when no other repaint key was seen.
        if(invalidate || borderChange) {
            target.invalidate();
        }

        if(ariaChange) {
            target.updateAriaLabel();
        }

        if(transformChange) {
            target.tryApplyTransform(true);
        }

        if(eventsChange) {
            Set<String> events = (Set<String>) diff.get("events");
            // The local set is replaced with the posted set's contents rather than merged with
            // them.
            if(events != null) {
                this.events.clear();
                this.events.addAll(events);
            }
        }
    }

    @Override
    protected void cloneInto(@NonNull UINodeInfo clone) {
        // The clone must be a UINodeInfoPerf, or this cast throws ClassCastException; padding,
        // location and events are copied into the clone's own fields rather than assigned.
        UINodeInfoPerf info = (UINodeInfoPerf) clone;
        info.padding.set(padding);
        info.location.set(location);
        info.events.addAll(events);
        super.cloneInto(clone);
    }
}
