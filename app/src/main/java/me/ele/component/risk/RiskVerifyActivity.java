/*
 * Hosts the slider verification screen driven by the SecurityGuard NoCaptcha component and reports
 * its outcome to a static callback. A caller uses start to set the callback and open the screen;
 * onCreate builds the views and, once the window has posted, sends MSG_INIT_START, which sizes the
 * puzzle area and calls initNoCaptcha with this activity's handler. Status messages with what 1
 * (init stage) and 2 (verify stage) then come back through that handler. They show or remove the
 * RiskVerifyView at given coordinates, or pass token, sig and session id or an error code to the
 * callback and close. A finished drag schedules MSG_VERIFY, which starts verification.
 */
package me.ele.component.risk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.nocaptcha.INoCaptchaComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

import java.lang.reflect.Method;
import java.util.HashMap;

import me.ele.components.refresh.ClockLoadingView;

public class RiskVerifyActivity extends AppCompatActivity {

    /**
     * Messages this class sends to its own handler; every other what value handled below arrives
     * through the handler given to initNoCaptcha.
     */
    private static final int MSG_INIT_START = 10000;
	private static final int MSG_VERIFY = 10003;

	public static final String TAG = "NoCaptcha";
	public static final int STATUS_SUCCEED = 102;

	/**
	 * Set in onCreate before the init post is queued, so every handler branch that uses it runs
	 * after it is assigned.
	 */
	private INoCaptchaComponent noCaptchaComp;

	private ClockLoadingView loadingView;

	/**
	 * Filled in onCreate from display metrics, then swapped so width is never larger than height;
	 * read by the MSG_INIT_START sizing code.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	private FrameLayout rootLayout;
	private View closeButton;

	private TextView titleView;
	private TextView subtitleView;

	private RiskVerifyView verifyView;

	/**
	 * Kept as a field so onStop can remove it from the handler if it is still pending.
	 */
	public Runnable initRunnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(MSG_INIT_START);
		}
	};

	/**
	 * Static, so it belongs to the most recent start call rather than to one activity instance.
	 */
	public static VerifyCallback callback = null;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Empty messages such as MSG_INIT_START carry an empty bundle, so these reads give 0,
            // 0f or null; only the status branches rely on the values.
            Bundle bundle = msg.getData();
            HashMap<String, String> res = new HashMap<>();

            int status = bundle.getInt("status");
            int errorCode = bundle.getInt("errorCode");

            /**
             * x1,y1,x2,y2这四个字段，在重试（status == 101 / 103）时使用，表示图片坐标
             */
            float x1 = bundle.getFloat("x1");
            float y1 = bundle.getFloat("y1");
            float x2 = bundle.getFloat("x2");
            float y2 = bundle.getFloat("y2");

            /**
             * token,sig,sessionId这三个字段，通过回调交给调用方
             */
            String token = bundle.getString("token");
            String sig = bundle.getString("sig");
            String sessionId = bundle.getString("sessionId");

            switch (msg.what) {
                case MSG_INIT_START: {
                    Log.i(TAG, "INIT_START root.getTop(): " + rootLayout.getTop() + " root.getBottom(): " + rootLayout.getBottom());
                    // The available height is the root view's height once laid out, else the
                    // screen height less the status bar and 112. The radius is subtracted only
                    // when the height exceeds it. Example: root bottom 0, screenHeight 1920,
                    // status bar 72 gives 1920-72-112=1736, which is above 485, so height is 1251.
                    int radius = 485;
                    Log.i(TAG, "INIT_START radius: " + radius);
                    int height, width;
                    if (rootLayout.getBottom() <= 0) {
                        if ((screenHeight - getStatusBarHeight() - 112) > radius) {
                            height = screenHeight - getStatusBarHeight() - 112 - radius;
                        } else {
                            height = screenHeight - getStatusBarHeight() - 112;
                        }
                    } else {
                        if (rootLayout.getBottom() - rootLayout.getTop() > radius) {
                            height = rootLayout.getBottom() - rootLayout.getTop() - radius;
                        } else {
                            height = rootLayout.getBottom() - rootLayout.getTop();
                        }
                    }

                    // Same rule for width: with screenWidth 1080, width is 1080-485=595; a width
                    // of 485 or less is used as is.
                    if (screenWidth > radius) {
                        width = screenWidth - radius;
                    } else {
                        width = screenWidth;
                    }
                    Log.i(TAG, "INIT_START width: " + width + " height: " + height);

                    try {
                        // With no asfkey a toast is shown and init is skipped, so no status
                        // messages will follow and the loading view keeps animating.
                        String asfKey = loadAsfKey();
                        if (null == asfKey) {
                            showMessage("get asfkey failed please check SecException.getErrorCode()");
                            return;
                        }
                        noCaptchaComp.initNoCaptcha(asfKey, RiskVerifyActivity.class.getSimpleName(), width, height, 5, handler, "");
                    } catch (SecException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 1:
                    /**
                     * Results of the NoCaptcha init stage.
                     */
                    switch (status) {
                        // Init stage status 100 is only logged.
                        case 100:
                            Log.i(TAG, "SG_NC_INIT_START");
                            break;
                        // Status 101 ends the loading state and places the puzzle at the given
                        // coordinates; the title and subtitle are shown only here, on the first
                        // puzzle.
                        case 101:
                            Log.i(TAG, "NC_VERI_RETRY");
                            loadingView.setVisibility(View.INVISIBLE);
                            loadingView.stopAnimate();

                            Log.i(TAG, String.format("x1=%f,y1=%f,x2=%f,y2=%f", x1, y1, x2, y2));

                            verifyView.initObserverViewPosition(x1, y1);
                            verifyView.initTargetViewPosition(x2, y2);
                            rootLayout.addView(verifyView);
                            titleView.setVisibility(View.VISIBLE);
                            subtitleView.setVisibility(View.VISIBLE);
                            break;
                        case 104:
                            Log.i(TAG, "NC_INIT_SERVER_FAULT");
                            // The callback receives the map only if one was set, but the screen
                            // closes either way.
                            if (null != callback) {
                                res.put("token", token);
                                res.put("sig", sig);
                                res.put("sessionId", sessionId);
                                callback.onResult(104, res);
                            }
                            finish();
                            Log.i(TAG, String.format("SG_NC_INIT_SERVER_FAULT: status=%d,token =%s,sig=%s,seesionId=%s", status, token, sig, sessionId));
                            break;
                        case 105: {
                            if (null != callback) {
                                res.put("errorCode", String.valueOf(errorCode));
                                callback.onResult(105, res);
                            }
                            // Error code 1207 also shows the string resource nb_net_is_unavailable
                            // before closing.
                            if (1207 == errorCode) {
                                Toast.makeText(RiskVerifyActivity.this, getString(R.string.nb_net_is_unavailable), Toast.LENGTH_LONG).show();
                            }
                            finish();
                            Log.i(TAG, String.format("Init stage:SG_NC_FAILED: status=%d,errorCode=%d", status, errorCode));
                        }
                        break;
						default:
							break;
                    }
                    break;
                case 2: {
                    switch (status) {
                        // Verify stage status 100 takes the puzzle view off the root while the
                        // check runs; status 103 adds it back at new coordinates for another try.
                        case 100:
                            Log.i(TAG, "SG_NC_VERIFY_START");
                            rootLayout.removeView(verifyView);
                            break;
                        case 103:
                            Log.i(TAG, "NC_VERI_RETRY");
                            loadingView.setVisibility(View.INVISIBLE);
                            loadingView.stopAnimate();

                            Log.i(TAG, String.format("SG_NC_RETRY:x1=%f,y1=%f,x2=%f,y2=%f", x1, y1, x2, y2));
                            verifyView.initObserverViewPosition(x1, y1);
                            verifyView.initTargetViewPosition(x2, y2);
                            rootLayout.addView(verifyView);
                            break;
                        case STATUS_SUCCEED:
                        case 104:
                            // Success and server fault share one path: both report token, sig and
                            // the session id, here under the key "sessionID", with the received
                            // status.
                            if (status == STATUS_SUCCEED) {
                                Log.i(TAG, String.format("SG_NC_VERI_SUCCEED: status=%d,token =%s,sig=%s,seesionId=%s", status, token, sig, sessionId));
                            } else {
                                Log.i(TAG, String.format("SG_NC_SERVER_FAULT: status=%d,token =%s,sig=%s,seesionId=%s", status, token, sig, sessionId));
                            }
                            if (null != callback) {
                                res.put("token", token);
                                res.put("sig", sig);
                                res.put("sessionID", sessionId);
                                callback.onResult(status, res);
                            }
                            finish();
                            break;
                        // Handled like the init stage failure: error code to the callback, the
                        // 1207 toast, then close.
                        case 105:
                            if (null != callback) {
                                res.put("errorCode", String.valueOf(errorCode));
                                callback.onResult(105, res);
                            }
                            if (1207 == errorCode) {
                                Toast.makeText(RiskVerifyActivity.this, getString(R.string.nb_net_is_unavailable), Toast.LENGTH_LONG).show();
                            }
                            finish();
                            Log.i(TAG, String.format("Verify stage:SG_NC_FAILED: status=%d,errorCode=%d", status, errorCode));
                            break;
						default:
							break;
                    }
                }
                break;
				case MSG_VERIFY:
					// The key is read again on each verify; if loadAsfKey returns null, that null
					// goes straight to noCaptchaVerification.
					try {
						noCaptchaComp.noCaptchaVerification(loadAsfKey());
					} catch (SecException e) {
						e.printStackTrace();
					}
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nb_activity_nocaptcha);
        rootLayout = (FrameLayout) findViewById(R.id.container);
        closeButton = findViewById(R.id.btn_close);
        // Closing reports onCancel to any callback before finishing, as onBackPressed does.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != callback)
                    callback.onCancel();
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.nb_verify_title);
        subtitleView = (TextView) findViewById(R.id.nb_verify_subtitle);
        // Created in code rather than inflated; it is added to rootLayout only when a status gives
        // it puzzle coordinates.
        verifyView = new RiskVerifyView(this);
        loadingView = (ClockLoadingView) findViewById(R.id.nocaptcha_loadingview);
        // Animates until status 101 or 103 hides it.
        loadingView.startAnimate();

        DisplayMetrics displayMetrics = this.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
		Log.i(TAG, "displayMetrics.widthPixels: " + displayMetrics.widthPixels + " displayMetrics.heightPixels: " + displayMetrics.heightPixels);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics2 = new DisplayMetrics();
		display.getMetrics(displayMetrics2);
		Log.i(TAG, "displayMetrics.widthPixels: " + displayMetrics2.widthPixels + " displayMetrics.heightPixels: " + displayMetrics2.heightPixels);
		// Real metrics are fetched by reflection and only logged; any failure is caught so
		// onCreate goes on.
		try {
			Class c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, displayMetrics2);
			Log.i(TAG, "displayMetrics.widthPixels: " + displayMetrics2.widthPixels + " displayMetrics.heightPixels: " + displayMetrics2.heightPixels);
		} catch(Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "displayMetrics.densityDpi: " + displayMetrics2.densityDpi);
        Log.i(TAG, "onCreate root.getTop(): " + rootLayout.getTop() + " root.getBottom(): " + rootLayout.getBottom());
        Log.i(TAG, "onCreate orientation: " + ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? "landscape" : "portrait"));
        // 保证宽度不大于高度（按竖屏计算）
        if (screenWidth > screenHeight) {
            int temp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = temp;
        }

        // Each touch on the puzzle is fed to the component as a trace record, and a completed drag
        // asks for verification through scheduleVerify.
        verifyView.setOnVerifyAction(new RiskVerifyView.VerifyAction() {
            @Override
            public void onVerifySuccess() {
                scheduleVerify();
            }

            @Override
            public void onTouch(MotionEvent motionevent) {
                try {
                    noCaptchaComp.putNoCaptchaTraceRecord(motionevent);
                } catch (SecException e) {
                    e.printStackTrace();
                }
            }
        });

        //调用安全组件NoCaptchaCompoment来管理NoCaptcha服务
        try {
            noCaptchaComp = SecurityGuardManager.getInstance(getApplicationContext()).getNoCaptchaComp();
        } catch (SecException e) {
            e.printStackTrace();
        }

        // Posting via the decor view defers init until the window is attached, so rootLayout may
        // have a real top and bottom by the time MSG_INIT_START measures it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.post(initRunnable);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart root.getTop(): " + rootLayout.getTop() + " root.getBottom(): " + rootLayout.getBottom());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume root.getTop(): " + rootLayout.getTop() + " root.getBottom(): " + rootLayout.getBottom());
    }

    @Override
    public void onStop() {
        super.onStop();
		// Drops the init runnable if it has not run yet; messages already queued are not removed.
		handler.removeCallbacks(initRunnable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view handled are left unconsumed by the activity.
		return false;
	}

	@Override
	public void onBackPressed() {
		if (null != callback)
			callback.onCancel();
		super.onBackPressed();
	}

	/**
	 * Reads the "asfkey" extra data from the static data store. Returns null when the manager or
	 * component is null, the key is absent, or a SecException is thrown, which is logged with its
	 * error code.
	 */
	private String loadAsfKey() {
		try {
			SecurityGuardManager guardManager = SecurityGuardManager.getInstance(getApplicationContext());
			if (null != guardManager) {
				IStaticDataStoreComponent staticDataStoreComp = guardManager.getStaticDataStoreComp();
				if (null != staticDataStoreComp) {
					String asfkey = staticDataStoreComp.getExtraData("asfkey", null);
					if (null != asfkey) {
						Log.d("NoCaptcha", "No-captcah get the asfkey");
						return asfkey;
					}
				}
			}
		} catch (SecException securityException) {
			Log.d("NoCaptcha", "No-captcha get asfkey failed and error code is " + securityException.getErrorCode());
		}
		return null;
	}

	/**
	 * Verification runs 300 ms after the drag ends, through MSG_VERIFY on the same handler.
	 */
	public void scheduleVerify() {
		handler.sendEmptyMessageDelayed(MSG_VERIFY, 300);
	}

	private void showMessage(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		Log.d("NoCaptcha", message);
	}

	/**
	 * Reads the platform dimension "status_bar_height" in pixels from system resources; used only
	 * when the root view has no layout yet.
	 */
	public int getStatusBarHeight() {
		int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
		int result = Resources.getSystem().getDimensionPixelSize(resourceId);
		Log.i(TAG, "get status bar height : " + result);
		return result;
	}

    /**
     * Stores the callback in the static field before launching, so the new activity reads it when
     * results arrive.
     */
    public static void start(Context context, VerifyCallback callback) {
        RiskVerifyActivity.callback = callback;
		context.startActivity(new Intent(context, RiskVerifyActivity.class));
	}

	/**
	 * onResult gets the status plus token, sig and session id, or an errorCode entry on failure;
	 * onCancel is called on the close button or back press.
	 */
	public interface VerifyCallback {
		void onResult(int status, HashMap<String, String> res);

        void onCancel();
    }
}
