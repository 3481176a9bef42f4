/*
 * Floating badge for a new-user welfare offer, built on FloatingAdView and steered by
 * FloatingViewEvent messages on the shared EventBus. The static methods post those events:
 * postShowEvent asks visible instances to schedule showing or to hide, and setupView asks every
 * registered instance to remove itself from its parent. Each instance registers in its constructor
 * and unregisters when detached from the window. bindWelfare makes it visible and stores the
 * welfare.
 */
package me.ele.marketing.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.ele.base.EventBus;
import me.ele.marketing.biz.api.NewUserWelfare;
import me.ele.marketing.ui.NewUserWelfareDialog;
import me.ele.shopping.widget.FloatingAdView;

public class NewUserFloatingView extends FloatingAdView {

    NewUserWelfare welfare;

    public static void postShowEvent(boolean show) {
        FloatingViewEvent event = new FloatingViewEvent();
        event.show = show;
        EventBus.getDefault().post(event);
    }

    public static void setupView() {
        FloatingViewEvent event = new FloatingViewEvent();
        event.remove = true;
        EventBus.getDefault().post(event);
    }

    public NewUserFloatingView(Context context) {
        super(context);
        initListeners();
    }

    public NewUserFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public NewUserFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    private void initListeners() {
        setOnClickListener(new WelfareClickListener(this));
        EventBus.getDefault().register(this);
    }

    public void cancelAnimations() {
        // The dialog is placed at the view's current position, truncated to whole pixels; the
        // context must be an Activity or the cast fails.
        NewUserWelfareDialog dialog = new NewUserWelfareDialog((Activity) getContext(), (int) getX(), (int) getY());
        dialog.show();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here ends event delivery once the view leaves the window.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void bindWelfare(NewUserWelfare welfare) {
        setVisibility(View.VISIBLE);
        this.welfare = welfare;
        // shown is inherited from FloatingAdView and is set here directly, with no animation.
        shown = true;
    }

    public void fadeOut() {
        // Fades run only while the view has a parent; each lasts 300 ms and hands completion to a
        // listener that receives this view.
        if (getParent() != null) {
            animate()
                    .alpha(0.0f)
                    .setDuration(300)
                    .setListener(new FadeOutListener(this))
                    .start();
        }
    }

    public void fadeIn() {
        if (getParent() != null) {
            animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setListener(new FadeInListener(this))
                    .start();
        }
    }

    public void onEvent(FloatingViewEvent event) {
        // A remove event detaches the view whatever its visibility, while show and hide events act
        // only on a visible view, which bindWelfare makes it.
        if (event.remove) {
            ((ViewGroup) getParent()).removeView(this);
        } else if(this.getVisibility() == View.VISIBLE) {
            if (event.show) {
                scheduleShow();
            } else {
                hide();
            }
        }
    }

}
