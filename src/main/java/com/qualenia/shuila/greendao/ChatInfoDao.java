package com.qualenia.shuila.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.qualenia.shuila.db.ChatInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_INFO".
 */
public class ChatInfoDao extends AbstractDao<ChatInfo, Long> {

    public static final String TABLENAME = "CHAT_INFO";

    /**
     * Properties of entity ChatInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property itemType = new Property(2, String.class, "itemType", false, "ITEM_TYPE");
        public final static Property time = new Property(3, long.class, "time", false, "TIME");
        public final static Property userPhone = new Property(4, String.class, "userPhone", false, "USER_PHONE");
        public final static Property deviceId = new Property(5, String.class, "deviceId", false, "DEVICE_ID");
    }

    public ChatInfoDao(DaoConfig config) {
        super(config);
    }

    public ChatInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT ," + // 1: content
                "\"ITEM_TYPE\" TEXT ," + // 2: itemType
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"USER_PHONE\" TEXT ," + // 4: userPhone
                "\"DEVICE_ID\" TEXT);"); // 5: deviceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        String itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindString(3, itemType);
        }
        stmt.bindLong(4, entity.getTime());
        String userPhone = entity.getUserPhone();
        if (userPhone != null) {
            stmt.bindString(5, userPhone);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatInfo readEntity(Cursor cursor, int offset) {
        ChatInfo entity = new ChatInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setUserPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
