/*
 * A page render that draws its own Android views, listing an app's authorization scopes as an
 * expandable list of switches, each with optional sub-items. The constructor inflates the root
 * view and marks the page window as opaque with a forced navigation bar. load() sets the title,
 * attaches the adapter and click listeners, and starts LoadStatusTask, which fills the shared
 * mAuthStatusList off the main thread. Clicks flip isAuthed and isChanged on entries of that list.
 * On pause and destroy, the list goes to StatusUpdaterNew, whose callback either refreshes the
 * views or, on failure, shows the error and reloads the list.
 */
package com.alibaba.triver.support.ui.auth.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class AuthorizeSettingRenderNew extends BaseRenderImpl {

    private View mRootView;

    private TextView mNoAuthHintView;

    private ExpandableListView mListView;

    private Activity mActivity;

    /**
     * The one list read by the adapter, the click listeners, LoadStatusTask and the updater. It is
     * never reassigned, only cleared and refilled, so the adapter always sees the current entries.
     */
    private List<AuthStatusEntity> mAuthStatusList = new ArrayList<>();

    private Page mPage;

    private int mPageId;

    private BaseExpandableListAdapter mAdapter;

    /**
     * Set in onDestroy so that a late StatusUpdateCallback result skips view updates for a render
     * that is gone.
     */
    private boolean mDestroyed;

    private static final String TAG = "AriverTriver:AuthorizeSetting";

    public AuthorizeSettingRenderNew(RVEngine engine, Activity activity, DataNode page, CreateParams params) {
        super(engine, activity, page, params);
        // Only when the config value is the string "true" is the inherited static counter
        // decremented once; the default "false" leaves it unchanged.
        if ("true".equals(RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("triver_common_config", "authFixRenderId", "false"))) {
            sRenderIdCounter.decrementAndGet();
        }
        mPage = (Page) page;
        mActivity = activity;
        // Reuses the page's existing WindowInfoModel or stores a new one, so the two flags set
        // below land on the model the page holds.
        WindowInfoModel windowInfoModel = mPage.getData(WindowInfoModel.class);
        if (windowInfoModel == null) {
            windowInfoModel = new WindowInfoModel();
            mPage.setData(WindowInfoModel.class, windowInfoModel);
        }
        windowInfoModel.translucent = false;
        windowInfoModel.navigationBarForceEnable = true;
        // Cached once here; getPageId returns this value rather than asking the page again.
        mPageId = mPage.getPageId();
        // Inflated with no parent, so the layout params come from whatever container the host adds
        // the view to.
        mRootView = View.inflate(getActivity(), R.layout.triver_view_authorize_setting_new, null);
    }

    @Override
    public void load(LoadParams loadParams) {
        super.load(loadParams);
        TitleBar titleBar = null;
        if (mPage.getPageContext() != null) {
            titleBar = mPage.getPageContext().getTitleBar();
        }
        if (titleBar != null) {
            titleBar.setTitle(InternationalUtil.getString(mPage, R.string.triver_scope_setting), null, null, null, false);
        }
        // Without an AppModel the page shows a toast and pops itself, returning before mListView,
        // mNoAuthHintView and mAdapter are assigned, so no status load starts.
        AppModel appModel = mPage.getApp() != null ? (AppModel) mPage.getApp().getData(AppModel.class) : null;
        if (appModel == null) {
            TriverToastUtils.showToast(getActivity(), mActivity.getResources().getString(R.string.triver_get_scope_info_error));
            if (mPage.getApp() != null) {
                mPage.getApp().popPage(null);
            }
            return;
        }
        mListView = (ExpandableListView) mRootView.findViewById(R.id.trv_expand_list);
        // Removes the default expand arrow; a group's switch image and its isAuthed flag decide
        // expansion instead.
        mListView.setGroupIndicator(null);

        if (mPage.getApp() != null) {
            AppModel app = mPage.getApp().getData(AppModel.class);
            if (app != null && app.getExtendInfos() != null) {
                JSONObject jsonObject = app.getExtendInfos().getJSONObject("appNaviConfig");
                // With the "black" navigation style the list is pushed 80dp down, converted to
                // pixels by dip2px. The cast requires the list's parent in the layout to be a
                // RelativeLayout.
                if (jsonObject != null && jsonObject.getString("style") != null && "black".equals(jsonObject.getString("style"))) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
                    lp.topMargin = CommonUtils.dip2px(getActivity(), 80f);
                    mListView.setLayoutParams(lp);
                }
            }
        }

        // The adapter starts with zero groups because mAuthStatusList is still empty;
        // LoadStatusTask fills it later.
        mAdapter = new AuthExpandableListAdapter();
        mListView.setAdapter(mAdapter);

        mListView.setOnGroupClickListener(mGroupClickListener);
        mListView.setOnChildClickListener(mChildClickListener);

        mAdapter.notifyDataSetChanged();

        // Assigned before the task starts, since onPostExecute may show this hint when no statuses
        // come back.
        mNoAuthHintView = (TextView) mRootView.findViewById(R.id.trv_no_setting_desc);

        // Uses the thread-pool executor so this load runs in parallel rather than queuing behind
        // other AsyncTasks on the default serial executor.
        new LoadStatusTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public int getScrollY() {
        return 0;
    }

    @Override
    public void setScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) {

    }

    @Override
    public void init() {

    }

    @Override
    public void showErrorView(View errorView) {
        //Not implemented.
    }

    @Override
    public @Nullable Bitmap getCapture(int type) {
        return null;
    }

    @Override
    public RenderBridge getRenderBridge() {
        return null;
    }

    @Override
    public int getPageId() {
        return mPageId;
    }

    @Override
    public void onPause() {
        // Submits the current toggles every time the page pauses, before the base class handles
        // the pause.
        updateSubscribe();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the update is sent, so a callback arriving afterwards still shows
        // an error toast but does not refresh or reload.
        mDestroyed = true;
        updateSubscribe();
    }

    private void updateSubscribe() {
        // A new updater is made per call and given the live list, not a snapshot, plus a callback
        // that holds this render only weakly.
        StatusUpdaterNew updater = new StatusUpdaterNew();
        updater.updateSubscribe(mPage.getApp(), mAuthStatusList, new StatusUpdateCallback(this));
    }

    private ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Ignores positions past the current data, which can happen if the list shrank after a
            // reload.
            if (mAuthStatusList.size() <= groupPosition) {
                return false;
            }
            AuthStatusEntity one = mAuthStatusList.get(groupPosition);
            // Both flags flip together, so a second click undoes the first. Example: authed=true,
            // changed=false → click → false/true → click → true/false. The refresh makes
            // getGroupView expand or collapse the group to match.
            one.setAuthed(!one.isAuthed());
            one.setChanged(!one.isChanged());
            mAdapter.notifyDataSetChanged();

            // Returning true consumes the click, so ExpandableListView does not toggle expansion
            // on its own; expansion follows isAuthed only.
            return true;
        }
    };

    private ExpandableListView.OnChildClickListener mChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            if (mAuthStatusList.size() <= groupPosition) {
                return false;
            }
            AuthStatusEntity one = mAuthStatusList.get(groupPosition);
            // Out-of-range or missing sub-items are skipped, but the click is still consumed by
            // returning true.
            if (one != null && one.getSubAuthStatusList() != null && one.getSubAuthStatusList().size() > childPosition) {
                AuthStatusEntity childOne = one.getSubAuthStatusList().get(childPosition);
                childOne.setAuthed(!childOne.isAuthed());
                childOne.setChanged(!childOne.isChanged());

                mAdapter.notifyDataSetChanged();
            }
            return true;
        }
    };

    /**
     * Static, with a weak reference, so a pending status update does not keep the render and its
     * Activity reachable.
     */
    public static class StatusUpdateCallback implements StatusUpdaterNew.Callback {
        WeakReference<AuthorizeSettingRenderNew> mRenderWeakReference;

        StatusUpdateCallback(AuthorizeSettingRenderNew render) {
            this.mRenderWeakReference = new WeakReference<AuthorizeSettingRenderNew>(render);
        }

        @Override
        public void onResult(final boolean isSuccess, final String errorMsg) {
            RVLogger.d(TAG, "update local authorize settings:" + isSuccess);
            final AuthorizeSettingRenderNew render = mRenderWeakReference.get();
            if (render == null) {
                return;
            }
            // onResult may arrive on any thread, so all toast and view work is posted to the UI
            // executor.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    if (!isSuccess) {
                        TriverToastUtils.showToast(render.mActivity, errorMsg);
                    }
                    if (render.mDestroyed) {
                        return;
                    }
                    if (isSuccess) {
                        render.mAdapter.notifyDataSetChanged();
                    } else {
                        // On failure the list is reloaded from StatusGetter; onPostExecute then
                        // clears and refills it, which drops the local toggles.
                        new LoadStatusTask(render).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
        }
    }

    /**
     * Static and weakly bound like the callback; fetches statuses on a pool thread and applies
     * them on the main thread.
     */
    public static class LoadStatusTask extends AsyncTask<Void, Void, List<AuthStatusEntity>> {
        WeakReference<AuthorizeSettingRenderNew> mRenderWeakReference;

        LoadStatusTask(AuthorizeSettingRenderNew render) {
            this.mRenderWeakReference = new WeakReference<AuthorizeSettingRenderNew>(render);
        }

        @Override
        protected List<AuthStatusEntity> doInBackground(Void... params) {
            AuthorizeSettingRenderNew render = mRenderWeakReference.get();
            if (render == null) {
                return null;
            }
            // Reads the render's page from the background thread; a null result leads
            // onPostExecute to show the empty hint.
            return StatusGetter.getAuthStatus(render.mPage.getApp());
        }

        @Override
        protected void onPostExecute(List<AuthStatusEntity> authStatusList) {
            AuthorizeSettingRenderNew render = mRenderWeakReference.get();
            if (render == null) {
                return;
            }
            // A null or empty result shows the hint and hides the list, leaving any earlier
            // entries in mAuthStatusList untouched.
            if (authStatusList == null || authStatusList.isEmpty()) {
                render.mNoAuthHintView.setVisibility(View.VISIBLE);
                render.mListView.setVisibility(View.GONE);
                return;
            }
            // clear plus addAll keeps the same list instance the adapter and listeners already
            // hold.
            render.mAuthStatusList.clear();
            render.mAuthStatusList.addAll(authStatusList);
            render.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Cached on each row through setTag, so recycled rows skip repeated findViewById lookups.
     */
    static class GroupViewHolder {
        TextView nameView;

        ImageView switchView;

        TextView titleView;

        View lineView;
    }

    static class ChildViewHolder {
        TextView nameView;

        ImageView switchView;

        View splitView;

        View lineView;
    }

    public class AuthExpandableListAdapter extends BaseExpandableListAdapter {

        AuthExpandableListAdapter() {
        }

        @Override
        public int getGroupCount() {
            return mAuthStatusList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group with a null sub-list reports zero children.
            List<AuthStatusEntity> childList = mAuthStatusList.get(groupPosition).getSubAuthStatusList();
            return childList == null ? 0 : childList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mAuthStatusList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            AuthStatusEntity childOne = mAuthStatusList.get(groupPosition);
            List<AuthStatusEntity> childList = childOne.getSubAuthStatusList();
            // A null or empty sub-list yields null instead of indexing into it.
            return childList == null || childList.isEmpty() ? null : childList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group and child ids are just their positions.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                // New rows are inflated against the parent without attaching, and recycled rows
                // reuse the holder stored in the tag.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.triver_view_authorize_item_new, parent, false);
                holder = new GroupViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.triver_scope_name);
                holder.switchView = (ImageView) convertView.findViewById(R.id.triver_switch_view);
                holder.titleView = (TextView) convertView.findViewById(R.id.triver_setting_title);
                holder.lineView = (View) convertView.findViewById(R.id.triver_line);
                convertView.setTag(holder);

            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            // Position beyond the current data: hide everything.
            if (groupPosition >= mAuthStatusList.size()) {
                holder.nameView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                return convertView;
            }

            final AuthStatusEntity one = mAuthStatusList.get(groupPosition);

            holder.nameView.setText(one.getName());
            holder.nameView.setVisibility(View.VISIBLE);
            // 设置标题
            if (one.getType() == AuthStatusEntity.AuthType.Device || one.getType() == AuthStatusEntity.AuthType.UserInfo) {
                // Device and UserInfo groups share one fixed header, shown only when such a group
                // is first in the list. Every other type shows its own title on its row.
                if (groupPosition == 0) {
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.lineView.setVisibility(View.GONE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                }
                holder.titleView.setText(R.string.triver_scopt_allow_get_my_info);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(one.getTitle());
                holder.lineView.setVisibility(View.GONE);
            }

            holder.switchView.setVisibility(View.VISIBLE);
            if (one.isAuthed()) {
                // Expansion is driven from here: an authed group is expanded and shows its
                // sub-items, while an unauthed one is collapsed. Example: switching a group off
                // collapses it and hides its children.
                mListView.expandGroup(groupPosition);
                holder.switchView.setImageResource(R.drawable.triver_authorize_set_on);
            } else {
                mListView.collapseGroup(groupPosition);
                holder.switchView.setImageResource(R.drawable.triver_authorize_set_off);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.triver_view_subscribe_item, parent, false);
                holder = new ChildViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.triver_subscribe_name);
                holder.switchView = (ImageView) convertView.findViewById(R.id.triver_switch_view);
                holder.splitView = (View) convertView.findViewById(R.id.triver_top_split);
                holder.lineView = (View) convertView.findViewById(R.id.triver_line);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            // Position beyond the current data: hide everything.
            if (groupPosition >= mAuthStatusList.size()) {
                holder.nameView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
                holder.splitView.setVisibility(View.GONE);
                return convertView;
            }

            final AuthStatusEntity one = mAuthStatusList.get(groupPosition);

            // Children are shown only for an authed group with a non-empty sub-list; in every
            // other case the name, switch and split are hidden.
            if (one.getSubAuthStatusList() != null && !one.getSubAuthStatusList().isEmpty() && one.isAuthed()) {
                if (one.getSubAuthStatusList().size() > childPosition) {
                    AuthStatusEntity childOne = mAuthStatusList.get(groupPosition).getSubAuthStatusList().get(childPosition);
                    // The first child shows the top split in place of the divider line, and later
                    // children show the line.
                    if (childPosition == 0) {
                        holder.splitView.setVisibility(View.VISIBLE);
                        holder.lineView.setVisibility(View.GONE);
                    } else {
                        holder.splitView.setVisibility(View.GONE);
                        holder.lineView.setVisibility(View.VISIBLE);
                    }
                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.switchView.setVisibility(View.VISIBLE);
                    holder.nameView.setText(childOne.getName());
                    // Children use the check and uncheck images, while groups use the on and off
                    // switch images.
                    if (childOne.isAuthed()) {
                        holder.switchView.setImageResource(R.drawable.triver_subscribe_auth_check);
                    } else {
                        holder.switchView.setImageResource(R.drawable.triver_subscribe_auth_uncheck);
                    }
                } else {
                    holder.nameView.setVisibility(View.GONE);
                    holder.switchView.setVisibility(View.GONE);
                    holder.splitView.setVisibility(View.GONE);
                }
            } else {
                holder.nameView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
                holder.splitView.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child is selectable, so taps reach mChildClickListener.
            return true;
        }
    }
}
