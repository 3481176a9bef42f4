/*
 * Hosts a full-screen editor for several images at once. It checks or rebuilds the launch
 * parameters in the intent, opens a session, builds one pager page per image and wires an editor
 * manager with plugins. When the merge plugin fires, it checks aspect ratios against the allowed
 * set, saves pending drafts, merges the images and can upload each result. It then returns the
 * images as a JSON array, either to the next workflow step or as the activity result.
 * mMediaImageList is the shared, index-aligned list: pager positions, merge input, draft ids and
 * extra-message map keys all refer to the same image index.
 */
package com.taobao.taopai.business.image.edit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.DaggerEditorComponent;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.ICheckParamsAvailable;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ui.common.OnActivityResult;
import com.taobao.taopai.business.ut.ImageEditPageTracker;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultImageSupply;
import com.taobao.taopai.container.image.EditorImageModuleManager;
import com.taobao.taopai.container.plugin.imp.editPlugin.IEExtraMsgPlugin;
import com.taobao.taopai.container.plugin.imp.editPlugin.IEMergePlugin;
import com.taobao.taopai.container.plugin.imp.editPlugin.IEModulePlugin;
import com.taobao.taopai.container.plugin.imp.editPlugin.IEViewPagerLockPlugin;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.IntentSupport;
import com.taobao.tixel.api.session.SessionUsage;
import com.brinoro.export.ITaskResult;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;

/**
 * Also serves as the ObjectLocator through which collaborators fetch the session, bootstrap and
 * Dagger component, and as the OnActivityResult receiver for the ratio warning dialog.
 */
public class ImageMultipleEditActivityRefactor extends AppCompatActivity implements ICheckParamsAvailable,
    ObjectLocator<Activity>, OnActivityResult {

    /**
     * Request code given to the ratio warning dialog; results that come back with it are ignored
     * by onActivityResult.
     */
    public static final int REQUEST_CODE_NO_MORE = 2;
    private SessionClient session;
    private TaopaiParams taopaiParams;
    private CompatViewPager mViewPager;
    private ImagePageAdapter mPageAdapter;
    private SessionBootstrap bootstrap;
    private EditorComponent component;
    private ProgressDialog mProgressDialog;
    private ImageMergeMananger mImageMergeMananger;
    /**
     * Kept as a field because finishSession reads its per-image extra map after the merge.
     */
    private IEExtraMsgPlugin mExtraMsgPlugin;
    public ImageEditCompat mImageEditCompat;
    /**
     * Filled once by initData before the pager exists, so its size at that moment fixes the page
     * count passed to ImagePageAdapter.
     */
    public List<MediaImage> mMediaImageList = new ArrayList<>();
    public EditorImageModuleManager mModuleManager;
    private MediaEditorManager mMediaEditorManager;
    /**
     * Local paths collected by syncUpload, in the order their uploads were started.
     */
    private List<String> localImageList;
    /**
     * File URLs returned by the uploads, in zip result order; entry i is paired with
     * localImageList entry i.
     */
    private List<String> uploadImageList;

    static {
        ReportUtil.addClassCallTime(1839269662);
        ReportUtil.addClassCallTime(-1025992676);
        ReportUtil.addClassCallTime(-1738011717);
        ReportUtil.addClassCallTime(2070490973);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Each method first asks the runtime hook whether a replacement is installed for its key;
        // if so, the call is handed to ipc$dispatch and the body below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "134345")) {
            $ipChange.ipc$dispatch("134345", new Object[] { this, savedInstanceState });
            return;
        }
        // Set before super.onCreate and setContentView so the window is full screen from the first
        // layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_image_edit_container);

        // isParamsAvailable may write the params and the PREVIEW_CHECKED list into the intent, so
        // it has to run before any extra is read; if it fails, the activity closes before a
        // session exists.
        if (!isParamsAvailable(getIntent())) {
            finish();
            return;
        }

        taopaiParams = IntentSupport
            .getSerializableExtra(getIntent(), "pissaro_taopai_param", TaopaiParams.class);

        CustomManager.getInstance().setTaopaiParameters(taopaiParams);

        // The bootstrap receives savedInstanceState. The session id then becomes missionId, so
        // later tracking and the result refer to the same mission.
        bootstrap = Sessions.bootstrap(this, savedInstanceState);
        session = bootstrap.createSessionClient();

        session.setSubMission(SubMission.IMAGEEDIT);
        session.setUsageHint(SessionUsage.IMAGE_EDIT);
        taopaiParams.missionId = session.getId();
        // Copies each query parameter of params.uri into the session's biz info; for "...?a=1&b=2"
        // the map is {a=1, b=2}. A repeated key keeps only the first value, because
        // getQueryParameter returns the first.
        if (!TextUtils.isEmpty(taopaiParams.uri)) {
            Uri uri = Uri.parse(taopaiParams.uri);
            Map<String, String> map = new HashMap<>();
            Set<String> keySet = uri.getQueryParameterNames();
            for (String key : keySet) {
                String parameter = uri.getQueryParameter(key);

                map.put(key, parameter);
            }
            session.setBizInfo(map);
        }

        // The component built here is handed out by locate for EditorComponent requests.
        component = DaggerEditorComponent.builder()
            .setActivity(this)
            .setParams(taopaiParams)
            .setSessionClient(session)
            .get();

        setTheme(taopaiParams.theme);

        // initData must run first: initView creates the adapter with the list size, so the images
        // have to be loaded by then.
        initData();
        initView();

        // add edit component
        mImageEditCompat = new ImageEditCompat(mMediaImageList, mPageAdapter);
        // Page 0 matches the pager's initial position; later changes arrive through
        // onPageSelected.
        mImageEditCompat.setCurrentImagePage(0);
        mModuleManager = new EditorImageModuleManager(getSupportFragmentManager(), mPageAdapter);
        DefaultImageSupply imageSupply = new DefaultImageSupply(mImageEditCompat);
        CompositorContext compositorContext = new CompositorContext();
        compositorContext.setSupply(imageSupply);
        // The compositor's image supply reads through ImageEditCompat, so the editor manager sees
        // the same images the pages show.
        mMediaEditorManager = new MediaEditorManager(session, session.getProject(),
            compositorContext);
        mModuleManager.setMediaEditManager(mMediaEditorManager, taopaiParams);
        // 手动设置managerHub
        mModuleManager.initHub();
        // Four plugins are registered: module access, a lock on this pager, a merge trigger that
        // calls mergeImages, and the extra-message collector.
        IEModulePlugin pluginModule = new IEModulePlugin(mModuleManager);
        mMediaEditorManager.registerPlugin(pluginModule);
        IEViewPagerLockPlugin lockPlugin = new IEViewPagerLockPlugin(mViewPager);
        mMediaEditorManager.registerPlugin(lockPlugin);
        IEMergePlugin mergePlugin = new IEMergePlugin(() -> {
            if (AndroidInstantRuntime.support($ipChange, "134280")) {
                $ipChange.ipc$dispatch("134280", new Object[] { this });
                return;
            }
            mergeImages();
        });
        mMediaEditorManager.registerPlugin(mergePlugin);
        mExtraMsgPlugin = new IEExtraMsgPlugin();
        mMediaEditorManager.registerPlugin(mExtraMsgPlugin);

        // Created after the plugins and also handed to ImageEditCompat, so both paths merge with
        // the same manager.
        mImageMergeMananger = new ImageMergeMananger(this, taopaiParams, mModuleManager);
        mImageEditCompat.setMergeMananger(mImageMergeMananger);

        //hit new page with sdk
        UTHitBuilders.UTCustomHitBuilder builder = new
            UTHitBuilders.UTCustomHitBuilder("imageedit-new");
        // Sends one custom analytics hit each time onCreate runs, including recreation after a
        // configuration change.
        builder.setEventPage("taopai");
        UTAnalytics.getInstance().
            getDefaultTracker().send(builder.build());
    }

    private void initData() {
        if (AndroidInstantRuntime.support($ipChange, "134240")) {
            $ipChange.ipc$dispatch("134240", new Object[] { this });
            return;
        }
        // A single IMAGE_PATH takes priority over the PREVIEW_CHECKED list. If neither is present,
        // the list stays empty and the pager gets zero pages.
        String imagePath = getIntent().getStringExtra("IMAGE_PATH");
        if (!TextUtils.isEmpty(imagePath)) {
            MediaImage mediaImage = new MediaImage();
            mediaImage.setPath(imagePath);
            mMediaImageList.add(mediaImage);
        } else {
            List extras = getIntent().getParcelableArrayListExtra("PREVIEW_CHECKED");
            if (extras == null) {
                return;
            }
            // The extra is read as a raw List, so its elements are assumed to be MediaImage
            // without any check.
            mMediaImageList.addAll(extras);
        }
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "134249")) {
            $ipChange.ipc$dispatch("134249", new Object[] { this });
            return;
        }
        mViewPager = (CompatViewPager) findViewById(R.id.ly_image_edit_viewpager);
        // Keeps up to three pages on each side of the current one alive, so nearby pages keep
        // their fragments while the user swipes.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (AndroidInstantRuntime.support($ipChange, "134372")) {
                    $ipChange.ipc$dispatch("134372", new Object[] { this, state });
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
                if (AndroidInstantRuntime.support($ipChange, "134376")) {
                    $ipChange.ipc$dispatch("134376",
                        new Object[] { this, position, positionOffset, positionOffsetPixels });
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (AndroidInstantRuntime.support($ipChange, "134379")) {
                    $ipChange.ipc$dispatch("134379", new Object[] { this, position });
                    return;
                }
                // Only page selection does work, keeping ImageEditCompat's current page in step
                // with swipes; the other two callbacks only consult the hook.
                mImageEditCompat.setCurrentImagePage(position);
            }
        });

        mPageAdapter = new ImagePageAdapter(getSupportFragmentManager()
            , taopaiParams, mMediaImageList.size());
        mViewPager.setAdapter(mPageAdapter);

        // One dialog per activity instance; hideProgress sets it to null after use.
        mProgressDialog = new ProgressDialog(this);
    }

    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "134354")) {
            $ipChange.ipc$dispatch("134354", new Object[] { this });
            return;
        }
        super.onResume();
        ImageEditPageTracker.TRACKER.onActivityResume(this, taopaiParams);
    }

    @Override
    protected void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "134351")) {
            $ipChange.ipc$dispatch("134351", new Object[] { this });
            return;
        }
        ImageEditPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "134349")) {
            $ipChange.ipc$dispatch("134349", new Object[] { this });
            return;
        }
        // The null checks cover the case where onCreate finished early, before either manager was
        // built. The customizer is cleared in every case.
        super.onDestroy();
        if (mMediaEditorManager != null) {
            mMediaEditorManager.destroy();
        }
        if (mModuleManager != null) {
            mModuleManager.destroy();
        }
        CustomManager.getInstance().destoryCustomizer();
    }

    private void mergeImages() {
        if (AndroidInstantRuntime.support($ipChange, "134328")) {
            $ipChange.ipc$dispatch("134328", new Object[] { this });
            return;
        }
        // hideProgress nulls the dialog after a finished export, so any later merge request
        // returns here and does nothing.
        if (mProgressDialog == null) {
            return;
        }
        ArrayList<Integer> ratioListInvalid = new ArrayList<>(16);
        // With enableCutRatio set, an image counts as invalid when checkRationValid gives anything
        // but -1 (a suggested ratio, or -2 for an unreadable file) and its state is STATE_LOADED.
        // If indices [0, 2] are invalid, a dialog names images 1 and 3 and the merge stops without
        // showing progress.
        if (taopaiParams.enableCutRatio) {
            // 校验所有的
            for (int i = 0; i < mMediaImageList.size(); i++) {
                MediaImage mediaImage = mMediaImageList.get(i);
                int aspectRatio = checkRationValid(mediaImage);
                if (-1 != aspectRatio && mediaImage.getState() == ImageEditCompat.STATE_LOADED) {
                    ratioListInvalid.add(i);
                }
            }
            if (ratioListInvalid.size() > 0) {
                showCheckRatioDialog(ratioListInvalid);
                return;
            }
        }

        // Shown before the draft saves so the user sees progress for the whole export.
        mProgressDialog.show();

        for (int i = 0; i < mMediaImageList.size(); i++) {
            // Images flagged for draft sync first have their page fragment, looked up by the same
            // index, save the draft before the merge reads the images.
            if (mMediaImageList.get(i).isShouldSyncDraft()) {
                ImagePageFragment imagePageFragment = (ImagePageFragment) mPageAdapter.getItem(i);
                imagePageFragment.saveSyncDraft(mModuleManager, mMediaImageList, true);
            }
        }

        // The start time is captured in the callback, so the logged cost covers the merge plus
        // whatever branch runs after it.
        long startTime = System.currentTimeMillis();
        mImageMergeMananger.mearge(mMediaImageList, images -> {
            if (AndroidInstantRuntime.support($ipChange, "134270")) {
                $ipChange.ipc$dispatch("134270", new Object[] { this, startTime, images });
                return;
            }
            // syncUpload replaces each image's path data with upload results before calling
            // finishSession; otherwise the merged images go out unchanged.
            if (taopaiParams.syncUpload) {
                syncUpload(images);
            } else {
                finishSession(images);
            }
            Log.d("Taopai", "export cost:" + (System.currentTimeMillis() - startTime));
        });
    }

    private void syncUpload(List<Image> images) {
        if (AndroidInstantRuntime.support($ipChange, "134362")) {
            $ipChange.ipc$dispatch("134362", new Object[] { this, images });
            return;
        }
        // Both lists are recreated on every call, so results never mix with an earlier export.
        localImageList = new ArrayList<>();
        uploadImageList = new ArrayList<>();
        List<Single<ITaskResult>> singleList = new ArrayList<>(8);
        DataService dataService = DataService.newInstance(null);

        for (Image image : images) {
            final String path;
            // Null images and images with a null or empty path start no upload and add nothing to
            // localImageList.
            if (image != null && image.getPath() != null && !image.getPath().equals("")) {
                localImageList.add(image.getPath());
                path = image.getPath();
                // doOnError and doOnSuccess only report to the publish tracker; they do not change
                // what the stream emits.
                Single<ITaskResult> result = dataService.sendImage(image.getPath(), null)
                    .doOnError(error -> {
                        if (AndroidInstantRuntime.support($ipChange, "134286")) {
                            $ipChange.ipc$dispatch("134286", new Object[] { path, error });
                            return;
                        }
                        PublishModuleTracker.TRACKER.onImageUploadError(error, path);
                    })
                    .doOnSuccess(response -> {
                        if (AndroidInstantRuntime.support($ipChange, "134294")) {
                            $ipChange.ipc$dispatch("134294", new Object[] { path, response });
                            return;
                        }
                        PublishModuleTracker.TRACKER.onImageUploadSuccess(path);
                    });
                singleList.add(result);
            }
        }

        // Single.zip subscribes to every upload and emits once, after all have succeeded, with
        // results in singleList order; the first failure ends the zip with an error instead. The
        // combiner only copies the Object array into an ITaskResult array.
        Single.zip(singleList, object -> {
            if (AndroidInstantRuntime.support($ipChange, "134299")) {
                return (ITaskResult[]) $ipChange.ipc$dispatch("134299", new Object[] { object });
            }
            ITaskResult[] results = new ITaskResult[object.length];
            for (int i = 0; i < object.length; i++) {
                results[i] = (ITaskResult)object[i];
            }
            return results;
        }).subscribe(s -> {
            if (AndroidInstantRuntime.support($ipChange, "134301")) {
                $ipChange.ipc$dispatch("134301", new Object[] { this, images, s });
                return;
            }
            // Collects the returned file URLs in the same order the uploads were started.
            for (ITaskResult result : s) {
                String fileUrl = result.getFileUrl();
                uploadImageList.add(fileUrl);
            }
            // Pairs by index, stopping at images.size(): with three uploads, image 1 gets
            // uploadImageList[1] as its CDN URL and localImageList[1] as its path.
            for (int index = 0; index < uploadImageList.size(); index++) {
                if (index < images.size()) {
                    images.get(index).setCdnURL(uploadImageList.get(index));
                    images.get(index).setPath(localImageList.get(index));
                }
            }
            finishSession(images);
        }, error -> {
            if (AndroidInstantRuntime.support($ipChange, "134307")) {
                $ipChange.ipc$dispatch("134307", new Object[] { error });
                return;
            }
            error.toString();
        });
    }

    private void finishSession(List<Image> images) {
        if (AndroidInstantRuntime.support($ipChange, "134191")) {
            $ipChange.ipc$dispatch("134191", new Object[] { this, images });
            return;
        }
        // Nothing is delivered once the activity is finishing or destroyed, so a late merge or
        // upload callback has no effect.
        if (!isDestroyed() && !isFinishing()) {

            hideProgress();
            // The images are round-tripped through fastjson to get mutable JSONObjects that extra
            // keys can be added to.
            JSONArray array = JSONObject.parseArray(JSON.toJSONString(images));
            // 组装额外的信息
            Map<Integer, Map<String, Object>> map = mExtraMsgPlugin.getExtaMap();
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object != null) {
                    if (taopaiParams.isOpenDraftAutoSave()) {
                        // The draft id comes from mMediaImageList at the same index, relying on
                        // the merged list keeping the input order.
                        object.put("draftId", mMediaImageList.get(i).getDraftId());
                    }
                    // Extras are keyed by image index, and their keys overwrite serialized fields
                    // of the same name: the map {0: {"tag": "a"}} adds tag only to the first
                    // object.
                    if (map.get(i) != null) {
                        Map<String, Object> extras = map.get(i);
                        for (String key : extras.keySet()) {
                            object.put(key, extras.get(key));
                        }
                    }
                }
            }
            SessionResult.Builder builder = new SessionResult.Builder();
            builder.setProject(taopaiParams);
            // locate returns this activity's session, so the result carries the same mission id
            // set in onCreate.
            builder.setSession(locate(null, SessionClient.class));

            // Both branches send the JSON array as the IMAGE_PATH string. The new workflow passes
            // a bundle to the controller's next step; otherwise the intent becomes the activity
            // result and is also given to the controller's popAll when a controller exists.
            if (OrangeUtil.useNewWorkflow(taopaiParams.bizScene, getApplicationContext())) {
                Bundle bundle = new Bundle();
                bundle.putAll(builder.get());
                bundle.putString("IMAGE_PATH", JSON.toJSONString(array));
                TPControllerInstance.getInstance(this).next(bundle, "");
            } else {
                Intent resultBundle = new Intent();
                resultBundle.putExtras(builder.get());
                resultBundle.putExtra("IMAGE_PATH", JSON.toJSONString(array));
                setResult(RESULT_OK, resultBundle);
                ITPControllerAdapter instance = TPControllerInstance.getInstance(this);
                if (instance != null) {
                    instance.popAll(resultBundle);
                }
            }
        }
    }

    public void hideProgress() {
        if (AndroidInstantRuntime.support($ipChange, "134227")) {
            $ipChange.ipc$dispatch("134227", new Object[] { this });
            return;
        }
        if (mProgressDialog != null) {
            // Dismisses only a showing dialog whose base context, if it is an activity, is neither
            // finishing nor destroyed. This avoids dismissing against a window that is going away.
            if (mProgressDialog.isShowing()) {
                Context base = ((ContextWrapper) mProgressDialog.getContext()).getBaseContext();
                if (base instanceof Activity) {
                    if (!((Activity) base).isFinishing() && !((Activity) base).isDestroyed()) {
                        mProgressDialog.dismiss();
                    }
                } else {
                    mProgressDialog.dismiss();
                }
            }
            // Cleared even when nothing was dismissed, which is what makes later mergeImages calls
            // return early.
            mProgressDialog = null;
        }
    }

    @Override
    public boolean isParamsAvailable(Intent params) {
        if (AndroidInstantRuntime.support($ipChange, "134256")) {
            return (boolean) $ipChange.ipc$dispatch("134256", new Object[] { this, params });
        }
        if (params == null) {
            return false;
        }

        // The check reads the activity's own intent, while the link branch reads the URI from
        // params; onCreate passes getIntent(), so both refer to the same intent.
        if (getIntent().getSerializableExtra("pissaro_taopai_param") == null) {
            //link
            Uri uri = params.getData();
            TaopaiParams taopaiParams = TaopaiParams.from(uri);

            // A link that TaopaiParams.from cannot parse, or one without elements, rejects the
            // launch.
            if (taopaiParams == null) {
                return false;
            }

            List mediaImages = new ArrayList<MediaImage>();

            if (taopaiParams.elements != null && !taopaiParams.elements.equals("")) {
                List elements = JSONObject.parseArray(taopaiParams.elements, Elements.class);

                for (Iterator iterator = elements.iterator(); iterator.hasNext(); ) {
                    Elements element = (Elements) iterator.next();
                    MediaImage mediaImage = new MediaImage();

                    // The file URL is used, falling back to the CDN URL. An element without a
                    // draft id is marked not local, so checkRationValid returns -1 for it when its
                    // size cannot be read.
                    String path = element.getFileUrl();
                    if (TextUtils.isEmpty(path)) {
                        path = element.getCdnUrl();
                    }
                    mediaImage.setPath(path);
                    if (element.getDraftId() == null || "".equals(element.getDraftId())) {
                        mediaImage.setLocal(false);
                    }
                    mediaImage.setDraftId(element.getDraftId());
                    mediaImages.add(mediaImage);
                }

                ImageConfig.Config(taopaiParams, 0);
                // Both values are written back into the intent, so onCreate and initData read a
                // link launch exactly like a direct launch.
                getIntent().putExtra("pissaro_taopai_param", taopaiParams);
                getIntent()
                    .putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<MediaImage>)mediaImages);
            } else {
                return false;
            }
        } else {
            //outer jump activity
            TaopaiParams taopaiParams = (TaopaiParams)getIntent()
                .getSerializableExtra("pissaro_taopai_param");
            if (taopaiParams.elements != null && !taopaiParams.elements.equals("")) {
                List<MediaImage> mediaImages = new ArrayList<>();
                List elements = JSONObject.parseArray(taopaiParams.elements, Elements.class);

                for (Iterator iterator = elements.iterator(); iterator.hasNext(); ) {
                    Elements element = (Elements) iterator.next();
                    MediaImage mediaImage = new MediaImage();
                    mediaImage.setDraftId(element.getDraftId());
                    mediaImage.setPath(element.getFileUrl());
                    mediaImages.add(mediaImage);
                }
                getIntent()
                    .putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<MediaImage>)mediaImages);
            }
        }
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T locate(Activity client, Class<T> type) {
        if (AndroidInstantRuntime.support($ipChange, "134317")) {
            return (T) $ipChange.ipc$dispatch("134317", new Object[] { this, client, type });
        }
        // Matches on the exact class only; the client argument is ignored, and any other type,
        // including subclasses, gets null.
        if (SessionClient.class == type) {
            return type.cast(this.session);
        } else if (SessionBootstrap.class == type) {
            return type.cast(bootstrap);
        } else if (EditorComponent.class == type) {
            return type.cast(component);
        }
        return null;
    }

    private void showCheckRatioDialog(ArrayList<Integer> invalidList) {
        if (AndroidInstantRuntime.support($ipChange, "134357")) {
            $ipChange.ipc$dispatch("134357", new Object[] { this, invalidList });
            return;
        }
        // The message is the prefix, then the 1-based indices joined by the separator, then the
        // resource text; [0, 2] gives the prefix, "1、3", then the text.
        StringBuilder res = new StringBuilder("第");
        boolean isfirst = true;
        for (int i : invalidList) {
            if (isfirst) {
                res.append(i + 1);
                isfirst = false;
            } else {
                res.append("、").append(i + 1);
            }
        }
        res.append(getResources().getString(R.string.taopai_ratio_not_valid_query));
        // showAllowingStateLoss lets the warning appear even when the activity state has already
        // been saved.
        new AlertDialogFragment.Builder()
            .setMessageString(res.toString())
            .setPositiveButton(R.string.taopai_confirm)
            .setCanceledOnTouchOutside(true)
            .requestWindowFeature(Window.FEATURE_NO_TITLE)
            .get(this, REQUEST_CODE_NO_MORE)
            .showAllowingStateLoss(getSupportFragmentManager(),
                null);
    }

    /**
     * 检查拍摄出来的原图比例是否有效，并返回合适的视频比例
     *
     * @param mediaImage 多图拍摄数据实体
     * @return -1表示有效或不需要检测，-2表示原图宽高无法解析，其余为合适的比例 2:1:1,1:9/16,4:16/9,8:3/4
     */
    public int checkRationValid(MediaImage mediaImage) {
        if (AndroidInstantRuntime.support($ipChange, "134161")) {
            return (int) $ipChange.ipc$dispatch("134161", new Object[] { this, mediaImage });
        }
        // 4 is kept as the suggestion when the image is wider than about 1.389; the codes follow
        // the doc above: 2 is 1:1, 1 is 9:16, 4 is 16:9 and 8 is 3:4.
        int suitRatio = 4;
        int width[] = { 0, 0 };
        int height[] = { 0, 0 };
        width[0] = (int) mediaImage.getWidth();
        height[0] = (int) mediaImage.getHeight();
        // if undefined
        if (width[0] == 0 || height[0] == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 设置仅仅读取图片参数，而不会真实的返回bitmap对象，从而避免内存溢出
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mediaImage.getRegularPath(), options);
            width[0] = options.outWidth;
            height[0] = options.outHeight;
        }

        // A size that still cannot be read is ignored for remote images (-1) and reported as an
        // error for local ones (-2).
        if (width[0] == 0 || height[0] == 0) {
            if (!mediaImage.isLocal()) {
                //如果该图片不是本地的，就不用检查比例
                return -1;
            } else {
                //如果解析出来原始宽高为0，则原始图是错误图片
                return -2;
            }
        }

        double originRatio = width[0] * 1.0 / height[0];
        // Each allowed shape accepts a tolerance of 0.023. A 1080x1920 image gives 0.5625 and
        // passes if code 1 is allowed; if it is not allowed, the image falls through to a
        // suggestion.
        if (Math.abs(originRatio - 1.0) < 0.023 && taopaiParams.hasAspectRatio(2)) {
            return -1;                  // 1:1
        } else if (Math.abs(originRatio - 0.5625) < 0.023 && taopaiParams.hasAspectRatio(1)) {
            return -1;                  // 9:16
        } else if (Math.abs(originRatio - 1.7777777777777777) < 0.023 && taopaiParams.hasAspectRatio(4)) {
            return -1;                  //16:9
        } else if (Math.abs(originRatio - 0.75) < 0.023 && taopaiParams.hasAspectRatio(8)) {
            return -1;                  //3:4
        } else {
            // Buckets by ratio: above 1.389 gives 4, above 0.875 gives 2, above 0.78125 gives 8,
            // otherwise 1. So 1200x1000 (1.2) suggests 2, 1000x1200 (0.833) suggests 8 and
            // 600x1000 (0.6) suggests 1.
            if (!(originRatio > 1.3888888888888888)) {
                if (originRatio > 0.875) {
                    suitRatio = 2;
                } else if (originRatio > 0.78125) {
                    suitRatio = 8;
                } else {
                    suitRatio = 1;
                }
            }

            // Among the ratios the params allow, the one with the largest getTargetSize against
            // the suggestion wins, and ties keep the earlier one. A scale of -1 never beats the
            // start value, and if no ratio is allowed the raw suggestion is returned.
            int[] ratioList = VideoRatio.getVideoRatioArray();
            float defaultScale = -1;
            int ratio = suitRatio;
            for (int r : ratioList) {
                float scale = getTargetSize(suitRatio, r);
                if (scale > defaultScale) {
                    if (taopaiParams.hasAspectRatio(r)) {
                        ratio = r;
                        defaultScale = scale;
                    }
                }
            }
            return ratio;
        }
    }

    /**
     * 按目标比例调整原比例后的面积，比例无法解析时返回-1
     */
    private float getTargetSize(int originVideoRatio, int targetVideoRatio) {
        if (AndroidInstantRuntime.support($ipChange, "134212")) {
            return (float) $ipChange.ipc$dispatch("134212",
                new Object[] { this, originVideoRatio, targetVideoRatio });
        }
        int targetRatio[] = VideoRatio.getRatioNum(targetVideoRatio);

        int originRatio[] = VideoRatio.getRatioNum(originVideoRatio);
        if (originRatio == null || targetRatio == null) {
            return -1;
        }

        // Starts from the origin's width and height pair and scales one side to the target's
        // shape.
        float maxLength[] = { originRatio[0], originRatio[1] };

        if (originVideoRatio == targetVideoRatio) {
            return maxLength[0] * maxLength[1];
        }

        //宽高比例
        int originWHRatio = originRatio[0] < originRatio[1] ? 0 : 1;
        int targetWHRatio = targetRatio[0] < targetRatio[1] ? 0 : 1;
        if (originWHRatio == 0 && targetWHRatio == 0) {
            maxLength[0] = maxLength[0] * targetRatio[1] / targetRatio[0];
        } else if (originWHRatio == 1 && targetWHRatio == 1) {
            maxLength[1] = maxLength[1] * targetRatio[0] / targetRatio[1];
        } else if (originWHRatio == 0 && targetWHRatio == 1) {
            maxLength[1] = maxLength[0] * targetRatio[1] / targetRatio[0];
        } else if (originWHRatio == 1 && targetWHRatio == 0) {
            maxLength[0] = maxLength[1] * targetRatio[0] / targetRatio[1];
        }

        return maxLength[0] * maxLength[1];
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange, "134337")) {
            $ipChange.ipc$dispatch("134337", new Object[] { this, requestCode, resultCode, data });
            return;
        }
        // 什么都不做
    }

    public interface ActivityCallback {
        void mearge();
    }

    /**
     * Static hook that every method consults first; while it reports no support for a key, the
     * normal body runs.
     */
    private static transient /* synthetic */ IpChange $ipChange;
}
