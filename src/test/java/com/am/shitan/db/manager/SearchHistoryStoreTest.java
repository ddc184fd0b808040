/*
 * Exercises the search history through DaoManager's greenDAO session, saving entries as the search
 * screen does and listing them with its query. search inserts a SearchHistory with only a title
 * through insertOrReplace; listed returns up to ten titles, highest id first. After each test the
 * DaoManager singleton is dropped so the next test builds its own.
 */
package com.am.shitan.db.manager;

import static org.junit.Assert.assertEquals;

import com.am.shitan.entity.db.SearchHistory;
import com.am.shitan.greendao.DaoSession;
import com.am.shitan.greendao.SearchHistoryDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The search screen's history: saved as it saves it, read back as it lists it, cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryStoreTest {
    /**
     * JUnit makes a new test object per test, so this session is fetched again for each one.
     */
    private final DaoSession mSession = DaoManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession();

    @After
    public void forgetTheStore() {
        ReflectionHelpers.setStaticField(DaoManager.class, "sInstance", null);
    }

    private void search(String title) {
        SearchHistory history = new SearchHistory();
        history.setTitle(title);
        mSession.getSearchHistoryDao().insertOrReplace(history);
    }

    /** The query SearchActivity lists the history with. */
    private List<String> listed() {
        List<String> titles = new ArrayList<>();
        // Descending by id means the most recently inserted entry comes first; an eleventh older
        // entry is left out by limit(10).
        for (SearchHistory history : mSession.getSearchHistoryDao().queryBuilder().limit(10)
                .orderDesc(SearchHistoryDao.Properties.Id).list()) {
            titles.add(history.getTitle());
        }
        return titles;
    }

    @Test
    public void aTitleSearchedAgainIsKeptOnceAndMovesFirst() {
        search("cats");
        search("dogs");
        // The expected "[cats, dogs]" holds only if this insert replaces the first cats row and
        // gets an id above dogs, so the same title is never listed twice.
        search("cats");
        assertEquals("[cats, dogs]", listed().toString());

        // A tapped entry is saved again with its own id, so it keeps its place.
        SearchHistory dogs = mSession.getSearchHistoryDao().queryBuilder()
                .where(SearchHistoryDao.Properties.Title.eq("dogs")).unique();
        mSession.getSearchHistoryDao().insertOrReplace(dogs);
        assertEquals("[cats, dogs]", listed().toString());
    }

    @Test
    public void clearingDeletesEveryEntry() {
        search("cats");
        search("dogs");
        // deleteAll empties the whole SearchHistory table, so the list comes back empty, not null.
        mSession.deleteAll(SearchHistory.class);
        assertEquals(0, listed().size());
    }
}
