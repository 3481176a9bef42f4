/*
 * Contract for a navigation bar that restores state, reports and sets visibility, and updates
 * titles.
 */
package me.ele.pha.ui.nav;

import android.os.Bundle;

public interface NavBarController {
    void restoreState(Bundle savedInstanceState);

    boolean isBarShown();

    void setBarVisible(boolean show);

    void setTitle3(String realUrl, boolean finish);

    void setTitleListener(NavTitleListener titleListener);
}
