/*
 * Pages through full images of the MediaItem list, one ImageView per position. The view made in
 * instantiateItem is the page's key object. destroyItem removes that same view, and the page count
 * is read live from the shared list.
 */
package app.recover.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ItemPagerAdapter extends PagerAdapter {

    public Context context;
    public ArrayList<MediaItem> items;

    public ItemPagerAdapter(Context con, ArrayList<MediaItem> items){
        context = con;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the ImageView itself, so identity comparison is
        // enough to match a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is one full-size image of the item at that position.
        ImageView imageView = new ImageView(context);
        // The image loads asynchronously with no crop option, so the view is added before its
        // image arrives.
        Glide.with(context).load(items.get(position).uri).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The pager passes back the ImageView returned for this position, which is why casting it
        // to View is enough to remove it.
        container.removeView((View) object);
    }
}
