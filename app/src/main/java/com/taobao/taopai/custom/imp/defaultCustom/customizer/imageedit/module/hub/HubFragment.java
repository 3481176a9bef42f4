/*
 * Builds the hub screen of the image editor: a toolbar titled with the current page as "n/total",
 * a bottom row of tool buttons, and a confirm button. onViewCreated takes the editor session from
 * the owning HubModule and registers an observer on it. initData then reads module groups from the
 * customizer's JSON config, or from the built-in config, and initView turns the "bottomToolSet"
 * groups into buttons. Button taps, overlay auto-show and confirm all go through one PluginCompat
 * built on that session. The observer keeps the title, overlays and toolbar visibility in step
 * with page, load-state and module open/close events, and back or home asks for confirmation
 * before the activity finishes.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit.module.hub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.ImageEditor;
import com.taobao.taopai.container.edit.module.ModuleConfig;
import com.taobao.taopai.container.edit.module.descriptor.ModuleGroupDescriptor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.edit.EditorImageToolCustomizer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ele.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HubFragment extends CustomFragment<HubModule> {

    /**
     * Every method, including the anonymous listeners, reads this first: when
     * AndroidInstantRuntime.support accepts the method's id, the call goes to ipc$dispatch and the
     * body below it is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Request code attached to the quit dialog; onActivityResult finishes the activity only for
     * this code together with RESULT_OK.
     */
    public static final int REQUEST_CODE_FINISH = 1;
    public static final String DEFAULT_ICON_NAME = "icon_default";

    /**
     * Set in onViewCreated and unregistered from in onDestroy, so onDestroy relies on
     * onViewCreated having run.
     */
    private MediaEditorSession editorSession;
    private ImageEditor imageEditor;
    private PluginCompat pluginCompat;

    private Toolbar mToolbar;
    private ActionBar mActionBar;
    private LinearLayout mToolsetLayout;
    private TextView mSureView;

    /**
     * Kept so onResume and onPause can move focus; both skip their work while it is still null.
     */
    private View mView;

    /**
     * Non-null only when customizer 5 is an EditorImageToolCustomizer; its edit config then takes
     * priority over the built-in one.
     */
    private EditorImageToolCustomizer mCustomizerTool;

    /**
     * Keyed by each group's showName, the same value stored as its button's tag, so the click
     * listener can find the group again; a duplicate showName overwrites the earlier entry.
     */
    private HashMap<String, ModuleGroupDescriptor> mModuleGroupIndexMap;
    /**
     * Groups bucketed by their "category" property ("default" when absent), each bucket in config
     * order.
     */
    private HashMap<String, List<ModuleGroupDescriptor>> mModuleGroupItems;
    private HashMap<String, Integer> mResourceMap;
    /**
     * The "bottomToolSet" bucket; stays null when no group has that category or when parsing
     * stopped early.
     */
    private List<ModuleGroupDescriptor> mToolsetModuleGroups;

    static {
        ReportUtil.addClassCallTime(666180602);
    }

    /**
     * Classification of icon strings by getContentType; only RESOURCE leads to a drawable lookup
     * by name.
     */
    public enum ContentType {
        RESOURCE,
        URL,
        UNKNOWN
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140550")) {
            ipChange.ipc$dispatch("140550", new Object[]{this, savedInstanceState});

            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140551")) {
            return (View) ipChange.ipc$dispatch("140551", new Object[]{this, inflater, container, savedInstanceState});

        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.lay_default_image_editor_hub, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140566")) {
            ipChange.ipc$dispatch("140566", new Object[]{this, view, savedInstanceState});

            return;
        }
        super.onViewCreated(view, savedInstanceState);
        this.mView = view;

        editorSession = getModule().getEditorSession();
        // Registered here and removed in onDestroy; its callbacks refresh the title, overlays and
        // toolbar visibility.
        editorSession.addObserver(observer);

        imageEditor = editorSession.getImageEditor();
        // Shares the session with this fragment and is the single route for merging, opening
        // modules and showing overlays.
        pluginCompat = new PluginCompat(editorSession);

        // initData must run first, because initView iterates the mToolsetModuleGroups list that
        // initData builds.
        initData();
        initView(view);
    }

    @Override
    public void onResume() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140563")) {
            ipChange.ipc$dispatch("140563", new Object[]{this});

            return;
        }
        super.onResume();
        if (null == mView) {
            return;
        }
        // The root view only gets the back key through its OnKeyListener while it holds focus;
        // focus is requested 200 ms after resume on the current thread's looper.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "140612")) {
                    ipChange.ipc$dispatch("140612", new Object[]{this});

                    return;
                }
                mView.setFocusableInTouchMode(true);
                mView.requestFocus();
            }
        }, 200);
    }

    @Override
    public void onPause() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140560")) {
            ipChange.ipc$dispatch("140560", new Object[]{this});

            return;
        }
        super.onPause();
        if (null != mView) {
            // Dropping focus while paused stops the key listener from catching back presses.
            mView.setFocusableInTouchMode(false);
            mView.clearFocus();
        }
    }

    @Override
    public void onDestroy() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140554")) {
            ipChange.ipc$dispatch("140554", new Object[]{this});

            return;
        }
        super.onDestroy();
        editorSession.removeObserver(observer);
    }

    private void initData() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140530")) {
            ipChange.ipc$dispatch("140530", new Object[]{this});

            return;
        }
        // All three maps are recreated, so a repeated call starts from empty state.
        mResourceMap = new HashMap<>();
        mModuleGroupItems = new HashMap<>();
        mModuleGroupIndexMap = new HashMap<>();

        TaopaiCustomizer customizer = CustomManager.getInstance().getCustomizer(5);
        if (customizer instanceof EditorImageToolCustomizer) {
            mCustomizerTool = (EditorImageToolCustomizer) customizer;
        }

        mapInnerResource();

        JSONObject imageEditorConfig = null;
        JSONArray modules = null;
        try {
            if (null != mCustomizerTool) {
                imageEditorConfig = mCustomizerTool.getEditModuleConfig();
            }

            // Used when there is no customizer or it returned no config: the built-in config
            // string is parsed instead.
            if (null == imageEditorConfig) {
                imageEditorConfig = new JSONObject(ModuleConfig.getImageConfig());
            }

            modules = imageEditorConfig.optJSONArray("groups");
        }catch (JSONException e) {
            // A parse failure leaves the maps empty and mToolsetModuleGroups null.
            return;
        }

        if (null != modules) {
            for (int i = 0; i < modules.length(); i++) {
                JSONObject moduleJSON = modules.optJSONObject(i);
                ModuleGroupDescriptor group = ModuleGroupDescriptor.createFromJson(moduleJSON);
                // A null descriptor ends the method, keeping the groups already added and skipping
                // the mToolsetModuleGroups assignment below.
                if (null == group) {
                    return;
                }
                // For example, a group with "category":"bottomToolSet" lands in that bucket, and
                // one without a category lands in "default".
                String category = group.getProperty("category", "default");
                List<ModuleGroupDescriptor> groupSet = null;
                if (mModuleGroupItems.containsKey(category)) {
                    groupSet = mModuleGroupItems.get(category);
                }else {
                    groupSet = new LinkedList<>();
                    mModuleGroupItems.put(category, groupSet);
                }
                groupSet.add(group);
            }
        }
        mToolsetModuleGroups = mModuleGroupItems.get("bottomToolSet");
    }

    private void mapInnerResource() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140542")) {
            ipChange.ipc$dispatch("140542", new Object[]{this});

            return;
        }
        // Keys carry the whole "@resid:" prefix, so they must match the icon property value
        // exactly; other names fall through to CustomManager in getResId.
        mResourceMap.put("@resid:icon_edittool_image_filter", R.drawable.taopai_ic_new_filter);
        mResourceMap.put("@resid:icon_edittool_image_paster", R.drawable.taopai_ic_new_sticker);
        mResourceMap.put("@resid:icon_edittool_image_edit", R.drawable.taopai_ic_new_edit);
        mResourceMap.put("@resid:icon_edittool_image_cut", R.drawable.taopai_ic_cut);
        mResourceMap.put("@resid:icon_edittool_image_goods", R.drawable.taopai_social_goods);
        mResourceMap.put("@resid:icon_edittool_image_tags", R.drawable.taopai_ic_new_tag);
    }

    private void initView(final View view) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140536")) {
            ipChange.ipc$dispatch("140536", new Object[]{this, view});

            return;
        }
        // 兼容代码. 修改容器layout_margin,使得不遮挡下方工具条
        View container = getActivity().findViewById(R.id.ly_image_edit_viewpager);
        // The cast requires the pager's parent to be a FrameLayout; 91 dp is 182 px at density 2
        // through dp2px.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, dp2px(91));
        container.setLayoutParams(layoutParams);

        setupActionBar(view);
        initKeyEvent(view);

        mToolsetLayout = (LinearLayout) view.findViewById(R.id.ly_taopai_image_toolset);

        // Hidden until the observer sees STATE_LOADED.
        mToolsetLayout.setVisibility(View.GONE);

        mSureView = (TextView) view.findViewById(R.id.ensure);
        mSureView.setOnClickListener(v -> {
            final IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "140540")) {
                ipChange1.ipc$dispatch("140540", new Object[]{this, v});

                return;
            }
            // Confirm hands the merge of the edited images to the plugin layer.
            pluginCompat.runImageMerge();
        });

        // Buttons are added in config order, so the config decides their left-to-right order.
        for (ModuleGroupDescriptor desc : mToolsetModuleGroups) {
            addToolsetItem(desc);
            // Overlay groups are shown once here, posted so it runs after the layout has been laid
            // out; the observer shows them again on every page change.
            if (desc.autoShowType.equals("Overlay")) {
                mToolsetLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        final IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "140616")) {
                            ipChange1.ipc$dispatch("140616", new Object[]{this});

                            return;
                        }
                        pluginCompat.showImageOverlayModule(desc.groupName, null);
                    }
                });
            }
        }
    }

    private void setupActionBar(final View view) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140568")) {
            ipChange.ipc$dispatch("140568", new Object[]{this, view});

            return;
        }
        // Set up the toolbar.
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // This gray is overridden by setupActionbar at the end, so the final title and icon colour
        // is white.
        mToolbar.setTitleTextColor(getResources().getColor(R.color.taopai_pissarro_gray));

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Requires the host to be an AppCompatActivity; the toolbar becomes its support action
        // bar, and mActionBar is read back from it.
        activity.setSupportActionBar(mToolbar);
        mActionBar = activity.getSupportActionBar();

        // Needed for onOptionsItemSelected to receive the home (up) item.
        setHasOptionsMenu(true);

        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(true);

        ViewCompat.setElevation(mToolbar, 2.0f);

        // The navigation icon is null when the toolbar has none, hence the check here and in
        // setupActionbar.
        Drawable navigationIcon = mToolbar.getNavigationIcon();
        if (null != navigationIcon) {
            navigationIcon.setColorFilter(getResources().getColor(R.color.taopai_pissarro_gray), PorterDuff.Mode.SRC_ATOP);
        }

        setupActionbar();
    }

    private void setupActionbar() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140572")) {
            ipChange.ipc$dispatch("140572", new Object[]{this});

            return;
        }
        mToolbar.setTitleTextColor(Color.WHITE);

        Drawable navigationIcon = mToolbar.getNavigationIcon();
        if (null != navigationIcon) {
            navigationIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }

        // Starts at page 0, which shows "1/N".
        updateActionbarTitle(0);
    }

    private void updateActionbarTitle(int index) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140579")) {
            ipChange.ipc$dispatch("140579", new Object[]{this, index});

            return;
        }
        StringBuilder titleBuilder = new StringBuilder();

        // The index is zero-based, so page index 2 of 5 images reads "3/5".
        titleBuilder.append(index + 1).append("/").append(imageEditor.getImageSize());
        mActionBar.setTitle(titleBuilder.toString());
    }

    public int dp2px(float dpValue) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140518")) {
            return ((Integer) ipChange.ipc$dispatch("140518", new Object[]{this, dpValue})).intValue();

        }
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 5 dp at density 2.75 is 13.75 + 0.5 = 14.25,
        // truncated to 14.
        return (int) (dpValue * scale + 0.5f);
    }

    private void initKeyEvent(View view) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140534")) {
            ipChange.ipc$dispatch("140534", new Object[]{this, view});

            return;
        }
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                final IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "140594")) {
                    return ((Boolean) ipChange1.ipc$dispatch("140594", new Object[]{this, v, Integer.valueOf(keyCode), event})).booleanValue();

                }
                // Only ACTION_UP is consumed, so one press opens one dialog; ACTION_DOWN returns
                // false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    showAlert();
                    return true;
                }
                return false;
            }
        });
    }

    private void addToolsetItem(ModuleGroupDescriptor group) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140510")) {
            ipChange.ipc$dispatch("140510", new Object[]{this, group});

            return;
        }
        TextView tv = new TextView(getActivity());
        tv.setTextColor(Color.WHITE);
        tv.setCompoundDrawablePadding(dp2px(5));
        // The label comes from the "name" property, falling back to the literal default.
        tv.setText(group.getProperty("name", "模块"));
        tv.setOnClickListener(mOpenPanelClickListener);
        // The tag is the key into mModuleGroupIndexMap that mOpenPanelClickListener uses.
        tv.setTag(group.showName);

        mModuleGroupIndexMap.put(group.showName, group);

        tv.setGravity(Gravity.CENTER);

        String iconName = group.getProperty("icon", DEFAULT_ICON_NAME);
        Drawable icon;
        // Only "@resid" names are resolved through getResId; URL and unknown names get the generic
        // effect drawable, and no URL is loaded here.
        if (ContentType.RESOURCE == getContentType(iconName)) {
            icon = getActivity().getResources().getDrawable(getResId(iconName));
        } else {
            icon = getActivity().getResources().getDrawable(R.drawable.taopai_icon_edittool_effect);
        }

        int width = icon.getIntrinsicWidth();
        int height = icon.getIntrinsicHeight();
        // Width is fixed at 32 dp and height keeps the aspect ratio with integer division: a 48x72
        // icon gives 32*72/48 = 48 dp, and a 48x50 icon gives 1600/48 = 33 dp.
        icon.setBounds(0, 0, dp2px(32), dp2px(32 * height / width));
        tv.setCompoundDrawables(null, icon, null, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // These margins are raw pixels, not converted through dp2px.
        params.leftMargin = 40;
        params.rightMargin = 40;

        mToolsetLayout.addView(tv, params);
    }

    private final View.OnClickListener mOpenPanelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "140605")) {
                ipChange.ipc$dispatch("140605", new Object[]{this, v});

                return;
            }
            // The tag set in addToolsetItem is the showName, the key stored in
            // mModuleGroupIndexMap.
            ModuleGroupDescriptor group = mModuleGroupIndexMap.get(v.getTag());

            buriedPoint(group);

            Bundle bundle = new Bundle();

            // Filter gets "from"="image"; Tag groups are told apart by show name and get good_mode
            // true or false; any other group gets an empty bundle.
            if (group.groupName.equals("Filter")) {
                bundle.putString("from", "image");
            }else {
                if (group.showName.equals("商品") && group.groupName.equals("Tag")) {
                    bundle.putBoolean("good_mode", true);
                }else if (group.showName.equals("标签") && group.groupName.equals("Tag")) {
                    bundle.putBoolean("good_mode", false);
                }
            }

            pluginCompat.showImageModule(group.groupName, bundle);
        }
    };

    private void buriedPoint(ModuleGroupDescriptor group) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140514")) {
            ipChange.ipc$dispatch("140514", new Object[]{this, group});

            return;
        }
    }

    public static ContentType getContentType(String text) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140522")) {
            return (ContentType) ipChange.ipc$dispatch("140522", new Object[]{text});

        }
        if (TextUtils.isEmpty(text)) {
            return ContentType.UNKNOWN;
        }else {
            if (text.startsWith("@resid")) {
                return ContentType.RESOURCE;
            }else if (text.startsWith("@url")) {
                return ContentType.URL;
            }else {
                return ContentType.URL;
            }
        }
    }

    /**
     * Built-in names are checked first, then CustomManager; its Integer.MIN_VALUE result means not
     * found and maps to the generic effect drawable.
     */
    final public int getResId(String name) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140525")) {
            return ((Integer) ipChange.ipc$dispatch("140525", new Object[]{this, name})).intValue();

        }
        if (mResourceMap.containsKey(name)) {
            return mResourceMap.get(name);
        }else {
            // customizer resource request
            int resourceId = CustomManager.getInstance().getResourceId(name);
            if (resourceId == Integer.MIN_VALUE) {
                return R.drawable.taopai_icon_edittool_effect;
            }
            return resourceId;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140557")) {
            return ((Boolean) ipChange.ipc$dispatch("140557", new Object[]{this, item})).booleanValue();

        }
        // Home opens the quit dialog but still passes the item to super and returns its result.
        if (item.getItemId() == android.R.id.home) {
            showAlert();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showAlert() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140575")) {
            ipChange.ipc$dispatch("140575", new Object[]{this});

            return;
        }
        // The dialog is tied to this fragment with REQUEST_CODE_FINISH, which onActivityResult
        // checks; showAllowingStateLoss lets it show even after state has been saved.
        new AlertDialogFragment.Builder()
                .setMessage(R.string.taopai_image_edit_quit_message)
                .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                .setNegativeButton(R.string.taopai_cancel)
                .setCanceledOnTouchOutside(false)
                .requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
                .get(this, REQUEST_CODE_FINISH)
                .showAllowingStateLoss(getFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140545")) {
            ipChange.ipc$dispatch("140545", new Object[]{this, requestCode, Integer.valueOf(resultCode), data});

            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only the positive button's RESULT_OK finishes the activity; cancelling leaves the editor
        // open.
        if (requestCode == REQUEST_CODE_FINISH && Activity.RESULT_OK == resultCode) {
            getActivity().finish();
        }
    }

    private IObserver observer = new IObserver() {
        @Override
        public void onEditorDataChanged(String key) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "140586")) {
                ipChange.ipc$dispatch("140586", new Object[]{this, key});

                return;
            }
            switch (key) {
                // A page change refreshes the "n/total" title and shows the overlay modules again
                // for the new page.
                case "state_data_image_page_change":
                    updateActionbarTitle(imageEditor.getCurrentPage());
                    for (ModuleGroupDescriptor desc : mToolsetModuleGroups) {
                        if (desc.autoShowType.equals("Overlay")) {
                            pluginCompat.showImageOverlayModule(desc.groupName, null);
                        }
                    }
                    break;

                case "state_data_image_state_change":
                    // The toolset appears once the images are loaded; other states leave its
                    // visibility unchanged.
                    if (imageEditor.getCurrentState().equals(ImageEditor.STATE_LOADED)) {
                        mToolsetLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        public void onPlayStateChanged(String observeKey, Object value) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "140589")) {
                ipChange.ipc$dispatch("140589", new Object[]{this, observeKey, value});

                return;
            }

        }

        @Override
        public void onCommandResponse(String observeKey, Object value) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "140584")) {
                ipChange.ipc$dispatch("140584", new Object[]{this, observeKey, value});

                return;
            }
            switch (observeKey) {
                case "plugin_image_editor_module":
                    // The value must be a Map holding an "action" string and a "module_name"; the
                    // branches below read both.
                    Map<String, Object> data = (Map<String, Object>) value;
                    String action = (String)data.get("action");
                    if (action.equals("showCustomModule")) {
                        mToolsetLayout.setVisibility(View.GONE);
                        if (data.get("module_name").equals("Graffiti") || data.get("module_name").equals("Mosaic")) {
                            // Graffiti and Mosaic slide the toolbar up by its height plus the
                            // status bar height, e.g. 56 + 24 = -80 px; the close branch slides it
                            // back to 0.
                            mToolbar.animate().translationY(-(mToolbar.getHeight() + Utils.getStatusBarHeight(HubFragment.this.getContext()))).start();
                        }
                    }else if (action.equals("closeCustomModule") || action.equals("closePanelModule")) {
                        mToolsetLayout.setVisibility(View.VISIBLE);
                        if (data.get("module_name").equals("Graffiti") || data.get("module_name").equals("Mosaic")) {
                            mToolbar.animate().translationY(0).start();
                        }
                    }

                // The plugin case has no break and falls through to here, which only breaks.
                default:
                    break;
            }
        }
    };
}
