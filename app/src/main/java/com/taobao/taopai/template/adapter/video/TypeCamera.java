/*
 * Row holder for the video list whose binding does nothing: it keeps the given view but sets no
 * content and no click handling.
 */
package com.taobao.taopai.template.adapter.video;

import android.view.View;

import com.taobao.taopai.template.entity.VideoInfoEntity;

public class TypeCamera extends VideoSelectVideoHolder {
    public TypeCamera(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(int position, VideoInfoEntity videoInfo, VideoSelectAdapter.OnVideoClickListener listener, VideoSelectAdapter adapter) {

    }
}
