package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.base.EventBus2;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;
import me.ele.warlock.o2olifecircle.video.ui.VideoPostActivity.VideoInfoEvent;

/**
 * Content of the "more" popup on a video: one entry that deletes the video when the viewer owns
 * it and reports it otherwise. The entry posts DEL_VIDEO_EVENT or REPORT_VIDEO_EVENT with the
 * content id, and VideoPostActivity closes the popup and does the work.
 */
public class VideoEleInfoMorePopUpView extends FrameLayout {

    private final TextView mAction;
    private boolean mIsOwner;
    private long mContentId = -1;

    public VideoEleInfoMorePopUpView(Context context) {
        super(context);
        mAction = new TextView(context);
        mAction.setTextColor(Color.parseColor("#333333"));
        mAction.setTextSize(14);
        mAction.setGravity(Gravity.CENTER);
        mAction.setBackgroundColor(Color.WHITE);
        int padding = CommonUtils.dp2Px(context, 12);
        mAction.setPadding(padding, padding / 2, padding, padding / 2);
        addView(mAction, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoInfoEvent event = new VideoInfoEvent(mIsOwner ? VideoInfoEvent.DEL_VIDEO_EVENT : VideoInfoEvent.REPORT_VIDEO_EVENT);
                event.param = "" + mContentId;
                EventBus2.getInstance().post(event);
            }
        });
        setOwner(false, -1);
    }

    /**
     * Owners get the delete entry, other viewers the report entry; both act on contentId.
     */
    public void setOwner(boolean isOwner, long contentId) {
        mIsOwner = isOwner;
        mContentId = contentId;
        mAction.setText(isOwner ? "删除" : "举报");
    }
}
