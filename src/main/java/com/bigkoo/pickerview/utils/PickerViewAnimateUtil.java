/*
 * Maps a gravity to the picker's slide animation resource: Gravity.BOTTOM yields the bottom
 * slide-in or slide-out animation, and any other gravity yields -1.
 */
package com.bigkoo.pickerview.utils;

import android.view.Gravity;

import calrafen.tm.com.calrafen.R;

/**
 * 动画加载工具类
 *
 */
@SuppressWarnings("ResourceType")
public class PickerViewAnimateUtil {
	private static final int INVALID = -1;

	/**
	 * 获取进入或退出动画
	 * @param gravity
	 * @param isInAnimation
	 * @return
	 */
	public static int getAnimationResource(int gravity, boolean isInAnimation) {
		switch(gravity){
			case Gravity.BOTTOM:
				return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
		}
		return INVALID;
	}
}
