/*
 * Attaches a draggable developer overlay to the activity's content view and, for debug bundle
 * URLs, fetches mock JSON data to feed the page. The constructor inflates the panel once per
 * content view and decides debug mode from the bundle URL path. In debug mode it downloads a mock
 * list derived from the wlm URL, requests every listed file in parallel, and delivers one parsed
 * mock or null through a callback. The first delivery goes to mMockPrepared; after a refresh the
 * result goes to mRefreshCallback, selected by the mRequstReload flag. The panel buttons pick a
 * mock, refresh, toggle a log view and send simulated visibility and video events to the
 * MUSInstance given through setInstance, while a single tap on the toolbox shows or hides the
 * panel.
 */
package com.taobao.android.alimuise.page;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alimuise.R;
import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.adapter.IMUSHttpAdapter;
import com.taobao.android.muise_sdk.common.MUSRequest;
import com.taobao.android.muise_sdk.common.MUSResponse;
import com.taobao.android.muise_sdk.tool.log.MUSLogView;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.MUSResourcesUtil;
import com.taobao.android.muise_sdk.util.RunnableEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 封装muise的开发者工具
 */
public class MUSDebugPanel implements View.OnTouchListener {

    /**
     * Receives the chosen mock JSON, or null when real data should be used; the panel never reads
     * the returned boolean.
     */
    public interface OnMockDataReady {
        /**
         *
         * @param data mock 数据，没有可用的 mock 时为 null
         */
        boolean onMockDataReady(@Nullable JSONObject data);
    }

    /**
     * Content view the panel is added to; makeSureAdded looks it up again from the activity before
     * re-adding.
     */
    private ViewGroup mRootContainer;
    private View mRoot;
    private FrameLayout mLogContainer;
    private View mButtonContainer;
    private TextView mMockName;
    /**
     * Raw screen coordinates of the previous touch event, used to compute drag deltas in onTouch.
     */
    private int mLastTouchX;
    private int mLastTouchY;

    private final GestureDetector mGestureDetector;
    private final Activity mActivity;

    /**
     * Parallel lists: a mock name from the list file and its parsed JSON share one index, and an
     * entry stays null when its request or parse fails.
     */
    private final List<String> mMockUrls = new ArrayList<>();
    private final List<JSONObject> mMockContent = new ArrayList<>();
    private JSONObject mCurrentMock = null;
    /**
     * Base URL for the mock server; its path is replaced when mMockUrl is built, and mMockUrl in
     * turn is the base for each data file URL.
     */
    private final String mWlmUrl;
    private final String mBundleUrl;
    private String mMockUrl;
    /**
     * Main-thread handler; HTTP callbacks post their work here because they touch views and the
     * mock lists.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by a refresh click so the next mock result goes to mRefreshCallback instead of
     * mMockPrepared; cleared when that result is delivered.
     */
    private boolean mRequstReload;
    private final OnMockDataReady mRefreshCallback;
    private final OnMockDataReady mMockPrepared;
    private boolean mIsShown = false;
    private boolean mIsLogShown = false;
    private MUSLogView mLogView;
    private MUSInstance mInstance;
    private boolean mIsDebugUrl;

    /**
     * 构造
     * @param wlmUrl 可以为 null,则不发起请求
     */
    public MUSDebugPanel(Activity activity, String bundleUrl, @Nullable String wlmUrl, OnMockDataReady refreshCallback, OnMockDataReady mockPrepared) {
        // The detector only turns a single tap on the toolbox into a show/hide toggle; dragging is
        // handled in onTouch.
        mGestureDetector = new GestureDetector(activity, new GesListener());
        mActivity = activity;
        mWlmUrl = wlmUrl;
        mBundleUrl = bundleUrl;
        mRefreshCallback = refreshCallback;
        mMockPrepared = mockPrepared;
        mRootContainer = activity.findViewById(android.R.id.content);

        // Inflation runs only when no view tagged with this class is already in the content view;
        // otherwise no views are set up and neither callback is called.
        if (mRootContainer.findViewWithTag(MUSDebugPanel.class)== null){
            mRoot = LayoutInflater.from(mActivity).inflate(R.layout.mus_debug_panel, null, false);
            mRoot.setTag(MUSDebugPanel.class);
            // -1 is MATCH_PARENT for both width and height.
            mRootContainer.addView(mRoot, -1, -1);
            mLogContainer = mRoot.findViewById(R.id.mus_debug_panel_log_area);
            mButtonContainer = mRoot.findViewById(R.id.mus_debug_panel_bottom);
            mRoot.findViewById(R.id.mus_debug_panel_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMockClick();
                }
            });
            mRoot.findViewById(R.id.mus_debug_panel_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefreshClick();
                }
            });
            mRoot.findViewById(R.id.mus_debug_panel_event).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEventClick();
                }
            });
            mRoot.findViewById(R.id.mus_debug_panel_log).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLogClick();
                }
            });
            mMockName = mRoot.findViewById(R.id.mus_debug_panel_mock_url);
            // Only the toolbox view receives drag and tap handling.
            mRoot.findViewById(R.id.mus_dev_toolbox).setOnTouchListener(this);

            try {
                Uri uri = Uri.parse(bundleUrl);
                String path = uri.getPath();
                if (path != null && (path.startsWith("/muise_scan_dev") || path.startsWith("/muise_dev") || path.startsWith("/muise_scan"))) {
                    mIsDebugUrl = true;
                }
            } catch (Exception e) {
                Log.e("XSDebugger", "MUSDebugPanel path err", e);
            }

            // Outside debug mode, null is reported before the constructor returns, so the page
            // loads real data and the panel stays hidden.
            if (!mIsDebugUrl){
                mMockPrepared.onMockDataReady(null);
                // Re-adding after 500 ms moves the panel to the end of the content view's
                // children, so it is drawn above views added in the meantime.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        makeSureAdded();
                    }
                }, 500);
            }else {
                // The mock fetch starts first, then the panel is shown; results arrive later on
                // the main thread.
                requestMock();
                pop();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        makeSureAdded();
                    }
                }, 500);
            }
        }
    }

    public boolean isDebugUrl() {
        return mIsDebugUrl;
    }

    /**
     * 解析文本文件内容，得到数据文件列表，并发起请求
     * @param content 文本文件内容
     */
    private void onMockListSucc(String content) {
        // Each non-empty line of the list file names one mock data file.
        String[] lines = content.split("\\n");
        Uri baseUri = Uri.parse(mMockUrl);
        List<String> urls = new ArrayList<>();
        for (String line : lines) {
            if (!TextUtils.isEmpty(line)) {
                /**
                 * 获取到和 path 匹配的 uri
                 */
                urls.add(baseUri.buildUpon().path("/mock/" + line).toString());
                // Names are appended, so requestMock must clear the list before each fetch to keep
                // indexes aligned with mMockContent.
                mMockUrls.add(line);
            }
        }
        // A file with only blank lines is treated like a failed list and reports null.
        if (urls.size() == 0) {
            /**
             * 如果被引用的文件列表为空
             */
            onMockListOrDataFailed("Mock list empty");
        } else {
            /**
             * 遍历请求
             */
            MUSLog.i("[DEBUG]", "Requiring mock data of: \n" + content);
            int pos = 0;
            // Counts outstanding requests; responses can finish in any order, and the one that
            // brings this to zero triggers selection.
            final AtomicInteger count = new AtomicInteger(urls.size());
            for (final String url : urls) {
                final int _pos = pos;
                // A null placeholder reserves this file's slot so the later set(_pos, ...) works
                // whatever order responses arrive in.
                mMockContent.add(null);
                MUSRequest req = new MUSRequest();
                req.url = url;
                MUSDKManager.getInstance().getHttpAdapter().sendRequest(req, new IMUSHttpAdapter.HttpRequestListener() {
                    @Override
                    public void onHttpStart() {

                    }

                    @Override
                    public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

                    }

                    @Override
                    public void onHttpUploadProgress(int uploadProgress) {

                    }

                    @Override
                    public void onHttpResponseProgress(int loadedLength) {

                    }

                    @Override
                    public void onHttpFinish(final MUSResponse response) {
                        mHandler.post(new RunnableEx() {
                            @Override
                            public void safeRun() throws Exception {
                                /**
                                 * 监听请求完毕，在主线程进行数据处理
                                 */
                                int remaining = count.decrementAndGet();
                                if ("200".equals(response.statusCode)) {
                                    if (response.originalData != null) {
                                        String json = new String(response.originalData);
                                        JSONObject jo = null;
                                        try {
                                            jo = JSON.parseObject(json);
                                        } catch (Exception e) {
                                            MUSLog.w("[DEBUG]", "Parse of ock data of: " + url + " failed");
                                        }
                                        // A failed parse stores null at this index, so that mock
                                        // later delivers null.
                                        mMockContent.set(_pos, jo);
                                    }
                                } else {
                                    MUSLog.w("[DEBUG]", "Request of mock data of: " + url + " failed");
                                }
                                // Once all responses are in, the first listed mock is chosen
                                // automatically; it is null if its own request or parse failed.
                                if (remaining == 0) {
                                    useMock(0);
                                }
                            }
                        });
                    }
                });
                pos++;
            }

        }
    }

    /**
     * 选择某个数据文件作为 mock，默认不需要用户选择，用于 dev 模式
     */
    private void useMock(int pos) {
        // Guards an empty or stale list, e.g. zero entries logs a warning and calls no callback.
        if (pos >= mMockContent.size()) {
            MUSLog.w("[DEBUG]", "Invalid mock, please rescan");
        } else {
            mCurrentMock = mMockContent.get(pos);
            String url = mMockUrls.get(pos);
            mMockName.setText(url);
            MUSLog.i("[DEBUG]", "Using mock: " + url);
            // The flag decides whether this is a reload after refresh or the first data delivery.
            if (mRequstReload) {
                /**
                 * 需要重新加载页面
                 */
                mRequstReload = false;
                mRefreshCallback.onMockDataReady(mCurrentMock);
            } else {
                /**
                 * 第一次数据 ready
                 */
                mMockPrepared.onMockDataReady(mCurrentMock);
            }
        }
    }

    /**
     * Clearing both lists empties the mock selection dialog until the next successful fetch.
     */
    private void onMockListOrDataFailed(String message) {
        /**
         * 无论哪个出错都使用真实数据
         */
        mMockContent.clear();
        mMockUrls.clear();
        if (message != null){
            MUSLog.e("[DEBUG]", "Using mock data failed for error: " + message);
        }
        // The failure goes to the same callback a success would have used, so the waiting page
        // still gets an answer.
        if (mRequstReload) {
            mRequstReload = false;
            mRefreshCallback.onMockDataReady(null);
        } else {
            mMockPrepared.onMockDataReady(null);
        }
    }

    /**
     * Called on a single tap of the toolbox.
     */
    private void onRoundButtonClick() {
        if (mIsShown) {
            hide();
        } else {
            pop();
        }
    }

    private void onLogClick() {
        // Toggles the log view; its close button calls this method again, which removes it.
        if (mLogView == null) {
            mLogView = new MUSLogView(mActivity);
            mLogView.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLogClick();
                }
            });

            // Full width, 290 dp high, pinned to the bottom of the log area.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, MUSResourcesUtil.dipToPx(mActivity, 290));
            lp.gravity = Gravity.BOTTOM;
            mLogContainer.addView(mLogView, lp);
        } else {
            // Removing all children clears the log area, then the null lets the next click create
            // a new log view.
            mLogContainer.removeAllViews();
            mLogView = null;
        }

    }

    /**
     * The dialog index maps back to one of these labels, which the switch below matches.
     */
    private void onEventClick() {
        final String[] events = new String[]{
                "appear",
                "disappear",
                "visibilitychange: hidden, true",
                "visibilitychange: hidden, false",
                "videoState: play",
                "videoState: stop"
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return events.length;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null){
                    convertView = new TextView(mActivity);
                }
                ((TextView)convertView).setText(events[position]);
                int padding = 20;
                convertView.setPadding(padding, padding, padding, padding);
                return convertView;
            }
        };
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every case does nothing until setInstance has supplied an instance.
                switch (events[which]){
                    case "appear":
                        if (mInstance != null){
                            // Appear and disappear send an instance message and also update the
                            // "visibility" native state.
                            mInstance.sendInstanceMessage("appear", null);
                            mInstance.updateNativeState("visibility", "appear");
                        }
                        break;
                    case "disappear":
                        if (mInstance != null){
                            mInstance.sendInstanceMessage("disappear", null);
                            mInstance.updateNativeState("visibility", "disappear");
                        }
                        break;
                    case "visibilitychange: hidden, true":
                        if (mInstance != null){
                            JSONObject data = new JSONObject();
                            data.put("hidden", true);
                            // Sent to "document" with {"hidden": true}, mirroring a page
                            // visibility change.
                            mInstance.sendInstanceMessage("document", "visibilitychange", data);
                        }
                        break;
                    case "visibilitychange: hidden, false":
                        if (mInstance != null){
                            JSONObject data = new JSONObject();
                            data.put("hidden", false);
                            mInstance.sendInstanceMessage("document", "visibilitychange", data);
                        }
                        break;
                    case "videoState: play":
                        if (mInstance != null){
                            // Video cases only update native state and send no message.
                            mInstance.updateNativeState("videostatus", "play");
                        }
                        break;
                    case "videoState: stop":
                        if (mInstance != null){
                            mInstance.updateNativeState("videostatus", "stop");
                        }
                        break;
                }
            }
        };
        builder.setAdapter(adapter, listener);
        builder.show();
    }

    private void requestMock() {
        /**
         * 每次获取新的 mock 都要把以前的 mock 数据置空
         */
        mMockContent.clear();
        mMockUrls.clear();
        mCurrentMock = null;
        mMockName.setText("[none]");
        try {
            // The wlm URL's path is replaced by /mock/mock_list.txt; a null or unparseable wlm URL
            // throws here and ends in the failure path below.
            mMockUrl = Uri.parse(mWlmUrl).buildUpon().path("/mock/mock_list.txt").build().toString();
            MUSRequest req = new MUSRequest();
            req.url = mMockUrl;
            MUSDKManager.getInstance().getHttpAdapter().sendRequest(req, new IMUSHttpAdapter.HttpRequestListener() {
                @Override
                public void onHttpStart() {

                }

                @Override
                public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

                }

                @Override
                public void onHttpUploadProgress(int uploadProgress) {

                }

                @Override
                public void onHttpResponseProgress(int loadedLength) {

                }

                @Override
                public void onHttpFinish(final MUSResponse response) {
                    mHandler.post(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            if ("200".equals(response.statusCode)) {
                                String content = response.originalData == null ? "" : new String(response.originalData);
                                // An empty body or one starting with "<", such as an HTML page,
                                // counts as having no usable list.
                                if (TextUtils.isEmpty(content) || content.startsWith("<")) {
                                    onMockListOrDataFailed("no valid mock list content");
                                } else {
                                    onMockListSucc(content);
                                }
                            } else {
                                // Any status other than "200" reports failure with the adapter's
                                // error code and message.
                                onMockListOrDataFailed("http failed, code: " + response.errorCode + ", msg: " + response.errorMsg);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            Log.e("XSDebugger", "MUSDebugPanel wlm url err", e);
            onMockListOrDataFailed("exception: " + e.getMessage());
        }
    }


    /**
     * The flag routes the new result to mRefreshCallback; outside debug mode null is delivered at
     * once without any request.
     */
    private void onRefreshClick() {
        mRequstReload = true;
        if (mIsDebugUrl){
            requestMock();
        }else {
            mRefreshCallback.onMockDataReady(null);
        }
    }

    /**
     * Lists the loaded mock names; picking one calls useMock, which reports to mMockPrepared
     * unless a refresh is pending.
     */
    private void onMockClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mMockUrls.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null){
                    convertView = new TextView(mActivity);
                }
                ((TextView)convertView).setText(mMockUrls.get(position));
                int padding = 20;
                convertView.setPadding(padding, padding, padding, padding);
                return convertView;
            }
        };
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                useMock(which);
            }
        };
        builder.setAdapter(adapter, listener);
        builder.show();
    }



    /**
     * Does nothing if already shown; otherwise reveals the log and button areas and brings the
     * panel to the front.
     */
    public void pop() {
        if (mIsShown) {
            return;
        }
        mIsShown = true;
        mLogContainer.setVisibility(View.VISIBLE);
        mButtonContainer.setVisibility(View.VISIBLE);
        makeSureAdded();
    }

    /**
     * Detaches the panel from whatever parent holds it, then adds it last to the current content
     * view so it sits on top.
     */
    private void makeSureAdded() {
        if (mRoot.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
        mRootContainer = mActivity.findViewById(android.R.id.content);
        mRootContainer.removeView(mRoot);
        mRootContainer.addView(mRoot, -1, -1);
    }

    /**
     * Only the log and button areas are hidden; the toolbox stays visible so a tap can show them
     * again.
     */
    public void hide() {
        if (!mIsShown) {
            return;
        }
        mIsShown = false;
        mLogContainer.setVisibility(View.GONE);
        mButtonContainer.setVisibility(View.GONE);
    }

    /**
     * Removes the panel from its parent, if any, without changing its shown state.
     */
    public void detach(){
        if (mRoot.getParent() instanceof ViewGroup){
            ((ViewGroup)mRoot.getParent()).removeView(mRoot);
        }
    }

    /**
     * Target for the simulated events sent from onEventClick.
     */
    public void setInstance(MUSInstance instance){
        mInstance = instance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //获取到父类控件的高度和宽度
        int parentHeight = ((View) v.getParent()).getHeight();
        int parentWidth = ((View) v.getParent()).getWidth();
        //处理控件触摸事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://手指落下屏幕的时候
                //记录触摸点坐标
                mLastTouchX = (int) event.getRawX();
                mLastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                //现在控件所在的点（左、上、右、下）
                int left = v.getLeft();
                // Distance from the view's bottom to the parent's bottom, e.g. parent height 1000,
                // top 800 and height 100 give 100.
                int bottom = parentHeight - (v.getTop() + v.getHeight());
                //利用已经更改的margins属性值来布置控件
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                // Storing the position as margins keeps the dragged place at the next layout pass,
                // which would otherwise undo v.layout.
                layoutParams.setMargins(left, 0, 0, bottom);
                break;
            case MotionEvent.ACTION_MOVE://手指在屏幕上移动的时候
                //移动的距离
                int dx = (int) (event.getRawX() - mLastTouchX);
                int dy = (int) (event.getRawY() - mLastTouchY);
                //控件的最新位置
                int l = v.getLeft() + dx;
                int t = v.getTop() + dy;
                int r = v.getRight() + dx;
                int b = v.getBottom() + dy;
                //边界处理
                if (t <= 0) {
                    t = 0;
                    b = t + v.getHeight();
                }
                // Clamping keeps the view inside the parent, e.g. parent height 1000, view height
                // 100 and computed bottom 1030 give top 900 and bottom 1000.
                if (b >= parentHeight) {
                    t = parentHeight - v.getHeight();
                    b = parentHeight;
                }
                if (l <= 0) {
                    l = 0;
                    r = l + v.getWidth();
                }
                // Same clamp horizontally, e.g. parent width 500, view width 100 and computed
                // right 530 give left 400.
                if (r >= parentWidth) {
                    l = parentWidth - v.getWidth();
                    r = parentWidth;
                }
                // 控件的拖动效果
                v.layout(l, t, r, b);
                //重新记录移动之后的位置
                mLastTouchX = (int) event.getRawX();
                mLastTouchY = (int) event.getRawY();
                break;
        }
        // Every event also reaches the gesture detector so a tap without dragging toggles the
        // panel; returning true consumes the touch.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Maps a single tap on the toolbox to onRoundButtonClick.
     */
    public class GesListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onRoundButtonClick();
            return true;
        }
    }
}
