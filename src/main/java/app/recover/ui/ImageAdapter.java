/*
 * Shows a grid or list of image thumbnails from a list of MediaItem objects and opens
 * ImageViewActivity when one is tapped. The list is held by reference, so the count and the bound
 * items follow whatever the caller puts in it. Each holder finds its ImageView once; binding only
 * swaps the Glide load.
 */
package app.recover.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.taltalin.recover_deleted_videos_and_photos.ImageViewActivity;
import com.taltalin.recover_deleted_videos_and_photos.R;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<MediaItem> items;




    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the holder's current index, so a tap maps to the
                    // item bound now and not to the one present when the holder was created.
                    int position = getAdapterPosition();
                    MediaItem media = items.get(position);
                    Uri uri = media.uri;
                    Intent intent = new Intent(context, ImageViewActivity.class);
                    // Only the adapter index travels, as the int extra "pos"; no item data is put
                    // into the intent.
                    intent.putExtra("pos", position);
                    context.startActivity(intent);
                }
            });
        }
    }
    public ImageAdapter(Context con, ArrayList<MediaItem> items){
        context = con;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null root, the layout_width and layout_height in custom_image do not become
        // layout params; the RecyclerView's layout manager supplies defaults when it adds the
        // view.
        View view = inflater.inflate(R.layout.custom_image,null,false);
        ImageViewHolder viewholder = new ImageViewHolder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MediaItem item = items.get(position);
        Uri imgPath = item.uri;
        // Glide loads the uri asynchronously and center-crops it to the ImageView bounds. A new
        // load into a recycled view replaces the load that was running there.
        Glide.with(context)
                .load(imgPath)
                .centerCrop()
                .into(((ImageViewHolder) holder).imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
