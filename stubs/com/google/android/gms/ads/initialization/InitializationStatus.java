// Stand-in for the Google Mobile Ads SDK (not served by the registries here): the state after setup.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
