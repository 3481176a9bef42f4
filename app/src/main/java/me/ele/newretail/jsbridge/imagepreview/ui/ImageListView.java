/*
 * A list view that shows one image per URL string and saves an image when its row is long-pressed.
 * setImageUrls copies the URLs into the list that the inner adapter reads for its count and rows,
 * and init installs that adapter from every constructor.
 */
package me.ele.newretail.jsbridge.imagepreview.ui;

import android.content.Context;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;

import me.ele.base.image.EleImageLoader;

public class ImageListView extends ListView
{
  private Context mContext = null;
  /**
   * Shared with ImageAdapter, which reads it directly for getCount and getView.
   */
  ArrayList<String> mImgUrls = new ArrayList();
  
  public ImageListView(Context context)
  {
    super(context);
    init(context);
  }
  
  public ImageListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }
  
  public ImageListView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init(context);
  }
  
  public void init(Context context)
  {
    setAdapter(new ImageAdapter(context));
    this.mContext = context;
  }
  
  public void destroy()
  {
    this.mImgUrls = null;
    this.mContext = null;
  }
  
  public boolean setImageUrls(ArrayList<String> urls)
  {
    // The list is cleared before the null check, so passing null after two URLs leaves it empty
    // and returns false.
    this.mImgUrls.clear();
    if (urls != null)
    {
      Iterator<String> iterator = urls.iterator();
      while (iterator.hasNext())
      {
        String str = (String)iterator.next();
        this.mImgUrls.add(str);
        TaoLog.d("popurl", str);
      }
      return true;
    }
    return false;
  }
  
  public class ImageAdapter extends BaseAdapter
  {
    private Context context;

    public ImageAdapter(Context context) {
      this.context = context.getApplicationContext();
    }

    /**
     * Overwritten on every getView call; the long-press handler relies on its captured URL, not on
     * this field.
     */
    private RatioImageViewEX imageView;

    public int getCount() 
    {
      // A null list, as left by destroy, counts as zero rows.
      return mImgUrls == null?0:mImgUrls.size();
    }

    public Object getItem(int position)
    {
      return null;
    }

    public long getItemId(int position)
    {
      return 0;
    }

    // reuse the recycled view or create a new one for the item
    public View getView(final int position, View convertView, ViewGroup parent) 
    {
      if (convertView == null) 
      {
        imageView = new RatioImageViewEX(this.context);
      
      } else {
        imageView = (RatioImageViewEX) convertView;
      }

      // Captured as final so the long-press handler saves this row's URL even though the view is
      // rebound for other rows.
      final String imageUrl = (String) mImgUrls.get(position);
      EleImageLoader.load(imageUrl).into(imageView);
      
      /** long press to save image */
      imageView.setOnLongClickListener(new OnLongClickListener()
        {
          @Override
          public boolean onLongClick(View v)
          {            
            // Returning false leaves the long press unconsumed.
            if (TextUtils.isEmpty(imageUrl) || ImageAdapter.this.context == null)
            {
              TaoLog.e("ImageListView","save image param error");
              return false;
            } 
            else {
              // Passes the list view's own context rather than the adapter's application context.
              ImageSaver.getInstance().saveImage(imageUrl, ImageListView.this.getContext(), v);
              return true;
            }
          }
        });
      return imageView;
    }
  }
}
