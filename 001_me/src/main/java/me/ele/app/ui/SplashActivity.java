/*
 * Shows the splash screen. On a fresh start it inflates the splash layout, starts preloading
 * through SplashPreloader, wires the skip button and logs an analytics event, while a recreated
 * instance closes itself at once. After creation a countdown timer is started. Leaving goes
 * through goToNextScreen, which opens either the home screen or the welcome guide, passes the
 * first-install flag on and closes the splash. onDestroy releases the timer and the preloader.
 */
package me.ele.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

import me.ele.R;
import me.ele.Analytics;
import me.ele.PhoneTextStyler;
import me.ele.app.ui.home.HomeActivity;
import me.ele.base.StartupService;
import me.ele.omniknight.OmniknightBaseActivity;

public class SplashActivity extends OmniknightBaseActivity {
    /**
     * Used as both the total length and the tick interval of the splash countdown timer, in
     * milliseconds.
     */
    private static final int SPLASH_DELAY_MS = 1500;
    private CountDownTimer countDownTimer;
    @Inject
    protected StartupService startupHelper;

    protected ImageView splashImage;

    protected TextView skipButton;

    SplashPreloader splashPreloader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so it closes instead of
        // replaying the splash; the views and the preloader stay null on that path.
        if (savedInstanceState != null) {
            finish();
        } else {
            setContentView(R.layout.splash_view);
            splashPreloader = new SplashPreloader(getApplication());
            splashImage =(ImageView) findViewById(R.id.splash_image);
            skipButton = (TextView) findViewById(R.id.skip_button);
            skipButton.setOnClickListener(new SkipClickListener(this));
            splashPreloader.preload();
            Analytics.onEvent(this, 436);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The timer is created here rather than in onCreate, so countDownTimer is still null until
        // onPostCreate has run.
        countDownTimer = new SplashCountDownTimer(this, SPLASH_DELAY_MS, SPLASH_DELAY_MS);
        countDownTimer.start();
    }

    private void showSkipCountdown(long timeout) {
        skipButton.setVisibility(View.VISIBLE);
        // The label is the timeout followed by the skip text, so a timeout of 3 gives "3 跳过". The
        // suffix is also passed on its own to the styler, together with a colour string.
        PhoneTextStyler.applyStyle(skipButton, timeout + " 跳过", " 跳过", "5CFFFFFF");
    }

    final void trackSplashId(){
        // The stored splash id defaults to -1 when none was saved, and the event is sent only for
        // a real id.
        int id =Hawk.get("splash_id", -1);
        if (id != -1){
            Analytics.trackEvent(SplashActivity.this, 1394, "id",id);
        }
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

    protected void goToNextScreen(boolean showWelcome, boolean isFirstInstall) {
        // Both branches pass the first-install flag on. Only the home route adds CLEAR_TOP,
        // SINGLE_TOP and the start_up marker.
        if (!showWelcome) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("start_up", true);
            intent.putExtra("app_first_install", isFirstInstall);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.putExtra("app_first_install", isFirstInstall);
            startActivity(intent);
        }
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        //去除系统自带的闪屏的动画效果
        overridePendingTransition(0, 0);
    }

    final void fetchSplashAd() {
        // The callback holds this activity, and startupHelper is injected, so it must be set
        // before this runs.
        startupHelper.start(new SplashAdCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseTimers();
    }

    final void releaseTimers() {
        // Both checks are needed: the timer exists only once onPostCreate has run, and the
        // preloader is created only on the fresh-start path of onCreate.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (splashPreloader != null) {
            splashPreloader.release();
        }
    }
}
