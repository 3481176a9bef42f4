/*
 * Declares display callbacks: show and hide loading, show an error message, show a User, go back,
 * and done.
 */
package me.ele.account.thirdparty;

import me.ele.service.account.model.User;

public interface LoginView {
    void showLoading();

    void showError(String message);

    void hideLoading();

    void showUser(User user);

    void onBack();

    void onDone();
}
