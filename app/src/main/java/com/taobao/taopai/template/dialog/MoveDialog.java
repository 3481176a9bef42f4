/*
 * Bottom dialog that lets the user move the item at a given position one place up or down, or
 * cancel. The constructor records the position and which options to show. onCreate sizes the
 * window to full width at the bottom, then initView reveals the up and down rows only when
 * requested. Tapping up or down reports a move from position to position minus or plus one to the
 * listener, if one is set. Each of the three buttons closes the dialog.
 */
package com.taobao.taopai.template.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taobao.taopai.template.util.CommonEvent;

import me.ele.R;

public class MoveDialog extends Dialog implements CommonEvent {

    private View mUpLine;
    private TextView mUpTv;
    private View mDownLine;
    private TextView mDownTv;
    private TextView mCancelTv;

    private int position;
    private boolean showUp;
    private boolean showDown;

    public MoveDialog(@NonNull Context context, int position, boolean showUp, boolean showDown) {
        super(context, R.style.move_dialog_style);
        this.position = position;
        this.showUp = showUp;
        this.showDown = showDown;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_template_edit_move);
        // Done after setContentView so the window spans the screen width, wraps its content height
        // and sits at the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        mUpLine = findViewById(R.id.v_line_up);
        mUpTv = findViewById(R.id.tv_up);
        mDownLine = findViewById(R.id.v_line_down);
        mDownTv = findViewById(R.id.tv_down);
        mCancelTv = findViewById(R.id.tv_cancel);
        // Rows are only ever made visible here; when a flag is false the row keeps the visibility
        // set by the layout.
        if (showUp) {
            mUpLine.setVisibility(View.VISIBLE);
            mUpTv.setVisibility(View.VISIBLE);
        }
        if (showDown) {
            mDownLine.setVisibility(View.VISIBLE);
            mDownTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        mUpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moveListener != null) {
                    // Up targets the previous position, e.g. 3 to 2; no bound is checked here, so
                    // showUp decides whether the first item offers this row.
                    moveListener.move(position, position - 1);
                }
                dismiss();
            }
        });
        mDownTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moveListener != null) {
                    // Down targets the next position, e.g. 3 to 4; showDown decides whether the
                    // last item offers this row.
                    moveListener.move(position, position + 1);
                }
                dismiss();
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public interface OnMoveListener {
        void move(int from, int to);
    }

    /**
     * Optional; with none set, the up and down buttons only close the dialog.
     */
    private OnMoveListener moveListener;

    public void setOnMoveListener(OnMoveListener moveListener) {
        this.moveListener = moveListener;
    }
}
