/*
 * Shows and edits the user's profile: avatar, nickname, sex, birth date, weight and height. The
 * activity implements HeadIconView, so a HeadIconPresenter built in initData2 supplies the cached
 * UserInfo and calls back here with loading, upload and update results. Most of those callbacks
 * switch to the UI thread through UiThreadHelper. Row taps reach onViewClicked through the
 * ButterKnife binder, which either opens the nickname screen or shows a bottom PopupWindow. A
 * choice made in a popup updates the row text at once and is then sent to the presenter.
 */
package com.qualenia.shuila.ui.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.account.PicUrlInfo;
import com.qualenia.shuila.bean.account.UserBaseInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.db.UserInfo;
import com.qualenia.shuila.mvp.profile.HeadIconPresenter;
import com.qualenia.shuila.mvp.profile.HeadIconView;
import com.qualenia.shuila.mvp.profile.UserInfoPresenter;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.view.CustomDialog;
import com.qualenia.shuila.view.wheelview.WheelView2;

import java.io.File;
import java.util.List;

/**
 * The photo and sex popups register the activity itself as their click listener, so their button
 * ids are handled in onClick rather than onViewClicked.
 */
public class UserInfoActivity extends BaseActivity implements HeadIconView {
	@Bind(R.id.tv_right)
	TextView tvRight;
	@Bind(R.id.user_info_iv_head_icon)
	ImageView userInfoIvHeadIcon;
	@Bind(R.id.user_info_rl_modify_head_icon)
	RelativeLayout userInfoRlModifyHeadIcon;
	@Bind(R.id.user_info_tv_nick)
	TextView userInfoTvNick;
	@Bind(R.id.user_info_rl_nick)
	RelativeLayout userInfoRlNick;
	@Bind(R.id.user_info_tv_sex)
	TextView userInfoTvSex;
	@Bind(R.id.user_info_rl_sex)
	RelativeLayout userInfoRlSex;
	@Bind(R.id.user_info_tv_age)
	TextView userInfoTvAge;
	@Bind(R.id.user_info_rl_age)
	RelativeLayout userInfoRlAge;
	@Bind(R.id.user_info_tv_weight)
	TextView userInfoTvWeight;
	@Bind(R.id.user_info_rl_weight)
	RelativeLayout userInfoRlWeight;
	@Bind(R.id.user_info_tv_height)
	TextView userInfoTvHeight;
	@Bind(R.id.user_info_rl_height)
	RelativeLayout userInfoRlHeight;
	@Bind(R.id.user_info_tv_occupation)
	TextView userInfoTvOccupation;
	@Bind(R.id.user_info_rl_occupation)
	RelativeLayout userInfoRlOccupation;


	// 是否拍照（否则从相册选择）
	private boolean takePhoto;
	/**
	 * Built in initData2 and detached in onDestroy. The click handlers and callbacks dereference
	 * it without a null check, so they depend on initData2 having run.
	 */
	private HeadIconPresenter presenter;
	// 个人信息等待框
	private CustomDialog loadingDialog;
	// 上传头像等待框
	private CustomDialog picLoadingDialog;
	// 选择拍照/相册的弹窗
	private PopupWindow photoPopup;
	// 选择性别的弹窗
	private PopupWindow sexPopup;
	// 选择体重身高的弹窗
	private PopupWindow pickerPopup;
	// 选择年龄的弹窗
	private PopupWindow agePopup;
	// 选择性别代码-男神
	private final int maleCode = 0;
	// 选择性别代码-女神
	private final int goddessCode = 1;

	/**
	 * Starts empty and is replaced by the stored nickname or by any non-empty name returned from
	 * the nickname screen. This is the value onViewClicked sends to that screen under the key
	 * user_nick.
	 */
	private String nickName = "";
	@Bind(R.id.user_info_ll_root)
	LinearLayout userInfoLlRoot;
	/**
	 * Null when the presenter has no stored profile. In that case initData2 only shows the
	 * presenter's head URL.
	 */
	private UserInfo userInfo;
	@Override
	public void initParams() {
		// The layout must be set before binding, because ButterKnife finds the annotated ids
		// inside it. initData2 and every popup then read the bound fields.
		setContentView(R.layout.activity_user_info);
		ButterKnife.bind(this);
	}


	@Override
	public void initListener() {
	}

	@Override
	public void refreshData() {
		titleView.setText(getResString(R.string.user_info_title));
		// The result arrives in onUserInfoLoaded, which only hands it back to the presenter to
		// save; the rows are not redrawn from it.
		presenter.requestUserInfo(this.logTag);
	}

	@Override
	public void initData2() {
		presenter = new HeadIconPresenter(this);
		// Attaching registers this activity as the presenter's view, so the HeadIconView callbacks
		// below can reach it.
		presenter.attachView(this);
		userInfo = presenter.getUserInfo();
		String headUrl = presenter.getHeadUrl();
		if(userInfo!=null){
			nickName = userInfo.getNickName();
			userInfoTvNick.setText(nickName);
			// A gender of 0 shows the male text and any other value shows the goddess text. This
			// matches the 0 and goddessCode values that onClick sends.
			userInfoTvSex.setText(userInfo.getGender()==0?getResString(R.string.user_info_male_god):getResString(R.string.user_info_goddess));
			userInfoTvAge.setText(userInfo.getAge());
			int weight = userInfo.getWeight();
			// A weight or height of 0 leaves the row text unset. The weight and height popups only
			// parse the row text when it is non-empty.
			if(weight!=0)userInfoTvWeight.setText(weight+getResString(R.string.user_info_weight_unit));
			int height = userInfo.getHeight();
			if(height !=0)userInfoTvHeight.setText(height+getResString(R.string.user_info_height_unit));
			String localPath = userInfo.getLocalPicPath();
			String httpPath = userInfo.getHead();
			// The remote head URL wins over the local file path. The placeholder is displayed
			// until Picasso finishes loading either one.
			if (!StringUtils.isEmpty(httpPath)) {
				Picasso.with(this).load(httpPath).placeholder(R.drawable.chat_rv_list_item_head_user).into(userInfoIvHeadIcon);
			}else if (!StringUtils.isEmpty(localPath)) {
				File file = new File(localPath);
				MyLog.debug(logTag,"file:" + file.getAbsolutePath());
				Picasso.with(this).load(file).placeholder(R.drawable.chat_rv_list_item_head_user).into(userInfoIvHeadIcon);
			}
		}else if (!StringUtils.isEmpty(headUrl)) {
			Picasso.with(this).load(headUrl).placeholder(R.drawable.chat_rv_list_item_head_user).into(userInfoIvHeadIcon);
		}
	}

	@Override
	public void showAvatar(String httpPath,String localPath) {
	}
	@Override
	public void showLoading2() {

	}

	@Override
	public void startLoading() {
		UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
			@Override
			public void invoke() {
				// Each call builds a new dialog and overwrites the field, so stopLoading dismisses
				// only the most recent one. The key listener lets the back key cancel the request.
				loadingDialog = new CustomDialog(UserInfoActivity.this, getResString(R.string.user_info_request_net_loading),loadingKeyListener);
			}
		});
	}
	@Override
	public void stopLoading() {
		UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
			@Override
			public void invoke() {
				// The null check covers stopLoading arriving before any startLoading has created a
				// dialog.
				if (loadingDialog != null) loadingDialog.dismiss();
			}
		});
	}


	@Override
	public void showPicLoading() {
		UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
			@Override
			public void invoke() {
				picLoadingDialog = new CustomDialog(UserInfoActivity.this, getResString(R.string.user_info_request_net_loading_pic),picLoadingKeyListener);
			}
		});
	}

	@Override
	public void hidePicLoading() {
		UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
			@Override
			public void invoke() {
				if (picLoadingDialog != null) picLoadingDialog.dismiss();
			}
		});
	}

	@Override
	public void onUpdateSexFailure(String err) {
		showToast2(err);
	}

	@Override
	public void showResult(SMSBean sb) {
		handleResponse(sb);
	}


	private void showPhotoPopup() {
		// The three options are wired to this activity, so the camera, album and cancel taps are
		// all handled in onClick.
		View layout = LayoutInflater.from(this).inflate(R.layout.pop_window_user_info_choose_pic, null);
		TextView tvUserInfoTvPicAlbum = (TextView) layout.findViewById(R.id.user_info_tv_pic_album);
		tvUserInfoTvPicAlbum.setOnClickListener(this);
		TextView tvUserInfoTvPicTakePhoto = (TextView) layout.findViewById(R.id.user_info_tv_pic_take_photo);
		tvUserInfoTvPicTakePhoto.setOnClickListener(this);
		Button btnUserInfoTvPicCancel = (Button) layout.findViewById(R.id.user_info_tv_pic_cancel);
		btnUserInfoTvPicCancel.setOnClickListener(this);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The full-screen size set here is replaced by showPopup, which sets the width to match
		// the parent and the height to wrap the content.
		photoPopup = new PopupWindow(layout, displayMetrics.widthPixels, displayMetrics.heightPixels);
		photoPopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch outside the popup dismisses it and is consumed. Every other touch
				// returns false so the popup's own views still receive it.
				if (event.getAction() == event.ACTION_OUTSIDE) {
					photoPopup.dismiss();
					return true;
				}
				return false;
			}
		});
		showPopup(photoPopup, layout);
	}


	@Override
	public void onClick(View v) {
		// The base class sees every click first, and only then are the popup ids below matched.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.user_info_tv_pic_take_photo:
				photoPopup.dismiss();
				// The choice is kept in a field because onActivityResult reuses it to restart the
				// same kind of selection.
				takePhoto = true;
				presenter.selectImage(takePhoto);
				break;
			case R.id.user_info_tv_pic_album:
				photoPopup.dismiss();
				takePhoto = false;
				presenter.selectImage(takePhoto);
				break;
			case R.id.user_info_tv_pic_cancel:
				photoPopup.dismiss();
				break;
			case R.id.user_info_tv_male_god:
				sexPopup.dismiss();
				// The row text changes before the server answers. A failure only produces a toast
				// through onUpdateSexFailure.
				userInfoTvSex.setText(getResString(R.string.user_info_male_god));
				int male = 0;
				// Male is sent as the literal 0 and goddess as goddessCode (1), the same encoding
				// that initData2 reads from getGender.
				presenter.updateSex(this.logTag,male);
				break;
			case R.id.user_info_btn_sex_cancel:
				sexPopup.dismiss();
				break;
			case R.id.user_info_tv_goddess:
				sexPopup.dismiss();
				userInfoTvSex.setText(getResString(R.string.user_info_goddess));
				int goddess = goddessCode;
				presenter.updateSex(logTag,goddess);
				break;
			case R.id.user_info_btn_sex_complete:
				sexPopup.dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyLog.debug(logTag, "resultCode:" + resultCode);
		// Cases are chosen by request code. Only 165 and 161 look at resultCode, and 161 passes
		// that code alone without the returned intent.
		switch (requestCode) {
			case 162:
				MyLog.debug(logTag, "CODE_RESULT_REQUEST======");
				presenter.onCropResult(data);
				break;
			case 160:
				presenter.handleResult(data);
				break;
			case 165:
				// Unless the result code is exactly 1, the image selection starts again with the
				// same camera or album choice stored in takePhoto.
				if (resultCode != 1) {
					presenter.selectImage(takePhoto);
				}

				break;
			case 161:
				MyLog.error(logTag, "onActivityResult_take_photo");
				presenter.correctRotation(resultCode);
				break;
			// Code 200 is the request code onViewClicked uses for the nickname screen. A missing
			// intent, missing extras or an empty name all leave the current nickname unchanged.
			case 200://从昵称页面返回
				MyLog.debug(logTag, "从昵称页面返回");
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						String newNickName = extras.getString("user_nick");
						if (!StringUtils.isEmpty(newNickName)) {
							userInfoTvNick.setText(newNickName);
							nickName = newNickName;
						}
					}
				}
				break;

		}
	}


	@OnClick({R.id.user_info_rl_modify_head_icon, R.id.user_info_iv_head_icon, R.id.user_info_rl_nick,R.id.user_info_rl_sex, R.id.user_info_rl_age, R.id.user_info_rl_weight, R.id.user_info_rl_height, R.id.user_info_rl_occupation, R.id.user_info_ll_root})
	public void onViewClicked(View view) {
		// This is an extra guard on top of the binder's debouncing listener; when checkDoubleClick
		// returns true, the tap is ignored entirely.
		if(checkDoubleClick())return;
		// The root layout is bound to this handler but matches no case, so tapping it does nothing
		// here.
		switch (view.getId()) {
			case R.id.user_info_rl_modify_head_icon:
				showPhotoPopup();
				break;
			case R.id.user_info_iv_head_icon:
				showPhotoPopup();
				break;
			case R.id.user_info_rl_nick:
				Bundle bundle = new Bundle();
				// The current name is passed out under user_nick, and the edited name comes back
				// under the same key in case 200 of onActivityResult.
				bundle.putString("user_nick",nickName);
				startActivityForResultWithBundle(UserNickActivity.class,200,bundle);
				break;
			case R.id.user_info_rl_sex:
				showSexPopup();
				break;
			case R.id.user_info_rl_age:
				showAgePopup();
				break;
			case R.id.user_info_rl_weight:
				showWeightPopup();
				break;
			case R.id.user_info_rl_height:
				showHeightPopup();
				break;
			case R.id.user_info_rl_occupation:
				showOccupationPopup();
				break;

		}
	}

//选择性别使用的PopupWindow
	private void showSexPopup() {
		// Tapping male or goddess both saves the choice and dismisses the popup. The cancel and
		// complete buttons only dismiss it.
		View layout = LayoutInflater.from(this).inflate(R.layout.pop_window_user_info_choose_sex, null);
		TextView tvMale = (TextView) layout.findViewById(R.id.user_info_tv_male_god);
		TextView tvFeMale = (TextView) layout.findViewById(R.id.user_info_tv_goddess);
		Button tvSexCancel = (Button) layout.findViewById(R.id.user_info_btn_sex_cancel);
		Button tvSexComplete = (Button) layout.findViewById(R.id.user_info_btn_sex_complete);
		tvMale.setOnClickListener(this);
		tvFeMale.setOnClickListener(this);
		tvSexCancel.setOnClickListener(this);
		tvSexComplete.setOnClickListener(this);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		sexPopup = new PopupWindow(layout, displayMetrics.widthPixels, displayMetrics.heightPixels);
		sexPopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == event.ACTION_OUTSIDE) {
					sexPopup.dismiss();
					return true;
				}
				return false;
			}
		});
		showPopup(sexPopup, layout);
	}

//选择年龄的PopupWindow
	private void showAgePopup() {
		View layout = LayoutInflater.from(this).inflate(R.layout.pop_window_user_info_choose_age, null);
		WheelView yearWheel = (WheelView) layout.findViewById(R.id.user_info_wv_age_year);
		WheelView monthWheel = (WheelView) layout.findViewById(R.id.user_info_wv_age_month);
		WheelView dayWheel = (WheelView) layout.findViewById(R.id.user_info_wv_age_day);
		List<String> years = UserInfoPresenter.getYearOptions();
		List<String> month = UserInfoPresenter.getMonthOptions();
		// The day wheel starts with 31 entries whatever the month is; the two listeners below
		// rebuild it once the year or month moves.
		List<String> days = UserInfoPresenter.getDayOptions(31);

		int wheelViewBorderLineColor = getResources().getColor(R.color.user_info_wheel_view_border_line);
		yearWheel.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
		yearWheel.setSkin(WheelView.Skin.Holo); // Holo皮肤
		yearWheel.setWheelData(years); // 数据集合
		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		style.selectedTextSize = ScreenUtils.toPx(this, 17);
		style.textSize = ScreenUtils.toPx(this, 17);
		style.holoBorderColor = wheelViewBorderLineColor;
		yearWheel.setStyle(style);
		yearWheel.setExtraText(getResString(R.string.user_info_year), Color.BLACK, 40, ScreenUtils.toPx(this, 35));

		monthWheel.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
		monthWheel.setSkin(WheelView.Skin.Holo); // Holo皮肤
		monthWheel.setWheelData(month); // 数据集合
		WheelView.WheelViewStyle style1 = new WheelView.WheelViewStyle();
		style1.selectedTextSize = ScreenUtils.toPx(this, 17);
		style1.textSize = ScreenUtils.toPx(this, 17);
		style1.holoBorderColor = wheelViewBorderLineColor;
		monthWheel.setStyle(style1);
		monthWheel.setExtraText(getResString(R.string.user_info_month), Color.BLACK, 40, ScreenUtils.toPx(this, 25));

		MyLog.debug("dev","user_info_wv_age_day宽度：" + dayWheel.getWidth());
		//选择了（拖动）年份后不仅要将选择月份的天数变动，同时要将原来的天更新，因为已经改变了选择年月
		yearWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int position, Object o) {

				//获取年月
				Object ob = yearWheel.getSelectionItem();
				// The selected year and month strings are parsed as integers. The day list is
				// rebuilt with as many entries as StringUtils.getDaysOfMonth returns for that
				// pair.
				String yearItem = (String)ob;
				Object ob2 = monthWheel.getSelectionItem();
				String monthItem = (String)ob2;
				//天
				int day = StringUtils.getDaysOfMonth(Integer.valueOf(yearItem),Integer.valueOf(monthItem));
				List<String> result= UserInfoPresenter.getDayOptions(day);
				//更新天--当年月变化后一定要修改天的数值显示
				dayWheel.setWheelData(result);
			}
		});

		monthWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int position, Object o) {

				//获取年月
				Object ob = yearWheel.getSelectionItem();
				String yearItem = (String) ob;
				// The month number is taken as position + 1, so position 0 is January, while the
				// year is still read from the year wheel.
				int day = StringUtils.getDaysOfMonth(Integer.valueOf(yearItem), position+1);
				List<String> result= UserInfoPresenter.getDayOptions(day);
				dayWheel.setWheelData(result);
			}
		});

		dayWheel.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
		dayWheel.setSkin(WheelView.Skin.Holo); // Holo皮肤
		dayWheel.setWheelData(days); // 数据集合


		WheelView.WheelViewStyle style2 = new WheelView.WheelViewStyle();
		style2.selectedTextSize = ScreenUtils.toPx(this, 17);
		style2.textSize = ScreenUtils.toPx(this, 17);
		style2.holoBorderColor = wheelViewBorderLineColor;
		dayWheel.setStyle(style2);
		dayWheel.setExtraText(getResString(R.string.user_info_day), Color.BLACK, 40, ScreenUtils.toPx(this, 25));

		String date = StringUtils.getText(userInfoTvAge);
		// The age row holds a year-month-day string. Only a value with exactly three parts
		// restores the wheels, as indexes year minus 1920, month minus 1 and day minus 1, so
		// 1995-06-15 selects 75, 5 and 14.
		String[] strings = date.split("-");
		if(strings.length==3){
			int year = Integer.valueOf(strings[0])-1920;
			int month1 = Integer.valueOf(strings[1])-1;
			int day1 = Integer.valueOf(strings[2])-1;
			yearWheel.setSelection(year);
			monthWheel.setSelection(month1);
			dayWheel.setSelection(day1);
		}

		layout.findViewById(R.id.user_info_btn_age_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				agePopup.dismiss();
			}
		});
		layout.findViewById(R.id.user_info_btn_age_complete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				agePopup.dismiss();
				//注意格式
				String time = yearWheel.getSelectionItem() + "-" + monthWheel.getSelectionItem() + "-" + dayWheel.getSelectionItem();
				userInfoTvAge.setText(time);
				presenter.updateBirthday(logTag,time);
			}
		});

		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The field is assigned before the popup is shown and before any button can be tapped, so
		// the cancel and complete listeners find it set.
		agePopup = new PopupWindow(layout, displayMetrics.widthPixels, displayMetrics.heightPixels);
		agePopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == event.ACTION_OUTSIDE) {
					agePopup.dismiss();
					return true;
				}
				return false;
			}
		});
		showPopup(agePopup, layout);
	}


	private void showWeightPopup() {
		// The popup is saved in pickerPopup, which the height popup also uses. Whichever was
		// opened last is the one the dismiss calls act on.
		View layout = LayoutInflater.from(this).inflate(R.layout.pop_window_user_info_choose_weight2, null);
		WheelView2 pickerView = (WheelView2) layout.findViewById(R.id.user_info_wv_weight);
		layout.findViewById(R.id.user_info_btn_weight_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerPopup.dismiss();
			}
		});
		layout.findViewById(R.id.user_info_btn_weight_complete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerPopup.dismiss();
				// The selected item is stored as the number text and shown with the unit appended.
				// That suffix is what the restore step below strips off.
				String weightItem = pickerView.getSeletedItem();
				userInfoTvWeight.setText(weightItem + getResString(R.string.user_info_weight_unit));
				presenter.updateWeight(logTag,weightItem);
			}
		});

		List<String> weights = UserInfoPresenter.getAgeOptions();
		pickerView.setOffset(1);//设置滚轮空余部分
		// Index 30 is only the default. If the row already has a weight, the restore after
		// showPopup replaces it.
		pickerView.setSeletion(30); // 默认显示起始项
		pickerView.setItems(weights);
		pickerView.setOnWheelViewListener(new WheelView2.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				MyLog.debug(logTag, "selectedIndex: " + selectedIndex + ", item: " + item);
			}
		});

		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		pickerPopup = new PopupWindow(layout, displayMetrics.widthPixels, displayMetrics.heightPixels);
		pickerPopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == event.ACTION_OUTSIDE) {
					pickerPopup.dismiss();
					return true;
				}
				return false;
			}
		});
		showPopup(pickerPopup, layout);	//设置已经设置的体重选中

		String weight = userInfoTvWeight.getText().toString().trim();
		if(!StringUtils.isEmpty(weight)){
			int length = getResString(R.string.user_info_weight_unit).length();
			// The unit suffix is removed by its length and the number is offset by 20 to get the
			// index, so a row reading 65 plus the unit selects index 45.
			weight = weight.substring(0,weight.length()-length);
			pickerView.setSeletion(Integer.valueOf(weight)-20);
		}
	}

	private void showHeightPopup() {
		// The height picker reuses the weight layout and its ids, and only the options, the
		// default index and the unit differ.
		View layout = LayoutInflater.from(this).inflate(R.layout.pop_window_user_info_choose_weight2, null);
		WheelView2 pickerView = (WheelView2) layout.findViewById(R.id.user_info_wv_weight);
		layout.findViewById(R.id.user_info_btn_weight_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerPopup.dismiss();
			}
		});
		layout.findViewById(R.id.user_info_btn_weight_complete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerPopup.dismiss();
				String heightItem = pickerView.getSeletedItem();
				userInfoTvHeight.setText(heightItem + getResString(R.string.user_info_height_unit));
				presenter.updateHeight(logTag,heightItem);
			}
		});
		List<String> heights = UserInfoPresenter.getHeightOptions();
		pickerView.setOffset(1);
		pickerView.setItems(heights);
		// Here the items are set before the default index 110, whereas the weight popup sets its
		// index before its items.
		pickerView.setSeletion(110);
		pickerView.setOnWheelViewListener(new WheelView2.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				MyLog.debug(logTag, "selectedIndex: " + selectedIndex + ", item: " + item);
			}
		});

		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		pickerPopup = new PopupWindow(layout, displayMetrics.widthPixels, displayMetrics.heightPixels);
		pickerPopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == event.ACTION_OUTSIDE) {
					pickerPopup.dismiss();
					return true;
				}
				return false;
			}
		});
		showPopup(pickerPopup, layout);
		String height = userInfoTvHeight.getText().toString().trim();
		if(!StringUtils.isEmpty(height)){
			int length = getResString(R.string.user_info_height_unit).length();
			height = height.substring(0,height.length()-length);
			// The height offset is 50, so a row reading 170 plus the unit selects index 120.
			pickerView.setSeletion(Integer.valueOf(height)-50);
		}
	}

	private void showOccupationPopup() {
	}


	private void showPopup(PopupWindow popupWindow, View layout) {
		// These sizes override the ones passed to each PopupWindow constructor, so every popup
		// spans the width and wraps its content height.
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true); //点击空白处可消失
		// A background drawable is set so that the outside-touch setting and focus dismissal take
		// effect for the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.Animations_GrowFromBottom);
		// The root layout only supplies the window token. Position comes from Gravity.TOP and the
		// given offsets, and the grow-from-bottom animation runs on show.
		popupWindow.showAtLocation(userInfoLlRoot, Gravity.TOP, 0, 5000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching after super.onDestroy stops presenter callbacks from reaching this activity.
		presenter.detachView(this);
	}
	@Override
	public void onHeadIconLoaded(Bitmap bitmap) {
		// The new bitmap is shown before the upload starts. The upload then continues through
		// onUploadHead, and finally onUploadFinalSuccess or onUploadFinalFailure.
		userInfoIvHeadIcon.setImageBitmap(bitmap);

		presenter.uploadHeadIcon();
	}

	@Override
	public void onUploadStart() {

	}

	@Override
	public void onNoWritePermission() {
		showToast(getResString(R.string.user_info_get_pic_error_no_write_permission));
	}

	@Override
	public void onUserInfoLoaded(UserBaseInfo userBaseInfo) {
		MyLog.debug(this.logTag,"onGetUserInfoSuccessful");
		presenter.saveUserInfo(userBaseInfo);
	}

	@Override
	public void onToast(final String msg) {
		UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
			@Override
			public void invoke() {
				showToast(msg);
			}
		});
	}

	@Override
	public void onUploadHead(final String path) {
		UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
			@Override
			public void invoke() {
				// The uploaded path is forwarded to the presenter on the UI thread, to update the
				// profile's head icon.
				presenter.updateHeadIcon(UserInfoActivity.this.logTag,path, 0);
			}
		});
	}

	@Override
	public void onErrorToast(final String msg) {

		UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
			@Override
			public void invoke() {
				showToast(msg);
			}
		});
	}

	@Override
	public void onUploadSuccess(PicUrlInfo data) {
		MyLog.debug(logTag, "onUploadHeadIconToServerSuccessful");
	}

	@Override
	public void onUploadFailure(String msg) {
		MyLog.debug(logTag, "onUploadHeadIconToServerFailure");
	}



	@Override
	public void onUploadFinalSuccess(final String url) {
		MyLog.debug(logTag,"onUploadHeadFinalSuccessful");
		UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
			@Override
			public void invoke() {
				// The final URL is saved through the presenter on the UI thread; the displayed
				// bitmap is already current from onHeadIconLoaded.
				presenter.saveHeadUrl(url);
			}
		});
	}

	@Override
	public void onUploadFinalFailure(final String msg) {
		UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
			@Override
			public void invoke() {
				showToast(msg);
			}
		});
	}

	@Override
	public void onUpdateSexSuccess() {
		MyLog.debug(this.logTag, "onUpdateUserSexSuccessful");
	}



	@Override
	public void onUpdateAgeFailure(String msg) {
		showToast2(msg);
	}

	@Override
	public void onUpdateAgeSuccess() {
		MyLog.debug(this.logTag,"onUpdateUserAgeSuccessful");
	}

	@Override
	public void onUpdateHeightFailure(String msg) {
		showToast2(msg);
	}

	@Override
	public void onUpdateHeightSuccess() {
		MyLog.debug(this.logTag,"onUpdateUserHeightSuccessful");
	}

	@Override
	public void onUpdateWeightFailure(String msg) {
		showToast2(msg);
	}

	@Override
	public void onUpdateWeightSuccess() {
		MyLog.debug(this.logTag,"onUpdateUserWeightSuccessful");
	}

	@Override
	public void onUpdateOccupationFailure(String msg) {
		showToast2(msg);
	}

	/**
	 * The field is initialised when the activity is constructed, so it exists before startLoading
	 * passes it to a dialog.
	 */
	DialogInterface.OnKeyListener loadingKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Only the first back press (repeat count 0) dismisses the dialog and cancels the
			// request. Returning false lets the dialog's default key handling run as well.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				loadingDialog.dismiss();
				presenter.cancelRequest(logTag);
			}
			return false;
		}
	};
	/**
	 * This does the same job for the avatar-upload dialog: a first back press dismisses it and
	 * cancels through the same log tag.
	 */
	DialogInterface.OnKeyListener picLoadingKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				picLoadingDialog.dismiss();
				presenter.cancelRequest(logTag);
			}
			return false;
		}
	};
}
