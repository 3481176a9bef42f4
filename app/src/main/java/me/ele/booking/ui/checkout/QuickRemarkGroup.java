/*
 * A flow layout of remark choices in which each row of strings becomes its own SegmentedGroup of
 * RemarkButtons, so at most one remark per row can be checked. Rows are added by setRemarkData or
 * addRemarkGroup, checkRemarks sets the checked remarks by matching button text, and
 * getCombinedRemarkArray reads them back one per row. A click on any button only notifies the
 * registered listener, without saying which button was clicked.
 */
package me.ele.booking.ui.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.widget.FlowLayout;
import me.ele.base.widget.SegmentedGroup;
import me.ele.booking.widget.RemarkButton;
import me.ele.order.ui.widget.FlowLayoutParams;

public class QuickRemarkGroup extends FlowLayout implements View.OnClickListener {
    private RemarkClickListener remarkClickListener;


    public QuickRemarkGroup(Context context) {
        super(context);
    }

    public QuickRemarkGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickRemarkGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRemarkButtonClickListener(RemarkClickListener remarkListener) {
        this.remarkClickListener = remarkListener;
    }

    /**
     * Null and empty rows are skipped; existing groups are kept, so calling this twice appends the
     * rows again.
     */
    public void setRemarkData(String[][] remarks) {
        for (String[] remark : remarks) {
            if (remark != null && remark.length > 0) {
                addRemarkGroup(remark);
            }
        }
    }

    public void addRemarkGroup(String... remarks) {
        // The one-argument constructor is used, so every group has the default stroke, corner
        // radius and tint.
        SegmentedGroup segmentedGroup = new SegmentedGroup(getContext());
        segmentedGroup.setOrientation(LinearLayout.HORIZONTAL);
        segmentedGroup.setLayoutParams(new FlowLayoutParams(FlowLayoutParams.WRAP_CONTENT, FlowLayoutParams.WRAP_CONTENT));
        for (int i = 0; i < remarks.length; i++) {
            RemarkButton rb = new RemarkButton(getContext(), remarks[i]);
            // Ids repeat across groups but are unique within one, which is enough because each
            // group looks up its checked button only among its own children.
            rb.setId(i);
            rb.setOnClickListener(this);
            // Each single-argument addView restyles the whole group, so a row of n buttons is
            // restyled n times.
            segmentedGroup.addView(rb);
        }
        addView(segmentedGroup);
    }

    public void checkRemarks(String... remarks) {
        for (String remark : remarks) {
            // The labeled break stops at the first button whose text matches, so a text that
            // appears in several groups checks only its first occurrence, and a text with no match
            // is ignored.
            outside:
            for (int i = 0; i < getChildCount(); i++) {
                // Assumes every child is a SegmentedGroup holding only RemarkButtons, as
                // addRemarkGroup builds them; anything else throws ClassCastException.
                SegmentedGroup segmentedGroup = (SegmentedGroup) getChildAt(i);
                for (int j = 0; j < segmentedGroup.getChildCount(); j++) {
                    RemarkButton rb = (RemarkButton) segmentedGroup.getChildAt(j);
                    if (rb.getText().toString().equals(remark)) {
                        segmentedGroup.clearCheck();
                        rb.setChecked(true);
                        break outside;
                    }
                }

            }
        }
    }

    public String[] getCombinedRemarkArray() {
        List<String> arr = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            SegmentedGroup segmentedGroup = (SegmentedGroup) getChildAt(i);
            // With nothing checked the id is -1 (View.NO_ID) and findViewById returns null, so
            // that group adds nothing; groups ["a","b"] with "a" checked and ["c","d"] unchecked
            // give ["a"].
            RemarkButton rb = (RemarkButton) segmentedGroup.findViewById(segmentedGroup.getCheckedRadioButtonId());
            if (rb != null) {
                arr.add(rb.getText().toString());
            }
        }
        return arr.toArray(new String[arr.size()]);
    }

    @Override
    public void onClick(View v) {
        if (remarkClickListener != null) {
            remarkClickListener.onRemarkClick();
        }
    }

}
