/*
 * Builds and shows a bottom-sheet menu for a mini app page. A caller fills a Builder with typed
 * items, up to four app items and extra items, plus a title and a selection listener, then calls
 * build. build orders the entries, inflates the layout through setupMenuView and
 * buildNormalMenuViews, and wires each row or extra slot to pass its MenuItemObj to the listener.
 * The dialog keeps the inflated content view and whether extra items existed, so hideExtraView and
 * showExtraView can toggle the extra section afterwards.
 */
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONException;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class MiniAppMenu extends BottomSheetDialog {
    private static transient IpChange $ipChange;
    /**
     * Set by setupMenuView from whether the builder had extra items; showExtraView refuses to
     * reveal the extra section while this is false.
     */
    boolean hasExtraView;
    /**
     * Root view produced by setupMenuView, stored at the end of build; hideExtraView and
     * showExtraView do nothing while it is null.
     */
    View mContentView;
    /**
     * Copied from the Builder's listener in build.
     */
    SelectMenuListener mMenuListener = null;

    public interface SelectMenuListener {
        void onSelectMenu(MenuItemObj menuItemObj);
    }

    public static class Builder {
        private static transient IpChange $ipChange;
        private SelectMenuListener listener;
        /**
         * Typed items from both addItems overloads; build moves HOME entries ahead of the app
         * items and keeps the rest after them.
         */
        private List<MenuItemObj> items = new ArrayList();
        /**
         * App items, capped at four by addAppItems and placed right after the HOME entries.
         */
        private List<MenuItemObj> appItems = new ArrayList();
        /**
         * Extra items fill the four fixed slots of the extra area in insertion order; entries
         * beyond four are kept but never displayed.
         */
        private List<MenuItemObj> extraItems = new ArrayList();
        private CharSequence title;

        public Builder title(CharSequence charSequence) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169082")) {
                return (Builder) ipChange.ipc$dispatch("169082", new Object[]{this, charSequence});
            }
            this.title = charSequence;
            return this;
        }

        public Builder resetExtraItems() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169059")) {
                return (Builder) ipChange.ipc$dispatch("169059", new Object[]{this});
            }
            // Clearing affects only menus built afterwards, because build reads this list at build
            // time.
            this.extraItems.clear();
            return this;
        }

        /**
         * Argument order is name, logo, openUrl, eventName, outer, so the fourth string is the
         * event name, not the URL.
         */
        public Builder addExtraItems(String str, String str2, String str3, String str4, boolean z) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "168971")) {
                return (Builder) ipChange.ipc$dispatch("168971", new Object[]{this, str, str2, str3, str4, Boolean.valueOf(z)});
            }
            MenuItemObj menuItemObj = new MenuItemObj();
            menuItemObj.name = str;
            menuItemObj.logo = str2;
            menuItemObj.openUrl = str3;
            menuItemObj.outer = z;
            menuItemObj.eventName = str4;
            this.extraItems.add(menuItemObj);
            return this;
        }

        public Builder resetAppItems() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169054")) {
                return (Builder) ipChange.ipc$dispatch("169054", new Object[]{this});
            }
            this.appItems.clear();
            return this;
        }

        public Builder addAppItems(String str, String str2, String str3, String str4, boolean z) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "168934")) {
                return (Builder) ipChange.ipc$dispatch("168934", new Object[]{this, str, str2, str3, str4, Boolean.valueOf(z)});
            }
            // Once four app items exist, later calls return without adding anything.
            if (this.appItems.size() < 4) {
                MenuItemObj menuItemObj = new MenuItemObj();
                menuItemObj.name = str;
                menuItemObj.logo = str2;
                menuItemObj.openUrl = str3;
                menuItemObj.outer = z;
                menuItemObj.eventName = str4;
                this.appItems.add(menuItemObj);
            }
            return this;
        }

        /**
         * The int is stored as localResouceImg, which buildNormalMenuViews prefers over any logo
         * when it is positive.
         */
        public Builder addItems(String str, int i, IMenuAction.MENU_TYPE menu_type) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "168991")) {
                return (Builder) ipChange.ipc$dispatch("168991", new Object[]{this, str, Integer.valueOf(i), menu_type});
            }
            MenuItemObj menuItemObj = new MenuItemObj();
            menuItemObj.name = str;
            menuItemObj.localResouceImg = i;
            menuItemObj.menuType = menu_type;
            this.items.add(menuItemObj);
            return this;
        }

        public Builder removeItems(IMenuAction.MENU_TYPE menu_type) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169045")) {
                return (Builder) ipChange.ipc$dispatch("169045", new Object[]{this, menu_type});
            }
            // Removes only the first item with the matching type and returns at once, so
            // duplicates of that type stay; returning right after the removal also keeps the index
            // loop from skipping shifted entries.
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i).menuType == menu_type) {
                    this.items.remove(i);
                    return this;
                }
            }
            return this;
        }

        /**
         * URL-logo variant: localResouceImg keeps its default of -1, so the row shows the logo
         * instead.
         */
        public Builder addItems(String str, String str2, IMenuAction.MENU_TYPE menu_type) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "168996")) {
                return (Builder) ipChange.ipc$dispatch("168996", new Object[]{this, str, str2, menu_type});
            }
            MenuItemObj menuItemObj = new MenuItemObj();
            menuItemObj.name = str;
            menuItemObj.logo = str2;
            menuItemObj.menuType = menu_type;
            this.items.add(menuItemObj);
            return this;
        }

        public Builder setOnMenuSelectListener(SelectMenuListener selectMenuListener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169064")) {
                return (Builder) ipChange.ipc$dispatch("169064", new Object[]{this, selectMenuListener});
            }
            this.listener = selectMenuListener;
            return this;
        }

        /**
         * Returns null when context is null. Rows are ordered as HOME items, then app items, then
         * the other typed items in insertion order; for example typed items X(HOME), Y, Z with app
         * item A become X, A, Y, Z.
         */
        public MiniAppMenu build(Context context, final Page page) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169004")) {
                return (MiniAppMenu) ipChange.ipc$dispatch("169004", new Object[]{this, context, page});
            } else if (context == null) {
                return null;
            } else {
                final MiniAppMenu miniAppMenu = new MiniAppMenu(context, R.style.TRiverMenuStyle);
                miniAppMenu.mMenuListener = this.listener;
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                for (MenuItemObj menuItemObj : this.items) {
                    if (menuItemObj.menuType == IMenuAction.MENU_TYPE.HOME) {
                        arrayList.add(menuItemObj);
                    } else {
                        arrayList2.add(menuItemObj);
                    }
                }
                arrayList.addAll(this.appItems);
                arrayList.addAll(arrayList2);
                // Extra items are not part of this list; buildNormalMenuViews reads them from the
                // builder field for the fixed slots.
                final View view = setupMenuView(context, page, this.title, arrayList, this.listener, miniAppMenu, 0);
                miniAppMenu.setContentView(view);
                miniAppMenu.setCanceledOnTouchOutside(true);
                // The expansion is posted to the content view's message queue, so it runs after
                // this show callback has returned.
                miniAppMenu.setOnShowListener(new DialogInterface.OnShowListener() {
                    private static transient IpChange $ipChange;

                    public void onShow(DialogInterface dialogInterface) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "169181")) {
                            ipChange.ipc$dispatch("169181", new Object[]{this, dialogInterface});
                            return;
                        }
                        final DialogInterface dialogInterface2 = dialogInterface;
                        view.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "169476")) {
                                    ipChange.ipc$dispatch("169476", new Object[]{this});
                                    return;
                                }
                                // Expand the bottom sheet fully once it is shown
                                BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialogInterface2).findViewById(R.id.design_bottom_sheet)).setState(3);
                            }
                        });
                    }
                });
                // Kept so hideExtraView and showExtraView can find title_extra_div later.
                miniAppMenu.mContentView = view;
                return miniAppMenu;
            }
        }

        View setupMenuView(Context context, final Page page, CharSequence charSequence, List<MenuItemObj> list, final SelectMenuListener selectMenuListener, final MiniAppMenu miniAppMenu, int i) {
            Context context2 = context;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169068")) {
                return (View) ipChange.ipc$dispatch("169068", new Object[]{this, context2, page, charSequence, list, selectMenuListener, miniAppMenu, Integer.valueOf(i)});
            }
            // Inflated without a parent; build attaches it through setContentView.
            View inflate = LayoutInflater.from(context2).inflate(R.layout.triver_page_menu, null);
            TextView textView = (TextView) inflate.findViewById(R.id.wml_title);
            // A null or empty title leaves whatever text the layout defines.
            if (charSequence != null && charSequence.length() > 0) {
                textView.setText(charSequence);
            }
            // Rows and extra slots are filled before the close button and the extra-area
            // visibility are set up.
            buildNormalMenuViews(inflate, list, selectMenuListener, (LinearLayout) inflate.findViewById(R.id.menu_content_div));
            inflate.findViewById(R.id.menu_close).setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "169135")) {
                        ipChange.ipc$dispatch("169135", new Object[]{this, view});
                        return;
                    }
                    // Records a "Close" hit for the page before dismissing the menu.
                    CommonUtils.commitViewHit(page, "Close", new Pair("miniapp_object_type", "more"));
                    MiniAppMenu menu = miniAppMenu;
                    if (menu != null || menu.isShowing()) {
                        miniAppMenu.dismiss();
                    }
                }
            });
            // With no extra items the whole title_extra_div is set GONE (8); otherwise the drawer
            // is made VISIBLE (0).
            miniAppMenu.hasExtraView = !this.extraItems.isEmpty();
            if (this.extraItems.isEmpty()) {
                inflate.findViewById(R.id.title_extra_div).setVisibility(8);
            } else {
                inflate.findViewById(R.id.drawer).setVisibility(0);
            }
            return inflate;
        }

        /**
         * Does nothing when the container is null or the list is empty, and in that case the extra
         * slots are not filled either, because that work sits in the same branch.
         */
        void buildNormalMenuViews(View view, List<MenuItemObj> list, SelectMenuListener selectMenuListener, LinearLayout linearLayout) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169019")) {
                ipChange.ipc$dispatch("169019", new Object[]{this, view, list, selectMenuListener, linearLayout});
            } else if (linearLayout != null && list != null && list.size() != 0) {
                Context context = linearLayout.getContext();
                int size = list.size();
                int i = 0;
                while (true) {
                    // i2 is the one-based position of the current row, used below to spot the last
                    // row.
                    final int i2 = i + 1;
                    if (i < size) {
                        final MenuItemObj menuItemObj = list.get(i);
                        View inflate = LayoutInflater.from(context).inflate(R.layout.triver_page_menu_item, null);
                        final SelectMenuListener selectMenuListener2 = selectMenuListener;
                        inflate.setOnClickListener(new View.OnClickListener() {
                            private static transient IpChange $ipChange;

                            public void onClick(View view) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "169500")) {
                                    ipChange.ipc$dispatch("169500", new Object[]{this, view});
                                } else {
                                    selectMenuListener2.onSelectMenu(menuItemObj);
                                }
                            }
                        });
                        ImageView imageView = (ImageView) inflate.findViewById(R.id.item_icon);
                        // Icon choice: a positive localResouceImg wins, otherwise a non-null logo
                        // URL is loaded; with neither, the icon keeps the layout's default.
                        if (menuItemObj.localResouceImg > 0) {
                            imageView.setImageResource(menuItemObj.localResouceImg);
                        } else if (menuItemObj.logo != null) {
                            try {
                                Uri parse = Uri.parse(menuItemObj.logo);
                                if (TextUtils.isEmpty(parse.getScheme())) {
                                    parse = parse.buildUpon().scheme("http").build();
                                }
                                // Any parse or image-proxy exception is dropped, and the row stays
                                // without a loaded icon.
                                RVProxy.get(IImageProxy.class).setImageUrl(imageView, parse.toString(), null);
                            } catch (Exception unused) {
                            }
                        }
                        ((TextView) inflate.findViewById(R.id.menu_text)).setText(menuItemObj.name);
                        linearLayout.addView(inflate);
                        // The last row hides its divider; with three rows, only the third row (i2
                        // == 3) loses menu_line.
                        if (i2 == size) {
                            inflate.findViewById(R.id.menu_line).setVisibility(8);
                        }
                        i = i2;
                    } else {
                        // Runs once after every row is built. The three arrays are parallel, so
                        // index k names the icon, text and container of extra slot k.
                        int[] iArr = {R.id.wml_icon1, R.id.wml_icon2, R.id.wml_icon3, R.id.wml_icon4};
                        int[] iArr2 = {R.id.wml_text1, R.id.wml_text2, R.id.wml_text3, R.id.wml_text4};
                        int[] iArr3 = {R.id.drawerContent1, R.id.drawerContent2, R.id.drawerContent3, R.id.drawerContent4};
                        for (int i3 = 0; i3 < iArr3.length; i3++) {
                            View findViewById = view.findViewById(iArr3[i3]);
                            // Slots past the number of extra items are made INVISIBLE (4), which
                            // keeps their space; with two extras, slots three and four are hidden.
                            if (i3 >= this.extraItems.size()) {
                                findViewById.setVisibility(4);
                            } else {
                                final MenuItemObj menuItemObj2 = this.extraItems.get(i3);
                                findViewById.setOnClickListener(new View.OnClickListener() {
                                    private static transient IpChange $ipChange;

                                    public void onClick(View view) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "169110")) {
                                            ipChange.ipc$dispatch("169110", new Object[]{this, view});
                                        } else {
                                            selectMenuListener.onSelectMenu(menuItemObj2);
                                        }
                                    }
                                });
                                // Extra-slot logos go to the image proxy unchanged, without the
                                // http scheme fallback applied to the rows.
                                RVProxy.get(IImageProxy.class).setImageUrl((ImageView) view.findViewById(iArr[i3]), menuItemObj2.logo, null);
                                TextView textView = (TextView) view.findViewById(iArr2[i3]);
                                try {
                                    textView.setText(this.extraItems.get(i3).name);
                                    // The slot is made VISIBLE only after its text is set.
                                    findViewById.setVisibility(0);
                                    findViewById.setOnClickListener(new View.OnClickListener() {
                                        private static transient IpChange $ipChange;

                                        public void onClick(View view) {
                                            IpChange ipChange = $ipChange;
                                            if (AndroidInstantRuntime.support(ipChange, "169225")) {
                                                ipChange.ipc$dispatch("169225", new Object[]{this, view});
                                            } else {
                                                selectMenuListener.onSelectMenu(menuItemObj2);
                                            }
                                        }
                                    });
                                } catch (JSONException e) {
                                    RVLogger.w(Log.getStackTraceString(e));
                                }
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    public static class MenuItemObj {
        public String eventName = null;
        public String logo = null;
        /**
         * -1 marks "no local resource"; any value of zero or less makes the row use logo instead.
         */
        public int localResouceImg = -1;
        public IMenuAction.MENU_TYPE menuType = null;
        public String name = null;
        /**
         * outer, openUrl and eventName are only stored here by addAppItems and addExtraItems; the
         * menu itself never reads them, and the listener receives them with the item.
         */
        public boolean outer;
        public String openUrl = null;
    }

    public MiniAppMenu(@NonNull Context context, int i) {
        super(context, i);
    }

    /**
     * Only switches the extra section from VISIBLE to GONE; it does nothing before build has
     * stored the content view or when the section is already hidden.
     */
    public void hideExtraView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169593")) {
            ipChange.ipc$dispatch("169593", new Object[]{this});
            return;
        }
        View view = this.mContentView;
        if (view != null) {
            View findViewById = view.findViewById(R.id.title_extra_div);
            if (findViewById != null && findViewById.getVisibility() == 0) {
                this.mContentView.findViewById(R.id.title_extra_div).setVisibility(8);
            }
        }
    }

    /**
     * Needs hasExtraView, so a menu built without extra items never shows the section; it only
     * switches from GONE back to VISIBLE.
     */
    public void showExtraView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169602")) {
            ipChange.ipc$dispatch("169602", new Object[]{this});
            return;
        }
        View view = this.mContentView;
        if (view != null) {
            View findViewById = view.findViewById(R.id.title_extra_div);
            if (findViewById != null && this.hasExtraView && findViewById.getVisibility() == 8) {
                this.mContentView.findViewById(R.id.title_extra_div).setVisibility(0);
            }
        }
    }
}
