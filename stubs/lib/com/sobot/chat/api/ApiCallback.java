// Stand-in for the customer-service chat SDK (not served by any registry): only the members the
// helpers in src/main/java/com/sobot call.
package com.sobot.chat.api;

public interface ApiCallback<T> {
    void onProgress(long progress, long total, boolean isUpload);

    void onSuccess(T result);

    void onFailure(Exception e, String msg);
}
