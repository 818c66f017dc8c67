/*
 * Turns on the remove-ads button once SKU details arrive. On an OK, non-empty response, the
 * activity's removeAdsButton is enabled and its click starts the Play Billing purchase flow for a
 * returned SKU. Any other response leaves the button as it was.
 */
package app.recover.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.taltalin.recover_deleted_videos_and_photos.MainActivity;

import java.util.List;

public class RemoveAdsSkuListener implements SkuDetailsResponseListener {
    public final MainActivity activity;

    public RemoveAdsSkuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {

        // An empty list is treated like a failed query and leaves the button unchanged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !skuDetailsList.isEmpty()) {

            // Each pass replaces the click listener, so with several SKUs the button buys the last
            // one in the list.
            for (SkuDetails skuDetails : skuDetailsList) {
                activity.removeAdsButton.setEnabled(true);
                activity.removeAdsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // launchBillingFlow is given the activity so the purchase screen can be
                        // shown from it.
                        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                        activity.billingClient.launchBillingFlow(activity, params);

                    }
                });


            }
        }


    }
}
