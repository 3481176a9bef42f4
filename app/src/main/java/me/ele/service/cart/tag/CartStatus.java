/*
 * Holds a named status entry whose name and count are fixed at construction and whose position can
 * be changed later.
 */
package me.ele.service.cart.tag;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CartStatus {
    private static transient IpChange $ipChange;
    /**
     * State constants: 0 normal, 1 selected, 2 disabled; no field in this class stores one of
     * them.
     */
    public static final int STATE_DISABLED = 2;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;
    private int count;
    private String name;
    /**
     * Not set by the constructor, so it stays 0 until setPosition is called.
     */
    private int position;

    static {
        // Registers the class with the code-tracking reporter when it loads.
        ReportUtil.addClassCallTime(-212775948);
    }

    public CartStatus(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        IpChange ipChange = CartStatus.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60371")) {
            return (String) ipChange.ipc$dispatch("60371", new Object[]{this});
        }
        return this.name;
    }

    public int getCount() {
        IpChange ipChange = CartStatus.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60364")) {
            // A patched call returns a boxed Integer, which is unboxed to give the int result.
            return ((Integer) ipChange.ipc$dispatch("60364", new Object[]{this})).intValue();
        }
        return this.count;
    }

    public int getPosition() {
        IpChange ipChange = CartStatus.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60356")) {
            return ((Integer) ipChange.ipc$dispatch("60356", new Object[]{this})).intValue();
        }
        return this.position;
    }

    public void setPosition(int position) {
        IpChange ipChange = CartStatus.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60376")) {
            // The int is boxed into the argument array for the patch, which then replaces the
            // field write.
            ipChange.ipc$dispatch("60376", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        this.position = position;
    }
}
