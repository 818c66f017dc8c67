/*
 * Lists video thumbnails from a list of MediaItem objects and starts VideoViewActivity for the
 * tapped item. The list is held by reference, so item count and binding follow its current
 * contents. Each holder looks up its ImageView once and reuses it on every bind.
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

import com.taltalin.recover_deleted_videos_and_photos.R;
import com.taltalin.recover_deleted_videos_and_photos.VideoViewActivity;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<MediaItem>items;

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public VideoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the holder's current adapter index, so the tap resolves to the item
                    // bound to it now.
                    int position = getAdapterPosition();
                    MediaItem media = items.get(position);
                    Uri uri = media.uri;
                    Intent intent = new Intent(context, VideoViewActivity.class);
                    intent.putExtra("videoUrl",""+new File(uri.getPath()));
                    context.startActivity(intent);
                }
            });
        }
    }
    public VideoAdapter(Context con, ArrayList<MediaItem> items){
        context = con;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null root, the inflated layout's own size attributes are not applied as layout
        // params; the layout manager gives the view defaults when it is attached.
        View view = inflater.inflate(R.layout.custom_video,null,false);
        VideoViewHolder viewholder = new VideoViewHolder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MediaItem item = items.get(position);
        Uri imgPath = item.uri;
        // Glide decodes a still frame from the video uri as the thumbnail, center-cropped to the
        // view, and replaces any load still running in a recycled holder.
        Glide.with(context)
                .load(imgPath)
                .centerCrop()
                .into(((VideoViewHolder) holder).imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
