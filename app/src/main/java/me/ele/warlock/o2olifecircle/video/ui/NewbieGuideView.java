/*
 * Overlay that inflates the newbie guide layout into itself from each constructor and then
 * installs a touch listener. It hides on the first touch it receives. It also hides after 3456 ms
 * when show is called with autoHide. hide removes it at once.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.utils.UiThreadUtils;

public final class NewbieGuideView extends RelativeLayout {

    public NewbieGuideView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.life_view_newbie_guide, this, true);
        init();
    }

    public NewbieGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.life_view_newbie_guide, this, true);
        init();
    }

    public NewbieGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.life_view_newbie_guide, this, true);
        init();
    }

    private void init() {
        initListeners();
    }

    private void initListeners() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setVisibility(GONE);
                // Returning false leaves the event unconsumed. The touch that dismisses the guide
                // can then still reach other handlers.
                return false;
            }
        });
    }

    public void show(boolean autoHide) {
        setVisibility(VISIBLE);
        if (autoHide) {
            // The delayed hide is never cancelled. A show(false) made within 3456 ms of a
            // show(true) is still hidden when the earlier timer fires.
            UiThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            }, 3456L);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }
}
