// Stand-in for the ad SDK's reward video parameters. The stand-in answers at once, so no fetch
// timeout is ever reached and none is kept.
package com.heytap.msp.mobad.api.params;

public class RewardVideoAdParams {

    public static class Builder {
        public Builder setFetchTimeout(long fetchTimeout) {
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams();
        }
    }
}
