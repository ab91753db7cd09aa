/*
 * Backend stand-in (tests only, not the real service): bedside devices bound to users, by MAC
 * address (old api-c flow and new api-d flow share one table), the device types and the track
 * numbers of the device's channels.
 */
package com.qualenia.stubs.backend;

import com.google.gson.JsonArray;
import com.qualenia.stubs.backend.BackendServer.Call;
import com.qualenia.stubs.backend.BackendServer.Reply;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.qualenia.stubs.backend.BackendServer.obj;

final class Devices {
    static final int BOUND_ELSEWHERE = 116;  // BlePairActivity / WifiConfigActivity: 116 = already bound
    static final int NO_DEVICE = 117;

    /** api-d/verDeviceIsBind info, as DeviceBlePairActivity reads it. */
    static final int MINE = 1;
    static final int OTHERS = 2;
    static final int FREE = 3;

    static final class Binding {
        final String mac;
        final String deviceId;
        final int deviceTypeId;
        final int userId;
        final String time = BackendServer.now();

        Binding(String mac, String deviceId, int deviceTypeId, int userId) {
            this.mac = mac;
            this.deviceId = deviceId;
            this.deviceTypeId = deviceTypeId;
            this.userId = userId;
        }
    }

    private final BackendServer server;
    /** normalised MAC → binding */
    final Map<String, Binding> bindings = new LinkedHashMap<>();
    /** deviceTypeId → {name, picture} (1 = business model, others companion). */
    final Map<Integer, String[]> types = new LinkedHashMap<>();

    Devices(BackendServer server) {
        this.server = server;
        types.put(1, new String[]{"商务款", "http://image-bucket.example/device/type1.png"});
        types.put(2, new String[]{"陪伴款", "http://image-bucket.example/device/type2.png"});
        server.route("api-c/verDeviceIsBind", this::isBoundOld);
        server.route("api-c/deviceBind", c -> bind(c, 0));
        server.route("api-c/unbundlingDevice", this::unbind);
        server.route("api-d/getDeviceTypeList", this::typeList);
        server.route("api-d/getDeviceBindRecordByUserId", this::bindRecord);
        server.route("api-d/verDeviceIsBind", this::isBound);
        server.route("api-d/appBindDevice", c -> bind(c, c.i("deviceTypeId")));
        server.route("api-d/unbundlingDevice", this::unbind);
        server.route("api-d/findListmusic", this::channelTracks);
    }

    static String normalise(String mac) {
        return mac.replace(":", "").trim().toUpperCase();
    }

    Binding of(int userId) {
        for (Binding b : bindings.values()) {
            if (b.userId == userId) {
                return b;
            }
        }
        return null;
    }

    private Reply isBoundOld(Call c) {
        Binding b = bindings.get(normalise(c.s("macAddress")));
        if (b != null) {
            return Reply.fail(BOUND_ELSEWHERE, b.userId == c.user.id ? "设备已被您绑定" : "设备已被其他用户绑定");
        }
        return Reply.ok("设备未绑定");
    }

    private Reply isBound(Call c) {
        Binding b = bindings.get(normalise(c.s("macAddress")));
        if (b == null) {
            return Reply.ok("设备未绑定", FREE);
        }
        return b.userId == c.user.id ? Reply.ok("设备已被您绑定", MINE) : Reply.ok("设备已被其他用户绑定", OTHERS);
    }

    private Reply bind(Call c, int deviceTypeId) {
        String mac = normalise(c.s("macAddress"));
        Binding b = bindings.get(mac);
        if (b != null && b.userId != c.user.id) {
            return Reply.fail(BOUND_ELSEWHERE, "设备已被其他用户绑定");
        }
        Binding old = of(c.user.id);
        if (old != null) {
            bindings.remove(old.mac);
        }
        bindings.put(mac, new Binding(mac, c.s("deviceId"), deviceTypeId, c.user.id));
        return Reply.ok("绑定成功");
    }

    private Reply unbind(Call c) {
        Binding b = of(c.user.id);
        if (b == null) {
            return Reply.fail(NO_DEVICE, "您还没有绑定设备");
        }
        bindings.remove(b.mac);
        return Reply.ok("解绑成功");
    }

    private Reply typeList(Call c) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, String[]> t : types.entrySet()) {
            list.add(obj("deviceTypeId", t.getKey(), "deviceTypeName", t.getValue()[0], "deviceTypeImg", t.getValue()[1]));
        }
        return Reply.ok("成功", list);
    }

    private Reply bindRecord(Call c) {
        Binding b = of(c.user.id);
        if (b == null) {
            return Reply.ok("您还没有绑定设备");
        }
        return Reply.ok("成功", obj("macAddress", b.mac, "deviceId", b.deviceId, "deviceTypeId", b.deviceTypeId,
                "userId", b.userId, "createTime", b.time));
    }

    /** type 1 brain, 2 music, 3 guide (DeviceCenterBusinessActivity); number = place on the device. */
    private Reply channelTracks(Call c) {
        String list = c.i("type") == 1 ? "Brainwaves" : c.i("type") == 3 ? "Guidelanguage" : "Angelmusic";
        List<Media.Track> tracks = server.media.catalogue(list);
        JsonArray out = new JsonArray();
        for (int i = 0; i < tracks.size(); i++) {
            out.add(obj("number", i + 1, "name", tracks.get(i).name));
        }
        return Reply.ok("成功", out);
    }
}
