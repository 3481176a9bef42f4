package me.ele.service.account.wrapper;

/**
 * Posted on the event bus to close the page that receives it. Declares no fields or methods.
 */
public class FinishEvent {
}
