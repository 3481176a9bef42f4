/*
 * An ImageView that listens for its own clicks and acts as a publish button. setViewGone fades it
 * out and slides it down, and setViewVisiable brings it back. setSceneInfo records the screen it
 * sits on as a scene code string plus free-form info. Each method first asks InstantFixClassMap
 * for a replacement keyed by class and method number; when one is returned, the call is forwarded
 * to it and the local body is skipped.
 */
package me.ele.warlock.o2olifecircle.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.warlock.o2olifecircle.utils.CommonUtils;

public class PublishContentView extends ImageView implements View.OnClickListener {

    /**
     * 生活圈tab页首页-话题Tab
     */
    public static final int SCENE_LIFECIRCLE = 0;

    /**
     * 话题详情页
     */
    public static final int SCENE_THEME = 1;

    public static final int SCENE_PERSON_PAGE = 2;

    /**
     * 场景值
     */
    public String sceneCode;

    /**
     * Stored unchanged by setSceneInfo, null included, next to sceneCode.
     */
    public String sceneInfo;

    /**
     * Written only by enableJumpToLCTab in the shown code; false until that is called.
     */
    public boolean enableJumpToLCTab;

    /**
     * Every constructor ends in init, so the view is its own click listener however it is created
     * or inflated.
     */
    public PublishContentView(Context context) {
        super(context);
        init();
    }

    public PublishContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PublishContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The four-argument super constructor exists only from API 21, so this overload is limited to
     * that level.
     */
    @TargetApi(21)
    public PublishContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // A non-null result replaces the method body for this call; otherwise the code below runs.
        final IncrementalChange incrementalChange = InstantFixClassMap.get(10740, 53260);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(53260, this);
            return;
        }
        setOnClickListener(this);
    }

    /**
     * 是否直接跳转到生活圈首页-话题Tab
     */
    public void enableJumpToLCTab(boolean enable) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(10740, 53261);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(53261, this, new Boolean(enable));
            return;
        }
        enableJumpToLCTab = enable;
    }

    /**
     * 设置view消失
     */
    public void setViewGone() {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(10740, 53262);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(53262, this);
            return;
        }
        // Fades alpha to 0 and moves the view 7 dp down, converted to pixels, over 300 ms with
        // acceleration; visibility is unchanged, so the view keeps its layout space.
        animate().alpha(0f)
                 .translationY(CommonUtils.dp2Px(getContext(), 7f))
                 .setDuration(300)
                 .setInterpolator(new AccelerateInterpolator(2f))
                 .start();
        // Takes effect at once, not when the animation ends, so taps are ignored while it fades.
        setClickable(false);
    }

    /**
     * 设置View出现
     */
    public void setViewVisiable() {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(10740, 53263);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(53263, this);
            return;
        }
        // Reverses setViewGone, with deceleration, and makes the view clickable again straight
        // away.
        animate().alpha(1)
                 .translationY(0)
                 .setInterpolator(new DecelerateInterpolator(2f))
                 .setDuration(300)
                 .start();
        setClickable(true);
    }

    public void setSceneInfo(int sceneType, String info) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(10740, 53264);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(53264, this, new Integer(sceneType), info);
            return;
        }
        // For example, 1 gives "THEME", 2 gives "PERSON_PAGE", and any unknown value such as 5
        // falls back to "HEADLINE", as 0 does.
        switch (sceneType) {
            case SCENE_LIFECIRCLE: {
                sceneCode = "HEADLINE";
            }
            break;
            case SCENE_THEME: {
                sceneCode = "THEME";
            }
            break;
            case SCENE_PERSON_PAGE: {
                sceneCode = "PERSON_PAGE";
            }
            break;
            default: {
                sceneCode = "HEADLINE";
            }
        }
        sceneInfo = info;
    }

    /**
     * Called for taps on this view, because init registers it as its own listener.
     */
    @Override
    public void onClick(View v) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(10740, 53265);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(53265, this, v);
        }
    }
}
