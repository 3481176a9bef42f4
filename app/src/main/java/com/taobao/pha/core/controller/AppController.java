package com.taobao.pha.core.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.pha.core.PHAContainerType;
import com.taobao.pha.core.phacontainer.IPageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls one PHA container: the page it was opened with, the context and host that show it, and the
 * pages it holds. The host forwards its lifecycle to it.
 */
public class AppController {
    private final Context mContext;
    private final Uri mManifestUri;
    private final PHAContainerType mContainerType;
    private final IFragmentHost mFragmentHost;
    private final int mManifestUriHashCode;
    private boolean mDisposed = false;

    public AppController(@NonNull Context context, @NonNull String manifestUrl, PHAContainerType containerType,
                         IFragmentHost fragmentHost, int manifestUriHashCode) {
        mContext = context;
        mManifestUri = Uri.parse(manifestUrl);
        mContainerType = containerType;
        mFragmentHost = fragmentHost;
        mManifestUriHashCode = manifestUriHashCode;
    }

    public Context getContext() {
        return mContext;
    }

    public Uri getManifestUri() {
        return mManifestUri;
    }

    public IFragmentHost getFragmentHost() {
        return mFragmentHost;
    }

    public boolean isDisposed() {
        return mDisposed;
    }

    /**
     * The pages of this container: the page fragments that its activity holds now.
     */
    public List<IPageFragment> getPageFragments() {
        List<IPageFragment> pageFragments = new ArrayList<>();
        if (mContext instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) mContext).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof IPageFragment) {
                    pageFragments.add((IPageFragment) fragment);
                }
            }
        }
        return pageFragments;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mDisposed = true;
    }
}
