/*
 * Holds the parsed auto-consult payload, which is a title plus a list of AutoConsultMsg items. Two
 * enums turn the item type string and the action string of each item into constants.
 */
package me.ele.im.uikit.message.model;

import java.util.List;

public class AutoConsultBean {

    private String title;
    private List<AutoConsultMsg> msgList;

    public AutoConsultBean(String title, List<AutoConsultMsg> msgList) {
        this.title = title;
        this.msgList = msgList;
    }

    public String getTitle() {
        return title;
    }

    public List<AutoConsultMsg> getMsgList() {
        return msgList;
    }

    public enum AutoConsulItemType {
        ITEM_UNDEF("ITEM_UNDEF"),
        ITEM_TEXT("ITEM_TEXT"),
        ITEM_CARD("ITEM_CARD");

        private String value;

        AutoConsulItemType(String value) {
            this.value = value;
        }


        /**
         * Maps an item-type string to its constant by exact, case-sensitive match. Any other
         * string gives ITEM_UNDEF, and a null argument throws NullPointerException because a
         * switch on a String dereferences it.
         */
        public static AutoConsulItemType forNumber(String value) {
            switch (value) {
                case "ITEM_TEXT":
                    return ITEM_TEXT;
                case "ITEM_CARD":
                    return ITEM_CARD;
                default:
                    return ITEM_UNDEF;
            }
        }


    }


    public enum AutoConsulAction {
        ACTION_UNDEF("ACTION_UNDEF", "未知"),
        ACTION_SEND_MSG("ACTION_SEND_MSG", "发送文本"),
        ACTION_JUMP_URL("ACTION_JUMP_URL", "跳转url");

        private String value;
        private String desc;

        AutoConsulAction(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        /**
         * Follows the same rule as AutoConsulItemType.forNumber: unmatched strings give
         * ACTION_UNDEF, and null throws NullPointerException.
         */
        public static AutoConsulAction forNumber(String value) {
            switch (value) {
                case "ACTION_SEND_MSG":
                    return ACTION_SEND_MSG;
                case "ACTION_JUMP_URL":
                    return ACTION_JUMP_URL;

                default:
                    return ACTION_UNDEF;
            }
        }


    }
}
