/*
 * Loads GuideMenu objects and exposes a menu's child items as the list of loaded items.
 */
package app.guide.items;

import com.ixbeno.pocketguide.database.guides.GuideMenu;

import app.container.RealmObjectListLoader;

import java.util.List;

public class MenuLoader extends RealmObjectListLoader<GuideMenu, GuideMenu> {

    void loadMenus() {
        setRealmClass(GuideMenu.class);
    }

    @Override
    public List<GuideMenu> toItems(GuideMenu object) {
        return object.getChildItems();
    }

}
