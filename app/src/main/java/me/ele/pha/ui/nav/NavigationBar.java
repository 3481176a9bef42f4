/*
 * Contract for a navigation bar that takes arguments, options, a title listener and reports back
 * navigation.
 */
package me.ele.pha.ui.nav;

import android.os.Bundle;

public interface NavigationBar {
    void setArguments(Bundle args);

    void setOption(String key, boolean leftButton);

    void setListener(NavBarTitleListener listener);

    void setEnabled(boolean flag);

    boolean canGoBack();
}
