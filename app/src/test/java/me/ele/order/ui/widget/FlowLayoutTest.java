package me.ele.order.ui.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.ele.R;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    private static FlowLayout measure(AttributeSet attrs) {
        Context context = RuntimeEnvironment.getApplication();
        FlowLayout layout = new FlowLayout(context, attrs);
        addChild(layout, 60, 30);
        addChild(layout, 31, 20);
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return layout;
    }

    private static void addChild(FlowLayout layout, int width, int height) {
        View child = new View(layout.getContext());
        // Added without params, so that the layout gives the child its own kind.
        layout.addView(child);
        child.getLayoutParams().width = width;
        child.getLayoutParams().height = height;
    }

    @Test
    public void spacingFromItsAttributesWrapsTheRowAndSeparatesTheLines() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.horizontalSpacing, "10px")
                .addAttribute(R.attr.verticalSpacing, "8px")
                .build();

        // 60 + 10 + 31 = 101 does not fit in 100, so the rows are 30 and 20, 8 apart.
        assertEquals(58, measure(attrs).getMeasuredHeight());
    }

    @Test
    public void withoutAttributesBothChildrenShareOneRow() {
        assertEquals(30, measure(null).getMeasuredHeight());
    }
}
