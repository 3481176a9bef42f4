/*
 * A deprecated fragment type that adds nothing and inherits all of its behavior from
 * PersonalCenterMagexFragment.
 */
package me.ele.account.ui.accountfragment;

import me.ele.account.magex.PersonalCenterMagexFragment;

@Deprecated
public class AccountFragment extends PersonalCenterMagexFragment {

}
