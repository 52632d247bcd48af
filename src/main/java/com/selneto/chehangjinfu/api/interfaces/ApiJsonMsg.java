/*
 * Declares parsers that each take a raw JSON result string and build an object from it. All but
 * JsonHome return a raw ApiResponse. JsonHome returns a HomeData instead, so its result is read
 * without the ApiResponse wrapper.
 */
package com.selneto.chehangjinfu.api.interfaces;

import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.HomeData;

public interface ApiJsonMsg {

    ApiResponse jsonLogin(String resultJson);

    ApiResponse jsonStoreList(String resultJson);

    ApiResponse JsonInvestDetails(String resultJson);

    HomeData JsonHome(String resultJson);

    ApiResponse JsonPostMessage(String resultJson);

    ApiResponse jsonIssueDatalist(String resultJson);

    ApiResponse jsonRecord(String resultJson);

    ApiResponse jsonIncomeDatalist(String resultJson);

    ApiResponse JsonIndetailBid(String resultJson);

    ApiResponse Jsoncreditborrowing(String resultJson);

    ApiResponse jsonSecurityMessage(String resultJson);

    ApiResponse JsonInviteMessage(String resultJson);
}
