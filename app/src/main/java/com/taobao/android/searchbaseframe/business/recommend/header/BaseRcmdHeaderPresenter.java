/*
 * Presenter for the recommend header, produced through CREATOR. Its init step attaches the widget
 * to its container and then decides whether a tab widget is built.
 */
package com.taobao.android.searchbaseframe.business.recommend.header;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseRcmdHeaderPresenter extends AbsPresenter<IBaseRcmdHeaderView, BaseRcmdHeaderWidget> implements IBaseRcmdHeaderPresenter {
    public static final Creator<Void, ? extends IBaseRcmdHeaderPresenter> CREATOR = new Creator<Void, IBaseRcmdHeaderPresenter>() {
        @Override
        public
        @NonNull IBaseRcmdHeaderPresenter create(Void aVoid) {
            return new BaseRcmdHeaderPresenter();
        }
    };

    @Override
    public void init() {
        getWidget().attachToContainer();
        // In single-child mode no tab widget is created, so nothing in this class triggers setTab.
        if(!getWidget().getModel().isSingleChildMode()) {
            getWidget().createTabWidget();
        }
    }
}
