package me.ele.epay.countdown;

/**
 * A countdown owned by the payment flow. It is a {@link CountDownProvider}, so the post items take
 * it too; {@link CountdownController} is one.
 */
public interface Countdown extends CountDownProvider {
}
