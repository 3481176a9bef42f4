/*
 * A quick-reply entry that adds the title, body and button texts of a confirmation dialog, plus
 * the request type, target, extension parameters, conversation type and industry type sent with
 * the request.
 */
package me.ele.im.uikit.bean;

public class ShortCutBeanType4 extends ShortCutBean {

    /**
     * 点击快捷回复后弹窗标题
     */
    public String dialogTitle;

    /**
     * 点击快捷回复后弹窗内容
     */
    public String dialogContent;

    /**
     * 点击快捷回复后确认弹窗按钮文案
     */
    public String dialogConfirm;

    /**
     * 点击快捷回复后取消弹窗按钮文案
     */
    public String dialogCancel;

    /**
     * 请求类型
     */
    public int requestType;

    /**
     * 请求到业务方请求地址
     */
    public String requestUri;

    /**
     * 调用服务端接口携带的扩展参数
     */
    public String paramExtension;

    /**
     * 请求接口携带的会话类型
     */
    public String conversationType;

    /**
     * 请求接口携带的行业类型
     */
    public String industryType;
}
