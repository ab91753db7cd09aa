package com.qualenia.shuila.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.qualenia.shuila.db.entity.GuideMusicInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_MUSIC_INFO".
 */
public class GuideMusicInfoDao extends AbstractDao<GuideMusicInfo, Long> {

    public static final String TABLENAME = "GUIDE_MUSIC_INFO";

    /**
     * Properties of entity GuideMusicInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SleepMusicId = new Property(1, int.class, "sleepMusicId", false, "SLEEP_MUSIC_ID");
        public final static Property MusicName = new Property(2, String.class, "musicName", false, "MUSIC_NAME");
        public final static Property DownloadPath = new Property(3, String.class, "downloadPath", false, "DOWNLOAD_PATH");
    }

    public GuideMusicInfoDao(DaoConfig config) {
        super(config);
    }

    public GuideMusicInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GUIDE_MUSIC_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SLEEP_MUSIC_ID\" INTEGER NOT NULL ," + // 1: sleepMusicId
                "\"MUSIC_NAME\" TEXT ," + // 2: musicName
                "\"DOWNLOAD_PATH\" TEXT);"); // 3: downloadPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GUIDE_MUSIC_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideMusicInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSleepMusicId());
        String musicName = entity.getMusicName();
        if (musicName != null) {
            stmt.bindString(3, musicName);
        }
        String downloadPath = entity.getDownloadPath();
        if (downloadPath != null) {
            stmt.bindString(4, downloadPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideMusicInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuideMusicInfo readEntity(Cursor cursor, int offset) {
        GuideMusicInfo entity = new GuideMusicInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideMusicInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSleepMusicId(cursor.getInt(offset + 1));
        entity.setMusicName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDownloadPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(GuideMusicInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuideMusicInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuideMusicInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
