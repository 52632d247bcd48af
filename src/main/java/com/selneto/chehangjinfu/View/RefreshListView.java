/*
 * A ListView with a load-more footer. onScroll records whether the last row, which is the footer,
 * is visible. When scrolling settles or flings there and no load is running, onScrollStateChanged
 * shows the spinner and then either shows "no data", calls onLoadingMore or shows a network
 * message. isLoadingMore works as a lock: the caller must clear it after each load through
 * setFooter, setisLoadingMore or one of the error views, or no further load is requested.
 */
package com.selneto.chehangjinfu.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.Utils.AppMessage;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener{
	private static final String TAG = "RefreshListView";

	/**
	 * Values for progressState, which tracks what the footer is showing.
	 */
	public static int LOADING = 0;
	public static int NETWORKERRORS = 1;
	public static int NETWORKTIMEOUT =2;
	public static int NONETWORK = 3;
	private int footerViewHeight;
	
	public static View footerView;
	public boolean isScrollToBottom;//是否滚动到底部
	public boolean isLoadingMore =false;//是否正在加载更多
	
	//表示当前是不是滚动到头部了
	private boolean isScrollTohead = false;
	
	//--------------------加载页码的参数------------------//
	private int page;
	/**
	 * Starts at 1, so unless a page count is set first, setAdapter treats the list as a single
	 * page.
	 */
	private int maxpage = 1;
	public int progressState = 0;
	
	private OnRefreshListener mOnRefreshListener;
	private TextView lastpagehint;
	private ProgressBar pb; 
	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooterView();
		page = 1;
		this.setOnScrollListener(this);
	}
	public void initFooterView()
	{   
	
		footerView = View.inflate(getContext(), R.layout.moreview, null);
		footerView.measure(0, 0);
		lastpagehint = (TextView) footerView.findViewById(R.id.moreview_text);
		WindowManager wm =(WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		
		// The measured height is replaced by 8% of the screen height; a 1920-pixel screen gives a
		// 153-pixel footer.
		footerViewHeight =   (int)(wm.getDefaultDisplay().getHeight()*0.08) ;
	    pb = (ProgressBar) footerView.findViewById(R.id.pb);
		footerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
						footerViewHeight));
		footerView.setVisibility(View.VISIBLE);
		this.setVerticalScrollBarEnabled(false);
		// Added with null data and not selectable, so it does not count as a data item.
		this.addFooterView(footerView, null, false);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	
		if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE ||
				scrollState==OnScrollListener.SCROLL_STATE_FLING)
				&&isScrollToBottom&&!isLoadingMore){
			// The lock is taken before the callback so that more scroll events cannot start a
			// second load.
			isLoadingMore = true;
			showFooterView();
			// Scrolls to the end so the footer's spinner or message can be seen.
			setSelection(getCount());
			// The next page is page+1. With page 3 of 3 it is 4, so "no data" is shown; with page
			// 2 of 3, loading goes on.
			if((page+1)>maxpage){
				Setnodatashow();
			}else if (AppMessage.wifi_state||AppMessage.network_state) {
				if(mOnRefreshListener!=null){
					mOnRefreshListener.onLoadingMore();
				}
			}
			else {
				nonetworkhideView();
			}
			
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so this is true only when the footer row is on
		// screen.
		if(getLastVisiblePosition() == (totalItemCount - 1))
		{
			isScrollToBottom = true;
		}else
		{
			isScrollToBottom = false;
		}

		
	
	}
	public void setOnRefreshListener(OnRefreshListener listener)
	{
		mOnRefreshListener = listener;
	}
	public  void showFooterView()
	{
		progressState = LOADING;
		pb.setVisibility(View.VISIBLE);
		lastpagehint.setVisibility(View.INVISIBLE);
	}
	public  void nonetworkhideView()
	{
		isLoadingMore = false;
		progressState = NONETWORK;
		lastpagehint.setVisibility(View.VISIBLE);
		pb.setVisibility(View.INVISIBLE);
		lastpagehint.setText(R.string.generic_error);
	}
	public  void TimeOuthideView()
	{
		isLoadingMore = false;
		progressState = NETWORKTIMEOUT;
		lastpagehint.setVisibility(View.VISIBLE);
		pb.setVisibility(View.INVISIBLE);
		lastpagehint.setText(R.string.time_out);
	}
	public  void nonetworkerrorView()
	{
		isLoadingMore = false;
		progressState = NETWORKERRORS;
		lastpagehint.setVisibility(View.VISIBLE);
		pb.setVisibility(View.INVISIBLE);
		lastpagehint.setText(R.string.no_internet);
	}
	public void setMaxPage(int maxpage,int page)
	{
		this.maxpage = maxpage;
		// Only stores the page values; unlike setFooter, it leaves the footer and the lock
		// unchanged.
		this.page = page;
	}
	public  void setFooter(int maxpage,int page)
	{	
		this.maxpage = maxpage;
		this.page = page;
		// At or past the last page, Setnodatashow leaves isLoadingMore true, so scrolling never
		// asks again.
		if(page >= maxpage){
			Setnodatashow();
		}else {
			isLoadingMore = false;
			showFooterView();
		}
	}
	public int getMaxpage()
	{
		return maxpage;
	}
	public  void Setnodatashow()
	{
		isLoadingMore = true;
		pb.setVisibility(View.INVISIBLE);
		lastpagehint.setVisibility(View.VISIBLE);
		lastpagehint.setText(R.string.nodata);
	}
	public void setisLoadingMore(){
		isLoadingMore = false;
	}

	public void setIsLoadingMoreTrue()
	{
		isLoadingMore = true;
	}
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
        // Resets the footer and the lock. With maxpage below 2 it shows "no data" at once and
        // relocks, so a page count above 1 has to be set before setAdapter for paging to work.
        showFooterView();
        isLoadingMore = false;
		if(maxpage<2){
			Setnodatashow();
		}
	}
	public interface OnRefreshListener
	{
		
		public void onLoadingMore();
	}
}
