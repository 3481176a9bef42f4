/*
 * Runs the album screen: a grid of images, a bottom bar with preview and ensure buttons, and an
 * optional original-image checkbox. Grid checks and item clicks come back through listener
 * callbacks, which refresh the bottom bar or open ImagePreviewActivity under request code 132.
 * When the preview is cancelled, it returns its checked and edited images, which are merged back
 * into the grid. Ensure compresses the checked images, then broadcasts them and finishes the
 * activity. The artwork flag is shared through the Pissarro singleton: the checkbox writes it, the
 * view reads it back, and onDestroy clears it.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.ImagePreviewActivity;
import com.taobao.android.pissarro.album.adapter.MediaImageAdapter;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.task.CompressTaskManager;
import com.taobao.android.pissarro.util.Collections;
import com.taobao.android.pissarro.util.Utils;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class ImageGalleryFragment extends BasicGalleryFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, MediaImageAdapter.OnCheckedChangeListener {

    private CompressTaskManager mCompressManager;

    private TextView mTextPreview;

    private TextView mTextEnsure;

    private CheckBox mArtworkCheckBox;

    /**
     * Gathers edited images across every preview round trip, so edits from earlier previews are
     * applied again to each refreshed grid list.
     */
    private List<MediaImage> mEditedImageSet = new ArrayList<>();

    /**
     * Read once, when the fragment is constructed.
     */
    private Config mConfig = Pissarro.instance().getConfig();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //图片预览
        mTextPreview = (TextView) view.findViewById(R.id.preview);
        mTextPreview.setOnClickListener(this);
        //选中图片确认
        mTextEnsure = (TextView) view.findViewById(R.id.ensure);
        mTextEnsure.setOnClickListener(this);

        //图片数据网格
        mImageGridFragment.setOnCheckedChangeListener(this);
        mImageGridFragment.setOnItemClickListener(this);
        //原图
        mArtworkCheckBox = (CheckBox) view.findViewById(R.id.original);
        mArtworkCheckBox.setOnCheckedChangeListener(this);

        //设置原图的显示与隐藏
        if (mConfig.getDefinitionMode() == 2) {
            mArtworkCheckBox.setVisibility(View.VISIBLE);
            mArtworkCheckBox.setChecked(Pissarro.instance().isArtwork());
        } else {
            mArtworkCheckBox.setVisibility(View.GONE);
        }
        //压缩管理
        mCompressManager = new CompressTaskManager(getContext());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 132 is the request code that toPreviewActivity uses, so only a confirmed preview
            // closes the screen with RESULT_OK.
            if (requestCode == 132) {
                //确认继续操作
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else if (resultCode == Activity.RESULT_FIRST_USER) {
            getActivity().setResult(Activity.RESULT_FIRST_USER);
            getActivity().finish();
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 132) {
            if (data == null) {
                return;
            }
            // 选中的图片
            ArrayList<MediaImage> checked =
                    data.getParcelableArrayListExtra("PREVIEW_CHECKED");
            // 编辑过的图片
            ArrayList<MediaImage> edited_items =
                    data.getParcelableArrayListExtra("PREVIEW_EDITED");

            //编辑过的列表替换或者加入数据管理
            replaceOrAdd(mEditedImageSet, edited_items);

            // Edits are applied to a copy of the grid data, so that replaceWithDiff can compare
            // the new list with the current one.
            List<MediaImage> mediaImages = new ArrayList<>();
            mediaImages.addAll(mImageGridFragment.getAll());
            // 替换成编辑过的（如果有）
            replaceEditItems(mediaImages, mEditedImageSet);
            //更新数据
            mImageGridFragment.replaceWithDiff(mediaImages);
            // 设置之前选中的数据
            mImageGridFragment.setChecked(checked);

            // 更新底部栏
            updateBottomBar(checked);

            // The preview screen may have changed the shared artwork flag, so the checkbox is
            // synced to it again.
            mArtworkCheckBox.setChecked(Pissarro.instance().isArtwork());
        }
    }

    /**
     * Matches items through indexOf, which uses equals: a list [A, B] with edits [B', C], where B'
     * equals B, becomes [A, B', C].
     */
    private void replaceOrAdd(List<MediaImage> list, List<MediaImage> editItems) {
        for (MediaImage item : editItems) {
            int index = list.indexOf(item);
            if (index >= 0) {
                list.set(index, item);
            } else {
                list.add(item);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //初始化原图选项
        Pissarro.instance().setArtwork(false);
    }

    /**
     * Unlike replaceOrAdd, this only replaces items and never adds any: [A, B] with edits [B', C]
     * becomes [A, B'].
     */
    private void replaceEditItems(List<MediaImage> images, List<MediaImage> editItems) {
        for (MediaImage item : editItems) {
            int index = images.indexOf(item);
            if (index >= 0) {
                images.set(index, item);
            }
        }
    }

    @Override
    public void onCheckedChanged(List<MediaImage> checkedItems) {
        //修改底部栏的显示
        updateBottomBar(checkedItems);
    }

    /**
     * With an empty or null list, both buttons are disabled; with three checked items, the ensure
     * label is formatted with the number 3.
     */
    private void updateBottomBar(List<MediaImage> checkedItems) {
        if (Collections.isEmpty(checkedItems)) {
            //未选择数据
            mTextPreview.setEnabled(false);
            mTextEnsure.setEnabled(false);
            mTextEnsure.setText(getString(R.string.pissarro_ensure));
        } else {
            // 可以预览，可以选择
            mTextPreview.setEnabled(true);
            mTextEnsure.setEnabled(true);
            mTextEnsure.setText(String.format(getString(R.string.pissarro_ensure_number), checkedItems.size()));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.preview) {
            //预览
            toPreviewActivity(mImageGridFragment.getChecked(), 0);
        } else if (id == R.id.ensure) {
            //点击确认，开始压缩
            mCompressManager.startCompress(mImageGridFragment.getChecked(), new CompressTaskManager.OnCompressListener() {
                @Override
                public void onComplete(List<Image> images) {
                    //执行完成，发送完成广播
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK);
                        Utils.sendCompleteBroadcast(getContext(), images);
                        getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * The lists go out as JSON strings, while onActivityResult reads them back as parcelable lists
     * under PREVIEW_CHECKED and PREVIEW_EDITED.
     */
    private void toPreviewActivity(List<MediaImage> checkedItems, int position) {
        Intent previewIntent = new Intent(getContext(), ImagePreviewActivity.class);
        previewIntent.putExtra("PREVIEW_ALL", JSON.toJSONString(checkedItems));
        previewIntent.putExtra("PREVIEW_CHECKED", JSON.toJSONString(mImageGridFragment.getChecked()));
        previewIntent.putExtra("PREVIEW_POSITION", position);
        startActivityForResult(previewIntent, 132);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //条目点击，进入详情
        ImagePreviewFragment.mShareMemoryList = mImageGridFragment.getAll();
        toPreviewActivity(null, position);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes the checkbox state straight into the shared artwork flag, which the ensure path
        // and preview screen see through Pissarro.
        Pissarro.instance().setArtwork(isChecked);
    }


}
