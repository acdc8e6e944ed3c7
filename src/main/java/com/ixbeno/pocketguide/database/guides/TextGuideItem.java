/*
 * Stores a block of guide text both with HTML and as plain text, and keeps its kind as the name of
 * a GuideTextType constant in a String field. getTextType and setTextType convert between that
 * string and the enum. Each constant carries a string resource id for its label.
 */
package com.ixbeno.pocketguide.database.guides;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.database.Section;

import app.guide.items.GuideItem;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public class TextGuideItem extends RealmObject implements GuideItem {

    protected String text;
    /**
     * Holds a constant's name, such as "NOTE", so that valueOf can turn it back into the enum.
     */
    protected String textType;
    protected String textWithoutHtml;

    protected RealmBaseGuideItem realmBaseGuideItem;
    protected Section parentSection;

    @Override
    public Section getSection() { return parentSection; }

    public TextGuideItem() {
        // New objects start as BODY until setTextType changes them.
        this.textType = GuideTextType.BODY.toString();
    }
    /**
     * Gets the realm base guide
     */
    @Override
    public RealmBaseGuideItem getRealmBaseGuideItem() {
        return realmBaseGuideItem;
    }

    /**
     * Gets the item type.
     * @return TEXT type.
     */
    @Override
    public ItemType getType() {
        return ItemType.TEXT;
    }

    /**
     * Deletes this item.
     */
    @Override
    public void deleteItem() {
        // Delete this item.
        deleteFromRealm();
    }

    public String getText() {
        return text;
    }

    /**
     * Gets the text type.
     * @return GuideTextType.
     */
    public GuideTextType getTextType() {
        // A null value falls back to BODY. A string that is not a constant name makes valueOf
        // throw IllegalArgumentException.
        return textType != null ? GuideTextType.valueOf(textType) : GuideTextType.BODY;
    }

    /**
     * Sets the type of the text.
     * @param textType GuideTextType.
     */
    public void setTextType(GuideTextType textType) {
        // A null argument throws NullPointerException here.
        this.textType = textType.toString();
    }

    public void setParentSection(Section parentSection) {
        this.parentSection = parentSection;
    }

    public void setRealmBaseGuideItem(RealmBaseGuideItem realmBaseGuideItem) {
        this.realmBaseGuideItem = realmBaseGuideItem;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextWithoutHtml(String textWithoutHtml) {
        this.textWithoutHtml = textWithoutHtml;
    }

    public enum GuideTextType {
        BODY (R.string.body_label),
        NOTE (R.string.note_label),
        CAUTION (R.string.caution_label),
        DANGER (R.string.danger_label),
        RULE (R.string.rule_label),
        POINTER (R.string.pointer_label);

        private int labelId;

        GuideTextType(int id) {
            this.labelId = id;
        }

        public int getLabelId() {
            return labelId;
        }

        /**
         * Returns every constant name in declaration order. With lowerCase true it gives "body",
         * "note", "caution" and so on; otherwise it gives the names exactly as declared.
         */
        public static List<String> getTypeNames(boolean lowerCase) {
            GuideTextType[] types = values();
            List<String> names = new ArrayList<>();
            for (int i=0; i<types.length; i++) {
                names.add(lowerCase ? types[i].toString().toLowerCase() : types[i].toString());
            }
            return names;
        }
    }
}
