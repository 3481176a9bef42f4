/*
 * A CardViewRender for a tab, with an index, its own PageContext2 and a selection callback.
 */
package me.ele.android.lmagex.render;

import android.view.View;

import io.reactivex.disposables.Disposable;

import me.ele.android.lmagex.PageContext2;

public interface TabRender<T extends View> extends CardViewRender<T> {
    PageContext2 getRenderContext();

    int getTabIndex();


    /**
     * Returns a Disposable, and ResultCallback offers onSuccess and onError for the outcome.
     */
    Disposable refreshTab(boolean hasSkeleton, boolean canShowToast, ResultCallback callback);


    void onTabSelectChanged(boolean selected);

    interface ResultCallback {
        void onSuccess();
        void onError(Throwable throwable);
    }
}
