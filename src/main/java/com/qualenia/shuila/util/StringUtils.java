package com.qualenia.shuila.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v4.app.NotificationManagerCompat;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.c.AppConstants;
import com.qualenia.shuila.util.a.SystemUtils;

import java.io.ByteArrayOutputStream;

/**
 * 字符串判断与取值；也放着调用方在这里调用的键盘、视图、位图和吐司小工具。
 * 视图里的"文本"一律指去掉首尾空白后的内容。
 */
public class StringUtils {

    /**
     * 分享缩略图的上限（32KB）
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNullOrEmpty(String str) {
        return isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 只含空白也算空
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(TextView view) {
        return isEmpty(getText(view));
    }

    /**
     * 输入框里一个字符都没有（空格也算输入）
     */
    public static boolean isInputEmpty(EditText editText) {
        return editText.getText().length() == 0;
    }

    public static boolean isEditTextEmpty(EditText editText) {
        return isInputEmpty(editText);
    }

    public static boolean isEditTextNull(EditText editText) {
        return isInputEmpty(editText);
    }

    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }

    public static String getTrimmedText(TextView view) {
        return getText(view);
    }

    public static String textOf(TextView view) {
        return getText(view);
    }

    public static int getLength(TextView view) {
        return getText(view).length();
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * null 转为 ""
     */
    public static String toStr(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches(AppConstants.PHONE_REGEX);
    }

    public static boolean isValidPassword(String password) {
        return password != null && password.matches(AppConstants.PASSWORD_REGEX);
    }

    /**
     * 两位小写十六进制，如 10 得到 "0a"，用于拼蓝牙指令
     */
    public static String formatHex(int value) {
        return String.format("%02x", value);
    }

    /**
     * 通话房间名，每次呼叫一个新房间
     */
    public static String getRoomName() {
        return "room_" + System.currentTimeMillis();
    }

    /**
     * 某年某月（1-12）的天数
     */
    public static int daysInMonth(int year, int month) {
        return DateUtil.daysInMonth(year, month).size();
    }

    public static int getDaysOfMonth(int year, int month) {
        return daysInMonth(year, month);
    }

    /**
     * 系统通知被关闭时，系统吐司在部分机型上不显示
     */
    public static boolean canUseSystemToast() {
        return NotificationManagerCompat.from(MyApplication.appContext).areNotificationsEnabled();
    }

    public static boolean shouldUseSystemToast() {
        return canUseSystemToast();
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity.getWindow().getDecorView());
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftInputView(EditText editText) {
        hideKeyboard(editText);
    }

    public static void hideSoftInput(Context context, EditText editText) {
        SystemUtils.hideSoftInput(context, editText);
    }

    public static void showSoftKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void showKeyboard(View view) {
        showSoftKeyboard(view);
    }

    /**
     * 外边距，单位 dp
     */
    public static void setTextMargins(TextView view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(SystemUtils.dpToPx(view.getContext(), left), SystemUtils.dpToPx(view.getContext(), top),
                SystemUtils.dpToPx(view.getContext(), right), SystemUtils.dpToPx(view.getContext(), bottom));
        view.setLayoutParams(params);
    }

    /**
     * 扩大小图标的点击区域（单位 dp），交给父布局的 TouchDelegate
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Context context = view.getContext();
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= SystemUtils.dpToPx(context, top);
                bounds.bottom += SystemUtils.dpToPx(context, bottom);
                bounds.left -= SystemUtils.dpToPx(context, left);
                bounds.right += SystemUtils.dpToPx(context, right);
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /**
     * 分享缩略图：压成不超过 32KB 的 JPEG 再解码回来
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > THUMB_MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap convertBitmap(Bitmap bitmap) {
        return compressBitmap(bitmap);
    }

    public static Bitmap encodeBitmap(Bitmap bitmap) {
        return compressBitmap(bitmap);
    }
}
