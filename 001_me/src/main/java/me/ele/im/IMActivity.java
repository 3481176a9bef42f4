/*
 * Chat screen built on BaseIMActivity: onCreate sets the window, then creates the toolbar, the
 * message list, an optional host-supplied banner and the input bar, in that order, because the
 * input bar's listener calls the message list presenter. When messaging is enabled the input bar
 * switches between voice, extension and phrase modes; each change hides open panels, turns
 * auto-scroll back on and shows the matching panel once the keyboard is out of the way. When
 * messaging is disabled, now or later, an info view takes the place of the input bar and panel
 * holder, and both fields become null. The activity returns itself as its IMService2 and creates
 * its VoiceBoard lazily, releasing it only when finishing.
 */
package me.ele.im;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

import me.ele.ActivityStarter;
import me.ele.AppUtils;
import me.ele.ChatMessage;
import me.ele.ConversationHost;
import me.ele.IMService2;
import me.ele.KeyboardUtils2;
import me.ele.LazyHolder;
import me.ele.MainThreadPoster;
import me.ele.ToolbarPresenter;
import me.ele.im.phrase.PhrasePanel;
import me.ele.im.extension.ExtensionPanel;
import me.ele.im.voice.VoiceBoard;
import me.ele.im.voice.VoicePanel;
import me.ele.im.widget.RichInputBar;

public class IMActivity
        extends BaseIMActivity
        implements
        Conversation.Listener,
        PhrasePanel.Listener,
        VoicePanel.Listener,
        RichInputBar.OnSendTextListener,
        ActivityStarter,
        ConversationHost,
        IMService2 {

    /**
     * Request code for the runtime microphone permission asked for when voice mode is chosen.
     */
    private static final int REQUEST_RECORD_AUDIO = 101;

    /**
     * Request codes checked by onActivityResult; public so other screen parts can start the
     * matching activities.
     */
    public static final int REQUEST_CAMERA = 102;
    public static final int REQUEST_PICK_IMAGE = 103;

    private RichInputBar inputBar;
    private FrameLayout panelHolder;
    private ToolbarPresenter toolbarPresenter;
    private MessageListPresenter messageListPresenter;
    private VoicePanel voicePanel;
    private PhrasePanel phrasePanel;
    private ExtensionPanel extensionPanel;
    private Conversation conversation;
    /**
     * The VoiceBoard is built on the first get() only; onStop uses peek() so finishing never
     * creates a board just to release it.
     */
    private LazyHolder<VoiceBoard> voiceBoardHolder = new LazyHolder<VoiceBoard>() {
        @Override
        protected VoiceBoard create() {
            return new VoiceBoard(getApplicationContext());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window win = getWindow();
        // The status bar is painted white only when a light status bar could be set, keeping dark
        // icons readable on it.
        if (KeyboardUtils2.setLightStatusBar(win, true)) {
            KeyboardUtils2.setStatusBarColor(win, Color.WHITE);
        }
        // Resize mode with the keyboard hidden is the starting state; onKeyboardShown and
        // onKeyboardHidden switch between this and ADJUST_NOTHING.
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.im_activity_im);

        final Intent intent = getIntent();

        setupToolbar((Toolbar) findViewById(R.id.toolbar), intent);
        setupMessageList((RecyclerView) findViewById(R.id.message_list), (SwipeRefreshLayout) findViewById(R.id.refresh_layout), intent);
        setupBannerView((FrameLayout) findViewById(R.id.custom_view_holder), intent);
        setupInputBar(intent);
    }

    @Override
    protected IMService2 getIMService() {
        return this;
    }

    private void setupToolbar(Toolbar toolbar, Intent intent) {
        // The null check means a repeat call keeps the presenter already bound.
        if (toolbarPresenter == null) {
            toolbarPresenter = new ToolbarPresenter(toolbar);
            toolbarPresenter.bind(this, intent);
        }
    }

    private void setupMessageList(RecyclerView messageList, SwipeRefreshLayout refreshLayout, Intent intent) {
        if (messageListPresenter == null) {
            messageListPresenter = new MessageListPresenter(this, messageList, refreshLayout);
            messageListPresenter.bind(this, intent);
        }
    }

    private void setupBannerView(final ViewGroup bannerContainer, Intent intent) {
        String className = intent.getStringExtra("me.ele.im.extra.BANNER_VIEW_IMPL");
        // The banner is optional: with no class name the container stays empty.
        if (className == null) {
            return;
        }

        final Bundle data = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
        final BannerView bannerView;
        try {
            Class<?> clz = classLoader.loadClass(data, className);
            bannerView = (BannerView) clz.newInstance();
        } catch (Exception e) {
            // A named banner class that fails to load or instantiate aborts onCreate with a
            // RuntimeException rather than being skipped.
            throw new RuntimeException(e);
        }
        // The banner follows the container's window attachment, getting the CUSTOM_DATA bundle on
        // attach and only the container on detach.
        bannerContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                bannerView.onAttach(bannerContainer, data);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                bannerView.onDetach(bannerContainer);
            }
        });
    }

    private void setupInputBar(Intent intent) {
        inputBar = (RichInputBar) findViewById(R.id.input_bar);
        panelHolder = (FrameLayout) findViewById(R.id.panel_holder);

        // Messaging defaults to enabled when the extra is absent.
        final boolean messagingEnabled = intent.getBooleanExtra("me.ele.im.extra.MESSAGING_ENABLE", true);
        if (!messagingEnabled) {
            showMessagingDisabled(intent);
        } else {
            final String conversationId = intent.getStringExtra("me.ele.im.extra.CONVERSATION_ID");
            conversation = new Conversation(conversationId);
            conversation.setListener(this);

            inputBar.setOnSendTextListener(this);
            inputBar.setOnDisplayModeChangedListener(new RichInputBar.OnDisplayModeChangedListener() {
                @Override
                public void onDisplayModeChanged(RichInputBar.DisplayMode displayMode) {
                    // Every mode change first closes both panels and turns auto-scroll back on, so
                    // only the panel for the new mode is shown.
                    hidePanels();
                    messageListPresenter.setAutoScroll(true);
                    switch (displayMode) {
                        case VOICE:
                            // Voice mode shows no panel here; it only asks for the microphone
                            // permission when it is missing.
                            requestRecordPermission();
                            break;
                        case EXTENSION:
                            showExtensionPanel();
                            break;
                        case PHRASES:
                            showPhrasePanel();
                            break;
                    }
                }
            });
            // Lets the caller open the screen with the phrase panel already chosen.
            if (intent.getBooleanExtra("me.ele.im.extra.SHOW_PHRASE_PANEL", false)) {
                inputBar.setDisplayMode(RichInputBar.DisplayMode.PHRASES);
            }

            // Created once, wired to the input bar's voice board, with this activity as its
            // listener.
            if (voicePanel == null) {
                voicePanel = new VoicePanel(inputBar.getVoiceBoard(), this);
                voicePanel.setup();
            }
        }
    }

    private void showMessagingDisabled(Intent intent) {
        final ViewGroup container = (ViewGroup) findViewById(R.id.container);
        final View myView = LayoutInflater.from(this)
                .inflate(R.layout.im_view_messaging_disabled, container, false);
        TextView text = (TextView) myView.findViewById(R.id.text);
        String messagingDisableInfo = intent.getStringExtra("me.ele.im.extra.MESSAGING_DISABLE_INFO");
        // A missing or empty host message falls back to the default string.
        if (TextUtils.isEmpty(messagingDisableInfo)) {
            text.setText(R.string.default_messaging_disable_info);
        } else {
            text.setText(messagingDisableInfo);
        }
        // The keyboard is hidden while the input bar is still in place, before it is removed.
        AppUtils.hideSoftInput(inputBar);
        // Inserted at the input bar's index so the info view takes its place in the layout.
        container.addView(myView, container.indexOfChild(inputBar));
        container.removeView(inputBar);
        container.removeView(panelHolder);
        // Null marks the disabled state; onBackPressed and closeInputPanel check for it.
        inputBar = null;
        panelHolder = null;
    }

    @Override
    public void onMessagingDisabled() {
        // Skipped while finishing, so the view is not rebuilt on a closing screen.
        if (!isFinishing()) {
            showMessagingDisabled(getIntent());
        }
    }

    private void requestRecordPermission() {
        // Below API 23 permissions are granted at install time, so nothing is asked.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, REQUEST_RECORD_AUDIO);
            }
        }
    }

    private void showPhrasePanel() {
        // The panel is built and bound once, then reused on later mode changes.
        if (phrasePanel == null) {
            phrasePanel = new PhrasePanel(this);
            phrasePanel.bind(this, getIntent());
        }
        runWhenKeyboardHidden(new Runnable() {
            @Override
            public void run() {
                phrasePanel.show(panelHolder);
            }
        });
    }

    private void showExtensionPanel() {
        // Bound with this activity in both roles, which connects it to ActivityStarter and
        // ConversationHost.
        if (extensionPanel == null) {
            extensionPanel = new ExtensionPanel();
            extensionPanel.bind(this, this);
        }
        runWhenKeyboardHidden(new Runnable() {
            @Override
            public void run() {
                extensionPanel.show(panelHolder);
            }
        });
    }

    private void hidePanels() {
        if (extensionPanel != null) {
            extensionPanel.hide();
        }
        if (phrasePanel != null) {
            phrasePanel.hide();
        }
    }

    private void runWhenKeyboardHidden(Runnable r) {
        // With input focus the action is posted to the main thread to run later; without focus it
        // runs at once.
        if (inputBar.hasInputFocus()) {
            MainThreadPoster.post(r);
        } else {
            r.run();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the base class has tracked its resume event, reloading the list each time the
        // screen comes back.
        messageListPresenter.refresh();
    }

    @Override
    protected void onStop() {
        // Teardown happens only when finishing; a plain stop, such as going to another app, keeps
        // the presenter and voice board alive.
        if (isFinishing()) {
            messageListPresenter.detach();
            messageListPresenter.release();

            VoiceBoard voiceBoard = voiceBoardHolder.peek();
            if (voiceBoard != null) {
                voiceBoard.release();
            }
            if (conversation != null) {
                // Clearing the listener stops later conversation callbacks from reaching this
                // finishing activity.
                conversation.setListener(null);
            }
        }

        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so data is only read after RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera result carries a file path extra, while the picker result below
                // carries its image URI as the intent data.
                String filePath = data.getStringExtra("me.ele.im.camera.EXTRA.FILE_PATH");
                File file = new File(filePath);
                if (file != null) {
                    messageListPresenter.sendImage(Uri.fromFile(file));
                } else {
                    showAlert("不能发送无效的图片");
                }
                break;
            case REQUEST_PICK_IMAGE:
                messageListPresenter.sendImage(data.getData());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The input bar gets the first chance to consume Back; when it is gone because messaging
        // is disabled, the default behavior runs.
        if (inputBar == null || !inputBar.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onKeyboardShown() {
        // While the keyboard is up the window is not resized; onKeyboardHidden restores resize
        // mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onKeyboardHidden() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onSend(String text) {
        // Whitespace-only input is rejected: for example "  " trims to length 0 and shows the
        // alert instead of sending.
        if (text == null || text.trim().length() == 0) {
            showAlert("不能发送空白消息");
        } else {
            messageListPresenter.sendText(text);

            // The text is cleared only after a successful hand-off to the presenter.
            inputBar.clearText();
        }
    }

    private void showAlert(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    @Override
    public void sendCustomMessage(String baseString, int cmd) {
        messageListPresenter.sendText(baseString);
        // After sending it as text, reports event 11 with the command and the text as a Pair.
        tracker.track(this, 11, new Pair<Integer, String>(cmd, baseString));
    }

    @Override
    public void sendVoice(File file, long duration) {
        messageListPresenter.sendVoice(file, duration);
    }

    @Override
    public void showResendDialog(final ChatMessage message) {
        new AlertDialog.Builder(this)
                .setTitle("重发该消息？")
                .setPositiveButton("重发", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resends by message id, so the presenter looks the message up again.
                        messageListPresenter.resend(message.getId());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onMessageSelected(ChatMessage message) {
        // Auto-scroll is turned off first so the list stays on the located message; the next
        // display-mode change turns it back on.
        messageListPresenter.setAutoScroll(false);
        messageListPresenter.locateMessage(message.getId());
    }

    @Override
    public void openImagePreview(String url, int width, int height) {
        Intent intent = getIntent();
        Intent newIntent = new Intent(this, ImagePreviewActivity.class);
        // Only the class loader and image loader extras are copied, with the image URL and size;
        // the preview gets no conversation data.
        newIntent.putExtra("me.ele.im.extra.CLASS_LOADER",
                intent.getStringExtra("me.ele.im.extra.CLASS_LOADER"));
        newIntent.putExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER",
                intent.getStringExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER"));
        newIntent.putExtra("me.ele.im.PREVIEW.IMAGE_URL", url);
        newIntent.putExtra("me.ele.im.PREVIEW.IMAGE_WIDTH", width);
        newIntent.putExtra("me.ele.im.PREVIEW.IMAGE_HEIGHT", height);
        startActivity(newIntent);
    }

    @Override
    public void startVoiceRecording(String path) {
        // The three voice methods share one board, created on first use through the lazy holder.
        voiceBoardHolder.get().startRecording(path);
    }

    @Override
    public void startVoicePlayback(String url, VoiceBoard.Listener listener) {
        voiceBoardHolder.get().play(url, listener);
    }

    @Override
    public void stopVoicePlayback(String url) {
        voiceBoardHolder.get().stop(url);
    }

    void closeInputPanel() {
        // Null-safe, since inputBar is null once messaging is disabled.
        if (inputBar != null) {
            inputBar.hidePanel();
        }
    }
}
