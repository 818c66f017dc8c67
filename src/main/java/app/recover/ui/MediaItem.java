/*
 * Holds one grid entry: its file path, whether it is selected, and a Uri that neither constructor
 * sets.
 */
package app.recover.ui;

import android.net.Uri;

public class MediaItem {

    public Uri uri;
    public String path;
    public boolean selected;

    public MediaItem(String path, boolean selected) {
        this.path = path;
        this.selected = selected;

    }

    public MediaItem() {

    }
}
