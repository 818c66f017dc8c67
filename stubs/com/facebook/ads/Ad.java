// Stand-in for the Facebook Audience Network SDK (not served by the registries here): any ad.
package com.facebook.ads;

public interface Ad {
}
