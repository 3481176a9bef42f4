/*
 * Holds one cart line: a name and a type fixed when the line is built, plus a mutable quantity,
 * step and extras map. The type is meant to be one of the TYPE_FOOD, TYPE_BOX or TYPE_COMBO codes,
 * but the constructor stores any int it is given without a check. Every accessor defers to the
 * instant-runtime hook when the runtime supports it.
 */
package me.ele.service.cart.item;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class CartLine {
    private static transient IpChange $ipChange;
    /**
     * Type codes 0, 1 and 2, passed as the constructor's type argument and returned by getType.
     */
    public static final int TYPE_FOOD = 0;
    public static final int TYPE_BOX = 1;
    public static final int TYPE_COMBO = 2;

    private String name;
    /**
     * Starts at 0 and is set only through setQuantity, which has no range check, so negative
     * values are stored too.
     */
    private int quantity;
    private int type;
    private int step;

    /**
     * Null until setExtras is called; the map is held by reference, so edits the caller makes to
     * it later are visible here.
     */
    private HashMap<String, Object> extras;

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151116")) {
            return (String) change.ipc$dispatch("151116", new Object[]{this});
        }
        return name;
    }

    public int getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151113")) {
            return (Integer) change.ipc$dispatch("151113", new Object[]{this});
        }
        return type;
    }

    /**
     * Name and type have no setters, so they stay fixed for the life of the line.
     */
    public CartLine(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public int getQuantity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151111")) {
            return (Integer) change.ipc$dispatch("151111", new Object[]{this});
        }
        return quantity;
    }

    public void setQuantity(int quantity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151126")) {
            change.ipc$dispatch("151126", new Object[]{this, quantity});
            return;
        }
        this.quantity = quantity;
    }

    @SuppressWarnings("unchecked")
    public HashMap<String, Object> getExtras() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151109")) {
            return (HashMap<String, Object>) change.ipc$dispatch("151109", new Object[]{this});
        }
        return extras;
    }

    public void setExtras(HashMap<String, Object> extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151124")) {
            change.ipc$dispatch("151124", new Object[]{this, extras});
            return;
        }
        this.extras = extras;
    }

    public int getStep() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151104")) {
            return (Integer) change.ipc$dispatch("151104", new Object[]{this});
        }
        return step;
    }

    public void setStep(int step) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151119")) {
            change.ipc$dispatch("151119", new Object[]{this, step});
            return;
        }
        this.step = step;
    }
}
