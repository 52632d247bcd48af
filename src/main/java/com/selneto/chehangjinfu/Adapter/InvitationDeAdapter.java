/*
 * Builds the rows of a post detail list from a list of InvitationDeData plus a string array of
 * header values. Each item's own type number picks one of five layouts. Title and landlord rows
 * take their text and avatar URL from the array, while message and image rows read each item's
 * text or image URL. Views are inflated once per type and tagged with a ViewHolder, and a recycled
 * view is rebound only through the holder fields its layout filled. Images go through the
 * Universal Image Loader singleton with one shared set of display options.
 */
package com.selneto.chehangjinfu.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.CircleImageYuan;
import com.selneto.chehangjinfu.api.data.InvitationDeData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InvitationDeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<InvitationDeData> list;
	private Context mcontext;
	/**
	 * View type ids. getItemViewType returns each item's stored type unchanged, so items must
	 * carry one of these five values, 0 to 4, which stay below getViewTypeCount's 5.
	 */
	public final int INVITA_TITLE = 0;
	public final int INVITA_LORD = 1;
	public final int INVITA_MESSAGE = 2;
	public final int INVITA_IMAGE = 3;
	public final int INVITA_TITLE_ONE = 4;
	private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Header values read by position: 0 is the title, 1 the landlord avatar URL, 2 the name, 3 and
     * 4 the check and reply counts, and 5 the date. A landlord row needs all six.
     */
    private String[ ] in;
	public InvitationDeAdapter (Context context , List<InvitationDeData> ls,String[] in){
		inflater = LayoutInflater.from(context);
		imageLoader=ImageLoader.getInstance();
		// Shared options: a stub while loading or for an empty URI, an error image on failure,
		// caching in memory and on disk, and RGB_565 bitmaps at two bytes per pixel instead of
		// four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.icon_stub) // 设置图片下载期间显示的图片  
				.showImageForEmptyUri(R.mipmap.icon_stub) // 设置图片Uri为空或是错误的时候显示的图片  
				.showImageOnFail(R.mipmap.icon_error) // 设置图片加载或解码过程中发生错误显示的图片  
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中  
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）  
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build(); // 创建配置过得DisplayImageOption对象
		this.in = in;
		list = ls;
	}
	@Override
	public int getCount() {
		return list.size()!=0?list.size():0 ;
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the data item.
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		InvitationDeData in=list.get(position);
		return in.getInvitita_ed_Type();
	}
	@Override
	public int getViewTypeCount() {
		return 5;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}     
	@Override
	public View getView(int position, View contentview, ViewGroup arg2) {
		ViewHolder holder;
		// A row is filled when it is first inflated. A reused view gets its item's text or image
		// again; title and landlord rows show the same in array on every use.
		if(contentview==null){
			int type=getItemViewType(position);
			holder=new ViewHolder();
			switch(type){
			case INVITA_TITLE:
				contentview=inflater.inflate(R.layout.invitation_de_title, null);
				holder.text_title=(TextView) contentview.findViewById(R.id.invitation_title);
				holder.text_title.setText(in[0]);
				break ;
			case INVITA_TITLE_ONE:
				contentview=inflater.inflate(R.layout.invitation_de_message_text, null);
				holder.text_message=(TextView) contentview.findViewById(R.id.invitation_de_texts);
				// Both text row types put five spaces before the item's title as an indent, and
				// the reuse branch adds the same prefix.
				holder.text_message.setText("     "+list.get(position).getInvitita_ed_title());
				break ;
			case INVITA_LORD:
				contentview=inflater.inflate(R.layout.invitation_de_landlord, null);
				holder.image_head=(CircleImageYuan) contentview.findViewById(R.id.invitation_de_head);
				holder.text_user_name=(TextView) contentview.findViewById(R.id.invitation_de_landlord_name);
				holder.text_data=(TextView) contentview.findViewById(R.id.invitation_de_data);
				holder.text_check_num=(TextView)contentview.findViewById(R.id.invitation_check_num);
			 	holder.text_reply_num=(TextView) contentview.findViewById(R.id.invitation_reply_num);
				String url=in[1];
				imageLoader.displayImage(url, holder.image_head,  options);
				holder.text_user_name.setText(in[2]);
				holder.text_check_num.setText(in[3]);
				holder.text_reply_num.setText(in[4]);
				holder.text_data.setText(in[5]);
				break ;
			case INVITA_IMAGE:
				contentview=inflater.inflate(R.layout.invitation_de_image, null);
				holder.image_message=(ImageView) contentview.findViewById(R.id.invitation_iamge);
				String image_url=list.get(position).getInvitita_ed_img_url();
				// With a null or empty URL no load starts, and the view keeps whatever the layout
				// shows.
				if(image_url!=null&&!image_url.equals("")){
					imageLoader.displayImage(image_url, holder.image_message,  options);
				}
				break ;
			case INVITA_MESSAGE:
				contentview=inflater.inflate(R.layout.invitation_de_message, null);
				holder.text_message=(TextView) contentview.findViewById(R.id.invitation_de_text);
				holder.text_message.setText("     "+list.get(position).getInvitita_ed_title());
				break ;
			}
			contentview.setTag(holder);
		}else {
			holder=(ViewHolder) contentview.getTag();
			if(holder.text_message!=null){
				holder.text_message.setText("     "+list.get(position).getInvitita_ed_title());
			}
			if(holder.image_message!=null){
				String image_url=list.get(position).getInvitita_ed_img_url();
				if(image_url!=null&&!image_url.equals("")){
					imageLoader.displayImage(image_url, holder.image_message,  options);
				}else {
					// Cancelling the pending load stops an image requested for this view's
					// previous item from arriving after the view was cleared.
					imageLoader.cancelDisplayTask(holder.image_message);
					holder.image_message.setImageDrawable(null);
				}
			}
		}
		return contentview;
	}
	class ViewHolder{
		ImageView image_message;
		TextView text_check_num,text_reply_num,text_data,text_message;
		CircleImageYuan image_head ;
		TextView text_user_name,text_title ;
	}
}
