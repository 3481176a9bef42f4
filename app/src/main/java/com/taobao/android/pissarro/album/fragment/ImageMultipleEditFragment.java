/*
 * Runs a full-screen editor for one or more images, one ViewPager page per image, where each
 * page's FeatureGPUImageView carries a mosaic feature, a graffiti feature, a GPU filter and
 * draggable sticker views. Panel fragments are swapped in and out of bottom_container by fragment
 * transactions, and their callbacks always act on mCurrentPageItem and
 * mCurrentFeatureGPUImageView, which onPageSelected keeps in step with the pager. Because of this,
 * onPageSelected must have run once before any panel callback fires, and setupViewPager makes that
 * call for page 0. On confirm, EffectManager processes every PageItem, and the first resulting
 * path is returned to the calling activity.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.ImageResult;
import com.taobao.android.pissarro.album.adapter.MultipleEditAdapter;
import com.taobao.android.pissarro.album.adapter.PasterPagerAdapter;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.entities.Paster;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.task.EffectManager;
import com.taobao.android.pissarro.util.GPUImageFilterTools;
import com.taobao.android.pissarro.util.ToastUtils;
import com.taobao.android.pissarro.util.Utils;
import com.taobao.android.pissarro.view.CompatViewPager;
import com.taobao.android.pissarro.view.FeatureGPUImageView;
import com.taobao.android.pissarro.view.ProgressDialog;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.android.pissarro.view.feature.impl.GraffitiFeature;
import com.taobao.android.pissarro.view.feature.impl.MosaicFeature;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import me.ele.R;

/**
 * Serves as the page-change listener, the bitmap-loaded listener for the adapter, the hidden-state
 * listener for the pen and mosaic panels, and the click handler for the ensure button.
 */
public class ImageMultipleEditFragment extends ActionBarFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, MultipleEditAdapter.OnBitmapLoadedListener, BaseFragment.OnHiddenChangedListener {

    private CompatViewPager mViewPager;
    private View mBottomBar;
    private MultipleEditAdapter mAdapter;
    /**
     * Set only in onPageSelected and read unchecked by every panel callback, so it is non-null
     * only after the first onPageSelected call.
     */
    private PageItem mCurrentPageItem;
    /**
     * Always the image view of mCurrentPageItem, and likewise assigned only in onPageSelected.
     */
    private FeatureGPUImageView mCurrentFeatureGPUImageView;
    /**
     * The panel fragments are created with this fragment but are added to bottom_container only on
     * first show, after which they are just hidden and shown.
     */
    private BottomMultipleBarFragment mBottomMultipleBarFragment = new BottomMultipleBarFragment();
    private BottomColorFragment mBottomPenFragment = new BottomColorFragment();
    private BottomMosaicFragment mBottomMosaicFragment = new BottomMosaicFragment();
    private ImageCropFragment mImageCropFragment = ImageCropFragment.newInstance();
    private BottomAdsorbFragment mBottomAdsorbFragment = new BottomAdsorbFragment();
    /**
     * One entry per pager position, in page order, filled once in setupViewPager and shared with
     * MultipleEditAdapter and EffectManager.
     */
    private List<PageItem> mPageItems = new ArrayList<>();
    /**
     * Mirrors whether mBottomBar is visible; it starts true to match the initial layout so the
     * first hide call is not skipped.
     */
    private boolean mIsExpand = true;
    private EffectManager mEffectManager;
    private ProgressDialog mProgressDialog;
    /**
     * Read once when the fragment is constructed; the sticker limit comes from here.
     */
    private Config mConfig = Pissarro.instance().getConfig();
    /**
     * Taken from the FROM_CAMERA_PREVIEW argument and used only to decide whether the completion
     * broadcast is sent.
     */
    private boolean mFromCameraPreview = false;

    /**
     * Per-page state: the inflated page view, the chosen filter, and the source, which is either
     * data (a MediaImage path) or bitmap (a runtime bitmap). Being an inner class, it needs the
     * fragment attached, because the constructor calls getContext().
     */
    public class PageItem implements GraffitiFeature.OnSegmentChangeListener, MosaicFeature.OnMosaicChangeListener {
        public View itemView;
        public GPUImageFilterTools.FilterType filterType;
        public MediaImage data;
        public Bitmap bitmap;

        public PageItem() {
            // Inflated without a parent; MultipleEditAdapter is the one that places itemView into
            // the pager.
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.pissarro_multiple_edit_item, null);
            filterType = GPUImageFilterTools.FilterType.NORMAL;
            // A tap on the page area outside the image also returns the bottom area to the adsorb
            // bar.
            itemView.setOnClickListener(mItemViewClickListener);
            FeatureGPUImageView featureGPUImageView = getGPUImageView();
            featureGPUImageView.setOnClickListener(mGPUImageClickListener);

            // Only when the device check in Utils passes, touching the image hides the bottom bar
            // on press and restores it on release, the same pattern used for stickers.
            if (Utils.isHuawei()) {
                featureGPUImageView.setOnFeatureTouchListener(new FeatureGPUImageView.OnFeatureTouchListener() {
                    @Override
                    public void onFeatureTouch(MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                showOrHideOperateArea(false);
                                break;
                            case MotionEvent.ACTION_UP:
                                showOrHideOperateArea(true);
                                break;
                        }
                    }
                });
            }


            // Both features are attached to the page's own view, and later code reaches them
            // through getMosaicFeature and getGraffitiFeature on that view.
            MosaicFeature mosaicFeature = new MosaicFeature();
            mosaicFeature.setOnMosaicChangeListener(this);
            featureGPUImageView.addFeature(mosaicFeature);

            GraffitiFeature graffitiFeature = new GraffitiFeature();
            graffitiFeature.setOnSegmentChangeListener(this);
            featureGPUImageView.addFeature(graffitiFeature);
        }

        /**
         * Looks the view up by id on every call rather than caching it.
         */
        public FeatureGPUImageView getGPUImageView() {
            return (FeatureGPUImageView) itemView.findViewById(R.id.gpuImage);
        }

        @Override
        public void onSegmentChange(List<GraffitiFeature.Segment> segments) {
            // Dims the shared pen panel's undo control to 0.3 alpha when no segments remain, and
            // sets it to full opacity otherwise.
            mBottomPenFragment.setUndoAlpha(segments.isEmpty() ? 0.3f : 1.0f);

        }

        @Override
        public void onMosaicChange(List<MosaicFeature.MosaicSegment> list) {
            // Same rule for the mosaic panel: an empty list means there is nothing to undo.
            mBottomMosaicFragment.setUndoAlpha(list.isEmpty() ? 0.3f : 1.0f);
        }
    }

    /**
     * Tapping the image drops the edit frame from all of its stickers and goes back to the adsorb
     * bar.
     */
    private View.OnClickListener mGPUImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setStickerEditable((FeatureGPUImageView) v, false);
            showBottomAdsorbFragment();
        }
    };

    private View.OnClickListener mItemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showBottomAdsorbFragment();
        }
    };

    /**
     * Hides the bottom bar while a sticker is pressed and shows it on release.
     */
    private View.OnTouchListener mSingleTouchViewListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showOrHideOperateArea(false);
                    break;
                case MotionEvent.ACTION_UP:
                    showOrHideOperateArea(true);
                    break;
            }

            // Returning false leaves the event unconsumed, so the sticker view's own touch
            // handling still moves, scales or deletes it.
            return false;
        }
    };

    public static ImageMultipleEditFragment newInstance(Bundle args) {
        ImageMultipleEditFragment fragment = new ImageMultipleEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns early when the state is unchanged, so repeated move events do not reset visibility.
     * INVISIBLE rather than GONE keeps the bar's layout space, so the pager does not resize while
     * the user draws.
     */
    private void showOrHideOperateArea(boolean isExpand) {
        if (mIsExpand == isExpand) {
            return;
        } else {
            mIsExpand = isExpand;
        }
        if (mIsExpand) {
            mBottomBar.setVisibility(View.VISIBLE);
        } else {
            mBottomBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_multiple_edit_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance with a Bundle.
        mFromCameraPreview = getArguments().getBoolean("FROM_CAMERA_PREVIEW");

        setupActionbar();

        setHasOptionsMenu(true);
        // setupFragments runs before setupViewPager because onPageSelected(0), called from the
        // pager setup, uses the filter fragment of mBottomMultipleBarFragment.
        setupFragments();
        setupViewPager(view);

        view.findViewById(R.id.ensure).setOnClickListener(this);
        mProgressDialog = new ProgressDialog(getActivity());
        mEffectManager = new EffectManager(getContext());
        // Looked up last; showOrHideOperateArea uses it but is reached only from touch events
        // after the view exists.
        mBottomBar = view.findViewById(R.id.bottom_container);
    }

    /**
     * Tints the toolbar title and, if present, the navigation icon white.
     */
    private void setupActionbar() {
        getToolbar().setTitleTextColor(Color.WHITE);
        Drawable drawable = getToolbar().getNavigationIcon();
        if (drawable != null) {
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Wires every panel's listeners and shows the adsorb bar first; all of the listeners assume
     * onPageSelected has already set the current page.
     */
    private void setupFragments() {
        showBottomAdsorbFragment();
        mBottomAdsorbFragment.setOnBottomClickListener(new BottomAdsorbFragment.OnBottomClickListener() {
            @Override
            public void onBottomClick(int which) {
                showMultipleBarFragment();
                switch (which) {
                    case 1:
                        mBottomMultipleBarFragment.setShowFlag(1);
                        break;
                    case 2:
                        mBottomMultipleBarFragment.setShowFlag(2);
                        break;
                    case 3:
                        mBottomMultipleBarFragment.setShowFlag(3);
                        break;
                }
            }
        });

        mBottomMultipleBarFragment.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomAdsorbFragment();
            }
        });

        mBottomMultipleBarFragment.getEditPanelFragment().setOnPanelClickListener(new BottomEditPanelFragment.OnPanelClickListener() {
            @Override
            public void onPanelClick(BottomEditPanelFragment.Type which) {
                // Only CUT, PEN and MOSAIC open a panel; any other type is ignored here.
                switch (which) {
                    case CUT:
                        showCropFragment();
                        break;
                    case PEN:
                        showPenFragment();
                        break;
                    case MOSAIC:
                        showMosaicFragment();
                        break;
                    default:
                        break;
                }
            }
        });


        mBottomPenFragment.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {
            @Override
            public void onClickOk() {
                // OK commits the strokes of the current drawing session and cancel discards them;
                // in both cases the panel is hidden first, returning to the multiple bar.
                hidePenFragment();
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.completeCurrent();
                }
            }

            @Override
            public void onClickCancel() {
                hidePenFragment();
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.resetCurrent();
                }
            }
        });
        // Registering here lets onHiddenChanged lock the pager and switch the drawing mode as the
        // pen panel is shown or hidden.
        mBottomPenFragment.setOnHiddenChangedListener(this);
        mBottomPenFragment.setColorCallback(new BottomColorFragment.ColorCallback() {
            @Override
            public void onGraffitiUndo() {
                // Undo and colour changes apply to the graffiti feature of whichever page is
                // current at that moment.
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.undoCurrent();
                }
            }

            @Override
            public void onColorSelected(int color) {
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature != null) {
                    graffitiFeature.setColor(color);
                }
            }
        });

        // The mosaic panel reuses the OK and cancel listener interface of BottomColorFragment,
        // committing or resetting the current mosaic session before the panel is hidden.
        mBottomMosaicFragment.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {

            @Override
            public void onClickOk() {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.completeCurrent();
                }
                hideMosaicFragment();
            }

            @Override
            public void onClickCancel() {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.resetCurrent();
                }
                hideMosaicFragment();
            }
        });
        mBottomMosaicFragment.setOnHiddenChangedListener(this);
        mBottomMosaicFragment.setMosaicCallback(new BottomMosaicFragment.MosaicCallback() {

            @Override
            public void onMosaicUndo() {

                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.undoCurrent();
                }
            }

            @Override
            public void onPaintSizeChanged(int size) {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    // The size from the panel becomes the mosaic stroke width directly.
                    mosaicFeature.setStrokeWidth(size);
                }
            }
        });

        mBottomMultipleBarFragment.getFilterFragment().setOnFilterChangedListener(new BottomFilterFragment.OnFilterChangedListener() {
            @Override
            public void onFilterChanged(GPUImageFilterTools.FilterType filterType) {
                // Stored on the PageItem so onPageSelected can reselect it in the filter panel
                // when the user comes back to this page, and so EffectManager can read it.
                mCurrentPageItem.filterType = filterType;
                mCurrentFeatureGPUImageView.setFilter(GPUImageFilterTools.createFilterForType(getContext(), filterType));

            }
        });


        mBottomMultipleBarFragment.getPasterFragment().setOnPasterClickListener(new PasterPagerAdapter.OnPasterClickListener() {
            @Override
            public void onPasterClick(Paster paster) {
                // Counts only the sticker views on the current page; for example, with a limit of
                // 3 and 3 stickers already added, a toast appears and nothing is loaded.
                if (getAddedStickerCount(mCurrentFeatureGPUImageView) < mConfig.getMaxStickerCount()) {
                    ImageOptions options = new ImageOptions.Builder()
                            .asNetworkImage()
                            .build();

                    // The sticker image arrives asynchronously as a network image; on success the
                    // bar returns to adsorb and the bitmap is added to the page that is current
                    // when the callback runs.
                    Pissarro.getImageLoader().display(paster.getImgUrl(), options, new ImageLoaderListener() {
                        @Override
                        public void onSuccess(ImageResult result) {
                            showBottomAdsorbFragment();
                            addStickerView(mCurrentFeatureGPUImageView, ((BitmapDrawable) result.getDrawable()).getBitmap());
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                } else {
                    // The limit is inserted into the localized message with String.format.
                    ToastUtils.showToast(getContext(), String.format(getString(R.string.pissarro_maximum_sticker), mConfig.getMaxStickerCount()));
                }
            }
        });

        mImageCropFragment.setCallback(new ImageCropFragment.OnCropCallback() {
            @Override
            public void onCropComplete(Bitmap bitmap) {
                // The view's aspect ratio follows the cropped bitmap, for example 800 by 600 gives
                // 1.333, and CENTER_INSIDE shows the whole crop.
                mCurrentFeatureGPUImageView.setRatio(1.0f * bitmap.getWidth() / bitmap.getHeight());
                mCurrentFeatureGPUImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                mCurrentFeatureGPUImageView.setImage(bitmap);

                // Earlier mosaic, graffiti, stickers and filter are dropped, so the page starts
                // again from the cropped bitmap alone.
                resetEffect();
            }
        });
    }

    /**
     * Clears every effect on the current page and sets the filter back to NORMAL, both on the
     * PageItem and in the filter panel's selection, so the three stay consistent.
     */
    private void resetEffect() {
        mCurrentFeatureGPUImageView.getMosaicFeature().reset();
        mCurrentFeatureGPUImageView.getGraffitiFeature().reset();
        removeAllStickers(mCurrentFeatureGPUImageView);
        mCurrentPageItem.filterType = GPUImageFilterTools.FilterType.NORMAL;
        mCurrentFeatureGPUImageView.setFilter(GPUImageFilterTools.createFilterForType(getContext(), mCurrentPageItem.filterType));
        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.filterType);
    }

    private void removeAllStickers(FeatureGPUImageView featureGPUImageView) {
        // Sticker views are gathered first and removed afterwards, because removing children while
        // indexing through them would shift the indices and skip the neighbour of each removed
        // view.
        List<View> viewsToRemove = new ArrayList<>();
        for (int i = 0; i < featureGPUImageView.getChildCount(); i++) {
            View view = featureGPUImageView.getChildAt(i);
            if (view instanceof SinglePointTouchView) {
                viewsToRemove.add(view);
            }
        }

        for (View view : viewsToRemove) {
            featureGPUImageView.removeView(view);
        }
    }

    private void showBottomAdsorbFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Only an exit animation is set; it plays on the bar being hidden.
        transaction.setCustomAnimations(0, R.anim.pissarro_fragment_out_bottom);

        if (mBottomAdsorbFragment.isAdded()) {
            //do nothing
        } else {
            transaction.add(R.id.bottom_container, mBottomAdsorbFragment);
        }

        transaction.hide(mBottomMultipleBarFragment)
                .show(mBottomAdsorbFragment);
        // commitAllowingStateLoss lets this run even after the activity state has been saved, at
        // the cost of the change not being restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds the page list from exactly one source, in this order of precedence: the runtime clip
     * bitmap when RUNTIME_BITMAP is set, otherwise a single IMAGE_PATH, otherwise the
     * PREVIEW_CHECKED list.
     */
    private void setupViewPager(View rootView) {
        mViewPager = rootView.findViewById(R.id.viewpager);
        boolean isFromCamera = getArguments().getBoolean("RUNTIME_BITMAP", false);
        String imagePath = getArguments().getString("IMAGE_PATH");

        if (isFromCamera) {
            PageItem pageItem = new PageItem();
            pageItem.bitmap = com.taobao.android.pissarro.album.Runtime.getClipBitmap();
            mPageItems.add(pageItem);
        } else if (!TextUtils.isEmpty(imagePath)) {
            PageItem pageItem = new PageItem();
            MediaImage data = new MediaImage();
            data.setPath(imagePath);
            pageItem.data = data;
            mPageItems.add(pageItem);
        } else {
            // In this branch PREVIEW_CHECKED must be present; the loop reads its size without a
            // null check.
            List<MediaImage> pageItems = getArguments().getParcelableArrayList("PREVIEW_CHECKED");
            for (int i = 0; i < pageItems.size(); i++) {
                PageItem pageItem = new PageItem();
                pageItem.data = pageItems.get(i);
                mPageItems.add(pageItem);
            }
        }

        // The offscreen limit equals the page count, so the pager keeps every page view alive and
        // edits on pages that are not showing stay in their views until EffectManager reads them.
        mViewPager.setOffscreenPageLimit(mPageItems.size());
        mViewPager.addOnPageChangeListener(this);
        mAdapter = new MultipleEditAdapter(getContext(), mPageItems);
        mAdapter.setOnBitmapLoadedListener(this);
        mViewPager.setAdapter(mAdapter);
        if (Utils.isHuawei()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
            // When the device check in Utils passes, the pager's bottom margin is removed.
            layoutParams.bottomMargin = 0;
            mViewPager.setLayoutParams(layoutParams);
        }
        // ViewPager does not report the initial page through the listener, so this call sets the
        // title and the current references for page 0.
        onPageSelected(0);
    }

    private void showMultipleBarFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Only an enter animation is set; it plays as the multiple bar slides in.
        transaction.setCustomAnimations(R.anim.pissarro_fragment_in_bottom, 0);

        if (mBottomMultipleBarFragment.isAdded()) {
            //do nothing
        } else {
            transaction.add(R.id.bottom_container, mBottomMultipleBarFragment);
        }

        transaction.hide(mBottomAdsorbFragment)
                .show(mBottomMultipleBarFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Captures the current page with its effects applied through EffectManager and hands the
     * bitmap to the crop fragment. Any exception is printed and the crop screen is not opened.
     */
    private void showCropFragment() {
        try {
            Bitmap sourceBitmap = EffectManager.captureBitmap(mCurrentPageItem);
            mImageCropFragment.setSourceBitmap(sourceBitmap);

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            if (mImageCropFragment.isAdded()) {
                //do nothing
            } else {
                // Added over android.R.id.content, so the crop screen covers the whole activity
                // rather than just the bottom bar.
                transaction.add(android.R.id.content, mImageCropFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the multiple bar with the pen panel; onHiddenChanged, registered in setupFragments,
     * then switches the image view to GRAFFITI mode.
     */
    private void showPenFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.pissarro_fragment_in_bottom, 0);

        if (mBottomPenFragment.isAdded()) {
            //do nothing
        } else {
            transaction.add(R.id.bottom_container, mBottomPenFragment);
        }

        transaction.hide(mBottomMultipleBarFragment)
                .show(mBottomPenFragment);
        transaction.commitAllowingStateLoss();

    }

    /**
     * Same swap for the mosaic panel, which leads onHiddenChanged to set MOSAIC mode.
     */
    private void showMosaicFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.pissarro_fragment_in_bottom, 0);

        if (mBottomMosaicFragment.isAdded()) {
            //do nothing
        } else {
            transaction.add(R.id.bottom_container, mBottomMosaicFragment);
        }

        transaction.hide(mBottomMultipleBarFragment)
                .show(mBottomMosaicFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Goes back from the pen panel to the multiple bar; the panel is never removed, only hidden.
     */
    private void hidePenFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.pissarro_fragment_in_bottom, 0);

        transaction.hide(mBottomPenFragment)
                .show(mBottomMultipleBarFragment);
        transaction.commitAllowingStateLoss();
    }

    private void hideMosaicFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.pissarro_fragment_in_bottom, 0);

        transaction.hide(mBottomMosaicFragment)
                .show(mBottomMultipleBarFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only SinglePointTouchView children count, so the image view's other children do not use up
     * the sticker limit.
     */
    private int getAddedStickerCount(FeatureGPUImageView featureGPUImageView) {
        int count = 0;
        for (int i = 0; i < featureGPUImageView.getChildCount(); i++) {
            View view = featureGPUImageView.getChildAt(i);
            if (view instanceof SinglePointTouchView) {
                count++;
            }
        }

        return count;
    }

    private void addStickerView(FeatureGPUImageView featureGPUImageView, Bitmap bitmap) {
        // A null bitmap is ignored, so no empty sticker is added.
        if (null == bitmap) {
            return;
        }

        // The sticker starts at the view's centre, for example (540, 720) on a 1080 by 1440 view,
        // and starts in editable state.
        final Point point = new Point(featureGPUImageView.getWidth() / 2, featureGPUImageView.getHeight() / 2);
        final SinglePointTouchView mSinglePointTouchView = new SinglePointTouchView(getContext());
        mSinglePointTouchView.setImageBitmap(bitmap, point);
        mSinglePointTouchView.setEditable(true);
        mSinglePointTouchView.setOnTouchListener(mSingleTouchViewListener);
        featureGPUImageView.addView(mSinglePointTouchView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A touch inside the sticker turns its edit frame on and a touch outside turns it off,
        // with each change made only when the state actually differs.
        mSinglePointTouchView.setOnRegionDetectListener(new SinglePointTouchView.OnRegionDetectListener() {
            @Override
            public void onDetectInArea() {
                if (!mSinglePointTouchView.getEditable()) {
                    mSinglePointTouchView.setEditable(true);
                }
            }

            @Override
            public void onDetectOutArea() {
                if (mSinglePointTouchView.getEditable()) {
                    mSinglePointTouchView.setEditable(false);
                }
            }
        });
        // Deleting removes the sticker from this page's view, which also frees a slot under the
        // sticker limit.
        mSinglePointTouchView.setOnDeleteListener(new SinglePointTouchView.OnDeleteListener() {
            @Override
            public void onDelete(View view) {
                featureGPUImageView.removeView(view);
            }
        });
    }

    /**
     * Shows a one-based position, for example index 0 of 3 pages gives "1/3".
     */
    private void updateActionbarTitle(int index) {
        getActionBar().setTitle((index + 1) + "/" + mPageItems.size());
    }

    private FeatureGPUImageView getCurrentGPUImageView(int index) {
        return mPageItems.get(index).getGPUImageView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment, which the pager holds as a listener.
        mViewPager.clearOnPageChangeListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the whole activity without setting a result, and the item still goes
        // on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Moves the current-page references that all panel callbacks use, and reselects that page's
     * own filter in the shared filter panel.
     */
    @Override
    public void onPageSelected(int position) {
        updateActionbarTitle(position);
        mCurrentPageItem = mPageItems.get(position);
        mCurrentFeatureGPUImageView = getCurrentGPUImageView(position);
        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.filterType);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Changes only stickers whose editable state differs from the requested one.
     */
    private void setStickerEditable(FeatureGPUImageView featureGPUImageView, boolean editable) {
        for (int i = 0; i < featureGPUImageView.getChildCount(); i++) {
            View view = featureGPUImageView.getChildAt(i);
            if (view instanceof SinglePointTouchView) {
                SinglePointTouchView singlePointTouchView = (SinglePointTouchView) view;
                if (editable != singlePointTouchView.getEditable()) {
                    singlePointTouchView.setEditable(editable);
                }
            }
        }
    }

    /**
     * While the mosaic or pen panel is visible, the pager is locked so finger strokes draw instead
     * of changing pages, the action bar is hidden, and the matching drawing mode is set. When the
     * panel is hidden, all three are undone; other fragments are ignored.
     */
    @Override
    public void onHiddenChanged(Fragment fragment, boolean hidden) {

        if (fragment == mBottomMosaicFragment) {
            mViewPager.setLocked(!hidden);
            if (hidden) {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.NONE);
                showActionBar();
            } else {
                hideActionBar();
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.MOSAIC);
            }
        } else if (fragment == mBottomPenFragment) {
            mViewPager.setLocked(!hidden);
            if (hidden) {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.NONE);
                showActionBar();
            } else {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.GRAFFITI);
                hideActionBar();
            }
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // With a single page, the filter previews use the loaded bitmap itself; with several
        // pages, they use a bundled drawable instead, since one set of previews is shared by all
        // pages.
        if (mAdapter.getCount() == 1) {
            mBottomMultipleBarFragment.getFilterFragment().setOriginalBitmap(bitmap);
        } else {
            mBottomMultipleBarFragment.getFilterFragment().setOriginalBitmap(((BitmapDrawable) getActivity().getResources().getDrawable(R.drawable.pissarro_filter_origin)).getBitmap());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ensure:
                handleEffect();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress dialog and lets EffectManager render every page. The result returns on a
     * listener, which returns early if the fragment has already lost its activity.
     */
    private void handleEffect() {
        mProgressDialog.show();
        mEffectManager.handle(mPageItems, new EffectManager.OnCompleteListener() {
            @Override
            public void onComplete(List<Image> images) {
                if (getActivity() == null) {
                    return;
                }

                mProgressDialog.dismiss();
                Intent intent = new Intent();
                // Only the first processed image's path goes back in the result intent, under
                // IMAGE_PATH.
                intent.putExtra("IMAGE_PATH", images.get(0).getPath());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

                // The completion broadcast with all images is sent in mixture mode unless the edit
                // came from the camera preview, and always when the config is not in multiple
                // mode.
                if ((Pissarro.instance().isMixtureMode() && !mFromCameraPreview) || !Pissarro.instance().getConfig().isMultiple()) {
                    Utils.sendCompleteBroadcast(getContext(), images);
                }
            }
        });
    }
}
