package com.prileno.gesturelockview;

public final class R {
    public static final class attr {
        public static final int color_no_select = 0x7f01003f;
        //whole and part
        //-count
        public static final int count = 0x7f01006e;
        //-tryTimes
        public static final int tryTimes = 0x7f01006f;

        //display
        public static final int display_view_count = 0x7f010045;


        //color
        // no finger
        //-inner circle
        public static final int color_no_finger_inner_circle = 0x7f010048;
        //-outer ring circle
        public static final int color_no_finger_outer_circle = 0x7f010049;
        //-outer ring inner circle
        public static final int color_no_finger_outer_inner_circle = 0x7f01004a;
        // finger on the view
        //-inner circle
        public static final int color_finger_on_inner_circle = 0x7f01004e;
        //-outer circle
        public static final int color_finger_on_outer_circle = 0x7f01004f;
        //-outer inner circle
        public static final int color_finger_on_outer_inner_circle = 0x7f010050;
        // finger up and match
        //-inner circle
        public static final int color_finger_up_match_inner_circle = 0x7f010053;
        //-outer circle
        public static final int color_finger_up_match_outer_circle = 0x7f010054;
        //-outer inner circle
        public static final int color_finger_up_match_outer_inner_circle = 0x7f010055;
        // finger up and un match
        //-inner circle
        public static final int color_finger_up_un_match_inner_circle = 0x7f010058;
        //-outer circle
        public static final int color_finger_up_un_match_outer_circle = 0x7f010059;
        //-outer inner circle
        public static final int color_finger_up_un_match_outer_inner_circle = 0x7f01005a;
        public static final int color_selected = 0x7f010040;

        //style
        public static final int style_no_select = 0x7f010041;
        public static final int style_selected = 0x7f010042;
        //- no finger
        //--circle ring
        public static final int style_no_finger_outer_circle = 0x7f010047;
        //--inner circle
        public static final int style_no_finger_inner_circle = 0x7f010046;
        //- finger on the view
        public static final int style_finger_on_outer_circle = 0x7f01004d;
        public static final int style_finger_on_inner_circle = 0x7f01004c;
        //- finger up and match
        public static final int style_finger_up_match_outer_circle = 0x7f010051;
        public static final int style_finger_up_match_inner_circle = 0x7f010052;
        //- finger up and un match
        public static final int style_finger_up_un_match_outer_circle = 0x7f010056;
        public static final int style_finger_up_un_match_inner_circle = 0x7f010057;


        //stroke
        public static final int stroke_width_no_select = 0x7f010043;
        public static final int stroke_width_selected = 0x7f010044;
        //- no finger
        public static final int no_finger_stroke_width = 0x7f01004b;
        public static final int stroke_width_no_finger_inner_circle = 0x7f01005b;
        public static final int stroke_width_no_finger_outer_circle = 0x7f01005c;
        //- finger on the view
        public static final int stroke_width_finger_on_inner_circle = 0x7f01005d;
        public static final int stroke_width_finger_on_outer_circle = 0x7f01005e;
        //- finger up and match
        public static final int stroke_width_finger_up_match_inner_circle = 0x7f01005f;
        public static final int stroke_width_finger_up_match_outer_circle = 0x7f010060;
        //- finger up and un match
        public static final int stroke_width_finger_up_un_match_outer_circle = 0x7f010061;
        public static final int stroke_width_finger_up_un_match_inner_circle = 0x7f010062;


        //rate
        public static final int rate_no_finger_inner_circle = 0x7f010063;

        public static final int rate_finger_on_inner_circle = 0x7f010064;
        public static final int rate_finger_up_match_inner_circle = 0x7f010065;
        public static final int rate_finger_up_un_match_inner_circle = 0x7f010066;


        // line
        public static final int isShowArrow = 0x7f010067;
        public static final int rate_arrow = 0x7f010068;
        public static final int path_width = 0x7f010069;
        public static final int finger_on_path_color = 0x7f01006a;
        public static final int finger_up_match_path_color = 0x7f01006b;
        public static final int finger_up_un_match_path_color = 0x7f01006c;
        public static final int path_alpha = 0x7f01006d;


    }
    public static final class id {
        public static final int style_fill = 0x7f0e0020;
        public static final int style_stroke = 0x7f0e0021;
        public static final int style_stroke_and_fill = 0x7f0e0022;
    }

    public static final class string {
        public static final int app_name = 0x7f070074;
    }

    public static final class styleable {
        //display
        public static final int[] GestureLockDisplayViews = { //attr to display
                R.attr.color_no_select,
                R.attr.color_selected,
                R.attr.style_no_select,
                R.attr.style_selected,
                R.attr.stroke_width_no_select,
                R.attr.stroke_width_selected,
                R.attr.display_view_count
        };

        //select
        public static final int GestureLockDisplayViews_color_no_select = 0;
        public static final int GestureLockDisplayViews_color_selected = 1;

        public static final int GestureLockDisplayViews_style_no_select = 2;
        public static final int GestureLockDisplayViews_style_selected = 3;

        public static final int GestureLockDisplayViews_stroke_width_no_select = 4;
        public static final int GestureLockDisplayViews_stroke_width_selected = 5;

        public static final int GestureLockDisplayViews_display_view_count = 6;




        public static final int[] GestureLockViewGroup = { //attr to view group
                // no finger
                R.attr.style_no_finger_inner_circle,//0
                R.attr.style_no_finger_outer_circle,//1
                R.attr.color_no_finger_inner_circle,//2
                R.attr.color_no_finger_outer_circle,//3
                R.attr.color_no_finger_outer_inner_circle,//4
                R.attr.no_finger_stroke_width,//5

                // finger on the view
                R.attr.style_finger_on_inner_circle,//6
                R.attr.style_finger_on_outer_circle,//7
                R.attr.color_finger_on_inner_circle,//8
                R.attr.color_finger_on_outer_circle,//9
                R.attr.color_finger_on_outer_inner_circle,//10

                // finger up and match
                R.attr.style_finger_up_match_outer_circle,//11
                R.attr.style_finger_up_match_inner_circle,//12
                R.attr.color_finger_up_match_inner_circle,//13
                R.attr.color_finger_up_match_outer_circle,//14
                R.attr.color_finger_up_match_outer_inner_circle,//15

                // finger up and un match
                R.attr.style_finger_up_un_match_outer_circle,//16
                R.attr.style_finger_up_un_match_inner_circle,//17
                R.attr.color_finger_up_un_match_inner_circle,//18
                R.attr.color_finger_up_un_match_outer_circle,//19
                R.attr.color_finger_up_un_match_outer_inner_circle,//20

                //no finger stroke width
                R.attr.stroke_width_no_finger_inner_circle, //21
                R.attr.stroke_width_no_finger_outer_circle, //22
                //on finger stroke width
                R.attr.stroke_width_finger_on_inner_circle, //23
                R.attr.stroke_width_finger_on_outer_circle, //24
                //up match stroke width
                R.attr.stroke_width_finger_up_match_inner_circle, //25
                R.attr.stroke_width_finger_up_match_outer_circle, //26
                //up not match stroke width
                R.attr.stroke_width_finger_up_un_match_outer_circle, //27
                R.attr.stroke_width_finger_up_un_match_inner_circle, //28

                // style rate
                R.attr.rate_no_finger_inner_circle,//29
                R.attr.rate_finger_on_inner_circle,//30
                R.attr.rate_finger_up_match_inner_circle,//31
                R.attr.rate_finger_up_un_match_inner_circle,//32


                //line
                R.attr.isShowArrow,//33
                R.attr.rate_arrow,//34
                R.attr.path_width,//35
                R.attr.finger_on_path_color,//36
                R.attr.finger_up_match_path_color,//37
                R.attr.finger_up_un_match_path_color,//38
                R.attr.path_alpha, //39

                //whole and part
                R.attr.count,//40
                R.attr.tryTimes //41
        };

        public static final int GestureLockViewGroup_style_no_finger_inner_circle = 0;
        public static final int GestureLockViewGroup_style_no_finger_outer_circle = 1;
        public static final int GestureLockViewGroup_style_finger_on_inner_circle = 6;
        public static final int GestureLockViewGroup_style_finger_on_outer_circle = 7;
        public static final int GestureLockViewGroup_style_finger_up_match_inner_circle = 12;
        public static final int GestureLockViewGroup_style_finger_up_match_outer_circle = 11;
        public static final int GestureLockViewGroup_style_finger_up_un_match_inner_circle = 17;
        public static final int GestureLockViewGroup_style_finger_up_un_match_outer_circle = 16;

        public static final int GestureLockViewGroup_color_no_finger_inner_circle = 2;
        public static final int GestureLockViewGroup_color_no_finger_outer_circle = 3;
        public static final int GestureLockViewGroup_color_no_finger_outer_inner_circle = 4;
        public static final int GestureLockViewGroup_no_finger_stroke_width = 5;
        public static final int GestureLockViewGroup_color_finger_on_inner_circle = 8;
        public static final int GestureLockViewGroup_color_finger_on_outer_circle = 9;
        public static final int GestureLockViewGroup_color_finger_on_outer_inner_circle = 10;
        public static final int GestureLockViewGroup_color_finger_up_match_inner_circle = 13;
        public static final int GestureLockViewGroup_color_finger_up_match_outer_circle = 14;
        public static final int GestureLockViewGroup_color_finger_up_match_outer_inner_circle = 15;
        public static final int GestureLockViewGroup_color_finger_up_un_match_inner_circle = 18;
        public static final int GestureLockViewGroup_color_finger_up_un_match_outer_circle = 19;
        public static final int GestureLockViewGroup_color_finger_up_un_match_outer_inner_circle = 20;
        public static final int GestureLockViewGroup_stroke_width_no_finger_inner_circle = 21;
        public static final int GestureLockViewGroup_stroke_width_no_finger_outer_circle = 22;
        public static final int GestureLockViewGroup_stroke_width_finger_on_inner_circle = 23;
        public static final int GestureLockViewGroup_stroke_width_finger_on_outer_circle = 24;
        public static final int GestureLockViewGroup_stroke_width_finger_up_match_inner_circle = 25;
        public static final int GestureLockViewGroup_stroke_width_finger_up_match_outer_circle = 26;
        public static final int GestureLockViewGroup_stroke_width_finger_up_un_match_outer_circle = 27;
        public static final int GestureLockViewGroup_stroke_width_finger_up_un_match_inner_circle = 28;
        public static final int GestureLockViewGroup_rate_no_finger_inner_circle = 29;
        public static final int GestureLockViewGroup_rate_finger_on_inner_circle = 30;
        public static final int GestureLockViewGroup_rate_finger_up_match_inner_circle = 31;
        public static final int GestureLockViewGroup_rate_finger_up_un_match_inner_circle = 32;


        public static final int GestureLockViewGroup_isShowArrow = 33;
        public static final int GestureLockViewGroup_rate_arrow = 34;
        public static final int GestureLockViewGroup_path_width = 35;
        public static final int GestureLockViewGroup_finger_on_path_color = 36;
        public static final int GestureLockViewGroup_finger_up_match_path_color = 37;
        public static final int GestureLockViewGroup_finger_up_un_match_path_color = 38;
        public static final int GestureLockViewGroup_path_alpha = 39;

        public static final int GestureLockViewGroup_count = 40;
        public static final int GestureLockViewGroup_tryTimes = 41;


    }
}
