// Stand-in for the ad SDK, which no registry here serves: it shows and loads no ads.
package com.google.android.gms.ads.initialization;

/** The outcome handed to OnInitializationCompleteListener. */
public interface InitializationStatus {
}
