/*
 * Runs the text-label editing panel: onViewCreated clears the module group's label list and
 * current model, takes the video, decoration and player editors from the editor session, and
 * registers the fragment as a session observer. New or edited text is collected in a
 * TextInputDialogFragment whose result returns through onActivityResult, keyed by request code. A
 * new result becomes a TextTrack wrapped in a FontViewModel that becomes the group's current
 * model, while an edit result rewrites the current model's track. SettingDuaration shows a seek
 * line whose handle callbacks write in and out points onto the current model's track, and player
 * state events keep the seek line and play button in step.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taobao.taopai.business.edit.font.TextInputDialogFragment;
import com.taobao.taopai.business.edit.font.model.FontViewModel;
import com.taobao.taopai.business.module.seekLine.SeekLineLayoutForFont;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.dom.v1.TextTrack;

import java.util.ArrayList;

import me.ele.R;

public final class TextLabelPanelFragment extends CustomFragment<TextLabelPanelFragmentModule> implements IObserver,
  TextLabelOverlayFragment.OnSettingDuarationListener {
  /**
   * When the shared label list holds exactly this many entries, both showInputPanel variants show
   * a toast and return without opening the dialog.
   */
  public static final int K_MAX_LIMIT = 100;
  /**
   * Points to the module group's own list, fetched in onViewCreated after it is cleared, so the
   * size checks below read whatever the group currently holds.
   */
  private ArrayList<FontViewModel> fontViewModels;

  private DecorationEditor mDecorationEditor;
  private VideoEditor mVideoEditor;
  private PlayerController mPlayerController;

  private RelativeLayout selectedDudrationView;
  private FrameLayout flBottomBar;
  private TextView tvDuration;
  private SeekLineLayoutForFont mSeekLineLayout;
  /**
   * "1" makes onViewCreated open the new-text dialog at once; getString yields null when the key
   * is absent, which "1".equals treats as false.
   */
  private String isFromTab = "0";
  private View ivPlay;

  private TextInputDialogFragment textInputDialogFragment;

  private View containerView; // 总布局

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle data = getArguments();
    if (null != data) {
      isFromTab = data.getString("isFromTab");
    }
  }

  @Nullable
  @Override
  public View onCreateView(
    LayoutInflater inflater,
    @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState) {
    containerView = inflater.inflate(R.layout.ly_textlabel_panel, null);
    return containerView;
  }

  @SuppressLint("ResourceType")
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Resets labels and selection left from an earlier panel before the fields below read the
    // group.
    getModule().getModuleGroup().getFontViewModels().clear();
    getModule().getModuleGroup().mCurrentModel = null;
    mVideoEditor = getModule().getEditorSession().getVideoEditor();
    mDecorationEditor = getModule().getEditorSession().getDecorationEditor();
    mPlayerController = getModule().getEditorSession().getPlayController();
    fontViewModels = getModule().getModuleGroup().getFontViewModels();
    // Paired with removeObserver in onDestroy so player events stop reaching a destroyed fragment.
    getModule().getEditorSession().addObserver(this);

    if (getArguments() != null) {
      String strColor = getArguments().getString("key_module_bgcolor");
      if (strColor != null && !"".equals(strColor)) {
        int res = CustomManager.getInstance().getResourceId(strColor);
        // Integer.MIN_VALUE is the lookup's not-found value, in which case the layout's own
        // background stays.
        if (res != Integer.MIN_VALUE) {
          view.setBackgroundColor(ContextCompat.getColor(getContext(), res));
        }
      }
    }

    mSeekLineLayout = (SeekLineLayoutForFont) view.findViewById(R.id.edit_cut_seeklinelayout);
    selectedDudrationView = (RelativeLayout) view.findViewById(R.id.rl_selectedDudration);
    flBottomBar = (FrameLayout) view.findViewById(R.id.fl_bottom_bar);
    // Duration text is right minus left: with right at 15000 and left moved to 3000 it shows 12.0
    // seconds; right starts at the player duration and left at 0 so moving only one handle still
    // gives a full-span figure.
    mSeekLineLayout.setSeekProgressCallback(new SeekLineLayoutForFont.SeekProgressCallback() {
      public long leftProgress;
      public long rightProgress = mPlayerController.getDurationMs();

      @Override
      public void getLeftProgress(long leftProgress) {
        this.leftProgress = leftProgress;
        // Each handle move updates only its own end of the current model's track.
        setInpointTime((int) leftProgress);
        tvDuration.setText("已选取文字持续" + String.format("%.1f", (rightProgress - leftProgress) / 1000.0) + "秒");
      }

      @Override
      public void getRightProgress(long rightProgress) {
        this.rightProgress = rightProgress;
        setOutPointTime((int) rightProgress);
        tvDuration.setText("已选取文字持续" + String.format("%.1f", (rightProgress - leftProgress) / 1000.0) + "秒");
      }
    });

    tvDuration = (TextView) view.findViewById(R.id.tv_duration);
    ivPlay = view.findViewById(R.id.iv_play);
    ivPlay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The selected state stands for playing; onPlayStateChanged also sets it when playback
        // changes elsewhere.
        if (v.isSelected()) {
          v.setSelected(false);
          mPlayerController.pause();
        } else {
          v.setSelected(true);
          mPlayerController.start();
        }
      }
    });

    if ("1".equals(isFromTab))
      showInputPanel(-1);
  }

  /**
   * Does nothing without a current model; after the absolute out point is set,
   * writeRelativeTimeRange recomputes the track's range against the video slices, so both writes
   * must stay together.
   */
  private void setOutPointTime(int outPointTime) {
    FontViewModel model = getModule().getModuleGroup().mCurrentModel;
    if (model != null) {
      TextTrack object = model.fontModel;
      ProjectCompat.setOutPointMillis(object, outPointTime);
      ProjectCompat.writeRelativeTimeRange(object, mVideoEditor.getSlices());
    }
  }

  @Nullable
  private void setInpointTime(int inpointTime) {
    FontViewModel model = getModule().getModuleGroup().mCurrentModel;
    if (model != null) {
      TextTrack object = model.fontModel;
      ProjectCompat.setInPointMillis(object, inpointTime);
      ProjectCompat.writeRelativeTimeRange(object, mVideoEditor.getSlices());
    }
  }

  /**
   * Opens the dialog for a new label with the given typeface; the result comes back under
   * REQUEST_CODE_TEXT_INPUT.
   */
  public void showInputPanel(int typeface) {

    if (fontViewModels.size() == K_MAX_LIMIT) {
      Toast.makeText(getContext(), getContext().getResources().getString(R.string.tp_edit_font_max_tips), Toast.LENGTH_SHORT).show();
      return;
    }

    // Turns off editing on every label before the dialog appears.
    hideCurrentFontStyle();
    if (textInputDialogFragment != null) {
      // Detaching the previous dialog's target keeps a stale dialog from delivering a result to
      // this fragment.
      textInputDialogFragment.setTargetFragment(null, 0);
    }
    textInputDialogFragment = new TextInputDialogFragment.Builder()
      .setTypeface(typeface)
      .get(null, -1);
    textInputDialogFragment.setTargetFragment(this, REQUEST_CODE_TEXT_INPUT);
    textInputDialogFragment.show(getActivity().getSupportFragmentManager(), "text-input");
  }

  /**
   * Edit variant: the dialog is pre-filled with the current text, typeface and color, and its
   * result comes back under REQUEST_CODE_TEXT_EDIT.
   */
  private void showInputPanel(int typeface, String text, int textColor) {
    int currentTime = mPlayerController.getCurrentMs();
    int durationTime = mPlayerController.getDurationMs();
    if (fontViewModels.size() == K_MAX_LIMIT) {
      Toast.makeText(getContext(), getContext().getResources().getString(R.string.tp_edit_font_max_tips), Toast.LENGTH_SHORT).show();
      return;
    }
    hideCurrentFontStyle();
    if (textInputDialogFragment != null) {
      textInputDialogFragment.setTargetFragment(null, 0);
    }
    textInputDialogFragment = new TextInputDialogFragment.Builder()
      .setTypeface(typeface)
      .setText(text)
      .setTextColor(textColor)
      .get(null, -2);
    textInputDialogFragment.setTargetFragment(this, REQUEST_CODE_TEXT_EDIT);
    textInputDialogFragment.show(getActivity().getSupportFragmentManager(), "text-input");
  }

  private void hideCurrentFontStyle() {
    for (FontViewModel model : fontViewModels) {
      model.touchView.setEditable(false);
    }
  }

  /**
   * The two request codes are what onActivityResult uses to tell a new label from an edit.
   */
  private static final int REQUEST_CODE_TEXT_INPUT = 256;

  private static final int REQUEST_CODE_TEXT_EDIT = 257;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case REQUEST_CODE_TEXT_INPUT:
        onTextInputResult(resultCode, data, false);
        break;
      case REQUEST_CODE_TEXT_EDIT:
        onTextInputResult(resultCode, data, true);
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Whatever the result, a current label hidden as INVISIBLE is shown again; only RESULT_OK
   * changes any track.
   */
  private void onTextInputResult(int resultCode, Intent data, boolean isEdit) {
    //修改当前modle的visible
    if (getModule().getModuleGroup().mCurrentModel != null &&
      getModule().getModuleGroup().mCurrentModel.touchView != null) {
      if (getModule().getModuleGroup().mCurrentModel.touchView.getVisibility() == View.INVISIBLE) {
        getModule().getModuleGroup().mCurrentModel.touchView.setVisibility(View.VISIBLE);
      }
    }
    switch (resultCode) {
      case Activity.RESULT_OK:
        String text = TextInputDialogFragment.getText(data);
        int typeface = TextInputDialogFragment.getTypeface(data);
        int textColor = TextInputDialogFragment.getTextColor(data);
        onTextInputResult(text, TextInputDialogFragment.getTextSize(data), textColor, typeface, isEdit);
        break;

      case Activity.RESULT_CANCELED:
        break;
      default:
        break;
    }
  }

  /**
   * The edit branch needs a non-null current model; the new branch builds the track, makes it the
   * current model before addFont, then spans it over the video, e.g. a 10000 ms video gives in 0
   * and out 9990.
   */
  public void onTextInputResult(String text, float textSize, int textColor, int typeface, boolean isEdit) {

    if (isEdit) {
      getModule().getModuleGroup().mCurrentModel.fontModel.setText(text);
      getModule().getModuleGroup().mCurrentModel.fontModel.setTextColor(textColor);
      getModule().getModuleGroup().mCurrentModel.fontModel.setTypeface(typeface);
      getModule().getModuleGroup().mCurrentModel.fontModel.setFontSize(textSize);
      getModule().getModuleGroup().editFont();
    } else {
      TextTrack text_track = mDecorationEditor.createTextTrack();
      text_track.setFontSize(textSize);
      text_track.setTextColor(textColor);
      text_track.setText(text);
      text_track.setTypeface(typeface);
      getModule().getModuleGroup().mCurrentModel = new FontViewModel();
      getModule().getModuleGroup().mCurrentModel.fontModel = text_track;
      getModule().getModuleGroup().addFont();
      //默认覆盖整个视频时长
      setInpointTime(0);
      // Both time setters act on mCurrentModel, so they must run after it is assigned above.
      setOutPointTime(mPlayerController.getDurationMs() - 10);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters the panel from both the session and the module group.
    getModule().getEditorSession().removeObserver(this);
    getModule().getModuleGroup().unRegisterPanelInterface();
  }

  @Override
  public void onCommandResponse(String command, Object data) { }

  @Override
  public void onEditorDataChanged(String editor) { }

  @Override
  public void onPlayStateChanged(String state, Object data) {
    // Unlisted states are ignored; the view checks guard events arriving before the seek line is
    // found.
    switch (state) {
      case "state_player_prepare":
        if (mSeekLineLayout != null) {
          mSeekLineLayout.positionAnim();
        }
        break;
      case "state_player_play":
        if (mSeekLineLayout != null) {
          mSeekLineLayout.setTargetPlaying(true);
        }
        if (!ivPlay.isSelected()) {
          ivPlay.setSelected(true);
        }
        break;
      case "state_player_pause":
        if (mSeekLineLayout != null) {
          mSeekLineLayout.setTargetPlaying(false);
        }
        if (ivPlay.isSelected()) {
          ivPlay.setSelected(false);
        }
        break;
      case "state_player_video_progress":
        if (mSeekLineLayout != null) {
          // For the progress state the payload is an Integer position in milliseconds.
          mSeekLineLayout.updateCurrentTimeMillis((Integer) data);
        }
        break;
    }
  }

  //开始设置时长
  @Override
  public void SettingDuaration() {
    //显示控制时长的布局
    flBottomBar.setBackgroundColor(0xFF191919);
    // Shows the range controls and resets the current label to the whole video, same 10 ms margin
    // as a new label.
    selectedDudrationView.setVisibility(View.VISIBLE);
    mSeekLineLayout.setVisibility(View.VISIBLE);
    setInpointTime(0);
    setOutPointTime(mPlayerController.getDurationMs() - 10);
    // The text shows the full duration, e.g. 10000 ms reads 10.0 seconds, although the out point
    // is 10 ms shorter.
    tvDuration.setText("已选取文字持续" + String.format("%.1f", mPlayerController.getDurationMs() / 1000.0) + "秒");
    mSeekLineLayout.setAutoPlay(true);
    // Needs a current model with a touch view, otherwise this throws.
    getModule().getModuleGroup().mCurrentModel.touchView.setEditable(false);
    TimelineThumbnailer mVideoThumbnailer = mVideoEditor.createTimelineThumbnailer();
    mSeekLineLayout.initData(mVideoThumbnailer, mVideoEditor.getDurationMs(), mVideoEditor.getDurationMs(), mPlayerController.getCurrentMs());
    mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayoutForFont.SeekTimelineCallback() {
      // The play position when duration setting began; the first restart seeks back to it, and
      // later restarts seek to 0 because it is then cleared.
      int currentMs = mPlayerController.getCurrentMs();

      @Override
      public void reachMin(long currentPosition) {
      }

      @Override
      public void seekTo(int currentPosition) {
        // Dragging the timeline seeks and then pauses so the chosen frame stays visible.
        if (mPlayerController != null) {
          mPlayerController.seekToTime(currentPosition);
          mPlayerController.pause();
        }
      }

      @Override
      public void restart(int position, boolean animate) {
        mPlayerController.seekToTime(currentMs);
        mSeekLineLayout.setTargetPlaying(false);
        currentMs = 0;
      }
    });
  }

  @Override
  public void EditFont() {
    // Reads the current track's style and text to pre-fill the edit dialog; needs a non-null
    // current model.
    int textColor = getModule().getModuleGroup().mCurrentModel.fontModel.getTextColor();
    int typeface = getModule().getModuleGroup().mCurrentModel.fontModel.getTypeface();
    String text = getModule().getModuleGroup().mCurrentModel.fontModel.getText();
    showInputPanel(typeface, text, textColor);
  }
}
