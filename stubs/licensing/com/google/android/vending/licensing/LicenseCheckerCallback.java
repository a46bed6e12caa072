// Stand-in for the Google Play licensing library, which no registry here serves: only the members
// the app calls. It stands for the licence server and so always refuses.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
