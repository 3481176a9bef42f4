/*
 * Shows a floating debug overlay on a Weex page and, for development bundle URLs, loads mock JSON
 * data to feed the page. The constructor inflates the panel once into a container, tagging it so a
 * second panel is not added. When the bundle URL path marks a dev or scan page, it downloads a
 * mock list derived from the wlm URL, then downloads every listed mock at once, and hands mock 0
 * to the mockPrepared callback, or to the refresh callback if a refresh asked for it. A draggable
 * round button toggles the button panel; the other buttons pick a mock, refresh, or send
 * visibility and video events to the attached MUSInstance. HTTP results are posted to a
 * main-thread handler, so the mock lists and views change only on the UI thread.
 */
package com.taobao.android.weex_ability.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.RunnableEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.R;

public class MUSDebugPanel implements View.OnTouchListener {

    /**
     * Receives the chosen mock as parsed JSON, or null when there is no mock to use (non-debug
     * URL, failed list or empty list); no caller in this class reads the boolean result.
     */
    public interface OnMockDataReady {
        boolean onMockDataReady(@Nullable JSONObject mockData);
    }

    /**
     * Fed every touch event from onTouch, so a tap with no drag on the round button toggles the
     * panel; the dragging itself is done in onTouch.
     */
    public class GesListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onRoundButtonClick();
            return true;
        }
    }

    private final Activity mActivity;
    private final String mBundleUrl;
    private final String mWlmUrl;
    private final OnMockDataReady mRefreshCallback;
    private final OnMockDataReady mMockPrepared;
    /**
     * Set only in the constructor, from the bundle URL path; it decides whether refresh
     * re-downloads mocks or just calls the refresh callback with null.
     */
    private       boolean         mIsDebugUrl;

    /**
     * Makes pop and hide no-ops when the panel is already in the requested state.
     */
    private boolean mIsShown    = false;
    private boolean mIsLogShown = false;
    private View    mRoot;
    private View    mButtonContainer;
    private FrameLayout mLogContainer;

    private TextView           mMockName;
    /**
     * Set by the refresh button and cleared when consumed; it decides whether the next mock result
     * (or failure) goes to mRefreshCallback or to mMockPrepared.
     */
    private boolean            mRequstReload;
    /**
     * Parallel lists indexed the same way: mMockUrls holds the bare mock names from the list file
     * and mMockContent the parsed JSON for each name, with null where a download or parse failed.
     */
    private final List<String>      mMockUrls = new ArrayList<>();
    private final List<JSONObject>  mMockContent = new ArrayList<>();
    private       JSONObject        mCurrentMock = null;
    /**
     * All HTTP callbacks go through this main-looper handler before touching the lists, the
     * counter result or views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private final GestureDetector mGestureDetector;

    /**
     * Raw screen coordinates of the previous touch event; each move applies only the delta since
     * then.
     */
    private int   mLastTouchX;
    private int   mLastTouchY;
    private ViewGroup mRootContainer;

    private MUSInstance mInstance;

    /**
     * Full URL of the mock list; its scheme, host and query are reused to build each mock's URL.
     */
    private String mMockUrl;

    public MUSDebugPanel(Activity activity, String bundleUrl, @Nullable String wlmUrl, OnMockDataReady refreshCallback, OnMockDataReady mockPrepared) {
        // Uses the activity's content view as the container for the panel.
        this(activity, (ViewGroup) activity.findViewById(android.R.id.content), bundleUrl, wlmUrl, refreshCallback, mockPrepared);
    }


    public MUSDebugPanel(Activity activity, ViewGroup rootContainer, String bundleUrl, @Nullable String wlmUrl, OnMockDataReady refreshCallback, OnMockDataReady mockPrepared) {

        mGestureDetector = new GestureDetector(activity, new GesListener());
        mActivity = activity;
        mWlmUrl = wlmUrl;
        mBundleUrl = bundleUrl;
        mRefreshCallback = refreshCallback;
        mMockPrepared = mockPrepared;

        mRootContainer = rootContainer;

        // When this container already holds a tagged panel, the constructor stops here: nothing is
        // inflated, mRoot stays null and neither callback is called.
        View view = mRootContainer.findViewWithTag(MUSDebugPanel.class);
        if (view != null) {
            return;
        }

        // Inflated without a parent so it can be added with match-parent size on the next step.
        mRoot = LayoutInflater.from(mActivity).inflate(R.layout.alimus_debug_panel, null, false);
        mRoot.setTag(MUSDebugPanel.class);

        ViewGroup rootContainer1 = mRootContainer;

        rootContainer1.addView(mRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mLogContainer = mRoot.findViewById(R.id.log_container);
        mButtonContainer = mRoot.findViewById(R.id.button_panel);
        mRoot.findViewById(R.id.button_mock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMockClick();
            }
        });

        mRoot.findViewById(R.id.button_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefreshClick();
            }
        });

        mRoot.findViewById(R.id.button_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEventClick();
            }
        });

        mRoot.findViewById(R.id.button_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLogClick();
            }
        });

        mMockName = mRoot.findViewById(R.id.button_mock_name);

        mRoot.findViewById(R.id.button_round).setOnTouchListener(this);

        try {
            // For example a bundle URL whose path is /muise_dev/index.js sets mIsDebugUrl, while
            // /app/index.js leaves it false; a parse error is logged and the URL counts as
            // non-debug.
            String path = Uri.parse(mBundleUrl).getPath();
            if (path != null && (path.startsWith("/muise_scan_dev") || path.startsWith("/muise_dev") || path.startsWith("/muise_scan"))) {
                mIsDebugUrl = true;
            }
        } catch (Exception e) {
            Log.e("[Weex]", "MUSDebugPanel path err", e);
        }

        // Non-debug pages get a null mock right away and never fetch mocks; pop is not called
        // here, and the panel is re-added after 500 ms so it sits above views added meanwhile.
        if (!mIsDebugUrl) {
            mMockPrepared.onMockDataReady(null);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    makeSureAdded();
                }
            }, 500);
            return;
        }

        // Debug pages start the mock download and show the panel; the delayed re-add below keeps
        // it on top of content added during page setup.
        requestMock();
        pop();

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                makeSureAdded();
            }
        }, 500);
    }

    public boolean isDebugUrl() {
        return mIsDebugUrl;
    }

    private void onMockListSucc(String content) {
        // Each non-empty line of the list body is one mock name; this relies on requestMock having
        // cleared both lists before the list request was sent.
        final String[] lines = content.split("\\n");

        Uri uri = Uri.parse(mMockUrl);

        final List<String> mockUrls = new ArrayList<>();

        for (String it : lines) {
            if (!TextUtils.isEmpty(it)) {
                mockUrls.add(uri.buildUpon().path("/mock/" + it).toString());
                mMockUrls.add(it);
            }
        }

        // A body with only blank lines counts as a failure, which clears the lists and reports
        // null.
        if (mockUrls.size() == 0) {
            onMockListOrDataFailed("Mock list empty");
            return;
        }

        MUSLog.i("[DEBUG]", "Requiring mock data of: \n" + content);

        // Each request captures its index, and a null slot is reserved first, so set(pos) writes
        // the right entry whatever order the responses arrive in.
        int reqNum = 0;
        // Counts down once per finished request on the main thread; with three mocks whose
        // responses arrive in order 2, 0, 1 the count goes 2, 1, 0 and only the last triggers
        // useMock(0).
        final AtomicInteger count = new AtomicInteger(mockUrls.size());
        for (final String it : mockUrls) {
            final int pos = reqNum++;
            mMockContent.add(null);

            MUSRequest request = new MUSRequest();
            request.url = it;
            MUSDKManager.getInstance().getHttpAdapter().sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {
                @Override
                public void onHttpResponseProgress(int i) {

                }

                @Override
                public void onHttpStart() {

                }

                @Override
                public void onHeadersReceived(int i, Map<String, java.util.List<String>> map) {

                }

                @Override
                public void onHttpFinish(final MUSResponse response) {
                    mHandler.post(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            int c = count.decrementAndGet();

                            // The status code is compared as the string "200"; any other code or a
                            // body that fails to parse leaves that slot null.
                            if ("200".equals(response.statusCode)) {
                                if (response.originalData != null) {
                                    String content = new String(response.originalData);
                                    JSONObject mock = null;
                                    try {
                                        mock = JSON.parseObject(content);
                                    } catch (Exception e) {
                                        MUSLog.w("[DEBUG]", "Parse of ock data of: " + it + " failed");
                                    }
                                    mMockContent.set(pos, mock);
                                }
                            } else {
                                MUSLog.w("[DEBUG]", "Request of mock data of: " + it + " failed");
                            }

                            // Mock 0 is chosen once every request has finished, even if its own
                            // slot is null, in which case the callback receives null.
                            if (c == 0) {
                                useMock(0);
                            }

                        }
                    });
                }

                @Override
                public void onHttpUploadProgress(int i) {
                }

            });
        }
    }

    /**
     * Selects mock pos and reports it to exactly one callback; an index past the list, as after a
     * failure cleared it, only logs a warning and calls neither.
     */
    private void useMock(int pos) {
        if (pos >= mMockContent.size()) {
            MUSLog.w("[DEBUG]", "Invalid mock, please rescan");
            return;
        }

        mCurrentMock = mMockContent.get(pos);
        String name = mMockUrls.get(pos);

        mMockName.setText(name);

        MUSLog.i("[DEBUG]", "Using mock: " + name);

        if (mRequstReload) {
            mRequstReload = false;
            mRefreshCallback.onMockDataReady(mCurrentMock);
        } else {
            mMockPrepared.onMockDataReady(mCurrentMock);
        }
    }

    /**
     * Clearing both lists empties the mock picker and makes useMock reject later selections until
     * the next successful download.
     */
    private void onMockListOrDataFailed(String content) {
        mMockContent.clear();
        mMockUrls.clear();

        if (content != null) {
            MUSLog.e("[DEBUG]", "Using mock data failed for error: " + content);
        }
        if (mRequstReload) {
            mRequstReload = false;
            mRefreshCallback.onMockDataReady(null);
        } else {
            mMockPrepared.onMockDataReady(null);
        }
    }

    /**
     * Called from the gesture detector on a single tap, toggling between pop and hide.
     */
    private void onRoundButtonClick() {
        if (mIsShown) {
            hide();
        } else {
            pop();
        }
    }

    private void onLogClick() {
        Toast.makeText(mActivity, "Not supported anymore", Toast.LENGTH_SHORT).show();
    }

    /**
     * Offers a fixed list of simulated page events; the chosen label is matched by exact string in
     * the switch below, so labels and case strings must stay identical.
     */
    private void onEventClick() {
        final String[] strings = new String[] {
                "appear",
                "disappear",
                "visibilitychange: hidden, true",
                "visibilitychange: hidden, false",
                "videoState: play",
                "videoState: stop",
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        BaseAdapter ba = new BaseAdapter() {
            @Override
            public int getCount() {
                return strings.length;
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
            public View getView(final int position, View contentView, ViewGroup parent) {
                if (contentView == null) {
                    contentView = new TextView(mActivity);
                }

                TextView tv = (TextView) contentView;
                tv.setText(strings[position]);

                contentView.setPadding(20, 20, 20, 20);

                return contentView;
            }
        };

        builder.setAdapter(ba, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Appear and disappear send an instance message and set the "visibility" native
                // state, visibilitychange sends a document event carrying the hidden flag, and
                // videoState only sets native state; every case does nothing until setInstance has
                // supplied an instance.
                String str = strings[which];
                switch (str) {
                    case "appear":
                        if (mInstance != null) {
                            mInstance.sendInstanceMessage("appear", null);
                            mInstance.updateNativeState("visibility", "appear");
                        }
                        break;
                    case "disappear":
                        if (mInstance != null) {
                            mInstance.sendInstanceMessage("disappear", null);
                            mInstance.updateNativeState("visibility", "disappear");
                        }
                        break;
                    case "visibilitychange: hidden, true":
                        if (mInstance != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("hidden", true);
                            mInstance.sendInstanceMessage("document", "visibilitychange", jsonObject);
                        }
                        break;
                    case "visibilitychange: hidden, false":
                        if (mInstance != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("hidden", false);
                            mInstance.sendInstanceMessage("document", "visibilitychange", jsonObject);
                        }
                        break;
                    case "videoState: play":
                        if (mInstance != null) {
                            mInstance.updateNativeState("videostatus", "play");
                        }
                        break;
                    case "videoState: stop":
                        if (mInstance != null) {
                            mInstance.updateNativeState("videostatus", "stop");
                        }
                        break;
                }
            }
        });

        builder.show();
    }

    /**
     * Resets the mock state and label before fetching, so a stale mock is not offered while the
     * new list loads.
     */
    private void requestMock() {
        mMockContent.clear();
        mMockUrls.clear();
        mCurrentMock = null;

        mMockName.setText("[none]");

        try {
            // The list always lives at /mock/mock_list.txt on the wlm URL's host; any exception
            // while building the URL or sending the request is reported as a failure through the
            // catch below.
            mMockUrl = Uri.parse(mWlmUrl).buildUpon().path("/mock/mock_list.txt").build().toString();
            MUSRequest request = new MUSRequest();
            request.url = mMockUrl;

            MUSDKManager.getInstance().getHttpAdapter().sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {
                @Override
                public void onHttpResponseProgress(int i) {
                }

                @Override
                public void onHttpStart() {
                }

                @Override
                public void onHeadersReceived(int i, Map<String, java.util.List<String>> map) {
                }

                @Override
                public void onHttpFinish(final MUSResponse response) {
                    mHandler.post(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            if ("200".equals(response.statusCode)) {
                                String content = response.originalData == null ? "" : new String(response.originalData);
                                // An empty body, or one starting with "<" such as an HTML page, is
                                // not accepted as a mock list.
                                if (!TextUtils.isEmpty(content) && !content.startsWith("<")) {
                                    onMockListSucc(content);
                                } else {
                                    onMockListOrDataFailed("no valid mock list content");
                                }
                            } else {
                                onMockListOrDataFailed("http failed, code: " + response.errorCode + ", msg: " + response.errorMsg);
                            }
                        }
                    });
                }

                @Override
                public void onHttpUploadProgress(int i) {
                }

            });
        } catch (Exception e) {
            Log.e("[Weex]", "MUSDebugPanel wlm url err", e);
            onMockListOrDataFailed("exception: " + e.getMessage());
        }
    }

    /**
     * The flag routes the next mock result to the refresh callback; on debug URLs the whole list
     * and every mock are downloaded again before that happens.
     */
    private void onRefreshClick() {
        mRequstReload = true;

        if (mIsDebugUrl) {
            requestMock();
        } else {
            mRefreshCallback.onMockDataReady(null);
        }
    }

    /**
     * The adapter reads mMockUrls on each call, so the dialog lists the names present when it is
     * drawn; tapping one calls useMock with that index, which reports through mockPrepared unless
     * a refresh is pending.
     */
    private void onMockClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        BaseAdapter ba = new BaseAdapter() {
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
            public View getView(final int position, View contentView, ViewGroup parent) {
                if (contentView == null) {
                    contentView = new TextView(mActivity);
                }

                TextView tv = (TextView) contentView;
                tv.setText(mMockUrls.get(position));

                contentView.setPadding(20, 20, 20, 20);

                return contentView;
            }
        };

        builder.setAdapter(ba, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                useMock(which);
            }
        });

        builder.show();
    }

    /**
     * Shows the log and button containers and moves the panel to the top of the content view.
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
     * Detaches the panel from any parent, then re-adds it as the last child of the activity's
     * content view, which draws it above the other children; this replaces the container given to
     * the constructor.
     */
    private void makeSureAdded() {
        if (mRoot.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }

        mRootContainer = (ViewGroup) mActivity.findViewById(android.R.id.content);
        mRootContainer.removeView(mRoot);
        mRootContainer.addView(mRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void hide() {
        if (!mIsShown) {
            return;
        }

        mIsShown = false;
        mLogContainer.setVisibility(View.GONE);
        mButtonContainer.setVisibility(View.GONE);
    }

    /**
     * Returns early when the constructor found an existing panel and inflated none.
     */
    public void detach() {

        if (mRoot == null) {
            return;
        }

        if (mRoot.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
    }

    public void setInstance(MUSInstance instance) {
        mInstance = instance;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The parent's size bounds the drag, so the button cannot be moved outside it.
        int screenHeight = ((View) view.getParent()).getHeight();
        int screenWidth = ((View) view.getParent()).getWidth();


        // During a move the new position is clamped to the parent; for example with the button at
        // left 100, top 500, a move of dx 30, dy -600 gives top -100, clamped to 0, and left 130.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = (int) event.getRawX();
                mLastTouchY = (int) event.getRawY();

                break;

            case MotionEvent.ACTION_MOVE:

                // 获取手指移动的距离
                int dx = (int) (event.getRawX() - mLastTouchX);
                int dy = (int) (event.getRawY() - mLastTouchY);
                // 得到控件最开始的左上角坐标
                int l = view.getLeft();
                int t = view.getTop();
                // 下面判断移动是否超出父控件
                t = t + dy;
                if (t <= 0) {
                    t = 0;
                }
                if (t >= screenHeight - view.getHeight()) {
                    t = screenHeight - view.getHeight();
                }
                l = l + dx;
                if (l <= 0) {
                    l = 0;
                }
                if (l >= screenWidth - view.getWidth()) {
                    l = screenWidth - view.getWidth();
                }


                // 子控件移动
                view.layout(l, t, l + view.getWidth(), t + view.getHeight());
                mLastTouchX = (int) event.getRawX();
                mLastTouchY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:

                // The final position is kept as a left margin and a margin from the bottom edge;
                // the cast requires the button's parent to use FrameLayout params.
                int l1 = view.getLeft();
                int t1 = view.getTop();
                // 将移动后的位置写入边距
                int bottom = screenHeight - (t1 + view.getHeight());
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.setMargins(l1, 0, 0, bottom);
                break;
        }

        // The detector sees every event after the drag handling, so a touch without movement still
        // becomes a single tap that toggles the panel.
        mGestureDetector.onTouchEvent(event);

        // Consuming every event keeps the down, move and up stream coming to this listener.
        return true;
    }

    /**
     * Converts density-independent pixels to pixels with the display metrics, so 20 dp at density
     * 2.0 gives 40.
     */
    private int dipToPx(Context context, float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, context.getResources().getDisplayMetrics());
    }
}
