package me.ele.service.account.wrapper;

/**
 * Posted on the event bus when the account's login state changed.
 */
public class AccountStateEvent {
}
