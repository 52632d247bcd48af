/*
 * Lists forum invitation posts, each row showing the author's avatar, name, title, message text
 * and view and reply counts, plus a post image when the item has one. Both row kinds inflate the
 * same invitation_list_item layout and fill an identical ViewHolder; they differ only in binding,
 * where the no-image kind collapses the post image to zero width. Images go through the Universal
 * Image Loader singleton with one DisplayImageOptions built in the constructor. getItemViewType is
 * called again after the view is obtained, so the binding switch matches the kind the view was
 * made for.
 */
package com.selneto.chehangjinfu.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.data.ADInfo;
import com.selneto.chehangjinfu.api.data.ForumInvitationData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserInvitationAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private Context mcontext;
    private List<ForumInvitationData> list;
    private ArrayList<ADInfo> list_banner;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * View type ids; an empty post image URL gives 0 and anything else gives 1, matching
     * getViewTypeCount's value of 2.
     */
    private final int STATE_INVITATION_NO_IMAGE = 0;
    private final int STATE_INVITATION_IMAGE = 1;

    public UserInvitationAdapter(Context mcontext, List<ForumInvitationData> list) {
        this.mcontext = mcontext;
        inflater = LayoutInflater.from(mcontext);
        this.list = list;
        // Shared process-wide singleton; it must already be configured before displayImage is
        // called.
        imageLoader = ImageLoader.getInstance();
        // Built once and reused for every avatar and post image load; RGB_565 stores 2 bytes per
        // pixel instead of 4 for ARGB_8888, halving bitmap memory at the cost of transparency.
        options = new DisplayImageOptions.Builder()
                //设置图片在下载期间显示的图片
                .showImageOnLoading(R.mipmap.icon_stub)
                        //设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.mipmap.icon_stub)
                        //设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.mipmap.icon_error)
                        //设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                        //设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                        //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .considerExifParams(true)
                        //设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ForumInvitationData getItem(int position) {
        ForumInvitationData f = null;
        if (list != null) {
            f = list.get(position);
        }
        return f;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ForumInvitationData f = getItem(position);
        int type;
        // The post image URL must be non-null here, because equals is called on it; only an exact
        // empty string counts as having no image.
        if (f.getInvitation_Image_url().equals("")) {
            type = STATE_INVITATION_NO_IMAGE;
        } else {
            type = STATE_INVITATION_IMAGE;
        }
        return type;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder v = null;
        if (convertView == null) {
            v = new ViewHolder();

            int itemViewType = getItemViewType(position);
            // Both cases look up the same views from the same layout, so a view made for either
            // kind holds a complete holder.
            switch (itemViewType) {
                case STATE_INVITATION_NO_IMAGE:
                    convertView = inflater.inflate(R.layout.invitation_list_item, null);
                    v.image_head = (ImageView) convertView.findViewById(R.id.invitation_user_head);
                    v.text_user = (TextView) convertView.findViewById(R.id.invitation_user_name);
                    v.text_title = (TextView) convertView.findViewById(R.id.invitation_title);
                    v.text_message = (TextView) convertView.findViewById(R.id.invitation_message);
                    v.image_title = (ImageView) convertView.findViewById(R.id.invitation_image);
                    v.text_data = (TextView) convertView.findViewById(R.id.invitation_data);
                    v.text_check = (TextView) convertView.findViewById(R.id.invitation_eye_num);
                    v.text_reply = (TextView) convertView.findViewById(R.id.invitation_reply_num);
                    break;
                case STATE_INVITATION_IMAGE:
                    convertView = inflater.inflate(R.layout.invitation_list_item, null);
                    v.image_head = (ImageView) convertView.findViewById(R.id.invitation_user_head);
                    v.text_user = (TextView) convertView.findViewById(R.id.invitation_user_name);
                    v.text_title = (TextView) convertView.findViewById(R.id.invitation_title);
                    v.text_message = (TextView) convertView.findViewById(R.id.invitation_message);
                    v.image_title = (ImageView) convertView.findViewById(R.id.invitation_image);
                    v.text_data = (TextView) convertView.findViewById(R.id.invitation_data);
                    v.text_check = (TextView) convertView.findViewById(R.id.invitation_eye_num);
                    v.text_reply = (TextView) convertView.findViewById(R.id.invitation_reply_num);
                    break;
            }
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }
        // Recomputed for binding; since ListView recycles views only within the same type, this
        // matches the kind the view was created for.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case STATE_INVITATION_NO_IMAGE:
                ForumInvitationData f = list.get(position);
                String head_url = f.getUser_image_url();
                // No load is started for a null or empty avatar URL; a reused row's avatar is cleared.
                if (head_url != null && !head_url.equals("")) {
                    imageLoader.displayImage(head_url, v.image_head, options);
                } else {
                    // Cancelling first keeps an earlier load for this recycled view from finishing
                    // later and covering the cleared avatar.
                    imageLoader.cancelDisplayTask(v.image_head);
                    v.image_head.setImageDrawable(null);
                }
                // Zero width plus INVISIBLE collapses the post image slot so the text can use the
                // row width; the cast requires the image's parent in the layout to be a
                // RelativeLayout.
                RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) v.image_title.getLayoutParams();
                pa.width = 0;
                v.image_title.setLayoutParams(pa);
                v.image_title.setVisibility(View.INVISIBLE);
                v.text_user.setText(f.getUser_name());
                v.text_title.setText(f.getInvitation_title());
                v.text_message.setText(f.getInvitation_message());
                v.text_check.setText(f.getInvitation_check_num());
                v.text_reply.setText(f.getInvitation_reply_num());
                break;
            // This kind never resets the width or visibility of image_title; its views are
            // recycled only among image rows, which never collapse it.
            case STATE_INVITATION_IMAGE:
                ForumInvitationData fo = list.get(position);
                String head_urls = fo.getUser_image_url();
                String image_title = fo.getInvitation_Image_url();
                if (head_urls != null && !head_urls.equals("")) {
                    imageLoader.displayImage(head_urls, v.image_head, options);
                } else {
                    imageLoader.cancelDisplayTask(v.image_head);
                    v.image_head.setImageDrawable(null);
                }
                if (image_title != null && !image_title.equals("")) {
                    imageLoader.displayImage(image_title, v.image_title, options);
                }
                v.text_user.setText(fo.getUser_name());
                v.text_title.setText(fo.getInvitation_title());
                v.text_message.setText(fo.getInvitation_message());
                v.text_check.setText(fo.getInvitation_check_num());
                v.text_reply.setText(fo.getInvitation_reply_num());
                break;
        }
        return convertView;


    }

    /**
     * Kept in the row view's tag so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        ImageView image_head;
        TextView text_user;
        TextView text_title;
        TextView text_message;
        ImageView image_title;
        TextView text_data;
        TextView text_check;
        TextView text_reply;
    }
}
