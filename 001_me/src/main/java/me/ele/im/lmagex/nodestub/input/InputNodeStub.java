/*
 * Supplies the "LIMOO_INPUT_CARD" addon node, which renders one InputNodeView. Template data
 * enters through handleAttribute, which stores the tab height, scene and extension visibility in
 * fields. getMeasures hands out the measure object, which reads tabHeight when it runs, and
 * applyAttribute pushes the extension flag to the view and wires clicks to "custom-event". Values
 * from the data attribute take effect only if handleAttribute ran before measuring and applying;
 * otherwise the defaults DEFAULT_H and true are used.
 */
package me.ele.im.lmagex.nodestub.input;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.base.log.Logger2;
import me.ele.im.lmagex.action.DeleteLocalPhraseAction;
import me.ele.im.lmagex.action.ExtensionClickAction;
import me.ele.im.lmagex.action.FetchEmoticonDataAction;
import me.ele.im.lmagex.action.FetchLocalPhraseAction;
import me.ele.im.lmagex.action.SendPhraseAction;
import me.ele.im.lmagex.action.SendShopInfoAction;
import me.ele.im.location.ScreenUtil2;

public class InputNodeStub extends AbsAddonStub {

    public static final String TAG = "InputNodeStub";

    private InputNodeView view;

    /**
     * Stays DEFAULT_H until a data attribute brings a value of at least 1.
     */
    private int tabHeight = InputNodeView.DEFAULT_H;

    /**
     * Only ever set to false; a later data attribute without "0" does not set it back to true.
     */
    private boolean extensionShow = true;

    private String scene = "";

    /**
     * Catching Throwable keeps a registration failure from escaping, but if one call throws, the
     * registrations after it are skipped.
     */
    public static void registerNodes() {
        try {
            MistCore.registerAddonNodeStub("LIMOO_INPUT_CARD", InputNodeStub.class.getName());
            LMagexInitializer.getActionRegistry().registerAction(new FetchLocalPhraseAction());
            LMagexInitializer.getActionRegistry().registerAction(new FetchEmoticonDataAction());
            LMagexInitializer.getActionRegistry().registerAction(new ExtensionClickAction());
            LMagexInitializer.getActionRegistry().registerAction(new SendShopInfoAction());
            LMagexInitializer.getActionRegistry().registerAction(new SendPhraseAction());
            LMagexInitializer.getActionRegistry().registerAction(new DeleteLocalPhraseAction());
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Every node gets the same key, so all input-card nodes share one view type.
     */
    @Override
    public Object getViewTypeKey(DisplayAddonNode node) {
        return InputNodeStub.class;
    }

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        // The first view is cached on this stub, so later calls return that same instance and
        // ignore the context passed in.
        if (view == null) {
            view = new InputNodeView(context);
        }
        return view;
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        if (TextUtils.equals(key, "style-attr-a")) {
        }
        return false;
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        try{
            // The cast and the int cast throw if the value has another shape; the catch then keeps
            // whatever fields were already assigned. The local tabHeight shadows the field, e.g. 0
            // becomes DEFAULT_H and 48 stays 48.
            if (TextUtils.equals(key, "data")) {
                TemplateObject templateObject = (TemplateObject) value;
                int tabHeight = (int) templateObject.getValueAt("tabHeight");
                Logger2.e("InputNodeStub", "handleAttribute : "+tabHeight);
                this.tabHeight = tabHeight < 1 ? InputNodeView.DEFAULT_H : tabHeight;
                this.scene = (String) templateObject.getValueAt("scene");

                // Only the exact string "0" hides the extension; a missing value leaves the flag
                // unchanged.
                if ("0".equals( (String)templateObject.getValueAt("showExtension"))) {
                    extensionShow = false;
                    Logger2.e("InputNodeStub", "isShowExtension = false");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returns false whether or not the key was handled.
        return false;
    }

    @Override
    public DisplayFlexNode.IMeasure getMeasures() {
        Logger2.e("InputNodeStub", "getMeasures: "+tabHeight);
        return measure;
    }

    /**
     * Ignores both parameters: width is the screen width converted to dp, and height is the
     * current tabHeight, read each time it measures.
     */
    public DisplayFlexNode.IMeasure measure = new DisplayFlexNode.IMeasure() {

        @Override
        public float[] onMeasure(float param1, float param2) {
            return new float[] { ScreenUtil2.pxToDp(ScreenUtil2.getScreenWidth()), tabHeight };
        }

        @Override
        public float onBaseline(float param1, float param2) {
            return 0;
        }
    };

    /**
     * Declares the single event name that the click listener in applyAttribute triggers.
     */
    @Override
    public String[] eventNames() {
        return new String[]{"custom-event"};
    }

    @Override
    public void applyAttribute(View param1, DisplayAddonNode param2) {
        // Assumes the view was built by createView, since the cast fails for any other View.
        InputNodeView view = (InputNodeView) param1;
        view.setExtensionShow(extensionShow);
        Logger2.e("InputNodeStub", "setExtensionShow: "+extensionShow);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries no data, only the clicked view.
                getDisplayNode().triggerEvent(v, "custom-event", null);
            }
        });
    }

    /**
     * Reuse is allowed for every node, which matches the single shared view type key.
     */
    @Override
    public boolean isReusable(DisplayAddonNode node) {
        return true;
    }
}
