/*
 * Shows fixed descriptive text about the platform as a list of paragraphs. onCreateView inflates
 * the layout, fills the list through getData, then binds each string to the letter_item_text view
 * of a row through CommonAdapter.
 */
package com.selneto.chehangjinfu.Fragment.Member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.Adapter.CommonAdapter;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class letterFragment extends Fragment {
    private List<String> list ;
    private ListView listView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_letter, container, false);
        listView= (ListView) view.findViewById(R.id.letter_list);
        // getData must run before the adapter is created, because the adapter is handed the list
        // field, which would still be null otherwise.
        getData();
        listView.setAdapter(new CommonAdapter<String>(getActivity(),list,R.layout.letter_list_item_text) {
            @Override
            public void convert(ViewHolder v, String item) {
                v.setText(R.id.letter_item_text,item);
            }
        });
        return  view;
    }
    private void getData(){
        // A fresh list is built on each call, so recreating the view does not append the
        // paragraphs twice.
        list=new ArrayList<>();
        // Six paragraphs are added, each starting with two tab characters as indentation; one list
        // entry becomes one row.
        list.add("\t\t示例平台，于2017年4月份由几家大型二手车商联合组建，是一家专注于汽车金融领域的P2P借贷平台。" +
                "随着中国新车市场的不断发展，中国二手车交易量也急剧增加。相比二手车市场的快速发展，二手车经营方因缺乏资金支持，" +
                "规模和发展都受到一定程度的影响，制约了二手车市场的健康持续增长。示例平台顺应市场需求，适时推出创新金融产品“质车宝”与“车商贷”，" +
                "得到了汽车经销商的广泛认可。");
        list.add("\t\t示例平台与深圳当地及周边城市的多家二手车车行及车商达成战略合作，为其提供优质的资产端业务，线下业务涉及抵押车、二手车买卖、新车、平行进口车买卖等业务板块。为广大投资用户提供高收益、低风险、安全稳健的投资理财项目。车辆抵押贷款具有短期、小额、分散的特征，满足了资金出借人“有抵押更安全、收益远高于银行、短期快速”的出借需求。示例平台拥有拥有多名国家级汽车评估师，丰富的线下车贷风控经验，每笔业务都由风控严密审核甄选，保证平台上每一笔借款的真实有效，最大程度降低贷款风险。");
        list.add("\t\t自成立以来，示例平台以引领行业发展，树立行业典范为己任，坚持正规经营，规范发展，传播投资过程正能量，不断培养用户良好的投资习惯，帮用户树立稳健的投资理念，以“高管控低风险”定为行业原则，追求卓越进步，与客户共享辉煌未来。目前已成功为客户提供5000多万元的汽车金融服务，为投资者创造近1000余万元的收益");
        list.add("\t\t服务对象： 以互联网为主提供借贷双方撮合平台，为贷款方（借款人）与出借方（即投资人）实现直接借贷双方提供信息 服务、搜集公布、资产评估、项目审核等的互联网金融服务平台");
        list.add("\t\t核心价值： 公开透明、安全可靠、快速便捷的投融资通道。借款人通过优质的抵押物抵押申请借款，获得低成本的资金。 投资人通过公开信息自主选择项目进行投资，获得稳健合理的收益率。 遵循严苛的风险控制体系标准，以最严谨的要求把控每一个项目的真实性，可靠性及安全性");
        list.add("\t\t企业愿景： 助力二手车行及车商企业，解决融资难问题，让融资变得更加便捷 致力成为透明度最高的互联网金融服务平台 致力成为用户最信任的互联网金融服务平台");
    }
}
