package me.ele.service.account.wrapper;

/**
 * Posted on the event bus when a login failed.
 */
public class LoginFailEvent {
}
