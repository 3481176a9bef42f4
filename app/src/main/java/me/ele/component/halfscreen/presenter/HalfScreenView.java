/*
 * Loading view that also receives loaded data or errors.
 */
package me.ele.component.halfscreen.presenter;

import me.ele.component.loading.LoadingView2;

public interface HalfScreenView extends LoadingView2 {

    void onDataLoaded(LoadResult result);

    void onDataError(LoadResult result);
}
