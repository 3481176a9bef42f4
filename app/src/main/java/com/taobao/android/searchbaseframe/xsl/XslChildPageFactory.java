/*
 * Holds the creators that build xsl normal child-page widgets, their presenters and xsl list
 * widgets. Three static creators supply the built-in types, and each instance starts with its
 * three public fields pointing at them. Replacing a field changes only that instance. The widget
 * creator constant is not final, so reassigning it changes the default only for instances made
 * afterwards.
 */
package com.taobao.android.searchbaseframe.xsl;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.BaseXslNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.BaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.IBaseXslNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.IBaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.list.BaseXslListWidget;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListWidget;

public class XslChildPageFactory {

    public static Creator<BaseSrpParamPack, ? extends IBaseXslNormalChildPageWidget> NORMAL_CHILD_PAGE_WIEGET_CREATOR
            = new Creator<BaseSrpParamPack, BaseXslNormalChildPageWidget>() {
        @Override
        @NonNull
        public BaseXslNormalChildPageWidget create(BaseSrpParamPack data) {
            // Both widget creators pass the same five parts of the param pack to the constructor
            // in the same order: activity, parent, model adapter, container, setter.
            return new BaseXslNormalChildPageWidget(
                    data.activity,
                    data.parent,
                    data.modelAdapter,
                    data.container,
                    data.setter
            );
        }
    };

    public static final Creator<Void, BaseXslNormalChildPagePresenter> NORMAL_CHILD_PAGE_PRESENTER_CREATOR_CREATOR
            = new Creator<Void, BaseXslNormalChildPagePresenter>() {
        @Override
        @NonNull
        public BaseXslNormalChildPagePresenter create(Void data) {
            // Takes no input; each call returns a new presenter with no shared state.
            return new BaseXslNormalChildPagePresenter();
        }
    };

    //builtin list widget creator
    public static final Creator<BaseSrpParamPack, BaseXslListWidget> SRP_LIST_WIDGET_CREATOR
            = new Creator<BaseSrpParamPack, BaseXslListWidget>() {
        @Override
        @NonNull
        public BaseXslListWidget create(BaseSrpParamPack data) {
            return new BaseXslListWidget(data.activity, data.parent, data.modelAdapter, data.container, data.setter);
        }
    };

    /**
     * These slots copy the static creators when the instance is constructed. Later reassigning the
     * static widget creator does not alter instances that already exist.
     */
    public Creator<BaseSrpParamPack, ? extends IBaseXslNormalChildPageWidget>
            normalChildPageWidget = NORMAL_CHILD_PAGE_WIEGET_CREATOR;
    public Creator<Void, ? extends IBaseXslNormalChildPagePresenter>
            normalChildPagePresenter = NORMAL_CHILD_PAGE_PRESENTER_CREATOR_CREATOR;
    public Creator<BaseSrpParamPack, ? extends IBaseXslListWidget>
            listWidget = SRP_LIST_WIDGET_CREATOR;

}
