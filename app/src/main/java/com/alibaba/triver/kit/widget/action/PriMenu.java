/*
 * Shows a popup menu with the app's name, logo, a close button and a grid of menu entries. Builder
 * collects typed entries and up to four app entries; build creates the window and calls setupMenu.
 * setupMenu inflates the layout, sizes the window for the orientation, and merges both lists into
 * one grid through setupGridLayout. Tapping an entry passes its MenuItemObj to the
 * SelectMenuListener, and the close button calls dismiss, which clears the stored context.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.basic.picker.library.util.ScreenUtil;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class PriMenu extends PopupWindow implements View.OnClickListener {

    private final static String TAG = "Triver.PriMenu";
    private TUrlImageView mAppLogo;
    protected Context mContext;
    private TextView mAppName;
    private ImageView mClose;

    /**
     * Only the common grid is filled; the custom grid and its divider are hidden in setupMenu and
     * never receive items.
     */
    private GridLayout mCommonMenuContainer;
    private GridLayout mCustomMenuContainer;
    private View mCustomMenuDivider;

    public PriMenu(Context context) {
        super(context);
        mContext = context;
    }

    public PriMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PriMenu(Context context, AttributeSet attrs, int resId) {
        super(context, attrs, resId);
        mContext = context;
    }

    /**
     * commonItems is iterated without a null check, so it must be non-null; customItmes may be
     * null or empty.
     */
    protected void setupMenu(Context context, String appLogo, CharSequence appName, List<MenuItemObj> commonItems, List<MenuItemObj> customItmes, SelectMenuListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.triver_miniapp_primenu, null, false);
        contentView.setBackgroundResource(R.drawable.triver_miniapp_primenu_bg);

        boolean isLandscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? true : false;

        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // From API 19 the status bar height is added so the content sits below it, and when the
        // ro.miui.notch property reads "1" the padding shrinks by 3dp. For example, a 72px status
        // bar at density 3 gives 72 - 9 = 63px.
        int paddingTop = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            paddingTop += CommonUtils.getStatusBarHeight(context);
            if ("1".equals(CommonUtils.get("ro.miui.notch"))) {
                paddingTop -= CommonUtils.dip2px(context, 3);
            }
        }
        contentView.setPadding(0, paddingTop, 0, CommonUtils.dip2px(context, 20));
        setContentView(contentView);
        // The transparent background lets the inflated content's own background drawable show
        // through.
        setBackgroundDrawable(new ColorDrawable(0));

        // Landscape uses four 90dp cells, so at density 2 that is 180 * 4 = 720px; portrait spans
        // the full width.
        setWidth(isLandscape ? ScreenUtil.dpToPx(90) * 4 : ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.triver_primenu_anim_style);
        // Outside taps and focus let the user dismiss the window by tapping elsewhere, and with
        // clipping off the window may extend under the status bar, which the top padding accounts
        // for.
        setOutsideTouchable(true);
        setFocusable(true);
        setClippingEnabled(false);

        mAppName = (TextView) contentView.findViewById(R.id.app_name);
        mAppLogo = (TUrlImageView) contentView.findViewById(R.id.app_logo);
        mClose = (ImageView) contentView.findViewById(R.id.close);
        mClose.setOnClickListener(this);
        final Context app = context.getApplicationContext();
        final View view = contentView;
        // The hit rect is read in a posted runnable because it is empty until the close button has
        // been laid out. Growing it by 10dp on each side turns a 24dp icon into a 44dp touch
        // target that the content view forwards to the button.
        mClose.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();
                mClose.getHitRect(r);
                r.left -= CommonUtils.dip2px(app, 10);
                r.right += CommonUtils.dip2px(app, 10);
                r.top -= CommonUtils.dip2px(app, 10);
                r.bottom += CommonUtils.dip2px(app, 10);

                view.setTouchDelegate(new TouchDelegate(r, mClose));
            }
        });

        mCommonMenuContainer = (GridLayout) contentView.findViewById(R.id.common_menu_container);
        mCustomMenuContainer = (GridLayout) contentView.findViewById(R.id.custom_menu_container);

        mCustomMenuDivider = contentView.findViewById(R.id.custom_menu_divider);

        // The custom grid stays hidden because custom items are merged into the common grid below.
        mCustomMenuContainer.setVisibility(View.GONE);
        mCustomMenuDivider.setVisibility(View.GONE);

        mAppName.setText(appName);
        mAppLogo.setImageUrl(appLogo);
        mAppLogo.addFeature(new RoundFeature());

        // Common items come first and custom items follow, so app entries appear after the
        // built-in ones unless a HOME item is moved to the front.
        List<MenuItemObj> items = new ArrayList<>();
        for (MenuItemObj item : commonItems) {
            items.add(item);
        }
        if (customItmes != null && !customItmes.isEmpty()) {
            for (MenuItemObj item : customItmes) {
                items.add(item);
            }
        }
        setupGridLayout(context, mCommonMenuContainer, items, listener);
    }

    /**
     * Returns without changes on a null or empty list. Any item whose list index is at least the
     * column count gets a 20dp top margin. With 4 columns, indices 0 to 3 have no margin and index
     * 4 onward do, which spaces every row after the first.
     */
    private void setupGridLayout(final Context context, GridLayout container, List<MenuItemObj> items, final SelectMenuListener listener) {
        if (items == null || items.isEmpty()) return;
        int maxColumn = container.getColumnCount();
        for (int i = 0; i < items.size(); ++i) {
            final MenuItemObj itemObj = items.get(i);
            // The item is always inflated against mCommonMenuContainer for its layout params,
            // whatever container was passed in.
            View item = LayoutInflater.from(context).inflate(R.layout.triver_miniapp_primenu_item, mCommonMenuContainer, false);
            if (i >= maxColumn) {

                LinearLayout linearLayout = (LinearLayout) item.findViewById(R.id.container);

                // The inner container's params are reused as the item's params, which relies on
                // them being MarginLayoutParams.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
                params.topMargin = CommonUtils.dip2px(context, 20);
                item.setLayoutParams(params);
            }
            TextView text = (TextView) item.findViewById(R.id.text);
            ImageView icon = (ImageView) item.findViewById(R.id.icon);
            text.setText(itemObj.name);
            // A local resource id above zero wins over a logo URL. A URL with no scheme is given
            // "http", and any parse or load error is logged with the icon left blank.
            if (itemObj.localResourceImg > 0) {
                icon.setImageResource(itemObj.localResourceImg);
            } else if (itemObj.logo != null) {
                try {
                    Uri uri = Uri.parse(itemObj.logo);
                    if (TextUtils.isEmpty(uri.getScheme())) {
                        uri = uri.buildUpon().scheme("http").build();
                    }
                    RVProxy.get(IImageProxy.class).setImageUrl(icon, uri.toString(), null);
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelectMenu(itemObj);
                    }
                }
            });

            // HOME entries are inserted at position 0 and all others are appended, so two HOME
            // entries end up in reverse order.
            if (itemObj.menuType == IMenuAction.MENU_TYPE.HOME) {
                container.addView(item, 0);
            } else {
                container.addView(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping the context after dismissal releases the reference held by this window.
        mContext = null;
    }


    public static class Builder {
        protected CharSequence appName;
        protected String appLogo;
        protected SelectMenuListener listener;

        protected List<MenuItemObj> items = new ArrayList<>();
        protected List<MenuItemObj> appItems = new ArrayList<>();

        public Builder appName(CharSequence appName) {
            this.appName = appName;
            return this;
        }

        public Builder appLogo(String appLogo) {
            this.appLogo = appLogo;
            return this;
        }

        public Builder resetAppItems() {
            this.appItems.clear();
            return this;
        }

        public Builder addAppItems(String title, String icon, String scheme, String eventName, boolean outter) {
            // At most four app items are kept, and further calls are ignored; resetAppItems clears
            // the list to make room.
            if (appItems.size() < 4) {
                MenuItemObj item = new MenuItemObj();
                item.name = title;
                item.logo = icon;
                item.openUrl = scheme;
                item.outer = outter;
                item.eventName = eventName;
                appItems.add(item);
            }
            return this;
        }

        public Builder addItems(String text, int resId, IMenuAction.MENU_TYPE extType) {
            MenuItemObj item = new MenuItemObj();
            item.name = text;
            item.localResourceImg = resId;
            item.menuType = extType;
            items.add(item);
            return this;
        }

        /**
         * Only the first entry of the given type is removed. The break is required because size is
         * cached, so continuing after a removal would read past the shrunk list.
         */
        public Builder removeItems(IMenuAction.MENU_TYPE extType) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (items.get(i).menuType == extType) {
                    items.remove(i);
                    break;
                }
            }
            return this;
        }

        public Builder addItems(String text, String logo, IMenuAction.MENU_TYPE extType) {
            MenuItemObj item = new MenuItemObj();
            item.name = text;
            item.logo = logo;
            item.menuType = extType;
            items.add(item);
            return this;
        }

        public Builder setOnMenuSelectListener(SelectMenuListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new PriMenu from the builder's current lists and listener.
         */
        protected PriMenu build(Context context) {
            PriMenu menu = new PriMenu(context);
            menu.setupMenu(context, appLogo, appName, items, appItems, listener);
            return menu;
        }
    }

    public interface SelectMenuListener {
        void onSelectMenu(MenuItemObj item);
    }

    public static class MenuItemObj {
        public String name = null;
        public String logo = null;
        public String openUrl = null;
        public boolean outer;
        /**
         * The default of -1 means "no local icon", since only values above zero are treated as a
         * resource id.
         */
        public int localResourceImg = -1;
        public String eventName = null;
        public IMenuAction.MENU_TYPE menuType = null;
    }
}
