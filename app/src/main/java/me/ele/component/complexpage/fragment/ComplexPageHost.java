package me.ele.component.complexpage.fragment;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.EleLoadingView;
import me.ele.design.loading.AlscLoadingView;

/** A fragment whose page, loading and error containers PageStateManager switches between. */
public interface ComplexPageHost {

    ViewGroup getPageView();

    FrameLayout getLoadingContainer();

    EleLoadingView getLoadingView();

    AlscLoadingView getAlscLoadingView();

    FrameLayout getErrorContainer();

    EleErrorView getErrorView();
}
