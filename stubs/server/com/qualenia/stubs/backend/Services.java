/*
 * Backend stand-in (tests only, not the real service): RTC room tokens, partner registration,
 * and the object-storage STS credentials and upload targets (the storage itself is elsewhere).
 */
package com.qualenia.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualenia.stubs.backend.BackendServer.Call;
import com.qualenia.stubs.backend.BackendServer.Reply;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import static com.qualenia.stubs.backend.BackendServer.obj;

final class Services {
    static final String OSS_CALLBACK = "api-e/ossCallback";
    static final int PHOTO = 14;
    static final int FEEDBACK_PICTURE = 15;

    /** OssUploader object-key folders by getObjectInfo type. */
    static final Map<Integer, String> FOLDERS = new HashMap<>();

    static {
        FOLDERS.put(7, "audio/dreamCircleAudio/");
        FOLDERS.put(8, "audio/familyRemindAudio/");
        FOLDERS.put(9, "audio/dreamFriendtalkAudio/");
        FOLDERS.put(PHOTO, "picture/photoPicture/");
        FOLDERS.put(FEEDBACK_PICTURE, "picture/opinionBackPicture/");
        FOLDERS.put(17, "picture/personalBackgroundImg/");
        FOLDERS.put(19, "audio/unDreamFriendtalkAudio/");
    }

    private final SecureRandom random = new SecureRandom();
    /** the object-storage stand-in (stubs/server/com/qualenia/stubs/oss), reached through stubs/server/hosts */
    String ossEndpoint = "http://oss-cn-local.aliyuncs.com";
    /** "roomName|userId" → room token */
    final Map<String, String> roomTokens = new HashMap<>();
    /** userId → {userName, mobile1} */
    final Map<Integer, String[]> partners = new HashMap<>();
    /** accessKeyId → {secret, securityToken, userId} */
    final Map<String, String[]> stsKeys = new HashMap<>();
    /** objects the storage reported through the upload callback */
    final JsonArray uploaded = new JsonArray();

    Services(BackendServer server) {
        server.route("api-f/getRoomToken", this::roomToken);
        server.route("api-d/verRegisterPartner", this::isPartner);
        server.route("api-d/registerPartner", this::registerPartner);
        server.route("api-e/getAssumeRole", this::assumeRole);
        server.route("api-e/getObjectInfo", this::objectInfo);
        server.route(OSS_CALLBACK, this::uploadCallback);
    }

    private String randomText(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private Reply roomToken(Call c) {
        String key = c.s("roomName") + "|" + c.s("userId");
        String token = roomTokens.computeIfAbsent(key, k -> c.s("appId") + ":" + randomText(24));
        return Reply.ok("成功", token);
    }

    /** info 1 = already registered as a partner, 0 = not yet. */
    private Reply isPartner(Call c) {
        boolean registered = partners.containsKey(c.user.id);
        // MiscIntConstants.CODE_NOT_REGISTERED (273) is the app's "not registered" code
        return registered ? Reply.ok("您已登记", 1) : Reply.fail(273, "您还未登记");
    }

    private Reply registerPartner(Call c) {
        partners.put(c.user.id, new String[]{c.s("userName"), c.s("mobile1")});
        return Reply.ok("登记成功");
    }

    private Reply assumeRole(Call c) {
        String keyId = "STS." + randomText(12);
        String secret = randomText(24);
        String securityToken = randomText(48);
        stsKeys.put(keyId, new String[]{secret, securityToken, String.valueOf(c.user.id)});
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return Reply.ok("成功", obj("accessKeyId", keyId, "accessKeySecret", secret, "securityToken", securityToken,
                "expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L))));
    }

    private Reply objectInfo(Call c) {
        int type = c.i("type");
        String folder = FOLDERS.get(type);
        if (folder == null) {
            return Reply.fail(404, "未知的上传类型");
        }
        String bucket = folder.startsWith("picture/") ? "image-bucket" : "voice-bucket";
        JsonObject info = obj("endPoint", ossEndpoint, "objectKey", folder + c.user.id + "/",
                "callBackUrl", "https://" + c.host + "/" + OSS_CALLBACK);
        // OssUploader reads bucketName for photos and feedback pictures, bucketname for the rest
        info.addProperty(type == PHOTO || type == FEEDBACK_PICTURE ? "bucketName" : "bucketname", bucket);
        return Reply.ok("成功", info);
    }

    /** The storage's callback after an upload: body {"bucket","object","mimeType","size"}. */
    private Reply uploadCallback(Call c) {
        uploaded.add(BackendServer.parse(c.s("")));
        return Reply.ok("成功");
    }
}
