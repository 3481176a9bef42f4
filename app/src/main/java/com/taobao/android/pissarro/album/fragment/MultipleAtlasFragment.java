/*
 * Drives multi-image picking on top of ImageAtlasFragment's grid. Each change in the checked set
 * relabels the ensure button with the current count. Tapping a cell opens ImagePreviewActivity.
 * Tapping ensure either opens ImageMultipleEditActivity or compresses the checked images,
 * broadcasts them and closes the host activity with RESULT_OK. The compress manager and the ensure
 * view are only set up in onViewCreated, so both click paths and updateActionBar need that to have
 * run first.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.android.pissarro.album.ImageMultipleEditActivity;
import com.taobao.android.pissarro.album.ImagePreviewActivity;
import com.taobao.android.pissarro.album.adapter.MediaImageAdapter;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.task.CompressTaskManager;
import com.taobao.android.pissarro.util.Collections;
import com.taobao.android.pissarro.util.FlowUtils;
import com.taobao.android.pissarro.util.Utils;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class MultipleAtlasFragment extends ImageAtlasFragment implements MediaImageAdapter.OnCheckedChangeListener {
    //显示当前已经选中的图片张数
    private TextView mTextViewEnsure;
    /**
     * Created in onViewCreated from the fragment context and reused by every ensure click that
     * takes the compress branch.
     */
    private CompressTaskManager mCompressManager;

    /**
     * When Collections.isEmpty reports the list empty, the button is disabled and shows the plain
     * label; otherwise the size fills the numbered format string, e.g. three checked images put 3
     * into its placeholder.
     */
    private void updateActionBar(List<MediaImage> images) {
        if (Collections.isEmpty(images)) {
            mTextViewEnsure.setEnabled(false);
            mTextViewEnsure.setText(getString(R.string.pissarro_continue));
        } else {
            mTextViewEnsure.setEnabled(true);
            mTextViewEnsure.setText(String.format(getString(R.string.pissarro_continue_with_number), images.size()));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCompressManager = new CompressTaskManager(getContext());
        // Registers this fragment so every change in the checked set reaches onCheckedChanged and
        // from there updateActionBar.
        mImageGridFragment.setOnCheckedChangeListener(this);
        //跳转到当前图片预览页
        mImageGridFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The full grid list travels to the preview through this static field rather than
                // the intent, since toPreviewActivity is called with null for allImages.
                ImagePreviewFragment.mShareMemoryList = mImageGridFragment.getAll();
                toPreviewActivity(null, position);
            }
        });

        mTextViewEnsure = (TextView) view.findViewById(R.id.ensure);
        mTextViewEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen by FlowUtils at click time: the effect flow goes to the
                // edit screen, otherwise the checked images are compressed directly.
                if (FlowUtils.hasMultipleEffect()) {
                    toMultipleEditActivity();
                } else {
                    mCompressManager.startCompress(mImageGridFragment.getChecked(), new CompressTaskManager.OnCompressListener() {
                        @Override
                        public void onComplete(List<Image> images) {
                            // The result is set before finish so the caller receives RESULT_OK;
                            // the broadcast carries the compressed Image list.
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
    public void onCheckedChanged(List<MediaImage> images) {
        updateActionBar(images);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Only a successful preview request closes the host here; any other request code gets
            // nothing beyond the super call.
            if (requestCode == 132) {

                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }


    private void toPreviewActivity(List<MediaImage> allImages, int position) {
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        // The checked list is also serialized to JSON, and the position tells the preview which
        // item to show first.
        intent.putExtra("PREVIEW_ALL", JSON.toJSONString(allImages));
        intent.putExtra("PREVIEW_CHECKED", JSON.toJSONString(mImageGridFragment.getChecked()));
        intent.putExtra("PREVIEW_POSITION", position);
        startActivityForResult(intent, 132);
    }

    private void toMultipleEditActivity() {
        Intent intent = new Intent(getContext(), ImageMultipleEditActivity.class);
        // The cast needs getChecked to return an ArrayList at runtime; any other List type would
        // throw ClassCastException here.
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) mImageGridFragment.getChecked());
        startActivityForResult(intent, 138);
    }

}
