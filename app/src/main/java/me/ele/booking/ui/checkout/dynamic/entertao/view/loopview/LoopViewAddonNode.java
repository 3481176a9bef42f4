/*
 * Connects a template-driven picker element to a wheel-style LoopView. handleStyle turns the
 * "data" JSON array into one display string per option, remembers the option whose value is
 * NOT_NEED, and stores the requested selected index. createView builds the LoopView once from that
 * state, and applyAttribute then loads an icon taken from the NOT_NEED option. Each wheel
 * selection is sent out as a local "wmPickerDidChangeValue" broadcast carrying selectedIndex. The
 * index and the NOT_NEED model reach the view only when it is first created, so style handling has
 * to run before createView.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.view.loopview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.Keep;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.ArrayList;

import me.ele.R;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.entertao.view.dinnerware.DinnerwareModel;
import me.ele.wm.utils.WmLogger;

@Keep
public class LoopViewAddonNode extends AbsAddonStub {

    public final static String TYPE = "wmPicker";
    private final static String ATTRIBUTE_DATA = "data";
    private final static String ATTRIBUTE_SELECTED_INDEX = "selectedIndex";
    /**
     * One entry per option from the last "data" style. For [{optionText:{text:"1
     * set"},optionValue:"1"},{optionText:{text:"none"},optionValue:"NOT_NEED"}] it holds ["1
     * set","NOT_NEED"]; the NOT_NEED option keeps the literal marker instead of its text.
     */
    protected ArrayList<String> data = new ArrayList<>();
    /**
     * Stays -1 until a selectedIndex style arrives, and is passed to setInitPosition unchanged.
     */
    protected int selectedIndex = -1;
    protected LoopView loopView;
    private static transient IpChange $ipChange;
    private String TAG = "LoopViewAddonNode";
    /**
     * The last parsed option whose value matched NOT_NEED; a later match replaces an earlier one.
     */
    private DinnerwareModel noNeedDinnerwareModel;

    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        // When the patch runtime supports this method id, the call goes to its dispatcher and the
        // body below is skipped; the same guard opens every method here.
        if (AndroidInstantRuntime.support($ipChange, "30309")) {
            return (View) $ipChange.ipc$dispatch("30309", new Object[]{this, context, displayAddonNode});
        }
        WmLogger.log(TAG, "createView");
        // A cached view is returned without applying items or index again, so style changes made
        // after creation do not reach it through this path.
        if (loopView != null) {
            return loopView;
        }
        loopView = new LoopView(context);
        //设置是否循环播放
        loopView.setNotLoop();
        //设置文字大小
        loopView.setTextSize(18f);
        loopView.setItemsVisibleCount(7);
        loopView.setCenterTextColor(0xff191919);
        loopView.setOuterTextColor(0xffb8b8b8);
        //无需餐具
        loopView.setNoodNeedDinnerwareModel(this.noNeedDinnerwareModel);
        loopView.setGreenEngry(R.drawable.green_energy, R.drawable.green_energy_gray);
        //滚动监听
        loopView.setListener(new OnItemSelectedListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemSelected(int index) {

                if (AndroidInstantRuntime.support($ipChange, "30272")) {
                    $ipChange.ipc$dispatch("30272", new Object[]{this, index});
                    return;
                }
                WmLogger.log(TAG, "onItemSelected index=" + index);

                Intent intent = new Intent();
                intent.setAction("wmPickerDidChangeValue");
                TemplateObject templateObject = new TemplateObject();
                templateObject.put("selectedIndex", index);
                intent.putExtra("params", templateObject);
                // A local broadcast reaches only receivers registered for this action inside the
                // same process.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        //设置原始数据
        loopView.setItems(data);
        loopView.setInitPosition(selectedIndex);
        return loopView;

    }

    @Override
    public boolean handleStyle(String s, Object o) {
        if (AndroidInstantRuntime.support($ipChange, "30338")) {
            return ((Boolean) $ipChange.ipc$dispatch("30338", new Object[]{this, s, o})).booleanValue();
        }
        WmLogger.log(TAG, "handleStyle 1");

        if (ATTRIBUTE_DATA.equalsIgnoreCase(s)) {
            ArrayList<String> arrayList = new ArrayList<>();
            // The value must be a JSONArray; a null or empty array leaves data empty.
            JSONArray jsonArray = (JSONArray) o;
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    // The marker stays only for a NOT_NEED option that has non-empty text; other
                    // options get their text, and any entry without usable text becomes "".
                    String value = "NOT_NEED";
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null && jsonObject.containsKey("optionText")) {
                        DinnerwareModel dinnerwareModel = jsonObject.toJavaObject(DinnerwareModel.class);
                        if (dinnerwareModel != null && dinnerwareModel.getOptionText() != null && StringUtils2.isNotEmpty(dinnerwareModel.getOptionText().getText())) {
                            String text = dinnerwareModel.getOptionText().getText();
                            // Comparison ignores case, so "not_need" also marks the no-dinnerware
                            // option.
                            if ("NOT_NEED".equalsIgnoreCase(dinnerwareModel.getOptionValue())) {
                                this.noNeedDinnerwareModel = dinnerwareModel;
                            } else {
                                value = text;
                            }
                        } else {
                            value = "";
                        }
                    } else {
                        value = "";
                    }
                    arrayList.add(value);
                }
            }

            // The contents are replaced in place, so the list object that createView handed to the
            // view is the one updated.
            this.data.clear();
            this.data.addAll(arrayList);
            return true;

        } else if (ATTRIBUTE_SELECTED_INDEX.equalsIgnoreCase(s) || "selected-index".equalsIgnoreCase(s)) {
            if (o != null) {
                try {
                    // Casting to int unboxes an Integer; any other type throws ClassCastException,
                    // which is caught and leaves the previous index in place.
                    selectedIndex = (int) o;
                    WmLogger.log(TAG, "selectedIndex=" + selectedIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reports the key as handled even when the value was null or rejected.
            return true;
        }
        // Any other key returns false and is left to other handling.
        return false;
    }

    @Override
    public boolean handleAttribute(String s, Object o) {
        if (AndroidInstantRuntime.support($ipChange, "30333")) {
            return ((Boolean) $ipChange.ipc$dispatch("30333", new Object[]{this, s, o})).booleanValue();
        }
        WmLogger.log(TAG, "handleAttribute");
        // No attribute is claimed here; all configuration arrives through handleStyle.
        return false;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode displayAddonNode) {
        if (AndroidInstantRuntime.support($ipChange, "30299")) {
            $ipChange.ipc$dispatch("30299", new Object[]{this, view, displayAddonNode});
            return;
        }
        WmLogger.log(TAG, "applyAttribute view=" + view + " loopView=" + loopView);

        // The view is expected to be the LoopView built by createView; another type would fail the
        // cast.
        LoopView loopView = (LoopView) view;
        loopView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);

        String icon = "";
        // icon2Path wins over iconPath; when both are empty or no NOT_NEED model exists, no icon
        // is loaded.
        if (this.noNeedDinnerwareModel != null && this.noNeedDinnerwareModel.getOptionDesc() != null) {
            if (!TextUtils.isEmpty(this.noNeedDinnerwareModel.getOptionDesc().getIcon2Path())) {
                icon = this.noNeedDinnerwareModel.getOptionDesc().getIcon2Path();
            } else if (!TextUtils.isEmpty(this.noNeedDinnerwareModel.getOptionDesc().getIconPath())) {
                icon = this.noNeedDinnerwareModel.getOptionDesc().getIconPath();
            }
        }

        if (!TextUtils.isEmpty(icon)) {
            loopView.loadGreenEnergy(icon);
        }
    }

    @Override
    public void destroy(View view) {
        if (AndroidInstantRuntime.support($ipChange, "30317")) {
            $ipChange.ipc$dispatch("30317", new Object[]{this, view});
            return;
        }
        WmLogger.log(TAG, "destroy");
        super.destroy(view);

        // Clearing the cache makes the next createView build a fresh LoopView.
        loopView = null;
        data = null;
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode displayAddonNode) {
        if (AndroidInstantRuntime.support($ipChange, "30325")) {
            return ((Object) $ipChange.ipc$dispatch("30325", new Object[]{this, displayAddonNode}));
        }
        // Every instance returns the same key, so all views built here share one view type.
        return LoopViewAddonNode.class;
    }

    @Override
    public boolean isReusable(DisplayAddonNode displayAddonNode) {
        if (AndroidInstantRuntime.support($ipChange, "30347")) {
            return ((Boolean) $ipChange.ipc$dispatch("30347", new Object[]{this, displayAddonNode})).booleanValue();
        }
        return true;
    }
}
