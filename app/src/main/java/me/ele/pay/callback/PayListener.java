package me.ele.pay.callback;

/**
 * The business side's view of one transaction on the pay desk (PayDeskView): told when the
 * transaction starts and how it ends. The password dialog also tells it when a password has been
 * entered; a listener that has no use for that leaves it as it is.
 */
public interface PayListener {
    void onTransactStart();

    void onTransactSucceed();

    void onTransactFailed(String errorCode, String errorMessage);

    default void onPasswordEntered() {
    }
}
