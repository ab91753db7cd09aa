package com.qualenia.shuila.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.qualenia.shuila.db.LoginUserEntity;
import com.qualenia.shuila.db.UserInfo;
import com.qualenia.shuila.db.CalenderInfo;
import com.qualenia.shuila.db.ChatInfo;
import com.qualenia.shuila.db.LocalMusicInfo;
import com.qualenia.shuila.db.entity.BrainMusicInfo;
import com.qualenia.shuila.db.entity.GuideMusicInfo;
import com.qualenia.shuila.db.entity.LightMusicInfo;
import com.qualenia.shuila.db.entity.NatureMusicInfo;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig loginUserInfoDaoConfig;
    private final DaoConfig userBaseDBInfoDaoConfig;
    private final DaoConfig calenderInfoDaoConfig;
    private final DaoConfig chatInfoDaoConfig;
    private final DaoConfig localMusicInfoDaoConfig;
    private final DaoConfig brainMusicInfoDaoConfig;
    private final DaoConfig guideMusicInfoDaoConfig;
    private final DaoConfig lightMusicInfoDaoConfig;
    private final DaoConfig natureMusicInfoDaoConfig;

    private final LoginUserInfoDao loginUserInfoDao;
    private final UserBaseDBInfoDao userBaseDBInfoDao;
    private final CalenderInfoDao calenderInfoDao;
    private final ChatInfoDao chatInfoDao;
    private final LocalMusicInfoDao localMusicInfoDao;
    private final BrainMusicInfoDao brainMusicInfoDao;
    private final GuideMusicInfoDao guideMusicInfoDao;
    private final LightMusicInfoDao lightMusicInfoDao;
    private final NatureMusicInfoDao natureMusicInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        loginUserInfoDaoConfig = daoConfigMap.get(LoginUserInfoDao.class).clone();
        loginUserInfoDaoConfig.initIdentityScope(type);

        userBaseDBInfoDaoConfig = daoConfigMap.get(UserBaseDBInfoDao.class).clone();
        userBaseDBInfoDaoConfig.initIdentityScope(type);

        calenderInfoDaoConfig = daoConfigMap.get(CalenderInfoDao.class).clone();
        calenderInfoDaoConfig.initIdentityScope(type);

        chatInfoDaoConfig = daoConfigMap.get(ChatInfoDao.class).clone();
        chatInfoDaoConfig.initIdentityScope(type);

        localMusicInfoDaoConfig = daoConfigMap.get(LocalMusicInfoDao.class).clone();
        localMusicInfoDaoConfig.initIdentityScope(type);

        brainMusicInfoDaoConfig = daoConfigMap.get(BrainMusicInfoDao.class).clone();
        brainMusicInfoDaoConfig.initIdentityScope(type);

        guideMusicInfoDaoConfig = daoConfigMap.get(GuideMusicInfoDao.class).clone();
        guideMusicInfoDaoConfig.initIdentityScope(type);

        lightMusicInfoDaoConfig = daoConfigMap.get(LightMusicInfoDao.class).clone();
        lightMusicInfoDaoConfig.initIdentityScope(type);

        natureMusicInfoDaoConfig = daoConfigMap.get(NatureMusicInfoDao.class).clone();
        natureMusicInfoDaoConfig.initIdentityScope(type);

        loginUserInfoDao = new LoginUserInfoDao(loginUserInfoDaoConfig, this);
        userBaseDBInfoDao = new UserBaseDBInfoDao(userBaseDBInfoDaoConfig, this);
        calenderInfoDao = new CalenderInfoDao(calenderInfoDaoConfig, this);
        chatInfoDao = new ChatInfoDao(chatInfoDaoConfig, this);
        localMusicInfoDao = new LocalMusicInfoDao(localMusicInfoDaoConfig, this);
        brainMusicInfoDao = new BrainMusicInfoDao(brainMusicInfoDaoConfig, this);
        guideMusicInfoDao = new GuideMusicInfoDao(guideMusicInfoDaoConfig, this);
        lightMusicInfoDao = new LightMusicInfoDao(lightMusicInfoDaoConfig, this);
        natureMusicInfoDao = new NatureMusicInfoDao(natureMusicInfoDaoConfig, this);

        registerDao(LoginUserEntity.class, loginUserInfoDao);
        registerDao(UserInfo.class, userBaseDBInfoDao);
        registerDao(CalenderInfo.class, calenderInfoDao);
        registerDao(ChatInfo.class, chatInfoDao);
        registerDao(LocalMusicInfo.class, localMusicInfoDao);
        registerDao(BrainMusicInfo.class, brainMusicInfoDao);
        registerDao(GuideMusicInfo.class, guideMusicInfoDao);
        registerDao(LightMusicInfo.class, lightMusicInfoDao);
        registerDao(NatureMusicInfo.class, natureMusicInfoDao);
    }

    public void clear() {
        loginUserInfoDaoConfig.clearIdentityScope();
        userBaseDBInfoDaoConfig.clearIdentityScope();
        calenderInfoDaoConfig.clearIdentityScope();
        chatInfoDaoConfig.clearIdentityScope();
        localMusicInfoDaoConfig.clearIdentityScope();
        brainMusicInfoDaoConfig.clearIdentityScope();
        guideMusicInfoDaoConfig.clearIdentityScope();
        lightMusicInfoDaoConfig.clearIdentityScope();
        natureMusicInfoDaoConfig.clearIdentityScope();
    }

    public LoginUserInfoDao getLoginUserInfoDao() {
        return loginUserInfoDao;
    }

    public UserBaseDBInfoDao getUserBaseDBInfoDao() {
        return userBaseDBInfoDao;
    }

    public CalenderInfoDao getCalenderInfoDao() {
        return calenderInfoDao;
    }

    public ChatInfoDao getChatInfoDao() {
        return chatInfoDao;
    }

    public LocalMusicInfoDao getLocalMusicInfoDao() {
        return localMusicInfoDao;
    }

    public BrainMusicInfoDao getBrainMusicInfoDao() {
        return brainMusicInfoDao;
    }

    public GuideMusicInfoDao getGuideMusicInfoDao() {
        return guideMusicInfoDao;
    }

    public LightMusicInfoDao getLightMusicInfoDao() {
        return lightMusicInfoDao;
    }

    public NatureMusicInfoDao getNatureMusicInfoDao() {
        return natureMusicInfoDao;
    }

}
