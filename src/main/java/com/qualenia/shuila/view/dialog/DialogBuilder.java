/*
 * Collects a dialog's configuration through chained setters into one parameter object and into a
 * holder bound to a dialog that is created up front. Most content setters both record their value
 * per view id in an event map and apply it at once through the holder. Set the content view before
 * any setter that touches child views. build then attaches the parameters to that same dialog and
 * returns it.
 */
package com.qualenia.shuila.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.util.DateUtil;
import com.qualenia.shuila.util.ScreenUtils;

import java.util.HashMap;

public class DialogBuilder {
    /**
     * Created in the constructor and shared by the holder, so every setter acts on the instance
     * that build returns.
     */
    BaseDialog dialog;
    private Context context;
    private DialogHolder holder;
    private BuilderParams params;

    public DialogBuilder(Context context) {
        this.context = context;
        dialog = new BaseDialog();
        params = new BuilderParams();
        holder = new DialogHolder(dialog);
        params.mHolder = holder;
        // The three maps keep the last value set for each view id, grouped by kind.
        params.mEventMap.put("text", new HashMap());
        params.mEventMap.put("drawable", new HashMap());
        params.mEventMap.put("listener", new HashMap());
    }

    public DialogBuilder setLayout(int layoutId) {
        params.mLayoutId = layoutId;
        // Inflated with a null root, so the new view has no parent yet; the log line below prints
        // that parent.
        params.mContentView = LayoutInflater.from(context).inflate(params.mLayoutId, null);
        MyLog.log(DateUtil.TAG, "mBuilderParams.mContentView.getParent():" + params.mContentView.getParent());
        params.mHolder.setContentView(params.mContentView);
        return this;
    }

    public DialogBuilder setContentView(View contentView) {
        params.mContentView = contentView;
        // A zero layout id marks that the content came from a View rather than from a layout
        // resource.
        params.mLayoutId = 0;
        params.mHolder.setContentView(params.mContentView);
        MyLog.log(DateUtil.TAG, "mBuilderParams.mContentView.getParent():" + params.mContentView.getParent());
        return this;
    }

    public View getContentView() {
        return this.params.mContentView;
    }

    public DialogBuilder setViewVisible(int viewId, boolean visible) {
        // The content view must already be set; GONE is used instead of INVISIBLE, so a hidden
        // view takes no space.
        params.mContentView.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置点击外部是否消失
     *
     * @param cancelable true:点击外部消失，false：外部不能点击
     */
    public DialogBuilder setCancelable(boolean cancelable) {
        params.isCancelable = cancelable;
        return this;
    }

    public DialogBuilder setFragmentManager(FragmentManager fragmentManager) {
        params.mFragmentManager = fragmentManager;
        return this;
    }

    public DialogBuilder setWidthMatchParent() {
        this.params.mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        return this;
    }

    /**
     * 设置dialog 宽
     */
    public DialogBuilder setWidth(int width) {
        this.params.mWidth = width;

        return this;
    }

    public DialogBuilder setHeight(int height) {
        this.params.mHeight = height;
        return this;
    }

    public int getHeight() {
        // The view is measured first, because a view that is not yet laid out reports a measured
        // height of zero.
        ScreenUtils.measureView(params.mContentView);
        return params.mContentView.getMeasuredHeight();
    }

    public DialogBuilder setGravity(int gravity) {
        this.params.mGravity = gravity;
        return this;
    }

    public DialogBuilder setText(int viewId, CharSequence text) {
        MyLog.log(DateUtil.TAG, "setText viewId : " + viewId + ",text :" + text);
        params.mEventMap.get("text").put(viewId, text);
        params.mHolder.setText(viewId, text);
        return this;
    }

    public DialogBuilder setImage(int viewId, Bitmap bitmap) {
        MyLog.log(DateUtil.TAG, "setImage viewId : " + viewId + ",bitmap :" + bitmap);
        params.mEventMap.get("drawable").put(viewId, bitmap);
        params.mHolder.setImage(viewId, bitmap);
        return this;
    }

    /**
     * 设置View的Drawable
     *
     * @param viewId  view的Id
     * @param drawableResId drawable的资源Id
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public DialogBuilder setDrawableResource(int viewId, int drawableResId) {
        MyLog.log(DateUtil.TAG, "setDrawable viewId : " + viewId + ",resId :" + drawableResId);
        // The resource id is stored in the same map as bitmaps from setImage, not the resolved
        // Drawable.
        params.mEventMap.get("drawable").put(viewId, drawableResId);
        Drawable drawable = null;
        // Context.getDrawable exists only from API 21, so older versions fall back to the
        // Resources method.
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = context.getDrawable(drawableResId);
        } else {
            drawable = context.getResources().getDrawable(drawableResId);
        }
        params.mHolder.setDrawable(viewId, drawable);
        return this;
    }

    @Deprecated
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public DialogBuilder setDrawable(int id, Drawable drawable) {
        // Unlike setDrawableResource, this records nothing in the event map and only applies the
        // drawable.
        MyLog.log(DateUtil.TAG, "setDrawable viewId : " + id + ",drawable :" + drawable);
        params.mHolder.setDrawable(id, drawable);
        return this;
    }

    public DialogBuilder setOnClickListener(int viewId, ViewClickListener clickListener) {
        MyLog.log(DateUtil.TAG, "setOnClickListener viewId : " + viewId + ",listener :" + clickListener);
        params.mEventMap.get("listener").put(viewId, clickListener);
        params.mHolder.setOnClickListener(viewId, clickListener);
        return this;
    }

    public DialogBuilder setOnClickListenerWithFlag(int viewId, ViewClickListener clickListener, boolean isDismiss) {
        MyLog.log(DateUtil.TAG, "setOnClickListener viewId : " + viewId + ",listener :" + clickListener);
        params.mEventMap.get("listener").put(viewId, clickListener);
        // isDismiss is passed to the holder along with the listener; the event map stores only the
        // listener.
        params.mHolder.setOnClickListener(viewId, clickListener, isDismiss);
        return this;
    }

    public DialogBuilder setOnDismissListener(BaseDialog.DismissListener listener) {
        params.mHolder.setOnDismissListener(listener);
        return this;
    }

    // Hands the collected parameters to the dialog
    public BaseDialog build() {
        // Calling build again returns the same dialog with the same parameter object.
        dialog.builderParams = params;
        return dialog;
    }
}
