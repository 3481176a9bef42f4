/*
 * Response envelope for tab user info: Bean carries an account id, a center style string and an
 * integer unread message count beside error fields.
 */
package me.ele.warlock.o2olifecircle.net.response;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class TabUserInfoResponse extends BaseResponse<TabUserInfoResponse.Bean> {

    public static class Bean {
        public String errorCode;
        public String errorMsg;
        public String scene;
        public boolean success;
        public String accountId;
        public String centerStyle;
        public int unreadMsgCount;
    }
}
