package com.qualenia.shuila.upload;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.stubs.backend.BackendServer;
import com.qualenia.stubs.oss.ObjectStorageServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uploads through OssUploader as its callers run it (token, upload target by type, client,
 * upload) into the object-storage stand-in: the keys it reports, what is stored under them and
 * served back, and the five tries a file gets (a voice dream through the screen:
 * ui/dream_circle/DreamCircleScreenTest).
 */
@RunWith(RobolectricTestRunner.class)
public class OssUploaderTest {

    private static final String PHONE = "13460000111";

    private ObjectStorageServer storage;
    private String uid;

    @Before
    public void logIn() {
        BackendServer server = BackendServer.start();
        storage = ObjectStorageServer.instance();
        if (server.userId(PHONE) < 0) {
            server.registerUser(PHONE, "secret12");
        }
        JsonObject info = server.ask(null, "api-c/notoken/login", "phoneNumber", PHONE, "password", "secret12")
                .getAsJsonObject("info");
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        uid = info.get("uid").getAsString();
        prefs.setUid(uid);
        prefs.setToken(info.get("token").getAsString());
        prefs.setPhone(PHONE);
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the listener and callbacks of one upload reported. */
    private static final class Outcome {
        volatile boolean done;
        volatile List<String> keys;
        volatile String error;
    }

    private String file(String name, String content) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return f.getAbsolutePath();
    }

    private Outcome upload(final int type, List<String> paths) throws InterruptedException {
        final Outcome outcome = new Outcome();
        final OssUploader uploader = new OssUploader(uid, paths);
        uploader.setListener(new OssUploader.UploadListener() {
            @Override
            public void onUploadFailed() {
                outcome.done = true;
            }

            @Override
            public void onAllUploaded(List<String> uploadedUrls, String bucket) {
                outcome.keys = uploadedUrls;
                outcome.done = true;
            }
        });
        uploader.getOSSToken(new OssUploader.TokenCallback() {
            @Override
            public void onStart() {
                uploader.requestOssInfo(type, new OssUploader.InfoCallback() {
                    @Override
                    public void onStart() {
                        uploader.showLoading2();
                        uploader.startUpload();
                    }

                    @Override
                    public void onOtherCode(SMSBean smsBean) {
                        outcome.error = smsBean.getCode() + " " + smsBean.getMessage();
                    }

                    @Override
                    public void onFailure2(String errorMsg) {
                        outcome.error = errorMsg;
                    }
                });
            }

            @Override
            public void onOtherCode(SMSBean smsBean) {
                outcome.error = smsBean.getCode() + " " + smsBean.getMessage();
            }

            @Override
            public void onFailure3(String errorMsg) {
                outcome.error = errorMsg;
            }
        });
        for (int i = 0; i < 1500 && !outcome.done && outcome.error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (outcome.error != null || !outcome.done) {
            fail("upload of type " + type + " did not finish: " + outcome.error);
        }
        return outcome;
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void keysNameTheTypeFolderTheUserAndTheFileAndAreServedBack() throws Exception {
        Outcome chat = upload(OssUploader.TYPE_UNDREAM_FRIENDTALK_AUDIO,
                Arrays.asList(file("a.amr", "first"), file("b.amr", "second")));
        String folder = "audio/unDreamFriendtalkAudio/" + uid + "/";
        assertEquals("a batch goes in order", Arrays.asList(folder + "a.amr", folder + "b.amr"), chat.keys);
        assertArrayEquals("the stranger chat plays it from here", "second".getBytes(StandardCharsets.UTF_8),
                get("http://oss-bucket.example/" + folder + "b.amr"));

        Outcome photo = upload(OssUploader.TYPE_PHOTO_PICTURE, Collections.singletonList(file("p.jpg", "picture")));
        assertEquals(Collections.singletonList("picture/photoPicture/" + uid + "/p.jpg"), photo.keys);
        assertArrayEquals("picture".getBytes(StandardCharsets.UTF_8), storage.object("picture/photoPicture/" + uid + "/p.jpg"));
    }

    @Test
    public void aFileGetsFiveTriesBeforeTheBatchFails() throws Exception {
        String path = file("retry.amr", "retried");
        String key = "audio/dreamFriendtalkAudio/" + uid + "/retry.amr";

        storage.refuseNextPuts(4);
        Outcome fifthTry = upload(OssUploader.TYPE_DREAM_FRIENDTALK_AUDIO, Collections.singletonList(path));
        assertEquals(Collections.singletonList(key), fifthTry.keys);
        assertEquals(5, storage.putCount(key));

        String refused = file("refused.amr", "refused");
        key = "audio/dreamFriendtalkAudio/" + uid + "/refused.amr";
        storage.refuseNextPuts(5);
        Outcome failed = upload(OssUploader.TYPE_DREAM_FRIENDTALK_AUDIO, Collections.singletonList(refused));
        assertNull("five refusals fail the batch", failed.keys);
        assertEquals(5, storage.putCount(key));
        assertNull(storage.object(key));
        assertTrue(failed.done);
    }
}
