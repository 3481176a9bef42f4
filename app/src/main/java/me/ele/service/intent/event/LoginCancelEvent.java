package me.ele.service.intent.event;

/** Posted on the event bus when the user leaves a login without logging in. */
public class LoginCancelEvent {
}
