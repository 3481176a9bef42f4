/*
 * Contract for an error placeholder view with a title, a subtitle, a type, a negative button and a
 * positive button whose click listener and text can be set.
 */
package com.taobao.taopai.business.publish.view.placeholder.inter;

import android.view.View;

/**
 * Every setter returns IError so calls can be chained; setVisibility returns nothing, so it can
 * only end a chain.
 */
public interface IError {

    /**
     * 设置标题
     */
    public IError setErrorTitle(String title);

    /**
     * 设置副标题
     */
    public IError setErrorSubtitle(String subtitle);

    /**
     * 设置type
     */
    public IError setErrorType(int type);

    /**
     * 设置左按钮是否可用
     */
    public IError setNegativeButtonEnable(boolean visible);

    /**
     * 设置右按钮的点击监听
     */
    public IError setOnPositiveClickListener(View.OnClickListener listener);
    /**
     * 设置右按钮的文字
     */
    public IError setPositiveButtonText(String text);

    /**
     * 设置view的可见性
     */
    public void setVisibility(int visibility);

}
