/*
 * Implements AppAction by checking input locally and then delegating to an Api built from the
 * context. Problems found locally go to the listener's onFailure as user-facing text and never
 * reach the network. Most methods do nothing when the listener is null. The borrowing and feedback
 * methods require a non-null listener and non-null strings. Both borrowing forms post the same
 * "loan" map and differ only in the plan label and the loan-type field.
 */
package com.selneto.chehangjinfu.api.core;

import android.content.Context;
import android.text.TextUtils;

import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.imple.ApiImple;
import com.selneto.chehangjinfu.api.imple.ApiJsonImple;
import com.selneto.chehangjinfu.api.interfaces.Api;
import com.selneto.chehangjinfu.api.interfaces.ApiJsonMsg;

import java.util.HashMap;
import java.util.Map;

public class AppActionImpl implements AppAction {

	private Context context;
	private Api api;
	private ApiJsonMsg apiJsonMsg;

	public AppActionImpl(Context context) {
		this.context = context;
		// 获取网络接口实现类.
		api = new ApiImple(context);
		apiJsonMsg = new ApiJsonImple();
	}

	@Override
	public void getHomeData(ActionCallbackListener listener) {
		if (listener != null)
			api.getHomedata(listener);
	}

	@Override
	public void sendSmsCode(Map<String, String> paramMap, String phoneNum,
			ActionCallbackListener listener) {

		// An invalid number is reported without touching paramMap. A valid one is written into
		// paramMap under "mobile", so paramMap must be non-null and modifiable.
		if (!Utils.isMobileNO(phoneNum)) {
			if (listener != null) {
				listener.onFailure("手机号码格式不正确");
			}
		} else {
			paramMap.put("mobile", phoneNum);
			api.sendSmsCode(listener, paramMap);
		}
	}

	@Override
	public void login(String loginName, String password,
			ActionCallbackListener actioncallback) {

		// Checks run in order, so an empty name is reported even if the password is also empty.
		// TextUtils.isEmpty treats null as empty.
		if (TextUtils.isEmpty(loginName)) {
			if (actioncallback != null)
				actioncallback.onFailure("登录名为空");
		} else if (TextUtils.isEmpty(password)) {
			if (actioncallback != null)
				actioncallback.onFailure("密码为空");
		} else
			api.loginByApp(actioncallback, loginName, password);
	}

	@Override
	public void getListData(Map<String, String> paramMap,
			ActionCallbackListener listener) {
		// When paramMap is null or empty, or listener is null, no request is made and no callback
		// fires.
		if (paramMap != null && paramMap.size() > 0 && listener != null) {
			api.getListData(paramMap, listener);
		}
	}

	@Override
	public void getInvestListData(ActionCallbackListener listener, String id) {
		if (listener != null)
			api.getInvestListData(listener, id);
	}

	@Override
	public void getCreditorListData(ActionCallbackListener listener,
			String id, String deal_id) {
		if (listener != null)
			api.getCreditorListData(listener, id, deal_id);
	}

	@Override
	public void getIndetailBidData(ActionCallbackListener listener, String id) {
		if (listener != null)
			api.getIndetailBidData(listener, id);
	}

	@Override
	public void creditBorrowing(ActionCallbackListener listener, String name,
			String city, String phoneNum, String code, String money,
			String type) {
		// Checks stop at the first failing field, in the order name, city, phone, code, money,
		// type. equals is called on each argument, so none may be null.
		if (name.equals(""))
			listener.onFailure("请输入真实姓名");
		else if (city.equals(""))
			listener.onFailure("请选择城市");
		else if (phoneNum.equals("") || !Utils.isMobileNO(phoneNum))
			listener.onFailure("请输入正确的手机号码");
		else if (code.equals(""))
			listener.onFailure("请输入验证码");
		else if (money.equals(""))
			listener.onFailure("请输入金额");
		else if (type.equals(""))
			listener.onFailure("请选择贷款方式");
		else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("class", "loan");
			map.put("name", name);
			map.put("city", city);
			map.put("mobile", phoneNum);
			map.put("mobile_code", code);
			map.put("money", money);
			// The loan type is sent under the key "county".
			map.put("county", type);
			// This fixed "fanan" value is what separates a credit application from
			// propertyBorrowing's asset application in the same "loan" request.
			map.put("fanan", "信用借款");
			api.postData(listener, map);
		}

	}

	@Override
	public void propertyBorrowing(ActionCallbackListener listener, String name,
			String city, String phoneNum, String code, String money) {
		if (name.equals(""))
			listener.onFailure("请输入真实姓名");
		else if (city.equals(""))
			listener.onFailure("请选择城市");
		else if (!Utils.isMobileNO(phoneNum))
			listener.onFailure("请输入正确手机号");
		else if (code.equals(""))
			listener.onFailure("请输入验证码");
		else if (money.equals(""))
			listener.onFailure("请输入金额");
		else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("class", "loan");
			map.put("name", name);
			map.put("city", city);
			map.put("mobile", phoneNum);
			map.put("mobile_code", code);
			map.put("money", money);
			map.put("fanan", "资产借款");
			api.postData(listener, map);
		}
	}

	@Override
	public void getInviteMessage(ActionCallbackListener listener) {
		if (listener != null) {
			api.getInviteMessage(listener);
		}
	}

	@Override
	public void Answers(ActionCallbackListener listener, Map<String, String> map) {
		if (listener != null) {
			api.getAnsertdMessage(listener, map);

		}
	}

	@Override
	public void feedback(ActionCallbackListener listener, String opinion,
			String relation) {
		// Only opinion is required. relation is sent as "mobile" even when it is empty.
		if (opinion.equals("")) {
			listener.onFailure("请输入反馈意见");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("class", "opinion");
			map.put("mobile", relation);
			map.put("content", opinion);
			api.postFeedbackidea(listener, map);
		}

	}

	@Override
	public void signingDays(ActionCallbackListener listener) {
		if (listener != null) {
			api.signingMessage(listener);
		}
	}

	@Override
	public void getUserMessage(ActionCallbackListener listener) {
		if (listener != null) {
			api.getUserMessage(listener);
		}
	}

	@Override
	public void Register(ActionCallbackListener listener, String name,
			String phone_num, String pass, String code, String register) {
		// With a null listener, neither validation nor a request happens.
		if (listener != null) {
			if (name.equals("")) {
				listener.onFailure("请输入用户名");
			} else if (!Utils.isMobileNO(phone_num)) {
				listener.onFailure("请输入正确的手机号");
			} else if (pass.equals("") || !Utils.isPassWordNO(pass)) {
				listener.onFailure("密码必须长度在6~16之间，只能包含字符、数字");
			} else if (code.equals("")) {
				listener.onFailure("请输入验证码");
			} else {
				api.Register(listener, name, phone_num, pass, code, register);
			}
		}

	}

	@Override
	public void RevocationWithdraw(ActionCallbackListener listener, String id) {
		if (listener != null) {
			// A null or empty id is rejected locally without calling the API.
			if (id == null || id.equals(""))
				listener.onFailure("出现错误");
			else
				api.RevocationWithdraw(listener, id);
		}
	}

	@Override
	public void getSecurityMessage(ActionCallbackListener listener) {
		if (listener != null) {
			api.getSecurityMessage(listener);
		}
	}

	@Override
	public void getCode(ActionCallbackListener listener) {
		if (listener != null)
			api.getCode(listener);
	}

	@Override
	public void postUserMessage(ActionCallbackListener listener,
			Map<String, String> map) {
		if (listener != null) {
			api.postUserMessage(listener, map);
		}
	}

	@Override
	public void getGreenhandSign(ActionCallbackListener listener) {
		if (listener != null)
			api.getGreenhandSign(listener);
	}

	@Override
	public void getRedPacket(ActionCallbackListener listener,
			Map<String, String> map) {
		if (listener != null) {
			api.getRedPacket(listener, map);
		}
	}

}
