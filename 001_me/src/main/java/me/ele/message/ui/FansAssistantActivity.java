/*
 * Shows the fans group assistant list and lets the user open or delete group conversations. The
 * start method hands messages over through a static pending slot on FansGroupMessagePresenter, not
 * through the Intent. onCreate then builds views, binds clicks, and checks login before
 * presenter.start loads data. The presenter calls back through the MessageListView methods to
 * fill, redraw or empty the list. Item clicks and deletes come back from the adapter through
 * onItemAction, and the presenter is detached in onDestroy.
 */
package me.ele.message.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dingpaas.aim.AIMConvStatus;

import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.ScreenMetricsUtils;
import me.ele.base.utils.SdkVersionUtils;
import me.ele.base.utils.StatusBarStyleUtils;
import me.ele.component.errorview.EleErrorView;
import me.ele.design.dialog.DesignDialog;
import me.ele.im.IManager;
import me.ele.message.adapter.FansAssistantAdapter;
import me.ele.message.adapter.IMMessage;
import me.ele.message.adapter.MessageCenterAdapter;
import me.ele.message.entity.MessageData;
import me.ele.message.entity.NotifyMessage;
import me.ele.message.presenter.FansGroupMessagePresenter;
import me.ele.message.util.MessageCenterUtils;
import me.ele.message.b.MessageListView;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;

/**
 * 粉丝群助手页面
 */
public class FansAssistantActivity extends BaseActivity implements PageCategoryProvider,
    MessageCenterAdapter.ItemEventListener, MessageListView {

  private RecyclerView listView;
  private View errorContainer;
  private EleErrorView errorView;
  private ImageView backButton;
  private View clearRedPoint;

  private final FansAssistantAdapter adapter = new FansAssistantAdapter();
  /**
   * The presenter gets this activity as its view, which is why onDestroy must detach it.
   */
  private final FansGroupMessagePresenter presenter = new FansGroupMessagePresenter(this);

  /**
   * Does nothing for a null context or a null or empty list. The messages are parked statically
   * before launch, and checkLoginAndLoad finishes the activity if that slot is empty.
   */
  public static void start(Context context, List<MessageData> messages) {
    if (context != null && messages != null && !messages.isEmpty()) {
      FansGroupMessagePresenter.setPendingMessages(messages);
      context.startActivity(new Intent(context, FansAssistantActivity.class));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fans_assistant);
    initViews();
    bindListeners();
    checkLoginAndLoad();
  }

  private void initViews() {
    initStatusBar();
    View topMarginView = findViewById(R.id.act_fans_asit_top_margin);
    backButton = findViewById(R.id.act_fans_asit_back_iv);
    clearRedPoint = findViewById(R.id.act_fans_asit_clear_red_point);
    listView = findViewById(R.id.act_fans_asit_list_rv);
    errorContainer = findViewById(R.id.act_fans_asit_error_fl);
    errorView = findViewById(R.id.act_fans_asit_error_eev);
    // The cast needs the top margin view's parent in the layout to be a LinearLayout. Its height
    // matches the status bar because the window is laid out fullscreen underneath it.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topMarginView.getLayoutParams();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ScreenMetricsUtils.getStatusBarHeight();
    topMarginView.setLayoutParams(params);
    listView.setLayoutManager(new LinearLayoutManager(getContext()));
    listView.setAdapter(adapter);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @SuppressLint("ObsoleteSdkInt")
  private void initStatusBar() {
    // On Lollipop and above, content is drawn under an opaque system bar. The white color and dark
    // icons below are then applied on every version.
    if (SdkVersionUtils.isAtLeastLollipop()) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
    StatusBarStyleUtils.setStatusBarColor(getWindow(), Color.WHITE);
    StatusBarStyleUtils.setDarkStatusIcons(getWindow(), true);
  }

  private void bindListeners() {
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MessageCenterUtils.trackUt(false, getPageName(), "粉丝群助手->头部->返回", new HashMap<>(), getCategory(), getSpmb(), "cx222540", "dx329172");
        finish();
      }
    });
    clearRedPoint.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.clearUnread();
        MessageCenterUtils.trackUt(false, getPageName(), "粉丝群助手->头部->清空按键", new HashMap<>(), getCategory(), getSpmb(), "cx222540", "dx329180");
      }
    });
    adapter.setListener(this);
  }

  private void checkLoginAndLoad() {
    AccountFacade account = BaseApplication.getInstance(AccountFacade.class);
    // Leaves at once if the account is logged out, IM is not logged in, or no messages are
    // pending. Otherwise it reports exposure of the header, clear button and back button before
    // loading.
    if ((account == null || !account.isLogin()) || !IManager.isIMLogin() || FansGroupMessagePresenter.isPendingEmpty()) {
      finish();
    } else {
      MessageCenterUtils.trackUt(true, getPageName(), "粉丝群助手->头部", new HashMap<>(), getCategory(), getSpmb(), "cx222540", null);
      MessageCenterUtils.trackUt(true, getPageName(), "粉丝群助手->头部->清空按键", new HashMap<>(), getCategory(), getSpmb(), "cx222540", "dx329180");
      MessageCenterUtils.trackUt(true, getPageName(), "粉丝群助手->头部->返回", new HashMap<>(), getCategory(), getSpmb(), "cx222540", "dx329172");
      presenter.start();
    }
  }

  @Override
  public void onItemAction(View view, String action, final int position, MessageCenterAdapter.ClickParams params) {
    if ("msg_im_click".equals(action)) {
      final String id = (String) params.get("id");
      int imVersion = (int) params.get("imVersion");
      String channel = (String) params.get("channel");
      String channelContent = (String) params.get("channelContent");
      int groupStatus = (int) params.get("groupStatus");
      // A kicked or dismissed group shows a non-cancelable prompt: DISMISSED picks the dismiss
      // text and KICKED the kicked text. Confirming removes the conversation with version 2 passed
      // in.
      if (groupStatus == AIMConvStatus.CONV_STATUS_KICKED.getValue() || groupStatus == AIMConvStatus.CONV_STATUS_DISMISSED.getValue()) {
        String message = getResources().getString(R.string.im_conv_kicked_prompt);
        if (groupStatus == AIMConvStatus.CONV_STATUS_DISMISSED.getValue()) {
          message = getResources().getString(R.string.im_conv_dismiss_prompt);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setPositiveButton("确认", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            presenter.removeConversation(position, id, 2);
          }
        });
        builder.setCancelable(false);
        builder.show();
      } else if (IMMessage.isLifeService(channel, channelContent)) {
        RouteRequest.newBuilder(this, "eleme://im")
                .withParam("order_id", params.get("orderId"))
                .withParam("order_biz_type", "9901")
                .withParam("session_id", id)
                .withParam("im_version", "2")
                .withParam("extra", channelContent).open();
      } else {
        RouteRequest.newBuilder(this, "eleme://im")
                .withParam("order_id", params.get("orderId"))
                .withParam("order_biz_type", params.get("orderType"))
                .withParam("session_id", id)
                .withParam("im_version", imVersion).open();
      }
      // This runs after all three branches, so the row is marked read even while the kicked or
      // dismissed prompt is still open.
      presenter.markMessageRead(position);
    } else if ("msg_im_delete".equals(action)) {
      MessageCenterUtils.trackUt(true, getPageName(), "粉丝群助手->消息列表->删除", new HashMap<>(), getCategory(), getSpmb(), "cx222548", "dx329196");
      // The values are captured as finals for the dialog callbacks. The adapter position is used
      // for removal, while pos from params only feeds tracking.
      final String id = (String) params.get("id");
      final int imVersion = (int) params.get("imVersion");
      final int unReadCount = (int) params.get("unReadCount");
      final String shopId = (String) params.get("shopId");
      final int pos = (int) params.get("pos");
      final String realTitle = (String) params.get("realTitle");
      DesignDialog.DialogClickListener negativeListener = new DesignDialog.DialogClickListener() {
        @Override
        public void onClick(DesignDialog dialog) {
          // Cancel only dismisses and tracks; the first argument to trackDeleteAction tells cancel
          // (true) from delete (false).
          DialogDisplayer.dismissDialog(dialog);
          MessageCenterUtils.trackDeleteAction(true, id, shopId, pos, realTitle, unReadCount);
        }
      };
      DialogDisplayer.showDialog(DesignDialog.builder(this)
              .title("确认删除消息？")
              .negativeText("取消")
              .positiveText("删除")
              .onNegative(negativeListener)
              .onPositive(new DesignDialog.DialogClickListener() {
                @Override
                public void onClick(DesignDialog dialog) {
                  DialogDisplayer.dismissDialog(dialog);
                  MessageCenterUtils.trackDeleteAction(false, id, shopId, pos, realTitle, unReadCount);
                  presenter.removeConversation(position, id, imVersion);
                  MessageCenterUtils.trackUt(false, getPageName(), "粉丝群助手->消息列表->删除", new HashMap<>(), getCategory(), getSpmb(), "cx222548", "dx329196");
                }
              }).cancelable(false).canceledOnTouchOutside(false).build());
      // This is tracked as soon as the dialog shows, before the user chooses.
      MessageCenterUtils.trackDeleteMessage(id, shopId, pos, realTitle, unReadCount);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The status bar style is applied again each time the activity returns to the front.
    initStatusBar();
  }

  @Override
  public void loadMore() {
    // There is no paging here; the whole list is redrawn.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void showMessages(@NonNull List<MessageData> data, boolean hasMore) {
    // hasMore is ignored; showing data hides the empty state.
    adapter.setData(data);
    listView.setVisibility(View.VISIBLE);
    errorContainer.setVisibility(View.GONE);
  }

  @Override
  public void showNotify(@NonNull NotifyMessage message) {

  }

  @Override
  public void showEmpty() {
    listView.setVisibility(View.GONE);
    errorContainer.setVisibility(View.VISIBLE);
    // Both buttons are disabled, so the empty state offers no action.
    errorView.setErrorType(5);
    errorView.setErrorTitle("暂无群聊");
    errorView.setErrorSubtitle("你知道吗 我永远是你招之即来的朋友");
    errorView.setPositiveButtonEnable(false);
    errorView.setNegativeButtonEnable(false);
  }

  @Override
  public void setLoading(boolean loading) {

  }

  @Override
  public void refresh() {
    showEmpty();
  }

  @Override
  public void updateMessage(int position, MessageData message) {
    // Only the row at position is redrawn, from the adapter's current data.
    adapter.notifyItemChanged(position);
  }

  @Override
  public void showError() {
    // No error view is shown; the list is just redrawn.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void updateBadge(String msg, int duration) {
    if (!TextUtils.isEmpty(msg)) {
      NaiveToast.makeActivityToast(msg, duration).show();
    }
  }

  private boolean isActivityAlive() {
    return getActivity() != null && !getActivity().isFinishing();
  }

  @Override
  protected void onDestroy() {
    // Detaching stops the presenter from calling back into a destroyed activity.
    super.onDestroy();
    presenter.detach();
  }

  @Override
  public boolean isMessageLoading() {
    // This always reports not loading, and setLoading and hideMessageLoading do nothing.
    return false;
  }

  @Override
  public void onLogin() {

  }

  @Override
  public void onLogout() {

  }

  @Override
  public void hideMessageLoading() {

  }

  @Override
  public String getCategory() {
    return "a2ogi";
  }

  @Override
  public String getPageName() {
    return "粉丝群助手";
  }

  @Override
  public String getSpmb() {
    return "bx1197092";
  }

}
