/*
 * Saved list of trick ids, mapped to and from the Firebase database through its no-argument
 * constructor, getters and setters, and marked deprecated. A missing id list reads as empty. A
 * factory builds a favorites placeholder.
 */
package com.selvenex.data.model.user.firebase;

import androidx.annotation.Keep;

import com.google.firebase.database.Exclude;

import java.util.Collections;
import java.util.List;

@Keep
@Deprecated
public class SaveList {

    public static final String FAVORITES_ID = "favorites_list";

    private String listId;
    private String listName;
    private boolean pinned;
    private List<Integer> trickIds;

    public SaveList() {
    }

    /**
     * Uses an immutable empty id list, so adding to the returned list throws
     * UnsupportedOperationException.
     */
    public static SaveList FAVORITES() {
        SaveList saveList = new SaveList();
        saveList.setListId(FAVORITES_ID);
        saveList.setListName("FAVORITES STUB");
        saveList.setTrickIds(Collections.emptyList());
        return saveList;
    }

    public String getListId() {
        return listId;
    }

    public String getListName() {
        return listName;
    }

    public List<Integer> getTrickIds() {
        // A null list, such as one absent in the database, becomes an empty list, so callers never
        // need a null check.
        return trickIds == null ? Collections.emptyList() : trickIds;
    }

    /**
     * Exclude keeps the database mapper from treating this method as data. The long is narrowed to
     * int before the lookup, so 4294967297 is searched as 1.
     */
    @Exclude
    public boolean hasTrick(long trickId) {
        return getTrickIds().contains((int) trickId);
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setTrickIds(List<Integer> trickIds) {
        this.trickIds = trickIds;
    }

}
