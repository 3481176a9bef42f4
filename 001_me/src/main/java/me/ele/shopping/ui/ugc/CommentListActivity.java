/*
 * Opens the comment list for one restaurant. The router maps the alias URI, with its restaurant_id
 * parameter, to this activity, and the injected extras supply the restaurant id and an optional
 * starting tag. onCreate builds a ShopCommentPage from those two values, makes the page the
 * content view, presents it and sets the title. When $ipChange is set, onCreate is forwarded to
 * it, and ipc$super gives that path a way to reach the superclass onCreate.
 */
package me.ele.shopping.ui.ugc;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.ExtraKey;
import me.ele.router.Routable;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

@Routable
@RouterAlias("eleme://restaurant_comment")
@Params(":S{restaurant_id}+")
public class CommentListActivity extends BaseActionBarActivity {
    public static transient volatile IpChange $ipChange;

    /**
     * Public so that code starting this activity can put the initial tag under the same key the
     * field below is injected from.
     */
    public static final String INITIAL_TAG_NAME_KEY = "initial_tag_name";
    @Inject
    @ExtraKey(value = "restaurant_id")
    public String restaurantId;

    @Inject
    @ExtraKey(value = INITIAL_TAG_NAME_KEY)
    @Nullable
    public String initialTagName;

    static {
        ReportUtil.addClassCallTime(-1967983918);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the volatile field once, so the check and the dispatch use the same value.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            // initialTagName may be null, as its annotation allows, and is passed to the page
            // unchanged.
            ShopCommentPage commentPage = new ShopCommentPage(this, restaurantId, initialTagName);
            setContentView(commentPage);
            commentPage.present();
            setTitle("评价");
        } else {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        }
    }

    // Lets a hot patch reach the superclass implementation of a method
    public static Object ipc$super(CommentListActivity activity, String methodName, Object... args) throws InstantReloadException {
        // Switches on the name's hash code. The only handled case calls the private bridge to the
        // superclass onCreate, and any other name throws InstantReloadException naming the method,
        // its hash and this class.
        switch (methodName.hashCode()) {
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "me/ele/shopping/ui/ugc/CommentListActivity"));
        }
    }

    /**
     * Needed because the static ipc$super cannot call super directly, so it calls this instance
     * bridge instead.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
