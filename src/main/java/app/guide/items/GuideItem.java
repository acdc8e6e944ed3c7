/*
 * Defines the contract for entries in a guide list: each one reports its kind, its section and its
 * backing base item, and can delete itself. ItemType pairs each kind with a fixed integer from 1
 * to 13.
 */
package app.guide.items;

import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;

import io.realm.RealmModel;

public interface GuideItem extends RealmModel {

    enum ItemType {
        TEXT(1),
        HEADER(2),

        DIAGRAM(3),
        FORMULA(4),
        TABLE(5),

        INLINE_FORMULA(6),
        SECTION_DIVIDER(7),
        SYMBOL(8),
        TOO_LONG_INLINE_FORMULA(9),
        SYMBOLS_HEADER(10),
        IMAGE(11),
        FORMULA_TERM(12),


        LOGO(13);

        private int value;


        ItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    ItemType getType();

    Section getSection();

    RealmBaseGuideItem getRealmBaseGuideItem();

    void deleteItem();
}
