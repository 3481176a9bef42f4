/*
 * Runs the picture editing screen: a ViewPager of one or more pictures, each a PageItem holding a
 * GPU image view with mosaic and graffiti features and a label group for tags and stickers, plus
 * bottom panels (adsorb bar, multi bar with filter, paster and edit panel, pen, mosaic, crop)
 * swapped by fragment transactions. onViewCreated reads TaopaiParams, wires the panels and builds
 * the pager, and onPageSelected keeps the mCurrent* fields pointing at the visible page, which
 * every panel callback acts on. Drafts come in through onBitmapLoaded and the IDraftWorker restore
 * callbacks and go out through onClickSaveDraft. The ensure button checks aspect ratios, renders
 * every page through EffectManager, optionally uploads the files, and finishSession hands the
 * images back as JSON to the calling activity.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftHelper;
import com.taobao.taopai.business.draft.NewDraftExecutor;
import com.taobao.taopai.business.draft.delegate.IDraftWorker;
import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.adapter.MultipleEditAdapter;
import com.taobao.taopai.business.image.edit.adapter.PasterPagerAdapter;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.EleFoodTagClickListener;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.edit.tag.TagEditFragment;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.business.image.edit.view.feature.ClickForLabelCallback;
import com.taobao.taopai.business.image.edit.view.feature.impl.GraffitiFeature;
import com.taobao.taopai.business.image.edit.view.feature.impl.MosaicFeature;
import com.taobao.taopai.business.image.elealbum.PictureSelectionConfig;
import com.taobao.taopai.business.image.elealbum.fragment.FoodTagFragment;
import com.taobao.taopai.business.image.elealbum.utils.CommentMediaUtil;
import com.taobao.taopai.business.image.elealbum.utils.SLSTrackUtil;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.task.EffectManager;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ut.BotangDataTracker;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.EleUtil;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.brinoro.export.ITaskResult;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import me.ele.R;

/**
 * Implements the listener interfaces itself so the pager, adapter, draft executor, bottom panels,
 * food tag panel and GPU image views all call back into one object that owns the current-page
 * state.
 */
public class ImageMultipleEditFragment extends ActionBarFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener, IDraftWorker,
        MultipleEditAdapter.OnBitmapLoadedListener,
        BaseFragment.OnHiddenChangedListener,
        EleFoodTagClickListener, ClickForLabelCallback {

    /**
     * Created lazily by setupViewPager, onClickRestoreDraft or onClickSaveDraft, whichever needs
     * it first; null until then.
     */
    private NewDraftExecutor draftExecutor;

    public static final String TAG = "ImageMultipleEditFragment";

    /**
     * The bottom panels are built when the fragment is constructed, so setupFragments can attach
     * listeners to them before any of them is added to the bottom container.
     */
    private BottomMultipleBarFragment mBottomMultipleBarFragment = new BottomMultipleBarFragment();
    private BottomColorFragment mBottomPenFragment = new BottomColorFragment();
    private BottomMosaicFragment mBottomMosaicFragment = new BottomMosaicFragment();
    private ImageCropFragment mImageCropFragment = ImageCropFragment.newInstance();
    private BottomAdsorbFragment mBottomAdsorbFragment = new BottomAdsorbFragment();
    private BottomAdsorbWhiteFragment mBottomAdsorbWhiteFragment = new BottomAdsorbWhiteFragment();
    private FoodTagFragment foodTagFragment = new FoodTagFragment();
    private MultipleEditAdapter mAdapter;
    /**
     * Index of the visible page, kept in step with mCurrentPageItem by onPageSelected; adapter
     * load callbacks compare against it, and handleEffect uses it to leave the visible GPU view
     * running.
     */
    private int mCurrentPosition = 0;
    private CompatViewPager mViewPager;
    /**
     * One entry per picture, in pager order, filled once in setupViewPager; the same index is used
     * by drafts, ratio checks, the dialog text and the result JSON.
     */
    private List<PageItem> mPageItems = new ArrayList<>();
    /**
     * Parallel to mPageItems: one food tag list per page, bound to foodTagFragment whenever that
     * page is selected.
     */
    private List<List<Tag>> eleTagPageList = new ArrayList<>();
    private TextView mTvTitle;

    /**
     * The mCurrent* references are swapped together in onPageSelected; pen, mosaic, filter, crop,
     * tag and sticker callbacks all read them, so every tool acts on the visible page only.
     */
    FeatureGPUImageView mCurrentFeatureGPUImageView;
    LabelGroup mCurrentLabelGroup;
    private PageItem mCurrentPageItem;
    private TagManager mCurrentTagMananger;
    /**
     * Starts true to match the bottom bar being visible; because showOrHideOperateArea returns
     * early for an unchanged state, the first onPageSelected can run before mBottomBar has been
     * looked up.
     */
    private boolean mIsExpand = true;
    private View mEnsureView;
    private View mResetView;
    private View mBottomBar;
    private View mPlaceHolderView;
    private EffectManager mEffectManager;
    private ProgressDialog mProgressDialog;
    private DraftHelper mDraftHelper;
    /**
     * Global Pissarro configuration taken at construction; here only its maximum sticker count is
     * consulted, by addPaster.
     */
    Config mConfig = Pissarro.instance().getConfig();
    private View mEleFoodTagLayout;

    TaopaiParams params;
    private SessionClient session;
    /**
     * Last image rectangle measured by a PageItem's layout pass; addGuideLabel does nothing until
     * this is non-null.
     */
    private Rect gpuImageRect;

    private TagEditFragment tagEditFragment = new TagEditFragment();

    private SessionBootstrap bootstrap;
    /**
     * Rebuilt on each syncUpload: local paths in upload order, and the (CDN URL, file id) pairs
     * added when the zipped uploads succeed; loadData pairs the two with imgList by index.
     */
    private List<String> localImageList;
    private List<Pair<String, String>> uploadImageList;

    /**
     * The bundle must carry TaopaiParams under pissaro_taopai_param and either IMAGE_PATH for one
     * picture or PREVIEW_CHECKED with a MediaImage list; onViewCreated and setupViewPager read
     * these keys.
     */
    public static ImageMultipleEditFragment newInstance(Bundle args) {
        ImageMultipleEditFragment fragment = new ImageMultipleEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 显示或隐藏操作区域
     *
     * @param expand true 显示， false 隐藏
     */
    private void showOrHideOperateArea(boolean expand) {
        // An unchanged state returns at once. Hiding uses INVISIBLE rather than GONE, so the
        // bottom container keeps its layout space while hidden.
        if (mIsExpand == expand) {
            return;
        }
        mIsExpand = expand;
        if (mIsExpand) {
            mBottomBar.setVisibility(View.VISIBLE);
        } else {
            mBottomBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_multiple_edit_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        if (tagEditFragment != null) {
            tagEditFragment.preFetchTagData(params);
        }
        params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");

        ObjectLocator<?> activity = (ObjectLocator<?>) getActivity();
        bootstrap = activity.locate(null, SessionBootstrap.class);
        session = activity.locate(null, SessionClient.class);

        // Each query parameter of the params URI becomes one entry of the session's biz info; a
        // repeated key keeps the first value, as getQueryParameter returns. The local map named
        // params shadows the field only inside this block.
        if (!TextUtils.isEmpty(params.uri)) {
            Uri uri = Uri.parse(params.uri);
            Map<String, String> params = new HashMap<>();
            for (String key: uri.getQueryParameterNames()) {
                params.put(key, uri.getQueryParameter(key));
            }
            session.setBizInfo(params);
        }
        // The multi bar and crop fragments share this fragment's arguments bundle, so the selected
        // ratio that showCropFragment puts into it later is seen through the same bundle.
        mBottomMultipleBarFragment.setArguments(getArguments());
        mImageCropFragment.setArguments(getArguments());
        mTvTitle = view.findViewById(R.id.tv_title);
        // Found before setupFragments runs, because showEleFoodTagFragment makes this layout
        // visible.
        mEleFoodTagLayout = view.findViewById(R.id.ele_food_tag_ll);
        setupActionbar();
        setHasOptionsMenu(true);
        // setupFragments wires the panel listeners before setupViewPager, whose call to
        // onPageSelected(0) binds foodTagFragment and sets the filter selection; PageItem
        // construction there also reads params, so params must already be parsed.
        setupFragments();
        setupViewPager(view);
        mEnsureView = view.findViewById(R.id.ensure);
        mResetView = view.findViewById(R.id.reset);
        mEnsureView.setOnClickListener(this);
        mResetView.setOnClickListener(this);
        mPlaceHolderView = view.findViewById(R.id.placehold_view);

        // The onion business type gets the white theme unless the remote degrade switch is on; the
        // same test picks the white adsorb bar and each page's background.
        if (params.isOnionBizType() && !OrangeUtil.getOnionImageEditCustomDegrade()) {
            mPlaceHolderView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            mPlaceHolderView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        }

        mProgressDialog = new ProgressDialog(getContext());
        mEffectManager = new EffectManager(getContext());
        // With draft auto-save on, the effect manager is asked to keep the original images as
        // well.
        mEffectManager.setSaveOriginal(params.isOpenDraftAutoSave());
        mBottomBar = view.findViewById(R.id.bottom_container);

        FragmentActivity fragmentActivity = getActivity();
        EditorComponent component = getComponent();
        // Filter resources are fetched now so the filter panel has them when it is first opened.
        mBottomMultipleBarFragment.getFilterFragment().prefetchFilterRes(fragmentActivity, component);
        // 编辑页曝光埋点
        initTrack();
    }

    private void initTrack() {
        // The exposure event is sent only on the B platform; restaurant_id is added only when the
        // selection config holds a non-empty ID.
        if (ShootParam.Platform.PLATFORM_B == ShootUtil.getInstance().getPlatform()) {
            PictureSelectionConfig config = PictureSelectionConfig.getInstance();
            Map<String, Object> trackParams = new HashMap<>();
            if (!"".equals(config.restaurantID)) trackParams.put("restaurant_id", config.restaurantID);
            ShootUtil.getInstance().track(ShootParam.TrackType.T_SHOW,
                    "2201", "editpage_exposure", "a2f12", "bx105195", "cx89803", "", trackParams);
        }
    }

    /**
     * Used when a draft's source photo cannot be found or restored; it toasts if the fragment
     * still has a context and finishes the host activity, so callers return straight after.
     */
    public void showDraftErrorToastAndExit() {
        Context context = getContext();
        if (context != null) {
            ToastUtil.toastShow(context, getString(R.string.taopai_restore_draft_error_message));
        }

        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    private void setupActionbar() {
        // Tints the title and the navigation icon white; SRC_ATOP swaps the icon's colour while
        // keeping its alpha.
        getToolbar().setTitleTextColor(Color.WHITE);
        Drawable drawable = getToolbar().getNavigationIcon();
        if (drawable != null) {
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void setupFragments() {
        // The adsorb bar is shown first, making it the initial bottom panel; the food tag panel
        // appears only in the comment scene with tags available.
        showBottomAdsorbFragment();
        showEleFoodTagFragment();
        // Both adsorb variants route to bottomDeal, so the white and default bars share the same
        // button codes.
        mBottomAdsorbFragment.setOnBottomClickListener(new BottomAdsorbFragment.OnBottomClickListener() {
            @Override
            public void onBottomClick(int which) {
                bottomDeal(which);
            }
        });
        mBottomAdsorbWhiteFragment.setOnBottomClickListener(new BottomAdsorbFragment.OnBottomClickListener() {
            @Override
            public void onBottomClick(int which) {
                bottomDeal(which);
            }
        });
        mBottomMultipleBarFragment.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomAdsorbFragment();
            }
        });
        // The edit panel inside the multi bar opens the crop, pen or mosaic tool; other panel
        // types do nothing here.
        mBottomMultipleBarFragment.getEditPanelFragment().setOnPanelClickListener(new BottomEditPanelFragment.OnPanelClickListener() {
            @Override
            public void onPanelClick(BottomEditPanelFragment.Type which) {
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
                }
            }
        });
        // OK keeps the strokes drawn since the panel opened, cancel throws them away; in both
        // cases the pen panel is hidden first and the multi bar comes back.
        mBottomPenFragment.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {
            @Override
            public void onClickOk() {
                hidePenFragment();
                GraffitiFeature feature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (feature != null) {
                    feature.completeCurrent();
                }
            }

            @Override
            public void onClickCancel() {
                hidePenFragment();
                GraffitiFeature feature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (feature != null) {
                    feature.resetCurrent();
                }
            }
        });
        // Registering this fragment lets onHiddenChanged switch the drawing mode, pager lock and
        // top bar when the pen panel is shown or hidden.
        mBottomPenFragment.setOnHiddenChangedListener(this);
        mBottomPenFragment.setColorCallback(new BottomColorFragment.ColorCallback() {
            @Override
            public void onGraffitiUndo() {
                GraffitiFeature feature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (feature != null) {
                    feature.undoCurrent();
                }
            }

            @Override
            public void onColorSelected(int color) {
                GraffitiFeature feature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (feature != null) {
                    feature.setColor(color);
                }
            }
        });
        // Unlike the pen panel, the mosaic panel completes or resets the current strokes before
        // the panel is hidden.
        mBottomMosaicFragment.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {
            @Override
            public void onClickOk() {
                MosaicFeature feature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (feature != null) {
                    feature.completeCurrent();
                }
                hideMosaicFragment();
            }

            @Override
            public void onClickCancel() {
                MosaicFeature feature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (feature != null) {
                    feature.resetCurrent();
                }
                hideMosaicFragment();
            }
        });
        mBottomMosaicFragment.setOnHiddenChangedListener(this);
        mBottomMosaicFragment.setMosaicCallback(new BottomMosaicFragment.MosaicCallback() {
            @Override
            public void onMosaicUndo() {
                MosaicFeature feature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (feature != null) {
                    feature.undoCurrent();
                }
            }

            @Override
            public void onPaintSizeChanged(int size) {
                MosaicFeature feature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (feature != null) {
                    feature.setStrokeWidth(size);
                }
            }

        });
        // Storing resource, position and set flag on the page's MediaImage lets onPageSelected and
        // bottomDeal show the right selection when the user returns to this page; the filter id is
        // also copied into the UGC extras of params.
        mBottomMultipleBarFragment.getFilterFragment().setOnFilterChangedListener(
                new BottomFilterFragment.OnFilterChangedListener() {

                    @Override
                    public void onFilterChanged(FilterRes1 res, int index) {
                        mCurrentPageItem.data.setFilterRes(res);
                        mCurrentPageItem.data.setFilterPos(index);
                        mCurrentPageItem.data.setFilterSet(true);
                        mCurrentFeatureGPUImageView.setFilter(res);
                        UgcExtraUtils.setFilterId(params, res.tid);
                    }

                }); // Filter
        mBottomMultipleBarFragment.getPasterFragment().setOnPasterClickListener(
                onPasterClickListener); // Paster
        mImageCropFragment.setCallback(onCropCallback); // Crop callback
    }

    /**
     * Adsorb bar codes: 1 opens the multi bar on the filter tab, 2 and 3 open it with those show
     * flags, 4 taps for a tag and 5 for a goods tag at the label group's centre, 6 opens crop;
     * other codes do nothing.
     */
    private void bottomDeal(int which) {
        switch (which) {
            case 1:
                showMultipleBarFragment();
                // A filter resource with position 0 is what restoreFilter leaves, since it stores
                // the resource but not its position; the position is looked up by name so the list
                // highlights the restored filter instead of staying at 0.
                if (mCurrentPageItem.data.getFilterRes() != null && mCurrentPageItem.data.getFilterPos() == 0) {
                    BottomFilterFragment filterFragment = mBottomMultipleBarFragment.getFilterFragment();
                    int index = filterFragment.getIndexByName(mCurrentPageItem.data.getFilterRes().name);
                    if (filterFragment != null && filterFragment.filterBeautyAdapter != null) {
                        filterFragment.filterBeautyAdapter.updateChooseStatus();
                    }
                    mCurrentPageItem.data.setFilterPos(index);
                }
                if (mBottomMultipleBarFragment.getFilterFragment().filterBeautyAdapter != null) {
                    mBottomMultipleBarFragment.getFilterFragment().filterBeautyAdapter.setChoosed(
                            mCurrentPageItem.data.getFilterPos());
                }
                mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.data.getFilterRes(),
                        mCurrentPageItem.data.getFilterPos());
                mBottomMultipleBarFragment.setShowFlag(1);
                break;
            case 2:
                showMultipleBarFragment();
                mBottomMultipleBarFragment.setShowFlag(2);
                break;

            case 3:
                showMultipleBarFragment();
                mBottomMultipleBarFragment.setShowFlag(3);
                break;

            case 4:
                // Half the width and height give the centre; a 1080x1440 group is tapped at (540,
                // 720).
                mCurrentLabelGroup.performOuterClick((int) (mCurrentLabelGroup.getWidth() / 2),
                        (int) (mCurrentLabelGroup.getHeight() / 2));
                break;
            case 5:
                mCurrentLabelGroup.performOuterGoodClick((int) (mCurrentLabelGroup.getWidth() / 2),
                        (int) (mCurrentLabelGroup.getHeight() / 2));
                break;
            case 6:
                showCropFragment();
                break;
        }
    }

    /**
     * Clears everything drawn on the current page: mosaic, graffiti, stickers and the filter,
     * storing a null filter at position 0 with the set flag on; both crop paths call it so earlier
     * effects are not kept on the new image.
     */
    private void resetEffect() {
        mCurrentFeatureGPUImageView.getMosaicFeature().reset();
        mCurrentFeatureGPUImageView.getGraffitiFeature().reset();
        removeAllStickers(mCurrentLabelGroup);
        mCurrentPageItem.data.setFilterRes(null);
        mCurrentPageItem.data.setFilterPos(0);
        mCurrentPageItem.data.setFilterSet(true);
        mCurrentFeatureGPUImageView.setFilter(mCurrentPageItem.data.getFilterRes());
        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.data.getFilterRes(),
                mCurrentPageItem.data.getFilterPos());
    }

    private void removeAllStickers(LabelGroup labelGroup) {
        // Stickers are gathered first and removed afterwards; removing inside the index loop would
        // shift later children down and skip every other sticker.
        List<View> listS = new ArrayList<View>();
        for (int i = 0; i < labelGroup.getChildCount(); i++) {
            View view = labelGroup.getChildAt(i);
            if (view instanceof SinglePointTouchView) {
                listS.add(view);
            }
        }

        for (View l : listS) {
            labelGroup.removeView(l);
        }
    }

    final void showBottomAdsorbFragment() {

        if (getActivity() == null) {
            return;
        }
        // Hides the multi bar and shows the adsorb bar for the current theme, adding it only on
        // first use; commitAllowingStateLoss lets this run after state is saved, at the cost of
        // the change being lost if the state is restored.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        // Only an exit animation: the hidden panel slides out to the bottom while the adsorb bar
        // appears without one.
        fragmentTransaction.setCustomAnimations(0, R.anim.taopai_pissarro_fragment_out_bottom);
        if (params.isOnionBizType() && !OrangeUtil.getOnionImageEditCustomDegrade()) {
            if (!mBottomAdsorbWhiteFragment.isAdded()) {
                fragmentTransaction.add(R.id.bottom_container, mBottomAdsorbWhiteFragment);
            }
            fragmentTransaction.hide(mBottomMultipleBarFragment).show(mBottomAdsorbWhiteFragment);
        } else {
            if (!mBottomAdsorbFragment.isAdded()) {
                fragmentTransaction.add(R.id.bottom_container, mBottomAdsorbFragment);
            }
            fragmentTransaction.hide(mBottomMultipleBarFragment).show(mBottomAdsorbFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showEleFoodTagFragment() {
        if (getActivity() == null) {
            return;
        }

        // Nothing is shown outside the ele comment scene or when CommentMediaUtil has no tags.
        if (!params.eleCommentScene || getEleTagList() == null || getEleTagList().size() == 0) {
            return;
        }

        mEleFoodTagLayout.setVisibility(View.VISIBLE);
        foodTagFragment.setFoodTagClickListener(this);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.add(R.id.ele_food_tag_container, foodTagFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private List<Tag> getEleTagList() {
        // Unchecked cast of the tag list held by CommentMediaUtil; setupViewPager calls this once
        // per page.
        return (List<Tag>) CommentMediaUtil.getInstance().getTagList();
    }

    private void setupViewPager(View rootView) {
        mViewPager = (CompatViewPager) rootView.findViewById(R.id.viewpager);

        // IMAGE_PATH present means a single picture; otherwise PREVIEW_CHECKED gives the list, and
        // if that is absent the method returns before the adapter is set.
        final String imagePath = getArguments().getString("IMAGE_PATH");
        if (!TextUtils.isEmpty(imagePath)) {
            // 单图编辑
            PageItem pageItem = new PageItem();
            MediaImage mediaImage = new MediaImage();
            mediaImage.setPath(imagePath);
            pageItem.data = mediaImage;
            mPageItems.add(pageItem);
            // Each page adds one entry here, keeping the list as long as mPageItems so
            // onPageSelected can index both with one position.
            eleTagPageList.add(getEleTagList());
        } else {
            // 多图编辑
            List<MediaImage> mediaImages = getArguments().getParcelableArrayList("PREVIEW_CHECKED");
            if (mediaImages == null) {
                return;
            }
            for (int i = 0; i < mediaImages.size(); i++) {
                PageItem pageItem = new PageItem();
                pageItem.data = mediaImages.get(i);
                mPageItems.add(pageItem);
                eleTagPageList.add(getEleTagList());
            }
        }

        // Only the first page's draft id is consulted: its path is replaced by the saved original
        // photo, and a missing or deleted original ends the screen with the draft error.
        if (mPageItems != null && mPageItems.size() > 0) {
            MediaImage data = mPageItems.get(0).data;
            String draftId = data.getDraftId();
            if (!TextUtils.isEmpty(draftId)) {
                if (draftExecutor == null) {
                    draftExecutor = new NewDraftExecutor(getContext());
                }

                BotangDataTracker.draftRestore(params);
                String originalPhotoPath = draftExecutor.getOriginalPhotoPath(0, params.bizScene, draftId);

                if (TextUtils.isEmpty(originalPhotoPath) || !new File(originalPhotoPath).exists()) {
                    showDraftErrorToastAndExit();
                } else {
                    data.setPath(originalPhotoPath);
                }
            }
        }

        // setDraftHelper may run before or after this point; both places size the helper to the
        // page count, so either order works.
        if (mDraftHelper != null) {
            mDraftHelper.adjustSize(mPageItems.size());
        }

        // Keeps up to two pages on each side of the current one attached, so their GPU views and
        // label groups survive swipes.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);
        // The adapter gets the same mPageItems list; its load callbacks come back to
        // onBitmapLoaded, onBitmapLoading and onBitmapLoadFailed.
        mAdapter = new MultipleEditAdapter(getContext(), mPageItems, session,bootstrap);
        mAdapter.setOnBitmapLoadedListener(this);
        mViewPager.setAdapter(mAdapter);

        if (Utils.isHuawei()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mViewPager
                    .getLayoutParams();
            params.bottomMargin = 0;
            mViewPager.setLayoutParams(params);
        }

        // ViewPager does not report the initial page through onPageSelected, so it is called by
        // hand to set the mCurrent* fields before any panel callback can read them.
        onPageSelected(0);
        // Reports how many pictures entered the editor.
        SLSTrackUtil.trackCount("media_rate_select", "0", mPageItems.size());

    }

    private void showMultipleBarFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        // Only an enter animation: the multi bar slides up from the bottom.
        fragmentTransaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom,
                0);
        if (!mBottomMultipleBarFragment.isAdded()) {
            fragmentTransaction.add(R.id.bottom_container, mBottomMultipleBarFragment);
        }

        if (params.isOnionBizType() && !OrangeUtil.getOnionImageEditCustomDegrade()) {
            fragmentTransaction.hide(mBottomAdsorbWhiteFragment).show(mBottomMultipleBarFragment);
        } else {
            fragmentTransaction.hide(mBottomAdsorbFragment).show(mBottomMultipleBarFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * The crop screen works on a snapshot of the page as currently rendered, taken by
     * EffectManager, not on the file on disk.
     */
    private void showCropFragment() {
        if (getActivity() == null) {
            return;
        }
        try {
            mEffectManager.captureBitmapV2(mCurrentPageItem, mCurrentPosition,
                    new EffectManager.EffectManagerCallback() {
                        @Override
                        public void onCaptured(Bitmap bitmap) {
                            mImageCropFragment.setSourceBitmap(bitmap);
                            Bundle bundle = getArguments();
                            // With cut-ratio enforcement, a non-negative checkRatioValid result (a
                            // suggested ratio code) is put into the shared bundle to preselect
                            // that ratio; -1 and -2 leave it unset.
                            if (params.enableCutRatio) {
                                int ratio = mCurrentPageItem.checkRatioValid();
                                if (ratio >= 0) {
                                    bundle.putInt("pissaro_selected_ratio", ratio);
                                }
                            }
                            mImageCropFragment.setArguments(bundle);
                            FragmentTransaction fragmentTransaction = getActivity()
                                    .getSupportFragmentManager().beginTransaction();
                            // Guards against adding the crop fragment twice if a capture callback
                            // fires while it is already added or being removed.
                            if (!mImageCropFragment.isAdded() && !mImageCropFragment.isVisible()
                                    && !mImageCropFragment.isRemoving()) {
                                // Added over android.R.id.content, so the crop screen covers the
                                // whole activity rather than the bottom container.
                                fragmentTransaction.add(android.R.id.content, mImageCropFragment)
                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                        .commitAllowingStateLoss();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays a saved crop on the current page: the current render is transformed by the stored
     * matrix, the crop rectangle is moved into the transformed bitmap's coordinates, and the
     * cut-out replaces the page image.
     */
    private void cropImage(Matrix matrix, RectF cropArea) {
        if (getActivity() == null) {
            return;
        }
        try {
            mEffectManager.captureBitmapV2(mCurrentPageItem, mCurrentPosition,
                    new EffectManager.EffectManagerCallback() {
                        @Override
                        public void onCaptured(Bitmap bitmap) {
                            Bitmap dstBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                    bitmap.getHeight(), matrix, true);


                            RectF realRect = new RectF();
                            Rect rect = new Rect();
                            float[] values = new float[9];
                            matrix.getValues(values);
                            // Only the scale (MSCALE_X, MSCALE_Y) and translation (MTRANS_X,
                            // MTRANS_Y) entries are read. The shift is the translation divided by
                            // the scale, negated: with scale 2 and translation 100 the rectangle
                            // moves left by 50, so a left edge of 150 becomes 100.
                            float scaleX = 1 / values[0];
                            float scaleY = 1 / values[4];
                            float translateX = -values[2] * scaleX;
                            float translateY = -values[5] * scaleY;
                            Matrix matrix2 = new Matrix();
                            matrix2.postTranslate(translateX, translateY);
                            matrix2.mapRect(realRect, cropArea);
                            realRect.round(rect); // Fit to int [left,top,right,bottom]


                            // Bitmap.createBitmap throws IllegalArgumentException if the rounded
                            // rectangle reaches outside the transformed bitmap.
                            final Bitmap finalBitmap = Bitmap.createBitmap(dstBitmap, rect.left, rect.top, rect.width(),
                                    rect.height());
                            // View changes are posted to the GPU view; the label group is then
                            // moved and sized to the new image rectangle so tags and stickers
                            // overlay the cropped picture.
                            mCurrentFeatureGPUImageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mCurrentFeatureGPUImageView.setRatio(finalBitmap.getWidth() * 1.0f / finalBitmap.getHeight());
                                    mCurrentFeatureGPUImageView.setImage(finalBitmap);
                                    Rect imageRect = mCurrentFeatureGPUImageView.getImageRect();
                                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCurrentLabelGroup
                                            .getLayoutParams();
                                    lp.setMargins(imageRect.left, imageRect.top, 0, 0);
                                    lp.width = imageRect.width();
                                    lp.height = imageRect.height();
                                    mCurrentLabelGroup.setLayoutParams(lp);
                                    mCurrentLabelGroup.updateImageRect(imageRect);
                                }
                            });
                            // Runs right away in the capture callback, not inside the posted
                            // block.
                            resetEffect();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pen and mosaic panels take the multi bar's place; the mode switch and pager lock happen
     * in onHiddenChanged, driven by the panels' hidden-state listener.
     */
    private void showPenFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        if (!mBottomPenFragment.isAdded()) {
            fragmentTransaction.add(R.id.bottom_container, mBottomPenFragment);
        }
        fragmentTransaction.hide(mBottomMultipleBarFragment).show(mBottomPenFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showMosaicFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom,
                0);
        if (!mBottomMosaicFragment.isAdded()) {
            fragmentTransaction.add(R.id.bottom_container, mBottomMosaicFragment);
        }
        fragmentTransaction.hide(mBottomMultipleBarFragment).show(mBottomMosaicFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides the pen panel and brings the multi bar back with a slide-in.
     */
    private void hidePenFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom,
                0);
        fragmentTransaction.hide(mBottomPenFragment).show(mBottomMultipleBarFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideMosaicFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom,
                0);
        fragmentTransaction.hide(mBottomMosaicFragment).show(mBottomMultipleBarFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }



    /**
     * 获取当前添加的sticker数量
     *
     * @return 当前添加的sticker数量
     */
    final int getAddedStickerCount(ViewGroup group) {
        // Counts only SinglePointTouchView children, so tags and other views in the group do not
        // use up the sticker limit checked in addPaster.
        int stickerCount = 0;
        for (int i = 0, n = group.getChildCount(); i < n; i++) {
            View view = group.getChildAt(i);
            if (view instanceof SinglePointTouchView) {
                stickerCount++;
            }
        }
        return stickerCount;
    }

    /**
     * @param container 要添加到的容器
     * @param stickerBitmap 粘贴的bitmap
     */
    @Nullable
    final SinglePointTouchView addStickerView(LabelGroup container, Bitmap stickerBitmap) {
        // Returns null for a missing bitmap or a detached fragment. The sticker starts at the
        // container's centre, from its layout params size when present, else its measured size:
        // 800x600 gives (400, 300).
        if (stickerBitmap == null) {
            return null;
        }

        if (getContext() == null) {
            return null;
        }

        Point point;
        if (container.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            int width = lp.width;
            int height = lp.height;
            point = new Point(width / 2, height / 2);
        } else {
            int width = container.getWidth();
            int height = container.getHeight();
            point = new Point(width / 2, height / 2);
        }

        SinglePointTouchView mSinglePointTouchView = new SinglePointTouchView(getContext());
        mSinglePointTouchView.setImageBitmap(stickerBitmap, point);
        mSinglePointTouchView.setEditable(true);
        container.addStickerView(mSinglePointTouchView);

        // A touch inside makes this sticker editable and turns editing off on every other sticker
        // in the container, so only one stays editable; a touch outside turns off only its own
        // editing.
        mSinglePointTouchView.setOnRegionDetectListener(new SinglePointTouchView.OnRegionDetectListener() {
            @Override
            public void onDetectInArea() {
                if (!mSinglePointTouchView.getEditable()) {
                    mSinglePointTouchView.setEditable(true);
                }
                container.removeStickerViewEditableExcept(mSinglePointTouchView);
            }

            @Override
            public void onDetectOutArea() {
                if (mSinglePointTouchView.getEditable()) {
                    mSinglePointTouchView.setEditable(false);
                }
            }

        });
        // Deletion acts only on views tagged with a Paster, and also removes that URL from the UGC
        // extras so params no longer list the sticker.
        mSinglePointTouchView.setOnDeleteListener(new SinglePointTouchView.OnDeleteListener() {
            @Override
            public void onDelete(View view) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof Paster) {
                    container.removeView(view);
                    Paster paster = (Paster) tag;
                    UgcExtraUtils.removeStickerUrl(params, paster.getImgUrl());
                }
            }
        });

        return mSinglePointTouchView;
    }

    /**
     * Shows a 1-based counter, so position 1 of 5 pages reads 2/5; with the custom title view
     * present the toolbar title is blanked so the counter appears once.
     */
    private void updateActionbarTitle(int position) {

        if (mTvTitle != null) {
            String info = (position + 1) +
                    "/" + mPageItems.size();
            mTvTitle.setText(info);
            getActionBar().setTitle("");
        } else {
            getActionBar().setTitle((position + 1) +
                    "/" + mPageItems.size());
        }
    }

    /**
     * These helpers look the views up in the page's item layout on each call.
     */
    private FeatureGPUImageView getCurrentGPUImageView(int position) {
        return mPageItems.get(position).getGPUImageView();
    }

    private LabelGroup getCurrentLabelGroup(int position) {
        return mPageItems.get(position).getLabelGroup();
    }

    private TagManager getCurrentTagManager(int position) {
        return mPageItems.get(position).getTagManager();
    }

    /**
     * Closes the session located in onViewCreated and detaches the pager and adapter callbacks so
     * late loads no longer reach this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (session != null) {
            session.close();
        }

        mViewPager.clearOnPageChangeListeners();
        if (mAdapter != null) {
            mAdapter.setOnBitmapLoadedListener(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // While the pen or mosaic panel is open the reset button is visible, and Home acts as that
        // panel's cancel; otherwise it asks whether to quit.
        if (id == android.R.id.home) {
            if (mResetView.getVisibility() == View.VISIBLE) {
                if (mBottomPenFragment.isVisible()) {
                    mBottomPenFragment.getOnBottomClickListener().onClickCancel();
                } else if (mBottomMosaicFragment.isVisible()) {
                    mBottomMosaicFragment.getOnBottomClickListener().onClickCancel();
                }
            } else {
                // Request code 1 equals REQUEST_CODE_FINISH, so a positive answer reaches
                // onActivityResult, which finishes the activity.
                new AlertDialogFragment.Builder()
                        .setMessage(R.string.taopai_image_edit_quit_message)
                        .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                        .setNegativeButton(R.string.taopai_cancel)
                        .setCanceledOnTouchOutside(false)
                        .requestWindowFeature(Window.FEATURE_NO_TITLE)
                        .get(this, 1)
                        .showAllowingStateLoss(getFragmentManager(), null);
                SLSTrackUtil.trackCount("media_rate_back", "0", mPageItems != null ? mPageItems.size() : 0);
            }

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Request codes for AlertDialogFragment results; onActivityResult acts only on
     * REQUEST_CODE_FINISH.
     */
    public static final int REQUEST_CODE_FINISH = 1;
    public static final int REQUEST_CODE_NO_MORE = 2; // 比例检查对话框的请求码

    @Override
    public void onPageSelected(int position) {
        // Updates the title and repoints every mCurrent* reference to the new page before anything
        // else reads them.
        updateActionbarTitle(position);
        mCurrentPageItem = mPageItems.get(position);
        mCurrentPosition = position;
        mCurrentFeatureGPUImageView = getCurrentGPUImageView(position);
        mCurrentLabelGroup = getCurrentLabelGroup(position);
        mCurrentTagMananger = getCurrentTagManager(position);

        // Binds the selected page's food tag list and lets the food tag panel hear about tag
        // deletions on this page, so panel and tags stay in step.
        if (eleTagPageList != null && eleTagPageList.get(position) != null) {
            foodTagFragment.bindData(eleTagPageList.get(position));
        }

        mCurrentTagMananger.setEleFoodLabelDeleteListener(foodTagFragment);
        // The filter panel selection comes from what this page's MediaImage stored.
        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.data.getFilterRes(),
                mCurrentPageItem.data.getFilterPos());

        // Pages marked not editable hide the bottom bar.
        showOrHideOperateArea(mCurrentPageItem.isEditable);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Tapping the picture turns off editing on the GPU view's sticker children and returns to the
     * adsorb bar.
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
     * Hides the bottom bar while a finger is down and shows it on release; returning false leaves
     * the touch to the view itself.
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
            return false;
        }
    };

    /**
     * Opens the tag editor over the whole activity, refusing while it is already showing.
     * Coordinates of -1, index 0 and empty text count as absent and are left out of the bundle.
     */
    private LabelGroup.LabelGroupCallback mLabelGroupCallback = new LabelGroup.LabelGroupCallback() {
        @Override
        public void performAddTag(int index, String text, int x, int y, boolean goodMode) {
            if (tagEditFragment == null || tagEditFragment.isShow()) {
                return;
            }
            Context context = getContext();
            if (context == null) {
                return;
            }
            Bundle bundle = new Bundle();
            if (x != -1 && y != -1) {
                bundle.putInt("x", x);
                bundle.putInt("y", y);
            }
            if (index != 0) {
                bundle.putInt("index", index);
            }
            if (!text.equals("")) {
                bundle.putString("text", text);
            }
            bundle.putSerializable("pissaro_taopai_param", params);
            tagEditFragment.setArguments(bundle);
            // The editor writes into the current page's tag manager, so tags land on the visible
            // picture.
            tagEditFragment.setTagManager(mCurrentTagMananger);
            tagEditFragment.setGoodMode(goodMode);
            // Added to the back stack under TAG so Back pops it; any failure while adding is
            // swallowed and nothing opens.
            try {
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, tagEditFragment)
                        .addToBackStack(TAG)
                        .commitAllowingStateLoss();
                tagEditFragment.show(true);
            } catch (Throwable e) {
                // 添加标签编辑页失败时忽略
            }
        }
    };

    /**
     * Only stickers whose state differs are changed, avoiding setEditable calls on those already
     * in the wanted state.
     */
    private void setStickerEditable(FeatureGPUImageView view, boolean editable) {
        int count = view.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = view.getChildAt(i);
            if (child instanceof SinglePointTouchView) {
                SinglePointTouchView v = (SinglePointTouchView) child;
                if (editable != v.getEditable()) {
                    v.setEditable(editable);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(Fragment fragment, boolean hidden) {
        // While the mosaic or pen panel is visible the pager is locked so strokes do not swipe
        // pages, the GPU view takes that tool's mode, and the top bar swaps ensure for reset;
        // hiding the panel reverses all three.
        if (fragment == mBottomMosaicFragment) {
            mViewPager.setLocked(!hidden);
            if (hidden) {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.NONE);
                showEleActionBar();
            } else {
                hideEleActionBar();
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.MOSAIC);
            }
        } else if (fragment == mBottomPenFragment) {
            mViewPager.setLocked(!hidden);
            if (hidden) {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.NONE);
                showEleActionBar();
            } else {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.GRAFFITI);
                hideEleActionBar();
            }
        }
    }

    /**
     * Used while drawing: hides the food tags, ensure button and page counter, and shows reset,
     * which onClick treats as undo.
     */
    private void hideEleActionBar() {
        mEleFoodTagLayout.setVisibility(View.GONE);
        mEnsureView.setVisibility(View.GONE);
        mResetView.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.GONE);
    }

    private void showEleActionBar() {
        mEleFoodTagLayout.setVisibility(View.VISIBLE);
        mEnsureView.setVisibility(View.VISIBLE);
        mResetView.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.VISIBLE);
    }


    // 点击图片添加标签
    @Override
    public void onClick(final int px, final int py) {
        // 判断当前BottomMultipleBarFragment是否隐藏
        if (mBottomMultipleBarFragment != null && mBottomMultipleBarFragment.isHidden()) {
            // 未能允许图片标签，则返回
            if (!params.enableImageTag) {
                return;
            }
            // 仅当前图片可编辑时处理
            if (mCurrentPageItem != null && mCurrentPageItem.isEditable) {
                // 若发现图片大小异常
                if (mCurrentFeatureGPUImageView.getWidth() != mCurrentLabelGroup.getWidth()
                        || mCurrentFeatureGPUImageView.getHeight() != mCurrentLabelGroup.getHeight()) {
                    // Image taps add a tag only when the adsorb bar is up (multi bar hidden),
                    // image tags are enabled and the page is editable. If the label group's size
                    // differs from the GPU view's, the group is first fitted to the image
                    // rectangle in a posted block and the tap is replayed after, so its
                    // coordinates refer to the fitted group.
                    mCurrentFeatureGPUImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCurrentLabelGroup
                                    .getLayoutParams();
                            lp.setMargins(rect.left, rect.top, 0, 0);
                            lp.width = rect.width();
                            lp.height = rect.height();
                            mCurrentLabelGroup.setLayoutParams(lp);
                            mCurrentLabelGroup.updateImageRect(rect);
                            mCurrentLabelGroup.performOuterClick(px, py);
                        }
                    });
                } else {
                    mCurrentLabelGroup.performOuterClick(px, py);
                }
            }
        }
    }

    /**
     * Sizes the helper to the current page count at once; setupViewPager does the same if it runs
     * later.
     */
    public void setDraftHelper(DraftHelper draftHelper) {
        mDraftHelper = draftHelper;
        if (mDraftHelper != null) {
            mDraftHelper.adjustSize(mPageItems.size());
        }
    }

    /**
     * Restores the draft into photo slot 0 of the params' biz scene; this fragment is the worker,
     * and the restore* overrides below are the IDraftWorker callbacks for tags, filter, crop,
     * stickers, photo and drawings. A false result ends the screen with the draft error.
     */
    private void onClickRestoreDraft(String saveDraftId) {
        if (draftExecutor == null) {
            draftExecutor = new NewDraftExecutor(getContext());
        }

        draftExecutor.setDraftWorker(this);

        boolean ret = draftExecutor.restorePhotoDraft(0, params.bizScene, saveDraftId);
        if (!ret) {
            showDraftErrorToastAndExit();
        }
    }

    @Nullable
    private List<SaveDraftResult> onClickSaveDraft() {
        // Without a draft helper nothing is saved and null is returned, so finishSession attaches
        // no draftId.
        if (mDraftHelper == null) {
            return null;
        }
        // Collects each page's state into the helper by page index: original photo path, tags,
        // filter, every Paster-tagged sticker with its scale, rotation and centre, then graffiti
        // and mosaic segments.
        for (int i = 0; i < mPageItems.size(); i++) {
            PageItem pageItem = mPageItems.get(i);
            mDraftHelper.saveOriginalPhoto(i, pageItem.originalPath);
            TagManager tagManager = pageItem.getTagManager();
            if (tagManager != null) {
                mDraftHelper.setTagDraft(i, tagManager);
            }
            mDraftHelper.setFilterDraft(i, pageItem.data.getFilterRes());

            ViewGroup labelGroup = pageItem.getLabelGroup();
            for (int j = 0; j < labelGroup.getChildCount(); j++) {
                View child = labelGroup.getChildAt(j);
                if (child instanceof SinglePointTouchView) {
                    SinglePointTouchView s = (SinglePointTouchView) child;
                    if (s.getTag() != null && s.getTag() instanceof Paster) {
                        mDraftHelper.addPasterDraft(i, (Paster) s.getTag(), s.mCurrentSacle, s.mDegree, s.mCenterPoint);

                    }
                }
            }
            FeatureGPUImageView gpuImageView = pageItem.gpuImageView;
            GraffitiFeature graffitiFeature = gpuImageView.getGraffitiFeature();
            mDraftHelper.setGraffitiDraft(i, graffitiFeature.getSegments());

            MosaicFeature mosaicFeature = gpuImageView.getMosaicFeature();
            mDraftHelper.setMosaicDraft(i, mosaicFeature.getSegments());
            // Sits inside the loop, so the save event fires once per page.
            BotangDataTracker.draftSave(params);
        }
        // complete() folds the collected page states into one Project; the executor saves it and
        // returns the results that finishSession reads by page index.
        Project project = mDraftHelper.complete();

        if (getContext() != null) {
            if (draftExecutor == null) {
                draftExecutor = new NewDraftExecutor(getContext());
            }
            return draftExecutor.savePhotoDraft(params.bizScene, null, project);
        }

        return null;
    }

    @Override
    public void restoreTag(int index, List<Tag> list) {
        // Absolute coordinates are reset to -1, the same marker addGuideLabel pairs with relative
        // positions, before each tag goes into the indexed page's tag manager.
        for (Tag tag : list) {
            tag.setRealX(-1);
            tag.setRealY(-1);
            TagManager tagManager = getCurrentTagManager(index);
            tagManager.addTag(null, tag);
        }
    }

    @Override
    public void restoreFilter(int index, FilterRes1 filterRes) {
        // Out-of-range indexes and pages without a GPU view are ignored. A stored directory path
        // is turned back into a File before the filter is applied; only the resource and set flag
        // are stored, and bottomDeal later recovers the list position by name.
        if (mPageItems != null && mPageItems.size() > index &&
                mPageItems.get(index) != null) {
            PageItem pageItem = mPageItems.get(index);
            FeatureGPUImageView gpuImageView = pageItem.getGPUImageView();
            if (gpuImageView != null) {
                if (filterRes.dirPath != null && !TextUtils.isEmpty(filterRes.dirPath)) {
                    filterRes.dir = new File(filterRes.dirPath);
                }

                pageItem.data.setFilterRes(filterRes);
                pageItem.data.setFilterSet(true);
                gpuImageView.setFilter(filterRes);
            }
        }
    }

    @Override
    public void restoreCrop(int index, Matrix matrix, RectF cropRect) {
        // The index is not consulted; the crop is replayed on the current page through cropImage.
        cropImage(matrix, cropRect);
    }

    @Override
    public void restorePasters(int index, List<PasterTrack> pasterTracks) {
        // Each track becomes a Paster with its source URI and goes through addPaster with the
        // saved position, scale and z rotation; addPaster targets the current page, and the
        // sticker limit still applies.
        for (PasterTrack pasterTrack : pasterTracks) {
            Paster paster = new Paster();
            paster.setImgUrl(pasterTrack.getSourceUri());
            addPaster(paster, pasterTrack.getPosition(), pasterTrack.getScale(), pasterTrack.getRotationZValue());
        }
    }

    @Override
    public void restorePhoto(int index, String path) {
        // Indexes past the end are ignored.
        if (mPageItems != null && index < mPageItems.size()) {
            mPageItems.get(index).data.setPath(path);
        }
    }

    @Override
    public void restoreGraffiti(int index, DrawingTrack drawingTrack) {
        if (mPageItems != null && index < mPageItems.size()) {
            FeatureGPUImageView view = mPageItems.get(index).gpuImageView;
            GraffitiFeature feature = view.getGraffitiFeature();
            // Strokes are rebuilt against the session's project.
            feature.restore(session.getProject(), drawingTrack);
        }
    }

    @Override
    public void restoreMosaic(int index, DrawingTrack drawingTrack) {
        if (mPageItems != null && index < mPageItems.size()) {
            FeatureGPUImageView view = mPageItems.get(index).gpuImageView;
            MosaicFeature feature = view.getMosaicFeature();
            feature.restore(session.getProject(), drawingTrack);
        }
    }

    public void addPaster(Paster paster, Point point, float scale, float rotation) {
        // Refuses with a toast once the current page holds the configured maximum: with a limit of
        // 5, a sixth sticker is not loaded. The image is fetched through ImageSupport and placed
        // in a block posted to the GPU view; only BitmapDrawable results are used and load errors
        // are dropped.
        int count = getAddedStickerCount(mCurrentLabelGroup);
        if (count >= mConfig.getMaxStickerCount()) {
            Context context = getContext();
            if (context != null) {
                ToastUtil.toastShow(context,
                        R.string.taopai_pissarro_maximum_sticker,
                        mConfig.getMaxStickerCount());
            }
            return;
        }
        ImageOptions options = new ImageOptions.Builder().build();
        ImageSupport.getImageBitmap(paster.getImgUrl(), options)
                .subscribe(new Consumer<Drawable>() {
                    @Override
                    public void accept(final Drawable drawable) {
                        final SinglePointTouchView[] views = {null};
                        mCurrentFeatureGPUImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (drawable instanceof BitmapDrawable) {
                                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                    Pair<SinglePointTouchView, Boolean> res = mCurrentLabelGroup
                                            .addPasterView(ImageMultipleEditFragment.this.getContext(),
                                                    mCurrentFeatureGPUImageView,
                                                    paster,
                                                    bitmap,
                                                    point,
                                                    scale,
                                                    rotation);
                                    views[0] = res.first;
                                    // The URL is added to the UGC extras only when addPasterView's
                                    // second value is true.
                                    if (res.second) {
                                        UgcExtraUtils.setStickerUrl(
                                                ImageMultipleEditFragment.this.params, paster.getImgUrl());
                                    }
                                }
                            }
                        });

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     * One page's views and state: the inflated item layout, its GPU view with mosaic and graffiti
     * features, its label group and tag manager, and the MediaImage. Built in setupViewPager, so
     * params and a context must already be available.
     */
    public class PageItem implements GraffitiFeature.OnSegmentChangeListener, MosaicFeature.OnMosaicChangeListener {
        public View itemView;
        public MediaImage data;
        /**
         * Starts empty; onClickSaveDraft stores it as the page's original photo.
         */
        public String originalPath = "";
        public Bitmap bitmap;
        public TagManager tagManager;
        private FeatureGPUImageView gpuImageView;
        private LabelGroup labelGroup;
        private View vDeleteBtnAndText;
        public FrameLayout mFrameLayout;
        /**
         * Read by ratio validation, image-tap tagging and onPageSelected's bottom bar visibility.
         */
        public boolean isEditable = true;
        /**
         * Prefetched tag data; its first anchor tip becomes the guide label.
         */
        private TagModel tagModel;

        public PageItem() {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.taopai_multiple_edit_item,
                    null);
            labelGroup = (LabelGroup) itemView.findViewById(R.id.labelGroup);
            vDeleteBtnAndText = itemView.findViewById(R.id.ll_delete_btn_and_text);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.ll_framelayout);

            if (params.isOnionBizType() && !OrangeUtil.getOnionImageEditCustomDegrade()) {
                mFrameLayout.setBackgroundColor(ContextCompat
                        .getColor(getContext(), R.color.white));
            } else {
                mFrameLayout.setBackgroundColor(ContextCompat
                        .getColor(getContext(), R.color.black));
            }

            // Changes in the tag manager are reported to the label group's inner listener, and the
            // group uses the same manager and the delete button view.
            tagManager = new TagManager();
            LabelGroup.TagChangedListener changedListener = labelGroup.new TagChangedListener();
            tagManager.setListener(changedListener);
            labelGroup.setDeleteButton(vDeleteBtnAndText);
            labelGroup.setTagManager(tagManager);
            // Each new PageItem replaces the editor's prefetch consumer, so the model is delivered
            // to the PageItem built last; receiving it tries to add the guide label.
            tagEditFragment.setPreFetchDataConsumer(new BiConsumer<TagModel, Object>() {
                @Override
                public void accept(TagModel tagModel, Object o) throws Exception {
                    PageItem.this.tagModel = tagModel;
                    addGuideLabel();
                }
            });
            gpuImageView = getGPUImageView();
            gpuImageView.setClickForLabelCallback(ImageMultipleEditFragment.this);
            gpuImageView.setParams(params);
            // After layout, the label group is moved and sized to the image rectangle inside the
            // GPU view so labels sit over the picture. The rectangle is also stored in
            // gpuImageRect and the first page is asked for its guide label; addGuideLabel needs
            // both the tag model and this rectangle, so whichever of the two callbacks arrives
            // second adds it.
            gpuImageView.post(() -> {
                Rect rect = gpuImageView.getImageRect();
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) labelGroup.getLayoutParams();
                lp.setMargins(rect.left, rect.top, 0, 0);
                lp.width = rect.width();
                lp.height = rect.height();
                labelGroup.setLayoutParams(lp);
                labelGroup.updateImageRect(rect);
                gpuImageRect = rect;
                PageItem item = mPageItems.get(0);
                if (item != null) {
                    item.addGuideLabel();
                }
            });
            itemView.setOnClickListener(mItemViewClickListener);
            gpuImageView.setOnClickListener(mGPUImageClickListener);
            // Mosaic is added before graffiti; each reports stroke changes back to this PageItem,
            // which updates the matching undo button.
            MosaicFeature feature = new MosaicFeature();
            feature.setOnMosaicChangeListener(this);
            gpuImageView.addFeature(feature);
            GraffitiFeature graffitiFeature = new GraffitiFeature();
            graffitiFeature.setOnSegmentChangeListener(this);
            gpuImageView.addFeature(graffitiFeature);
        }

        /**
         * 图片能不能裁剪
         *
         * @param editable
         */
        public void setEditable(boolean editable) {
            isEditable = editable;
        }

        /**
         * 检查图片比例是否为1:1、9:16、16:9、3:4中允许的比例
         *
         * @return -1 表示比例合法或远程图片尺寸未知，-2 表示本地图片尺寸未知，否则为建议裁剪的比例
         */
        public int checkRatioValid() {
            // Uses the MediaImage size, falling back to the GPU view's bitmap when either side is
            // 0. Returns -1 when the size fits an allowed ratio or a remote image's size is
            // unknown, -2 when a local image's size is unknown, and otherwise the ratio code
            // suggested for cropping.
            double ratio;
            int retval = -1;
            int width = (int) data.getWidth();
            int height = (int) data.getHeight();
            if (width == 0 || height == 0) {
                if (gpuImageView != null) {
                    Bitmap bitmap = gpuImageView.getBitmap();
                    if (bitmap != null) {
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    }
                }
            }

            if (width == 0 || height == 0) {
                return data.isLocal() ? -2 : -1;
            }
            // A ratio passes within 0.023 of 1:1, 9:16, 16:9 or 3:4, and only if that code is
            // allowed in params. 1080x1920 gives 0.5625, exactly 9:16, valid when code 1 is
            // allowed; 1000x1400 gives 0.714, within 0.023 of none.
            ratio = width * 1.0 / height;
            double threshold = 0.023;
            boolean valid = (Math.abs((ratio - 1)) < threshold && params.hasAspectRatio(2)) // 1:1
                    || (Math.abs((ratio - 9.0 / 16)) < threshold && params.hasAspectRatio(1)) // 9:16
                    || (Math.abs((ratio - 16.0 / 9)) < threshold && params.hasAspectRatio(4)) // 16:9
                    || (Math.abs((ratio - 3.0 / 4)) < threshold && params.hasAspectRatio(8)); // 3:4
            if (!valid) {
                int originRatio;
                // The nearest ratio comes from cut-offs: above 1.3889 is 16:9, above 0.875 is 1:1,
                // above 0.78125 is 3:4, the rest 9:16. The 1000x1400 picture at 0.714 falls to
                // 9:16, code 1.
                if (ratio > 1.3888888888888888) {
                    originRatio = 4; // 16:9
                } else if (ratio > 0.875) {
                    originRatio = 2; // 1:1
                } else if (ratio > 0.78125) {
                    originRatio = 8; // 3:4
                } else {
                    originRatio = 1; // 9:16
                }
                retval = originRatio;
                // 能放大直接放大
                float targetSize = -1;
                // Every ratio in VideoRatio's array that params allows is then scored with
                // getTargetSize, and the highest score wins, ties keeping the earlier. If none is
                // allowed, the nearest-ratio code from above is returned unchanged.
                int[] videoRatioArr = VideoRatio.getVideoRatioArray();
                for (int temp : videoRatioArr) {
                    float max = getTargetSize(originRatio, temp);
                    if (max > targetSize && params.hasAspectRatio(temp)) {
                        targetSize = max;
                        retval = temp;
                    }
                }

            }
            return retval;
        }

        /**
         * Scores a target ratio by the area of a box of that ratio grown from the origin ratio's
         * numbers. Each side gets a flag, 0 when the first number is smaller, else 1, and the side
         * matching the flags is stretched. Origin {3, 4} and target {9, 16}, both flag 0: width
         * becomes 3 × 16 / 9 ≈ 5.33, score 5.33 × 4 ≈ 21.3. The same ratio scores its plain
         * product, 3 × 4 = 12. Unknown ratios give -1.
         */
        private float getTargetSize(int originRatio, int targetRatio) {

            int[] originRatioArray = VideoRatio.getRatioNum(originRatio);
            int[] targetRatioArray = VideoRatio.getRatioNum(targetRatio);

            if (originRatioArray == null || targetRatioArray == null) {
                return -1;
            }

            float[] targetSize = new float[]{originRatioArray[0], originRatioArray[1]};

            if (originRatio == targetRatio) {
                return targetSize[0] * targetSize[1];
            }
            // 0 --- w <h;1 --- w>h;
            int originalFlag;
            if (originRatioArray[0] < originRatioArray[1]) {
                originalFlag = 0;
            } else {
                originalFlag = 1;
            }

            int targetFlag;
            if (targetRatioArray[0] < targetRatioArray[1]) {
                targetFlag = 0;
            } else {
                targetFlag = 1;
            }

            if (originalFlag == 0 && targetFlag == 0) {
                targetSize[0] = targetSize[0] * targetRatioArray[1] / targetRatioArray[0];
            } else if (originalFlag == 1 && targetFlag == 1) {
                targetSize[1] = targetSize[1] * targetRatioArray[0] / targetRatioArray[1];
            } else if (originalFlag == 0 && targetFlag == 1) {
                targetSize[1] = targetSize[0] * targetRatioArray[1] / targetRatioArray[0];
            } else if (originalFlag == 1 && targetFlag == 0) {
                targetSize[0] = targetSize[1] * targetRatioArray[0] / targetRatioArray[1];
            }

            return targetSize[0] * targetSize[1];
        }

        private static final int GET_TARGET_SIZE_ERROR_CODE = -1;

        /**
         * Adds at most one guide tag overall, since guideTagAdded is a fragment field shared by
         * all pages. It needs the tag model, image tags enabled, a non-empty first anchor tip, a
         * context and a measured image rectangle; any missing piece returns without setting the
         * flag, so a later call can still succeed.
         */
        public void addGuideLabel() {
            if (tagModel == null) {
                return;
            }
            // 已经添加成功，什么都不再做了
            if (guideTagAdded)
                return;
            if (!params.enableImageTag) {
                return;
            }
            if (tagModel.anchorTipDOList != null && tagModel.anchorTipDOList.size() > 0) {
                String tip = tagModel.anchorTipDOList.get(0).tip;
                if (TextUtils.isEmpty(tip)) {
                    return;
                }
                Context context = getContext();
                if (context == null) {
                    return;
                }
                if (gpuImageRect == null) {
                    return;
                }
                // The guide tag points right, sits 20% across and halfway down by relative
                // position, with absolute coordinates at -1 and type 1.
                Tag tagInfo = new Tag();
                tagInfo.setDirection("right");
                tagInfo.setRealX(-1);
                tagInfo.setRealY(-1);
                tagInfo.setPosX(0.2f);
                tagInfo.setPosY(0.5f);
                tagInfo.setTagName(tip);
                tagInfo.setType(1);
                tagManager.addTag(null, tagInfo);
                guideTagAdded = true;
            }
        }

        /**
         * Looks the view up on each call; the constructor keeps the result in gpuImageView.
         */
        public FeatureGPUImageView getGPUImageView() {

            return (FeatureGPUImageView) itemView.findViewById(R.id.gpuImage);
        }

        public LabelGroup getLabelGroup() {
            return (LabelGroup) itemView.findViewById(R.id.labelGroup);
        }

        public TagManager getTagManager() {
            return tagManager;
        }

        @Override
        public void onSegmentChange(List<GraffitiFeature.Segment> segments) {
            // The undo button is dimmed to 0.3 alpha when no strokes remain and fully opaque
            // otherwise.
            mBottomPenFragment.setUndoAlpha(segments.isEmpty() ? 0.3f : 1);
        }

        @Override
        public void onMosaicChange(List<MosaicFeature.MosaicSegment> segments) {
            mBottomMosaicFragment.setUndoAlpha(segments.isEmpty() ? 0.3f : 1);
        }
    }

    /**
     * One flag for the whole fragment, set only by addGuideLabel.
     */
    private boolean guideTagAdded = false;

    @Override
    public void addEleFoodTag(String tagName, int index) {
        // The fitting block is posted, but the tag below is placed at once at the label group's
        // current centre: a 720x960 group puts it at (360, 480). The index ties the tag to its
        // food tag panel entry so removeEleFoodTag can delete it.
        if (mCurrentFeatureGPUImageView.getWidth() != mCurrentLabelGroup.getWidth()
                || mCurrentFeatureGPUImageView.getHeight() != mCurrentLabelGroup.getHeight()) {
            mCurrentFeatureGPUImageView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                    lp.setMargins(rect.left, rect.top, 0, 0);
                    lp.width = rect.width();
                    lp.height = rect.height();
                    mCurrentLabelGroup.setLayoutParams(lp);
                    mCurrentLabelGroup.updateImageRect(rect);
                }
            });
        }
        Tag tag = new Tag();
        tag.setTagName(tagName);
        tag.setIndex(index);
        tag.setDirection("right");
        tag.setRealX(mCurrentLabelGroup.getWidth() / 2f);
        tag.setRealY(mCurrentLabelGroup.getHeight() / 2f);
        mCurrentTagMananger.addTag(null, tag);
    }

    @Override
    public void removeEleFoodTag(int index) {
        // Deletes by index, passing an empty name.
        mCurrentTagMananger.delTag("", index);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Image Effects
        if (id == R.id.ensure) {
            // check images valid, and make sure images ratios valid which are in
            // 1:1, 3:4, 9:16, 16:9
            ArrayList<Integer> noValidPositions = new ArrayList<>(16);
            // With cut-ratio enforcement, every editable page whose checkRatioValid result is not
            // -1, a suggested ratio or -2 for an unknown local size, blocks export and is listed
            // in the dialog instead.
            if (params.enableCutRatio) {
                for (int i = 0; i < mPageItems.size(); i++) {
                    PageItem pageItem = mPageItems.get(i);
                    int ratio = pageItem.checkRatioValid();
                    if (-1 != ratio && pageItem.isEditable) {
                        noValidPositions.add(i);
                    }
                }
                if (noValidPositions.size() > 0) {
                    showCheckRatioDialog(noValidPositions);
                    return;
                }
            }

            // UT statistics for the next button, carrying scene, mission and business identifiers
            // from params.
            Map<String, String> utParam = new ArrayMap<>();
            utParam.put("biz_scene", params.bizScene);
            utParam.put("umiPubSession", params.umiMissionId);
            utParam.put("missionID", params.missionId);
            utParam.put("biz_type", params.bizType);
            utParam.put("ugc_sence", params.onionFittingScene);
            Pissarro.instance().getStatistic()
                    .buttonClicked("Page_TaoAlbumEdit", "Page_TaoAlbumEdit_Botton-next", TPUTUtil.map2UtParamString(utParam));

            // Export starts here; the B-platform click event below is sent whether or not export
            // later succeeds.
            handleEffect();
            if (ShootParam.Platform.PLATFORM_B == ShootUtil.getInstance().getPlatform()) {
                PictureSelectionConfig config = PictureSelectionConfig.getInstance();
                Map<String, Object> trackParams = new HashMap<>();
                if (!"".equals(config.restaurantID)) trackParams.put("restaurant_id", config.restaurantID);
                ShootUtil
                        .getInstance()
                        .track(ShootParam.TrackType.T_CLICK, "2101", "editpage_finish_click", "a2f12", "bx105195", "cx89803", "dx88435", trackParams);
            }
        } else if (id == R.id.reset) {
            // The reset button acts as undo for whichever drawing panel is visible.
            if (mBottomPenFragment.isVisible()) {
                if (mBottomPenFragment.getColorCallback() != null) {
                    mBottomPenFragment.getColorCallback().onGraffitiUndo();
                }
            } else if (mBottomMosaicFragment.isVisible()) {
                if (mBottomMosaicFragment.getMosaicCallback() != null) {
                    mBottomMosaicFragment.getMosaicCallback().onMosaicUndo();
                }
            }
        }
    }

    /**
     * 显示图片比例不合法的提示对话框
     *
     * @param pos 比例不合法的图片下标
     */
    private void showCheckRatioDialog(ArrayList<Integer> pos) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Builds a 1-based list of failing pages joined by 、 after 第, followed by the resource
        // text: pages 0 and 2 give 第1、3 and then that text.
        StringBuilder sb = new StringBuilder();
        boolean isFront = true;
        sb.append("第");
        for (Integer i : pos) {
            if (isFront) {
                isFront = false;
                sb.append(i + 1);
            } else {
                sb.append("、").append(i + 1);
            }
        }

        sb.append(activity.getResources().getString(R.string.taopai_ratio_not_valid_query));

        // REQUEST_CODE_NO_MORE is not handled in onActivityResult, so the user stays in the editor
        // to crop.
        new AlertDialogFragment.Builder()
                .setMessageString(sb.toString())
                .setPositiveButton(R.string.taopai_confirm)
                .setCanceledOnTouchOutside(true)
                .requestWindowFeature(Window.FEATURE_NO_TITLE)
                .get(this, REQUEST_CODE_NO_MORE)
                .showAllowingStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), null);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() == null) {
            return;
        }
        // Only a positive answer to the quit dialog (request code 1) finishes the activity.
        if (requestCode == REQUEST_CODE_FINISH && Activity.RESULT_OK == resultCode) {
            // exit
            getActivity().finish();
            return;
        }
    }

    /**
     * Back closes an open tag editor first; otherwise it asks whether to quit. Back is always
     * reported as handled, other keys never.
     */
    public boolean onKeyDownChild(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 标签编辑页显示时先关闭标签编辑页
            if (tagEditFragment != null && tagEditFragment.isShow()) {
                tagEditFragment.dismiss();
            } else {
                new AlertDialogFragment.Builder()
                        .setMessage(R.string.taopai_image_edit_quit_message)
                        .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                        .setNegativeButton(R.string.taopai_cancel)
                        .setCanceledOnTouchOutside(false)
                        .requestWindowFeature(Window.FEATURE_NO_TITLE)
                        .get(this, REQUEST_CODE_FINISH)
                        .showAllowingStateLoss(getFragmentManager(), null);
                SLSTrackUtil.trackCount("media_rate_back", "0", mPageItems != null ? mPageItems.size() : 0);
            }
            return true;
        }

        return false;
    }

    /**
     * Does nothing once mProgressDialog is null, as hideProgress leaves it. Other pages' GPU views
     * are paused so only the visible one keeps running while EffectManager renders every page; the
     * export time is logged when it completes.
     */
    private void handleEffect() {
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.show();
        for (int i = 0; i < mPageItems.size(); i++) {
            if (mCurrentPosition != i) {
                mPageItems.get(i).getGPUImageView().onPause();
            }
        }

        final long start = System.currentTimeMillis();
        mEffectManager.handle(mPageItems, params, new EffectManager.OnCompleteListener() {
            @Override
            public void onComplete(List<Image> imgList) {
                // syncUpload uploads the rendered files and then calls finishSession; otherwise
                // the local results go back directly.
                if (params.syncUpload) {
                    syncUpload(imgList);
                } else {
                    finishSession(imgList);
                }
                Log.d("Taopai", "export cost:" + (System.currentTimeMillis() - start));
            }
        });
    }


    /**
     * Dismisses only while the activity behind the dialog's context is neither finishing nor
     * destroyed; the reference is then cleared in every case.
     */
    public void hideProgress() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                Context con = ((ContextWrapper) mProgressDialog.getContext())
                        .getBaseContext();
                if (con instanceof Activity) {
                    if (!((Activity) con).isFinishing()
                            && !((Activity) con).isDestroyed()) {
                        mProgressDialog.dismiss();
                    }
                } else {
                    mProgressDialog.dismiss();
                }
            }
            mProgressDialog = null;
        }
    }

    /**
     * Unlike hideProgress, keeps the reference and swallows any error from dismiss; used when an
     * upload fails.
     */
    public void dismissProgress() {
        if (mProgressDialog!=null){
            try {
                mProgressDialog.dismiss();
            } catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one upload Single with success and error tracking. A timeout of 0 means none. With a
     * timeout and autoScale, scaling runs inside the create block, so it starts only on
     * subscription and counts toward the timeout together with the upload: a 10 second limit
     * covers both.
     */
    private Single<ITaskResult> genImageUploadFlow(final boolean autoScale, final int timeout, final String path) {
        if (timeout != 0) {
            if (autoScale) {
                return Single.<ITaskResult>create(emitter -> {
                    sendImage(getScaleImage(path))
                            .subscribe(result -> {
                                        emitter.onSuccess(result);
                                    }, throwable -> emitter.onError(throwable)
                            );
                }).timeout(timeout, TimeUnit.SECONDS)
                        .doOnError(throwableImgMsg -> {
                            PublishModuleTracker.TRACKER.onImageUploadError(throwableImgMsg, path);
                        }).doOnSuccess(servicePhotoResponse -> {
                            PublishModuleTracker.TRACKER.onImageUploadSuccess(path);
                        });
            } else {
                return sendImage(path).timeout(timeout, TimeUnit.SECONDS)
                        .doOnError(throwableImgMsg -> {
                            PublishModuleTracker.TRACKER.onImageUploadError(throwableImgMsg, path);
                        }).doOnSuccess(servicePhotoResponse -> {
                            PublishModuleTracker.TRACKER.onImageUploadSuccess(path);
                        });
            }
        } else {
            return sendImage(path)
                    .doOnError(throwableImgMsg -> {
                        PublishModuleTracker.TRACKER.onImageUploadError(throwableImgMsg, path);
                    })
                    .doOnSuccess(servicePhotoResponse -> {
                        PublishModuleTracker.TRACKER.onImageUploadSuccess(path);
                    });
        }
    }


    /**
     * Uses the ele image business code when params provides one.
     */
    private Single<ITaskResult> sendImage(String img) {
        DataService service = DataService.newInstance(null);
        if (!TextUtils.isEmpty(params.ele_image_biz_code)) {
            return service.sendImage(img, params.ele_image_biz_code, null);
        } else {
            return service.sendImage(img, null);
        }
    }

    /**
     * 同步上传-TaopaiParams.syncUpload
     *
     * @param imgList 图片列表
     */
    private void syncUpload(List<Image> imgList) {
        // Records the start time for logImageUpload, then builds one upload per image with a
        // non-empty path. The comment-timeout settings choose scaling and the timeout; without
        // them uploads run unscaled and unbounded.
        mStartUploadTime = System.currentTimeMillis();
        localImageList = new ArrayList<>();
        uploadImageList = new ArrayList<>();

        List<Single<ITaskResult>> tasks = new ArrayList<>(8);
        if (params.commentTimeoutEnable) {
            for (Image image : imgList) {
                if (image != null && image.getPath() != null && !image.getPath().equals("")) {
                    //记录本地图片path
                    localImageList.add(image.getPath());
                    String path = image.getPath();

                    Single<ITaskResult> tmp = genImageUploadFlow(params.commentImageScale, params.commentTimeoutPhoto, path);
                    tasks.add(tmp);
                }
            }
        } else {
            for (Image image : imgList) {
                if (image != null && image.getPath() != null && !image.getPath().equals("")) {
                    //记录本地图片path
                    localImageList.add(image.getPath());
                    Single<ITaskResult> tmp = genImageUploadFlow(false,
                            0,
                            image.getPath());
                    tasks.add(tmp);
                }
            }
        }
        try {
            // Single.zip waits for every upload and keeps their order, so uploadImageList lines up
            // with localImageList; the first failure disposes the rest and goes to the error
            // consumer.
            Single
                    .zip(tasks, new Function<Object[], ITaskResult[]>() {
                        @Override
                        public ITaskResult[] apply(Object[] objects) throws Exception {
                            ITaskResult[] ret = new ITaskResult[objects.length];
                            for (int i = 0; i < objects.length; i++) {
                                ret[i] = (ITaskResult) objects[i];
                            }
                            return ret;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ITaskResult[]>() {
                        @Override
                        public void accept(ITaskResult[] rst) {
                            // Results arrive on the main thread; each gives its file URL and
                            // EleUtil's file id.
                            for (ITaskResult r : rst) {
                                String url = r.getFileUrl();
                                uploadImageList.add(Pair.create(url, EleUtil.getFileId(r)));
                            }
                            loadData(localImageList, imgList);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // On failure the dialog is dismissed and the user stays in the editor;
                            // the timeout hint is toasted only when a photo timeout was configured
                            // and the error is a TimeoutException.
                            dismissProgress();
                            if (params.commentTimeoutEnable &&
                                    params.commentTimeoutPhoto != 0) {
                                if (throwable instanceof TimeoutException) {
                                    Toast.makeText(getContext(), params.commentTimeoutHint,
                                            Toast.LENGTH_SHORT).show();
                                }

                            }
                            logImageUpload(imgList, throwable);
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    /**
     * Decodes the full image and returns the original path whenever no smaller copy is written:
     * decoding fails, both sides are under 1280, a tall image is narrower than 1280, the cache
     * write fails, or an exception occurs. Otherwise the image is scaled so the width (or, for
     * heights between 1 and 2 times the width, the height) becomes 1280.
     */
    private String getScaleImage(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return path;
            }
            long startTime = System.currentTimeMillis();

            int oldWidth = bitmap.getWidth();
            int oldHeight = bitmap.getHeight();
            int oldSize = oldWidth * oldHeight;
            //如果两边小于1280则直接返回
            if ((float) oldWidth < 1280 && (float) oldHeight < 1280) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return path;
            }
            //计算最新的尺寸
            float newWidth, newHeight, rate;
            // rate is height over width. 4000x3000: rate 0.75, target 1280x960, scale 0.32.
            // 2000x3000: rate 1.5, target about 853x1280. 1500x4000: rate about 2.67, width 1280,
            // height about 3413. 1000x3000: rate 3 with width under 1280, so the original path is
            // returned.
            rate = (float) oldHeight / (float) oldWidth;
            if (rate > 2) {
                newWidth = 1280;
                newHeight = 1280 * rate;
                //如果原始高度超出1280且宽度小于1280,则直接返回原始地址
                if (oldHeight > 1280 && oldWidth < 1280) {
                    return path;
                }
            } else if (rate > 1) {
                newWidth = 1280 / rate;
                newHeight = 1280;
            } else {
                newWidth = 1280;
                newHeight = 1280 * rate;
            }
            //计算最新的比例
            float ws = newWidth / oldWidth;
            float hs = newHeight / oldHeight;
            //按比例缩放原始bitmap
            Matrix matrix = new Matrix();
            matrix.postScale(ws, hs); // 长和宽放大缩小的比例

            Bitmap oldBitmap = bitmap;

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);

            if (oldBitmap != null & !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }

            // The file name is the current time plus the bitmap's hash code, written through the
            // disk LRU cache.
            String id = String.valueOf(System.currentTimeMillis() + bitmap.hashCode());

            String newPath = DiskLruCacheHelper.syncStoreBitmap(getContext(), bitmap, id);
            if (bitmap != null & !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            if (newPath == null || newPath.isEmpty()) {
                return path;
            }
            //上报数据
            logImageScale(true, path, null, (System.currentTimeMillis() - startTime), oldSize, newWidth * newHeight);
            Log.d("Taopai", "getScaleImage time : " + (System.currentTimeMillis() - startTime) + " newSize(" + newWidth + "," + newHeight + ") oldSize(" + oldWidth + "," + oldHeight + ")");

            return newPath;
        } catch (Exception e) {
            e.printStackTrace();
            logImageScale(false, path, e, 0, 0, 0);
            return path;
        }
    }

    /**
     * 加载图片数据并完成Session会话
     *
     * @param localImagePath 图片本地path
     * @param imgList        图片列表
     */
    private void loadData(List<String> localImagePath, List<Image> imgList) {
        // Pairs results by index up to the shorter list, setting CDN URL, file id and local path
        // on each Image before finishing.
        for (int i = 0; i < uploadImageList.size() && i < imgList.size(); ++i) {
            //设置上传后的cdn地址
            imgList.get(i).setCdnURL(uploadImageList.get(i).first);
            //设置fileId
            imgList.get(i).setFileId(uploadImageList.get(i).second);
            //设置本地path
            imgList.get(i).setPath(localImagePath.get(i));
        }
        finishSession(imgList);
    }

    private long mStartUploadTime;

    /**
     * Runs only while the activity is alive. Images are serialised to JSON, each page's tags and,
     * with auto-save, its draft id are attached by index, and the JSON goes back as the IMAGE_PATH
     * extra of the result Intent and to ShootUtil's post-image hook.
     */
    private void finishSession(List<Image> imgList) {
        if (!(getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing())) {
            hideProgress();

            logImageUpload(imgList, null);

            Intent data = new Intent();

            // Round-trips through a JSON string to get JSONObjects that can take the extra keys.
            JSONArray imagesJSONArray = JSONObject.parseArray(JSON.toJSONString(imgList));

            List<SaveDraftResult> drafts = null;
            if (params.isOpenDraftAutoSave()) {
                // Drafts are saved only with auto-save on; the results are read by the same index
                // as the images.
                drafts = onClickSaveDraft();
            }

            for (int i = 0; i < imagesJSONArray.size(); i++) {
                JSONObject imageJSONObject = imagesJSONArray.getJSONObject(i);
                if (imageJSONObject != null && i != -1) {
                    if (mPageItems != null && mPageItems.size() > i) {
                        PageItem pageItem = mPageItems.get(i);
                        if (pageItem != null && pageItem.tagManager != null) {
                            JSONArray jsonArray = pageItem.tagManager.saveToJson();
                            if (jsonArray != null) {
                                imageJSONObject.put("tags", jsonArray);
                            }
                            if (drafts != null) {
                                SaveDraftResult draft = drafts.get(i);
                                if (draft != null) {
                                    imageJSONObject.put("draftId", draft.draftId);
                                }
                            }
                            Log.d("ezio", i + ": " + JSON.toJSONString(imageJSONObject));
                        }
                    }
                }
            }
            Activity context = ImageMultipleEditFragment.this.getActivity();
            if (context == null) {
                return;
            }
            // The visible page's GPU view is paused here; handleEffect already paused the others.
            mCurrentPageItem.gpuImageView.onPause();
            // The result Intent carries session extras built from params and the SessionClient,
            // and is also handed to the controller's popAll when a controller exists.
            SessionResult.Builder builder = new SessionResult.Builder();
            builder.setProject(params);
            ObjectLocator<?> ctx = (ObjectLocator<?>) getActivity();
            SessionClient client = ctx.locate(null, SessionClient.class);
            builder.setSession(client);
            data.putExtras(builder.get());
            data.putExtra("IMAGE_PATH",
                    JSON.toJSONString(imagesJSONArray));
            context.setResult(Activity.RESULT_OK, data);
            ITPControllerAdapter controllerAdapter = TPControllerInstance.getInstance(context);
            if (controllerAdapter != null) {
                controllerAdapter.popAll(data);
            }
            ShootUtil.getInstance()
                    .onPostImageSuccess(getActivity(), JSON.toJSONString(imagesJSONArray));
        }
    }

    /**
     * Reports time since mStartUploadTime, the images' total size on disk and success as 1 or 0,
     * tagged with the count, the timeout setting and whether the error was a TimeoutException.
     */
    private void logImageUpload(List<Image> imgList, Throwable ex) {
        HashMap<String, Number> value = new HashMap<>();
        value.put("time", (Number) (System.currentTimeMillis() - mStartUploadTime));
        value.put("size", (Number) ((imgList != null && imgList.size() > 0) ? getImageLength(imgList) : 0L));
        value.put("value", (Number) (ex == null ? 1 : 0));
        HashMap<String, String> tags = new HashMap<>();
        tags.put("type", "0");
        tags.put("count", imgList.size() + "");
        tags.put("success", ex == null ? "1" : "0");
        tags.put("timeout_enable", params.commentTimeoutEnable ? "1" : "0");
        tags.put("timeout", ex instanceof TimeoutException ? "1" : "0");
        HashMap<String, Object> detail = new HashMap<>();
        if (ex != null) {
            detail.put("fail_msg", ex.toString());
        }
        ShootUtil.getInstance().logCustom("media_rate_upload", value, tags, detail,
                "waimai", 0);
    }

    private void logImageScale(boolean usingScale, String oldPath, Throwable ex, long time, double oldSize, double newSize) {

        HashMap<String, Number> value = new HashMap<>();
        value.put("time", (Number) time);
        value.put("oldSize", (Number) oldSize);
        value.put("newSize", (Number) newSize);
        value.put("diffSize", (Number) (oldSize - newSize));
        HashMap<String, String> tags = new HashMap<>();
        tags.put("usingScale", usingScale ? "1" : "0");
        HashMap<String, Object> detail = new HashMap<>();
        detail.put("path", oldPath);
        if (ex != null) {
            detail.put("fail_msg", ex.toString());
        }
        ShootUtil.getInstance().logCustom("image_rate_upload_scale", value, tags, detail,
                "waimai", 0);
    }

    /**
     * Files that do not exist add nothing to the total.
     */
    private long getImageLength(List<Image> imgList) {
        long length = 0;
        for (Image image : imgList) {
            File file = new File(image.getPath());
            if (file.exists()) {
                length += file.length();
            }
        }
        return length;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, int position) {
        // Shows the bottom bar when the current page finishes loading. With the remote image-draft
        // switch on and a draft id on this page, the draft is restored only if the page's path is
        // a readable file; otherwise the screen ends with the draft error.
        if (position == mCurrentPosition) {
            showOrHideOperateArea(true);
        }
        mAdapter.getCount();
        //恢复草稿
        if (OrangeUtil.getImageDraftEnable()) {
            MediaImage data = mPageItems.get(position).data;
            if (!TextUtils.isEmpty(data.getDraftId())) {
                if (TextUtils.isEmpty(data.getPath())) {
                    showDraftErrorToastAndExit();
                    return;
                }
                File tmpFile = new File(data.getPath());
                if (tmpFile.exists() && tmpFile.canRead()) {
                    onClickRestoreDraft(data.getDraftId());
                } else {
                    showDraftErrorToastAndExit();
                }
            }
        }
    }

    @Override
    public void onBitmapLoading(int position) {
        // Loading and failed loads hide the bar for the current page, keeping the tools out of
        // reach until a bitmap is there.
        if (position == mCurrentPosition) {
            showOrHideOperateArea(false);
        }
    }

    @Override
    public void onBitmapLoadFailed(int position) {
        if (position == mCurrentPosition) {
            showOrHideOperateArea(false);
        }
    }

    /**
     * Logs the selection with the sticker URL when known, then adds it with no position, scale 0
     * and rotation 0, leaving placement to LabelGroup.addPasterView.
     */
    PasterPagerAdapter.OnPasterClickListener onPasterClickListener = new PasterPagerAdapter.OnPasterClickListener() {
        @Override
        public void onPasterClick(Paster paster) {
            String[] utParam = {};
            Map<String, String> utParams = new ArrayMap<>();
            Paster sticker = paster;

            if (sticker != null && sticker.getImgUrl() != null) {
                utParams.put("url", sticker.getImgUrl());
                utParam = TPUTUtil.map2UtParamString(utParams);
            }
            Pissarro.instance().getStatistic().buttonClicked("Page_Ele_Image_Effect", "Page_Ele_Image_Effect_Stickers_Select", utParam);
            addPaster(sticker, null, 0, 0);
        }
    };

    /**
     * Installs the cropped bitmap, records its size in the MediaImage for checkRatioValid, writes
     * it to the disk cache and points the page path at that file, so export and ratio checks use
     * the cropped image. With a draft helper, the crop matrix, angle and rectangle are saved for
     * this page's index for restoreCrop to replay; the label group is then refitted and all
     * effects reset.
     */
    private ImageCropFragment.OnCropCallback onCropCallback = new ImageCropFragment.OnCropCallback() {
        @Override
        public void onCropComplete(Bitmap bitmap, RectF rectF) {

            mCurrentFeatureGPUImageView.setRatio(bitmap.getWidth() * 1.0f / bitmap.getHeight());
            mCurrentFeatureGPUImageView.setImage(bitmap);
            mCurrentPageItem.data.setWidth(bitmap.getWidth());
            mCurrentPageItem.data.setHeight(bitmap.getHeight());
            String id = String.valueOf(System.currentTimeMillis() + hashCode());
            String path = DiskLruCacheHelper.syncStoreBitmap(getContext(), bitmap, id);

            mCurrentPageItem.data.setPath(path);
            if (mDraftHelper != null) {
                mDraftHelper.setCropDraft(mPageItems.indexOf(mCurrentPageItem),
                        mImageCropFragment.getCurrentImageMatrix(), (int) mImageCropFragment.getAngle(), rectF);
            }
            mCurrentFeatureGPUImageView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                    lp.setMargins(rect.left, rect.top, 0, 0);
                    lp.width = rect.width();
                    lp.height = rect.height();
                    mCurrentLabelGroup.setLayoutParams(lp);
                    mCurrentLabelGroup.updateImageRect(rect);
                }
            });
            resetEffect();
        }
    };

}
