/*
 * Drives a header bar for a comment panel that sits on a view the caller supplies. initView must
 * be called first: it looks up the child views, wires click handlers, chooses between a location
 * row and a plain comment-count layout, and applies the colour mode. setComment later changes only
 * the count text and does nothing before initView. The caller's Callback.onClose fires from either
 * close button and after a successful jump.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.utils.SchemeRouter;

/**
 * 评论线 view
 */
public class VideoEleCardCommentViewHeaderDelegate {
    /**
     * Every view field stays null until initView runs. setMode dereferences them all without
     * checks, so it depends on initView having set them.
     */
    private View locDescLine = null;
    private View locDescContentLine = null;
    private TextView locNameTV = null;
    private TextView locDescTV = null;
    private ImageView locCloseIV = null;

    private View view = null;
    private TextView commentNumTV = null;
    private ImageView commentCloseIV = null;

    /**
     * setMode treats any value other than MODE_WHITE as the black mode.
     */
    public static int MODE_BLACK = 1;
    public static int MODE_WHITE = 2;

    public void initView(View view, String locName, String locDesc, String commentNum,
                         String jumpUrl, int mode, Callback callback) {
        view.setVisibility(View.VISIBLE);
        this.view = view;
        locDescLine = view.findViewById(R.id.location_desc_line);
        locDescContentLine = view.findViewById(R.id.location_line_desc_content);
        locNameTV = (TextView) view.findViewById(R.id.comment_line_loc_name);
        locDescTV = (TextView) view.findViewById(R.id.comment_line_loc_desc);
        locCloseIV = (ImageView) view.findViewById(R.id.location_line_close_btn);

        commentNumTV = (TextView) view.findViewById(R.id.comment_tv);
        commentCloseIV = (ImageView) view.findViewById(R.id.comment_line_close_btn);
        // One handler serves the location row, name, description and count. An empty jumpUrl does
        // nothing, not even a close. Otherwise it routes the jumpUrl through SchemeRouter with the
        // root view's context and then asks the callback to close the panel.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(jumpUrl)) {
                    return;
                }
                SchemeRouter.open(VideoEleCardCommentViewHeaderDelegate.this.view.getContext(), jumpUrl);
                if (callback != null) {
                    callback.onClose();
                }
            }
        };

        locDescContentLine.setOnClickListener(onClickListener);
        locNameTV.setOnClickListener(onClickListener);
        locDescTV.setOnClickListener(onClickListener);
        commentNumTV.setOnClickListener(onClickListener);

        // The close handler only notifies the callback; hiding the view is left to the caller.
        View.OnClickListener closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        };

        locCloseIV.setOnClickListener(closeClickListener);
        commentCloseIV.setOnClickListener(closeClickListener);

        // The location row appears only when both name and description are non-empty. Without it,
        // the comment line shows its own close button. With it, that button is hidden because the
        // location row carries a close button of its own.
        if (TextUtils.isEmpty(locName) || TextUtils.isEmpty(locDesc)) {
            locDescLine.setVisibility(View.GONE);
            commentNumTV.setText(commentNum);
            commentCloseIV.setVisibility(View.VISIBLE);
        } else {
            locDescLine.setVisibility(View.VISIBLE);
            locNameTV.setText(locName);
            // A name longer than 16 characters hides the description: a 17-character name sets it
            // to GONE, though its text is still assigned below.
            if (locName.length() > 16) {
                locDescTV.setVisibility(View.GONE);
            }
            locDescTV.setText(locDesc);
            commentNumTV.setText(commentNum);
            commentCloseIV.setVisibility(View.GONE);
        }
        // This runs last because setMode touches every view looked up above.
        setMode(mode);
    }

    public void setComment(String commentNum) {
        if (commentNumTV != null) {
            commentNumTV.setText(commentNum);
        }
    }

    /**
     * White mode gives white text and white close icons on a #191919 background. Any other mode
     * gives black text and black icons on white.
     */
    private void setMode(int mode) {
        if (mode == MODE_WHITE) {
            this.locNameTV.setTextColor(Color.WHITE);
            this.locDescTV.setTextColor(Color.WHITE);
            this.commentNumTV.setTextColor(Color.WHITE);
            this.locCloseIV.setImageResource(R.drawable.comment_line_white_close_btn);
            this.commentCloseIV.setImageResource(R.drawable.comment_line_white_close_btn);
            this.view.setBackgroundColor(Color.parseColor("#191919"));
        } else {
            this.locNameTV.setTextColor(Color.BLACK);
            this.locDescTV.setTextColor(Color.BLACK);
            this.commentNumTV.setTextColor(Color.BLACK);
            this.locCloseIV.setImageResource(R.drawable.comment_line_black_close_btn);
            this.commentCloseIV.setImageResource(R.drawable.comment_line_black_close_btn);
            this.view.setBackgroundColor(Color.WHITE);
        }
    }

    public interface Callback {
        void onClose();
    }
}
