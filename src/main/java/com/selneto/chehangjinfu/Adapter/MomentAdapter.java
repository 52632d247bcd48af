/*
 * Renders a list of LeaveBean comments, each row showing the poster's avatar, name, message and
 * time. Its replies are laid out by CommentFun.parseCommentList into the row's LinearLayout.
 * Tapping a row's reply icon passes that comment's czid and tid to the registered replyListener.
 * The is_clickItem flag and the CustomTagHandler given at construction are handed to CommentFun on
 * every bind, so a change to the flag shows on rows bound after it.
 */
package com.selneto.chehangjinfu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.selneto.chehangjinfu.MyApplication.Myapplication;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.CommentFun;
import com.selneto.chehangjinfu.Util.CustomTagHandler;
import com.selneto.chehangjinfu.View.CircleImageView;
import com.selneto.chehangjinfu.api.Adapter.CommonAdapter;
import com.selneto.chehangjinfu.api.data.LeaveBean;
import com.selneto.chehangjinfu.api.data.ReplyBean;
import com.selneto.chehangjinfu.api.http.BitmapCache;

import java.util.List;

public class MomentAdapter extends BaseAdapter {
	private  CommonAdapter<ReplyBean> adapter ;
	/**
	 * Passed unchanged to CommentFun.parseCommentList for each row; false until setIs_clickItem
	 * changes it.
	 */
	private  boolean is_clickItem=false ;
	private  ImageLoader imageLoader;
	private  LayoutInflater inflater;
	private  List<LeaveBean> list  ;
	private Context mcontext;
	private CustomTagHandler mTagHandler;
	private replyListener replyListener;
	public void setIs_clickItem(boolean is_clickItem) {
		this.is_clickItem = is_clickItem;
	}
	public MomentAdapter(List<LeaveBean> lists,Context context,CustomTagHandler TagHandler){
		mcontext=context;
		imageLoader=new ImageLoader(Myapplication.mRequestQueue, new BitmapCache());
		inflater=LayoutInflater.from(context);
		mTagHandler=TagHandler;
		list=lists;
	}
	/**
	 * Swaps the backing list. Rows already on screen keep their old content until the list view
	 * asks for them again, for example after notifyDataSetChanged.
	 */
	public void setList(List<LeaveBean> list) {
		this.list = list;
	}
	public void setReplyListener(
			MomentAdapter.replyListener replyListener) {
		this.replyListener = replyListener;
	}
	@Override
	public int getCount() {
		// The list must be non-null here; an empty list gives 0.
		if(list.size()==0){
			return 0;
		}else{
			return list.size();
		}

	}
	@Override
	public LeaveBean getItem(int position) {
		LeaveBean l=null ;
		if(list!=null){
		l = list.get(position) ;
		}
		return l;
	}
	@Override
	public long getItemId(int Position) {
		return Position;
	}
	@Override
	public View getView(final int position, View view, ViewGroup arg2){
		Viewholder v=null ;
		final LeaveBean c;
		if(view==null){
			v=new Viewholder();
			view=inflater.inflate(R.layout.moment_item, null);
			v.image_head=(CircleImageView) view.findViewById(R.id.moment_item_image);
			v.text_comment_date=(TextView) view.findViewById(R.id.moment_item_date);
			v.text_comment_name=(TextView) view.findViewById(R.id.moment_item_name);
			v.text_comment_message=(TextView) view.findViewById(R.id.moment_item_message);
			v.image_reply=(ImageView) view.findViewById(R.id.moment_itme_reply_iamge);
			v.mLinear=(LinearLayout) view.findViewById(R.id.moment_linear);
			view.setTag(v);
		}else {
			v=(Viewholder) view.getTag();
		}
		// A new listener is set on every bind, so the captured position always belongs to the item
		// the row now shows, even on a recycled view. Without a registered listener the tap does
		// nothing.
		v.image_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MomentAdapter.this.replyListener!=null){
					LeaveBean l=getItem(position);
					String finID=l.getCzid();
					String tieID=l.getTid();
					MomentAdapter.this.replyListener.reply(finID,tieID);
				}

			}
		});
		c= getItem(position);
		String image_url=list.get(position).getHead_iamge();
		// The avatar is requested only for a non-empty URL, with stub and error images set first.
		if (image_url!=null&&!image_url.equals("")){
			v.image_head.setDefaultImageResId(R.mipmap.icon_stub);
			v.image_head.setErrorImageResId(R.mipmap.icon_error);
			v.image_head.setImageUrl(image_url,imageLoader);
		}

		v.text_comment_name.setText(c.getUser_name());
		v.text_comment_message.setText(c.getCz_context());
		v.text_comment_date.setText(c.getCreate_time());

		// Reply rows are rebuilt into mLinear from this comment's reply data on every bind, which
		// also covers a recycled row.
		CommentFun.parseCommentList(mcontext, c.getReplu_data(), v.mLinear, v.image_reply, mTagHandler,is_clickItem);


		return view;
	}
	class Viewholder{
		CircleImageView image_head ;
		TextView text_comment_name,text_comment_date,text_comment_message ;
		ImageView image_reply ;
		List<ReplyBean> list ;
		LinearLayout mLinear ;
	}
	public interface replyListener{
		/**
		 * Receives the tapped comment's czid and tid, in that order.
		 */
		void reply(String tegFin_czid,String tegFin_tid);
	}
}
