/*
 * Supplies the views that PageStateController toggles: the page, loading and error containers, the
 * two loading indicators it chooses between, and the error view it configures.
 */
package me.ele.component.complexpage.fragment;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.EleLoadingView;
import me.ele.design.loading.AlscLoadingView;

public interface PageViews {

    @NonNull
    ViewGroup getPageContainer();

    @NonNull
    FrameLayout getLoadingContainer();

    @NonNull
    EleLoadingView getEleLoadingView();

    @NonNull
    AlscLoadingView getAlscLoadingView();

    @NonNull
    FrameLayout getErrorContainer();

    @NonNull
    EleErrorView getErrorView();
}
