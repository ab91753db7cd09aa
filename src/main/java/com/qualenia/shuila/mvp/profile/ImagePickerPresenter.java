/*
 * Manages feedback images: after the permission check it opens a multi-image selector limited to
 * two pictures, compresses the chosen files on a pool thread into uploadPaths, and on submit waits
 * for that compression before uploading through OssUploader. Uploaded keys are handed to the view
 * through onImagesUploaded, and sendFeedback turns a key list into comma-separated URLs for
 * FeedbackModel; with no images the text is sent at once. selectedPaths, uploadPaths and
 * compressTask are shared between these calls, and compressImages must run before submitFeedback
 * for images to be included.
 */
package com.qualenia.shuila.mvp.profile;

import android.app.Activity;
import android.os.Build;

import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.image.ImageUtils;
import com.qualenia.shuila.capabilities.permission.ThreadPool;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.ui.permission.PermissionsActivity;
import com.qualenia.shuila.upload.OssUploader;
import com.qualenia.shuila.util.PermissionChecker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.FutureTask;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ImagePickerPresenter extends BasePresenter<ImagePickerView> {

    /**
     * 多图请求代号
     */
    public static final int REQUEST_MULTI_IMAGE = 10;
    private Activity activity;

    private PermissionChecker permissionHelper;

    private FeedbackModel feedbackModel;

    //选择的图片路径
    private ArrayList<String> selectedPaths;
    //压缩后上传的路径
    private ArrayList<String> uploadPaths;
    // The compression that fills uploadPaths; submitFeedback waits for it.
    private FutureTask<Void> compressTask;


    public ImagePickerPresenter(Activity activity) {
        permissionHelper = new PermissionChecker(activity);
        this.activity = activity;
        selectedPaths = new ArrayList<>();
        uploadPaths = new ArrayList<>();
        feedbackModel = new FeedbackModel();
    }

    /**
     * Replaces the current selection with list before the selector opens, so the selector shows
     * those images as already chosen; a missing permission opens PermissionsActivity with
     * HeadIconPresenter's codes instead.
     */
    public void setSelectedImages(List<String> list) {
        selectedPaths.clear();
        selectedPaths.addAll(list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionHelper.lacksPermissions(HeadIconPresenter.PERMISSIONS)) {
                requestStoragePermission();
            } else {
                openImageSelector();
            }
        } else {
            openImageSelector();
        }
    }

    //选择图片
    private void openImageSelector() {
        // 启动多选图片
        MultiImageSelector selector = MultiImageSelector.create(activity);
        // No camera tile, at most two images, multi-select mode and the previous selection
        // preselected; the result returns with REQUEST_MULTI_IMAGE.
        selector.showCamera(false);
        selector.count(2);
        selector.multi();
        selector.origin(selectedPaths);   //设置已选picture
        selector.start(activity, REQUEST_MULTI_IMAGE);
    }

    // 存储卡读写权限申请
    private void requestStoragePermission() {
        PermissionsActivity.startForResult(activity, HeadIconPresenter.REQUEST_PERMISSIONS, HeadIconPresenter.PERMISSIONS);
    }

    /**
     * 提交反馈意见
     *
     * @param uid     用户id
     * @param content 反馈内容
     */
    public void submitFeedback(String uid, String content) {
        // Loading is shown before the wait below, which blocks the calling thread until
        // compression finishes.
        view.startLoading();
        if (compressTask != null) {
            try {
                // An exception from the compression or an interrupt is printed, and the submit
                // continues with whatever uploadPaths holds at that point.
                compressTask.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty uploadPaths, whether no images were picked or compressImages was never called,
        // sends the text straight away with null images.
        if (uploadPaths.size() > 0) {
            UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
            // compressImages has finished above, so uploadPaths holds every picked file.
            final OssUploader uploader = new OssUploader(userPrefs.getUid(), uploadPaths);
            uploader.setListener(new OssUploader.UploadListener() {
                @Override
                public void onAllUploaded(List<String> keyList, String token) {
                    if (view != null) {
                        view.onImagesUploaded(keyList);
                    }
                }

                @Override
                public void onUploadFailed() {
                    if (view != null) {
                        view.stopLoading();
                        view.showUploadError("上传图片失败,请重试");
                    }
                }
            });
            // Same three-stage chain as HeadIconPresenter.uploadHeadIcon but with code 15; success
            // only hands the key list to the view through onImagesUploaded and does not submit the
            // text here.
            uploader.getOSSToken(new OssUploader.TokenCallback() {
                @Override
                public void onStart() {
                    UiThreadHelper.runOnUiThread(activity, new UiThreadHelper.Action() {
                        @Override
                        public void invoke() {
                            uploader.requestOssInfo(15, new OssUploader.InfoCallback() {
                                @Override
                                public void onStart() {
                                    uploader.showLoading2();
                                    uploader.startUpload();
                                }

                                @Override
                                public void onFailure2(String error) {
                                    if (view != null) {
                                        view.stopLoading();
                                        view.showSubmitError(error);
                                    }
                                }

                                @Override
                                public void onOtherCode(SMSBean smsBean) {
                                    if (view != null) {
                                        view.stopLoading();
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
                        view.stopLoading();
                        view.showSubmitError(error);
                    }
                }

                @Override
                public void onOtherCode(SMSBean smsBean) {
                    if (view != null) {
                        view.stopLoading();
                        view.showResult(smsBean);
                    }
                }
            });
        } else {
            //不上传图片
            sendFeedback(uid, null, content);
        }
    }

    /**
     * 提交意见反馈数据
     *
     * @param uid     用户id
     * @param images  上传后的图片路径
     * @param content 反馈内容
     */
    public void sendFeedback(String uid, List<String> images, String content) {
        // chosenImages stays empty when images is null, which makes FeedbackModel omit the image
        // parameter.
        String chosenImages = "";
        if (images != null) {
            StringBuilder builder = new StringBuilder();
            for (String imagePath : images) {
                String middleUrl;
                String[] parts = imagePath.split("/");

                // Each key gets middle/ inserted before its file name: keys x/a.jpg and y/b.jpg
                // yield host/x/middle/a.jpg,host/y/middle/b.jpg once the trailing comma is cut.
                middleUrl = "http://bucket.example/" +
                        imagePath.substring(0, imagePath.length()
                                - (parts[parts.length - 1].length())) + "middle/" + parts[parts.length - 1];

                builder.append(middleUrl + ",");
            }
            String temp = builder.toString();
            // Drops the comma appended after the last URL.
            chosenImages = temp.substring(0, temp.length() - 1);
        }
        feedbackModel.submitFeedback(uid, chosenImages, content, new FeedbackModel.FeedbackCallback() {
            @Override public void onSuccess() {
                if (view != null) {
                    view.startLoading();
                    view.onSubmitSuccess();
                }
            }
            @Override public void onResponse(SMSBean result) {
                if (view != null) view.showResult(result);
            }
            @Override public void onFailure(String msg) {
                if (view != null) {
                    view.stopLoading();
                    view.showFeedbackError(msg);
                }
            }
        });
    }

    /**
     * 压缩选择的图片
     */
    public Collection<? extends String> compressImages(final ArrayList<String> paths) {
        // Clears earlier results before the new task starts, so a second call replaces the
        // previously compressed paths.
        uploadPaths.clear();
        // The FutureTask wraps the loop with a null result so submitFeedback can block on get();
        // outputs are appended in the same order as paths.
        compressTask = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                for (String imagePath : paths) {
                    uploadPaths.add(ImageUtils.saveCompressedBitmap(imagePath,
                            ImageUtils.generateImageFileName()));
                }
            }
        }, null);
        ThreadPool.execute(compressTask);
        // Returns the live uploadPaths list, which the pool thread is still filling when this
        // method returns.
        return uploadPaths;
    }
}
