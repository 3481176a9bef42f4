/*
 * Hosts a translucent navigation toolbar and keeps the page's other views positioned around it. A
 * subclass calls initToolbar to build the toolbar and its TranslucentToolbarProxy, then
 * setupCloseButton, which adds a close icon and calls applyNavStyle. applyNavStyle first sets the
 * top margins of the container's children, then passes colors to the proxy, which reports
 * status-bar lightness back through onResult. Logos come either from inline base64 data URLs or
 * from image URLs loaded through PhenixImageLoader, and logoShowing records whether one is set.
 */
package me.ele.pha.ui.nav;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.IFragmentHost;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.Map;

import me.ele.R;
import me.ele.pha.image.PhenixImageLoader;
import me.ele.pha.ui.AlscBasePhaActivity;
import me.ele.pha.util.StatusBarUtils2;

public abstract class BaseContainerFragment extends Fragment implements BooleanCallback {

    private static final String LOG_TAG = "BaseContainerFragment";

    protected static final int MAX_SIZE = 256;

    /**
     * Keys for the fragment's argument Bundle; the tab header subclass reads navType and title
     * with them.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_NAV_TYPE = "navType";
    public static final String KEY_TITLE = "title";
    public static final String KEY_NAV_COLOR = "navColor";
    public static final String KEY_NAV_TEXT_COLOR = "navTextColor";
    public static final String KEY_NAV_STATUS_TEXT_COLOR = "navStatusTextColor";
    public static final String KEY_NAV_TRIGGER_HEIGHT = "navTriggerHeight";
    public static final String KEY_IMMERSIVE_ENABLE = "isImmersiveEnable";
    public static final String KEY_NAVI_BAR_HIDDEN = "isNaviBarHidden";
    public static final String KEY_HIDE_VIEW_WHEN_LOADING = "hideViewWhenLoading";
    public static final String KEY_BG_COLOR = "bgColor";
    public static final String KEY_GRADIENT = "gradient";
    public static final String KEY_HIDE_WEBVIEW = "hideWebview";
    public static final String KEY_PLUGIN_ID = "pluginId";
    public static final String KEY_PAGE_NAME = "pageName";
    public static final String KEY_PAGE_DATA = "pageData";

    /**
     * A value of 0 means no nav bar (see hasNavBar); the subclass gives 1, 2 and 4 their own
     * styling.
     */
    protected int navType;
    @Nullable
    protected String gradient;
    @Nullable
    protected String navColor;
    @Nullable
    protected String navTextColor;
    @Nullable
    protected String title;
    @Nullable
    protected String logoUrl;
    protected boolean immersiveEnabled;
    @Nullable
    protected String pageName;
    @Nullable
    protected String pluginId;
    @Nullable
    protected String bgImage;
    @Nullable
    protected boolean naviBarHidden = false;
    protected String customTitle = null;
    @Nullable
    protected PhaTranslucentToolbar toolbar;
    /**
     * Stays null until initToolbar runs, so applyNavStyle checks it before use.
     */
    protected TranslucentToolbarProxy navBarStyler;
    private boolean toolbarVisible = true;
    /**
     * Last lightness reported through onResult, so the window's status bar is changed only when
     * the reported value differs.
     */
    private boolean statusBarLight = true;
    private boolean imageHidden = false;
    /**
     * Set by setLogo3 before the image has loaded, and reset by clearLogo.
     */
    protected boolean logoShowing = false;

    protected String getPageTag() {
        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDefaults();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void initToolbar() {
        // The toolbar needs the fragment's context, so this must run after attach; later calls
        // such as setupCloseButton do nothing to the toolbar until it does.
        toolbar = new PhaTranslucentToolbar(getContext());
        // A fake status bar is drawn only when the host implements IFragmentHost and reports a
        // status bar height above zero.
        boolean showFakeStatusBar = getActivity() instanceof IFragmentHost && ((IFragmentHost) getActivity()).getStatusBarHeight() > 0;
        toolbar.setShowFakeStatusBar(showFakeStatusBar);
        navBarStyler = new TranslucentToolbarProxy(toolbar);
    }

    /**
     * 设置返回按钮
     */
    protected void setupCloseButton() {
        Toolbar navToolbar = null;
        if (toolbar != null) navToolbar = toolbar.getToolbar();
        if (navToolbar != null) {
            navToolbar.setNavigationIcon(R.drawable.pha_ic_nav_close);
            // Zero insets put the title right next to the close icon.
            navToolbar.setContentInsetStartWithNavigation(0);
            navToolbar.setTitleMarginStart(0);
            toolbar.resizeNavigationIcon();
            navToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity activity = getActivity();
                    // Only an AlscBasePhaActivity host handles the press; with any other host the
                    // click does nothing.
                    if (activity instanceof AlscBasePhaActivity) {
                        ((AlscBasePhaActivity) activity).handleBackPress();
                    }
                }
            });
        }
        // Colors are parsed from navColor and gradient as they are at call time, so these fields
        // must be set before this call.
        applyNavStyle(navType, TranslucentToolbarProxy.parseGradientColors(navColor, gradient), navTextColor);
    }

    protected void applyNavStyle(int navType, @NonNull int[] colors, String textColor) {
        // Margins are set before coloring; passing this as the callback lets the proxy call
        // onResult.
        updateTopMargin(hasNavBar(navType));

        if (navBarStyler != null) {
            navBarStyler.applyColorScheme(navType, colors, textColor, this);
        }
    }

    protected boolean hasNavBar(int navType) {
        return navType != 0;
    }


    @Override
    public void onResult(boolean result) {
        if (statusBarLight == result) return;
        statusBarLight = result;
        // The argument is inverted: a true result turns light status-bar mode off. getActivity()
        // must be non-null here.
        StatusBarUtils2.setStatusBarLightMode(getActivity().getWindow(), !result);
    }

    /**
     * 调整 toolbar 占据状态栏
     */
    protected void updateTopMargin(boolean showBar) {
        // With a bar, children get margin 0; without one, each child is pushed down by the toolbar
        // height. For example, a 168px toolbar and navType 0 give each child a topMargin of 168.
        toolbarVisible = showBar;
        if (showBar) {
            setContainerTopMargin(0);
        } else {
            if (toolbar == null) {
                return;
            }
            int height = toolbar.getHeight();

            if (height > 0) {
                setContainerTopMargin(height);
            } else {
                // A height of 0 means the toolbar has not been laid out yet, so it is measured
                // again after the next layout pass.
                toolbar.post(new Runnable() {
                    @Override
                    public void run() {
                        setContainerTopMargin(toolbar.getHeight());
                    }
                });
            }
        }
    }

    /**
     * 设置容器子 View 的 topMargin
     */
    protected void setContainerTopMargin(int margin) {

        // Any exception is caught and printed, for example a child whose layout params are not
        // MarginLayoutParams; children already changed keep their new margin.
        try {
            View containerView = getContainerView();
            if (containerView != null) {
                if (containerView instanceof ViewGroup) {
                    int count = ((ViewGroup) containerView).getChildCount();

                    for (int i = 0; i < count; i++) {
                        View child = ((ViewGroup) containerView).getChildAt(i);
                        // The child holding the toolbar is skipped, so the toolbar itself is never
                        // shifted.
                        if (child != toolbar.getParent() && child.getLayoutParams() != null) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                            params.topMargin = margin;
                            child.setLayoutParams(params);
                            PHASDK.adapter().getLogHandler().logi(LOG_TAG, "updateContainerMargin:" + child + "," + margin);
                        }
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void clearLogo(CharSequence title) {
        // The action bar logo is removed only when a logo was marked as showing; a host that is
        // not an AppCompatActivity throws, and that is swallowed. The flag is cleared either way.
        if (logoShowing) {
            try {
                if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setLogo(null);
                }
            } catch (Exception e) {
            }
        }
        logoShowing = false;
    }

    public void setLogo3(@NonNull final String logUrl, final View.OnClickListener clickListener) {
        // An empty URL leaves the title and the logo as they are.
        if (TextUtils.isEmpty(logUrl)) return;
        this.title = "";
        clearLogo("");
        logoShowing = true;
        if (logUrl.startsWith("data:")) {
            // The payload is whatever follows the first comma. For "data:image/png;base64,AAAA"
            // that is "AAAA"; with no comma, indexOf gives -1 and the whole string is decoded.
            String imageBase64 = logUrl.substring(logUrl.indexOf(",") + 1);
            try {
                byte[] decodedBytes = Base64.decode(imageBase64.getBytes(), Base64.DEFAULT);
                Bitmap image = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                toolbar.setLogo(new BitmapDrawable(getResources(), image), clickListener);
            } catch (Throwable throwable) {
            }
        } else {
            // Other URLs load asynchronously, and the logo is set on the toolbar only when the
            // success callback arrives; a failure is only logged.
            PhenixImageLoader.prefetch(logUrl, new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent event) {
                    try {
                        BitmapDrawable bd = event.getDrawable();
                        toolbar.setLogo(bd, clickListener);
                        PHASDK.adapter().getLogHandler().logi(LOG_TAG, "setLogo success.");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            }, new IPhenixListener<FailPhenixEvent>() {
                @Override
                public boolean onHappen(FailPhenixEvent event) {
                    PHASDK.adapter().getLogHandler().loge(LOG_TAG, "setLogo fail!");
                    return false;
                }
            });
        }
    }

    private void initDefaults() {
        // for default
        this.title = "";
        this.navType = 0;
        this.navColor = "#FFFFFF";
        this.gradient = "";
        this.navTextColor = "#191919";
        this.bgImage = "";
        this.immersiveEnabled = false;
        this.pageName = "";
        this.pluginId = "";
        this.logoUrl = "";
        this.naviBarHidden = false;
    }

    protected abstract void dispatchEvent(String event, Map<String, Object> params);

    /**
     * The view whose children setContainerTopMargin shifts; returning null leaves margins
     * untouched.
     */
    public abstract View getContainerView();

    public abstract void setNavType(int type);

    public abstract void setNavStyle(int style);

}
