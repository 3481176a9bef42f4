/*
 * Shows a full-screen guide made of two welcome layouts in a pager built through
 * PageTransformAdapter; the start button on the second page closes it. A circle indicator is
 * attached only when the adapter has more than one page, and it forwards page changes to a
 * listener created by the adapter. Back is swallowed, so the guide can only be left through that
 * button, and closing plays a fade-out.
 */
package me.ele.application.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import me.ele.ClickTracker;
import me.ele.DrawableHelper;
import me.ele.application.R;
import me.ele.base.ui.BaseActivity;
import me.ele.component.widget.CirclePageIndicator;
import me.ele.welcomepage.PageTransformAdapter;

public class WelcomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        // The title feature and fullscreen flag are set before super.onCreate and setContentView,
        // because requestWindowFeature must be called before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DrawableHelper.applyTo(getWindow().getDecorView(), null);
        super.onCreate(bundle);
        setContentView(R.layout.guide);
        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        PageTransformAdapter adapter =
                new PageTransformAdapter.Builder().addSection(new PageTransformAdapter.Section(R.layout.welcome1))
                        .addSection(new PageTransformAdapter.Section(R.layout.welcome2, new PageTransformAdapter.SectionCallback() {
                            @Override
                            public void onViewInflated(View view) {
                                // The start button exists only in the second layout, so only that
                                // section gets a callback.
                                View startApp = view.findViewById(R.id.welcome_start_order);
                                startApp.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                        // Tracking runs after finish, and any exception it throws
                                        // is printed rather than propagated.
                                        try {
                                            ClickTracker.trackClick(v, this);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onViewReleased() {
                            }
                        })).build();
        viewPager.setAdapter(adapter);
        // With the two sections added above this holds, so the indicator is wired.
        if (adapter.getCount() > 1) {
            CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
            indicator.setViewPager(viewPager);
            // The page-change listener goes on the indicator after setViewPager, so the adapter's
            // listener receives page changes through the indicator.
            indicator.setOnPageChangeListener(adapter.createPageChangeListener());
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on the guide pages
    }

    /**
     * Closing plays a fade-out exit animation with no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

}
