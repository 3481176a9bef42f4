/*
 * Shows a file-manager entry with two states, chosen by a pending task count. At construction it
 * inflates its layout and caches the logo, tip text and badge. updateUI then switches between a
 * highlighted "unfinished" state, where the count appears in the badge and the logo is hidden, and
 * the plain state, where the logo shows and the badge is hidden.
 */
package com.taobao.taopai.business.record.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.view.BadgeView;

import me.ele.R;

public class FileManagerView extends LinearLayout {
    private ImageView imgFileLogo;
    private TextView tvFileTips;
    private BadgeView bvFileNum;

    public FileManagerView(Context context) {
        super(context);
        init(context);
    }

    public FileManagerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FileManagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor routes through here, so the three cached child views are found once, right
     * after the layout is inflated into this view.
     */
    public void init(Context context) {
        inflate(context, R.layout.taopai_picker_file_manger, this);

        imgFileLogo = findViewById(R.id.img_picker_file_manage);
        tvFileTips = findViewById(R.id.tv_picker_file_manage);
        bvFileNum = findViewById(R.id.bv_piker_file_num);
        // The badge gets the same color that updateUI gives the tip text when tasks are pending.
        bvFileNum.setBackground(9, Color.parseColor("#FFB700"));

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
    }

    /**
     * Any nonzero count, negative included, selects the unfinished state. The two branches set the
     * same four properties, so repeated calls fully overwrite the previous state.
     */
    public void updateUI(int taskNum) {
        // If any child id is missing from the inflated layout, the lookup leaves it null and the
        // update is skipped entirely.
        if (tvFileTips == null || bvFileNum == null || imgFileLogo == null) {
            return;
        }

        if (taskNum != 0) {
            tvFileTips.setText(getResources().getText(R.string.taopai_picker_unfinished));
            tvFileTips.setTextColor(Color.parseColor("#FFB700"));
            bvFileNum.setBadgeCount(taskNum);
            bvFileNum.setVisibility(VISIBLE);
            imgFileLogo.setVisibility(GONE);
        } else {
            tvFileTips.setText(getResources().getText(R.string.taopai_picker_file_manage));
            tvFileTips.setTextColor(Color.parseColor("#FFFFFF"));
            bvFileNum.setVisibility(GONE);
            imgFileLogo.setVisibility(VISIBLE);
        }
    }
}
