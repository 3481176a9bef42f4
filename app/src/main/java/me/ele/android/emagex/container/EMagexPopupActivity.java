/*
 * A popup variant of the activity container: it closes without a transition animation and reports
 * page tracking only when a track config exists.
 */
package me.ele.android.emagex.container;

public class EMagexPopupActivity extends EMagexActivity {

    private static final String logTag = "EMagexPopupActivity";

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations removes the exit transition, and the call must follow finish()
        // to apply.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean isPageTrackEnable() {
        return getActivityDelegate().getTrack() != null;
    }

    protected String getLogTag() {
        return logTag;
    }

}
