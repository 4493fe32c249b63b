package com.bigkoo.pickerview;

/**
 * 地区: one province, city or district of the address picker.
 */
public class RegionInfo {
	private String name;

	public RegionInfo(String name) {
		this.name = name;
	}

	/**
	 * 选择器上显示的文字
	 */
	public String getPickerViewText() {
		return name;
	}
}
