package com.taobao.android.searchbaseframe.business.srp.example;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * The example widget's presenter.
 */
public interface IBaseSrpExamplePresenter extends IPresenter<IBaseSrpExampleView, BaseSrpExampleWidget> {
}
