// Stand-in for the mini-app container's page activity (com.taobao.windmill.bundle.WMLActivity): only the members that the program calls.
package com.taobao.windmill.bundle;

import android.app.Activity;

/**
 * Page activity of the mini-app container. The container engine is not had here, so no page is
 * rendered and no loading view is shown; subclasses still get the render callback's hook.
 */
public class WMLActivity extends Activity {

    /** Called by the container once the page has rendered. */
    public void onRenderSuccess() {
    }

    /** Hides the container's loading progress; this stand-in shows none. */
    public void hideProgress() {
    }
}
