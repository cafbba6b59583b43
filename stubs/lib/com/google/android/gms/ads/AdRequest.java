// Stand-in for Google Mobile Ads' ad request: carries nothing, since the stand-in has no ads.
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * Unlike the real builder, this one has no setters such as addKeyword.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
