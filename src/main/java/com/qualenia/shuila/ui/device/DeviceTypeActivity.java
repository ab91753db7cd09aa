/*
 * Lets the user pick which kind of wristband to pair, and shows or unbinds the one already bound.
 * A DevicePresenter attached in initParams does the loading and reports back through the
 * DeviceTypeView callbacks, which post view changes to the UI thread through UiThreadHelper. A
 * successful type-list load fills the list and then requests the bind record, and refreshData
 * requests it again. Choosing business or company, from the fixed rows or from the list, opens
 * DeviceBlePairActivity with 1 or 2 under its TAG key. DeviceConnectFailActivity reads that same
 * value to pick its title.
 */
package com.qualenia.shuila.ui.device;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.squareup.picasso.Picasso;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.device.BindDeviceInfo;
import com.qualenia.shuila.bean.device.DeviceTypeListInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.device.DevicePresenter;
import com.qualenia.shuila.device.DeviceTypeView;
import com.qualenia.shuila.ui.account.adapter.MyLayoutManager;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.ui.device.adapter.DeviceTypeListAdapter;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.dialog.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择连接的手环类型界面
 */

public class DeviceTypeActivity extends BaseNewActivity implements DeviceTypeView {


    /**
     * Assigned by name in the companion $$ViewBinder, so a renamed field must be renamed there
     * too.
     */
    @Bind(R.id.general_title_tv_cancel)
    TextView generalTitleTvCancel;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.rest_iv_add_rest)
    ImageView restIvAddRest;
    @Bind(R.id.ll_general_title)
    LinearLayout llGeneralTitle;
    @Bind(R.id.device_type_ll_business)
    LinearLayout deviceTypeLlBusiness;
    @Bind(R.id.device_type_ll_company)
    LinearLayout deviceTypeLlCompany;
    @Bind(R.id.device_type_ll_have_bind_device)
    LinearLayout device_type_ll_have_bind_device;
    @Bind(R.id.device_type_btn_unbind_device)
    Button device_type_btn_unbind_device;
    @Bind(R.id.device_type_iv_have_bind_device_icon)
    ImageView device_type_iv_have_bind_device_icon;
    @Bind(R.id.device_type_tv_have_bind_device_name)
    TextView device_type_tv_have_bind_device_name;
    @Bind(R.id.device_type_rv_device_list)
    RecyclerView device_type_rv_device_list;
    /**
     * Created in initData2 around deviceTypeList, so the adapter shows that same list object and
     * reflects changes after notifyDataSetChanged.
     */
    private DeviceTypeListAdapter deviceTypeAdapter;
    /**
     * Built eagerly and never reassigned; showDeviceTypes refills it in place so the adapter keeps
     * its reference.
     */
    private List<DeviceTypeListInfo.InfoBean> deviceTypeList = new ArrayList<>();
    private DevicePresenter devicePresenter;


    @Override
    public void initParams() {
        // setContentView precedes ButterKnife.bind, which fails if any bound id is missing from
        // this layout.
        setContentView(R.layout.activity_device_type);
        ButterKnife.bind(this);
        devicePresenter = new DevicePresenter();
        devicePresenter.attachView(this);
        // Hidden until showBindRecord reports a bound device, so an empty row never shows
        // while records load.
        setViewVisibleOrGone(device_type_ll_have_bind_device,false);
    }

    @Override
    public void initListener() {

    }

    /**
     * Reloads only the bind record; its result arrives at showBindRecord or showBindRecordError,
     * which show or leave the bound-device row.
     */
    @Override
    public void refreshData() {
        //获取已经绑定的设备信息
        devicePresenter.loadBindRecords(logTag);
    }

    @Override
    public void initData2() {
        titleView.setText(getResString(R.string.device_type_title));
        // The type-list result comes back through showDeviceTypes, which also triggers the
        // bind-record request.
        devicePresenter.loadDeviceTypes(logTag);
        MyLayoutManager layoutManager = new MyLayoutManager(this);
        device_type_rv_device_list.setLayoutManager(layoutManager);
        device_type_rv_device_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        deviceTypeAdapter = new DeviceTypeListAdapter(R.layout.item_device_type, deviceTypeList);
        // bindToRecyclerView attaches the adapter to the recycler view as well as keeping a
        // reference to it.
        deviceTypeAdapter.bindToRecyclerView(device_type_rv_device_list);
        deviceTypeAdapter.openLoadAnimation();
        deviceTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes deviceTypeList, the list the adapter displays. Type id 1 sends
                // 1 and id 2 sends 2 under DeviceBlePairActivity.TAG, matching the business and
                // company rows; any other id does nothing.
                int deviceType = deviceTypeList.get(position).getDeviceTypeId();
                if (deviceType == 1) {//businessType
                    Bundle bundle = new Bundle();
                    bundle.putInt(DeviceBlePairActivity.TAG, 1);
                    startActivityWithBundleThenFinish(DeviceBlePairActivity.class, bundle, false);
                } else if (deviceType == 2) {//companyType
                    Bundle bundle = new Bundle();
                    bundle.putInt(DeviceBlePairActivity.TAG, 2);
                    startActivityWithBundleThenFinish(DeviceBlePairActivity.class, bundle, false);
                }
            }
        });
    }



    @Override
    public void showLoading() {
        // Shows the base class's loading dialog with the general loading text.
        showLoadingDialog(getResString(R.string.general_dialog_loading));
    }

    @Override
    public void showResult(SMSBean smsBean) {
        handleServerError(smsBean);
    }

    @Override
    public void startLoading() {
        // Cancels by logTag, the same tag every presenter call in this screen passes.
        devicePresenter.cancelRequests(logTag);
    }

    @Override
    public void cancelPendingRequests() {

    }

    @Override
    public void onDialogCancelled() {

    }


    @OnClick({R.id.device_type_btn_unbind_device, R.id.device_type_ll_business, R.id.device_type_ll_company})
    public void onViewClicked(View view) {
        // Handles the three views wired in the binder; the row cases repeat the extras that the
        // list click sends.
        switch (view.getId()) {
            case R.id.device_type_btn_unbind_device:
                // Opens the unbind confirmation dialog; nothing is unbound until its positive
                // button is tapped.
                showTokenInvalidPopup();
                break;
            case R.id.device_type_ll_business:// 业务机
                Bundle bundle = new Bundle();
                bundle.putInt(DeviceBlePairActivity.TAG, 1);
                startActivityWithBundleThenFinish(DeviceBlePairActivity.class, bundle, false);
                break;
            case R.id.device_type_ll_company:// 陪伴机
                Bundle bundle2 = new Bundle();
                bundle2.putInt(DeviceBlePairActivity.TAG, 2);
                startActivityWithBundleThenFinish(DeviceBlePairActivity.class, bundle2, false);
                break;
        }
    }


    /**
     * Asks for confirmation before unbinding. The positive button sends the unbind request, whose
     * outcome arrives at showUnbindSuccess or showUnbindError; the negative button's listener does
     * nothing itself.
     */
    private void showTokenInvalidPopup() {
        // The width is 70% of the screen width, truncated to int: a 1080 px wide screen gives 756
        // px.
        new DialogBuilder(this).setCancelable(true)//点击边缘
                .setLayout(R.layout.dialog_general_new)//设置弹出dialog样式
                .setText(R.id.dialog_general_new_tv_title, getResString(R.string.
                        device_center_business_dialog_title_unbind_device))
                .setText(R.id.dialog_general_new_btn_positive, getResString(R.string.
                        device_center_business_dialog_title_unbind_device_sure))
                .setText(R.id.dialog_general_new_btn_negative, getResString(R.string.
                        device_center_business_dialog_title_unbind_device_cancel))
                .setOnClickListener(R.id.dialog_general_new_btn_positive, new ViewClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm sends the unbind request; startLoading first cancels this
                        // screen's pending requests.
                        devicePresenter.unbindDevice(logTag);
                    }
                })
                .setOnClickListener(R.id.dialog_general_new_btn_negative, new ViewClickListener() {
                    // Empty listener: declining leaves the binding and the bound-device row as
                    // they are.
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setWidth((int) (ScreenUtils.getScreenWidth(this) * 0.7))//设置宽
                .setFragmentManager(getSupportFragmentManager())
                .build()
                .show();
    }

    /**
     * 测试代码
     */
    private void onRefresh2() {
        // Shows a single-button dialog with its prompt view made visible, using the same 70%
        // width; the button's listener does nothing itself.
        new DialogBuilder(this).setCancelable(true)//点击边缘
                .setLayout(R.layout.dialog_general_one_btn)//设置弹出dialog样式
                .setViewVisible(R.id.dialog_general_new_tv_prompt, true)
                .setText(R.id.dialog_general_new_tv_title, getString(R.string.test_my_device_waitting))
                .setText(R.id.dialog_general_new_btn_positive, getString(R.string.family_remind2_sure))
                .setOnClickListener(R.id.dialog_general_new_btn_positive, new ViewClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setWidth((int) (ScreenUtils.getScreenWidth(this) * 0.7))//设置宽
                .setFragmentManager(getSupportFragmentManager())
                .build()
                .show();
    }

//============================== DeviceTypeView start =====================================//

    @Override
    public void showDeviceTypes(List<DeviceTypeListInfo.InfoBean> deviceTypeListInfoList) {
        MyLog.c(logTag, "onGetDeviceTypeListSuccess,");
        // Copied into a final local so the anonymous Action can capture it.
        final List<DeviceTypeListInfo.InfoBean> list = deviceTypeListInfoList;
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // The bind record is requested from here because showBindRecord searches
                // deviceTypeList for its icon, and this action fills that list.
                devicePresenter.loadBindRecords(logTag);//获取绑定的设备信息
                // clear and addAll refill the list in place; assigning a new list would leave the
                // adapter holding the old one.
                deviceTypeList.clear();//获取设备类型种类列表
                deviceTypeList.addAll(list);
                deviceTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showError(String smsBean) {
        MyLog.c(logTag, "onGetDeviceTypeListFailure," + smsBean);
        showMessage2(smsBean);
    }

    @Override
    public void showUnbindSuccess(String smsBean) {
        MyLog.c(logTag, "onUnBindDeviceSuccess," + smsBean);
        // The message is shown directly, while hiding the row is posted to the UI thread.
        showMessage2(smsBean);
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                setViewVisibleOrGone(device_type_ll_have_bind_device,false);
            }
        });
    }

    @Override
    public void showUnbindError(String smsBean) {
        MyLog.c(logTag, "onUnBindDeviceFailure," + smsBean);
        showMessage2(smsBean);
    }

    @Override
    public void showBindRecord(BindDeviceInfo.InfoBean info) {
        MyLog.c(logTag, "onGetHaveBindDeviceInfoSuccess,");
        // Final copy for the Action; a null record hides the row.
        final BindDeviceInfo.InfoBean infoBean = info;
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // With a record, the icon comes from the first list entry with type id 1; if no
                // entry has id 1, the row's visibility is left unchanged.
                if (infoBean != null) {
                    for (int i = 0; i < deviceTypeList.size(); i++) {
                        DeviceTypeListInfo.InfoBean temp = deviceTypeList.get(i);
                        if (temp.getDeviceTypeId() == 1) {
                            // Picasso loads the image asynchronously and shows the business
                            // placeholder drawable until it arrives.
                            Picasso.with(DeviceTypeActivity.this)// 绑定显示已经绑定的手环
                                    .load(temp.getDeviceTypeImg())
                                    .placeholder(R.drawable.device_type_busniess)
                                    .into(device_type_iv_have_bind_device_icon);
                            setViewVisibleOrGone(device_type_ll_have_bind_device,true);
                            // Stops at the first match, so later type-1 entries are ignored.
                            break;
                        }
                    }
                }else {
                    setViewVisibleOrGone(device_type_ll_have_bind_device,false);
                }
            }
        });
    }

    @Override
    public void showBindRecordError(String smsBean) {
        // Shows the failure text only; the bound-device row keeps its current visibility.
        MyLog.c(logTag, "onGetHaveBindDeviceInfoFailure," + smsBean);
        showMessage2(smsBean);
    }


//============================== DeviceTypeView end   ====================================//

}
