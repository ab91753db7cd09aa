/*
 * Drives an avatar change as a chain of activity results. selectImage checks permissions and opens
 * the camera or gallery, and the camera and gallery results come back through onCameraResult or
 * onPicked. Both of those end in startCrop, and onCropped then shows the 200x200 crop.
 * uploadAvatar sends the crop file to OSS and hands the first URL to the view, and updateAvatarUrl
 * turns a URL into its middle/ form and saves it through UserInfoApi. The Uri and path fields
 * carry state from step to step, so each step depends on an earlier one having set them.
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
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.qualenia.shuila.R;
import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.image.ImageUtils;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.c.AppConstants;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.capabilities.permission.ThreadPool;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.upload.OssUploader;
import com.qualenia.shuila.ui.permission.PermissionsActivity;
import com.qualenia.shuila.util.PermissionChecker;
import com.qualenia.shuila.util.StorageHelper;
import com.qualenia.shuila.util.a.BitmapUtils;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.a.SystemUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AvatarPresenter extends SimplePresenter<UserInfoView>{

    /**
     * Request codes passed to startActivityForResult so that gallery, camera, crop and permission
     * results can be told apart.
     */
    public static final int REQUEST_PICK = 160;
    public static final int REQUEST_CAMERA = 161;
    public static final int REQUEST_CROP = 162;
    public static final int REQUEST_PERMISSION = 165;

    private PermissionChecker permissionChecker;
    /**
     * One set is requested for both gallery and camera, so picking from the gallery also needs
     * CAMERA granted.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};


    private Activity activity;

    /**
     * The image being worked on: the camera output, the picked image or the rotated copy.
     * startCrop crops whatever this holds when it is called.
     */
    private Uri imageUri;

    /**
     * Where the crop activity writes its result; onCropped reads it back from here.
     */
    private Uri cropUri;

    /**
     * Absolute path of the camera output file, used to read the rotation and, when clickedCamera
     * is true, as the compression source.
     */
    private String cameraPath;

    private String pickedPath;
    private String cropPath;
    /**
     * Set by selectImage; startCrop reads it to choose cameraPath or pickedPath for compression.
     */
    private boolean clickedCamera;
    /**
     * Result of the background compression; it stays empty if compression throws.
     */
    private String  compressedPath = "";

    private UserInfoApi uploader;

    /**
     * Last built middle/ URL; it keeps its previous value when updateAvatarUrl gets null or a URL
     * that cannot be split.
     */
    String avatarUrl="";
    public AvatarPresenter(Activity context) {
        permissionChecker = new PermissionChecker(context);
        activity = context;
        uploader = new UserInfoApi();
    }

    private void pickImage() {
        // Runtime permissions exist from API 23; older versions grant them at install, so the
        // gallery opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (permissionChecker.needsPermissions(PERMISSIONS)){
                // Returns without opening the gallery; the outcome arrives under
                // REQUEST_PERMISSION.
                requestPermissions();
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }

    private void openGallery() {
        // 打开系统 图片库（相册）
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(i, REQUEST_PICK);
    }

    private void requestPermissions() {
        PermissionsActivity.startForResult(activity, REQUEST_PERMISSION, PERMISSIONS);
    }

    /**
     * Records the source first, because the compression that startCrop starts reads clickedCamera
     * later.
     */
    public void selectImage(boolean isClickCamera) {
        clickedCamera = isClickCamera;
        if (isClickCamera) {
            checkCameraPermission();
        } else {
            pickImage();
        }
    }

    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (permissionChecker.needsPermissions(PERMISSIONS)){
                requestPermissions();
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }


    /**
     * Takes the gallery result Intent. KitKat (API 19) introduced document Uris, which need
     * resolution by provider.
     */
    public void onPicked(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            resolveKitKatPath(intent);
        } else {
            resolveLegacyPath(intent);
        }
    }

    private void openCamera() {
        File file = new StorageHelper().newPhotoFile();
        MyLog.c(tag, "fileName:" + file.getAbsolutePath());

        // 7.0 及以上通过 FileProvider 提供 content Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            imageUri = FileProvider.getUriForFile(activity, AppConstants.FILE_PROVIDER_AUTHORITY, file);
        else  imageUri = Uri.fromFile(file);

        // Kept as a file path because imageUri may be a content Uri, while rotation reading and
        // compression take a path.
        cameraPath = file.getAbsolutePath();
        Intent i = new Intent();
        // Grants the receiving app temporary access to the content Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上 授予临时读取权限
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(i, REQUEST_CAMERA);
    }

    /**
     * 从相册返回的 Intent 中解析图片路径，然后开始裁剪
     * @param intent
     */
    @TargetApi(19)
    private void resolveKitKatPath(Intent intent) {
        // Reset first so that a null intent or an unrecognised Uri leaves no stale path from an
        // earlier pick.
        pickedPath = null;
        if (null != intent) {
            imageUri = intent.getData();
            // Document Uris carry an id instead of a path and are resolved by authority. Uris from
            // any other document provider leave pickedPath null but are still cropped.
            if (DocumentsContract.isDocumentUri(activity, imageUri)) {
                String id = DocumentsContract.getDocumentId(imageUri);
                if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                    // Media document ids have the form type:number, so image:42 gives the
                    // selection _id=42. An id without a colon throws
                    // ArrayIndexOutOfBoundsException here.
                    String selection = MediaStore.Images.Media._ID + "=" + id.split(":")[1];
                    pickedPath = ImageUtils.getPathFromUri(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.downloads.documents".equals(imageUri.getAuthority())) {

                    try {
                        // A download id must parse as a long; a non-numeric id throws
                        // NumberFormatException, which is logged and leaves pickedPath null.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                        pickedPath = ImageUtils.getPathFromUri(activity, contentUri, null);
                    } catch (NumberFormatException e) {
                        MyLog.c(tag, "e," + e.toString());
                    }
                }
            } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                pickedPath = ImageUtils.getPathFromUri(activity, imageUri, null);
            } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                pickedPath = imageUri.getPath();
            }

            // Runs even when pickedPath is null, since cropping uses imageUri; only the background
            // compression needs the path.
            startCrop();
        }
    }

    private void resolveLegacyPath(Intent intent) {
        if (null != intent) {
            imageUri = intent.getData();
            // Before KitKat, the returned Uri is queried directly for its file path.
            pickedPath = ImageUtils.getPathFromUri(activity, imageUri, null);
            startCrop();
        }
    }

    /**
     * Each call makes a fresh output file, so cropPath and cropUri always describe the latest
     * crop, and uploadAvatar later uploads cropPath.
     */
    private void startCrop() {
        File f = new StorageHelper().newImageFile();
        MyLog.c(tag, "filePath:" + f.getAbsolutePath());
        cropPath = f.getAbsolutePath();
        cropUri = Uri.fromFile(f);
        Intent i = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        i.setDataAndType(imageUri, "image/*");
        // These extras request a 1:1 crop scaled to 200x200, saved as JPEG to cropUri, with no
        // face detection.
        i.putExtra("crop", "true");
        i.putExtra("aspectX", 1);
        i.putExtra("aspectY", 1);
        i.putExtra("scale", true);
        i.putExtra("outputX", 200);
        i.putExtra("outputY", 200);
        i.putExtra("return-data", true);
        i.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        i.putExtra("noFaceDetection", true);
        MyLog.c(tag, "outputUri:" + cropUri);
        // The crop screen starts before compression, so the two run side by side.
        activity.startActivityForResult(i, REQUEST_CROP);

        MyLog.c(tag, "imagePath2:" + cameraPath);
        MyLog.c(tag, "imagePath:" + pickedPath);
        MyLog.c(tag, "isClickCamera:" + clickedCamera);
        // Compression runs on ThreadPool, off the calling thread, and compressedPath is written
        // from that worker. Failures are only logged.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    compressedPath = ImageUtils.saveCompressedBitmap(clickedCamera ? cameraPath : pickedPath,
                            ImageUtils.generateImageFileName());
                } catch (Exception e) {
                    MyLog.c(tag, "压缩异常:" + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing for a cancelled capture. When storage is not mounted it calls the view's
     * showRegionPicker instead of cropping.
     */
    public void onCameraResult(int resultCode) {
        if (StorageHelper.isStorageMounted()) {
            if (resultCode == Activity.RESULT_OK) {
                // Rotation is read from the raw capture; a non-zero degree such as 90 means the
                // photo is turned before cropping.
                int degree = SystemUtils.getImageRotation(cameraPath);
                MyLog.c(tag, "degree:" + degree);
                if (degree != 0) {
                    // Decodes at screen size to bound memory, then rotates and writes the result
                    // to a new photo file.
                    Bitmap bitmap = BitmapUtils.decodeScaledBitmap(activity, imageUri,
                            ScreenUtils.getScreenWidth((Context) activity),
                            ScreenUtils.getScreenHeight(activity));
                    Bitmap rotateBitmap = SystemUtils.rotateBitmap(bitmap, degree);

                    File f = new StorageHelper().newPhotoFile();
                    MyLog.c(tag, "fileName:" + f.getName());
                    MyLog.c(tag, "file:" + f.getAbsolutePath());

                    boolean success = BitmapUtils.saveBitmap(rotateBitmap, f.getAbsolutePath());
                    // Both bitmaps are released after saving, since neither is used again.
                    bitmap.recycle();
                    rotateBitmap.recycle();
                    // On success, imageUri switches to the rotated copy so the crop gets upright
                    // pixels; on failure the original Uri is cropped. cameraPath is not changed,
                    // so compression still reads the original capture.
                    if (success) {
                        MyLog.c(tag, "处理旋转后的图片");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(activity, AppConstants.FILE_PROVIDER_AUTHORITY, f);
                        } else {
                            imageUri = Uri.fromFile(f);
                        }
                        MyLog.c(tag, "imageUri:" + imageUri);
                        startCrop();
                    } else {
                        startCrop();
                    }
                } else {
                    startCrop();
                }
            }
        } else {
            if (!isViewDetached()){
                view.showRegionPicker();
            }
        }
    }

    /**
     * Ignores the passed Intent and decodes the crop from cropUri, closing the stream in finally.
     * If the file is missing, the exception is printed and the view gets nothing. A null from
     * decodeStream is passed to showBitmap as it is.
     */
    public void onCropped(Intent data) {
        try {
            InputStream in = activity.getContentResolver().openInputStream(cropUri);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (!isViewDetached())
                view.showBitmap(bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs an attached view, because hideLoadingDialog is called without a null check, and a
     * cropPath set by an earlier startCrop.
     */
    public void uploadAvatar() {
        MyLog.c(tag,"cropImagePath:"+cropPath);
        view.hideLoadingDialog();

        ArrayList<String> photoPaths = new ArrayList<>();
        photoPaths.add(cropPath);
        // Uploads under the current user id taken from the shared UserPrefs.
        UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
        // 上传数据到OSS
        OssUploader ossUploader = new OssUploader(userPrefs.getUid(), photoPaths);
        // The listener is set before the token request starts the chain. The first uploaded URL
        // goes to showSignatureError.
        ossUploader.setListener(new OssUploader.UploadListener() {
            @Override
            public void onAllUploaded(List<String> urls, String folder) {
                MyLog.e(tag, "uploadSuccess");
                // The view may have been detached while the upload ran.
                if (view != null) {
                    view.showSignatureError(urls.get(0));
                    //拿到 URls 然后将这个 传递给 上一级
                }
            }

            /**
             * 上传失败
             */
            @Override
            public void onUploadFailed() {
                MyLog.c(tag, "uploadFail");
                if (view != null) {
                    view.stopLoading();
                    view.showRegionalError(activity.getResources().getString(R.string.user_info_upload_head_icon_failure));
                }
            }
        });
        // A three-stage chain: the token request, then on its onStart a switch to the UI thread
        // for requestOssInfo, then on that call's onStart the upload itself. Each failure or other
        // server code stops loading and reports to the view if one is attached.
        ossUploader.getOSSToken(new OssUploader.TokenCallback() {
            @Override
            public void onStart() {
                UiThreadHelper.runOnUiThread(activity, new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {
                        ossUploader.requestOssInfo(14, new OssUploader.InfoCallback() {
                            @Override
                            public void onStart() {
                                ossUploader.showLoading2();
                                ossUploader.startUpload();
                            }

                            @Override
                            public void onFailure2(String msg) {
                                if (view != null) {
                                    view.stopLoading();
                                    view.showFieldError(msg);
                                }
                            }

                            @Override
                            public void onOtherCode(SMSBean bean) {
                                if (view != null) {
                                    view.stopLoading();
                                    view.showResult(bean);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure3(String msg) {
                if (view != null) {
                    view.stopLoading();
                    view.showFieldError(msg);
                }
            }

            @Override
            public void onOtherCode(SMSBean bean) {
                if (view != null) {
                    view.stopLoading();
                    view.showResult(bean);
                }
            }
        });
    }
        /**
         * Inserts middle/ before the file name and adds the image host in front, so
         * avatar/123/pic.jpg becomes the host plus avatar/123/middle/pic.jpg. The save still runs
         * when url is null, using the previous avatarUrl.
         */
        public void updateAvatarUrl(String userId, String url, int type) {
            if (url!=null){
                try {
                    // 在文件名前插入 middle/ 目录
                    String[] parts = url.split("/");
                    // Cuts the last segment's length off the end, which keeps the directory and
                    // its trailing slash. A url such as / splits to an empty array, so indexing
                    // throws; the catch logs it and avatarUrl keeps its previous value.
                    avatarUrl = "http://image-bucket.example/" + url.substring(0, url.length() - parts[parts.length - 1].length())
                            + "middle/" + parts[parts.length - 1];
                    MyLog.c(tag,"url:"+avatarUrl);

                }catch (Exception  e){
                    MyLog.c(tag,"图片拼接错误");
                    e.printStackTrace();
                }
            }
            uploader.uploadImage(userId, avatarUrl, type, new UserInfoApi.ImageCallback() {
            @Override
            public void onDone() {
                // onDone shows the new URL together with the local crop path.
                if (view != null) {
                    view.stopLoading();
                    view.showKeyValue(avatarUrl,cropPath);
                }
            }
            @Override
            public void onResult(SMSBean dataBean) {
                if (view != null) {
                    view.stopLoading();
                     view.showResult(dataBean);
                }
            }
            @Override
            public void onError(String error) {
                if (view != null) {
                    view.stopLoading();
                    view.showProfessionError(error);
                }
            }
        });
    }
}
