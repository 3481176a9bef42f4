/*
 * Full-screen popup layer that stacks a tinted, clickable mask view under a container holding one
 * supplied content view, called the mist layout. While no mist layout is set, each measure pass
 * that gives the mask a size asks the SizeMeasuredListener for content and then measures again. A
 * global-layout listener waits until the content has a non-zero size and then plays the open
 * animation once. Close either detaches the popup at once or plays a reverse animation and
 * detaches it at the end. Touches that no child consumes are sent as a "touchOutside" action to
 * the MistItem tagged on the content.
 */
package me.ele.component.magex.agent.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrezo.android.mist.flex.MistItem;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class MistPopupView extends FrameLayout {

    private View backgroundView;
    private FrameLayout mistLayoutContainer;
    private View mistLayout;

    private int  contentMarginTop = 0;
    private int  contentMarginBottom = 0;
    private int  contentMarginLeft = 0;
    private int  contentMarginRight = 0;

    private SizeMeasuredListener sizeMeasuredListener;
    /**
     * Expected values are "top", "bottom", "left", "right" and "center"; any other value leaves
     * only the fade animations.
     */
    private String animationType;// 弹层出现的动画类型

    /**
     * Set by playOpenAnim so the layout listener starts the open animation at most once.
     */
    private boolean isShowedAnim = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchRet = super.dispatchTouchEvent(ev);
        if (!dispatchRet) {
            onTouchOutside();
        }
        return dispatchRet;
    }

    public MistPopupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public MistPopupView(@NonNull Context context) {
        this(context, null);
    }

    public MistPopupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MistPopupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void init(){
        // The mask starts with a default tint that setMaskBackgroundColor can replace. It is
        // clickable so that taps on it are consumed and do not count as touches outside.
        setFitsSystemWindows(true);
        backgroundView = new View(getContext());
        addView(backgroundView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backgroundView.setBackgroundColor(Color.parseColor("#80000000"));
        backgroundView.setClickable(true);

        mistLayoutContainer = new FrameLayout(getContext());
        // The container is added after the mask, so it is drawn above it and gets touch events
        // first.
        addView(mistLayoutContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mistLayout == null) return;
                int height = mistLayout.getHeight();
                int width = mistLayout.getWidth();
                // A zero width or height means the content is not laid out yet, and the slide
                // distances in playOpenAnim would be zero.
                if(height != 0 && width != 0 && !isShowedAnim) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    playOpenAnim();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure pass has to finish before the mask size is known. The listener receives that
        // size while no content is set, and a second pass then measures any views it added. The
        // listener must be set before the first measure that reaches this branch.
        if (backgroundView.getMeasuredWidth() > 0 && backgroundView.getMeasuredHeight() > 0 && mistLayout == null) {
            sizeMeasuredListener.onSizeMeasured(this, backgroundView.getMeasuredWidth(), backgroundView.getMeasuredHeight());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The same insets are used twice: as margins on the mask and as padding on the content
     * container. This keeps the tint and the content inside one area.
     */
    public void setContentMargin(int top, int left, int bottom, int right){
        contentMarginTop = top;
        contentMarginLeft = left;
        contentMarginBottom = bottom;
        contentMarginRight = right;

        updateBackgroundMargin();
        updateMistLayoutMargin();
    }

    private void updateBackgroundMargin(){
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)backgroundView.getLayoutParams();
        lp.topMargin = contentMarginTop;
        lp.leftMargin = contentMarginLeft;
        lp.bottomMargin = contentMarginBottom;
        lp.rightMargin = contentMarginRight;
        backgroundView.requestLayout();
    }

    private void updateMistLayoutMargin(){
        mistLayoutContainer.setPadding(contentMarginLeft, contentMarginTop, contentMarginRight, contentMarginBottom);
    }

    public void setMaskBackgroundColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        // -1 marks a parse failure, and in that case the current mask color is kept.
        int bgColor = -1;
        try {
            bgColor = Color.parseColor(color);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (bgColor != -1) {
            backgroundView.setBackgroundColor(bgColor);
        }
    }

    public void setAnimationType(String animationType){
        this.animationType = animationType;
    }

    /**
     * Only one content view is kept. A previous one is removed before the new one is added.
     */
    public void setMistLayout(View mistLayout){
        if(this.mistLayout != null){
            mistLayoutContainer.removeView(this.mistLayout);
        }
        this.mistLayout = mistLayout;
        mistLayoutContainer.addView(mistLayout);
    }

    /**
     * All animators run together for 200 ms, because the set's duration overrides each child's
     * duration. For example, with "bottom" and a content height of 300, translationY goes from 300
     * to 0 while the content alpha goes from 0.5 to 1 and the whole popup fades in from 0.
     */
    public void playOpenAnim(){
        isShowedAnim = true;
        ObjectAnimator translateAnim = null;
        // Width and height set the slide distance, so the content must already be laid out. The
        // layout listener makes sure of this.
        int height = mistLayout.getHeight();
        int width = mistLayout.getWidth();
        switch (animationType){
            case "top":
                translateAnim = ObjectAnimator.ofFloat(mistLayout, View.TRANSLATION_Y, -height, 0.0f);// cell显示从上向下滑动
                break;
            case "bottom":
                translateAnim = ObjectAnimator.ofFloat(mistLayout, View.TRANSLATION_Y, height, 0.0f);// cell显示从下向上滑动
                break;
            case "left":
                translateAnim = ObjectAnimator.ofFloat(mistLayout, View.TRANSLATION_X, -width, 0.0f);// cell显示从左向右滑动
                break;
            case "right":
                translateAnim = ObjectAnimator.ofFloat(mistLayout, View.TRANSLATION_X, width, 0.0f);// cell显示从右向左滑动
                break;
            case "center":
                translateAnim = ObjectAnimator.ofFloat(mistLayout, View.ALPHA, 0.0f, 1.0f);
                break;

        }
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> list = new ArrayList<>();

        // cell渐渐变不透明的动画
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mistLayout, View.ALPHA, 0.5f, 1.0f);

        // This animates the whole popup, mask included, not only the content.
        ObjectAnimator backgroundAnim = ObjectAnimator.ofFloat(this, View.ALPHA, 0.f, 1.0f);
        backgroundAnim.setDuration(200);
        list.add(backgroundAnim);
        list.add(alphaAnim);
        if(translateAnim != null)
            list.add(translateAnim);
        animatorSet.setDuration(200);// 一般都是播放200毫秒动画
        animatorSet.playTogether(list);
        animatorSet.start();
    }

    /**
     * With no content there is nothing to animate, so the popup is detached at once even if an
     * animation was asked for.
     */
    public void close(boolean hasAnimation){
        if(mistLayout != null && hasAnimation){
            playCloseAnim();
        }else{
            ViewParent parent = this.getParent();
            if(parent != null) {
                ((ViewGroup)parent).removeView(this);
            }
        }
    }

    /**
     * Each slide starts from the current translation rather than 0, so closing during the open
     * animation goes on from where the content is. For example, with "top" and a height of 300,
     * translationY moves from its current value to -300.
     */
    public void playCloseAnim(){
        ObjectAnimator translateAnim = null;
        int height = mistLayout.getHeight();
        int width = mistLayout.getWidth();
        switch (animationType){
            case "top":
                translateAnim = ObjectAnimator.ofFloat(mistLayout, View.TRANSLATION_Y, mistLayout.getTranslationY(), -height);// cell向上滑出
                break;
            case "bottom":
                translateAnim = ObjectAnimator.ofFloat(mistLayout, View.TRANSLATION_Y, mistLayout.getTranslationY(), height);// cell向下滑出
                break;
            case "left":
                translateAnim = ObjectAnimator.ofFloat(mistLayout, View.TRANSLATION_X, mistLayout.getTranslationX(), -width);// cell向左滑出
                break;
            case "right":
                translateAnim = ObjectAnimator.ofFloat(mistLayout, View.TRANSLATION_X, mistLayout.getTranslationX(), width);// cell向右滑出
                break;
            case "center":
                translateAnim = ObjectAnimator.ofFloat(mistLayout, View.ALPHA, 1.0f, 0.0f);
                break;

        }
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> list = new ArrayList<>();

        // cell渐渐变透明的动画
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mistLayout, View.ALPHA, 1f, 0.5f);
        ObjectAnimator backgroundAnim = ObjectAnimator.ofFloat(this, View.ALPHA, 1.f, 0.0f);
        backgroundAnim.setDuration(200);
        list.add(backgroundAnim);
        list.add(alphaAnim);
        if(translateAnim != null)
            list.add(translateAnim);
        animatorSet.setDuration(200);// 一般都是播放200毫秒动画
        animatorSet.playTogether(list);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Detaching only after the animation ends lets the exit animation be seen.
                // Detaching also happens only if the popup still has a parent.
                animation.removeListener(this);

                ViewParent parent = MistPopupView.this.getParent();
                if(parent != null) {
                    ((ViewGroup)parent).removeView(MistPopupView.this);
                }
            }
        });
        animatorSet.start();

    }

    private View getRealMistView() {
        if (mistLayout == null) {
            return null;
        }
        // The MistItem sits on a descendant with this id, not on the content root itself.
        return mistLayout.findViewById(R.id.id_magex_mistview);
    }

    private MistItem getMistItem() {
        View view = getRealMistView();
        if (view == null) {
            return  null;
        }
        Object obj = view.getTag(R.id.tag_magex_mist_item);
        if (obj != null && obj instanceof MistItem) {
            return (MistItem)obj;
        }
        return null;
    }

    private void onTouchOutside() {
        final MistItem item = getMistItem();
        if (item == null) {
            return;
        }
        // Posting runs the action after the current touch dispatch has returned. Any exception
        // from the action is printed and ignored.
        post(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            item.runAction("touchOutside", null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

    }

    public void setSizeMeasuredListener(SizeMeasuredListener sizeMeasuredListener){
        this.sizeMeasuredListener = sizeMeasuredListener;
    }

    /**
     * Called from onMeasure with the mask's measured size while no content is set, so the content
     * can be built to fit that size.
     */
    public interface SizeMeasuredListener{
        public void onSizeMeasured(MistPopupView popupView, int backgroundViewWidth, int backgroundViewHeight);
    }
}
