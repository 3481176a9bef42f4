/*
 * A full-screen editor, shown with a bottom slide animation, where the user types or picks a text
 * tag for an image and commits it to a TagManager. A new tag is placed from the argument position,
 * while an existing one is updated when an index argument is given. Tag suggestions come from a
 * getTags request started by preFetchTagData, which may run before the view exists. ToBindObserver
 * holds the suggestion header and hint back until both the view and that data are ready. Typing
 * sends throttled recommendation requests whose results switch the list to a vertical layout of
 * input suggestions. In goods mode, onViewCreated opens an item-select page and registers a local
 * broadcast receiver; the reply fills the input with the item title and keeps its JSON, which
 * onComplete copies into the tag.
 */
package com.taobao.taopai.business.image.edit.tag;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.AliMediaTrackUtils;
import com.taobao.taopai.business.pagemodel.ItemSelectModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.inputRecommendTag.InputRecommendTagModel;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.unipublish.goodselect.OnionSelectGood;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPViewProvider;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.taopai.business.util.ViewWrapper;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.utils.TPViewUtil;

import io.reactivex.functions.BiConsumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;

public class TagEditFragment extends Fragment {

    /**
     * Argument keys read in onCreateView: the text pre-fills the input, and the index chooses
     * between updating a tag (index given) and adding one (index -1 or absent).
     */
    public static final String TAG_TEXT = "text";
    public static final String TAG_INDEX = "index";
    /**
     * Keys for a new tag's position; onComplete reads the same literal strings as ints and widens
     * them to float.
     */
    public static final String KEY_X = "x";
    public static final String KEY_Y = "y";

    public static final String TAG = "TagEditFragment";
    /**
     * Key looked up through UgcExtraUtils in preFetchTagData; its value is parsed as a JSON array
     * of OnionSelectGood objects.
     */
    private static final String ONION_SELECT_GOODS = "onion_select_goods";
    /**
     * A bizScene with this prefix selects the flow list of tag chips and the length hint in
     * onCreateView, and it stops preFetchTagData from requesting tag data.
     */
    public static final String PREFIX_UNIPUBLISH = "unipublish_";

    /**
     * Business name passed to getTags in preFetchTagData.
     */
    private String TAG_BIZ_NAME = "comment";
    private TextView tvRecommend, tvTagLenHint;
    private EditText editText;
    /**
     * Assigned only by a successful getTags callback in preFetchTagData; the chip adapter, the
     * initial hint and ToBindObserver all read it and treat null as no data.
     */
    @Nullable
    private TagModel tagModel;
    private FrameLayout flLoadingContainer;
    private View loadingView;
    /**
     * Receives every getTags outcome, model or error, after tagModel has been updated.
     */
    private BiConsumer<TagModel, Object> preFetchDataConsumer;
    /**
     * Set before the getTags request and reset to false when that request yields no model.
     */
    private boolean onRequestTagData;

    private TagManager tagManager;

    private String imageName;
    /**
     * Tag index from the arguments; -1 means onComplete adds a new tag instead of updating one.
     */
    private int index;

    private RecyclerView allTagContainer;

    private ToBindObserver toBindObserver = new ToBindObserver();

    /**
     * Static, so every instance shares it; onCreateView overwrites it only when the activity
     * Intent carries a data URI, and preFetchTagData reads it statically, possibly before this
     * instance has set it.
     */
    public static String bizScene = "";

    /**
     * Static switch; when true, onViewCreated gives the top bar a 5dp top margin if its layout
     * params are LinearLayout params.
     */
    public static boolean isCutOut = false;

    public static final String BROADCAST_ITEM_SELECT_ACTION_NAME = "broadcast_item_select_action_name";

    public static final String ITEM_SELECT_DATA = "item_select_data";

    /**
     * Item JSON delivered by the item-select broadcast; onComplete copies its coverUrl and itemId
     * into the tag, and onViewCreated clears it.
     */
    private JSONObject itemTagJsonObject;
    private View btnComplete;
    /**
     * Click handler for rows in the input-recommendation list: it copies the row text into the
     * input and commits at once by clicking the complete button, which runs onComplete.
     */
    private View.OnClickListener inputItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null && v instanceof TextView) {
                String text = String.valueOf(((TextView)v).getText());
                if (editText != null) {
                    editText.setText(text);
                }
                if (btnComplete != null) {
                    btnComplete.performClick();
                }
            }
        }
    };
    /**
     * Click handler for the flow chips: it only fills the input and records a click event, so the
     * user still has to confirm.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null && v instanceof TextView) {
                String text = String.valueOf(((TextView)v).getText());
                if (editText != null) {
                    editText.setText(text);
                }
                HashMap<String, String> propertyMap = new HashMap<>();
                propertyMap.put("biz_scene", bizScene);
                AliMediaTrackUtils.clickTrack("Page_TaoAlbumEdit", "TagBest", propertyMap);
            }
        }
    };

    /**
     * Turned on by setGoodMode(true), which the text watcher calls whenever a recommendation
     * result arrives; onViewCreated opens the item-select page only while it is true.
     */
    private boolean isGoodMode = false;
    /**
     * Reset at the start of each onCreateView and set by the item-select receiver; onViewCreated
     * skips reopening the selection page while it is true.
     */
    private boolean goBackFromItemSelect = false;

    /**
     * The one receiver currently registered; each registration unregisters the previous one first,
     * and onDestroyView unregisters it.
     */
    private BroadcastReceiver lastReceiver = null;

    /**
     * Both adapters exist from construction; setGoodMode swaps between them together with their
     * layout managers.
     */
    private TagRecommendAdapter tagRecommendAdapter = new TagRecommendAdapter();
    private InputRecommendAdapter inputRecommendAdapter = new InputRecommendAdapter();

    /**
     * Visibility flag kept by callers through show(); dismiss and newDismiss clear it.
     */
    private boolean mIsShow = false;

    public boolean isShow() {
        return mIsShow;
    }

    public void show(boolean isShow) {
        mIsShow = isShow;
    }

    /**
     * TaopaiParams from the "pissaro_taopai_param" argument; onViewCreated uses its umiMissionId
     * and uri to choose and build the goods page URL.
     */
    private TaopaiParams mParams;
    private String mDefaultText = "";
    /**
     * Ensures the adapter, layout manager and item decoration are set up only once per instance,
     * so spacing decorations are not stacked.
     */
    private boolean initFlag = false;
    /**
     * Length-hint settings; the defaults are a hint that is switched on and a maximum of 10.
     */
    private TagEditModel tagEditModel = new TagEditModel();

    public void setTagManager(TagManager tagManager) {
        this.tagManager = tagManager;
    }


    /**
     * Serializable settings for the length hint; a negative maxTagLength makes getTagLenHintStr
     * return an empty string.
     */
    public static class TagEditModel implements Serializable {
        public boolean openTagLengthHint = true;
        public int maxTagLength = 10;
    }


    /**
     * Builds the "current/max" counter from the EditText length, which counts UTF-16 chars. For
     * example, 12 chars against a maximum of 10 gives "12/10", where before is 2, so only the "12"
     * is colored red.
     */
    private SpannableStringBuilder getTagLenHintStr() {
        int cur;
        if (editText == null || tagEditModel == null || tagEditModel.maxTagLength < 0) {
            return new SpannableStringBuilder("");
        }
        cur = editText.getText().length();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(String.valueOf(cur));
        int before = builder.length();
        builder.append("/");
        builder.append(String.valueOf(tagEditModel.maxTagLength));
        if (cur > tagEditModel.maxTagLength) {
            // The span covers the current count only, never the slash or the maximum.
            builder.setSpan(new ForegroundColorSpan(0xffff0000), 0, before, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Reads the arguments and biz scene, then inflates and wires the layout only while contentView
     * is null, so later calls return the same cached view. Finally it sets the initial text or
     * hint and attaches the throttled recommendation watcher. It uses getActivity() directly, so
     * it expects an attached activity.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        goBackFromItemSelect = false;
        FragmentActivity act = getActivity();
        Intent intent = act.getIntent();

        Uri uri = intent.getData();

        Bundle args = getArguments();
        if (args != null) {
            // A missing index defaults to -1, which onComplete treats as adding a new tag.
            index = args.getInt(TAG_INDEX, -1);
            mDefaultText = args.getString(TAG_TEXT);
            mParams = (TaopaiParams) args.getSerializable("pissaro_taopai_param");
        }

        if (uri != null) {
            // The scene comes from the activity's data URI, not the arguments, and it is written
            // to the shared static field.
            bizScene = Uri.decode(uri.getQueryParameter("biz_scene"));
        }
        // contentView is a field, so after onDestroyView the same inflated hierarchy and its
        // listeners are reused rather than inflated again.
        if (contentView == null) {
            contentView = (RelativeLayout) inflater.inflate(R.layout.taopai_taopai_tag_edit_main, container, false);
            contentView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            flLoadingContainer = (FrameLayout) contentView.findViewById(R.id.loadingView);
            rlTopBar = (RelativeLayout) contentView.findViewById(R.id.rl_top_bar);

            imageName = intent.getStringExtra(LabelGroup.EXTRA_IMAGE_NAME);
            tvRecommend = (TextView) contentView.findViewById(R.id.tv_recommend);
            editText = (EditText) contentView.findViewById(R.id.editText);
            tvTagLenHint = (TextView) contentView.findViewById(R.id.tv_tag_len_hint);
            // With saving disabled, the EditText does not restore its own text; the text set below
            // from the arguments or an empty string is what appears.
            editText.setSaveEnabled(false);
            btnComplete = contentView.findViewById(R.id.btn_complete);
            btnCancel = contentView.findViewById(R.id.btn_cancel);

            btnCancel.setOnClickListener(v -> dismiss());

            btnComplete.setOnClickListener(this::onComplete);

            allTagContainer = (RecyclerView) contentView.findViewById(R.id.suggest_container);
            rlTopBar = (RelativeLayout) contentView.findViewById(R.id.rl_top_bar);

            if (!initFlag) {
                initFlag = true;
                FlowLayoutManager flexboxLayoutManager = new FlowLayoutManager();
                // Unipublish scenes show recommended chips, set OnionLabel.maxTagLen to 10 and
                // show the counter starting at "0/10". All other scenes begin with the
                // input-recommendation adapter.
                if (!TextUtils.isEmpty(bizScene) && bizScene.startsWith(PREFIX_UNIPUBLISH)) {
                    if (tagRecommendAdapter == null) {
                        tagRecommendAdapter = new TagRecommendAdapter();
                    }
                    OnionLabel.maxTagLen = 10;
                    allTagContainer.setAdapter(tagRecommendAdapter);

                    tagEditModel.openTagLengthHint = true;
                    if (tagEditModel.openTagLengthHint) {
                        tvTagLenHint.setVisibility(View.VISIBLE);
                        String hintStr = "0/"+String.valueOf(
                                tagEditModel.maxTagLength);
                        tvTagLenHint.setText(hintStr);
                    }

                } else {
                    if (inputRecommendAdapter == null) {
                        inputRecommendAdapter = new InputRecommendAdapter();
                    }
                    allTagContainer.setAdapter(inputRecommendAdapter);

                }

                // Both branches start with a flow layout; setGoodMode later replaces it with a
                // vertical LinearLayoutManager for input suggestions.
                allTagContainer.setLayoutManager(flexboxLayoutManager);
                // Adds 5dp of spacing between items, converted to pixels for the current density.
                allTagContainer.addItemDecoration(new SpaceItemDecoration(TPViewUtil.dip2px(getContext(), 5)));
            }
            // Signals the UI half of ToBindObserver; if tag data has already arrived, check() runs
            // immediately.
            toBindObserver.setUiPrepared();
        }

        // The initial content follows this priority: the argument text, then the first anchor tip
        // as a hint, then a fixed placeholder hint. The text is cleared in both hint branches so
        // that the reused EditText shows no stale text.
        if (!TextUtils.isEmpty(mDefaultText)) {
            editText.setText(mDefaultText);
        } else {
            if (tagModel != null
                    && tagModel.anchorTipDOList != null
                    && tagModel.anchorTipDOList.size() > 0
                    && !TextUtils.isEmpty(tagModel.anchorTipDOList.get(0).tip)) {
                editText.setHint(tagModel.anchorTipDOList.get(0).tip);
                editText.setText("");
            } else {
                editText.setHint("随便写点什么吧");
                editText.setText("");
            }
        }

        editText.addTextChangedListener(new TextWatcher() {

            private final static long TIME_GAP = 200;
            private long lastTime = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text returns before both the counter update and the request, so clearing
                // the field leaves the counter at its last value.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                if (tvTagLenHint != null) {
                    tvTagLenHint.setText(getTagLenHintStr());
                }
                String keyword = s.toString();
                long curTime = System.currentTimeMillis();
                // throttle recommendation requests while typing
                if (lastTime == 0 || (curTime - lastTime > TIME_GAP)) {
                    lastTime = curTime;
                    DataService.newInstance(getContext())
                            .getRecommendTags(keyword)
                            .subscribe((InputRecommendTagModel result, Throwable error) -> {
                                if (result != null) {
                                    // Any non-null result switches to goods mode and the vertical
                                    // list before the new rows are set and shown.
                                    setGoodMode(true);
                                    inputRecommendAdapter.setData(result.result);

                                    inputRecommendAdapter.notifyDataSetChanged();
                                }
                            });

                }
            }
        });

        return contentView;
    }

    /**
     * Only the first non-null consumer is kept; later calls are ignored once one is set.
     */
    public void setPreFetchDataConsumer(BiConsumer preFetchDataConsumer) {
        if (this.preFetchDataConsumer == null) {
            this.preFetchDataConsumer = preFetchDataConsumer;
        }
    }

    /**
     * Switches the list between vertical input suggestions with the header hidden (goods mode) and
     * flow chips with the header shown. The flag is stored even when the container or context is
     * missing, and then no view changes.
     */
    public void setGoodMode(boolean goodMode) {
        this.isGoodMode = goodMode;
        Context context = getContext();
        if (allTagContainer != null && context != null) {
            if (this.isGoodMode && inputRecommendAdapter != null) {
                tvRecommend.setVisibility(View.GONE);

                allTagContainer.setAdapter(inputRecommendAdapter);

                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                allTagContainer.setLayoutManager(manager);

            } else if (!this.isGoodMode && tagRecommendAdapter != null){
                tvRecommend.setVisibility(View.VISIBLE);
                FlowLayoutManager flexboxLayoutManager = new FlowLayoutManager();

                allTagContainer.setAdapter(tagRecommendAdapter);
                allTagContainer.setLayoutManager(flexboxLayoutManager);

            }
        }
    }

    private RelativeLayout contentView;
    private View btnCancel;

    private RelativeLayout rlTopBar;

    /**
     * Clears old input suggestions and item JSON and records the page exposure. In goods mode,
     * when not returning from item selection, it registers the result receiver before opening the
     * selection page, so that the reply broadcast can be received.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        if (isCutOut) {
            ViewGroup.LayoutParams lp = rlTopBar.getLayoutParams();
            if (lp != null && lp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) lp).setMargins(0, TPViewUtil.dip2px(activity, 5), 0, 0);
            }
        }
        if (inputRecommendAdapter != null) {
            inputRecommendAdapter.clearData();
        }
        itemTagJsonObject = null;

        final HashMap<String, String> propertyMap = new HashMap<>();
        propertyMap.put("biz_scene", bizScene);
        AliMediaTrackUtils.exposureTrack("Page_TaoAlbumEdit",
                "TagPage", propertyMap);
        Context context = getContext();

        if (isGoodMode && !goBackFromItemSelect) {
            if (context != null) {
                // Without a mission id, an H5 item-select page is built with the tab
                // configuration; with one, the query of mParams.uri is copied onto the weex goods
                // URL.
                if (TextUtils.isEmpty(mParams.umiMissionId)) {
                    setBroadcastReceiver();
                    // 打开商品选择页
                    ItemSelectModel itemSelectModel = new ItemSelectModel();
                    // The tab set depends on the host package. The two listed package names get
                    // Star, Foot and Resource tabs, while any other host gets a Shop tab with a
                    // category filter and a config API, plus a Resource tab.
                    if ("com.taobao.taobao".equals(context.getPackageName())
                            || "com.taobao.taopai.demo.taobao".equals(context.getPackageName())) {
                        itemSelectModel.title = "商品标签";
                        itemSelectModel.tabs = new ArrayList<>();
                        //收藏
                        ItemSelectModel.ItemSelectTab tabGouwu = new ItemSelectModel.ItemSelectTab();
                        tabGouwu.name = "收藏";
                        tabGouwu.type = "Star";
                        tabGouwu.searchBarEnable = "1";
                        itemSelectModel.tabs.add(tabGouwu);
                        //足迹
                        ItemSelectModel.ItemSelectTab tabZuji = new ItemSelectModel.ItemSelectTab();
                        tabZuji.name = "足迹";
                        tabZuji.type = "Foot";
                        tabZuji.searchBarEnable = "1";
                        itemSelectModel.tabs.add(tabZuji);
                        //商品库
                        ItemSelectModel.ItemSelectTab tabSource = new ItemSelectModel.ItemSelectTab();
                        tabSource.name = "商品库";
                        tabSource.type = "Resource";
                        tabSource.searchBarEnable = "1";
                        tabSource.filterTabs = new ArrayList<>();
                        itemSelectModel.tabs.add(tabSource);
                    } else {
                        itemSelectModel.title = "商品锚点";
                        itemSelectModel.tabs = new ArrayList<>();
                        //全店宝贝
                        ItemSelectModel.ItemSelectTab tabShop = new ItemSelectModel.ItemSelectTab();
                        tabShop.name = "全店宝贝";
                        tabShop.type = "Shop";
                        tabShop.searchBarEnable = "1";

                        ItemSelectModel.FilterTab tab = new ItemSelectModel.FilterTab();
                        tab.name = "全部类目";
                        tab.type = "category";
                        tab.value = "";
                        tabShop.filterTabs = new ArrayList<>();
                        tabShop.filterTabs.add(tab);

                        tabShop.filterBusinessModel = new ItemSelectModel.BusinessModel();
                        tabShop.filterBusinessModel.apiName = "mtop.taobao.wlpublish.plugin.config.get";
                        tabShop.filterBusinessModel.apiVersion = "1.0";
                        tabShop.filterBusinessModel.params = new HashMap<>();
                        tabShop.filterBusinessModel.params.put("pluginCode", "item");

                        itemSelectModel.tabs.add(tabShop);

                        //商品库
                        ItemSelectModel.ItemSelectTab tabSource = new ItemSelectModel.ItemSelectTab();
                        tabSource.name = "商品库";
                        tabSource.type = "Resource";
                        tabSource.searchBarEnable = "1";
                        itemSelectModel.tabs.add(tabSource);
                    }

                    // The whole ItemSelectModel is serialized by fastjson into the page_input
                    // query parameter; appendQueryParameter encodes it for the URL.
                    Uri.Builder builer = new Uri.Builder();
                    Uri url = builer.scheme("http").authority("h5.m.taobao.com")
                            .path("/unipublish/item_select.html")
                            .appendQueryParameter("page_input", JSON.toJSONString(itemSelectModel))
                            .build();


                    if (activity != null) {
                        // The selection result comes back through the local broadcast registered
                        // above; onActivityResult here only forwards to super.
                        NavSupport.openPageForResult(activity, url.toString(), ITEM_SELECT_CODE);
                    }
                } else {
                    setBroadcastReceiver();
                    // The receiver is registered before this null check, so it stays registered
                    // even when no page is opened.
                    if (mParams == null) {
                        return;
                    }
                    Uri urlSrc = Uri.parse(mParams.uri);
                    Uri.Builder builer = Uri.parse(PageUrlConstants.UNIPUBLISH_WEEX_GOODS).buildUpon();
                    // The weex URL's query is replaced wholesale by the source URI's query string.
                    builer.query(urlSrc.getQuery());
                    Uri url = builer.build();
                    if (activity != null) {
                        NavSupport.openPageForResult(activity, url.toString(), ITEM_SELECT_CODE);
                    }
                }
            }

        }
    }


    private void refreshTag() {
        if (tagRecommendAdapter != null) {
            tagRecommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empty input just dismisses. Otherwise the method builds a Tag, adding the item id and cover
     * from a prior selection, and updates the tag at index on imageName or adds a new one. Then it
     * hides the keyboard, dismisses and records a click event.
     */
    public void onComplete(View view) {
        String tagName = String.valueOf(editText.getText());
        if (TextUtils.isEmpty(tagName)) {
            dismiss();
            return;
        }
        DataService dataService = DataService.newInstance(view.getContext());
        List<String> selectedTags = new ArrayList<>();
        selectedTags.add(String.valueOf(tagName));

        showLoading();

        Tag updateTag = new Tag();
        updateTag.setTagName(tagName);
        if (itemTagJsonObject != null) {
            updateTag.setCoverUrl(itemTagJsonObject.getString("coverUrl"));
            updateTag.setItemId(itemTagJsonObject.getString("itemId"));
        }
        // Without a TagManager the method stops here, after the loading view has already been
        // shown.
        if (tagManager == null) {
            return;
        }
        if (-1 != index) {

            Log.d("Edit", "updateTag: " + index + " " + updateTag.getTagName());
            updateTag.setIndex(index);
            tagManager.updateTag(imageName, updateTag);
        } else {
            updateTag.setDirection("right");
            Bundle args = getArguments();
            if (args != null) {
                // Argument x and y are read as ints (0 when absent) and widened to float, so
                // arguments present without them place the tag at 0,0; the 0.5f fallback applies
                // only when there are no arguments at all.
                float posX = args.getInt("x");
                float posY = args.getInt("y");
                updateTag.setRealX(posX);
                updateTag.setRealY(posY);
            } else {
                updateTag.setPosX(0.5f);
                updateTag.setPosY(0.5f);
            }
            Log.d("Edit", "updateTag: " + index + " " + updateTag.getTagName());
            // New tags are added with a null image name, unlike updates, which pass imageName.
            tagManager.addTag(null, updateTag);
        }
        hideSoftKeyboard();
        dismiss();

        HashMap<String, String> propertyMap = new HashMap<>();
        propertyMap.put("biz_scene", bizScene);
        AliMediaTrackUtils.clickTrack("Page_TaoAlbumEdit", "TagDone", propertyMap);
    }

    /**
     * Parses the selected goods from the extras, then, outside unipublish scenes, requests tag
     * data keyed by the first good's item id. The result goes to tagModel, to ToBindObserver and
     * to the prefetch consumer. It may run before the view exists, because ToBindObserver defers
     * the UI work.
     */
    public void preFetchTagData(TaopaiParams params) {
        // The goods list is rebuilt on every call, so results from a previous call are discarded.
        onionSelectGoods = new ArrayList<>(8);
        // params is only checked for null; the goods JSON itself comes from UgcExtraUtils.
        if (params != null) {
            String json = UgcExtraUtils.getValue(ONION_SELECT_GOODS);
            if (!TextUtils.isEmpty(json)) {
                JSONArray jsonArray = JSON.parseArray(json);
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        Object o = jsonArray.get(i);
                        if (o != null) {
                            // Each element is re-parsed from its string form into an
                            // OnionSelectGood; null elements are skipped.
                            OnionSelectGood onionSelectGood = JSON.parseObject(o.toString(), OnionSelectGood.class);
                            onionSelectGoods.add(onionSelectGood);
                        }

                    }
                }
            }
        }

        // A null scene skips the request just as a unipublish scene does.
        if (TagEditFragment.bizScene != null && !TagEditFragment.bizScene.startsWith(PREFIX_UNIPUBLISH)) {

            String itemId;

            // The first good's item id is used, or an empty string when there are no goods or its
            // id is empty.
            if (onionSelectGoods.size() > 0 && !TextUtils.isEmpty(onionSelectGoods.get(0).getItemId())) {
                itemId = onionSelectGoods.get(0).getItemId();
            } else {
                itemId = "";
            }
            onRequestTagData = true;
            DataService.newInstance(getContext())
                    .getTags(TAG_BIZ_NAME, itemId).subscribe((TagModel model,Throwable error) -> {

                String modelS = String.valueOf(model);
                if (model != null) {
                    tagModel = model;
                    toBindObserver.setDataPrepared();
                } else {
                    onRequestTagData = false;
                    String errorS = String.valueOf(error);
                }
                // The consumer gets both successes and failures, with the model or error as
                // received.
                if (preFetchDataConsumer != null){
                    preFetchDataConsumer.accept(model,error);
                }
            });
        }
    }

    public interface fetchListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Removal is left to the host activity's back handling; the visibility flag is cleared
     * afterwards in every case.
     */
    public void dismiss() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
        show(false);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter)
            return AnimationUtils.loadAnimation(getActivity(), R.anim.taopai_pissarro_fragment_in_bottom);
        else
            return AnimationUtils.loadAnimation(getActivity(), R.anim.taopai_pissarro_fragment_out_bottom);
    }

    /**
     * Creates the loading view lazily on first use and then shows its container.
     */
    private void showLoading(){
        if (flLoadingContainer == null){
            return;
        }
        initLoadingView();
        flLoadingContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the loading view once from TPViewProvider and adds it to the container; later calls
     * return early.
     */
    private void initLoadingView(){
        if (loadingView != null){
            return;
        }
        ViewWrapper viewWrapper = new TPViewProvider().getLoadingViewWrapper();
        Context context = getContext();
        if (viewWrapper != null && context != null){
            loadingView = viewWrapper.getView(context);
        }
        flLoadingContainer.addView(loadingView);
    }

    private void hideLoading(){
        if (flLoadingContainer == null){
            return;
        }
        flLoadingContainer.setVisibility(View.GONE);
    }

    /**
     * Unregisters the item-select receiver so that no broadcast reaches this fragment after its
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        itemClickListener = null;

        clearBroadcastReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removes this fragment with its own transaction instead of back handling;
     * commitAllowingStateLoss lets it run even after the activity state has been saved, as the
     * broadcast receivers may need.
     */
    public void newDismiss() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.remove(TagEditFragment.this);
        ft.commitAllowingStateLoss();
        show(false);
    }

    /**
     * Registers a one-shot receiver for the item-select reply. It puts the item title into the
     * input and keeps the item JSON for onComplete, so the user still confirms; a "result" other
     * than "success" closes the fragment instead.
     */
    private void setBroadcastReceiver() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(BROADCAST_ITEM_SELECT_ACTION_NAME);
        BroadcastReceiver curReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                MediaModuleTracker.TRACKER.onReceiveItemSelectBroadcast();
                // The receiver unregisters itself on the first delivery, so each registration
                // handles exactly one reply.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                goBackFromItemSelect = true;
                String str = intent.getStringExtra(ITEM_SELECT_DATA);
                if (!TextUtils.isEmpty(str)) {
                    // An empty extra leaves itemTagJsonObject at its previous value.
                    itemTagJsonObject = JSONObject.parseObject(str);
                }
                if (itemTagJsonObject != null) {
                    // A reply without a "result" key is handled like a success.
                    if (itemTagJsonObject.containsKey("result") && !"success".equals(itemTagJsonObject.getString("result"))) {
                        newDismiss();
                        return;
                    }
                    String title = itemTagJsonObject.getString("title");
                    if (editText != null && title != null) {
                        editText.setText(title);
                    }

                }
            }
        };

        // The previous receiver is unregistered first so that only one is live. Failures are
        // reported through Trackers, and lastReceiver is still updated afterwards.
        try {
            if (lastReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(lastReceiver);
                lastReceiver = null;
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(curReceiver, mIntentFilter);
        } catch (Throwable throwable) {
            Trackers.sendError(0, throwable);
        }
        lastReceiver = curReceiver;
    }

    /**
     * Same registration as setBroadcastReceiver, but the reply commits the selected item directly
     * as a tag, using the same update-or-add rules as onComplete, and then closes with newDismiss
     * without waiting for confirmation.
     */
    private void setNewBroadcastReceiver() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(BROADCAST_ITEM_SELECT_ACTION_NAME);
        BroadcastReceiver curReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                MediaModuleTracker.TRACKER.onReceiveItemSelectBroadcast();
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                goBackFromItemSelect = true;
                String str = intent.getStringExtra(ITEM_SELECT_DATA);
                if (!TextUtils.isEmpty(str)) {
                    itemTagJsonObject = JSONObject.parseObject(str);
                }
                if (itemTagJsonObject != null) {
                    if (itemTagJsonObject.containsKey("result") && !"success".equals(itemTagJsonObject.getString("result"))) {
                        newDismiss();
                        return;
                    }
                    String title = itemTagJsonObject.getString("title");
                    if (title != null) {

                        Tag updateTag = new Tag();
                        updateTag.setTagName(title);
                        if (itemTagJsonObject != null) {
                            updateTag.setCoverUrl(itemTagJsonObject.getString("coverUrl"));
                            updateTag.setItemId(itemTagJsonObject.getString("itemId"));
                        }
                        // Without a TagManager the receiver returns here, before hiding the
                        // keyboard or closing the fragment.
                        if (tagManager == null) {
                            return;
                        }
                        if (-1 != index) {

                            Log.d("Edit", "updateTag: " + index + " " + updateTag.getTagName());
                            updateTag.setIndex(index);
                            tagManager.updateTag(imageName, updateTag);
                        } else {
                            updateTag.setDirection("right");
                            Bundle args = getArguments();
                            if (args != null) {
                                float posX = args.getInt("x");
                                float posY = args.getInt("y");
                                updateTag.setRealX(posX);
                                updateTag.setRealY(posY);
                            } else {
                                updateTag.setPosX(0.5f);
                                updateTag.setPosY(0.5f);
                            }
                            Log.d("Edit", "updateTag: " + index + " " + updateTag.getTagName());
                            tagManager.addTag(null, updateTag);
                        }
                    }

                    hideSoftKeyboard();

                    newDismiss();
                }
            }
        };

        try {
            if (lastReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(lastReceiver);
                lastReceiver = null;
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(curReceiver, mIntentFilter);
        } catch (Throwable throwable) {
            Trackers.sendError(0, throwable);
        }
        lastReceiver = curReceiver;
    }

    /**
     * Unregisters the current receiver, if any, once a context is available.
     */
    private void clearBroadcastReceiver() {
        Context context = getContext();

        if (context != null && lastReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(lastReceiver);
            lastReceiver = null;
        }
    }

    /**
     * Hides the soft keyboard using the window token of the cached content view.
     */
    private void hideSoftKeyboard() {
        Context context = getContext();

        if (context != null && contentView != null) {
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Goods parsed by preFetchTagData; stays null until that method has run once.
     */
    private ArrayList<OnionSelectGood> onionSelectGoods;

    /**
     * Request code passed to NavSupport when opening the goods selection page.
     */
    private static final int ITEM_SELECT_CODE = 1;

    /**
     * Shows tagModel.anchorTextDOList as tappable chips; it keeps no copy of the data and is
     * redrawn by refreshTag once tag data is ready.
     */
    public class TagRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private TagRecommendAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Builds each chip in code as a single-line, centered TextView with 10dp horizontal
            // and 5dp vertical padding; at density 2 that is 20px and 10px.
            TextView homeTagView = new TextView(getContext());
            homeTagView.setLines(1);
            homeTagView.setGravity(Gravity.CENTER);
            int leftPadding = TPViewUtil.dip2px(getContext(), 10);
            int topPadding = leftPadding / 2;
            homeTagView.setPadding(leftPadding, topPadding, leftPadding, topPadding);
            homeTagView.setTextColor(Color.BLACK);
            homeTagView.setBackgroundResource(R.drawable.taopai_onion_tag_edit_bg);

            int flag = TextPaint.ANTI_ALIAS_FLAG;
            TextPaint mTagTextPaint = new TextPaint(flag);

            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            homeTagView.setLayoutParams(layoutParams);
            return new RecyclerView.ViewHolder(homeTagView) {
            };

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            // Positions beyond the list or items with empty text leave the view unchanged.
            if (textView != null && tagModel != null && tagModel.anchorTextDOList != null && tagModel.anchorTextDOList.size() > position) {
                String text = tagModel.anchorTextDOList.get(position).text;
                if (!TextUtils.isEmpty(text)) {
                    textView.setText(text);
                    textView.setOnClickListener(itemClickListener);
                }
            }
        }

        @Override
        public int getItemCount() {
            if (tagModel == null || tagModel.anchorTextDOList == null) {
                return 0;
            }
            return tagModel.anchorTextDOList.size();
        }
    }

    /**
     * Shows recommendation strings from afterTextChanged; it holds the list given to setData, and
     * the caller must notify it of changes.
     */
    public class InputRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<String> tags;

        private InputRecommendAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RelativeLayout view = null;
            Context context = getContext();
            if (context != null) {
                view = (RelativeLayout) LayoutInflater.from(
                        context).inflate(R.layout.unipublish_input_recommend_item, null);

            }

            RecyclerView.ViewHolder curViewHolder = null;
            if (view != null) {
                curViewHolder = new RecyclerView.ViewHolder(view) {

                };
            }
            return curViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (tags != null && position <= tags.size()) {
                String data = tags.get(position);
                RelativeLayout relativeLayout = (RelativeLayout)(holder.itemView);
                TextView textView = (TextView)(relativeLayout.findViewById(R.id.tv_title));
                textView.setOnClickListener(inputItemClickListener);
                textView.setText(data);
            }
        }

        @Override
        public int getItemCount() {
            if (tags == null) {
                return 0;
            }
            return tags.size();
        }

        /**
         * Keeps the given list reference; null makes the item count 0.
         */
        public void setData(ArrayList<String> input) {
            tags = input;
        }

        /**
         * Drops the suggestions, making the item count 0 until the next setData.
         */
        public void clearData() {
            tags = null;
        }
    }

    /**
     * A two-flag latch: check() acts only after both setUiPrepared (from onCreateView) and
     * setDataPrepared (from getTags) have been called, in either order. The flags are never reset,
     * so every later signal runs check() again.
     */
    public class ToBindObserver {
        private boolean uiPrepared;
        private boolean dataPrepared;

        private ToBindObserver() {
        }

        public void setUiPrepared() {
            uiPrepared = true;

            check();
        }

        public void setDataPrepared() {
            dataPrepared = true;

            check();
        }

        /**
         * Shows the suggestion header only when chips exist; otherwise it is made INVISIBLE, which
         * keeps its space in the layout.
         */
        public void check() {
            if (uiPrepared && dataPrepared) {
                if (tagModel != null
                        && tagModel.anchorTextDOList != null
                        && tagModel.anchorTextDOList.size() > 0
                        && tvRecommend != null) {
                    tvRecommend.setVisibility(View.VISIBLE);
                } else {
                    tvRecommend.setVisibility(View.INVISIBLE);

                }
                if (tagModel != null) {
                    if (tagModel.anchorTipDOList != null &&
                            tagModel.anchorTipDOList.size() == 1) {
                        String tagTip = tagModel.anchorTipDOList.get(0).tip;
                        if (!TextUtils.isEmpty(mDefaultText)) {
                            return;
                        }
                        if (!TextUtils.isEmpty(tagTip)) {
                            editText.setHint(tagTip);
                        }
                    }
                    // Redraws the chips now that tagModel holds anchor texts.
                    if (tagModel.anchorTextDOList != null &&
                            tagModel.anchorTextDOList.size() > 0) {
                        refreshTag();
                    }

                }
            }
        }

    }
}
