/*
 * Singleton IPageFactory that delegates page creation to an implementation supplied through
 * setReal. Until one is set, or after it is cleared, both factory methods return
 * IPage.DEFAULT_PAGE, which keeps their NonNull contract.
 */
package com.taobao.monitor.procedure;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class PageFactoryProxy implements IPageFactory {

    private static final PageFactoryProxy INSTANCE = new PageFactoryProxy();

    private IPageFactory real;

    public static PageFactoryProxy getInstance() {
        return INSTANCE;
    }

    public void setReal(IPageFactory real) {
        this.real = real;
    }

    @NonNull
    @Override
    public IPage createPage(View view, boolean isSupportExtra) {
        // Reads the field once into a local, so the null check and the call use the same value
        // even if setReal(null) runs in between.
        IPageFactory real = this.real;
        if (real == null) {
            return IPage.DEFAULT_PAGE;
        }
        return real.createPage(view, isSupportExtra);
    }

    @NonNull
    @Override
    public IPage createStartedPage(@NonNull Fragment fragment, String pageName, String bizName, @NonNull View view, boolean isSupportExtra) {
        IPageFactory real = this.real;
        if (real == null) {
            return IPage.DEFAULT_PAGE;
        }
        return real.createStartedPage(fragment, pageName, bizName, view, isSupportExtra);
    }

}
