/*
 * Routes the app's navigation requests to its own pages by building implicit ACTION_VIEW intents
 * whose data is the page URL and whose package is set to the app's own package. A caller first
 * gets a context-bound instance from navigation(context), then chains withFragment, addFlags,
 * putExtra and forResult to store state in that instance, and finally calls start(url). start(url)
 * builds the intent through createIntent and chooses between a fragment launch for a result, an
 * activity launch for a result, or a plain launch. The openPage and openPageForResult overloads
 * ignore the stored state and launch directly from the context or activity they receive. A static
 * table, shared by every instance, maps page URLs to activity classes.
 */
package com.taobao.taopai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.ShareVideoCoverActivity;
import com.taobao.taopai.business.ShareVideoTagsActivity;
import com.taobao.taopai.business.TPQNAActivity;
import com.taobao.taopai.business.image.edit.ImageMultipleEditActivity;
import com.taobao.taopai.business.record.videopicker.ClipLocalVideoActivity;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.view.crop.MainCropActivity;
import com.taobao.taopai.common.ITPNavAdapter;

import java.util.HashMap;
import java.util.Map;

public class TPNavAdapter implements ITPNavAdapter {
    private Context mContext;
    private Fragment mFragment;
    private Bundle bundle;
    /**
     * Flags are ORed together by addFlags, and start(String) applies them only when the combined
     * value is positive.
     */
    private int mFlags;
    /**
     * -1 means no result is requested; start(String) asks for a result only when this is above
     * zero.
     */
    private int mRequestCode = -1;

    /**
     * Static, so entries added through putToPageUrlMap are seen by all instances. Several URLs,
     * such as the clip, record and live preview pages, map to the same activity.
     */
    private static Map<String, Class<?>> pageUrlMap = new HashMap<>();

    static {
        pageUrlMap.put(PageUrlConstants.CROP_PAGE_URL, MainCropActivity.class);
        pageUrlMap.put(PageUrlConstants.VIDEO_CLIP_PAGE_URL, ClipLocalVideoActivity.class);
        pageUrlMap.put(PageUrlConstants.VIDEO_RECORD_PAGE_URL, ClipLocalVideoActivity.class);
        pageUrlMap.put(PageUrlConstants.IMAGE_EDIT_PAGE_URL, ImageMultipleEditActivity.class);
        pageUrlMap.put(PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL, ShareVideoCoverActivity.class);
        pageUrlMap.put(PageUrlConstants.SHARE_VIDEO_TAG_PAGE_URL, ShareVideoTagsActivity.class);
        pageUrlMap.put(PageUrlConstants.LIVE_PREVIEW_PAGE_URL, ClipLocalVideoActivity.class);
        pageUrlMap.put(PageUrlConstants.QNA_PAGE_URL, TPQNAActivity.class);
    }

    /**
     * The public constructors leave mContext unset, so start(String) relies on an instance
     * returned by navigation(context).
     */
    public TPNavAdapter() {
    }

    private TPNavAdapter(Context context) {
        this.mContext = context;
    }

    public TPNavAdapter(String s) {
    }

    /**
     * The URL is both the intent data and the routing key. With setPackage, Android resolves the
     * intent only against this app's intent filters. A context that is not an Activity gets
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from outside an
     * activity.
     */
    public static Intent createIntent(Context context, String url, Bundle bundle) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        intent.setData(uri);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public ITPNavAdapter navigation(Context context) {
        return new TPNavAdapter(context);
    }

    @Override
    public ITPNavAdapter withFragment(Fragment fragment) {
        this.mFragment = fragment;
        return this;
    }

    @Override
    public ITPNavAdapter addFlags(int flags) {
        mFlags = mFlags | flags;
        return this;
    }

    @Override
    public ITPNavAdapter putExtra(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    @Override
    public void start(String s) {
        Class<?> c = pageUrlMap.get(s);
        try {
            Intent intent = createIntent(mContext, s, bundle);
            // setFlags replaces the intent's flags, including the FLAG_ACTIVITY_NEW_TASK that
            // createIntent may have added.
            if (mFlags > 0) {
                intent.setFlags(mFlags);
            }
            // A fragment takes priority when a result is requested. With a request code but a
            // non-Activity context, the page opens without a result; for example, forResult(5)
            // with no fragment and an Application context falls through to startActivity.
            if (mFragment != null && mRequestCode > 0) {
                mFragment.startActivityForResult(intent, mRequestCode);
            } else if (mRequestCode > 0 && mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(intent, mRequestCode);
            } else {
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure, such as a URL that no activity in the app handles, is shown to the user
            // as a short toast instead of propagating.
            Toast.makeText(mContext, "Url 错误！！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public ITPNavAdapter forResult(int requestCode) {
        this.mRequestCode = requestCode;
        return this;
    }

    public void putToPageUrlMap(String key, Class<?> clazz) {
        if (pageUrlMap == null) {
            return;
        }
        pageUrlMap.put(key, clazz);
    }

    @Override
    public Intent getIntent() {
        // Carries only the action, with no data, package or extras.
        return new Intent(Intent.ACTION_VIEW);
    }

    @Override
    public void start(Context context, Intent intent, int requestCode) {
        // A result is requested only from an Activity with a positive code; otherwise the page
        // opens and no result comes back.
        if (requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }

    }

    @Override
    public void openPage(Context context, String url) {
        // Opens the page with no extras and no result; the NEW_TASK flag from createIntent lets
        // this run from non-Activity contexts.
        Intent intent = createIntent(context, url, null);
        context.startActivity(intent);
    }

    @Override
    public void openPageForResult(Activity activity, String url, int requestCode) {
        openPageForResult(activity, url, null, requestCode);
    }

    @Override
    public void openPageForResult(Activity activity, String url, Bundle bundle, int requestCode) {
        Intent intent = createIntent(activity, url, bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openPageForResult(Activity activity, Fragment fragment, String url, int requestCode) {
        // The activity supplies the package name, and because it is an Activity no NEW_TASK flag
        // is added; the fragment receives the result.
        Intent intent = createIntent(activity, url, null);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openH5Page(Context context, String url) {
        Uri.Builder builder = new Uri.Builder();
        // Targets a fixed H5 plugin URI inside this app; the page to load travels as the "url"
        // extra, not as the intent data.
        builder.scheme("http").authority("h5.example").path("/h5_plugin");
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.putExtra("url", url);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }
}
