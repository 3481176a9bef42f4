/*
 * A debug screen that downloads a compiled template named by the _mus_tpl query parameter, plus an
 * optional list of mock data files, and renders the template into a container through an SDK
 * instance. onCreate reads the intent URI, optionally connects a devtool agent over ws or wss,
 * works out a default mock list URL, and calls reload. reload fetches either the mock list
 * (loadMock) or the template itself (load). Every network callback posts its work to mContainer,
 * so shared state is changed on the UI thread. The template bytes go into mBytes and the chosen
 * mock's parsed JSON into mCurrentData; tryCreateInstance and refreshTo pass both to the instance.
 * tryCreateInstance creates an instance when none exists and destroys it otherwise, so the order
 * of calls decides which of the two happens.
 */
package com.taobao.android.alimuise.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alimuise.R;
import com.taobao.android.muise_sdk.IMUSRenderListener;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.MUSInstanceConfig;
import com.taobao.android.muise_sdk.MUSInstanceFactory;
import com.taobao.android.muise_sdk.adapter.IMUSHttpAdapter;
import com.taobao.android.muise_sdk.common.MUSRequest;
import com.taobao.android.muise_sdk.common.MUSResponse;
import com.taobao.android.muise_sdk.devtool.MUSDevtoolAgent;
import com.taobao.android.muise_sdk.tool.MUSToolKit;
import com.taobao.android.muise_sdk.ui.MUSView;
import com.taobao.android.muise_sdk.ui.UINodeTree;
import com.taobao.android.muise_sdk.util.RunnableEx;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the render listener so the instance's prepare, render, refresh and error callbacks
 * show up as toasts or dialogs on this screen.
 */
@SuppressWarnings("unused")
public class RemoteActivity extends AppCompatActivity implements IMUSRenderListener {
    /**
     * Receives the instance's render root. It is also used as the post target that moves network
     * callbacks onto the UI thread.
     */
    private FrameLayout mContainer;
    /**
     * Shows the multi-line text built by getInfo.
     */
    private TextView mInfo;

    private JSONObject mCurrentData; //当前渲染数据，由当前选中的mock数据解析json得到
    /**
     * Raw template bytes from the last successful load. While this is null, tryCreateInstance will
     * not create an instance.
     */
    private byte[] mBytes;

    /**
     * Template URL from _mus_tpl. Its scheme, host and query also form the base of the default
     * mock list URL.
     */
    protected String mTpl;
    /**
     * Current instance, or null when none exists. tryCreateInstance uses this null check to choose
     * between creating and destroying.
     */
    protected MUSInstance mMUSInstance;
    /**
     * Passed unchanged to prepare. It stays null unless setPrepareOption is called.
     */
    private Map<String, String> mPrepareOption;
    /**
     * Passed unchanged to render. It stays null unless setRenderOption is called.
     */
    private Map<String, String> mRenderOption;
    private Map<String, String> mRefreshOption;
    private String mMock; //mock 列表的地址, 默认为 _mus_mock 的值

    private Spinner mSpinner; //mock 列表展示spinner
    /**
     * Insertion order matches mMocksList. A pair's second value stays null until that mock is
     * downloaded, and the spinner shows such names in red.
     */
    private LinkedHashMap<String, Pair<String,String>> mMocks = new LinkedHashMap<>(); //mock 名称 -> (下载地址, mock数据)
    /**
     * The spinner position indexes this list, and each entry must be a key in mMocks. A name
     * repeated in the list file is added here twice but kept once in mMocks.
     */
    private List<String> mMocksList = new ArrayList<>(); //mock 名称列表
    /**
     * Index of the mock whose data is in use, or -1 before any. onItemSelected ignores a selection
     * equal to this value.
     */
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alimus_activity_page);

        mContainer = (FrameLayout) findViewById(R.id.render_container);
        mInfo = (TextView) findViewById(R.id.info);

        // Only a change in width or height triggers this, not a pure move. For example, a
        // container going from 1080x0 to 1080x1920 updates the info, while shifting 1080x1920 down
        // by 50px does not.
        mContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (((right - left) != (oldRight - oldLeft)) ||
                        ((bottom - top) != (oldBottom - oldTop))) {
                    updateInfo(); //容器尺寸发生变化就更新下信息
                }
            }
        });

        mSpinner = (Spinner) findViewById(R.id.select_spinner);
        // The adapter reads mMocksList live. Every change to the list must be followed by
        // notifyDataSetChanged, as reload and loadMock do.
        mSpinner.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mMocksList.size();
            }

            @Override
            public Object getItem(int position) {
                return mMocksList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Reusing convertView as a TextView works because getView only ever returns
                // TextViews.
                TextView converText = (TextView) convertView;
                if (converText == null) {
                    converText = new TextView(RemoteActivity.this);
                }
                converText.setPadding(20, 10, 20, 10);
                converText.setText(mMocksList.get(position));

                // Looks the name up in mMocks to decide the colour. Empty downloaded text counts
                // as not downloaded, just like null.
                if (TextUtils.isEmpty(mMocks.get(mMocksList.get(position)).second)) {
                    converText.setTextColor(Color.RED); //还没有下载mock数据的，mock 名称就使用红色提示显示
                } else {
                    converText.setTextColor(Color.BLACK);
                }

                return converText;
            }
        });

        // Applies the chosen mock. Cached data is parsed and refreshed at once; otherwise the mock
        // is downloaded first and then applied.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                int len = mMocksList.size();
                // mCurrent is set before any download starts. So when the download callback calls
                // setSelection(position) and the listener fires again, the mCurrent check stops a
                // second download or refresh.
                if (position >= 0 && position < len && mCurrent != position) {
                    mCurrent = position;
                    String json = mMocks.get(mMocksList.get(position)).second;
                    if (!TextUtils.isEmpty(json)) {
                        setCurrentDataByStr(json); //mock 数据下载过就走这个流程了
                        refreshTo(); //刷新重新渲染
                    } else { //没有下载过mock数据，就先下载mock再走流程
                        // The callback finds the entry again by position, not by this name. The
                        // list must therefore stay unchanged until the download finishes.
                        final String mockName = mMocksList.get(position);
                        MUSRequest request = new MUSRequest();
                        request.url = mMocks.get(mockName).first;
                        MUSDKManager.getInstance().getHttpAdapter().sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {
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
                            public void onHttpResponseProgress(int loadProgress) {

                            }

                            @Override
                            public void onHttpFinish(final MUSResponse response) {
                                // Moves the map update, spinner update and instance refresh onto
                                // the UI thread, where the views can be touched.
                                mContainer.post(new RunnableEx() {
                                    @Override
                                    public void safeRun() {
                                        // The status is compared as the string "200". Any other
                                        // value, including null, only shows a toast and leaves the
                                        // mock's data null, so its name stays red.
                                        if ("200".equals(response.statusCode)) {
                                            // A null body is stored as an empty string. Both
                                            // getView and onItemSelected treat that the same as
                                            // not downloaded.
                                            final String str = response.originalData == null ? "" : new String(response.originalData);
                                            mMocks.get(mMocksList.get(position)).second = str;
                                            // mCurrent already equals position, so the listener
                                            // call this may trigger returns without doing
                                            // anything.
                                            mSpinner.setSelection(position);
                                            ((BaseAdapter) mSpinner.getAdapter()).notifyDataSetChanged();

                                            setCurrentDataByStr(str);
                                            refreshTo();
                                        } else {
                                            Toast.makeText(RemoteActivity.this, "下载mock失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mTpl = getUrl();//获取 _mus_tpl 参数的值
        String debugUrl = getDebugUrl();//获取 _mus_debug 参数的值
        if (!TextUtils.isEmpty(debugUrl)) {
            final Uri debugUri = Uri.parse(debugUrl);
            // Only ws and wss schemes are handed to the devtool agent; any other scheme just shows
            // a toast.
            if ("ws".equals(debugUri.getScheme()) || "wss".equals(debugUri.getScheme())) {
                String url = debugUri.toString();
                try {
                    // The connection is checked right after the connect request. Exceptions are
                    // only printed, so the activity carries on loading the template.
                    MUSDevtoolAgent.getInstance().handleDebugMessage("CONNECT_TO", url);
                    if (MUSDevtoolAgent.getInstance().isConnected()) {
                        Toast.makeText(this, "MuiseDebugger链接成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "连接错误" + debugUrl, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "_mus_debug Url错误" + debugUrl, Toast.LENGTH_SHORT).show();
            }

            if (TextUtils.isEmpty(mTpl)) {
                finish();//没有url就直接结束
            }
        }
       //没有tpl就直接结束
        if (TextUtils.isEmpty(mTpl)) {
            // finish() does not return from onCreate. The else branch is the only path that starts
            // loading.
            Toast.makeText(this, "_mus_tpl为空", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            mMock = getMock();//获取 _mus_mock 参数的值
            if (TextUtils.isEmpty(mMock)) {  //没有mock,就直接拼路径使用tpl,然后拼上 mock/mock_list
                mMock = Uri.parse(mTpl).buildUpon().path("/mock/mock_list.txt").build().toString();
            }
            // mMock is never empty at this point, so reload always starts with the mock list.
            reload();
        }
    }

    //从intent中取出了url( _mus_tpl)
    protected String getUrl() {
        Uri item = getIntent().getData();
        // Returns null both when the activity has no data URI and when the parameter is missing.
        // Callers use TextUtils.isEmpty, which treats both cases the same way.
        return item == null ? null : item.getQueryParameter("_mus_tpl");
    }
    //从intent中取出了debugUrl( _mus_debug)
    protected String getDebugUrl() {
        Uri item = getIntent().getData();
        // Same null rules as getUrl, for the devtool address.
        return item == null ? null : item.getQueryParameter("_mus_debug");
    }
    //从intent中取出了mock( _mus_mock)
    protected String getMock() {
        Uri item = getIntent().getData();
        // Same null rules as getUrl, for the mock list address.
        return item == null ? null : item.getQueryParameter("_mus_mock");
    }

    /**
     * 清空mock列表后重新加载
     */
    private void reload() {
        // Both collections are cleared and the adapter is notified before any new download. This
        // keeps the spinner from reading a name that has no entry in mMocks.
        mMocks.clear();
        mMocksList.clear();
        ((BaseAdapter) mSpinner.getAdapter()).notifyDataSetChanged();

        /*
         * 有mock列表地址就先加载mock列表, 否则直接加载 tpl
         */
        if (!TextUtils.isEmpty(mMock)) {
            loadMock(mMock);//加载 mock 列表
        } else {
            load(mTpl);//tpl url
        }
    }

    /**
     * Downloads the template bytes. On "200" it stores them and tries to create the instance; on
     * any other status it only shows a toast.
     */
    private void load(String url) {
        MUSRequest request = new MUSRequest();
        request.url = url;
        MUSDKManager.getInstance().getHttpAdapter().sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {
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
            public void onHttpResponseProgress(int loadProgress) {

            }

            @Override
            public void onHttpFinish(final MUSResponse response) {
                mContainer.post(new RunnableEx() {
                    @Override
                    public void safeRun() {
                        if ("200".equals(response.statusCode)) {
                            // The body may be null. In that case tryCreateInstance shows its toast
                            // and creates nothing.
                            setBytes(response.originalData);
                            // Creates only when no instance exists. onReloadClick destroys the old
                            // instance first, so the reload path here builds a new one: instance
                            // present, click, destroy, reload, load, create.
                            tryCreateInstance();
                        } else {
                            Toast.makeText(getApplicationContext(), "下载wlasm失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * On a parse failure a dialog is shown and mCurrentData becomes null, so the next render or
     * refresh gets null data.
     */
    private void setCurrentDataByStr(String str) {
        JSONObject obj = null;
        try {
            obj = JSON.parseObject(str); //json 字符串转为jsonObject
        } catch (Exception e) {
            e.printStackTrace();
            alertMsg("mock数据格式错误", e.getMessage());
        }
        setCurrentData(obj);
    }

    /**
     * Downloads the mock list, fills mMocks and mMocksList, downloads and parses the first mock,
     * and only then loads the template. Every failure or empty result falls back to loading the
     * template without mock data.
     */
    private void loadMock(final String mockUrl) {
        MUSRequest request = new MUSRequest();
        request.url = mockUrl;
        MUSDKManager.getInstance().getHttpAdapter().sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {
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
            public void onHttpResponseProgress(int loadProgress) {

            }

            @Override
            public void onHttpFinish(final MUSResponse response) {
                mContainer.post(new RunnableEx() {
                    @Override
                    public void safeRun() {
                        if ("200".equals(response.statusCode)) {
                            if (response.originalData != null) {
                                String s = new String(response.originalData);
                                // A body that starts with '<', such as markup, is not read as a
                                // list. The template is loaded on its own instead.
                                if (s.startsWith("<")) {
                                    Toast.makeText(RemoteActivity.this, "无mock模式", Toast.LENGTH_SHORT).show();
                                    load(mTpl); //返回的不是mock列表,就直接加载tpl
                                } else {
                                    // String.split drops trailing empty strings. A body of only
                                    // newlines gives length 0. An empty body gives one empty name,
                                    // which is skipped below, and then the mMocks.size() check
                                    // loads the template.
                                    String[] arr = s.split("\\n");
                                    if (arr.length == 0) {
                                        Toast.makeText(RemoteActivity.this, "无mock模式", Toast.LENGTH_SHORT).show();
                                        load(mTpl); //mock 列表没有东西，就直接加载tpl
                                    } else {
                                        //mockUrl 形如 ...tpl/mock/mock_list.txt
                                        int index = mockUrl.lastIndexOf('/');
                                        String parent = mockUrl.substring(0, index);//取到mock列表文件的父路径
                                        for (int i = 0; i < arr.length; i++) {  //每行是一个mock名称
                                            String name = arr[i];   //拿到名字
                                            if (!TextUtils.isEmpty(name)) {
                                                final String url = parent + "/" + name; //组装成mock数据的下载路径
                                                // The null second value marks the mock as not
                                                // downloaded yet. A repeated name overwrites the
                                                // earlier pair.
                                                mMocks.put(name, Pair.create(url, null)); //先只记录下载地址
                                                mMocksList.add(name); //加到列表
                                            }
                                        }
                                        ((BaseAdapter) mSpinner.getAdapter()).notifyDataSetChanged();
                                        if (mMocks.size() <= 0) { //没有mock,直接加载tpl
                                            load(mTpl);
                                        } else {
                                            MUSRequest request = new MUSRequest();
                                            final String mockName = mMocksList.get(0);
                                            request.url = mMocks.get(mockName).first; //拿到路径，下载地址
                                            // Set before the download, so the setSelection(0) in
                                            // the callback, or any selection event for position 0,
                                            // does not start a second download.
                                            mCurrent = 0;
                                            MUSDKManager.getInstance().getHttpAdapter().sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() { //下载第一个mock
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
                                                public void onHttpResponseProgress(int loadProgress) {

                                                }

                                                @Override
                                                public void onHttpFinish(final MUSResponse response) {
                                                    mContainer.post(new RunnableEx() {
                                                        @Override
                                                        public void safeRun() {
                                                            if ("200".equals(response.statusCode)) {
                                                                final String str = response.originalData == null ? "" : new String(response.originalData);
                                                                // Reads entry 0 again by index, which relies on the
                                                                // list staying unchanged while the download runs.
                                                                mMocks.get(mMocksList.get(0)).second = str; //记录第一个mock的数据
                                                                mSpinner.setSelection(0);
                                                                ((BaseAdapter) mSpinner.getAdapter()).notifyDataSetChanged();

                                                                setCurrentDataByStr(str); //mock数据转为json对象
                                                                // The mock is parsed before the template is
                                                                // requested, so the first render gets mCurrentData
                                                                // rather than null.
                                                                load(mTpl);
                                                            } else { // 下载mock失败,还是直接加载tpl
                                                                Toast.makeText(RemoteActivity.this, "下载mock失败: " + mockName, Toast.LENGTH_SHORT).show();
                                                                // When the mock fails, the template still loads,
                                                                // with whatever mCurrentData already holds.
                                                                load(mTpl);
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        } else {
                            // Any non-200 response for the list means no mocks, and the template
                            // is loaded directly.
                            Toast.makeText(RemoteActivity.this, "没有mock, 加载wlasm", Toast.LENGTH_SHORT).show();
                            load(mTpl);
                        }
                    }
                });
            }
        });
    }

    /**
     * tryCreateInstance destroys the existing instance here. reload then downloads again, and
     * load's tryCreateInstance creates a fresh one.
     */
    public void onReloadClick(View view) {
        if (mMUSInstance != null) {//已有instance就先销毁
            tryCreateInstance();
        }
        reload();
    }

    public void onRunNextClick(View view) {
        if (mMocksList.size() != 0) {
            int current = mSpinner.getSelectedItemPosition();
            // Wraps to the start: with 3 mocks and position 2 selected, (2+1)%3 gives 0. With a
            // single mock the index stays 0, so no selection event fires and nothing is refreshed.
            mSpinner.setSelection((current+1) % mSpinner.getCount());
        }
    }

    /**
     * These setters only store values. They take effect at the next create or refresh that reads
     * them.
     */
    public void setCurrentData(JSONObject currentData) {
        mCurrentData = currentData;
    }

    public void setBytes(byte[] bytes) {
        mBytes = bytes;
    }

    /**
     * Stored only; it is read the next time tryCreateInstance calls prepare.
     */
    public void setPrepareOption(Map<String, String> prepareOption) {
        mPrepareOption = prepareOption;
    }

    public void setRenderOption(Map<String, String> renderOption) {
        mRenderOption = renderOption;
    }

    public void setRefreshOption(Map<String, String> refreshOption) {
        mRefreshOption = refreshOption;
    }

    @SuppressLint("DefaultLocale")
    public String getInfo() {
        StringBuilder sb = new StringBuilder();
        // Bytes are shown in kilobytes with one decimal. For example, 2560 bytes shows as 2.5 kb,
        // and a null mBytes shows 0.0 kb.
        String info = String.format("文件大小: %.1f kb", (mBytes == null ? 0: mBytes.length)/1024f);
        sb.append(info).append('\n');
        info = String.format("容器尺寸: %dpx - %dpx",
                mContainer.getWidth(),
                mContainer.getHeight());
        sb.append(info).append('\n');
        if (mMUSInstance != null) {
            // Casts to MUSDKInstance and later MUSView. This assumes the factory's instance and
            // render root have those types.
            MUSDKInstance instance = (MUSDKInstance) mMUSInstance;
            info = String.format("Instance(%d)", mMUSInstance.getInstanceId());
            sb.append(info).append('\n');
            // The root node size is shown only once the UI is ready and a node tree exists; before
            // that the line is left out.
            if (instance.isUIReady() && ((MUSView) instance.getRenderRoot()).getUiNodeTree() != null) {
                UINodeTree nodeTree = ((MUSView) instance.getRenderRoot()).getUiNodeTree();
                info = String.format("根节点大小: %dpx - %dpx", nodeTree.getWidth(), nodeTree.getHeight());
                sb.append(info).append('\n');
            }

        }

        return sb.toString();
    }

    public void updateInfo(){
        mInfo.setText(getInfo());
    }

    public void onDestroyClick(View view) {
        tryCreateInstance();
    }

    /**
     * Toggles the instance. With no instance it creates, prepares and renders one, provided mBytes
     * exists. With an instance it destroys it and empties the container. Both paths end by
     * updating the button label.
     */
    public void tryCreateInstance(){
        if (mMUSInstance == null) {
            if (mBytes == null) {
                Toast.makeText(this, "wlm文件尚未读取", Toast.LENGTH_SHORT).show();
                updateDestroyButton();
                return;
            }
            // Incremental mode is turned off in the config for this instance.
            mMUSInstance = MUSInstanceFactory.getInstance().createInstance(this, new MUSInstanceConfig().setIncremental(false));
            // The listener is registered before prepare and render, so their callbacks reach this
            // activity.
            mMUSInstance.registerRenderListener(this);
            // -1 and -2 are the platform's MATCH_PARENT width and WRAP_CONTENT height for the
            // render root.
            mContainer.addView(mMUSInstance.getRenderRoot(), -1, -2);
            // prepare must run on the bytes before render is given the data.
            mMUSInstance.prepare(mBytes, mPrepareOption);
            mMUSInstance.setTag("fileBytes",mBytes);
            mMUSInstance.render(mCurrentData, mRenderOption);
        } else {
            // The reference is cleared and the views removed, so the next call takes the create
            // path.
            mMUSInstance.destroy();
            mMUSInstance = null;
            mContainer.removeAllViews();
        }
        updateDestroyButton();
    }

    /**
     * With no instance, this creates one that renders mCurrentData. Otherwise it refreshes the
     * existing instance with null options.
     */
    public void refreshTo(){
        if (mMUSInstance == null) {
            tryCreateInstance();
        } else {
            mMUSInstance.refresh(mCurrentData, null);
        }
    }

    /**
     * Refreshes the info text and labels the button to create or to destroy, depending on whether
     * an instance exists.
     */
    private void updateDestroyButton(){
        updateInfo();
        Button button = (Button) findViewById(R.id.bt_onDestroyClick);
        if (mMUSInstance == null) {
            button.setText("创建");
        } else {
            button.setText("销毁");
        }
    }

    public void onAppearEventClick() {
        // Without an instance there is nothing to send to, so the user is told to create one
        // first.
        if (mMUSInstance == null) {
            Toast.makeText(this, "尚未Create", Toast.LENGTH_SHORT).show();
            return;
        }
        mMUSInstance.sendInstanceMessage("appear", null);
    }

    public void onDisappearEventClick() {
        // Same guard as onAppearEventClick.
        if (mMUSInstance == null) {
            Toast.makeText(this, "尚未Create", Toast.LENGTH_SHORT).show();
            return;
        }
        mMUSInstance.sendInstanceMessage("disappear", null);
    }

    @Override
    public void onForeground(MUSInstance instance) {
        Toast.makeText(this, "onForeground", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        Toast.makeText(this, "onPrepareSuccess", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        Toast.makeText(this, "onRenderSuccess", Toast.LENGTH_SHORT).show();
        updateInfo();
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errCode, String errMsg, boolean isFatal) {
        // Errors use a dialog rather than a toast so the code and message stay on screen. Fatal
        // failures are marked in the text.
        alertMsg("onRenderFailed", "Code: " + errCode + (isFatal? "FATAL!!!": "") + "\nMsg: \n" + errMsg);
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        Toast.makeText(this, "onRefreshSuccess", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errCode, String errMsg, boolean isFatal) {
        alertMsg("onRefreshFailed", "Code: " + errCode + (isFatal? "FATAL!!!": "") + "\nMsg: \n" + errMsg);
    }

    @Override
    public void onJSException(MUSInstance instance, int exception, String errMsg) {
        alertMsg("onJSException", "Code: " + exception + "\nMsg: \n" + errMsg);
    }

    @Override
    public void onFatalException(MUSInstance instance, int exception, String errMsg) {
        alertMsg("onFatalException", "Code: " + exception + " FATAL!!!\nMsg: \n" + errMsg);
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {

    }

    /**
     * Builds and shows a plain dialog with only a title and a message, and no buttons.
     */
    public void alertMsg(String title, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.show();
    }


    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean processed;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                MUSToolKit.toggleLogWindow(RemoteActivity.this);
                processed = true;
                break;
            default:
                processed = super.onKeyLongPress(keyCode, event);
                break;
        }
        return processed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                event.startTracking();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mMUSInstance != null){
            mMUSInstance.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mMUSInstance != null){
            mMUSInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mMUSInstance != null){
            mMUSInstance.onActivityPause();
        }
    }

    public void onOpenLogClick(View view){
        MUSToolKit.toggleLogWindow(this);
    }

    /**
     * Offers a list of test events. Depending on the label, a choice sends an instance message,
     * sets an env value and then sends a message, or updates a native state. Each choice does
     * nothing when no instance exists.
     */
    public void onDebugEventClick(View view){
        final String[] events = new String[]{
                "appear",
                "disappear",
                "darkmode: light",
                "darkmode: dark",
                "visibilitychange: hidden, true",
                "visibilitychange: hidden, false",
                "videoState: play",
                "videoState: stop",
                "visibility: appear",
                "visibility: disappear"
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(new BaseAdapter() {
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
                if(convertView == null){
                    convertView = new TextView(RemoteActivity.this);
                }
                TextView textView = (TextView) convertView;
                textView.setText(events[position]);
                textView.setPadding(20,20,20,20);
                return convertView;
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dispatches on the label text, so each case must match an entry in events
                // exactly. Any other label falls to default and does nothing.
                switch (events[which]){
                    case "appear":
                        if(mMUSInstance != null) {
                            mMUSInstance.sendInstanceMessage("appear", null);
                        }
                        break;
                    case "disappear":
                        if(mMUSInstance != null) {
                            mMUSInstance.sendInstanceMessage("disappear", null);
                        }
                        break;
                    case "darkmode: light":
                        if(mMUSInstance != null) {
                            // The darkMode env value is updated before the darkmode message is
                            // sent.
                            mMUSInstance.addInstanceEnv("darkMode", "false");
                            JSONObject args = new JSONObject();
                            args.put("scheme","light");
                            mMUSInstance.sendInstanceMessage("darkmode", args);
                        }
                        break;
                    case "darkmode: dark":
                        if(mMUSInstance != null) {
                            mMUSInstance.addInstanceEnv("darkMode", "true");
                            JSONObject args = new JSONObject();
                            args.put("scheme","dark");
                            mMUSInstance.sendInstanceMessage("darkmode", args);
                        }
                        break;
                    case "visibilitychange: hidden, true":
                        if(mMUSInstance != null){
                            JSONObject args = new JSONObject();
                            args.put("hidden", true);
                            mMUSInstance.sendInstanceMessage("visibilitychange", args);
                        }
                        break;
                    case "visibilitychange: hidden, false":
                        if(mMUSInstance != null){
                            JSONObject args = new JSONObject();
                            args.put("hidden", false);
                            mMUSInstance.sendInstanceMessage("visibilitychange", args);
                        }
                        break;
                    case "videoState: play":
                        if(mMUSInstance != null){
                            mMUSInstance.updateNativeState("videostatus", "play");
                        }
                        break;
                    case "videoState: stop":
                        if(mMUSInstance != null){
                            mMUSInstance.updateNativeState("videostatus", "stop");
                        }
                        break;
                    case "visibility: appear":
                        if(mMUSInstance != null){
                            mMUSInstance.updateNativeState("visibility", "appear");
                        }
                        break;
                    case "visibility: disappear":
                        if(mMUSInstance != null){
                            mMUSInstance.updateNativeState("visibility", "disappear");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * The fields are public and mutable, so the download callbacks can fill in second in place
     * after the list is built. create lets the compiler infer the type arguments.
     */
    public static class Pair<F, S> {
        public F first;
        public S second;

        public Pair(F first, S second) {
            this.first = first;
            this.second = second;
        }

        public static <A,B>Pair<A,B> create(A a, B b) {
            return new Pair<A,B>(a, b);
        }
    }
}
