/*
 * Shows a rendered MistItem full-screen in an activity set up by intent extras: title, template id
 * and a scroll flag. onCreate builds a ScrollView or FrameLayout container, sets it as content and
 * calls loadTemplate, which is empty here and left to subclasses. reload swaps in a new MistItem
 * and renders it into the container. While the receiver is registered, a local broadcast naming
 * this page's template triggers loadTemplate again. Pause and resume are also sent as global
 * broadcasts with a "state" extra, and onDestroy clears template models bound to this activity and
 * releases the current item.
 */
package com.lorrezo.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.lorrezo.android.mist.flex.MistItem;

public class MistItemActivity extends Activity {
    public static final String TEMPLATE_JSON = "_template_json_";
    public static final String TEMPLATE_ID = "_template_id_";
    public static final String TEMPLATE_DATA = "_template_data_";
    public static final String TITLE = "_title_";
    public static final String NEED_SCROLL = "_scroll_";
    public static final String ACTION_ACTIVITY_STATE = "broadcast_activity_state";

    protected MistItem mMistItem;
    private ViewGroup mMainContainer;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The reload happens only when the action matches and the "template_name" extra equals
            // the TEMPLATE_ID extra. TextUtils.equals counts two nulls as equal, so a page with no
            // id also reacts to updates that carry no name.
            if (intent != null && TextUtils.equals(intent.getAction(), "com.alipay.lorrezo.mist.update")
                    && TextUtils.equals(intent.getStringExtra("template_name"), getPageTemplateName())) {
                loadTemplate();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContaier();
        // mMainContainer is private and nothing assigns it before this point, so the container is
        // always built here on creation.
        if (mMainContainer == null) {
            if (needScroll()) {
                mMainContainer = new ScrollView(this);
            } else {
                mMainContainer = new FrameLayout(this);
            }

            mMainContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            setContentView(mMainContainer);
            loadTemplate();
        }
    }

    protected void initContaier() {
        String title = getIntent().getStringExtra(TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //实现加载
        loadTemplate();
        return true;
    }

    /**
     * The old item's convert view is handed to renderConvertView so the new item can reuse it. The
     * container is emptied first so the returned view can be added again even if it was the one
     * already shown. This requires onCreate to have built the container and mistItem to be
     * non-null.
     */
    protected void reload(MistItem mistItem) {
        View reuse = null;
        if (mMistItem != null) {
            reuse = mMistItem.getConvertView();
        }
        this.mMistItem = mistItem;
        mMainContainer.removeAllViews();
        View convertView = mistItem.renderConvertView(this, mMainContainer, reuse);
        mMainContainer.addView(convertView);
    }

    @Override
    protected void onDestroy() {
        // Template models tied to this activity are cleared before the framework teardown and
        // before the item releases its own state.
        TemplateSystem.getInstance().clearTemplateModelImpl(this);
        super.onDestroy();
        if (mMistItem != null) {
            mMistItem.clear();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Intent intent = new Intent(ACTION_ACTIVITY_STATE);
        intent.putExtra("state", "pause");
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("com.alipay.lorrezo.mist.update");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        Intent intent = new Intent(ACTION_ACTIVITY_STATE);
        intent.putExtra("state", "resume");
        sendBroadcast(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Returns null when the intent has no TEMPLATE_ID, which then matches only update broadcasts
     * that carry no template name.
     */
    protected String getPageTemplateName() {
        return getIntent().getStringExtra(TEMPLATE_ID);
    }

    protected boolean needScroll() {
        // Defaults to true, so an intent without this extra gets a ScrollView container.
        return getIntent().getBooleanExtra(NEED_SCROLL, true);
    }

    /**
     * Empty hook called from onCreate, the options menu and the update receiver, so a subclass
     * override runs on each of those paths.
     */
    protected void loadTemplate() {
    }

}
