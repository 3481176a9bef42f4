package me.ele.service.account.wrapper;

/**
 * Posted on the event bus when the account's data was fetched again.
 */
public class AccountRefreshEvent {
}
