/*
 * Lets the user pick local photos or one video for a comment from a paged media grid, then sends
 * the choice on to preview, edit, clip or camera pages and hands the final media to
 * CommentMediaUtil. When the view is created it configures the shared PictureSelectionConfig,
 * loads the folder list and the first folder's first page, and fills in folder covers in a
 * background task. Folder switches save and restore each folder's loaded list, page and has-more
 * flag on its LocalMediaFolder. The title view's tags hold the current bucket id, image count and
 * folder index. onActivityResult chains the flows: a clip result goes to cover selection, and a
 * cover result posts the video and finishes.
 */
package com.taobao.taopai.business.image.elealbum.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.ReturnType;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.elealbum.PictureSelectionConfig;
import com.taobao.taopai.business.image.elealbum.RxjavaTask;
import com.taobao.taopai.business.image.elealbum.SimpleTask;
import com.taobao.taopai.business.image.elealbum.activity.EleCommentPageActivity;
import com.taobao.taopai.business.image.elealbum.adapter.PictureImageGridApater;
import com.taobao.taopai.business.image.elealbum.entities.EleImage;
import com.taobao.taopai.business.image.elealbum.entities.EleVideo;
import com.taobao.taopai.business.image.elealbum.entities.LocalMedia;
import com.taobao.taopai.business.image.elealbum.entities.LocalMediaFolder;
import com.taobao.taopai.business.image.elealbum.entities.MediaData;
import com.taobao.taopai.business.image.elealbum.listener.OnAlbumItemClickListener;
import com.taobao.taopai.business.image.elealbum.listener.OnPhotoSelectChangedListener;
import com.taobao.taopai.business.image.elealbum.listener.OnQueryDataResultListener;
import com.taobao.taopai.business.image.elealbum.listener.OnRecyclerViewPreloadMoreListener;
import com.taobao.taopai.business.image.elealbum.loader.LocalMediaPageLoader;
import com.taobao.taopai.business.image.elealbum.utils.CommentMediaUtil;
import com.taobao.taopai.business.image.elealbum.utils.PictureMimeType;
import com.taobao.taopai.business.image.elealbum.utils.SLSTrackUtil;
import com.taobao.taopai.business.image.elealbum.utils.ScreenUtils;
import com.taobao.taopai.business.image.elealbum.utils.TagParam;
import com.taobao.taopai.business.image.elealbum.utils.TagUtil;
import com.taobao.taopai.business.image.elealbum.view.FolderPopWindow;
import com.taobao.taopai.business.image.elealbum.view.GridSpaceItemDecoration;
import com.taobao.taopai.business.image.elealbum.view.RecyclerPreloadView;
import com.taobao.taopai.business.image.preview.fragment.ImagePreviewFragment;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.videopicker.LocalVideoScanner;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.embed.NavSupport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.log.LogUtil2;

/**
 * @description: 选择图片
 */
public class EleMediaFragment extends BaseFragment implements
        View.OnClickListener, OnAlbumItemClickListener,
        OnPhotoSelectChangedListener<LocalMedia>, OnRecyclerViewPreloadMoreListener {
    private static final String TAG = "PictureSelectActivity";
    /**
     * Request code for the camera page opened by onTakePhoto; its result may start the video-cover
     * flow, post images, or do both.
     */
    private static final int FOR_CAMERA = 112;
    private PictureImageGridApater mAdapter;
    private RecyclerPreloadView mRecyclerView;
    private TextView mTextPreview, mTextEnsure, mTvPictureTitle;
    private View titleViewBg;
    private FolderPopWindow folderPopWindow;
    private ImageView mIvArrow;
    /**
     * Page number sent to LocalMediaPageLoader: 1 when paging is on and -1 otherwise, raised by
     * loadMoreData and restored from a folder's cache when switching folders.
     */
    protected int mPage = 1;
    /**
     * Set from loader callbacks; loadMoreData only requests another page while it is true, and it
     * is saved per folder by setLastCacheFolderData.
     */
    protected boolean isHasMore = true;//分页专用
    private LoadingView mLoadingView;
    /**
     * Process-wide singleton from PictureSelectionConfig.getInstance, so the values set here and
     * in initWidgets stay visible to every other reader of that instance.
     */
    private PictureSelectionConfig config;
    /**
     * Request code for the cover-selection page that handleVideoForCover opens; its RESULT_OK
     * leads to handleEleVideo.
     */
    private static final int FOR_COVER = 110;
    /**
     * Request code for the video clip page that openClipLocalActivity opens; its RESULT_OK leads
     * to handleVideoForCover.
     */
    private static final int FOR_VIDEO_EDIT = 111;
    /**
     * Read from the arguments under "pissaro_taopai_param"; later flows change its srcScene,
     * returnPage and elements fields before passing it on, so pages opened afterwards see those
     * changes.
     */
    private TaopaiParams mTaopaiParams;
    /**
     * Filled by the TagParam callbacks set up in initConfig and attached as a whole to the
     * EleVideo built in handleEleVideo.
     */
    private List<Tag> tagList;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_ele_media;
    }

    /**
     * The order matters: initConfig must create the config before initTrack writes restaurantID
     * into it and before initWidgets reads the span count and paging flag.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initConfig();
        initTrack();
        initWidgets(view);
    }

    /**
     * Sets a three-column grid with camera on and GIF off. The 15 and 3 duration limits match the
     * max_duration and min_import_duration values in the camera URI built by onTakePhoto.
     */
    private void initConfig() {
        config = PictureSelectionConfig.getInstance();
        config.isCamera = true;
        config.isGif = false;
        config.imageSpanCount = 3;//显示3列
        config.maxDuration = 15;
        config.minDuration = 3;
        tagList = new ArrayList<>();

        // Registers a listener on the TagUtil singleton so that tags added or removed elsewhere
        // are mirrored into tagList; remove relies on Tag equality to find the entry.
        TagUtil.getInstance().setTagParam(new TagParam() {
            @Override
            public void onAddTag(Tag tag) {
                tagList.add(tag);
            }

            @Override
            public void onRemoveTag(Tag tag) {
                tagList.remove(tag);
            }
        });

    }

    /**
     * Sends the page-exposure tracking event only on platform B, and only when the arguments carry
     * TaopaiParams; on other platforms this method does nothing.
     */
    private void initTrack() {
        if (ShootParam.Platform.PLATFORM_B == ShootUtil.getInstance().getPlatform()) {
            mTaopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
            if (null != mTaopaiParams) {
                config.restaurantID = mTaopaiParams.restaurantID;
                Map<String, Object> terminalObject = new HashMap<String, Object>();
                // restaurant_id goes into the tracking map only when the configured id is not the
                // empty string, so the map can be empty.
                if (!"".equals(config.restaurantID)) {
                    terminalObject.put("restaurant_id", config.restaurantID);
                }
                ShootUtil.getInstance().track(ShootParam.TrackType.T_SHOW, "2201", "photo_upload_exposure", "a2f12", "bx105195", "cx89787", "", terminalObject);
            }
        }
    }

    /**
     * Applies the limits from the arguments to the shared config, wires click handlers, sets up
     * the folder pop-up and the grid, then starts the first media load.
     */
    private void initWidgets(View view) {
        mTaopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        if (null != mTaopaiParams) {
            // Only overrides the selection limits when TaopaiParams is present; otherwise the
            // config keeps whatever values its singleton already holds.
            config.maxImageSelectNum = mTaopaiParams.photoMax;
            config.maxVideoSelectNum = mTaopaiParams.videoMax;
            config.totalCount = mTaopaiParams.eleCommentTotalCount;
        }
        mTextPreview = view.findViewById(R.id.picture_id_preview);
        mTextEnsure = view.findViewById(R.id.picture_tv_ok);
        mTextPreview.setOnClickListener(this);
        mTextEnsure.setOnClickListener(this);
        view.findViewById(R.id.pictureLeftBack).setOnClickListener(this);
        titleViewBg = view.findViewById(R.id.titleViewBg);
        mTvPictureTitle = view.findViewById(R.id.picture_title);
        mTvPictureTitle.setText("\u6700\u8fd1\u9879\u76ee");
        // The view_tag tag holds the current bucket id, starting at -1. loadMoreData and
        // onAlbumItemClick parse it back with Long.parseLong, so it must always hold a number.
        mTvPictureTitle.setTag(R.id.view_tag, -1);
        mTvPictureTitle.setOnClickListener(this);
        mIvArrow = view.findViewById(R.id.ivArrow);
        mIvArrow.setOnClickListener(this);

        mIvArrow.setOnClickListener(this);
        // 初始化文件夹数据
        folderPopWindow = new FolderPopWindow(getContext());
        // The pop-up rotates the arrow view and reports folder picks back through
        // onAlbumItemClick.
        folderPopWindow.setArrowView(mIvArrow);
        folderPopWindow.setonAlbumItemClickListener(this);
        mRecyclerView = view.findViewById(R.id.picture_recycler);
        mAdapter = new PictureImageGridApater(getContext(), mRecyclerView);

        // Read once here; if the adapter shows a notice row, that row must take a full grid line.
        final boolean showNotice = mAdapter.isShowNotice();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), config.imageSpanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With imageSpanCount 3 and a notice shown, position 0 spans 3 columns and every
                // other item spans 1, so media items still fill rows of three.
                return showNotice && position == 0 ? config.imageSpanCount : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(config.imageSpanCount,
                ScreenUtils.dip2px(getContext(), 6), ScreenUtils.dip2px(getContext(), 6)));

        //增加触底自动加载下一页功能
        if (config.isPageStrategy) {
            // In paging mode the grid calls onRecyclerViewPreloadMore as the user nears the end; 2
            // is passed as the bottom-row threshold for that trigger.
            mPage = 1;
            mRecyclerView.setReachBottomRow(2);
            mRecyclerView.setOnRecyclerViewPreloadListener(this);
        } else {
            // Without paging, -1 is passed as the page to the loader and no preload listener is
            // registered, so loadMoreData is never triggered.
            mPage = -1;
            mRecyclerView.setHasFixedSize(true);
        }

        mAdapter.setOnPhotoSelectChangedListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Runs last so the adapter and listeners are ready before any loader callback can bind
        // data.
        loadAllMedia();
    }

    /**
     * 加载
     */
    private void loadAllMedia() {
        readLocalMedia();
    }

    /**
     * get LocalMedia s
     */
    private void readLocalMedia() {
        // Asks the loader for all folders; the callback does nothing once the host activity is
        // finishing, which avoids touching views of a closing page.
        LocalMediaPageLoader.getInstance(getContext()).loadAllMedia(new OnQueryDataResultListener<List<LocalMediaFolder>>() {
            @Override
            public void onComplete(List<LocalMediaFolder> data, int currentPage, boolean isHasMore) {
                if (!getActivity().isFinishing()) {
                    EleMediaFragment.this.isHasMore = isHasMore;
                    initPageModel(data);
                    // Runs after initPageModel so the folders it iterates have already been bound
                    // into the pop-up.
                    synchronousCover();
                }

            }
        });
    }

    /**
     * init data
     *
     * @param folders
     */
    private void initPageModel(List<LocalMediaFolder> folders) {
        // With no folders nothing is bound and no page request is made, so the grid stays empty.
        if (folders != null && folders.size() > 0) {
            folderPopWindow.bindFolder(folders);

            LocalMediaFolder folder = folderPopWindow.getFolder(0);
            // The count and index tags record folder 0 as current; setLastCacheFolderData later
            // reads the index tag to know which folder to save into.
            mTvPictureTitle.setTag(R.id.view_count_tag, folder != null ? folder.getImageNum() : 0);
            mTvPictureTitle.setTag(R.id.view_index_tag, 0);
            // A missing first folder falls back to bucket id -1.
            long bucketId = folder != null ? folder.getBucketId() : -1;

            // The progress view opened here is closed in the page callback.
            mRecyclerView.setEnabledLoadMore(true);
            showProgress(R.string.taopai_recorder_loading);

            // Loads page mPage of the first folder; the result replaces both the adapter's list
            // and its MediaData, which holds the image list used by preview.
            LocalMediaPageLoader.getInstance(getContext())
                    .loadPageMediaData(bucketId, mPage, new OnQueryDataResultListener<MediaData>() {
                        @Override
                        public void onComplete(MediaData data, int currentPage, boolean isHasMore) {
                            if (!getActivity().isFinishing()) {
                                dismissProgress();
                                if (null != mAdapter) {
                                    EleMediaFragment.this.isHasMore = true;
                                    mAdapter.bindData(data.mediaList);
                                    mAdapter.bingMediaData(data);
                                    LogUtil2.info(TAG, mAdapter.getSize() + "");
                                }
                            }
                        }
                    });
        }
    }


    @Override
    public void onRecyclerViewPreloadMore() {
        // Called by the grid when it nears the bottom, and again by loadMoreData itself when a
        // page comes back empty.
        loadMoreData();
    }

    /**
     * load more data
     */
    private void loadMoreData() {
        // Nothing happens without an adapter or when the last callback reported no more data.
        if (mAdapter != null && isHasMore) {
            // The page is raised before the request, so each call asks for the next unseen page.
            mPage++;
            // Reads the current bucket id from the title tag set in initWidgets and
            // onAlbumItemClick.
            long bucketId = Long.parseLong(mTvPictureTitle.getTag(R.id.view_tag).toString());
            LocalMediaPageLoader.getInstance(getContext())
                    .loadPageMediaData(bucketId, mPage, new OnQueryDataResultListener<MediaData>() {
                        @Override
                        public void onComplete(MediaData data, int currentPage, boolean isHasMore) {
                            if (!getActivity().isFinishing()) {
                                EleMediaFragment.this.isHasMore = isHasMore;
                                // Items are appended only when the callback reports more data
                                // behind this page.
                                if (EleMediaFragment.this.isHasMore) {
                                    int size = data.mediaList.size();
                                    if (size > 0) {
                                        // New items start at the old list size; for example, with
                                        // 60 items loaded and 20 returned, the new range begins at
                                        // position 60.
                                        int positionStart = mAdapter.getSize();
                                        mAdapter.getData().addAll(data.mediaList);
                                        int itemCount = mAdapter.getItemCount();
                                        LogUtil2.info(TAG, mAdapter.getSize() + "");
                                        mAdapter.notifyItemRangeChanged(positionStart, itemCount);
                                    } else {
                                        // An empty page with more behind it leads straight to a
                                        // request for the following page, so empty pages are
                                        // skipped without the user scrolling.
                                        onRecyclerViewPreloadMore();
                                    }
                                    // A page with fewer than 10 items may not fill the screen
                                    // enough to trigger a scroll, so onScrolled is called by hand
                                    // to let the grid check the preload threshold again.
                                    if (size < 10) {
                                        mRecyclerView.onScrolled(mRecyclerView.getScrollX(), mRecyclerView.getScrollY());
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 同步最新的封面
     */
    private void synchronousCover() {
        // The folder list is read inside doInBackground, and each folder's first-image path is set
        // from getFirstCover for its bucket id; the result is unused.
        new RxjavaTask<>(new SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                List<LocalMediaFolder> data = folderPopWindow.getFolderData();
                for (LocalMediaFolder folder : data) {
                    folder.setFirstImagePath(LocalMediaPageLoader
                            .getInstance(getContext())
                            .getFirstCover(folder.getBucketId()));
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                // no-op
            }
        }).load();
    }


    @Override
    public void onClick(View v) {
        // Handles the title and arrow (folder pop-up), preview, back and confirm buttons.
        switch (v.getId()) {
            case R.id.picture_title:
            case R.id.ivArrow:
                if (folderPopWindow.isShowing()) {
                    folderPopWindow.dismiss();
                } else {
                    // The pop-up opens only when folders exist, and it is told the current
                    // selection so it can mark which folders contain selected items.
                    if (!folderPopWindow.isEmpty()) {
                        folderPopWindow.showAsDropDown(titleViewBg);
                        List<LocalMedia> selectedData = mAdapter.getSelectedData();
                        folderPopWindow.updateFolderCheckStatus(selectedData);
                    }
                }
                ShootUtil.getInstance().slsTrack(6, "EleMediaFragment PictureTitle or Arrow Click");
                break;
            case R.id.picture_id_preview:
                // The first selected item decides the route: a video goes to the comment page with
                // the whole selection, otherwise the selected images go to preview starting at
                // index 0. updateBottomBar disables this button while the selection is empty.
                if (PictureMimeType.isHasVideo(mAdapter.getSelectedData().get(0).getMimeType())) {
                    Intent intent = new Intent(getContext(), EleCommentPageActivity.class);
                    intent.putParcelableArrayListExtra("localMediaList", (ArrayList<LocalMedia>) mAdapter.getSelectedData());
                    startActivity(intent);
                    ShootUtil.getInstance().slsTrack(6, "EleMediaFragment Video Preview Button Click");
                } else {
                    List<MediaImage> imageData = getSelectImageData();
                    toPreviewActivity(imageData, 0);
                    ShootUtil.getInstance().slsTrack(6, "EleMediaFragment Image Preview Button Click");
                }

                // Platform B sends a click tracking event after either preview route; the confirm
                // button sends the same event with a different last id.
                if (ShootParam.Platform.PLATFORM_B == ShootUtil.getInstance().getPlatform()) {
                    PictureSelectionConfig config = PictureSelectionConfig.getInstance();
                    Map<String, Object> terminalObject = new HashMap<String, Object>();
                    if (!"".equals(config.restaurantID)) {
                        terminalObject.put("restaurant_id", config.restaurantID);
                    }
                    ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "photo_next_click", "a2f12", "bx105195", "cx89787", "dx88379", terminalObject);
                }
                break;
            case R.id.pictureLeftBack:
                // Back closes an open folder pop-up first and finishes the activity only when no
                // pop-up is showing.
                if (folderPopWindow != null && folderPopWindow.isShowing()) {
                    folderPopWindow.dismiss();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.picture_tv_ok:
                // Confirm does nothing with an empty selection.
                if (mAdapter.getSelectedData().size() == 0) {
                    return;
                }
                // As with preview, the first selected item decides between the video clip page and
                // the image edit page.
                LocalMedia localMedia = mAdapter.getSelectedData().get(0);
                if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                    openClipLocalActivity(localMedia.castToVideoInfo());
                    ShootUtil.getInstance().slsTrack(6, "EleMediaFragment Video Button Click To Clip");
                } else {
                    toEditActivity();
                    ShootUtil.getInstance().slsTrack(6, "EleMediaFragment Image Button Click To Clip");
                }


                if (ShootParam.Platform.PLATFORM_B == ShootUtil.getInstance().getPlatform()) {
                    PictureSelectionConfig config = PictureSelectionConfig.getInstance();
                    Map<String, Object> terminalObject = new HashMap<String, Object>();
                    if (!"".equals(config.restaurantID)) {
                        terminalObject.put("restaurant_id", config.restaurantID);
                    }
                    ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "photo_next_click", "a2f12", "bx105195", "cx89787", "dx88371", terminalObject);
                }
                break;
        }
    }

    /**
     * 专辑点击回调
     *
     * @param folderPosition
     * @param isCameraFolder
     * @param bucketId
     * @param folderName
     * @param data
     */
    @Override
    public void onAlbumItemClick(int folderPosition, boolean isCameraFolder,
                                 long bucketId, String folderName, List<LocalMedia> data) {
        // Folder switch: the cached state of the old folder is saved, then the new folder is
        // restored from its cache or loaded from the loader, and finally the title tags point at
        // the new folder.
        mAdapter.setShowCamera(true);
        mTvPictureTitle.setText(folderName);
        // The previous bucket id comes from view_tag, which is still the old value here because it
        // is only overwritten at the end of this method.
        long oldBucketId = Long.parseLong(mTvPictureTitle.getTag(R.id.view_tag).toString());
        // The count tag is updated even when the same folder is picked again; a null folder gives
        // 0.
        mTvPictureTitle.setTag(R.id.view_count_tag,
                folderPopWindow.getFolder(folderPosition) != null ? folderPopWindow.getFolder(folderPosition).getImageNum() : 0);
        // Picking the folder that is already shown skips all saving and reloading and only updates
        // the title and closes the pop-up.
        if (oldBucketId != bucketId) {
            // 保存上一个分类数据并回到初始位置
            setLastCacheFolderData();
            // setLastCacheFolderData must run first: isCurrentCacheFolderData overwrites the index
            // tag with the new position, which would make the old folder's state be saved into the
            // new folder. A load is started only when the new folder has no cached items.
            if (!isCurrentCacheFolderData(folderPosition)) {
                LocalMediaPageLoader.getInstance(getContext())
                        .loadPageMediaData(bucketId, mPage, new OnQueryDataResultListener<MediaData>() {
                            @Override
                            public void onComplete(MediaData data, int currentPage, boolean isHasMore) {
                                EleMediaFragment.this.isHasMore = isHasMore;
                                if (!getActivity().isFinishing()) {
                                    // An empty result clears the adapter first so the previous
                                    // folder's items are not left on screen.
                                    if (data.mediaList.size() == 0) {
                                        // 这种情况下清空旧数据
                                        mAdapter.clear();
                                    }
                                    mAdapter.bindData(data.mediaList);
                                    mAdapter.bingMediaData(data);
                                    // A call to onScrolled(0, 0) lets the grid recheck its preload
                                    // state for the new list before it scrolls back to the top.
                                    mRecyclerView.onScrolled(0, 0);
                                    mRecyclerView.smoothScrollToPosition(0);
                                }
                            }
                        });
            }
        }
        // Stored last so that the later loadMoreData and folder switches read the newly picked
        // bucket.
        mTvPictureTitle.setTag(R.id.view_tag, bucketId);
        folderPopWindow.dismiss();
    }


    /**
     * 保存当前目录下的数据
     */
    private void setLastCacheFolderData() {
        // The index tag is set to 0 by initPageModel and updated by isCurrentCacheFolderData, so
        // it names the folder whose items are currently shown.
        int oldPosition = Integer.parseInt(mTvPictureTitle.getTag(R.id.view_index_tag).toString());
        LocalMediaFolder oldFolder = folderPopWindow.getFolder(oldPosition);
        // Saves the adapter's list, MediaData, page and has-more flag so isCurrentCacheFolderData
        // can restore this folder later without loading again.
        oldFolder.setData(mAdapter.getData());
        oldFolder.setMediaData(mAdapter.getMediaData());
        oldFolder.setCurrentDataPage(mPage);
        oldFolder.setHasMore(isHasMore);
    }


    /**
     * 获取缓存的目录数据,没有则重新读取
     *
     * @param position
     */
    private boolean isCurrentCacheFolderData(int position) {
        // Records the new folder as current as a side effect, whether or not a cache is found.
        mTvPictureTitle.setTag(R.id.view_index_tag, position);
        LocalMediaFolder currentFolder = folderPopWindow.getFolder(position);
        // A folder counts as cached only when it holds at least one item; a folder saved while
        // empty is loaded again.
        if (currentFolder != null && currentFolder.getData() != null
                && currentFolder.getData().size() > 0) {
            mAdapter.bindData(currentFolder.getData());
            mAdapter.bingMediaData(currentFolder.getMediaData());
            // Restoring the page and flag lets loadMoreData continue from where this folder left
            // off.
            mPage = currentFolder.getCurrentDataPage();
            isHasMore = currentFolder.isHasMore();
            mRecyclerView.smoothScrollToPosition(0);
            return true;
        }
        return false;
    }


    @Override
    public void onTakePhoto() {
        // Builds the camera page URI. biztype and bizcode use TaopaiParams.bizType only when it is
        // non-empty and eleEnableOssUpload is true; otherwise both use the fixed default value.
        String default_url = "http://h5.m.taobao.com/taopai/tpdefault.html?face_reshaper_off=1&theme_style=im_blue&special_effect_off=1&" +
                "biz_scene=alsc&forbid_music_entry=1&back_camera=1&sync_upload=1&"+
                (!TextUtils.isEmpty(mTaopaiParams.bizType) && mTaopaiParams.eleEnableOssUpload?("biztype="+mTaopaiParams.bizType):"biztype=alsc_wireless_seller_video")+
                "&sync_publish=0&bizcode="+ (!TextUtils.isEmpty(mTaopaiParams.bizType) && mTaopaiParams.eleEnableOssUpload ? mTaopaiParams.bizType : "alsc_wireless_seller_video")+"&max_duration=" +
                "15&min_import_duration=3&face_detector_off=1&shot_ratio=1100&pic_back_camera=1&eleCommentScene=1&pic_shot_ratio=1001&beautify_hidden=1";
        // Adds the timeout settings from TaopaiParams, with commentTimeoutEnable written as 1 or
        // 0.
        String default_url_timeout = default_url+"&timeout_enable="+(mTaopaiParams.commentTimeoutEnable?"1":"0")+
                "&timeout_photo="+mTaopaiParams.commentTimeoutPhoto+"&timeout_video="+mTaopaiParams.commentTimeoutVideo
                +"&timeout_cover="+mTaopaiParams.commentTimeoutCover+"&timeout_hint="+mTaopaiParams.commentTimeoutHint;

        if (!TextUtils.isEmpty(mTaopaiParams.ele_image_biz_code)) {
            default_url_timeout = default_url_timeout+"&ele_image_biz_code="+mTaopaiParams.ele_image_biz_code;
        }

        default_url_timeout = default_url_timeout+"&upload_image_scale="+(mTaopaiParams.commentImageScale?"1":"0");
        // On platform B the whole string is replaced, so the timeout, ele_image_biz_code and
        // upload_image_scale parameters added above are not sent; the parameters below are
        // appended in both cases.
        if (ShootParam.Platform.PLATFORM_B == ShootUtil.getInstance().getPlatform()) {
            default_url_timeout = "http://h5.m.taobao.com/taopai/tpdefault.html?face_reshaper_off=1&theme_style=im_blue&special_effect_off=1&" +
                    "biz_scene=alsc&forbid_music_entry=1&back_camera=1&sync_upload=1&biztype="+ (!TextUtils.isEmpty(mTaopaiParams.bizType) && mTaopaiParams.eleEnableOssUpload ?mTaopaiParams.bizType : "alsc_wireless_seller_video")+
                    "&sync_publish=0&bizcode="+(!TextUtils.isEmpty(mTaopaiParams.bizType) && mTaopaiParams.eleEnableOssUpload ? mTaopaiParams.bizType : "alsc_wireless_seller_video")+"&max_duration=" +
                    "15&min_import_duration=3&face_detector_off=1&shot_ratio=1111&pic_back_camera=1&m_template_id=78001&min_duration=5&eleCommentScene=1";
        }

        // photo_max is sent only for a non-zero limit.
        if (mTaopaiParams.photoMax != 0) {
            default_url_timeout = default_url_timeout + "&photo_max=" + mTaopaiParams.photoMax;
        }

        // media_type defaults to photo|video. With photoMax 0 it becomes video, and with videoMax
        // 0 it becomes photo; if both are 0 the later check wins and the result is photo.
        String mediaType = "media_type=photo|video";
        if (mTaopaiParams.photoMax == 0) {
            mediaType = "media_type=video";
        }

        if (mTaopaiParams.videoMax == 0) {
            mediaType = "media_type=photo";
        }
        default_url_timeout=  default_url_timeout+"&"+mediaType;
        if (mTaopaiParams.eleEnableOssUpload) {
            default_url_timeout = default_url_timeout + "&ele_enable_oss_upload=1";
        }
        // The result comes back to onActivityResult under FOR_CAMERA.
        Nav.from(getActivity()).forResult(FOR_CAMERA).toUri(default_url_timeout);
        ShootUtil.getInstance().slsTrack(6, "EleMediaFragment To Take Photo");
        SLSTrackUtil.trackCount("media_rate_shoot", "0", 1);
    }


    /**
     * 选择返回方法
     *
     * @param selectImages
     */
    @Override
    public void onSelectedChange(List<LocalMedia> selectImages) {
        // Called by the adapter whenever the selection changes.
        updateBottomBar(selectImages);
    }

    /**
     * 更新底部状态
     *
     * @param selectImages
     */
    private void updateBottomBar(List<LocalMedia> selectImages) {
        // Confirm and preview are enabled only while at least one item is selected, which keeps
        // their get(0) calls in onClick from meeting an empty list.
        if (selectImages != null && selectImages.size() > 0) {
            mTextEnsure.setEnabled(true);
            mTextPreview.setEnabled(true);
        } else {
            mTextEnsure.setEnabled(false);
            mTextPreview.setEnabled(false);
        }
    }

    @Override
    public void onPictureClick(LocalMedia media, int imgPosition) {
        // Tapping a video goes straight to clipping; tapping an image opens preview at that
        // image's index in the folder's image list.
        if (PictureMimeType.isHasVideo(media.getMimeType())) {
            openClipLocalActivity(media.castToVideoInfo());
            ShootUtil.getInstance().slsTrack(6, "EleMediaFragment Video Video Click To Clip ");
        } else {
            // The full image list is handed over through a static field rather than the bundle,
            // and toPreviewActivity receives null for the list it would otherwise serialise.
            ImagePreviewFragment.mShareMemoryList = mAdapter.getMediaData().imageList;
            toPreviewActivity(null, media.imagePosition);
            ShootUtil.getInstance().slsTrack(6, "EleMediaFragment Image Image Click to Preview");
        }
    }

    /**
     * Serialises the given images and the current selection as JSON, adds the entry params and
     * start index, and opens the preview page with request code 132, whose result onActivityResult
     * handles.
     */
    private void toPreviewActivity(List<MediaImage> allImages, int imgPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("PREVIEW_ALL", JSON.toJSONString(allImages));
        bundle.putString("PREVIEW_CHECKED", JSON.toJSONString(getSelectImageData()));
        bundle.putSerializable("pissaro_taopai_param", getArguments().getSerializable("pissaro_taopai_param"));
        bundle.putInt("PREVIEW_POSITION", imgPosition);
        FragmentActivity activity = getActivity();
        // Without an attached activity no page is opened.
        if (null == activity) return;
        TPControllerInstance.getInstance(activity).nextTo(this, PageUrlConstants.IMAGE_PREVIEW_PAGE_URL, bundle, 132, "galleryPreview");
    }

    /**
     * Opens the clip page for a single video, with the result returned under FOR_VIDEO_EDIT.
     */
    private void openClipLocalActivity(VideoInfo videoInfo) {
        List<VideoInfo> videoInfoList = new ArrayList<>();
        videoInfoList.add(videoInfo);
        // Fills extra video details on the same VideoInfo object already added to the list, so the
        // list carries the enriched data.
        LocalVideoScanner.getVideoInfoExtend(videoInfo);
        // These changes are made on the shared mTaopaiParams object, so later flows that send it
        // on carry them as well.
        mTaopaiParams.srcScene = "localVideo";
        mTaopaiParams.returnPage = ReturnType.PUBLISH;
        Bundle bundle = new Bundle();
        bundle.putSerializable("taopai_clip_local_video_info", (Serializable) videoInfoList);
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        // Forwards the host activity's from_qn_templete_record_page flag, defaulting to false.
        bundle.putBoolean("from_qn_templete_record_page", getActivity().getIntent().getBooleanExtra("from_qn_templete_record_page", false));
        String pageUrl = PageUrlConstants.VIDEO_CLIP_PAGE_URL;
        NavSupport
                .navigation(getActivity())
                .forResult(FOR_VIDEO_EDIT)
                .putExtra(bundle)
                .start(pageUrl);
    }

    /**
     * Sends the selected image paths to an edit page chosen from TaopaiParams, with results
     * returned under request code 132.
     */
    private void toEditActivity() {
        // Works on a copy of the list; an empty selection opens nothing.
        List<MediaImage> list = new ArrayList<>(getSelectImageData());
        if (list.size() <= 0) {
            return;
        }
        String url = PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
        TaopaiParams taopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        Bundle bundle = new Bundle();
        bundle.putSerializable("pissaro_taopai_param", taopaiParams);
        // The edit page gets the paths as a String array under pic_path, in selection order.
        String[] pathes = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            pathes[i] = list.get(i).getPath();
        }
        bundle.putStringArray("pic_path", pathes);
        // The full MediaImage list is added as PREVIEW_CHECKED only when the params do not send
        // the user to another bundle.
        if (!taopaiParams.toOtherBundle()) {
            bundle.putParcelableArrayList("PREVIEW_CHECKED", (ArrayList)list);
        }

        FragmentActivity context = getActivity();
        if(null == context)return;

        if (null != taopaiParams) {
            // Route priority: degraded page first, then the fitting-room scene, then the puzzle
            // scene, and otherwise the edit page for bizScene; only the last passes the
            // "galleryEdit" label.
            if (taopaiParams.isDegradeTaopai) {    //降级轻淘拍
                String picUrl = PageUrlConstants.DEGRADE_IMAGE_EDIT_URL;
                TPControllerInstance.getInstance(context).nextTo(picUrl, bundle, 132);
            } else if (taopaiParams.isOnionFittingRoomBizScene()) {
                String picUrl = PageUrlConstants.POST_PHOTO_PAGE_URL;
                TPControllerInstance.getInstance(context).nextTo(picUrl, bundle, 132);
            } else if ("puzzle".equals(taopaiParams.uniSence)) {
                TPControllerInstance.getInstance(context).nextTo(PageUrlConstants.UNIPUBLISH_PUZZLE, bundle, 132);
            } else {
                String picUrl = PageUrlConstants.getImageEditPage(taopaiParams.bizScene, getContext());
                TPControllerInstance.getInstance(context).nextTo(picUrl, bundle, 132, "galleryEdit");
            }
        }

    }

    /**
     * Turns the adapter's selected LocalMedia items into MediaImage objects, using the real path
     * and keeping selection order.
     */
    private List<MediaImage> getSelectImageData() {
        List<MediaImage> list = new ArrayList<MediaImage>();
        final List<LocalMedia> selectedList = mAdapter.getSelectedData();
        final List<MediaImage> mediaList = mAdapter.getMediaData().imageList;
        // Returns an empty list when either the selection or the folder's image list is null or
        // empty, even if the other has items.
        if (null == selectedList || selectedList.size() == 0 || null == mediaList || mediaList.size() == 0) {
            return new ArrayList<MediaImage>();
        }
        for (LocalMedia localMedia : selectedList) {
            list.add(new MediaImage(localMedia.getId(), localMedia.getRealPath(), localMedia.getSize(), localMedia.getFileName(), localMedia.getMimeType(), localMedia.getWidth(), localMedia.getHeight()));
        }
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 132 covers both preview and edit. Cancel restores the selection the preview
        // returns, and OK posts any returned images and then always finishes.
        if(requestCode == 132 ){
            if (resultCode == Activity.RESULT_CANCELED) {
                handleImagePreviewCancel(data);
            } else if (resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    handleImagePath(data);
                    getActivity().finish();
                } else {
                    getActivity().finish();
                }
            }
        }else if(requestCode == FOR_VIDEO_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                // A clip result that carries a fileId continues to cover selection.
                handleVideoForCover(data);
            }
        }else if(requestCode == FOR_COVER){
            if (resultCode == Activity.RESULT_OK) {
                // A finished cover choice is turned into an EleVideo and posted.
                handleEleVideo(data);
            }
        }else if(requestCode == FOR_CAMERA && resultCode == Activity.RESULT_OK){
            // A camera result can carry a video (fileId), images (IMAGE_PATH) or both; images are
            // posted and the activity finishes, while the video goes through cover selection
            // first.
            if (null != data && null != data.getExtras() ) {
                String fileUrl = data.getStringExtra("fileId");
                if(!TextUtils.isEmpty(fileUrl)){  //视频
                    handleVideoForCover(data);
                }

                if(!TextUtils.isEmpty(data.getStringExtra("IMAGE_PATH"))){
                    handleImagePath(data);
                    getActivity().finish();
                }
            }
        }
    }


    public void showProgress(@StringRes int resid) {
        // Skipped when the activity is closing, so no dialog is shown on a dead window.
        if (getActivity().isDestroyed() || getActivity().isFinishing())
            return;
        // Created lazily and reused for later calls.
        if (mLoadingView == null)
            mLoadingView = new LoadingView(getActivity());
        mLoadingView.show();
        String s = getString(resid);

        if (!TextUtils.isEmpty(s)) {
            mLoadingView.updateProgressText(s);
        }
    }

    public void dismissProgress() {
        if (mLoadingView != null) {
            // Any Throwable from closing the dialog is ignored.
            try {
                mLoadingView.dismiss();
            } catch (Throwable e) {
                // 忽略关闭时的异常
            }
        }
    }

    /**
     * Wraps videoURL in a one-item Elements list, stores it as JSON on mTaopaiParams.elements, and
     * forwards all extras plus the params to the cover page under FOR_COVER; nothing happens
     * without a fileId.
     */
    public void handleVideoForCover(Intent data) {
        if (null != data && null != data.getExtras()) {
            String fileUrl = data.getStringExtra("fileId");
            if (!TextUtils.isEmpty(fileUrl)) {
                String videoUrl = data.getStringExtra("videoURL");
                List<Elements> list = new ArrayList<Elements>();
                Elements elements = new Elements();
                elements.setFileUrl(videoUrl);
                list.add(elements);
                mTaopaiParams.elements = JSONObject.toJSONString(list);

                Bundle extras = data.getExtras();
                // Uses the incoming extras bundle itself, so the cover page also receives fileId,
                // videoURL and every other value the previous page returned.
                extras.putSerializable("taopai_enter_param", mTaopaiParams);
                extras.putString("_mFrom", "eleComment");
                String picUrl = "http://h5.m.taobao.com/taopai/gif_select.html";
                TPControllerInstance.getInstance(getActivity()).nextTo(picUrl, extras, FOR_COVER);
            }
        }
    }

    public void handleImagePath(Intent data) {
        String path = data.getStringExtra("IMAGE_PATH");
        if (null != path) {
            // IMAGE_PATH holds a JSON array that is parsed into EleImage objects before being
            // passed on; a null extra posts nothing.
            List<EleImage> imageList = JSONObject.parseArray(path, EleImage.class);
            CommentMediaUtil.getInstance().onPostImageSuccess(imageList);
        }
    }


    /**
     * Rebuilds the adapter selection from the PREVIEW_CHECKED list that preview returns on cancel,
     * so changes made in preview carry back to the grid.
     */
    public void handleImagePreviewCancel(Intent data) {
        if (null == data) return;
        List<MediaImage> imageList = data.getParcelableArrayListExtra("PREVIEW_CHECKED");
        List<LocalMedia> list = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            imageList.get(i).getEleIndex();
            LocalMedia localMedia = new LocalMedia(imageList.get(i).getId(), "", imageList.get(i).getPath(), imageList.get(i).getDisplayName(), "", 0, 0, imageList.get(i).getMimeType(), (int) imageList.get(i).getWidth(), (int) imageList.get(i).getHeight(), imageList.get(i).getSize(), 0);
            // Selection numbers follow list order starting at 1; three returned images get 1, 2
            // and 3.
            localMedia.setNum(i + 1);
            list.add(localMedia);
        }
        mAdapter.bindSelectData(list);
        updateBottomBar(list);
    }

    /**
     * Builds one EleVideo from the cover page's extras, attaches the tags collected in tagList and
     * posts it.
     */
    public void handleEleVideo(Intent data) {
        if (null != data && null != data.getExtras()) {
            String fileUrl = data.getStringExtra("fileId");
            if (!TextUtils.isEmpty(fileUrl)) {
                EleVideo eleVideo = new EleVideo();
                List<EleVideo> imageList = new ArrayList<>();
                eleVideo.setCoverUrl(data.getStringExtra("coverUrl"));
                eleVideo.setCoverId(data.getStringExtra("coverId"));
                eleVideo.setFilePath(data.getStringExtra("videoURL"));
                eleVideo.setGifStartTime(data.getLongExtra("gifStartTime",0l));
                eleVideo.setVideoUrl(data.getStringExtra("fileURL"));
                eleVideo.setFileId(data.getStringExtra("fileId"));
                eleVideo.setTagList(tagList);
                imageList.add(eleVideo);
                CommentMediaUtil.getInstance().onPostVideoSuccess(imageList);
            }

            // The activity finishes whenever the result carries extras, even if no fileId was
            // present and nothing was posted.
            getActivity().finish();
        }
    }
}
