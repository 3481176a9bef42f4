/*
 * Chooses and drives the view for one template: createView builds it once, either an empty
 * MistContainerView for models whose implementation is MistTemplateModelImpl or an initialised
 * TemplateView for the rest, and bind routes data down the matching path. Cross-platform flex
 * models are bound only with a MistItem that isMistItemUpdated reports as new or changed; every
 * other model goes through TemplateView.bind, which does its own skip check. createView must run
 * before bind, since bind works on templateView.
 */
package com.lorrezo.android.block;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.util.KbdLog;

public class TemplateViewRender {

    protected TemplateModel model;
    protected View templateView;
    private boolean attach;
    protected Object mLastObj;
    protected Object mLastObjRenderId;
    protected Performance performance;

    public TemplateViewRender(TemplateModel model, boolean attach) {
        this.model = model;
        this.attach = attach;
    }

    /**
     * Later calls return the cached view and ignore the new context.
     */
    public View createView(Context context) {
        if (templateView == null) {
            if (model.getImplement() instanceof MistTemplateModelImpl) {
                templateView = new MistContainerView(context);
            } else {
                TemplateView v = createTemplateView(context);
                v.init(model, attach);
                templateView = v;
            }
        }
        return templateView;
    }

    /**
     * Subclasses can override this to supply their own TemplateView type.
     */
    protected TemplateView createTemplateView(Context context) {
        return new TemplateView(context);
    }

    public void bind(Object obj) {
        // 跨平台 flex 模板
        if (model.isCrossplatform() && model.getImplement() instanceof MistTemplateModelImpl) {
            KbdLog.d("flex >>> start bind!");
            if (isMistItemUpdated(obj)) {
                MistItem item = (MistItem)obj;
                // With attach layout the item renders into the container's parent, reusing the
                // container itself as the convert view; otherwise it renders inside the container,
                // reusing its first child if it has one.
                if (((MistTemplateModelImpl) model.getImplement()).isAttachLayout()) {
                    item.renderConvertView(templateView.getContext(), (ViewGroup)templateView.getParent(), templateView);
                } else {
                    View result = item.renderConvertView(templateView.getContext(), (ViewGroup)templateView, ((ViewGroup)templateView).getChildCount() > 0 ? ((ViewGroup)templateView).getChildAt(0) : null);
                    // 设置一下模版高度
                    if (result != null) {
                        // The result's layout params are cast to MistContainerView.LayoutParams,
                        // and their outline width and height become the container's own size.
                        MistContainerView.LayoutParams params = (MistContainerView.LayoutParams)result.getLayoutParams();
                        if (result.getParent() == null) {
                            ((ViewGroup)templateView).addView(result, params);
                        }
                        templateView.setLayoutParams(new ViewGroup.LayoutParams(params.getOutlineWidth(), params.getOutlineHeight()));
                    }
                }
            } else {
                KbdLog.w("bind nothing !!! nodeInfo:" + (obj != null ? (obj.getClass().getName() + "@" + obj.hashCode()) : "null"));
            }
            return;
        }
        // 普通 Mist 模板
        if (templateView instanceof TemplateView) {
            ((TemplateView) templateView).bind(obj);
        } else {
            KbdLog.w("bind nothing!!!");
        }
    }

    /**
     * 1. mLastObj为null时，缓存MistItem
     * 2. obj与mLastObj相同时，但对应的renderId不同时视为更新，更新缓存的RenderId
     * 3. obj与mLastObj不同时，更新缓存的mLastObj和对应的RenderId
     */
    public boolean isMistItemUpdated(Object obj) {
        // Example: bind A with render id r1 gives true; A again with r1 gives false; A with r2
        // gives true; then B gives true. Render ids are compared with !=, so identity decides, and
        // a non-MistItem gives false without touching the cache.
        if (obj instanceof MistItem) {
            final MistItem item = (MistItem)obj;
            if (mLastObj == null) {
                mLastObj = item;
                mLastObjRenderId = item.getRenderId();
                return true;
            } else if (obj != mLastObj) {
                mLastObj = obj;
                mLastObjRenderId = item.getRenderId();
                return true;
            } else if (item.getRenderId() != mLastObjRenderId) {
                mLastObjRenderId = item.getRenderId();
                return true;
            }
        }
        return false;
    }
}
