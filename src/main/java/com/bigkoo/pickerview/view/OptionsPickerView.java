/*
 * Data flows down the wheels: setPicker stores the nested lists and fills wheel one, setItems2
 * fills wheel two from wheel one's row and then setItems3 fills wheel three from both rows. A
 * change on wheel one or two reruns that cascade from its level down, and onSubmit reports the
 * three wheel values, which are list indexes.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.RegionInfo;

import java.util.ArrayList;

/**
 * 条件选择器: three wheels; linked, the second shows the children of the first's choice and the
 * third those of the second's.
 */
public class OptionsPickerView<T extends RegionInfo> extends BasePickerView implements NumberPicker.OnValueChangeListener {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private NumberPicker wv_option1, wv_option2, wv_option3;
	private ArrayList<T> mOptions1Items;
	private ArrayList<ArrayList<T>> mOptions2Items;
	private ArrayList<ArrayList<ArrayList<T>>> mOptions3Items;
	/**
	 * When false every lookup uses row 0, so wheels two and three always show the first sublists
	 * whatever is picked.
	 */
	private boolean linkage;
	private OnOptionsSelectListener optionsSelectListener;

	public OptionsPickerView(Context context) {
		super(context);
		wv_option1 = addWheel(null);
		wv_option2 = addWheel(null);
		wv_option3 = addWheel(null);
		wv_option1.setOnValueChangedListener(this);
		// The third wheel needs no listener, as no other wheel depends on it.
		wv_option2.setOnValueChangedListener(this);
	}

	public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
						  ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
		mOptions1Items = options1Items;
		mOptions2Items = options2Items;
		mOptions3Items = options3Items;
		this.linkage = linkage;
		setItems(wv_option1, mOptions1Items);
		setItems2();
	}

	private void setItems2() {
		setItems(wv_option2, mOptions2Items.get(index(wv_option1)));
		setItems3();
	}

	private void setItems3() {
		setItems(wv_option3, mOptions3Items.get(index(wv_option1)).get(index(wv_option2)));
	}

	private int index(NumberPicker wheel) {
		// With linkage on and wheel one at 2, wheel two shows mOptions2Items.get(2); with it off,
		// get(0).
		return linkage ? wheel.getValue() : 0;
	}

	private void setItems(NumberPicker wheel, ArrayList<T> items) {
		String[] texts = new String[items.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = items.get(i).getPickerViewText();
		}
		// Dropping the old texts before changing the max keeps the wheel from reading an old array
		// shorter than the new range, e.g. going from 3 items to 5.
		wheel.setDisplayedValues(null);
		// The minimum stays 0, so a value is the list index; an empty list makes this
		// setMaxValue(-1), which NumberPicker rejects.
		wheel.setMaxValue(texts.length - 1);
		wheel.setDisplayedValues(texts);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Only wheels one and two have this listener, so any other picker is wheel two and only
		// the third wheel is refilled.
		if (picker == wv_option1) {
			setItems2();
		} else {
			setItems3();
		}
	}

	/**
	 * 设置每个滚轮是否循环滚动
	 */
	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		wv_option1.setWrapSelectorWheel(cyclic1);
		wv_option2.setWrapSelectorWheel(cyclic2);
		wv_option3.setWrapSelectorWheel(cyclic3);
	}

	/**
	 * 设置默认选中项
	 */
	public void setSelectOptions(int option1, int option2, int option3) {
		// Each value is set before the next wheel is refilled, so option2 and option3 index the
		// sublists the earlier picks select.
		wv_option1.setValue(option1);
		setItems2();
		wv_option2.setValue(option2);
		setItems3();
		wv_option3.setValue(option3);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
		this.optionsSelectListener = optionsSelectListener;
	}

	@Override
	protected void onSubmit() {
		// Passes positions only; the caller looks the items up in the lists it gave setPicker.
		optionsSelectListener.onOptionsSelect(wv_option1.getValue(), wv_option2.getValue(), wv_option3.getValue());
	}
}
