/*
 * Feeds hand-written JSON bodies to ApiJsonImple and JsonListDataImple and checks the fields the
 * screens later read. The samples show how keys are renamed on the way. The carousel's banner
 * becomes its image url, and a deal's id becomes ios_deal_id. show_err or user_show_err becomes
 * the response message. page_total, or a key the caller names, becomes the maximum count. One
 * parser also sets static state on AppMessage, so the test that reads it resets it first.
 */
package com.selneto.chehangjinfu.api.imple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.CarouselData;
import com.selneto.chehangjinfu.api.data.HomeData;
import com.selneto.chehangjinfu.api.data.IndetailBidData;
import com.selneto.chehangjinfu.api.data.InvestData;
import com.selneto.chehangjinfu.api.data.SecurityCenterData;
import com.selneto.chehangjinfu.api.data.StoreData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The parsers turn sample bodies into the fields the screens read. */
@RunWith(RobolectricTestRunner.class)
public class ApiJsonImpleTest {
    private final ApiJsonImple json = new ApiJsonImple();
    /**
     * The ordinary deal placed in deal_list. Its id 7 and repay_time_type 1 are what the first
     * half of the home test expects back.
     */
    private static final String DEAL = "{\"sub_name\":\"车贷一号\",\"rate\":\"12\",\"user_bid_rebate\":\"1\",\"repay_time\":\"6\",\"repay_time_type\":1,\"id\":\"7\",\"min_loan_money\":100}";

    /**
     * Only new_deal varies. The ordinary deal, the novice block and the virtual money fields stay
     * fixed, so that flag alone decides which deal JsonHome returns.
     */
    private static String home(int newDeal) {
        return "{\"index_list\":{\"adv_list\":[{\"banner\":\"/img/a.png\",\"url\":\"http://x/a\"}],\"deal_list\":" + DEAL + "},"
                + "\"new_deal\":" + newDeal + ",\"novice\":{\"ios_deal_id\":\"9\",\"sub_name\":\"新手标\",\"rate\":\"15\",\"repay_time\":\"30\","
                + "\"repay_time_type\":0,\"user_bid_rebate\":\"2\",\"min_loan_money\":50},\"virtual_money_1\":\"1000\",\"virtual_money_2\":\"20\"}";
    }

    @Test
    public void homeShowsTheDealOrTheNoviceDealAndTheCarousel() {
        // new_deal 0 gives the ordinary deal, and the top-level virtual_money_1 is copied onto it.
        HomeData data = json.JsonHome(home(0));
        InvestData deal = data.getInvestData();
        assertEquals("车贷一号", deal.getSub_name());
        assertEquals("7", deal.getIos_deal_id());
        assertEquals(1, deal.getRepay_time_type());
        assertEquals("1000", deal.getVirtual_money_1());
        CarouselData banner = data.getList().get(0);
        assertEquals("/img/a.png", banner.getImg_url());
        assertEquals("http://x/a", banner.getLink_url());
        // new_deal 1 switches to the novice block. Its name and minimum 50 come through, and
        // is_new reads 1, a field the sample never sends.
        InvestData novice = json.JsonHome(home(1)).getInvestData();
        assertEquals("新手标", novice.getSub_name());
        assertEquals(50, novice.getMin_loan_money());
        assertEquals(1, novice.getIs_new());
    }

    @Test
    public void loginAndPostMessagesCarryCodeAndText() {
        ApiResponse login = json.jsonLogin("{\"response_code\":0,\"user_show_err\":\"密码错误\"}");
        assertEquals(0, login.getResponse_code());
        assertEquals("密码错误", login.getMsg());
        ApiResponse post = json.JsonPostMessage("{\"response_code\":1,\"show_err\":\"注册成功\"}");
        assertEquals(1, post.getResponse_code());
        assertEquals("注册成功", post.getMsg());
    }

    @Test
    public void borrowerDetailsAreMaskedIntoRows() {
        // Borrower info with sex 0, age 30, an empty city, hashouse 1 and idcardpassed 0. The test
        // reads these back as display rows by index.
        String body = "{\"response_code\":1,\"deal_description\":[\"/img/1.png\"],\"load_list\":[{\"user_name\":\"b**\",\"money\":\"500\",\"create_time\":0}],"
                + "\"u_info\":{\"real_name\":\"张*\",\"sex\":0,\"age\":\"30\",\"marriage\":\"已婚\",\"region_city\":\"\",\"graduation\":\"本科\","
                + "\"hashouse\":1,\"idcardpassed\":0,\"idcardpassed_time\":0}}";
        IndetailBidData data = (IndetailBidData) json.JsonIndetailBid(body).getObj();
        String[] rows = data.getUser_introduce();
        // Row 1 joins sex and age with a slash, sex 0 showing as 女, so this sample gives 女/30.
        assertEquals("女/30", rows[1]);
        // The empty region_city shows as 未知 rather than as an empty row.
        assertEquals("未知", rows[3]);
        // Flags become 有 or 无: hashouse 1 gives 有 in row 5, and rows 6 and 7 give 无 for this
        // sample, where idcardpassed and its time are 0.
        assertEquals("有", rows[5]);
        assertEquals("无", rows[6]);
        assertEquals("无", rows[7]);
        assertEquals("/img/1.png", data.getImg_url().get(0));
        assertEquals("500", data.getList_invest_message().get(0).getMoney());
    }

    @Test
    public void securityMessageSetsPayStateAndIdentityState() {
        // Cleared first because the parser sets this static flag and an earlier test could have
        // left it true.
        AppMessage.issetPayPass = false;
        // is_pay 1 sets the flag, and a true_name of the text null comes back empty. Empty
        // idcardpassed and true_idcard give state 3.
        ApiResponse r = json.jsonSecurityMessage("{\"response_code\":1,\"true_email\":\"a@b.cn\",\"true_mobile\":\"13800000000\",\"true_name\":\"null\","
                + "\"is_pay\":1,\"user_name\":\"alice\",\"idcardpassed\":\"\",\"true_idcard\":\"\"}");
        SecurityCenterData s = (SecurityCenterData) r.getObj();
        assertTrue(AppMessage.issetPayPass);
        assertEquals("", s.getTrue_name());
        assertEquals(3, s.getState());
        assertEquals("13800000000", s.getPhone_num());
    }

    @Test
    public void storeListReadsGoodsAndThePageTotal() {
        // page_total 3 inside the page block becomes the maximum count, and goods are read from
        // goods_list.
        ApiResponse r = json.jsonStoreList("{\"response_code\":1,\"page\":{\"page\":1,\"page_size\":10,\"page_total\":3},"
                + "\"goods_list\":[{\"name\":\"杯子\",\"id\":\"4\",\"score\":\"200\",\"img\":\"/g.png\",\"sub_name\":\"保温杯\"}]}");
        assertEquals(3, r.getMaxCount());
        assertEquals("保温杯", ((StoreData) r.getObjList().get(0)).getSub_name());
    }

    @Test
    public void listDataReadsItsTotalAndArrayKeys() {
        JsonListDataImple<CarouselData> list = new JsonListDataImple<CarouselData>();
        java.lang.reflect.Type type = new TypeToken<List<CarouselData>>() {}.getType();
        // Null key names fall back to page_total for the count and item for the list.
        ApiResponse<CarouselData> r = list.getListData("{\"response_code\":1,\"page_total\":2,\"item\":[{\"img_url\":\"/a\"}]}", type, null);
        assertEquals(2, r.getMaxCount());
        assertEquals("/a", r.getObjList().get(0).getImg_url());
        // Named keys replace both: art_page_total for the count and art_list for the items. The
        // empty second object still yields an entry, so the size is 2.
        r = list.getListData("{\"response_code\":1,\"art_page_total\":4,\"art_list\":[{\"img_url\":\"/b\"},{}]}", type, new String[]{"art_page_total", "art_list"});
        assertEquals(4, r.getMaxCount());
        assertEquals(2, r.getObjList().size());
        // With no list at all, the result still carries code 1 and an empty list rather than null,
        // so callers can read its size directly.
        r = list.getListData("{\"response_code\":1,\"page_total\":0}", type, null);
        assertEquals(1, r.getResponse_code());
        assertEquals(0, r.getObjList().size());
    }
}
