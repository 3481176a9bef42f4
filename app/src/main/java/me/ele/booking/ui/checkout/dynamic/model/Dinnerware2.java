/*
 * Tracks whether the user must pick a tableware option and what was picked, so checkout can decide
 * whether to prompt.
 */
package me.ele.booking.ui.checkout.dynamic.model;

import me.ele.base.utils.StringUtils2;

/**
 * Description 餐具控件使用的数据模型2
 */

public class Dinnerware2 {
    //必须用户自己选择  默认非必须用户自己选择
    private boolean mustSelectByUser;

    private String dinnerwareSelect;

    public boolean isMustSelectByUser() {
        return mustSelectByUser;
    }

    public void setMustSelectByUser(boolean mustSelectByUser) {
        this.mustSelectByUser = mustSelectByUser;
    }

    public String getDinnerwareSelect() {
        return dinnerwareSelect;
    }

    public void setDinnerwareSelect(String dinnerwareSelect) {
        this.dinnerwareSelect = dinnerwareSelect;
    }

    /**
     * True only when a choice is required and none is stored, for example mustSelectByUser true
     * with dinnerwareSelect null.
     */
    public boolean isNeedShow() {
        return mustSelectByUser && StringUtils2.isEmpty(dinnerwareSelect);
    }

}
