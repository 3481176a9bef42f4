/*
 * Groups the presenter interfaces and abstract view classes shared by the landing, login and
 * back-dialog screens in this package. Each screen pairs a presenter interface built on
 * BasePresenter with a view class built on ExtlinkView and typed by that presenter. As a result,
 * every view is constructed with its activity and its presenter.
 */
package me.ele.warlock.extlink.app.v2;

import android.app.Activity;
import android.view.View;

import androidx.annotation.ColorInt;

import me.ele.component.magex.MagexEngine;
import me.ele.mvp.BasePresenter;
import me.ele.warlock.extlink.ExtlinkView;

public final class Contract {

    /**
     * The landing presenter adds only loadData to BasePresenter.
     */
    public interface LandingPresenter extends BasePresenter {

        void loadData();

    }

    /**
     * Landing view contract; unlike the other two views, its onStart returns an int.
     */
    public static abstract class LandingView extends ExtlinkView<LandingPresenter> {

        public LandingView(Activity activity, LandingPresenter presenter) {
            super(activity, presenter);
        }

        public abstract int onStart();

        public abstract void onPause();

        public abstract void onResume();

        public abstract void setMagexEngine(MagexEngine engine);

        public abstract void onNavigationClick(View view);

        public abstract void addTopView(View view);

        public abstract void addFloatingView(View view);

        public abstract void addBottomView(View view);

        public abstract void setTitle5(int title);

        public abstract void setBackgroundColor(@ColorInt int mBgWhite);

        public abstract void setLoading(boolean loading);

        public abstract void showNotice(int retCode, int reqState, String msg);

    }

    /**
     * Adds nothing to BasePresenter; the LoginPresenter activity in this package implements it.
     */
    public interface LoginPresenter extends BasePresenter {

    }

    public static abstract class LoginView extends ExtlinkView<LoginPresenter> {

        public LoginView(Activity activity, LoginPresenter presenter) {
            super(activity, presenter);
        }

        public abstract void onStart();

        public abstract void onNavigationClick(View view);

    }

    /**
     * Also empty; the BackDialogPresenter activity in this package implements it.
     */
    public interface BackDialogPresenter extends BasePresenter {

    }

    public static abstract class BackDialogView extends ExtlinkView<BackDialogPresenter> {

        public BackDialogView(Activity activity, BackDialogPresenter presenter) {
            super(activity, presenter);
        }

        public abstract void onStart();

        public abstract void onNavigationClick(View view);

    }

}
