/*
 * Builds a Mist addon picker view, fills it with a data array and up to three selected indexes
 * taken from the template's "attr" attribute, and sends the user's picks back to the page as a
 * message. createView makes the WMLooperView once, caches it and captures the page context.
 * handleAttribute hands the attribute to parseParams, which stores the values in the data and
 * selectedIndex fields. applyAttribute then passes those fields into the view. The selection
 * listener set in createView dispatches each change through the captured page context.
 */
package me.ele.shopdetailv2.mist.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.mist.LMagexMistInstance;
import me.ele.base.log.LogUtil2;
import me.ele.wm.utils.NumberParser;
import me.ele.wm.utils.WmLogger;

@Keep
public class WMTimerPickerView extends AbsAddonStub {
    /**
     * Every method first checks this field; when AndroidInstantRuntime supports the method's id,
     * the call goes to ipc$dispatch and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TYPE = "wmPicker";
    private static final String ATTRIBUTE_DATA = "data";
    private static final String ATTRIBUTE_SELECTED_INDEX = "selectIndex";
    private String TAG = "LoopViewAddonNode";
    /**
     * Created on the first createView call and returned unchanged on later calls, so one stub owns
     * one picker view.
     */
    protected WMLooperView wmLoopView;
    /**
     * Starts empty and is replaced only when an "attr" value carries a "data" array; otherwise
     * applyAttribute passes whatever array was stored last.
     */
    protected JSONArray data = new JSONArray();
    /**
     * Three slots that parseParams overwrites from the front, leaving the rest as they were:
     * selectIndex [2,5] turns {0,0,0} into {2,5,0}, and [1,2,3,4] gives {1,2,3}.
     */
    protected int[] selectedIndex = {0, 0, 0};
    /**
     * Set only when the node's Mist context item is an LMagexMistInstance; while null, selections
     * are logged but never dispatched.
     */
    private PageContext2 lMagexContext = null;

    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "25622")) {
            return (View) incrementalChange.ipc$dispatch("25622", new Object[]{this, context, displayAddonNode});
        }
        // A repeat call returns the cached view without reading the node's context again.
        if (this.wmLoopView != null) {
            return this.wmLoopView;
        }
        if (!(displayAddonNode.getMistContext() == null || !(displayAddonNode.getMistContext().item instanceof LMagexMistInstance))) {
            this.lMagexContext = ((LMagexMistInstance) displayAddonNode.getMistContext().item).getPage();
        }
        this.wmLoopView = new WMLooperView(context);
        this.wmLoopView.setOnTimeSelectedListener(new WMLooperView.OnTimeSelectedListener() {
                                                      private static transient /* synthetic */ IpChange $ipChange;

                                                      @Override
                                                      public void onTimeSelected(int[] selectedIndexes) {
                                                          IpChange incrementalChange = $ipChange;
                                                          if (AndroidInstantRuntime.support(incrementalChange, "26067")) {
                                                              incrementalChange.ipc$dispatch("26067", new Object[]{this, selectedIndexes});
                                                              return;
                                                          }
                                                          LogUtil2.info(WMTimerPickerView.this.TAG, "onTimeSelected: " + Arrays.toString(selectedIndexes));
                                                          if (WMTimerPickerView.this.lMagexContext != null) {
                                                              Map<String, Object> map = new HashMap<>();
                                                              // The raw index array goes under "selectIndex" in a
                                                              // page message named "onTimeSelected", sent through
                                                              // the page's data loader.
                                                              map.put("selectIndex", selectedIndexes);
                                                              Message2 page = Message2.createPage("onTimeSelected", map);
                                                              WMTimerPickerView.this.lMagexContext.getDataLoader().dispatch(page);
                                                          }
                                                      }
                                                  }
        );
        return this.wmLoopView;
    }

    @Override
    public boolean handleStyle(String name, Object value) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "25838")) {
            return ((Boolean) incrementalChange.ipc$dispatch("25838", new Object[]{this, name, value})).booleanValue();
        }
        // No style is consumed; false is returned for every name.
        LogUtil2.info(this.TAG, "handleStyle: ");
        return false;
    }

    @Override
    public boolean handleAttribute(String name, Object value) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "25813")) {
            return ((Boolean) incrementalChange.ipc$dispatch("25813", new Object[]{this, name, value})).booleanValue();
        }
        String str = this.TAG;
        LogUtil2.info(str, "handleAttribute: ");
        // Only an "attr" value that is a TemplateObject is parsed; it is serialized to a JSON
        // string and parsed back into a JSONObject. False is returned either way.
        if (TextUtils.equals(name, "attr") && (value instanceof TemplateObject)) {
            parseParams(JSON.parseObject(JSON.toJSONString(value)));
        }
        return false;
    }

    private void parseParams(JSONObject value) {
        IpChange incrementalChange = $ipChange;
        if (!AndroidInstantRuntime.support(incrementalChange, "25853")) {
            if (value != null) {
                if (value.getJSONArray("data") != null) {
                    this.data = value.getJSONArray("data");
                }
                // A missing "selectIndex" key leaves the previous indexes in place.
                if (value.getJSONArray("selectIndex") != null) {
                    JSONArray jsonArray = value.getJSONArray("selectIndex");
                    int i = 0;
                    int i2 = 0;
                    // With the flag set, each element goes through NumberParser.parseInt with 0 as
                    // its second argument; otherwise each element is cast to Integer. Both loops
                    // stop at whichever runs out first, the array or the three slots.
                    if (NumberParser.useSafeParse) {
                        while (i < jsonArray.size() && i2 < this.selectedIndex.length) {
                            this.selectedIndex[i2] = NumberParser.parseInt(jsonArray.get(i), 0);
                            i++;
                            i2++;
                        }
                        // This return only skips the cast-based loop below.
                        return;
                    }
                    while (i < jsonArray.size() && i2 < this.selectedIndex.length) {
                        this.selectedIndex[i2] = ((Integer) jsonArray.get(i)).intValue();
                        i++;
                        i2++;
                    }
                }
            }
        } else {
            incrementalChange.ipc$dispatch("25853", new Object[]{this, value});
        }
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "25613")) {
            incrementalChange.ipc$dispatch("25613", new Object[]{this, view, node});
            return;
        }
        // Reads data and selectedIndex as they stand, so before any handleAttribute the view gets
        // an empty array and {0,0,0}. The passed view is cast to WMLooperView.
        WmLogger.log(this.TAG, "applyAttribute view=" + view + " loopView=" + this.wmLoopView);
        ((WMLooperView) view).init(this.data, this.selectedIndex);
    }
}
