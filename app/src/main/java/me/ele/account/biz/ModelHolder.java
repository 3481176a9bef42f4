/*
 * Holds one UserInfoWrapper given at construction and returns it unchanged, and with no setter the
 * reference stays the same.
 */
package me.ele.account.biz;

import me.ele.account.biz.model.UserInfoWrapper;

public class ModelHolder {
    private UserInfoWrapper model;

    public ModelHolder(UserInfoWrapper model) {
        this.model = model;
    }

    public UserInfoWrapper getModel() {
        return model;
    }
}
