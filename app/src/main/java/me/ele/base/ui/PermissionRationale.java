/*
 * Shows an in-window banner that explains a permission request and slides it down over the
 * activity's content. show and showDelayed post the permission array to a main-thread Handler.
 * When the message fires, showRationale picks the title, description and icon of the first mapped
 * permission, then adds or reuses a banner view inside the window's content FrameLayout. Each new
 * request cancels one that is still pending, so only the latest array is shown. Tapping the banner
 * or calling hide makes it gone, and hide also drops a pending request.
 */
package me.ele.base.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

public class PermissionRationale {

  // permission -> {title string, description string, icon drawable}
  private static Map<String, int[]> permissionResources = new HashMap<>();

  static {
    permissionResources.put("android.permission.READ_CALENDAR", new int[]{R.string.permission_calendar_title, R.string.permission_calendar_desc, R.drawable.base_calendar_permission});
    permissionResources.put("android.permission.WRITE_CALENDAR", new int[]{R.string.permission_calendar_title, R.string.permission_calendar_desc, R.drawable.base_calendar_permission});
    permissionResources.put("android.permission.CAMERA", new int[]{R.string.permission_camera_title, R.string.permission_camera_desc, R.drawable.base_camera_permission});
    permissionResources.put("android.permission.READ_CONTACTS", new int[]{R.string.permission_contacts_title, R.string.permission_contacts_desc, R.drawable.base_contacts_permission});
    permissionResources.put("android.permission.RECORD_AUDIO", new int[]{R.string.permission_record_audio_title, R.string.permission_record_audio_desc, R.drawable.base_record_permission});
    permissionResources.put("android.permission.READ_PHONE_STATE", new int[]{R.string.permission_read_phone_state_title, R.string.permission_read_phone_state_desc, R.drawable.base_phone_state_permission});
    permissionResources.put("android.permission.READ_EXTERNAL_STORAGE", new int[]{R.string.permission_external_storage_title, R.string.permission_external_storage_desc, R.drawable.base_storage_permission});
    permissionResources.put("android.permission.WRITE_EXTERNAL_STORAGE", new int[]{R.string.permission_external_storage_title, R.string.permission_external_storage_desc, R.drawable.base_storage_permission});
    permissionResources.put("android.permission.ACCESS_FINE_LOCATION", new int[]{R.string.permission_location_title, R.string.permission_location_desc, R.drawable.base_location_permission});
    permissionResources.put("android.permission.ACCESS_COARSE_LOCATION", new int[]{R.string.permission_location_title, R.string.permission_location_desc, R.drawable.base_location_permission});
  }

  private View containerView = null;

  private Window window;

  /**
   * Message code shared by showDelayed, hide and the handler. It is static, so every instance uses
   * the same value, but removeMessages only affects this instance's Handler.
   */
  private static int hideMessageId = 1;

  /**
   * Bound to the main looper, so showRationale touches views on the UI thread even when
   * showDelayed is called from another thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == hideMessageId) {
        String[] permissions = (String[]) msg.obj;
        showRationale(permissions);
      }
    }
  };

  public PermissionRationale(Activity activity) {
    this.window = activity.getWindow();
  }

  /**
   * Returns the resource triple of the first entry that has one, or null for a null array, an
   * empty array or an array with no mapped entries. For {"android.permission.INTERNET",
   * "android.permission.CAMERA"}, the first entry is unmapped, so the camera title, description
   * and icon are returned.
   */
  public int[] getResourcesFor(String[] permissions) {
    if (permissions == null) {
      return null;
    }
    for (int i = 0; i < permissions.length; i++) {
      int[] resources = permissionResources.get(permissions[i]);
      if (resources != null) {
        return resources;
      }
    }
    return null;
  }

  public void show(String[] permissions) {
    showDelayed(permissions, 350);
  }

  public void showDelayed(String[] permissions, long delay) {
    // Cancelling first debounces repeated calls: if show is called twice within 350 ms, only the
    // second array reaches showRationale.
    handler.removeMessages(hideMessageId);
    Message msg = Message.obtain();
    msg.what = hideMessageId;
    msg.obj = permissions;
    handler.sendMessageDelayed(msg, delay);
  }

  private void showRationale(String[] permissions) {
    int[] resources = getResourcesFor(permissions);
    // With no mapped permission there is no banner, and the window is left untouched.
    if (resources == null) {
      return;
    }
    View contentView = window.getDecorView().findViewById(android.R.id.content);
    // The banner is added as a FrameLayout child with FrameLayout params, so any other kind of
    // content root is skipped.
    if (!(contentView instanceof FrameLayout)) {
      // contentView is not a FrameLayout can't add custom rationale layout.
      return;
    } else {
      // Reuses a banner already in the content view, so repeated shows do not stack copies.
      containerView = contentView.findViewById(R.id.permission_container_id);
      if (containerView == null) {
        containerView =
            LayoutInflater.from(contentView.getContext()).inflate(R.layout.base_permission_rationale, null);
        // A full-size overlay anchored at the top, inset 25 dp from the top and 6 dp on each side,
        // with no bottom margin.
        FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP;
        params.topMargin = ScreenUtil2.dpToPx(25);
        params.leftMargin = ScreenUtil2.dpToPx(6);
        params.rightMargin = params.leftMargin;
        params.bottomMargin = 0;
        ((FrameLayout) contentView).addView(containerView, params);
      }
    }
    if (containerView == null) {
      return;
    }
    containerView.setVisibility(View.VISIBLE);
    ImageView icon = (ImageView) containerView.findViewById(R.id.permission_icon);
    TextView titleText = (TextView) containerView.findViewById(R.id.permission_title);
    TextView descText = (TextView) containerView.findViewById(R.id.permission_desc);
    // A tap on the banner dismisses it. The listener is set again on every show.
    containerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (containerView != null) {
          containerView.setVisibility(View.GONE);
        }
      }
    });

    titleText.setText(resources[0]);
    descText.setText(resources[1]);
    icon.setImageDrawable(contentView.getResources().getDrawable(resources[2]));

    // Starts 100 dp above the resting position and ends at 0 over 300 ms, so the now-visible
    // banner slides down into place.
    ObjectAnimator inAnimator = ObjectAnimator.ofFloat(containerView, "translationY", -ScreenUtil2.dpToPx(100), 0);
    inAnimator.setDuration(300);
    inAnimator.start();
  }

  public void hide() {
    // Dropping the pending message keeps a queued show from bringing the banner back after it was
    // hidden.
    handler.removeMessages(hideMessageId);
    if (containerView != null) {
      containerView.setVisibility(View.GONE);
    }
  }

}
