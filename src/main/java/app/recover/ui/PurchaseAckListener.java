/*
 * Receives the result of acknowledging a purchase. Only a Play Billing OK response shows a short
 * "Purchase Acknowledged" toast on the main activity. Any other response code gives no feedback.
 */
package app.recover.ui;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.taltalin.recover_deleted_videos_and_photos.MainActivity;

public class PurchaseAckListener implements AcknowledgePurchaseResponseListener {
    public final MainActivity activity;

    public PurchaseAckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Toast.makeText(activity, "Purchase Acknowledged", Toast.LENGTH_SHORT).show();
        }
    }
}
