/*
 * Handles the main screen's popup menu. The item titled "Rate us" opens a rating dialog, and every
 * other item opens the privacy policy page through a view intent. The dialog starts at 3.5 stars.
 * The first rating change either thanks the user or opens the app's Play Store page, and then
 * closes the dialog.
 */
package app.recover.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.Toast;

import com.taltalin.recover_deleted_videos_and_photos.MainActivity;
import com.taltalin.recover_deleted_videos_and_photos.R;

public class RateUsMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;

    public RateUsMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Matching is done on the title text, so an item whose title differs from "Rate us", even
        // slightly, falls into the policy branch.
        if (item.getTitle().equals("Rate us")) {

            Dialog ratedialog = new Dialog(activity);
            ratedialog.setContentView(R.layout.custom_ratingbar);
            RatingBar bar = ratedialog.findViewById(R.id.ratingBar);
            // The starting rating is set before the listener is attached, so it does not trigger
            // the listener.
            bar.setRating(3.5f);
            bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // A rating of 3.5 or below only shows a toast. For example, 4 stars builds the
                    // store URL from the prefix plus getPackageName() and opens it. Either way the
                    // dialog is dismissed afterwards.
                    if (rating <= 3.5) {
                        Toast.makeText(activity, "Thank you for your feedback", Toast.LENGTH_LONG).show();

                    } else {
                        final String gl = "https://play.google.com/store/apps/details?id=";
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(gl + activity.getPackageName()));
                        activity.startActivity(intent);
                    }

                    ratedialog.dismiss();
                }
            });
            ratedialog.show();
        } else {
            final String gl = "https://privacy.example/policy";
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(gl));
            activity.startActivity(intent);

        }
        return true;
    }
}
