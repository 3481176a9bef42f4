/*
 * Holds anchor settings read from JSON under the same key names for fastjson (JSONField) and Gson
 * (SerializedName), so either parser fills the same fields. The outer object carries a list of
 * Anchor entries and three boolean flags. Each Anchor has a type string and two integer positions.
 * Every field has a plain getter and setter with no checks or conversions, and the getters return
 * values exactly as parsed.
 */
package me.ele.newretail.muise.view.refresh.anchor;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AnchorConfig implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * Nested static so the parsers can create it without an outer instance; the explicit no-arg
     * constructor gives them that entry point.
     */
    public static class Anchor implements Serializable {
        private static transient IpChange $ipChange;

        @JSONField(name = "type")
        @SerializedName("type")
        public String type;

        /**
         * The initializer runs in the no-arg constructor, so when the JSON omits activeMovePos the
         * value stays -1 and can be told apart from an explicit 0.
         */
        @JSONField(name = "activeMovePos")
        @SerializedName("activeMovePos")
        public int activeMovePos = -1;

        /**
         * Has no initializer, so a missing key leaves 0, which cannot be told apart from a real
         * position 0.
         */
        @JSONField(name = "anchorActivePos")
        @SerializedName("anchorActivePos")
        public int anchorActivePos;

        public int getAnchorActivePos() {
            IpChange $ipChange = Anchor.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "5565")) {
                return (Integer) $ipChange.ipc$dispatch("5565", new Object[]{this});
            }
            return anchorActivePos;
        }

        public void setAnchorActivePos(int anchorActivePos) {
            IpChange $ipChange = Anchor.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "5593")) {
                $ipChange.ipc$dispatch("5593", new Object[]{this, Integer.valueOf(anchorActivePos)});
            } else {
                this.anchorActivePos = anchorActivePos;
            }
        }

        public int getActiveMovePos() {
            IpChange $ipChange = Anchor.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "5560")) {
                return (Integer) $ipChange.ipc$dispatch("5560", new Object[]{this});
            }
            return activeMovePos;
        }

        public void setActiveMovePos(int activeMovePos) {
            IpChange $ipChange = Anchor.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "5586")) {
                $ipChange.ipc$dispatch("5586", new Object[]{this, Integer.valueOf(activeMovePos)});
            } else {
                this.activeMovePos = activeMovePos;
            }
        }

        public String getType() {
            IpChange $ipChange = Anchor.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "5573")) {
                return (String) $ipChange.ipc$dispatch("5573", new Object[]{this});
            }
            return type;
        }

        public void setType(String type2) {
            IpChange $ipChange = Anchor.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "5604")) {
                $ipChange.ipc$dispatch("5604", new Object[]{this, type2});
            } else {
                this.type = type2;
            }
        }

        public Anchor() {
        }
    }

    /**
     * Stays null when the JSON has no anchorList key, so callers of getAnchorList must handle null
     * as well as an empty list.
     */
    @JSONField(name = "anchorList")
    @SerializedName("anchorList")
    private List<Anchor> anchorList;

    /**
     * This flag and the two after it default to false when their keys are absent.
     */
    @JSONField(name = "canFlingMoveToPos")
    @SerializedName("canFlingMoveToPos")
    private boolean canFlingMoveToPos;

    @JSONField(name = "canSwipeBack")
    @SerializedName("canSwipeBack")
    private boolean canSwipeBack;

    @JSONField(name = "noDamp")
    @SerializedName("noDamp")
    private boolean noDamp;

    public boolean isNoDamp() {
        IpChange $ipChange = AnchorConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "5484")) {
            return ((Boolean) $ipChange.ipc$dispatch("5484", new Object[]{this})).booleanValue();
        }
        return noDamp;
    }

    public void setNoDamp(boolean noDamp2) {
        IpChange $ipChange = AnchorConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "5531")) {
            $ipChange.ipc$dispatch("5531", new Object[]{this, Boolean.valueOf(noDamp2)});
        } else {
            this.noDamp = noDamp2;
        }
    }

    public boolean isCanSwipeBack() {
        IpChange $ipChange = AnchorConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "5474")) {
            return ((Boolean) $ipChange.ipc$dispatch("5474", new Object[]{this})).booleanValue();
        }
        return canSwipeBack;
    }

    public void setCanSwipeBack(boolean canSwipeBack2) {
        IpChange $ipChange = AnchorConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "5517")) {
            $ipChange.ipc$dispatch("5517", new Object[]{this, Boolean.valueOf(canSwipeBack2)});
        } else {
            this.canSwipeBack = canSwipeBack2;
        }
    }

    public List<Anchor> getAnchorList() {
        IpChange $ipChange = AnchorConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "5462")) {
            return (List) $ipChange.ipc$dispatch("5462", new Object[]{this});
        }
        // Returns the field's own list, so changes made to it by callers show up in this config.
        return anchorList;
    }

    public void setAnchorList(List<Anchor> anchorList2) {
        IpChange $ipChange = AnchorConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "5496")) {
            $ipChange.ipc$dispatch("5496", new Object[]{this, anchorList2});
        } else {
            // Stores the given list without copying it, and null is accepted.
            this.anchorList = anchorList2;
        }
    }

    public boolean isCanFlingMoveToPos() {
        IpChange $ipChange = AnchorConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "5468")) {
            return ((Boolean) $ipChange.ipc$dispatch("5468", new Object[]{this})).booleanValue();
        }
        return canFlingMoveToPos;
    }

    public void setCanFlingMoveToPos(boolean canFlingMoveToPos2) {
        IpChange $ipChange = AnchorConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "5506")) {
            $ipChange.ipc$dispatch("5506", new Object[]{this, Boolean.valueOf(canFlingMoveToPos2)});
        } else {
            this.canFlingMoveToPos = canFlingMoveToPos2;
        }
    }

    /**
     * Public no-arg constructor used by fastjson and Gson when they create the object before
     * filling in fields.
     */
    public AnchorConfig() {
    }
}
