/*
 * Parses a paged list reply. It takes the response code and a total from top-level keys, and Gson
 * turns a named array into a list using the Type the caller passes.
 */
package com.selneto.chehangjinfu.api.imple;

import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.interfaces.JsonListData;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonListDataImple<T> implements JsonListData {
     @Override//解析有多个数据返回的
    public ApiResponse<T> getListData(String msg, Type type, String [] field) {
        String page_total;
        String arr_name;
        // field[0] names the total key and field[1] names the array key. A null array, or one
        // shorter than 2, falls back to "page_total" and "item".
        if(field!=null&&field.length>=2) {
            page_total = field[0];
            arr_name = field[1];
        }else{
            page_total="page_total";
            arr_name="item";
        }
        Gson gson;
        List<T> mList=new ArrayList<>();
        List<T> list=new ArrayList<>();
        ApiResponse<T> apiResponse=new ApiResponse<>();
        try {
            JSONObject object=new JSONObject(msg);
            apiResponse.setResponse_code(object.getInt("response_code"));
            apiResponse.setMaxCount(object.getInt(page_total));
            gson=new Gson();
            // type should describe a List of T. The array text is parsed twice, so mList and
            // objList are separate lists with equal content.
            mList=gson.fromJson(object.getString(arr_name),type);
            apiResponse.setmList(mList);
            list=gson.fromJson(object.getString(arr_name),type);
            apiResponse.setObjList(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return apiResponse;
    }
}
