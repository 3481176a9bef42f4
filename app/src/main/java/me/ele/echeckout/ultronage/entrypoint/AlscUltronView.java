/*
 * Screen callbacks declared for a presenter view: inline and dialog loading, the error view, an
 * error alert with a finish flag, back press and finish.
 */
package me.ele.echeckout.ultronage.entrypoint;

import me.ele.echeckout.presenter.PresenterView;

public interface AlscUltronView extends PresenterView {

    void showLoading();

    void hideLoading();

    void showLoadingDialog();

    void hideLoadingDialog();

    void showErrorView();

    void hideErrorView();

    void alertError(String message, boolean finish);

    void onOwnerRendererPage();

    void onBackPressed();

    void finish();
}
