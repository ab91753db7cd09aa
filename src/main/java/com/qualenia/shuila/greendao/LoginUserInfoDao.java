package com.qualenia.shuila.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.qualenia.shuila.db.LoginUserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LoginUserInfo".
 */
public class LoginUserInfoDao extends AbstractDao<LoginUserEntity, Long> {

    public static final String TABLENAME = "LoginUserInfo";

    /**
     * Properties of entity LoginUserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Token = new Property(2, String.class, "token", false, "TOKEN");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Username = new Property(4, String.class, "username", false, "USERNAME");
        public final static Property Account = new Property(5, String.class, "account", false, "ACCOUNT");
        public final static Property Nick = new Property(6, String.class, "nick", false, "NICK");
        public final static Property HeadImg = new Property(7, String.class, "headImg", false, "HEAD_IMG");
        public final static Property Sex = new Property(8, int.class, "sex", false, "SEX");
        public final static Property Mac = new Property(9, String.class, "mac", false, "MAC");
        public final static Property DeviceId = new Property(10, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceTypeId = new Property(11, long.class, "deviceTypeId", false, "DEVICE_TYPE_ID");
        public final static Property UserInformationId = new Property(12, long.class, "userInformationId", false, "USER_INFORMATION_ID");
        public final static Property Version = new Property(13, String.class, "version", false, "VERSION");
        public final static Property Regional = new Property(14, String.class, "regional", false, "REGIONAL");
        public final static Property Professional = new Property(15, String.class, "professional", false, "PROFESSIONAL");
        public final static Property Signature = new Property(16, String.class, "signature", false, "SIGNATURE");
        public final static Property LocalPicPath = new Property(17, String.class, "localPicPath", false, "LOCAL_PIC_PATH");
        public final static Property LocalBackgroundPath = new Property(18, String.class, "localBackgroundPath", false, "LOCAL_BACKGROUND_PATH");
    }

    public LoginUserInfoDao(DaoConfig config) {
        super(config);
    }

    public LoginUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LoginUserInfo\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"TOKEN\" TEXT ," + // 2: token
                "\"PHONE\" TEXT ," + // 3: phone
                "\"USERNAME\" TEXT ," + // 4: username
                "\"ACCOUNT\" TEXT ," + // 5: account
                "\"NICK\" TEXT ," + // 6: nick
                "\"HEAD_IMG\" TEXT ," + // 7: headImg
                "\"SEX\" INTEGER NOT NULL ," + // 8: sex
                "\"MAC\" TEXT ," + // 9: mac
                "\"DEVICE_ID\" TEXT ," + // 10: deviceId
                "\"DEVICE_TYPE_ID\" INTEGER NOT NULL ," + // 11: deviceTypeId
                "\"USER_INFORMATION_ID\" INTEGER NOT NULL ," + // 12: userInformationId
                "\"VERSION\" TEXT ," + // 13: version
                "\"REGIONAL\" TEXT ," + // 14: regional
                "\"PROFESSIONAL\" TEXT ," + // 15: professional
                "\"SIGNATURE\" TEXT ," + // 16: signature
                "\"LOCAL_PIC_PATH\" TEXT ," + // 17: localPicPath
                "\"LOCAL_BACKGROUND_PATH\" TEXT);"); // 18: localBackgroundPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LoginUserInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginUserEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(5, username);
        }
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(6, account);
        }
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(7, nick);
        }
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(8, headImg);
        }
        stmt.bindLong(9, entity.getSex());
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(10, mac);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(11, deviceId);
        }
        stmt.bindLong(12, entity.getDeviceTypeId());
        stmt.bindLong(13, entity.getUserInformationId());
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(14, version);
        }
        String regional = entity.getRegional();
        if (regional != null) {
            stmt.bindString(15, regional);
        }
        String professional = entity.getProfessional();
        if (professional != null) {
            stmt.bindString(16, professional);
        }
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(17, signature);
        }
        String localPicPath = entity.getLocalPicPath();
        if (localPicPath != null) {
            stmt.bindString(18, localPicPath);
        }
        String localBackgroundPath = entity.getLocalBackgroundPath();
        if (localBackgroundPath != null) {
            stmt.bindString(19, localBackgroundPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginUserEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LoginUserEntity readEntity(Cursor cursor, int offset) {
        LoginUserEntity entity = new LoginUserEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LoginUserEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUsername(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNick(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeadImg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSex(cursor.getInt(offset + 8));
        entity.setMac(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeviceId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceTypeId(cursor.getLong(offset + 11));
        entity.setUserInformationId(cursor.getLong(offset + 12));
        entity.setVersion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRegional(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setProfessional(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSignature(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLocalPicPath(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocalBackgroundPath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    protected final Long updateKeyAfterInsert(LoginUserEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LoginUserEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LoginUserEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
