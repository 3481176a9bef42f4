/*
 * Shows up to three tappable guessed search words in a layout inflated from XML. setGuessData
 * stores the words and shop id in fields, and the shared click listener reads them back to launch
 * a search scoped to that shop. init, run from every constructor, finds the three text views and
 * gives them alpha touch feedback, while click listeners are attached only to views that
 * setGuessData fills. Every tap ends by posting a default-word request on the default EventBus.
 */
package me.ele.star.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.ele.star.common.waimaihostutils.event.MessageEvent;
import me.ele.star.common.waimaihostutils.listener.AlphaOnTouchListener;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.fragment.searchFragment.MVPSearchFragment;

public class ShopListGuessLayout extends RelativeLayout
{
    /**
     * Created by a field initializer, so it already exists when the constructors call init and
     * attach it to the text views.
     */
    public AlphaOnTouchListener mAlphaTouchListener = new AlphaOnTouchListener();

    public View rootView;

    public TextView mGuessOne;

    public TextView mGuessTwo;

    public TextView mGuessThree;

    public View mBottomDivider;

    /**
     * The query fields are written by setGuessData and read by the click listener, so a tap
     * searches whatever the last successful call stored.
     */
    public String mQueryOne;

    public String mQueryTwo;

    public String mQueryThree;

    public String mShopId;

    public ShopListGuessLayout(Context context)
    {
        super(context);
        init();
    }

    public ShopListGuessLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ShopListGuessLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OnClickListener mClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The view id picks which stored query is searched; any other id launches no search
            // but still reaches the event post below.
            int id = v.getId();

            if (id == R.id.guess_one)
            {
                MVPSearchFragment.launchSearchWithKeywordAndShop(getContext(), mQueryOne, "HomeRecommendClick", mShopId);

            } else if (id == R.id.guess_two)
            {
                MVPSearchFragment.launchSearchWithKeywordAndShop(getContext(), mQueryTwo, "HomeRecommendClick", mShopId);

            } else if (id == R.id.guess_three)
            {
                MVPSearchFragment.launchSearchWithKeywordAndShop(getContext(), mQueryThree, "HomeRecommendClick", mShopId);

            }
            
            // Posted after every click, whichever branch ran, to ask the home page for its default
            // word.
            EventBus.getDefault().post(new MessageEvent("", MessageEvent.Type.HOME_REQUEST_DEFAULT_WORD));
        }
    };

    private void init()
    {
        rootView = View.inflate(getContext(), R.layout.starhomepage_shop_list_guess, this);
        mGuessOne = (TextView) findViewById(R.id.guess_one);
        mGuessTwo = (TextView) findViewById(R.id.guess_two);
        mGuessThree = (TextView) findViewById(R.id.guess_three);

        mGuessOne.setOnTouchListener(mAlphaTouchListener);
        mGuessTwo.setOnTouchListener(mAlphaTouchListener);
        mGuessThree.setOnTouchListener(mAlphaTouchListener);
    }

    /**
     * 设置数据
     * @param query 搜索词
     */
    public void setGuessData(List<String> query, String shopId)
    {

        mShopId = shopId;
        // Only lists of exactly two or three words are handled; any other size, or a list with an
        // empty entry, leaves earlier texts, visibility and listeners as they were. query must not
        // be null because size is called on it directly.
        switch (query.size())
        {
            case 3:
                // 三个关键字
                if (!Utils.isEmpty(query.get(0)) && !Utils.isEmpty(query.get(1)) && !Utils.isEmpty(query.get(2)))
                {
                    mQueryOne = query.get(0);
                    mQueryTwo = query.get(1);
                    mQueryThree = query.get(2);

                    // The third word is shown only when the three lengths total at most 10
                    // characters: lengths 3, 3 and 4 give 10 and show all three, while 6, 3 and 4
                    // give 13 and hide the third.
                    if ((mQueryOne + mQueryTwo + mQueryThree).length() <= 10)
                    {
                        mGuessOne.setText(mQueryOne);
                        mGuessTwo.setText(mQueryTwo);
                        mGuessThree.setText(mQueryThree);
                        // Set explicitly because an earlier call may have hidden the third view.
                        mGuessThree.setVisibility(VISIBLE);

                        mGuessOne.setOnClickListener(mClickListener);
                        mGuessTwo.setOnClickListener(mClickListener);
                        mGuessThree.setOnClickListener(mClickListener);
                    } else
                    {
                        mGuessOne.setText(mQueryOne);
                        mGuessTwo.setText(mQueryTwo);
                        mGuessThree.setVisibility(GONE);

                        mGuessOne.setOnClickListener(mClickListener);
                        mGuessTwo.setOnClickListener(mClickListener);

                    }
                }
                break;

            case 2:
                // 两个关键字
                if (!Utils.isEmpty(query.get(0)) && !Utils.isEmpty(query.get(1)))
                {
                    mQueryOne = query.get(0);
                    mQueryTwo = query.get(1);

                    mGuessOne.setText(mQueryOne);
                    mGuessTwo.setText(mQueryTwo);
                    mGuessThree.setVisibility(GONE);

                    mGuessOne.setOnClickListener(mClickListener);
                    mGuessTwo.setOnClickListener(mClickListener);
                }
                break;
            default:
        }
    }

    /**
     * 设置底部分割线的可见性
     * @param visibility 分割线可见性
     */
    public void setBottomDividerVisibility(boolean visibility)
    {
        if (visibility)
        {
            mBottomDivider.setVisibility(VISIBLE);
        } else
        {
            mBottomDivider.setVisibility(GONE);
        }
    }
}
