package com.selneto.chehangjinfu.api.interfaces;

import com.selneto.chehangjinfu.api.data.ApiResponse;

import java.lang.reflect.Type;

public interface JsonListData {
    /**
     * Parses resultJson into an ApiResponse of resultType, using fields.
     */
    ApiResponse getListData(String resultJson, Type resultType, String[] fields);
}
