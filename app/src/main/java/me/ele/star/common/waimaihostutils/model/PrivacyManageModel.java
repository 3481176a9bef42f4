/*
 * Response model made of an error code and message, plus a result that wraps one PrivacyManage
 * record holding the privacy switch, a version, content text and a link.
 */
package me.ele.star.common.waimaihostutils.model;

public class PrivacyManageModel {

    public static final long serialVersionUID = 1L;
    public String error;
    public String error_msg;
    /**
     * This is null when no result was set, so check it before calling getPrivacyManage.
     */
    public Result result;

    public static class Result {

        public PrivacyManage privacyManage;

        public PrivacyManage getPrivacyManage() {
            return privacyManage;
        }

    }

    public String getError() {
        return error;
    }

    public String getError_msg() {
        return error_msg;
    }

    public Result getResult() {
        return result;
    }

    public static class PrivacyManage {
        public String getPrivacySwitch() {
            return privacySwitch;
        }

        public String privacySwitch;

        public int getVersion() {
            return version;
        }

        /**
         * Being a primitive int, the version reads 0 when it was never set.
         */
        public int version;

        public String getContent() {
            return content;
        }

        public String content;

        public String getLink() {
            return link;
        }

        public String link;
    }

}
