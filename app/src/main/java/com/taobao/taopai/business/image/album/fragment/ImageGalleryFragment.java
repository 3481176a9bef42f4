/*
 * Extends the basic gallery with selection: a preview button, a continue button and an "original"
 * checkbox. Grid callbacks send check changes to the bottom bar and item taps to the preview page,
 * while continue routes the checked paths to an edit page chosen from the TaopaiParams argument.
 * Both pages start with request code 132, and onActivityResult either finishes with their result
 * or, on cancel from preview, merges returned edits into the grid and restores the checked set.
 * The artwork flag lives on the Pissarro singleton and is reset to false when the fragment is
 * destroyed.
 */
package com.taobao.taopai.business.image.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.album.adapter.MediaImageAdapter;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.preview.fragment.ImagePreviewFragment;
import com.taobao.taopai.business.image.task.CompressTaskManager;
import com.taobao.taopai.business.image.util.Collections;
import com.taobao.taopai.business.util.PageUrlConstants;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

/**
 * Picture gallery page
 */

public class ImageGalleryFragment extends BasicGalleryFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener,
        MediaImageAdapter.OnCheckedChangeListener {

    private CheckBox mArtworkCheckBox;
    private TextView mTextEnsure;
    private TextView mTextPreview;
    /**
     * Collects edited images across every preview round trip, matched by MediaImage equality, so
     * earlier edits keep being reapplied; it is never cleared while the fragment lives.
     */
    private List<MediaImage> mEditedImageSet = new ArrayList<>();
    private CompressTaskManager mCompressManager;
    private Config mConfig;

    public ImageGalleryFragment() {
        super();
        // Config is read once at construction from the singleton.
        mConfig = Pissarro.instance().getConfig();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTextPreview = (TextView) view.findViewById(R.id.preview);
        mTextPreview.setOnClickListener(this);
        mTextEnsure = (TextView) view.findViewById(R.id.ensure_t);
        mTextEnsure.setOnClickListener(this);

        mImageGridFragment.setOnCheckedChangeListener(this);
        mImageGridFragment.setOnItemClickListener(this);

        mArtworkCheckBox = (CheckBox) view.findViewById(R.id.original);
        mArtworkCheckBox.setOnCheckedChangeListener(this);
        // The checkbox is shown only in definition mode 2; otherwise it is hidden but its listener
        // stays attached.
        if (mConfig.getDefinitionMode() == 2) {
            mArtworkCheckBox.setVisibility(View.VISIBLE);
            mArtworkCheckBox.setChecked(Pissarro.instance().isArtwork());
        } else {
            mArtworkCheckBox.setVisibility(View.GONE);
        }
        mCompressManager = new CompressTaskManager(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with request 132 forwards data and finishes; result code 1 finishes with 1 for
        // any request; RESULT_CANCELED with 132 and non-null data syncs the grid with what preview
        // returned.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 132) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        } else if (resultCode == 1) {
            getActivity().setResult(1);
            getActivity().finish();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 132) {
                if (data == null) {
                    return;
                }
                ArrayList<MediaImage> mediaItems =
                        data.getParcelableArrayListExtra("PREVIEW_CHECKED");
                List<MediaImage> editedItems =
                        data.getParcelableArrayListExtra("PREVIEW_EDITED");
                // Cache edited images
                replaceOrAdd(mEditedImageSet, editedItems);
                // Update edited images
                List<MediaImage> mediaImages = new ArrayList<>();
                // Edits are applied to a fresh list holding the grid's items, which is then handed
                // to replaceWithDiff.
                mediaImages.addAll(mImageGridFragment.getAll());
                replaceEditItems(mediaImages, mEditedImageSet);
                mImageGridFragment.replaceWithDiff(mediaImages);
                // Restore the checked state
                mImageGridFragment.setChecked(mediaItems);
                // Refresh the interface
                updateBottomBar(mediaItems);
                mArtworkCheckBox.setChecked(Pissarro.instance().isArtwork());
            }
        }
    }

    /**
     * Upsert by equality: dst [A, B] with src [B', C] becomes [A, B', C], where B' equals B.
     */
    private void replaceOrAdd(List<MediaImage> dst, List<MediaImage> src) {
        for (MediaImage imageItem : src) {
            int index = dst.indexOf(imageItem);
            if (index >= 0) {
                dst.set(index, imageItem);
            } else {
                dst.add(imageItem);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the global artwork flag so the next gallery starts unchecked.
        Pissarro.instance().setArtwork(false);
    }

    /**
     * Replaces the items of src that have an edited counterpart in dst
     */
    private void replaceEditItems(List<MediaImage> src, List<MediaImage> dst) {
        // Here src is the list changed and dst supplies the edits; only matching items are
        // replaced, nothing is added, e.g. src [A, B, C] with dst [B', D] becomes [A, B', C].
        for (MediaImage imageItem : dst) {
            int index = src.indexOf(imageItem);
            if (index >= 0) {
                src.set(index, imageItem);
            }
        }
    }

    /**
     * Callback for check state change
     * param - checkedItems: checked pictures
     */
    @Override
    public void onCheckedChanged(List<MediaImage> checkedItems) {
        updateBottomBar(checkedItems);
    }

    private void updateBottomBar(List<MediaImage> checkedImages) {
        if (Collections.isEmpty(checkedImages)) {
            mTextPreview.setEnabled(false);
            mTextEnsure.setEnabled(false);
            mTextEnsure.setText(getString(R.string.taopai_pissarro_continue));
        } else {
            // Below the minimum both buttons stay disabled but the count is still shown, e.g.
            // minimum 3 with 2 checked shows 2 and disables both.
            if (checkedImages.size() < mConfig.getMinSelectCount()) {
                mTextPreview.setEnabled(false);
                mTextEnsure.setEnabled(false);
                mTextEnsure.setText(String.format(getString(R.string.taopai_pissarro_continue_with_number), checkedImages.size()));
            } else {
                mTextPreview.setEnabled(true);
                mTextEnsure.setEnabled(true);
                mTextEnsure.setText(String.format(getString(R.string.taopai_pissarro_continue_with_number), checkedImages.size()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.preview) {
            toPreviewActivity(mImageGridFragment.getChecked(), 0);
        } else if (id == R.id.ensure_t) {
            // Copies the checked items; with none checked, continue does nothing.
            List<MediaImage> mediaItems = new ArrayList<>();
            mediaItems.addAll(mImageGridFragment.getChecked());
            if (mediaItems.size() <= 0) {
                return;
            }
            String url = PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
            TaopaiParams params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
            Bundle bundle = new Bundle();
            bundle.putSerializable("pissaro_taopai_param", params);
            // Paths keep the order of the checked list.
            String[] path = new String[mediaItems.size()];
            for (int i = 0; i < mediaItems.size(); i++) {
                path[i] = mediaItems.get(i).getPath();
            }
            bundle.putStringArray("pic_path", path);
            // The checked list itself is attached only when params exist and toOtherBundle is
            // false; the cast holds because mediaItems is built as an ArrayList.
            if (params != null && !params.toOtherBundle()) {
                bundle.putParcelableArrayList("PREVIEW_CHECKED", (ArrayList<MediaImage>) mediaItems);
            }

            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // With null params nothing is launched; otherwise degrade mode wins, then the onion
            // fitting room scene, then the "puzzle" scene, and any other case picks the edit page
            // from bizScene and tags it "galleryEdit".
            if (params != null) {
                if (params.isDegradeTaopai) {
                    String urlF = PageUrlConstants.DEGRADE_IMAGE_EDIT_URL;
                    TPControllerInstance.getInstance(activity).nextTo(urlF, bundle, 132);
                } else if (params.isOnionFittingRoomBizScene()) {
                    String urlF = PageUrlConstants.POST_PHOTO_PAGE_URL;
                    TPControllerInstance.getInstance(activity).nextTo(urlF, bundle, 132);
                } else if ("puzzle".equals(params.uniSence)) {
                    String urlF = PageUrlConstants.UNIPUBLISH_PUZZLE;
                    TPControllerInstance.getInstance(activity).nextTo(urlF, bundle, 132);
                } else {
                    String urlF = PageUrlConstants.getImageEditPage(params.bizScene, getContext());
                    TPControllerInstance.getInstance(activity).nextTo(urlF, bundle, 132, "galleryEdit");
                }
            }
        }
    }

    private void toPreviewActivity(List<MediaImage> shareList, int postion) {
        Bundle bundle = new Bundle();
        // Both lists travel as JSON strings; for item taps shareList is null and the full list
        // goes through the static field set in onItemClick.
        bundle.putString("PREVIEW_ALL", JSON.toJSONString(shareList));
        bundle.putString("PREVIEW_CHECKED", JSON.toJSONString(mImageGridFragment.getChecked()));
        bundle.putSerializable("pissaro_taopai_param", getArguments().getSerializable("pissaro_taopai_param"));
        bundle.putInt("PREVIEW_POSITION", postion);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        TPControllerInstance.getInstance(activity)
                .nextTo(PageUrlConstants.IMAGE_PREVIEW_PAGE_URL, bundle, 132, "galleryPreview");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Preview on click
        ImagePreviewFragment.mShareMemoryList = mImageGridFragment.getAll();
        // Position is the tapped grid index, used by preview as its starting item.
        toPreviewActivity(null, position);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox writes straight to the singleton, which is read back into the checkbox
        // after a preview round trip.
        Pissarro.instance().setArtwork(isChecked);
    }
}
