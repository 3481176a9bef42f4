/*
 * Fills an area with a location status panel that either animates an icon and two earth images
 * while locating, shows a failure text with a retry button, or hides itself. changeStyleType is
 * the single switch between these states, and the caller supplies the retry action through
 * setBtnAction.
 */
package me.ele.warlock.o2okb.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.ele.warlock.o2okb.R;

/**
 * @project: o2okb
 * @functional: 定位失败样式
 */

public class LocationView extends RelativeLayout {

    public enum emStyleType {
        EM_STYLE_HIDE, //隐藏
        EM_STYLE_LOADING, //加载中
        EM_STYLE_FAILURE //失败
    }

    private TextView textFailure;
    private Button btnRetry;

    private Animation animationIcon;
    private Animation animationEarth;

    public LocationView(Context context) {
        super(context);

        initView(context);
    }

    /**
     * Inflates into this view itself (attach true), so the child lookups below must come after the
     * inflate; both animations are loaded once here and reused on every start.
     */
    protected void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_location_failure, this, true);

        textFailure = (TextView) findViewById(R.id.text_failure);
        btnRetry = (Button) findViewById(R.id.btn_retry);

        // 设置背景色
        setBackgroundResource(R.color.color_location_bg);
        // 拦截点击，避免穿透到下层视图
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        animationIcon = AnimationUtils.loadAnimation(context, R.anim.locate_icon_translate);
        animationEarth = AnimationUtils.loadAnimation(context, R.anim.locate_earch_translate);
    }

    /**
     * 改变样式
     * @param emStyle
     */
    public void changeStyleType(emStyleType emStyle){
        // INVISIBLE rather than GONE keeps the button's space in the layout while locating.
        if (emStyle == emStyleType.EM_STYLE_LOADING){
            startAnimation();
            btnRetry.setVisibility(INVISIBLE);
            textFailure.setText(getContext().getString(R.string.location_locating));
        } else if (emStyle == emStyleType.EM_STYLE_FAILURE) {
            stopAnimation();
            textFailure.setText(getContext().getString(R.string.location_failure));
            btnRetry.setVisibility(VISIBLE);
        }else {
            stopAnimation();
        }

        // The HIDE branch has already stopped the animations above before the panel goes GONE; any
        // other state makes the panel visible.
        if (emStyle == emStyleType.EM_STYLE_HIDE){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 刷新
     * @param clickListener
     */
    public void setBtnAction(OnClickListener clickListener){
        btnRetry.setOnClickListener(clickListener);
    }

    /**
     * Each view is looked up and skipped when it is absent from the inflated layout; both earth
     * images share one Animation instance.
     */
    private void startAnimation(){
        View locateIcon = findViewById(R.id.locate_icon);
        if(locateIcon != null){
            locateIcon.startAnimation(animationIcon);
        }
        View img1 = findViewById(R.id.img_locate_earth_1);
        if(img1 != null){
            img1.startAnimation(animationEarth);
        }
        View img2 = findViewById(R.id.img_locate_earth_2);
        if(img2 != null){
            img2.startAnimation(animationEarth);
        }

    }

    private void stopAnimation(){
        // Clears the same three ids that startAnimation animates.
        int[] locateIcon = new int[]{R.id.locate_icon,R.id.img_locate_earth_1,R.id.img_locate_earth_2};
        int length = locateIcon.length;
        for(int i = 0; i < length; ++i){
            View v = findViewById(locateIcon[i]);
            if(v != null){
                v.clearAnimation();
            }
        }
    }
}
