/*
 * Backend stand-in (tests only, not the real service): the user's profile (read and the field
 * updates), saved picture URLs, and feedback.
 */
package com.qualenia.stubs.backend;

import com.google.gson.JsonArray;
import com.qualenia.stubs.backend.Accounts.User;
import com.qualenia.stubs.backend.BackendServer.Call;
import com.qualenia.stubs.backend.BackendServer.Reply;

import static com.qualenia.stubs.backend.BackendServer.obj;

final class Profiles {
    /** saveImg type for the personal background (MyOrOtherHomeActivity sends 1); 0 is the head picture. */
    static final int BACKGROUND = 1;

    final JsonArray feedback = new JsonArray();

    Profiles(BackendServer server) {
        server.route("api-d/getUserInfoById", c -> Reply.ok("成功", server.dreams.homePage(c.user, 1, 10)));
        server.route("api-d/updateUserInfo", this::updateAll);
        server.route("api-d/updateGender", c -> {
            c.user.gender = number(c.s("gender"));
            return Reply.ok("修改成功");
        });
        server.route("api-d/updateAge", c -> {
            c.user.age = c.s("age");
            return Reply.ok("修改成功");
        });
        server.route("api-d/updateHeight", c -> {
            c.user.height = number(c.s("height"));
            return Reply.ok("修改成功");
        });
        server.route("api-d/updateWeight", c -> {
            c.user.weight = number(c.s("weight"));
            return Reply.ok("修改成功");
        });
        server.route("api-d/updateNickName", c -> {
            c.user.nickName = c.s("nickName");
            return Reply.ok("修改成功");
        });
        server.route("api-d/saveImg", this::saveImage);
        server.route("api-d/saveOpinionBack", this::saveFeedback);
    }

    /** The leading digits of "170" or "170cm"; 0 when there are none. */
    static int number(String text) {
        String digits = text.trim().replaceAll("^(-?\\d+).*$", "$1");
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Reply updateAll(Call c) {
        User u = c.user;
        u.nickName = c.s("nickName");
        u.gender = number(c.s("gender"));
        u.age = c.s("age");
        u.height = number(c.s("height"));
        u.weight = number(c.s("weight"));
        u.regional = c.s("regional");
        u.professional = c.s("professional");
        u.signature = c.s("signature");
        return Reply.ok("修改成功");
    }

    private Reply saveImage(Call c) {
        if (c.i("type") == BACKGROUND) {
            c.user.backGroundImg = c.s("url");
        } else {
            c.user.headImg = c.s("url");
        }
        return Reply.ok("保存成功", c.s("url"));
    }

    private Reply saveFeedback(Call c) {
        feedback.add(obj("id", c.user.id, "opinionbackDescribe", c.s("opinionbackDescribe"),
                "opinionbackImg", c.s("opinionbackImg"), "createTime", BackendServer.now()));
        return Reply.ok("感谢您的反馈");
    }
}
