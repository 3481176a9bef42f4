package me.ele.component.magex2.handler;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import me.ele.component.magex2.agent.TypedViewHolder;
import me.ele.component.magex2.model.Cell2;
import me.ele.component.magex2.model.TemplateInfo;

/**
 * 组件处理器接口 - 处理不同类型组件的创建和绑定
 */
public interface ComponentHandler<T extends TypedViewHolder> {
    /**
     * 创建组件
     */
    @NonNull
    T create(Context context, String type, TemplateInfo templateInfo, ViewGroup parent);
    
    /**
     * 绑定 Cell 数据到组件
     */
    void bind(Context context, T component, Cell2 cell);
    
    /**
     * 判断是否支持指定类型
     */
    boolean supports(String type);
}
