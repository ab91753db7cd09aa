/*
 * Lets the user take or pick a picture, resolves it to a file path and a bitmap for PhotoView, and
 * uploads it through OssUploader and UserInfoApi; it also relays dream-circle, user-info and
 * home-page requests to the view. Picking spans several calls that the hosting Activity makes in
 * order: chooseImageSource starts a permission request or launches the camera or gallery, and the
 * returned data is then handed to onPickResult, onCameraResult or onCropResult. Fields carry state
 * between these steps: fromCamera selects cameraPath or picturePath, imageUri tracks the latest
 * Uri, and cropPath is the file that uploadHeadIcon uploads.
 */
package com.qualenia.shuila.mvp.profile;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.account.HistoryWordsInfo;
import com.qualenia.shuila.bean.account.UserBaseNewInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bridge.BridgeRegistry;
import com.qualenia.shuila.prefs.PrefsManager;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.capabilities.permission.ThreadPool;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.upload.OssUploader;
import com.qualenia.shuila.capabilities.image.ImageUtils;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.c.AppConstants;
import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.ui.permission.PermissionsActivity;
import com.qualenia.shuila.util.PermissionChecker;
import com.qualenia.shuila.util.StorageHelper;
import com.qualenia.shuila.util.a.BitmapUtils;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.a.SystemUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * Desc    相册操作类
 */

public class PhotoPresenter extends SimplePresenter<PhotoView> {
    /**
     * Request codes given to startActivityForResult; Android returns each result under the same
     * code, which is how a gallery result is told apart from a camera result.
     */
    public static final int PICK_REQUEST_CODE = 160;
    public static final int CAMERA_REQUEST_CODE = 161;

    /**
     * Code under which PermissionsActivity is started when any of PERMISSIONS is missing.
     */
    public static final int PERMISSION_REQUEST_CODE = 165;

    /**
     * The camera path and the gallery path both check all three permissions, so missing camera
     * access also blocks picking from the gallery.
     */
    public static final String[] PERMISSIONS =
            new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
            };

    public static final int CROP_REQUEST_CODE = 162;

    /**
     * Path the upload works from: decodeAndShowBitmap sets it to the source file itself,
     * onCropResult overwrites that file with the cropped bitmap, and uploadHeadIcon reads it.
     */
    private String cropPath;
    private String compressedPath = "";
    private PermissionChecker permissionHelper;
    private String picturePath;
    private String cameraPath;
    private Activity activity;
    private UserInfoApi uploader;
    private DreamCircleApi dreamCircleApi;
    /**
     * Set by chooseImageSource and read only when a result is decoded, so it must be set before
     * the result arrives.
     */
    private boolean fromCamera;
    private Uri imageUri;
    private UserInfoModel userApi;

    public PhotoPresenter(Activity activity) {
        this.permissionHelper = new PermissionChecker(activity);
        this.activity = activity;
        uploader = new UserInfoApi();
        dreamCircleApi = new DreamCircleApi();
        userApi = new UserInfoModel();
    }

    public void chooseImageSource(boolean fromCamera) {
        this.fromCamera = fromCamera;
        if (fromCamera) {
            captureFromCamera();
        } else {
            pickFromGallery();
        }
    }

    private void pickFromGallery() {
        // Runtime permission checks apply only from API level M; below that, the gallery opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionHelper.lacksPermissions(PERMISSIONS)) {
                requestPermissions();
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }

    private void captureFromCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionHelper.lacksPermissions(PERMISSIONS)) {
                requestPermissions();
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    /**
     * Creates the target file first and records its absolute path in cameraPath, so later steps
     * read the photo from disk rather than from the returned Intent.
     */
    private void openCamera() {
        StorageHelper storageHelper = new StorageHelper();
        File fileName = storageHelper.newPhotoFile();
        MyLog.c(tag, "fileName:" + fileName.getAbsolutePath());
        // From API level N, a file Uri handed to another app throws FileUriExposedException, so a
        // FileProvider content Uri is used there instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, AppConstants.FILE_PROVIDER_AUTHORITY, fileName);//通过FileProvider创建一个content类型的Uri
        } else {
            imageUri = Uri.fromFile(fileName);
        }
        cameraPath = fileName.getAbsolutePath();
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        //设置系统相机拍摄照片完成后图片文件的存放地址
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full-size photo to imageUri instead of
        // returning it in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    public void onPickResult(Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            handleKitKatPickResult(data);
        } else {
            handleLegacyPickResult(data);
        }
    }

    private void handleLegacyPickResult(Intent data) {
        // A null Intent leaves all state unchanged and shows nothing.
        if (data != null) {
            imageUri = data.getData();
            picturePath = ImageUtils.getPathFromUri(activity, imageUri, null);
            decodeAndShowBitmap();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleKitKatPickResult(Intent data) {
        // Cleared first, so an unresolved Uri leaves it null and decodeAndShowBitmap returns early
        // instead of reusing the previous pick's path.
        picturePath = null;
        if (data != null) {
            imageUri = data.getData();

            if (DocumentsContract.isDocumentUri(activity, imageUri)) {
                String docId = DocumentsContract.getDocumentId(imageUri);

                if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                    // A media document id has the form type:rowId, and the part after the colon is
                    // the row id, so an id such as image:42 gives the selection _id=42 against the
                    // external images table.
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    picturePath = ImageUtils.getPathFromUri(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            selection);
                } else if ("com.android.downloads.documents".equals(imageUri.getAuthority())) {
                    try {
                        // A downloads document id is parsed as a number and appended to the public
                        // downloads Uri; a non-numeric id throws NumberFormatException, which is
                        // logged and leaves picturePath null.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(docId));
                        picturePath = ImageUtils.getPathFromUri(activity, contentUri, null);
                    } catch (NumberFormatException e) {
                        MyLog.c(tag, "e," + e.toString());
                    }
                }
            } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                // Other content Uris are queried as they are, and file Uris give their path
                // directly; any other scheme leaves picturePath null.
                picturePath = ImageUtils.getPathFromUri(activity, imageUri, null);
            } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                picturePath = imageUri.getPath();
            }
            decodeAndShowBitmap();
        }
    }

    /**
     * Picks cameraPath or picturePath by fromCamera and returns without touching the view if that
     * path is null. Otherwise it writes a compressed copy to compressedPath, points cropPath at
     * the source file and decodes that file on the calling thread for showBitmap. A missing file
     * is logged, and the finally block closes the stream on every path.
     */
    private void decodeAndShowBitmap() {
        ThreadPool.execute(new Runnable() {

            @Override
            public void run() {

            }
        });
        // Logged before it is reassigned, so this shows the previous call's value, which is empty
        // on the first call.
        MyLog.c(tag, "compressPicPath:" + compressedPath);
        FileInputStream fileInputStream = null;
        try {
            if ((fromCamera ? cameraPath : picturePath) == null) {
                return;
            }
            // The compressed copy is written before the detach check, so it exists even when the
            // view has gone.
            compressedPath = ImageUtils.saveCompressedBitmap(fromCamera ? cameraPath : picturePath,
                    ImageUtils.generateImageFileName());

            cropPath = fromCamera ? cameraPath : picturePath;
            fileInputStream = new FileInputStream(cropPath);
            Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
            if (isViewDetached()) {
                return;
            }
            MyLog.c(tag, "imagePath," + cropPath + "," + bitmap);
            view.showBitmap(bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MyLog.c(tag, "e," + e.toString());
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, PICK_REQUEST_CODE);
    }

    private void requestPermissions() {
        PermissionsActivity.startForResult(activity, PERMISSION_REQUEST_CODE, PERMISSIONS);
    }

    public void onCameraResult(int resultCode) {
        // Without external storage the view is told and nothing else happens, whatever resultCode
        // says.
        if (!StorageHelper.hasExternalStorage()) {
            if (!isViewDetached()) {
                view.showPermissionDenied();
            }
            return;
        }

        // Only RESULT_OK goes on; any other result, such as a cancelled capture, leaves the state
        // unchanged and shows nothing.
        if (resultCode == Activity.RESULT_OK) {
            // A nonzero degree, such as 90, gets the photo rotated by that amount and saved to a
            // new file; zero skips straight to decoding.
            int degree = SystemUtils.readPictureDegree(cameraPath);
            MyLog.c(tag, "degree:" + degree);
            if (degree != 0) {
                // imageUri still points at the original capture here, and the screen width and
                // height are passed to the decoder with it.
                Bitmap bitmap = BitmapUtils.decodeBitmap(activity, imageUri,
                        ScreenUtils.getScreenWidth((Context) activity),
                        ScreenUtils.getScreenHeight(activity));
                Bitmap b2 = SystemUtils.rotateBitmap(
                        bitmap, degree);
                StorageHelper storageHelper = new StorageHelper();
                File fileName = storageHelper.newPhotoFile();
                MyLog.c(tag, "fileName:" + fileName.getName());
                MyLog.c(tag, "file:" + fileName.getAbsolutePath());
                boolean success = BitmapUtils.saveBitmap(b2, fileName.getAbsolutePath());
                bitmap.recycle();
                b2.recycle();
                // On success imageUri and cameraPath are repointed at the rotated file. Every branch
                // ends in decodeAndShowBitmap.
                if (success) {
                    MyLog.c(tag, "处理旋转后的图片");
                    cameraPath = fileName.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(activity, AppConstants.FILE_PROVIDER_AUTHORITY, fileName);//通过FileProvider创建一个content类型的Uri
                    } else {
                        imageUri = Uri.fromFile(fileName);
                    }
                    MyLog.c(tag, "imageUri:" + imageUri);
                    decodeAndShowBitmap();
                } else {
                    decodeAndShowBitmap();
                }
            } else {
                decodeAndShowBitmap();
            }
        }
    }

    public void onCropResult(Intent data) {
        if (data == null) {
            MyLog.c(tag, "data==null");
        } else {
            Bundle extras = data.getExtras();
            // The cropped image is expected as a Bitmap in the data extra; without it the result
            // is only logged.
            if (extras != null && extras.getParcelable("data") != null) {
                final Bitmap bitmap = extras.getParcelable("data");
                MyLog.c(tag, "extras:" + bitmap);
                // The bitmap is shown at once while the save to cropPath runs on the thread pool,
                // so uploadHeadIcon reads the cropped image only after that save has finished.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        BitmapUtils.saveBitmap(bitmap, cropPath);
                    }
                });
                if (!isViewDetached()) {
                    view.showBitmap(bitmap);
                }
            } else {
                MyLog.c(tag, "extras==null or extras.getParcelable(\"data\") ==null ");
            }
        }
    }

    //上传图片到OSS
    public void uploadHeadIcon() {
        // Uploads the file at cropPath in three steps. getOSSToken comes first; once it starts,
        // requestOssInfo runs on the UI thread, and its onStart shows loading and begins the
        // upload. The listener set beforehand receives the final outcome. view is used here
        // without a detach check, so it must be attached when this is called.
        MyLog.c(tag, "cropImagePath:" + cropPath);
        view.showLoading3();
        ArrayList<String> imagePaths = new ArrayList<>();
        imagePaths.add(cropPath);
        // The preferences manager is looked up in BridgeRegistry by key and cast; its user id is
        // given to the uploader along with the single-path list.
        PrefsManager prefsManager = (PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE");
        UserPrefs userPrefs = prefsManager.getUserPrefs();
        final OssUploader ossUploader = new OssUploader(userPrefs.getUid(), imagePaths);
        ossUploader.setListener(new OssUploader.UploadListener() {
            @Override
            public void onAllUploaded(List<String> imagePath, String imageUrl) {
                MyLog.e(tag, "uploadSuccess");
                // Only the first entry of the reported path list reaches the view, and view is
                // tested for null here rather than with isViewDetached.
                if (view != null) {
                    view.showMessage(imagePath.get(0));
                }
            }

            @Override
            public void onUploadFailed() {
                MyLog.c(tag, "uploadFail");
                if (view != null) {
                    view.hideLoading2();
                    view.showUploadError(activity.getResources().getString(R.string.user_info_upload_head_icon_failure));
                }
            }
        });

        ossUploader.getOSSToken(new OssUploader.TokenCallback() {
            @Override
            public void onStart() {
                // The info request, and the loading it shows, start on the activity's UI thread.
                UiThreadHelper.runOnUiThread(activity, new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {
                        // upload type of the head icon
                        ossUploader.requestOssInfo(17, new OssUploader.InfoCallback() {
                            @Override
                            public void onStart() {
                                ossUploader.showLoading2();
                                ossUploader.startUpload();
                            }

                            @Override
                            public void onFailure2(String error) {
                                if (view != null) {
                                    view.hideLoading2();
                                    view.showLoadError(error);
                                }
                            }

                            @Override
                            public void onOtherCode(SMSBean smsBean) {
                                if (view != null) {
                                    view.hideLoading2();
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
                    view.hideLoading2();
                    view.showLoadError(error);
                }
            }

            @Override
            public void onOtherCode(SMSBean smsBean) {
                if (view != null) {
                    view.hideLoading2();
                    view.showResult(smsBean);
                }
            }
        });
    }

    public void uploadAvatar(String token, String imagePath, int imageTag) {
        // Stays empty when imagePath is null or when building the address throws, and the request
        // is still sent with that empty value.
        String url = "";
        if (imagePath != null) {
            try {
                String[] strs = imagePath.split("/");
                String substr = strs[strs.length - 1];
                // The last segment is cut off and then appended again, so the result is the bucket
                // prefix followed by imagePath unchanged: for a/b/c.jpg the last segment is c.jpg,
                // the substring keeps a/b/, and appending c.jpg gives back a/b/c.jpg.
                url = "http://bucket.example/" + imagePath.substring(0, imagePath.length() - substr.length()) + strs[strs.length - 1];
            } catch (Exception e) {
                MyLog.c(tag, "图片拼接错误");
                e.printStackTrace();
            }
        }
        uploader.uploadImage(token, url, imageTag, new UserInfoApi.ImageCallback() {
            @Override
            public void onDone() {
                if (view != null) {
                    view.hideLoading2();
                    // On success the view gets the local cropPath, not the remote address.
                    view.showUploadedImage(cropPath);
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.hideLoading2();
                    view.showImageUrl(error);
                }
            }

            @Override
            public void onResult(SMSBean sms) {
                if (view != null) {
                    view.hideLoading2();
                    view.showResult(sms);
                }
            }
        });
    }

    /**
     * showLoading decides whether loading starts and whether each of the three reply paths stops
     * it. callback hears only success and error; neither the onSmsResult path nor any reply after
     * the view detaches reaches it. view is used before the request without a detach check.
     */
    public void getDreamCircleList(final String token, final boolean showLoading, String userId, int page, int pageSize, final PhotoOperationCallback callback) {
        if (showLoading) {
            view.startLoading();
        }
        dreamCircleApi.getDreamCircleList(token, userId, page, pageSize, new DreamCircleApi.DreamCircleListCallback() {

            @Override
            public void onDreamCircleList(HistoryWordsInfo.InfoBean info) {
                if (!isViewDetached()) {
                    if (showLoading) {
                        view.stopLoading();
                    }
                    view.showDreamCircleList(info);
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String error) {
                if (!isViewDetached()) {
                    if (showLoading) {
                        view.stopLoading();
                    }
                    view.showFailure(error);
                    callback.onFailure();
                }
            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                if (!isViewDetached()) {
                    if (showLoading) {
                        view.stopLoading();
                    }
                    view.showResult(smsBean);
                }
            }
        });
    }

    public void deleteDreamCircle(final String token, final int position, int dreamCircleId, String userId, int page) {
        // The userId and page arguments are sent as the request's objectKey and type; position is
        // not sent and is only echoed back to showDeleteSuccess.
        dreamCircleApi.deleteDreamCircle(token, dreamCircleId, userId, page, new DreamCircleApi.DeleteCallback() {
            // These callbacks, like those in getUserInfo and getOthersHomePageInfo, call view
            // without the detach check used in getDreamCircleList.
            @Override
            public void onDeleted(String messgae) {
                view.showDeleteSuccess(messgae, position);
            }

            @Override
            public void onDeleteError(String error) {
                view.showDeleteFailure(error);
            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                view.showResult(smsBean);
            }
        });
    }

    /**
     * Loads user info for token through UserInfoModel and passes the info, the error text or the
     * SMSBean to the view.
     */
    public void getUserInfo(String token) {
        userApi.loadUserInfo(token, new UserInfoModel.LoadCallback() {
            @Override
            public void onLoaded(UserBaseNewInfo.InfoBean info) {
                view.showUserInfo(info);
            }

            @Override
            public void onLoadError(String error) {
                view.showUserInfoError(error);
            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                view.showResult(smsBean);
            }
        });
    }

    /**
     * userId is sent as othersId, and the reply's info part goes to showOthersHomePage.
     */
    public void getOthersHomePageInfo(String token, String userId) {
        dreamCircleApi.getOthersHomePageInfo(token, userId, new DreamCircleApi.HomePageCallback() {
            @Override
            public void onHomePageInfo(UserBaseNewInfo.InfoBean bean) {
                view.showOthersHomePage(bean);
            }

            @Override
            public void onError(String error) {
                view.showOthersError(error);
            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                view.showResult(smsBean);
            }
        });
    }

    /**
     * Cancels pending requests registered under tag by way of dreamCircleApi's cancelByTag.
     */
    public void clearRequest(String tag) {
        dreamCircleApi.cancelByTag(tag);
    }

    /**
     * Called only by getDreamCircleList, on success or error while the view is attached.
     */
    public interface PhotoOperationCallback {
        void onSuccess();

        void onFailure();
    }
}
