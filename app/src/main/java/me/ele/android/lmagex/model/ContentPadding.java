/*
 * Holds popup padding on four edges plus a content width and height, and is serializable. The edge
 * setters map the value -100000 to 0 before passing it to PopupInsets. The content setters store
 * their value as given and return this for chaining. Every method first checks the shared
 * dispatcher, which can replace its body.
 */
package me.ele.android.lmagex.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class ContentPadding extends PopupInsets implements Serializable {

    /**
     * Shared by all instances. When the runtime supports a method's key, that method forwards this
     * and its arguments to the dispatcher and returns the dispatcher's result without running its
     * own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Both dimensions read as -1 until their setters run; getters return the stored value
     * unchanged.
     */
    private int contentWidth = -1;
    private int contentHeight = -1;

    @Override
    public <T extends PopupInsets> T setTop(int top) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64145")) {
            return (T) ipChange.ipc$dispatch("64145", new Object[]{this, top});
        }
        // setTop(-100000) stores 0, while setTop(12) or setTop(-5) is passed through as is.
        return super.setTop(top == -100000 ? 0 : top);
    }

    @Override
    public <T extends PopupInsets> T setBottom(int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64050")) {
            return (T) ipChange.ipc$dispatch("64050", new Object[]{this, bottom});
        }
        // Same -100000-to-0 mapping as setTop.
        return super.setBottom(bottom == -100000 ? 0 : bottom);
    }

    @Override
    public <T extends PopupInsets> T setLeft(int left) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64105")) {
            return (T) ipChange.ipc$dispatch("64105", new Object[]{this, left});
        }
        // Same -100000-to-0 mapping as setTop.
        return super.setLeft(left == -100000 ? 0 : left);
    }

    @Override
    public <T extends PopupInsets> T setRight(int right) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64127")) {
            return (T) ipChange.ipc$dispatch("64127", new Object[]{this, right});
        }
        // Same -100000-to-0 mapping as setTop.
        return super.setRight(right == -100000 ? 0 : right);
    }

    public <T extends PopupInsets> T setContentWidth(int contentWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64086")) {
            return (T) ipChange.ipc$dispatch("64086", new Object[]{this, contentWidth});
        }
        // Unlike the edge setters, no value is remapped here, so -100000 is stored as -100000.
        this.contentWidth = contentWidth;
        return (T) this;
    }

    public <T extends PopupInsets> T setContentHeight(int contentHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64068")) {
            return (T) ipChange.ipc$dispatch("64068", new Object[]{this, contentHeight});
        }
        this.contentHeight = contentHeight;
        return (T) this;
    }

    public int getContentHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64022")) {
            return (Integer) ipChange.ipc$dispatch("64022", new Object[]{this});
        }
        return this.contentHeight;
    }

    public int getContentWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64036")) {
            return (Integer) ipChange.ipc$dispatch("64036", new Object[]{this});
        }
        return this.contentWidth;
    }
}
