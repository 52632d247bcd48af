/*
 * Shows one store item's details and lets the user pick a quantity, then go on to redeem it with
 * points. initView wires the views and, when a network flag is set, requests the item; conductdata
 * parses the reply into fields and posts message 1, and the handler copies those fields into the
 * views and builds the image list adapter. The plus and minus buttons edit the quantity box, whose
 * watcher greys a button at the stock limit or at zero. The redeem button checks the quantity
 * against the parsed stock and passes name, quantity and total points to RedemptionAcativity. The
 * static id, surplus, convert and is_Refresh are shared across instances: while is_Refresh is true
 * on return, onResume lowers stock by the chosen quantity and raises the exchange count by one.
 */
package com.selneto.chehangjinfu.Activity.Store;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.selneto.chehangjinfu.Activity.CheckImageActivity;
import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.DialogStyle;
import com.selneto.chehangjinfu.View.ExpandListView;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.http.BitmapCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailsActivity extends Activitys implements View.OnClickListener
{
    private HeaderLayout mheader;
    private RequestQueue queue;
    private ImageLoader imageLoader;
    private TextView goodsname,goodstype,integral,surplus_num,convert_person,user_integral,goods_hide_text;
    private EditText ed_outnum;
    private Button but_conversion,but_add,but_reduce;
    private NetworkImageView goodsimage;
    private ExpandListView lv;
    private Intent it;
    private List<String> imgurl=new ArrayList<String>();
    private String name,type,score,user_score,title_show;
    private int resp_code;
    /**
     * id is the item id taken from the "GoodsId" extra, surplus the stock text from
     * max_bought_format, and convert the exchange count text from invented_number. Being static,
     * they are shared by every instance of this screen.
     */
    public static String id,surplus,convert;
    private String goods_url;
    /**
     * ed_num holds the quantity last accepted by the redeem button; onResume subtracts it from the
     * stock.
     */
    private int ed_num,exchange_num;
    /**
     * is_hide is true when cate_name equals one fixed category name, and it makes goods_hide_text
     * invisible.
     */
    private boolean is_hide,is_invest;
    /**
     * Static so it can be set from outside this screen; onStop clears it, so the stock adjustment
     * in onResume applies only on the resume that follows it being set.
     */
    public static boolean is_Refresh=false;


    @Override
    protected void initView()
    {
        setContentView(R.layout.goodsdetails);
        // With the keyboard kept hidden and touch focus turned off below, the quantity changes
        // only through the plus and minus buttons.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mheader = (HeaderLayout) findViewById(R.id.goodsdetails_heandle);
        mheader.setActivity(this);
        queue= Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(queue, new BitmapCache());
        goodsname=(TextView)findViewById(R.id.goodsname);
        goodstype=(TextView) findViewById(R.id.goodstype);
        integral=(TextView)findViewById(R.id.goods_integral);
        surplus_num=(TextView) findViewById(R.id.surplus_num);
        convert_person=(TextView) findViewById(R.id.convert_person);
        user_integral=(TextView) findViewById(R.id.user_integral);
        goods_hide_text=(TextView)findViewById(R.id.goods_hide);
        ed_outnum=(EditText) findViewById(R.id.de_outamount);
        ed_outnum.addTextChangedListener(textWatcher);
        ed_outnum.setFocusableInTouchMode(false);
        but_conversion=(Button)findViewById(R.id.but_conversion);
        but_add=(Button) findViewById(R.id.goodsnum_add);
        but_reduce=(Button) findViewById(R.id.goodsnum_reduce);
        goodsimage=(NetworkImageView)findViewById(R.id.goods_image);
        lv=(ExpandListView) findViewById(R.id.goodsdetails_list);
        lv.setOnItemClickListener(itemclick);
        it=getIntent();
        // The id is stored before getData runs because getData builds its request URL from it.
        id=it.getStringExtra("GoodsId");
        but_conversion.setOnClickListener(this);
        but_add.setOnClickListener(this);
        but_reduce.setOnClickListener(this);
        // Data is requested only when either connection flag in AppMessage is set; otherwise a
        // toast appears and the views stay empty.
        if(AppMessage.network_state||AppMessage.wifi_state)
        {
            RoundProgressBar.show(GoodsDetailsActivity.this,"加载中..");
            getData();
        }
        else
        {
            ToastUtil.toastnetworkerrors(GoodsDetailsActivity.this);
        }
        }

    private TextWatcher textWatcher= new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after)
        {}
        @Override
        public void afterTextChanged(Editable s)
        {
            // Disable the +/- buttons at the stock limit and at zero
            int num=Integer.parseInt(ed_outnum.getText().toString());
            // surplus is the server's max_bought_format, null until the details arrive. At the
            // limit add is greyed and reduce works; at zero the reverse.
            if(String.valueOf(num).equals(surplus))
            {
                // For example, stock "5" and a quantity reaching 5 greys add and leaves reduce
                // active.
                but_add.setClickable(false);
                but_add.setTextColor(getResources().getColor(R.color.huise));
                but_reduce.setClickable(true);
                but_reduce.setTextColor(getResources().getColor(R.color.home_tab_gray));
            }
            else if(num==0)
            {
                but_reduce.setClickable(false);
                but_reduce.setTextColor(getResources().getColor(R.color.huise));
                but_add.setClickable(true);
                but_add.setTextColor(getResources().getColor(R.color.home_tab_gray));
            }
            else
            {
                // Any value in between, such as 3 of 5, re-enables both buttons and undoes either
                // greyed state.
                but_reduce.setClickable(true);
                but_add.setClickable(true);
                but_add.setTextColor(getResources().getColor(R.color.home_tab_gray));
                but_reduce.setTextColor(getResources().getColor(R.color.home_tab_gray));
            }
        }
    };

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.goodsnum_add:
                // An empty box counts as 0, so the first tap shows 1. No upper bound is applied
                // here; the watcher only greys the button at the limit.
                long ed_numadd;
                if(ed_outnum.getText().toString().equals(""))
                     ed_numadd=0;
                else
                     ed_numadd=Long.parseLong(ed_outnum.getText().toString());
                ed_numadd=ed_numadd+1;
                // setText fires afterTextChanged, which refreshes both buttons' states.
                ed_outnum.setText(""+ed_numadd);
                break;
            case R.id.goodsnum_reduce:
                long ed_numjian;
                if(ed_outnum.getText().toString().equals(""))
                     ed_numjian=0;
                else
              ed_numjian=Long.parseLong(ed_outnum.getText().toString());

                // Reduce clamps at zero: an empty box and "0" both stay at 0.
                ed_numjian=ed_numjian-1;
                if(ed_numjian<0)
                {
                    ed_numjian=0;
                }
                ed_outnum.setText(""+ed_numjian);
                break;
            case R.id.but_conversion:

                // When not logged in, the redeem click does nothing.
                if(AppMessage.is_Login)
                {
                   // Quantity is checked against stock first, then against zero. Each failed check
                   // shows a dialog and stops. Stock not yet loaded counts as 0, an empty quantity
                   // as 0.
                   long num=surplus==null?0:Integer.parseInt(surplus);
                    // Stored in the field rather than a local so onResume can subtract it from the
                    // stock later.
                    ed_num=ed_outnum.getText().toString().equals("")?0:Integer.parseInt(ed_outnum.getText().toString());
                    if (ed_num>num)
                    {
                        DialogStyle.OneShow(this,"库存数量不足！",null);
                        break;
                    }
                    if (ed_num==0)
                    {
                        DialogStyle.OneShow(this,"请选择数量！",null);
                        break;
                    }
                    // resp_code comes from response_code; 1 allows redemption, and any other value
                    // toasts the server's user_show_err text.
                    if(resp_code==1)
                    {
                        Intent it=new Intent(GoodsDetailsActivity.this,RedemptionAcativity.class);
                        // Total points are the unit score times the quantity, e.g. score "200" and
                        // quantity 3 give 600, sent as text with a suffix.
                        long total_score=Long.parseLong(score);
                        total_score=total_score*ed_num;
                        // The quantity goes both into a static field on RedemptionAcativity and
                        // into an "x"-prefixed display extra.
                        RedemptionAcativity.goods_num=ed_num;
                        it.putExtra("goods_name",name);
                        it.putExtra("goods_num","x"+ed_num);
                        it.putExtra("total_score", total_score + "积分");
                        startActivity(it);
                    }
                    else
                    {
                        ToastUtil.toastInfo(context,title_show );
                    }
                }
                break;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        if(is_Refresh){
            // For example, surplus "10", ed_num 2 and convert "5" become "8" and "6".
            surplus=""+(Integer.parseInt(surplus)-ed_num);
            surplus_num.setText(surplus);
            convert=""+(Integer.parseInt(convert)+1);
            convert_person.setText(convert);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        is_Refresh=false;
    }

    public void getData(){
            // The request URL combines AppMessage's base path, key and userkey with the static
            // item id.
            String path=AppMessage.urlpath+"key="+AppMessage.key+"&class=goods_information&id="+id+"&userkey="+AppMessage.userkey;
            Log.i("GoodsDe", path);
            GetJSonString.getJsonString(path, new GetJSonString.interfaceaddData() {
                @Override
                public void networkError() {

                }

                @Override
                public void conductdata()
                {

                       try
                       {
                           JSONObject obj=new JSONObject(GetJSonString.getString());
                           resp_code=obj.getInt("response_code");
                            // Two codes are read: response_code later gates redemption, while
                            // response_code1 decides whether the details are shown at all.
                            int post_code=obj.getInt("response_code1");
                           String cate_name=obj.getString("cate_name");
                           if(cate_name.equals("红包"))
                           {
                               is_hide=true;
                           }else {
                               is_hide=false;
                           }
                           goods_url=obj.getString("img");
                           name=obj.getString("name");
                           type=obj.getString("cate_name");
                           score=obj.getString("score");
                           user_score=obj.getString("user_score");
                           // Stock and exchange count are kept as text and parsed only when
                           // checked or adjusted.
                           surplus=obj.getString("max_bought_format");
                           convert=obj.getString("invented_number");
                           // is_delivery is written straight into a static field on
                           // RedemptionAcativity.
                           RedemptionAcativity.is_delivery=obj.getInt("is_delivery");
                           title_show=obj.getString("user_show_err");
                           // "desp" holds a JSON array of image URLs, added to imgurl in order.
                           // The adapter and the item click both index into this list.
                           String imagearray=obj.getString("desp");
                               JSONArray arr=new JSONArray(imagearray);
                               for (int i=0;i<arr.length();i++)
                               {

                                   imgurl.add(arr.getString(i));

                               }
                           // On success the view update is posted as message 1 to mhandler instead
                           // of touching views here; otherwise the progress dialog closes and an
                           // error toast appears.
                           if (post_code==1)
                           {
                               Utils.message(1,mhandler);
                            }else {
                               RoundProgressBar.closeDialog();
                               ToastUtil.toastAbnormal(context);
                           }
                       }catch (Exception e)
                       {
                           e.printStackTrace();
                       }
                }
            }, context);
        }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and may update views.
     */
    private Handler mhandler=new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 1:
                    RoundProgressBar.closeDialog();
                    goodsname.setText(name);
                    goodstype.setText(type);
                    integral.setText(score);
                    surplus_num.setText(surplus);
                    convert_person.setText(convert);
                    goodsimage.setDefaultImageResId(R.mipmap.icon_stub);
                    goodsimage.setErrorImageResId(R.mipmap.icon_error);
                    user_integral.setText(user_score+"分");
                    // The placeholder and error images are set first, and the item image is
                    // requested only for a non-null, non-empty URL.
                    if(!(goods_url==null)&&!(goods_url.equals("")))
                    {
                        goodsimage.setImageUrl(goods_url, imageLoader);
                    }
                    if(is_hide){
                        // INVISIBLE rather than GONE keeps the text's space in the layout.
                        goods_hide_text.setVisibility(View.INVISIBLE);
                    }else {
                            goods_hide_text.setVisibility(View.VISIBLE);
                    }
                    // The adapter is built after imgurl is filled, so getCount sees every parsed
                    // URL.
                    MyAdapter adapter = new MyAdapter(GoodsDetailsActivity.this);
                    lv.setAdapter(adapter);
                    break;
                case 2:
                    ToastUtil.toastInfo(GoodsDetailsActivity.this,"出现异常");
                    break;

            }
        }
    };

    /**
     * Opens CheckImageActivity with the tapped image's URL in the "img_url" extra.
     */
    ExpandListView.OnItemClickListener itemclick=new ExpandListView.OnItemClickListener() {
        @Override
        public void onItemClick(View convertView, int position, ListAdapter adapter)
        {
            // position indexes imgurl directly, in the same order as the adapter rows.
            String image=imgurl.get(position);
            Intent it=new Intent(GoodsDetailsActivity.this,CheckImageActivity.class);
            it.putExtra("img_url",image);
            startActivity(it);
        }
    };

    /**
     * Caches the row's image view on the recycled row through its tag.
     */
    class ViewHolder
    {
        private NetworkImageView img;
    }

    /**
     * Reads the activity's imgurl list directly, so rows follow that list's order and size.
     */
    class MyAdapter extends BaseAdapter
    {
        private Context context;
        private int width;

        public MyAdapter(Context context)
        {
            // Screen width is measured once, when the adapter is built; each image is sized to it
            // with a maximum height of five widths, e.g. 1080 px wide gives at most 5400 px tall.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
            this.context=context;
        }


        @Override
        public int getCount() {
            return imgurl.size();
        }

        @Override
        public String getItem(int index) {
            return imgurl.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Layout params are set only when a row is first inflated; recycled rows reuse the
            // sizing through their holder.
            if (convertView == null)
            {
                holder=new ViewHolder();
                convertView= LayoutInflater.from(context).inflate(R.layout.goodsdetails_item,null);
                holder.img=(NetworkImageView)convertView.findViewById(R.id.goods_img);
                ViewGroup.LayoutParams lp=holder.img.getLayoutParams();
                lp.width=width;
                lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.img.setLayoutParams(lp);
                holder.img.setMaxWidth(width);
                holder.img.setMaxHeight(width*5);
                convertView.setTag(holder);
            }
            else {
                holder=(ViewHolder)convertView.getTag();
            }
            String imageurl=getItem(position);
            // Rows whose URL is null or empty skip the image request.
            if(imageurl!=null&&!(imageurl.equals("")))
            {
                holder.img.setDefaultImageResId(R.mipmap.icon_stub);
                holder.img.setErrorImageResId(R.mipmap.icon_error);
                holder.img.setImageUrl(imageurl,imageLoader);
            }
            return convertView;
        }
    }
    }
