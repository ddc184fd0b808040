package com.am.shitan.entity.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * One past search (greenDAO entity, table SEARCH_HISTORY). A title is kept once: saving it again
 * with insertOrReplace replaces the old row, and a new row id puts it first in the newest-first
 * list.
 */
@Entity
public class SearchHistory {
    @Id(autoincrement = true)
    private Long id;
    @Unique
    private String title;

    public SearchHistory(Long id, String title) {
        this.id = id;
        this.title = title;
    }

    public SearchHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
