/*
 * Holds the data for one image-edit tag: a label, a stored position, a direction, a cover link, an
 * item id, a selection flag and a type. Each method first asks AndroidInstantRuntime whether the
 * shared static $ipChange handler supports that method's id string. If it does, the method passes
 * this and its arguments to ipc$dispatch and returns the cast result. Otherwise it reads or writes
 * the field itself. Instances can be serialized, which keeps only the non-transient fields, and
 * cloned, which copies every field shallowly.
 */
package com.taobao.taopai.business.image.edit.tag;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class Tag implements Serializable, Cloneable {

    /**
     * Shared by all instances and read anew at the start of each method, so a handler set at any
     * time affects every later call on any tag.
     */
    private static transient IpChange $ipChange;

    /**
     * Values for type; a new tag starts as TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_GUIDE = 1;

    private String tagName;

    /**
     * Transient, so it is not serialized. Java deserialization does not run this initializer for a
     * Serializable class extending Object, so a deserialized tag reads back index 0, not -1.
     */
    private transient int index = -1;

    /**
     * posX and posY start at -1 and are serialized, so a stored tag whose position was never set
     * still reads -1.
     */
    private float posX = -1;
    private float posY = -1;
    /**
     * Transient, so these come back as 0 after deserialization. Nothing here converts between them
     * and posX/posY; callers must keep both pairs in step.
     */
    private transient float realX;
    private transient float realY;

    private String direction;

    /**
     * Starting as empty strings means getCoverUrl and getItemId return non-null until a setter
     * stores null; tagName, direction and name start as null.
     */
    private String coverUrl = "";
    private String itemId = "";
    private String name;

    /**
     * Transient: a TYPE_GUIDE tag reads back as TYPE_NORMAL (0) after a serialization round trip,
     * while clone keeps it.
     */
    private transient int type = TYPE_NORMAL;

    /**
     * Not transient, so the selection state survives serialization.
     */
    private boolean isSelected;

    static {
        // Runs once per class load and registers the class with ReportUtil using three fixed
        // values.
        ReportUtil.addClassCallTime(-493649923);
        ReportUtil.addClassCallTime(1028243835);
        ReportUtil.addClassCallTime(-723128125);
    }

    public boolean isSelected() {
        IpChange change = $ipChange;
        // When the handler takes the call, the boxed result is cast and unboxed, and the field
        // below is neither read nor changed.
        if (AndroidInstantRuntime.support(change, "133982")) {
            return (Boolean) change.ipc$dispatch("133982", new Object[]{this});
        } else {
            return isSelected;
        }
    }

    public void setSelected(boolean selected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134073")) {
            change.ipc$dispatch("134073", new Object[]{this, selected});
        } else {
            isSelected = selected;
        }
    }

    public int getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133978")) {
            return (Integer) change.ipc$dispatch("133978", new Object[]{this});
        } else {
            return type;
        }
    }

    public void setType(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134089")) {
            change.ipc$dispatch("134089", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }

    public int getIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133928")) {
            return (Integer) change.ipc$dispatch("133928", new Object[]{this});
        } else {
            return index;
        }
    }

    public void setIndex(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134005")) {
            change.ipc$dispatch("134005", new Object[]{this, index});
        } else {
            this.index = index;
        }
    }

    public String getTagName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133973")) {
            return (String) change.ipc$dispatch("133973", new Object[]{this});
        } else {
            return tagName;
        }
    }

    /**
     * Changes only tagName; name keeps its old value.
     */
    public void setTagName(String tagName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134084")) {
            change.ipc$dispatch("134084", new Object[]{this, tagName});
        } else {
            this.tagName = tagName;
        }
    }

    public float getPosX() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133947")) {
            return (Float) change.ipc$dispatch("133947", new Object[]{this});
        } else {
            return posX;
        }
    }

    public void setPosX(float posX) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134038")) {
            change.ipc$dispatch("134038", new Object[]{this, posX});
        } else {
            this.posX = posX;
        }
    }

    public float getPosY() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133950")) {
            return (Float) change.ipc$dispatch("133950", new Object[]{this});
        } else {
            return posY;
        }
    }

    public void setPosY(float posY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134050")) {
            change.ipc$dispatch("134050", new Object[]{this, posY});
        } else {
            this.posY = posY;
        }
    }

    public String getDirection() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133926")) {
            return (String) change.ipc$dispatch("133926", new Object[]{this});
        } else {
            return direction;
        }
    }

    public void setDirection(String direction) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133998")) {
            change.ipc$dispatch("133998", new Object[]{this, direction});
        } else {
            this.direction = direction;
        }
    }

    public float getRealX() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133957")) {
            return (Float) change.ipc$dispatch("133957", new Object[]{this});
        } else {
            return realX;
        }
    }

    public void setRealX(float realX) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134060")) {
            change.ipc$dispatch("134060", new Object[]{this, realX});
        } else {
            this.realX = realX;
        }
    }

    public float getRealY() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133963")) {
            return (Float) change.ipc$dispatch("133963", new Object[]{this});
        } else {
            return realY;
        }
    }

    public void setRealY(float realY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134067")) {
            change.ipc$dispatch("134067", new Object[]{this, realY});
        } else {
            this.realY = realY;
        }
    }

    public String getCoverUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133923")) {
            return (String) change.ipc$dispatch("133923", new Object[]{this});
        } else {
            return coverUrl;
        }
    }

    public void setCoverUrl(String coverUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133992")) {
            change.ipc$dispatch("133992", new Object[]{this, coverUrl});
        } else {
            this.coverUrl = coverUrl;
        }
    }

    public String getItemId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133936")) {
            return (String) change.ipc$dispatch("133936", new Object[]{this});
        } else {
            return itemId;
        }
    }

    public void setItemId(String itemId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134018")) {
            change.ipc$dispatch("134018", new Object[]{this, itemId});
        } else {
            this.itemId = itemId;
        }
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133943")) {
            return (String) change.ipc$dispatch("133943", new Object[]{this});
        } else {
            return name;
        }
    }

    /**
     * Writes both tagName and name. So after setName("b") then setTagName("a"), getTagName returns
     * "a" while getName still returns "b".
     */
    public void setName(String tagName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134031")) {
            change.ipc$dispatch("134031", new Object[]{this, tagName});
        } else {
            this.tagName = tagName;
            this.name = tagName;
        }
    }

    @Override
    public Object clone() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133916")) {
            return change.ipc$dispatch("133916", new Object[]{this});
        } else {
            try {
                // Object.clone makes a shallow copy that includes the transient fields. The String
                // fields are shared with the original, which is harmless because Strings are
                // immutable.
                return super.clone();
            } catch (CloneNotSupportedException e) {
                // Tag implements Cloneable, so Object.clone does not throw here for Tag or its
                // subclasses. This branch, which returns null, is reached only if that changes.
                e.printStackTrace();
                return null;
            }
        }
    }

}
