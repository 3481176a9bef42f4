/*
 * Builds and drives the scan screen's viewfinder overlay: the scan box, a top tip area, a torch
 * button and a vertical zoom seek bar that appears on touch. The host must call the setters (mode,
 * scan-activity flag, description, view type, camera manager, background URL) before onCreateView,
 * because initConfig and initView read them only at creation time. Remote config decides whether a
 * time-limited box caption is shown and what the default tip says. Touch gestures on the
 * viewfinder body are turned into zoom ratios for the shared CameraManager, and a background task
 * hides the seek bar two seconds after the last touch.
 */
package com.taobao.taobao.scancode.gateway.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.scancode.R;
import com.taobao.android.scanui.util.EasyOriginal;
import com.taobao.android.scanui.util.ScanLog;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.Globals;
import com.taobao.tao.util.DensityUtil;
import com.taobao.taobao.scan.camera.CameraManager;
import com.taobao.taobao.scancode.gateway.object.ScanViewType;
import com.taobao.taobao.scancode.gateway.object.ScancodeMode;
import com.taobao.taobao.scancode.huoyan.ui.ViewfinderHuoyanViewV2;
import com.taobao.taobao.scancode.huoyan.views.CameraScanVerticalSeekBar;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

public class ScanViewFragmentV2 extends Fragment {
    private static final String TAG = "ScanViewFragmentV2" ;
    private ScancodeMode scancodeMode;
    private boolean isScanActivity;
    private View.OnClickListener viewfinderTopClickedListener;
    private String description;
    private View rootView;

    private CameraScanVerticalSeekBar cameraScanVerticalSeekBar;
    private View seekBarComponent;

    private CameraManager mCameraManager;
    private ViewfinderTouchListener viewfinderTouchListener = new ViewfinderTouchListener();
    private ViewfinderHuoyanViewV2 viewfinderHuoyanView;
    private int heightOfViewfinder;
    private ViewGroup scanContentLayout;
    private ScanViewType currentScanViewType;
    private TIconFontTextView torchBtn;

    /**
     * The two times are parsed as epoch milliseconds by isActvityInvalid; empty strings mean no
     * activity window.
     */
    private String startTime = "";  //活动开始时间
    private String endTime = "";  //活动结束时间
    private String boxText= "";  //活动期间的扫码框位置文字
    private String defaultTip = "";  //默认文字
    private boolean isSpeActivity = false;
    /**
     * Set true by each initConfig call and cleared when the caption's out animation ends, so the
     * caption animates once per view creation.
     */
    private boolean isFrist = false;

    /**
     * Stored by setViewFinderBackground and applied in initView, so a URL set before the view
     * exists is not lost.
     */
    private String mDynamicViewFinderNineBackground = null;  //当前展示态扫码框的url

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initConfig();
        // Without a mode no layout is inflated and rootView stays null, which turns show and hide
        // into no-ops.
        if (scancodeMode == null ) return super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.scanview_default_huoyan_v2, container, false);
        initView(rootView);
        return rootView;
    }

    public View getViewfinderMain() {
        return rootView.findViewById(R.id.viewfinder_main);
    }

    /**
     * Looks up the container once and caches it; updateViewfinderTop calls this several times per
     * refresh.
     */
    public ViewGroup getViewfinderTop() {
        if (scanContentLayout == null) {
            scanContentLayout = (ViewGroup) rootView.findViewById(R.id.scan_content_layout);
        }
        return scanContentLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground hides the torch button; something outside this class must
        // call changeTorchVisible(true) to show it again.
        changeTorchVisible(false);
    }

    private void initConfig(){
        // Expects a JSON object with activityStartTime, activityEndTime and scancodeBoxText; a
        // missing or empty value leaves the defaults ("" and false).
        String jsonConfig = OrangeConfig.getInstance().getConfig("android_scancode_client", "speActivity", "");
        if (!TextUtils.isEmpty(jsonConfig)) {
            try{
                JSONObject config = JSONObject.parseObject(jsonConfig);
                if(config != null){
                    startTime = config.getString("activityStartTime");
                    endTime = config.getString("activityEndTime");
                    // A non-numeric time makes Long.valueOf throw, which lands in the catch below
                    // before boxText is read, so the caption stays empty.
                    isSpeActivity = isActvityInvalid(startTime,endTime); //判断是否处于活动期间
                    boxText = config.getString("scancodeBoxText");
                }
            }catch (Exception e){
                TaoLog.e("ScanViewFragment", e.getMessage());
            }
        }

        // Falls back to the bundled string resource when the config key is absent; getResources
        // needs the fragment attached, which holds inside onCreateView.
        defaultTip = OrangeConfig.getInstance().getConfig("scancode_top_tip","default_tip",
                getResources().getString(R.string.scancode_top_tip_default_v2)); //默认文字

        isFrist = true;//从其他模式回退到当前页面的时候显示一下文字（从而有动画）
    }

    private void initView(View view) {
        try {
            EasyOriginal.uiTreeTransform(this.getContext(), view);
        } catch (Throwable throwable) {
            ScanLog.dealException(throwable, "uiTreeTransform error");
        }

        // 266dp is only a first estimate used until layout is done; it sets the touch threshold in
        // ViewfinderTouchListener.
        heightOfViewfinder = DensityUtil.dip2px(getContext(), 266);
        // get viewfinder height after ui draw,then update heightOfViewfinder
        viewfinderHuoyanView = (ViewfinderHuoyanViewV2) view.findViewById(R.id.viewfinder_main);
        // Posting defers the read until after the view is laid out, when getHeight returns the
        // real size; a zero height keeps the estimate.
        viewfinderHuoyanView.post(new Runnable() {
            @Override
            public void run() {
                int realHeight = viewfinderHuoyanView.getHeight();
                if (realHeight > 0) {
                    heightOfViewfinder = realHeight;
                }
            }
        });

        // Runs before the top area and torch are set up; both read fields the host set earlier
        // through the setters.
        updateViewfinder(getActivity(), view, currentScanViewType);
        updateViewfinderTop();
        cameraScanVerticalSeekBar = (CameraScanVerticalSeekBar) view.findViewById(R.id.kakalib_seekbar);
        seekBarComponent = view.findViewById(R.id.seekbarComponent);
        viewfinderHuoyanView.getViewfinderBody().setOnTouchListener(viewfinderTouchListener);
        torchBtn = (TIconFontTextView) view.findViewById(R.id.btn_torch);
        // The torch button's tag holds the on/off state as a Boolean, so this must run before any
        // getTorchStatus call.
        setTorchStatus(false);
        changeTorchVisible(false);
        torchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isTorchOn = getTorchStatus();
                // Without a camera manager a click changes nothing, so the icon never shows a
                // state the camera is not in.
                if (mCameraManager != null) {
                    mCameraManager.setTorch(!isTorchOn);
                    setTorchStatus(!isTorchOn);
                    // isTorchOn is the state before the click, so switching the torch off also
                    // hides the button.
                    if(isTorchOn){
                        changeTorchVisible(false);
                    }
                }
            }
        });

        if(!TextUtils.isEmpty(mDynamicViewFinderNineBackground)){
            updateViewFinderBackground(mDynamicViewFinderNineBackground);
        }
    }

    public void setViewFinderBackground(String viewFinderNineBackground){
        mDynamicViewFinderNineBackground = viewFinderNineBackground;
    }

    /**
     * Fetches the image through Phenix and sets it on the viewfinder body as a stretchable
     * background; if the view does not exist yet nothing happens, and the stored URL from
     * setViewFinderBackground is used at creation instead.
     */
    public void updateViewFinderBackground(final String url){
        if(!TextUtils.isEmpty(url)){
            if(viewfinderHuoyanView != null && viewfinderHuoyanView.getViewfinderBody() != null){
                ScanLog.i("[festivalSkin]updateViewFinderBackground begin update:" + url);
                final View target = viewfinderHuoyanView.getViewfinderBody();
                Phenix.instance().with(Globals.getApplication())
                        .load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        try{
                            long startTime = System.currentTimeMillis();
                            BitmapDrawable drawable = succPhenixEvent.getDrawable();
                            if (null != drawable && null != drawable.getBitmap()) {
                                // Registers a stretch segment from 0.5 to 0.51 on both axes before
                                // building from the downloaded bitmap, so the box image can be
                                // resized to the viewfinder body.
                                Drawable ninePatchDrawable = new NinePatchBuilder().addStretchSegmentX(0.5f, 0.51f)
                                        .addStretchSegmentY(0.5f, 0.51f).build(getResources(),drawable.getBitmap());
                                // setBackground exists only from API 16; older devices use the
                                // older setBackgroundDrawable call.
                                if (Build.VERSION.SDK_INT >= 16) {
                                    target.setBackground(ninePatchDrawable);
                                } else {
                                    target.setBackgroundDrawable(ninePatchDrawable);
                                }
                                long endTime = System.currentTimeMillis();
                                ScanLog.i("[festivalSkin]updateViewFinderBackground success:" + succPhenixEvent.getUrl() + ","
                                        + "cost time:" + (endTime - startTime));
                                return true;
                            }
                            // A missing drawable or bitmap still returns true but leaves the
                            // current background in place; only a thrown error returns false.
                            return true;
                        } catch (Throwable e) {
                            ScanLog.dealException(e,"[festivalSkin]updateViewFinderBackground load image error");
                        }
                        return false;
                    }
                }).failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                        // On failure the existing background stays; the URL is logged for tracing.
                        ScanLog.e("[festivalSkin]updateViewFinderBackground load viewfinder background image error:" + url);
                        return false;
                    }
                }).fetch();
            }
        }
    }

    /**
     * Stores the state in the button's tag and swaps the icon text to match; torchBtn is only set
     * in initView, so this must not be called before the view is created.
     */
    public void setTorchStatus(boolean isOpen) {
        torchBtn.setTag(isOpen);
        torchBtn.setText(isOpen ? R.string.uik_icon_flash_light_open: R.string.uik_icon_flash_light_close);
    }
    public boolean getTorchStatus() {
        return (Boolean)torchBtn.getTag();
    }

    public void setScanActivity(boolean bool){
        isScanActivity = bool;
    }

    public void setScancodeMode(ScancodeMode scancodeMode) {
        this.scancodeMode = scancodeMode;
    }

    public void setViewfinderTopClickedListener(View.OnClickListener viewfinderTopClickedListener) {
        this.viewfinderTopClickedListener = viewfinderTopClickedListener;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.mCameraManager = cameraManager;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public void setCurrentScanViewType(ScanViewType currentScanViewType){
        this.currentScanViewType = currentScanViewType;
    }

    /**
     * Shows the laser line and, during an active window with a caption configured and the DEFAULT
     * view type, plays the caption in and then out; outside those conditions the caption view is
     * left untouched.
     */
    private void updateViewfinder(Context context, View dynamicView, ScanViewType scanViewType) {
        if(dynamicView != null){
            ImageView laser = (ImageView) dynamicView.findViewById(R.id.viewfinder_laser);
            if(laser != null){
                laser.setVisibility(View.VISIBLE);
            }

            final TextView defaultBoxTv = (TextView) dynamicView.findViewById(R.id.viewfinder_box_text); //活动期间的扫码框位置文字
            final TextView boxTv = defaultBoxTv;

            // The check reads the currentScanViewType field; the scanViewType argument is not
            // used.
            if(!TextUtils.isEmpty(boxText)&&currentScanViewType == ScanViewType.DEFAULT&&isSpeActivity){
                if(isFrist){
                    boxTv.setText(boxText);
                    boxTv.setVisibility(View.VISIBLE);
                    final Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.scancode_push_up_in);
                    final Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.scancode_push_up_out);
                    // The in animation is attached to the text view, and its end listener swaps in
                    // the out animation, chaining the two without a timer.
                    boxTv.setAnimation(inAnimation);
                    inAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                        @Override
                        public void onAnimationEnd(Animation animation1) {
                            boxTv.setAnimation(outAnimation);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    outAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            boxTv.setVisibility(View.INVISIBLE);
                            // Clearing isFrist here means a later call to this method within the
                            // same view hides the caption instead of replaying it.
                            isFrist = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }else{
                    boxTv.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * Clears the top container and inflates exactly one layout: the scan-activity layout wins over
     * FRIEND, which wins over the default tip; errors from the uiTreeTransform calls are swallowed
     * so the layout still shows.
     */
    private void updateViewfinderTop() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        getViewfinderTop().removeAllViews();
        if (isScanActivity) {
            View scanContentLayout = layoutInflater.inflate(R.layout.scancode_gateway_desc_scan_activity, getViewfinderTop(), true);
            // The whole inflated top area forwards clicks to the host's listener; a null listener
            // leaves it unclickable.
            scanContentLayout.setOnClickListener(viewfinderTopClickedListener);

            // An empty description keeps whatever text the layout defines.
            if (!TextUtils.isEmpty(description)) {
                TextView tip = (TextView) scanContentLayout.findViewById(R.id.top_tip);
                tip.setText(description);
            }

            try {
                EasyOriginal.uiTreeTransform(scanContentLayout.getContext(), scanContentLayout);
            } catch (Throwable e) {

            }
        } else if (currentScanViewType == ScanViewType.FRIEND) {
            View scanContentLayout = layoutInflater.inflate(R.layout.scancode_gateway_desc_friend, getViewfinderTop(), true);

            try {
                EasyOriginal.uiTreeTransform(scanContentLayout.getContext(), scanContentLayout);
            } catch (Throwable e) {

            }
        } else {

            layoutInflater.inflate(R.layout.scancode_gateway_desc_default_v2, this.getViewfinderTop(), true);
            // Looked up through the container because inflate with attach=true returns the
            // container, not the inflated child.
            TextView tip = (TextView) this.getViewfinderTop().findViewById(R.id.scan_content_tip_default_tv); //静态框位置文字
            tip.setText(defaultTip);

            try {
                EasyOriginal.uiTreeTransform(tip.getContext(), tip);
            } catch (Throwable e) {

            }
        }
    }

    private enum TouchMode {
        VERTICAL, NONE
    }

    /**
     * Turns touches on the viewfinder body into two actions: a tap shows the zoom bar, and a
     * vertical single-finger drag moves it and zooms the camera. All thresholds are one percent of
     * the viewfinder height.
     */
    private class ViewfinderTouchListener implements View.OnTouchListener {
        private static final int THRESHOLD_FLING_DISTANCE = 100;
        /**
         * Counts fingers currently down; ACTION_DOWN resets it to 1 and the pointer events adjust
         * it, so moves are ignored while more than one finger is down.
         */
        private int touchPoint = 0;
        private float startX, startY, lastX, lastY;
        /**
         * Lets the zoom-drag statistic fire once per gesture; reset on each ACTION_DOWN.
         */
        private boolean trackZoomDrag = false;
        private volatile TouchMode touchMode = TouchMode.NONE;
        private AsyncTask<Void, Void, Void> hideSeekBarTask;

        public boolean onTouch(View v, MotionEvent event) {
            // For a viewfinder 798px tall this gives 7.98px, the smallest movement treated as a
            // drag and the distance per zoom step.
            float scale = (float)(heightOfViewfinder * 0.01);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchPoint = 1;
                        startY = lastY = event.getY();
                        startX = lastX = event.getX();
                        trackZoomDrag = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchPoint = 0;
                        touchMode = TouchMode.NONE;
                        // Total movement below the threshold counts as a tap, e.g. 3px across and
                        // 4px down (7 < 7.98) shows the bar.
                        if (Math.abs(event.getX() - startX) + Math.abs(event.getY()
                                - startY) < scale) {
                            seekBarComponent.setVisibility(View.VISIBLE);
                            seekBarComponent.bringToFront();
                            TBS.Adv.ctrlClicked(CT.Button, "click");
                        }
                        // Each release while the bar is visible restarts the hide timer,
                        // cancelling any earlier one so the bar stays up two seconds after the
                        // last touch.
                        if (seekBarComponent.isShown()) {
                            if (hideSeekBarTask != null) {
                                hideSeekBarTask.cancel(true);
                            }
                            hideSeekBarTask = new HideSeekBarTask();
                            hideSeekBarTask.execute(null, null, null);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchPoint > 1) {
                            break;
                        }
                        if (touchPoint != 1) {
                            break;
                        }
                        float y = event.getY();
                        float x = event.getX();
                        // The direction is chosen once the finger leaves the threshold square; a
                        // mostly horizontal move leaves the mode at NONE, so it is tested again on
                        // the next move.
                        if (touchMode == TouchMode.NONE) {
                            if (Math.abs(y - startY) < scale
                                    && Math.abs(x - startX) < scale) {
                                break;
                            } else {
                                if (Math.abs(y - startY) > Math.abs(x - startX)) {
                                    touchMode = TouchMode.VERTICAL;
                                }
                            }
                        }
                        if (touchMode == TouchMode.VERTICAL) {
                            seekBarComponent.setVisibility(View.VISIBLE);
                            seekBarComponent.bringToFront();
                            // Cancelling during a drag stops a pending hide; a cancelled AsyncTask
                            // skips onPostExecute, so the bar stays visible until the next release
                            // starts a new timer.
                            if (hideSeekBarTask != null) {
                                hideSeekBarTask.cancel(true);
                            }
                            // Zoom changes only in steps larger than the threshold, and lastY
                            // moves only when a step is taken, so slow drags build up until they
                            // cross it.
                            if (Math.abs(y - lastY) > scale) {
                                if (trackZoomDrag) {
                                    if (ScanViewType.DEFAULT == currentScanViewType) {
                                        TBS.Adv.ctrlClickedOnPage("ScanHome",
                                                CT.Button, "zoomdrag");
                                    }
                                    trackZoomDrag = false;
                                }
                                // Dragging up gives a positive factor: with scale 8, lastY 500 and
                                // y 480 the factor is 2.5, which raises progress by 2 after int
                                // truncation.
                                zoomSeekBar((lastY - y) / scale);
                                lastY = y;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        touchPoint++;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchPoint--;
                        break;
                    default:
                        break;
                }
                // Returning true consumes every event, which is what keeps ACTION_MOVE and
                // ACTION_UP arriving after ACTION_DOWN.
                return true;
        }

        private class HideSeekBarTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The sleep runs off the main thread; cancel(true) interrupts it, and the
                    // cancelled task then never reaches onPostExecute.
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the main thread, so touching the view here is allowed.
                seekBarComponent.setVisibility(View.GONE);
                super.onPostExecute(result);
            }
        }
    }

    /**
     * Adds the drag factor to the current progress, clamps the result to 0..max, and passes
     * progress/max to the camera as the zoom ratio, e.g. progress 30 of max 100 gives 0.3.
     */
    private void zoomSeekBar(float distanceFactor) {
        int newProgress = (int) (cameraScanVerticalSeekBar.getProgress() + distanceFactor);
        if (newProgress < 0) {
            newProgress = 0;
        }
        if (newProgress > cameraScanVerticalSeekBar.getMax()) {
            newProgress = cameraScanVerticalSeekBar.getMax();
        }
        // The ratio is read back from the seek bar after setting it, so the camera gets the value
        // the bar actually holds.
        cameraScanVerticalSeekBar.setProgress(newProgress);
        try {
            float ratio = (float) cameraScanVerticalSeekBar.getProgress()
                    / cameraScanVerticalSeekBar.getMax();
            if (mCameraManager != null) {
                mCameraManager.setZoom(ratio);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call before the view exists; with no torch button yet the call does nothing.
     */
    public void changeTorchVisible(boolean visible) {
        if (torchBtn != null) {
            torchBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 判断是否处于活动期间
     */
    private boolean isActvityInvalid(String start, String end) {
        // Returns true only when the current time lies inside the window, with both ends
        // inclusive; an empty start or end returns false.
        boolean result = false;
        if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)){
            long l_start = Long.valueOf(start);  //开始时间
            long l_end = Long.valueOf(end); //结束时间
            long now = System.currentTimeMillis();
            if(now >= l_start && now <= l_end) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Fades the root in over 300ms; fillAfter keeps the final alpha, and visibility is set to
     * VISIBLE only when the fade ends.
     */
    public void show(){
        if(rootView != null){
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rootView.startAnimation(alphaAnimation);
        }
    }
    /**
     * Fades the root out over 300ms and sets it to GONE when the fade ends, so it stops taking
     * touches only after the animation.
     */
    public void hide() {
        if (rootView != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rootView.startAnimation(alphaAnimation);
        }
    }

}
