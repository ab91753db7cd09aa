/*
 * Screen for editing a user's profile: nickname, gender, birth date, height, weight, region,
 * occupation, signature and avatar. Fields are filled from the presenter's local user in initData2
 * and again by showInfo, each picker popup writes its choice back into a TextView as display text,
 * and the save handler parses those texts back into values for presenter3.updateUserInfo. Region
 * data is parsed from an asset JSON file on a ThreadPool thread into provinces, cityMap and
 * areaMap, and regionLoaded keeps the region picker closed until that finishes. Popup fields are
 * shared: the height and weight pickers both use weightPopup, and the age and region pickers both
 * use agePopup.
 */
package com.qualenia.shuila.ui.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.qualenia.shuila.R;
import com.qualenia.shuila.capabilities.permission.ThreadPool;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.mvp.profile.UserInfoPresenter;
import com.qualenia.shuila.mvp.profile.UserInfoView;
import com.qualenia.shuila.bean.account.PicUrlInfo;
import com.qualenia.shuila.bean.account.RegionJson;
import com.qualenia.shuila.bean.account.UserBaseInfo;
import com.qualenia.shuila.bean.account.UserBaseNewInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.db.UserInfo;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.util.AssetFileUtil;
import com.qualenia.shuila.util.DateUtil;
import com.qualenia.shuila.util.MaxLengthFilter;
import com.qualenia.shuila.util.PopupUtils;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.TextUtils2;
import com.qualenia.shuila.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements UserInfoView so presenter3 can report results back; most callbacks either log, show a
 * message through showMessage2, or copy data into the bound views.
 */
public class UserInfoNewActivity extends BaseNewActivity implements UserInfoView{
    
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
        @Bind(R.id.user_info_iv_head_icon)
        ImageView userInfoIvHeadIcon;
        @Bind(R.id.user_info_tv_nick_new)
        TextView userInfoTvNickNew;
        @Bind(R.id.user_info_et_nick_new)
        EditText userInfoEtNickNew;
        @Bind(R.id.user_info_tv_sex_new)
        TextView userInfoTvSexNew;
        @Bind(R.id.user_info_tv_age_new)
        TextView userInfoTvAgeNew;
        @Bind(R.id.user_info_tv_height_new)
        TextView userInfoTvHeightNew;
        @Bind(R.id.user_info_tv_weight_new)
        TextView userInfoTvWeightNew;
        @Bind(R.id.user_info_tv_region_new)
        TextView userInfoTvRegionNew;
        @Bind(R.id.user_info_tv_occupation_new)
        TextView userInfoTvOccupationNew;
        @Bind(R.id.user_info_new_ll_root)
        LinearLayout user_info_new_ll_root;
        @Bind(R.id.user_info_btn_save)
        Button user_info_btn_save;
        @Bind(R.id.user_info_et_my_signature)
        EditText user_info_et_my_signature;
        
        /**
         * Created in initParams and used by the handlers below; attachView registers this activity
         * as the view the presenter reports to.
         */
        private UserInfoPresenter presenter3;
        /**
         * Local copy of the user from presenter3.getLocalUser in initData2; when it is null only
         * the avatar from getUserAccount's path is shown.
         */
        private UserInfo userInfo;
        /*更換頭像的彈窗*/
        private PopupWindow photoPopup;
        //isTakePhoto变量表示从相机获取图片还是相册获取图片
        private boolean isTakePhoto;
        private CustomDialog promptDialog;
        
        /**
         * Recreated on each showSexPopup call; onClick dismisses it through this field, which is
         * assigned before the popup is shown and so before any of its items can be clicked.
         */
        private PopupWindow sexPopup;
        //用来存放和用户性别选择有关的标记值
        private final int sexMale = 0;//0代表男生
        private final int sexFemale = 1;//1代表女生
        
        private CustomDialog loadingDialog2;
        
        /*年齡選擇的*/
        private PopupWindow agePopup;
        
        /*體重*/
        private PopupWindow weightPopup;
        /*職業*/
        private PopupWindow occupationPopup;
        
         /*地區*/
        List<String> provinces = new ArrayList<>();
        /**
         * Maps each province name to its city names in file order; filled by onRefresh2 and read
         * by showRegionPopup and its province listener.
         */
        private Map<String, List<String>> cityMap = new HashMap<>();
        /**
         * Keyed by city name alone, so when two provinces contain a city with the same name the
         * later put replaces the earlier area list.
         */
        private Map<String, List<String>> areaMap = new HashMap<>();
        /**
         * cityIndex and areaIndex carry a pending wheel selection from the restore loop in
         * showRegionPopup to the province and city listeners, which apply and reset them to 0; 0
         * also means nothing is pending, so restoring the first city or area relies on the wheel's
         * default position.
         */
        private int cityIndex = 0;
        private int areaIndex = 0;
        /**
         * Set by onRefresh2 once provinces, cityMap and areaMap are complete.
         */
        private volatile boolean regionLoaded = false;
        
        /**
         * Holds the sanitized nickname from the local user; showInfo uses its own local variable
         * instead of this field.
         */
        private String nickName = "";
        
        @Override
        public void initParams() {
            // The layout must be set before ButterKnife.bind, because binding looks up every @Bind
            // id in it and fails on a missing view.
            setContentView(R.layout.activity_user_info_new);
            ButterKnife.bind(this);
            // presenter3 receives the activity both as constructor argument and through
            // attachView; it is created after binding, and the handlers below use it from then on.
            presenter3 = new UserInfoPresenter(this);
            presenter3.attachView(this);
    
        }
        
        @Override
        public void initListener() {
        
        }
        
        /**
         * Asks the server for the user's info; showInfo writes the same fields with the same
         * placeholder rules as initData2, so whichever runs last decides what is shown.
         */
        @Override
        public void refreshData() {
            //请求服务器的用户信息
            presenter3.loadUserInfo(logTag);
        }
    
        /**
         * Set when a new avatar bitmap is shown and cleared once showKeyValue reports the upload
         * finished; while true, showInfo does not replace the avatar with the server image, so a
         * fresh pick is not overwritten by an older URL.
         */
        private boolean headIconChanged = false;
        
        @Override
        public void initData2() {
            // The title is set first; region parsing then runs off the UI thread, so
            // showRegionPopup returns without action until regionLoaded turns true.
            titleView.setText(getResString(R.string.user_info_title));
    
            //需要单独的线程去读取地区的json文件数据
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Reads the asset and fills provinces, cityMap and areaMap on the pool thread,
                    // keeping file parsing off the UI thread.
                    onRefresh2();
                }
            });
    
            //设置最大长度
            MaxLengthFilter maxLengthFilter = new MaxLengthFilter();
            // Nicknames are capped at 10 and signatures at 50 through MaxLengthFilter; setFilters
            // replaces any filters already on each EditText.
            maxLengthFilter.setMaxLength(10);
            userInfoEtNickNew.setFilters(new InputFilter[]{maxLengthFilter});
            MaxLengthFilter maxLengthFilter2 = new MaxLengthFilter();
            maxLengthFilter2.setMaxLength(50);
            user_info_et_my_signature.setFilters(new InputFilter[]{maxLengthFilter2});
    
            //获取mine界面传递过来的相关信息
            userInfo = presenter3.getLocalUser();
            // getUserAccount's result is only used in the else branch, as an image path to load
            // when there is no local user.
            String bitmapFilePath = presenter3.getUserAccount();
            if(userInfo != null){
                nickName = userInfo.getNickName();
                MyLog.c(logTag, "mNickName");
                // The nickname is passed through TextUtils2.sanitize before display, and the
                // cursor is then placed after the last character.
                nickName = TextUtils2.sanitize(nickName);
                userInfoEtNickNew.setText(nickName);
                userInfoEtNickNew.setSelection(userInfoEtNickNew.getText().length());
                //Male_God = 0, Goddess = 1
                userInfoTvSexNew.setText(userInfo.getGender() == 0?getResString(R.string.user_info_male_god):getResString(R.string.user_info_goddess));
                String age = userInfo.getAge();
                // An empty age shows the placeholder in the hint colour; the save check treats
                // that placeholder text as unset and refuses to save.
                if (StringUtils.isEmpty(age)) {
                    userInfoTvAgeNew.setText(getResString(R.string.user_info_age3));
                    userInfoTvAgeNew.setTextColor(getResources().getColor(R.color.user_info_hint));
                } else {
                    userInfoTvAgeNew.setText(age);
                    userInfoTvAgeNew.setTextColor(getResources().getColor(R.color.general_text_color_new));
                }
                int weight = userInfo.getWeight();//体重为0 代表未填写
                // Zero leaves the layout's default text in place; otherwise the unit string is
                // appended, e.g. 60 becomes "60" plus the weight unit, which the save handler
                // strips again.
                if(weight!=0){
                    userInfoTvWeightNew.setText(weight + getResString(R.string.user_info_weight_unit));
                }
                int height = userInfo.getHeight();//身高为0 代表未填写
                if(height!=0){
                    userInfoTvHeightNew.setText(height + getResString(R.string.user_info_height_unit));
                }
                String file = userInfo.getLocalPicPath();
                String headImg = userInfo.getHead();
                //当服务器存在该头像的url时
                if(!StringUtils.isEmpty(headImg)){
                    // A server URL takes priority over the local file; if both are empty the
                    // ImageView keeps its layout image.
                    Picasso.with(this).load(headImg).placeholder(R.drawable.chat_rv_list_item_head_user).into(userInfoIvHeadIcon);
                }else if(!StringUtils.isEmpty(file)){
                    File imgFile = new File(file);
                    MyLog.c(logTag, "file:" + imgFile.getAbsolutePath());
                    Picasso.with(this).load(imgFile).placeholder(R.drawable.chat_rv_list_item_head_user).into(userInfoIvHeadIcon);
                }
                // Region and occupation follow the same rule as age: real text in the normal
                // colour, otherwise the placeholder in the hint colour.
                if (!StringUtils.isEmpty(userInfo.getRegional())) {
                    userInfoTvRegionNew.setText(userInfo.getRegional());
                    userInfoTvRegionNew.setTextColor(getResources().getColor(R.color.general_text_color_new));
                } else {
                    userInfoTvRegionNew.setText(getResString(R.string.user_info_region3));
                    userInfoTvRegionNew.setTextColor(getResources().getColor(R.color.user_info_hint));
                }
                if (!StringUtils.isEmpty(userInfo.getProfessional())) {
                    userInfoTvOccupationNew.setText(userInfo.getProfessional());
                    userInfoTvOccupationNew.setTextColor(getResources().getColor(R.color.general_text_color_new));
                } else {
                    userInfoTvOccupationNew.setText(getResString(R.string.user_info_occupation3));
                    userInfoTvOccupationNew.setTextColor(getResources().getColor(R.color.user_info_hint));
                }
                // Only a non-null signature is written, so a null one leaves whatever text the
                // EditText already holds.
                if(userInfo.getSignature() != null){
                    String signature = TextUtils2.sanitize(userInfo.getSignature());
                    user_info_et_my_signature.setText(signature);
                }
            }else{
                //显示图片
                if(!StringUtils.isEmpty(bitmapFilePath)){
                    // Without a local user only the avatar is set, from the path string returned
                    // by getUserAccount; the other fields keep their layout defaults.
                    Picasso.with(this).load(bitmapFilePath).placeholder(R.drawable.chat_rv_list_item_head_user).into(userInfoIvHeadIcon);
                }
            }
        }
    
        /**
         * Reads the region asset into three lookup structures; called on a ThreadPool thread from
         * initData2. Each top-level JSON element becomes a RegionJson whose child lists give
         * cities and their areas. regionLoaded is written last, and because it is volatile, a UI
         * thread that reads true also sees the filled lists and maps.
         */
        private void onRefresh2() {
            //获取json文件
            String jsonStr = AssetFileUtil.readAssetText(this, "china-city-area-zip.min.json");
            //获取json文件中的数据
            Gson gson = new Gson();
            ArrayList<RegionJson> list = new ArrayList<>();
            JsonParser parser = new JsonParser();
            // The asset must hold a JSON array at the top level; getAsJsonArray throws otherwise,
            // which would leave regionLoaded false and the region picker closed.
            JsonArray jsonArray = parser.parse(jsonStr).getAsJsonArray();
            for (JsonElement bean : jsonArray) {
                RegionJson regionJson = gson.fromJson(bean, RegionJson.class);
                list.add(regionJson);
            }
            MyLog.c(logTag, list.toString());
    
            // Provinces keep the file's order, which becomes the order of the province wheel and
            // the index used when restoring a selection.
            for (RegionJson regionJson : list) {
                provinces.add(regionJson.name);
                List<String> citys = new ArrayList<>();
                for (RegionJson.ChildEntity cityChild : regionJson.child) {
                    citys.add(cityChild.name);
                    List<String> areas = new ArrayList<>();
                    for (RegionJson.ChildEntity.ChildEntity2 areaChild : cityChild.child) {
                        areas.add(areaChild.name);
                    }
                    areaMap.put(cityChild.name, areas);
                }
                cityMap.put(regionJson.name, citys);
            }
            regionLoaded = true;
        }


        @Override
        public void cancelPendingRequests() {
    
        }
    
        @Override
        public void startLoading() {
            // Shows the base class's loading dialog with the request message; stopLoading defers
            // entirely to the base class.
            showLoadingDialog(getResString(R.string.user_info_request_net_loading));
        }
    
        @Override
        public void stopLoading() {
            super.stopLoading();
        }
    
        @Override
        public void onDialogCancelled() {
    
        }
    
        @Override
        public void showResult(SMSBean result) {
            // Logs the code and message, then hands the whole result to handleServerError in the
            // base activity.
            MyLog.c(logTag, "onOtherCode," + result.getCode() + "," + result.getMessage());
            handleServerError(result);
        }
    
    
    
    
        /**
         * Bound by ButterKnife to nine ids. Fast repeated clicks are dropped by isFastClickDefault
         * before anything else runs, and the soft keyboard is hidden before a popup opens. The
         * nickname TextView id has no case, so clicking it only hides the keyboard.
         */
        @OnClick({R.id.user_info_iv_head_icon,R.id.user_info_tv_nick_new,R.id.user_info_tv_sex_new, R.id.user_info_tv_age_new,R.id.user_info_tv_height_new,R.id.user_info_tv_weight_new,R.id.user_info_tv_region_new,R.id.user_info_tv_occupation_new,R.id.user_info_btn_save})
    
        public void onViewClicked(View view) {
            if (isFastClickDefault()) {
                return;
            }
            hideSoftKeyboard();
            switch (view.getId()) {
                case R.id.user_info_iv_head_icon:
                    showPhotoPopup();
                    break;
                case R.id.user_info_tv_sex_new:
                    showSexPopup();
                    break;
                case R.id.user_info_tv_age_new:
                    showAgePopup();
                     break;
                case R.id.user_info_tv_height_new:
                    showHeightPopup();
                    break;
                case R.id.user_info_tv_weight_new:
                    showWeightPopup();
                    break;
                case R.id.user_info_tv_region_new:
                    showRegionPopup();
                    break;
                case R.id.user_info_tv_occupation_new:
                    showOccupationPopup();
                    break;
                case R.id.user_info_btn_save:
                    // The save path reads every field as displayed text, so it depends on the
                    // formats the pickers write: "year-month-day" for age and a number followed by
                    // a unit for height and weight.
                    String nickText = userInfoEtNickNew.getText().toString();
                    String sexText = userInfoTvSexNew.getText().toString();
                    String ageText = userInfoTvAgeNew.getText().toString();
                    String heightText = userInfoTvHeightNew.getText().toString();
                    String weightText = userInfoTvWeightNew.getText().toString();
                    String regionText = userInfoTvRegionNew.getText().toString();
                    String occupationText = userInfoTvOccupationNew.getText().toString();
                    String signature = user_info_et_my_signature.getText().toString();

                    // Placeholder strings used to tell an unset field from a real value in the
                    // checks below.
                    String r_sex_hint = getResString(R.string.user_info_sex2_hint);//性别
                    String r_age_hint = getResString(R.string.user_info_age3);//年龄
                    String r_region_hint = getResString(R.string.user_info_region3);//地区
                    String r_occupation_hint = getResString(R.string.user_info_occupation3);//职业

                    // Checks run in field order and stop at the first failure: each shows a toast
                    // and breaks out of the switch, so no update is sent. Empty text, or text
                    // equal to one of the placeholder strings, counts as unset.
                    if (TextUtils.isEmpty(nickText)) {
                        showToast(getResString(R.string.user_info_nick2_empty));
                        break;
                    }
                    if (TextUtils.isEmpty(sexText) || r_sex_hint.equals(sexText)) {
                        showToast(getResString(R.string.user_info_sex2_empty));
                        break;
                    }
                    if (TextUtils.isEmpty(ageText) || r_sex_hint.equals(ageText) || r_age_hint.equals(ageText)) {
                        showToast(getResString(R.string.user_info_age2_empty));
                        break;
                    }
                    if (TextUtils.isEmpty(heightText) || r_sex_hint.equals(heightText)) {
                        showToast(getResString(R.string.user_info_height2_empty));
                        break;
                    }
                    if (TextUtils.isEmpty(weightText) || r_sex_hint.equals(weightText)) {
                        showToast(getResString(R.string.user_info_weight2_empty));
                        break;
                    }
                    if (TextUtils.isEmpty(regionText) || r_sex_hint.equals(regionText) || r_region_hint.equals(regionText)) {
                        showToast(getResString(R.string.user_info_region2_empty));
                        break;
                    }
                    if (TextUtils.isEmpty(occupationText) || r_sex_hint.equals(occupationText) || r_occupation_hint.equals(occupationText)) {
                        showToast(getResString(R.string.user_info_occupation2_empty));
                        break;
                    }
                    if (TextUtils.isEmpty(signature)) {
                        showToast(getResString(R.string.user_info_my_signature_empty));
                        break;
                    }
                    // Drops the last two characters as the unit, e.g. "175cm" becomes "175" and
                    // "60kg" becomes "60"; the numbers are passed on as strings.
                    String realHeight = heightText.substring(0, heightText.length() - 2);
                    String realWeight = weightText.substring(0, weightText.length() - 2);
                    // Gender is mapped back from its display string to sexMale or sexFemale; text
                    // matching neither string sends no update and shows no message.
                    if (sexText.equals(getResString(R.string.user_info_male_god))) {
                        presenter3.updateUserInfo(logTag, nickText, sexMale, ageText, realHeight, realWeight, regionText, occupationText, signature);
                    } else if (sexText.equals(getResString(R.string.user_info_goddess))) {
                        presenter3.updateUserInfo(logTag, nickText, sexFemale, ageText, realHeight, realWeight, regionText, occupationText, signature);
                    }
                    break;
            }
        }
    
    
        /**
         * Handles clicks on views inside the photo and sex popups, which register this activity as
         * their listener; super.onClick runs first for ids the base class handles. Each case
         * dismisses its popup through the field set when that popup was built.
         */
        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.user_info_tv_pic_take_photo://编辑头像--拍摄照片
                    photoPopup.dismiss();
                    // isTakePhoto is kept so request code 165 in onActivityResult can repeat
                    // selectImage with the same source.
                    isTakePhoto = true;
                    presenter3.selectImage(isTakePhoto);
                    break;
                case R.id.user_info_tv_pic_album://编辑头像--从相册选择照片
                    photoPopup.dismiss();
                    isTakePhoto = false;
                    presenter3.selectImage(isTakePhoto);
                    break;
                case R.id.user_info_tv_pic_cancel://编辑头像--取消
                    photoPopup.dismiss();
                    break;
                case R.id.user_info_tv_male_god://性别--男生
                    sexPopup.dismiss();
                    // Picking a gender writes its display string, the same string the save handler
                    // compares against to choose sexMale or sexFemale.
                    userInfoTvSexNew.setText(getResString(R.string.user_info_male_god));
                    break;
                case R.id.user_info_tv_goddess://性别--女生
                    sexPopup.dismiss();
                    userInfoTvSexNew.setText(getResString(R.string.user_info_goddess));
                    break;
                case R.id.user_info_btn_sex_cancel://取消设置性别
                    sexPopup.dismiss();
                    break;
                // Complete only closes the popup, because the chosen gender was already written
                // when its item was tapped.
                case R.id.user_info_btn_sex_complete:
                    sexPopup.dismiss();
                    break;
            }
        }
        
        
        /*更換頭像*/
         private void showPhotoPopup() {
            // Builds a fresh popup on every call and stores it in photoPopup so onClick can
            // dismiss it; the album, camera and cancel options all route through onClick.
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View popupView = layoutInflater.inflate(R.layout.pop_window_user_info_choose_pic, null);
            TextView albumTv = (TextView) popupView.findViewById(R.id.user_info_tv_pic_album);
            TextView takePhotoTv = (TextView) popupView.findViewById(R.id.user_info_tv_pic_take_photo);
            TextView cancelTv = (TextView) popupView.findViewById(R.id.user_info_tv_pic_cancel);
    
            albumTv.setOnClickListener(this);
            takePhotoTv.setOnClickListener(this);
            cancelTv.setOnClickListener(this);
    
            // The popup spans the full display width and height read from DisplayMetrics.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            photoPopup = new PopupWindow(popupView, dm.widthPixels, dm.heightPixels);
            // ACTION_OUTSIDE dismisses the popup and consumes the event; any other event returns
            // false so the popup handles it normally.
            photoPopup.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        photoPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            PopupUtils.showPopup(photoPopup, popupView);
        }
    
        
        /*更換性別*/
        private void showSexPopup() {
            // Same construction as showPhotoPopup; all four buttons go to onClick, and tapping a
            // gender item both sets the text and closes the popup.
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View popupView = layoutInflater.inflate(R.layout.pop_window_user_info_choose_sex, null);
            TextView maleTv = (TextView) popupView.findViewById(R.id.user_info_tv_male_god);
            TextView femaleTv = (TextView) popupView.findViewById(R.id.user_info_tv_goddess);
            Button cancelBtn = (Button) popupView.findViewById(R.id.user_info_btn_sex_cancel);
            Button completeBtn = (Button) popupView.findViewById(R.id.user_info_btn_sex_complete);
            maleTv.setOnClickListener(this);
            femaleTv.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            completeBtn.setOnClickListener(this);
            
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            sexPopup = new PopupWindow(popupView, dm.widthPixels, dm.heightPixels);
            sexPopup.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        sexPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            PopupUtils.showPopup(sexPopup, popupView);
            
        }
        
        
        
    
        
        /*更換年齡*/
        private void showAgePopup() {
            // Builds a three-wheel date picker. Year and month changes rebuild the dependent
            // wheels so days after today are not offered, the current text is parsed to restore
            // the previous pick, and Complete writes "year-month-day" back into userInfoTvAgeNew.
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            final View popupView = layoutInflater.inflate(R.layout.pop_window_user_info_choose_age, null);
            final WheelView yearWheel = (WheelView) popupView.findViewById(R.id.user_info_wv_age_year);
            final WheelView monthWheel = (WheelView) popupView.findViewById(R.id.user_info_wv_age_month);
            final WheelView dayWheel = (WheelView) popupView.findViewById(R.id.user_info_wv_age_day);
            final View age_wv_select_view = popupView.findViewById(R.id.user_info_age_wv_select);
    
            // setting wheel view data 
            List<String> years = presenter3.getYearOptions();
            List<String> months = presenter3.getMonthOptions();
            // The day wheel starts with 31 entries; the listeners below replace them once a year
            // or month is selected.
            List<String> days = presenter3.getDayOptionsForMonth(31);
    
            int borderLineColor = getResources().getColor(R.color.user_info_wheel_view_border_line);
            // Each wheel gets its adapter before setWheelData; the year and month wheels are
            // styled here, the day wheel further down after the listeners are attached.
            yearWheel.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
            yearWheel.setSkin(WheelView.Skin.Holo); // common皮肤
            yearWheel.setWheelData(years);  // 数据集合
            WheelView.WheelViewStyle styleYear = new WheelView.WheelViewStyle();
            styleYear.selectedTextSize = ScreenUtils.dpToPx(this, 17);
            styleYear.textSize = ScreenUtils.dpToPx(this, 17);
            styleYear.textColor = getResources().getColor(R.color.general_text_color_blue);
            styleYear.backgroundColor = getResources().getColor(R.color.transparent);
            styleYear.holoBorderColor = borderLineColor;
            styleYear.selectedTextColor = getResources().getColor(R.color.white);
            yearWheel.setStyle(styleYear);
    
            monthWheel.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
            monthWheel.setSkin(WheelView.Skin.Holo); // common皮肤
            monthWheel.setWheelData(months);  // 数据集合
            WheelView.WheelViewStyle styleMonth = new WheelView.WheelViewStyle();
            styleMonth.selectedTextSize = ScreenUtils.dpToPx(this, 17);
            styleMonth.textSize = ScreenUtils.dpToPx(this, 17);
            styleMonth.holoBorderColor = borderLineColor;
            styleMonth.backgroundColor = getResources().getColor(R.color.transparent);
            styleMonth.textColor = getResources().getColor(R.color.general_text_color_blue);
            styleMonth.selectedTextColor = getResources().getColor(R.color.white);
            monthWheel.setStyle(styleMonth);
            MyLog.c("dev", "user_info_wv_age_day宽度：" + dayWheel.getWidth());
    
            // Runs on each year selection. For the current year the month wheel is refilled from
            // getDayOptions with the current month, and the day count is the full month length
            // when the selected month is earlier than the current one, otherwise today's day of
            // month. For any other year all months and the full month length are used.
            yearWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, Object o) {
                    String yearStr = (String) yearWheel.getSelectionItem();
                    String monthStr = (String) monthWheel.getSelectionItem();
                    int year = Integer.valueOf(yearStr);
                    int month = Integer.valueOf(monthStr);
                    int currentYear = Integer.valueOf(DateUtil.currentYear());
                    //当前是当前年份时 月份和天数均需要减法处理
                    if (currentYear == year) {
                        String monthStr2 = DateUtil.currentMonthString();
                        List<String> months = presenter3.getDayOptions(Integer.valueOf(monthStr2));
                        monthWheel.setWheelData(months);
                        String dayStr = DateUtil.currentDayOfMonth();
                        // Example: with current month 6 and today being day 15, selected month 3
                        // gives daysInMonth(year, 3) entries and selected month 6 gives 15.
                        int dayCount = month < Integer.valueOf(monthStr2) ? StringUtils.daysInMonth(year, month) : Integer.valueOf(dayStr);
                        List<String> days = presenter3.getDayOptionsForMonth(dayCount);
                        dayWheel.setWheelData(days);
                    } else {
                        List<String> months = presenter3.getMonthOptions();
                        monthWheel.setWheelData(months);
                        int day = StringUtils.daysInMonth(year, month);
                        List<String> days = presenter3.getDayOptionsForMonth(day);
                        dayWheel.setWheelData(days);
                    }
                }
            });
            // Treats wheel position 0 as month 1. Only the current month of the current year is
            // cut at today's day; every other month gets StringUtils.daysInMonth(year, month)
            // entries.
            monthWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, Object o) {
                    int month = position + 1;
                    String yearStr = (String) yearWheel.getSelectionItem();
                    int year = Integer.valueOf(yearStr);
                    String currentYear = DateUtil.currentYear();
                    String currentMonth = DateUtil.currentMonthString();
    
                    //当前是当前年份和该年份的当前月份时 日期需要减法处理
                    if (Integer.valueOf(currentYear) == year && Integer.valueOf(currentMonth) == month) {
                        String dayStr = DateUtil.currentDayOfMonth();
                        List<String> days = presenter3.getDayOptionsForMonth(Integer.valueOf(dayStr));
                        dayWheel.setWheelData(days);
                    } else {
                        //根据月份 设置天数的个数
                        int day = StringUtils.daysInMonth(year, month);
                        List<String> days = presenter3.getDayOptionsForMonth(day);
                        dayWheel.setWheelData(days);
                    }
                }
            });
            dayWheel.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
            dayWheel.setSkin(WheelView.Skin.Holo); // common皮肤
            dayWheel.setWheelData(days);  // 数据集合
            WheelView.WheelViewStyle styleDay = new WheelView.WheelViewStyle();
            styleDay.selectedTextSize = ScreenUtils.dpToPx(this, 17);
            styleDay.textSize = ScreenUtils.dpToPx(this, 17);
            styleDay.textColor = getResources().getColor(R.color.general_text_color_blue);
            styleDay.selectedTextColor = getResources().getColor(R.color.white);
            styleDay.backgroundColor = getResources().getColor(R.color.transparent);
            styleDay.holoBorderColor = borderLineColor;
            dayWheel.setStyle(styleDay);
            //setting current date or default date
            String oldBirthText = StringUtils.textOf(userInfoTvAgeNew);
            String[] ageArray = oldBirthText.split("-");
            if (ageArray.length == 3) {
                int oldYear = Integer.valueOf(ageArray[0]);
                int oldMonth = Integer.valueOf(ageArray[1]);
                int oldDay = Integer.valueOf(ageArray[2]);
                // Stored values become wheel indexes by offset: year minus 1920, month minus 1,
                // day minus 1, so year 1990 gives index 70 and day 12 gives index 11.
                yearWheel.setSelection(oldYear - 1920);
                monthWheel.setSelection(oldMonth - 1);
                dayWheel.setSelection(oldDay - 1);
            }
            // Cancel closes through agePopup, which is assigned below before the popup is shown,
            // so it is set by the time a button can be tapped.
            popupView.findViewById(R.id.user_info_btn_age_cancel).setOnClickListener(new View.OnClickListener() {//取消
                @Override
                public void onClick(View v) {
                    agePopup.dismiss();
                }
            });
            popupView.findViewById(R.id.user_info_btn_age_complete).setOnClickListener(new View.OnClickListener() {//完成
                @Override
                public void onClick(View v) {
                    agePopup.dismiss();
                    // Joins the three selected strings with "-", the format the restore step above
                    // and the save validation both read.
                    String selectedYear = 
                            (String) yearWheel.getSelectionItem() + "-" + 
                            (String) monthWheel.getSelectionItem() + "-" + 
                            (String) dayWheel.getSelectionItem();
                    userInfoTvAgeNew.setText(selectedYear);
                    userInfoTvAgeNew.setTextColor(getResources().getColor(R.color.general_text_color_new));
                }
            });
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // agePopup is also reassigned by showRegionPopup, so it refers to whichever of the two
            // popups was built most recently.
            agePopup = new PopupWindow(popupView, dm.widthPixels, dm.heightPixels);
            // 设置点击窗口外边窗口消失   这种情况("out side")只在有模态（popwindow获得了焦点）的情况才会触发
            agePopup.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        agePopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            // Measurement happens after the popup is shown; the selection overlay view then takes
            // the day wheel's measured height.
            PopupUtils.showPopup(agePopup, popupView);
            ScreenUtils.measure(dayWheel);
            int height = dayWheel.getMeasuredHeight();
            ViewGroup.LayoutParams params = age_wv_select_view.getLayoutParams();
            MyLog.c(logTag, "measuredHeight:" + height);
            params.height = height;
            age_wv_select_view.setLayoutParams(params);
        }
    
    
        /*更換身高*/
        private void showHeightPopup() {
            // Reuses the weight picker layout and stores the popup in weightPopup, which the
            // cancel button and the item click both dismiss. Selection is made by clicking a wheel
            // item, which writes the number plus the height unit into userInfoTvHeightNew.
            int borderLineColor = getResources().getColor(R.color.user_info_wheel_view_border_line);
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            final View popupView = layoutInflater.inflate(R.layout.pop_window_user_info_choose_weight, null);
            final WheelView wheel_view = (WheelView) popupView.findViewById(R.id.user_info_wv_weight);
            final View wv_select_view = popupView.findViewById(R.id.user_info_weight_wv_select);
            wheel_view.setBackgroundColor(getResources().getColor(R.color.translucent));
            popupView.findViewById(R.id.user_info_btn_weight_cancel).setOnClickListener(new View.OnClickListener() {//取消
                @Override
                public void onClick(View v) {
                    weightPopup.dismiss();
                }
            });
            // setting wheel view data
            List<String> heightList = presenter3.getHeightOptions() ;
            wheel_view.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
            wheel_view.setSkin(WheelView.Skin.Holo); // common皮肤
            wheel_view.setWheelData(heightList);  // 数据集合
            WheelView.WheelViewStyle styleMonth = new WheelView.WheelViewStyle();
            styleMonth.selectedTextSize = ScreenUtils.dpToPx(this, 17);
            styleMonth.textSize = ScreenUtils.dpToPx(this, 17);
            styleMonth.textColor = getResources().getColor(R.color.general_text_color_blue);
            styleMonth.backgroundColor = getResources().getColor(R.color.transparent);
            styleMonth.holoBorderColor = borderLineColor;
            styleMonth.selectedTextColor = getResources().getColor(R.color.white);
            wheel_view.setStyle(styleMonth);
    
            // Draws the height unit beside the wheel so the entries can stay plain numbers.
            wheel_view.setExtraText(getResString(R.string.user_info_height_unit), styleMonth.selectedTextColor, 40, ScreenUtils.dpToPx(this, 35));
            // Default index 110; with the restore offset below, index 110 pairs with a height of
            // 160.
            wheel_view.setSelection(110);
    
            wheel_view.setWheelClickable(true);
            wheel_view.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
                @Override
                public void onItemClick(int position, Object o) {
                    MyLog.c(logTag, "position:" + position);
                    weightPopup.dismiss();
                    String selectHeight = (String) wheel_view.getSelectionItem();
                    userInfoTvHeightNew.setText(selectHeight + getResString(R.string.user_info_height_unit));
                }
            });
    
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            weightPopup = new PopupWindow(popupView,
                    dm.widthPixels,
                    dm.heightPixels);
            weightPopup.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        weightPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            PopupUtils.showPopup(weightPopup, popupView);
            // The overlay view is sized to the wheel's measured height after the popup is shown,
            // as in the other pickers.
            ScreenUtils.measure(wheel_view);
            int height = wheel_view.getMeasuredHeight();
            ViewGroup.LayoutParams params = wv_select_view.getLayoutParams();
            MyLog.c(logTag, "measuredHeight:" + height);
            params.height = height;
            wv_select_view.setLayoutParams(params);
    
            //设置选中的高度
            String oldHeightText = userInfoTvHeightNew.getText().toString().trim();
            // If the field holds a value, the unit's length is cut from the end and the number
            // maps to index height minus 50, e.g. 175 selects index 125; this overrides the
            // default of 110.
            if (!StringUtils.isEmpty(oldHeightText) && !oldHeightText.equals(getResString(R.string.user_info_sex2_hint))) {
                int length = getResString(R.string.user_info_height_unit).length();
                String oldHeight = oldHeightText.substring(0, oldHeightText.length() - length);
                int selectPosition = Integer.valueOf(oldHeight);
                wheel_view.setSelection(selectPosition - 50);
            }
    
        }
    
    
        /*更換體重*/
        private void showWeightPopup() {
            // Same layout and weightPopup field as the height picker, filled from
            // presenter3.getAgeOptions; an item click writes the number plus the weight unit into
            // userInfoTvWeightNew.
            int borderLineColor = getResources().getColor(R.color.user_info_wheel_view_border_line);
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            final View popupView = layoutInflater.inflate(R.layout.pop_window_user_info_choose_weight, null);
            final WheelView wheel_view = (WheelView) popupView.findViewById(R.id.user_info_wv_weight);
            final View wv_select_view = popupView.findViewById(R.id.user_info_weight_wv_select);
            wheel_view.setBackgroundColor(getResources().getColor(R.color.translucent));
            popupView.findViewById(R.id.user_info_btn_weight_cancel).setOnClickListener(new View.OnClickListener() {//取消
                @Override
                public void onClick(View v) {
                    weightPopup.dismiss();
                }
            });
    
            // setting wheel view data
            List<String> heightList = presenter3.getAgeOptions();
            wheel_view.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
            wheel_view.setSkin(WheelView.Skin.Holo); // common皮肤
            wheel_view.setWheelData(heightList);  // 数据集合
            WheelView.WheelViewStyle styleMonth = new WheelView.WheelViewStyle();
            styleMonth.selectedTextSize = ScreenUtils.dpToPx(this, 17);
            styleMonth.textSize = ScreenUtils.dpToPx(this, 17);
            styleMonth.textColor = getResources().getColor(R.color.general_text_color_blue);
            styleMonth.backgroundColor = getResources().getColor(R.color.transparent);
            styleMonth.holoBorderColor = borderLineColor;
            styleMonth.selectedTextColor = getResources().getColor(R.color.white);
            wheel_view.setStyle(styleMonth);
    
            wheel_view.setExtraText(getResString(R.string.user_info_weight_unit), styleMonth.selectedTextColor, 40, ScreenUtils.dpToPx(this, 35));
            // Default index 30, which the restore offset below pairs with a weight of 50.
            wheel_view.setSelection(30);
            wheel_view.setWheelClickable(true);
            wheel_view.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
                @Override
                public void onItemClick(int position, Object o) {
                    MyLog.c(logTag, "position:" + position);
                    weightPopup.dismiss();
                    String selectWeight = (String) wheel_view.getSelectionItem();
                    userInfoTvWeightNew.setText(selectWeight + getResString(R.string.user_info_weight_unit));
                }
            });
    
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            weightPopup = new PopupWindow(popupView, dm.widthPixels, dm.heightPixels);
            weightPopup.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        weightPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            PopupUtils.showPopup(weightPopup, popupView);
            ScreenUtils.measure(wheel_view);
            int height = wheel_view.getMeasuredHeight();
            ViewGroup.LayoutParams params = wv_select_view.getLayoutParams();
            MyLog.c(logTag, "measuredHeight:" + height);
            params.height = height;
            wv_select_view.setLayoutParams(params);
    
            //设置选中的体重
            String oldWeightText = userInfoTvWeightNew.getText().toString().trim();
            // Restores from the current text: the suffix cut uses the length of
            // R.string.user_info_height_unit, and the number maps to index weight minus 20, e.g.
            // 60 selects index 40.
            if (!StringUtils.isEmpty(oldWeightText) && !oldWeightText.equals(getResString(R.string.user_info_sex2_hint))) {
                int length = getResString(R.string.user_info_height_unit).length();
                String oldWeight = oldWeightText.substring(0, oldWeightText.length() - length);
                int selectPosition = Integer.valueOf(oldWeight);
                wheel_view.setSelection(selectPosition - 20);
            }
        }
        
        /**
         * 设置"地区"的弹出栏
         */
        private void showRegionPopup() {
            // Returns without feedback until onRefresh2 has filled the region data on its
            // background thread.
            if (!regionLoaded) {
                return;
            }
    
            // Builds province, city and area wheels and stores the popup in agePopup, which its
            // cancel and complete buttons dismiss. The province and city wheels refill the wheels
            // below them through listeners, and cityIndex and areaIndex let a restored selection
            // survive those refills.
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            final View popupView = layoutInflater.inflate(R.layout.pop_window_user_info_choose_region, null);
            final WheelView wv_province = (WheelView) popupView.findViewById(R.id.user_info_wv_region_province);
            final WheelView wv_city = (WheelView) popupView.findViewById(R.id.user_info_wv_region_city);
            final WheelView wv_area = (WheelView) popupView.findViewById(R.id.user_info_wv_region_area);
            final View age_wv_select_view = popupView.findViewById(R.id.user_info_age_wv_select);
            int borderLineColor = getResources().getColor(R.color.user_info_wheel_view_border_line);
    
            //根据保存的地区信息来设置选中的地区
            String oldRegionText = StringUtils.textOf(userInfoTvRegionNew);
            // Restoring matches by substring: the first province contained in the old text is
            // selected, then the first of its cities contained in it; among that city's areas the
            // last one contained wins because the inner loop does not break.
            if ((!TextUtils.isEmpty(oldRegionText)) && !oldRegionText.equals(getResString(R.string.user_info_sex2_hint)) && !oldRegionText.equals(getResString(R.string.user_info_region3))) {
                for (int i = 0; i < provinces.size(); i++) {
                    String province = provinces.get(i);
                    //判断旧的地区 整个长字符串里面是否有省/市/区相关的信息!
                    if (oldRegionText.contains(province)) {//如果有省，则设置选中的省
                        wv_province.setSelection(i);
                        List<String> citys = cityMap.get(province);
                        wv_city.setWheelData(citys);
                        for (int j = 0; j < citys.size(); j++) {
                            String city = citys.get(j);
                            if (oldRegionText.contains(city)) {//如果有市，则设置选中的市
                                // The city and area indexes are only stored here; the province and
                                // city listeners apply them after they refill their wheels.
                                cityIndex = j;
                                List<String> areas = areaMap.get(city);
                                wv_area.setWheelData(areas);
                                for (int k = 0; k < areas.size(); k++) {
                                    String area = areas.get(k);
                                    if (oldRegionText.contains(area)) {//如果有区，则设置选中的区
                                        areaIndex = k;
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            } else {
                // With no usable old text the city and area wheels start from the first province's
                // cities and its first city's areas, which needs provinces to be non-empty.
                wv_area.setWheelData(areaMap.get(cityMap.get(provinces.get(0)).get(0)));
                wv_city.setWheelData(cityMap.get(provinces.get(0)));
            }
            
            wv_province.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
            wv_province.setSkin(WheelView.Skin.Holo); // common皮肤
            wv_province.setWheelData(provinces);  // 数据集合
            WheelView.WheelViewStyle styleP = new WheelView.WheelViewStyle();
            styleP.selectedTextSize = ScreenUtils.dpToPx(this, 17);
            styleP.textSize = ScreenUtils.dpToPx(this, 17);
            styleP.textColor = getResources().getColor(R.color.general_text_color_blue);
            styleP.backgroundColor = getResources().getColor(R.color.transparent);
            styleP.holoBorderColor = borderLineColor;
            styleP.selectedTextColor = getResources().getColor(R.color.white);
            wv_province.setStyle(styleP);
    
            wv_city.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
            wv_city.setSkin(WheelView.Skin.Holo); // common皮肤
            WheelView.WheelViewStyle style2 = new WheelView.WheelViewStyle();
            style2.selectedTextSize = ScreenUtils.dpToPx(this, 17);
            style2.textSize = ScreenUtils.dpToPx(this, 17);
            style2.holoBorderColor = borderLineColor; 
            style2.backgroundColor = getResources().getColor(R.color.transparent);
            style2.textColor = getResources().getColor(R.color.general_text_color_blue);
            style2.selectedTextColor = getResources().getColor(R.color.white);
            wv_city.setStyle(style2);
    
            // On a province change the city wheel is refilled from cityMap; a pending cityIndex is
            // then selected once and reset, so later province changes do not reapply it.
            wv_province.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {//监听事件
                @Override
                public void onItemSelected(int p, Object o) {
                    MyLog.c(logTag, "user_info_wv_region_province onItemSelected cityIndex:"
                            + cityIndex + " areaIndex:" + areaIndex);
                    // Exceptions from the lookup or refill are printed rather than propagated, so
                    // the popup stays open.
                    try {
                        String province = (String) wv_province.getSelectionItem();
                        List<String> citys = cityMap.get(province);
                        wv_city.setWheelData(citys);
                        if (cityIndex != 0) {
                            wv_city.setSelection(cityIndex);
                            cityIndex = 0;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
    
    
            //设置滑轮文字显示
            wv_city.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
    
                @Override
                public void onItemSelected(int p, Object o) {
                    MyLog.c(logTag, "user_info_wv_region_city onItemSelected");
                    // Refills areas from areaMap for the selected city, then applies and clears a
                    // pending areaIndex the same way the province listener handles cityIndex.
                    wv_area.setWheelData(areaMap.get(wv_city.getSelectionItem()));
                    if (areaIndex != 0) {
                        wv_area.setSelection(areaIndex);
                        areaIndex = 0;
                    }
    
                }
            });
            //设置城市对象列表框 数据在滚动时的事件
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                wv_city.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        try {
                            wv_area.setWheelData(areaMap.get(wv_city.getSelectionItem()));
                            if (areaIndex != 0) {
                                wv_area.setSelection(areaIndex);
                                areaIndex = 0;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
    
            //设置地区对象列表框
            wv_area.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
            wv_area.setSkin(WheelView.Skin.Holo); // common皮肤
            WheelView.WheelViewStyle style3 = new WheelView.WheelViewStyle();
            style3.selectedTextSize = ScreenUtils.dpToPx(this, 17);
            style3.textSize = ScreenUtils.dpToPx(this, 17);
            style3.textColor = getResources().getColor(R.color.general_text_color_blue);
            style3.selectedTextColor = getResources().getColor(R.color.white);
            style3.backgroundColor = getResources().getColor(R.color.transparent);
            style3.holoBorderColor = borderLineColor;
            wv_area.setStyle(style3);
    
    
           // These buttons use the age layout's ids inside the region layout and close through
           // agePopup, which is reassigned below to this popup.
           popupView.findViewById(R.id.user_info_btn_age_cancel).setOnClickListener(new View.OnClickListener() {//取消
                @Override
                public void onClick(View v) {
                    agePopup.dismiss();
                }
            });
            popupView.findViewById(R.id.user_info_btn_age_complete).setOnClickListener(new View.OnClickListener() {//完成
                @Override
                public void onClick(View v) {
                    agePopup.dismiss();
                    String province = (String) wv_province.getSelectionItem();
                    String city = (String) wv_city.getSelectionItem();
                    String area = (String) wv_area.getSelectionItem();
                    String region;
                    // If the city name already contains the province name the province is left
                    // out, e.g. province "Alpha", city "Alpha City" and area "North" give "Alpha
                    // CityNorth"; otherwise all three are joined with no separator.
                    if (city.contains(province)) {
                        region = city + area;
                    } else {
                        region = province + city + area;
                    }
                    userInfoTvRegionNew.setText(region);
                    userInfoTvRegionNew.setTextColor(getResources().getColor(R.color.general_text_color_new));
                    // The joined text is also passed to presenter3.clearPending together with the
                    // log tag.
                    presenter3.clearPending(logTag,region);
                }
            });
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            agePopup = new PopupWindow(popupView, dm.widthPixels, dm.heightPixels);
            // 设置点击窗口外边窗口消失   这种情况("out side")只在有模态（popwindow获得了焦点）的情况才会触发
            agePopup.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        agePopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            PopupUtils.showPopup(agePopup, popupView);
            // The area wheel's measured height sizes the selection overlay, as in the age picker.
            ScreenUtils.measure(wv_area);
            int height = wv_area.getMeasuredHeight();
            ViewGroup.LayoutParams params = age_wv_select_view.getLayoutParams();
            MyLog.c(logTag, "measuredHeight:" + height);
            params.height = height;
            age_wv_select_view.setLayoutParams(params);
        }
    
        /*更換職業*/
        private void showOccupationPopup() {
            // Fills the shared weight layout with presenter3.getOccupations and stores the popup
            // in occupationPopup; clicking an item writes it to userInfoTvOccupationNew in the
            // normal colour and passes it to presenter3.clearDraft.
            int borderLineColor = getResources().getColor(R.color.user_info_wheel_view_border_line);
    
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            final View popupView = layoutInflater.inflate(R.layout.pop_window_user_info_choose_weight, null);
            final WheelView wheel_view = (WheelView) popupView.findViewById(R.id.user_info_wv_weight);
            final View wv_select_view = popupView.findViewById(R.id.user_info_weight_wv_select);
    
            wheel_view.setBackgroundColor(getResources().getColor(R.color.translucent));
            popupView.findViewById(R.id.user_info_btn_weight_cancel).setOnClickListener(new View.OnClickListener() {//取消
                @Override
                public void onClick(View v) {
                    occupationPopup.dismiss();
                }
            });
    
            // setting wheel view data 
            List<String> occupationList = presenter3.getOccupations();
            wheel_view.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
            wheel_view.setSkin(WheelView.Skin.Holo); // common皮肤
            wheel_view.setWheelData(occupationList);  // 数据集合
            WheelView.WheelViewStyle styleMonth = new WheelView.WheelViewStyle();
            styleMonth.selectedTextSize = ScreenUtils.dpToPx(this, 17);
            styleMonth.textSize = ScreenUtils.dpToPx(this, 17);
            styleMonth.textColor = getResources().getColor(R.color.general_text_color_blue);
            styleMonth.backgroundColor = getResources().getColor(R.color.transparent);
            styleMonth.holoBorderColor = borderLineColor; 
            styleMonth.selectedTextColor = getResources().getColor(R.color.white);
            wheel_view.setStyle(styleMonth);
            // Starts at the first occupation; the restore step at the end may move it.
            wheel_view.setSelection(0);
            wheel_view.setWheelClickable(true);
            wheel_view.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
                @Override
                public void onItemClick(int position, Object o) {
                    MyLog.c(logTag, "position:" + position);
                    occupationPopup.dismiss();
                    String selectOccupation = (String) wheel_view.getSelectionItem();
                    userInfoTvOccupationNew.setText(selectOccupation);
                    userInfoTvOccupationNew.setTextColor(getResources().getColor(R.color.general_text_color_new));
                    presenter3.clearDraft(logTag,selectOccupation);
                }
            });
    
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            occupationPopup = new PopupWindow(popupView, dm.widthPixels, dm.heightPixels);
            occupationPopup.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        occupationPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            PopupUtils.showPopup(occupationPopup, popupView);
            ScreenUtils.measure(wheel_view);
            int height = wheel_view.getMeasuredHeight();
            ViewGroup.LayoutParams params = wv_select_view.getLayoutParams();
            MyLog.c(logTag, "measuredHeight:" + height);
            params.height = height;
            wv_select_view.setLayoutParams(params);
    
    
            //设置选中的职业
            String oldOccupationText = userInfoTvOccupationNew.getText().toString().trim();
            // Restores by exact match against the list; the loop has no break, so with duplicate
            // entries the last match is selected, and text matching nothing keeps index 0.
            if (!StringUtils.isEmpty(oldOccupationText) && !oldOccupationText.equals(getResString(R.string.user_info_sex2_hint))) {
                for (int i = 0; i < occupationList.size(); i++) {
                    if (oldOccupationText.equals(occupationList.get(i))) {
                        wheel_view.setSelection(i);
                    }
                }
            }
        }
    
    
        /**
         * Shows the new avatar at once and starts the upload; headIconChanged stays true until
         * showKeyValue clears it, which keeps showInfo from replacing this bitmap.
         */
        @Override
        public void showBitmap(Bitmap iconBitmap) {
            headIconChanged = true;
            userInfoIvHeadIcon.setImageBitmap(iconBitmap);
            //上传图片
            presenter3.uploadAvatar();
        }

        @Override
        public void showLoadingDialog() {
    
        }
    
        /**
         * Routes results by request code to the presenter: 160 to onPicked with the returned
         * intent, 161 to onCameraResult with only the result code, 162 to onCropped. Code 165
         * repeats selectImage with the source stored in isTakePhoto when resultCode is not 1, and
         * 200 is only logged. Other codes are ignored after the base class has seen them.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            MyLog.c(logTag, "resultCode:" + resultCode);
            switch (requestCode) {
                case 160:
                    presenter3.onPicked(data);
                    break;
                case 161:
                    MyLog.e(logTag, "onActivityResult_take_photo");
                    presenter3.onCameraResult(resultCode);
                    break;
                case 162:
                    MyLog.c(logTag, "CODE_RESULT_REQUEST======");
                    presenter3.onCropped(data);
                    break;
                case 165:
                    if (resultCode != 1) {
                        presenter3.selectImage(isTakePhoto);
                    } 
                    break;
                case 200:
                    MyLog.c(logTag, "从昵称页面返回");
                    break;
            }
        }
    
    
        /**
         * Shows the missing write-permission message as a toast.
         */
        @Override
        public void showRegionPicker() {
            showToast(getResString(R.string.user_info_get_pic_error_no_write_permission));
        }
    
        /**
         * Hands the received data to presenter3.saveUserInfo without touching the views.
         */
        @Override
        public void showUserInfo(UserBaseInfo data) {
            MyLog.c(logTag, "onGetUserInfoSuccessful");
            presenter3.saveUserInfo(data);
    
        }
    
        @Override
        public void showMessage(String msg) {
            showMessage2(msg);
        }
    
        @Override
        public void showRegionalError(String msg) {
            showMessage2(msg);
        }
    
    
        /**
         * Calls presenter3.updateAvatarUrl with the log tag, the passed gender string and 0,
         * wrapped in UiThreadHelper.runOnUiThread.
         */
        @Override
        public void showSignatureError(final String gender) {
            UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
                @Override
                public void invoke() {
                    presenter3.updateAvatarUrl(logTag,gender,0);
                }
            });
        }
    
        @Override
        public void showPicUrl(PicUrlInfo data) {
            MyLog.c(logTag, "onUploadHeadIconToServerSuccessful");
        }
    
        /**
         * Only logs; no message is shown to the user.
         */
        @Override
        public void showNickError(String msg) {
            MyLog.c(logTag, "onUploadHeadIconToServerFailure");
    
        }
    
        /**
         * Clears headIconChanged so later showInfo calls may load the server avatar again, then
         * stores the returned picture path and background through the presenter.
         */
        @Override
        public void showKeyValue(final String background, final String picPath) {
            MyLog.c(logTag, "onUploadHeadFinalSuccessful");
            UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
                @Override
                public void invoke() {
                    headIconChanged = false;
                    presenter3.updateLocalPicPath(picPath);
                    presenter3.updateLocalBackground(background);
                }
            });
        }
    
        @Override
        public void showProfessionError(String msg) {
            showMessage2(msg);
        }
    
        /**
         * The per-field callbacks from here on only log on success and show the message through
         * showMessage2 on failure.
         */
        @Override
        public void onGenderUpdated() {
            MyLog.c(logTag, "onUpdateUserSexSuccessful");
        }
    
        @Override
        public void showGenderError(String msg) {
            showMessage2(msg);
        }
    
        @Override
        public void onAgeUpdated() {
            MyLog.c(logTag, "onUpdateUserAgeSuccessful");
        }
    
        @Override
        public void showAgeError(String msg) {
            showMessage2(msg);
    
        }
    
        @Override
        public void onHeightUpdated() {
            MyLog.c(logTag, "onUpdateUserHeightSuccessful");
    
        }
    
        @Override
        public void showHeightError(String msg) {
            showMessage2(msg);
        }
    
        @Override
        public void onWeightUpdated() {
            MyLog.c(logTag, "onUpdateUserWeightSuccessful");
        }
    
        @Override
        public void showWeightError(String msg) {
            showMessage2(msg);
        }
    
        @Override
        public void hideGenderDialog() {
    
        }
    
        @Override
        public void hideLoadingDialog() {
    
        }
    
        @Override
        public void showFieldError(String msg) {
    
        }
    
        /**
         * Logs the message as a modify success, then shows it as a toast and finishes the
         * activity, returning to the previous screen.
         */
        @Override
        public void showUpdateError(String msg) {
            MyLog.c(logTag, "onModifyUserBaseInfoSuccess," + msg);
            final String msg2 = msg;
            UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
                @Override
                public void invoke() {
                    showToast(msg2);
                    finish();
                }
            });
        }
    
        /**
         * Keeps the screen open and shows the message through showMessage2, so the user can
         * correct the fields and save again.
         */
        @Override
        public void showUpdateFailure(String msg) {
            MyLog.c(logTag, "onModifyUserBaseInfoFailure," + msg);
            showMessage2(msg);
    
        }
    
        /**
         * Refreshes every field from server info with the same placeholder rules as initData2,
         * except that height and weight always get "cm" and "kg" appended, even when zero, and the
         * avatar is loaded only when a URL exists and no new avatar is pending.
         */
        @Override
        public void showInfo(final UserBaseNewInfo.InfoBean info) {
            MyLog.c(logTag, "onGetUserBaseInfoSuccess");
            UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
                @Override
                public void invoke() {
                    String nickName = TextUtils2.sanitize(info.getNickName());
                    userInfoEtNickNew.setText(nickName);
                    userInfoEtNickNew.setSelection(userInfoEtNickNew.getText().length());
                    userInfoTvSexNew.setText(info.getGender() == 0?getResString(R.string.user_info_male_god):getResString(R.string.user_info_goddess));
                    String age = info.getAge();
                    if (StringUtils.isEmpty(age)) {
                        userInfoTvAgeNew.setText(getResString(R.string.user_info_age3));
                        userInfoTvAgeNew.setTextColor(getResources().getColor(R.color.user_info_hint));
                    } else {
                        userInfoTvAgeNew.setText(age);
                        userInfoTvAgeNew.setTextColor(getResources().getColor(R.color.general_text_color_new));
                    }
                    // These literal suffixes are two characters each, matching the two characters
                    // the save handler strips.
                    userInfoTvHeightNew.setText(info.getHeight() + "cm");
                    userInfoTvWeightNew.setText(info.getWeight() + "kg");
    
                    String regional = info.getRegional();
                    String occupation = info.getProfessional();
                    if (!StringUtils.isEmpty(regional)) {
                        userInfoTvRegionNew.setText(regional);
                        userInfoTvRegionNew.setTextColor(getResources().getColor(R.color.general_text_color_new));
                    } else {
                        userInfoTvRegionNew.setText(getResString(R.string.user_info_region3));
                        userInfoTvRegionNew.setTextColor(getResources().getColor(R.color.user_info_hint));
                    }
                    if (!StringUtils.isEmpty(occupation)) {
                        userInfoTvOccupationNew.setText(occupation);
                        userInfoTvOccupationNew.setTextColor(getResources().getColor(R.color.general_text_color_new));
                    } else {
                        userInfoTvOccupationNew.setText(getResString(R.string.user_info_occupation3));
                        userInfoTvOccupationNew.setTextColor(getResources().getColor(R.color.user_info_hint));
                    }
                    // The signature is always overwritten here, unlike initData2, which skips a
                    // null one.
                    String signature = TextUtils2.sanitize(info.getSignature());
                    user_info_et_my_signature.setText(signature);
                    if(!StringUtils.isEmpty(info.getHeadImg())){
                        if (!headIconChanged) {
                            Picasso.with(getBaseContext()).load(info.getHeadImg()).placeholder(R.drawable.account_center_user_head_default).into(userInfoIvHeadIcon);
                        }
                    }
                }
            });
        }
    
        /**
         * Only reports the error; the fields keep whatever initData2 or an earlier showInfo wrote.
         */
        @Override
        public void showLoadError(String msg) {
            MyLog.c(logTag, "onGetUserBaseInfoFailure," + msg);
            showMessage2(msg);
    
        }

}
