/*
 * A Mist add-on node that renders a named sub-template inside a host template. handleStyle
 * receives a "layout" map with name, data and an optional initialState, and loadTemplate finds the
 * template content. It tries a debug dev template, then a config override, then a preset map, then
 * a preset class's sContent field. loadTemplate then builds a ComponentMistItem under the host
 * item. applyAttribute hands the tag and item to a StaticTemplateView and renders. Rendering
 * happens only once a layout style has produced mistItem. Until then the view is set up but not
 * rendered.
 */
package me.ele.warlock.o2ohome.mist.component;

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

import me.ele.warlock.o2ohome.adapter.impl.ConfigService;
import me.ele.warlock.o2okb.mist.HomeBlockDealer;
import me.ele.warlock.o2okb.mist.blockSystem.TemplateLoadUtil;
import me.ele.warlock.o2ohome.mist.presets.ELEM_BIG_BUY_TIME;
import me.ele.warlock.o2ohome.mist.presets.ELEM_DINING_DISCOUNT_TIME;
import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;
import me.ele.warlock.o2ohome.view.StaticTemplateView;

public class O2OCompnentImpl extends AbsAddonStub {

    /**
     * Keys are fully qualified preset class names. loadTemplate checks this map before reflection,
     * so these two templates never go through a class's sContent field. For example, tag
     * "elem_big_buy_time" becomes "me.ele.warlock.o2ohome.mist.presets.ELEM_BIG_BUY_TIME", which
     * equals ELEM_BIG_BUY_TIME.class.getName().
     */
    private static final Map<String,String> PERSIST_COMPONENT_TEMPLATES = new HashMap<String, String>(){{
        // Each value is JSON template content, later parsed by JSON.parseObject in the same way as
        // a fetched or dev template.
        put(ELEM_BIG_BUY_TIME.class.getName(),
                "{\"layout\":{\"backing-view\":\"me.ele.warlock.o2ohome.view.CountDownContainer\",\"children\":[{\"children\":[{\"style\":{\"text\":\"${state.time.substring(0, 2)}\"},\"type\":\"text\",\"class\":\"time_digit\"},{\"type\":\"text\",\"class\":\"dot_node\"},{\"style\":{\"text\":\"${state.time.substring(3, 5)}\"},\"type\":\"text\",\"class\":\"time_digit\"},{\"type\":\"text\",\"class\":\"dot_node\"},{\"style\":{\"text\":\"${state.time.substring(6, 8)}\"},\"type\":\"text\",\"class\":\"time_digit\"}],\"style\":{\"background-color\":\"#ffffff\",\"margin-left\":5,\"align-items\":\"center\"},\"gone\":\"${!showCountdown}\"},{\"style\":{\"align-self\":\"end\",\"margin-left\":5,\"color\":\"#999999\",\"font-size\":12,\"text\":\"${subtitle}\",\"margin-bottom\":2},\"type\":\"text\",\"gone\":\"${subtitle.length == 0}\"}],\"on-display-once\":{\"CountDownAction\":{\"gmtEnd\":\"${gmtEnd.longValue()}\",\"gmtStart\":\"${gmtStart.longValue()}\"}},\"style\":{\"height\":25},\"vars\":[{\"showCountdown\":\"${state.status == 'started' && startDesc.length == 0}\"},{\"subtitle\":\"${showCountdown ? '' : state.status == 'started' ? startDesc : state.status == 'stoped' ? endDesc : state.status == 'not_started' ? '距开抢' + state.time : null}\"}]},\"controller\":\"me.ele.warlock.o2ohome.controller.BigBuyTimeController\",\"styles\":{\"dot_node\":{\"margin-left\":2,\"color\":\"#888888\",\"font-size\":9,\"text\":\":\",\"margin-right\":2},\"time_digit\":{\"background-color\":\"#3f3f3f\",\"color\":\"white\",\"width\":14,\"font-size\":10,\"border-width\":1,\"border-color\":\"#3f3f3f\",\"font-style\":\"bold\",\"alignment\":\"center\",\"height\":14,\"corner-radius\":2}}}");

        put(ELEM_DINING_DISCOUNT_TIME.class.getName(),
                "{\"layout\":{\"children\":[{\"children\":[{\"style\":{\"color\":\"${alphaMainColor}\",\"font-size\":12,\"id\":\"status\",\"text\":\"${tips[statusIndex]}\",\"margin-bottom\":6},\"type\":\"text\"},{\"children\":[{\"style\":{\"background-color\":\"${mainColor}\",\"text\":\"${below9}${state.time[1]}\"},\"id\":\"hour\",\"vars\":{\"below9\":\"${state.time[1] < 9 ? '0' : ''}\"},\"type\":\"text\",\"class\":\"digit\"},{\"style\":{\"color\":\"${mainColor}\",\"text\":\":\"},\"type\":\"text\",\"class\":\"dot\"},{\"style\":{\"background-color\":\"${mainColor}\",\"text\":\"${below9}${state.time[2]}\"},\"id\":\"minute\",\"vars\":{\"below9\":\"${state.time[2] < 9 ? '0' : ''}\"},\"type\":\"text\",\"class\":\"digit\"},{\"style\":{\"color\":\"${mainColor}\",\"text\":\":\"},\"type\":\"text\",\"class\":\"dot\"},{\"style\":{\"background-color\":\"${mainColor}\",\"text\":\"${below9}${state.time[3]}\"},\"id\":\"second\",\"vars\":{\"below9\":\"${state.time[3] < 9 ? '0' : ''}\"},\"type\":\"text\",\"class\":\"digit\"},{\"style\":{\"color\":\"${mainColor}\",\"text\":\".\"},\"type\":\"text\",\"class\":\"dot\"},{\"style\":{\"background-color\":\"${mainColor}\",\"text\":\"${state.time[4] / 100 + ''}\"},\"id\":\"microSecond\",\"type\":\"text\",\"class\":\"digit\"},{\"backing-view\":\"me.ele.warlock.o2ohome.view.DiningCountdownView\",\"on-display-once\":{\"CountDownAction\":{\"gmtEnd\":\"${gmtEnd}\",\"gmtStart\":\"${gmtStart}\"}},\"style\":{\"fixed\":true}}],\"style\":{\"margin-left\":\"auto\",\"align-items\":\"center\",\"direction\":\"horizontal\"}}],\"style\":{\"margin-left\":\"auto\",\"justify-content\":\"center\",\"align-items\":\"end\",\"direction\":\"vertical\"}}],\"style\":{\"width\":80,\"height\":60},\"vars\":[{\"moreThanHalf\":\"${state.time[1] > 0 || state.time[2] > 30}\"},{\"statusIndex\":\"${state.status == 'not_started' ? (moreThanHalf ? 0 : 1) : (state.status == 'started' ? 2 : 3)}\",\"tips\":[\"即将开抢\",\"距开抢还有\",\"限时疯抢中\",\"本场已结束\"]},{}]},\"controller\":\"me.ele.warlock.o2ohome.controller.DiningCountDownController\",\"styles\":{\"dot\":{\"margin-left\":2,\"font-size\":9,\"margin-right\":2},\"digit\":{\"color\":\"white\",\"width\":16,\"font-size\":11,\"alignment\":\"center\",\"height\":16,\"corner-radius\":2}},\"state\":{\"time\":[],\"status\":\"\"}}");
        }};

    /**
     * Set from the layout's "name" in handleStyle and used as the lookup key and log label. It
     * stays null until a layout with both name and data arrives.
     */
    String templateTAG;

    /**
     * The component item currently built. Each loadTemplate replaces it and clears the one before,
     * and applyAttribute passes it into the view.
     */
    MistItem mistItem;

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        // The view starts empty. Its content comes from applyAttribute.
        return new StaticTemplateView(context);
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        StaticTemplateView staticTemplateView = (StaticTemplateView)view;
        staticTemplateView.initTemplate(templateTAG);
        staticTemplateView.setMistItem(mistItem);
        if(mistItem!=null){
            // A reused view may still hold children from an earlier render. Removing them first
            // stops the old and new content from stacking.
            staticTemplateView.removeAllViews();
            O2OLog.getInstance().debug("O2OCompnentImpl", templateTAG + " applyAttribute render. ");
            staticTemplateView.render();
        }
    }

    @Override
    public boolean isReusable(DisplayAddonNode node) {
        // True for every node. Reuse is why applyAttribute clears the view's children before
        // rendering.
        return true;
    }


    @Override
    public void destroy(View view) {
        // The item is cleared but the field still refers to it.
        super.destroy(view);
        if(mistItem!=null){
            mistItem.clear();
        }
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        // Only a Map under "layout" triggers a load. Every path returns false.
        if("layout".equals(key) && value instanceof Map){
            Map layoutMap = (Map)value;//name + data
            // Both keys are required. If either is missing, templateTAG and mistItem keep their
            // earlier values. initialState may be absent, in which case the cast yields null.
            if(layoutMap.containsKey("name") && layoutMap.containsKey("data")){
                templateTAG = layoutMap.get("name").toString();
                loadTemplate(layoutMap.get("data"), (Map)layoutMap.get("initialState"));
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        return false;
    }

    private void loadTemplate(Object data, Map initialState){

        //local template
        String fileContent = null;

        // Fetched before the content lookup and passed to createFromContent as the model's
        // environment.
        O2OEnv blockConfig = HomeBlockDealer.getBlockConfig();
        if(CommonUtils.isDebug){
            // Dev templates are looked up only in debug builds, under the tag prefixed with
            // "LORREZO@".
            Template devTemplate = TemplateLoadUtil.readDevTemplate(CommonUtils.getApplicationContext(), "LORREZO@" + templateTAG);
            if(devTemplate!=null){
                fileContent = (String)devTemplate.data;
            }
        }
        // a configured layout overrides the local template
        String layoutContent = ConfigService.getInstance().getConfig(templateTAG.toUpperCase());
        if(!TextUtils.isEmpty(layoutContent)){
            fileContent = layoutContent;
        }

        // Presets are used only when neither a dev template nor config supplied content.
        if(fileContent==null){
            //get preset content
            try {
                String className = "me.ele.warlock.o2ohome.mist.presets." + templateTAG.toUpperCase();
                fileContent = PERSIST_COMPONENT_TEMPLATES.get(className);
                if(fileContent == null){
                    // Reads the static sContent field of the preset class by reflection. If the
                    // class does not exist, the throw is caught below and fileContent stays null.
                    fileContent = (String)CommonUtils.getDeclaredValue(Class.forName(className),"sContent");
                }
                if(CommonUtils.isDebug && fileContent!=null){
                    O2OLog.getInstance().debug("O2OComponent", "obtain template content from presets. " + fileContent);
                }
            } catch (Throwable e) {
                // Catching Throwable covers ClassNotFoundException and reflection errors, so a
                // missing preset is logged rather than thrown from handleStyle.
                O2OLog.getInstance().error("O2OComponent",e);
            }
        }

        MistTemplateModelImpl model = MistTemplateModelImpl.createFromContent(blockConfig, templateTAG, "{}", JSON.parseObject(fileContent));

        // The parent is the host node's item, so postParentUpdateState on this component updates
        // the host template.
        MistItem templateItem = new ComponentMistItem(getDisplayNode().getMistContext().item, model, data);
        if(initialState!=null){
            // State is applied before buildDisplayNode so that the first build already sees it.
            templateItem.updateState(initialState);
        }
        templateItem.buildDisplayNode();

        // The old item is cleared only after the new one has been built. If building throws, the
        // previous item stays in place.
        if(mistItem!=null){
            mistItem.clear();
        }
        mistItem = templateItem;
    }
}
