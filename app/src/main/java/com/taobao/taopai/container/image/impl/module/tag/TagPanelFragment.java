/*
 * Shows a panel for typing a text tag on an image, with an edit box, a list of suggested tags and
 * cancel/complete buttons. preFetchTagData requests tag data into tagModel, and ToBindObserver
 * waits until both that data and the inflated views exist before it shows the suggestion title,
 * hint and list. Typing sends throttled recommendation requests whose results switch the list to a
 * vertical suggestion list, and tapping a suggestion fills the box and submits at once. onComplete
 * validates the text with a server check, then adds or updates a Tag for imageName in the module
 * group and closes the panel. In good mode, onViewCreated opens an item selection page, and a
 * local broadcast receiver copies the selected title and item data back into the panel.
 */
package com.taobao.taopai.container.image.impl.module.tag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.tag.FlowLayoutManager;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.tag.OnionLabel;
import com.taobao.taopai.business.image.edit.tag.SpaceItemDecoration;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.media.AliMediaTrackUtils;
import com.taobao.taopai.business.pagemodel.ItemSelectModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.unipublish.goodselect.OnionSelectGood;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.business.util.TPViewProvider;
import com.taobao.taopai.business.util.ViewWrapper;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.utils.TPViewUtil;

import io.reactivex.functions.BiConsumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import me.ele.R;

public class TagPanelFragment extends CustomFragment<TagPanelModule> {
    /**
     * Hook read at the start of most methods: when AndroidInstantRuntime.support reports a handler
     * for the method's key, the call goes through ipc$dispatch and the local body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Inflated only once, guarded by the null check in onCreateView, and never cleared, so later
     * onCreateView calls reuse the same view tree and listeners.
     */
    private RelativeLayout contentView;
    private FrameLayout flLoadingContainer;
    private View loadingView;
    private RelativeLayout rlTopBar;
    public final static String TAG = "TagPanelFragment";
    /**
     * Request code for the item selection page; onActivityResult only forwards to super, and the
     * selection result arrives by local broadcast instead.
     */
    private static final int ITEM_SELECT_CODE = 1;
    /**
     * Action that setBroadcastReceiver registers for; the broadcast carries the selection result
     * under ITEM_SELECT_DATA.
     */
    public static final String BROADCAST_ITEM_SELECT_ACTION_NAME = "broadcast_item_select_action_name";

    /**
     * Business name sent with both the getTags request in preFetchTagData and the getKfc check in
     * onComplete.
     */
    private String TAG_BIZ_NAME = "comment";
    /**
     * Read from the activity intent; onComplete passes it to addorUpdateTag so the tag is attached
     * to this image.
     */
    private String imageName;
    private View mView;
    private RecyclerView allTagContainer;
    private View btnComplete;
    private View btnCancel;
    private EditText editText;
    /**
     * Filled only by the getTags callback in preFetchTagData; read by the hint logic,
     * ToBindObserver.check and TagRecommendAdapter.
     */
    private TagModel tagModel;
    public static final String PREFIX_UNIPUBLISH = "unipublish_";

    private ToBindObserver toBindObserver = new ToBindObserver();
    private TextView tvRecommend;
    private TextView tvTagLenHint;

    public static final String TAG_GOOD_MODE = "good_mode";
    private boolean isGoodMode = false;
    /**
     * Static, so it is shared by all instances and overwritten whenever onCreateView sees an
     * intent URI; preFetchTagData reads whatever value was stored last.
     */
    public static String bizScene = "";
    /**
     * item为CutOut类型
     */
    public static boolean isCutOut = false;

    public static final String ITEM_SELECT_DATA = "item_select_data";
    private static final String ONION_SELECT_GOODS = "onion_select_goods";
    /**
     * Set true by the selection broadcast receiver and reset to false at the start of each
     * onCreateView.
     */
    private boolean goBackFromItemSelect = false;
    /**
     * Parsed selection result; its coverUrl and itemId are copied into the Tag on completion, and
     * onViewCreated clears it.
     */
    private JSONObject itemTagJsonObject;
    /**
     * Rebuilt on each preFetchTagData call from params; only the first entry's item id is used for
     * the tag request.
     */
    private ArrayList<OnionSelectGood> onionSelectGoods;
    private boolean onRequestTagData;
    /**
     * Plain flag stored by show and returned by isShow; no view state changes with it here.
     */
    private boolean mIsShow = false;
    public static final String TAG_TEXT = "text";
    /**
     * Receives the raw result and error of the getTags request, on success and failure alike.
     */
    private BiConsumer<TagModel, Object> preFetchDataConsumer;
    /**
     * Text passed in the arguments; when non-empty it fills the edit box and stops
     * ToBindObserver.check from replacing the hint.
     */
    private String mDefaultText = "";
    /**
     * Second guard so that adapter and layout manager setup in onCreateView runs at most once per
     * fragment instance.
     */
    private boolean initFlag = false;

    static {
        ReportUtil.addClassCallTime(-355110805);
    }

    public boolean isShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138713")) {
            return ((Boolean) ipChange.ipc$dispatch("138713", new Object[]{this})).booleanValue();
        }
        return mIsShow;
    }

    public void show(boolean mIsShow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138808")) {
            ipChange.ipc$dispatch("138808", new Object[]{this, Boolean.valueOf(mIsShow)});
            return;
        }
        this.mIsShow = mIsShow;
    }

    /**
     * Shows tagModel.anchorTextDOList in a flow layout; it is used in unipublish scenes and when
     * good mode is off.
     */
    private TagRecommendAdapter tagRecommendAdapter = new TagRecommendAdapter();
    /**
     * Shows strings returned by the typing-based recommendation request in a vertical list.
     */
    private InputRecommendAdapter inputRecommendAdapter = new InputRecommendAdapter();

    /**
     *    "openTagLengthHint": true,
     *     "maxTagLength": 10
     */
    private TagEditModel tagEditModel = new TagEditModel();

    /**
     * Builds the "count/max" text for the length hint. Example: 12 characters with max 10 gives
     * "12/10" with "12" in red. It returns an empty builder when the edit box or model is missing
     * or max is negative.
     */
    private SpannableStringBuilder getTagLenHintStr() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138685")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("138685", new Object[]{this});
        }
        if (editText == null || tagEditModel == null || tagEditModel.maxTagLength < 0) {
            return new SpannableStringBuilder("");
        }
        int length = editText.getText().length();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(String.valueOf(length));
        // Marks where the count digits end, so that only the count (range 0 to i) is colored, not
        // the "/max" part.
        int i = builder.length();
        builder.append("/").append(String.valueOf(tagEditModel.maxTagLength));
        if (length > tagEditModel.maxTagLength) {
            builder.setSpan(new ForegroundColorSpan(Color.RED), 0, i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     *    "openTagLengthHint": true,
     *     "maxTagLength": 10
     */
    public static class TagEditModel implements Serializable {
        public boolean openTagLengthHint = true;
        public int maxTagLength = 10;

        static {
            ReportUtil.addClassCallTime(1398289534);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138752")) {
            return (View) ipChange.ipc$dispatch("138752", new Object[]{this, inflater, container, savedInstanceState});
        }
        goBackFromItemSelect = false;
        final Intent intent = getActivity().getIntent();
        Uri uri = intent.getData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString may yield null when the key is absent; the TextUtils.isEmpty check below
            // treats null like an empty string.
            this.mDefaultText = bundle.getString(TAG_TEXT);
            this.isGoodMode = bundle.getBoolean(TAG_GOOD_MODE);
        }

        if (uri != null) {
            bizScene = Uri.decode(uri.getQueryParameter("biz_scene"));
        }

        if (contentView == null) {
            contentView = (RelativeLayout) inflater.inflate(R.layout.taopai_taopai_tag_edit_main, container, false);
            contentView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

            flLoadingContainer = contentView.findViewById(R.id.loadingView);

            rlTopBar = contentView.findViewById(R.id.rl_top_bar);
            // 标签绑定的图片名
            imageName = intent.getStringExtra(LabelGroup.EXTRA_IMAGE_NAME);
            tvRecommend = (TextView) contentView.findViewById(R.id.tv_recommend);
            editText = (EditText) contentView.findViewById(R.id.editText);
            tvTagLenHint = (TextView) contentView.findViewById(R.id.tv_tag_len_hint);
            //取消编辑框重建时恢复状态
            editText.setSaveEnabled(false);
            btnComplete = contentView.findViewById(R.id.btn_complete);
            btnCancel = contentView.findViewById(R.id.btn_cancel);
            // Cancel only closes the panel; nothing typed is saved.
            btnCancel.setOnClickListener(view -> {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "138730")) {
                    ipChange1.ipc$dispatch("138730", new Object[]{this, view});
                    return;
                }
                dismiss();
            });
            btnComplete.setOnClickListener(this::onComplete);
            allTagContainer = (RecyclerView) contentView.findViewById(R.id.suggest_container);
            rlTopBar = contentView.findViewById(R.id.rl_top_bar);
            if (!initFlag) {
                initFlag = true;
                //默认文字模式
                FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                //单品上传标签
                if (!TextUtils.isEmpty(bizScene) && bizScene.startsWith(PREFIX_UNIPUBLISH)) {
                    if (tagRecommendAdapter == null) {
                        tagRecommendAdapter = new TagRecommendAdapter();
                    }
                    OnionLabel.maxTagLen = 10;
                    allTagContainer.setAdapter(tagRecommendAdapter);
                    // Forced on here, so this branch always shows the length counter.
                    tagEditModel.openTagLengthHint = true;
                    //有设置长度限制
                    if (tagEditModel.openTagLengthHint) {
                        tvTagLenHint.setVisibility(View.VISIBLE);
                        // Seeds "0/10" because the watcher only refreshes the counter once the
                        // text is non-empty.
                        String str = "0" + "/" + String.valueOf(tagEditModel.maxTagLength);
                        tvTagLenHint.setText(str);
                    }
                } else {
                    if (inputRecommendAdapter == null) {
                        inputRecommendAdapter = new InputRecommendAdapter();
                    }
                    allTagContainer.setAdapter(inputRecommendAdapter);
                }
                // Both branches share the flow layout and a 5dp item spacing; setGoodMode may
                // later swap in a vertical LinearLayoutManager.
                allTagContainer.setLayoutManager(flowLayoutManager);
                allTagContainer.addItemDecoration(new SpaceItemDecoration(TPViewUtil.dip2px(getContext(), 5)));
            }

            // Marks the views as ready. If tag data has already arrived, check fills the
            // suggestion UI now; otherwise it does so when setDataPrepared is called.
            toBindObserver.setUiPrepared();
        }
        // Priority for the initial content: argument text first, then the first server tip as
        // hint, then a fixed default hint. The text is cleared in both hint cases.
        if (!TextUtils.isEmpty(this.mDefaultText)) {
            editText.setText(mDefaultText);
        } else {
            if (tagModel != null && tagModel.anchorTipDOList != null && tagModel.anchorTipDOList.size() > 0) {
                String hint = tagModel.anchorTipDOList.get(0).tip;
                if (!TextUtils.isEmpty(hint)) {
                    editText.setHint(hint);
                    editText.setText("");
                } else {
                    editText.setHint("随便写点什么吧");
                    editText.setText("");
                }
            } else {
                editText.setHint("随便写点什么吧");
                editText.setText("");
            }
        }
        // Updates the length counter on each non-empty change and asks the server for matching
        // tags, at most once per 200 ms window.
        editText.addTextChangedListener(new TextWatcher() {
            private static transient /* synthetic */ IpChange $ipChange;
            private static final long TIME_GAP = 200L;
            // Zero means no request has been sent yet, so the first non-empty change always sends
            // one.
            private long lastTime = 0;

            static {
                ReportUtil.addClassCallTime(-1959066056);
                ReportUtil.addClassCallTime(1670231405);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "138639")) {
                    ipChange1.ipc$dispatch("138639", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "138647")) {
                    ipChange1.ipc$dispatch("138647", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "138631")) {
                    ipChange1.ipc$dispatch("138631", new Object[]{this, s});
                    return;
                }
                // For empty text neither the counter nor the suggestions are updated.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                if (tvTagLenHint != null) {
                    tvTagLenHint.setText(getTagLenHintStr());
                }
                String input = s.toString();
                long currentTimeMillis = System.currentTimeMillis();
                // Example: changes at 1000 ms (sent, lastTime=1000), 1150 ms (skipped, gap 150 ≤
                // 200) and 1250 ms (sent, gap 250). The window is measured from the last sent
                // request, not the last keystroke.
                if (lastTime != 0) {
                    if ((currentTimeMillis - lastTime) <= TIME_GAP) {
                        return;
                    }
                }

                lastTime = currentTimeMillis;
                DataService.newInstance(TagPanelFragment.this.getContext()).
                        getRecommendTags(input).subscribe((back, throwable) -> {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "138646")) {
                        ipChange2.ipc$dispatch("138646", new Object[]{this, back, throwable});
                        return;
                    }
                    // A non-null result switches to good mode (vertical list, recommend title
                    // hidden) and shows back.result. Null results and errors change nothing.
                    if (back != null) {
                        setGoodMode(true);
                        inputRecommendAdapter.setData(back.result);
                        inputRecommendAdapter.notifyDataSetChanged();
                    }
                });

            }
        });

        return contentView;
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138771")) {
            ipChange.ipc$dispatch("138771", new Object[]{this});
            return;
        }
        super.onResume();
        if (mView != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1959066055);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "138868")) {
                        ipChange1.ipc$dispatch("138868", new Object[]{this});
                        return;
                    }
                    mView.setFocusableInTouchMode(true);
                    mView.requestFocus();
                }
            }, 200);

        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138768")) {
            ipChange.ipc$dispatch("138768", new Object[]{this});
            return;
        }
        super.onPause();
        if (mView != null) {
            mView.setFocusableInTouchMode(false);
            mView.clearFocus();
        }
    }

    /**
     * The first consumer set wins; later calls are ignored while one is stored.
     */
    public void setPreFetchDataConsumer(BiConsumer preFetchDataConsumer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138806")) {
            ipChange.ipc$dispatch("138806", new Object[]{this, preFetchDataConsumer});
            return;
        }
        if (this.preFetchDataConsumer != null) {
            return;
        }
        this.preFetchDataConsumer = preFetchDataConsumer;
    }

    /**
     * Swaps the list between two presentations. True gives input suggestions in a vertical list
     * with the recommend title hidden; false gives recommended tags in a flow layout with the
     * title shown. Only the flag changes if the views or context are missing.
     */
    public void setGoodMode(boolean goodMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138802")) {
            ipChange.ipc$dispatch("138802", new Object[]{this, Boolean.valueOf(goodMode)});
            return;
        }
        isGoodMode = goodMode;
        Context context = getContext();

        if (allTagContainer != null && context != null) {
            if (isGoodMode && inputRecommendAdapter != null) {
                tvRecommend.setVisibility(View.GONE);
                allTagContainer.setAdapter(inputRecommendAdapter);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                allTagContainer.setLayoutManager(linearLayoutManager);
            } else if (!isGoodMode && tagRecommendAdapter != null) {
                tvRecommend.setVisibility(View.VISIBLE);
                FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                allTagContainer.setAdapter(tagRecommendAdapter);
                allTagContainer.setLayoutManager(flowLayoutManager);
            }
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138779")) {
            ipChange.ipc$dispatch("138779", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        this.mView = view;
        view.setOnKeyListener(new View.OnKeyListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1959066052);
                ReportUtil.addClassCallTime(-683051745);
            }

            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "138853")) {
                    return ((Boolean) ipChange1.ipc$dispatch("138853", new Object[]{this, view, Integer.valueOf(i), keyEvent})).booleanValue();
                }
                // Acting only on ACTION_UP means the down and up events of one press close the
                // panel once.
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        FragmentActivity activity = getActivity();
        // The margin is applied only when the top bar's params are LinearLayout.LayoutParams;
        // otherwise the layout is left as is.
        if (isCutOut) {
            ViewGroup.LayoutParams layoutParams = rlTopBar.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).setMargins(0, TPViewUtil.dip2px(activity, 5), 0, 0);
            }
        }
        // Drops suggestions from an earlier session. The adapter is not notified here, so the list
        // refreshes on its next layout or data change.
        if (this.inputRecommendAdapter != null) {
            inputRecommendAdapter.clearData();
        }
        // Registered before the selection page is opened, so the result broadcast has a receiver
        // when it arrives.
        setBroadcastReceiver();

        // Cleared so that completing without a new selection does not attach a previous item's
        // cover and id.
        itemTagJsonObject = null;

        HashMap<String, String> map = new HashMap<>();
        map.put("biz_scene", bizScene);
        AliMediaTrackUtils.exposureTrack("Page_TaoAlbumEdit", "TagPage", map);

        final Context context = getContext();
        // goBackFromItemSelect is reset to false in onCreateView, which runs before this method,
        // so good mode opens the selection page each time the view is created.
        if (isGoodMode && !goBackFromItemSelect && context != null) {
            ItemSelectModel selectModel = new ItemSelectModel();
            // Chooses the tab set by host package name. Other hosts get a shop tab with a category
            // filter, filled by a config API request, plus a resource tab. The two listed packages
            // get resource, star and foot tabs.
            if (!"com.taobao.taobao".equals(context.getPackageName())
                    && !"com.taobao.taopai.demo.taobao".equals(context.getPackageName())) {
                selectModel.title = "商品锚点";
                selectModel.tabs = new ArrayList<>();
                ItemSelectModel.ItemSelectTab tab = new ItemSelectModel.ItemSelectTab();
                tab.name = "全店宝贝";
                tab.type = "Shop";
                tab.searchBarEnable = "1";
                tab.filterTabs = new ArrayList<>();
                ItemSelectModel.FilterTab filterTab = new ItemSelectModel.FilterTab();
                filterTab.name = "全部类目";
                filterTab.type = "category";
                filterTab.value = "";
                tab.filterTabs.add(filterTab);
                tab.filterBusinessModel = new ItemSelectModel.BusinessModel();
                tab.filterBusinessModel.apiName = "mtop.taobao.wlpublish.plugin.config.get";
                tab.filterBusinessModel.apiVersion = "1.0";
                tab.filterBusinessModel.params = new HashMap<>();
                tab.filterBusinessModel.params.put("pluginCode", "item");
                selectModel.tabs.add(tab);
                ItemSelectModel.ItemSelectTab selectTab = new ItemSelectModel.ItemSelectTab();
                selectTab.name = "商品库";
                selectTab.type = "Resource";
                selectTab.searchBarEnable = "1";
                selectModel.tabs.add(selectTab);
            } else {
                selectModel.title = "商品标签";
                selectModel.tabs = new ArrayList<>();
                ItemSelectModel.ItemSelectTab selectTab = new ItemSelectModel.ItemSelectTab();
                selectTab.name = "商品库";
                selectTab.type = "Resource";
                selectTab.searchBarEnable = "1";
                selectTab.filterTabs = new ArrayList<>();
                selectModel.tabs.add(selectTab);

                selectTab = new ItemSelectModel.ItemSelectTab();
                selectTab.name = "收藏";
                selectTab.type = "Star";
                selectTab.searchBarEnable = "1";
                selectModel.tabs.add(selectTab);

                selectTab = new ItemSelectModel.ItemSelectTab();
                selectTab.name = "足迹";
                selectTab.type = "Foot";
                selectTab.searchBarEnable = "1";
                selectModel.tabs.add(selectTab);
            }

            // The selection model travels as JSON in the page_input query parameter; the chosen
            // item comes back through the local broadcast.
            String url = new Uri.Builder()
                    .scheme("http")
                    .authority("h5.m.taobao.com")
                    .path("/unipublish/item_select.html")
                    .appendQueryParameter("page_input", JSON.toJSONString(selectModel))
                    .build().toString();

            if (activity != null) {
                // Only opened while attached to an activity; otherwise the panel stays in plain
                // text mode.
                NavSupport.openPageForResult(activity, url, ITEM_SELECT_CODE);
            }

        }


    }

    /**
     * Rebinds the recommended-tag list after tagModel changes; the input suggestion list is not
     * touched.
     */
    private void refreshTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138794")) {
            ipChange.ipc$dispatch("138794", new Object[]{this});
            return;
        }
        if (tagRecommendAdapter != null) {
            tagRecommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empty text closes the panel without a request. Otherwise the single text is sent to getKfc
     * for validation with the loading overlay shown, and the tag is saved only when the server
     * marks it valid.
     */
    public void onComplete(final View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138748")) {
            ipChange.ipc$dispatch("138748", new Object[]{this, view});
            return;
        }

        final String text = String.valueOf(editText.getText());
        if (TextUtils.isEmpty(text)) {
            dismiss();
            return;
        }

        DataService dataService = DataService.newInstance(view.getContext());
        ArrayList<String> comments = new ArrayList<>();
        comments.add(text);
        showLoading();

        // A valid result builds the Tag, attaches selected item data if any, stores it for
        // imageName, hides the keyboard and closes. An invalid result keeps the panel open with
        // the server's tip or a default message as a toast.
        dataService.getKfc(TAG_BIZ_NAME, comments).subscribe(back -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "138718")) {
                ipChange1.ipc$dispatch("138718", new Object[]{this, text, back});
                return;
            }
            hideLoading();
            if (back.valid) {
                Tag tag = new Tag();
                tag.setTagName(text);
                if (itemTagJsonObject != null) {
                    tag.setCoverUrl(itemTagJsonObject.getString("coverUrl"));
                    tag.setItemId(itemTagJsonObject.getString("itemId"));
                }

                getModule().getModuleGroup().addorUpdateTag(imageName, tag);
                hideSoftKeyboard();
                dismiss();
            } else {
                Context context = getContext();
                String error = back.resultTip;
                if (TextUtils.isEmpty(error)) {
                    error = "标签中含有不合法的信息!";
                }
                if (context != null) {
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                }
            }
        }, error -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "138725")) {
                ipChange1.ipc$dispatch("138725", new Object[]{this, error});
                return;
            }
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, "网络有问题，请稍后再试~", Toast.LENGTH_LONG).show();
            }
            hideLoading();
            String s = String.valueOf(error);
        });

        // Click tracking is sent as soon as the request starts, whatever its outcome.
        HashMap<String, String> map = new HashMap<>();
        map.put("biz_scene", bizScene);
        AliMediaTrackUtils.clickTrack("Page_TaoAlbumEdit", "TagDone", map);
    }

    /**
     * Parses preselected goods from params.ugcExtraMap, then, except in unipublish scenes or when
     * bizScene is null, requests tag data for the first good's item id. A non-null result is
     * stored in tagModel and passed to ToBindObserver.
     */
    public void preFetchTagData(TaopaiParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138788")) {
            ipChange.ipc$dispatch("138788", new Object[]{this, params});
            return;
        }
        // Reset on each call so that goods from an earlier call never linger when params carry
        // none.
        onionSelectGoods = new ArrayList<>(8);
        if (params != null) {
            String onionGoods = params.ugcExtraMap.get(ONION_SELECT_GOODS);
            if (!TextUtils.isEmpty(onionGoods)) {
                JSONArray array = JSON.parseArray(onionGoods);
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        Object object = array.get(i);
                        if (object != null) {
                            // Each non-null array element is turned back into a string and parsed
                            // as an OnionSelectGood; null elements are skipped.
                            OnionSelectGood onionSelectGood = JSON.parseObject(object.toString(), OnionSelectGood.class);
                            onionSelectGoods.add(onionSelectGood);
                        }
                    }
                }
            }
        }
        if (bizScene != null && !bizScene.startsWith(PREFIX_UNIPUBLISH)) {
            String cutOutItemId;
            // Uses only the first good's id; with no goods or an empty id, the request is sent
            // with an empty string.
            if (onionSelectGoods.size() > 0 && !TextUtils.isEmpty(onionSelectGoods.get(0).getItemId())) {
                cutOutItemId = onionSelectGoods.get(0).getItemId();
            } else {
                cutOutItemId = "";
            }
            onRequestTagData = true;
            DataService.newInstance(getContext()).
                    getTags(TAG_BIZ_NAME, cutOutItemId)
                    .subscribe((back, error) -> {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "138733")) {
                            ipChange1.ipc$dispatch("138733", new Object[]{this, back, error});
                            return;
                        }
                        String s = String.valueOf(back);
                        // On success the model is stored and setDataPrepared may fill the UI at
                        // once if the views exist. The consumer gets the raw arguments in both
                        // cases.
                        if (back != null) {
                            this.tagModel = back;
                            toBindObserver.setDataPrepared();
                        } else {
                            onRequestTagData = false;
                            if (error != null) {
                                String.valueOf(error);
                            }
                        }
                        if (preFetchDataConsumer != null) {
                            preFetchDataConsumer.accept(back, error);
                        }
                    });
        }
    }

    /**
     * Reads both its count and its texts straight from tagModel.anchorTextDOList, so it reflects a
     * new tagModel after notifyDataSetChanged.
     */
    public class TagRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1221830868);
        }

        private TagRecommendAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "138581")) {
                return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("138581", new Object[]{this, viewGroup, Integer.valueOf(i)});
            }

            TextView textView = new TextView(getContext());
            textView.setLines(1);
            textView.setGravity(Gravity.CENTER);
            int paddingHorizontal = TPViewUtil.dip2px(getContext(), 10);
            int paddingVertical = paddingHorizontal / 2;
            textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundResource(R.drawable.taopai_onion_tag_edit_bg);
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(textView) {
                static {
                    ReportUtil.addClassCallTime(1653393505);
                }
            };
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "138573")) {
                ipChange.ipc$dispatch("138573", new Object[]{this, viewHolder, Integer.valueOf(i)});
                return;
            }
            TextView textView = (TextView) viewHolder.itemView;
            if (textView != null) {
                if (tagModel != null && tagModel.anchorTextDOList != null
                        && tagModel.anchorTextDOList.size() > i) {
                    String txt = tagModel.anchorTextDOList.get(i).text;
                    if (!TextUtils.isEmpty(txt)) {
                        textView.setText(txt);
                        // Tapping a recommended tag copies it into the edit box; unlike input
                        // suggestions, it does not submit.
                        textView.setOnClickListener(TagPanelFragment.this.itemClickListener);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "138565")) {
                return ((Integer) ipChange.ipc$dispatch("138565", new Object[]{this})).intValue();
            }
            if (tagModel != null && tagModel.anchorTextDOList != null) {
                return tagModel.anchorTextDOList.size();
            }
            return 0;
        }
    }

    public interface fetchListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Copies the tapped tag text into the edit box and sends TagBest click tracking. onDestroyView
     * sets this field to null.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1959066053);
            ReportUtil.addClassCallTime(-1201612728);
        }

        @Override
        public void onClick(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "138596")) {
                ipChange.ipc$dispatch("138596", new Object[]{this, view});
                return;
            }
            if (view != null && (view instanceof TextView)) {
                String tagContent = String.valueOf(((TextView) view).getText());
                if (editText != null) {
                    editText.setText(tagContent);
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("biz_scene", bizScene);
                AliMediaTrackUtils.clickTrack("Page_TaoAlbumEdit",
                        "TagBest", map);
            }
        }
    };

    /**
     * 处理了请求到的数据与UI初始化的先后绑定关系
     */
    public class ToBindObserver {
        private static transient /* synthetic */ IpChange $ipChange;
        private boolean uiPrepared, dataPrepared;

        static {
            ReportUtil.addClassCallTime(-1131750969);
        }

        private ToBindObserver() {
        }

        public void setUiPrepared() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "138619")) {
                ipChange.ipc$dispatch("138619", new Object[]{this});
                return;
            }
            this.uiPrepared = true;
            check();
        }

        public void setDataPrepared() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "138614")) {
                ipChange.ipc$dispatch("138614", new Object[]{this});
                return;
            }
            this.dataPrepared = true;
            check();
        }

        /**
         * Once both flags are set, shows the recommend title if there are tags (else hides it but
         * keeps its space), applies a single server tip as hint unless default text exists, and
         * refreshes the tag list.
         */
        public void check() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "138607")) {
                ipChange.ipc$dispatch("138607", new Object[]{this});
                return;
            }
            if (uiPrepared && dataPrepared) {
                if (tagModel != null && tagModel.anchorTextDOList != null
                        && tagModel.anchorTextDOList.size() > 0 && tvRecommend != null) {
                    tvRecommend.setVisibility(View.VISIBLE);
                } else {
                    tvRecommend.setVisibility(View.INVISIBLE);
                }

                if (tagModel != null) {
                    // The hint is replaced only when exactly one tip exists. When default text is
                    // present the method returns here, so the refreshTag call below is skipped as
                    // well.
                    if (tagModel.anchorTipDOList != null && tagModel.anchorTipDOList.size() == 1) {
                        String hint = tagModel.anchorTipDOList.get(0).tip;
                        if (!TextUtils.isEmpty(mDefaultText)) {
                            return;
                        }
                        if (!TextUtils.isEmpty(hint)) {
                            editText.setHint(hint);
                        }
                    }
                    if (tagModel.anchorTextDOList != null && tagModel.anchorTextDOList.size() > 0) {
                        refreshTag();
                    }
                }

            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftKeyboard() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138697")) {
            ipChange.ipc$dispatch("138697", new Object[]{this});
            return;
        }
        Context context = getContext();
        if (context != null && contentView != null) {
            InputMethodManager intputMgr =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (intputMgr != null) {
                intputMgr.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138677")) {
            ipChange.ipc$dispatch("138677", new Object[]{this});
            return;
        }
        new PluginCompat(this.getModule().getEditorSession()).closeImagePanelModule("Tag");
    }

    /**
     * Creates the loading view lazily on first use, then reveals its container; nothing happens
     * before the container is inflated.
     */
    private void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138815")) {
            ipChange.ipc$dispatch("138815", new Object[]{this});
            return;
        }
        if (flLoadingContainer == null) {
            return;
        }
        initLoadingView();
        flLoadingContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the loading view at most once per fragment and adds it to the container.
     */
    private void initLoadingView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138706")) {
            ipChange.ipc$dispatch("138706", new Object[]{this});
            return;
        }
        if (loadingView != null) {
            return;
        }
        ViewWrapper viewWrapper = new TPViewProvider().getLoadingViewWrapper();
        Context context = getContext();
        if (viewWrapper != null && context != null) {
            loadingView = viewWrapper.getView(context);
        }
        flLoadingContainer.addView(loadingView);
    }

    private void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138692")) {
            ipChange.ipc$dispatch("138692", new Object[]{this});
            return;
        }
        if (flLoadingContainer == null) {
            return;
        }
        flLoadingContainer.setVisibility(View.GONE);
    }


    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138766")) {
            ipChange.ipc$dispatch("138766", new Object[]{this});
            return;
        }
        super.onDestroyView();
        itemClickListener = null;
        clearBroadcastReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138741")) {
            ipChange.ipc$dispatch("138741", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same effect as dismiss; the selection receiver uses it when the result is not a success.
     */
    public void newDismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138736")) {
            ipChange.ipc$dispatch("138736", new Object[]{this});
            return;
        }
        new PluginCompat(this.getModule().getEditorSession()).closeImagePanelModule("Tag");
    }

    /**
     * Holds the current receiver so that at most one is registered at a time.
     */
    private BroadcastReceiver lastReceiver = null;

    /**
     * Creates a new receiver for the selection result and replaces any previously registered one.
     * Registration errors are reported through Trackers rather than thrown.
     */
    private void setBroadcastReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138799")) {
            ipChange.ipc$dispatch("138799", new Object[]{this});
            return;
        }
        final Context context = getContext();
        if (context == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ITEM_SELECT_ACTION_NAME);
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1959066051);
            }

            @Override
            public void onReceive(Context context1, Intent intent) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "138833")) {
                    ipChange1.ipc$dispatch("138833", new Object[]{this, context1, intent});
                    return;
                }
                MediaModuleTracker.TRACKER.onReceiveItemSelectBroadcast();

                // Unregisters itself on the first broadcast, so each registration handles one
                // selection result. It uses the context captured when it was registered.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                goBackFromItemSelect = true;
                String result = intent.getStringExtra(ITEM_SELECT_DATA);
                // An empty payload leaves itemTagJsonObject as it was, which is null after
                // onViewCreated.
                if (!TextUtils.isEmpty(result)) {
                    itemTagJsonObject = JSONObject.parseObject(result);
                }
                if (itemTagJsonObject != null) {
                    // A "result" key with any value other than "success" closes the panel. A
                    // missing key counts as success, and the title then fills the edit box, which
                    // also starts the text watcher.
                    if (itemTagJsonObject.containsKey("result") && !"success".equals(itemTagJsonObject.getString("result"))) {
                        newDismiss();
                        return;
                    }
                    String tagName = itemTagJsonObject.getString("title");
                    if (editText != null && tagName != null) {
                        editText.setText(tagName);
                    }
                }
            }
        };
        try {
            if (this.lastReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this.lastReceiver);
                this.lastReceiver = null;
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
        } catch (Throwable e) {
            Trackers.sendError(0, e);
        }
        // Stored even when registration threw, so the next setBroadcastReceiver or
        // clearBroadcastReceiver still tries to unregister it.
        this.lastReceiver = broadcastReceiver;
    }

    /**
     * Without a context nothing is unregistered and lastReceiver keeps its value.
     */
    private void clearBroadcastReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138671")) {
            ipChange.ipc$dispatch("138671", new Object[]{this});
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (this.lastReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this.lastReceiver);
            this.lastReceiver = null;
        }
    }

    /**
     * Holds the plain string suggestions set by setData. Callers must call notifyDataSetChanged
     * themselves, as the text watcher does.
     */
    public class InputRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static transient /* synthetic */ IpChange $ipChange;
        private ArrayList<String> tags;

        static {
            ReportUtil.addClassCallTime(-136252604);
        }

        private InputRecommendAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "138510")) {
                return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("138510", new Object[]{this, viewGroup, Integer.valueOf(i)});
            }
            RelativeLayout child = null;
            Context context = getContext();
            if (context != null) {
                child = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.unipublish_input_recommend_item, null);
            }
            return child == null ? null : new RecyclerView.ViewHolder(child) {
                static {
                    ReportUtil.addClassCallTime(-2089732399);
                }
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "138494")) {
                ipChange.ipc$dispatch("138494", new Object[]{this, viewHolder, Integer.valueOf(i)});
                return;
            }
            if (tags != null && i <= tags.size()) {
                String text = tags.get(i);
                RelativeLayout layout = (RelativeLayout) viewHolder.itemView;
                TextView textView = layout.findViewById(R.id.tv_title);
                textView.setOnClickListener(inputItemClickListener);
                textView.setText(text);
            }
        }

        @Override
        public int getItemCount() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "138488")) {
                return ((Integer) ipChange.ipc$dispatch("138488", new Object[]{this})).intValue();
            }
            return tags == null ? 0 : tags.size();
        }

        /**
         * Stores the given list reference as is; a null list gives an item count of zero.
         */
        public void setData(ArrayList<String> tags) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "138520")) {
                ipChange.ipc$dispatch("138520", new Object[]{this, tags});
            } else {
                this.tags = tags;
            }
        }

        public void clearData() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "138481")) {
                ipChange.ipc$dispatch("138481", new Object[]{this});
            } else {
                this.tags = null;
            }
        }
    }

    /**
     * Copies the tapped suggestion into the edit box, then clicks the complete button, so
     * onComplete validates and saves it right away.
     */
    private View.OnClickListener inputItemClickListener = new View.OnClickListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1959066054);
            ReportUtil.addClassCallTime(-1201612728);
        }

        @Override
        public void onClick(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "138875")) {
                ipChange.ipc$dispatch("138875", new Object[]{this, view});
                return;
            }
            if (view != null && (view instanceof TextView)) {
                String content = String.valueOf(((TextView)view).getText());
                if (editText != null) {
                    editText.setText(content);
                }
                if (null != btnComplete) {
                    btnComplete.performClick();
                }
            }
        }
    };

}
