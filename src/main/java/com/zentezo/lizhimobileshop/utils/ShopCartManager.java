/*
 * Lazily created single cart manager holding an item count. The first getInstance call keeps its
 * context and, if the application is already logged in, resets the count to zero.
 */
package com.zentezo.lizhimobileshop.utils;

import android.content.Context;

import com.zentezo.lizhimobileshop.application.MobileApplication;

/**
 * 购物车管理类
 */
public class ShopCartManager {
	private Context context;
	private static ShopCartManager instance;
	private String tag = "ShopCartManager";
	
	private int count;
	
	private ShopCartManager(){
	}
	
	public static ShopCartManager getInstance(Context context){
		// Later calls skip this block, so their context argument is ignored.
		if(instance == null){
			instance = new ShopCartManager();
			instance.context = context;
			//如果已经在登录状态，则重置数量
			boolean isLogin = MobileApplication.getInstance().loggedIn;
			if(isLogin){
				instance.reset();
			}
		}
		return instance;
	}

	
	public void reset(){
		count = 0;
	}


	public void setCount(int count){
		this.count = count;
	}
}
