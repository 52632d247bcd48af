/*
 * Sets up process-wide shared objects once, when Android creates the application: an
 * AppActionImpl, an ApiJsonImple parser, a Volley request queue, and the global Universal Image
 * Loader configuration. Each object is stored in a public static field, so any class can reach it
 * directly or through the static getters. Those getters return null if they are called before
 * onCreate has run. The class also holds mutable static flags and request settings (keys, base
 * URL, login and network state) that the whole app reads and writes without synchronization.
 */
package com.selneto.chehangjinfu.MyApplication;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.selneto.chehangjinfu.api.core.AppAction;
import com.selneto.chehangjinfu.api.core.AppActionImpl;
import com.selneto.chehangjinfu.api.imple.ApiJsonImple;
import com.selneto.chehangjinfu.api.interfaces.ApiJsonMsg;
import com.selneto.chehangjinfu.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class Myapplication extends Application{

	/**
	 * Volley请求队列
	 */
	public static RequestQueue mRequestQueue;
	/**
	 * Set in onCreate to the application context, not to this Application object, so holding it
	 * statically does not keep any activity alive.
	 */
	public static Context context;
	/**
	 * Action事件接口
	 */
	public static AppAction appAction;
	public static ApiJsonMsg jsonMsg;
	/**
	 * Starts false, while is_Login below starts true; code elsewhere is expected to overwrite both
	 * at run time.
	 */
	public static boolean is_password=false;
	public static boolean wifi_state=true;//wifi状态,初始为true
	public static boolean network_state=true;//网络状态，初始为true

	/**
	 * These key and URL fields are plain mutable statics rather than constants, so any class can
	 * reassign them at run time.
	 */
	public static String userkey="YOUR_USER_KEY";
	public static String key="YOUR_APP_KEY";
	public static String urlpath="http://www.app-host.example/phoneapi/index.php?";
	public static boolean is_Login=true;//判断是否登录的boolean

	/**
	 * Starts with the same text as key above, but it is a separate field, so reassigning one
	 * leaves the other unchanged.
	 */
	public static String APP_KEY = "YOUR_APP_KEY";
	public static String user_key = "YOUR_USER_KEY_2";
    public Myapplication() {

	}
	@Override
	public void onCreate() {
		super.onCreate();

		// AppActionImpl receives the Application itself, while context below stores
		// getApplicationContext(). These are two references to the same process-wide context.
		appAction=new AppActionImpl(this);
		context=getApplicationContext();
		jsonMsg=new ApiJsonImple();
		// The queue is built on the application context so it lives as long as the process, and
		// one queue is shared by every request.
		mRequestQueue = Volley.newRequestQueue(getApplicationContext());


		// These options become the default for every displayImage call that does not pass its own
		// options.
		DisplayImageOptions opt=new DisplayImageOptions.Builder()
		.showStubImage(R.mipmap.app_stub)//加载时显示
		.showImageForEmptyUri(R.mipmap.app_error)//URL为空时显示
		.showImageOnFail(R.mipmap.app_error)//加载失败
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		//初始化 ImageLoader配置
		ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(getApplicationContext())
		.defaultDisplayImageOptions(opt)
		.threadPriority(Thread.NORM_PRIORITY-2)//降低线程的优先级，保证UI线程不受太大影响
		.denyCacheImageMultipleSizesInMemory() //同一个细节将不会被存储在内存缓存中
		.discCacheFileNameGenerator(new Md5FileNameGenerator())//将保存的时候URI名称用Md5加密
		.tasksProcessingOrder(QueueProcessingType.LIFO)//设置图片的下载队列顺序，LIFO后进先加载
		.build();

		// This must run before any other code calls ImageLoader.getInstance() to load images,
		// because the library throws if it is used before init.
		ImageLoader.getInstance().init(config);//全局初始化，之后可以直接使用

	}



	
	/**
	 * Returns null until onCreate has assigned the field.
	 */
	public static Context getContext(){
		return context;
	}


	/**
	 * 返回Action事件接口
	 * @return 返回AppAction对象
	 */
	public static AppAction getAppAction(){
		return appAction;
	}

	/**
	 * 返回解析事件接口
	 * @return 返回ApiJsonMsg对象
	 */
	public static ApiJsonMsg getJsonMsg(){
		return jsonMsg;
	}

	
	

}
