/*
 * Opens pages through the Nav router in one of two ways. One-shot methods build a fresh Nav for
 * each call. The builder path starts with navigation(context), which returns a new instance bound
 * to that context; withFragment, addFlags, putExtra and forResult then store options on it, and
 * start(url) applies them and navigates.
 */
package com.taobao.taopai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.android.nav.Nav;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.common.ITPNavAdapter;

public class TBNavAdapterImpl implements ITPNavAdapter {

    static {
        ReportUtil.addClassCallTime(-746027360);
        ReportUtil.addClassCallTime(-1938066797);
    }

    private static final String HYBRID_UI_CATEGORY = "com.taobao.intent.category.HYBRID_UI";
    /**
     * -1 means no result is requested; start asks for a result only when the code is above zero.
     */
    private int mRequestCode = -1;
    private int mFlags;
    @NonNull
    private Context mContext;
    private Nav mNav;
    private Fragment mFragment;
    @Nullable
    private Bundle bundle;

    public TBNavAdapterImpl() {}

    private TBNavAdapterImpl(Context context) {
        mContext = context;
        mNav = Nav.from(mContext);
    }

    @Override
    public void openPage(Context context, String url) {
        Nav.from(context).toUri(url);
    }

    @Override
    public void openPageForResult(Activity activity, String url, int requestCode) {
        Nav.from(activity).forResult(requestCode).toUri(url);
    }

    @Override
    public void openPageForResult(Activity activity, Fragment fragment, String url, int requestCode) {
        Nav.from(activity).withFragment(fragment).forResult(requestCode).toUri(url);
    }

    @Override
    public void openPageForResult(Activity activity, String url, Bundle bundle, int requestCode) {
        Nav.from(activity).withExtras(bundle).forResult(requestCode).toUri(url);
    }

    @Override
    public void openH5Page(Context context, String url) {
        // Adds the hybrid UI category so the URL is opened as an H5 page.
        Nav.from(context).withCategory(HYBRID_UI_CATEGORY).toUri(url);
    }

    @Override
    public ITPNavAdapter navigation(Context context) {
        // Each call returns a fresh builder bound to this context, so options set on one builder
        // do not carry over to another.
        return new TBNavAdapterImpl(context);
    }

    @Override
    public ITPNavAdapter withFragment(Fragment fragment) {
        this.mFragment = fragment;
        return this;
    }

    @Override
    public ITPNavAdapter addFlags(int flags) {
        // Flags are combined with bitwise OR and never cleared, so 0x10 then 0x20 gives 0x30.
        mFlags = mFlags | flags;
        return this;
    }

    @Override
    public ITPNavAdapter putExtra(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    @Override
    public void start(String url) {
        if (mNav == null) {
            mNav = Nav.from(mContext);
        }
        if (mRequestCode > 0) {
            mNav.forResult(mRequestCode);
        }
        if (bundle != null) {
            mNav.withExtras(bundle);
        }
        // The combined flags are applied only when their int value is positive.
        if (mFlags > 0) {
            mNav.withFlags(mFlags);
        }

        if (mFragment != null) {
            mNav.withFragment(mFragment);
        }
        mNav.toUri(url);
    }

    @Override
    public ITPNavAdapter forResult(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    @Override
    public Intent getIntent() {
        // Each call returns a new bare VIEW intent, which callers fill and pass to start(Context,
        // Intent, int).
        return new Intent(Intent.ACTION_VIEW);
    }

    @Override
    public void start(Context context, Intent intent, int requestCode) {
        Nav nav = Nav.from(context);
        if (intent != null) {
            nav.withFlags(intent.getFlags());
        }
        // The page opens only when the intent has a data URI; its extras go along with it.
        if (intent != null && intent.getData() != null) {
            nav.withExtras(intent.getExtras()).toUri(intent.getData());
        }
    }
}
