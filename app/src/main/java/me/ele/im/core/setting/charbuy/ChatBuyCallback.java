package me.ele.im.core.setting.charbuy;

/**
 * The chat-buy loaders' result callback under the name their callers use.
 */
public interface ChatBuyCallback<T> extends ResultCallback<T> {
}
