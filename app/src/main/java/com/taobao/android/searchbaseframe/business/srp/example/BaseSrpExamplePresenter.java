/*
 * Presenter of the example search result page, built through CREATOR, which ignores its Void input
 * and returns a new instance on each call.
 */
package com.taobao.android.searchbaseframe.business.srp.example;

import android.support.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseSrpExamplePresenter extends AbsPresenter<IBaseSrpExampleView, BaseSrpExampleWidget>
        implements IBaseSrpExamplePresenter {
    public static final Creator<Void, BaseSrpExamplePresenter> CREATOR = new Creator<Void, BaseSrpExamplePresenter>() {
        @NonNull
        @Override
        public BaseSrpExamplePresenter create(Void data) {
            return new BaseSrpExamplePresenter();
        }
    };

    @Override
    public void init() {

    }
}
