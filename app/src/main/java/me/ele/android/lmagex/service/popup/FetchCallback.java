package me.ele.android.lmagex.service.popup;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.OpenPopupModel;
import me.ele.android.lmagex.model.PopupConfig2;
import me.ele.android.lmagex.loader.ServiceModule;

/**
 * Reports the outcome of fetching popup data: success delivers a PopupConfig2, failure delivers
 * the OpenPopupModel instead of a config.
 */
public interface FetchCallback extends ServiceModule {

    /**
     * 获取Popup数据成功
     *
     * @param pageContext  pageContext
     * @param popupConfig2 弹窗配置
     */
    void onSuccess(PageContext2 pageContext, PopupConfig2 popupConfig2);

    /**
     * 获取失败
     *
     * @param pageContext  pageContext
     * @param openPopupModel 弹窗信息
     */
    void onFailure(PageContext2 pageContext, OpenPopupModel openPopupModel);

}
