package com.qualenia.shuila.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.qualenia.shuila.db.LocalMusicInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOCAL_MUSIC_INFO".
 */
public class LocalMusicInfoDao extends AbstractDao<LocalMusicInfo, Long> {

    public static final String TABLENAME = "LOCAL_MUSIC_INFO";

    /**
     * Properties of entity LocalMusicInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Song = new Property(2, String.class, "song", false, "SONG");
        public final static Property Singer = new Property(3, String.class, "singer", false, "SINGER");
        public final static Property Size = new Property(4, long.class, "size", false, "SIZE");
        public final static Property Duration = new Property(5, int.class, "duration", false, "DURATION");
        public final static Property Pinyin = new Property(6, String.class, "pinyin", false, "PINYIN");
        public final static Property HeaderWord = new Property(7, String.class, "headerWord", false, "HEADER_WORD");
        public final static Property Path = new Property(8, String.class, "path", false, "PATH");
        public final static Property FamilyVoice = new Property(9, boolean.class, "familyVoice", false, "FAMILY_VOICE");
        public final static Property CreateTime = new Property(10, long.class, "createTime", false, "CREATE_TIME");
    }

    public LocalMusicInfoDao(DaoConfig config) {
        super(config);
    }

    public LocalMusicInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_MUSIC_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"SONG\" TEXT ," + // 2: song
                "\"SINGER\" TEXT ," + // 3: singer
                "\"SIZE\" INTEGER NOT NULL ," + // 4: size
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"PINYIN\" TEXT ," + // 6: pinyin
                "\"HEADER_WORD\" TEXT ," + // 7: headerWord
                "\"PATH\" TEXT ," + // 8: path
                "\"FAMILY_VOICE\" INTEGER NOT NULL ," + // 9: familyVoice
                "\"CREATE_TIME\" INTEGER NOT NULL);"); // 10: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_MUSIC_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalMusicInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String song = entity.getSong();
        if (song != null) {
            stmt.bindString(3, song);
        }
        String singer = entity.getSinger();
        if (singer != null) {
            stmt.bindString(4, singer);
        }
        stmt.bindLong(5, entity.getSize());
        stmt.bindLong(6, entity.getDuration());
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(7, pinyin);
        }
        String headerWord = entity.getHeaderWord();
        if (headerWord != null) {
            stmt.bindString(8, headerWord);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(9, path);
        }
        stmt.bindLong(10, entity.getFamilyVoice() ? 1L : 0L);
        stmt.bindLong(11, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalMusicInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LocalMusicInfo readEntity(Cursor cursor, int offset) {
        LocalMusicInfo entity = new LocalMusicInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalMusicInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSong(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSinger(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSize(cursor.getLong(offset + 4));
        entity.setDuration(cursor.getInt(offset + 5));
        entity.setPinyin(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeaderWord(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFamilyVoice(cursor.getShort(offset + 9) != 0);
        entity.setCreateTime(cursor.getLong(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(LocalMusicInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalMusicInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalMusicInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
