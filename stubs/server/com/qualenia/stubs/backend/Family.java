/*
 * Backend stand-in (tests only, not the real service): family accounts. One user invites another
 * by phone; the other agrees or refuses; either may end it. Each user says whether the family may
 * add schedules or reminders for them. Family reminders sent between the two are kept here.
 */
package com.qualenia.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualenia.stubs.backend.Accounts.User;
import com.qualenia.stubs.backend.BackendServer.Call;
import com.qualenia.stubs.backend.BackendServer.Reply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.qualenia.stubs.backend.BackendServer.obj;

final class Family {
    static final int REMIND_NOT_ALLOWED = 281;   // FamilyRemindSendMessageActivity: 281 = not enabled
    static final int NOT_BOUND = 282;
    static final int NO_INVITATION = 283;
    static final int FAMILY_TAKEN = 473;         // FamilyRemindAddPhoneActivity: 473 = family max
    static final int PHONE_UNKNOWN = 474;
    static final int SELF = 475;

    /** isBindFamilyAccountVer status, as FamilyRemindActivity and RestChildRestScheduleFragment read it. */
    static final int STATUS_INVITATION = 0;
    static final int STATUS_BOUND = 1;
    static final int STATUS_NONE = 2;
    static final int STATUS_ENDED = 3;

    /** isDel: 0 removed, 1 in force (invited / bound), 2 cancelled, 3 refused. */
    static final class Bind {
        final int inviterId;
        final int inviteeId;
        boolean agreed;
        int isDel = 1;
        int endedBy;

        Bind(int inviterId, int inviteeId) {
            this.inviterId = inviterId;
            this.inviteeId = inviteeId;
        }

        boolean active() {
            return isDel == 1;
        }

        boolean involves(int userId) {
            return inviterId == userId || inviteeId == userId;
        }

        int peer(int userId) {
            return inviterId == userId ? inviteeId : inviterId;
        }
    }

    static final class Remind {
        final int id;
        final int senderId;
        final int receiverId;
        final int remindType;
        final String remindContent;
        final int timeLength;
        final String objectKey;
        String day = BackendServer.today();

        Remind(int id, int senderId, int receiverId, Call c) {
            this.id = id;
            this.senderId = senderId;
            this.receiverId = receiverId;
            this.remindType = c.i("remindType");
            this.remindContent = c.s("remindContent");
            this.timeLength = c.i("timeLength");
            this.objectKey = c.s("objectKey");
        }
    }

    private final BackendServer server;
    private int nextId = 1;
    final List<Bind> binds = new ArrayList<>();
    final List<Remind> reminds = new ArrayList<>();
    /** userId → 0 the family may add schedules for me, 1 it may not */
    final Map<Integer, Integer> allowSchedule = new HashMap<>();
    /** userId → 0 the family may send me reminders, 1 it may not */
    final Map<Integer, Integer> allowRemind = new HashMap<>();

    Family(BackendServer server) {
        this.server = server;
        server.route("api-d/isBindFamilyAccountVer", this::check);
        server.route("api-d/getFamilyAccountBindRecord", this::bindRecord);
        server.route("api-d/getFamilyAccountInfo", this::accountInfo);
        server.route("api-d/delFamilyAccount", this::end);
        server.route("api-d/updateAgreeBindFamilyAccountStatus", this::agree);
        server.route("api-d/updateAllowFamilyAccountAddScheduleStatus",
                c -> setAllow(c, allowSchedule, "allowFamilyAddScheduleStatus"));
        server.route("api-d/updateAllowFamilyAccountAddFamilyRemindStatus",
                c -> setAllow(c, allowRemind, "allowFamilyAddFamilyRemindStatus"));
        server.route("api-d/familyAccountBind", this::invite);
        server.route("api-d/verAllowFamilyAccountAddFamilyRemind", this::mayRemind);
        server.route("api-d/saveFamilyAccountRemind", this::saveRemind);
        server.route("api-d/getFamilyAccountRemindList", this::remindList);
        server.route("api-d/deleteFamilyAccountRemind", this::deleteReminds);
    }

    /** The invitation or binding in force for this user, or null. */
    Bind active(int userId) {
        for (Bind b : binds) {
            if (b.active() && b.involves(userId)) {
                return b;
            }
        }
        return null;
    }

    /** The user's bound family member, or null. */
    User boundPeer(int userId) {
        Bind b = active(userId);
        return b != null && b.agreed ? server.accounts.byId.get(b.peer(userId)) : null;
    }

    boolean allowsSchedule(int userId) {
        return allowSchedule.getOrDefault(userId, 0) == 0;
    }

    private Bind latest(int userId) {
        for (int i = binds.size() - 1; i >= 0; i--) {
            if (binds.get(i).involves(userId)) {
                return binds.get(i);
            }
        }
        return null;
    }

    /** CheckBindFamilyInfo: info.status (see STATUS_*), the family's number, isDel. */
    JsonObject checkInfo(User me) {
        Bind b = latest(me.id);
        int status;
        if (b == null) {
            status = STATUS_NONE;
        } else if (b.active()) {
            status = b.agreed ? STATUS_BOUND : STATUS_INVITATION;
        } else {
            status = b.endedBy != me.id ? STATUS_ENDED : STATUS_NONE;
        }
        User peer = b == null || status == STATUS_NONE ? null : server.accounts.byId.get(b.peer(me.id));
        return obj("status", status, "familyId", peer == null ? 0 : peer.id,
                "familyMobile", peer == null ? "" : peer.phone, "phoneNumber", me.phone,
                "isDel", b == null ? 1 : b.isDel);
    }

    private Reply check(Call c) {
        JsonObject info = checkInfo(c.user);
        String message;
        switch (info.get("status").getAsInt()) {
            case STATUS_INVITATION:
                message = active(c.user.id).inviterId == c.user.id ? "等待对方同意" : "有待您同意的亲情账号邀请";
                break;
            case STATUS_BOUND:
                message = "已绑定亲情账号";
                break;
            case STATUS_ENDED:
                message = "亲情账号已解除";
                break;
            default:
                message = "未绑定亲情账号";
        }
        server.rest.addScheduleLists(info, c.user);
        return Reply.ok(message, info);
    }

    /** status 1 = I invited, waiting for the other; 2 = I was invited, waiting for me. */
    private Reply bindRecord(Call c) {
        Bind b = active(c.user.id);
        if (b == null || b.agreed) {
            return Reply.ok("没有待处理的邀请", obj("status", 0, "bindRecord", new JsonObject()));
        }
        User peer = server.accounts.byId.get(b.peer(c.user.id));
        return Reply.ok("成功", obj("status", b.inviterId == c.user.id ? 1 : 2,
                "bindRecord", obj("familyId", peer.id, "phoneNumber", peer.phone)));
    }

    private Reply accountInfo(Call c) {
        User peer = boundPeer(c.user.id);
        if (peer == null) {
            return Reply.fail(NOT_BOUND, "未绑定亲情账号");
        }
        JsonObject info = obj("familyId", peer.id, "familyMobile", peer.phone, "phoneNumber", peer.phone,
                "nickName", peer.nickName, "headImg", peer.headImg, "isDel", 1,
                "allowFamilyAddScheduleStatus", allowSchedule.getOrDefault(c.user.id, 0),
                "allowFamilyAddFamilyRemindStatus", allowRemind.getOrDefault(c.user.id, 0));
        server.rest.addScheduleLists(info, c.user);
        return Reply.ok("成功", info);
    }

    private Reply end(Call c) {
        Bind b = active(c.user.id);
        if (b == null || b.peer(c.user.id) != c.i("familyId")) {
            return Reply.fail(NOT_BOUND, "未绑定亲情账号");
        }
        b.isDel = c.i("isDel");
        b.endedBy = c.user.id;
        return Reply.ok(b.isDel == 3 ? "已拒绝" : b.isDel == 2 ? "已取消" : "已解除");
    }

    private Reply agree(Call c) {
        Bind b = active(c.user.id);
        if (b == null || b.agreed || b.inviteeId != c.user.id) {
            return Reply.fail(NO_INVITATION, "没有待同意的邀请");
        }
        b.agreed = c.i("applyStatus") == 1;
        return Reply.ok("已同意");
    }

    private Reply setAllow(Call c, Map<Integer, Integer> setting, String name) {
        setting.put(c.user.id, c.i(name));
        return Reply.ok("设置成功", c.i(name));
    }

    private Reply invite(Call c) {
        User other = server.accounts.byPhone.get(c.s("familyMobile"));
        if (other == null) {
            return Reply.fail(PHONE_UNKNOWN, "该手机号未注册");
        }
        if (other.id == c.user.id) {
            return Reply.fail(SELF, "不能添加自己为亲情账号");
        }
        if (active(c.user.id) != null || active(other.id) != null) {
            return Reply.fail(FAMILY_TAKEN, "亲情账号已达上限");
        }
        binds.add(new Bind(c.user.id, other.id));
        return Reply.ok("邀请已发送");
    }

    private Reply mayRemind(Call c) {
        User peer = boundPeer(c.user.id);
        if (peer == null) {
            return Reply.fail(NOT_BOUND, "未绑定亲情账号");
        }
        if (allowRemind.getOrDefault(peer.id, 0) != 0) {
            return Reply.fail(REMIND_NOT_ALLOWED, "对方未开启家人提醒");
        }
        return Reply.ok("可以发送");
    }

    private Reply saveRemind(Call c) {
        User peer = boundPeer(c.user.id);
        if (peer == null || peer.id != c.i("familyId")) {
            return Reply.fail(NOT_BOUND, "未绑定亲情账号");
        }
        if (allowRemind.getOrDefault(peer.id, 0) != 0) {
            return Reply.fail(REMIND_NOT_ALLOWED, "对方未开启家人提醒");
        }
        reminds.add(new Remind(nextId++, c.user.id, peer.id, c));
        return Reply.ok("发送成功");
    }

    /** type 0 = sent by me to familyId, 1 = sent to me by familyId; grouped by day, newest first. */
    private Reply remindList(Call c) {
        int family = c.i("familyId");
        boolean sentByMe = c.i("type") == 0;
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (int i = reminds.size() - 1; i >= 0; i--) {
            Remind r = reminds.get(i);
            boolean match = sentByMe ? r.senderId == c.user.id && r.receiverId == family
                    : r.senderId == family && r.receiverId == c.user.id;
            if (match) {
                days.computeIfAbsent(r.day, d -> new JsonArray()).add(obj("familyAccountRemindId", r.id,
                        "id", r.senderId, "familyId", r.receiverId, "remindType", r.remindType,
                        "remindContent", r.remindContent, "timeLength", r.timeLength, "objectKey", r.objectKey));
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            out.add(obj("curDate", day.getKey(), "familyAccountRemindList", day.getValue()));
        }
        return Reply.ok("成功", out);
    }

    private Reply deleteReminds(Call c) {
        Set<Integer> ids = new HashSet<>();
        for (String id : c.s("familyAccountRemindIds").split(",")) {
            try {
                ids.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException ignored) {
                // empty item
            }
        }
        reminds.removeIf(r -> ids.contains(r.id) && (r.senderId == c.user.id || r.receiverId == c.user.id));
        return Reply.ok("删除成功");
    }
}
