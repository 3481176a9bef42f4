package me.ele.message.entity;

public class PushRedSendInfo {
    /**
     * "isShowRemind":1，
     */
    private String isShowRemind;

    private String remindContext;

    public void setIsShowRemind(String isShowRemind) {
        this.isShowRemind = isShowRemind;
    }

    public String getIsShowRemind() {
        return isShowRemind;
    }

    /**
     * Only the exact string "1" turns the toast on; null, "0" or any other value leaves it off.
     */
    public boolean isShowToast() {
        return "1".equals(isShowRemind);
    }


    public void setRemindContext(String remindContext) {
        this.remindContext = remindContext;
    }

    public String getRemindContext() {
        return remindContext;
    }
}
