/*
 * Holds string constants for the widget code: a widget name, an action name, four type keys and
 * the app id and key; the class has no methods or state beyond these static fields.
 */
package me.ele.android.widget.appwidget;

public class WidgetConstants {

    private static final String logTag = "ElemeWidgetConstant";

    public static final String appWidgetName = "app_widget";

    public static final String responseActionName = "alibaba_alsc_chuda_widget_action_processing_response";

    public static final String chihuodouType = "chihuodou";

    public static final String redEnvelopeType = "baohongbao";

    public static final String messageCenterType = "messageCenter";

    public static final String foodRecommendType = "foodRecommend";

    // APP 配置
    public static final String appId  = "YOUR_APP_ID";
    public static final String appKey = "YOUR_APP_KEY";
}
