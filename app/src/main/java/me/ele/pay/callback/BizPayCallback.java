package me.ele.pay.callback;

/**
 * A business's callback for one payment: told when it starts, while it is processing or retried,
 * and how it ends (the calls of {@link PayCallback}).
 */
public interface BizPayCallback extends PayCallback {
}
