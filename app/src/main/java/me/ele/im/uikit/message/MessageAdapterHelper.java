/*
 * Maps each chat row's combined view type to a factory that builds the matching view holder.
 * generateViewType packs a position code (left, right or middle, grouped by the comments as
 * receiver, sender and system rows) into the bits from 8 up and a content code into the low 8
 * bits, and every constant below is built that way. VIEW_TYPE_HOLDER_MAP stores one Function per
 * constant. Looking up a combined type and calling call(parent) on the result returns a
 * BaseMessageViewHolder made by that holder class's static create. The constants must hold their
 * values before the map's initializer runs, and their place above the map in the source guarantees
 * this.
 */
package me.ele.im.uikit.message;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import me.ele.im.uikit.Function;

/**
 * Has only static members, so it is used without instances. Its only state is the static map,
 * which is filled once when the class is initialized.
 */
public class MessageAdapterHelper {
    /**
     * Position codes form the high part of a combined view type. After the shift by 8 they
     * contribute 0, 256 and 512.
     */
    static final int VIEW_POSITION_LEFT = 0;
    static final int VIEW_POSITION_RIGHT = 1;
    static final int VIEW_POSITION_MIDDLE = 2;

    /**
     * 获取 ViewType, 第 8 位起的高位代表左(0)、右(1)、中(2)，低 8 位代表具体类型
     *
     * @param viewPosition 左、右、中位置
     * @param viewType     具体消息类型
     * @return 组合后的 ViewType
     */
    static int generateViewType(int viewPosition, int viewType) {
        // Shifting by 8 multiplies the position by 256, so the addition acts like a bitwise OR
        // while viewType stays within 0..255. For example, generateViewType(1, 10) = 256 + 10 =
        // 266, and 266 >> 8 = 1 and 266 & 0xFF = 10 recover the two parts. A viewType of 256 or
        // more reaches into the position bits: generateViewType(0, 256) equals generateViewType(1,
        // 0).
        return (viewPosition << 8) + viewType;
    }

    // 接收者相关
    private static final int VIEW_TYPE_LEFT_TEXT = generateViewType(VIEW_POSITION_LEFT, 0);
    /**
     * Value 0 + 10 = 10. Structured text uses the same holder factory as plain left text, so the
     * separate code keeps the two apart only as view types.
     */
    private static final int VIEW_TYPE_LEFT_STRUCT_TEXT = generateViewType(VIEW_POSITION_LEFT, 10);

    private static final int VIEW_TYPE_LEFT_IMAGE = generateViewType(VIEW_POSITION_LEFT, 1);
    /**
     * Content codes only need to be unique within one position. They are grouped by kind rather
     * than sorted, so video (21) sits beside image (1).
     */
    private static final int VIEW_TYPE_LEFT_VIDEO = generateViewType(VIEW_POSITION_LEFT, 21);

    private static final int VIEW_TYPE_LEFT_VOICE = generateViewType(VIEW_POSITION_LEFT, 2);
    private static final int VIEW_TYPE_LEFT_REMINDER = generateViewType(VIEW_POSITION_LEFT, 5);
    public static final int VIEW_TYPE_LEFT_TEMPLATE = generateViewType(VIEW_POSITION_LEFT, 6);
    public static final int VIEW_TYPE_LEFT_RED_PACKET = generateViewType(VIEW_POSITION_LEFT, 7);
    /**
     * Value 8. The map sends left auto replies to LeftTextMessageViewHolder, the same holder used
     * for plain left text.
     */
    public static final int VIEW_TYPE_LEFT_AUTO_REPLY = generateViewType(VIEW_POSITION_LEFT, 8);
    public static final int VIEW_TYPE_LEFT_LOCATION = generateViewType(VIEW_POSITION_LEFT, 11);
    public static final int VIEW_TYPE_LEFT_SHOPINFO = generateViewType(VIEW_POSITION_LEFT, 12);
    public static final int VIEW_TYPE_LEFT_TEMPLATE_TEXT = generateViewType(VIEW_POSITION_LEFT, 14);
    public static final int VIEW_TYPE_LEFT_MULTI_TEXT = generateViewType(VIEW_POSITION_LEFT, 15);
    public static final int VIEW_TYPE_LEFT_AUTO_CONSULT = generateViewType(VIEW_POSITION_LEFT, 17);

    public static final int VIEW_TYPE_LEFT_ANNOUNCEMENT = generateViewType(VIEW_POSITION_LEFT, 18);
    /**
     * Value 19. Left and right leave-info types both map to LeaveInfoViewHolder, so the holder
     * class does not differ by side for this content.
     */
    private static final int VIEW_TYPE_LEFT_LEAVE_INFO = generateViewType(VIEW_POSITION_LEFT, 19);
    public static final int VIEW_TYPE_LEFT_MIST_MESSAGE = generateViewType(VIEW_POSITION_LEFT, 20);
    /**
     * Value 22. This bot message type is declared and registered only with the left position.
     */
    public static final int VIEW_TYPE_LEFT_AI_MESSAGE = generateViewType(VIEW_POSITION_LEFT, 22);

    // 发送者相关
    private static final int VIEW_TYPE_RIGHT_TEXT = generateViewType(VIEW_POSITION_RIGHT, 0);
    /**
     * Value 256 + 10 = 266. Like its left counterpart, it shares the holder factory with plain
     * text on its side.
     */
    private static final int VIEW_TYPE_RIGHT_STRUCT_TEXT = generateViewType(VIEW_POSITION_RIGHT, 10);

    private static final int VIEW_TYPE_RIGHT_IMAGE = generateViewType(VIEW_POSITION_RIGHT, 1);
    private static final int VIEW_TYPE_RIGHT_VIDEO = generateViewType(VIEW_POSITION_RIGHT, 21);
    /**
     * Value 256 + 2 = 258.
     */
    private static final int VIEW_TYPE_RIGHT_VOICE = generateViewType(VIEW_POSITION_RIGHT, 2);


    private static final int VIEW_TYPE_RIGHT_REMINDER = generateViewType(VIEW_POSITION_RIGHT, 5);
    public static final int VIEW_TYPE_RIGHT_TEMPLATE = generateViewType(VIEW_POSITION_RIGHT, 6);
    public static final int VIEW_TYPE_RIGHT_RED_PACKET = generateViewType(VIEW_POSITION_RIGHT, 7);
    /**
     * Value 256 + 8 = 264. It maps to RightTextMessageViewHolder, the same as plain right text.
     */
    public static final int VIEW_TYPE_RIGHT_AUTO_REPLY = generateViewType(VIEW_POSITION_RIGHT, 8);
    public static final int VIEW_TYPE_RIGHT_LOCATION = generateViewType(VIEW_POSITION_RIGHT, 11);
    public static final int VIEW_TYPE_RIGHT_SHOPINFO = generateViewType(VIEW_POSITION_RIGHT, 12);
    public static final int VIEW_TYPE_RIGHT_TEMPLATE_TEXT = generateViewType(VIEW_POSITION_RIGHT, 14);
    public static final int VIEW_TYPE_RIGHT_MULTI_TEXT = generateViewType(VIEW_POSITION_RIGHT, 15);
    public static final int VIEW_TYPE_RIGHT_AUTO_CONSULT = generateViewType(VIEW_POSITION_RIGHT, 17);

    public static final int VIEW_TYPE_RIGHT_ANNOUNCEMENT = generateViewType(VIEW_POSITION_RIGHT, 18);
    /**
     * Value 256 + 19 = 275. It shares LeaveInfoViewHolder with the left leave-info type.
     */
    private static final int VIEW_TYPE_RIGHT_LEAVE_INFO = generateViewType(VIEW_POSITION_RIGHT, 19);
    /**
     * Value 256 + 20 = 276. Content code 20 is also used at the left (20) and middle (532)
     * positions. These give three distinct keys, each mapped to its own mist holder.
     */
    public static final int VIEW_TYPE_RIGHT_MIST_MESSAGE = generateViewType(VIEW_POSITION_RIGHT, 20);


    // 系统相关
    private static final int VIEW_TYPE_MIDDLE_MIST_MESSAGE = generateViewType(VIEW_POSITION_MIDDLE, 20);
    /**
     * Value 512 + 4 = 516. It shares NoticeViewHolder with the action notice type (512 + 9 = 521).
     */
    private static final int VIEW_TYPE_MIDDLE_NOTICE = generateViewType(VIEW_POSITION_MIDDLE, 4);
    private static final int VIEW_TYPE_MIDDLE_ACTION_NOTICE = generateViewType(VIEW_POSITION_MIDDLE, 9);
    /**
     * Value 512 + 3 = 515.
     */
    private static final int VIEW_TYPE_MIDDLE_TIME = generateViewType(VIEW_POSITION_MIDDLE, 3);
    /**
     * Value 512 + 13 = 525. It uses the middle position even though its name has no side prefix.
     */
    private static final int VIEW_TYPE_LOCAL_VIEW = generateViewType(VIEW_POSITION_MIDDLE, 13);
    /**
     * Value 512 + 16 = 528. It maps to SystemMutiNoticeViewHolder, which is separate from the left
     * and right multi-text holders that use code 15.
     */
    private static final int VIEW_TYPE_SYSTEM_MULTI_TEXT = generateViewType(VIEW_POSITION_MIDDLE, 16);


    /**
     * The map is filled by an instance initializer of an anonymous HashMap subclass, which runs
     * while the static field is being initialized. The constants are computed by a method call, so
     * they are not compile-time constants and are set in source order. If this field were moved
     * above them, every put would see key 0 and the entries would collapse into one. Looking up a
     * type with no entry returns null from HashMap.get.
     */
    static Map<Integer, Function<ViewGroup, BaseMessageViewHolder>> VIEW_TYPE_HOLDER_MAP = new HashMap<Integer, Function<ViewGroup, BaseMessageViewHolder>>() {
        {
            // Each entry passes the parent to the holder class's static create. The map stores
            // only these factories and never holder instances.
            put(VIEW_TYPE_LEFT_TEXT, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeftTextMessageViewHolder.create(parent);
                }
            });
            // Same factory as the plain left text entry, so codes 0 and 10 produce the same holder
            // class.
            put(VIEW_TYPE_LEFT_STRUCT_TEXT, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeftTextMessageViewHolder.create(parent);
                }
            });

            // Left image (code 1) and left video (code 21) use separate holder classes even though
            // their codes are declared together.
            put(VIEW_TYPE_LEFT_IMAGE, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeftImageMessageViewHolder.create(parent);
                }
            });

            put(VIEW_TYPE_LEFT_VIDEO, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeftVideoMessageViewHolder.create(parent);
                }
            });

            // Left reminder, value 5.
            put(VIEW_TYPE_LEFT_REMINDER, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeftReminderMessageViewHolder.create(parent);
                }
            });

            // Entries are not grouped by side, and the order of puts does not matter because
            // HashMap keeps no order. Every key here is distinct. A repeated key would replace the
            // earlier factory without any error.
            put(VIEW_TYPE_RIGHT_TEMPLATE, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return RightTemplateMessageViewHolder.create(parent);
                }
            });

            // Left template, value 6.
            put(VIEW_TYPE_LEFT_TEMPLATE, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeftTemplateMessageViewHolder.create(parent);
                }
            });

            put(VIEW_TYPE_LEFT_RED_PACKET, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeftRedPacketMessageViewHolder.create(parent);
                }
            });

            put(VIEW_TYPE_LEFT_LOCATION, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeftLocationMessageViewHolder.create(parent);
                }
            });

            put(VIEW_TYPE_LEFT_SHOPINFO, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeftShopInfoMessageViewHolder.create(parent);
                }
            });

            put(VIEW_TYPE_LEFT_TEMPLATE_TEXT, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeftTemplateTextMessageViewHolder.create(parent);
                }
            });

            // Left multi-text (code 15) maps to the click-text holder, not to a class named after
            // multi-text.
            put(VIEW_TYPE_LEFT_MULTI_TEXT, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeftClickTextMessageViewHolder.create(parent);
                }
            });

            put(VIEW_TYPE_LEFT_AUTO_CONSULT, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeftAutoConsultMessageViewHolder.create(parent);
                }
            });

            // Left mist, value 20. It is distinct from the right (276) and middle (532) mist keys
            // that use the same content code.
            put(VIEW_TYPE_LEFT_MIST_MESSAGE, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeftMistMessageViewHolder.create(parent);
                }
            });


            // Left announcement, value 18.
            put(VIEW_TYPE_LEFT_ANNOUNCEMENT, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeftAnnouncementMsgViewHolder.create(parent);
                }
            });


            // Right red packet, value 256 + 7 = 263.
            put(VIEW_TYPE_RIGHT_RED_PACKET, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return RightRedPacketMessageViewHolder.create(parent);
                }
            });

            // Auto reply reuses the plain text holder on the left side.
            put(VIEW_TYPE_LEFT_AUTO_REPLY, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeftTextMessageViewHolder.create(parent);
                }
            });

            // Auto reply reuses the plain text holder on the right side.
            put(VIEW_TYPE_RIGHT_AUTO_REPLY, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return RightTextMessageViewHolder.create(parent);
                }
            });

            put(VIEW_TYPE_RIGHT_VIDEO, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return RightVideoMessageViewHolder.create(parent);
                }
            });

            // Left voice, value 2.
            put(VIEW_TYPE_LEFT_VOICE, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeftVoiceMessageViewHolder.create(parent);
                }
            });

            // Right plain text, value 256.
            put(VIEW_TYPE_RIGHT_TEXT, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return RightTextMessageViewHolder.create(parent);
                }
            });

            // Structured text on the right reuses RightTextMessageViewHolder, mirroring the left
            // side.
            put(VIEW_TYPE_RIGHT_STRUCT_TEXT, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return RightTextMessageViewHolder.create(parent);
                }
            });

            put(VIEW_TYPE_RIGHT_IMAGE, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return RightImageMessageViewHolder.create(parent);
                }
            });

            put(VIEW_TYPE_RIGHT_VOICE, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return RightVoiceMessageViewHolder.create(parent);
                }
            });

            // Right reminder, value 256 + 5 = 261.
            put(VIEW_TYPE_RIGHT_REMINDER, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return RightReminderMessageViewHolder.create(parent);
                }
            });

            // Right auto consult, value 256 + 17 = 273.
            put(VIEW_TYPE_RIGHT_AUTO_CONSULT, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return RightAutoConsultMessageViewHolder.create(parent);
                }
            });

            put(VIEW_TYPE_RIGHT_ANNOUNCEMENT, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return RightAnnouncementMsgViewHolder.create(parent);
                }
            });

            put(VIEW_TYPE_RIGHT_MIST_MESSAGE, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return RightMistMessageViewHolder.create(parent);
                }
            });

            // Middle mist, value 512 + 20 = 532.
            put(VIEW_TYPE_MIDDLE_MIST_MESSAGE, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return MiddleMistMessageViewHolder.create(parent);
                }
            });

            // Notice (516) and action notice (521) both build NoticeViewHolder. Any difference
            // between them has to come from the holder's own binding.
            put(VIEW_TYPE_MIDDLE_NOTICE, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return NoticeViewHolder.create(parent);
                }
            });

            // Time label, value 515.
            put(VIEW_TYPE_MIDDLE_TIME, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return TimeLabelViewHolder.create(parent);
                }
            });

            // Local view, value 525.
            put(VIEW_TYPE_LOCAL_VIEW, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LocalViewHolder.create(parent);
                }
            });

            // Same factory as the middle notice entry.
            put(VIEW_TYPE_MIDDLE_ACTION_NOTICE, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return NoticeViewHolder.create(parent);
                }
            });

            // Right location, value 256 + 11 = 267.
            put(VIEW_TYPE_RIGHT_LOCATION, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return RightLocationMessageViewHolder.create(parent);
                }
            });

            // Right shop info, value 256 + 12 = 268.
            put(VIEW_TYPE_RIGHT_SHOPINFO, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return RightShopInfoMessageViewHolder.create(parent);
                }
            });

            // Right template text, value 256 + 14 = 270.
            put(VIEW_TYPE_RIGHT_TEMPLATE_TEXT, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return RightTemplateTextMessageViewHolder.create(parent);
                }
            });

            // Right multi-text (code 15) maps to the right click-text holder, mirroring the left
            // entry.
            put(VIEW_TYPE_RIGHT_MULTI_TEXT, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return RightClickTextMessageViewHolder.create(parent);
                }
            });

            // System multi-text, value 528.
            put(VIEW_TYPE_SYSTEM_MULTI_TEXT, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return SystemMutiNoticeViewHolder.create(parent);
                }
            });

            // Leave-info rows use one holder class for both sides. This entry and the next differ
            // only in their keys, 19 and 275.
            put(VIEW_TYPE_LEFT_LEAVE_INFO, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeaveInfoViewHolder.create(parent);
                }
            });

            // Same holder class as the left leave-info entry.
            put(VIEW_TYPE_RIGHT_LEAVE_INFO, new Function<ViewGroup, BaseMessageViewHolder>() {
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeaveInfoViewHolder.create(parent);
                }
            });
            //机器人
            put(VIEW_TYPE_LEFT_AI_MESSAGE, new Function<ViewGroup, BaseMessageViewHolder>() {
                // The bot entry (value 22) is the last put. After it the initializer ends and the
                // map holds one factory for each declared view-type constant.
                @Override
                public BaseMessageViewHolder call(ViewGroup parent) {
                    return LeftAIMessageViewHolder.create(parent);
                }
            });


        }
    };
}
