/*
 * Turns the server's JSON reply strings into the app's data objects, with one method for each kind
 * of reply. Most methods parse the string with org.json, read fixed keys, and fill a data object
 * or an ApiResponse wrapper that they return. Nested values are often read as text and then parsed
 * again. Lists come either from walking a JSONArray by hand or from Gson with a TypeToken. A
 * JSONException is printed and not rethrown, so the caller gets whatever was set before the
 * failing key. jsonSecurityMessage also writes static fields of AppMessage.
 */
package com.selneto.chehangjinfu.api.imple;

import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.AnswersData;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.BidMessage;
import com.selneto.chehangjinfu.api.data.BorrowRecordData;
import com.selneto.chehangjinfu.api.data.CarouselData;
import com.selneto.chehangjinfu.api.data.HomeData;
import com.selneto.chehangjinfu.api.data.IndetailBidData;
import com.selneto.chehangjinfu.api.data.InvestData;
import com.selneto.chehangjinfu.api.data.InvestDetailsData;
import com.selneto.chehangjinfu.api.data.InvestorMessageData;
import com.selneto.chehangjinfu.api.data.SecurityCenterData;
import com.selneto.chehangjinfu.api.data.StoreData;
import com.selneto.chehangjinfu.api.data.UserInviteData;
import com.selneto.chehangjinfu.api.interfaces.ApiJsonMsg;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiJsonImple implements ApiJsonMsg {
    //解析主页面的json 数据
    @Override
    public HomeData JsonHome(String msg) {
        // Created before the try so it is still returned when parsing fails, with its fields left
        // unset.
        HomeData homeData=new HomeData();
        ArrayList<CarouselData> list=new ArrayList<CarouselData>();
        try {
            JSONObject object=new JSONObject(msg);
            String index = object.getString("index_list");
            int new_deal=object.getInt("new_deal");
            // novice, like deal_list below, is read whether or not it is used, so a missing key
            // ends parsing here.
            String novice=object.getString("novice");
            InvestData investData=new InvestData();
            // The two virtual_money values are set on both branches below.
            investData.setVirtual_money_1(object.getString("virtual_money_1"));
            investData.setVirtual_money_2(object.getString("virtual_money_2"));
            JSONObject object1=new JSONObject(index);
            String adv_list=object1.getString("adv_list");
            String deal_list=object1.getString("deal_list");
            JSONArray array_adv=new JSONArray(adv_list);
            JSONObject obj_deal=new JSONObject(deal_list);
            // The branch picks the source of the featured deal. With new_deal 1 the fields come
            // from novice, the id from ios_deal_id, and is_new is set to 1. With new_deal 0 they
            // come from deal_list, the id comes from its id key, and is_new is left unset.
            if(new_deal>0){
                JSONObject novice_obj=new JSONObject(novice);
                investData.setIos_deal_id(novice_obj.getString("ios_deal_id"));
                investData.setSub_name(novice_obj.getString("sub_name"));
                investData.setRate(novice_obj.getString("rate"));
                investData.setRepay_time(novice_obj.getString("repay_time"));
                investData.setRepay_time_type(novice_obj.getInt("repay_time_type"));
                investData.setUser_bid_rebate(novice_obj.getString("user_bid_rebate"));
                investData.setIs_new(new_deal);
                investData.setMin_loan_money(novice_obj.getInt("min_loan_money"));
            }else{
                investData.setSub_name(obj_deal.getString("sub_name"));
                investData.setRate(obj_deal.getString("rate"));
                investData.setUser_bid_rebate(obj_deal.getString("user_bid_rebate"));
                investData.setRepay_time(obj_deal.getString("repay_time"));
                investData.setRepay_time_type(obj_deal.getInt("repay_time_type"));
                investData.setIos_deal_id(obj_deal.getString("id"));
                investData.setMin_loan_money(obj_deal.getInt("min_loan_money"));
            }
            JSONObject object2;
            for(int i=0;i<array_adv.length();i++){
                // Each adv_list entry must be an object: the cast throws ClassCastException, which
                // the JSONException handler does not catch.
                object2=(JSONObject)array_adv.get(i);
                 CarouselData c=new CarouselData();
                c.setImg_url(object2.getString("banner"));
                c.setLink_url(object2.getString("url"));
                list.add(c);
            }
            // Reached only when every key above was read, so on failure homeData carries neither
            // the invest data nor the carousel list.
            homeData.setInvestData(investData);
            homeData.setList(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return homeData;
    }

    @Override
    public ApiResponse JsonInvestDetails(String msg) {
        ApiResponse <InvestDetailsData>apiResponse=new ApiResponse<>();
        InvestDetailsData i=new InvestDetailsData();
        try {
            JSONObject jsonObject=new JSONObject(msg);
            // The code is set first so that it survives a failure further down.
            apiResponse.setResponse_code(jsonObject.getInt("response_code"));
            String array=jsonObject.getString("deal_info1");
            JSONObject dealJson= new JSONObject(jsonObject.getString("deal_info"));
            i.setSub_name(dealJson.getString("name"));
            i.setAdd_rate(dealJson.getString("user_bid_rebate"));
            i.setRate(dealJson.getString("rate"));
            Gson gson=new Gson();
        // The anonymous TypeToken subclass keeps the element type List<BidMessage>, so Gson builds
        // BidMessage objects instead of generic maps.
        Type type=new TypeToken<List<BidMessage>>(){}.getType();
               i.setList(gson.fromJson(array,type));
            apiResponse.setObj(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apiResponse;
    }

    @Override
    public ApiResponse JsonIndetailBid(String msg) {
        ApiResponse<IndetailBidData> apiResponse=new ApiResponse<>();
        IndetailBidData indetailBidData =new IndetailBidData();
        // Fixed slots: 0 name, 1 sex/age, 2 marriage, 3 city, 4 graduation, 5 house, 6 id card
        // passed, 7 id card pass time.
        String []  user_message=new String[8];//用户得个人信息
        try {
            JSONObject object=new JSONObject(msg);
            String deal_url=object.getString("deal_description");
            String u_info=object.getString("u_info");
            String load_list=object.getString("load_list");
            apiResponse.setResponse_code(object.getInt("response_code"));
            JSONObject object1= new JSONObject(u_info);
            user_message[0]=object1.getString("real_name");
            String sex;
            // Only 0 maps to 女 and any other value maps to 男. For example, sex 1 with age "30"
            // gives "男/30".
            if(object1.getInt("sex")==0){
                sex="女";
            }else{
                sex="男";
            }
            user_message[1]=sex+"/"+object1.getString("age");
            user_message[2]=object1.getString("marriage");
            // An empty city becomes 未知.
            if(object1.getString("region_city").equals("")){
                user_message[3]="未知";
            }else{
                user_message[3]=object1.getString("region_city");
            }
            user_message[4]=object1.getString("graduation");
            int hashouse=object1.getInt("hashouse");
            // Only hashouse 1 counts as having a house.
            if(hashouse==1){
                user_message[5]="有";
            }else{
                user_message[5]="无";
            }
            String idcard_state;
            if(object1.getInt("idcardpassed")==0){
                idcard_state="无";
            }else{
                idcard_state="有";
            }
            user_message[6]=idcard_state;
            // A time of 0 means no pass time. Any other value is read as a long and formatted by
            // Utils.changeTime.
            if(object1.getInt("idcardpassed_time")==0){
                user_message[7]="无";
            }else{
                user_message[7]= Utils.changeTime(object1.getLong("idcardpassed_time"));
            }

            // Each entry of deal_description is kept as its toString text.
            JSONArray array=new JSONArray(deal_url);
            List<String> img_url=new ArrayList<>();
            for (int i=0;i<array.length();i++){
                img_url.add(array.get(i).toString());
            }
            indetailBidData.setUser_introduce(user_message);
            indetailBidData.setImg_url(img_url);
            Gson gson=new Gson();
            Type type=new TypeToken<List<InvestorMessageData>>(){}.getType();
            indetailBidData.setList_invest_message(gson.fromJson(load_list, type));
            apiResponse.setObj(indetailBidData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apiResponse;
    }

    //信用借款
    @Override
    public ApiResponse Jsoncreditborrowing(String msg) {
        // Returns null without reading msg, so callers get no response object here.
        return null;
    }

    @Override
    public ApiResponse JsonPostMessage(String msg) {
        ApiResponse apiResponse=new ApiResponse<>();
        JSONObject object= null;
        try {
            object = new JSONObject(msg);
            apiResponse.setResponse_code(object.getInt("response_code"));
            // The message comes from show_err, while jsonLogin reads user_show_err.
            apiResponse.setMsg(object.getString("show_err"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apiResponse;
    }

    @Override
    public ApiResponse JsonInviteMessage(String msg) {
        ApiResponse<UserInviteData> apiResponse=new ApiResponse<>();
        UserInviteData in=new UserInviteData();
        try {
            JSONObject object=new JSONObject(msg);
            apiResponse.setResponse_code(object.getInt("response_code"));
            JSONArray array1=object.getJSONArray("rule1");
            JSONArray array2=object.getJSONArray("rule2");
            in.setMoney(object.getString("money"));
            // share_url1 and share_url2 go to the title and title-url fields, and share_url_mobile
            // goes to the copy path.
            in.setWxTitle(object.getString("share_url1"));
            in.setWxTitle_url(object.getString("share_url2"));
            in.setCopy_path(object.getString("share_url_mobile"));
            List<String> list_array1=new ArrayList<>();
           List<String> list_array2=new ArrayList<>();
            for(int i=0;i<array1.length();i++){
                list_array1.add((String) array1.get(i));
            }
            for (int j=0;j<array2.length();j++){
                list_array2.add((String) array2.get(j));
            }
            in.setRule_one(list_array1);
            in.setRule_tow(list_array2);
            apiResponse.setObj(in);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return apiResponse;
    }


    @Override
    public ApiResponse jsonIncomeDatalist(String msg) {
        ApiResponse apiResponse=new ApiResponse<>();
        try {
            JSONObject object=new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns null in every case, whether or not msg parses.
        return null;
    }

    //解析常见问题
    @Override
    public ApiResponse jsonIssueDatalist(String msg) {
        ApiResponse<AnswersData> apiResponse=new ApiResponse();
        List<AnswersData> list=new ArrayList<AnswersData>();
        try {
            JSONObject object=new JSONObject(msg);
            // The status here comes from key_status, not from response_code as in the other
            // methods.
            apiResponse.setResponse_code(object.getInt("key_status"));
            JSONArray array=object.getJSONArray("item");
            for(int i=0;i<array.length();i++){
                JSONObject object1=(JSONObject)array.get(i);
                AnswersData a=new AnswersData();
                a.setQuestion(object1.getString("question"));
                a.setAnswer(object1.getString("answer"));
                list.add(a);
            }
            apiResponse.setObjList(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apiResponse;
    }

    //借款记录
    @Override
    public ApiResponse jsonRecord(String msg) {

        ApiResponse<BorrowRecordData> apiResponse=new ApiResponse<>();

        List<BorrowRecordData> list=new ArrayList<>();
        try {
            JSONObject object=new JSONObject(msg);
            apiResponse.setResponse_code(object.getInt("response_code"));
            // Paging values are top-level keys here and go to maxPage and currentPage.
            // jsonStoreList instead uses a nested page object and sets maxCount.
            apiResponse.setMaxPage(object.getInt("page_total"));//总页数
            apiResponse.setCurrentPage(object.getInt("page"));//当前页数
            JSONArray arr=object.getJSONArray("item");
            for(int i=0;i<arr.length();i++){
                BorrowRecordData re=new BorrowRecordData();
                JSONObject object1=(JSONObject)arr.get(i);
                // create_time is read as a long, while money is kept as text.
                re.setCreate_time(object1.getLong("create_time"));
                re.setFanan(object1.getString("fanan"));
                re.setMoney(object1.getString("money"));
                list.add(re);
            }
            apiResponse.setObjList(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apiResponse;
    }

    //登录
    @Override
    public ApiResponse jsonLogin(String msg) {
        ApiResponse apiResponse=new ApiResponse<>();
        try {
            JSONObject object=new JSONObject(msg);
            apiResponse.setResponse_code(object.getInt("response_code"));
            apiResponse.setMsg(object.getString("user_show_err"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apiResponse;
    }

    //积分商城数据
    @Override
    public ApiResponse jsonStoreList(String msg) {
        List<StoreData> list=new ArrayList<>();
        ApiResponse<StoreData> apiResponse=new ApiResponse<>();
       try {
            JSONObject object=new JSONObject(msg);
            apiResponse.setResponse_code(object.getInt("response_code"));
            String page=object.getString("page");
            JSONObject page_obj =new JSONObject(page);
            // maxCount is the page total, page.page_total, a nested object read as text.
            apiResponse.setMaxCount(page_obj.getInt("page_total"));
            // Every goods field, including id and score, is kept as a string.
            JSONArray array=object.getJSONArray("goods_list");
            for (int i=0;i<array.length();i++){
                JSONObject item_obj=(JSONObject)array.get(i);
                StoreData s=new StoreData();
                s.setName(item_obj.getString("name"));
                s.setId(item_obj.getString("id"));
                s.setScore(item_obj.getString("score"));
                s.setImg(item_obj.getString("img"));
                s.setSub_name(item_obj.getString("sub_name"));
                list.add(s);
            }
            apiResponse.setObjList(list);
       } catch (JSONException e) {
           e.printStackTrace();
       }
        return apiResponse;
    }

    //解析安全中心的json信息
    @Override
    public ApiResponse jsonSecurityMessage(String msg) {
        ApiResponse<SecurityCenterData> apiResponse=new ApiResponse<>();
        try {
            JSONObject obj=new JSONObject(msg);
            apiResponse.setResponse_code(obj.getInt("response_code"));

            SecurityCenterData s=new SecurityCenterData();
            s.setMailbox(obj.getString("true_email"));
            s.setPhone_num(obj.getString("true_mobile"));
            String name=obj.getString("true_name");
            // An empty name or the literal text "null" is stored as "".
            if(name.equals("")||name.equals("null")||name==null){
                s.setTrue_name("");
            }else{
                s.setTrue_name(name);
            }
            // A global flag that every call reaching this line overwrites: is_pay 1 sets it true,
            // and any other value sets it false.
            int ispaystate=obj.getInt("is_pay");
            if(ispaystate==1){
                AppMessage.issetPayPass=true;
            }else{
                AppMessage.issetPayPass=false;
            }
            s.setUser_name(obj.getString("user_name"));
            // idcardpassed is read as text and turned into an int state below.
            String state=obj.getString("idcardpassed");
                // An empty idcardpassed maps to state 3. Any other value must be an integer
                // string, because Integer.parseInt throws NumberFormatException, which is not
                // caught here.
                if(state.equals("")){
                    s.setState(3);
                }else{
                    s.setState(Integer.parseInt(state));
                }
            // The id card number is kept in a static field, not in s.
            AppMessage.idcardnumber=obj.getString("true_idcard");
            // s is attached only after every read above succeeds, so a failing key leaves obj
            // unset while the response code stays.
            apiResponse.setObj(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apiResponse;
    }
}
