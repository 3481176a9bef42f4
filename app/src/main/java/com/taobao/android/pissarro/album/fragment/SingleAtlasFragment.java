/*
 * Handles single-image picking over ImageAtlasFragment's grid: the ensure bar is hidden and a tap
 * on a cell acts at once. FlowUtils picks the path in this order: clip first (ImageClipActivity,
 * request 136), then unity effect (ImageMultipleEditActivity with a one-item list, request 138).
 * Otherwise the one image is compressed and broadcast, and the host finishes with RESULT_OK. In
 * onActivityResult, only a RESULT_OK for the clip request closes the host.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.taobao.android.pissarro.album.ImageClipActivity;
import com.taobao.android.pissarro.album.ImageMultipleEditActivity;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.task.CompressTaskManager;
import com.taobao.android.pissarro.util.FlowUtils;
import com.taobao.android.pissarro.util.Utils;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class SingleAtlasFragment extends ImageAtlasFragment {
    /**
     * Built in onViewCreated and used only by the compress branch of the item click.
     */
    private CompressTaskManager mCompressManager;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCompressManager = new CompressTaskManager(getContext());
        //隐藏确认布局
        view.findViewById(R.id.ensure).setVisibility(View.GONE);

        mImageGridFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped image: its path feeds the clip screen, or it is wrapped alone for the
                // edit or compress path.
                final MediaImage mediaImage = mImageGridFragment.getItem(position);

                // Clip is tested first, so when both flags are set only the clip screen opens.
                if (FlowUtils.hasClip()) {                  // 裁剪
                    Intent intent = new Intent(getContext(), ImageClipActivity.class);
                    intent.putExtra("IMAGE_PATH", mediaImage.getPath());
                    startActivityForResult(intent, 136);
                } else if (FlowUtils.hasUnityEffect()) {    //特效
                    toMultipleEditActivity(mediaImage);
                } else {                                    //压缩

                    // CompressTaskManager takes a list, so the single image is wrapped in a
                    // one-element list.
                    List<MediaImage> list = new ArrayList<MediaImage>();
                    list.add(mediaImage);
                    mCompressManager.startCompress(list, new CompressTaskManager.OnCompressListener() {
                        @Override
                        public void onComplete(List<Image> images) {
                            getActivity().setResult(Activity.RESULT_OK);
                            Utils.sendCompleteBroadcast(getContext(), images);
                            getActivity().finish();
                        }
                    });
                }
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            //裁剪
            if (requestCode == 136) {
                // A successful clip closes the picker; the edit request 138 is not acted on here
                // beyond the super call.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    private void toMultipleEditActivity(MediaImage image) {
        // A concrete ArrayList keeps the cast below valid; the key matches the one the
        // multi-select fragment uses for its checked list.
        List<MediaImage> list = new ArrayList<MediaImage>();
        list.add(image);

        Intent intent = new Intent(getContext(), ImageMultipleEditActivity.class);
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) list);
        startActivityForResult(intent, 138);
    }
}
