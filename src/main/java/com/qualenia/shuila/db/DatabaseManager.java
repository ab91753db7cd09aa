package com.qualenia.shuila.db;

import android.content.Context;

import com.qualenia.shuila.greendao.DaoMaster;
import com.qualenia.shuila.greendao.DaoSession;

/**
 * 数据库管理（单例）：应用启动时 init(context) 打开数据库，之后各处经 getDaoSession() 取表的 Dao
 */
public class DatabaseManager {

    private static final String DB_NAME = "shuila.db";

    private static DatabaseManager instance;

    private DaoSession daoSession;

    private DatabaseManager() {
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * 打开（首次则创建）数据库，MyApplication.onCreate 中调用
     */
    public void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
