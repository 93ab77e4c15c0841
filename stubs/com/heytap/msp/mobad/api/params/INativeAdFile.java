// Stand-in for the ad SDK's file of a native ad (an image or a logo).
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
