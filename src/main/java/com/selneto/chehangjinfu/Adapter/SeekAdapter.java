/*
 * Feeds a list of SeekData into two row kinds: title rows with a text and an optional toggle icon,
 * and message rows with three buttons. getItemViewType maps each item's title_type to one of the
 * two kinds. getView inflates and caches a ViewHolder for each kind, relying on ListView to hand
 * back only views of the same kind. Clicks leave the adapter through the two callbacks given at
 * construction: seeksyntony for the toggle icon and one shared View.OnClickListener for all three
 * buttons.
 */
package com.selneto.chehangjinfu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.data.SeekData;

import java.util.List;

public class SeekAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<SeekData> list;
    private Context mcontext;
    private seeksyntony my_seek;
    private View.OnClickListener onClick_but;
    /**
     * View type ids; they must stay 0 and 1 because getViewTypeCount returns 2.
     */
    private static final int TITLE_TYPE = 0;
    private static final int TITLE_MESSAGE = 1;
    public interface seeksyntony
    {
        public void seek();
    }
    public SeekAdapter (Context mcontext, List<SeekData>list, seeksyntony my_seek, View.OnClickListener onclick)	{
        this.inflater = LayoutInflater.from(mcontext);
        this.list = list;
        this.mcontext = mcontext;
        this.my_seek = my_seek;
        this.onClick_but = onclick;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public SeekData getItem(int Position){

        SeekData s = null;
        if(list != null)
        {
            s = list.get(Position);
        }
        return s;
    }

    @Override
    public long getItemId(int Position)
    {
        return Position;
    }
    @Override
    public int getItemViewType(int position){
        SeekData s = getItem(position);
        // A title_type of 1 becomes TITLE_TYPE (0) and 2 becomes TITLE_MESSAGE (1); any other
        // value falls through the switch and is returned unchanged.
        int type = s.getTitle_type();
        switch(s.getTitle_type()){
            case 1:
                type = TITLE_TYPE;
                break;
            case 2:
                type = TITLE_MESSAGE;
                break;
        }
        return type;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder v = null;
        int type = getItemViewType(position);
        switch(type)
        {
            case TITLE_TYPE:
                if(convertView == null)
                {
                    v = new ViewHolder();
                    convertView = inflater.inflate(R.layout.seek_title, null);
                    v.text_title = (TextView) convertView.findViewById(R.id.seek_title_text);
                    v.image_switch = (ImageView) convertView.findViewById(R.id.seek_title_image);
                    // The toggle icon is shown and wired only for the row at position 0 and only
                    // when a seeksyntony was given; this runs only when the view is inflated.
                    if(position == 0 && my_seek != null)
                    {
                        v.image_switch.setVisibility(View.VISIBLE);
                        v.image_switch.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                my_seek.seek();
                            }
                        });
                    }

                    convertView.setTag(v);
                }else
                {
                    v = (ViewHolder) convertView.getTag();
                }
                // Title text is set on every call, so a recycled title row shows the current
                // item's text.
                v.text_title.setText(getItem(position).getOne_data());

                break;
            case TITLE_MESSAGE:
                if(convertView == null)
                {
                    v = new ViewHolder();
                    convertView = inflater.inflate(R.layout.seek_message, null);
                    v.but_one = (Button)convertView.findViewById(R.id.seek_but_one);
                    v.but_two = (Button)convertView.findViewById(R.id.seek_but_tow);
                    v.but_three = (Button)convertView.findViewById(R.id.seek_but_three);
                    // All three buttons share one listener, which can tell them apart by the view
                    // passed to onClick; with no listener given, the buttons get no click handler
                    // here.
                    if(onClick_but != null){
                        v.but_one.setOnClickListener(onClick_but);
                        v.but_two.setOnClickListener(onClick_but);
                        v.but_three.setOnClickListener(onClick_but);
                    }
                    convertView.setTag(v);
                }else{

                    v = (ViewHolder) convertView.getTag();
                }

                // Button labels are rewritten on every call because a recycled message row still
                // holds the previous item's labels.
                v.but_one.setText(list.get(position).getOne_data());
                v.but_two.setText(list.get(position).getTow_data());
                v.but_three.setText(list.get(position).getThree_data());
                break;
        }
        return convertView;
    }
    /**
     * One holder class serves both kinds; only the fields for the row's own kind are filled.
     */
    class ViewHolder{
        TextView text_title;
        ImageView image_switch;
        Button but_one;
        Button but_two;
        Button but_three;
    }
}
