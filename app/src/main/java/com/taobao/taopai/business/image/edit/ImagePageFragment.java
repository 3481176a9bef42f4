/*
 * Shows and edits one image of a multi-image editor inside a pager-style host activity. The
 * fragment reads its index and parameters from its arguments and takes its MediaImage from the
 * host's list. It builds a project, draft helper and compositor from session objects found through
 * the host. It then loads the bitmap into the GPU preview and sizes the overlay to match. After
 * the image loads, a saved draft is restored in the background, and the restored tracks reach the
 * host's module manager through draftWorker. On detach it saves a draft in the background if the
 * page is marked for sync, otherwise it clears that page's module state.
 */
package com.taobao.taopai.business.image.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.draft.NewDraftExecutor;
import com.taobao.taopai.business.draft.delegate.IDraftWorker;
import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.image.EditorImageModuleManager;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.PasterTrack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import me.ele.R;

/**
 * 多图编辑Fragment单元
 */
public class ImagePageFragment extends Fragment {

    /**
     * Set in onViewCreated from the host's mMediaImageList at mediaImageIndex, and shared by
     * reference with that list.
     */
    MediaImage mediaImage;

    // media的角标
    int mediaImageIndex;

    /**
     * Set by casting the host in onAttach and nulled in onDetach; the asynchronous load callbacks
     * check it for null because they can arrive after detach.
     */
    ImageMultipleEditActivityRefactor activity;

    private RelativeLayout infoContainer;
    /**
     * 预览View
     */
    FeatureGPUImageView gpuImageView;

    private TextView tvActionBtn;
    private ImageView tivIcon;
    private TextView tvTitle;

    /**
     * 覆盖层容器
     */
    FrameLayout mOverlayLayout;

    /**
     * Built or located in onViewCreated; project is the one that filters are written into and that
     * the compositor redraws.
     */
    private SessionBootstrap bootstrap;
    private SessionClient session;
    private Project project;
    private DraftHelperV2 mDraftHelper;
    private NewDraftExecutor draftExecutor;
    private Compositor compositor;
    private ImageOptions options;

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static final String KEY_INDEX = "key_index";
    public static final String KEY_PARAM = "key_param";

    private TaopaiParams mParams;

    /**
     * The index selects this page's entry in the host's mMediaImageList; params must stay
     * Serializable to survive the Bundle.
     */
    public static ImagePageFragment newInstance(int index, TaopaiParams params) {

        Bundle args = new Bundle();
        args.putInt(KEY_INDEX, index);
        args.putSerializable(KEY_PARAM,params);
        ImagePageFragment fragment = new ImagePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Clearing the bundle before super.onCreate means nothing saved is restored, so the
        // fragment always rebuilds from its arguments and the host's list.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        mediaImageIndex = getArguments().getInt(KEY_INDEX);
        mParams = (TaopaiParams) getArguments().getSerializable(KEY_PARAM);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host is any other activity type.
        activity = (ImageMultipleEditActivityRefactor) context;
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // The flag is set true once the image has loaded and cleared after a successful save, so
        // only a loaded page that has not been saved since loading writes a draft here.
        if (mediaImage.isShouldSyncDraft()) {
            // The module manager and list are passed in rather than read later, because activity
            // is nulled right after this call while the save is still running on its own thread.
            saveDraft(activity.mModuleManager, activity.mMediaImageList);
        } else {
            activity.mModuleManager.clearModule(mediaImageIndex);
        }

        if (session != null) {
            session.close();
        }
        // 清空外部引用
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params come from the pager and not
        // from the XML.
        return inflater.inflate(R.layout.ly_image_item_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化照片view
        gpuImageView = (FeatureGPUImageView) view.findViewById(R.id.ly_image_item_gpuImage);

        infoContainer = (RelativeLayout) view.findViewById(R.id.ly_image_item_info_container);
        tvActionBtn = (TextView) view.findViewById(R.id.tv_action_btn);
        tivIcon = (ImageView) view.findViewById(R.id.tiv_icon);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);

        // 初始化覆盖层容器
        mOverlayLayout = (FrameLayout) view.findViewById(R.id.ly_image_page_overlay_container);

        // Requires the host list to already hold an entry at mediaImageIndex; otherwise get
        // throws.
        mediaImage = activity.mMediaImageList.get(mediaImageIndex);

        // The host must also implement ObjectLocator; both session objects are looked up with a
        // null first argument.
        ObjectLocator locator = (ObjectLocator) getActivity();
        bootstrap = (SessionBootstrap) locator.locate(null, SessionBootstrap.class);
        session = (SessionClient) locator.locate(null, SessionClient.class);
        project = bootstrap.createProject();
        mDraftHelper = new DraftHelperV2(project);
        // One photo slot is reserved, which is why every draft call in this class uses slot 0.
        mDraftHelper.adjustSize(1);

        draftExecutor = new NewDraftExecutor(getContext().getApplicationContext());
        draftExecutor.setDraftWorker(draftWorker);

        compositor = bootstrap.createImageCompositor(session);
        compositor.setShardMask(-131073);
        gpuImageView.setCompositor(session, compositor);
        // The preview is resumed here directly, on view creation.
        gpuImageView.onResume();

        BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(getContext());
        // Decoded bitmaps are capped to the size returned for this context, so the preview never
        // receives a larger bitmap from this load.
        options = new ImageOptions.Builder().override(bitmapSize.getWidth(), bitmapSize.getHeight()).build();

        // Posted to the UI queue, so the loading view and STATE_START are applied on a later pass
        // while setImage starts the load at once.
        infoContainer.post(new Runnable() {

            @Override
            public void run() {
                showLoadingView();
                activity.mImageEditCompat.setImageState(mediaImageIndex, ImageEditCompat.STATE_START);
            }
        });
        setImage();

    }

    private void showLoadingView() {
        // Local images never show the info overlay, so loading, retry and hide all return early
        // for them.
        if (mediaImage.isLocal()) return;
        infoContainer.setVisibility(View.VISIBLE);
        tvActionBtn.setVisibility(View.GONE);
        tivIcon.setImageResource(R.drawable.taopai_image_edit_downloading);
        tvTitle.setText(R.string.taopai_image_item_loading);
        tvTitle.setVisibility(View.VISIBLE);
    }

    private void showRetryView() {
        if (mediaImage.isLocal()) return;
        infoContainer.setVisibility(View.VISIBLE);
        tvActionBtn.setVisibility(View.VISIBLE);
        tivIcon.setImageResource(R.drawable.taopai_image_edit_dowload_failed);
        // Retry reruns setImage, which resolves the path again from the draft id or the regular
        // path.
        tvActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage();
            }
        });
    }

    private void setImage(){
        String path;
        // With a non-empty draft id, the draft's original photo is loaded and becomes the image's
        // path; a null or empty id falls back to the regular path.
        if (mediaImage.getDraftId() != null && !"".equals(mediaImage.getDraftId())) {
            path = draftExecutor.getOriginalPhotoPath(0,mParams.bizScene, mediaImage.getDraftId());
            mediaImage.setPath(path);
        } else {
            path = mediaImage.getRegularPath();
        }
        loadImage(path);
    }

    private void loadImage(String url) {
        // On success the image size, load state, preview and overlay are updated; on failure the
        // retry view is shown and STATE_ERROR is set.
        ImageSupport.getImageBitmap(url,options)
                .subscribe(
                        (BitmapDrawable d) -> {
                            Bitmap b = d.getBitmap();

                            // A null bitmap or a detached fragment drops the result silently,
                            // leaving the state at STATE_START.
                            if (null != b && null != activity) {
                                mediaImage.setWidth(b.getWidth());
                                mediaImage.setHeight(b.getHeight());

                                activity.mImageEditCompat.setImageState(mediaImageIndex, ImageEditCompat.STATE_LOADED);
                                // Aspect ratio as width over height; for example, a 1080 by 1920
                                // bitmap gives 0.5625.
                                gpuImageView.setRatio(b.getWidth() * 1.0F / b.getHeight());

                                gpuImageView.setImage(b);

                                // Posted so the preview has been laid out with the new ratio
                                // before its width and height are read for the overlay.
                                gpuImageView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideInfoContainer();

                                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mOverlayLayout.getLayoutParams();
                                        params.width = gpuImageView.getWidth();
                                        params.height = gpuImageView.getHeight();
                                        // The measured preview size is stored on the list entry
                                        // before the draft is restored below.
                                        activity.mMediaImageList.get(mediaImageIndex).setLayoutWidth(gpuImageView.getWidth());
                                        activity.mMediaImageList.get(mediaImageIndex).setLayoutheight(gpuImageView.getHeight());

                                        mOverlayLayout.setLayoutParams(params);

                                        //恢复草稿
                                        restoreDraft(activity.mMediaImageList);

                                        // Marking the page for sync here means any page that
                                        // loaded will be saved on detach until a save clears the
                                        // flag.
                                        mediaImage.setShouldSyncDraft(true);

                                        // Reapplies a filter already held by the image, for
                                        // example after a retry, and asks the composition to
                                        // redraw the project.
                                        if(mediaImage.getFilterRes() != null&& mediaImage.getFilterRes().dir != null){
                                            ProjectCompat.setFilter(getProject(), mediaImage.getFilterRes());
                                            getCompositor().getComposition().notifyContentChanged(getProject(), 1);
                                        }
                                    }
                                });
                            }
                        },
                        (Throwable e) -> {
                            // For local images the retry view stays hidden, but the error state is
                            // still reported to the host.
                            showRetryView();
                            if (null != activity) {
                                activity.mImageEditCompat.setImageState(mediaImageIndex, ImageEditCompat.STATE_ERROR);
                            }
                        }
                );
    }


    /**
     * Runs fire-and-forget on a new thread, and errors are not handled by the subscriber. Slot 0
     * is reset, then filled with the module tracks, the original photo path and the filter. On the
     * first save result, the entry takes that draft id and is unmarked for sync.
     */
    private void saveDraft(EditorImageModuleManager moduleManager, List<MediaImage> mediaImageList) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                mDraftHelper.reset(0);
                moduleManager.saveDraft(mDraftHelper, mediaImageIndex);
                mDraftHelper.saveOriginalPhoto(0, mediaImage.getRegularPath());

                mDraftHelper.setFilterDraft(0,mediaImage.getFilterRes());

                Project project = mDraftHelper.complete();
                List<SaveDraftResult> result = draftExecutor.savePhotoDraft(mParams.bizScene,null, project);
                if (result != null && result.size() > 0) {
                    mediaImageList.get(mediaImageIndex).setDraftId(result.get(0).draftId);
                    mediaImageList.get(mediaImageIndex).setShouldSyncDraft(false);
                }
            }
        }).subscribeOn(Schedulers.newThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
            }
        });
    }

    /**
     * Same sequence as saveDraft but blocking on the caller's thread, so the draft id is updated
     * before this returns. It also passes needRestoreFilterAfterSyncDraft through to the module
     * manager.
     */
    public void saveSyncDraft(EditorImageModuleManager moduleManager, List<MediaImage> mediaImageList,boolean needRestoreFilterAfterSyncDraft) {
        mDraftHelper.reset(0);
        moduleManager.saveDraft(mDraftHelper, mediaImageIndex, needRestoreFilterAfterSyncDraft);
        mDraftHelper.saveOriginalPhoto(0, mediaImage.getRegularPath());

        mDraftHelper.setFilterDraft(0,mediaImage.getFilterRes());

        Project project = mDraftHelper.complete();
        List<SaveDraftResult> result = draftExecutor.savePhotoDraft(mParams.bizScene,null, project);
        if (result != null && result.size() > 0) {
            mediaImageList.get(mediaImageIndex).setDraftId(result.get(0).draftId);
            mediaImageList.get(mediaImageIndex).setShouldSyncDraft(false);
        }
    }

    /**
     * Does nothing without a non-empty draft id. restorePhotoDraftV2 runs on a new thread and
     * reports each restored part through draftWorker, which was registered on draftExecutor in
     * onViewCreated.
     */
    final void restoreDraft(List<MediaImage> mediaImageList) {
        if (activity.mMediaImageList.get(mediaImageIndex).getDraftId() != null && !"".equals(activity.mMediaImageList.get(mediaImageIndex).getDraftId())) {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) {
                    draftExecutor.restorePhotoDraftV2(0,mParams.bizScene,mediaImageList.get(mediaImageIndex).getDraftId());
                }
            }).subscribeOn(Schedulers.newThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                }
            });
        }
    }

    /**
     * No-op for local images, matching showLoadingView and showRetryView.
     */
    final void hideInfoContainer() {
        if (mediaImage.isLocal()) return;
        infoContainer.setVisibility(View.GONE);
    }

    /**
     * Receives restored draft parts; the slot argument is ignored and everything is routed to
     * mediaImageIndex. Photo and crop results are dropped.
     */
    IDraftWorker draftWorker = new IDraftWorker() {
        @Override
        public void restorePhoto(int i, String path) {
        }

        @Override
        public void restoreCrop(int i, Matrix matrix, RectF rectF) {
        }

        @Override
        public void restoreGraffiti(int i, DrawingTrack drawingTrack) {
            // Empty drawing tracks are skipped, so the module manager only receives graffiti that
            // has nodes.
            NodeList nodeList = drawingTrack.getChildNodes();
            if (nodeList != null && nodeList.getLength() > 0) {
                activity.mModuleManager.restoreDraft("Graffiti", mediaImageIndex, drawingTrack);
            }
        }

        @Override
        public void restoreMosaic(int i, DrawingTrack drawingTrack) {
            NodeList nodeList = drawingTrack.getChildNodes();
            if (nodeList != null && nodeList.getLength() > 0) {
                activity.mModuleManager.restoreDraft("Mosaic", mediaImageIndex, drawingTrack);
            }
        }

        @Override
        public void restorePasters(int i, List<PasterTrack> list) {
            // Null or empty paster lists are not forwarded, and the same rule applies to tags
            // below.
            if (list != null && list.size() > 0) {
                activity.mModuleManager.restoreDraft("Paster", mediaImageIndex, list);
            }
        }

        @Override
        public void restoreTag(int i, List<Tag> list) {
            if (list != null && list.size() > 0) {
                activity.mModuleManager.restoreDraft("Tag", mediaImageIndex, list);
            }
        }

        @Override
        public void restoreFilter(int i, FilterRes1 filterRes) {
            // 已有滤镜时不再恢复
            if (mediaImage.getFilterRes() != null) {
                return;
            }
            // TextUtils.isEmpty also rejects null; the File is rebuilt from the stored path before
            // the filter is applied to the project.
            if (filterRes.dirPath != null && !TextUtils.isEmpty(filterRes.dirPath)) {
                filterRes.dir = new File(filterRes.dirPath);

                mediaImage.setFilterRes(filterRes);

                if (mediaImage.getFilterRes() != null && mediaImage.getFilterRes().dir != null) {
                    ProjectCompat.setFilter(getProject(), mediaImage.getFilterRes());
                    getCompositor().getComposition().notifyContentChanged(getProject(), 1);
                }
            }
        }
    };


    /**
     * Used together with getProject by the filter-restore paths above to write a filter and
     * trigger a redraw.
     */
    public Compositor getCompositor() {
        return compositor;
    }

    public Project getProject() {
        return project;
    }

}
