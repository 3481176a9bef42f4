/*
 * Hosts a calendar-permission prompt. launch packs a CalendarData into the intent extras, and
 * onCreate reads it back. After 300 ms on the main-thread handler, onCreate asks for the
 * permissions in CalendarReminderUtils.PERMISSION. A grant passes the data to
 * CalendarReminderUtils.addCalendarNoActivity and closes the screen, while a denial closes it
 * without adding anything.
 */
package me.ele.component.push.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.MainHandler2;
import me.ele.component.push.calendar.entity.CalendarData;

public class CalendarActivity extends BaseActivity {
    private static final String CALENDAR_DATA_KEY = "CalendarData";
    private final int REQUEST_CODE = 1000;
    private CalendarData calendarData;

    public static void launch(Context context, CalendarData calendarData) {
        Bundle bundle = new Bundle();
        // CalendarData must be Serializable for this, and onCreate reads it back under the same
        // key.
        bundle.putSerializable(CALENDAR_DATA_KEY, calendarData);
        Intent intent = new Intent(context, CalendarActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        try {
            // A missing bundle or extra throws inside the try and leaves calendarData null, so
            // addEventAndFinish later adds nothing.
            calendarData = (CalendarData) getIntent().getExtras().getSerializable(CALENDAR_DATA_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MainHandler2.UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestCalendarPermission();
            }
        }, 300);
    }

    private void addEventAndFinish() {
        if (calendarData == null) {
            return;
        }
        // addCalendarNoActivity checks WRITE_CALENDAR again itself, so the event is written only
        // if checkSelfPermission already reports the grant.
        CalendarReminderUtils.addCalendarNoActivity(this, calendarData);
        finish();
    }

    private void requestCalendarPermission() {
        requestPermissions(CalendarReminderUtils.PERMISSION, REQUEST_CODE, new BaseActivity.PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                LogUtil2.error(CalendarReminderUtils.TAG, "onPermissionsGranted: " + "success");
                addEventAndFinish();
            }

            @Override
            public void onPermissionsDenied(List<String> deniedList, List<String> neverAskAgainList) {
                LogUtil2.error(CalendarReminderUtils.TAG, "onPermissionsDenied:");
                finish();
            }
        });
    }
}
