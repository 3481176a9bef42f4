/*
 * Binds one selectable video row: it shows the row's pick order, duration and thumbnail, and sends
 * each tap to the adapter. The adapter renumbers the selections and notifies the rows, which
 * rebind through this method.
 */
package com.taobao.taopai.template.adapter.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.template.entity.VideoInfoEntity;
import com.taobao.taopai.template.util.TemplateUtil;

import me.ele.R;

public class TypeTemplate extends VideoSelectVideoHolder {

    private ImageView mCoverIv;
    private TextView mSelectIndexTv;
    private TextView mTimeTv;

    public TypeTemplate(View itemView) {
        super(itemView);
        mCoverIv = itemView.findViewById(R.id.iv_item_video_select_cover);
        mSelectIndexTv = itemView.findViewById(R.id.iv_item_video_select_index);
        mTimeTv = itemView.findViewById(R.id.tv_item_video_select_time);
    }

    @Override
    public void bindData(int position, VideoInfoEntity videoInfo, VideoSelectAdapter.OnVideoClickListener listener, VideoSelectAdapter adapter) {
        // Reset first because holders are reused, so a row taking over from a selected video would
        // otherwise keep the old number and highlight.
        mSelectIndexTv.setText("");
        mSelectIndexTv.setSelected(false);
        if (videoInfo.isSelect()) {
            mSelectIndexTv.setSelected(true);
            mSelectIndexTv.setText("" + videoInfo.getIndex());
        }
        mTimeTv.setText(TemplateUtil.getTimeStr(videoInfo.getDuration()));
        // A zero id skips the thumbnail request, so the cover image is left as it was.
        if (videoInfo.getVideoId() != 0)
            ImageSupport.setImageUri(mCoverIv, TemplateUtil.getVideoThumbnailUri(videoInfo.getVideoId(), 1));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state set during binding decides whether the tap deselects or
                // selects, using the position and entity captured at this bind.
                if (mSelectIndexTv.isSelected()) {
                    adapter.reduceIndex(position, videoInfo);
                } else {
                    adapter.addIndex(position, videoInfo);
                }
            }
        });
    }


}
