package app.recover.ui;

import android.content.Context;

import java.util.ArrayList;

public class ItemPagerAdapter extends b.b0.a.a_2 {

    public Context context;
    public ArrayList<MediaItem> items;

    public ItemPagerAdapter(Context con, ArrayList<MediaItem> items){
        context = con;
        this.items = items;
    }

    @Override
    public int a() {
        // Page count follows the held list, which is shared with the caller.
        return items.size();
    }

}
