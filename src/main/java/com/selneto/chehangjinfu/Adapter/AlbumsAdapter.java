/*
 * Backs a photo-picker grid in which each row loads a local image through Universal Image Loader
 * and has a checkbox that flips the PhotoUpImageItem's own selected flag. Each selection change is
 * reported to checkBoxListener with the row position. The caller keeps the running count current
 * through setCheck_number, because the adapter never changes that count itself. Once the count
 * reaches 10, a tap can only deselect.
 */
package com.selneto.chehangjinfu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.data.PhotoUpImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class AlbumsAdapter extends BaseAdapter {
    private String TAG = "AlbumsAdapter";
    /**
     * Receives the position of each item that is selected or deselected, so the host can update
     * its own selection list and count.
     */
    private checkBoxListener mcheckBoxListener;
    private Context mcontext;
    private LayoutInflater layoutInflater;
    /**
     * Static, so the constructor and setIsSelected both replace the one map shared by every
     * instance.
     */
    private static HashMap<Integer, Boolean> isSelected;
    private ImageLoader imageLoader;
    private List<PhotoUpImageItem> arraylist;
    /**
     * Number of images already chosen, as last passed to setCheck_number; every checkbox tap
     * compares it against 10.
     */
    private int Check_number;
    public interface checkBoxListener{
        void deleteselectImageView(int i);
        void addselectImageView(int i);
    }

    public AlbumsAdapter(Context context,checkBoxListener checkBoxListener,List<PhotoUpImageItem> marraylist,HashMap<Integer, Boolean> misSelected){
        super();
        layoutInflater=LayoutInflater.from(context);
        this.mcontext=context;
        this.isSelected=misSelected;
        this.arraylist=marraylist;
        this.mcheckBoxListener=checkBoxListener;
        imageLoader=ImageLoader.getInstance();
    }

    public void setCheck_number(int check_number) {
        Check_number = check_number;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        AlbumsAdapter.isSelected = isSelected;
    }

    @Override
    public int getCount() {
        return arraylist.size();
    }

    @Override
    public PhotoUpImageItem getItem(int position) {
        return arraylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if(convertView==null){
            holder=new Holder();
            convertView=layoutInflater.inflate(R.layout.ablums_adapter_item,parent,false);
            holder.image=(ImageView)convertView.findViewById(R.id.image);
            holder.image_check=(CheckBox)convertView.findViewById(R.id.select_image_check);
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }
        imageLoader.displayImage("file://"+getItem(position).getImagePath(),holder.image);
    // The listener is set again on every call because recycled rows move between positions; it
    // captures this call's position and holder.
    holder.image_check.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A CheckBox toggles itself before onClick runs, so each branch only updates the item
            // and notifies the listener to match. Below 10 a tap toggles freely; at 10 or more, a
            // tap on an unselected item is undone.
            if(Check_number<10) {
                if (getItem(position).getisSelected()) {
                    getItem(position).setSelected(false);
                    mcheckBoxListener.deleteselectImageView(position);
                } else {
                    getItem(position).setSelected(true);
                    mcheckBoxListener.addselectImageView(position);
                }
            }else {
                if (getItem(position).getisSelected()) {
                    getItem(position).setSelected(false);
                    mcheckBoxListener.deleteselectImageView(position);
                }else{
                    // Reverts the automatic toggle: with Check_number at 10, tapping an unchecked
                    // box checks it, this line clears it again, and a toast reports the 10-image
                    // limit.
                    holder.image_check.setChecked(false);
                    ToastUtil.toastInfo(mcontext,"图片选择数量不能大于10");

                }
            }
        }
    });
        // setChecked does not fire the OnClickListener, so restoring the recycled box's state from
        // the item sends no callback.
        holder.image_check.setChecked(getItem(position).getisSelected());
        return convertView;
    }
    class Holder{
        ImageView image;
        CheckBox image_check;
    }
    public void setArraylist(List<PhotoUpImageItem> arraylist) {
        this.arraylist = arraylist;
    }

    public List<PhotoUpImageItem> getArraylist() {
        return arraylist;
    }
}
