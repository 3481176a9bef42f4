/*
 * Contract to show or hide a loading state and to ask whether it is showing.
 */
package com.taobao.taopai.business.publish.view.placeholder.inter;

public interface ILoading {

    public void showLoading();

    public void hideLoading();

    public boolean isLoading();
}
