/*
 * Stacks three inflated image layers and shifts the back and front layers in opposite directions
 * as the device tilts, giving a parallax effect. Attaching to a window registers for accelerometer
 * and magnetic readings. Each reading is smoothed into a running array, the two arrays are turned
 * into pitch and roll in degrees, and those angles drive the translations. renderViewWithData sets
 * the images, angle limits, scales, sizes and margins, and later sensor callbacks read the limits
 * and scales it stores. Detaching unregisters the listener.
 */
package me.ele.warlock.extlink.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.R;
import me.ele.base.AppLogger;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ScreenUtil2;

import p.r.o.x.y.PrivacyApi;

public class NakedeyeVisionView extends FrameLayout implements SensorEventListener {

    private ImageView backImg, midImg, foreImg;
    /**
     * Smoothed readings, updated in place by lowPassFilter; they start at zero, so early values
     * climb gradually toward the real reading.
     */
    private float[] mAcceleValues = new float[3];
    private float[] mMageneticValues = new float[3];

    private SensorManager sensorManager;
    private Sensor mAcceleSensor, mMagneticSensor;

    /**
     * Tilt half-ranges in degrees, replaced by renderViewWithData; pitch is measured around
     * NORMAL_X_ANGLE and roll around zero.
     */
    private float MAX_X_ANGLE = 25;
    private float MAX_Y_ANGLE = 25;
    /**
     * Pitch in degrees at which the vertical shift is zero; with the default range of 25 the
     * accepted pitch window is -85 to -35.
     */
    private final float NORMAL_X_ANGLE = -60;
    /**
     * Scales that set how far each layer may travel in getTranslation; until renderViewWithData
     * runs the background does not move.
     */
    private float backImgScale = 1.0f;
    private float foreImgScale = 1.0f;

    public static final String TAG = "NakedeyeVisionView";

    public NakedeyeVisionView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        AppLogger.logInfo("eleme_extlink", TAG, "init");
        // Failures are logged and swallowed; a sensor left null makes startListening and
        // stopListening do nothing.
        try {
            LayoutInflater.from(context).inflate(R.layout.extlink_naked_eye_vision, this , true);
            backImg = findViewById(R.id.iv_background);
            midImg = findViewById(R.id.iv_mid);
            foreImg = findViewById(R.id.iv_foreground);

            // 初始化传感器服务
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            mAcceleSensor = PrivacyApi.getDefaultSensor(sensorManager, Sensor.TYPE_ACCELEROMETER);
            mMagneticSensor = PrivacyApi.getDefaultSensor(sensorManager, Sensor.TYPE_MAGNETIC_FIELD);
        } catch (Throwable t) {
            AppLogger.logErrorThrowable("eleme_extlink", TAG, t, "init error");
        }

    }

    // 开始监听传感器
    public void startListening() {
        AppLogger.logInfo("eleme_extlink", TAG, "startListening");
        // Orientation needs both readings, so if either sensor is missing nothing is registered.
        if (mAcceleSensor != null && mMagneticSensor != null) {
            sensorManager.registerListener(this, mAcceleSensor, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(this, mMagneticSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    // 停止监听传感器
    public void stopListening() {
        AppLogger.logInfo("eleme_extlink", TAG, "stopListening");
        if (mAcceleSensor != null && mMagneticSensor != null) {
            // Removes this listener from every sensor it was registered for.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Each event refreshes only one of the two arrays, but orientation is recomputed from
        // both, so the other array keeps its last smoothed value. Any exception is logged and the
        // event is dropped.
        try {

            // 更新传感器值
            updateSensorValues(sensorEvent);

            // 计算方向
            float[] orientation = calculateOrientation();

            // 应用视差效果
            applyParallaxEffect(orientation[1], orientation[2]);
        } catch (Exception e) {
            AppLogger.logErrorThrowable("eleme_extlink", TAG, e, "Error processing sensor data");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        // 传感器精度变化时的回调
    }

    /**
     * Exponential smoothing: each output element moves 20% of the way toward the new input. For
     * example, old 0 and input 10 give 2, and a second input of 10 gives 3.6. The result is
     * written into output and returned; if output is null, the input array itself is returned and
     * kept.
     */
    protected float[] lowPassFilter(float[] input, float[] output) {
        if (output == null) return input;
        final double alpha = 0.2; // 低通滤波器的平滑系数

        for (int i = 0; i < input.length; i++) {
            output[i] = (float) (output[i] + alpha * (input[i] - output[i]));
        }
        return output;
    }


    // 更新传感器数据
    private void updateSensorValues(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mAcceleValues = lowPassFilter(sensorEvent.values, mAcceleValues);
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mMageneticValues = lowPassFilter(sensorEvent.values, mMageneticValues);
        }
    }

    // 计算方向
    private float[] calculateOrientation() {
        // 计算设备方向
        float[] value = new float[3];
        float[] r = new float[9];
        // Gravity from the accelerometer and the field from the magnetometer give the rotation
        // matrix; the inclination matrix is not requested.
        SensorManager.getRotationMatrix(r, null, mAcceleValues, mMageneticValues);
        SensorManager.getOrientation(r, value);

        // Only pitch (index 1) and roll (index 2) are converted from radians; azimuth stays in
        // radians and is unused.
        value[1] = (float) Math.toDegrees(value[1]);
        value[2] = (float) Math.toDegrees(value[2]);

        return value;
    }

    // 应用视差效果
    private void applyParallaxEffect(float pitch, float roll) {
        // 视差效果作用到view上
        if (backImg != null && foreImg != null) {
            if (isAngelInRange(pitch, "x")) {
                backImg.setTranslationY(-getTranslation("backImg", pitch, "x"));
                foreImg.setTranslationY(getTranslation("foreImg", pitch, "x"));
            }

            if (isAngelInRange(roll, "y")) {
                backImg.setTranslationX(-getTranslation("backImg", roll, "y"));
                foreImg.setTranslationX(getTranslation("foreImg", roll, "y"));
            }
        }
    }

    /**
     * 计算X,Y轴视差的偏移量
     */
    private float getTranslation(String tag, Float angle, String direction) {
        // angle is a boxed Float, so it is checked here along with the strings.
        if (tag == null || angle == null || direction == null) return 0;
        float w = 0;
        float h = 0;
        // Travel is half the extra size a scaled layer gains: a 400px-tall background at scale 1.2
        // gives h = 400 * 0.2 / 2 = 40. The foreground is measured from a base of 0.8 instead of
        // 1.0, so a foreground scale of 0.8 gives no travel.
        if (tag.equals("backImg") && backImgScale != 1.0f) {
            h = backImg.getHeight() * (backImgScale - 1.0f) / 2;
            w = backImg.getWidth() * (backImgScale - 1.0f) / 2;
        } else if (tag.equals("foreImg") && foreImgScale != 0.8f) {
            h = foreImg.getHeight() * (foreImgScale - 0.8f) / 2;
            w = foreImg.getWidth() * (foreImgScale - 0.8f) / 2;
        }

        // Maps the angle linearly to a shift of h / range per degree. With h 40, range 25 and
        // pitch -35, the shift is 40 / 25 * 25 = 40, the full half-overflow; at pitch -60 it is 0.
        // Roll is centred on zero instead.
        if (direction.equals("x")) {
            return h / MAX_X_ANGLE * (angle - NORMAL_X_ANGLE);
        } else {
            return w / MAX_Y_ANGLE * angle;
        }
    }

    /**
     * 判断角度是否在允许的范围内
     */
    private boolean isAngelInRange(double angle, String direction) {
        // The window is the centre ± range, inclusive: pitch NORMAL_X_ANGLE ± MAX_X_ANGLE, and
        // roll ±MAX_Y_ANGLE.
        if (direction.equals("x")) {
            return angle >= NORMAL_X_ANGLE - MAX_X_ANGLE
                    && angle <= NORMAL_X_ANGLE + MAX_X_ANGLE;
        } else {
            return angle >= -MAX_Y_ANGLE && angle <= MAX_Y_ANGLE;
        }
    }

    public void setBackImgUrl(String imgUrl) {
        EleImageLoader.load(ImageUrlBuilder.of(imgUrl)).into(backImg);
    }

    public void setMidImgUrl(String imgUrl) {
        EleImageLoader.load(ImageUrlBuilder.of(imgUrl)).into(midImg);
    }

    public void setForeImgUrl(String imgUrl) {
        EleImageLoader.load(ImageUrlBuilder.of(imgUrl)).into(foreImg);
    }

    // 在视图附加到窗口时被调用
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLogger.logInfo("eleme_extlink", TAG, "onAttachedToWindow");
        // 在onAttachedToWindow中开始监听传感器
        startListening();
    }

    // 在视图从窗口分离时被调用
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLogger.logInfo("eleme_extlink", TAG, "onDetachedFromWindow");
        // 在onDetachedFromWindow中停止监听传感器
        stopListening();
    }


    /**
     * The limits and scales take effect on the next sensor event. Widths, heights and margins are
     * in dp and apply only to the middle and front layers. The middle scale changes the drawn size
     * but not any travel.
     */
    public void renderViewWithData(String BackImg, String MidImg, String ForeImg, float DegreeX, float DegreeY,
                                   float BackImgScale, float MiddleImgScale, float ForeImgScale,
                                   float MidTopImgWidth, float MidTopImgHeight, float ForeTopImgWidth, float ForeTopImgHeight,
                                   float MidTopImgMarginTop, float MidTopImgMarginLeft, float ForeTopImgMarginTop, float ForeTopImgMarginLeft) {

        // 设置图片
        setBackImgUrl(BackImg);
        setMidImgUrl(MidImg);
        setForeImgUrl(ForeImg);

        // 设置系数
        MAX_X_ANGLE = DegreeX;
        MAX_Y_ANGLE = DegreeY;
        backImgScale = BackImgScale;
        foreImgScale = ForeImgScale;

        // 设置尺寸和边距
        setImageViewSizeAndMargins(midImg, MidTopImgWidth, MidTopImgHeight, MidTopImgMarginLeft, MidTopImgMarginTop);
        setImageViewSizeAndMargins(foreImg, ForeTopImgWidth, ForeTopImgHeight, ForeTopImgMarginLeft, ForeTopImgMarginTop);

        // 放大背景，使其溢出限定区域
        backImg.setScaleX(backImgScale);
        backImg.setScaleY(backImgScale);

        // 等比例放大顶层，底层则被裁剪
        midImg.setScaleX(MiddleImgScale);
        midImg.setScaleY(MiddleImgScale);
        foreImg.setScaleX(ForeImgScale);
        foreImg.setScaleY(ForeImgScale);
    }

    private void setImageViewSizeAndMargins(ImageView imageView, float width, float height, float marginLeft, float marginTop) {
        // Values are converted from dp to whole pixels.
        int widthInPx = ScreenUtil2.dpToPxRounded(width);
        int heightInPx = ScreenUtil2.dpToPxRounded(height);
        int marginLeftInPx = ScreenUtil2.dpToPxRounded(marginLeft);
        int marginTopInPx = ScreenUtil2.dpToPxRounded(marginTop);

        // Size and margins are applied only when the inflated layout gives margin-capable params;
        // otherwise they stay as inflated. The right and bottom margins are kept.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            params.width = widthInPx;
            params.height = heightInPx;
            ((ViewGroup.MarginLayoutParams) params).setMargins(marginLeftInPx, marginTopInPx, ((ViewGroup.MarginLayoutParams) params).rightMargin, ((ViewGroup.MarginLayoutParams) params).bottomMargin);
            imageView.setLayoutParams(params);
        }
    }

}
