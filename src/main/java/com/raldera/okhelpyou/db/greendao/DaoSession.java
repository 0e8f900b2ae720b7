/*
 * Builds one set of DAOs for a single session. The constructor clones each config from DaoMaster's
 * map, gives the clone its own identity scope, wraps it in a DAO and registers that DAO under its
 * entity class. The getters then return these same DAO instances for the session's whole life, and
 * entities cached by one session are kept apart from another's.
 */
package com.raldera.okhelpyou.db.greendao;

import java.util.Map;

import com.raldera.okhelpyou.db.entity.MsgEntity;
import com.raldera.okhelpyou.db.entity.MsgSystemEntity;
import com.raldera.okhelpyou.db.entity.MsgViewEntity;
import com.raldera.okhelpyou.db.entity.UserEntity;
import com.raldera.okhelpyou.db.entity.ValueEntity;
import com.raldera.okhelpyou.db.entity.FriendEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, each registered so that the session's own insert, update and delete
 * find it by the entity's class.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs, each carrying this session's own identity cache.
     */
    private final DaoConfig msgEntityDaoConfig;
    private final DaoConfig msgSystemEntityDaoConfig;
    private final DaoConfig msgViewEntityDaoConfig;
    private final DaoConfig userEntityDaoConfig;
    private final DaoConfig valueEntityDaoConfig;
    private final DaoConfig friendEntityDaoConfig;

    private final MsgEntityDao msgEntityDao;
    private final MsgSystemEntityDao msgSystemEntityDao;
    private final MsgViewEntityDao msgViewEntityDao;
    private final UserEntityDao userEntityDao;
    private final ValueEntityDao valueEntityDao;
    private final FriendEntityDao friendEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the scope off the shared config in daoConfigMap,
        // which every later newSession call clones again. A DAO class that was not registered in
        // DaoMaster makes get return null here.
        msgEntityDaoConfig = daoConfigMap.get(MsgEntityDao.class).clone();
        msgEntityDaoConfig.initIdentityScope(type);

        msgSystemEntityDaoConfig = daoConfigMap.get(MsgSystemEntityDao.class).clone();
        msgSystemEntityDaoConfig.initIdentityScope(type);

        msgViewEntityDaoConfig = daoConfigMap.get(MsgViewEntityDao.class).clone();
        msgViewEntityDaoConfig.initIdentityScope(type);

        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);

        valueEntityDaoConfig = daoConfigMap.get(ValueEntityDao.class).clone();
        valueEntityDaoConfig.initIdentityScope(type);

        friendEntityDaoConfig = daoConfigMap.get(FriendEntityDao.class).clone();
        friendEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs are scoped, because each DAO takes its
        // finished config and this session when it is constructed.
        msgEntityDao = new MsgEntityDao(msgEntityDaoConfig, this);
        msgSystemEntityDao = new MsgSystemEntityDao(msgSystemEntityDaoConfig, this);
        msgViewEntityDao = new MsgViewEntityDao(msgViewEntityDaoConfig, this);
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);
        valueEntityDao = new ValueEntityDao(valueEntityDaoConfig, this);
        friendEntityDao = new FriendEntityDao(friendEntityDaoConfig, this);

        // Registration lets the inherited session methods, such as insert or delete of an entity,
        // find the DAO by the entity's class. An entity type left out here cannot go through those
        // methods.
        registerDao(MsgEntity.class, msgEntityDao);
        registerDao(MsgSystemEntity.class, msgSystemEntityDao);
        registerDao(MsgViewEntity.class, msgViewEntityDao);
        registerDao(UserEntity.class, userEntityDao);
        registerDao(ValueEntity.class, valueEntityDao);
        registerDao(FriendEntity.class, friendEntityDao);
    }

    public MsgEntityDao getMsgEntityDao() {
        return msgEntityDao;
    }

    public MsgSystemEntityDao getMsgSystemEntityDao() {
        return msgSystemEntityDao;
    }

    public MsgViewEntityDao getMsgViewEntityDao() {
        return msgViewEntityDao;
    }

    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

    public ValueEntityDao getValueEntityDao() {
        return valueEntityDao;
    }

    public FriendEntityDao getFriendEntityDao() {
        return friendEntityDao;
    }

}
