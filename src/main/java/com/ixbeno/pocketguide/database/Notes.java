package com.ixbeno.pocketguide.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Realm model for a user note. Its fields are changed only through the setters below.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class Notes extends RealmObject {
    protected static final long serialVersionUID = 1L;

    // The primary key: whoever calls setId must give a new note an id no other note has.
    @PrimaryKey
    protected long id;

    protected String tile;
    protected String content;
    protected Date date;
    // Links the note to the section it was written for. It may be null.
    protected Section sectionReference;
    // Not stored: the note open beside the list on a tablet.
    protected transient boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTile() {
        return tile;
    }

    public void setTile(String tile) {
        this.tile = tile;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Section getSectionReference() {
        return sectionReference;
    }

    public void setSectionReference(Section sectionReference) {
        this.sectionReference = sectionReference;
    }
}
