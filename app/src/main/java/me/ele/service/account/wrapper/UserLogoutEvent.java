package me.ele.service.account.wrapper;

/**
 * The logout the account manager posts; subscribers of LogoutEvent receive it too.
 */
public class UserLogoutEvent extends LogoutEvent {
}
