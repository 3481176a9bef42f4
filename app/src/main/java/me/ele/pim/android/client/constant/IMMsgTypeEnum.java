/*
 * Converts message content types to integer codes and back. The codes are not contiguous: 5 has no
 * constant, and the custom types sit at 999 and 1000, so a code cannot be validated by range
 * bounds alone.
 */
package me.ele.pim.android.client.constant;

public enum IMMsgTypeEnum {
    UNDEF(-1, "未知"),
    TEXT(0, "文本"),
    AUDIO(1, "语音"),
    IMAGE(2, "图片"),
    FILE(3, "文件"),
    LOCATION(4, "位置"),
    VIDEO(6, "视频"),
    TIP(7, "提醒消息"),
    SYSTEM(8, "系统消息"),
    CUSTOM(999, "自定义消息"),
    CUSTOM_SYSTEM(1000, "自定义系统消息");

    /**
     * value is private and final, while desc is package-private and final, so code in the same
     * package can read a label directly and other code sees only the number through getValue.
     */
    private final int value;
    final String desc;

    private IMMsgTypeEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public final int getValue() {
        return value;
    }

    /**
     * The int parameter makes this an overload alongside the compiler-generated valueOf(String),
     * which still looks up constants by name.
     */
    public static IMMsgTypeEnum valueOf(int value) {
        return forNumber(value);
    }

    /**
     * The switch has no default, so any unmatched code, such as 5, falls out of it to UNDEF;
     * forNumber(999) gives CUSTOM.
     */
    public static IMMsgTypeEnum forNumber(int value) {
        switch (value) {
            case 0:
                return TEXT;
            case 1:
                return AUDIO;
            case 2:
                return IMAGE;
            case 3:
                return FILE;
            case 4:
                return LOCATION;
            case 6:
                return VIDEO;
            case 7:
                return TIP;
            case 8:
                return SYSTEM;
            case 999:
                return CUSTOM;
            case 1000:
                return CUSTOM_SYSTEM;
        }
        return UNDEF;
    }
}
