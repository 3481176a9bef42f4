/*
 * Wraps a GNBMoreMenu view as a UI node, forwarding menu item clicks as "gnbmenuclick" events and
 * toolbox button clicks as "gnbboxmenuclick" events. The menu is built in onCreateMountContent, or
 * adopted in onMount if none was built. Script methods called before a menu exists are queued in
 * callbackList as MenuCreatedCallback closures. attachCallbacks replays them in call order once a
 * menu is present and then empties the queue. A "color" string is converted to an int and stored
 * as an attribute, which onMount applies to the mounted menu.
 */
package me.ele.muise.adapter.gnbmore;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;
import com.taobao.android.weex_uikit.util.MUSResourcesUtil;

import java.util.ArrayList;

import me.ele.globalnavibar.toolbar.GNBMoreMenu;
import me.ele.globalnavibar.toolbar.GNBToolbar;
import me.ele.globalnavibar.toolbox.GNBToolboxManager;

/**
 * <MoreMenu> node corresponding to MoreMenu component.
 */
public class MoreMenuNode extends UINode implements GNBToolbar.ItemClickListener, GNBToolboxManager.ToolboxListener, MoreMenuListener {

    /**
     * Null until mount content is created or onMount adopts a render object; each script method
     * checks it to choose between acting now and queueing.
     */
    private GNBMoreMenu menu;
    /**
     * Actions waiting for the menu, replayed in insertion order and then cleared.
     */
    ArrayList<MenuCreatedCallback> callbackList = new ArrayList<>(3);

    public MoreMenuNode(int anchorPointNumber) {
        super(anchorPointNumber);
    }

    @Override public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }

    // 创建挂载的View
    @Override
    protected Object onCreateMountContent(Context context) {
        // The listener is registered before the queued actions run, so clicks are forwarded from
        // the first moment the menu is usable.
        menu = new GNBMoreMenu(context);
        menu.setOnMoreClickListener(this);
        attachCallbacks(menu);
        return menu;
    }

    /**
     * A throw from any callback is caught and logged; callbacks later in the list do not run, and
     * the list is not cleared.
     */
    private void attachCallbacks(GNBMoreMenu menu) {
        try {
            if (callbackList != null) {
                for (MenuCreatedCallback callback : callbackList) {
                    callback.onMenuCreated(menu);
                }
                // Clearing keeps the onMount call from replaying actions that onCreateMountContent
                // already ran.
                callbackList.clear();
            }
        } catch (Throwable error) {
            MUSLog.e("gnb-more", "callbackMenuCreated error:" + Log.getStackTraceString(error));
        }
    }

    // 挂载View给该DomObject
    @Override
    protected void onMount(MUSDKInstance instance, Object renderObject) {
        if (renderObject instanceof GNBMoreMenu) {
            GNBMoreMenu menu = (GNBMoreMenu) renderObject;
            // setColor stores this attribute as an Integer from MUSResourcesUtil.getColor, which
            // the cast relies on.
            Object colorObject = getAttribute("color");
            if (colorObject != null) {
                menu.setColor((Integer) colorObject);
            }

            // The render object is adopted and the queue drained only when no menu was created
            // through onCreateMountContent.
            if (this.menu == null) {
                this.menu = menu;
                attachCallbacks(menu);

                // Here this.menu is the same object as menu, so the menu becomes its own click
                // listener, but only if nothing else has registered one.
                if (!menu.hasOnClickListeners()) {
                    menu.setOnClickListener(this.menu);
                }
            }
        }
        super.onMount(instance, renderObject);
    }

    @Override
    public void onCustomButtonClick(@NonNull JSONObject jsonObject) {
        // The toolbox button payload is passed on unchanged.
        fireEvent("gnbboxmenuclick", jsonObject);
    }

    @Override
    public void onItemClick(JSONObject item) {
        fireEvent("gnbmenuclick", item);
    }

    /**
     * Pushes a changed color straight to the current menu; any failure is logged and not rethrown.
     */
    @MUSNodeProp(name = "color", refresh = true)
    public void refreshColor(int color) {
        MUSLog.d("gnb-more", "refreshColor:" + color);
        try {
            menu.setColor(color);
        } catch (Throwable error) {
            MUSLog.e("gnb-more", "refreshColor error:" + Log.getStackTraceString(error));
        }
    }

    @MUSNodeProp(name = "color")
    public void setColor(String colorStr) {
        MUSLog.d("gnb-more", "setColor:" + colorStr);
        // Stored rather than applied, because onMount reads it when the view is mounted.
        setAttribute("color", MUSResourcesUtil.getColor(colorStr));
    }

    @MUSMethod
    public void customButtons(final String buttonsStr) {
        MUSLog.d("gnb-more", "setCustomButtons:" + buttonsStr);
        // Captures the string in a closure that attachCallbacks later calls with the new menu.
        if (menu == null) {
            callbackList.add(new MenuCreatedCallback() {
                @Override public void onMenuCreated(GNBMoreMenu menu) {
                    applyCustomButtons(buttonsStr, menu);
                }
            });
        } else {
            applyCustomButtons(buttonsStr, menu);
        }
    }

    private void applyCustomButtons(String buttonsStr, GNBMoreMenu menu) {
        // A null or empty string does nothing. Otherwise a JSON object with a "customButtons"
        // array is expected, such as {"customButtons":[...]}, and that array goes to initToolbox
        // with this node as listener. Parse failures are logged.
        if (!TextUtils.isEmpty(buttonsStr)) {
            try {
                JSONObject jsonObject = JSON.parseObject(buttonsStr);
                menu.initToolbox(jsonObject.getJSONArray("customButtons"), this);
            } catch (Throwable error) {
                MUSLog.e("gnb-more", "setCustomButtons error:" + Log.getStackTraceString(error));
            }
        }
    }

    @MUSMethod
    public void customMsgCount(final int count) {
        MUSLog.d("gnb-more", "customMsgCount:" + count);
        // Uses the same queue-or-apply pattern as customButtons.
        if (menu == null) {
            callbackList.add(new MenuCreatedCallback() {
                @Override public void onMenuCreated(GNBMoreMenu menu) {
                    applyCustomMsgCount(count, menu);
                }
            });
        } else {
            applyCustomMsgCount(count, menu);
        }
    }

    private void applyCustomMsgCount(int count, GNBMoreMenu menu) {
        try {
            menu.customMsgCount(count);
        } catch (Throwable error) {
            MUSLog.e("gnb-more", "customMsgCount error:" + Log.getStackTraceString(error));
        }
    }

    @MUSMethod
    public void bindTrackData(@Nullable final JSONObject trackData) {
        MUSLog.d("gnb-more", "bindTrackData:" + trackData);
        if (menu == null) {
            callbackList.add(new MenuCreatedCallback() {
                @Override public void onMenuCreated(GNBMoreMenu menu) {
                    applyTrackData(trackData, menu);
                }
            });
        } else {
            applyTrackData(trackData, menu);
        }
    }

    @MUSMethod
    public void showToolbox() {
        MUSLog.d("gnb-more", "showToolbox");
        // The queued variant has no catch of its own; attachCallbacks catches and logs anything it
        // throws.
        if (menu == null) {
            callbackList.add(new MenuCreatedCallback() {
                @Override public void onMenuCreated(GNBMoreMenu menu) {
                    menu.showToolbox();
                }
            });
        } else {
            menu.showToolbox();
        }
    }

    /**
     * Reads the string "bizCode", the object "bizParams", and the strings "spma" and "spmb",
     * passing them in that order; errors are logged.
     */
    private void applyTrackData(@NonNull JSONObject trackData, GNBMoreMenu menu) {
        try {
            menu.bindTrackData(trackData.getString("bizCode"),
                trackData.getJSONObject("bizParams"),
                trackData.getString("spma"),
                trackData.getString("spmb"));
        } catch (Throwable error) {
            MUSLog.e("gnb-more", "bindTrackData error:" + Log.getStackTraceString(error));
        }
    }

    // When menu created callback.
    interface MenuCreatedCallback {
        void onMenuCreated(GNBMoreMenu menu);
    }

}
