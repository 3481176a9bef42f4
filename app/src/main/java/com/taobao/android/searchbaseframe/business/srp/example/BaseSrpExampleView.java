/*
 * View of the example search result page, typed on a CoordinatorLayout and bound to the example
 * presenter interface.
 */
package com.taobao.android.searchbaseframe.business.srp.example;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseSrpExampleView extends AbsView<CoordinatorLayout, IBaseSrpExamplePresenter>
        implements IBaseSrpExampleView {
    /**
     * Each call returns a new view and ignores its Void input; BaseSrpExampleWidget uses this
     * creator as its default view creator.
     */
    public static final Creator<Void, BaseSrpExampleView> CREATOR = new Creator<Void, BaseSrpExampleView>() {
        @NonNull
        @Override
        public BaseSrpExampleView create(Void data) {
            return new BaseSrpExampleView();
        }
    };

    @Override
    public CoordinatorLayout createView(Context activity, ViewGroup parent) {
        return null;
    }

    @Override
    public CoordinatorLayout getView() {
        return null;
    }
}
