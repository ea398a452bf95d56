/*
 * Looks up a string value by name in the service config list from MobileApplication, returning the
 * value of the first matching entry.
 */
package com.zentezo.lizhimobileshop.utils;

import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.model.ServiceConfig;

import java.util.List;

public class ServiceConfigUtils {

	/**
	 * 获取返厚币兑换比率
	 */
	public static String getPointRate(){
		return findValueByName("point_rate");
	}

	public static String findValueByName(String name){
		List<ServiceConfig> configs = MobileApplication.getInstance().getServiceConfigs();
		if(configs != null && configs.size() > 0){
			for (ServiceConfig config : configs) {
				if(name.equals(config.getName())){
					return config.getValue();
				}
			}
		}
		// When the list is null, empty or has no match, the name itself comes back, so
		// getPointRate returns "point_rate".
		return name;
	}
}
