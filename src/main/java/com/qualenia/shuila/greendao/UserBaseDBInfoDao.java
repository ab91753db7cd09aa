package com.qualenia.shuila.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.qualenia.shuila.db.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UserBaseDBInfo".
 */
public class UserBaseDBInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "UserBaseDBInfo";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserinformationId = new Property(1, long.class, "userinformationId", false, "USERINFORMATION_ID");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property Age = new Property(3, String.class, "age", false, "AGE");
        public final static Property Gender = new Property(4, int.class, "gender", false, "GENDER");
        public final static Property Head = new Property(5, String.class, "head", false, "HEAD");
        public final static Property Height = new Property(6, int.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(7, int.class, "weight", false, "WEIGHT");
        public final static Property PhoneNumber = new Property(8, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property Remark = new Property(9, String.class, "remark", false, "REMARK");
        public final static Property Regional = new Property(10, String.class, "regional", false, "REGIONAL");
        public final static Property Professional = new Property(11, String.class, "professional", false, "PROFESSIONAL");
        public final static Property Signature = new Property(12, String.class, "signature", false, "SIGNATURE");
        public final static Property BackGroundImg = new Property(13, String.class, "backGroundImg", false, "BACK_GROUND_IMG");
        public final static Property LocalPicPath = new Property(14, String.class, "localPicPath", false, "LOCAL_PIC_PATH");
        public final static Property LocalBackgroundPath = new Property(15, String.class, "localBackgroundPath", false, "LOCAL_BACKGROUND_PATH");
    }

    public UserBaseDBInfoDao(DaoConfig config) {
        super(config);
    }

    public UserBaseDBInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"UserBaseDBInfo\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERINFORMATION_ID\" INTEGER NOT NULL ," + // 1: userinformationId
                "\"NICK_NAME\" TEXT ," + // 2: nickName
                "\"AGE\" TEXT ," + // 3: age
                "\"GENDER\" INTEGER NOT NULL ," + // 4: gender
                "\"HEAD\" TEXT ," + // 5: head
                "\"HEIGHT\" INTEGER NOT NULL ," + // 6: height
                "\"WEIGHT\" INTEGER NOT NULL ," + // 7: weight
                "\"PHONE_NUMBER\" TEXT ," + // 8: phoneNumber
                "\"REMARK\" TEXT ," + // 9: remark
                "\"REGIONAL\" TEXT ," + // 10: regional
                "\"PROFESSIONAL\" TEXT ," + // 11: professional
                "\"SIGNATURE\" TEXT ," + // 12: signature
                "\"BACK_GROUND_IMG\" TEXT ," + // 13: backGroundImg
                "\"LOCAL_PIC_PATH\" TEXT ," + // 14: localPicPath
                "\"LOCAL_BACKGROUND_PATH\" TEXT);"); // 15: localBackgroundPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserBaseDBInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserinformationId());
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(4, age);
        }
        stmt.bindLong(5, entity.getGender());
        String head = entity.getHead();
        if (head != null) {
            stmt.bindString(6, head);
        }
        stmt.bindLong(7, entity.getHeight());
        stmt.bindLong(8, entity.getWeight());
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(9, phoneNumber);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
        String regional = entity.getRegional();
        if (regional != null) {
            stmt.bindString(11, regional);
        }
        String professional = entity.getProfessional();
        if (professional != null) {
            stmt.bindString(12, professional);
        }
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(13, signature);
        }
        String backGroundImg = entity.getBackGroundImg();
        if (backGroundImg != null) {
            stmt.bindString(14, backGroundImg);
        }
        String localPicPath = entity.getLocalPicPath();
        if (localPicPath != null) {
            stmt.bindString(15, localPicPath);
        }
        String localBackgroundPath = entity.getLocalBackgroundPath();
        if (localBackgroundPath != null) {
            stmt.bindString(16, localBackgroundPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserinformationId(cursor.getLong(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAge(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.getInt(offset + 4));
        entity.setHead(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHeight(cursor.getInt(offset + 6));
        entity.setWeight(cursor.getInt(offset + 7));
        entity.setPhoneNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRegional(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProfessional(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSignature(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBackGroundImg(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLocalPicPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLocalBackgroundPath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
