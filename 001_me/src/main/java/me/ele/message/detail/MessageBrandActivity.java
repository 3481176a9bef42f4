/*
 * Shows one brand account's message page: it reads the account id from the launching intent,
 * builds a collapsing header drawn beneath a transparent status bar, and asks a presenter to load
 * that account. The presenter answers through the view interface this activity implements,
 * toggling loading, filling the header and record list, and supplying a dimmed background image.
 * While the app bar collapses, onOffsetChanged keeps the back button fixed, fades the icon and
 * slides the title. onCreate must read the id, then build views, then load, because the presenter
 * is created inside initViews.
 */
package me.ele.message.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.WindowUtils;
import me.ele.message.adapter.MessageBrandAdapter;
import me.ele.message.presenter.MessageBrandPresenter;
import me.ele.message.detail.model.AccountEntity;
import me.ele.router.Route;
import me.ele.router.Params;
import me.ele.naivetoast.NaiveToast;

@Route("eleme://message_center_brand_detail")
@Params(":i{account_id}")
public class MessageBrandActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, MessageBrandPresenter.MessageBrandView {

    static {
        ReportUtil.addClassCallTime(1431301533);
        ReportUtil.addClassCallTime(-645904889);
        ReportUtil.addClassCallTime(70875147);
    }

    /**
     * Falls back to 0 when the intent carries no "account_id" int extra.
     */
    protected int accountId;

    private View headView;

    private View bodyView;

    private View loadingView;

    private AppBarLayout appBarLayout;

    private CollapsingToolbarLayout collapsingToolbar;

    private RoundedImageView backgroundImage;

    private RoundedImageView iconImage;

    private View backButton;

    private TextView titleView;

    private RecyclerView recyclerView;

    private MessageBrandAdapter adapter;

    /**
     * Stays 0 below Lollipop, so there the status spacer gets no height and the collapsed toolbar
     * is only 44dp tall.
     */
    private int statusBarHeight;

    private MessageBrandPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initViews creates the presenter that loadAccount calls, and loadAccount
        // sends the accountId read here.
        readAccountId();
        initViews(savedInstanceState);
        loadAccount();
    }

    private void readAccountId() {
        Intent intent = getIntent();
        accountId = intent.getIntExtra("account_id", 0);

    }

    private void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.msg_mcenter_detail_brand_layout);
        WindowUtils.setLightStatusBar(getWindow(), true);
        WindowUtils.setStatusBarColor(getWindow(), ResourceUtils.getColor(R.color.white));
        // From Lollipop on, content is laid out under a transparent status bar, so its height is
        // recorded for the spacer and minimum toolbar height below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
            statusBarHeight = DensityUtils.getStatusBarHeight();
        }
        // setSystemUiVisibility replaces the flags set above, so on M and later only
        // light-status-bar and layout-fullscreen remain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        headView = findViewById(R.id.v_head);
        bodyView = findViewById(R.id.v_body);
        loadingView = findViewById(R.id.loading);
        backgroundImage = (RoundedImageView) findViewById(R.id.img_background);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        backButton = findViewById(R.id.img_back);
        iconImage = ((RoundedImageView) findViewById(R.id.img_icon));
        titleView = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv);

        appBarLayout.addOnOffsetChangedListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        // The spacer pushes header content below the status bar; the minimum height keeps status
        // bar plus a 44dp bar visible when fully collapsed.
        findViewById(R.id.v_status_space).getLayoutParams().height = statusBarHeight;
        collapsingToolbar.setMinimumHeight(statusBarHeight + DensityUtils.dp2px(44.0F));
        presenter = new MessageBrandPresenter(this);
    }

    private void loadAccount() {
        presenter.loadAccount(accountId);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Works out to the title's vertical center minus half the back button's height; e.g. title
        // 200..240 and button 10..54 give (240+200-54+10)/2 = 198.
        int titleDeltaY = (titleView.getBottom() + titleView.getTop() -
                backButton.getBottom() + backButton.getTop()) / 2;
        // verticalOffset runs from 0 (expanded) to -totalScrollRange (collapsed), so scale goes
        // 0..1; offset -150 of range 300 gives 0.5 and the icon becomes half transparent.
        float scale = Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange());
        // Cancels the scroll so the back button stays at the same screen position.
        backButton.setTranslationY(-verticalOffset);
        iconImage.setAlpha(1 - scale);
        // The title holds still until the offset passes -titleDeltaY, then moves down as fast as
        // the bar scrolls up; with delta 198 and offset -250 it is shifted 52px.
        int translationY = verticalOffset + titleDeltaY;
        titleView.setTranslationY(translationY >= 0 ? 0 : -translationY);
    }


    @Override
    public void showLoading() {
        // Header and body stay hidden until hideLoading is called.
        headView.setVisibility(View.GONE);
        bodyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        headView.setVisibility(View.VISIBLE);
        bodyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String text) {
        NaiveToast.makeText(text, 1500).show();
    }

    @Override
    public void showAccount(final AccountEntity account) {
        final String iconUrl = account.getLogo();
        final String title = account.getAccountName();
        final ImageRequest imageRequest = ImageRequest.create(iconUrl);

        ImageLoader.load(imageRequest).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(iconImage);
        // A null account name shows as empty text.
        titleView.setText(title == null ? "" : title);

        // Each call builds a fresh adapter, so a repeated showAccount replaces the whole list.
        adapter = new MessageBrandAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setData(account.getAccountRecord());

    }

    @Override
    public void showBackground(Bitmap bitmap) {
        // The background is drawn at 38% opacity behind the header.
        backgroundImage.setAlpha(0.38f);
        backgroundImage.setImageBitmap(bitmap);
    }

    @Override
    public String getPageName() {
        return "Page_ElemeBrandMessage";
    }

    @Override
    public String getSpmb() {
        return "14053609";
    }
}
