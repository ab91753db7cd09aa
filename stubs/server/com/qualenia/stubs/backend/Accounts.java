/*
 * Backend stand-in (tests only, not the real service): accounts. Users by phone with password and
 * token, the SMS codes it "sends", image captchas, login, register, passwords, logout, start-up log,
 * the splash picture pack and the newest app version.
 */
package com.qualenia.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualenia.stubs.backend.BackendServer.Call;
import com.qualenia.stubs.backend.BackendServer.Reply;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static com.qualenia.stubs.backend.BackendServer.obj;

final class Accounts {
    /** Wrong passwords in a row after which login asks for an image captcha (code 181). */
    static final int LOGIN_TRIES = 3;

    /** SMS codes sent to one phone after which sendPhone asks for an image captcha (code 181). */
    static final int SMS_TRIES = 3;

    static final int SMS_LIMIT = 181;         // SmsSender.sendCode: 181 = too many, captcha first
    static final int NEED_CAPTCHA = 181;      // AuthModel.login: 181 = show captcha
    static final int CAPTCHA_WRONG = 400;     // RegisterModel.verifyImageCode: 400 = wrong
    static final int PHONE_REGISTERED = 101;  // RegisterActivity1 (flow 600): 101 = number exists
    static final int PHONE_UNKNOWN = 102;
    static final int SMS_WRONG = 103;
    static final int SMS_NOT_VERIFIED = 104;
    static final int PASSWORD_WRONG = 105;

    static final class User {
        final int id;
        final String phone;
        final int userinformationId;
        String password;
        String token = "";
        String nickName = "";
        String headImg = "";
        String backGroundImg = "";
        int gender;
        String age = "";
        int height;
        int weight;
        String regional = "";
        String professional = "";
        String signature = "";
        String version = "";
        Double lat;
        Double lon;
        int failedLogins;

        User(int id, String phone, String password) {
            this.id = id;
            this.phone = phone;
            this.password = password;
            this.userinformationId = id;
        }
    }

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;
    private int nextCaptchaId = 1;

    final Map<String, User> byPhone = new LinkedHashMap<>();
    final Map<Integer, User> byId = new HashMap<>();
    /** phone → {code, fromFlag} of the last SMS sent. */
    final Map<String, String[]> sms = new HashMap<>();
    /** phone → SMS codes sent since its last passed captcha. */
    final Map<String, Integer> smsSends = new HashMap<>();
    /** "phone|fromFlag" verified by SMSVerif and not used yet by register / updatePassword. */
    final Set<String> smsVerified = new HashSet<>();
    final Map<Integer, String> captchas = new HashMap<>();
    final Map<String, Integer> lastCaptcha = new HashMap<>();
    final JsonArray startupLogs = new JsonArray();
    /** Splash picture pack (AdPresenter) and newest app version (UpgradeManager); none published. */
    int picResourceVersion = 0;
    String picResourceUrl = "";
    byte[] picResourceZip;
    int newestVersionCode = 1;
    String newestVersionName = "1.0";
    String newestVersionUrl = "";

    Accounts(BackendServer server) {
        this.server = server;
        server.route("api-c/notoken/login", this::login);
        server.route("api-e/notoken/getImgVerCode", this::newCaptcha);
        server.route("api-e/notoken/imgVerCodeImg", this::captchaImage);
        server.route("api-e/notoken/verImgVerCode", this::verifyCaptcha);
        server.route("api-c/notoken/usernameRegistered", this::usernameRegistered);
        server.route("api-c/notoken/visitNum/sendPhone", this::sendSms);
        server.route("api-c/notoken/SMSVerif", this::verifySms);
        server.route("api-c/notoken/register", this::register);
        server.route("api-c/notoken/updatePassword", this::updatePassword);
        server.route("api-c/resetPassword", this::resetPassword);
        server.route("api-c/logout", this::logout);
        server.route("api-c/appStartUpAddLog", this::startupLog);
        server.route("api-d/notoken/getStartUpPicResource", this::picResource);
        server.route("api-c/notoken/getNewestVersion", this::newestVersion);
        server.route("api-d/notoken/picResourceFile", this::picResourceFile);
    }

    User create(String phone, String password) {
        User user = new User(nextUserId++, phone, password);
        byPhone.put(phone, user);
        byId.put(user.id, user);
        server.media.addDefaultPhrases(user.id);
        return user;
    }

    private String newToken() {
        return String.format("%032x", new java.math.BigInteger(128, random));
    }

    /** LoginUserInfoBean.info: what login, register and updatePassword hand back. */
    JsonObject loginInfo(User u) {
        Devices.Binding device = server.devices.of(u.id);
        return obj("uid", u.id, "token", u.token, "phone", u.phone, "username", u.phone,
                "nick", u.nickName, "headimg", u.headImg, "sex", u.gender,
                "mac", device == null ? "" : device.mac,
                "deviceID", device == null ? "" : device.deviceId,
                "deviceTypeId", device == null ? 0 : device.deviceTypeId,
                "userinformationId", u.userinformationId, "version", u.version,
                "regional", u.regional, "professional", u.professional, "signature", u.signature);
    }

    /** The profile fields of UserBaseNewInfo.info and the dream-circle pages. */
    JsonObject profile(User u) {
        return obj("id", u.id, "nickName", u.nickName, "headImg", u.headImg, "head", u.headImg,
                "backGroundImg", u.backGroundImg, "gender", u.gender, "age", u.age,
                "height", u.height, "weight", u.weight, "regional", u.regional,
                "professional", u.professional, "signature", u.signature, "phoneNumber", u.phone,
                "userinformationId", u.userinformationId);
    }

    private Reply login(Call c) {
        User user = byPhone.get(c.s("phoneNumber"));
        if (user == null) {
            return Reply.fail(PHONE_UNKNOWN, "该手机号未注册");
        }
        if (user.failedLogins >= LOGIN_TRIES) {
            String expected = captchas.get(c.i("imgVerCodeId"));
            if (expected == null || !expected.equalsIgnoreCase(c.s("imgVerCode").trim())) {
                return Reply.fail(NEED_CAPTCHA, "请输入正确的图片验证码");
            }
            captchas.remove(c.i("imgVerCodeId"));
        }
        if (!user.password.equals(c.s("password"))) {
            user.failedLogins++;
            return user.failedLogins >= LOGIN_TRIES
                    ? Reply.fail(NEED_CAPTCHA, "密码错误，请输入图片验证码")
                    : Reply.fail(PASSWORD_WRONG, "密码错误");
        }
        user.failedLogins = 0;
        user.token = newToken();
        user.version = c.s("versionNumber");
        return Reply.ok("登录成功", loginInfo(user));
    }

    private Reply newCaptcha(Call c) {
        int id = nextCaptchaId++;
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(random.nextInt(10));
        }
        captchas.put(id, code.toString());
        lastCaptcha.put(c.s("mobile"), id);
        String url = "https://" + c.host + "/api-e/notoken/imgVerCodeImg?imgVerCodeId=" + id;
        return Reply.ok("成功", obj("imgVerCodeId", id, "imgVerCodeUrl", url));
    }

    /** The captcha as a PNG: its digits drawn as seven-segment figures (no fonts needed). */
    private Reply captchaImage(Call c) {
        String code = captchas.get(c.i("imgVerCodeId"));
        if (code == null) {
            return Reply.fail(CAPTCHA_WRONG, "验证码不存在");
        }
        // segments a..g of each digit
        String[] segments = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEF2F7));
        g.fillRect(0, 0, 120, 48);
        g.setColor(new Color(0x1F3A5F));
        for (int i = 0; i < code.length(); i++) {
            int x = 10 + i * 27;
            int y = 6;
            String on = segments[code.charAt(i) - '0'];
            if (on.indexOf('a') >= 0) g.fillRect(x, y, 18, 4);
            if (on.indexOf('b') >= 0) g.fillRect(x + 15, y, 4, 19);
            if (on.indexOf('c') >= 0) g.fillRect(x + 15, y + 17, 4, 19);
            if (on.indexOf('d') >= 0) g.fillRect(x, y + 32, 18, 4);
            if (on.indexOf('e') >= 0) g.fillRect(x, y + 17, 4, 19);
            if (on.indexOf('f') >= 0) g.fillRect(x, y, 4, 19);
            if (on.indexOf('g') >= 0) g.fillRect(x, y + 16, 18, 4);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Reply.bytes(png.toByteArray(), "image/png");
    }

    private Reply verifyCaptcha(Call c) {
        String expected = captchas.get(c.i("imgVerCodeId"));
        if (expected == null || !expected.equalsIgnoreCase(c.s("imgVerCode").trim())) {
            return Reply.fail(CAPTCHA_WRONG, "图片验证码错误");
        }
        for (Map.Entry<String, Integer> last : lastCaptcha.entrySet()) {
            if (last.getValue() == c.i("imgVerCodeId")) {
                smsSends.remove(last.getKey());
            }
        }
        return Reply.ok("验证通过");
    }

    private Reply usernameRegistered(Call c) {
        if (byPhone.containsKey(c.s("mobile"))) {
            return Reply.fail(PHONE_REGISTERED, "该手机号已注册");
        }
        return Reply.ok("该手机号可以注册");
    }

    private Reply sendSms(Call c) {
        String phone = c.s("mobile");
        String flag = c.s("fromFlag");
        if ("register".equals(flag) && byPhone.containsKey(phone)) {
            return Reply.fail(PHONE_REGISTERED, "该手机号已注册");
        }
        if ("UpdatePassword".equals(flag) && !byPhone.containsKey(phone)) {
            return Reply.fail(PHONE_UNKNOWN, "该手机号未注册");
        }
        int sent = smsSends.containsKey(phone) ? smsSends.get(phone) : 0;
        if (sent >= SMS_TRIES) {
            return Reply.fail(SMS_LIMIT, "发送次数过多，请先输入图片验证码");
        }
        smsSends.put(phone, sent + 1);
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, new String[]{code, flag});
        return Reply.ok("验证码已发送");
    }

    private Reply verifySms(Call c) {
        String phone = c.s("mobile");
        String[] sent = sms.get(phone);
        if (sent == null || !sent[0].equals(c.s("SMSVerification").trim())) {
            return Reply.fail(SMS_WRONG, "验证码错误");
        }
        sms.remove(phone);
        smsVerified.add(phone + "|" + sent[1]);
        return Reply.ok("验证成功");
    }

    private Reply register(Call c) {
        String phone = c.s("phoneNumber");
        if (byPhone.containsKey(phone)) {
            return Reply.fail(PHONE_REGISTERED, "该手机号已注册");
        }
        if (!smsVerified.remove(phone + "|register")) {
            return Reply.fail(SMS_NOT_VERIFIED, "请先验证短信验证码");
        }
        User user = create(phone, c.s("password"));
        user.token = newToken();
        user.version = c.s("versionNumber");
        return Reply.ok("注册成功", loginInfo(user));
    }

    private Reply updatePassword(Call c) {
        String phone = c.s("mobile");
        User user = byPhone.get(phone);
        if (user == null) {
            return Reply.fail(PHONE_UNKNOWN, "该手机号未注册");
        }
        if (!smsVerified.remove(phone + "|UpdatePassword")) {
            return Reply.fail(SMS_NOT_VERIFIED, "请先验证短信验证码");
        }
        user.password = c.s("newPassword");
        user.failedLogins = 0;
        user.token = newToken();
        user.version = c.s("versionNumber");
        return Reply.ok("密码修改成功", loginInfo(user));
    }

    private Reply resetPassword(Call c) {
        if (!c.user.password.equals(c.s("oldPassword"))) {
            return Reply.fail(PASSWORD_WRONG, "原密码错误");
        }
        c.user.password = c.s("newPassword");
        return Reply.ok("密码修改成功");
    }

    private Reply logout(Call c) {
        c.user.token = "";
        return Reply.ok("退出成功");
    }

    private Reply startupLog(Call c) {
        startupLogs.add(obj("id", c.user.id, "phoneNumber", c.s("phoneNumber"),
                "operationSystem", c.s("operationSystem"), "model", c.s("model"),
                "appMarket", c.s("appMarket"), "ip", c.s("ip"), "versionNumber", c.s("versionNumber"),
                "time", BackendServer.now()));
        return Reply.ok("成功");
    }

    private Reply picResource(Call c) {
        return Reply.ok("成功", obj("resourceVersion", picResourceVersion, "url", picResourceUrl));
    }

    /** The published picture pack itself (the url picResource hands out). */
    private Reply picResourceFile(Call c) {
        if (picResourceZip == null) {
            Reply reply = Reply.fail(404, "no picture pack");
            reply.httpStatus = 404;
            return reply;
        }
        return Reply.bytes(picResourceZip, "application/zip");
    }

    private Reply newestVersion(Call c) {
        return Reply.ok("成功", obj("versionCode", newestVersionCode, "versionName", newestVersionName,
                "url", newestVersionUrl));
    }
}
