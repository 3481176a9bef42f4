/*
 * Serializable anchor-scroll settings: three flags plus a list of anchor items. Each field carries
 * the same key for fastjson (JSONField) and Gson (SerializedName), so both libraries read and
 * write identical JSON names. AnchorItem pairs an anchorActivePos index with an activeMovePos
 * target and a type string. Every accessor is a plain get or set placed behind the same ipChange
 * dispatch check used across these classes.
 */
package me.ele.newretail.muise.view.refresh.anchor;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AnchorScrollConfig implements Serializable {

    /**
     * When the runtime supports a method's key, the call goes to ipc$dispatch and boxed results
     * are unboxed with booleanValue or intValue.
     */
    private static transient IpChange $ipChange;
    /**
     * Like the other two flags, stays false when its key is absent from the JSON.
     */
    @JSONField(name = "noDamp")
    @SerializedName("noDamp")
    private boolean noDamp;
    @JSONField(name = "canSwipeBack")
    @SerializedName("canSwipeBack")
    private boolean canSwipeBack;
    /**
     * Null when anchorList is missing; getAnchorList passes that null straight to callers.
     */
    @JSONField(name = "anchorList")
    @SerializedName("anchorList")
    private List<AnchorItem> anchorList;
    @JSONField(name = "canFlingMoveToPos")
    @SerializedName("canFlingMoveToPos")
    private boolean canFlingMoveToPos;

    /**
     * Its fields are public as well as exposed through accessors, so code may bypass the getters
     * and setters.
     */
    public static class AnchorItem implements Serializable {
        /**
         * A separate hook from the outer class's, checked by AnchorItem's own accessors.
         */
        private static transient IpChange $ipChange;
        /**
         * 下标
         */
        @JSONField(name = "anchorActivePos")
        @SerializedName("anchorActivePos")
        public int anchorActivePos;
        /**
         * 移动到的挂靠位置
         */
        @JSONField(name = "activeMovePos")
        @SerializedName("activeMovePos")
        public int activeMovePos = -1;
        /**
         * Free-form string with no default; null when the key is absent.
         */
        @JSONField(name = "type")
        @SerializedName("type")
        public String type;

        /**
         * Returns 0 when the JSON gave no anchorActivePos.
         */
        public int getAnchorActivePos() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12468")) {
                return ((Integer) ipChange.ipc$dispatch("12468", new Object[]{this})).intValue();
            }
            return this.anchorActivePos;
        }

        /**
         * Boxes the int with Integer.valueOf only to fit it into the dispatch argument array.
         */
        public void setAnchorActivePos(int anchorActivePos) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12495")) {
                ipChange.ipc$dispatch("12495", new Object[]{this, Integer.valueOf(anchorActivePos)});
                return;
            }
            this.anchorActivePos = anchorActivePos;
        }

        /**
         * Returns -1 when the item was built through the no-arg constructor and the JSON had no
         * activeMovePos key.
         */
        public int getActiveMovePos() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12459")) {
                return ((Integer) ipChange.ipc$dispatch("12459", new Object[]{this})).intValue();
            }
            return this.activeMovePos;
        }

        public void setActiveMovePos(int activeMovePos) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12488")) {
                ipChange.ipc$dispatch("12488", new Object[]{this, Integer.valueOf(activeMovePos)});
                return;
            }
            this.activeMovePos = activeMovePos;
        }

        public String getType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12480")) {
                return (String) ipChange.ipc$dispatch("12480", new Object[]{this});
            }
            return this.type;
        }

        public void setType(String type) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12497")) {
                ipChange.ipc$dispatch("12497", new Object[]{this, type});
                return;
            }
            this.type = type;
        }
    }

    public boolean isNoDamp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12416")) {
            return ((Boolean) ipChange.ipc$dispatch("12416", new Object[]{this})).booleanValue();
        }
        return this.noDamp;
    }

    public void setNoDamp(boolean noDamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12444")) {
            ipChange.ipc$dispatch("12444", new Object[]{this, Boolean.valueOf(noDamp)});
            return;
        }
        this.noDamp = noDamp;
    }

    public boolean isCanSwipeBack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12412")) {
            return ((Boolean) ipChange.ipc$dispatch("12412", new Object[]{this})).booleanValue();
        }
        return this.canSwipeBack;
    }

    public void setCanSwipeBack(boolean canSwipeBack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12431")) {
            ipChange.ipc$dispatch("12431", new Object[]{this, Boolean.valueOf(canSwipeBack)});
            return;
        }
        this.canSwipeBack = canSwipeBack;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by callers show up in this
     * config.
     */
    public List<AnchorItem> getAnchorList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12399")) {
            return (List) ipChange.ipc$dispatch("12399", new Object[]{this});
        }
        return this.anchorList;
    }

    /**
     * Keeps the caller's list reference; later changes to that list affect this config.
     */
    public void setAnchorList(List<AnchorItem> anchorList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12420")) {
            ipChange.ipc$dispatch("12420", new Object[]{this, anchorList});
            return;
        }
        this.anchorList = anchorList;
    }

    public boolean isCanFlingMoveToPos() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12407")) {
            return ((Boolean) ipChange.ipc$dispatch("12407", new Object[]{this})).booleanValue();
        }
        return this.canFlingMoveToPos;
    }

    public void setCanFlingMoveToPos(boolean canFlingMoveToPos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12425")) {
            ipChange.ipc$dispatch("12425", new Object[]{this, Boolean.valueOf(canFlingMoveToPos)});
            return;
        }
        this.canFlingMoveToPos = canFlingMoveToPos;
    }
}
