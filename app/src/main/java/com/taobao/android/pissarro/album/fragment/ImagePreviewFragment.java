/*
 * Shows the images it is given in a swipeable pager and lets the user check or uncheck the shown
 * image up to a maximum count, open an editor for it, and confirm or abandon the selection.
 * onViewCreated reads the full and checked lists from JSON arguments, falling back to the static
 * mShareMemoryList. It then wires the pager, the bottom strip of checked thumbnails and the
 * toolbar, and calls onPageSelected and updateBottombar so the UI matches the starting page. The
 * checked list object is handed to CheckedBottomFragment through setCheckedList, and
 * handleCheckedState changes the selection only through that fragment's addItem and removeItem.
 * Confirming either compresses the checked images and broadcasts them, or in mixture mode with
 * multiple effects opens the multi-edit screen; going back returns the checked and edited lists
 * with RESULT_CANCELED.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.ImageMultipleEditActivity;
import com.taobao.android.pissarro.album.ImagePreviewActivity;
import com.taobao.android.pissarro.album.adapter.ImagePreviewAdapter;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.view.CheckableView;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.photoview.PhotoViewAttacher;
import com.taobao.android.pissarro.task.CompressTaskManager;
import com.taobao.android.pissarro.util.Collections;
import com.taobao.android.pissarro.util.Compat;
import com.taobao.android.pissarro.util.FlowUtils;
import com.taobao.android.pissarro.util.ToastUtils;
import com.taobao.android.pissarro.util.Utils;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class ImagePreviewFragment extends ActionBarFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener, PhotoViewAttacher.OnViewTapListener {

    /**
     * Read by onViewCreated only when PREVIEW_ALL yields null, and set to null in onDestroy.
     */
    public static List<MediaImage> mShareMemoryList;

    /**
     * Read once from the Pissarro singleton at construction; supplies the definition mode and the
     * maximum selection count.
     */
    private Config mConfig;

    // 全部图片
    private List<MediaImage> mAllMediaImages;
    // 已选中图片
    private List<MediaImage> mCheckedMediaImages;
    // 已编辑图片
    private List<MediaImage> mEditedList;

    /**
     * Adapter over mAllMediaImages; it is notified after an edit result changes an image's path.
     */
    private ImagePreviewAdapter mPreviewAdapter;

    private View mBottomBar;
    private ViewPager mViewPager;
    private TextView mTextEnsure;
    private CheckableView mCheckableView;
    /**
     * Created in the constructor, added to preview_bar_container in onViewCreated, then shown or
     * hidden by updateBottombar.
     */
    private CheckedBottomFragment mBottomFragment;

    private CompressTaskManager mCompressManager;

    /**
     * Index last passed to onPageSelected; handleCheckedState and the edit result use it to pick
     * the image to act on.
     */
    private int mCurrentPosition;
    /**
     * Size of the full list, fixed in onViewCreated and used as the denominator of the title.
     */
    private int mTotalCount;
    /**
     * True while the toolbar and bottom bar are visible; each tap on the photo flips it.
     */
    private boolean mIsExpand = true;

    /**
     * Expects PREVIEW_ALL and PREVIEW_CHECKED as JSON array strings and PREVIEW_POSITION as an int
     * index into the full list.
     */
    public static ImagePreviewFragment newInstance(Bundle arguments) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Each instance gets its own empty edited list and its own bottom strip fragment before any
     * view exists.
     */
    public ImagePreviewFragment() {
        mEditedList = new ArrayList<>();
        mBottomFragment = CheckedBottomFragment.newInstance();
        mConfig = Pissarro.instance().getConfig();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_image_preview_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed so onOptionsItemSelected receives the toolbar's home button.
        setHasOptionsMenu(true);

        setupToolbar();

        // The strip is added through the activity's fragment manager; commitAllowingStateLoss
        // keeps the commit from throwing if state was already saved.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.preview_bar_container, mBottomFragment)
                .commitAllowingStateLoss();
        // Tapping a thumbnail in the strip moves the pager to that image's index in the full list.
        mBottomFragment.setOnCheckedChangeListener(new CheckedBottomFragment.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(MediaImage mediaImage) {
                mViewPager.setCurrentItem(mAllMediaImages.indexOf(mediaImage));
            }
        });
        // prepare compress task manager
        mCompressManager = new CompressTaskManager(getContext());

        // bottom bar
        mBottomBar = view.findViewById(R.id.bottom_container);
        // Alpha 243 of 255 leaves the bottom bar background nearly opaque.
        mBottomBar.getBackground().setAlpha(243);
        // effect
        TextView textEffect = (TextView) view.findViewById(R.id.edit);
        textEffect.setOnClickListener(this);
        // The effect button is shown only when multiple effects exist and mixture mode is off;
        // otherwise it keeps its layout visibility.
        if (FlowUtils.hasMultipleEffect() && !Pissarro.instance().isMixtureMode()) {
            textEffect.setVisibility(View.VISIBLE);
        }
        // ensure
        mTextEnsure = (TextView) view.findViewById(R.id.ensure);
        mTextEnsure.setOnClickListener(this);
        if (Pissarro.instance().isMixtureMode()) {
            mTextEnsure.setText(getResources().getString(R.string.pissarro_continue));
        }
        // artwork
        CheckBox artworkCheckbox = (CheckBox) view.findViewById(R.id.original);
        artworkCheckbox.setOnCheckedChangeListener(this);
        // The original-image checkbox appears only when the definition mode equals 2, preset from
        // Pissarro's artwork flag; onCheckedChanged writes changes back.
        if (mConfig.getDefinitionMode() == 2) {
            artworkCheckbox.setVisibility(View.VISIBLE);
            artworkCheckbox.setChecked(Pissarro.instance().isArtwork());
        } else {
            artworkCheckbox.setVisibility(View.GONE);
        }
        // checkbox
        mCheckableView = (CheckableView) view.findViewById(R.id.media_check);
        mCheckableView.setOnClickListener(this);

        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);

        Bundle bundle = getArguments();
        // get media images
        mAllMediaImages = JSON.parseArray(bundle.getString("PREVIEW_ALL"), MediaImage.class);
        if (mAllMediaImages == null) {
            mAllMediaImages = mShareMemoryList;
        }
        // get the checked media images
        mCheckedMediaImages = JSON.parseArray(bundle.getString("PREVIEW_CHECKED"), MediaImage.class);
        if (mCheckedMediaImages == null){
            mCheckedMediaImages = new ArrayList<>();
        }
        if (mAllMediaImages == null) {
            mAllMediaImages = new ArrayList<>();
        }
        // get current position
        int currentPosition = bundle.getInt("PREVIEW_POSITION");

        mTotalCount = mAllMediaImages.size();

        mPreviewAdapter = new ImagePreviewAdapter(getActivity(), mAllMediaImages);
        mViewPager.setAdapter(mPreviewAdapter);
        mPreviewAdapter.setOnViewTapListener(this);
        // The listener is added only after the initial page is set, so onPageSelected is called
        // directly below to sync the title, check mark and strip highlight.
        mViewPager.setCurrentItem(currentPosition);
        mViewPager.addOnPageChangeListener(this);

        onPageSelected(currentPosition);
        updateBottombar(mCheckedMediaImages);
        // The strip receives this same list object, not a copy.
        mBottomFragment.setCheckedList(mCheckedMediaImages);
    }

    /**
     * From Lollipop on, the layout extends under the status bar, so the toolbar gets a top margin
     * equal to the status bar height (72 px of status bar gives topMargin 72) to stay uncovered.
     */
    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        // translucent status bar
        if (Compat.isAndroidLollipop()) {
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            int statusHeight = Utils.getStatusBarHeight(getActivity());

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            params.topMargin = statusHeight;
            toolbar.setLayoutParams(params);
        }
    }

    /**
     * With nothing checked, the plain ensure or continue label shows and the strip fades out.
     * Otherwise the label includes the count, so 3 checked images formats the number string with
     * 3, and the strip fades in.
     */
    private void updateBottombar(List<MediaImage> checkedList) {
        if (Collections.isEmpty(checkedList)) {
            mTextEnsure.setText(Pissarro.instance().isMixtureMode() ?
                    getString(R.string.pissarro_continue) : getString(R.string.pissarro_ensure));
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .hide(mBottomFragment)
                    .commitAllowingStateLoss();
        } else {
            mTextEnsure.setText(String.format(getString(Pissarro.instance().isMixtureMode() ?
                            R.string.pissarro_continue_with_number : R.string.pissarro_ensure_number),
                    checkedList.size()));

            getActivity().getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .show(mBottomFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Takes a 1-based position: page index 0 of 5 images shows "1/5".
     */
    private void updateActionBarTitle(int position) {
        if (getActionBar() != null) {
            getActionBar().setTitle(String.format("%d/%d", position, mTotalCount));
        }
    }

    public void onBackPressed() {
        backGalleryActivity();
    }

    /**
     * The checked and edited lists go back as the result data with RESULT_CANCELED; the casts need
     * both lists to be ArrayList instances.
     */
    private void backGalleryActivity() {
        // pass checked images
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) mCheckedMediaImages);
        // pass edited images
        intent.putParcelableArrayListExtra("PREVIEW_EDITED", (ArrayList<? extends Parcelable>) mEditedList);

        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().finish();
    }

    /**************************************************************
     *
     * view pager listener
     *
     **************************************************************/
    @Override
    public void onPageSelected(int i) {
        // The title is updated before the bounds check, so an empty list still shows "1/0" and
        // then returns.
        mCurrentPosition = i;
        updateActionBarTitle(i + 1);
        if (i >= mAllMediaImages.size()) {
            return;
        }
        MediaImage mediaImage = mAllMediaImages.get(i);
        // The check view shows the image's 1-based selection order. With checked [B, D] and page
        // D, it shows 2 and the strip highlights position 1; an unchecked image gives indexOf -1
        // for the strip.
        if (mCheckedMediaImages.contains(mediaImage)) {
            mCheckableView.setNumber(mCheckedMediaImages.indexOf(mediaImage) + 1);
        } else {
            mCheckableView.setChecked(false);
        }
        int checkedPosition = mCheckedMediaImages.indexOf(mediaImage);
        mBottomFragment.setCheckedPosition(checkedPosition);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Any tap on the photo toggles between the full chrome and a clean view.
        changeExpandState(!mIsExpand);
    }

    private void changeExpandState(boolean isExpand) {
        // same state, return it
        if (mIsExpand == isExpand) {
            return;
        }
        mIsExpand = isExpand;
        if (mIsExpand) {
            showActionBar();
            mBottomBar.animate().translationY(0).start();
        } else {
            hideActionBar();
            // Sliding down by its own height moves the bottom bar fully off screen; translation 0
            // brings it back.
            mBottomBar.animate().translationY(mBottomBar.getHeight()).start();
        }
        setStatusBarEnable(mIsExpand);
    }

    private void setStatusBarEnable(boolean isExpand) {
        // Before Lollipop nothing is changed, matching setupToolbar, which only goes translucent
        // on Lollipop and later.
        if (!Compat.isAndroidLollipop()) {
            return;
        }
        Utils.setStatusBarEnable(getActivity().getWindow(), isExpand);
    }

    /**************************************************************
     *
     * click listener
     *
     **************************************************************/
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.media_check) {
            handleCheckedState(v);
        } else if (id == R.id.edit) {
            toEffectsActivity();
        } else if (id == R.id.ensure) {
            // Mixture mode with multiple effects sends the selection to the multi-edit screen;
            // every other case compresses and finishes here.
            if (Pissarro.instance().isMixtureMode() && FlowUtils.hasMultipleEffect()) {
                toMultipleEditActivity();
            } else {
                // choose current item while no one checked
                if (Collections.isEmpty(mCheckedMediaImages)) {
                    // With nothing checked, the image on screen is added so confirmation always
                    // sends at least one image.
                    mCheckedMediaImages.add(getCurrentItem());
                }
                // compress
                mCompressManager.startCompress(mCheckedMediaImages, new CompressTaskManager.OnCompressListener() {
                    @Override
                    public void onComplete(List<Image> images) {
                        // send broadcast and finish self
                        getActivity().setResult(Activity.RESULT_OK);
                        Utils.sendCompleteBroadcast(getContext(), images);
                        getActivity().finish();
                    }
                });
            }
        }
    }

    private void handleCheckedState(View v) {
        CheckableView checkableView = (CheckableView) v;
        // exceed the maximum number
        if (!checkableView.isChecked() && mCheckedMediaImages.size() >= mConfig.getMaxSelectCount()) {
            ToastUtils.showToast(getContext(),
                    String.format(getContext().getString(R.string.pissarro_maximum_pic), mConfig.getMaxSelectCount()));
            return;
        }
        if (mCurrentPosition >= mAllMediaImages.size()) {
            return;
        }
        MediaImage mediaImage = mAllMediaImages.get(mCurrentPosition);
        if (!checkableView.isChecked()) {
            // The image is added through the strip fragment; the new entry is then taken as the
            // last one, and its 1-based order is read back from the checked list for the animated
            // number.
            mBottomFragment.addItem(mediaImage);
            mBottomFragment.setCheckedPosition(mCheckedMediaImages.size()-1);
            mCheckableView.setNumberWithAnimation(mCheckedMediaImages.indexOf(mediaImage) + 1);
        } else {
            // Removing an image does not renumber the check view for others; onPageSelected
            // recomputes the number when the user pages.
            mBottomFragment.removeItem(mediaImage);
            mCheckableView.setChecked(false);
        }
        updateBottombar(mCheckedMediaImages);
    }

    /**
     * Only the image on screen is sent to the editor; request 133 is handled in onActivityResult,
     * where the returned path replaces the current image's path.
     */
    private void toEffectsActivity() {
        List<MediaImage> checkedList = new ArrayList<>();
        checkedList.add(getCurrentItem());

        Intent intent = new Intent(getContext(), ImageMultipleEditActivity.class);
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) checkedList);
        startActivityForResult(intent, 133);
    }

    private void toMultipleEditActivity() {
        // The checked list is copied so that adding the current image when nothing is checked
        // leaves the selection itself unchanged; request 138 finishes this screen on success.
        List<MediaImage> mediaImages = new ArrayList<>();
        mediaImages.addAll(mCheckedMediaImages);
        if (Collections.isEmpty(mediaImages)) {
            mediaImages.add(getCurrentItem());
        }
        Intent intent = new Intent(getContext(), ImageMultipleEditActivity.class);
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) mediaImages);
        startActivityForResult(intent, 138);
    }

    public MediaImage getCurrentItem() {
        // Uses the pager's own current index rather than mCurrentPosition; on an empty list get
        // throws IndexOutOfBoundsException.
        return mAllMediaImages.get(mViewPager.getCurrentItem());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either editor are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 133:
                if (data == null) {
                    return;
                }
                // The edited copy's path replaces the image's path and marks it edited; it is
                // recorded in the edited list and refreshed in the checked list if checked.
                String path = data.getStringExtra("IMAGE_PATH");
                MediaImage mediaImage = mAllMediaImages.get(mCurrentPosition);
                mediaImage.setPath(path);
                mediaImage.setEdited(true);
                addToEditedList(mediaImage);
                updateCheckedList(mediaImage);
                mAllMediaImages.set(mCurrentPosition, mediaImage);
                mPreviewAdapter.notifyDataSetChanged();
                break;
            case 138:
                // complete
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewPager.clearOnPageChangeListeners();
        // Clearing the static list keeps it from outliving this screen, so the next preview must
        // supply its list again.
        mShareMemoryList = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back button, returning the selection as a
        // cancelled result.
        if (item.getItemId() == android.R.id.home) {
            backGalleryActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces an entry equal to the item or appends it, so editing one image twice leaves one
     * entry; matching uses MediaImage.equals through indexOf.
     */
    private void addToEditedList(MediaImage item) {
        int i = mEditedList.indexOf(item);
        if (i >= 0) {
            mEditedList.set(i, item);
        } else {
            mEditedList.add(item);
        }
    }

    /**
     * Only an image that is already checked is replaced; the strip is then refreshed to show the
     * new path.
     */
    private void updateCheckedList(MediaImage mediaImage) {
        int index = mCheckedMediaImages.indexOf(mediaImage);
        if (index >= 0) {
            mCheckedMediaImages.set(index, mediaImage);
            mBottomFragment.notifyDataSetChanged();
        }
    }

    /**************************************************************
     *
     * CheckBox listener
     *
     **************************************************************/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The artwork flag lives on the Pissarro singleton, so the choice is shared beyond this
        // fragment.
        Pissarro pissarro = Pissarro.instance();
        pissarro.setArtwork(isChecked);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }
}
