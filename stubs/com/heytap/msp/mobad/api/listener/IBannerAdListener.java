// Stand-in for the ad SDK's banner listener (see IAdListener).
package com.heytap.msp.mobad.api.listener;

public interface IBannerAdListener extends IAdListener {
}
