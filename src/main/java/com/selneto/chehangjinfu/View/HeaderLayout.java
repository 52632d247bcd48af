/*
 * Builds a title bar by inflating common_header into itself and styling it from XML attributes:
 * background style, which buttons show, title text and a bottom-line flag. The two-argument
 * constructor reads the attributes, and init then inflates the layout, looks up the child views
 * and calls setHeaderStyle once. The left button runs the current headbutOnclicklistener, whose
 * default finishes the Activity given to setActivity. The right button's default does nothing
 * until setOnclicklistener replaces the listener.
 */
package com.selneto.chehangjinfu.View;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.DrawableManage;
import com.selneto.chehangjinfu.api.interfaces.headbutOnclicklistener;

public class HeaderLayout extends LinearLayout {
    /**
     * These constants share values across groups (1 is HEADER_RIGHT_IMAGE, BACKGROUND_WHITE and
     * HEADER_LEFT), so a value only means something for the setter it is passed to.
     */
    public static final int HEADER_RIGHT_IMAGE = 1;// 右侧按钮样式
    public static final int HEADER_RIGHT_TEXT = 0;
    public static final int BACKGROUND_WHITE = 1;// 带顶部栏背景色样式
    public static final int BACKGROUND_RED = 0;
    public static final int HEADER_DEFAULT = 0;
    public static final int HEADER_LEFT = 1;
    public static final int HEADER_RIGHT = 2;
    public static final int HEADER_LEFT_RIGHT = 3;

    private LayoutInflater mInflater;
    private ImageView header_image_left;
    private TextView header_text_title;
    private TextView header_text_right;
    private ImageView header_image_right;
    private View view;

    /**
     * The default 0 equals BACKGROUND_RED, so a header created without attributes gets the top_bg
     * background.
     */
    private int background_style = HEADER_DEFAULT;
    private int style_type = HEADER_DEFAULT;
    private int right_style_type = HEADER_RIGHT_TEXT;
    private String header_title;
    private Context mcontext;
    private Activity activity;
    private boolean is_bottom_line = false;
    private headbutOnclicklistener onclicklistener;
    private RelativeLayout header_rela_right;

    public HeaderLayout(Context context) {
        super(context);
        init(context);
    }
    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.HeaderLayout);
        if (typedArray != null) {
            // Attribute indices 0 to 3 are background style, button layout, title and bottom-line
            // flag. Any attribute that is absent keeps the default passed here.
            background_style = typedArray.getInteger(0, BACKGROUND_RED);

            style_type = typedArray.getInteger(1, HEADER_DEFAULT);

            header_title = typedArray.getString(2);
            is_bottom_line = typedArray.getBoolean(3, false);

            typedArray.recycle();
        }
        init(context);

    }

    /**
     * Reads no attributes, so the header keeps its field defaults: image background, no title and
     * the HEADER_DEFAULT button layout.
     */
    public HeaderLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Styling happens once, here. setBackground_style, setStyle_type and setRight_style_type only
     * store values, so they change nothing unless setHeaderStyle runs again afterwards.
     */
    private void init(Context context) {
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        // The view is inflated without a parent, so its XML root layout params are dropped and the
        // MATCH_PARENT params set next take their place.
        view = mInflater.inflate(R.layout.common_header, null);
        RelativeLayout.LayoutParams ls = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(ls);
        addView(view);

        header_image_left = (ImageView) findViewByHeaderId(R.id.header_left);
        header_text_title = (TextView) findViewByHeaderId(R.id.header_title);
        header_rela_right = (RelativeLayout) findViewByHeaderId(R.id.header_right);

        header_text_right = (TextView) findViewByHeaderId(R.id.header_right_text);
        header_image_right = (ImageView) findViewByHeaderId(R.id.header_right_image);
        // setHeaderStyle uses every child reference found above, so it has to run after these
        // lookups.
        setHeaderStyle(context);

        // Set after styling, which is fine because the click handlers read this field only when a
        // click happens.
        onclicklistener = new headbutOnclicklistenerImple();
    }

    public View findViewByHeaderId(int id) {
        return view.findViewById(id);
    }

    public void setHeaderStyle(Context context) {
        // 设置按钮背景样式
        if (background_style == BACKGROUND_RED) {
            view.setBackgroundResource(R.mipmap.top_bg);
        } else if (background_style == BACKGROUND_WHITE) {
            header_text_title.setText(header_title);
            header_text_title.setTextSize(21);
            header_text_title
                    .setTextColor(DrawableManage.getColor(R.color.home_tab_gray));
            header_image_left
                    .setImageResource(R.mipmap.banck_black);
            view.setBackgroundResource(R.color.white);
            view.setBackground(context.getResources().getDrawable(
                    R.drawable.linear_bottom_line));
        } else {
            view.setBackgroundResource(R.color.white);
        }
        // Runs for every style; with no title attribute, header_title is null.
        header_text_title.setText(header_title);
        // HEADER_LEFT (1) shows the back button, HEADER_RIGHT (2) the right item,
        // HEADER_LEFT_RIGHT (3) both, and 0 or any other value shows neither.
        switch (style_type) {
        case HEADER_DEFAULT:
            break;
        case HEADER_LEFT:
            HeaderleftStyle();
            break;
        case HEADER_RIGHT:
            HeaderRightStyle(context);
            break;
        case HEADER_LEFT_RIGHT:
            HeaderleftStyle();
            HeaderRightStyle(context);
            break;
        default:
            break;
        }
    }

    public void HeaderleftStyle() {
        header_image_left.setVisibility(View.VISIBLE);
        header_image_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If setOnclicklistener(null) was called, the default listener is restored when
                // the left button is tapped.
                if (onclicklistener == null) {
                    onclicklistener = new headbutOnclicklistenerImple();
                }
                onclicklistener.onClickLeftbut();
            }
        });
    }

    public void HeaderRightStyle(Context context) {
        // right_style_type is not read from XML, so to get the image it must be set with
        // setRight_style_type before setHeaderStyle runs. Every value except HEADER_RIGHT_IMAGE
        // shows the default text.
        if (right_style_type == HEADER_RIGHT_TEXT) {

            header_text_right.setVisibility(View.VISIBLE);
            header_text_right.setText(context.getResources().getString(
                    R.string.header_right_default));
        } else if (right_style_type == HEADER_RIGHT_IMAGE) {

            header_image_right.setVisibility(View.VISIBLE);
        } else {
            header_text_right.setVisibility(View.VISIBLE);
            header_text_right.setText(context.getResources().getString(
                    R.string.header_right_default));
        }
        // The click target is the whole right container, so it covers both the text and the image.
        header_rela_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onclicklistener.onClickRightbut();
            }
        });

    }

    public void setBackground_style(int background_style) {
        this.background_style = background_style;
    }

    public void setStyle_type(int style_type) {
        this.style_type = style_type;
    }

    public void setLeftImage(int id) {
        header_image_left.setImageResource(id);
    }

    public void setRightImage(int id) {
        // INVISIBLE hides the text but keeps its space in the layout.
        header_text_right.setVisibility(View.INVISIBLE);
        header_image_right.setVisibility(View.VISIBLE);
        header_image_right.setImageResource(id);
    }

    public void setTitleText(String titleText) {
        header_text_title.setText(titleText);
        // Keeps header_title in step, so a later setHeaderStyle call shows this title and not the
        // XML one.
        header_title = titleText;
    }

    public void setRightTextHide() {
        header_text_right.setVisibility(View.INVISIBLE);
    }

    public void setRightTextVisible() {
        header_text_right.setVisibility(View.VISIBLE);
    }

    public void setOnclicklistener(headbutOnclicklistener onclicklistener) {
        this.onclicklistener = onclicklistener;
    }

    public void setRight_style_type(int right_style_type) {
        this.right_style_type = right_style_type;
    }

    public void setRightText(String title) {
        header_text_right.setText(title);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private class headbutOnclicklistenerImple implements
            headbutOnclicklistener {

        @Override
        public void onClickLeftbut() {
            // With no Activity set, the back button does nothing.
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onClickRightbut() {
        }
    }
}
