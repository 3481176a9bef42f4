package me.ele.service.account.wrapper;

/**
 * Posted on the event bus when the account layer asks pages to load again.
 */
public class ZeusEvent {
}
