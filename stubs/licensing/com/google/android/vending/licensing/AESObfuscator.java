// Stand-in for the Google Play licensing library's AESObfuscator: it keeps nothing, since the
// stand-in checker caches no licence response.
package com.google.android.vending.licensing;

public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
