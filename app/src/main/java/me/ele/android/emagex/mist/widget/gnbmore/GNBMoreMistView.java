/*
 * Holds a single GNBMoreMenu centered inside a LinearLayout and lets the addon stub and template
 * expressions update it. resetCustomButtons and resetTrackData push data into the menu.
 * Custom-button clicks from the menu come back through onCustomButtonClick and are forwarded to
 * whatever external listener has been set. getVisitor gives the template engine the shared
 * MoreMenuFunctionExecutor, which maps the calls bindTrackData, setColor, setCustomButtons and
 * setCustomMsgCount onto this view and its menu.
 */
package me.ele.android.emagex.mist.widget.gnbmore;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionVisitible;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.util.List;
import java.util.Map;

import me.ele.globalnavibar.toolbar.GNBMoreMenu;
import me.ele.globalnavibar.toolbox.GNBToolboxController;

public class GNBMoreMistView extends LinearLayout implements ExpressionVisitible, GNBToolboxController.CustomButtonListener {
    private static transient IpChange $ipChange;
    /**
     * Null until setExternToolboxListener runs; while it is null, custom-button clicks are
     * dropped.
     */
    private GNBToolboxController.CustomButtonListener externToolboxListener = null;
    /**
     * Package-private so GNBMoreAddonStub and MoreMenuFunctionExecutor can reach the menu
     * directly.
     */
    GNBMoreMenu mGnbMoreMenuView;

    public GNBMoreMistView(@NonNull Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // -2 is LayoutParams.WRAP_CONTENT for both sides, so the menu keeps its own size and the
        // gravity centers it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER;
        mGnbMoreMenuView = new GNBMoreMenu(context);
        mGnbMoreMenuView.setForegroundGravity(Gravity.CENTER);
        addView(mGnbMoreMenuView, params);
    }

    public void setExternToolboxListener(GNBToolboxController.CustomButtonListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64493")) {
            ipChange.ipc$dispatch("64493", new Object[]{this, listener});
            return;
        }
        this.externToolboxListener = listener;
    }

    public void resetCustomButtons(JSONArray menuData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64473")) {
            ipChange.ipc$dispatch("64473", new Object[]{this, menuData});
            return;
        }
        // This view is passed as the button listener, which is how clicks reach
        // onCustomButtonClick below.
        this.mGnbMoreMenuView.initToolbox(menuData, this);
    }

    public void resetTrackData(Map<String, Object> trackData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64484")) {
            ipChange.ipc$dispatch("64484", new Object[]{this, trackData});
            return;
        }
        // A null map does nothing and leaves whatever tracking data the menu already has.
        if (trackData != null) {
            // Each entry is used only if it has the expected type; a missing or wrongly typed
            // entry becomes null.
            Object bizCodeValue = trackData.get("bizCode");
            String bizCode = null;
            if (bizCodeValue instanceof String) {
                bizCode = (String) bizCodeValue;
            }
            Object spmaValue = trackData.get("spma");
            String spma = null;
            if (spmaValue instanceof String) {
                spma = (String) spmaValue;
            }
            Object spmbValue = trackData.get("spmb");
            String spmb = null;
            if (spmbValue instanceof String) {
                spmb = (String) spmbValue;
            }
            Object bizParamsValue = trackData.get("bizParams");
            JSONObject bizParams = null;
            if (bizParamsValue instanceof Map) {
                // The bizParams map is copied into a new JSONObject before binding.
                bizParams = new JSONObject((Map) bizParamsValue);
            }
            // Missing values are only logged and binding still goes ahead:
            // {"bizCode":"x","spma":"a"} logs an error, then binds bizCode "x", spma "a", spmb
            // null and bizParams null.
            if (TextUtils.isEmpty(bizCode) || TextUtils.isEmpty(spma) || TextUtils.isEmpty(spmb)) {
                KbdLog.e("bizCode and spma and spmb should not empty. bizCode:" + bizCode + " spma:" + spma + " spmb:" + spmb);
            }
            this.mGnbMoreMenuView.bindTrackData(bizCode, bizParams, spma, spmb);
        }
    }

    @Override
    public FunctionExecutor getVisitor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64461")) {
            return (FunctionExecutor) ipChange.ipc$dispatch("64461", new Object[]{this});
        }
        // The same static executor serves every instance; MoreMenuFunctionExecutor declares no
        // instance fields.
        return MoreMenuFunctionExecutor.instance;
    }

    @Override
    public void onCustomButtonClick(@NonNull JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64466")) {
            ipChange.ipc$dispatch("64466", new Object[]{this, data});
        } else if (this.externToolboxListener != null) {
            this.externToolboxListener.onCustomButtonClick(data);
        }
    }

    public static class MoreMenuFunctionExecutor extends FunctionExecutor {
        private static transient IpChange $ipChange;
        static final FunctionExecutor instance = new MoreMenuFunctionExecutor();

        public MoreMenuFunctionExecutor() {
        }

        @Override
        public Value invoke(ExpressionContext context, Object target, String functionName, boolean errorFunction, ExpressionListNode paramList, boolean lastFunction) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "64547")) {
                return (Value) ipChange.ipc$dispatch("64547", new Object[]{this, context, target, functionName, Boolean.valueOf(errorFunction), paramList, Boolean.valueOf(lastFunction)});
            }
            GNBMoreMistView listview = null;
            // Every path below returns the target wrapped in a Value, so callers get the view back
            // rather than a result of the call.
            Value value = Value.createValue(target, context);
            if (target instanceof GNBMoreMistView) {
                listview = (GNBMoreMistView) target;
            }
            if (listview == null) {
                return value;
            }
            if (paramList == null) {
                return value;
            }
            Object argumentValue = TemplateExpressionUtil.computeExpression(paramList, context);
            // With a non-list result or an empty list, the call goes to FunctionExecutor, and its
            // return value is discarded.
            if (!(argumentValue instanceof List) || ((List) argumentValue).size() <= 0) {
                super.invoke(context, target, functionName, errorFunction, paramList, lastFunction);
            } else {
                Object firstArgument = ((List) argumentValue).get(0);
                // A call runs only when both the name and the first argument's type match, and any
                // further arguments are ignored; setCustomMsgCount("3") passes a String, matches
                // nothing and changes nothing.
                if ("bindTrackData".equals(functionName) && (firstArgument instanceof Map)) {
                    listview.resetTrackData((Map) firstArgument);
                } else if ("setColor".equals(functionName) && (firstArgument instanceof String)) {
                    // The color is parsed the same way as the color style in GNBMoreAddonStub,
                    // with the same default.
                    listview.mGnbMoreMenuView.setColor(FlexParseUtil.getHtmlColor((String) ((List) argumentValue).get(0), ViewCompat.MEASURED_STATE_MASK, false));
                } else if ("setCustomButtons".equals(functionName) && (firstArgument instanceof List)) {
                    List menuData = (List) firstArgument;
                    // As in applyAttribute, a JSONArray is used directly and any other List is
                    // wrapped first.
                    if (menuData instanceof JSONArray) {
                        listview.resetCustomButtons((JSONArray) menuData);
                    } else {
                        listview.resetCustomButtons(new JSONArray(menuData));
                    }
                } else if ("setCustomMsgCount".equals(functionName) && (firstArgument instanceof Number)) {
                    listview.mGnbMoreMenuView.customMsgCount(((Number) firstArgument).intValue());
                }
            }
            return value;
        }
    }
}
