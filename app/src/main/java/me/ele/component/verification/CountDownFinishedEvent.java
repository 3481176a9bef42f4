/*
 * An empty marker type that carries no fields and only signals that a countdown has finished.
 */
package me.ele.component.verification;

public class CountDownFinishedEvent {
}
