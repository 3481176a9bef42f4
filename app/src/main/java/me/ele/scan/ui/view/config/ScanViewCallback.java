package me.ele.scan.ui.view.config;

import android.view.View;

/**
 * 可扫描布局的点击回调，T为触发点击的配置
 */
public interface ScanViewCallback<T> {

    void onClick(View view, T config);
}
