package me.ele.pay.ui;

/**
 * The host of the cashier fragments (PayActivity): PayFragment and AlipayNopassFragment show and
 * hide its loading dialog through it while a request runs.
 */
public interface AgreementListener {
    void showLoading();

    void hideLoading();
}
