/*
 * Runs a started service that keeps one foreground notification for an order up to date.
 * onStartCommand handles two kinds of Intent. One carries a "scheme" extra, built by the
 * PendingIntent in buildNotification; it dispatches that URL as a tap. Any other Intent supplies
 * title, text, bottom, URL and order and notify ids as extras; the service then posts notification
 * id 1 in the foreground and starts a Timer. Each timer tick sends the current fields in an MTOP
 * request, and the success callback overwrites title, text and bottom, re-posts id 1, and either
 * stops polling or restarts it at a new interval. buildTemplateJson turns the same fields into a
 * styled JSON template that travels in the notification extras.
 */
package me.ele.base.agoo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.R;
import me.ele.application.biz.model.HwOnGoingTemplate;
import me.ele.base.AppLogger;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogUtil2;
import me.ele.push.GsonProvider;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 华为实时推送 前台Service
 *
 */
public class HwOnGoingService extends Service {

    public static String TAG = "HwOnGoingService";
    /**
     * Patch hook shared by every method here: when the runtime reports support for a method's
     * string id, the call and its arguments go to this object and the method body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * 华为ongoing消息属性扩展 进行参数传递
     */
    interface ExtraKeys {
        /**
         * Extra names read from the start Intent in onStartCommand; the title and text extras are
         * required, and the rest may be absent and then stay null.
         */
        String TITLE_KEY = "huaweiOngoingTitle";
        String TEXT_KEY = "huaweiOngoingText";
        String BOTTOM_KEY = "huaweiOngoingBottom";
        String URL_KEY = "huaweiOngoingUrl";
        String ORDER_ID_KEY = "alscOrderId";
        String NOTIFY_ID_KEY = "notifyId";
    }

    /**
     * Notification fields set from the start Intent; title, text and bottom are later overwritten
     * by each successful poll and read again by buildNotification, buildTemplateJson and the next
     * request.
     */
    private String title;
    private String text;
    private String bottom;
    private String channelId;
    private String url;

    /**
     * Polling state: timer and timerTask are created lazily by startTimer and nulled by stopTimer,
     * and scheduled keeps the same task from being scheduled twice.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    private boolean scheduled = false;
    /**
     * Poll period in milliseconds, used both as the first delay and as the repeat period; 30 *
     * 1000 = 30000 ms until a response supplies another value.
     */
    private int interval = 30 * 1000;
    /**
     * Sent back unchanged in every poll request; unlike title, text and bottom, these are never
     * replaced by a response.
     */
    private String orderId;
    private String notifyId;

    /**
     * Each start either handles a notification tap or (re)initialises the notification fields,
     * posts the foreground notification and ensures polling is running. A later start with new
     * extras replaces the fields, but because of the scheduled flag it keeps the timer and
     * interval already in place.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37865")) {
            return ((Integer) ipChange.ipc$dispatch("37865", new Object[]{this, intent, Integer.valueOf(flags), Integer.valueOf(startId)})).intValue();
        }

        AppLogger.logInfo("push", TAG, true, "HwOnGoingService onStartCommand");

        // The system can redeliver a null Intent when it restarts the service, so there are no
        // extras to read.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // A non-empty "scheme" extra only comes from the notification's own content intent; the
        // tap is routed through the URL dispatcher and logged as a click, and the notification and
        // timer are left untouched.
        String scheme = intent.getStringExtra("scheme");
        if (!TextUtils.isEmpty(scheme)) {
            SchemeDispatcher.dispatchUrl(this, scheme);
            LogUtil2.log("push", "HwOnGoingService", 4, "scheme：" + scheme);
            UTTrackerUtil.trackClick(null, null, null, null, new UTTrackerUtil.BaseSpmTrackable() {


                public transient /* synthetic */ IpChange $ipChange;

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpma() {

                    IpChange ipChange = this.$ipChange;

                    if (AndroidInstantRuntime.support(ipChange, "37891")) {
                        return (String) ipChange.ipc$dispatch("37891", new Object[]{this});
                    }

                    return "a2ogi";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpmb() {
                    IpChange ipChange = this.$ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37894")) {
                        return (String) ipChange.ipc$dispatch("37894", new Object[]{this});
                    }
                    return "bx804379";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpmc() {
                    IpChange ipChange = this.$ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37897")) {
                        return (String) ipChange.ipc$dispatch("37897", new Object[]{this});
                    }
                    return "cx139251";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpmd() {
                    IpChange ipChange = this.$ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37899")) {
                        return (String) ipChange.ipc$dispatch("37899", new Object[]{this});
                    }
                    return "dx179387";
                }
            });
            return super.onStartCommand(intent, flags, startId);
        }

        // android 8.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel has to exist before the builder posts on Android 8.0 and later; on older
            // versions the id is passed to the builder but no channel is created.
            channelId = createChannel("me.ele.base.agoo.HwOnGoingService", "OnGoingService");
        } else {
            channelId = "me.ele.base.agoo.HwOnGoingService";
        }

        title = intent.getStringExtra(ExtraKeys.TITLE_KEY);
        text = intent.getStringExtra(ExtraKeys.TEXT_KEY);
        // Without both a title and a text nothing is posted and no polling starts, so a start with
        // incomplete extras is a no-op apart from the channel.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
            return super.onStartCommand(intent, flags, startId);
        }

        bottom = intent.getStringExtra(ExtraKeys.BOTTOM_KEY);
        orderId = intent.getStringExtra(ExtraKeys.ORDER_ID_KEY);
        notifyId = intent.getStringExtra(ExtraKeys.NOTIFY_ID_KEY);
        url = intent.getStringExtra(ExtraKeys.URL_KEY);

        AppLogger.logInfoFormat("push", TAG, true, "params: ", new Object[]{title, text, bottom, orderId, notifyId, url});

        // Exposure is reported twice, once through LTracker with the title and order id as
        // parameters, and once through the SPM trackable below.
        Map<String, String> param = new HashMap<>();
        param.put("realtitle", title);
        param.put("orderid", orderId);
        // 曝光埋点
        LTracker.trackExpo(null, "a2ogi.bx804379", param);

        UTTrackerUtil.trackExpo(null, null, new UTTrackerUtil.BaseSpmTrackable() {

            public transient /* synthetic */ IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpma() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37812")) {
                    return (String) ipChange.ipc$dispatch("37812", new Object[]{this});
                }

                return "a2ogi";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmb() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37822")) {
                    return (String) ipChange.ipc$dispatch("37822", new Object[]{this});
                }
                return "bx804379";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmc() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37827")) {
                    return (String) ipChange.ipc$dispatch("37827", new Object[]{this});
                }

                return "cx139251";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmd() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37831")) {
                    return (String) ipChange.ipc$dispatch("37831", new Object[]{this});
                }

                return "";
            }
        });

        // Id 1 is reused by the success callback's notify call, so every refresh replaces this
        // foreground notification rather than adding a second one.
        startForeground(1, buildNotification());

        // 轮询调用更新接口
        startTimer();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the notification from the current fields; it is called at start and again after every
     * successful poll. The extras carry the serialized template under "res_id", a fixed index, and
     * on API 23+ an Icon matching the small icon.
     */
    private Notification buildNotification() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37847")) {
            return (Notification) ipChange.ipc$dispatch("37847", new Object[]{this});
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        Bundle extras = new Bundle();
        extras.putString("res_id", buildTemplateJson());
        extras.putInt("notification_index", 1);

        // 大图标与小图标保持一致
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            extras.putParcelable("extra_icon", Icon.createWithResource(this, R.drawable.icon));
        }

        // Sound and vibration are cleared so that the repeated refreshes from polling post
        // silently.
        builder.setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(text)
                .setSound(null)
                .setVibrate(null)
                .addExtras(extras)
                .setPriority(Notification.PRIORITY_DEFAULT);

        // The tap target is this service, not an Activity; request code 0 with FLAG_UPDATE_CURRENT
        // makes each rebuild reuse one PendingIntent and replace its "scheme" extra.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, HwOnGoingService.class);
            intent.putExtra("scheme", url);
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }

        Notification notification = builder.build();
        // Only used for the log line below; the format has five %s slots filled in the order
        // title, text, bottom, url, orderId.
        String contentFormat = "title：%s" + "text：%s" + "bottom：%s" + "Url：%s" + "orderId：%s";
        String content = String.format(contentFormat, title, text, bottom, url, orderId);

        AppLogger.logInfo("push", TAG, true, "createNotification: " + " " + content);

        return notification;
    }

    /**
     * Creates the timer and task if needed and schedules them once. The first poll runs after one
     * interval and then repeats every interval, e.g. 30000 ms then every 30000 ms.
     */
    private void startTimer() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37871")) {
            ipChange.ipc$dispatch("37871", new Object[]{this});
            return;
        }

        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {

                public transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    // 调取mtop接口
                    IpChange ipChange = this.$ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37948")) {
                        ipChange.ipc$dispatch("37948", new Object[]{this});
                        return;
                    }

                    LogUtil2.log("push", "HwOnGoingService", 4, "执行轮训");

                    requestLockScreenUpdate();
                }
            };
        }
        // A TimerTask can be scheduled only once, so the flag makes repeated calls harmless.
        // Changing the interval needs stopTimer first, which clears the flag and the objects.
        if (timer != null && timerTask != null && !scheduled) {
            timer.schedule(timerTask, interval, interval);
            scheduled = true;
        }
    }

    /**
     * Cancels and discards both the timer and the task, because a cancelled Timer or TimerTask
     * cannot be scheduled again. The next startTimer therefore builds fresh ones.
     */
    private void stopTimer() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37874")) {
            ipChange.ipc$dispatch("37874", new Object[]{this});
            return;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        scheduled = false;

        LogUtil2.log("push", "HwOnGoingService", 4, "停止轮训");
    }

    /**
     * Sends the current notification fields plus a fixed brand value as JSON to the live-update
     * API; the response drives both the refreshed content and whether polling continues.
     */
    private void requestLockScreenUpdate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37876")) {
            ipChange.ipc$dispatch("37876", new Object[]{this});
            return;
        }

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.eleme.OrderNotifyLiveUpdateService.lockScreenMsgLiveUpdate");
        Map<String, Object> param = new HashMap<>();
        param.put("alscOrderId", orderId);
        param.put("notifyId", notifyId);
        param.put("lockScreenMsgUrl", url);
        param.put("lockScreenMsgTitle", title);
        param.put("lockScreenMsgText", text);
        param.put("lockScreenMsgBottom", bottom);
        param.put("lockScreenMsgBrand", "huawei");

        request.setData(JSON.toJSONString(param));
        request.setVersion("1.0");
        // Encoding and session are disabled, so the request goes out with only the data built
        // above.
        request.setNeedEcode(false);
        request.setNeedSession(false);
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);//构建MTOP请求
        business.registerListener(new IRemoteBaseListener() {

            public transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37925")) {
                    ipChange.ipc$dispatch("37925", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, o});
                    return;
                }

                // The payload is read as raw bytes rather than through the BaseOutDo argument, and
                // the useful object sits two levels deep, under data and then data again.
                if (mtopResponse == null || mtopResponse.getBytedata() == null)
                    return;

                String data = new String(mtopResponse.getBytedata());
                JSONObject jsonObject = JSON.parseObject(data).getJSONObject("data");
                if (jsonObject == null) {
                    return;
                }
                jsonObject = jsonObject.getJSONObject("data");
                if (jsonObject == null) {
                    return;
                }

                LogUtil2.log("push", "HwOnGoingService", 4, jsonObject.toJSONString());

                // Title, text and bottom are assigned one by one inside the try, so a parse
                // failure can leave some fields already replaced. In that case the method returns
                // before re-posting or changing the timer.
                boolean isUpdate = false;
                try {
                    title = jsonObject.getString("lockScreenMsgTitle");
                    text = jsonObject.getString("lockScreenMsgText");
                    bottom = jsonObject.getString("lockScreenMsgBottom");
                    isUpdate = jsonObject.getBoolean("isContinueUpdate");
                } catch (Exception e) {
                    AppLogger.logInfo("push", TAG, true, "parse message exception: " + e.getMessage());
                    return;
                }

                AppLogger.logInfo("push", TAG, true, "title: " + title + " text: " + text +
                        " bottom: " + bottom + " update: " + isUpdate);

                // Rebuilding reads the fields just assigned, so the refreshed template and the
                // next poll request both use the server's values.
                Notification notification = buildNotification();
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.notify(1, notification);

                // isContinueUpdate false ends polling until another start command; true keeps
                // polling and may change its period.
                if (!isUpdate) {
                    // 停止轮训
                    stopTimer();
                } else {
                    // updateTimeInterval is in seconds; for example "60" gives 60 * 1000 = 60000
                    // ms. That differs from 30000, so the timer is stopped, the interval is
                    // replaced and the timer is started again, with the first new poll 60000 ms
                    // later. An equal or empty value leaves the running schedule alone.
                    String time = jsonObject.getString("updateTimeInterval");
                    if (!TextUtils.isEmpty(time)) {
                        Integer newInterval = Integer.valueOf(time) * 1000;
                        if (newInterval.intValue() != interval) {
                            LogUtil2.error2(TAG, "stopTimer " + newInterval);
                            stopTimer();
                            interval = newInterval.intValue();
                            LogUtil2.log("push", "HwOnGoingService", 4, "更改轮训间隔" + interval);
                            startTimer();
                        }

                    }

                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {

                // Apart from the patch dispatch, failures are ignored: the notification keeps its
                // last content and the timer keeps polling on the current interval.
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37915")) {
                    ipChange.ipc$dispatch("37915", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37940")) {
                    ipChange.ipc$dispatch("37940", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                }
            }
        });
        business.startRequest();

    }

    /**
     * Serializes the current fields into the template stored under "res_id". If title, text or
     * bottom is empty, it returns an empty string and no template is built.
     */
    private String buildTemplateJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37855")) {
            return (String) ipChange.ipc$dispatch("37855", new Object[]{this});
        }

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text) || TextUtils.isEmpty(bottom)) {
            return "";
        }

        HwOnGoingTemplate templateMode = new HwOnGoingTemplate();

        // 标题
        templateMode.setTemplateTitle(title);
        // The title and the numbers found in the first line share one highlight colour, while the
        // rest of that line is white.
        templateMode.setTitleColor(Color.parseColor("#2BC5FD"));

        // 文本
        HwOnGoingTemplate.Content content = new HwOnGoingTemplate.Content();
        content.setOriContent(text);
        content.setOriContentColor(Color.parseColor("#FFFFFF"));

        List<HwOnGoingTemplate.DisContent> disContentList = new ArrayList<>();
        addDisContents(text, "#2BC5FD", disContentList);
        content.setDisContents(disContentList);

        // 第二行内容设置为空
        templateMode.setTemplateContentFirst(content);
        // The second line is deliberately an empty Content object, so the layout has only a first
        // line and a bottom line.
        templateMode.setTemplateContentSecondly(new HwOnGoingTemplate.Content());

        // 底部
        HwOnGoingTemplate.Content bottomContent = new HwOnGoingTemplate.Content();
        // Bottom text is grey with its numbers picked out in white, the reverse weight of the
        // first line.
        bottomContent.setOriContent(bottom);
        bottomContent.setOriContentColor(Color.parseColor("#999999"));

        List<HwOnGoingTemplate.DisContent> disBottomContentList = new ArrayList<>();
        addDisContents(bottom, "#FFFFFF", disBottomContentList);
        bottomContent.setDisContents(disBottomContentList);

        templateMode.setTemplateBottom(bottomContent);

        return GsonProvider.getGson().toJson(templateMode);

    }

    /**
     * Appends one coloured entry per numeric run found in the text, in order of appearance; text
     * with no digits adds nothing. For example, "15 min, 2.5 km" yields "15" and then "2.5". The
     * title parameter is whatever text is passed in, not necessarily the notification title.
     */
    private void addDisContents(String title, String colorStr, List<HwOnGoingTemplate.DisContent> disContentList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37860")) {
            ipChange.ipc$dispatch("37860", new Object[]{this, title, colorStr, disContentList});
            return;
        }

        // The first alternative matches a number, one character and more digits; the plain \d+
        // alternative catches whole numbers that are not followed that way.
        String num = "\\d+(.\\d+)|\\d+";
        Pattern pattern = Pattern.compile(num);
        Matcher matcher = pattern.matcher(title);

        while (matcher.find()) {
            HwOnGoingTemplate.DisContent disContent = new HwOnGoingTemplate.DisContent();
            disContent.setDisContent(matcher.group());
            disContent.setDisContentColor(Color.parseColor(colorStr));
            disContentList.add(disContent);
        }
    }

    /**
     * Registers a minimum-importance channel, so the notification stays quiet, with public
     * lock-screen visibility. It returns the id given so the caller can store it; calling again
     * with the same id just re-registers the existing channel.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createChannel(String channelId, String channelName) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37851")) {
            return (String) ipChange.ipc$dispatch("37851", new Object[]{this, channelId, channelName});
        }

        NotificationChannel notificationChannel = new NotificationChannel(
                channelId, channelName, NotificationManager.IMPORTANCE_MIN);
        // 配置锁屏时通知是否可见
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);

        return channelId;
    }


    /**
     * Only the started form of this service is used; returning null means clients cannot bind to
     * it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37863")) {
            return (IBinder) ipChange.ipc$dispatch("37863", new Object[]{this, intent});
        }
        return null;
    }
}
