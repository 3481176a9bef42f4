/*
 * Base for blocks built from a DynamicModel. The constructor keeps the model and, when the model
 * carries a template model, asks BlockMonitor for an spm used later by openPageMonitor. The
 * activity is held only weakly, and mContext starts null, so setContext must come before
 * getContext or openPageMonitor. Subclasses supply parsing, worker-thread preprocessing and
 * delegate creation.
 */
package com.lorrezo.android.block;

import android.app.Activity;
import android.text.TextUtils;

import com.lorrezo.android.mist.api.TemplateModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Block基类
 * 
 * // T extends DynamicModel 表示泛型T 是DynamicModel 或者它的子类
 */
public abstract class AbstractBlock<T extends DynamicModel> {
    protected WeakReference<Activity> mContext;
    protected IDelegateAppender appender;
    /**
     * Each block gets its own initially empty map, and it is public so callers read and write it
     * directly.
     */
    public Map<String, Object> mShareData = new HashMap<String, Object>();
    protected final T model;
    protected String spm;
    
    public AbstractBlock(T model) {
        this.model = model;
        // Without a template model spm stays null, and openPageMonitor then does nothing.
        if (model.templateModel != null) {
            spm = BlockMonitor.checkSpm(model.templateModel);
        }
    }

    public Activity getContext() {
        return mContext.get();
    }
    
    public void setContext( final Activity mContext) {
        this.mContext = new WeakReference<Activity>(mContext);;
    }
    
    public void setDelegateAppender(final IDelegateAppender appender) {
        this.appender = appender;
    }

    public abstract void parse(List<IDelegateData> datas);

    public abstract void preProcessInWorker(boolean calculate);
    
    public abstract int requireDelegate(List<DynamicDelegate> list, int pos);
    
    /**
     * 获取Block的唯一标识，没有模板时使用Block的name
     */
    public String getBlockUniqueKey() {
        return model.templateModel != null ? ((TemplateModel)model.templateModel).blockUniqueKey:getBlockName();
    }
    
    /**
     * 获取Block的name，由model分配
     * */
    public final String getBlockName() {
        return model.getBlockName(this);
    }
    
    public void openPageMonitor(Object scene) {
        if (!TextUtils.isEmpty(spm)) {
            // The weakly held activity may already have been collected; in that case the page-open
            // report is skipped.
            Activity context = mContext.get();
            if (context != null) {
                BlockMonitor.spmOpenPage(context, spm, scene, model.templateModel, null);
            }
        }
    }
    
}
