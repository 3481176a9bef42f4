/*
 * Entry activity that starts a LaunchController when it is created and later hands off to the
 * injected LaunchRouter.
 */
package me.ele.app.ui.Launcher;

import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import me.ele.AppInitializer;
import me.ele.base.ui.BaseActivity;

public class LauncherActivity extends BaseActivity {
    @Inject
    protected LaunchRouter launchRouter;
    private LaunchController launchController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.launchController = new LaunchController(this);
        this.launchController.setListener(new LaunchControllerListener(this));
        this.launchController.start();
    }

    /**
     * Initializes the AppInitializer singleton before routing, passes the launch intent's data URI
     * to the router, then finishes this activity.
     */
    public void navigateNext() {
        prepareLaunch();
        this.launchRouter.navigate(this, true, getIntent().getData());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the controller, whatever the request or result code.
        this.launchController.handleActivityResult();
    }

    private void prepareLaunch() {
        AppInitializer.getInstance().initialize();
    }
}
