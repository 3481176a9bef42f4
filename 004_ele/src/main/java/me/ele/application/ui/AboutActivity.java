package me.ele.application.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.ele.ClickTracker;
import me.ele.DateUtils2;
import me.ele.BookingScheme;
import me.ele.DeviceUtils;
import me.ele.Route;
import me.ele.TrackUtils;
import me.ele.application.AppUpgrader;
import me.ele.application.R;
import me.ele.application.ui.tools.ToolsActivity;
import me.ele.base.ui.BaseActionBarActivity;

@Route(value = "eleme://about")
public class AboutActivity extends BaseActionBarActivity {
    /**
     * The tap count that opens the tools screen; the runnable below compares against the same
     * value 5.
     */
    private static final int TOOLS_CLICK_THRESHOLD = 5;

    @BindView(R.id.getui_notification_download_content_L)
    protected TextView firmTextView;

    @BindView(R.id.getui_notification_L_line1)
    protected ImageView logoView;

    @BindView(R.id.des)
    protected TextView versionNameTextView;
    /**
     * Taps counted since the current one-second window opened; the delayed runnable resets it to
     * 0.
     */
    private int click;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.app_about_us);
        // The bound views are used right after setContentView, so they must be non-null by this
        // point.
        this.firmTextView.setText(getString(R.string.firm, new Object[]{DateUtils2.format("yyyy")}));
        this.versionNameTextView.setText(getString(R.string.version_name, new Object[]{DeviceUtils.getAppVersion(getAppContext())}));
        this.logoView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // Only the first tap of a window schedules the check. For example, five quick taps
                // make click 5, and after 1000 ms the runnable opens the tools screen; four taps
                // only reset the count.
                if (AboutActivity.this.click == 0) {
                    v.postDelayed(new Runnable() {
                        public void run() {
                            if (AboutActivity.this.click >= 5) {
                                AboutActivity.this.startActivity(new Intent(AboutActivity.this.getActivityContext(), ToolsActivity.class));
                            }
                            AboutActivity.this.click = 0;
                        }
                    }, 1000);
                }
                AboutActivity.this.click = AboutActivity.this.click + 1;
                try {
                    // A tracking failure is caught and printed so it never breaks the tap
                    // handling.
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({2131821079})
    public void checkUpgrade() {
        new AppUpgrader().checkUpgradeWithDialog(this);
        // Reports tracking event 662 after the upgrade check has been started.
        TrackUtils.onEvent(this, 662);
    }

    @OnClick({2131821078})
    public void showAgreement() {
        BookingScheme.AGREEMENT.schemeBuilder(getActivityContext(), new Object[0]).open();
    }
}
