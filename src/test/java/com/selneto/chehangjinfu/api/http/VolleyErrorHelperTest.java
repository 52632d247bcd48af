/*
 * Pins down how VolleyErrorHelper.getMessage turns each kind of Volley error into display text, so
 * that screens comparing against these strings keep working. Errors without a response map by
 * kind: timeout to the server-down string, no connection to the no-internet string, and parse and
 * bare server errors to the generic one. With a response, the error field of a JSON body wins. An
 * empty 500 body falls back to server-down, and a non-JSON 401 passes through the error's own
 * message.
 */
package com.selneto.chehangjinfu.api.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.selneto.chehangjinfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each kind of Volley error becomes the text the screens show and compare. */
@RunWith(RobolectricTestRunner.class)
public class VolleyErrorHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a Volley response with the given status and body bytes, marked not-modified false,
     * with zero network time and no headers.
     */
    private static NetworkResponse response(int status, String body) {
        return new NetworkResponse(status, body.getBytes(), false, 0, java.util.Collections.<com.android.volley.Header>emptyList());
    }

    @Test
    public void mapsEachErrorKindToItsText() {
        assertEquals(context.getString(R.string.generic_server_down), VolleyErrorHelper.getMessage(new TimeoutError(), context));
        assertEquals(context.getString(R.string.no_internet), VolleyErrorHelper.getMessage(new NoConnectionError(), context));
        assertEquals(context.getString(R.string.generic_error), VolleyErrorHelper.getMessage(new ParseError(), context));
        assertEquals(context.getString(R.string.generic_error), VolleyErrorHelper.getMessage(new ServerError(), context));
    }

    @Test
    public void serverErrorsUseTheBodyOrTheStatus() {
        // The 404 body is JSON with an error field, and that field's text is returned as is,
        // whatever the status.
        assertEquals("用户不存在", VolleyErrorHelper.getMessage(new ServerError(response(404, "{\"error\":\"用户不存在\"}")), context));
        assertEquals(context.getString(R.string.generic_server_down), VolleyErrorHelper.getMessage(new ServerError(response(500, "")), context));
        AuthFailureError denied = new AuthFailureError(response(401, "not json"));
        // Compared with the error's own getMessage(), whatever that holds, so the test fixes only
        // that an unparseable body is passed through rather than mapped.
        assertEquals(denied.getMessage(), VolleyErrorHelper.getMessage(denied, context));
    }
}
