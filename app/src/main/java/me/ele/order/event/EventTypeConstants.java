/*
 * Carries one public final int type, with TYPE_FIRST and TYPE_SECOND naming 0 and 1; the
 * constructor accepts any int.
 */
package me.ele.order.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EventTypeConstants {
    /**
     * Source-retention annotation with no members; it is discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventTypeAnnotation {
    }

    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;

    public final int type;

    static {
        ReportUtil.addClassCallTime(1775785808);
    }

    public EventTypeConstants(int type) {
        this.type = type;
    }
}
