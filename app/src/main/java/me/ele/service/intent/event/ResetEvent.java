package me.ele.service.intent.event;

/** Posted on the event bus when a flow's recorded state is to be reset. */
public class ResetEvent {
}
