/*
 * Backend stand-in (tests only, not the real service): rest schedules (a user's own, and those a
 * user made for the bound family member), the time points of each schedule, and reminders.
 */
package com.qualenia.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualenia.stubs.backend.Accounts.User;
import com.qualenia.stubs.backend.BackendServer.Call;
import com.qualenia.stubs.backend.BackendServer.Reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.qualenia.stubs.backend.BackendServer.obj;

final class Rest {
    static final int FAMILY_SCHEDULE_NOT_ALLOWED = 320;  // RestChildRestScheduleFragment: rest-setting prompt
    static final int NO_SCHEDULE = 330;
    static final int DEFAULT_SCHEDULE = 331;
    static final int NO_TIME_POINT = 332;
    static final int NO_REMIND = 333;

    /** isUse (own) and scheduleStatus (family's): 0 in use, 1 not; isDefault: 0 default, 1 made by a user. */
    static final class Schedule {
        final int id;
        final int ownerId;
        final int creatorId;
        String name;
        int isUse;
        int isDefault;
        int scheduleStatus;

        Schedule(int id, int ownerId, int creatorId) {
            this.id = id;
            this.ownerId = ownerId;
            this.creatorId = creatorId;
        }

        boolean personal() {
            return ownerId == creatorId;
        }
    }

    /** A time point of a schedule (templatetime) or a reminder of a user: the same fields. */
    static final class Item {
        final int id;
        final int parentId;   // scheduleId, or userId for reminders
        String name;
        String time;
        String repeatType;
        String remindType;
        String remindContent;
        int onlyRingOnceFlag;

        Item(int id, int parentId) {
            this.id = id;
            this.parentId = parentId;
        }

        void set(Call c) {
            name = c.s("name");
            time = c.s("time");
            repeatType = c.s("repeatType");
            remindType = c.s("remindType");
            remindContent = c.s("remindContent");
            onlyRingOnceFlag = c.i("onlyRingOnceFlag");
        }

        JsonObject json(String idName) {
            return obj(idName, id, "name", name, "time", time, "repeatType", repeatType, "remindType", remindType,
                    "remindContent", remindContent, "onlyRingOnceFlag", onlyRingOnceFlag);
        }
    }

    private final BackendServer server;
    private int nextId = 1;
    final List<Schedule> schedules = new ArrayList<>();
    final List<Item> timePoints = new ArrayList<>();
    final List<Item> reminds = new ArrayList<>();

    Rest(BackendServer server) {
        this.server = server;
        server.route("api-d/findListSchedule", this::scheduleList);
        server.route("api-d/saveSchedule", this::saveSchedule);
        server.route("api-d/updateScheduleStatus", this::setInUse);
        server.route("api-d/openOrCloseFamilyAccountSchedule", this::setFamilyInUse);
        server.route("api-d/updateSchedule", this::rename);
        server.route("api-d/deleteSchedule", this::deleteSchedule);
        server.route("api-d/verAllowFamilyAccountAddSchedule", this::mayAddForFamily);
        server.route("api-d/findListTemplateTime", this::timePointList);
        server.route("api-d/saveTemplateTime", c -> saveItem(c, timePoints, true));
        server.route("api-d/updateTemplateTime", c -> updateItem(c, timePoints, "templatetimeId"));
        server.route("api-d/deleteTemplateTime", c -> deleteItem(c, timePoints, "templatetimeId"));
        server.route("api-d/findListRemind", this::remindList);
        server.route("api-d/saveRemind", c -> saveItem(c, reminds, false));
        server.route("api-d/updateRemind", c -> updateItem(c, reminds, "remindId"));
        server.route("api-d/deleteRemind", c -> deleteItem(c, reminds, "remindId"));
    }

    private static JsonObject scheduleJson(Schedule s) {
        return obj("scheduleId", s.id, "name", s.name, "isUse", s.isUse, "isDefault", s.isDefault,
                "scheduleStatus", s.scheduleStatus, "userId", s.ownerId);
    }

    /** personalScheduleList: my own; othersScheduleList: those I made for someone else. */
    void addScheduleLists(JsonObject info, User me) {
        JsonArray personal = new JsonArray();
        JsonArray others = new JsonArray();
        for (Schedule s : schedules) {
            if (s.creatorId == me.id) {
                (s.personal() ? personal : others).add(scheduleJson(s));
            }
        }
        info.add("personalScheduleList", personal);
        info.add("othersScheduleList", others);
    }

    private Reply scheduleList(Call c) {
        JsonObject check = server.family.checkInfo(c.user);
        JsonObject info = obj("familyId", check.get("familyId"), "familyMobile", check.get("familyMobile"),
                "phoneNumber", c.user.phone, "isDel", check.get("isDel"));
        addScheduleLists(info, c.user);
        return Reply.ok("成功", info);
    }

    /** Only one of a user's own schedules (or of those made for one family member) is in use. */
    private void onlyInUse(Schedule chosen) {
        for (Schedule s : schedules) {
            if (s != chosen && s.ownerId == chosen.ownerId && s.creatorId == chosen.creatorId) {
                if (chosen.personal()) {
                    s.isUse = 1;
                } else {
                    s.scheduleStatus = 1;
                }
            }
        }
    }

    private Reply mayAddForFamily(Call c) {
        User peer = server.family.boundPeer(c.user.id);
        if (peer == null) {
            return Reply.fail(Family.NOT_BOUND, "未绑定亲情账号");
        }
        if (!server.family.allowsSchedule(peer.id)) {
            return Reply.fail(FAMILY_SCHEDULE_NOT_ALLOWED, "对方未开启允许家人添加休息表");
        }
        return Reply.ok("可以添加");
    }

    private Reply saveSchedule(Call c) {
        int owner = c.user.id;
        if (c.i("familyId") != 0) {
            Reply check = mayAddForFamily(c);
            if (check.code != BackendServer.OK) {
                return check;
            }
            owner = server.family.boundPeer(c.user.id).id;
            if (owner != c.i("familyId")) {
                return Reply.fail(Family.NOT_BOUND, "未绑定该亲情账号");
            }
        }
        Schedule s = new Schedule(nextId++, owner, c.user.id);
        s.name = c.s("name");
        s.isDefault = c.has("isDefault") ? c.i("isDefault") : 1;
        s.isUse = c.has("isUse") ? c.i("isUse") : 1;
        s.scheduleStatus = c.has("scheduleStatus") ? c.i("scheduleStatus") : 1;
        schedules.add(s);
        if (s.personal() ? s.isUse == 0 : s.scheduleStatus == 0) {
            onlyInUse(s);
        }
        return Reply.ok("保存成功", obj("scheduleId", s.id));
    }

    /** A schedule the caller made (own or for the family), or one made for the caller. */
    private Schedule find(Call c, boolean madeByCaller) {
        for (Schedule s : schedules) {
            if (s.id == c.i("scheduleId") && (s.creatorId == c.user.id || (!madeByCaller && s.ownerId == c.user.id))) {
                return s;
            }
        }
        return null;
    }

    private Reply setInUse(Call c) {
        Schedule s = find(c, true);
        if (s == null || !s.personal()) {
            return Reply.fail(NO_SCHEDULE, "休息表不存在");
        }
        s.isUse = c.i("isUse");
        if (s.isUse == 0) {
            onlyInUse(s);
        }
        return Reply.ok("设置成功");
    }

    private Reply setFamilyInUse(Call c) {
        Schedule s = find(c, true);
        if (s == null || s.personal()) {
            return Reply.fail(NO_SCHEDULE, "休息表不存在");
        }
        s.scheduleStatus = c.i("scheduleStatus");
        if (s.scheduleStatus == 0) {
            onlyInUse(s);
        }
        return Reply.ok("设置成功");
    }

    private Reply rename(Call c) {
        Schedule s = find(c, true);
        if (s == null) {
            return Reply.fail(NO_SCHEDULE, "休息表不存在");
        }
        s.name = c.s("name");
        return Reply.ok("修改成功");
    }

    private Reply deleteSchedule(Call c) {
        Schedule s = find(c, true);
        if (s == null) {
            return Reply.fail(NO_SCHEDULE, "休息表不存在");
        }
        if (s.isDefault == 0) {
            return Reply.fail(DEFAULT_SCHEDULE, "默认休息表不能删除");
        }
        schedules.remove(s);
        timePoints.removeIf(t -> t.parentId == s.id);
        return Reply.ok("删除成功");
    }

    private static JsonArray sortedJson(List<Item> items, String idName, int parentId, String parentName) {
        List<Item> picked = new ArrayList<>();
        for (Item item : items) {
            if (item.parentId == parentId) {
                picked.add(item);
            }
        }
        picked.sort(Comparator.comparing((Item item) -> item.time).thenComparingInt(item -> item.id));
        JsonArray out = new JsonArray();
        for (Item item : picked) {
            JsonObject o = item.json(idName);
            if (parentName != null) {
                o.addProperty(parentName, parentId);
            }
            out.add(o);
        }
        return out;
    }

    private Reply timePointList(Call c) {
        Schedule s = find(c, false);
        if (s == null) {
            return Reply.fail(NO_SCHEDULE, "休息表不存在");
        }
        return Reply.ok("成功", sortedJson(timePoints, "templatetimeId", s.id, "scheduleId"));
    }

    private Reply remindList(Call c) {
        return Reply.ok("成功", sortedJson(reminds, "remindId", c.user.id, null));
    }

    /** Owner of an item: the schedule (time points, must be the caller's) or the caller (reminders). */
    private int parentOf(Call c, boolean timePoint) {
        if (!timePoint) {
            return c.user.id;
        }
        Schedule s = find(c, false);
        return s == null ? -1 : s.id;
    }

    private Item findItem(Call c, List<Item> items, String idName) {
        for (Item item : items) {
            boolean mine = items == reminds ? item.parentId == c.user.id : owns(c.user.id, item.parentId);
            if (item.id == c.i(idName) && mine) {
                return item;
            }
        }
        return null;
    }

    private boolean owns(int userId, int scheduleId) {
        for (Schedule s : schedules) {
            if (s.id == scheduleId && (s.creatorId == userId || s.ownerId == userId)) {
                return true;
            }
        }
        return false;
    }

    /** AddRestScheduleInfoBean / AddRemindInfoBean: info.remindId is the new item's id. */
    private Reply saveItem(Call c, List<Item> items, boolean timePoint) {
        int parent = parentOf(c, timePoint);
        if (parent < 0) {
            return Reply.fail(NO_SCHEDULE, "休息表不存在");
        }
        Item item = new Item(nextId++, parent);
        item.set(c);
        items.add(item);
        return Reply.ok("保存成功", obj("remindId", item.id));
    }

    private Reply updateItem(Call c, List<Item> items, String idName) {
        Item item = findItem(c, items, idName);
        if (item == null) {
            return items == reminds ? Reply.fail(NO_REMIND, "提醒不存在") : Reply.fail(NO_TIME_POINT, "时间点不存在");
        }
        item.set(c);
        return Reply.ok("修改成功");
    }

    private Reply deleteItem(Call c, List<Item> items, String idName) {
        Item item = findItem(c, items, idName);
        if (item == null) {
            return items == reminds ? Reply.fail(NO_REMIND, "提醒不存在") : Reply.fail(NO_TIME_POINT, "时间点不存在");
        }
        items.remove(item);
        return Reply.ok("删除成功");
    }
}
