/*
 * Picks the display label for a push message. It returns the marketing text when the type is the
 * string "6" and the system text otherwise, and uses a longer pair of texts for the popoverType
 * key.
 */
package me.ele.component.push;

public class MessageLabels {
    public static final String POPOVER_TYPE_KEY = "popoverType";
    public static final String SUBJECT_TYPE_KEY = "subjectType";

    /**
     * 获取标签
     * 类型为"6"时为营销标签，否则为系统标签
     *
     * @param type 推送的标签类型
     * @param key  get传值的key
     */
    public static String getSubjectLabel(Object type, String key) {
        String systemLabel = "\u7cfb\u7edf"; // 系统
        String devLabel; // 营销
        if (POPOVER_TYPE_KEY.equals(key)) {
            devLabel = "\u8425\u9500" + "\u6d88\u606f";
            systemLabel = "\u7cfb\u7edf" + "\u6d88\u606f";
        } else {
            devLabel = "\u8425\u9500";
        }
        // The type must be a String, so an Integer 6 gets the system label.
        return (type == null || !(type instanceof String) || !"6".equals(type)) ? systemLabel : devLabel;
    }
}
