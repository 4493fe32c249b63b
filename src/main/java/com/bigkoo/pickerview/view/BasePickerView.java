/*
 * Builds the whole sheet in code: the constructor lays out the button bar and an empty wheel row
 * inside a title-less Dialog pinned to the bottom, subclasses fill the row through addWheel and
 * implement onSubmit, and show and dismiss play the slide animations around the dialog. The object
 * listens to both bar buttons, so either tap closes the sheet and only 确定 calls onSubmit first.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.utils.PickerViewAnimateUtil;

/**
 * 底部弹出的选择器: a bar with 取消, the title and 确定 over a row of wheels, sliding in and out
 * at the bottom of the screen.
 */
public abstract class BasePickerView implements View.OnClickListener {
	protected Context context;
	private Dialog dialog;
	private LinearLayout rootView;
	/**
	 * Horizontal row the wheels and their labels go into, in the order addWheel is called.
	 */
	private LinearLayout wheels;
	private TextView tvTitle, btnCancel, btnSubmit;

	public BasePickerView(Context context) {
		this.context = context;
		rootView = new LinearLayout(context);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
		btnCancel = barText("取消");
		tvTitle = barText("");
		btnSubmit = barText("确定");
		tvTitle.setGravity(Gravity.CENTER);
		bar.addView(btnCancel);
		// Zero width with weight 1 gives the title all the room between the buttons, pushing 确定 to
		// the right edge.
		bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(btnSubmit);
		wheels = new LinearLayout(context);
		wheels.setGravity(Gravity.CENTER);
		rootView.addView(bar);
		rootView.addView(wheels);
		btnCancel.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		dialog = new Dialog(context);
		// Has to come before setContentView, since window features can't be requested once content
		// is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(rootView);
		Window window = dialog.getWindow();
		// The transparent background and MATCH_PARENT width let the white sheet span the screen
		// bottom with no dialog frame around it.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private TextView barText(String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(16);
		tv.setPadding(40, 30, 40, 30);
		return tv;
	}

	/**
	 * 添加一个滚轮, with its unit label after it when label is not null
	 */
	protected NumberPicker addWheel(String label) {
		NumberPicker wheel = new NumberPicker(context);
		// Keeps focus off the picker's inner text field, so values can't be typed and no keyboard
		// opens.
		wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		wheels.addView(wheel);
		if (label != null) {
			TextView tv = new TextView(context);
			tv.setText(label);
			tv.setPadding(10, 0, 30, 0);
			wheels.addView(tv);
		}
		return wheel;
	}

	/**
	 * 确定: hand the selection to the listener
	 */
	protected abstract void onSubmit();

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	/**
	 * 点击外部或返回键是否关闭
	 */
	public void setCancelable(boolean isCancelable) {
		dialog.setCancelable(isCancelable);
		dialog.setCanceledOnTouchOutside(isCancelable);
	}

	public void show() {
		dialog.show();
		// The slide-in animates the content view, after the dialog is already showing.
		rootView.startAnimation(AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
	}

	public void dismiss() {
		Animation out = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
		rootView.startAnimation(out);
		// The dialog goes away only after the slide-out's duration; dismissing at once would
		// remove the view before the animation is seen.
		rootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		}, out.getDuration());
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this handler and both end in dismiss; only 确定 reports a choice.
		if (v == btnSubmit) {
			onSubmit();
		}
		dismiss();
	}
}
