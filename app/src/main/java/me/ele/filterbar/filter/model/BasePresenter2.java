/*
 * Base for typed presenters: empty lifecycle hooks that subclasses override, a server-exception
 * flag that defaults to true, and toast helpers that use the application context.
 */
package me.ele.filterbar.filter.model;

import me.ele.base.support.ReadableException;
import me.ele.foundation.Application;
import me.ele.naivetoast.NaiveToast;

public class BasePresenter2<T> {

    protected boolean showServerException() {
        return true;
    }


    protected void onCreate() {
    }

    protected void onSuccess(T data) {
    }

    protected void onCommonFailure() {
    }

    protected void onFinish() {
    }

    /**
     * Shows nothing when the exception has no readable message, so callers can pass any
     * ReadableException without checking it first.
     */
    protected void toastMessage(ReadableException exception) {
        if (exception.hasReadableMessage()) {
            toastMessage(exception.readableMessage());
        }
    }

    protected void toastMessage(String message) {
        NaiveToast.makeText(Application.getApplicationContext(), message, 1500).show();
    }
}
