/*
 * Drives the video editor's main screen. It reads a JSON list of module groups from the editor
 * customizer or the default config and turns the "bottomToolSet" groups into icon buttons. It
 * opens, commits, rolls back and closes editing modules by sending commands through the
 * MediaEditorSession. mCurrentEditModule holds the open module's name, and the Back key, the
 * top-bar buttons and the session observer all act on it; after a module closes, the screen
 * returns to the "Label" module after a delay. onViewCreated must fill the session fields before
 * initData and initView run, since both read them.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit.module.hub;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.tag.EleFoodTagClickListener;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.elealbum.fragment.FoodTagFragment;
import com.taobao.taopai.business.image.elealbum.utils.CommentMediaUtil;
import com.taobao.taopai.business.image.elealbum.utils.TagUtil;
import com.taobao.taopai.business.music.MusicPlayManager;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.publish.presenter.XiaMiPointReportPresenter;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.TPSupportDisplayCutout;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.impl.modules.music.MusicPanelFragment;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.edit.module.ModuleConfig;
import com.taobao.taopai.container.edit.module.descriptor.ModuleGroupDescriptor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.edit.EditorVideoCustomizer;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ele.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works on the HubModule returned by getModule(), which supplies the Taopai params and the editor
 * session.
 */
public class HubFragment extends CustomFragment<HubModule> {

    public static ContentType getContentType(String propertyIcon) {
        if (TextUtils.isEmpty(propertyIcon)) {
            return ContentType.UNKNOWN;
        } else {
            if (propertyIcon.startsWith("@resid")) {
                return ContentType.RESOURCE;
            }
            if (propertyIcon.startsWith("@url")) {
                return ContentType.URL;
            }
            return ContentType.URL;
        }
    }

    public enum ContentType {
        RESOURCE,
        URL,
        UNKNOWN
    }

    /**
     * Descriptor property read by addToolsetItem for non-popup groups; its value becomes the
     * button tag that mOpenPageClickListener matches, such as "SelectCover".
     */
    private static final String PROPERTY_OPEN_PAGE_NAME = "openPageName";

    private final Handler mHandler = new Handler();
    /**
     * Name of the module currently open, or null when only the preview is showing; showModule sets
     * it, and editDone(boolean) and FontEditDone clear it.
     */
    private String mCurrentEditModule;
    protected XiaMiPointReportPresenter mXiaMiPointReportPresenter;

    private TaopaiParams mTaopaoParameters;
    /**
     * Module groups from the config, bucketed by their "category" property ("default" when
     * absent), each list in config order.
     */
    private HashMap<String, List<ModuleGroupDescriptor>> mModuleGroupItems;
    private List<ModuleGroupDescriptor> mToolsetModuleGroups;
    /**
     * Only groups whose showType is Popup or PopupSqueeze are added here, keyed by group name, so
     * showModule, editDone and FontEditDone can only find those.
     */
    private HashMap<String, ModuleGroupDescriptor> mModuleGroupIndexMap;
    private HashMap<String, Integer> mResourceMap;

    private View mView;
    private LinearLayout mToolsetLayout;
    private View mPreviewTopBar;
    /**
     * Overlay container found in the fragment's view by the same id that getPreviewContainerView
     * looks up in the activity; the layout listener and the squeeze animations size and move it
     * together with that view.
     */
    private View mTheItalianJobView;
    private View mEditTopBar;
    private View mBtnPlay;
    private View mFoodTagLayout;
    private FrameLayout mVideoEditBackground;
    private FrameLayout mTopbarLayout;
    private TextView mModuleNameTextv;
    private MediaEditorSession mEditorSession;
    private PlayerController mPlayerController;
    private VideoEditor mVideoEditor;
    private EditorVideoCustomizer mCustomizerTool;

    private FoodTagFragment foodTagFragment;
    /**
     * True while the preview is squeezed; the Back key treats it like Cut or Filter and returns to
     * the Label module.
     */
    private boolean ispopupShow;

    /**
     * The tag fragment is created once per instance and is added to the activity's fragment
     * manager only when the comment scene is on.
     */
    public HubFragment() {
        foodTagFragment = new FoodTagFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lay_default_video_editor_hub, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mXiaMiPointReportPresenter = new XiaMiPointReportPresenter();
        mView = view;
        // Session objects are cached before initData and initView, which read mTaopaoParameters,
        // mVideoEditor and mPlayerController.
        mTaopaoParameters = getModule().getTaopaiParams();
        mEditorSession = getModule().getEditorSession();
        mPlayerController = getModule().getEditorSession().getPlayController();
        mVideoEditor = getModule().getEditorSession().getVideoEditor();
        // Registering the observer lets the play button follow player state and lets command
        // responses from modules reach this fragment.
        mEditorSession.addObserver(mObserver);
        initData();
        initView(view);
        initKeyEvent(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping focus keeps the Back-key listener quiet while paused; stopPlayer then resets
        // the music player only if it is playing.
        if (mView != null) {
            mView.setFocusableInTouchMode(false);
            mView.clearFocus();
        }
        stopPlayer();
    }

    private void stopPlayer() {
        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().resetVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mView != null) {
            // Focus is requested after 200 ms so the root view, which owns the Back-key listener
            // from initKeyEvent, receives key events once resumed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.setFocusableInTouchMode(true);
                    mView.requestFocus();
                }
            }, 200);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released once and nulled, so the preview-done handler skips music
        // reporting afterwards.
        if (mXiaMiPointReportPresenter != null){
            mXiaMiPointReportPresenter.release();
            mXiaMiPointReportPresenter = null;
        }
        super.onDestroy();
    }


    private void initData() {
        mResourceMap = new HashMap<String, Integer>();
        mModuleGroupItems = new HashMap<String, List<ModuleGroupDescriptor>>();
        mModuleGroupIndexMap = new HashMap<String, ModuleGroupDescriptor>();

        // Customizer slot 2 is used only if it is an EditorVideoCustomizer; its edit-module config
        // takes priority over the default config built from the Taopai params.
        TaopaiCustomizer taopaiCustomizer = CustomManager.getInstance().getCustomizer(2);
        if (taopaiCustomizer instanceof EditorVideoCustomizer) {
            mCustomizerTool = (EditorVideoCustomizer) taopaiCustomizer;
        }
        mapInnerResource();
        JSONObject jsonObject = null;
        try {
            if (mCustomizerTool != null) {
                jsonObject = mCustomizerTool.getEditModuleConfig();
            }
            if (jsonObject == null) {
                jsonObject = new JSONObject(ModuleConfig.getVideoEditorConfig(mTaopaoParameters));
            }
            JSONArray arr = jsonObject.optJSONArray("groups");
            // Each group is appended to its category list in config order; a group that fails to
            // parse ends the method early, so mToolsetModuleGroups stays null and no toolbar
            // buttons are added.
            for (int i = 0; arr != null && i < arr.length(); i++) {
                ModuleGroupDescriptor item = ModuleGroupDescriptor.createFromJson(arr.optJSONObject(i));
                if (item == null) {
                    return;
                }
                String category = item.getProperty("category", "default");
                List<ModuleGroupDescriptor> itemsGroup = null;
                if (mModuleGroupItems.containsKey(category)) {
                    itemsGroup = mModuleGroupItems.get(category);
                } else {
                    itemsGroup = new LinkedList<ModuleGroupDescriptor>();
                    mModuleGroupItems.put(category, itemsGroup);
                }
                itemsGroup.add(item);
            }
            if(ShootUtil.getInstance().getGenPai()) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_SHOW, "2201", "Exposure-music", "a2f12", "b25670", "c64526", "d132956", null);// 视频音乐控件暴露
            }

        } catch (JSONException e) {
            // On malformed JSON the toolbar groups are also left null; initView checks for that
            // before adding buttons.
            return;
        }
        // Only the "bottomToolSet" category becomes toolbar buttons; other categories stay in
        // mModuleGroupItems and are not read here.
        mToolsetModuleGroups = mModuleGroupItems.get("bottomToolSet");

    }

    private void mapInnerResource() {
        mResourceMap.put("@resid:icon_edittool_cover", R.drawable.taopai_icon_edittool_cover);
        mResourceMap.put("@resid:icon_edittool_effect", R.drawable.taopai_icon_edittool_effect);
        mResourceMap.put("@resid:icon_edittool_filter", R.drawable.taopai_icon_edittool_filter);
        mResourceMap.put("@resid:icon_edittool_music", R.drawable.taopai_icon_edittool_music);
        mResourceMap.put("@resid:icon_edittool_cut", R.drawable.taopai_icon_edittool_cut);
        mResourceMap.put("@resid:icon_edittool_font", R.drawable.taopai_icon_edittool_font);

    }


    private void initView(View view) {
        mTopbarLayout = (FrameLayout) view.findViewById(R.id.ly_edit_topbar);
        // On API 23 and later, a cutout screen pushes the edit top bar down by the cutout height;
        // a missing activity returns here before any listener or toolbar button is set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (TPSupportDisplayCutout.isCutoutScreen(activity, windowInsets)) {
                int cutoutHalfH = TPSupportDisplayCutout.getCutoutHeight(activity, windowInsets);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTopbarLayout.getLayoutParams();
                layoutParams.topMargin = cutoutHalfH;
            }
        }
        mVideoEditBackground = (FrameLayout) view.findViewById(R.id.video_edit_tab_background);
        mToolsetLayout = (LinearLayout) view.findViewById(R.id.ly_taopai_toolset);
        mPreviewTopBar = view.findViewById(R.id.ly_preview_topbar);
        mEditTopBar = view.findViewById(R.id.ly_edit_topbar);
        view.findViewById(R.id.btn_preview_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commits whatever module is open before asking the session to start the next
                // activity. After that, if the audio editor has an external music source with a
                // non-empty id, that id is reported with "USE".
                FontEditDone(false);
                Map<String, String> params = new ArrayMap<>();
                params.put("class", "activity_mearge");
                if (mEditorSession != null) {
                    mEditorSession.runCommand("plugin_video_callactivity", params);
                    if (null != mXiaMiPointReportPresenter && null != mEditorSession.getAudioEditor() && null != mEditorSession.getAudioEditor().getExternalSource() && null != mEditorSession.getAudioEditor().getExternalSource().musicId && !TextUtils.isEmpty(mEditorSession.getAudioEditor().getExternalSource().musicId)) {
                        String mMusicId = mEditorSession.getAudioEditor().getExternalSource().musicId;
                        if (mXiaMiPointReportPresenter != null) {
                            mXiaMiPointReportPresenter.playPointReport(mMusicId, "USE");
                        }
                    }
                }
            }
        });
        view.findViewById(R.id.btn_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.btn_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel rolls back every module except Label, which is committed. The return to
                // Label is posted with a 500 ms delay, so it runs after editDone has closed the
                // module.
                editDone();
                showFontmodule();
            }
        });
        view.findViewById(R.id.btn_edit_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply always commits the open module, then returns to Label the same way.
                editDone(false);
                showFontmodule();
            }
        });
        mBtnPlay = view.findViewById(R.id.taopai_editor_playback_btn);
        // Starts inactive; mObserver then switches it as player state events arrive.
        mBtnPlay.setActivated(false);
        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click toggles only from the pause or play state; any other player state is
                // ignored.
                if (null != mPlayerController) {
                    if ("state_pause" == mPlayerController.getState()) {
                        mPlayerController.start();
                    } else if ("state_play" == mPlayerController.getState()) {
                        mPlayerController.pause();
                    }
                }
            }
        });
        mTheItalianJobView = view.findViewById(R.id.ly_taopai_preview_overlay_container);
        // Whenever the preview container's layout changes, its top and bottom margins are copied
        // to the overlay. Unless the video is exactly 9:16 (ratio 0.5625), the overlay is sized to
        // screen width with its height scaled by the video's aspect: a 1920x1080 video on a
        // 1080-px-wide screen gives 1080 * 1080 / 1920 = 607 px.
        getPreviewContainerView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getPreviewContainerView().getLayoutParams();//获取指定子View布局参数
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTheItalianJobView.getLayoutParams();
            params.setMargins(0, layoutParams.topMargin, 0, layoutParams.bottomMargin);
            float ratio = 1.0f * mVideoEditor.getVideoWidth() / mVideoEditor.getVideoHeight();
            if (ratio != 0.5625f) {
                params.width = ScreenUtils.getScreenWidth(getContext());
                params.height = (ScreenUtils.getScreenWidth(getContext()) * mVideoEditor.getVideoHeight()) / mVideoEditor.getVideoWidth();
            }
            mTheItalianJobView.setLayoutParams(params);
        });
        // Buttons are added in config order; the null check covers a config that failed to parse
        // or has no bottomToolSet category.
        if (null != mToolsetModuleGroups && mToolsetModuleGroups.size() > 0) {
            for (ModuleGroupDescriptor item : mToolsetModuleGroups) {
                addToolsetItem(item);
            }
        }
        mFoodTagLayout = view.findViewById(R.id.ele_food_tag_ll);
        // The food tag panel is loaded only in the comment scene.
        if (mTaopaoParameters.eleCommentScene) {
            showEleFoodTagFragment();
        }
    }

    /**
     * 加载商品标签
     */
    private void showEleFoodTagFragment ()
    {
        // Nothing is shown without an activity or a tag list.
        if (getActivity() == null || getEleTagList() == null) {
            return;
        }
        mFoodTagLayout.setVisibility(View.VISIBLE);
        foodTagFragment.setFoodTagClickListener(new EleFoodTagClickListener() {

            // Both callbacks re-read the tag list at click time, index it by the clicked position,
            // and hand that tag to TagUtil.
            @Override
            public void addEleFoodTag(String type, int position) {
                Tag tag = getEleTagList().get(position);
                TagUtil.getInstance().onAddTag(tag);
            }

            @Override
            public void removeEleFoodTag(int position) {
                Tag tag = getEleTagList().get(position);
                TagUtil.getInstance().onRemoveTag(tag);
            }
        });
        // commitAllowingStateLoss lets the add go through even if the activity's state was already
        // saved; the data is bound right after the transaction is queued.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.ele_food_tag_container, foodTagFragment);
        fragmentTransaction.commitAllowingStateLoss();
        foodTagFragment.bindData(getEleTagList());
    }

    private List<Tag> getEleTagList() {
        return CommentMediaUtil.getInstance().getTagList();
    }

    private void initKeyEvent(View view) {
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles only the release of Back, and only while a module is open. Cut, Filter
                // or a squeezed preview closes the module and returns to Label; any other module
                // finishes the activity. With no module open the event is not consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mCurrentEditModule != null) {
                        if ("Cut".equals(mCurrentEditModule) || "Filter".equals(mCurrentEditModule) || ispopupShow) {
                            // showFontmodule posts its work 500 ms later, so editDone here closes
                            // the current module first even though it is called second.
                            showFontmodule();
                            editDone();
                        } else
                            getActivity().finish();
                        return true;
                    }

                }
                return false;
            }
        });
    }

    /**
     * 文字模块提交修改，其他模块回滚
     */
    private void editDone() {
        // A null current module also takes the rollback branch, where editDone(boolean) finds no
        // descriptor and does nothing.
        if ("Label".equals(mCurrentEditModule)) {
            editDone(false);
        } else editDone(true);
    }

    private void showFontmodule() {
        // Reopens the Label module 500 ms later with isFromTab "0", marking an automatic return
        // rather than a toolbar tap.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showModule("Label", "0");
            }
        }, 500);

    }

    private void showModule(String moduleName, String isFromTab) {

        // Leaving Label for Cut, Filter or Music commits the text edit first; FontEditDone clears
        // mCurrentEditModule before the new name is stored below.
        if (("Cut".equals(moduleName) || "Filter".equals(moduleName) || "Music".equals(moduleName)) && "Label".equals(mCurrentEditModule)) {
            FontEditDone(false);
        }
        // The descriptor comes from mModuleGroupIndexMap, which addToolsetItem fills with popup
        // groups only; it is used for tracking and for the showType check below.
        ModuleGroupDescriptor moduleGroupDescriptor = mModuleGroupIndexMap.get(moduleName);
        buriedPoint(moduleGroupDescriptor);
        // isFromTab travels in the bundle: "1" for toolbar taps, "0" for the delayed return to
        // Label.
        PluginCompat pluginCompat = new PluginCompat(mEditorSession);
        Bundle bundle = new Bundle();
        bundle.putString("isFromTab", isFromTab);
        pluginCompat.showVideoModule(moduleName, bundle);
        // Cut and Filter take over the screen: the edit top bar replaces the preview bar, and the
        // toolbar and its background are hidden until editDone(boolean) restores them.
        if ("Cut".equals(moduleName) || "Filter".equals(moduleName)) {
            mEditTopBar.setVisibility(View.VISIBLE);
            mPreviewTopBar.setVisibility(View.GONE);
            mToolsetLayout.setVisibility(View.GONE);
            mVideoEditBackground.setVisibility(View.GONE);
        }
        mCurrentEditModule = moduleName;
        String showType = moduleGroupDescriptor.getProperty("showType", "Popup");
        // Only Cut squeezes the preview here, and only when its showType is PopupSqueeze (the
        // default is Popup).
        if ("Cut".equals(mCurrentEditModule) && "PopupSqueeze".equals(showType)) {
            popupSqueeze(300);
        }
        // The food tag panel stays visible only under Filter and Label.
        mFoodTagLayout.setVisibility(("Filter".equals(moduleName) || "Label".equals(moduleName))?View.VISIBLE:View.GONE);
    }

    /**
     * 视频编辑tab点击事件的统计
     */
    private void buriedPoint(ModuleGroupDescriptor moduleDescriptor) {
        // Works in two steps: the group name picks a tab index (-1 for names not listed), then the
        // index picks the tracking call. Any name outside the five built-in ones is tracked
        // through customTab with that name.
        if (moduleDescriptor != null && moduleDescriptor.groupName != null){

            int tabIndex = -1;
            switch (moduleDescriptor.groupName){
                case "Filter":tabIndex = 0;break;
                case "Effect":tabIndex = 1;break;
                case "Label":tabIndex = 2;break;
                case "Music":tabIndex = 3;break;
                case "Cut":tabIndex = 4;break;
            }

            switch (tabIndex){

                case 0:TPUTUtil.VideoPreview.filterTab(mTaopaoParameters);break;
                case 1:TPUTUtil.VideoPreview.effectTab(mTaopaoParameters);break;
                case 2:TPUTUtil.VideoPreview.fontTab(mTaopaoParameters);break;
                case 3:TPUTUtil.VideoPreview.musicTab(mTaopaoParameters);break;
                case 4:TPUTUtil.VideoPreview.cutTab(mTaopaoParameters);break;
                default:TPUTUtil.VideoPreview.customTab(mTaopaoParameters,moduleDescriptor.groupName);
            }
        }
    }


    private void addToolsetItem(ModuleGroupDescriptor moduleGroupDescriptor) {
        TextView btn = new TextView(getActivity());
        btn.setTextColor(Color.WHITE);
        // White 12 sp text with the icon drawn above it at 5 dp padding; the label comes from the
        // "name" property.
        btn.setCompoundDrawablePadding(topx(5));
        btn.setText(moduleGroupDescriptor.getProperty("name", "模块"));
        btn.setTextSize(12);
        // Popup groups open a module panel and are indexed by group name; any other showType opens
        // a page named by the openPageName property, or "" when it is absent.
        if ("PopupSqueeze".equals(moduleGroupDescriptor.showType) || "Popup".equals(moduleGroupDescriptor.showType)) {
            btn.setOnClickListener(mOpenPanelClickListener);
            btn.setTag(moduleGroupDescriptor.groupName);
            mModuleGroupIndexMap.put(moduleGroupDescriptor.groupName, moduleGroupDescriptor);
        } else {
            btn.setOnClickListener(mOpenPageClickListener);
            btn.setTag(moduleGroupDescriptor.getProperty(PROPERTY_OPEN_PAGE_NAME, ""));
        }
        btn.setGravity(Gravity.CENTER);
        final String iconContent = moduleGroupDescriptor.getProperty("icon", DEFAULT_ICON_NAME);
        Drawable drawable;
        // Only "@resid" icons are resolved; URL and unknown icons fall back to the generic effect
        // drawable.
        if (ContentType.RESOURCE == getContentType(iconContent)) {
            drawable = getActivity().getResources().getDrawable(getResId(iconContent));
        } else {
            drawable = getActivity().getResources().getDrawable(R.drawable.taopai_icon_edittool_effect);
        }
        int iw = drawable.getIntrinsicWidth();
        int ih = drawable.getIntrinsicHeight();
        // The icon is 32 dp wide, and its height keeps the drawable's aspect using integer
        // division in dp. A 64x48 drawable gives 32 * 48 / 64 = 24 dp, so on density 3 the bounds
        // are 96 x 72 px.
        drawable.setBounds(0, 0, topx(32), topx(32 * ih / iw));
        btn.setCompoundDrawables(null, drawable, null, null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 100 side margins are set in pixels, not converted through topx.
        param.leftMargin = 100;
        param.rightMargin = 100;
        mToolsetLayout.addView(btn, param);
    }

    public static final String DEFAULT_ICON_NAME = "icon_default";

    public final int getResId(final String resId) {
        if (mResourceMap.containsKey(resId)) {
            return mResourceMap.get(resId);
        }
        int id = CustomManager.getInstance().getResourceId(resId);
        if (id == Integer.MIN_VALUE) {
            id = R.drawable.taopai_icon_edittool_effect;
        }
        return id;
    }

    /**
     * Converts dp to px, rounding to nearest: 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25,
     * truncated to 14.
     */
    private int topx(int dp) {
        return (int) ((dp) * getActivity().getResources().getDisplayMetrics().density + 0.5f);
    }

    private final View.OnClickListener mOpenPanelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the group name set by addToolsetItem. After the module opens, taps on
            // Cut, Filter and Label are tracked per platform, B or C. Music is tracked only on
            // platform B, and Label adds another event when getGenPai() is true.
            String moduleName = (String) v.getTag();
            showModule(moduleName, "1");
            if ("Cut".equals(moduleName)) {
                if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                    ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Bianjie", "a2f12", "b21654", "c55311", "d114523", null);//视频编辑，裁剪
                } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                    ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Bianjiec", "a13", "b21654", "c55311", "d114523", null);
                }
            } else if ("Filter".equals(moduleName)) {
                if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                    ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Lense", "a2f12", "b21654", "c55311", "d114520", null);//视频编辑，镜头
                } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                    ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Lensec", "a13", "b21654", "c55311", "d114520", null);
                }
            } else if ("Label".equals(moduleName)) {
                if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                    ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Wenzie", "a2f12", "b21654", "c55311", "d114524", null);//视频编辑，文字编辑
                } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                    ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Wenziec", "a13", "b21654", "c55311", "d114524", null);
                }
                if(ShootUtil.getInstance().getGenPai()) {
                    ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-text", "a2f12", "b25670", "c64526", "d132961", null);// 视频文字点击次数
                }
            } else if ("Music".equals(moduleName)) {
                if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                    ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-music", "a2f12", "b25670", "c64526", "d132956", null);// 视频音乐控件点击
                }
            }
        }
    };

    private final View.OnClickListener mOpenPageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag holds the openPageName value; only "SelectCover" does anything, asking the
            // session to start the cover selection activity.
            String className = (String) v.getTag();
            if ("SelectCover".equals(className)) {
                Map<String, String> params = new ArrayMap<>();
                params.put("class", "activity_selectcover");
                mEditorSession.runCommand("plugin_video_callactivity", params);
            }
        }
    };

    private IObserver mObserver = new IObserver() {
        @Override
        public void onPlayStateChanged(String state, Object ext) {
            // The play button's activated state mirrors the player: pause and play events set it,
            // and other states leave it as is.
            switch (state) {
                case "state_player_pause":
                    mBtnPlay.setActivated(false);
                    break;
                case "state_player_play":
                    mBtnPlay.setActivated(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onEditorDataChanged(String dataTag) {

        }

        @Override
        public void onCommandResponse(String cmdTag, Object result) {
            // A MusicPanelFragment response commits the open module and returns to Label; any
            // other response switches to the edit top bar and squeezes the preview over 300 ms.
            if (result instanceof MusicPanelFragment) {
                editDone(false);
                showFontmodule();
            } else {
                mPreviewTopBar.setVisibility(View.GONE);
                mEditTopBar.setVisibility(View.VISIBLE);
                popupSqueeze(300);
            }
        }
    };

    private void editDone(boolean cancel) {
        // Nothing happens when no module is open or its name is not indexed, and
        // mCurrentEditModule is then left unchanged.
        ModuleGroupDescriptor moduleGroupDescriptor = mModuleGroupIndexMap.get(mCurrentEditModule);
        if (moduleGroupDescriptor != null) {

            // The module first gets rollback or commit, then closeCustomModule; both go through
            // the same plugin_video_editor_module command, keyed by module_name.
            if (cancel) {
                Map<String, String> param = new HashMap<String, String>();
                param.put("action", "rollback");
                param.put("module_name", mCurrentEditModule);
                mEditorSession.runCommand("plugin_video_editor_module", param);
            } else {
                Map<String, String> param = new HashMap<String, String>();
                param.put("action", "commit");
                param.put("module_name", mCurrentEditModule);
                mEditorSession.runCommand("plugin_video_editor_module", param);
            }


            final Map<String, String> params = new HashMap<>();
            params.put("action", "closeCustomModule");
            params.put("module_name", mCurrentEditModule);
            mEditorSession.runCommand("plugin_video_editor_module", params);
            String showType = moduleGroupDescriptor.getProperty("showType", "Popup");
            // Cut and Label reverse the squeeze when their showType is PopupSqueeze, undoing what
            // popupSqueeze applied from showModule or onCommandResponse.
            if (("Cut".equals(mCurrentEditModule) || "Label".equals(mCurrentEditModule)) && "PopupSqueeze".equals(showType)) {
                depopupSqueeze();
            }
            mCurrentEditModule = null;
            // Playback resumes straight away with the play button hidden. The preview bar,
            // toolbar, background and food tags come back 300 ms later, the same length as the
            // squeeze animations.
            mBtnPlay.setVisibility(View.GONE);
            mPlayerController.start();
            mHandler.postDelayed(() -> {
                mPreviewTopBar.setVisibility(View.VISIBLE);
                mEditTopBar.setVisibility(View.GONE);
                mToolsetLayout.setVisibility(View.VISIBLE);
                mVideoEditBackground.setVisibility(View.VISIBLE);
                mFoodTagLayout.setVisibility(View.VISIBLE);
            }, 300);
        }
    }
    /**
     * Sends the same commit or rollback and close commands as editDone(boolean), without restoring
     * the preview UI or reversing the squeeze. mCurrentEditModule is cleared even when no
     * descriptor was found, so callers can use this to hand the screen to another module or
     * activity.
     */
    private void FontEditDone(boolean cancel) {
        ModuleGroupDescriptor moduleGroupDescriptor = mModuleGroupIndexMap.get(mCurrentEditModule);
        if (moduleGroupDescriptor != null) {
            if (cancel) {
                Map<String, String> param = new HashMap<String, String>();
                param.put("action", "rollback");
                param.put("module_name", mCurrentEditModule);
                mEditorSession.runCommand("plugin_video_editor_module", param);
            } else {
                Map<String, String> param = new HashMap<String, String>();
                param.put("action", "commit");
                param.put("module_name", mCurrentEditModule);
                mEditorSession.runCommand("plugin_video_editor_module", param);
            }


            final Map<String, String> params = new HashMap<>();
            params.put("action", "closeCustomModule");
            params.put("module_name", mCurrentEditModule);
            mEditorSession.runCommand("plugin_video_editor_module", params);
        }
        mCurrentEditModule = null;
    }

    /**
     * Looked up in the activity by id at each call, so the fragment must be attached.
     */
    protected final View getPreviewContainerView() {
        return getActivity().findViewById(R.id.ly_taopai_preview_overlay_container);
    }

    protected void popupSqueeze(long duration) {
        // The flag is set before the ratio check, so the Back key treats the preview as squeezed
        // even when no animation ran.
        ispopupShow = true;
        BigDecimal widthSize = new BigDecimal((float) mVideoEditor.getVideoWidth() / (float) mVideoEditor.getVideoHeight());
        BigDecimal w43 = new BigDecimal(0.75);
        BigDecimal w916 = new BigDecimal(0.5625);
        // The width/height ratio and both reference ratios are truncated to one decimal: 0.75
        // becomes 0.7 and 0.5625 becomes 0.5. A 1080x1920 video gives 0.5625, then 0.5, and
        // animates; a 1920x1080 video gives 1.77, then 1.7, and does not. Any ratio from 0.5 up to
        // but not including 0.6 also matches.
        widthSize = widthSize.setScale(1, BigDecimal.ROUND_DOWN);
        w43 = w43.setScale(1, BigDecimal.ROUND_DOWN);
        w916 = w916.setScale(1, BigDecimal.ROUND_DOWN);
        float f1 = widthSize.floatValue();
        float f2 = w43.floatValue();
        float f3 = w916.floatValue();
        if (f1 == f2 || f1 == f3) {
            final View targetView = getPreviewContainerView();
            ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(0f, 1f);
            valueAnimator1.setDuration(duration);
            // Over the animation both views move up by 88 dp converted to px, and portrait videos
            // also shrink from scale 1 to 1 - 0.433 = 0.567. At fraction 0.5 the scale is 0.7835.
            valueAnimator1.addUpdateListener(animation -> {
                Size videoSize = getVideoSize();
                if (videoSize.width < videoSize.height) {
                    targetView.setScaleX(1 - 0.433f * animation.getAnimatedFraction());
                    mTheItalianJobView.setScaleX(1 - 0.433f * animation.getAnimatedFraction());
                    targetView.setScaleY(1 - 0.433f * animation.getAnimatedFraction());
                    mTheItalianJobView.setScaleY(1 - 0.433f * animation.getAnimatedFraction());
                }
                targetView.setTranslationY(-animation.getAnimatedFraction() * ScreenUtils.dpToPx(getActivity().getApplicationContext(), 88f));
                mTheItalianJobView.setTranslationY(-animation.getAnimatedFraction() * ScreenUtils.dpToPx(getActivity().getApplicationContext(), 88f));
            });
            valueAnimator1.start();
            targetView.setOnTouchListener(null);
        }
    }

    protected void depopupSqueeze() {
        ispopupShow = false;
        // Uses the same one-decimal ratio test as popupSqueeze, so it animates only for videos
        // that popupSqueeze would have squeezed.
        BigDecimal widthSize = new BigDecimal((float) mVideoEditor.getVideoWidth() / (float) mVideoEditor.getVideoHeight());
        BigDecimal w43 = new BigDecimal(0.75);
        BigDecimal w916 = new BigDecimal(0.5625);
        widthSize = widthSize.setScale(1, BigDecimal.ROUND_DOWN);
        w43 = w43.setScale(1, BigDecimal.ROUND_DOWN);
        w916 = w916.setScale(1, BigDecimal.ROUND_DOWN);
        float f1 = widthSize.floatValue();
        float f2 = w43.floatValue();
        float f3 = w916.floatValue();
        if (f1 == f2 || f1 == f3) {
            View targetView = getPreviewContainerView();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            // The duration is fixed at 300 ms, the same delay editDone(boolean) waits before
            // restoring the preview bar.
            valueAnimator.setDuration(300);
            // Runs the squeeze backwards: portrait scale goes from 0.567 back to 1, and the
            // translation goes from -88 dp back to 0 as fraction - 1 runs from -1 to 0.
            valueAnimator.addUpdateListener(animation -> {
                Size videoSize = getVideoSize();
                if (videoSize.width < videoSize.height) {
                    targetView.setScaleX(0.567f + 0.433f * animation.getAnimatedFraction());
                    mTheItalianJobView.setScaleX(0.567f + 0.433f * animation.getAnimatedFraction());
                    targetView.setScaleY(0.567f + 0.433f * animation.getAnimatedFraction());
                    mTheItalianJobView.setScaleY(0.567f + 0.433f * animation.getAnimatedFraction());
                }
                targetView.setTranslationY(ScreenUtils.dpToPx(getActivity().getApplicationContext(), 88f) * (animation.getAnimatedFraction() - 1));
                mTheItalianJobView.setTranslationY(ScreenUtils.dpToPx(getActivity().getApplicationContext(), 88f) * (animation.getAnimatedFraction() - 1));
            });
            valueAnimator.start();
            targetView.setOnTouchListener(null);
        }
    }

    /**
     * Built fresh from the editor on each call; the animation listeners read it on every frame to
     * decide whether to scale.
     */
    protected final Size getVideoSize() {
        return new Size(mVideoEditor.getVideoWidth(), mVideoEditor.getVideoHeight());
    }
}
