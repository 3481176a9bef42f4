/*
 * Holds one int event kind; the three constants and the source-only IntDef give lint a fixed set,
 * but the constructor stores any int unchecked.
 */
package me.ele.booking.ui.pindan.event;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EventType {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    @IntDef({TYPE_ONE, TYPE_TWO, TYPE_THREE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventTypeDef {}

    private int value;

    public EventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
