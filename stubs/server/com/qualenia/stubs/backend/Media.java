/*
 * Backend stand-in (tests only, not the real service): the track catalogues (sleep music, nature,
 * brain waves, guides, stories, alarm sounds), each user's own alarm sounds, and the robot chat's
 * common phrases per user.
 */
package com.qualenia.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualenia.stubs.backend.BackendServer.Call;
import com.qualenia.stubs.backend.BackendServer.Reply;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.qualenia.stubs.backend.BackendServer.obj;

final class Media {
    static final int NOT_YOURS = 130;
    static final String REMIND_TYPE = "RemindType";
    static final String[] DEFAULT_PHRASES = {"你好", "讲个故事", "放一首歌", "晚安"};

    static final class Track {
        final int id;
        final String name;
        final String url;
        final int ownerId;   // 0 = catalogue
        final String objectKey;

        Track(int id, String name, String url, int ownerId, String objectKey) {
            this.id = id;
            this.name = name;
            this.url = url;
            this.ownerId = ownerId;
            this.objectKey = objectKey;
        }
    }

    static final class Phrase {
        final int id;
        final int userId;
        final String name;

        Phrase(int id, int userId, String name) {
            this.id = id;
            this.userId = userId;
            this.name = name;
        }
    }

    private int nextId = 1;
    /** list name (the findList* suffix) → tracks */
    final Map<String, List<Track>> catalogues = new LinkedHashMap<>();
    final List<Track> userAlarms = new ArrayList<>();
    final List<Phrase> phrases = new ArrayList<>();

    Media(BackendServer server) {
        String[][] seed = {
                {"Angelmusic", "安眠曲"}, {"NaturalMusic", "自然音"}, {"Brainwaves", "脑波"},
                {"Guidelanguage", "导语"}, {"StoryMusic", "故事"}, {REMIND_TYPE, "铃声"}};
        for (String[] list : seed) {
            for (int i = 1; i <= 3; i++) {
                addTrack(list[0], list[1] + i, "http://res-bucket.example/music/" + list[0] + "/" + i + ".mp3");
            }
        }
        for (String list : new String[]{"Angelmusic", "NaturalMusic", "Brainwaves", "Guidelanguage", "StoryMusic"}) {
            server.route("api-d/findList" + list, c -> tracks(list));
        }
        server.route("api-d/findListRemindTypeMusic", this::alarms);
        server.route("api-d/addRemindTypeMusic", this::addAlarm);
        server.route("api-d/delRemindTypeMusic", this::deleteAlarm);
        server.route("api-d/findListCommonLanguage", this::phraseList);
        server.route("api-d/saveCommonLanguage", this::savePhrase);
        server.route("api-d/deleteCommonLanguage", this::deletePhrase);
    }

    int addTrack(String list, String name, String url) {
        Track track = new Track(nextId++, name, url, 0, "");
        catalogues.computeIfAbsent(list, k -> new ArrayList<>()).add(track);
        return track.id;
    }

    List<Track> catalogue(String list) {
        List<Track> tracks = catalogues.get(list);
        return tracks == null ? new ArrayList<>() : tracks;
    }

    void addDefaultPhrases(int userId) {
        for (String name : DEFAULT_PHRASES) {
            phrases.add(new Phrase(nextId++, userId, name));
        }
    }

    /** SleepMusicInfo / Home*InfoBean: the id also goes under the brain and guide id names. */
    private Reply tracks(String list) {
        JsonArray out = new JsonArray();
        for (Track t : catalogue(list)) {
            out.add(obj("musicId", t.id, "rainwavesId", t.id, "guidelanguageId", t.id, "name", t.name, "url", t.url));
        }
        return Reply.ok("成功", out);
    }

    private JsonObject alarm(Track t) {
        return obj("musicId", t.id, "musicName", t.name, "musicUrl", t.url, "isDefault", t.ownerId == 0 ? 0 : 1,
                "objectKey", t.objectKey);
    }

    private Reply alarms(Call c) {
        JsonArray out = new JsonArray();
        for (Track t : catalogue(REMIND_TYPE)) {
            out.add(alarm(t));
        }
        for (Track t : userAlarms) {
            if (t.ownerId == c.user.id) {
                out.add(alarm(t));
            }
        }
        return Reply.ok("成功", out);
    }

    /** One saved combination: names, URLs and object keys stay comma-joined as sent. */
    private Reply addAlarm(Call c) {
        userAlarms.add(new Track(nextId++, c.s("musicName"), c.s("musicUrl"), c.user.id, c.s("objectKey")));
        return Reply.ok("保存成功");
    }

    private Reply deleteAlarm(Call c) {
        for (Iterator<Track> it = userAlarms.iterator(); it.hasNext(); ) {
            Track t = it.next();
            if (t.id == c.i("musicId") && t.ownerId == c.user.id) {
                it.remove();
                return Reply.ok("删除成功");
            }
        }
        return Reply.fail(NOT_YOURS, "该铃声不能删除");
    }

    private Reply phraseList(Call c) {
        JsonArray out = new JsonArray();
        for (Phrase p : phrases) {
            if (p.userId == c.user.id) {
                out.add(obj("commonlanguageId", p.id, "commonlanguageName", p.name));
            }
        }
        return Reply.ok("成功", out);
    }

    private Reply savePhrase(Call c) {
        phrases.add(new Phrase(nextId++, c.user.id, c.s("commonlanguageName")));
        return Reply.ok("保存成功");
    }

    private Reply deletePhrase(Call c) {
        for (Iterator<Phrase> it = phrases.iterator(); it.hasNext(); ) {
            Phrase p = it.next();
            if (p.id == c.i("commonLanguageId") && p.userId == c.user.id) {
                it.remove();
                return Reply.ok("删除成功");
            }
        }
        return Reply.fail(NOT_YOURS, "常用语不存在");
    }
}
