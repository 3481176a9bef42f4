/*
 * Base presenter that keeps its view for subclasses and a detached flag; detach only sets the
 * flag, and nothing here resets it.
 */
package me.ele.echeckout.presenter;

import androidx.annotation.NonNull;

/**
 * 公共presenter，实现一些公共逻辑和方法
 */
public abstract class BasePresenter2<T extends PresenterView> {
    private boolean isDetached = false;
    @NonNull
    protected final T view;

    public BasePresenter2(@NonNull final T view) {
        this.view = view;
    }

    public void detach() {
        isDetached = true;
    }

    public boolean isDetached() {
        return isDetached;
    }

}
