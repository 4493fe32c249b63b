/*
 * Full-screen update prompt driven by the AppModle passed in the "model" extra. One second after
 * creation it either skips straight on, when the mandatory-update flag is "X", or shows a custom
 * dialog comparing the new and current version names. "Update now" starts GHService with the APK
 * address and marks the application as updating. The optional "later" button is hidden when the
 * flag is "Y". doNext decides whether leaving goes on to NewLoginActivity, which depends on
 * whether the screen was opened from WelcomeActivity.
 */
package calrafen.tm.com.calrafen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.model.AppModle;
import calrafen.tm.com.calrafen.service.GHService;
import calrafen.tm.com.calrafen.utils.MyUtils;

public class UpdateActivity extends Activity{

	private boolean fromWelcomeActivity;
	protected ProgressBar mProgressBar;
	public static int loading_process;
	private TextView tv;
	private AppModle model;
	private boolean isFirst;
	public int cVersion;
	private int nVersion;
	private boolean isUploadBack = false,isUploadIng = false;
	private CalraFenApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_update);
		SharedPreferences sp =getSharedPreferences("login", Context.MODE_PRIVATE);
		// The extra key keeps the spelling "fromWlecomeActivity" because WelcomeActivity writes it
		// that way, and both sides must match. A missing extras bundle counts as false.
		fromWelcomeActivity = getIntent().getExtras()!=null?getIntent().getExtras().getBoolean("fromWlecomeActivity"):false;
		isFirst = sp.getBoolean("isFist"+ MyUtils.getAppVersion(this), true);
		
		// The "model" extra must be present, since getVersion is called on it with no null check.
		model = (AppModle)getIntent().getSerializableExtra("model");
		nVersion = model.getVersion();
		cVersion = model.getOldversion();
		app = (CalraFenApplication) getApplicationContext();
		model.setOldversionName(MyUtils.getAppVersionName(this));
		// The dialog appears after a 1000 ms delay; onDestroy removes pending callbacks, so it
		// never fires after the screen is destroyed.
		myhandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				showUpdateDialog(model);
			}
		}, 1000);
	}

	private Handler myhandler = new Handler();

	@Override
	protected void onDestroy() {
		myhandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void showUpdateDialog(final AppModle model) {
		if ("X".equals(model.getIsMandUpdate())) {// 无升级
			handler.sendEmptyMessage(3);
		} else {
			// show() is called before the window's content is replaced, so the custom layout takes
			// over after the dialog has built its default content.
			final AlertDialog dlg = new AlertDialog.Builder(this).create();	
			dlg.show();
			dlg.setCancelable(false);			
			Window window = dlg.getWindow();		
			window.setContentView(R.layout.wpay_dialog_alert_inc_title_layout);	
			
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back closes the whole activity even though the dialog itself is not
					// cancelable. Returning false leaves the key event unconsumed.
					if(keyCode == KeyEvent.KEYCODE_BACK){
                        finish();
                    }	
					return false;
				}
			});

			TextView dialog_title = (TextView) window.findViewById(R.id.title);
			dialog_title.setText("版本更新");		

			TextView dialog_content = (TextView) window
					.findViewById(R.id.content);
			dialog_content.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			dialog_content.setText("最新版本：" + model.getVersionName()
					+ "\n当前版本：" +model.getOldversionName()	+ "\n更新内容：\n"
					+ model.getShowStr());
			EditText et  = (EditText) window.findViewById(R.id.et_pay_password);
			et.setVisibility(View.GONE);

			Button rightBtn = (Button) window.findViewById(R.id.right);
			rightBtn.setText("立即更新");
			rightBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// downApp already calls doNext, and the screen is finished again here, so an
					// update always leaves this screen whatever doNext decided.
					downApp(model);
					isUploadIng = true;
					dlg.dismiss();
					finish();
				}
			});

			Button leftBtn = (Button) window.findViewById(R.id.left);
			// With "Y" the only choice is updating. WelcomeActivity blanks this flag before
			// launching, so prompts started from there always show "later".
			if ("Y".equals(model.getIsMandUpdate())) {
				leftBtn.setVisibility(View.GONE);	
			}else{
				leftBtn.setVisibility(View.VISIBLE);
				leftBtn.setText("以后再说");
				leftBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {					
						dlg.dismiss();
						doNext();
					}
				});
			}
		}

	}

	/**
	 * Passes the APK address to GHService in the "apkUrl" extra. It then sets app.isUpdateIng,
	 * which WelcomeActivity checks to skip the prompt on its next run.
	 */
	private void downApp(AppModle model) {

		Intent intent = new Intent(this, GHService.class);
		intent.putExtra("apkUrl", model.getApkUrl());
		startService(intent);
		Toast.makeText(this, "正在下载...", Toast.LENGTH_SHORT).show();
		doNext();
		app.isUpdateIng = true;
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		// Message codes: 1 carries a percentage in arg1 and updates the progress views and the
		// static loading_process. 2 opens the system installer on calrafen.apk in the external
		// storage root. -1 toasts the "error" string from the message data. 3 moves on through
		// doNext.
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 1:
					mProgressBar.setProgress(msg.arg1);
					loading_process= msg.arg1;
					tv.setText("已为您加载了：" + loading_process + "%");
					if(loading_process == 100){
					}
					break;
				case 2:				
					isUploadBack  = true;
					isUploadIng = false;
					// 安装文件
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(),"calrafen.apk")), "application/vnd.android.package-archive");
					startActivity(i);
					break;
				case -1:
					String error = msg.getData().getString("error");
					Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
					break;
				case 3:
					doNext();
					break;
			
				default:
					break;
				}

			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Packs a handler code into what and its value into arg1, matching the codes handled above.
	 */
	private void sendMsg(int flag,int c) {
			Message msg = new Message();			
			msg.what = flag;
			msg.arg1 = c;
			handler.sendMessage(msg);
	}
	private void doNext() {
		// The screen stays open only when all three hold: a model exists, the flag is "Y", and it
		// came from WelcomeActivity. With flag "" from WelcomeActivity it opens login and
		// finishes. From anywhere else it just finishes.
		if (model == null || !"Y".equals(model.getIsMandUpdate())||!fromWelcomeActivity) {
			if (fromWelcomeActivity) {
				// 去登录页面
				Intent intent = new Intent(this,NewLoginActivity.class);
				startActivity(intent);
				finish();
			}
			finish();
		}
	}	
}
