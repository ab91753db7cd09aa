/*
 * Lets the user write a message of up to 30 characters and send a friend request for the id
 * carried in the starting intent. initParams binds the layout and attaches a DreamFriendPresenter
 * to this view, and initData2 reads the id and sets the length filter. The send click calls
 * addFriend, and the presenter answers through startLoading, showResult, showSuccess or showError.
 * On success a toast is shown, the screen closes and a string event is posted on the default
 * EventBus. Code 471 opens a one-button dialog instead.
 */
package com.qualenia.shuila.ui.dream_circle;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.dream.DreamFriendPresenter;
import com.qualenia.shuila.dream.DreamFriendView;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.util.MaxLengthFilter;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.dialog.ViewClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加梦圈好友界面
 */

public class DreamAddFriendActivity extends BaseNewActivity implements DreamFriendView {

    @Bind(R.id.dream_add_friend_et_content)
    EditText dreamAddFriendEtContent;
    @Bind(R.id.dream_add_friend_iv_del_content)
    ImageView dreamAddFriendIvDelContent;
    @Bind(R.id.dream_add_friend_btn_send)
    Button dreamAddFriendBtnSend;

    //bundle key
    public static final String FRIEND_ID_KEY = "bundle_key_friend_id";
    //好友id
    private String friendId = "";

    //dream circle friend presenter
    private DreamFriendPresenter presenter6;

    @Override
    public void initParams() {
        setContentView(R.layout.activity_dream_add_friend);
        ButterKnife.bind(this);

        //init dream friend presenter
        presenter6 = new DreamFriendPresenter();
        // attachView gives the presenter this activity as its DreamFriendView, so its callbacks
        // reach this screen; this must happen before any click can call addFriend.
        presenter6.attachView(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initData2() {
        // The activity must be started with extras holding FRIEND_ID_KEY, since getExtras is
        // dereferenced directly below.
        titleView.setText(getResString(R.string.dream_add_friend_title));

        //get friend id
        friendId = getIntent().getExtras().getString(FRIEND_ID_KEY);

        //最大字数限制30字
        MaxLengthFilter lengthFilter = new MaxLengthFilter();
        lengthFilter.setMaxLength(30);
        // setFilters replaces every filter the EditText had, so MaxLengthFilter alone decides what
        // happens to input beyond 30 characters.
        dreamAddFriendEtContent.setFilters(new InputFilter[]{lengthFilter});
    }

    @Override
    public void startLoading() {
        showLoadingDialog(getResString(R.string.register3_loading));
    }

    @Override
    public void showResult(SMSBean sms) {
        // Code 471 is handled here with a dialog; any other code goes to the base class's
        // handleServerError.
        if (sms.getCode() == 471) {
            showMaxFriendDialog();
        } else {
            handleServerError(sms);
        }
    }


    private void showMaxFriendDialog() {
        new DialogBuilder(DreamAddFriendActivity.this)
                .setCancelable(true)
                .setLayout(R.layout.dialog_general_one_btn)
                .setViewVisible(R.id.dialog_general_new_tv_prompt, true)

                .setText(R.id.dialog_general_new_tv_title, getResString(R.string.dream_add_friend_max))
                .setText(R.id.dialog_general_new_btn_positive, getString(R.string.family_remind2_sure))

                .setOnClickListener(R.id.dialog_general_new_btn_positive, new ViewClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })

                .setWidth((int) (ScreenUtils.getScreenWidth((Context) DreamAddFriendActivity.this) * 0.7))
                .setFragmentManager(getSupportFragmentManager())
                .build()
                .show();
    }

    @Override
    public void cancelPendingRequests() {

    }

    @Override
    public void onDialogCancelled() {
        // Cancels the presenter's requests for logTag, the same tag the send click passes to
        // addFriend.
        presenter6.cancelRequests(logTag);
    }

    @OnClick({R.id.dream_add_friend_iv_del_content, R.id.dream_add_friend_btn_send})
    public void onViewClicked(View view) {

        // Taps that come faster than the base class's default interval are dropped, on top of the
        // binder's debouncing.
        if (isFastClickDefault()) {
            return;
        }

        switch (view.getId()) {
            case R.id.dream_add_friend_iv_del_content:
                dreamAddFriendEtContent.setText("");
                break;
            case R.id.dream_add_friend_btn_send:
                // When checkNetworkAvailable returns false, nothing is sent and the keyboard stays
                // open.
                if (checkNetworkAvailable(view)) {
                    hideSoftKeyboard();
                    String content = dreamAddFriendEtContent.getText().toString();
                    // The content goes out as typed, even when empty, since nothing checks its
                    // length here.
                    presenter6.addFriend(logTag, friendId, content);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showSuccess(String message) {
        MyLog.c(logTag, "onAddDreamFriendSuccess");
        UiThreadHelper.runOnUiThread(DreamAddFriendActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                Toast.makeText(DreamAddFriendActivity.this, getResString(R.string.dream_add_friend_send_success), Toast.LENGTH_SHORT).show();
                finish();
                // The post comes after finish, which only schedules the close, so subscribers on
                // the default EventBus still receive the string.
                EventBus.getDefault().post("add_friend_send_success");
            }
        });
    }

    @Override
    public void showError(String errorMsg) {
        // Failures are only logged; this method shows the user no message.
        MyLog.c(logTag, "onAddDreamFriendFailure,errorMsg:" + errorMsg);
    }
}
