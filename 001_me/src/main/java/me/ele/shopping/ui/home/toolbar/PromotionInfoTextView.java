/*
 * A two-child text switcher that cycles through promotion loops, showing the first texts of one
 * loop at a time, switching every 3 seconds with 500 ms in and out animations. setContents cancels
 * any pending rotation, resets the index to zero, stores the list and shows the first entry. It
 * schedules the repeating task only when there are two or more entries. The task reposts itself on
 * the shared handler but advances the index only while the toolbar's rotation flag is on. The
 * click listener opens the link of whichever entry the index currently points at, and detaching
 * from the window cancels the task.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.SpmTracker;
import me.ele.shopping.biz.model.PromotionData;

public class PromotionInfoTextView extends TextSwitcher {

    /**
     * Read by the task, the click listener and startShowContents; may be null or empty.
     */
    public List<PromotionData.Loop> contents;
    /**
     * Only ever incremented or reset, and always used modulo the list size: with 3 entries, index
     * 4 selects entry 1.
     */
    public int index;

    public Handler handler = new Handler();
    /**
     * With 3 entries, successive ticks show entries 1, 2, 0, 1 and so on; the repost happens even
     * when rotation is disabled, so the task keeps checking the flag.
     */
    public Runnable task = new Runnable() {
        @Override
        public void run() {
            if (HomeFragmentToolbar.isTextRotationEnabled()) {
                // The pre-increment moves past the entry that startShowContents already displayed.
                setText(buildText(contents.get(++index % contents.size())));
            }
            handler.postDelayed(this, 3000);
        }
    };

    public PromotionInfoTextView(Context context) {
        this(context, null);
    }

    public PromotionInfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TextSwitcher alternates between exactly two children to animate one text out and the
        // next one in.
        addView(createTextView());
        addView(createTextView());
        setInAnimation(SwitcherAnimations.createInAnimation(500));
        setOutAnimation(SwitcherAnimations.createOutAnimation(500));
    }

    @Override
    public void onDetachedFromWindow() {
        resetAnim();
        super.onDetachedFromWindow();
    }

    private TextView createTextView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        textView.setTextColor(0xFFA00B0B);
        textView.setTextSize(10);
        // -1 is MATCH_PARENT for both width and height.
        textView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return textView;
    }

    /**
     * Colors both children so the color stays the same whichever one is showing.
     */
    public void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    /**
     * Returns a new listener that reads contents and index at click time, so it follows later
     * setContents calls and does nothing for a null or empty list.
     */
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ListUtils.isEmpty(contents)) {
                    Map<String, String> args = new ArrayMap<>();
                    args.put("gandalf_id", "105444");
                    args.put("type", "促销");
                    SpmTracker.trackClick(v, "Button-ClickPromotion", args, new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "navigation";
                        }

                        @Override
                        public String getSpmd() {
                            return "3";
                        }
                    });
                    // No increment here, so the link matches the entry currently on screen.
                    SchemeRouter.route(ContextUtils.getContext(v), contents.get(index % contents.size()).getLink());
                }
            }
        };
    }

    public void setContents(List<PromotionData.Loop> contents) {
        // Removing the pending task first keeps two self-reposting chains from running at once.
        resetAnim();
        this.contents = contents;
        startShowContents();
    }

    private void startShowContents() {
        if (ListUtils.isEmpty(contents)) {
            setCurrentText("");
        } else {
            setCurrentText(buildText(contents.get(index % contents.size())));
            if (contents.size() > 1) {
                handler.postDelayed(task, 3000);
            }
        }
    }

    private void resetAnim() {
        handler.removeCallbacks(task);
        index = 0;
    }

    // Shows at most the first two lines of the loop's texts
    private String buildText(PromotionData.Loop loop) {
        List<String> items = loop.getTexts();
        // For texts ["a", "b", "c"] this yields "a\nb".
        return ListUtils.isEmpty(items) ? "" : TextUtils.join("\n", items.subList(0, Math.min(items.size(), 2)));
    }
}
