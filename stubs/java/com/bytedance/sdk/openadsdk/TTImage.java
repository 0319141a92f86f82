// Replacement for the Pangle (TT) ad SDK, a stand-in that fills no ad: an ad image.
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    boolean isValid();

    String getImageUrl();
}
