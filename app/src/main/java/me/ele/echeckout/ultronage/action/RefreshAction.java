/*
 * An action that carries only the fixed refresh-page code and no payload.
 */
package me.ele.echeckout.ultronage.action;

public class RefreshAction extends Action {

    public static final String REFRESH_PAGE_CODE = "ACTION_CODE_REFRESH_PAGE";

    public RefreshAction() {
        super(REFRESH_PAGE_CODE);
    }

}
