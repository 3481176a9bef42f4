/*
 * Single-tap gallery on BasicGalleryFragment: the bottom bar is hidden and this fragment handles
 * grid taps itself. A tap goes to clipping (request 136), or with the unity effect flag to
 * ImageMultipleEditActivity given just the image path (request 135). Otherwise a CompressTask
 * compresses the image and its path is broadcast. Each path ends with the host finishing with
 * RESULT_OK; for the first two this happens only after the opened screen returns RESULT_OK.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.taobao.android.pissarro.album.ImageClipActivity;
import com.taobao.android.pissarro.album.ImageMultipleEditActivity;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.task.CompressTask;
import com.taobao.android.pissarro.util.FlowUtils;
import com.taobao.android.pissarro.util.Utils;

import me.ele.R;

public class UnityGalleryFragment extends BasicGalleryFragment implements AdapterView.OnItemClickListener {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.bottom_bar).setVisibility(View.GONE);

        // Routes grid taps to this fragment's own onItemClick.
        mImageGridFragment.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaImage mediaImage = mImageGridFragment.getItem(position);
        // Clip is checked first, so it wins when both flags are set.
        if (FlowUtils.hasClip()) {
            Intent intent = new Intent(getContext(), ImageClipActivity.class);
            intent.putExtra("IMAGE_PATH", mediaImage.getPath());
            startActivityForResult(intent, 136);
        } else if (FlowUtils.hasUnityEffect()) {
            Intent intent = new Intent(getContext(), ImageMultipleEditActivity.class);
            // Unlike the atlas fragments, the edit screen here gets a single path under IMAGE_PATH
            // instead of a PREVIEW_CHECKED list, and the request code is 135.
            intent.putExtra("IMAGE_PATH", mediaImage.getPath());
            startActivityForResult(intent, 135);
        } else {
            // The anonymous subclass hooks onPostExecute: super runs first, then the compressed
            // image's path is broadcast and the host is closed with RESULT_OK.
            CompressTask task = new CompressTask(getContext()) {
                @Override
                protected void onPostExecute(Image image) {
                    super.onPostExecute(image);
                    Utils.sendCompleteBroadcast(UnityGalleryFragment.this.getContext(), image.getPath());
                    UnityGalleryFragment.this.getActivity().setResult(Activity.RESULT_OK);
                    UnityGalleryFragment.this.getActivity().finish();
                }
            };
            task.execute(mediaImage);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Both the edit (135) and clip (136) requests close the picker on success; any other
            // result code leaves the gallery open.
            if (requestCode == 135 || requestCode == 136) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }
}
