/*
 * Shows a two-page welcome guide in a ViewPager with a circle page indicator; each page gets its
 * own action object that holds this activity. goToHome opens the home screen with the
 * first-install flag copied from the incoming intent and closes the guide without animation.
 * exitWithAnimation just closes the guide with a fade.
 */
package me.ele.app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;

import me.ele.R;
import me.ele.TextStyler;
import me.ele.app.ui.home.HomeActivity;
import me.ele.base.widget.CirclePageIndicator;
import me.ele.welcomepage.WelcomePageAdapter;
import me.ele.welcomepage.WelcomePageBuilder;
import me.ele.welcomepage.WelcomePageItem;

public class WelcomeActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is set up on the decor view before the layout is inflated, and its colour
        // is applied afterwards.
        TextStyler.setStatusBar(getWindow().getDecorView(), null);
        setContentView(R.layout.guide);

        TextStyler.setStatusBarColor(this, Color.parseColor("#229ee8"));
        initGuidePager();
    }

    private void initGuidePager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewpager);

        // Pages appear in the order they are added: welcome1 paired with WelcomeLastPageAction,
        // then welcome2 paired with WelcomeSkipAction.
        WelcomePageAdapter adapter = new WelcomePageBuilder()
                .addPage(new WelcomePageItem(R.layout.welcome1, new WelcomeLastPageAction(this)))
                .addPage(new WelcomePageItem(R.layout.welcome2, new WelcomeSkipAction(this)))
                .build();

        viewPager.setAdapter(adapter);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
        indicator.setViewPager(viewPager);
        // The adapter's page-change listener is registered on the indicator after setViewPager has
        // tied the indicator to the pager.
        indicator.setOnPageChangeListener(adapter.getPageChangeListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    final void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("start_up", true);
        // Defaults to false when the launching intent carries no flag.
        intent.putExtra("app_first_install", getIntent().getBooleanExtra("app_first_install", false));
        startActivity(intent);

        finish();
        overridePendingTransition(0, 0);
    }

    final void exitWithAnimation() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
