/*
 * Helpers that check Android runtime permissions and device state for an Activity, and react to
 * them. getPermissionStatus turns checkSelfPermission and the rationale flag into a three-value
 * code (0, 1, 2), which checkBluetoothPermission uses for its result. isOpAllowed queries
 * AppOpsManager by reflection, and isCameraAvailable probes the camera by opening it.
 * promptEnableGps and showPermissionPopup show UI that sends the user to the location settings or
 * to this app's details page. The class keeps no state beyond its constants.
 */
package com.qualenia.shuila.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualenia.shuila.R;
import com.qualenia.shuila.capabilities.log.MyLog;

import java.lang.reflect.Method;

public class PermissionUtil {

	private static final String tag = PermissionUtil.class.getSimpleName();
	private static final int requestCode = 1;

	/**
	 * The body is empty, so calling this has no effect.
	 */
	@Deprecated
	public static void initPermissions(Activity activity) {
	}

	/**
	 * 检测所有必须权限是否已得到
	 * 
	 * @param code
	 *            请求码
	 * @param neededPermissions
	 *            必须权限数组
	 * @param result
	 *            授权结果数组
	 * @return
	 */
	public static boolean allPermissionsGranted(int code,
			String[] neededPermissions, int[] result) {
		// Counts the granted entries; the code argument is never read.
		int number = 0;
		for (int i = 0; i < neededPermissions.length; i++) {
			MyLog.e(tag, "Received permission " + neededPermissions[i] + " grant result " + result[i]);
			// Each grant result is matched to the permission at the same index, so result must be
			// at least as long as neededPermissions. An empty permission list returns true,
			// because a count of 0 equals a length of 0.
			if (result[i] == PackageManager.PERMISSION_GRANTED) {
				number++;
			}
		}
		// True only when every checked entry was granted. For example, results {GRANTED, DENIED}
		// for two permissions give a count of 1, which is not 2, so the result is false.
		return (number == neededPermissions.length);
	}


	/**
	 * 检查GPS状态
	 */
	@Deprecated
	public static boolean isGpsEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 查询权限状态
	 * 
	 * @param context
	 * @param permission
	 * @return
	 */
	public static int getPermissionStatus(Activity context, String permission) {
		// checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so a
		// granted permission keeps 0 and only a denial is remapped.
		int permissionStatus = 0;
		permissionStatus = ContextCompat.checkSelfPermission(context,
				permission);
		if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
			// The rationale flag is true after an earlier plain denial, giving 1. It is false when
			// the permission was never requested or the user chose not to be asked again, and both
			// of those give 2.
			if (ActivityCompat.shouldShowRequestPermissionRationale(context,
					permission)) {
				permissionStatus = 1;
			} else {
				permissionStatus = 2;
			}
		}
		// 返回类型： 0是 已经有了权限 ； 1是禁止了 重新申请一次 ； 2是 手机操作权限来 重新修改权限配置
		return permissionStatus;
	}

	/**
	 * 检测蓝牙权限
	 * @param context
	 * @return
	 */
	public static boolean checkBluetoothPermission(Activity context) {

		// Only this status decides the return value; the checks that follow just write log
		// entries.
		int isBleEnabled = PermissionUtil.getPermissionStatus(context,
				Manifest.permission.BLUETOOTH_ADMIN);

		// getDefaultAdapter returns null on devices without Bluetooth, which is why the adapter is
		// null-checked before use.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN)
				== PackageManager.PERMISSION_DENIED) {
			MyLog.c(tag, "蓝牙权限被禁止1");
		}

		if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH)
				!= PackageManager.PERMISSION_GRANTED) {
			MyLog.c(tag, "蓝牙权限被禁止2");
		}

		// 39 为 AppOps 操作码
		boolean isAllowed = PermissionUtil.isOpAllowed(context, 39);
		MyLog.c(tag, "isBleEnabled:" + isBleEnabled + " 是否可用"
				+ (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) + " isAllowed:" + isAllowed);
		if (bluetoothAdapter != null) {
			MyLog.c(tag, "enable():" + bluetoothAdapter.enable());
		}

		boolean isEnable = false;
		ActivityCompat.shouldShowRequestPermissionRationale(
				context, Manifest.permission.BLUETOOTH);
		// Returns true only when the BLUETOOTH_ADMIN status is 0. The BLUETOOTH permission, the
		// adapter state and the AppOps result do not change the outcome.
		if (isBleEnabled == 0) {
			isEnable = true;
		}
		return isEnable;
	}

	/**
	 * 通过反射检查 AppOps 操作是否被允许
	 * @param context
	 * @param op
	 * @return
	 */
	@TargetApi(19)
	public static boolean isOpAllowed(Context context, int op) {
		boolean res = false;
		Log.d(tag, "api level: " + Build.VERSION.SDK_INT);
		// AppOpsManager only exists from API 19, so on older versions every op counts as allowed.
		if (Build.VERSION.SDK_INT < 19) {
			return true;
		} else {
			Log.d(tag, "op is " + op);
			String pkg = context.getApplicationContext().getPackageName();
			AppOpsManager aom = (AppOpsManager) context
					.getSystemService(Context.APP_OPS_SERVICE);
			try {
				// checkOpNoThrow(int, int, String) is reached by reflection so the raw int op can
				// be passed. Any failure to find or invoke it is caught, and the method then
				// returns false.
				Method method = aom.getClass().getDeclaredMethod(
						"checkOpNoThrow",
						new Class[] { int.class, int.class, String.class });
				// Outside an incoming binder call, getCallingUid returns this process's own uid.
				Object result = method.invoke(aom,
						new Object[] { op, Binder.getCallingUid(), pkg });
				Log.d(tag, "invoke checkOpNoThrow: " + result);
				// Any mode other than MODE_ALLOWED, or a result that is not an Integer, leaves res
				// false.
				if (result instanceof Integer
						&& (Integer) result == AppOpsManager.MODE_ALLOWED) {
					Log.d(tag, "allowed");
					res = true;
				}
			} catch (Exception e) {
				Log.e(tag, "invoke error: " + e);
				e.printStackTrace();
			}
			return res;
		}
	}


	/**
	 * 检测摄像头是否能或得到权限
	 * @return
     */
	public static boolean isCameraAvailable(){
		Camera mCamera = null;
		// Starts as true, and any exception while opening or configuring the camera turns it to
		// false. Camera.open() returns null when there is no back-facing camera, so the following
		// getParameters throws and the result is false.
		boolean isAvailable = true;
		try{
			//打开摄像头，并进行同遍参数的设置，利用这个来获取权限。
			mCamera = Camera.open();//获取第一个相机
			Camera.Parameters mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
		}catch(Exception e){
			//抛出异常说明相机是不可用的或摄像头服务被禁用了。
			isAvailable = false;
		}

		// The release runs in its own try, so a camera that opened but failed during configuration
		// is still freed.
		if(mCamera != null){
			try{
				mCamera.release();//最后一定要释放摄像头
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return isAvailable;
	}

	/**
	 * GPS 未开启时提示用户前往位置设置
	 */
	public static void promptEnableGps(Activity context) {
		final Activity activity = context;
		// The dialog appears only when the GPS provider is off; otherwise nothing happens.
		if (!PermissionUtil.isGpsEnabled(activity)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("请打开GPS允许扫描设备");
			builder.setPositiveButton("打开文件位置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					activity.startActivity(intent);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 如果点击取消，则提示并关闭该页面
					ToastUtils.showToastSafely(activity, "定位权限被禁止");
					// Cancelling closes the calling Activity as well as the dialog.
					activity.finish();
				}
			});
			builder.show();
		}
	}

	/**
	 * 系统权限提示框
	 *
	 * @param activity
	 * @param contentView
	 * @param message
	 * @return
     */
	public static PopupWindow showPermissionPopup(final Activity activity,
			View contentView, String message) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View layout = inflater.inflate(R.layout.pop_window_permission_request,
				null);
		TextView title = (TextView) layout.findViewById(R.id.pop_window_tv_title);
		final TextView time = (TextView) layout.findViewById(R.id.pop_window_tv_text);
		final Button cancel = (Button) layout.findViewById(R.id.pop_window_btn_left);
		final Button submit = (Button) layout.findViewById(R.id.pop_window_btn_right);

		title.setText(StringUtils.getString(activity, R.string.ad_device_camera_permission_request));
		time.setText(message);
		cancel.setText(StringUtils.getString(activity, R.string.ad_device_cancel));
		submit.setText(StringUtils.getString(activity, R.string.ad_device_setting));

		// The listeners are created before the popup exists, so this one-slot array lets them
		// reach it once it is stored below. Until then, the null checks turn clicks into no-ops.
		final PopupWindow[] shown = new PopupWindow[1];
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses the popup created by this call.
				if (shown[0] != null) {
					shown[0].dismiss();
				}
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shown[0] != null) {
					shown[0].dismiss();
				}
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// Builds a "package:<name>" URI, which makes the settings intent open this app's
				// own details page.
				Uri uri = Uri.fromParts("package", activity.getPackageName(),
						null);
				intent.setData(uri);
				activity.startActivity(intent);
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int mScreenWidth = dm.widthPixels;
		int mScreenHigth = dm.heightPixels;

		// The screen size is only the initial size, because the width and height are reset to
		// MATCH_PARENT and WRAP_CONTENT below.
		final PopupWindow popupWindow = new PopupWindow(layout, mScreenWidth, mScreenHigth);
		shown[0] = popupWindow;

		// ACTION_OUTSIDE arrives because outside touches are enabled further down. Such a touch
		// dismisses the popup and is consumed, while all other touches pass through.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setAnimationStyle(R.style.Animations_GrowFromBottom);
		// contentView only supplies the window the popup attaches to, so it must already be
		// attached when this is called.
		popupWindow.showAtLocation(contentView, Gravity.TOP, 0, 5000);

		return popupWindow;
	}
}
