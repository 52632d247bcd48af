/*
 * Lists the operations the screens request from the backend: home and list data, login and
 * registration, loan applications, feedback, user and security data, codes and red packets. Every
 * method is void and reports its outcome through the ActionCallbackListener argument. Input checks
 * happen in the implementation before any request is made.
 */
package com.selneto.chehangjinfu.api.core;

import java.util.Map;

public interface AppAction {

	public abstract void getHomeData(ActionCallbackListener listener);

	// 获取短信验证码
	public abstract void sendSmsCode(Map<String, String> paramMap,
			String phoneNum, ActionCallbackListener listener);

	public abstract void login(String loginName, String password,
			ActionCallbackListener actioncallback);

	public abstract void getListData(Map<String, String> paramMap,
			ActionCallbackListener listener);

	public abstract void getInvestListData(ActionCallbackListener listener,
			String id);

	public abstract void getCreditorListData(ActionCallbackListener listener,
			String id, String deal_id);

	public abstract void getIndetailBidData(ActionCallbackListener listener,
			String id);

	/**
	 * type is the chosen loan method. The other strings are the applicant's form fields, and all
	 * must be non-empty.
	 */
	public abstract void creditBorrowing(ActionCallbackListener listener,
			String name, String city, String phoneNum, String code,
			String money, String type);

	public abstract void propertyBorrowing(ActionCallbackListener listener,
			String name, String city, String phoneNum, String code, String money);

	public abstract void getInviteMessage(ActionCallbackListener listener);

	public abstract void Answers(ActionCallbackListener listener,
			Map<String, String> map);

	public abstract void feedback(ActionCallbackListener listener,
			String opinion, String relation);

	public abstract void signingDays(ActionCallbackListener listener);

	public abstract void getUserMessage(ActionCallbackListener listener);

	/**
	 * register is passed to the API unchanged alongside the validated fields.
	 */
	public abstract void Register(ActionCallbackListener listener,
			String name, String phone_num, String pass, String code,
			String register);

	public abstract void RevocationWithdraw(ActionCallbackListener listener,
			String id);

	public abstract void getSecurityMessage(ActionCallbackListener listener);

	public abstract void getCode(ActionCallbackListener listener);

	public abstract void postUserMessage(ActionCallbackListener listener,
			Map<String, String> map);

	public abstract void getGreenhandSign(ActionCallbackListener listener);

	public abstract void getRedPacket(ActionCallbackListener listener,
			Map<String, String> map);

}
