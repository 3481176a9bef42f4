package com.taobao.appbundle.remote.activity

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.taobao.appbundle.AppBundle
import me.ele.R
import me.ele.base.log.LogUtil2

class SplitDownloadActivity : BaseSplitActivity() {
    private lateinit var manager: SplitInstallManager

    private val listener = object : SplitInstallStateUpdatedListener {
        override fun onStateUpdate(state: SplitInstallSessionState) {
            val multiInstall = state.moduleNames().size > 1
            val moduleNames = state.moduleNames().joinToString(" - ")
            when (state.status()) {
                /* Installing the module needs the user's confirmation. */
                SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                    manager.startConfirmationDialogForResult(state, this@SplitDownloadActivity,
                            CONFIRMATION_REQUEST_CODE)
                }
                /* A split module was successfully installed. */
                SplitInstallSessionStatus.INSTALLED -> {
                    onSuccessfulLoad(moduleNames, !multiInstall)
                }
                SplitInstallSessionStatus.DOWNLOADING -> {
                    // Update progress bar.
                    displayLoadingState(state, getString(R.string.downloading))
                }
                // 如果下载安装出现失败情况, 则fallback到h5页面
                SplitInstallSessionStatus.FAILED -> {
                    this@SplitDownloadActivity.toastAndLog(getString(R.string.error_for_module))
                    fallbackToH5()
                }
                SplitInstallSessionStatus.INSTALLING -> displayLoadingState(state, getString(R.string.installing))
            }
        }
    }

    private lateinit var progress: Group
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView

    private lateinit var featureName: String
    private lateinit var  featureIntent: Intent

    private fun fallbackToH5() {

        /**1. 如果有URL, 直接打开, 如果url是alihybird的地址, 则通过更换component scheme的方式打开
         * 2. 如果不是alihybird的地址, 则直接打开URL
         */

        if (!TextUtils.isEmpty(featureIntent.dataString)) {
            // 如果不是hybird地址, 使用target intent的URL打开
            if (featureIntent.component == null || featureIntent.component!!.className != "com.taobao.browser.BrowserActivity") {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = featureIntent.data
                featureIntent.extras?.let {
                    intent.putExtras(it)
                }
                intent.addCategory("com.taobao.intent.category.HYBRID_UI")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                application.startActivity(intent)
            }else{
                // Keep the component's package, switch to the simple browser activity
                val modulePackageName = featureIntent.component?.packageName ?: ""
                featureIntent.component = ComponentName(modulePackageName, "com.taobao.android.SimpleBrowserActivity")
                featureIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                application.startActivity(featureIntent)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            /* Handle the user's decision. Toast a message if the user cancelled. */
            CONFIRMATION_REQUEST_CODE -> {
                if (resultCode == RESULT_CANCELED) {
                    toastAndLog(getString(R.string.user_cancelled))
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.feature_title)
        setContentView(R.layout.download_activity_main)

        manager = AppBundle.instance().manager!!
        initializeViews()

        val bundle = intent.extras
        LogUtil2.e(TAG, bundle?.get("feature_name").toString())
        featureName = bundle?.get("feature_name") as String
        featureIntent = bundle.getParcelable<Parcelable>("orignal_intent") as Intent
    }

    override fun onResume() {
        manager.registerListener(listener)
        super.onResume()
        loadAndLaunchModule(featureName)
    }

    override fun onPause() {
        manager.unregisterListener(listener)
        super.onPause()
    }

    /**
     * Kicks of loading the module specified by moduleName.
     */
    private fun loadAndLaunchModule(name: String) {
        updateProgressMessage(getString(R.string.loading_module, name))
        // Skip loading if the module already is installed. Perform success action directly.
        if (manager.installedModules.contains(name)) {
            updateProgressMessage(getString(R.string.already_installed))
            onSuccessfulLoad(name, true)
            return
        }

        // Create request to install a feature module by name.
        val request = SplitInstallRequest.newBuilder()
                .addModule(name)
                .build()

        // Load and install the requested feature module.
        manager.startInstall(request)

        updateProgressMessage(getString(R.string.starting_install_for, name))
    }

    /**
     * Define what to do once a feature module is loaded successfully.
     * @param moduleName The name of the loaded module.
     * @param launch True when the feature should be launched. False if simply loaded.
     */
    private fun onSuccessfulLoad(moduleName: String, launch: Boolean) {
        if (launch) {
            launchActivity()
            finish()
        }
    }

    /**
     * Launch the original feature intent.
     */
    private fun launchActivity() {
        this.startActivity(featureIntent)
    }

    /**
     * Display various loading states
     */
    private fun displayLoadingState(state: SplitInstallSessionState, message: String) {
        displayProgress()

        // Update progress bar.
        progressBar.max = state.totalBytesToDownload().toInt()
        progressBar.progress = state.bytesDownloaded().toInt()

        updateProgressMessage(message)
    }

    /**
     * Set up all variables needed to control the UI.
     */
    private fun initializeViews() {
        progress = findViewById(R.id.progress)
        progressBar = findViewById(R.id.progress_bar)
        progressText = findViewById(R.id.progress_text)
    }

    /**
     * Change progress message
     */
    private fun updateProgressMessage(message: String) {
        // Initialize progress controls.
        if (progress.visibility != View.VISIBLE ) displayProgress()
        progressText.text = message
    }

    /**
     * Display progress bar and text.
     */
    private fun displayProgress() {
        progress.visibility = View.VISIBLE
    }
}

fun SplitDownloadActivity.toastAndLog(text: String) {
    val ipChange = ipChange
    if (AndroidInstantRuntime.support(
            ipChange,
            "167562"
        )
    ) {
        ipChange!!.`ipc$dispatch`(
            "167562",
            arrayOf<Any?>(this, text)
        )
    } else {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
        LogUtil2.d(TAG, text)
    }
}

private const val CONFIRMATION_REQUEST_CODE = 1
private const val PACKAGE_NAME = "com.taobao.taobao"
private const val TAG = "SplitDownloadActivity"
private var ipChange: IpChange? = null
