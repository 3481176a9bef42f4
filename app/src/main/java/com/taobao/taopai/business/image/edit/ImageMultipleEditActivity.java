/*
 * Hosts the multi-image editor. It opens an editing session, turns the launch input into a params
 * object and an image list stored back on its own intent, then adds an ImageMultipleEditFragment
 * built from those intent extras. isParamsAvailable must run before the params are read, because
 * for a URI launch it is what puts the params extra on the intent. locate hands the session, its
 * bootstrap and the dependency component to other code, and key presses are routed to the
 * fragment.
 */
package com.taobao.taopai.business.image.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.DaggerEditorComponent;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.ICheckParamsAvailable;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftHelper;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.image.edit.tag.TagEditFragment;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ut.ImageEditPageTracker;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.business.util.TPSupportDisplayCutout;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.IntentSupport;
import com.taobao.tixel.api.session.SessionUsage;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class ImageMultipleEditActivity extends AppCompatActivity implements ICheckParamsAvailable, ObjectLocator<Activity> {

    /**
     * Set in onCreate before any early finish and closed in onDestroy, so it is non-null whenever
     * onDestroy runs.
     */
    private SessionClient session;
    private SessionBootstrap bootstrap;
    private ImageMultipleEditFragment mFragment;
    private TaopaiParams taopaiParams;
    private DraftHelper mDraftHelper;
    private EditorComponent component;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.e("Taopai", "ImageMultipleEditActivity") ;
        // Bootstrapped before super.onCreate and before the params check, so a session exists even
        // when the activity finishes right away; the saved state is passed to the bootstrap.
        bootstrap = Sessions.bootstrap(this, savedInstanceState);
        session = bootstrap.createSessionClient();
        session.setSubMission(SubMission.IMAGEEDIT);
        session.setUsageHint(SessionUsage.IMAGE_EDIT);
        KitKatCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new KitKatCompat.OnApplyWindowInsetsListenerCompat() {
            @Override
            public KitKatCompat.WindowInsetsCompat onApplyWindowInsets(View v, KitKatCompat.WindowInsetsCompat insets) {
                // On cutout screens the tag editor is flagged through a static field, except on
                // devices from one manufacturer. Nothing here resets the flag, so it stays set for
                // later editors in the same process.
                if (TPSupportDisplayCutout.isCutoutScreen(getApplicationContext(), insets.getWrapper())) {
                    //排除华为机型
                    if (!Build.MANUFACTURER.equals("HUAWEI")) {
                        TagEditFragment.isCutOut = true;
                    }
                }
                return insets;
            }
        });
        // The base theme and fullscreen flags are applied before super.onCreate so they are in
        // place when the window is set up; the params theme replaces this theme once params are
        // read.
        setTheme(R.style.Theme_AppBase_Light);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Besides checking, this call rewrites the intent: it may add the params extra and the
        // image list under PREVIEW_CHECKED, which the lines below read.
        if (!isParamsAvailable(getIntent())) {
            finish();
            return;
        }

        taopaiParams = IntentSupport.getSerializableExtra(getIntent(), "pissaro_taopai_param", TaopaiParams.class);

        component = DaggerEditorComponent.builder()
                .setActivity(this)
                .setParams(taopaiParams)
                .setSessionClient(session)
                .get();

        Log.e("Taopai", "taopai params: " + JSON.toJSONString(taopaiParams)) ;

        setTheme(taopaiParams.theme);

        // Built from the intent extras after they were rewritten above, so the fragment receives
        // the params and the PREVIEW_CHECKED list.
        mFragment = ImageMultipleEditFragment.newInstance(getIntent().getExtras());
        // commitAllowingStateLoss avoids the exception a plain commit throws once state has been
        // saved.
        getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, mFragment).commitAllowingStateLoss();

        // A draft helper exists only when auto-save is on; otherwise the fragment is never given
        // one.
        if (taopaiParams.isOpenDraftAutoSave()){
            mDraftHelper = new DraftHelper(session.getProject());
            mFragment.setDraftHelper(mDraftHelper);
        }
        // report
        UTHitBuilders.UTCustomHitBuilder bd = new UTHitBuilders.UTCustomHitBuilder("imageedit-old");
        bd.setEventPage("taopai");
        UTAnalytics.getInstance().getDefaultTracker().send(bd.build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        session.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the fragment exists, it alone decides whether the key is consumed; default
        // handling, including back, runs only when no fragment was added.
        if (mFragment != null) {
            return mFragment.onKeyDownChild(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImageEditPageTracker.TRACKER.onActivityResume(this, taopaiParams);
    }

    @Override
    protected void onPause() {
        ImageEditPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    /**
     * Returns false for a null intent, for a URI whose data yields no params, or for params with
     * null or empty elements; every other path returns true. With no params extra on the activity
     * intent, params are parsed from the intent's data URI; with the extra present, only the image
     * list is rebuilt from it.
     */
    @Override
    public boolean isParamsAvailable(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (getIntent().getSerializableExtra("pissaro_taopai_param") == null) {
            TaopaiParams param = TaopaiParams.from(intent.getData());

            if (param == null) {
                return false;
            }

            List<MediaImage> formated = new ArrayList<>();
            if (param.elements == null || param.elements.equals("")){
                return false;
            }
                List<Elements> elements = JSONObject.parseArray(param.elements, Elements.class);
                for (Elements element : elements) {
                    MediaImage media = new MediaImage();
                    // Each element becomes a remote image whose path is its file URL, falling back
                    // to the CDN URL when that is null or empty; for example, an element with only
                    // a CDN URL gets that URL as its path.
                    String path = element.getFileUrl();
                    if (TextUtils.isEmpty(path)) {
                        path = element.getCdnUrl();
                    }
                    media.setPath(path);
                    media.setLocal(false);
                    media.setDraftId(element.getDraftId());
                    formated.add(media);
                }

            ImageConfig.Config(param, 0);

                // Results go on the activity's own intent rather than the argument, because
                // onCreate and the fragment read from getIntent().
                getIntent().putExtra("pissaro_taopai_param", param);
                getIntent().putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) formated);
                return true;

        } else {

            // Unlike the URI path, these images take the file URL only, with no CDN fallback and
            // no local flag set; null or empty elements leave PREVIEW_CHECKED unset and still
            // return true.
            TaopaiParams params = (TaopaiParams) getIntent().getSerializableExtra("pissaro_taopai_param");
            //从草稿初始化图片列表
            if (params.elements != null && !params.elements.equals("")) {
                List<Elements> elements = JSONObject.parseArray(params.elements, Elements.class);
                List<MediaImage> formated_images = new ArrayList<>();
                for (Elements element : elements
                ) {
                    MediaImage media = new MediaImage();
                    media.setPath(element.getFileUrl());
                    media.setDraftId(element.getDraftId());
                    formated_images.add(media);
                }
                getIntent().putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) formated_images);
            }

        }
        return true;
    }

    @Override
    public <T> T locate(Activity context, Class<T> cls) {
        // Matches by exact class identity, so a subtype, a supertype or any other class returns
        // null; the context argument is not used.
        if (SessionClient.class == cls)
            return cls.cast(session);
        if (SessionBootstrap.class == cls)
            return cls.cast(bootstrap);
        if (EditorComponent.class == cls)
            return cls.cast(component);
        return null;
    }

}
