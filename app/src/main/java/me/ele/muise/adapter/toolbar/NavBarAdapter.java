/*
 * Bridges navigation-bar calls from page instances (show, hide, setStyle, setLeftItem, menu and
 * height queries) onto a ToolbarController and its EleWeeXToolbar. setStyle parses colors and a
 * style type into fields that persist across calls, so a later show reapplies the last style; both
 * paths end in applyStyle, which forwards to the controller and then calls setVisible. setVisible
 * caches the last visibility and asks the controller to set the top margin of the view stored by
 * setToolbarView, so setupToolbar or setToolbarView must run before any margin can change. Menu
 * creation fills the toolbar's title and right item from the base adapter's menu items, and the
 * adapter itself is the default back listener, pressing back on the host activity.
 */
package me.ele.muise.adapter.toolbar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_ability.page.AliMSNavigationError;
import com.taobao.android.weex_ability.page.IMUSNavigationAdapter;
import com.taobao.android.weex_ability.page.MSActionBarMenuItem;
import com.taobao.android.weex_ability.page.MSHCNavAdapter;
import com.taobao.android.weex_framework.MUSInstance;

import me.ele.base.utils.ScreenUtil2;
import me.ele.component.web.WebUtils;
import me.ele.globalnavibar.toolbar.GradientSpec;
import me.ele.log.LogUtil2;

public class NavBarAdapter extends MSHCNavAdapter implements EleWeeXToolbar.OnToolbarClickListener {
    /**
     * Holds an optional replacement: when AndroidInstantRuntime.support reports one for a method
     * id, each method forwards its arguments through ipc$dispatch and returns that result instead
     * of running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "WXNavBarAdapter";
    private Boolean pendingVisible = null;
    /**
     * Last visibility passed to the controller; null until the first setVisible call, so that
     * first call always updates the margin.
     */
    private Boolean lastVisible = null;
    /**
     * Type from the most recent setStyle that carried a "type" key; applyStyle treats null as 0.
     */
    private Integer navType;
    /**
     * Background and component colors from setStyle, kept so show can reapply them; null lets the
     * controller pick defaults.
     */
    private GradientSpec navBgColor = null;
    private GradientSpec navTextColor = null;
    private final ToolbarController controller;
    /**
     * View whose top margin the controller adjusts when visibility changes; while null, margin
     * updates do nothing.
     */
    private View toolbarView;

    public NavBarAdapter(FragmentActivity activity, ToolbarController controller) {
        super(activity);
        this.controller = controller;
    }


    @Override
    protected boolean shouldSetNavigator() {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"63020")){
            return (Boolean)NavBarAdapter.$ipChange.ipc$dispatch("63020",new Object[]{this});
        }
        return true;
    }

    @Override
    public AliMSNavigationError show(MUSInstance instance, JSONObject obj) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"63031")){
            return (AliMSNavigationError)NavBarAdapter.$ipChange.ipc$dispatch("63031",new Object[]{this,instance,obj});
        }
        // A null request returns success without restyling; otherwise the stored type and colors
        // are reapplied, which also shows the toolbar for every type except 3.
        if (obj == null) {
            return null;
        }
        obj.getBooleanValue("animated");
        applyStyle(navType, navBgColor, navTextColor);
        return null;
    }

    @Override
    public AliMSNavigationError hide(MUSInstance instance, JSONObject obj) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"62931")){
            return (AliMSNavigationError)NavBarAdapter.$ipChange.ipc$dispatch("62931",new Object[]{this,instance,obj});
        }
        if (obj == null) {
            return null;
        }
        obj.getBooleanValue("animated");
        controller.hideToolbar();
        setVisible(true);
        return null;
    }

    @Override
    public AliMSNavigationError setStyle(MUSInstance instance, JSONObject obj) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"62999")){
            return (AliMSNavigationError)NavBarAdapter.$ipChange.ipc$dispatch("62999",new Object[]{this,instance,obj});
        }
        if (obj == null) {
            return null;
        }
        try {

            // "light" and "black" map to light and dark status bar text; any other value changes
            // nothing here.
            String statusBarStyle = obj.getString("statusBarStyle");
            if ("light".equalsIgnoreCase(statusBarStyle)) {
                controller.getToolbar().setStatusBarTextColors("light");
            }
            if ("black".equalsIgnoreCase(statusBarStyle)) {
                controller.getToolbar().setStatusBarTextColors("dark");
            }

            // A request holding only statusBarStyle stops here, leaving the stored type, the
            // stored colors and the toolbar style untouched.
            if (!TextUtils.isEmpty(statusBarStyle) && obj.size() == 1) {
                return null;
            }
            // navTextColor takes priority over the "color" key; if both are empty, the stored text
            // color stays as it was.
            String navTextColorStr = obj.getString("navTextColor");
            if (TextUtils.isEmpty(navTextColorStr)) {
                navTextColorStr = obj.getString("color");
            }
            if (!TextUtils.isEmpty(navTextColorStr)) {
                navTextColor = parseColor2(navTextColorStr);
            }

            String navBgColorStr = obj.getString("navBgColor");
            if (!TextUtils.isEmpty(navBgColorStr)) {
                navBgColor = parseColor2(navBgColorStr);
            }

            // Stored only when the key is present, so a request without "type" keeps the previous
            // type.
            if (obj.containsKey("type")) {
                navType = obj.getInteger("type");
            }

            if (obj.containsKey("triggerHeight")) {
                int triggerHeight = obj.getInteger("triggerHeight");
                controller.setMode(triggerHeight);
            }

            // Runs after all fields are updated, so a request that changes both colors and type
            // restyles only once.
            applyStyle(navType,  navBgColor,  navTextColor);

            //透传样式
            if (obj.containsKey("titlePenetrate")) {
                String titlePenetrate = obj.getString("titlePenetrate");
                controller.setPenetrate("true".equalsIgnoreCase(titlePenetrate));
            }


        } catch (Exception e) {
            LogUtil2.log("MUISE", TAG, 5, Log.getStackTraceString(e));
        }

        return null;
    }


    /**
     * Values starting with "#" become a solid GradientSpec through WebUtils.parseColor; anything
     * else must be a JSON object string, which GradientSpec.fromMap reads. A malformed string
     * throws, and setStyle catches it.
     */
    private GradientSpec parseColor2(String style){
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"62953")){
            return (GradientSpec)NavBarAdapter.$ipChange.ipc$dispatch("62953",new Object[]{this,style});
        }
        if (style.startsWith("#")){
            return GradientSpec.ofColor(WebUtils.parseColor(style));
        }else {
            return GradientSpec.fromMap(JSON.parseObject(style));
        }
    }

    @Override
    public AliMSNavigationError setBadgeStyle(MUSInstance instance, JSONObject obj) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"62964")){
            return (AliMSNavigationError)NavBarAdapter.$ipChange.ipc$dispatch("62964",new Object[]{this,instance,obj});
        }
        // Badges, hasMenu and showMenu are not supported here; each fails with MUS_FAILED.
        return new AliMSNavigationError("MUS_FAILED", "Activity not support");
    }

    @Override
    public AliMSNavigationError hasMenu(MUSInstance instance, JSONObject obj) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"62926")){
            return (AliMSNavigationError)NavBarAdapter.$ipChange.ipc$dispatch("62926",new Object[]{this,instance,obj});
        }
        return new AliMSNavigationError("MUS_FAILED", "Activity not support");
    }

    @Override
    public AliMSNavigationError setTransparent(MUSInstance instance, JSONObject obj) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"63016")){
            return (AliMSNavigationError)NavBarAdapter.$ipChange.ipc$dispatch("63016",new Object[]{this,instance,obj});
        }
        // Makes the background transparent and, through setVisible(true), sets the content view's
        // top margin to 0. The stored navBgColor is kept, so a later show or setStyle brings the
        // stored style back.
        controller.setBackground(GradientSpec.ofColor(Color.TRANSPARENT));
        setVisible(true);
        return null;
    }

    /**
     * Returns the height as the code string of an AliMSNavigationError with an empty message, so a
     * height of 144 yields code "144". When EleWeeXToolbar reports 0 for this instance's UI
     * context, the theme's actionBarSize attribute is resolved and read as a pixel dimension.
     */
    @Override
    public synchronized AliMSNavigationError getHeight(MUSInstance instance) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"62895")){
            return (AliMSNavigationError)NavBarAdapter.$ipChange.ipc$dispatch("62895",new Object[]{this,instance});
        }
        int toolbarHeight = EleWeeXToolbar.getToolbarHeight(instance.getUIContext());

        if (toolbarHeight == 0) {
            TypedValue tv = new TypedValue();
            this.getFragmentActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            toolbarHeight = getActivityResources().getDimensionPixelSize(tv.resourceId);
        }

        AliMSNavigationError error = new AliMSNavigationError(String.valueOf(toolbarHeight), "");
        return error;
    }

    @Override
    public AliMSNavigationError getStatusBarHeight(MUSInstance instance) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"62913")){
            return (AliMSNavigationError)NavBarAdapter.$ipChange.ipc$dispatch("62913",new Object[]{this,instance});
        }
        // Uses the same convention as getHeight: the status bar height from ScreenUtil2 becomes
        // the code string.
        return new AliMSNavigationError(String.valueOf(ScreenUtil2.getStatusBarHeight()), "");
    }

    @Override
    public AliMSNavigationError showMenu(MUSInstance instance, JSONObject obj) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"63037")){
            return (AliMSNavigationError)NavBarAdapter.$ipChange.ipc$dispatch("63037",new Object[]{this,instance,obj});
        }

        return new AliMSNavigationError("MUS_FAILED", "Activity not support");

    }

    /**
     * Fills the custom toolbar's title and right item from the menu items held by the base
     * adapter, then returns true.
     */
    @Override
    public boolean onCreateOptionsMenu(MUSInstance instance, Menu menu) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"62934")){
            return (Boolean)NavBarAdapter.$ipChange.ipc$dispatch("62934",new Object[]{this,instance,menu});
        }
        showTitle();
        showRightMenu(menu);
        return true;
    }

    /**
     * Builds an {icon, title} object, with icon added only when the item's href is non-empty. A
     * click calls the item's own listener with index 0, or, if it has none, fires CLICK_RIGHT_ITEM
     * with an empty payload on the page fragment. With no right item, the toolbar's right menu is
     * hidden.
     */
    private void showRightMenu(Menu menu) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"63054")){
            NavBarAdapter.$ipChange.ipc$dispatch("63054",new Object[]{this,menu});
            return;
        }
        final MSActionBarMenuItem rightItem = getMenuItemRight();
        if (rightItem != null) {
            JSONObject rightItemObj = new JSONObject();
            if (!TextUtils.isEmpty(rightItem.href)) {
                rightItemObj.put("icon", rightItem.href);
            }
            rightItemObj.put("title", rightItem.title);
            controller.getToolbar().showCompRightMenu(rightItemObj, new EleWeeXToolbar.OnToolbarClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClicked(JSONObject metaData) {
                    if (AndroidInstantRuntime.support($ipChange,"62769")){
                        $ipChange.ipc$dispatch("62769",new Object[]{this,metaData});
                        return;
                    }
                    if (rightItem.itemClickListener != null) {
                        rightItem.itemClickListener.onClick(0);
                    } else {
                        NavBarAdapter.this.getMSPageFragment().fireEvent(CLICK_RIGHT_ITEM, new JSONObject());
                    }
                }
            });

        } else {
            controller.getToolbar().hideCompRightMenu();
        }
    }

    private Resources getActivityResources() {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"62907")){
            return (Resources)NavBarAdapter.$ipChange.ipc$dispatch("62907",new Object[]{this});
        }
        return getFragmentActivity().getResources();
    }

    /**
     * An item with a non-empty href is shown as an image title, otherwise as title text; with no
     * title item, the toolbar title is left as it is.
     */
    private void showTitle() {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"63050")){
            NavBarAdapter.$ipChange.ipc$dispatch("63050",new Object[]{this});
            return;
        }
        MSActionBarMenuItem item = getMenuItemTitle();
        if (null != item) {
            if(!TextUtils.isEmpty(item.href)){
                controller.getToolbar().showCompTitleIMG(item.href);
            }else{
                controller.getToolbar().showCompTitle(item.title);
            }
        }
    }

    /**
     * Returns the support action bar only when the host is an AppCompatActivity, otherwise null.
     */
    private ActionBar getActionBar() {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"62919")){
            return (ActionBar)NavBarAdapter.$ipChange.ipc$dispatch("62919",new Object[]{this});
        }
        if (this.getFragmentActivity() instanceof AppCompatActivity) {
            return ((AppCompatActivity) this.getFragmentActivity()).getSupportActionBar();
        }
        return null;
    }

    /**
     * 设置toolbar
     */
    public void setupToolbar(View view) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"62870")){
            NavBarAdapter.$ipChange.ipc$dispatch("62870",new Object[]{this,view});
            return;
        }
        // The view is stored first because applyStyle below ends in setVisible, which adjusts that
        // view's margin. Type 3 hides the toolbar with GONE and reports visible=true, so the
        // content keeps a top margin of 0 until a setStyle sets another type.
        setToolbarView(view);
        // Installs the default back icon with this adapter as listener, so a tap reaches onClicked
        // and presses back.
        controller.getToolbar().customCompBack("ic_brand_new_back_action_light", this);
        controller.getToolbar().setStatusBarTextColors("dark");
        applyStyle(3, navBgColor, navTextColor);//普通状态不显示
    }

    /**
     * 刷新toolbar 样式
     */
    private void applyStyle(@Nullable Integer type , GradientSpec spec ,  GradientSpec textSpec) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"62986")){
            NavBarAdapter.$ipChange.ipc$dispatch("62986",new Object[]{this,type,spec,textSpec});
            return;
        }
        // A missing type counts as 0, and type 0 is the only one reported as not visible. For
        // example, type 0 gives setVisible(false), which pushes the content view down by the
        // toolbar height, while types 1 to 4 give setVisible(true) and a margin of 0.
        if (type == null) {
            type = 0;
        }

        ToolbarController bar = controller;
        if (bar != null) {
            bar.applyStyle(type, spec, textSpec);
        }
        setVisible(type != 0);

    }

    /**
     * A null or empty request restores the default back icon bound to onClicked. A "title" key
     * shows text. An "icon" key with a non-empty URL replaces the back button with one whose tap
     * passes index 0 to clickListener, while an empty icon returns early and keeps the current
     * button. Errors are logged and null is still returned.
     */
    @Override
    public AliMSNavigationError setLeftItem(MUSInstance instance, JSONObject obj,
                                            final IMUSNavigationAdapter.OnItemClickListener clickListener) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"62980")){
            return (AliMSNavigationError)NavBarAdapter.$ipChange.ipc$dispatch("62980",new Object[]{this,instance,obj,clickListener});
        }

        try {
            if (obj == null || obj.isEmpty()) {
                controller.getToolbar().customCompBack("ic_brand_new_back_action_light",this);
                return null;
            }
            if (obj.containsKey("title")) {
                String mTitle = obj.getString("title");
                controller.getToolbar().showCompTitle(mTitle);
            }

            if (obj.containsKey("icon")) {
                String iconUrl = obj.getString("icon");
                if (TextUtils.isEmpty(iconUrl)) {
                    return null;
                }
                controller.getToolbar().customCompBack(iconUrl, new EleWeeXToolbar.OnToolbarClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClicked(JSONObject metaData) {
                        if (AndroidInstantRuntime.support($ipChange,"63071")){
                            $ipChange.ipc$dispatch("63071",new Object[]{this,metaData});
                            return;
                        }
                        if (clickListener != null) {
                            clickListener.onClick(0);
                        }
                    }
                });
            }
        } catch (Throwable t) {
            LogUtil2.log("MUISE", TAG, 5, Log.getStackTraceString(t));
        }
        return null;
    }

    private void setVisible(boolean visible) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"62968")){
            NavBarAdapter.$ipChange.ipc$dispatch("62968",new Object[]{this,visible});
            return;
        }
        // Skips repeated values, so two calls with true in a row update the margin only once.
        if (lastVisible != null && lastVisible == visible) {
            return;
        }
        lastVisible = visible;
        controller.updateTopMargin(visible, toolbarView);
    }

    public void setToolbarView(View toolbarView) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"62881")){
            NavBarAdapter.$ipChange.ipc$dispatch("62881",new Object[]{this,toolbarView});
            return;
        }
        this.toolbarView = toolbarView;
    }

    /**
     * Forwards both values unchanged; the controller takes the offset from json.
     */
    public void onContentScroll(double y, org.json.JSONObject json) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"62946")){
            NavBarAdapter.$ipChange.ipc$dispatch("62946",new Object[]{this,y,json});
            return;
        }
        controller.onContentScroll(y,json);

    }

    /**
     * Default back-button listener: presses back on the host activity, if one is attached.
     */
    @Override
    public void onClicked(JSONObject metaData) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"62937")){
            NavBarAdapter.$ipChange.ipc$dispatch("62937",new Object[]{this,metaData});
            return;
        }
        if (getFragmentActivity() != null) {
            getFragmentActivity().onBackPressed();
        }
    }

    @Override
    public void push(final Activity activity, String title, JSONObject config) {
        if (AndroidInstantRuntime.support(NavBarAdapter.$ipChange,"62957")){
            NavBarAdapter.$ipChange.ipc$dispatch("62957",new Object[]{this,activity,title,config});
            return;
        }

    }
}
