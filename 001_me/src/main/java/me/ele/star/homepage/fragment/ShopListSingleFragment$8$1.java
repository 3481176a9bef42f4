/*
 * Click handler that drops the active promotion: it clears the promotion in the parent
 * ShopListFragment when the fragment is nested in one, empties the promotion in the fragment's
 * params, and then reloads the first page.
 */
package me.ele.star.homepage.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class ShopListSingleFragment$8$1
  implements View.OnClickListener
{
  public final ShopListSingleFragment$8 adapter;

  public ShopListSingleFragment$8$1(ShopListSingleFragment$8 outerAdapter)
  {
    InstantFixClassMap.get(14398, 72136);
    adapter = outerAdapter;
  }
  
  @Override
  public void onClick(View view)
  {
    IncrementalChange change = InstantFixClassMap.get(14398, 72137);
    if (change != null) {
      change._access$dispatch(72137, this, view);
      return;
    }
    Fragment parentFragment = adapter.singleFragment.getParentFragment();
    // When the parent is null or of another type this is skipped, but the params are still cleared
    // and the page is still reloaded.
    if ((parentFragment instanceof ShopListFragment)) {
      ((ShopListFragment)parentFragment).clearPromotion();
    }
    // With an empty promotion, the adapter's padding height uses the 35dp offset, because
    // TextUtils.isEmpty is then true.
    adapter.singleFragment.params.setPromotion("");
    adapter.singleFragment.loadFirstPage();
  }
}
