/*
 * Opens a shop's comment list: the restaurant id and an optional starting tag name arrive as
 * injected extras, go to a ShopCommentPage that becomes the whole content view, and loading starts
 * right after it is set.
 */
package me.ele.shopping.ui.ugc;

import android.os.Bundle;
import android.support.annotation.Nullable;

import javax.inject.Inject;

import me.ele.ExtraKey;
import me.ele.Injectable;
import me.ele.router.Params;
import me.ele.Route;
import me.ele.base.ui.BaseActionBarActivity;

@Injectable
@Params(value = ":S{restaurant_id}+")
@Route(value = "eleme://restaurant_comment")
public class CommentListActivity extends BaseActionBarActivity {
    public static final String INITIAL_TAG_NAME = "initial_tag_name";
    @Inject
    @ExtraKey(value = "restaurant_id")
    protected String restaurantId;
    @Inject
    @ExtraKey(value = INITIAL_TAG_NAME)
    @Nullable
    protected String initialTagName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShopCommentPage shopCommentPage = new ShopCommentPage(this, this.restaurantId, this.initialTagName);
        setContentView(shopCommentPage);
        // The page is set as content before load is called, so it is already part of the
        // activity's content when loading begins.
        shopCommentPage.load();
        setTitle("评价");
    }
}
