/*
 * Builds the app's modal dialogs on the support AlertDialog and reports the user's choice through
 * AlertListenter or NewAlertListenter callbacks. Most builders follow one sequence: cast the
 * Context to Activity, create a dialog in the MyDialogStyleBottom2 style, show it, then resize the
 * window, set its background and swap in a custom layout whose buttons dismiss the dialog before
 * calling onSuccess or onCancel. Two pickers fill their lists asynchronously through OkHttpUtils
 * GET requests that send tokens taken from CalraFenApplication, appending the parsed rows to the
 * list their adapter already holds. Every public showDialog method needs an Activity context,
 * since each casts it directly.
 */
package calrafen.tm.com.calrafen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.AccountManagementAdapter;
import calrafen.tm.com.calrafen.adapter.getAreaAgentAdapter;
import calrafen.tm.com.calrafen.httpCallback.getAreaAgentCallback;
import calrafen.tm.com.calrafen.httpCallback.setEcAccountManageCallBack;
import calrafen.tm.com.calrafen.model.getAreaAgentModel;
import calrafen.tm.com.calrafen.model.setEcAccountManageModel;

/**
 * Holds only static methods and no fields; each call builds a fresh dialog, and the anonymous
 * listeners inside capture that dialog and its views, so nothing is shared between calls.
 */
public class AlertTools {

	/**
	 * 获取dialog
	 */
	public static AlertDialog.Builder getConfirmDialog(final Context context,
													   String message, DialogInterface.OnClickListener listener) {
		// The message goes through Html.fromHtml, so markup in it renders as styled text, and
		// literal angle brackets must be escaped by the caller.
		AlertDialog.Builder builder = getDialog(context);
		builder.setMessage(Html.fromHtml(message));
		// The positive button hands the click to the caller's listener; the negative button gets
		// no listener, so it only closes the dialog.
		builder.setPositiveButton("确定", listener);
		builder.setNegativeButton("取消", null);
		// The builder is returned unshown; the caller may add more to it and must call show()
		// itself.
		return builder;
	}

	/**
	 * Plain builder in the context's default dialog theme, with no buttons or content;
	 * getConfirmDialog starts from it.
	 */
	public static AlertDialog.Builder getDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		return builder;
	}

	public static void showDialogSuccess(final Context context, String message,
			final AlertListenter<Void> listener) {
		// The cast throws ClassCastException for any non-Activity context, such as the application
		// context.
		Activity activity = (Activity) context;
		// Display width in pixels; the dialog window is set to exactly this, e.g. 1080 on a
		// 1080-pixel-wide screen.
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		final AlertDialog dlg = new AlertDialog.Builder(activity, R.style.MyDialogStyleBottom2).create();
		// show() must come before setContentView on the window: showing runs the AlertDialog's own
		// onCreate, which installs its default layout and would replace a custom one set earlier.
		dlg.show();
		// Set after show(); with cancelable false the dialog does not close itself on back or on
		// an outside touch.
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		// AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text field, which
		// keeps the soft keyboard away; clearing it lets EditTexts in the custom layouts receive
		// the keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = width;
		window.setAttributes(p);
		// Replaces the theme's window background with the shape_00ffffff drawable, so the custom
		// layout's own backgrounds are what the user sees.
		window.setBackgroundDrawableResource(R.drawable.shape_00ffffff);
		window.setContentView(R.layout.alter_success);
		TextView tvMessage = (TextView) window.findViewById(R.id.message_tv);
		tvMessage.setText(message);
		window.findViewById(R.id.sure_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissed before notifying, so the dialog is already closed when the
						// callback runs and the callback may open another dialog.
						dlg.dismiss();
						listener.onSuccess(null);
					}
				});
		dlg.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// The dialog is not cancelable, so back is handled
				// here so that the listener still gets onCancel. Returning true for every key
				// means no other key reaches the dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dlg.dismiss();
					listener.onCancel();
				}
				return true;
			}
		});
	}
	/**
	 * Same flow and layout as showDialogSuccess, plus two views made visible: tv_jf with jf as its
	 * text, and tv_qiangqian.
	 */
	public static void showDialogQiangQianSuccess(final Context context, String message,String jf,
											final AlertListenter<Void> listener) {
		Activity activity = (Activity) context;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		final AlertDialog dlg = new AlertDialog.Builder(activity, R.style.MyDialogStyleBottom2).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = width;
		window.setAttributes(p);
		window.setBackgroundDrawableResource(R.drawable.shape_00ffffff);
		window.setContentView(R.layout.alter_success);
		TextView tvMessage = (TextView) window.findViewById(R.id.message_tv);
		TextView tv_jf = (TextView) window.findViewById(R.id.tv_jf);

		tv_jf.setText(jf);
		tv_jf.setVisibility(View.VISIBLE);

		tvMessage.setText(message);
		window.findViewById(R.id.tv_qiangqian).setVisibility(View.VISIBLE);
		window.findViewById(R.id.sure_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						listener.onSuccess(null);
					}
				});
		dlg.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dlg.dismiss();
					listener.onCancel();
				}
				return true;
			}
		});
	}

	/**
	 * Single-button variant on alter_success2 with tv_qiangqian made visible; sure reports
	 * onSuccess(null), back reports onCancel, and every other key is swallowed.
	 */
	public static void showDialogQiangQianError(final Context context, String message,
											  final AlertListenter<Void> listener) {
		Activity activity = (Activity) context;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		final AlertDialog dlg = new AlertDialog.Builder(activity, R.style.MyDialogStyleBottom2).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = width;
		window.setAttributes(p);
		window.setBackgroundDrawableResource(R.drawable.shape_00ffffff);
		window.setContentView(R.layout.alter_success2);
		TextView tvMessage = (TextView) window.findViewById(R.id.message_tv);
		tvMessage.setText(message);
		window.findViewById(R.id.tv_qiangqian).setVisibility(View.VISIBLE);
		window.findViewById(R.id.sure_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						listener.onSuccess(null);
					}
				});
		dlg.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dlg.dismiss();
					listener.onCancel();
				}
				return true;
			}
		});
	}
	/**
	 * Two-button error dialog: sure_tv reports onSuccess(null) and cancel_tv reports onCancel,
	 * each after dismissing; back is also mapped to onCancel.
	 */
	public static void showDialogError(final Context context, String message,
			final AlertListenter<Void> listener) {
		Activity activity = (Activity) context;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		final AlertDialog dlg = new AlertDialog.Builder(activity, R.style.MyDialogStyleBottom2).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = width;
		window.setAttributes(p);
		window.setBackgroundDrawableResource(R.drawable.shape_00ffffff);
		window.setContentView(R.layout.alter_error);
		TextView tvMessage = (TextView) window.findViewById(R.id.message_tv);
		tvMessage.setText(message);
		window.findViewById(R.id.sure_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						listener.onSuccess(null);
					}
				});
		window.findViewById(R.id.cancel_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						listener.onCancel();
					}
				});
		dlg.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dlg.dismiss();
					listener.onCancel();
				}
				return true;
			}
		});
	}

	/**
	 * Same contract as showDialogError, differing only in the alter_warning layout.
	 */
	public static void showDialogWarning(final Context context, String message,
			final AlertListenter<Void> listener) {
		Activity activity = (Activity) context;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		final AlertDialog dlg = new AlertDialog.Builder(activity, R.style.MyDialogStyleBottom2).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = width;
		window.setAttributes(p);
		window.setBackgroundDrawableResource(R.drawable.shape_00ffffff);
		window.setContentView(R.layout.alter_warning);
		TextView tvMessage = (TextView) window.findViewById(R.id.message_tv);
		tvMessage.setText(message);
		window.findViewById(R.id.sure_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						listener.onSuccess(null);
					}
				});
		window.findViewById(R.id.cancel_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						listener.onCancel();
					}
				});
		dlg.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dlg.dismiss();
					listener.onCancel();
				}
				return true;
			}
		});
	}
	public static void showDialogMsg(final Context context, String message,
											 final AlertListenter<Void> listener) {
		Activity activity = (Activity) context;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		final AlertDialog dlg = new AlertDialog.Builder(activity, R.style.MyDialogStyleBottom2).create();
		dlg.show();
		// Cancelable, unlike the other message dialogs; the key listener below still consumes back
		// and every other key, so back still reports onCancel.
		dlg.setCancelable(true);
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = width;
		window.setAttributes(p);
		window.setBackgroundDrawableResource(R.drawable.shape_00ffffff);
		window.setContentView(R.layout.alter_msg);
		TextView tvMessage = (TextView) window.findViewById(R.id.message_tv);
		tvMessage.setText(message);
		window.findViewById(R.id.sure_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						listener.onSuccess(null);
					}
				});
		window.findViewById(R.id.cancel_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						listener.onCancel();
					}
				});
		dlg.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dlg.dismiss();
					listener.onCancel();
				}
				return true;
			}
		});
	}
	/**
	 * Confirm dialog on dialog_baocun, whose ids differ from the other layouts (textView3,
	 * tv_sure, tv_dismiss). No key listener is attached, so back falls to the dialog's cancelable
	 * behaviour and closes it without calling either listener method.
	 */
	public static void showDialogMsg2(final Context context, String message,
									 final AlertListenter<Void> listener) {
		Activity activity = (Activity) context;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		final AlertDialog dlg = new AlertDialog.Builder(activity, R.style.MyDialogStyleBottom2).create();
		dlg.show();
		dlg.setCancelable(true);
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = width;
		window.setAttributes(p);
		window.setBackgroundDrawableResource(R.drawable.shape_00ffffff);
		window.setContentView(R.layout.dialog_baocun);
		TextView tvMessage = (TextView) window.findViewById(R.id.textView3);
		tvMessage.setText(message);
		window.findViewById(R.id.tv_sure).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						listener.onSuccess(null);
					}
				});
		window.findViewById(R.id.tv_dismiss).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						listener.onCancel();
					}
				});

	}
	/**
	* 输入支付密码
	*/
	public static void showDialogInputPSW(final Context context,
			final AlertListenter<String> listener) {
		// Returns the typed payment password as the onSuccess value; an empty field shows a toast
		// and leaves the dialog open so the user can try again.
		Activity activity = (Activity) context;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		final AlertDialog dlg = new AlertDialog.Builder(activity, R.style.MyDialogStyleBottom2).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams p = window.getAttributes();
		// Narrower than the message dialogs: six sevenths of the display width with integer
		// division, e.g. 1080 * 6 / 7 = 6480 / 7 = 925 pixels.
		p.width = width * 6 / 7;
		window.setAttributes(p);
		window.setBackgroundDrawableResource(R.drawable.shape_00ffffff);
		window.setContentView(R.layout.alterdialog_item_psw);
		final EditText etContent = (EditText) window.findViewById(R.id.et_psw);
		window.findViewById(R.id.sure_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Read at click time, so the value is whatever the field holds when
						// confirm is pressed; the text is not trimmed, so a lone space passes the
						// empty check.
						String content = etContent.getText().toString();
						if (content != null && !content.isEmpty()) {
							dlg.dismiss();
							listener.onSuccess(content);
						} else {
							Toast.makeText(context, "请输入支付密码", Toast.LENGTH_SHORT).show();
						}

					}
				});
		window.findViewById(R.id.cancel_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						listener.onCancel();
					}
				});
		dlg.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Unlike the message dialogs, only back is consumed here; returning false for
				// other keys lets them reach the focused EditText.
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dlg.dismiss();
					listener.onCancel();
					handled = true;
				}
			return handled;
			}

		});

	}

	/**
	 * 输入提现账号
	 */
	public static void showDialogInputZH(final Context context,
										   final AlertListenter<String> listener) {
		// Same flow as showDialogInputPSW on the alert_item layout, whose field also has the id
		// et_psw; onSuccess gets the entered account text.
		Activity activity = (Activity) context;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		final AlertDialog dlg = new AlertDialog.Builder(activity, R.style.MyDialogStyleBottom2).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = width * 6 / 7;
		window.setAttributes(p);
		window.setBackgroundDrawableResource(R.drawable.shape_00ffffff);
		window.setContentView(R.layout.alert_item);
		final EditText etContent = (EditText) window.findViewById(R.id.et_psw);
		window.findViewById(R.id.sure_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						String content = etContent.getText().toString();
						if (content != null && !content.isEmpty()) {
							dlg.dismiss();
							listener.onSuccess(content);
						} else {
							Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
						}

					}
				});
		window.findViewById(R.id.cancel_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						listener.onCancel();
					}
				});
		dlg.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dlg.dismiss();
					listener.onCancel();
					handled = true;
				}
				return handled;
			}

		});

	}

	/**
	 *
	 * 修改价格
	 */
	public static void showDialogChangeprice(final Context context,String price,
									 final AlertListenter<String> listener) {
		Activity activity = (Activity) context;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		final AlertDialog dlg = new AlertDialog.Builder(activity, R.style.MyDialogStyleBottom2).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = width * 6 / 7;
		window.setAttributes(p);
		window.setBackgroundDrawableResource(R.drawable.shape_00ffffff);
		window.setContentView(R.layout.alert_item_changeprice);
		TextView tv_price= (TextView) window.findViewById(R.id.tv_price);
		// The current price is shown read-only with 元 appended, e.g. "12.5" displays as "12.5元";
		// the new value comes back as raw text with no numeric check beyond being non-empty.
		tv_price.setText(price+"元");
		final EditText etContent = (EditText) window.findViewById(R.id.et_price);
		window.findViewById(R.id.sure_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						String content = etContent.getText().toString();
						if (content != null && !content.isEmpty()) {
							dlg.dismiss();
							listener.onSuccess(content);
						} else {
							Toast.makeText(context, "请输入要修改价格", Toast.LENGTH_SHORT).show();
						}

					}
				});
		window.findViewById(R.id.cancel_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						listener.onCancel();
					}
				});
		dlg.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dlg.dismiss();
					listener.onCancel();
					handled = true;
				}
				return handled;
			}

		});

	}
	/**
	 *
	 * 添加代理
	 */
	public static void showDialogAddDaili(final Context context,
										   final AlertListenter<ArrayList<String>> listener) {
		// Collects a mobile number and a city picked from a server-loaded dropdown; onSuccess gets
		// a three-element list.
		Activity activity = (Activity) context;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		final AlertDialog dlg = new AlertDialog.Builder(activity, R.style.MyDialogStyleBottom2).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = width * 6 / 7;
		// Unlike the other input dialogs, the window also takes the full height.
		p.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(p);
		window.setBackgroundDrawableResource(R.drawable.shape_00ffffff);
		window.setContentView(R.layout.alert_item_adddaili);
		final EditText etContent = (EditText) window.findViewById(R.id.et_mobile);
		final TextView tvcity = (TextView) window.findViewById(R.id.tv_city);
		// One-element arrays let the anonymous listeners below write values that the confirm
		// listener later reads, since captured locals must be effectively final; center[0] stays
		// null until a dropdown row is chosen.
		final String[]center=new String[1];
		// Holds 0 until tv_city's first layout pass; the popup uses it as its width so the
		// dropdown lines up with the field.
		final int[] tvcityWidth = new int[1];
		tvcity.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Removed on its first call, so the width is taken once and later layouts
						// do not update it.
						tvcity.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						tvcityWidth[0] = tvcity.getWidth();
					}
				});
		tvcity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap inflates a new list with a new empty data set and starts a new request,
				// so rows loaded by earlier taps are not reused.
				View view = LayoutInflater.from(context).inflate(R.layout.popview_item_citys, null);
				final ArrayList<getAreaAgentModel> mData = new ArrayList<getAreaAgentModel>();

				ListView lv_city = (ListView) view.findViewById(R.id.lv_city);
				final getAreaAgentAdapter adapter = new getAreaAgentAdapter(context,mData);
				lv_city.setAdapter(adapter);

				// Asynchronous: the popup is shown right away with an empty list, which fills in
				// when the response reaches the shared mData and adapter.
				getAreaAgent(context,mData,adapter);
				// Width matches tv_city, height fills to the bottom, and focusable true gives the
				// popup key focus while it is open.
				final PopupWindow pop=new PopupWindow(view,tvcityWidth[0],ViewGroup.LayoutParams.MATCH_PARENT,true);
				pop.setTouchable(true);
				pop.setOutsideTouchable(true);
				//这里必须要设置一个透明的背景色
				pop.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
				lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The shown name and the stored center value come from the same row, so
						// they stay paired.
						tvcity.setText(mData.get(position).name);
						center[0]=mData.get(position).center;
						pop.dismiss();
					}
				});
				pop.showAsDropDown(tvcity);
			}
		});
		window.findViewById(R.id.sure_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						String content = etContent.getText().toString();
						String city=tvcity.getText().toString();
						// The phone is checked before the city, so with both missing only the
						// phone toast appears.
						if (content != null && !content.isEmpty()) {
							if (city != null && !city.isEmpty()) {
								// The caller depends on this order: index 0 phone text, 1 city
								// name, 2 center value.
								ArrayList<String> data = new ArrayList<String>();
								data.add(content);
								data.add(city);
								data.add(center[0]);
								dlg.dismiss();
								listener.onSuccess(data);
							}else {
								Toast.makeText(context, "请选择归属城市", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
						}

					}
				});
		window.findViewById(R.id.cancel_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						listener.onCancel();
					}
				});
		dlg.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dlg.dismiss();
					listener.onCancel();
					handled = true;
				}
				return handled;
			}

		});

	}
	/**
	 *
	 * 获取市区代理
	 */
	private static void getAreaAgent(final Context context,final ArrayList<getAreaAgentModel> data, final getAreaAgentAdapter adapter) {
		// The context must be an Activity whose application is CalraFenApplication. Any other
		// context fails with ClassCastException.
		CalraFenApplication app = (CalraFenApplication) ((Activity) context).getApplication();
		// The request sends sourceMobile, the lowercased CalraFenApplication.getKey(), and
		// tokening and memberId read through app.getSp(); the callback delivers getAreaAgentModel
		// rows.
		OkHttpUtils
				.get()
				.url("https://api.example/palm/getAreaAgent.html")
				.addParams("sourceMobile",
						"android")
				.addParams("token", CalraFenApplication.getKey().toLowerCase())
				.addParams("tokening", app.getSp().getString("tokening"))
				.addParams("memberId", app.getSp().getString("memberId"))
				.build().execute(new getAreaAgentCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(ArrayList<getAreaAgentModel> response, int id) {
				// A null response leaves the list empty and shows a data-error toast; a failed
				// request shows the network toast in onError instead.
				if (response == null) {
					Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
				} else {
					// Rows are appended to the list the adapter already holds, and
					// notifyDataSetChanged then redraws the open popup.
					data.addAll(response);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	/**
	 * Price editor that pre-fills et_price with the current price and also requires a description
	 * in et_ms; confirm reports both through NewonSuccess as {price, description}, while iv_close
	 * and back report onCancel.
	 */
	public static void showDialogNewChangeprice(final Context context,String price,
									 final NewAlertListenter<String> listener) {
		Activity activity = (Activity) context;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		final AlertDialog dlg = new AlertDialog.Builder(activity, R.style.MyDialogStyleBottom2).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = width * 6 / 7;
		window.setAttributes(p);
		window.setBackgroundDrawableResource(R.drawable.shape_00ffffff);
		window.setContentView(R.layout.alter_new_change_price);
		final EditText etContent = (EditText) window.findViewById(R.id.et_price);
		etContent.setText(price);
		final EditText etContent2 =(EditText) window.findViewById(R.id.et_ms);

		window.findViewById(R.id.sure_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						String content = etContent.getText().toString();
						String content2 = etContent2.getText().toString();
						// The price is validated before the description, so with both empty only
						// the price toast appears.
						if (content != null && !content.isEmpty()) {
							if (content2 != null && !content2.isEmpty()) {
								dlg.dismiss();
								listener.NewonSuccess(new String[]{content,content2});
							}else {
								Toast.makeText(context, "请输入描述内容", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, "请输入要修改价格", Toast.LENGTH_SHORT).show();
						}

					}
				});
		window.findViewById(R.id.iv_close).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						listener.onCancel();
					}
				});
		dlg.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dlg.dismiss();
					listener.onCancel();
					handled = true;
				}
				return handled;
			}

		});

	}
	/**
	 * Overload chosen by the listener type: a full-screen notice on alert_new_success showing
	 * content. Tapping rl_success or pressing back closes it with onCancel; NewonSuccess is never
	 * called from here.
	 */
	public static void showDialogSuccess(final Context context, String content,
							   final NewAlertListenter<String> listener) {
		Activity activity = (Activity) context;
		final AlertDialog dlg = new AlertDialog.Builder(activity, R.style.MyDialogStyleBottom2).create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams p = window.getAttributes();
		// MATCH_PARENT in both directions instead of pixel sizes, so the window fills the screen.
		p.width = ViewGroup.LayoutParams.MATCH_PARENT;
		p.height = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(p);
		window.setBackgroundDrawableResource(R.drawable.shape_00ffffff);
		window.setContentView(R.layout.alert_new_success);
		TextView tv_content= (TextView) window.findViewById(R.id.tv_content);
		tv_content.setText(content);
		RelativeLayout rl_success= (RelativeLayout) window.findViewById(R.id.rl_success);
		rl_success.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dlg.dismiss();
				listener.onCancel();
							}
						});
		dlg.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dlg.dismiss();
					listener.onCancel();
					handled = true;
				}
				return handled;
			}

		});

	}
	/**
	 * Failure counterpart of the notice above: same layout with iv_img switched to the xxk_failed
	 * image, sized to the display's pixel width and height rather than MATCH_PARENT, and closed
	 * only through rl_success or back, each reporting onCancel.
	 */
	public static void showDialogFailed(final Context context, String content,
									  final NewAlertListenter<String> listener) {
		Activity activity = (Activity) context;
		final int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		final int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		final AlertDialog dlg = new AlertDialog.Builder(activity, R.style.MyDialogStyleBottom2).create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		// This later call makes the dialog non-cancelable after setCanceledOnTouchOutside(true)
		// was applied; back still reaches the key listener below.
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = width;
		p.height = height;
		window.setAttributes(p);
		window.setBackgroundDrawableResource(R.drawable.shape_00ffffff);
		window.setContentView(R.layout.alert_new_success);
		TextView tv_content= (TextView) window.findViewById(R.id.tv_content);
		ImageView iv_img= (ImageView) window.findViewById(R.id.iv_img);
		iv_img.setImageResource(R.mipmap.xxk_failed);
		tv_content.setText(content);
		window.findViewById(R.id.rl_success).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						dlg.dismiss();
						listener.onCancel();
					}
				});
		dlg.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dlg.dismiss();
					listener.onCancel();
					handled = true;
				}
				return handled;
			}

		});

	}
	/**
	 * 提现时选择账号弹出框
	 */
	public static void showDialogSelectAccount(final Context context,
										   final AlertListenter<String> listener) {
		// Lets the user pick a withdrawal account from a server-loaded list; tapping a row returns
		// that row's alipayAccount through onSuccess. There is no cancel button, only back, and if
		// the server returns no accounts the dialog closes with a toast and no callback.
		Activity activity = (Activity) context;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		final AlertDialog dlg = new AlertDialog.Builder(activity, R.style.MyDialogStyleBottom2).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = width * 6 / 7;
		window.setAttributes(p);
		window.setBackgroundDrawableResource(R.drawable.shape_00ffffff);
		window.setContentView(R.layout.list_item_tx);
		final ArrayList<setEcAccountManageModel> mData=new ArrayList<setEcAccountManageModel>();
		final ListView lv_xzzh= (ListView) window.findViewById(R.id.lv_xzzh);
		final AccountManagementAdapter mAdapter=new AccountManagementAdapter(mData,context);
		lv_xzzh.setAdapter(mAdapter);
		lv_xzzh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selection mark is set just before dismissing, so it is only briefly visible;
				// the returned value is read from mData at the same position.
				mAdapter.setIsSelected(position);
				mAdapter.notifyDataSetChanged();
				dlg.dismiss();
				listener.onSuccess(mData.get(position).alipayAccount);
			}
		});
		// Loading starts after the click listener is attached; the list stays empty until the
		// response arrives and may be resized then.
		setEcAccountManage(context,mData,mAdapter,lv_xzzh,window,dlg);
		dlg.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dlg.dismiss();
					listener.onCancel();
					handled = true;
				}
				return handled;
			}

		});
	}
	/**
	 *
	 * 获取账号列表
	 */
	private static void setEcAccountManage(final Context context, final ArrayList<setEcAccountManageModel> data, final AccountManagementAdapter adapter, final ListView lv_xzzh, final Window window, final AlertDialog dlg) {
		// Same cast rule as getAreaAgent: the context must be an Activity whose application is
		// CalraFenApplication.
		CalraFenApplication app = (CalraFenApplication) ((Activity) context).getApplication();
		// Same parameters as the area request plus type set to 3; rows come back as
		// setEcAccountManageModel.
		OkHttpUtils
				.get()
				.url("https://api.example/palm/setEcAccountManage.html")
				.addParams("sourceMobile",
						"android")
				.addParams("token", CalraFenApplication.getKey().toLowerCase())
				.addParams("tokening", app.getSp().getString("tokening"))
				.addParams("memberId", app.getSp().getString("memberId"))
				.addParams("type", "3")
				.build().execute(new setEcAccountManageCallBack() {

			@Override
			public void onError(Call call, Exception e, int id) {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(ArrayList<setEcAccountManageModel> response, int id) {
				if (response == null) {
					Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
				} else {
				   data.addAll(response);
				   adapter.notifyDataSetChanged();
					// Only a non-empty list is resized; an empty one tells the user to add an
					// account and closes the dialog without calling the listener.
					if (data.size()>0) {
						// Waits for the next layout so the ListView's height reflects the new rows
						// before it is divided by the row count.
						lv_xzzh.getViewTreeObserver().addOnGlobalLayoutListener(
								new ViewTreeObserver.OnGlobalLayoutListener() {
									@Override
									public void onGlobalLayout() {
										int num = adapter.getCount();
										WindowManager.LayoutParams p = window.getAttributes();
										int itemHeight = 0;
										if (num != 0) {
											// Assumes rows of equal height: a list laid out at 600
											// pixels with 6 rows gives 100 per row.
											itemHeight = lv_xzzh.getHeight() / num;
										}
										// Four or fewer rows keep their laid-out height; with 6
										// rows of 100 the list is set to 400 pixels and the rest
										// scroll.
										if (num > 4) {
											//当多于4时，listview的高度为4*行高
											android.view.ViewGroup.LayoutParams params = lv_xzzh.getLayoutParams();
											params.height = itemHeight * 4;
											lv_xzzh.setLayoutParams(params);
										}
										// Removed after one run so the height set above does not
										// trigger another resize on the following layout.
										lv_xzzh.getViewTreeObserver()
												.removeGlobalOnLayoutListener(this);
									}
								});
					}else{
						Toast.makeText(context, "请添加提现账号", Toast.LENGTH_SHORT).show();
						dlg.dismiss();
					}
			}
		}
		});
	}
	/**
	 * Sizes a ListView to at most its first four rows and returns their summed height. Each row is
	 * built through the adapter and measured unconstrained, so rows whose size depends on the
	 * parent's width may measure differently than on screen.
	 */
	public static int getTotalHeightofListView(ListView listView) {
		ListAdapter mAdapter = listView.getAdapter();
		// Without an adapter nothing is measured or changed and 0 is returned.
		if (mAdapter == null) {
			return 0;
		}
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Rows past the fourth are looped over but not built or measured.
			if(i<4){
				View mView = mAdapter.getView(i, null, listView);
				mView.measure(
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED));
				totalHeight += mView.getMeasuredHeight();}
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers are counted for every row, not only the four measured: six rows of 100 with
		// 2-pixel dividers give 400 + 2 * 5 = 410 as the height, while the method returns 400.
		params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
		// 返回前4项的高度之和（不含分割线）
		return totalHeight;
	}
}
