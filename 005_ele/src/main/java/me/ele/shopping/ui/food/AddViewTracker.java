/*
 * Tracks which view last started an add by storing its hash code in ObjectRegistry.
 * playAddAnimation then animates only the FoodOperationView whose hash matches that stored value.
 * recordAddView sets the shared key and clearAddView drops it.
 */
package me.ele.shopping.ui.food;

import android.view.View;

import me.ele.cart.view.FoodOperationView;
import me.ele.shopping.utils.ObjectRegistry;

/**
 * 记录添加按钮 view，若为非添加按钮，则不可播放添加动画
 */
public class AddViewTracker {
    public static final String ADD_VIEW_HASH_KEY = "add_view_hash";

    private AddViewTracker() {

    }

    public static void recordAddView(View view) {
        ObjectRegistry.put(ADD_VIEW_HASH_KEY, view.hashCode());
    }

    public static void clearAddView() {
        ObjectRegistry.remove(ADD_VIEW_HASH_KEY);
    }

    public static void playAddAnimation(FoodOperationView foodOperationView, boolean isAdded) {
        if (foodOperationView.getAddFoodAnimation() != null && isAdded) {
            // Hashes are compared rather than references. When nothing is recorded, the default -1
            // is compared instead.
            if (ObjectRegistry.getOrDefault(ADD_VIEW_HASH_KEY, -1) == foodOperationView.hashCode()) {
                foodOperationView.getAddFoodAnimation().play(null, foodOperationView.getAddView());
            }
        }
    }
}
