/*
 * Declares view-state hooks shared by the publish callbacks: showing and hiding loading, hiding
 * errors, and specific error views.
 */
package com.taobao.taopai.business.publish.interfaces;

public interface BaseCallBack {

    void showLoading();

    void hideLoading();

    void hideErrorView();

    void showDefaultErrorView();

    void showNetworkError();

    void showNoSupply();

    void showEleLimitError();


}
