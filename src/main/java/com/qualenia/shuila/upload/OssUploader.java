/*
 * Uploads a list of local files to object storage strictly one after another: each completion
 * callback starts the next file, so only one put is in flight at a time. Each file's object key is
 * built from the file type, objectId and file name, and finished keys collect in uploadedUrls. A
 * failing file is retried until it reaches maxRetries failures and is then skipped. When the list
 * is exhausted the listener hears success only if every file succeeded, and the counters reset so
 * the same instance can run another batch.
 */
package com.qualenia.shuila.upload;

import android.support.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.bean.net.OssInfoBean;
import com.qualenia.shuila.bean.net.OssTokenBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.image.ImageUtils;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Uploads a batch of files one at a time. Call order matters. getOSSToken stores the credentials.
 * requestOssInfo stores the bucket info that showLoading2 needs for the endpoint. showLoading2
 * builds the client. startUpload then starts the first upload.
 */
public class OssUploader {
    private String tag = OssUploader.class.getSimpleName();
    /**
     * Set by getOSSToken on success and read afresh by the credential provider each time the
     * client asks for a token.
     */
    private OSSFederationToken federationToken;

    /**
     * Bucket names, endpoint, callback URL and object key returned by requestOssInfo; uploadFile
     * and showLoading2 read it without a null check, so it must be fetched first.
     */
    private OssInfoBean.InfoBean ossInfo;
    private UploadListener listener;
    private List<String> filePaths;

    /**
     * Sent as the id parameter, used as a folder in every object key and appended to the callback
     * URL.
     */
    private String objectId;

    /**
     * A type is stored and sent by requestOssInfo and then picks the key prefix and bucket in
     * uploadFile.
     */
    public static final int TYPE_DREAM_CIRCLE_AUDIO=7;//我的梦圆圈语音
    public static final int TYPE_FAMILY_REMIND_AUDIO=8;//亲情提醒语音
    public static final int TYPE_DREAM_FRIENDTALK_AUDIO=9;//吐槽好友梦语音
    public static final int TYPE_PHOTO_PICTURE=14;//相册
    public static final int TYPE_OPINION_BACK_PICTURE=15;//意见反馈
    public static final int TYPE_PERSONAL_BACKGROUND=17;//个人背景图
    public static final int TYPE_UNDREAM_FRIENDTALK_AUDIO=19;//吐槽好友未做梦语音

    public interface UploadListener {
        void onUploadFailed();

        void onAllUploaded(List<String> uploadedUrls, String bucket);
    }

    // 最大重试次数
    private final int maxRetries = 5;
    /**
     * Batch state shared by the upload callbacks: uploadIndex points at the file in progress,
     * retryCount counts failures of that file only, and successCount counts files that reached
     * storage.
     */
    private int uploadIndex = 0;
    private int retryCount = 0;
    private int successCount = 0;
    private List<String> uploadedUrls = new ArrayList<>();

    private OSS ossClient;
    /**
     * Key of the file in progress; onSuccess reads it, which gives the right key only because the
     * next upload starts after the current one finishes.
     */
    private String currentObjectKey = "";
    /**
     * Stays -1 until requestOssInfo runs; no key-prefix case matches it.
     */
    private int fileType = -1;

    public OssUploader(String objectId, List<String> filePaths) {
        this.objectId=objectId;
        // The list is stored, not copied, so changes to it during a batch change which files
        // upload and when the batch ends.
        this.filePaths = filePaths;
    }

    /**
     * Fetches temporary credentials; a success response stores them and calls onStart, a
     * non-success code is turned into an SMSBean with code and message for onOtherCode, and a
     * request error goes to onFailure3.
     */
    public void getOSSToken(final TokenCallback tokenCallback) {
        // 取得oss token
        new NetworkClient()
                .post("https://zuul-server.example:8099//api-e/getAssumeRole", new RequestCallback() {
                            @Override
                            public void onData(Object result) {
                                OssTokenBean bean = (OssTokenBean) result;
                                MyLog.c(tag, "onOtherCode");
                                SMSBean smsBean = new SMSBean();
                                smsBean.setCode(Integer.valueOf(bean.getCode()));
                                smsBean.setMessage(bean.getMessage());
                                tokenCallback.onOtherCode(smsBean);
                            }

                            @Override
                            public void onSuccess(Object result) {
                                OssTokenBean bean = (OssTokenBean) result;
                                MyLog.c(tag, "onSuccessful");
                                /*取得ossToken*/
                                federationToken = new OSSFederationToken(bean.getInfo().getAccessKeyId(),
                                        bean.getInfo().getAccessKeySecret(),
                                        bean.getInfo().getSecurityToken(),
                                        bean.getInfo().getExpiration());
                                // onStart is called only after the token is stored, so the caller
                                // can go on to build the client.
                                tokenCallback.onStart();
                            }

                            @Override
                            public void onError(String errorMsg) {
                                MyLog.c(tag, "onFailure,errorMsg:" + errorMsg);
                                tokenCallback.onFailure3(errorMsg);
                            }

                            @Override
                            public void onComplete() {

                            }
                        },
                        OssTokenBean.class,
                        CommonParams.getAuthorizationParam(),
                        CommonParams.getIdParam());
    }

    public void requestOssInfo(int fileType, final InfoCallback infoCallback) {
        // Stored before the request, so uploadFile uses this type even if the request fails.
        this.fileType = fileType;
        // 取得oss 信息
        new NetworkClient()
                .post("https://zuul-server.example:8099//api-e/getObjectInfo",
                        new RequestCallback() {
                            @Override
                            public void onData(Object result) {
                                MyLog.c(tag, "ossBaseInfo onOtherCode");
                                OssInfoBean bean = (OssInfoBean) result;
                                SMSBean smsBean = new SMSBean();
                                smsBean.setCode(Integer.valueOf(bean.getCode()));
                                smsBean.setMessage(bean.getMessage());
                                infoCallback.onOtherCode(smsBean);
                            }

                            @Override
                            public void onSuccess(Object result) {
                                /*保存oss信息*/
                                OssInfoBean bean = (OssInfoBean) result;
                                // Replaces any earlier info, so later uploads use the new buckets,
                                // while the endpoint only changes when showLoading2 runs again.
                                ossInfo = bean.getInfo();
                                infoCallback.onStart();
                            }

                            @Override
                            public void onError(String errorMsg) {
                                MyLog.c(tag, "ossBaseInfo onFailure");
                                infoCallback.onFailure2(errorMsg);
                            }

                            @Override
                            public void onComplete() {

                            }
                        },
                        OssInfoBean.class,
                        CommonParams.getAuthorizationParam(),
                        new RequestParam("id", objectId),
                        new RequestParam("type", fileType));
    }

    public void showLoading2() {
        // Each call replaces ossClient, and the endpoint is taken from ossInfo at this moment.
        OSSCredentialProvider credentialProvider = createCredentialProvider();

        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(15 * 1000); // 连接超时
        config.setSocketTimeout(15 * 1000); // socket超时
        config.setMaxConcurrentRequest(5); // 最大并发请求数
        // SDK-level retries, separate from the maxRetries count kept in the failure callback of
        // uploadFile.
        config.setMaxErrorRetry(2); // 失败后最大重试次数
        config.setHttpDnsEnable(false); // 由系统解析存储域名
        OSSLog.enableLog();
        /*实例化OSSclient*/
        ossClient = new OSSClient(MyApplication.context,
                ossInfo.getEndPoint(),
                credentialProvider,
                config);
    }

    @NonNull
    private OSSCredentialProvider createCredentialProvider() {
        // Returns whatever federationToken holds when the SDK asks, so a fresh getOSSToken result
        // is picked up without rebuilding the client.
        return new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                return federationToken;
            }
        };
    }

    public OSS getOssClient() {
        return ossClient;
    }

    public void startUpload() {
        // Only the first file is started here; the rest are chained from the completion callbacks,
        // and an empty filePaths makes get(0) throw.
        uploadFile(filePaths.get(0));
    }

    private void uploadFile(final String selectedPath) {
        String fileName = ImageUtils.getFileNameFromPath(selectedPath);
        MyLog.c(tag, "uploadFile");
        MyLog.c(tag, "fileName:" + fileName);
        MyLog.c(tag, "uploadFile " + ossInfo.getBucketName());
        MyLog.c(tag, "uploadFile " + ossInfo.getBucketname());
        MyLog.c(tag, "uploadFile " + ossInfo.getObjectKey());

        // Example: type 14, objectId 42 and file name a.jpg give picture/photoPicture/42/a.jpg; a
        // type with no case leaves the key from the previous file, or the empty string on the
        // first.
        switch (fileType) {
            case TYPE_DREAM_CIRCLE_AUDIO:
                currentObjectKey = "audio/dreamCircleAudio/" + objectId + "/" + fileName;
                break;
            case TYPE_FAMILY_REMIND_AUDIO:
                currentObjectKey = "audio/familyRemindAudio/" + objectId + "/" + fileName;
                break;
            case TYPE_DREAM_FRIENDTALK_AUDIO:
                currentObjectKey = "audio/dreamFriendtalkAudio/" + objectId + "/" + fileName;
                break;
            case TYPE_PHOTO_PICTURE:
                currentObjectKey = "picture/photoPicture/" + objectId + "/" + fileName;
                break;
            case TYPE_OPINION_BACK_PICTURE:
                currentObjectKey = "picture/opinionBackPicture/" + objectId + "/" + fileName;
                break;
            case TYPE_PERSONAL_BACKGROUND:
                currentObjectKey = "picture/personalBackgroundImg/" + objectId + "/" + fileName;
                break;
            case TYPE_UNDREAM_FRIENDTALK_AUDIO:
                currentObjectKey = "audio/unDreamFriendtalkAudio/" + objectId + "/" + fileName;
                break;
        }

        PutObjectRequest put = null;
        // Photo and feedback pictures go to getBucketName with a server callback; every other type
        // goes to getBucketname with none.
        if (TYPE_PHOTO_PICTURE == fileType || TYPE_OPINION_BACK_PICTURE == fileType) {
            put = new PutObjectRequest(ossInfo.getBucketName(), currentObjectKey, selectedPath);
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });

            MyLog.c(tag, "OSSConfig.callBackUrl:" + ossInfo.getCallBackUrl());

            MyLog.c(tag, "OSSConfig.callBackUrl:" + ossInfo.getCallBackUrl()
                    + "?id="
                    + objectId
                    + "&authorization=***");

            MyLog.c(tag, "OSSConfig.endPoint:" + ossInfo.getEndPoint());

            // Double-brace initialization: the inner put calls are HashMap.put on this map, not
            // the request. The storage service fills the ${...} placeholders in callbackBody and
            // posts it to callbackUrl, which carries objectId and the token from the user prefs as
            // query parameters.
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", ossInfo.getCallBackUrl()
                            + "?id="
                            + objectId
                            + "&authorization="
                            + PrefsHolder.getInstance().getUserPrefs().getToken()); //设置回调地址
                    put("callbackHost", "oss-cn-beijing.aliyuncs.com");
                    put("callbackBodyType", "application/json");
                    put("callbackBody", "{" +
                            "\"bucket\":${bucket}," +
                            "\"object\":${object}," +
                            "\"mimeType\":${mimeType}," +
                            "\"size\":${size}" +
                            "}");
                }
            });
        } else {
            put = new PutObjectRequest(ossInfo.getBucketname(), currentObjectKey, selectedPath);
        }

        // Asynchronous: this returns at once and the next file starts only from inside these
        // callbacks.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                MyLog.e(tag, "UploadSuccess");//文件上传成功
                MyLog.c(tag, result.getETag());
                MyLog.c(tag, result.getRequestId());
                MyLog.c(tag, "picSize" + filePaths.size());
                // Reset so the next file gets its own full retry budget.
                retryCount = 0;
                uploadIndex++;
                successCount++;
                // Added before uploadNext, which overwrites currentObjectKey when it starts the
                // next file.
                uploadedUrls.add(currentObjectKey);
                uploadNext();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                retryCount++;
                MyLog.c(tag, "errorUploadFileCount:" + retryCount);
                // With maxRetries 5, failures 1 to 4 retry the same file because uploadIndex is
                // unchanged; the fifth failure skips it, so a file is tried at most five times and
                // then counts against successCount.
                if (retryCount < maxRetries) {
                    // 重试当前文件
                    MyLog.c(tag, "当前文件上传失败，再次重新上传：" + retryCount);
                    uploadNext();
                } else {
                    // 达到最大次数后，跳过当前文件
                    MyLog.c(tag, "当前文件上传失败，已达最大次数" + retryCount);
                    retryCount = 0;
                    // Skipping without raising successCount makes the batch end in onUploadFailed.
                    uploadIndex++;
                    uploadNext();
                }

                // Error details are logged after uploadNext has already started the next attempt.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }

                if (serviceException != null) {
                    // 服务异常
                    MyLog.e(tag, serviceException.getErrorCode());
                    MyLog.e(tag, serviceException.getRequestId());
                    MyLog.e(tag, serviceException.getHostId());
                    MyLog.e(tag, serviceException.getRawMessage());
                }
            }
        });
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    private void uploadNext() {
        if (uploadIndex < filePaths.size()) {
            uploadFile(filePaths.get(uploadIndex));
            MyLog.c(tag, "上传下一个文件：" + uploadIndex);
        } else {
            MyLog.c(tag, "文件上传完毕！");
            // 所有文件都已处理完毕，全部成功才回调结果列表
            if (successCount == filePaths.size()) {
                // Passes ossInfo.getObjectKey() as the bucket argument.
                listener.onAllUploaded(uploadedUrls, ossInfo.getObjectKey());
            } else {
                listener.onUploadFailed();
            }
            // Resetting here lets the same uploader start a new batch; uploadedUrls gets a new
            // list so the one handed to the listener is not cleared or appended to later.
            // retryCount is already zero at this point.
            uploadIndex = 0;
            successCount = 0;
            uploadedUrls = new ArrayList<>();
        }
    }

    /**
     * Results of getOSSToken: onStart after credentials are stored, onOtherCode for a non-success
     * response code, onFailure3 for a request error.
     */
    public interface TokenCallback {
        /**
         * 开始上传
         */
        void onStart();

        /***
         * 其它错误码
         */
        void onOtherCode(SMSBean smsBean);

        /**
         * 请求失败
         *
         * @param errorMsg 错误信息
         */
        void onFailure3(String errorMsg);
    }


    /**
     * Results of requestOssInfo in the same shape, with onFailure2 for a request error and onStart
     * only after ossInfo is stored.
     */
    public interface InfoCallback {
        /**
         * 开始上传
         */
        void onStart();

        /***
         * 其它错误码
         */
        void onOtherCode(SMSBean smsBean);

        /**
         * 请求失败
         *
         * @param errorMsg 错误信息
         */
        void onFailure2(String errorMsg);
    }
}
