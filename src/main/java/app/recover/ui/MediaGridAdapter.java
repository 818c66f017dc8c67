/*
 * Backs a grid of media thumbnails that can be selected. Each cell is inflated from the image or
 * the video layout depending on ResultActivity.scanType. Glide loads its thumbnail from the item's
 * file path when that file exists, and a check mark mirrors the item's selected flag. Tapping a
 * thumbnail flips that flag on the MediaItem in the caller's list and calls notifyDataSetChanged,
 * so the grid redraws with the check mark updated. The caller therefore reads the selection from
 * the same list.
 */
package app.recover.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taltalin.recover_deleted_videos_and_photos.R;
import com.taltalin.recover_deleted_videos_and_photos.ResultActivity;

import java.io.File;
import java.util.ArrayList;

public class MediaGridAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<MediaItem> items;

    public MediaGridAdapter(Context context, ArrayList<MediaItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A scanType equal to images, in any letter case, picks custom_image, and any other value
        // picks custom_video.
        View imageView = layoutInflater.inflate(ResultActivity.scanType.equalsIgnoreCase("images") ? R.layout.custom_image : R.layout.custom_video, null, false);
        ImageView image = imageView.findViewById(R.id.img);
        ImageView check = imageView.findViewById(R.id.check);
        String filename = items.get(position).path;
        File file = new File(filename);
        // A path with no file behind it gets no Glide request, so the image view keeps what the
        // layout gives it.
        if (file.exists()) {
            Glide.with(context).load(items.get(position).path)
                    .centerCrop()
                    .into(image);
        }
        check.setVisibility(items.get(position).selected ? View.VISIBLE : View.GONE);
        // The handler captures position, so each tap toggles the item at that index in items.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked;

                if (items.get(position).selected) {
                    isChecked = false;
                    items.get(position).selected = isChecked;
                } else {
                    isChecked = true;
                    items.get(position).selected = isChecked;
                }
                notifyDataSetChanged();
            }
        });

        return imageView;
    }

}
