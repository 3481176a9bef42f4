/*
 * Shows a recommendation switch that cannot be turned on: the checkbox starts unchecked, and each
 * click unchecks it again and shows the not-logged-in toast. No request is sent and no state is
 * kept. onCreate inflates the layout before initToolbar, which finds the toolbar, installs it as
 * the action bar and then styles it through setupToolbar.
 */
package me.ele.application.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import me.ele.R;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.router.Route;
import me.ele.router.RouterAlias;

@Route
@RouterAlias(value = "eleme://dnt_bogus")
public class DNTSettingsBogusActivity extends AppCompatActivity {

    private CheckBox checkBox;

    private TextView messageView;

    private String orangeNamespace = "recommended_algorithm_description";

    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dnt_settings_bogus);

        messageView = (TextView) findViewById(R.id.dnt_mesage);
        LinearLayout llDntMessage = findViewById(R.id.set_dnt_ll);
        checkBox = findViewById(R.id.set_dnt);
        checkBox.setChecked(false);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already checked the box, so it is reset before the toast.
                checkBox.setChecked(false);
                showNotLoggedInToast();
            }
        });

        initToolbar();
    }

    /**
     * setupToolbar reads the toolbar field, so it must run after the field is assigned here.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupToolbar(this, R.string.personal_recommend_setting, R.drawable.cp_black_back_arrow);
    }

    private void showNotLoggedInToast() {
        Toast.makeText(this, "未登录状态下，不使用个性化推荐", Toast.LENGTH_LONG).show();
    }

    /**
     * Paints the status bar and toolbar white with dark status icons, blanks the built-in title
     * and adds a centred black title view in its place.
     */
    public void setupToolbar(@NonNull DNTSettingsBogusActivity activity, @StringRes int da, @DrawableRes int icon) {
        StatusBarUtils2.setStatusBarColor(activity.getWindow(), Color.WHITE);
        StatusBarUtils2.setDarkStatusIcons(activity.getWindow(), true);
        this.toolbar.setBackgroundColor(Color.WHITE);
        this.toolbar.setNavigationIcon(icon);
        // An empty built-in title keeps a second title from showing beside the added view.
        toolbar.setTitle("");

        Toolbar.LayoutParams layoutParams = this.createTitleLayoutParams();
        this.toolbar.addView(createTitleView(activity, activity.getString(da)), layoutParams);
    }

    private Toolbar.LayoutParams createTitleLayoutParams() {
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    /**
     * 17 is in scaled pixels, the default unit of setTextSize(float).
     */
    private static TextView createTitleView(@NonNull Activity activity, @NonNull CharSequence title) {
        TextView titleView = new TextView(activity);
        titleView.setTextSize(17.0F);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        return titleView;
    }

}
