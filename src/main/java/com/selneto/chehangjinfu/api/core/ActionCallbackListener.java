/*
 * Delivers an action's outcome: onSuccess receives the parsed response, onFailure a message
 * describing the problem.
 */
package com.selneto.chehangjinfu.api.core;

import com.selneto.chehangjinfu.api.data.ApiResponse;

public interface ActionCallbackListener {
	
	public abstract void onSuccess(ApiResponse apiResponse);

	public abstract void onFailure(String errorEvent);

	
}
