/*
 * Runs an AR camera screen that places a downloaded 3D model into an ARCore session drawn with
 * Filament, with gesture transforms, a guide overlay and screenshot saving. Lifecycle callbacks
 * feed flows: resume state, permission results, configuration changes and touch points.
 * startArSession takes the model bytes and waits for the resumed state. It then checks support,
 * ARCore installation and camera permission, and builds the renderers, session and frame loop. It
 * publishes them to sessionState and holds them until cancelled, releasing them in reverse order.
 * runArLoop starts on every onStart, waits for that published pair, and resumes the session and
 * frame loop until onStop cancels it.
 */
package me.ele.warlock.e3darcamera.aractivity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.taobao.windvane.util.ImageTool
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.filament.Filament
import com.google.android.filament.gltfio.Gltfio
import com.google.android.filament.utils.Utils
import com.google.ar.core.ArCoreApk
import com.orhanobut.hawk.Hawk
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import me.ele.R
import me.ele.base.image.ImageLoader
import me.ele.base.log.Logger
import me.ele.base.utils.StatusBarUtil
import me.ele.design.dialog.DesignDialog
import me.ele.design.toast.ToastUtil
import me.ele.warlock.e3darcamera.session.ArSession
import me.ele.warlock.e3darcamera.render.SurfaceRenderer
import me.ele.warlock.e3darcamera.gesture.Gesture
import me.ele.warlock.e3darcamera.gesture.GestureStartChannel
import me.ele.warlock.e3darcamera.gesture.TransformationSystem
import me.ele.warlock.e3darcamera.scene.FrameLoop
import me.ele.warlock.e3darcamera.scene.LightRenderer
import me.ele.warlock.e3darcamera.scene.ModelRenderer
import me.ele.warlock.e3darcamera.event.ArCancelledException
import me.ele.warlock.e3darcamera.event.ArEvent
import me.ele.warlock.e3darcamera.event.ArNotSupportedException
import me.ele.warlock.e3darutil.common.ArModelLoader
import me.ele.warlock.e3darutil.common.ArSupport

class Ar3DActivity : AppCompatActivity() {

    /**
     * Holds Unit while the activity is resumed and null while paused; suspending code waits for
     * the resumed state with filterNotNull().first(), which returns at once if the value is
     * already Unit.
     */
    private val resumeFlow = MutableStateFlow<Unit?>(null)
    /**
     * This and the shared flows below have no replay, so a value emitted while nobody collects is
     * lost; one extra slot with DROP_OLDEST means tryEmit from callbacks never fails, and a slow
     * collector only sees the newest value.
     */
    private val permissionResults = MutableSharedFlow<ArEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val configFlow = MutableSharedFlow<Configuration>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Each entry pairs the surface bounds measured at emit time with the touch point.
     */
    private val gestureEvents = MutableSharedFlow<Pair<ViewBounds, TouchPoint>>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val scaleFlow = MutableSharedFlow<Float>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val rotateFlow = MutableSharedFlow<Float>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val screenshotFlow = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Null until startArSession publishes its session and loop; as a StateFlow it keeps the pair,
     * so each runArLoop after a stop and start reuses the same objects.
     */
    private val sessionState = MutableStateFlow<Pair<ArSession, FrameLoop>?>(null)
    private val mainScope = CoroutineScope(Dispatchers.Main)

    private lateinit var surfaceView: SurfaceView
    private lateinit var motionTip: View
    private lateinit var vTakePhoto: View
    private lateinit var vScreenshotTip: View
    private lateinit var layoutGuide: View
    /**
     * Gates tap forwarding in the surface touch listener.
     */
    private var guideVisible: Boolean = false

    /**
     * Recreated in every onStart and cancelled in onStop, so runArLoop only runs between the two.
     */
    private lateinit var startScope: CoroutineScope
    private lateinit var transformationSystem: TransformationSystem

    /**
     * Wires views, the screenshot button and the gesture system, then starts the model download;
     * the AR session itself is not built here.
     */
    @SuppressLint("ClickableViewAccessibility", "RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ar_3d)
        StatusBarUtil.setStatusBarColor(window, Color.TRANSPARENT)
        StatusBarUtil.setTranslucent(window)
        findViewById<View>(R.id.v_status_bar).setBackgroundColor(Color.TRANSPARENT)
        findViewById<View>(R.id.v_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.v_show_guide).setOnClickListener { showLayoutGuide(true) }
        surfaceView = findViewById(R.id.surface_view)
        motionTip = findViewById(R.id.motion_tip_container)
        val motionTipImage: AppCompatImageView = findViewById(R.id.iv_motion_tip)
        val motionTipText: AppCompatTextView = findViewById(R.id.tv_motion_tip)
        // The tip animation loads asynchronously; the callback receives both the image and text
        // views.
        ImageLoader.load(MOTION_TIP_GIF_URL)
            .listener(ImageLoadCallback(motionTipImage, motionTipText))
            .fetch()
        vTakePhoto = findViewById(R.id.v_take_photo)
        vTakePhoto.setOnClickListener {
            // PixelCopy is only available from API 24, so below that a tap on the button does
            // nothing.
            if (Build.VERSION.SDK_INT >= 24) {
                showScreenshotTip()
                // The bitmap matches the surface size and is recycled on every path below: after
                // saving, on a failed copy, and when request itself throws.
                val bitmap = Bitmap.createBitmap(
                    surfaceView.width,
                    surfaceView.height,
                    Bitmap.Config.ARGB_8888
                )
                try {
                    PixelCopy.request(
                        surfaceView.holder.surface,
                        bitmap,
                        { copyResult: Int ->
                            if (copyResult == PixelCopy.SUCCESS) {
                                try {
                                    // The boolean from saveImage picks the success or error toast;
                                    // an exception while saving is only printed, with no toast.
                                    if (ImageTool.saveImage(this, bitmap)) {
                                        ToastUtil.success(this, "操作成功\n图片已保存至相册")
                                    } else {
                                        ToastUtil.error(this, "操作失败")
                                    }
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                } finally {
                                    if (!bitmap.isRecycled) {
                                        bitmap.recycle()
                                    }
                                }
                            } else {
                                ToastUtil.error(this, "操作失败")
                                if (!bitmap.isRecycled) {
                                    bitmap.recycle()
                                }
                            }
                        },
                        // Make sure the callback is fired on UI thread
                        Handler(Looper.getMainLooper())
                    )
                } catch (e: Throwable) {
                    ToastUtil.error(this, "操作失败")
                    if (!bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                }
            }
        }
        vScreenshotTip = findViewById(R.id.v_screenshot_tip)
        layoutGuide = findViewById(R.id.layout_guide)

        transformationSystem = TransformationSystem(
            resources.displayMetrics
        )
        // Scale and rotate gestures go to listeners holding this activity, while gesture starts
        // are turned into touch-point events below.
        transformationSystem.scaleChannel().addListener(GestureScaleListener(this))
        transformationSystem.rotateChannel().addListener(RotationGestureListener(this))
        transformationSystem.gestureStartChannel().addListener(object : GestureStartChannel.Listener {
            override fun onGestureStart(gesture: Gesture) {
                // A drag becomes a sequence: a WorldPoint at the start, ScreenPoints while moving
                // and a WorldPoint on release, each with the current surface bounds.
                gestureEvents.tryEmit(
                    Pair(
                        ViewBoundsUtil.boundsOf(surfaceView),
                        TouchPoint.WorldPoint(
                            gesture.position().coordinates()[0],
                            gesture.position().coordinates()[1]
                        )
                    )
                )
                gesture.addListener(object : Gesture.Callbacks {
                    override fun onMove(gesture: Gesture) {
                        // 参考点为手指的坐标
                        gestureEvents.tryEmit(
                            Pair(
                                ViewBoundsUtil.boundsOf(surfaceView),
                                TouchPoint.ScreenPoint(
                                    gesture.position().coordinates()[0],
                                    gesture.position().coordinates()[1]
                                )
                            )
                        )
                    }

                    override fun onRelease(gesture: Gesture) {
                        gestureEvents.tryEmit(
                            Pair(
                                ViewBoundsUtil.boundsOf(surfaceView),
                                TouchPoint.WorldPoint(
                                    gesture.position().coordinates()[0],
                                    gesture.position().coordinates()[1]
                                )
                            )
                        )
                    }
                })
            }
        })

        // Every event is passed to the transformation system and consumed by returning true. While
        // the guide is visible, an up event within 200 ms of its down counts as a tap: a 150 ms
        // press emits a point, a 250 ms press does not.
        surfaceView.setOnTouchListener { _: View?, motionEvent: MotionEvent ->
            if (guideVisible) {
                // 点击
                if (motionEvent.action == MotionEvent.ACTION_UP &&
                    motionEvent.eventTime - motionEvent.downTime < 200
                ) {
                    gestureEvents.tryEmit(
                        Pair(
                            ViewBoundsUtil.boundsOf(surfaceView),
                            TouchPoint.ScreenPoint(motionEvent.x, motionEvent.y)
                        )
                    )
                }
            }
            transformationSystem.dispatchTouch(motionEvent)
            true
        }
        // The extra may be null; it is passed to the loader unchanged.
        val modelUrl = intent?.getStringExtra("res_url")
        ArModelLoader.load(modelUrl, ModelDownloadCallback(this))
    }

    /**
     * The tip shows fully opaque, starts fading after 300 ms, fades over 150 ms, and is then set
     * to GONE.
     */
    private fun showScreenshotTip() {
        vScreenshotTip.visibility = View.VISIBLE
        vScreenshotTip.alpha = 1f
        vScreenshotTip.postDelayed({
            val alphaAnim = ObjectAnimator.ofFloat(vScreenshotTip, "alpha", 1f, 0f)
            alphaAnim.setDuration(150)
            alphaAnim.start()
            // The end callback comes after the 150 ms fade, so registering it after start() still
            // hides the view.
            alphaAnim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    vScreenshotTip.visibility = View.GONE
                }
            })
        }, 300)
    }

    override fun onDestroy() {
        mainScope.cancel()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // A fresh scope each start, since onStop cancels the previous one.
        startScope = CoroutineScope(Dispatchers.Main)
        startScope.launch {
            try {
                runArLoop()
            } catch (e: Throwable) {
                // ArCancelledException is the expected way out of the AR flow and is not printed;
                // in either case the activity finishes.
                when (e) {
                    is ArCancelledException -> Unit
                    else -> e.printStackTrace()
                }
                finish()
            }
        }
    }

    override fun onStop() {
        startScope.cancel()
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // Setting Unit releases any startArSession step waiting for the resumed state.
        resumeFlow.tryEmit(Unit)
    }

    override fun onPause() {
        super.onPause()
        resumeFlow.tryEmit(null)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        configFlow.tryEmit(newConfig)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded to whatever is collecting permissionResults at this moment; with no collector
        // the result is dropped.
        permissionResults.tryEmit(ArEvent(requestCode, grantResults))
    }

    /**
     * Suspends through each setup stage in order and then never returns normally, so its finally
     * blocks run only on cancellation or failure.
     */
    suspend fun startArSession(modelValue: ByteArray) {
        resumeFlow.filterNotNull().first()
        if (!ArSupport.isSupported(this)) {
            throw ArNotSupportedException
        }
        // ------------------- 判断ARCore安装情况 -----------------------
        resumeFlow.filterNotNull().first()
        // With the user-requested flag true this may open the install flow; INSTALL_REQUESTED
        // means the activity will leave the foreground, so the code waits until resumeFlow holds
        // Unit again.
        if (ArCoreApk.getInstance().requestInstall(
                this,
                true,
                ArCoreApk.InstallBehavior.REQUIRED,
                ArCoreApk.UserMessageType.USER_ALREADY_INFORMED
            ) == ArCoreApk.InstallStatus.INSTALL_REQUESTED
        ) {
            // Wait until the activity is resumed again after the install request.
            resumeFlow.dropWhile { it == null }.filterNotNull().first()
        }

        // With the flag false this only reports the current state; any result except INSTALLED
        // cancels the AR flow.
        if (ArCoreApk.getInstance().requestInstall(
                this,
                false,
                ArCoreApk.InstallBehavior.REQUIRED,
                ArCoreApk.UserMessageType.USER_ALREADY_INFORMED
            ) != ArCoreApk.InstallStatus.INSTALLED
        ) {
            // ARCore is not installed.
            throw ArCancelledException
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 1001; the result comes back through onRequestPermissionsResult into
                // permissionResults.
                requestPermissions(arrayOf(Manifest.permission.CAMERA), 1001)
            }

            val result = ResultFlow(permissionResults).first()
            // Any denied entry cancels; an empty grantResults array passes this check.
            if (result.grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Shows an explanation dialog only in the case handled inside
                    // requestCameraPermission, then the flow is cancelled either way.
                    requestCameraPermission(this)
                }
                throw ArCancelledException
            }
        }

        // The guide is auto-shown once, before the renderers are built.
        showGuideOnFirstLaunch()
        // The nested try/finally blocks release objects in the reverse order of creation: model
        // renderer, then session, then surface renderer.
        val surfaceRenderer = SurfaceRenderer(this, surfaceView)
        try {
            val arSession = ArSession(this, surfaceRenderer, surfaceView)
            try {

                val lightRenderer = LightRenderer(this, arSession.renderer())
                val modelRenderer = ModelRenderer(arSession, arSession.renderer(), modelValue)
                try {
                    val frameHandler = ArFrameHandler(this, lightRenderer, modelRenderer)
                    val frameLoop = FrameLoop(arSession, frameHandler)
                    // Publishing the pair lets a waiting runArLoop resume the session and start
                    // the loop.
                    sessionState.emit(Pair(arSession, frameLoop))
                    // The scope uses the caller's context and Job, so the four observers below are
                    // cancelled together with this call.
                    val scope = CoroutineScope(coroutineContext)
                    scope.launch {
                        ConfigurationObserver(this@Ar3DActivity, arSession, modelRenderer)
                    }
                    scope.launch {
                        ModelPoseObserver(this@Ar3DActivity, arSession, modelRenderer)
                    }
                    scope.launch {
                        LightIntensityCollector(this@Ar3DActivity, arSession, modelRenderer)
                    }
                    scope.launch {
                        ModelIntensityCollector(this@Ar3DActivity, arSession, modelRenderer)
                    }
                    // Keeps the renderers and session alive until this coroutine is cancelled.
                    awaitCancellation()
                } finally {
                    modelRenderer.release()
                }
            } finally {
                arSession.release()
            }
        } finally {
            surfaceRenderer.release()
        }
    }

    private fun showGuideOnFirstLaunch() {
        // The flag is stored before showing the guide, so the guide auto-shows only on the first
        // launch that reaches this point.
        val isAutoShowed = Hawk.get("ar_3d_is_guide_auto_showed", false)
        if (!isAutoShowed) {
            Hawk.put("ar_3d_is_guide_auto_showed", true)
            showLayoutGuide(true)
        }
    }

    private fun showLayoutGuide(autoHide: Boolean) {
        layoutGuide.alpha = 1f
        layoutGuide.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(layoutGuide, "alpha", 1f, 0f)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                layoutGuide.visibility = View.GONE
            }
        })
        // Tapping the guide starts the fade at any time; with autoHide the same animator is also
        // scheduled 3 s later.
        layoutGuide.setOnClickListener(StartAnimatorOnClickListener(animator))
        if (autoHide) {
            layoutGuide.postDelayed(StartAnimatorRunnable(animator), 3000)
        }
    }

    suspend fun runArLoop() {
        // Suspends until startArSession has published its session and frame loop.
        val (arSession, frameLoop) = sessionState.filterNotNull().first()
        try {
            arSession.arSession().resume()
            frameLoop.start()
            // coroutineScope returns only after every coroutine started inside it has finished;
            // awaitCancellation then keeps the session running until onStop cancels startScope.
            coroutineScope {
                HitTestLauncher(this@Ar3DActivity, arSession)
            }
            awaitCancellation()
        } finally {
            // Undoes the resume and start above in reverse order and hides the motion tip, whether
            // the loop ended by cancellation or by an error.
            motionTip.visibility = View.GONE
            frameLoop.stop()
            arSession.arSession().pause()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    suspend fun requestCameraPermission(activity: AppCompatActivity) {
        if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            suspendCancellableCoroutine<Unit> {
                try {
                    val dialog = DesignDialog.builder(activity)
                        .title(getString(R.string.camera_permission_title))
                        .message(getString(R.string.camera_permission_message, getString(R.string.app_name)))
                        .positiveText("知道了")
                        .onPositive(DismissOnClickListener.instance)
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .build()
                    dialog.show()
                    // The dismiss listener receives the continuation, so this suspension ends
                    // through it.
                    dialog.setOnDismissListener(DialogDismissListener(it))
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    // If building or showing the dialog fails, the caller gets
                    // ArCancelledException instead of staying suspended.
                    it.resumeWithException(ArCancelledException)
                }
            }
        }
    }

    companion object {
        private const val MOTION_TIP_GIF_URL =
            "https://img.example/imgextra/motion_tip.apng"

        /**
         * Runs once, at class initialization before the first instance exists, so Filament, gltfio
         * and the utils library are ready before any renderer in this activity is built.
         */
        init {
            Logger.e("Ar3DActivity", "Ar3DActivity initLibraries Filament.init")
            Filament.init()
            Logger.e("Ar3DActivity", "Ar3DActivity initLibraries Gltfio.init")
            Gltfio.init()
            Logger.e("Ar3DActivity", "Ar3DActivity initLibraries Utils.init")
            Utils.init()
        }
    }

    /**
     * One shared instance, reachable only through instance, dismisses the dialog it is attached
     * to.
     */
    private class DismissOnClickListener private constructor() : DesignDialog.OnButtonClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }

        companion object {
            private val _instance = DismissOnClickListener()

            val instance: DismissOnClickListener
                get() = _instance

        }
    }

    private class StartAnimatorOnClickListener(private val animator: ObjectAnimator) : View.OnClickListener {
        override fun onClick(v: View?) {
            animator.start()
        }
    }

    private class StartAnimatorRunnable(private val animator: ObjectAnimator) : Runnable {
        override fun run() {
            animator.start()
        }
    }
}
