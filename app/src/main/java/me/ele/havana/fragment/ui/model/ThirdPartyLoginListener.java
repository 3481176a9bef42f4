/*
 * Callback reporting which login type string the user picked from the third-party login row or its
 * dialog.
 */
package me.ele.havana.fragment.ui.model;

import me.ele.havana.fragment.ui.widget.EleThirdPartyLoginView;

public interface ThirdPartyLoginListener {
    void onLoginTypeSelected(@EleThirdPartyLoginView.LoginType2 String loginType);
}
