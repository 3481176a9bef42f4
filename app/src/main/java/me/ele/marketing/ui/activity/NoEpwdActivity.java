/*
 * Shows a fixed error screen for a command code that is missing, expired or incomplete, reachable
 * through the router alias. onCreate styles the toolbar through setupToolbar, inflates the layout,
 * then fills the EleErrorView with its texts and a button that just finishes the activity.
 */
package me.ele.marketing.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;

import me.ele.R;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.router.Route;
import me.ele.router.RouterAlias;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

@Route
@RouterAlias(value = "eleme://invalid_password")
public class NoEpwdActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar(this, "口令不存在", R.drawable.cp_black_back_arrow);

        setContentView(R.layout.activity_no_epwd);
        // The error view is looked up only after setContentView, since findViewById searches the
        // content view that call installs.
        EleErrorView eleErrorView = (EleErrorView) findViewById(R.id.ele_epwd_errorview);
        eleErrorView.setErrorType(12);
        eleErrorView.setErrorTitle("口令已过期或不完整");
        eleErrorView.setErrorSubtitle("逛逛首页其他活动吧~");
        eleErrorView.setPositiveButtonText("去首页");
        eleErrorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "go to home" button only closes this screen; it starts no other activity.
                finish();
            }
        });

    }

    public void setupToolbar(BaseActionBarActivity activity, String title, @DrawableRes int icon) {
        StatusBarUtils2.setStatusBarColor(activity.getWindow(), Color.WHITE);
        StatusBarUtils2.setDarkStatusIcons(activity.getWindow(), true);

        Toolbar toolbar = activity.getToolbar();

        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setNavigationIcon(icon);
        // The built-in title is blanked so that only the centered TextView added below shows the
        // title text; each call to this method adds one more TextView.
        toolbar.setTitle("");

        final Toolbar.LayoutParams lp = new Toolbar.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        final TextView titleView = new TextView(activity);
        titleView.setTextSize(17);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        toolbar.addView(titleView, lp);
    }
}
