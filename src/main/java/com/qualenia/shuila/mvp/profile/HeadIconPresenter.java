/*
 * Drives avatar selection: after a storage and camera permission check it launches either the
 * camera or the gallery, turns the returned image into a path, rotates the camera shot when its
 * recorded rotation is non-zero, and sends the image to the system crop activity for a 200 by 200
 * square. The cropped bitmap is shown and saved to cropPath, which uploadHeadIcon sends through
 * OssUploader and updateHeadIcon then reports to the server. imageUri, cameraPath, imagePath,
 * cropPath and fromCamera are shared across the calls of one activity-result round, so the calls
 * must follow that order. It also relays single profile-field updates that are written locally
 * only after the server accepts them.
 */
package com.qualenia.shuila.mvp.profile;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.qualenia.shuila.R;
import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.account.UserBaseInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.c.AppConstants;
import com.qualenia.shuila.capabilities.image.ImageUtils;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.ThreadPool;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.chat.mvp.ChatModel;
import com.qualenia.shuila.db.UserInfo;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.ui.permission.PermissionsActivity;
import com.qualenia.shuila.upload.OssUploader;
import com.qualenia.shuila.util.PermissionChecker;
import com.qualenia.shuila.util.StorageHelper;
import com.qualenia.shuila.util.a.BitmapUtils;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.a.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * REQUEST_PICK, REQUEST_CAPTURE, REQUEST_CROP and REQUEST_PERMISSIONS are the codes passed to
 * startActivityForResult and PermissionsActivity, so the host activity can route each result back
 * here; ImagePickerPresenter reuses PERMISSIONS and REQUEST_PERMISSIONS for its own check.
 */
public class HeadIconPresenter extends BasePresenter<HeadIconView> {
    /**
     * 请求码,从相册选取图片
     */
    public static final int REQUEST_PICK = 0xa0;
    /**
     * 请求码,拍照
     */
    public static final int REQUEST_CAPTURE = 0xa1;
    /**
     * 请求码,剪切图片
     */
    public static final int REQUEST_CROP = 0xa2;
    /**
     * 权限请求标识码
     */
    public static final int REQUEST_PERMISSIONS = 0xa5;
    /**
     * 需要申请的权限
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * 图片Uri
     */
    private Uri imageUri;
    /**
     * 图片存储路径
     */
    private String imagePath;
    //拍照路径
    private String cameraPath;
    //截取照片路径
    private String cropPath;
    //Activity
    private Activity activity;
    /**
     * 是否从摄像头 or 相册选取
     */
    private boolean fromCamera;

    /**
     * Checks PERMISSIONS on API 23 and above before either the gallery or the camera is opened.
     */
    private PermissionChecker permissionHelper;

    /**
     * Sends the avatar URL and the profile queries; cancelRequest cancels its requests by tag.
     */
    private UserInfoApi userApi;

    /**
     * Holds the locally stored user record; each update method writes to it only from its onDone
     * callback.
     */
    private UserInfoModel userInfoModel = new UserInfoModel();

    /**
     * Used only by getHeadUrl.
     */
    private ChatModel sessionHelper = new ChatModel();

    //压缩后存放压缩文件路径
    private String compressedPath = "";

    /**
     * The Activity is kept because every launch goes through activity.startActivityForResult, so
     * all results arrive in that Activity's onActivityResult.
     */
    public HeadIconPresenter(Activity activity) {
        permissionHelper = new PermissionChecker(activity);
        this.activity = activity;
        userApi = new UserInfoApi();
    }


    /**
     * 从相册获取
     */
    private void pickImage() {
        // Permissions are checked at runtime only on Marshmallow and later, and the full
        // PERMISSIONS set, including CAMERA, is required even for a gallery pick. A missing
        // permission starts PermissionsActivity instead, and the pick is not resumed here once the
        // permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionHelper.lacksPermissions(PERMISSIONS)) {
                //进行权限请求
                requestStoragePermission();
            } else {
                //获取图片
                startGalleryPick();
            }
        } else {
            //获取图片
            startGalleryPick();
        }
    }

    //打开系统Gallery
    private void startGalleryPick() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    //外部存储权限申请
    private void requestStoragePermission() {
        PermissionsActivity.startForResult(activity, REQUEST_PERMISSIONS, PERMISSIONS);
    }


    /**
     * @param isClickCamera 是否从摄像头启动相机 or 从相册选择
     */
    public void selectImage(boolean isClickCamera) {
        // fromCamera is recorded before any permission request, so startCrop later compresses from
        // cameraPath instead of imagePath.
        this.fromCamera = isClickCamera;
        if (isClickCamera) {
            //点击拍照选择头像
            requestCamera();
        } else {
            //从相册选取
            pickImage();
        }
    }

    //申请相机权限
    private void requestCamera() {
        // Same gate as pickImage: the camera is launched only when lacksPermissions reports
        // nothing missing, or unconditionally below Marshmallow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //只需要判断是否拥有权限,若无，则进行申请
            if (permissionHelper.lacksPermissions(PERMISSIONS)) {
                //申请权限
                requestStoragePermission();
            } else {
                launchCamera();
            }
        } else {
            launchCamera();
        }
    }


    /**
     * 处理返回数据,提取选择的图片
     */
    public void handleResult(Intent data) {
        // KitKat and later may return document Uris that need DocumentsContract parsing; older
        // versions get a plain content Uri that ImageUtils.getPathFromUri resolves directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //高版本
            handleDocumentUri(data);
        } else {
            //低版本
            handleLegacyPick(data);
        }
    }

    //打开相机
    private void launchCamera() {
        //创建文件，指定存储路径由FileProvider提供
        StorageHelper storageHelper = new StorageHelper();
        // newPhotoFile supplies the file the camera app writes into; its absolute path becomes
        // cameraPath, which correctRotation and the compression in startCrop read later.
        File file = storageHelper.newPhotoFile();
        MyLog.debug(tag, "fileName:" + file.getAbsolutePath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //适配7.0系统
            imageUri = FileProvider.getUriForFile(activity,
                    AppConstants.FILE_PROVIDER_AUTHORITY, file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        cameraPath = file.getAbsolutePath();
        //启动相机程序
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the full image at imageUri, so the photo is read from
        // that file and not from the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    //处理Gallery结果
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleDocumentUri(Intent data) {
        // Reset first so that a Uri matching none of the branches below leaves imagePath null
        // instead of a path from an earlier pick. Cropping still runs in that case, because the
        // crop intent reads imageUri; only the background compression uses imagePath.
        imagePath = null;
        // A null result Intent skips both path resolution and cropping.
        if (data != null) {
            imageUri = data.getData();
            // Document Uris carry an id instead of a path: for the media provider the id has the
            // form type:number, for the downloads provider it is a number appended to the public
            // downloads content Uri, and any other authority leaves imagePath null.
            if (DocumentsContract.isDocumentUri(activity, imageUri)) {
                // 如果是document类型的Uri,则通过document id处理
                String docId = DocumentsContract.getDocumentId(imageUri);
                if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                    // For a document id such as image:42, split gives [image, 42], so the
                    // selection becomes _id=42 against the external images table.
                    String id = docId.split(":")[1];// 解析出数字格式的id
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = ImageUtils.getPathFromUri(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.downloads.documents".equals(imageUri.getAuthority())) {
                    // A downloads id that is not a number makes Long.valueOf throw
                    // NumberFormatException, which is logged and leaves imagePath null.
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        imagePath = ImageUtils.getPathFromUri(activity, contentUri, null);
                    } catch (NumberFormatException e) {
                        MyLog.debug(tag, "e," + e.toString());
                    }
                }
            } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                // 如果是 content 类型的 Uri
                imagePath = ImageUtils.getPathFromUri(activity, imageUri, null);
            } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                // 如果是 file 类型的 Uri
                imagePath = imageUri.getPath();
            }
            //进行剪切
            startCrop();
        }
    }

    //处理低版本Gallery结果
    private void handleLegacyPick(Intent data) {
        // Older versions resolve the Uri with a plain query; a null Intent does nothing.
        if (data != null) {
            imageUri = data.getData();
            imagePath = ImageUtils.getPathFromUri(activity, imageUri, null);
            //进行剪切
            startCrop();
        }
    }

    /**
     * 开始剪切，跳转到剪切Activity
     */
    private void startCrop() {
        // newImageFile gives the file the crop activity writes to; its path becomes cropPath,
        // which onCropResult saves into and uploadHeadIcon uploads.
        StorageHelper storageHelper = new StorageHelper();
        File file = storageHelper.newImageFile();
        MyLog.debug(tag, "filePath:" + file.getAbsolutePath());
        cropPath = file.getAbsolutePath();
        Uri outputUri = Uri.fromFile(file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The crop source is whatever imageUri holds by now: the camera file, the picked Uri or
        // the rotated copy from correctRotation.
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);        //X方向上的比例
        intent.putExtra("aspectY", 1);        //Y方向上的比例
        intent.putExtra("scale", true);         //去黑边
        intent.putExtra("outputX", 200);       //裁剪区的宽
        intent.putExtra("outputY", 200);       //裁剪区的高
        // return-data true asks for the cropped bitmap in the result extras under data, which is
        // what onCropResult reads; the 200 by 200 output keeps that bitmap small.
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);//关闭人脸识别
        MyLog.debug(tag, "outputUri:" + outputUri);
        // The crop activity is started first, and the compression below runs alongside it without
        // waiting for the crop result.
        activity.startActivityForResult(intent, REQUEST_CROP);

        MyLog.debug(tag, "imagePath2:" + cameraPath);
        MyLog.debug(tag, "imagePath:" + imagePath);
        MyLog.debug(tag, "isClickCamera:" + fromCamera);

        //进行图片压缩
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Compresses the uncropped source on a ThreadPool thread, cameraPath for a
                    // camera shot and the resolved gallery path otherwise; any exception is caught
                    // and logged, leaving compressedPath as it was.
                    compressedPath = ImageUtils.saveCompressedBitmap(fromCamera ? cameraPath : imagePath, ImageUtils.generateImageFileName());
                } catch (Exception e) {
                    MyLog.debug(tag, "压缩异常:" + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 在部分手机上旋转图片
     *
     * @param resultCode 该onActivityResult方法resultCode
     */
    public void correctRotation(int resultCode) {
        //判断SD卡是否存在
        if (StorageHelper.isStorageMounted()) {
            // Only a successful capture goes on; any other result code returns without cropping or
            // notifying the view.
            if (resultCode == Activity.RESULT_OK) {
                //动态修改CameraURI的Orientation与拍摄时一致
                int degree = SystemUtils.getImageRotation(cameraPath);
                // A rotation of 0 skips decoding and crops the camera file as it is; any other
                // value decodes imageUri scaled to the screen size, rotates it by that many
                // degrees and saves the result.
                MyLog.debug(tag, "degree:" + degree);
                //处理后的bitmap
                if (degree != 0) {
                    //加载原图(压缩处理)
                    Bitmap bitmap = BitmapUtils.decodeScaledBitmap(activity,
                            imageUri,
                            ScreenUtils.getScreenWidth((Context) activity),
                            ScreenUtils.getScreenHeight(activity));
                    //旋转
                    Bitmap afterBitmap = SystemUtils.rotateBitmap(bitmap, degree);
                    // The rotated copy goes to a new photo file instead of overwriting cameraPath,
                    // so cameraPath still names the original for the compression in startCrop.
                    StorageHelper storageHelper = new StorageHelper();
                    File file = storageHelper.newPhotoFile();
                    MyLog.debug(tag, "fileName:" + file.getName());
                    MyLog.debug(tag, "file:" + file.getAbsolutePath());
                    // Both bitmaps are recycled right after the save and before the crop starts,
                    // since only the saved file is used from here on.
                    boolean isCompress = BitmapUtils.saveBitmap(afterBitmap, file.getAbsolutePath());
                    //释放bitmap
                    bitmap.recycle();
                    afterBitmap.recycle();
                    // imageUri is switched to the rotated file only when the save succeeded, using
                    // the same Nougat FileProvider rule as launchCamera; if the save failed, the
                    // crop still runs on the unrotated camera Uri.
                    if (isCompress) {
                        MyLog.debug(tag, "处理旋转后的图片");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //适配7.0系统
                            imageUri = FileProvider.getUriForFile(activity,
                                    AppConstants.FILE_PROVIDER_AUTHORITY, file);
                        } else {
                            imageUri = Uri.fromFile(file);
                        }
                        MyLog.debug(tag, "imageUri:" + imageUri);
                        startCrop();
                    } else {
                        startCrop();
                    }
                } else {
                    startCrop();
                }
            }
        } else {
            // Without mounted storage the view is told there is no write permission, provided it
            // is still attached.
            if (!isViewDetached()) {
                view.onNoWritePermission();
            }
        }
    }

    /**
     * 剪切完成
     */
    public void onCropResult(Intent data) {
        // A null result Intent is only logged, and the view gets no callback.
        if (data == null) {
            MyLog.debug(tag, "data==null");
        } else {
            Bundle extras = data.getExtras();
            // The cropped image arrives as the data Parcelable because startCrop set return-data;
            // missing extras or a missing bitmap are logged and nothing is shown.
            if (extras != null && extras.getParcelable("data") != null) {
                final Bitmap bitmap = extras.getParcelable("data");
                MyLog.debug(tag, "extras:" + bitmap);
                //保存到本地
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is written to cropPath on a pool thread, and onHeadIconLoaded
                        // below is called without waiting for that write.
                        BitmapUtils.saveBitmap(bitmap, cropPath);
                    }
                });
                if (!isViewDetached()) {
                    view.onHeadIconLoaded(bitmap);
                }
            } else {
                MyLog.debug(tag, "extars:" + extras + " data:" + (extras != null ? extras.getParcelable("data") : null));
            }
        }
    }

    /**
     * 上传用户头像
     */
    public void uploadHeadIcon() {
        // Uploads whatever file is at cropPath, so it relies on onCropResult having run for the
        // current selection.
        MyLog.debug(tag, "cropImagePath:" + cropPath);
        view.showPicLoading();
        final ArrayList<String> list = new ArrayList<>();
        list.add(cropPath);
        UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
        // OssUploader gets the user's uid and a one-element list, so keyList in onAllUploaded
        // holds the cropped file's key at index 0.
        final OssUploader uploader = new OssUploader(userPrefs.getUid(), list);
        uploader.setListener(new OssUploader.UploadListener() {
            @Override
            public void onAllUploaded(List<String> keyList, String token) {
                MyLog.e(tag, "uploadSuccess");
                // The loading indicator stays visible here; only updateHeadIcon's callbacks hide
                // it after a successful upload.
                if (view != null) {
                    //图片上传成功,传入上传后的地址
                    view.onUploadHead(keyList.get(0));
                }
            }

            @Override
            public void onUploadFailed() {
                MyLog.debug(tag, "uploadFail");
                if (view != null) {
                    view.hidePicLoading();
                    view.onUploadFinalFailure(activity.getResources().getString(R.string.user_info_upload_head_icon_failure));
                }
            }
        });
        // The upload runs in three stages: getOSSToken, then in its onStart requestOssInfo with
        // code 14 posted through UiThreadHelper.runOnUiThread, then in that onStart startUpload,
        // whose result arrives through the listener set above. Each failure or other-code branch
        // hides the loading indicator before reporting.
        uploader.getOSSToken(new OssUploader.TokenCallback() {
            @Override
            public void onStart() {
                UiThreadHelper.runOnUiThread(activity, new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {
                        uploader.requestOssInfo(14, new OssUploader.InfoCallback() {
                            @Override
                            public void onStart() {
                                uploader.showLoading2();
                                uploader.startUpload();
                            }

                            @Override
                            public void onFailure2(String error) {
                                if (view != null) {
                                    view.hidePicLoading();
                                    view.onErrorToast(error);
                                }
                            }

                            @Override
                            public void onOtherCode(SMSBean smsBean) {
                                if (view != null) {
                                    view.hidePicLoading();
                                    view.showResult(smsBean);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure3(String error) {
                if (view != null) {
                    view.hidePicLoading();
                    view.onErrorToast(error);
                }
            }

            @Override
            public void onOtherCode(SMSBean smsBean) {
                if (view != null) {
                    view.hidePicLoading();
                    view.showResult(smsBean);
                }
            }
        });
    }

    /**
     * 上传头像到服务器
     */
    public void updateHeadIcon(String uid, String imagePath, int askTime) {
        // imgUrl stays empty when imagePath is null or when building it throws, and the empty
        // value is still sent to uploadImage.
        String imgUrl = "";
        if (imagePath != null) {
            try {
                String[] parts = imagePath.split("/");

                // Inserts middle/ before the file name and prefixes the fixed bucket host: for a
                // key a/b/c.jpg the last part c.jpg has length 5, so substring(0, 9 - 5) gives
                // a/b/ and the URL ends in a/b/middle/c.jpg.
                imgUrl = "http://bucket.example/" + imagePath.substring(0, imagePath.length() - (parts[parts.length - 1].length())) + "middle/" + parts[parts.length - 1];
            } catch (Exception e) {
                MyLog.debug(tag, "图片拼接错误");
                e.printStackTrace();
            }
        }
        // askTime is passed through unchanged to UserInfoApi.uploadImage.
        userApi.uploadImage(uid, imgUrl, askTime, new UserInfoApi.ImageCallback() {
            @Override
            public void onResult(SMSBean smsBean) {
                if (view != null) {
                    view.hidePicLoading();
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onDone() {
                if (view != null) {
                    view.hidePicLoading();
                    // On success the view gets cropPath, the local cropped file, and not the
                    // remote URL.
                    view.onUploadFinalSuccess(cropPath);
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.hidePicLoading();
                    view.onUploadFailure(error);
                }
            }
        });
    }

    // ---------- 旧版个人信息页的单项资料 ----------

    /**
     * 请求服务器的用户信息，结果交给 onUserInfoLoaded
     */
    public void requestUserInfo(String tag) {
        // The tag parameter shadows the presenter's tag field; it is the value cancelRequest must
        // be given to cancel this request.
        userApi.loadUserInfo(tag, new UserInfoApi.UserInfoCallback() {
            @Override
            public void onUserInfo(UserBaseInfo userInfo) {
                if (view != null) {
                    view.onUserInfoLoaded(userInfo);
                }
            }

            @Override
            public void onResult(SMSBean smsBean) {
                if (view != null) {
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.onErrorToast(message);
                }
            }
        });
    }

    public UserInfo getUserInfo() {
        return userInfoModel.getLocalUser();
    }

    public String getHeadUrl() {
        // Returns ChatModel.getUserAccount as it is; no URL is built here.
        return sessionHelper.getUserAccount();
    }

    public void saveUserInfo(UserBaseInfo userBaseInfo) {
        userInfoModel.saveBaseInfo(userBaseInfo);
    }

    /**
     * 本地裁剪的头像文件
     */
    public void saveHeadUrl(String path) {
        userInfoModel.setLocalPicPath(path);
    }

    public void cancelRequest(String tag) {
        userApi.cancelByTag(tag);
    }

    /**
     * 服务器修改成功后才写本地
     */
    public void updateSex(String tag, final int sex) {
        // sex is final because the anonymous callback reads it after the request returns; an error
        // or SMSBean result leaves the stored gender unchanged and goes to onUpdateSexFailure or
        // showResult instead.
        userInfoModel.updateGender(tag, sex, new UserInfoApi.GenderCallback() {
            @Override
            public void onDone() {
                userInfoModel.setLocalGender(sex);
                if (view != null) {
                    view.onUpdateSexSuccess();
                }
            }

            @Override
            public void onResult(SMSBean smsBean) {
                if (view != null) {
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.onUpdateSexFailure(message);
                }
            }
        });
    }

    /**
     * 生日 "年-月-日" 作为 age 提交
     */
    public void updateBirthday(String tag, final String birthday) {
        // No parsing or validation happens here; the same string reaches the server and, after
        // onDone, the local record.
        userInfoModel.updateAge(tag, birthday, new UserInfoApi.AgeCallback() {
            @Override
            public void onDone() {
                userInfoModel.setLocalAge(birthday);
                if (view != null) {
                    view.onUpdateAgeSuccess();
                }
            }

            @Override
            public void onResult(SMSBean smsBean) {
                if (view != null) {
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.onUpdateAgeFailure(message);
                }
            }
        });
    }

    /**
     * Height is kept as a string end to end, and the local write happens only in onDone after the
     * server has accepted it.
     */
    public void updateHeight(String tag, final String height) {
        userInfoModel.updateHeight(tag, height, new UserInfoApi.HeightCallback() {
            @Override
            public void onDone() {
                userInfoModel.setLocalHeight(height);
                if (view != null) {
                    view.onUpdateHeightSuccess();
                }
            }

            @Override
            public void onResult(SMSBean smsBean) {
                if (view != null) {
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.onUpdateHeightFailure(message);
                }
            }
        });
    }

    /**
     * Same flow as updateHeight: onResult and onError leave the stored weight untouched.
     */
    public void updateWeight(String tag, final String weight) {
        userInfoModel.updateWeight(tag, weight, new UserInfoApi.WeightCallback() {
            @Override
            public void onDone() {
                userInfoModel.setLocalWeight(weight);
                if (view != null) {
                    view.onUpdateWeightSuccess();
                }
            }

            @Override
            public void onResult(SMSBean smsBean) {
                if (view != null) {
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.onUpdateWeightFailure(message);
                }
            }
        });
    }
}
