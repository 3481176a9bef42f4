/*
 * Reads incoming SMS broadcasts and forwards a six-digit code to SmsCodeDispatcher. onReceive
 * joins the message parts through extractSmsBody and ignores messages without the fixed marker
 * text. It then passes on only the first digit run, and only when that run is exactly six long.
 */
package me.ele.base.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsListener extends BroadcastReceiver {

    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (SMS_RECEIVED_ACTION.equals(action)) {
            try {
                String sms = extractSmsBody(intent.getExtras());

                // Null means the intent had no extras or no PDUs.
                if (sms == null || !sms.contains("示例外卖")) {
                    return;
                }

                // The first run of digits is taken as the code if it has six of them
                Matcher matcher = Pattern.compile("[0-9]+").matcher(sms);

                if (matcher.find()) {
                    String key = matcher.group(0);

                    // A first run such as "12345678" is dropped, and later runs are never checked.
                    if (key.length() == 6) {
                        SmsCodeDispatcher.getInstance().dispatch(key);
                    }
                }
            } catch (Exception e) {
                // Any parsing failure is printed and swallowed, so onReceive returns normally.
                e.printStackTrace();
            }
        }
    }

    private String extractSmsBody(Bundle bundle) {
        SmsMessage[] messages = null;
        String sms = null;

        if (bundle != null) {
            Object[] pdus = (Object[]) bundle.get("pdus");

            if (pdus != null) {
                messages = new SmsMessage[pdus.length];
                // Starting from "" lets the loop concatenate, so an empty PDU array yields ""
                // rather than null.
                sms = "";

                for (int i = 0; i < messages.length; i++) {
                    // Each PDU is one part of a possibly multipart message, and the bodies are
                    // joined in array order.
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    sms += messages[i].getMessageBody();
                }
            }
        }

        return sms;
    }
}
