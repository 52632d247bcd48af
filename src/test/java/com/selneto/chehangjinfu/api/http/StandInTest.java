/*
 * Runs a whole account round trip against the server that AppTest provides: request an SMS code,
 * register with a wrong and then the right code, log in with a wrong and then the right password,
 * and finally fetch the user centre by GET. AppAction calls answer asynchronously, so send()
 * clears the shared answer, starts the request and waits until the listener fills it in. Any
 * onFailure throws and fails the test. The order matters: the user only exists after registration,
 * and the GET's user key is built from the registered phone and password.
 */
package com.selneto.chehangjinfu.api.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selneto.chehangjinfu.AppTest;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyApplication.Myapplication;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.core.ActionCallbackListener;
import com.selneto.chehangjinfu.api.core.AppAction;
import com.selneto.chehangjinfu.api.data.ApiResponse;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** HttpEngine (POST) and GetJSonString (GET) against the stand-in: register, log in, read the user. */
public class StandInTest extends AppTest {
    private ApiResponse answer;
    private final ActionCallbackListener listener = new ActionCallbackListener() {
        @Override
        public void onSuccess(ApiResponse data) {
            answer = data;
        }

        @Override
        public void onFailure(String message) {
            throw new AssertionError(message);
        }
    };

    /**
     * Treats getMsg() as holding the raw JSON body and checks that the parsed response code agrees
     * with the body's own response_code before handing the body back.
     */
    private JSONObject send(Runnable request) throws Exception {
        // Cleared first so the wait below cannot end on the previous request's answer.
        answer = null;
        request.run();
        waitFor(() -> answer != null);
        JSONObject body = new JSONObject(answer.getMsg());
        assertEquals(body.optInt("response_code"), answer.getResponse_code());
        return body;
    }

    @Test
    public void registerLogInAndReadTheUser() throws Exception {
        AppAction action = Myapplication.getAppAction();
        Map<String, String> map = new HashMap<String, String>();
        map.put("class", "send_register_code");
        map.put("key", AppMessage.key);
        send(() -> action.sendSmsCode(map, "13912345678", listener));
        // The code the server issued for this number. The wrong code is chosen to differ from it,
        // e.g. 1111 when the real one is 0000, so the refusal is certain.
        String code = server.lastCode("13912345678");
        String wrong = code.equals("0000") ? "1111" : "0000";
        JSONObject refused = send(() -> action.Register(listener, "bob", "13912345678", "abc123", wrong, ""));
        assertEquals(0, refused.getInt("response_code"));
        assertEquals("验证码错误", refused.getString("show_err"));
        assertEquals(1, send(() -> action.Register(listener, "bob", "13912345678", "abc123", code, "")).getInt("response_code"));

        JSONObject badLogin = send(() -> action.login("bob", "abc999", listener));
        assertEquals(0, badLogin.getInt("response_code"));
        assertEquals("用户名或密码错误", badLogin.getString("user_show_err"));
        assertEquals(1, send(() -> action.login("bob", "abc123", listener)).getInt("response_code"));

        // A one-element array lets the anonymous callback write the body. A network error is
        // stored as text too, so the wait still ends and the test then fails at the JSON parse.
        String[] body = new String[1];
        // Plain GET with class, key and a user key from Utils.UserKey over phone and password. The
        // result is read back through GetJSonString's static getters, not through callback
        // arguments.
        GetJSonString.getJsonString(AppMessage.urlpath + "class=uc_center&key=" + AppMessage.key + "&userkey=" + Utils.UserKey("13912345678", "abc123"),
                new GetJSonString.interfaceaddData() {
                    @Override
                    public void conductdata() {
                        body[0] = GetJSonString.getString();
                    }

                    @Override
                    public void networkError() {
                        body[0] = "error: " + GetJSonString.getnetworkerror();
                    }
                }, Myapplication.getContext());
        waitFor(() -> body[0] != null);
        JSONObject user = new JSONObject(body[0]);
        assertEquals("bob", user.getString("user_name"));
        assertNotNull(user.getString("money_format"));
    }
}
