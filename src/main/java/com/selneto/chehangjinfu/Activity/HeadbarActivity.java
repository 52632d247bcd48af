/*
 * Builds a tabbed pager screen whose tab titles, fragments and header style all come from a static
 * OnHeadBarImplelistener. That listener is set through setHeadbarproperty before the activity
 * starts. initView first copies the listener's data, then creates one weighted TextView per title,
 * a sliding line one tab wide, and finally the header. Tapping a tab moves the pager to that page.
 * As the pager scrolls, setOnPageScrolled shifts the line image with a translation matrix.
 */
package com.selneto.chehangjinfu.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.DrawableManage;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.View.MyViewPager;
import com.selneto.chehangjinfu.api.interfaces.OnHeadBarImplelistener;

public class HeadbarActivity extends FragmentActivity {
    protected LinearLayout Linear_head_bar; // 标题组件
    private HeaderLayout mheaderLayout;
    private ImageView tab_line; //标题栏下的滑动组建
    /**
     * 标题参数源
     */
    protected String[] bar_text;



    /**
     * The listener is static, so the one set last applies to every instance created afterwards. It
     * must be set before initView, because createLine reads bar_text.length directly.
     */
    public static OnHeadBarImplelistener headbarlistener;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_head_bar);
        Linear_head_bar = (LinearLayout) findViewById(R.id.activity_head_linear);
        tab_line = (ImageView) findViewById(R.id.tLine);
        mheaderLayout = (HeaderLayout) findViewById(R.id.myheader);
        viewPager = (MyViewPager) findViewById(R.id.logpager);
        // This must run first, since createTabText and createLine both read bar_text, and the
        // pager setup uses fragment.
        getData(); //通过接口获取参数
        createTabText();
        createLine();
        setHeadbarStyle();
    }
    @Override
    protected void setPageScrollstateChanged(int CurrentItem) {

    }
    /**
     * 功能:获取参数
     */
    private void getData() {
        if(headbarlistener!=null){
        bar_text=headbarlistener.getTab();
        fragment=headbarlistener.getFragmentArray();
        }
    }
    /**
     * 功能:创建标题栏
     */
    private void createTabText() {
        if (bar_text != null && bar_text.length > 0) {
            for (int i = 0; i < bar_text.length; i++) {
                TextView textView = new TextView(context);
                textView.setText(bar_text[i]);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(16);
                // The real width comes from the zero-width, weight-1 layout params set below, so
                // this value only serves until those params are applied.
                textView.setWidth(1);

                textView.setTextColor(DrawableManage.getColor(R.drawable.tab_text));
                // The tag stores the tab index, which the click listener reads back to pick the
                // pager page.
                textView.setTag(i);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onclickSlide((int) v.getTag());
                    }
                });
                Linear_head_bar.addView(textView);
                // A width of 0 with weight 1.0 splits the bar evenly: with three titles, each tab
                // takes one third.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                textView.setLayoutParams(params);

            }
        }
    }

    /**
     * 功能:设置标题栏
     */
    private void setHeadbarStyle() {
        if(headbarlistener!=null){

            mheaderLayout.setTitleText(headbarlistener.getHeadtitle());
            // Only background style 1 is forwarded to the header; any other value keeps the
            // header's default background.
            if(headbarlistener.getHeadbackgroundStyle()==1){
                mheaderLayout.setBackground_style(headbarlistener.getHeadbackgroundStyle());
            }
            // Only style 1 also binds this activity to the header. Values outside 0–3 leave the
            // header style unchanged.
            switch (headbarlistener.getHeadTypeStyle()){
                case 0: mheaderLayout.setStyle_type(0);
                    break;
                case 1:mheaderLayout.setStyle_type(1);
                    mheaderLayout.setActivity(this);
                    mheaderLayout.setOnclicklistener(headbarlistener.getHeadbutOnclicklistener());
                    break;
                case 2: mheaderLayout.setStyle_type(2);
                    mheaderLayout.setOnclicklistener(headbarlistener.getHeadbutOnclicklistener());
                    break;
                case 3: mheaderLayout.setStyle_type(3);
                    mheaderLayout.setOnclicklistener(headbarlistener.getHeadbutOnclicklistener());
                    break;
            }
        }
    }
    /**
     * 功能:创建滑块
     */
    private void createLine() {
        if (bar_text.length > 1) {
            // 标题数量大于1才会有滑动条
            // 获取屏幕显示宽度
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For example, a 1080 px screen with 3 tabs gives 360 px; integer division drops any
            // remainder.
            tabWidth = dm.widthPixels * 1 / bar_text.length;

            // 创建bitmap
            Bitmap mbp = Bitmap.createBitmap(tabWidth, 5,
                    Bitmap.Config.ARGB_8888);
            // The 5 px high bitmap is filled with the tab_line color, which gives a line exactly
            // one tab wide.
            Canvas canvasTemp = new Canvas(mbp);
            canvasTemp.drawColor(getResources().getColor(R.color.tab_line));
            tab_line.setImageBitmap(mbp);

        }

    }

    public static void setHeadbarproperty(OnHeadBarImplelistener onHeadBarImplelistener){
        headbarlistener=onHeadBarImplelistener;
    }
    private void onclickSlide(int currentId) {
        if (viewPager != null) {
            viewPager.setCurrentItem(currentId);
        }
    }

    @Override
    protected void setOnPageScrolled(int id, int positionOffsetPixels) {
        Matrix matrix = new Matrix();
        // The base offset is page index times tab width, so page 1 with 360 px tabs starts at 360.
        matrix.setTranslate(tabWidth * id, 0);
        // The pager hands over pixels of its own width, so the line moves by that share of a tab.
        float t = tabWidth * positionOffsetPixels / (float) viewPager.getWidth();
        // For example, halfway through a swipe on a 1080 px pager, 540 px of offset with 360 px
        // tabs gives t = 180, so the line sits halfway between two tabs.
        matrix.postTranslate(t, 0);
        tab_line.setImageMatrix(matrix);
    }
}
