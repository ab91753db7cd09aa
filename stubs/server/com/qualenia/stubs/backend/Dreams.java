/*
 * Backend stand-in (tests only, not the real service): locations, the dream circle (published
 * dreams, nearby people), dream friends and their applications, friend chats and stranger chats.
 */
package com.qualenia.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualenia.stubs.backend.Accounts.User;
import com.qualenia.stubs.backend.BackendServer.Call;
import com.qualenia.stubs.backend.BackendServer.Reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.qualenia.stubs.backend.BackendServer.obj;

final class Dreams {
    static final int DAILY_DREAMS = 3;        // dreams one user may publish a day
    static final int DAILY_CHANGES = 10;      // "change people" requests a day (canReqNum)
    static final int BUBBLES = 10;            // DreamCircleMainActivity shows 10 bubbles
    static final int FRIEND_LIMIT = 50;

    static final int NO_SUCH = 470;
    static final int FRIEND_LIMIT_REACHED = 471;  // DreamAddFriendActivity: 471 = limit
    static final int ALREADY_FRIENDS = 472;
    static final int DREAM_LIMIT_REACHED = 327;   // DreamCircleMainActivity: 327 = toast message

    static final class Dream {
        final int id;
        final int userId;
        final String theme;
        final int type;
        final int timeLength;
        final String objectKey;
        final String day = BackendServer.today();
        final String createTime = BackendServer.now();
        int seeNum;

        Dream(int id, int userId, String theme, int type, int timeLength, String objectKey) {
            this.id = id;
            this.userId = userId;
            this.theme = theme;
            this.type = type;
            this.timeLength = timeLength;
            this.objectKey = objectKey;
        }
    }

    static final class Apply {
        final int fromId;
        final int toId;
        int applyStatus;
        String applyDescribe;

        Apply(int fromId, int toId) {
            this.fromId = fromId;
            this.toId = toId;
        }
    }

    static final class Chat {
        final int id;
        final boolean stranger;
        final int sendUserId;
        final int receiveUserId;
        final String content;
        final int contentType;
        final String objectKey;
        final int timeLength;
        final int dreamCircleId;
        final String createTime = BackendServer.now();
        boolean read;

        Chat(int id, boolean stranger, int sendUserId, int receiveUserId, Call c) {
            this.id = id;
            this.stranger = stranger;
            this.sendUserId = sendUserId;
            this.receiveUserId = receiveUserId;
            this.content = c.s("content");
            this.contentType = c.i("contentType");
            this.objectKey = c.s("objectKey");
            this.timeLength = c.i("timeLength");
            this.dreamCircleId = c.i("dreamCircleId");
        }

        boolean between(int a, int b) {
            return (sendUserId == a && receiveUserId == b) || (sendUserId == b && receiveUserId == a);
        }
    }

    private final BackendServer server;
    private int nextId = 1;
    final List<Dream> dreams = new ArrayList<>();
    final List<Apply> applies = new ArrayList<>();
    final List<Chat> chats = new ArrayList<>();
    /** "userId|day" → "change people" requests made */
    final Map<String, Integer> changes = new HashMap<>();
    /** "me|peer" → last chat id hidden from my recent-chat list */
    final Map<String, Integer> hiddenUpTo = new HashMap<>();

    Dreams(BackendServer server) {
        this.server = server;
        server.route("api-d/updateLonLat", this::updateLonLat);
        server.route("api-d/getDreamCirclePeopleList", this::people);
        server.route("api-d/addDreamCircle", this::addDream);
        server.route("api-d/getMyAllBackNum", this::backNum);
        server.route("api-d/verificationAddDreamCircleNum", this::canAddDream);
        server.route("api-d/getDreamCircleList", this::dreamList);
        server.route("api-d/deleteDreamCircle", this::deleteDream);
        server.route("api-d/geOthersHomePageInfo", this::othersHome);
        server.route("api-d/isDreamFriendVer", this::isFriend);
        server.route("api-d/addDreamFriend", this::addFriend);
        server.route("api-d/getDreamFriendList", this::friendList);
        server.route("api-d/getApplyFriendNum", this::applyNum);
        server.route("api-d/deleteDreamFriend", this::deleteFriend);
        server.route("api-d/updateAgreeAddDreamFriendStatus", this::answerApply);
        server.route("api-d/getChatRecordList", this::chatRecords);
        server.route("api-d/addChatRecord", c -> addChat(c, false));
        server.route("api-d/getChatRecordPeopleHistoryList", this::recentChats);
        server.route("api-d/delChatRecordPeopleHistoryRecord", this::hideRecent);
        server.route("api-d/getUnDreamFriendChatRecordList", this::strangeChats);
        server.route("api-d/addUnDreamFriendChatRecord", c -> addChat(c, true));
        server.route("api-d/updateUnDreamFriendChatRecordReadState", this::markStrangeRead);
    }

    // ---- location and dreams ----

    private Reply updateLonLat(Call c) {
        c.user.lat = c.d("lat");
        c.user.lon = c.d("lon");
        return Reply.ok("成功");
    }

    private int dreamsToday(int userId) {
        int n = 0;
        for (Dream d : dreams) {
            if (d.userId == userId && d.day.equals(BackendServer.today())) {
                n++;
            }
        }
        return n;
    }

    private Reply canAddDream(Call c) {
        if (dreamsToday(c.user.id) >= DAILY_DREAMS) {
            return Reply.fail(DREAM_LIMIT_REACHED, "今天发布的梦想已达上限");
        }
        return Reply.ok("可以发布");
    }

    private Reply addDream(Call c) {
        Reply check = canAddDream(c);
        if (check.code != BackendServer.OK) {
            return check;
        }
        dreams.add(new Dream(nextId++, c.user.id, c.s("theme"), c.i("type"), c.i("timeLength"), c.s("objectKey")));
        return Reply.ok("发布成功");
    }

    private Reply deleteDream(Call c) {
        for (Dream d : dreams) {
            if (d.id == c.i("dreamCircleId") && d.userId == c.user.id) {
                dreams.remove(d);
                return Reply.ok("删除成功");
            }
        }
        return Reply.fail(NO_SUCH, "梦想不存在");
    }

    private JsonObject dreamJson(Dream d) {
        return obj("dreamCircleId", d.id, "theme", d.theme, "type", d.type, "timeLength", d.timeLength,
                "objectKey", d.objectKey, "createTime", d.createTime, "seeNum", d.seeNum);
    }

    /** Profile fields plus one page of the user's dreams, newest first (HistoryWordsInfo, UserBaseNewInfo). */
    JsonObject homePage(User user, int page, int pageSize) {
        List<Dream> mine = new ArrayList<>();
        for (int i = dreams.size() - 1; i >= 0; i--) {
            if (dreams.get(i).userId == user.id) {
                mine.add(dreams.get(i));
            }
        }
        JsonObject info = server.accounts.profile(user);
        pageInto(info, "dreamCricleList", mine, page, pageSize, this::dreamJson);
        return info;
    }

    private Reply dreamList(Call c) {
        User user = c.has("userId") ? server.accounts.byId.get(c.i("userId")) : c.user;
        if (user == null) {
            return Reply.fail(NO_SUCH, "用户不存在");
        }
        return Reply.ok("成功", homePage(user, c.i("currentPage"), c.i("pageSize")));
    }

    private Reply othersHome(Call c) {
        User other = server.accounts.byId.get(c.i("othersId"));
        if (other == null) {
            return Reply.fail(NO_SUCH, "用户不存在");
        }
        return Reply.ok("成功", homePage(other, 1, 10));
    }

    private static double distance(User a, User b) {
        if (a.lat == null || a.lon == null || b.lat == null || b.lon == null) {
            return Double.MAX_VALUE;
        }
        double dLat = a.lat - b.lat;
        double dLon = (a.lon - b.lon) * Math.cos(Math.toRadians((a.lat + b.lat) / 2));
        return dLat * dLat + dLon * dLon;
    }

    /** Other people's latest dreams, nearest first, leaving out those shown before (preUserIdStr). */
    private Reply people(Call c) {
        User me = c.user;
        if (c.d("lat") != null && c.d("lon") != null) {
            me.lat = c.d("lat");
            me.lon = c.d("lon");
        }
        Set<Integer> shownBefore = new HashSet<>();
        for (String id : c.s("preUserIdStr").split(",")) {
            try {
                shownBefore.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException ignored) {
                // empty list
            }
        }
        String key = me.id + "|" + BackendServer.today();
        if (!shownBefore.isEmpty()) {
            changes.merge(key, 1, Integer::sum);
        }
        Map<Integer, Dream> latest = new LinkedHashMap<>();
        for (Dream d : dreams) {
            if (d.userId != me.id && !shownBefore.contains(d.userId)) {
                latest.put(d.userId, d);
            }
        }
        List<Dream> picked = new ArrayList<>(latest.values());
        picked.sort(Comparator.comparingDouble((Dream d) -> distance(me, server.accounts.byId.get(d.userId)))
                .thenComparing(d -> -d.id));
        JsonArray list = new JsonArray();
        for (Dream d : picked.subList(0, Math.min(BUBBLES, picked.size()))) {
            d.seeNum++;
            User owner = server.accounts.byId.get(d.userId);
            list.add(obj("id", String.valueOf(owner.id), "nickName", owner.nickName, "headImg", owner.headImg,
                    "dreamCircleId", d.id, "theme", d.theme, "type", d.type, "timeLength", d.timeLength,
                    "objectKey", d.objectKey, "status", unread(owner.id, me.id, true) > 0 ? 1 : 0));
        }
        int left = Math.max(0, DAILY_CHANGES - changes.getOrDefault(key, 0));
        return Reply.ok("成功", obj("canReqNum", left, "peopleList", list));
    }

    private Reply backNum(Call c) {
        int n = 0;
        for (Chat chat : chats) {
            if (chat.stranger && chat.receiveUserId == c.user.id && !chat.read) {
                n++;
            }
        }
        return Reply.ok("成功", n);
    }

    // ---- friends ----

    boolean friends(int a, int b) {
        return applied(a, b, 1);
    }

    /** Whether a and b have an application between them, either way, in the given status. */
    private boolean applied(int a, int b, int applyStatus) {
        for (Apply apply : applies) {
            if (apply.applyStatus == applyStatus && ((apply.fromId == a && apply.toId == b) || (apply.fromId == b && apply.toId == a))) {
                return true;
            }
        }
        return false;
    }

    private List<Integer> friendIds(int userId) {
        List<Integer> ids = new ArrayList<>();
        for (Apply apply : applies) {
            if (apply.applyStatus == 1 && apply.fromId == userId) {
                ids.add(apply.toId);
            } else if (apply.applyStatus == 1 && apply.toId == userId) {
                ids.add(apply.fromId);
            }
        }
        return ids;
    }

    private Reply isFriend(Call c) {
        User other = server.accounts.byId.get(c.i("talkUserId"));
        if (other == null) {
            return Reply.fail(NO_SUCH, "用户不存在");
        }
        return Reply.ok("成功", obj("status", friends(c.user.id, other.id) ? 1 : applied(c.user.id, other.id, 0) ? 0 : 2,
                "nickName", other.nickName, "phoneNumber", other.phone));
    }

    private Reply addFriend(Call c) {
        User other = server.accounts.byId.get(c.i("friendId"));
        if (other == null || other.id == c.user.id) {
            return Reply.fail(NO_SUCH, "用户不存在");
        }
        if (friends(c.user.id, other.id)) {
            return Reply.fail(ALREADY_FRIENDS, "你们已经是好友了");
        }
        if (friendIds(c.user.id).size() >= FRIEND_LIMIT) {
            return Reply.fail(FRIEND_LIMIT_REACHED, "好友数量已达上限");
        }
        Apply apply = null;
        for (Apply a : applies) {
            if (a.fromId == c.user.id && a.toId == other.id) {
                apply = a;
            }
        }
        if (apply == null) {
            apply = new Apply(c.user.id, other.id);
            applies.add(apply);
        }
        apply.applyStatus = 0;
        apply.applyDescribe = c.s("applyDescribe");
        return Reply.ok("好友申请已发送");
    }

    private JsonObject friendJson(int friendId, int applyStatus, String describe) {
        User f = server.accounts.byId.get(friendId);
        return obj("friendId", f.id, "nickName", f.nickName, "headImg", f.headImg,
                "applyStatus", applyStatus, "applyDescribe", describe);
    }

    /** type 1 = my friends, 2 = applications sent to me (pending and answered), newest first. */
    private Reply friendList(Call c) {
        JsonArray out = new JsonArray();
        if (c.i("type") == 2) {
            for (int i = applies.size() - 1; i >= 0; i--) {
                Apply a = applies.get(i);
                if (a.toId == c.user.id) {
                    out.add(friendJson(a.fromId, a.applyStatus, a.applyDescribe));
                }
            }
        } else {
            for (int id : friendIds(c.user.id)) {
                out.add(friendJson(id, 1, ""));
            }
        }
        return Reply.ok("成功", out);
    }

    private Reply applyNum(Call c) {
        int n = 0;
        for (Apply a : applies) {
            if (a.toId == c.user.id && a.applyStatus == 0) {
                n++;
            }
        }
        return Reply.ok("成功", n);
    }

    private Reply answerApply(Call c) {
        for (Apply a : applies) {
            if (a.fromId == c.i("friendId") && a.toId == c.user.id) {
                if (c.i("applyStatus") == 1 && a.applyStatus != 1 && friendIds(c.user.id).size() >= FRIEND_LIMIT) {
                    return Reply.fail(FRIEND_LIMIT_REACHED, "好友数量已达上限");
                }
                a.applyStatus = c.i("applyStatus");
                return Reply.ok(a.applyStatus == 1 ? "已添加好友" : "已处理");
            }
        }
        return Reply.fail(NO_SUCH, "没有该好友申请");
    }

    private Reply deleteFriend(Call c) {
        int other = c.i("friendId");
        boolean removed = applies.removeIf(a -> a.applyStatus == 1
                && ((a.fromId == c.user.id && a.toId == other) || (a.fromId == other && a.toId == c.user.id)));
        return removed ? Reply.ok("删除成功") : Reply.fail(NO_SUCH, "不是好友");
    }

    // ---- chats ----

    private int unread(int from, int to, boolean stranger) {
        int n = 0;
        for (Chat chat : chats) {
            if (chat.stranger == stranger && chat.sendUserId == from && chat.receiveUserId == to && !chat.read) {
                n++;
            }
        }
        return n;
    }

    private Reply addChat(Call c, boolean stranger) {
        User to = server.accounts.byId.get(c.i("receiveUserId"));
        if (to == null) {
            return Reply.fail(NO_SUCH, "用户不存在");
        }
        chats.add(new Chat(nextId++, stranger, c.user.id, to.id, c));
        return Reply.ok("发送成功");
    }

    /** The conversation with a peer, newest first; reading it marks the peer's messages read. */
    private List<Chat> conversation(int me, int peer, boolean stranger) {
        List<Chat> out = new ArrayList<>();
        for (int i = chats.size() - 1; i >= 0; i--) {
            Chat chat = chats.get(i);
            if (chat.stranger == stranger && chat.between(me, peer)) {
                out.add(chat);
                if (chat.receiveUserId == me) {
                    chat.read = true;
                }
            }
        }
        return out;
    }

    private Reply chatRecords(Call c) {
        int peer = c.i("sendUserId") == c.user.id ? c.i("receiveUserId") : c.i("sendUserId");
        JsonObject info = new JsonObject();
        pageInto(info, "chatRecordList", conversation(c.user.id, peer, false), c.i("currentPage"), c.i("pageSize"),
                chat -> obj("sendUserId", chat.sendUserId, "content", chat.content, "contentType", chat.contentType,
                        "timeLength", chat.timeLength, "createTime", chat.createTime));
        return Reply.ok("成功", info);
    }

    private Reply strangeChats(Call c) {
        List<Chat> all = conversation(c.user.id, c.i("friendId"), true);
        int size = c.i("pageSize") > 0 ? c.i("pageSize") : 20;
        JsonArray out = new JsonArray();
        for (Chat chat : all.subList(0, Math.min(size, all.size()))) {
            out.add(obj("sendUserId", chat.sendUserId, "oneselfId", chat.sendUserId, "content", chat.content,
                    "contentType", chat.contentType, "musicType", chat.contentType + 1, "musicUrl", chat.content,
                    "timeLength", String.valueOf(chat.timeLength), "createTime", chat.createTime,
                    "dreamCircleId", chat.dreamCircleId));
        }
        return Reply.ok("成功", out);
    }

    private Reply markStrangeRead(Call c) {
        for (Chat chat : chats) {
            if (chat.stranger && chat.sendUserId == c.i("friendId") && chat.receiveUserId == c.user.id) {
                chat.read = c.i("readState") == 0;
            }
        }
        return Reply.ok("成功");
    }

    /**
     * One row per peer (friend or stranger chats alike), by its latest message, newest first;
     * readState 0 = all read, 1 = unread (DreamRecentChatListAdapter, updateUnDreamFriendChatRecordReadState).
     */
    private Reply recentChats(Call c) {
        int me = c.user.id;
        Map<Integer, Chat> latest = new LinkedHashMap<>();
        Map<Integer, Integer> dreamOf = new HashMap<>();
        for (Chat chat : chats) {
            if (chat.sendUserId == me || chat.receiveUserId == me) {
                int peer = chat.sendUserId == me ? chat.receiveUserId : chat.sendUserId;
                latest.remove(peer);
                latest.put(peer, chat);
                if (chat.dreamCircleId != 0) {
                    dreamOf.put(peer, chat.dreamCircleId);
                }
            }
        }
        JsonArray out = new JsonArray();
        List<Integer> peers = new ArrayList<>(latest.keySet());
        for (int i = peers.size() - 1; i >= 0; i--) {
            int peer = peers.get(i);
            Chat chat = latest.get(peer);
            if (hiddenUpTo.getOrDefault(me + "|" + peer, 0) >= chat.id) {
                continue;
            }
            User p = server.accounts.byId.get(peer);
            int unread = unread(peer, me, true) + unread(peer, me, false);
            out.add(obj("sendUserId", peer, "nickName", p.nickName, "headImg", p.headImg,
                    "content", chat.content, "contentType", chat.contentType, "timeLength", chat.timeLength,
                    "createTime", chat.createTime, "dreamCircleId", dreamOf.getOrDefault(peer, 0),
                    "readState", unread == 0 ? 0 : 1, "unReadNum", unread));
        }
        return Reply.ok("成功", out);
    }

    private Reply hideRecent(Call c) {
        int peer = c.i("friendId");
        int last = 0;
        for (Chat chat : chats) {
            if (chat.between(c.user.id, peer)) {
                last = chat.id;
            }
        }
        hiddenUpTo.put(c.user.id + "|" + peer, last);
        return Reply.ok("删除成功");
    }

    // ---- paging ----

    interface ToJson<T> {
        JsonObject apply(T item);
    }

    /** Puts totalCount, totalPage and page `page` (from 1; 0 counts as 1) of `items` under `listName`. */
    static <T> void pageInto(JsonObject info, String listName, List<T> items, int page, int pageSize, ToJson<T> toJson) {
        int size = pageSize > 0 ? pageSize : 10;
        int from = (Math.max(page, 1) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            list.add(toJson.apply(items.get(i)));
        }
        info.addProperty("totalCount", items.size());
        info.addProperty("totalPage", (items.size() + size - 1) / size);
        info.add(listName, list);
    }
}
