package me.ele.epay.observer;

/**
 * Converts one value into another; the same contract as {@link me.ele.epay.provider.Converter2},
 * whose convert may return null.
 */
public interface Converter2<To, From> extends me.ele.epay.provider.Converter2<To, From> {
}
