/*
 * Reacts to the end of Google Play Billing setup. When the connection comes back OK and the
 * activity's billing client reports ready, it asks for in-app product details for the activity's
 * SKU list and hands the answer to RemoveAdsSkuListener. A client that is not ready gets a short
 * toast. A non-OK setup result and a dropped connection do nothing, and nothing tries to
 * reconnect.
 */
package app.recover.ui;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import com.taltalin.recover_deleted_videos_and_photos.MainActivity;

import java.util.ArrayList;

public class BillingSetupListener implements BillingClientStateListener {

    public final MainActivity activity;

    public BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (activity.billingClient.isReady()) {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                // The SKU list is copied into a new ArrayList for the request, and type "inapp"
                // asks for one-time products rather than subscriptions.
                params.setSkusList(new ArrayList<String>(activity.skuList)).setType("inapp");
                activity.billingClient.querySkuDetailsAsync(params.build(), new RemoveAdsSkuListener(activity));
            } else {
                Toast.makeText(activity, "Billing Client is not ready", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
