package me.ele.im.core.setting.charbuy;

/**
 * The loaders' result callback under the name the fans-group join uses.
 */
public interface LoadCallback<T> extends ResultCallback<T> {
}
