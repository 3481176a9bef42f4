package me.ele.service.account.wrapper;

/**
 * Posted on the event bus when the logged-in account changes; subscribers of the account event
 * package's AccountChangeEvent receive it too.
 */
public class AccountChangeEvent extends me.ele.service.account.event.AccountChangeEvent {
}
