/*
 * Defines string constants for event kinds, held in an annotation type that code can use to mark
 * event-type strings.
 */
package me.ele.eleweex.js;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention means compilation drops the annotation, leaving only the constants.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EventType {
    // 曝光事件
    String EVENT_EXPOSURE = "exposure";
    // 点击事件
    String EVENT_CLICK = "click";
    // 自定义事件
    String EVENT_CUSTOM = "custom";
    // 未知事件
    String EVENT_UNKNOWN = "unknown";
}
