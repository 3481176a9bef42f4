/*
 * Shows a JSON array of cell descriptions as a vertical staggered-grid RecyclerView, where each
 * cell is drawn by its own MUSInstance from template bytes. updateDataSource turns items into
 * CellBean objects, cached by dataId in mDataMap, that share Template objects cached by tplId in
 * mTemplateMap. It asks XSTemplateManager for the templates and only then swaps mDataList and
 * notifies XSAdapter. The view type is the template index, so each CellViewHolder is prepared once
 * for one template and later refreshed with new data. The gap setters only store values, which
 * commitAttrs and XSListDecoration then apply as padding and item offsets.
 */
package com.taobao.android.alimuise.xslist;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.IMUSRenderListener;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.MUSInstanceConfig;
import com.taobao.android.muise_sdk.MUSInstanceFactory;
import com.taobao.android.muise_sdk.ui.UINode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XSListModule {
    private static final String LOG_TAG = "XSList.Module";
    private final UINode mTarget;
    private final Context mContext;
    /**
     * Supplies template bytes: requireTemplate runs before a data swap, and getTemplateData runs
     * when a holder binds a template that has no bytes yet.
     */
    private XSTemplateManager mTemplateManager = new XSTemplateManager();
    /**
     * Keyed by tplId; positive ids are local file indexes and negative ids are remote templates
     * carrying url and md5, with one Template object shared by every CellBean that uses that id.
     */
    private final SparseArray<Template> mTemplateMap = new SparseArray<>();
    /**
     * Keyed by dataId; a dataId seen before reuses its first CellBean, so a later payload with the
     * same id does not replace its data.
     */
    private final SparseArray<CellBean> mDataMap = new SparseArray<>();
    /**
     * Rows the adapter currently shows, replaced only inside the requireTemplate callback or
     * cleared on empty input.
     */
    private final ArrayList<CellBean> mDataList = new ArrayList<>();
    /**
     * Every holder created by onCreateViewHolder, kept so destroy can release their instances;
     * entries are only removed in destroy.
     */
    private final Set<CellViewHolder> mVHs = new HashSet<>();
    private int mLeftGap;
    private int mRightGap;
    private int mColumnGap;
    /**
     * Kept at least 1, because updateColumnCount clamps zero or negative counts.
     */
    private int mSpanCount = 1;
    private RecyclerView mView;
    private XSAdapter mAdapter;
    private int mEndReachThreshold = 1;
    /**
     * Reused buffer for the last visible position of each span, replaced by a larger array when
     * the span count reaches its length.
     */
    private int[] mTmpArray = new int[2];
    /**
     * Last position reported through "endreached", so the same position is not fired twice in a
     * row.
     */
    private int mLastEventIndex = -1;
    private XSListCallback mCallback;

    public XSListModule(UINode target, Context context) {
        this.mTarget = target;
        this.mContext = context;
        this.ensureRecyclerView();
    }

    /**
     * Returns null for ids that were never parsed or whose parse failed.
     */
    public CellBean findDataById(int id) {
        return this.mDataMap.get(id);
    }

    /**
     * Creates and caches an empty Template for an unknown positive id; an unknown zero or negative
     * id returns null, because remote templates need url and md5 that only parse reads.
     */
    public Template findTemplate(int id) {
        Template result = this.mTemplateMap.get(id);
        if (id > 0 && null == result) {
            result = new Template();
            result.index = id;
            this.mTemplateMap.put(id, result);
        }
        return result;
    }

    /**
     * Builds the list once: the span count starts at mSpanCount, stable ids come from CellBean.id,
     * and clipToPadding false lets the padding from commitAttrs scroll with the content.
     */
    private void ensureRecyclerView() {
        if (this.mView == null) {
            this.mView = new RecyclerView(this.mContext);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(mSpanCount, StaggeredGridLayoutManager.VERTICAL);
            this.mView.setLayoutManager(layoutManager);
            this.mView.addItemDecoration(new XSListDecoration());
            this.mAdapter = new XSAdapter();
            this.mAdapter.setHasStableIds(true);
            this.mView.setAdapter(this.mAdapter);
            this.mView.setClipToPadding(false);
            this.mView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Fires on any scroll step, not only at the bottom: whenever the highest
                    // visible position changes, e.g. from 7 to 8, an "endreached" event with index
                    // 8 goes to the node if it listens.
                    int lastIndex = findLastVisibleItemPosition();
                    if (lastIndex >= 0 && mAdapter.getItemCount() > 0 && mLastEventIndex != lastIndex) {
                        mLastEventIndex = lastIndex;
                        if (mTarget.hasEvent("endreached")) {
                            JSONObject arg = new JSONObject();
                            arg.put("index", lastIndex);
                            mTarget.getInstance().fireEventOnNode(mTarget.getNodeId(), "endreached", arg);
                        }
                    }
                }
            });
        }
    }

    /**
     * Takes the maximum of the per-span last visible positions; e.g. spans reporting {5, -1, 7}
     * give 7, and all -1 gives -1. A layout manager of another kind also gives -1.
     */
    public int findLastVisibleItemPosition() {
        int last = -1;
        RecyclerView.LayoutManager lm = this.mView.getLayoutManager();
        if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layout = (StaggeredGridLayoutManager) lm;
            int spanCount = layout.getSpanCount();
            // Makes sure the buffer has a slot for each span before findLastVisibleItemPositions
            // fills it.
            if (spanCount >= mTmpArray.length) {
                mTmpArray = new int[spanCount];
            }
            layout.findLastVisibleItemPositions(mTmpArray);
            if (mTmpArray != null && mTmpArray.length > 0) {
                last = Integer.MIN_VALUE;
                for (int pos : mTmpArray) {
                    if (pos != -1) {
                        last = pos > last ? pos : last;
                    }
                }
                // no span had a visible item
                if (last == Integer.MIN_VALUE) {
                    last = -1;
                }
            }
        }
        return last;
    }

    public void setCallback(XSListCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Forwards to the callback registered by setCallback; it does nothing when none is set.
     */
    public void onEndReach() {
        if (null != this.mCallback) {
            this.mCallback.onReachEnd();
        }
    }

    /**
     * Null or empty input clears the list at once; otherwise new rows appear only after the
     * template manager runs the callback.
     */
    public void updateDataSource(JSONArray data) {
        if (data != null && !data.isEmpty()) {
            int size = data.size();
            final List<CellBean> newList = new ArrayList<>();
            List<Template> templates = new ArrayList<>();
            for (int i = 0; i < size; ++i) {
                JSONObject item = data.getJSONObject(i);
                // Items with a missing or zero dataId are dropped.
                int id = item.getIntValue("dataId");
                if (id != 0) {
                    CellBean cellBean = this.mDataMap.get(id);
                    if (null == cellBean) {
                        // parse returns null when tplId is zero or a new remote template lacks
                        // "tpl"; the item is skipped, and since null is what gets stored, the id
                        // is parsed again on the next update.
                        cellBean = CellBean.parse(this, id, item);
                        this.mDataMap.put(id, cellBean);
                    }
                    if (null != cellBean) {
                        newList.add(cellBean);
                        templates.add(cellBean.template);
                    }
                }
            }
            // The new list is built now but committed only in the Runnable handed to
            // requireTemplate, so the visible rows stay unchanged until that callback runs.
            mTemplateManager.requireTemplate(this.mTarget.getInstance(), templates, new Runnable() {
                @Override
                public void run() {
                    XSListModule.this.mDataList.clear();
                    XSListModule.this.mDataList.addAll(newList);
                    XSListModule.this.mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Column width is not applied.
     */
    public void updateColumnWidth(int width) {

    }

    public void updateColumnGap(int gap) {
        this.mColumnGap = gap;
    }

    /**
     * Unlike the gap setters, this applies at once to the layout manager.
     */
    public void updateColumnCount(int count) {
        this.mSpanCount = count;
        if (mSpanCount <= 0) {
            this.mSpanCount = 1;
        }
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) this.mView.getLayoutManager();
        layoutManager.setSpanCount(mSpanCount);
    }

    public void updateLeftGap(int gap) {
        this.mLeftGap = gap;
    }

    public void updateRightGap(int gap) {
        this.mRightGap = gap;
    }

    public void updateReachEndThreshold(int threshold) {
        this.mEndReachThreshold = threshold;
    }

    /**
     * Each side is pulled in by half a column gap, because every normal cell adds half a gap on
     * both sides; e.g. leftGap 20 and columnGap 10 give left padding 15, and the cell's 5 puts its
     * content 20 from the edge.
     */
    public void commitAttrs() {
        this.mView.setPadding(this.mLeftGap - this.mColumnGap / 2, 0, this.mRightGap - this.mColumnGap / 2, 0);
        this.mView.requestLayout();
    }

    public View getView() {
        return this.mView;
    }

    /**
     * Cell container with match_parent width and wrap_content height, and a 400-pixel minimum
     * height that a successful render or refresh resets to 0.
     */
    private static FrameLayout createRootView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        layout.setMinimumHeight(400);
        return layout;
    }

    /**
     * Destroys every holder created so far and forgets them; the RecyclerView, adapter and caches
     * are left as they are.
     */
    public void destroy() {
        for (CellViewHolder holder : this.mVHs) {
            holder.destroy();
        }
        this.mVHs.clear();
    }

    public interface XSListCallback {
        void onReachEnd();
    }

    /**
     * Shared by all cells with the same tplId; bytes is volatile and stays null until the template
     * manager fills it, and a negative index marks a remote template identified by url and md5.
     */
    public static class Template {
        public int index;
        public String url;
        public String md5;
        @Nullable
        public volatile byte[] bytes;

        public boolean isRemote() {
            return this.index < 0;
        }

        @Override
        public String toString() {
            return "Template{" +
                    "index=" + this.index +
                    ", url='" + this.url + '\'' +
                    ", md5='" + this.md5 + '\'' +
                    ", bytes=" + this.bytes +
                    '}';
        }

        /**
         * Joins url and md5 into one name, e.g. url "a.js" and md5 "x" give "a.js$$$x".
         */
        public String getFileName() {
            return this.url + "$$$" + this.md5;
        }
    }

    public static class CellBean {
        public int id;
        public int type;
        public JSONObject data;
        public Template template;

        private CellBean() {
        }

        /**
         * Reads dataId, data, type, tplId and tpl; a known tplId reuses the cached Template and
         * ignores "tpl", while a new remote one takes url and md5 from "tpl".
         */
        public static CellBean parse(XSListModule module, int dataId, JSONObject detail) {
            CellBean cellBean = new CellBean();
            cellBean.id = dataId;
            cellBean.data = detail.getJSONObject("data");
            cellBean.type = detail.getIntValue("type");
            int tplId = detail.getIntValue("tplId");
            if (tplId == 0) {
                return null;
            }
            Template template = module.mTemplateMap.get(tplId);
            if (null == template) {
                template = new Template();
                template.index = tplId;
                if (tplId < 0) {
                    JSONObject tpl = detail.getJSONObject("tpl");
                    if (null == tpl) {
                        return null;
                    }
                    template.url = tpl.getString("url");
                    template.md5 = tpl.getString("md5");
                }
                module.mTemplateMap.put(tplId, template);
            }
            cellBean.template = template;
            return cellBean;
        }

        @Override
        public String toString() {
            return "CellBean{" +
                    "id=" + id +
                    ", template=" + template +
                    '}';
        }

        /**
         * Any nonzero type spans all columns.
         */
        public boolean isFullSpan() {
            return type != 0;
        }
    }

    /**
     * Normal cells get half a column gap on the left and right and a full gap below; full-span
     * cells get negative offsets equal to the padding from commitAttrs, so they reach the list
     * edges. For example, leftGap 20 and columnGap 10 give a left offset of -15.
     */
    public class XSListDecoration extends RecyclerView.ItemDecoration {

        private XSListDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams
                    && ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan()) {
                outRect.set(-(mLeftGap - mColumnGap / 2), 0, -(mRightGap - mColumnGap / 2), 0);
            } else {
                outRect.set(mColumnGap / 2, 0, mColumnGap / 2, mColumnGap);
            }
        }
    }

    /**
     * Holders are built the same way for every viewType, but because getItemViewType is the
     * template index, RecyclerView reuses a holder only for cells of the same template.
     */
    public class XSAdapter extends RecyclerView.Adapter<CellViewHolder> {

        private XSAdapter() {
        }

        @Override
        public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CellViewHolder holder = new CellViewHolder(parent.getContext());
            XSListModule.this.mVHs.add(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(CellViewHolder holder, int position) {
            CellBean data = getData(position);
            holder.bindData(data);
            // Plain layout params are swapped for staggered ones before the full-span flag is set,
            // since the layout manager reads that flag only from its own params class.
            if (!(holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
                holder.itemView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(holder.itemView.getLayoutParams()));
            }
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(data.isFullSpan());
            holder.itemView.requestLayout();
        }

        public CellBean getData(int position) {
            return mDataList.get(position);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return getData(position).template.index;
        }

        @Override
        public long getItemId(int position) {
            return getData(position).id;
        }
    }

    /**
     * Owns one MUSInstance for one template; mRendering and mNextBind serialize work, so a bind
     * that arrives during a render is held and applied after it.
     */
    public class CellViewHolder extends RecyclerView.ViewHolder
            implements IMUSRenderListener {

        private boolean mPrepared = false;
        private boolean mFatal = false;
        private boolean mRendering = false;
        private boolean mDestroy = false;
        private CellBean mLastBindData = null;
        private CellBean mNextBind = null;
        private Template mTemplate = null;
        private MUSInstance mInstance;

        public CellViewHolder(Context context) {
            super(XSListModule.createRootView(context));
        }

        public void bindData(CellBean data) {
            // Once fatal or destroyed, the holder ignores all binds.
            if (mFatal || mDestroy) {
                Log.e(LOG_TAG, "bind on Fatal/Destroy: " + data + " at " + this.getAdapterPosition());
                return;
            }
            // The first bind fixes the holder's template, and data for any other template is
            // rejected.
            if (null == mTemplate) {
                mTemplate = data.template;
            } else if (mTemplate != data.template) {
                Log.e(LOG_TAG, "template invalid: " + data + " at " + this.getAdapterPosition());
                return;
            }
            // Fetches bytes on demand if requireTemplate has not filled them yet; the bind stops
            // if they are still missing.
            if (null == mTemplate.bytes) {
                mTemplateManager.getTemplateData(mTemplate);
            }
            if (null == mTemplate.bytes) {
                Log.e(LOG_TAG, "模板下载失败: " + data + " at " + this.getAdapterPosition());
                return;
            }
            // Rebinding the same CellBean object is skipped.
            if (mLastBindData == data) {
                Log.i(LOG_TAG, "Skip: " + data + " at " + this.getAdapterPosition());
                return;
            }
            //通过判定,需要bind
            if (mRendering) {
                Log.i(LOG_TAG, "去重: " + data + " at " + this.getAdapterPosition());
                mNextBind = data;
                return;
            }
            mRendering = true;
            this.mLastBindData = data;
            // Later binds refresh the prepared instance with new data instead of creating another
            // instance.
            if (mPrepared) {
                Log.i(LOG_TAG, "Refresh: " + data + " at " + this.getAdapterPosition());
                mInstance.refresh(data.data, null);
            } else {
                MUSInstanceConfig config = new MUSInstanceConfig();
                config.setRecycledWhenDetached(true);
                mInstance = MUSInstanceFactory.getInstance().createInstance(mContext, config);
                mInstance.registerRenderListener(this);
                Map<String, String> extParams = null;
                // Local templates pass their index as "file_index", and remote ones pass no extra
                // params.
                if (!mTemplate.isRemote()) {
                    extParams = new HashMap<>();
                    extParams.put("file_index", String.valueOf(mTemplate.index));
                }
                mInstance.prepare(mTemplate.bytes, extParams);
                mInstance.render(data.data, null);
                Log.i(LOG_TAG, "Render: " + data + " at " + this.getAdapterPosition());
                ((ViewGroup) (this.itemView)).addView(this.mInstance.getRenderRoot(), -1, -2);
                mPrepared = true;
            }
        }

        @Override
        public void onForeground(MUSInstance instance) {

        }

        @Override
        public void onPrepareSuccess(MUSInstance instance) {

        }

        @Override
        public void onRenderSuccess(MUSInstance instance) {
            // Drops the 400-pixel placeholder height now that content exists, then applies any
            // bind queued during the render.
            this.itemView.setMinimumHeight(0);
            this.mRendering = false;
            this.tryRenderNext();
        }

        @Override
        public void onRenderFailed(MUSInstance instance, int code, String reason, boolean refreshInvoke) {
            Log.e(LOG_TAG, "Exception At Render: " + this.mLastBindData + ":" + code + " -- " + reason);
            // A failure reported with refreshInvoke marks the holder fatal, so later binds are
            // ignored.
            if (refreshInvoke) {
                this.mFatal = true;
            }
        }

        @Override
        public void onRefreshSuccess(MUSInstance instance) {
            this.itemView.setMinimumHeight(0);
            this.mRendering = false;
            this.tryRenderNext();
        }

        /**
         * Binds the queued data once the current render or refresh has finished, then clears the
         * queue.
         */
        private void tryRenderNext() {
            if (null != this.mNextBind) {
                this.bindData(this.mNextBind);
                this.mNextBind = null;
            }
        }

        @Override
        public void onRefreshFailed(MUSInstance instance, int code, String err, boolean refreshInvoke) {
            Log.e(LOG_TAG, "Exception At Refresh: " + this.mLastBindData + ":" + code + " -- " + err);
            if (refreshInvoke) {
                this.mFatal = true;
            }
        }

        @Override
        public void onJSException(MUSInstance instance, int code, String reason) {
            Log.e(LOG_TAG, "JSException: " + this.mLastBindData + ":" + code + " -- " + reason);
        }

        @Override
        public void onFatalException(MUSInstance instance, int code, String err) {
            Log.e(LOG_TAG, "JSFatal: " + this.mLastBindData + ":" + code + " -- " + err);
            // Any fatal exception makes the holder refuse further binds.
            this.mFatal = true;
        }

        @Override
        public void onDestroyed(MUSDKInstance instance) {

        }

        /**
         * Sets the destroyed flag first so later binds return early, then destroys the instance
         * and detaches its views; a second call only sets the flag again.
         */
        public void destroy() {
            this.mDestroy = true;
            if (null != this.mInstance) {
                this.mInstance.destroy();
                ((ViewGroup) (this.itemView)).removeAllViews();
                this.mInstance = null;
            }
        }
    }
}
