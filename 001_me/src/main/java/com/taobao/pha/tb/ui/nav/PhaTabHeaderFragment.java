/*
 * Builds and manages a toolbar navigation header for a tab container, configured from the bundle
 * keys "navType", "title" and "image". onCreate reads the arguments and builds the toolbar through
 * init, and onCreateView hands that toolbar back as the fragment's view. onViewCreated then shows
 * either a text title or a logo, applies the colours for the nav type, and attaches a layout
 * listener that makes title TextViews clickable. Later calls through the header handler interface
 * (setTitle, setNavType, checkParams) update the same fields and reapply the title and style. A
 * logo tap goes to the registered event callback, while a title tap fires "titleClick" on the
 * current web view.
 */
package com.taobao.pha.tb.ui.nav;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.taobao.pha.core.IPhaTabHeaderEventCallback;
import com.taobao.pha.core.ITabHeaderHandler;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.tb.tabcontainer.TabFrameActivity;

import java.util.Map;

import me.ele.component.ScrollObservable;
import me.ele.component.web.GradientHelper;
import me.ele.component.web.ColorHelper;
import me.ele.component.webcontainer.view.AttrSheetItem;
import me.ele.log.ElLog;

public class PhaTabHeaderFragment extends BaseContainerFragment implements ITabHeaderHandler {
    public static final String TAG_FRAGMENT = "tag_tab_nav_bar_fragment";

    /**
     * An empty or null value means text-title mode; a non-empty value is loaded as a logo and the
     * text title is blanked.
     */
    private String mLogoUrl = null;
    private IPhaTabHeaderEventCallback mEventCallback = null;
    /**
     * Both flags feed isPhaHidden, together with the fragment's own isVisible().
     */
    private boolean isResume = false;
    private boolean isVisibleToUser = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ViewGroup.LayoutParams navBarLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The toolbar was created in onCreate through init, so this relies on onCreate having run
        // first. It fills the parent's width and wraps its height.
        translucentToolbar.setLayoutParams(navBarLayoutParams);
        return translucentToolbar;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The navigation style is set up first, then the title or logo, then the per-type colours.
        // The title listener is attached last, once the toolbar's children exist.
        initNavigationStyle();
        setPhaHeaderTitle();
        applyNavStyle();
        setNavTitleListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEventCallback != null) {
            mEventCallback = null;
        }
        // This undoes the listener added in setNavTitleListener, so the layout observer no longer
        // points at this destroyed fragment.
        removeToolbarGlobalLayoutListener();
    }

    private void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // navType arrives as a string. A value that is not numeric, such as "abc", falls back
            // to 0, while "2" becomes 2. With no arguments at all, the inherited field values are
            // left unchanged.
            String navTypeString = bundle.getString("navType", "0");

            try {
                navType = Integer.parseInt(navTypeString);
            } catch (NumberFormatException e) {
                navType = 0;
            }
            title = bundle.getString("title", "");
            mLogoUrl = bundle.getString("image", "");
        }
        initTranslucentToolbar();
    }

    @Override
    public View getMarginContainer() {
        // The result is the toolbar's grandparent, the view whose margin is adjusted. It is null
        // if the toolbar is not yet nested two levels deep.
        View result = null;
        if (translucentToolbar != null) {
            ViewParent navBar = translucentToolbar.getParent();
            if (navBar != null) {
                ViewParent container = navBar.getParent();
                if (container != null) {
                    result = (View) container;
                }
            }
        }
        return result;
    }

    @Override
    public void setNavType(int navType) {
        this.navType = navType;
        applyNavStyle();
    }

    @Override
    public void setScrollType(int scrollType) {
        mToolbarController.setScrollType(scrollType);
    }

    private void setPhaHeaderTitle() {
        // Text mode also clears any logo left over from an earlier logo mode, so only one of the
        // two is ever shown.
        if (TextUtils.isEmpty(mLogoUrl)) {
            setTitle(title);
            translucentToolbar.getToolbar().setTitle(title);
            if (translucentToolbar.getToolbar().getLogo() != null) {
                translucentToolbar.getToolbar().setLogo(null);
            }
        } else {
            // In logo mode both the fragment title and the toolbar title are blanked, so no text
            // sits beside the image.
            setTitle("");
            translucentToolbar.getToolbar().setTitle("");
            //加载NavBar上的logo
            setLogo(mLogoUrl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.logd("nav bar点击");
                    // The callback may still be null, either before setPhaTabHeaderEventCallback
                    // is called or after onDestroy. In that case the tap is only logged.
                    if (mEventCallback != null) {
                        mEventCallback.titleClick("");
                    }
                }
            });
        }
    }

    @Override
    public void setPhaTabHeaderEventCallback(IPhaTabHeaderEventCallback pHATabHeaderEventCallback) {
        mEventCallback = pHATabHeaderEventCallback;
    }

    @Override
    public boolean isPhaHidden() {
        // The header counts as shown only when all three conditions hold: the visibility hint is
        // true, onResume has run, and the fragment is visible. Any one of them failing reports it
        // as hidden.
        return !(isVisibleToUser && isResume && isVisible());
    }

    @Override
    public void setTitle(String title, boolean isLogo) {
        // With isLogo true, the title argument is treated as the logo URL and the stored text
        // title is kept. With false, the logo is cleared so the text title is shown.
        if (isLogo) {
            mLogoUrl = title;
        } else {
            mLogoUrl = "";
            this.title = title;
        }
        setPhaHeaderTitle();
    }

    @Override
    public void checkParams(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        boolean hasChanged = false;
        // 检查参数是否有变化
        if (bundle.containsKey("navType")) {
            String navTypeString = bundle.getString("navType", "0");

            // An unparsable value gives 0. For example, if the current navType is 1 and the bundle
            // holds "x", this counts as a change to 0.
            int navTypeNew = 0;
            try {
                navTypeNew = Integer.parseInt(navTypeString);
            } catch (NumberFormatException e) {
                // ignore
            }

            if (navTypeNew != navType) {
                hasChanged = true;
                navType = navTypeNew;
            }
        }
        if (bundle.containsKey("title")) {
            String titleNew = bundle.getString("title", "");
            // getString with a default never returns null here, so calling equals on the new value
            // is safe.
            if (!titleNew.equals(title)) {
                hasChanged = true;
                title = titleNew;
            }
        }

        if (bundle.containsKey("image")) {
            String imageNew = bundle.getString("image", "");
            if (!imageNew.equals(mLogoUrl)) {
                hasChanged = true;
                mLogoUrl = imageNew;
            }
        }

        // The title and style are redrawn only when at least one key present in the bundle holds a
        // different value. A bundle that repeats the current values causes no work.
        if (hasChanged) {
            setPhaHeaderTitle();
            applyNavStyle();
        }
    }

    @Override
    public void refreshContainerMargin(boolean isTransparent) {
        // A transparent header gets no top margin. Otherwise the margin is recomputed from whether
        // the current navType counts as immersive.
        if (isTransparent) {
            updateContainerMargin(0);
        } else {
            setupContainerMargin(isImmersiveType(navType));
        }
    }

    /**
     * 根据不同的 navtype 设置 toolbar 样式。
     */
    protected void applyNavStyle() {
        // The margin and scroll behaviour are set before any colours, for every nav type.
        setupContainerMargin(isImmersiveType(navType));
        setupScrollable();
        // Type 0 forces a white background, dark text and a matching menu colour. Type 1 switches
        // only the text to white and keeps the current background colour.
        if (navType == 0) {
            navTextColor = "#191919";
            navColor = "#FFFFFF";
            if (mToolbarController != null) {
                mToolbarController.updateStyle(navType, AttrSheetItem.createBackground(navColor, navGradientColor),
                        navTextColor, this);
            }
            if (menuHelper != null) {
                menuHelper.setMenuColor(ColorHelper.parseColor(navTextColor));
            }
        } else if (navType == 1) {
            navTextColor = "#ffffff";
            if (mToolbarController != null) {
                mToolbarController.updateStyle(navType, AttrSheetItem.createBackground(navColor, navGradientColor),
                        navTextColor, this);
            }
        } else if (navType == 2 || navType == 4) {
            if (mToolbarController != null) {
                // Types 2 and 4 build the background from a fully transparent colour pair and an
                // opaque white pair. The scroll type is then set to the nav type itself.
                mToolbarController.setBackground(GradientHelper.gradient(
                        new int[]{0x00000000, 0x00000000},
                        new int[]{0xFFFFFFFF, 0xFFFFFFFF},
                        GradientDrawable.Orientation.LEFT_RIGHT), false);

                final int navIconColor = ColorHelper.parseColor("#191919");
                // For type 2 the icon tint runs from white to #191919, and for type 4 it runs from
                // 0 to #191919.
                if (navType == 2) {
                    mToolbarController.setTintColors(GradientHelper.gradient(0xFFFFFFFF, navIconColor), false);
                } else {
                    mToolbarController.setTintColors(GradientHelper.gradient(0, navIconColor), false);
                }
                mToolbarController.setScrollType(navType);
            }
        } else {
            // Every other type reuses the navColor and navTextColor already stored, without
            // changing them.
            if (mToolbarController != null) {
                mToolbarController.updateStyle(navType, AttrSheetItem.createBackground(navColor, navGradientColor),
                        navTextColor, this);
            }
        }
    }

    private void setNavTitleListener() {
        try {
            // Any throwable is printed and swallowed, so a missing toolbar does not stop
            // onViewCreated.
            translucentToolbar.getToolbar().getViewTreeObserver().addOnGlobalLayoutListener(
                    mToolbarGlobalLayoutListener);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void removeToolbarGlobalLayoutListener() {
        try {
            translucentToolbar.getToolbar().getViewTreeObserver().removeOnGlobalLayoutListener(
                    mToolbarGlobalLayoutListener);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public ScrollObservable getScrollObservable() {
        // No scroll source is offered; this always returns null.
        return null;
    }

    @Override
    protected void sendEvent(String event, Map<String, Object> params) {
    }

    private ViewTreeObserver.OnGlobalLayoutListener mToolbarGlobalLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            try {
                Toolbar toolbar = translucentToolbar.getToolbar();
                final int childCount = toolbar.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = toolbar.getChildAt(i);
                    // 找到标题栏
                    if (child instanceof TextView && (child.getTag() == null
                            || !child.getTag().toString().equals("setOnClickListener"))) {
                        ElLog.write("EleWebContainer", TAG_FRAGMENT, 4, "toolbar title setOnClickListener");
                        child.setTag("setOnClickListener");
                        child.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // At tap time the current web view is looked up again from the
                                // hosting TabFrameActivity. The event is fired only when that view
                                // is a WVUCWebView.
                                View webView = ((TabFrameActivity) getActivity())
                                        .getTabContainer().getCurrentWebView().getWebView();
                                if (webView instanceof WVUCWebView) {
                                    ((WVUCWebView) webView).fireEvent("titleClick", "");
                                    ElLog.write("EleWebContainer", TAG_FRAGMENT, 4, "toolbar titleClick");
                                }
                            }
                        });
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    };
}
