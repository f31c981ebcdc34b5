// Stand-in for the ad SDK, which no registry here serves: only the members that the app calls.
package com.yandex.mobile.ads.common;

public class AdRequestError extends AdError {

    public AdRequestError(String description) {
        super(description);
    }
}
