package com.taobao.themis.kernel;

/**
 * What asked a page to go back: the system back key or the back button of the title bar.
 */
public enum TMSBackPressedType {
    BACK_KEY,
    NAV_BACK
}
