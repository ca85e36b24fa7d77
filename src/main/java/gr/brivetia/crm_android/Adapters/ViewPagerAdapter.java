/*
 * Supplies a ViewPager with one zoomable image page per path in the list, inflating each page when
 * the pager asks for it and removing it when the pager drops it. The inflated layout itself serves
 * as the page key, which is why the identity check in isViewFromObject and the cast in destroyItem
 * both work.
 */
package gr.brivetia.crm_android.Adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;

import gr.brivetia.crm_android.R;
import gr.brivetia.crm_android.Utils.ImageUtils;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private Activity _activity;
    /**
     * Kept as the caller's list itself, so the page count follows its size; the pager only notices
     * changes after notifyDataSetChanged.
     */
    private ArrayList<String> _imagePaths;
    
    private ImageUtils imageUtils;
    // constructor
    public ViewPagerAdapter(Activity activity, ArrayList<String> imagePaths) {
        this._activity = activity;
        this._imagePaths = imagePaths;
        this.imageUtils = new ImageUtils(_activity);
    }
    
    @Override
    public int getCount() {
        return this._imagePaths.size();
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        
        LayoutInflater inflater = (LayoutInflater) _activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        View viewLayout = inflater.inflate(R.layout.viewpage_products_item, container,
                false);
        
        PhotoView imgDisplay = viewLayout.findViewById(R.id.imageView);
        
        // Stretches the image view to at least the full display size in pixels, for example 1080
        // by 1920, so each page fills the screen.
        DisplayMetrics metrics = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        imgDisplay.setMinimumHeight(height);
        imgDisplay.setMinimumWidth(width);
        // A path the loader rejects with IllegalArgumentException is only logged; the page is
        // still added, just without an image.
        try {
    
            imageUtils.loadImageView(imgDisplay,_imagePaths.get(position));
        } catch (IllegalArgumentException e) {
            if(e.getMessage() != null) {
                Log.e("PhotoViewException", e.getMessage());
            }
       else { Log.e("PhotoViewException", "oops");}
        }
        container.addView(viewLayout);
        
        return viewLayout;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
