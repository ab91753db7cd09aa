/*
 * Shows and manages the user's family-account link for reminders: whether a family account is
 * bound, whether an invitation is waiting or pending, and whether the family may add schedules and
 * reminders. initParams sets the layout, creates and attaches the FamilyAccountPresenter, then
 * binds the views. refreshData starts the server check, and the FamilyBindView2 callbacks switch
 * the visible panel among add-account, apply-info and has-account. Callbacks that change views do
 * so on the UI thread through UiThreadHelper, while message callbacks log and pass the text to
 * showMessage2. Two status fields keep the last known permission values so the toggle images can
 * request the opposite value.
 */
package com.qualenia.shuila.ui.family;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.family.CheckBindFamilyInfo;
import com.qualenia.shuila.bean.family.FamilyBindStateInfo;
import com.qualenia.shuila.bean.family.FamilyBinderInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.family.remind.FamilyAccountPresenter;
import com.qualenia.shuila.family.remind.FamilyBindView2;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.TextUtils2;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.dialog.ViewClickListener;

/**
 * 家人提醒
 */

public class FamilyRemindActivity extends BaseNewActivity implements FamilyBindView2{

    /**
     * These fields are package-private so the binder in the same package can assign them.
     * ButterKnife.bind in initParams fills them, so they must not be read before that call.
     */
    @Bind(R.id.rest_iv_add_rest)
    ImageView restIvAddRest;
    @Bind(R.id.ll_general_title)
    LinearLayout llGeneralTitle;
    @Bind(R.id.family_remind_tv_no_account)
    TextView familyRemindTvNoAccount;
    @Bind(R.id.family_remind_tv_add_rest)
    TextView familyRemindTvAddRest;
    @Bind(R.id.family_remind_tv_hint_1)
    TextView familyRemindTvHint1;
    @Bind(R.id.general_title_tv_cancel)
    TextView generalTitleTvCancel;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.family_remind_iv_family_head)
    ImageView familyRemindIvFamilyHead;
    @Bind(R.id.family_remind_tv_family_nick_name)
    TextView familyRemindTvFamilyNickName;
    @Bind(R.id.family_remind_tv_family_account)
    TextView familyRemindTvFamilyAccount;
    @Bind(R.id.family_remind_iv_add_rest)
    ImageView familyRemindIvAddRest;
    @Bind(R.id.family_remind_tv_add_remind)
    TextView familyRemindTvAddRemind;
    @Bind(R.id.family_remind_iv_add_remind)
    ImageView familyRemindIvAddRemind;
    @Bind(R.id.family_remind_btn_del_account)
    Button familyRemindBtnDelAccount;
    @Bind(R.id.family_remind_ll_has_account)
    LinearLayout familyRemindLlHasAccount;
    @Bind(R.id.family_remind_ll_add_account)
    LinearLayout familyRemindLlAddAccount;
    @Bind(R.id.family_remind_tv_apply_user_nick_name)
    TextView familyRemindTvApplyUserNickName;
    @Bind(R.id.family_remind_tv_apply_user_account)
    TextView familyRemindTvApplyUserAccount;
    @Bind(R.id.family_remind_ll_apply_info)
    LinearLayout familyRemindLlApplyInfo;
    @Bind(R.id.family_remind_rl_hint)
    RelativeLayout familyRemindRlHint;
    @Bind(R.id.family_remind_btn_apply_state)
    Button familyRemindBtnApplyState;
    @Bind(R.id.family_remind_btn_apply_state2)
    Button familyRemindBtnApplyState2;

    /**
     * Action codes passed to removeAccount. Their values line up with the removal states listed
     * for isDel in showCheckResult: 0 removed, 2 cancelled, 3 refused.
     */
    public static final int ACTION_DELETE = 0;
    public static final int ACTION_CANCEL = 2;
    public static final int ACTION_REFUSE = 3;
    /**
     * Last permission values received from the server, where 0 means allowed and 1 means not
     * allowed. -1 means no value has arrived yet. A toggle click sends 1 only when the value is 0,
     * so a click while the value is still -1 sends 0.
     */
    private int allowFamilyAddRemindStatus = -1;
    private int allowFamilyAddScheduleStatus = -1;

    /**
     * Created and attached in initParams. Every server request on this screen goes through it.
     */
    private FamilyAccountPresenter presenter8;

    @Override
    public void initParams() {
        setContentView(R.layout.activity_family_remind);
        this.presenter8 = new FamilyAccountPresenter();
        presenter8.attachView(this);
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void refreshData() {
        presenter8.checkBindFamily(logTag);
    }

    @Override
    public void initData2() {
        titleView.setText(getResString(R.string.family_remind_title));
        setViewVisibleOrGone(restIvAddRest,true);
        restIvAddRest.setImageResource(R.drawable.family_remind_message);

        familyRemindIvAddRest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter8.setAllowSchedule(logTag,allowFamilyAddScheduleStatus==0?1:0);
            }
        });
        familyRemindIvAddRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter8.setAllowRemind(logTag,allowFamilyAddRemindStatus==0?1:0);
            }
        });
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void showResult(SMSBean o) {
        MyLog.info(logTag,"onOtherCode,"+o.getCode()+" ,"+o.getMessage());
        handleServerError(o);
    }

    @Override
    public void cancelPendingRequests() {

    }

    @Override
    public void onDialogCancelled() {

    }

    @OnClick({R.id.rest_iv_add_rest})
    public void onViewClicked(View view) {
        if (isFastClickDefault()) return;
        switch (view.getId()) {
            case R.id.rest_iv_add_rest://家人添加日程需知
                startActivityOptionallyFinish(FamilyRemindAttentionActivity.class, false);
                break;
        }
    }

    @Override
    public void showCheckResult(CheckBindFamilyInfo o) {
        final CheckBindFamilyInfo checkInfo = o;
        MyLog.info(logTag,"onCheckIsBindFamilyAccountSuccess,"+o.getMessage()+","+checkInfo.getInfo().getStatus());
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                switch (checkInfo.getInfo().getStatus()) {
                    case 0://0没有绑定或邀请
                        presenter8.fetchBindRecord(logTag);
                        break;
                    case 1://1已经绑定
                        presenter8.fetchAccountInfo(logTag);
                        break;
                    case 2:
                        showTokenInvalidPopup();
                        break;
                    case 3://3已经是别人的家人--提示信息
                        // The dialog text is str_1 + familyMobile + del_state + str_2. isDel
                        // values 0, 2 and 3 pick a state string, while 1 or any other value
                        // inserts no state text.
                        CheckBindFamilyInfo.InfoBean info = checkInfo.getInfo();
                        String familyMobile = info.getFamilyMobile();
                        int isDel = info.getIsDel();//移除状态,0已移除，1被邀请，2主动取消，3拒绝
                        String del_state ="";
                        switch (isDel){
                            case 0:
                                del_state = getResString(R.string.family_remind_del_state_del);
                                break;
                            case 2:
                                del_state = getResString(R.string.family_remind_del_state_cancel);
                                break;
                            case 3:
                                del_state = getResString(R.string.family_remind_del_state_refuse);
                                break;
                        }
                        // Shows the same add-account panel as status 2 before opening the dialog
                        // that describes the earlier link.
                        showTokenInvalidPopup();
                        String str_1 = getResString(R.string.family_remind_dialog_family_account);
                        String str_2 = getResString(R.string.family_remind_dialog_add_family_account_again);
                        showHintDialog(str_1+familyMobile+del_state+str_2);
                        break;
                }
            }
        });
    }

    private void showTokenInvalidPopup() {
        // Shows only the add-account panel. Tapping it opens FamilyRemindAddPhoneActivity with a
        // null bundle and false as the last argument. Each call sets a new listener, which
        // replaces the previous one.
        setViewVisibleOrGone(familyRemindLlHasAccount,false);
        setViewVisibleOrGone(familyRemindLlAddAccount,true);
        setViewVisibleOrGone(familyRemindLlApplyInfo,false);
        familyRemindLlAddAccount.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivityWithBundleThenFinish(FamilyRemindAddPhoneActivity.class,null,false);
            }
        });
    }

    private void showHintDialog(String content){
        // The dialog width is 70% of the screen width, truncated to an int; on a 1080-pixel-wide
        // screen, 0.70 * 1080 gives 756. The positive button's listener does nothing itself, and
        // setCancelable(true) lets the dialog be dismissed.
        new DialogBuilder(this)
                .setCancelable(true)
                .setLayout(R.layout.dialog_general_one_btn)
                .setViewVisible(R.id.dialog_general_new_tv_prompt,true)
                .setText(R.id.dialog_general_new_tv_title,content)
                .setText(R.id.dialog_general_new_btn_positive,getString(R.string.family_remind_dialog_family_account_btn_sure))
                .setOnClickListener(R.id.dialog_general_new_btn_positive, new ViewClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setWidth((int)(0.70* ScreenUtils.getScreenWidth(this)))
                .setFragmentManager(getSupportFragmentManager())
                .build()
                .show();
    }

    @Override
    public void showToast3(String o) {
        final String errorMsg = o;
        MyLog.info(logTag,"onCheckIsBindFamilyAccountFailure,"+errorMsg);
        showMessage2(errorMsg);
    }

    @Override
    public void showBindState(final FamilyBindStateInfo.InfoBean infoBean) {
        MyLog.info(logTag,"onQueryFamilyBindStateSuccess,"+infoBean.getStatus());
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                int status = infoBean.getStatus();
                final int applyId = infoBean.getBindRecord().getFamilyId();
                if (status == 1){//待同意的界面
                    showApplyWaitingState(infoBean.getBindRecord().getPhoneNumber(),applyId);
                }else if (status == 2){//待审核的界面
                    showApplyPendingState(infoBean.getBindRecord().getPhoneNumber(),applyId);
                }
            }
        });
    }

    @Override
    public void onBindFailure(String o) {
        final String errorMsg = o;
        MyLog.info(logTag,"onQueryFamilyBindStateFailure,"+errorMsg);
        showMessage2(errorMsg);
    }

    @Override
    public void showVerifyError(String o) {
        final String msg = o;
        MyLog.info(logTag,"onDelFamilyAccountSuccess,"+msg);
        showMessage2(msg);
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                finish();
            }
        });
    }

    @Override
    public void showUnbindError(String o) {
        final String msg = o;
        MyLog.info(logTag,"onDelFamilyAccountFailure,"+msg);
        showMessage2(msg);
    }

    @Override
    public void showBinderError(String o) {
        final String message = o;
        MyLog.info(logTag,"onAgreeFamilyBindAccountListenerSuccess,"+message);
        UiThreadHelper.runOnUiThread(this,new UiThreadHelper.Action(){
            @Override
            public void invoke() {
                presenter8.fetchAccountInfo(logTag);
            }
        });
    }

    @Override
    public void showQueryError(String o) {
        final String failMsg = o;
        MyLog.info(logTag,"onAgreeFamilyBindAccountListenerFailure"+failMsg);
        showMessage2(failMsg);
    }

    @Override
    public void showBinderInfo(final FamilyBinderInfo.InfoBean binderInfo) {
        MyLog.info(logTag,"onGetFamilyBinderInfoSuccess");
            UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
                @Override
                public void invoke() {
                    setViewVisibleOrGone(familyRemindLlHasAccount, true);
                    setViewVisibleOrGone(familyRemindLlAddAccount, false);
                    setViewVisibleOrGone(familyRemindLlApplyInfo, false);
                    setViewVisibleOrGone(familyRemindRlHint,false);
                    if(!StringUtils.isEmpty(binderInfo.getHeadImg())){
                        Picasso.with(FamilyRemindActivity.this).load(binderInfo.getHeadImg()).placeholder(R.drawable.account_center_user_head_default).into(familyRemindIvFamilyHead);
                    }
                    String nickName = TextUtils2.emptyIfNull(binderInfo.getNickName());
                    familyRemindTvFamilyNickName.setText(nickName);
                    familyRemindTvFamilyAccount.setText(binderInfo.getPhoneNumber());
                    // Captured for the delete button below, which calls removeAccount with action
                    // 0, the same value as ACTION_DELETE.
                    final int familyId = binderInfo.getFamilyId();
                    // Stores the server value first so the next toggle click inverts it. A value
                    // other than 0 or 1 is stored but leaves the image unchanged.
                    int allowFamilyAddScheduleStatus_temp = binderInfo.getAllowFamilyAddScheduleStatus();//1 不允许，0 允许
                    allowFamilyAddScheduleStatus = allowFamilyAddScheduleStatus_temp;
                    if (allowFamilyAddScheduleStatus_temp == 0) {//（开）
                        familyRemindIvAddRest.setImageResource(R.drawable.family_remind_on);
                    } else if (allowFamilyAddScheduleStatus_temp == 1) {//  （关）
                        familyRemindIvAddRest.setImageResource(R.drawable.family_remind_off);
                    }
                    // Same handling for the remind permission, which drives
                    // familyRemindIvAddRemind.
                    int allowFamilyAddRemindStatus_temp = binderInfo.getAllowFamilyAddFamilyRemindStatus();//1 不允许，0 允许
                    allowFamilyAddRemindStatus = allowFamilyAddRemindStatus_temp;
                    if (allowFamilyAddRemindStatus_temp == 0) {//（开）
                        familyRemindIvAddRemind.setImageResource(R.drawable.family_remind_on);
                    } else if (allowFamilyAddRemindStatus_temp == 1) {//  （关）
                        familyRemindIvAddRemind.setImageResource(R.drawable.family_remind_off);
                    }
                    familyRemindBtnDelAccount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter8.removeAccount(logTag,0,familyId);
                        }
                    });
                }
            });
    }

    @Override
    public void showRemoveError(String o) {
        final String msg = o;
        MyLog.info(logTag,"onGetFamilyBinderInfoFailure,"+msg);
        showMessage2(msg);
    }

    @Override
    public void showFamilyCount(final int o) {
        final int status = o;
        MyLog.info(logTag,"onUpdateFamilyAllowAddRestSuccess,"+status);
        UiThreadHelper.runOnUiThread(this,new UiThreadHelper.Action(){
            @Override
            public void invoke() {
                allowFamilyAddScheduleStatus = status;
                if (status == 0){//（开）
                    familyRemindIvAddRest.setImageResource(R.drawable.family_remind_on);
                }else if (status == 1){//  （关）
                    familyRemindIvAddRest.setImageResource(R.drawable.family_remind_off);
                }
            }
        });
    }

    @Override
    public void showBindSuccess(String o, int errorCode) {
        final String msg = o;
        MyLog.info(logTag,"onUpdateFamilyAllowAddRestFailure,"+msg);
        showMessage2(msg);
    }

    @Override
    public void onBindTypeChanged(final int o) {
        final int status = o;
        MyLog.info(logTag,"onUpdateFamilyAllowAddRemindSuccess,"+status);
        UiThreadHelper.runOnUiThread(this,new UiThreadHelper.Action(){
            @Override
            public void invoke() {
                allowFamilyAddRemindStatus = status;
                if (status == 0){//（开）
                    familyRemindIvAddRemind.setImageResource(R.drawable.family_remind_on);
                }else if (status == 1){//  （关）
                    familyRemindIvAddRemind.setImageResource(R.drawable.family_remind_off);
                }
            }
        });
    }

    @Override
    public void onBindResult(String o, int errorCode) {
        final String msg = o;
        MyLog.info(logTag,"onUpdateFamilyAllowAddRemindFailure,"+msg);
        showMessage2(msg);
    }

    /**
     * 家人提醒待同意状态
     *
     * @param phoneNumber 被绑者的电话号码
     * @param applyId     家人ID
     */
    private void showApplyWaitingState(String phoneNumber,final int applyId){
        // Shows only the apply-info panel. The first button becomes a status label: with
        // setClickable(false), taps on it are not handled as clicks, even if a listener from
        // showApplyPendingState is still attached. The second button cancels the invitation by
        // sending ACTION_CANCEL with applyId.
        setViewVisibleOrGone(familyRemindLlHasAccount,false);
        setViewVisibleOrGone(familyRemindLlAddAccount,false);
        setViewVisibleOrGone(familyRemindLlApplyInfo,true);
        familyRemindTvApplyUserNickName.setText(getResString(R.string.family_remind_apply_new_user));
        familyRemindTvApplyUserAccount.setText(phoneNumber);
        familyRemindBtnApplyState.setClickable(false);
        familyRemindBtnApplyState.setText(getResString(R.string.family_remind_bind_state_wait_agree));
        familyRemindBtnApplyState.setBackgroundResource(R.drawable.shape_rectangle_family_remind_apply_state_waiting);
        familyRemindBtnApplyState2.setClickable(true);
        familyRemindBtnApplyState2.setText(getResString(R.string.family_remind_bind_state_cancel));
        familyRemindBtnApplyState2.setBackgroundResource(R.drawable.shape_rectangle_family_remind_apply_state_refuse);
        familyRemindBtnApplyState2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                presenter8.removeAccount(logTag,ACTION_CANCEL,applyId);
            }
        });
    }

    /**
     * 家人提醒待审核状态
     *
     * @param phoneNumber 被绑者的电话号码
     * @param applyId     家人ID
     */
    private void showApplyPendingState(String phoneNumber,final int applyId){
        // Uses the same panel as the waiting state, but both buttons act here. The first agrees
        // via agreeBind, which receives only logTag, not applyId. The second refuses by sending
        // ACTION_REFUSE with applyId.
        setViewVisibleOrGone(familyRemindLlHasAccount,false);
        setViewVisibleOrGone(familyRemindLlAddAccount,false);
        setViewVisibleOrGone(familyRemindLlApplyInfo,true);
        familyRemindTvApplyUserNickName.setText(getResString(R.string.family_remind_apply_new_user));
        familyRemindTvApplyUserAccount.setText(phoneNumber);
        familyRemindBtnApplyState.setClickable(true);
        familyRemindBtnApplyState.setText(getResString(R.string.family_remind_bind_state_agree));
        familyRemindBtnApplyState.setBackgroundResource(R.drawable.shape_rectangle_dream_strange_add);
        familyRemindBtnApplyState.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                presenter8.agreeBind(logTag);
            }
        });
        familyRemindBtnApplyState2.setClickable(true);
        familyRemindBtnApplyState2.setText(getResString(R.string.family_remind_bind_state_refuse));
        familyRemindBtnApplyState2.setBackgroundResource(R.drawable.shape_rectangle_family_remind_apply_state_refuse);
        familyRemindBtnApplyState2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                presenter8.removeAccount(logTag,ACTION_REFUSE,applyId);
            }
        });
    }
}
