package me.ele.component.complexpage.request;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * One page request as deserialized by fastjson, with a request type, method, business name,
 * endpoint, version and params. MtopPageLoader reads these fields to build its mtop call. type
 * defaults to "mtop" and method to "post", so a JSON object that omits them still produces an mtop
 * POST.
 */
public class PageRequestItem implements Serializable {

    /**
     * The loader compares bizName only with BIZ_NAME_BUY and BIZ_NAME_BUY_IOS, so both shopping
     * values take the non-buy business path.
     */
    public static final String BIZ_NAME_SHOPPING = "shopping";
    public static final String BIZ_NAME_BUY = "buy";
    public static final String BIZ_NAME_SHOPPING_IOS = "ShoppingGuide";
    public static final String BIZ_NAME_BUY_IOS = "Trade";

    /**
     * Only METHOD_POST is compared; METHOD_GET matches the fallback that any other method string
     * also gets.
     */
    public static final String METHOD_POST = "post";
    public static final String METHOD_GET = "get";
    public static final String TYPE_MTOP = "mtop";
    /**
     * MtopPageLoader acts only on a null type or TYPE_MTOP, so a "pizza" item is skipped there.
     */
    public static final String TYPE_PIZZA = "pizza";

    @JSONField(name = "type")
    public String type = TYPE_MTOP;// 请求类型
    @JSONField(name = "method")
    public String method = METHOD_POST; // 请求方法，mtop
    @JSONField(name = "bizName")
    public String bizName; // 业务类型，购买或非购买，
    @JSONField(name = "sceneName")
    public String sceneName; // 发送请求的上下文场景
    @JSONField(name = "url")
    public String url; // mtop的URL，apiName为空时用作接口名
    @JSONField(name = "apiName")
    public String apiName; // mtop接口名，优先于url
    @JSONField(name = "version")
    public String version; // mtop的版本号
    @JSONField(name = "params")
    public HashMap<String, String> params; // 请求参数

    @Override
    public String toString() {
        // sceneName is not included in this string.
        return "PageRequestItem{" +
                "url='" + url + '\'' +
                ", apiName='" + apiName + '\'' +
                ", version='" + version + '\'' +
                ", type='" + type + '\'' +
                ", method='" + method + '\'' +
                ", bizName='" + bizName + '\'' +
                ", params=" + params +
                '}';
    }

    /**
     * These three annotations have source retention and no members, so they have no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type2 {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Method2 {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BizName {

    }
}
