/*
 * Hosts the album fragment for picking media, after checking launch parameters and storage
 * permission. onCreate rejects the launch unless TaopaiParams can be read from a serializable
 * extra or parsed from the intent's data URI; that check also configures ImageConfig. The intent
 * extras are passed to a new EleMediaFragment, which is added over the content view only when read
 * access is granted. If access is denied, the rationale text is shown as a toast and the activity
 * finishes. Activity results are forwarded to that fragment, and two helpers install fixed sample
 * values in the CommentMediaUtil and ShootUtil singletons.
 */
package com.taobao.taopai.business.image.elealbum.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.taopai.business.ICheckParamsAvailable;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.elealbum.entities.EleImage;
import com.taobao.taopai.business.image.elealbum.entities.EleVideo;
import com.taobao.taopai.business.image.elealbum.fragment.EleMediaFragment;
import com.taobao.taopai.business.image.elealbum.utils.CommentMediaUtil;
import com.taobao.taopai.business.image.elealbum.utils.CommentParam;
import com.taobao.android.pissarro.permission.PermissionGainer;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;

public class EleMediaGalleryActivity extends AppCompatActivity implements ICheckParamsAvailable {

    private TaopaiParams mTaopaiParams;
    private EleMediaFragment mEleMediaFragment;
    /**
     * Only read access to external storage is requested before the album is shown.
     */
    private String[] mPermissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isParamsAvailable(getIntent())) {
            finish();
            return;
        }
        Pissarro.instance().getConfig();
        Bundle bundle = null;
        // Any Throwable from reading extras is swallowed, and an empty Bundle is used instead, so
        // the fragment always gets arguments.
        try {
            bundle = getIntent().getExtras();
        } catch (Throwable err) {
            err.toString();
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        mEleMediaFragment = new EleMediaFragment();
        mEleMediaFragment.setArguments(bundle);
        PermissionGainer.buildPermissionTask(this, mPermissions)
                .setRationalStr(getString(R.string.taopai_pissarro_album_rational_str))
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // The grant callback may run after state has been saved, where a plain
                        // commit would throw IllegalStateException; this variant accepts losing
                        // the transaction instead.
                        getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                                mEleMediaFragment).commitAllowingStateLoss();
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toastShow(EleMediaGalleryActivity.this,R.string.taopai_pissarro_album_rational_str);
                finish();
            }
        }).execute();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.abc_fade_in,R.anim.abc_slide_out_bottom);
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        if (intent == null) {
            return false;
        }
        // Reads the extra from getIntent() rather than the argument. On a launch with only a data
        // URI, the parsed params are stored back under the same key, so later checks skip parsing.
        if (getIntent().getSerializableExtra("pissaro_taopai_param") == null) {
            mTaopaiParams = TaopaiParams.from(intent.getData());
            if (mTaopaiParams != null) {
                getIntent().putExtra("pissaro_taopai_param", mTaopaiParams);
            }
        } else {
            mTaopaiParams = (TaopaiParams) getIntent().getSerializableExtra("pissaro_taopai_param");
        }
        if (mTaopaiParams == null) {
            return false;
        }
        // Side effect of the check: ImageConfig is configured with the params and their photoMax
        // before the fragment is created.
        ImageConfig.Config(mTaopaiParams, mTaopaiParams.photoMax);
        return true;
    }

    public void initCommentMediaUtil() {
        // Replaces whatever comment parameters the singleton held; tags come from getEleTagList,
        // and the post callbacks do nothing beyond printing the video count.
        CommentMediaUtil.getInstance().setCommentParam(new CommentParam() {
            @Override
            public List<Tag> getTagList() {
                return getEleTagList();
            }

            @Override
            public void onPostVideoSuccess(List<EleVideo> eleVideoList) {
                System.out.println(eleVideoList.size());
            }

            @Override
            public void onPostImageSuccess(List<EleImage> eleImageList) {

            }
        });
    }

    public void initShootParam() {
        // Installs a parameter object only when none is set, so an existing one is kept. This one
        // returns empty strings for account, device and store fields, reports PLATFORM_C and
        // ignores every callback.
        if (ShootUtil.getInstance().getShootParam() == null) {
            ShootUtil.getInstance().setShootParam(new ShootParam() {
                @Override
                public String getAccountId() {
                    return "";
                }

                @Override
                public String getUtdId() {
                    return "";
                }

                @Override
                public Platform getPlatform() {
                    return Platform.PLATFORM_C;
                }

                @Override
                public String storeName() {
                    return "";
                }

                @Override
                public String storeUrl() {
                    return "";
                }

                @Override
                public String storeId() {
                    return "";
                }

                @Override
                public void logCustom(String eventId, HashMap<String, Number> digitArgs, HashMap<String, String> stringArgs, HashMap<String, Object> objArgs, String eventName, int hitCount) {

                }

                @Override
                public void launchStoreSelect(Context context, int requestCode, int resultCode) {

                }

                @Override
                public void launchStoreSelect(Context context, int requestCode) {

                }

                @Override
                public void launchFoodSelect(Context context, String storeId, String storeName, String storeUrl, int requestCode, OnFoodSelectedCallBack callBack) {

                }

                @Override
                public void launchStoreAgree(Context context) {

                }

                @Override
                public void slsTrack(int actionId, String aopData) {

                }

                @Override
                public void track(TrackType moduleType, String page, String action, String module, String extra) {

                }

                @Override
                public void track(TrackType trackType, String page, String tag, String action, String button, String buttonCn, String moduleName, Map<String, Object> extras) {

                }

                @Override
                public void toast(String msg, int length) {

                }

                @Override
                public void onPostVideoSuccess(Context ctx, String id) {

                }

                @Override
                public void onPostImageSuccess(Context ctx, String imageId) {

                }
            });
        }
    }

    /**
     * Returns a new list of three tags on each call, named by index 0, 1 and 2 in turn.
     */
    private List<Tag> getEleTagList() {
        List<Tag> tagList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Tag tag = new Tag();
            tag.setTagName(i == 0 ? "招牌红手卤肉" : i == 1 ? "蓝莓松饼" : "可乐");
            tagList.add(tag);
        }
        return tagList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the fragment before the framework's own dispatch. If the fragment was
        // never created, for example because the launch was rejected, only super runs.
        if(mEleMediaFragment != null){
            mEleMediaFragment.onActivityResult(requestCode,resultCode,data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Set before super so the caller receives RESULT_OK even when the user leaves by pressing
        // back.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
