/*
 * A TextSwitcher that cycles through a list of delivery status lines, sliding each change in and
 * out. setContents drops empty lines and restarts from the first line only when the list actually
 * changes. With two or more lines, a self-rescheduling task advances every 3000 ms, and the
 * HomeFragmentToolbar switch can freeze the text without stopping that task. Detaching stops the
 * rotation.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;

public class OrderStatusTextView extends TextSwitcher {

    private static final int ROTATION_DELAY = 3000;
    private List<String> contents = new ArrayList<>();
    private Handler handler = new Handler();
    private int currentIndex;
    private Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            if (HomeFragmentToolbar.isTextRotationEnabled()) {
                setText(contents.get(++currentIndex % contents.size()));
            }
            handler.postDelayed(this, ROTATION_DELAY);
        }
    };

    public OrderStatusTextView(Context context) {
        this(context, null);
    }

    public OrderStatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two children are added because TextSwitcher alternates between them to animate the old
        // text out and the new text in.
        addView(createTextView());
        addView(createTextView());

        final long duration = 500L;

        setInAnimation(ToolbarAnimations.createSlideInAnimation(duration));
        setOutAnimation(ToolbarAnimations.createSlideOutAnimation(duration));
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRotation();
        super.onDetachedFromWindow();
    }

    private TextView createTextView() {
        TextView textView = new TextView(getContext());
        textView.setMaxLines(2);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(10f);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    void setContents(List<String> contents) {

        List<String> realContents = new ArrayList<>();

        // Lines for which TextUtils.isEmpty is true, null included, are dropped before any
        // comparison.
        int len = CollectionUtils.size(contents);

        for (int i = 0; i < len; i++) {
            if (!TextUtils.isEmpty(contents.get(i))) {
                realContents.add(contents.get(i));
            }
        }

        // A different line count replaces the list and restarts from index 0.
        if (realContents == null || this.contents == null || realContents.size() != this.contents.size()) {
            stopRotation();
            this.contents = realContents;
            showCurrentText();
            return;
        }
        // With the same count, the list is replaced only if some line differs, so identical
        // updates keep the running rotation and its position.
        boolean userNewContents = false;
        for (int i = 0, size = realContents.size(); i < size; i++) {
            if (!realContents.get(i).equals(this.contents.get(i))) {
                userNewContents = true;
                break;
            }
        }
        if (userNewContents) {
            stopRotation();
            this.contents = realContents;
            showCurrentText();
        }
    }

    private void showCurrentText() {
        if (CollectionUtils.isEmpty(contents)) {
            // setCurrentText switches without animation. Rotation is scheduled only when there is
            // more than one line to cycle through.
            setCurrentText("");
        } else {
            setCurrentText(contents.get(currentIndex % contents.size()));
            if (contents.size() > 1) {
                handler.postDelayed(rotateTask, ROTATION_DELAY);
            }
        }
    }

    private void stopRotation() {
        // Resets the index so the next list starts from its first line.
        handler.removeCallbacks(rotateTask);
        currentIndex = 0;
    }

}
