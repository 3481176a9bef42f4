package me.ele.component2;

import java.lang.ref.WeakReference;

/**
 * Needs a no-argument constructor; type argument T selects which provider scope supplies the
 * target.
 */
public interface ComponentBuilder<T, C, M> {
    /**
     * Build component by OKProvider target
     *
     * @param target reference to the OKProvider target
     * @return Build result
     */
    ComponentModule<C, M> build(WeakReference<T> target);
}
