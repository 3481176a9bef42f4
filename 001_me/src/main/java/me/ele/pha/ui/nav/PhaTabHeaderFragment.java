/*
 * Tab header fragment whose whole view is the toolbar. onCreate reads navType, title and image
 * from the arguments and builds the toolbar. onViewCreated installs the close button, then the
 * text title or image logo, then the style for the nav type, and then a global layout listener.
 * That listener wires each toolbar title TextView to send a "titleClick" event to the top page's
 * web view. The host can later change state through restoreState, setNavType, setTitle3 and
 * setBarVisible, and the layout listener is removed in onDestroy.
 */
package me.ele.pha.ui.nav;

import android.graphics.Color;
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

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Map;

import me.ele.pha.ui.AlscBasePhaActivity;
import me.ele.pha.util.PhaUtils;

public class PhaTabHeaderFragment extends BaseContainerFragment implements NavBarController {

    public static final String TAG_TAB_NAV_BAR_FRAGMENT = "tag_tab_nav_bar_fragment";
    private static final String LOG_TAG3 = "PhaTabHeaderFragment";
    /**
     * When non-empty, an image logo replaces the text title.
     */
    private String imageUrl = null;
    private NavTitleListener navBarListener = null;
    private boolean resumed = false;
    private boolean userVisible = true;
    /**
     * Runs on every layout pass because the toolbar can create its title TextView at any time. The
     * "setOnClickListener" tag marks views already wired, so each view gets only one listener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener toolbarLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            try {
                final Toolbar t = toolbar.getToolbar();
                int childCount = t.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = t.getChildAt(i);
                    if (child instanceof TextView) {
                        if (child.getTag() == null || !child.getTag().toString().equals("setOnClickListener")) {
                            PHASDK.adapter().getLogHandler().logi(LOG_TAG3, "toolbar title setOnClickListener");
                            child.setTag("setOnClickListener");
                            child.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {
                                        // Works only when the host is an AlscBasePhaActivity and
                                        // the top page view is a WVUCWebView; in any other case
                                        // nothing is sent, and exceptions are printed.
                                        View v1 = ((AlscBasePhaActivity) getActivity()).getAppController().getTopPageView().getView();
                                        if (v1 instanceof WVUCWebView) {
                                            ((WVUCWebView) v1).fireEvent("titleClick", "");
                                            PHASDK.adapter().getLogHandler().logi(LOG_TAG3, "toolbar titleClick");
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already applied the defaults, so arguments override them.
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The toolbar was built in onCreate; it fills the width and wraps its height.
        toolbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return toolbar;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: setupCloseButton applies the base colors, updateTitle sets the title or
        // logo, and applyNavTypeStyle then replaces the colors with the ones for this nav type.
        setupCloseButton();
        updateTitle();
        applyNavTypeStyle();
        addLayoutListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed and userVisible feed isBarShown.
        resumed = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (navBarListener != null) {
            navBarListener = null;
        }
        removeLayoutListener();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // navType arrives as a string: "2" gives 2, and a non-numeric value such as "abc"
            // falls back to 0.
            String navTypeS = args.getString(KEY_NAV_TYPE, String.valueOf(0));
            try {
                this.navType = Integer.parseInt(navTypeS);
            } catch (NumberFormatException e) {
                this.navType = 0;
            }
            this.title = args.getString(KEY_TITLE, "");
            this.imageUrl = args.getString("image", "");
        }
        // The toolbar is built even when there are no arguments, so onCreateView always has a view
        // to return.
        initToolbar();
    }

    @Override
    public View getContainerView() {
        View fragmentView = null;
        if (toolbar != null) {
            // onCreateView returns the toolbar, so its parent is the view it is attached to, and
            // the grandparent is taken as the container. The result is null when the toolbar is
            // not attached.
            ViewParent parent = toolbar.getParent();
            if (parent != null) {
                parent = parent.getParent();
                if (parent != null) {
                    fragmentView = (View) parent;
                }
            }
        }
        return fragmentView;
    }

    @Override
    public void setNavType(int type) {
        this.navType = type;
        applyNavTypeStyle();
    }

    @Override
    public void setNavStyle(int style) {
        // Passes the style straight to the proxy's scroll color type.
        navBarStyler.setScrollColorType(style);
    }

    @Override
    public void restoreState(Bundle args) {
        // Only keys present in the Bundle are applied, and each is compared with the current
        // value. The title and style are redrawn only if something changed; for example, a Bundle
        // holding only title "A" when the title is already "A" changes nothing. An unparseable
        // navType becomes 0.
        if (args != null) {
            boolean needUpdate = false;
            if (args.containsKey(KEY_NAV_TYPE)) {
                String navTypeStr = args.getString(KEY_NAV_TYPE, String.valueOf(0));
                int newType = 0;
                try {
                    newType = Integer.parseInt(navTypeStr);
                } catch (NumberFormatException e) {
                }
                if (newType != this.navType) {
                    this.navType = newType;
                    needUpdate = true;
                }
            }
            if (args.containsKey(KEY_TITLE)) {
                String tt = args.getString(KEY_TITLE, "");
                if (!tt.equals(this.title)) {
                    this.title = tt;
                    needUpdate = true;
                }
            }
            if (args.containsKey("image")) {
                String img = args.getString("image", "");
                if (!img.equals(this.imageUrl)) {
                    this.imageUrl = img;
                    needUpdate = true;
                }
            }

            if (needUpdate) {
                updateTitle();
                applyNavTypeStyle();
            }
        }
    }

    @Override
    public void setBarVisible(boolean visible) {
        if (visible) {
            setContainerTopMargin(0);
        } else {
            // When hidden, the margin follows the nav type: with navType 0, content is pushed down
            // by the toolbar height.
            updateTopMargin(hasNavBar(this.navType));
        }
    }

    private void updateTitle() {
        // Without an image, the text title is shown and every logo is cleared. With an image, the
        // text title is blanked, the logo is loaded, and a tap on the logo calls the listener with
        // "".
        if (TextUtils.isEmpty(imageUrl)) {
            clearLogo(title);
            toolbar.getToolbar().setTitle(title);
            if (toolbar.getToolbar().getLogo() != null) toolbar.getToolbar().setLogo(null);
        } else {
            clearLogo("");
            toolbar.getToolbar().setTitle("");
            setLogo3(imageUrl, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.logd("nav bar点击");
                    if (navBarListener != null) {
                        navBarListener.onTitleChanged("");
                    }
                }
            });
        }
    }

    @Override
    public void setTitle3(String title, boolean needUpdate) {
        // When needUpdate is true, the string is treated as an image URL and the stored title
        // stays as it is. When false, the string becomes the text title and the image is cleared.
        if (needUpdate) {
            imageUrl = title;
        } else {
            imageUrl = "";
            this.title = title;
        }
        updateTitle();
    }

    @Override
    public void setTitleListener(NavTitleListener listener) {
        navBarListener = listener;
    }

    @Override
    public boolean isBarShown() {
        // Returns false only when the fragment is user-visible, resumed and visible; otherwise it
        // returns true.
        return !userVisible || !resumed || !isVisible() ? true : false;
    }

    protected void applyNavTypeStyle() {
        updateTopMargin(hasNavBar(this.navType));

        // Type 0 resets to a white background with #191919 text, and type 1 keeps navColor with
        // white text. Types 2 and 4 pass two background color pairs (transparent, then white) and
        // two text colors (white for 2, transparent for 4, then #191919), then hand the type to
        // setScrollColorType. Any other type uses the current colors.
        if (this.navType == 0) {

            navTextColor = "#191919";
            navColor = "#FFFFFF";
            if (navBarStyler != null) {
                navBarStyler.applyColorScheme(this.navType, TranslucentToolbarProxy.parseGradientColors(this.navColor, this.gradient),
                        this.navTextColor, this);
            }
        } else if (this.navType == 1) {

            navTextColor = "#ffffff";
            if (navBarStyler != null) {
                navBarStyler.applyColorScheme(this.navType, TranslucentToolbarProxy.parseGradientColors(this.navColor, this.gradient),
                        this.navTextColor, this);
            }
        } else if (navType == 2 || navType == 4) {

            if (navBarStyler != null) {
                final int mainNavColor = Color.TRANSPARENT;
                navBarStyler.setNavBgColors(
                    GradientSpec.ofGradientColors(
                        new int[] {mainNavColor, mainNavColor},
                        new int[] {Color.WHITE, Color.WHITE},
                        GradientDrawable.Orientation.LEFT_RIGHT),
                    false);

                final int textColor = PhaUtils.parseColorSafe("#191919");

                if (navType == 2) {
                    navBarStyler.setNavTextColors(GradientSpec.ofColors(Color.WHITE, textColor), false);
                } else {
                    navBarStyler.setNavTextColors(GradientSpec.ofColors(Color.TRANSPARENT, textColor), false);
                }

                navBarStyler.setScrollColorType(navType);
            }
        } else {
            if (navBarStyler != null) {
                navBarStyler.applyColorScheme(this.navType, TranslucentToolbarProxy.parseGradientColors(this.navColor, this.gradient),
                        this.navTextColor, this);
            }
        }
    }

    private void addLayoutListener() {
        try {
            // Failures, such as a null toolbar, are printed rather than thrown.
            toolbar.getToolbar().getViewTreeObserver().addOnGlobalLayoutListener(toolbarLayoutListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void removeLayoutListener() {
        try {
            toolbar.getToolbar().getViewTreeObserver().removeOnGlobalLayoutListener(toolbarLayoutListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void dispatchEvent(String event, Map<String, Object> params) {

    }
}
