/*
 * Creates one notification channel on Android O and later, using the fixed id in a, a name from
 * the system_default_channel string resource and default importance. The public a(Context) does no
 * work below O and otherwise hands a Runnable to f.a. The Runnable returns early when e.c().a() is
 * true; otherwise it creates the channel and passes the boolean result to e.c().a(boolean).
 */
package com.heytap.mcssdk.b;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.mcssdk.utils.e;
import com.heytap.mcssdk.utils.f;

import me.ele.R;

public class a_2
{
    public final static String a = "Heytap PUSH";
    /**
     * Fallback channel name, used only when the resource string is empty.
     */
    private final static String b = "System Default Channel";
    private final static int c = NotificationManager.IMPORTANCE_DEFAULT;

    /**
     * Returns false, creating nothing, when the context or its NotificationManager is null;
     * otherwise creates the channel and returns true.
     */
    @TargetApi(26)
    private boolean a(Context context, String channelId, String channelName, int importance)
    {
        if(null == context)
        {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(null == notificationManager)
        {
            return  false;
        }
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(notificationChannel);
        return true;
    }

    public void a(final Context context)
    {
        // NotificationChannel exists only from API 26, so older versions return before any work is
        // queued.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            return;
        }
        f.a(new Runnable()
        {
            @Override
            public void run()
            {
                if(e.c().a())
                {
                    return;
                }
                String channelName = context.getString(R.string.system_default_channel);
                if(TextUtils.isEmpty(channelName))
                {
                    channelName = b;
                }
                boolean channelOn = a_2.this.a(context, a, channelName, c);
                e.c().a(channelOn);
            }
        });
    }
}
