/*
 * Shows a full-screen, title-less guide of two pages in a ViewPager, and the user leaves it only
 * through the jump button on the last page. Back presses are swallowed, and finish swaps in a
 * custom exit animation, so leaving plays zoom_welcome.
 */
package me.ele.application.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import me.ele.R;
import me.ele.StatusBarHelper;
import me.ele.base.ui.BaseActivity;
import me.ele.component.widget.CirclePageIndicator;
import me.ele.welcomepage.WelcomePagerAdapter;

public class WelcomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarHelper.applyTranslucent(getWindow().getDecorView(), null);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);
        WelcomePagerAdapter adapter = new WelcomePagerAdapter.Builder()
                .addPage(new WelcomePagerAdapter.Page(R.layout.welcome_page_first))
                .addPage(new WelcomePagerAdapter.Page(R.layout.welcome_page_last, new WelcomePagerAdapter.PageCallback() {
                    @Override
                    public void onPageDestroyed() {
                    }

                    @Override
                    public void onPageCreated(View rootView) {
                        // The jump button exists only in the last page's layout, so it is looked
                        // up in the root view handed to onPageCreated.
                        rootView.findViewById(R.id.welcome_page_jump_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                })).build();
        pager.setAdapter(adapter);
        // Two pages are added above, so the count is 2 and the indicator is always linked here; a
        // single-page guide would leave it unwired.
        if (adapter.getCount() > 1) {
            CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
            indicator.setViewPager(pager);
            indicator.setOnPageChangeListener(adapter.getPageChangeListener());
        }
    }

    /**
     * Left empty so the back key cannot leave the guide; the jump button's finish is the way out.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish; 0 gives the screen beneath no enter animation, while
        // zoom_welcome plays as this one leaves.
        overridePendingTransition(0, R.anim.zoom_welcome);
    }
}
