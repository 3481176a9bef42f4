/*
 * Entry activity that routes each launch. With no data URI it opens HomeActivity. With a URI that
 * UrlHandler can handle, it tags the URI and hands it over, and it falls back to HomeActivity when
 * the handler cannot take the URI or reports it unhandled.
 */
package me.ele.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import javax.inject.Inject;

import me.ele.AppUrlBuilder;
import me.ele.UrlHandler;
import me.ele.app.ui.home.HomeActivity;
import me.ele.base.ApplicationContext;
import me.ele.base.AppStateManager;
import me.ele.ComponentRegistry;
import me.ele.omniknight.OmniknightBaseActivity;

public class LauncherActivity extends OmniknightBaseActivity {

    /**
     * Query parameter name added, with the value "true", to URIs passed to UrlHandler from this
     * activity.
     */
    public static final String FROM_APP_OUTSIDE = "from_app_outside";
    @Inject
    protected AppStateManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTracker();
        Uri data = getIntent().getData();
        // 没有url则直接进入首页
        if (data == null) {
            openHome();
        } else {
            boolean handled = false;
            // 能处理的url先加上来自外部的标记再交给处理
            if (UrlHandler.getInstance().canHandle(this, data)) {
                AppUrlBuilder builder = new AppUrlBuilder(ApplicationContext.getInstance(), data);
                data = builder.appendQueryParameter(FROM_APP_OUTSIDE, String.valueOf(true)).build().toUri();
                handled = UrlHandler.getInstance().handle(this, data);
            }
            // handled stays false when canHandle rejects the URI, so both a rejected and an
            // unhandled URI end on the home screen.
            if (!handled) {
                openHome();
            }
        }
    }

    private void initTracker() {
        // Runs on every launch, before the URI is inspected.
        ComponentRegistry.getInstance().init();
    }

    private void openHome() {
        startActivity(new Intent(getApplication(), HomeActivity.class));
    }

}
