/*
 * Prefetches the new user popup's background image and keeps its URL in Hawk storage, asking the
 * marketing service only while nothing usable is stored.
 */
package me.ele.marketing.biz;

import static me.ele.marketing.PopupStorageKeys.NEW_USER_POPUP_IMAGE_KEY;

import com.orhanobut.hawk.Hawk;

import javax.inject.Inject;

import me.ele.BindsTo;
import me.ele.NewUserPopupService;
import me.ele.ResultCallback;
import me.ele.StringUtils;
import me.ele.base.ServiceLocator;
import me.ele.base.image.ImageLoader;
import me.ele.marketing.biz.api.NewUserApi;
import me.ele.marketing.biz.biz.MarketingBizService;

@BindsTo(NewUserPopupService.class)
public class NewUserHongbaoManager implements NewUserPopupService {

    @Inject
    protected MarketingBizService marketingService;

    public static NewUserHongbaoManager getInstance() {
        return ServiceLocator.getInstance(NewUserHongbaoManager.class);
    }

    public void fetchPopupImage() {
        ResultCallback<NewUserApi.NewUserPopup> callback = new ResultCallback<NewUserApi.NewUserPopup>() {
            @Override
            protected void onSuccess(NewUserApi.NewUserPopup data) {
                String background = data.getBackground();
                //保存每一次的背景图地址
                if (StringUtils.isNotEmpty(background)) {
                    ImageLoader.newRequest().load(background).prefetch();
                    Hawk.put(NEW_USER_POPUP_IMAGE_KEY, background);
                } else {
                    // With no background, the literal text null is stored in place of a URL.
                    Hawk.put(NEW_USER_POPUP_IMAGE_KEY, "null");
                }
            }
        };
        // Reads the stored value, defaulting to an empty string; the request is sent only when
        // StringUtils.isEmpty accepts that value, and its callback then overwrites the value.
        String url = Hawk.get(NEW_USER_POPUP_IMAGE_KEY, "");
        if (StringUtils.isEmpty(url)) {
            marketingService.fetchRecords(callback);
        }
    }
}
