/*
 * Checks that AppActionImpl's login, SMS-code and registration calls reject bad input through the
 * listener's onFailure. One shared listener writes the failure text, or "sent" on success, into a
 * single field. Each assertion therefore reads whatever the call just before it reported, which
 * relies on these checks reporting before the call returns.
 */
package com.selneto.chehangjinfu.api.core;

import static org.junit.Assert.assertEquals;

import com.selneto.chehangjinfu.MyApplication.Myapplication;
import com.selneto.chehangjinfu.api.data.ApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The checks AppActionImpl makes before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class AppActionImplTest {
    /**
     * Overwritten by every report and never cleared, so each assertion depends on the call right
     * before it having reported something.
     */
    private String failure;
    private final ActionCallbackListener listener = new ActionCallbackListener() {
        @Override
        public void onSuccess(ApiResponse data) {
            failure = "sent";
        }

        @Override
        public void onFailure(String message) {
            failure = message;
        }
    };

    @Test
    public void loginNeedsNameAndPassword() {
        AppAction action = Myapplication.getAppAction();
        action.login("", "abc123", listener);
        assertEquals("登录名为空", failure);
        action.login("alice", "", listener);
        assertEquals("密码为空", failure);
    }

    @Test
    public void smsCodeNeedsAWellFormedNumber() {
        // 1380000 has seven digits, short of the eleven that the accepted numbers in these tests
        // have.
        Myapplication.getAppAction().sendSmsCode(new HashMap<String, String>(), "1380000", listener);
        assertEquals("手机号码格式不正确", failure);
    }

    @Test
    public void registerChecksEachFieldInTurn() {
        AppAction action = Myapplication.getAppAction();
        // Arguments run listener, user name, phone, password, code and a trailing empty string.
        // Each call breaks one field while the earlier ones stay valid, so together they show the
        // fields are checked in this order and the first bad one decides the message.
        action.Register(listener, "", "13800000000", "abc123", "1234", "");
        assertEquals("请输入用户名", failure);
        // 23800000000 has eleven digits but starts with 2, so this rejection shows the phone check
        // looks at more than length.
        action.Register(listener, "alice", "23800000000", "abc123", "1234", "");
        assertEquals("请输入正确的手机号", failure);
        action.Register(listener, "alice", "13800000000", "abc", "1234", "");
        assertEquals("密码必须长度在6~16之间，只能包含字符、数字", failure);
        // abc_123! has a fitting length but holds _ and !, and it gets the same message as the
        // too-short abc, so length and character set share one check.
        action.Register(listener, "alice", "13800000000", "abc_123!", "1234", "");
        assertEquals("密码必须长度在6~16之间，只能包含字符、数字", failure);
        action.Register(listener, "alice", "13800000000", "abc123", "", "");
        assertEquals("请输入验证码", failure);
    }
}
