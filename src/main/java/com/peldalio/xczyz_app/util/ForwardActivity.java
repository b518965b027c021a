/*
 * Base Activity with helpers that subclasses call to open other screens, show short toasts and
 * check GPS. The forwardIntent overloads build or take an Intent, attach any extras and call
 * startActivity; the variants with isReplay set to true then call finish to close this screen.
 * isGpsValid reads whether the GPS provider is enabled. When it is off, it shows a dialog that can
 * open the system location settings, but it returns false at once without waiting for the user.
 */
package com.peldalio.xczyz_app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.peldalio.xczyz_app.activity.R;

public class ForwardActivity extends Activity {

	public static final String PREFERENCES_NAME = "loginName";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void forwardIntent(Context context, Class<?> cla) {
		forwardIntent(context, cla, null);
	}

	/**
	 * A null bundle leaves the Intent without extras. context only resolves the target class;
	 * startActivity runs on this activity.
	 */
	public void forwardIntent(Context context, Class<?> cla, Bundle bundle) {
		Intent in = new Intent();
		in.setClass(context, cla);
		if (bundle != null) {
			in.putExtras(bundle);
		}
		startActivity(in);
	}

	/**
	 * setFlags replaces any flags already on the Intent rather than adding to them. finish runs
	 * after startActivity, so the new screen is launched before this one closes.
	 */
	public void forwardIntent(int flag, Context context, Class<?> cla,
			Bundle bundle, boolean isReplay) {
		Intent in = new Intent();
		in.setClass(context, cla);
		in.setFlags(flag);
		if (bundle != null) {
			in.putExtras(bundle);
		}
		startActivity(in);
		if (isReplay) {
			finish();
		}
	}

	public void forwardIntent(Context context, Class<?> cla, Bundle bundle,
			boolean isReplay) {
		forwardIntent(context, cla, bundle);
		if (isReplay) {
			finish();
		}
	}

	/**
	 * Starts the caller's Intent unchanged.
	 */
	public void forwardIntent(Intent intent, boolean isReplay) {
		startActivity(intent);
		if (isReplay) {
			finish();
		}
	}

	public void forwardIntent(Intent intent) {
		forwardIntent(intent, false);
	}

	public void toastMessage(String text) {
		// Inflates the custom sys_toast layout with no parent, so the text appears in that layout
		// rather than the default toast view.
		View view = getLayoutInflater().inflate(R.layout.sys_toast, null);
		TextView tv = (TextView) view.findViewById(R.id.toast);
		tv.setText(text);
		Toast toast = new Toast(getApplicationContext());
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public boolean isGpsValid() {
		boolean flag = false;
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		flag = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// The returned flag does not reflect any change the user makes through this dialog.
		if (!flag) {
			// GPS is off: offer to open the location settings screen
			AlertDialog ad = new AlertDialog.Builder(this)
					.setTitle("设置")
					.setMessage("打开GPS")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivity(intent);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								// Cancel only closes the dialog and leaves GPS off.
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			ad.show();
		}
		return flag;
	}

	/**
	 * The platform's default toast shows content.toString(); a String argument still goes to the
	 * custom-layout overload.
	 */
	public void toastMessage(Object content) {
		if (content != null) {
			// Null content shows no toast at all.
			Toast.makeText(this, content.toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
