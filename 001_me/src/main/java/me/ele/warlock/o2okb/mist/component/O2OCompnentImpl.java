/*
 * Renders a named sub-template inside a StaticTemplateView as an addon of a host Mist item. When
 * the framework passes a "layout" style, handleStyle reads the name, data and optional initial
 * state. buildComponent then finds the template JSON from one of four sources and builds a
 * ComponentMistItem whose parent is the host item. The name and the built item are kept in fields
 * that applyAttribute reads later, so the style must be handled before the view is applied. The
 * old item is cleared when a new one replaces it and again on destroy.
 */
package me.ele.warlock.o2okb.mist.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import java.util.HashMap;
import java.util.Map;

import me.ele.warlock.o2okb.adapter.impl.ConfigService;
import me.ele.warlock.o2okb.mist.HomeBlockDealer;
import me.ele.warlock.o2okb.mist.blockSystem.TemplateLoadUtil;
import me.ele.warlock.o2okb.mist.presets.ELEM_BIG_BUY_TIME;
import me.ele.warlock.o2okb.mist.presets.ELEM_DINING_DISCOUNT_TIME;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;
import me.ele.warlock.o2okb.view.StaticTemplateView;

public class O2OCompnentImpl extends AbsAddonStub {
    /**
     * Taken from the layout's "name". Used as a suffix for the dev template key, upper-cased as
     * the config key, and upper-cased again as the preset class suffix.
     */
    String templateTAG;
    /**
     * Item currently shown by the view. It is null until the first build and is replaced on each
     * build.
     */
    MistItem mistItem;
    @Override
    public View createView(Context context, DisplayAddonNode node) {
        // Starts empty; applyAttribute sets the template and item and renders them.
        StaticTemplateView staticTemplateView = new StaticTemplateView(context);
        return staticTemplateView;
    }

    /**
     * Content comes from the dev template (debug builds only), then a non-empty config value
     * overrides it, and presets are used only if both left it null. Example: templateTAG
     * "elem_big_buy_time" gives config key "ELEM_BIG_BUY_TIME" and class name
     * "me.ele.warlock.o2okb.mist.presets.ELEM_BIG_BUY_TIME". That class name is a key in
     * presetContents, so reflection is skipped.
     */
    private void buildComponent(Object data, Map state){
        O2OEnv env = HomeBlockDealer.getBlockConfig();
        String content = null;
        if(CommonUtils.isDebug) {
            Template remoteTemplate = TemplateLoadUtil.readDevTemplate(CommonUtils.getApplicationContext(), "LORREZO@" + templateTAG);
            if (remoteTemplate != null) {
                content = (String) remoteTemplate.data;
            }
        }
        // the config service content wins over the dev template
        String configContent = ConfigService.get().getString(templateTAG.toUpperCase());
        // An empty config value counts as absent, so any dev content is kept.
        if(!TextUtils.isEmpty(configContent)){
            content = configContent;
        }
        try{
            if(content == null){
                String clazz = "me.ele.warlock.o2okb.mist.presets."+templateTAG.toUpperCase();
                // The in-memory preset map is checked before reflection.
                content = presetContents.get(clazz);
                if(content == null) {
                    // Reads the static field sContent of the named preset class. Class.forName
                    // throws if no such class exists; the catch below logs it and leaves content
                    // null.
                    content = (String) CommonUtils.getDeclaredValue(Class.forName(clazz), "sContent");
                }
                if(CommonUtils.isDebug && content != null) {
                    O2OLog.getInstance().debug("O2OComponent", "obtain template content from presets. " + content);
                }
            }
        }catch (Throwable throwable){
            O2OLog.getInstance().error("O2OComponent", throwable);
        }

        // The model is keyed by templateTAG and uses the block config environment.
        MistTemplateModelImpl templateModel = MistTemplateModelImpl.createFromContent(env, templateTAG, "{}", JSON.parseObject(content));
        // The parent is the item that owns this addon's display node, so postParentUpdateState
        // reaches the host item.
        ComponentMistItem mistItem = new ComponentMistItem(getDisplayNode().getMistContext().item, templateModel, data);
        // initialState is optional. It is applied before buildDisplayNode so the first layout
        // already reflects it.
        if(state != null) {
            mistItem.updateState(state);
        }

        // The new item is fully built before the old one is cleared and swapped in.
        mistItem.buildDisplayNode();
        if(this.mistItem != null){
            this.mistItem.clear();
        }
        this.mistItem = mistItem;
    }
    @Override
    public boolean handleStyle(String key, Object value) {
        // Only a Map under "layout" triggers a build, and it needs both "name" and "data". Other
        // keys and shapes are ignored.
        if("layout".equals(key) && (value instanceof Map)){
            Map<String, Object> datas = (Map<String, Object>)value;
            if(datas.containsKey("name") && datas.containsKey("data")){
                this.templateTAG = datas.get("name").toString();
                Object compData = datas.get("data");
                Map initialState = (Map) datas.get("initialState");
                buildComponent(compData, initialState);
            }
        }
        // Returns false whether or not a component was built.
        return false;
    }

    @Override
    public void destroy(View view) {
        super.destroy(view);
        if(this.mistItem != null){
            this.mistItem.clear();
        }
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        return false;
    }

    @Override
    public boolean isReusable(DisplayAddonNode node) {
        // Reuse works because applyAttribute resets the view's template and item on each apply.
        return true;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        StaticTemplateView staticTemplateView = (StaticTemplateView) view;
        // Template and item are set even when mistItem is null. Children are removed and rendered
        // only when an item exists, so a reused view drops views from an earlier item first.
        staticTemplateView.initTemplate(templateTAG);
        staticTemplateView.setMistItem(mistItem);
        if(mistItem != null) {
            staticTemplateView.removeAllViews();
            O2OLog.getInstance().debug("O2OCompnentImpl", templateTAG+" applyAttribute render. ");
            staticTemplateView.render();
        }
    }

    /*===================presets========================*/
    private static final Map<String, String> presetContents = new HashMap<String, String>(){
        {
            // Keys use the fully qualified preset class name, the same form buildComponent builds
            // from templateTAG. The JSON names a backing view, a controller class and style
            // classes as plain strings.
            put(ELEM_BIG_BUY_TIME.class.getName(), "{\"layout\":{\"backing-view\":\"me.ele.warlock.o2okb.view.CountDownContainer\",\"children\":[{\"children\":[{\"style\":{\"text\":\"${state.time.substring(0, 2)}\"},\"type\":\"text\",\"class\":\"time_digit\"},{\"type\":\"text\",\"class\":\"dot_node\"},{\"style\":{\"text\":\"${state.time.substring(3, 5)}\"},\"type\":\"text\",\"class\":\"time_digit\"},{\"type\":\"text\",\"class\":\"dot_node\"},{\"style\":{\"text\":\"${state.time.substring(6, 8)}\"},\"type\":\"text\",\"class\":\"time_digit\"}],\"style\":{\"background-color\":\"#ffffff\",\"margin-left\":5,\"align-items\":\"center\"},\"gone\":\"${!showCountdown}\"},{\"style\":{\"align-self\":\"end\",\"margin-left\":5,\"color\":\"#999999\",\"font-size\":12,\"text\":\"${subtitle}\",\"margin-bottom\":2},\"type\":\"text\",\"gone\":\"${subtitle.length == 0}\"}],\"on-display-once\":{\"CountDownAction\":{\"gmtEnd\":\"${gmtEnd.longValue()}\",\"gmtStart\":\"${gmtStart.longValue()}\"}},\"style\":{\"height\":25},\"vars\":[{\"showCountdown\":\"${state.status == 'started' && startDesc.length == 0}\"},{\"subtitle\":\"${showCountdown ? '' : state.status == 'started' ? startDesc : state.status == 'stoped' ? endDesc : state.status == 'not_started' ? '\u8ddd\u5f00\u62a2' + state.time : null}\"}]},\"controller\":\"me.ele.warlock.o2okb.controller.BigBuyTimeController\",\"styles\":{\"dot_node\":{\"margin-left\":2,\"color\":\"#888888\",\"font-size\":9,\"text\":\":\",\"margin-right\":2},\"time_digit\":{\"background-color\":\"#3f3f3f\",\"color\":\"white\",\"width\":14,\"font-size\":10,\"border-width\":1,\"border-color\":\"#3f3f3f\",\"font-style\":\"bold\",\"alignment\":\"center\",\"height\":14,\"corner-radius\":2}}}");
            // Unlike the first preset, this JSON also declares a default state with an empty time
            // list and an empty status.
            put(ELEM_DINING_DISCOUNT_TIME.class.getName(), "{\"layout\":{\"children\":[{\"children\":[{\"style\":{\"color\":\"${alphaMainColor}\",\"font-size\":12,\"id\":\"status\",\"text\":\"${tips[statusIndex]}\",\"margin-bottom\":6},\"type\":\"text\"},{\"children\":[{\"style\":{\"background-color\":\"${mainColor}\",\"text\":\"${below9}${state.time[1]}\"},\"id\":\"hour\",\"vars\":{\"below9\":\"${state.time[1] < 9 ? '0' : ''}\"},\"type\":\"text\",\"class\":\"digit\"},{\"style\":{\"color\":\"${mainColor}\",\"text\":\":\"},\"type\":\"text\",\"class\":\"dot\"},{\"style\":{\"background-color\":\"${mainColor}\",\"text\":\"${below9}${state.time[2]}\"},\"id\":\"minute\",\"vars\":{\"below9\":\"${state.time[2] < 9 ? '0' : ''}\"},\"type\":\"text\",\"class\":\"digit\"},{\"style\":{\"color\":\"${mainColor}\",\"text\":\":\"},\"type\":\"text\",\"class\":\"dot\"},{\"style\":{\"background-color\":\"${mainColor}\",\"text\":\"${below9}${state.time[3]}\"},\"id\":\"second\",\"vars\":{\"below9\":\"${state.time[3] < 9 ? '0' : ''}\"},\"type\":\"text\",\"class\":\"digit\"},{\"style\":{\"color\":\"${mainColor}\",\"text\":\".\"},\"type\":\"text\",\"class\":\"dot\"},{\"style\":{\"background-color\":\"${mainColor}\",\"text\":\"${state.time[4] / 100 + ''}\"},\"id\":\"microSecond\",\"type\":\"text\",\"class\":\"digit\"},{\"backing-view\":\"me.ele.warlock.o2okb.view.DiningCountdownView\",\"on-display-once\":{\"CountDownAction\":{\"gmtEnd\":\"${gmtEnd}\",\"gmtStart\":\"${gmtStart}\"}},\"style\":{\"fixed\":true}}],\"style\":{\"margin-left\":\"auto\",\"align-items\":\"center\",\"direction\":\"horizontal\"}}],\"style\":{\"margin-left\":\"auto\",\"justify-content\":\"center\",\"align-items\":\"end\",\"direction\":\"vertical\"}}],\"style\":{\"width\":80,\"height\":60},\"vars\":[{\"moreThanHalf\":\"${state.time[1] > 0 || state.time[2] > 30}\"},{\"statusIndex\":\"${state.status == 'not_started' ? (moreThanHalf ? 0 : 1) : (state.status == 'started' ? 2 : 3)}\",\"tips\":[\"\u5373\u5c06\u5f00\u62a2\",\"\u8ddd\u5f00\u62a2\u8fd8\u6709\",\"\u9650\u65f6\u75af\u62a2\u4e2d\",\"\u672c\u573a\u5df2\u7ed3\u675f\"]},{}]},\"controller\":\"me.ele.warlock.o2okb.controller.DiningCountDownController\",\"styles\":{\"dot\":{\"margin-left\":2,\"font-size\":9,\"margin-right\":2},\"digit\":{\"color\":\"white\",\"width\":16,\"font-size\":11,\"alignment\":\"center\",\"height\":16,\"corner-radius\":2}},\"state\":{\"time\":[],\"status\":\"\"}}");
        }

    };
}
