/*
 * Action preset with the click-back code and null info, via the single-argument constructor.
 */
package me.ele.echeckout.ultronage.utils.action;

/**
 * 点击返回按钮
 */
public class ClickBackAction extends UltronAction {
    public static final String CLICK_BACK_CODE = "ACTION_CODE_CLICK_BACK";

    public ClickBackAction() {
        super(CLICK_BACK_CODE);
    }
}
