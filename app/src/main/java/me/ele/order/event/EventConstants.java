/*
 * Holds a final int type, with constants TYPE_PRIMARY (0) and TYPE_SECONDARY (1). The source-only
 * EventType annotation marks the constructor argument, but nothing limits it to these two values.
 */
package me.ele.order.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EventConstants {
    public static final int TYPE_PRIMARY = 0;
    public static final int TYPE_SECONDARY = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
    }

    public final int type;

    public EventConstants(@EventType int type) {
        this.type = type;
    }

}
