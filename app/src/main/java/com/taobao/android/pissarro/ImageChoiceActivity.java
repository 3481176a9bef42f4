/*
 * Shows a floating panel pinned to the bottom of the screen at full width, offering camera,
 * gallery or cancel. The panel slides up when the activity opens and slides down before it closes.
 * onCreate stores the panel view in contentView, and the overridden finish() animates that same
 * view, calling the real finish only when the animation ends. Camera and gallery start their
 * screens through ServiceImpl and close at once with RESULT_OK by calling super.finish(), which
 * skips the slide-out. Cancel sets RESULT_CANCELED, sends a cancel broadcast and takes the
 * animated finish().
 */
package com.taobao.android.pissarro;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.external.ServiceImpl;
import com.taobao.android.pissarro.util.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class ImageChoiceActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * When AndroidInstantRuntime.support returns true for a method's key string, that method
     * passes its arguments to $ipChange.ipc$dispatch and returns without running the rest of its
     * body; every method in both classes starts with this check.
     */
    private static transient IpChange $ipChange;

    /**
     * Length in milliseconds of both the slide-in and the slide-out animation.
     */
    private static final int TRANSLATE_DURATION = 250;

    /**
     * Set in onCreate and read by finish(); while it is null, finish() closes at once without
     * animating.
     */
    private View contentView;

    static {
        ReportUtil.addClassCallTime(-1288965130);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange,"77440")){
            $ipChange.ipc$dispatch("77440",new Object[]{this,savedInstanceState});
            return;
        }
        // The theme is applied before super.onCreate and setContentView so that the window and the
        // inflated layout are both created with it.
        setTheme(R.style.Pissarro_Float_Activity);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_choice_dialog);

        contentView = findViewById(R.id.content);
        contentView.startAnimation(createTranslationInAnimation());

        findViewById(R.id.button_camera).setOnClickListener(this);
        findViewById(R.id.button_gallery).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);

        // Bottom gravity plus MATCH_PARENT width makes the window span the full screen width along
        // the bottom edge; the changed width only takes effect once setAttributes is called.
        Window win = getWindow();
        ViewGroup.LayoutParams params = win.getAttributes();

        win.setGravity(Gravity.BOTTOM);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes((WindowManager.LayoutParams) params);
    }

    @Override
    public void finish() {
        if (AndroidInstantRuntime.support($ipChange,"77422")){
            $ipChange.ipc$dispatch("77422",new Object[]{this});
            return;
        }
        // The real close is deferred to onAnimationEnd, so the activity disappears about 250 ms
        // after finish() is called. The listener calls ImageChoiceActivity.super.finish() because
        // calling finish() there would reenter this override and start another slide-out.
        Animation translateAnimation = createTranslationOutAnimation();
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1744907517);
                ReportUtil.addClassCallTime(-911284573);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (AndroidInstantRuntime.support($ipChange,"77136")){
                    $ipChange.ipc$dispatch("77136",new Object[]{this,animation});
                    return;
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (AndroidInstantRuntime.support($ipChange,"77121")){
                    $ipChange.ipc$dispatch("77121",new Object[]{this,animation});
                    return;
                }
                ImageChoiceActivity.super.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (AndroidInstantRuntime.support($ipChange,"77128")){
                    $ipChange.ipc$dispatch("77128",new Object[]{this,animation});
                }
            }
        });

        if (contentView != null) {
            contentView.startAnimation(translateAnimation);
        } else {
            super.finish();
        }
    }

    /**
     * Y runs from 1 to 0 of the view's own height, so the panel starts one full height below its
     * place, fully off the bottom edge, and moves up into position.
     */
    private Animation createTranslationInAnimation() {
        if (AndroidInstantRuntime.support($ipChange,"77400")){
            return (Animation) $ipChange.ipc$dispatch("77400",new Object[]{this});
        }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0
        );
        animation.setDuration(TRANSLATE_DURATION);
        return animation;
    }

    /**
     * The reverse of the slide-in, Y from 0 to 1. setFillAfter keeps the panel at the off-screen
     * end position, so it does not jump back into view between the end of the animation and the
     * window closing.
     */
    private Animation createTranslationOutAnimation() {
        if (AndroidInstantRuntime.support($ipChange,"77413")){
            return (Animation) $ipChange.ipc$dispatch("77413",new Object[]{this});
        }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1
        );
        animation.setDuration(TRANSLATE_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange,"77430")){
            $ipChange.ipc$dispatch("77430",new Object[]{this,v});
            return;
        }
        // Each branch sets the result before finishing so that the calling activity receives it.
        int i = v.getId();
        if (i == R.id.button_cancel) {
            setResult(Activity.RESULT_CANCELED,null);
            Utils.sendCancelBroadcast(this);
            finish();

        } else if (i == R.id.button_camera) {
            ServiceImpl.openCameraActivity(this);
            setResult(Activity.RESULT_OK,null);
            super.finish();

        } else if (i == R.id.button_gallery) {
            ServiceImpl.openAlbumActivity(this);
            setResult(Activity.RESULT_OK,null);
            super.finish();

        }
    }
}
