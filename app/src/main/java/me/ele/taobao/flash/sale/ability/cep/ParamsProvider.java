package me.ele.taobao.flash.sale.ability.cep;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * CEP 事件参数提供者
 */
public interface ParamsProvider {
    /**
     * 获取 CEP 事件参数
     *
     * @return 包含参数的 Map，键是参数名，值是参数值（都是字符串）
     */
    @NonNull
    Map<String, String> getParams();
}
