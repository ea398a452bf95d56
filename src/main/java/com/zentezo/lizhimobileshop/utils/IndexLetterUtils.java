/*
 * Maps a name to its index heading: the uppercase first letter, "热门" when the name starts with
 * "1", and "定位" for empty input or any other first character.
 */
package com.zentezo.lizhimobileshop.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class IndexLetterUtils {

	/*
	 * 判断输入字符串首字符是否为字母，如果是字母，则返回大写；"1"返回热门，其他返回定位
	 */
	public static String getIndexLetter(String name) {

		if (TextUtils.isEmpty(name)) {
			// 如果为空
			return "定位";
		} else {
			// 截取第一个首字母
			String ddddd = name.substring(0, 1);
			// 匹配
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			// Only the first character is tested, so "beijing" gives "B" and "1abc" gives "热门".
			if (pattern.matcher(ddddd).matches()) {
				// 判断是否为字母或者字符串
				return ddddd.toUpperCase();
			} else if ("0".equals(ddddd)) {
				return "定位";
			} else if ("1".equals(ddddd)) {
				return "热门";
			} else {
				// 不是字母
				return "定位";
			}
		}
	}
}
