// Stand-in for the customer-service chat SDK (not served by any registry): only the members the
// helpers in src/main/java/com/sobot call.
package com.sobot.chat.utils;

public class AudioRecordHelper {
    /** Told whether the app may record audio. */
    public interface RecordStateListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
