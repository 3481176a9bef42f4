/*
 * Action carrying the close-page code constant and null action info.
 */
package me.ele.echeckout.ultronage.utils.action;

public class CloseAction extends UltronAction {
    public static final String CLOSE_PAGE_CODE = "ACTION_CODE_CLOSE_PAGE";

    public CloseAction() {
        super(CLOSE_PAGE_CODE);
    }
}
