package me.ele.marketing.share;

/**
 * Injects the members of WeixinShareApi.
 */
public interface WeixinShareComponent {

    void inject(WeixinShareApi weixinShareApi);
}
