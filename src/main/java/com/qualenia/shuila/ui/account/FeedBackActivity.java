/*
 * Collects a written feedback message plus optional pictures and submits them through
 * ImagePickerPresenter. The sure button checks that the text is not empty and calls
 * submitFeedback. The presenter then reports back through the ImagePickerView methods:
 * startLoading creates a progress dialog, onImagesUploaded sends the text with the uploaded paths,
 * and the run ends in onSubmitSuccess or in an error method that shows a toast. On success the
 * dialog text changes, the dialog is dismissed 500 ms later, and the screen closes 200 ms after
 * that, driven by the handler.
 */
package com.qualenia.shuila.ui.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.mvp.profile.ImagePickerPresenter;
import com.qualenia.shuila.mvp.profile.ImagePickerView;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.ui.account.adapter.PicGridAdapter;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.util.MaxLengthFilter;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 类名：<br>描述：反馈建议页面<br>
 */
public class FeedBackActivity extends BaseActivity implements ImagePickerView{

    @Bind(R.id.feedback_btn_cancel)
    Button feedbackBtnCancel;
    @Bind(R.id.feedback_btn_sure)
    Button feedbackBtnSure;
    @Bind(R.id.feedback_et_content)
    EditText feedbackEtContent;
    @Bind(R.id.feedback_gv_pics)
    GridView feedbackGvPics;

    private PicGridAdapter imageAdapter;  // 图片适配器

    private ImagePickerPresenter presenter;
    private ArrayList<String> selectedPaths;
    private ArrayList<String> pickedPaths;
    private CustomDialog progressDialog;
    /**
     * Message codes for handler: dismiss the dialog and then schedule finish, only dismiss, or
     * only finish.
     */
    private final int msgDismissThenFinish = 0;
    private final int msgDismiss = 1;
    private final int msgFinish = 2;
    /**
     * Created along with the activity, so its messages run on the thread that constructed it;
     * every dismiss case assumes progressDialog already exists.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgDismissThenFinish :
                    progressDialog.dismiss();
                    // Finishing waits a further 200 ms after the dismissal, so with the 500 ms
                    // delay in onSubmitSuccess the screen closes about 700 ms after success.
                    handler.sendEmptyMessageDelayed(msgFinish, 200);
                    break;

                case msgDismiss :
                    progressDialog.dismiss();
                    break;

                case msgFinish :
                    finish();
                    break;
            }
        }

    };

    @Override
    public void showAvatar(String title, String message) {

    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void initParams() {
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initData2() {
        titleView.setText(getResString(R.string.feedback_title));

        // The presenter is created here rather than in initParams, so it exists only once
        // initData2 has run; the picture adapter is given the same presenter.
        presenter = new ImagePickerPresenter(this);
        presenter.attachView(this);

        imageAdapter = new PicGridAdapter(this, presenter);
        feedbackGvPics.setAdapter(imageAdapter);
        // Allocated here so the list exists before any result reaches onActivityResult, which
        // clears and refills it.
        pickedPaths = new ArrayList<>();
        //EditView限制汉字个数
        MaxLengthFilter maxLengthFilter = new MaxLengthFilter();
        // setFilters replaces any filters already on the box, leaving this 200 limit as the only
        // one.
        maxLengthFilter.setMaxLength(200);
        feedbackEtContent.setFilters(new InputFilter[]{maxLengthFilter});
    }

    @OnClick({R.id.feedback_btn_cancel, R.id.feedback_btn_sure})
    public void onViewClicked(View view) {
        // A second quick tap is ignored before either button acts.
        if (checkDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.feedback_btn_cancel:
                finish();
                break;
            case R.id.feedback_btn_sure:
                String content = StringUtils.getText(feedbackEtContent);
                // Empty text stops the submit with a hint toast; pictures alone are not enough.
                if (StringUtils.isEmpty(content)) {
                    showToast(getResString(R.string.feedback_title_write_question_hint));
                    return;
                }
                //开始提交Feedback
                presenter.submitFeedback(logTag, content);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 is handled. Its select_result path list replaces the grid's
        // pictures and is compressed into pickedPaths; a missing intent or list leaves both
        // unchanged.
        switch (requestCode) {
            case 10:
                if (data != null) {
                    selectedPaths = data.getStringArrayListExtra("select_result");
                    if (selectedPaths != null) {
                        imageAdapter.setPics(selectedPaths);
                        //压缩所选图片
                        pickedPaths.clear();
                        pickedPaths.addAll(presenter.compressImages(selectedPaths));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void startLoading() {
        UiThreadHelper.runOnUiThread(FeedBackActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // The dialog is built on the UI thread with keyListener, so the back key can close
                // it.
                progressDialog = new CustomDialog(FeedBackActivity.this,
                        getResString(R.string.feedback_uploading), keyListener);
            }
        });
    }

    @Override
    public void stopLoading() {
        UiThreadHelper.runOnUiThread(FeedBackActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // The null check lets stopLoading run even if startLoading never built the dialog.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void showResult(SMSBean result) {
        handleResponse(result);
    }

    @Override
    public void onImagesUploaded(final List<String> resultPaths) {
        UiThreadHelper.runOnUiThread(FeedBackActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // The text is read again at send time, so edits made during the upload are
                // included.
                presenter.sendFeedback(logTag, resultPaths, StringUtils.getText(feedbackEtContent));
            }
        });
    }

    @Override
    public void showUploadError(String msg) {
        showToast2(msg);
    }

    @Override
    public void showSubmitError(String msg) {
        showToast2(msg);
    }

    @Override
    public void onSubmitSuccess() {
        MyLog.info(logTag, "onCommitUserFeedBackSuccessful");
        //执行文本变化
        UiThreadHelper.runOnUiThread(FeedBackActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                ((TextView) progressDialog.dialog.findViewById(R.id.dialog_circle_progress_tv))
                        .setText(getResString(R.string.feedback_upload_success));
                // Relies on startLoading having created progressDialog, whose label now shows the
                // success text; the close sequence starts 500 ms later.
                handler.sendEmptyMessageDelayed(msgDismissThenFinish, 500);
            }
        });
    }

    @Override
    public void showFeedbackError(String msg) {
        showToast2(msg);
    }

    android.content.DialogInterface.OnKeyListener keyListener = new android.content.DialogInterface.OnKeyListener() {

        @Override public boolean onKey(android.content.DialogInterface v, int keyCode,
                                       KeyEvent event) {
            // Only the first back-key event dismisses the dialog, and auto-repeats are ignored;
            // returning false leaves the event unconsumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                progressDialog.dismiss();
            }
            return false;
        }
    };
}
