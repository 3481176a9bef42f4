/*
 * Base row holder for the video picker. The adapter calls bindData with the position, entity,
 * listener and itself, so rows can report taps back.
 */
package com.taobao.taopai.template.adapter.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.template.entity.VideoInfoEntity;

public abstract class VideoSelectVideoHolder extends RecyclerView.ViewHolder {
    public VideoSelectVideoHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(int position, VideoInfoEntity entity, VideoSelectAdapter.OnVideoClickListener listener, VideoSelectAdapter adapter);
}
