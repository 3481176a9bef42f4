/*
 * An action that carries only the fixed close-page code and no payload.
 */
package me.ele.echeckout.ultronage.action;

public class CloseAction extends Action {

    public static final String CLOSE_PAGE_CODE = "ACTION_CODE_CLOSE_PAGE";

    public CloseAction() {
        super(CLOSE_PAGE_CODE);
    }

}
