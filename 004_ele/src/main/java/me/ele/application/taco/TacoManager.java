/*
 * Sets up the Taco message channel and routes its messages. init runs only in debug builds or when
 * the "taco_channel" online flag is on. It starts TacoClient for the chosen environment, creates
 * one shared TacoEventHandler and subscribes a listener for the supported types. The listener
 * hands each raw payload to dispatchMessage. dispatchMessage parses the JSON into a TacoMessage,
 * may unwrap a nested action, stamps its ids, serializes it again and passes it to PushHandler by
 * type.
 */
package me.ele.application.taco;

import android.app.Application;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import me.ele.Environment;
import me.ele.LogUtil;
import me.ele.base.AppConfig;
import me.ele.mt.taco.MessageCenter;
import me.ele.mt.taco.TacoClient;
import me.ele.push.GsonHolder;
import me.ele.push.PushHandler;

public class TacoManager {
    public static Environment environment;
    public static String logTag = "AppTacoManager";
    public static TacoEventHandler eventHandler = null;
    /**
     * A fixed value written into every dispatched message's topicId, replacing any tpid that
     * arrived.
     */
    public static Long defaultId = new Long(-892613427);

    static Gson gson() {
        return GsonHolder.get();
    }

    /**
     * Errors never reach the caller; they are logged and the message is dropped. For example, a
     * messageId that is not a valid long throws NumberFormatException, which the RuntimeException
     * branch logs.
     */
    public static void dispatchMessage(String source, boolean shouldCheck, String messageId, String content) {
        try {
            TacoMessage tacoMessage = (TacoMessage) gson().fromJson(content, TacoMessage.class);
            // Outside the socket channel the real message may be wrapped in content.action
            if (!"taco-socket".equals(source) && shouldCheck) {
                // content must be a JSON object here; a null or non-object content throws, and the
                // RuntimeException branch logs it.
                JsonElement action = tacoMessage.content.getAsJsonObject().get("action");
                if (action != null) {
                    // Round-trips the action element through JSON, so its own type and content
                    // replace the outer ones;
                    // {"type":"a","content":{"action":{"type":"me.ele.scheme"}}} ends up routed as
                    // me.ele.scheme.
                    tacoMessage = (TacoMessage) gson().fromJson(gson().toJson(action), TacoMessage.class);
                }
            }
            tacoMessage.messageId = Long.parseLong(messageId);
            tacoMessage.topicId = defaultId.longValue();
            String notificationContent = gson().toJson(tacoMessage);
            // A null type makes the string switch throw NullPointerException, which is logged; any
            // type not listed is dropped silently.
            switch (tacoMessage.messageType) {
                case TacoSchemeTypes.ORDER /*me.ele.order*/:
                case TacoSchemeTypes.SCHEME /*me.ele.scheme*/:
                    PushHandler.handleNotification(notificationContent);
                    return;
                case TacoSchemeTypes.ORDER_DETAIL_LAUNCH /*me.ele.order.detail.launch*/:
                case TacoSchemeTypes.SCHEME_DISPATCH /*me.ele.scheme.dispatch*/:
                    PushHandler.handleAction(notificationContent);
                    return;
                default:
                    return;
            }
        } catch (JsonSyntaxException e) {
            LogUtil.e(logTag, "parse json failure", e);
        } catch (RuntimeException e2) {
            LogUtil.e(logTag, "RuntimeException", e2);
        }
    }

    public static void setEnvironment(Environment env) {
        environment = env;
    }

    public static void init(Application application) {
        if (AppConfig.DEBUG || me.ele.config.OnlineConfig.getBoolean("taco_channel", false)) {
            Environment env = Environment.current();
            // Debug builds always use ALPHA, whatever Environment.current returns; any environment
            // other than BETA or ALPHA falls through to the release setup.
            if (AppConfig.DEBUG) {
                env = Environment.ALPHA;
            }
            if (env == Environment.BETA) {
                TacoClient.initBeta(application, "YOUR_BETA_APP_ID", "YOUR_BETA_APP_SECRET");
            } else if (env == Environment.ALPHA) {
                TacoClient.initAlpha(application, "YOUR_ALPHA_APP_ID", "YOUR_ALPHA_APP_SECRET");
            } else {
                TacoClient.initRelease(application, "YOUR_PROD_APP_ID", "YOUR_PROD_APP_SECRET");
            }
            // The handler is created only once, so calling init again does not register a second
            // EventBus subscriber.
            if (eventHandler == null) {
                eventHandler = new TacoEventHandler();
                eventHandler.start();
            }
            TacoClient.setLogEnabled(false);
            TacoClient.setAutoConnect(true);
            TacoClient.getInstance().getMessageCenter().subscribe(TacoSchemeTypes.supportedTypes(), new MessageCenter.Listener() {
                public void onMessage(@NonNull String source, boolean shouldCheck, @NonNull String messageId, @NonNull String content, @NonNull byte[] bytes) {
                    // The content argument is ignored; the raw bytes, decoded with the platform
                    // default charset, are what gets parsed.
                    TacoManager.dispatchMessage(source, shouldCheck, messageId, new String(bytes));
                }
            });
        }
    }
}
