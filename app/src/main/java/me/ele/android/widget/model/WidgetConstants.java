/*
 * Shared string constants for the widget: app identifiers, the widget type, a response action
 * name, and the content type keys chihuodou, baohongbao, foodRecommend and messageCenter.
 */
package me.ele.android.widget.model;

public class WidgetConstants {
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";
    private static final String TAG = "ElemeWidgetConstant";
    public static final String WIDGET_TYPE = "app_widget";
    public static final String RESPONSE_ACTION = "alibaba_alsc_chuda_widget_action_processing_response";
    public static final String CHIHUODOU_TYPE = "chihuodou";
    public static final String BAOHONGBAO_TYPE = "baohongbao";
    public static final String FOOD_RECOMMEND_TYPE = "foodRecommend";
    public static final String MESSAGE_CENTER_TYPE = "messageCenter";
}
