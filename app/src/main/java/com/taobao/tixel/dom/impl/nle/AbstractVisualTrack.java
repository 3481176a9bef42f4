/*
 * Stores where and how a visual track is drawn, as seven floats: width, height, positionX,
 * positionY, pivotX, pivotY and rotation, all starting at 0. Each field has two write paths. One
 * is a setter that fastjson fills from the JSON key of the same name. The other is
 * setFloatProperty with a numeric property id. Both paths store into the same field, so the last
 * write wins. Every accessor first offers the call to the static $ipChange handler and runs its
 * own body only when that handler does not support the method's key.
 */
package com.taobao.tixel.dom.impl.nle;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.PropertyId;
import com.taobao.tixel.dom.nle.VisualTrack;
import com.taobao.tixel.dom.nle.impl.AbstractTrack;

public abstract class AbstractVisualTrack extends AbstractTrack implements VisualTrack {
    /**
     * Static handler shared by all instances and not assigned in this class. When
     * AndroidInstantRuntime.support returns true for a method's key, the handler's result is used
     * and the field is neither read nor written. Otherwise the method runs its own body.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is loaded; the two numeric arguments go to ReportUtil as they
        // are.
        ReportUtil.addClassCallTime(-923078601);
        ReportUtil.addClassCallTime(-1608144002);
    }

    @Override
    public final float getWidth() {
        // The static field is read into a local once, so the support check and the dispatch use
        // the same handler reference.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179839")) {
            // The handler's Object result is cast to Float and unboxed, so a handler returning any
            // other type would throw ClassCastException here.
            return (Float) change.ipc$dispatch("179839", new Object[]{this});
        }
        return width;
    }

    /**
     * fastjson fills width through this setter from the key width; setFloatProperty with id 8
     * writes the same field.
     */
    @JSONField(name = "width")
    public final void setWidth(float width) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180031")) {
            change.ipc$dispatch("180031", new Object[]{this, width});
            return;
        }
        this.width = width;
    }

    @Override
    public final float getHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179732")) {
            return (Float) change.ipc$dispatch("179732", new Object[]{this});
        }
        return height;
    }

    /**
     * setFloatProperty with id 9 writes the same field.
     */
    @JSONField(name = "height")
    public final void setHeight(float height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179934")) {
            change.ipc$dispatch("179934", new Object[]{this, height});
            return;
        }
        this.height = height;
    }

    @Override
    public final float getPositionX() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179762")) {
            return (Float) change.ipc$dispatch("179762", new Object[]{this});
        }
        return positionX;
    }

    /**
     * setFloatProperty with id 30 writes the same field.
     */
    @JSONField(name = "positionX")
    public void setPositionX(float positionX) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179978")) {
            change.ipc$dispatch("179978", new Object[]{this, positionX});
            return;
        }
        this.positionX = positionX;
    }

    @Override
    public float getPositionY() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179781")) {
            return (Float) change.ipc$dispatch("179781", new Object[]{this});
        }
        return positionY;
    }

    @JSONField(name = "positionY")
    public final void setPositionY(float positionY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179995")) {
            change.ipc$dispatch("179995", new Object[]{this, positionY});
            return;
        }
        this.positionY = positionY;
    }

    @Override
    public final float getPivotX() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179740")) {
            return (Float) change.ipc$dispatch("179740", new Object[]{this});
        }
        return pivotX;
    }

    @JSONField(name = "pivotX")
    public void setPivotX(float pivotX) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179944")) {
            change.ipc$dispatch("179944", new Object[]{this, pivotX});
            return;
        }
        this.pivotX = pivotX;
    }

    @Override
    public final float getPivotY() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179754")) {
            return (Float) change.ipc$dispatch("179754", new Object[]{this});
        }
        return pivotY;
    }

    @JSONField(name = "pivotY")
    public void setPivotY(float pivotY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179967")) {
            change.ipc$dispatch("179967", new Object[]{this, pivotY});
            return;
        }
        this.pivotY = pivotY;
    }

    @Override
    public final float getRotation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179800")) {
            return (Float) change.ipc$dispatch("179800", new Object[]{this});
        }
        return rotation;
    }

    @JSONField(name = "rotation")
    public final void setRotation(float rotation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180015")) {
            change.ipc$dispatch("180015", new Object[]{this, rotation});
            return;
        }
        this.rotation = rotation;
    }

    /**
     * Maps a numeric id to one of the seven fields: 8 width, 9 height, 28 pivotX, 29 pivotY, 30
     * positionX, 31 positionY, 32 rotation. A matched id stores value with no range check and
     * returns true. Example: setFloatProperty(32, 45f) sets rotation to 45, returns true, and
     * getRotation then returns 45.
     */
    @Override
    public boolean setFloatProperty(@PropertyId int property, float value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179857")) {
            return (Boolean) change.ipc$dispatch("179857", new Object[]{this, property, value});
        }
        switch (property) {
            case 28:
                this.pivotX = value;
                break;
            case 29:
                this.pivotY = value;
                break;
            case 30:
                this.positionX = value;
                break;
            case 31:
                this.positionY = value;
                break;
            case 32:
                this.rotation = value;
                break;
            case 9:
                this.height = value;
                break;
            case 8:
                this.width = value;
                break;
            // Ids not listed above go to AbstractTrack, and its boolean is returned unchanged, so
            // properties handled by the parent keep working through this override.
            default:
                return super.setFloatProperty(property, value);
        }
        // Reached only from one of the seven matched cases, because the default case returns
        // directly.
        return true;
    }

    /**
     * Each of these fields defaults to 0f, and values are kept exactly as given with no
     * normalisation or clamping.
     */
    private float width;

    private float height;

    private float positionX;

    private float positionY;

    private float pivotX;

    private float pivotY;

    private float rotation;
}
