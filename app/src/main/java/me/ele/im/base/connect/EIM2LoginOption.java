/*
 * Login option whose IM user id is the role type placed directly before the user id. It also
 * carries an auth-token callback that callers read through getCallback. It overrides the nickname
 * and domain accessors to use its own fields, so values set through this class are stored here,
 * and the domain starts as "eleme".
 */
package me.ele.im.base.connect;

import me.ele.im.base.user.EIMAuthTokenCallback;

public class EIM2LoginOption extends EIMLoginOption {

    private EIMAuthTokenCallback callback;

    private String roleType;
    private String bizNickname;
    private String domain;

    public EIM2LoginOption(String userid, String roleType, EIMAuthTokenCallback callback) {
        this.userId = userid;
        this.roleType = roleType;
        this.callback = callback;
        this.domain = "eleme"; // 写死
    }

    @Override
    public void setDomain(String domain) {
        this.domain = domain;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    @Override
    public String getBizNickname() {
        return bizNickname;
    }

    public EIMAuthTokenCallback getCallback() {
        return callback;
    }

    @Override
    public void setBizNickname(String bizNickname) {
        this.bizNickname = bizNickname;
    }

    @Override
    public String getIm2UserId() {
        // For example, roleType "C" and userId "123" give "C123". A null on either side is printed
        // as "null".
        return String.format("%s%s", roleType, userId);
    }
}
