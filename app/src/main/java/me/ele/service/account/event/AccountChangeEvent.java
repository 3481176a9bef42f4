package me.ele.service.account.event;

/**
 * Posted on the event bus when the logged-in account changes; logins and logouts are account
 * changes.
 */
public class AccountChangeEvent {
}
