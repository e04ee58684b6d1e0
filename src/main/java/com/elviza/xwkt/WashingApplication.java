/*
 * Application start-up: initializes push messaging, stores the application context and a
 * main-thread handler in static fields, turns debug logging off for view binding and image
 * loading, and sets up the image loader. It registers the "washing" URL protocol with its "h5"
 * entry in the URL action center, which MainActivity uses to open push links. A video cache proxy
 * is created on first request and reused after that.
 */
package com.elviza.xwkt;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.danikula.videocache.HttpProxyCacheServer;
import com.prirefen.BaseClass.BaseApplication;
import com.prirefen.Const.AppConst;
import com.prirefen.Const.ImageLoaderConst;
import com.prirefen.Const.URLActionConst;
import com.midera.HAUtil.HAURLAction;
import com.nostra13.universalimageloader.utils.L;

public class WashingApplication extends BaseApplication {

	private static Handler mHandler;
	private static Context mContext;
	private HttpProxyCacheServer proxy;

	@Override
	public void onCreate() {
		super.onCreate();

		Log.d("极光推送初始化", "[ExampleApplication] onCreate");
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     		// 初始化 JPush

		mContext = this;
		// Forced to false here, so the image loader's logging branch below always disables
		// logging.
		AppConst.DEBUG = false;
		//是否对注解提供提示（提示错误、优化代码）
		ButterKnife.setDebug(AppConst.DEBUG);

		if (AppConst.DEBUG) {

			L.enableLogging();

		} else {

			L.disableLogging();

		}

		// Created in onCreate on the main thread, so it posts to the main looper; getMainHandler
		// returns null if called before this line runs.
		mHandler = new Handler();

		ImageLoaderConst.init(this);

		HAURLAction.HAURLActionCenterProtocol nanyProtocol = new HAURLAction.HAURLActionCenterProtocol();
		nanyProtocol.protocol = "washing";
		nanyProtocol.entryMap.put("h5", URLActionConst.ENTRY_VALUE_H5);

		HAURLAction.HAURLActionCenter.getInstance().actionProtocolArray.add(nanyProtocol);

	}

	/**
	 * Reaches the instance through the application context, creates the proxy on first call and
	 * returns the same one afterwards.
	 */
	public static HttpProxyCacheServer getProxy(Context context) {
		WashingApplication app = (WashingApplication) context.getApplicationContext();
		return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
	}

	private HttpProxyCacheServer newProxy() {
		return new HttpProxyCacheServer(this);
	}

	public static void runOnUIThread(Runnable r) {
		getMainHandler().post(r);
	}

	public static Handler getMainHandler() {
		return mHandler;
	}

	public static Context getContext() {
		return mContext;
	}

}
