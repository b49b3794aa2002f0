// Stand-in for the ad SDK, which no registry here serves: it shows and loads no ads.
package com.google.android.gms.ads;

/** The banner size that MainActivity asks for. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
