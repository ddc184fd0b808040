/*
 * Holds SearchHistoryDao for one session. It copies the shared config, gives the copy its own
 * identity scope and registers the DAO under the SearchHistory class so session-level calls can
 * find it.
 */
package com.am.shitan.greendao;

import com.am.shitan.entity.db.SearchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session of the app's greenDAO store, in the shape greenDAO 3.2.2's generator gives: it holds
 * the DAO of each entity (only SearchHistory).
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchHistoryDaoConfig;

    private final SearchHistoryDao searchHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold SearchHistoryDao's config, which DaoMaster registers. The clone keeps
        // this session's cache of loaded entities apart from other sessions' caches.
        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);

        registerDao(SearchHistory.class, searchHistoryDao);
    }

    public void clear() {
        // Empties only this session's cache of loaded entities; the rows in the database are
        // untouched.
        searchHistoryDaoConfig.clearIdentityScope();
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

}
