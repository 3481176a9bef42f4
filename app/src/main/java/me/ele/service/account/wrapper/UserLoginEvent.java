package me.ele.service.account.wrapper;

/**
 * The login the account manager posts; subscribers of LoginEvent receive it too.
 */
public class UserLoginEvent extends LoginEvent {
}
