/*
 * Inflates three question entries and sends taps on any of them through one shared listener. That
 * listener works out which question was tapped, reports its position to two trackers, and then
 * opens a help page through the in-app web route. init wires the listener only when a non-null
 * context is passed. The listener does nothing while mContext is null.
 */
package me.ele.star.homepage.homeheader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.SpmTracker;
import me.ele.router.UrlRouter;
import me.ele.star.homepage.R;
import me.ele.base.utils.TrackUtils;

public class HomeHeaderTagLayout extends RelativeLayout {
    
    public Context mContext;
    
    public HomeHeaderTagLayout(Context context) {
        super(context);
        init(context);
    }
    
    public HomeHeaderTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public HomeHeaderTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    /**
     * With a null context, init returns early: mContext stays null and nothing is inflated or
     * wired.
     */
    private void init(Context context) {
        if (context == null) {
            return;
        }
        this.mContext = context;
        View view = inflate(context, R.layout.starhomepage_header_service_tag_layout, this);
        view.findViewById(R.id.question_one).setOnClickListener(mQuestionClickListener);
        view.findViewById(R.id.question_two).setOnClickListener(mQuestionClickListener);
        view.findViewById(R.id.question_three).setOnClickListener(mQuestionClickListener);
    }
    
    /**
     * A field initializer runs before the constructor body, so this listener already exists when
     * init attaches it to the three entries.
     */
    public View.OnClickListener mQuestionClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            
            if (mContext == null) {
                return;
            }
            
            // Starts at 1, so a view with any other id is reported as the first question.
            int index = 1;
            if (R.id.question_one == v.getId()) {
                index = 1;
            } else if (R.id.question_two == v.getId()) {
                index = 2;
            } else if (R.id.question_three == v.getId()) {
                index = 3;
            }
            // Turns the position into a decimal string; for example, question_three gives "3",
            // which is used both as the tracking argument and as the spm d value.
            final String mSpmd = index + "";
            
            Map<String, String> utbArgs = new HashMap<>();
            utbArgs.put("index", mSpmd);
            TrackUtils.onEvent(v, 106601, utbArgs);
            
            // Builds a second map with the same "index" entry, kept separate from the one passed
            // to TrackUtils.
            Map<String, String> utArgs = new HashMap<>();
            utArgs.put("index", mSpmd);
            // The provider fixes the spm c value to "info" and the d value to the tapped position.
            SpmTracker.trackClick(v, "click_info", utArgs, new SpmTracker.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "info";
                }
                
                @Override
                public String getSpmd() {
                    return mSpmd;
                }
            });
            
            // Runs after both tracking calls and opens the same web route whichever question was
            // tapped; the index does not change where the tap leads.
            UrlRouter.from(mContext, "app://web?url=https://help.example/static/explain.html?third_party=partner&navType=3").open();
        }
    };
}
