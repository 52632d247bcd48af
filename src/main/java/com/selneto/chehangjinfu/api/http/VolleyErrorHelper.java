/*
 * Turns a Volley error into a user-facing message. Timeouts and other unknown errors map to fixed
 * string resources. Server and auth failures may instead return an "error" text read from the
 * response body.
 */
package com.selneto.chehangjinfu.api.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.selneto.chehangjinfu.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class VolleyErrorHelper {

    /**
     * The timeout test runs first, so a TimeoutError always gets the server-down text. After that,
     * server problems are checked before network problems, and anything unmatched falls back to
     * generic_error.
     */
    public static String getMessage(Object error, Context context) {
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.generic_server_down);
        }
        else if (isServerProblem(error)) {
            return handleServerError(error, context);
        }
        else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.no_internet);
        }
        return context.getResources().getString(R.string.generic_error);
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    private static String handleServerError(Object err, Context context) {
        // This cast holds because the method is reached only after isServerProblem has matched a
        // ServerError or AuthFailureError.
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;

        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    try {
                        // The body is decoded with the platform default charset and parsed as a
                        // flat string map. For example, a 422 reply with {"error":"bad input"}
                        // returns "bad input".
                        Map<String, String> result = new Gson().fromJson(new String(response.data),
                                new TypeToken<Map<String, String>>() {
                                }.getType());

                        if (result != null && result.containsKey("error")) {
                            return result.get("error");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This point is reached when parsing fails or the "error" key is absent, and
                    // it returns Volley's own message, which may be null.
                    return error.getMessage();
                default:
                    return context.getResources().getString(R.string.generic_server_down);
            }
        }
        // An error that carries no response, such as one with no HTTP reply, gets the generic
        // text.
        return context.getResources().getString(R.string.generic_error);
    }
}
