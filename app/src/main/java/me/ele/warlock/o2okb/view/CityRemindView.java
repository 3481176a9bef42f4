/*
 * An overlay panel inflated from view_locating_cityremind, with a close icon that hides it and a
 * button whose click action the host supplies through setBtnAction.
 */
package me.ele.warlock.o2okb.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.warlock.o2okb.R;

public class CityRemindView extends LinearLayout {
    private final TextView textCity;
    private Button btnNearCity;

    public CityRemindView(Context context) {
        super(context);
        // With attachToRoot set to true the layout's children are added straight into this view,
        // so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_locating_cityremind, this, true);
        View imageClose = findViewById(R.id.image_close_remind);
        btnNearCity = (Button) findViewById(R.id.btn_city_nearby);
        textCity = (TextView) findViewById(R.id.text_city_opening);
        // Setting a listener also makes the root clickable, which is what lets it take the
        // touches.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 消费点击事件，不传给下层view
            }
        });
        imageClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView();
            }
        });
    }

    public void setBtnAction(OnClickListener l) {
        btnNearCity.setOnClickListener(l);
    }

    public void hideView() {
        if (textCity != null) {
            CityRemindView.this.setVisibility(View.GONE);
            // The icon is removed while hidden, so showView rebuilds it from the resource each
            // time.
            textCity.setCompoundDrawables(null, null, null, null);
        }
    }

    public void showView() {
        if (textCity != null) {
            Drawable topDrawable = getResources().getDrawable(R.drawable.location_nocity);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or the icon would have zero size.
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            textCity.setCompoundDrawables(null, topDrawable, null, null);
            CityRemindView.this.setVisibility(View.VISIBLE);
        }
    }
}
