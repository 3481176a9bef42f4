/*
 * An action that carries only the fixed click-back code and no payload.
 */
package me.ele.echeckout.ultronage.action;

public class ClickBackAction extends Action {

    public static final String CLICK_BACK_CODE = "ACTION_CODE_CLICK_BACK";

    public ClickBackAction() {
        super(CLICK_BACK_CODE);
    }

}
