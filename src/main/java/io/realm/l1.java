/*
 * Binds the DiagramGuideItem model to a row of the "DiagramGuideItem" table in Realm. The nested
 * column-info class looks up each field's column index in the schema, and every accessor reads or
 * writes the bound row through those indexes. A proxy gets its realm, row and column info in
 * realm$injectObjectContext, from the thread's object context, which newProxyInstance and
 * copyOrUpdate set just before `new l1()` and clear right after. copyOrUpdate, copy, update and
 * insertOrUpdate move unmanaged objects into the Realm, and createDetachedCopy builds unmanaged
 * objects from managed ones. Each of these passes one identity cache through nested calls, so an
 * object reached twice reuses the first result.
 */
package io.realm;

import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.database.guides.ImageGuideItem;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;

import app.favourites.FavouriteItem;
import io.realm.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Live view of one table row: getters read the row on each call (only the pages list wrapper is
 * kept), and setters write to the row at once, so every accessor needs a valid Realm on the owning
 * thread.
 */
public class l1 extends DiagramGuideItem
    implements RealmObjectProxy, com_ixbeno_pocketguide_database_guides_DiagramGuideItemRealmProxyInterface {

    /**
     * Holds the column index of each persisted field, resolved once per schema, so accessors avoid
     * name lookups on every read and write.
     */
    static final class a extends ColumnInfo {
        long idIndex;
        long pagesIndex;
        long descriptionIndex;
        long parentSectionIndex;
        long realmBaseGuideItemIndex;
        long favouriteItemIndex;
        long diagramTypeIndex;
        /**
         * Highest column index in the table; copy and update pass it to OsObjectBuilder to size
         * the set of columns it collects before writing.
         */
        long maxColumnIndex;

        /**
         * super(7) matches the seven persisted properties declared in
         * createExpectedObjectSchemaInfo. Each field is looked up under the same name on both
         * sides, so a renamed column in the schema would need both the name here and the index
         * field changed together.
         */
        a(OsSchemaInfo schemaInfo) {
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("DiagramGuideItem");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.pagesIndex = addColumnDetails("pages", "pages", objectSchemaInfo);
            this.descriptionIndex = addColumnDetails("description", "description", objectSchemaInfo);
            this.parentSectionIndex = addColumnDetails("parentSection", "parentSection", objectSchemaInfo);
            this.realmBaseGuideItemIndex = addColumnDetails("realmBaseGuideItem", "realmBaseGuideItem", objectSchemaInfo);
            this.favouriteItemIndex = addColumnDetails("favouriteItem", "favouriteItem", objectSchemaInfo);
            this.diagramTypeIndex = addColumnDetails("diagramType", "diagramType", objectSchemaInfo);
            this.maxColumnIndex = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Lets an existing column-info instance take over another's indexes in place, so holders
         * of the old instance see new indexes. A field added to this class must also be copied
         * here, or it keeps a stale index.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a src = (a) rawSrc;
            final a dst = (a) rawDst;
            dst.idIndex = src.idIndex;
            dst.pagesIndex = src.pagesIndex;
            dst.descriptionIndex = src.descriptionIndex;
            dst.parentSectionIndex = src.parentSectionIndex;
            dst.realmBaseGuideItemIndex = src.realmBaseGuideItemIndex;
            dst.favouriteItemIndex = src.favouriteItemIndex;
            dst.diagramTypeIndex = src.diagramTypeIndex;
            dst.maxColumnIndex = src.maxColumnIndex;
        }
    }

    /**
     * Built once when the class loads and then shared by every caller of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Set only by realm$injectObjectContext; all column reads and writes in this proxy go through
     * its indexes.
     */
    private a columnInfo;
    private ProxyState<DiagramGuideItem> proxyState;
    /**
     * Caches the list wrapper from the first realmGet$pages call; it wraps the row's list, so
     * later changes in the row show through it.
     */
    private RealmList<ImageGuideItem> pagesList;

    /**
     * proxyState has no field initializer, so a value set by realm$injectObjectContext before this
     * body runs is kept; this line ends the construction phase in which setters take their
     * isUnderConstruction branch.
     */
    l1() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early once bound, so repeated calls keep the first realm and row instead of
        // taking whatever the thread's context holds later.
        if (this.proxyState != null) {
            return;
        }
        // The context is thread-local, so the caller must have set it on this same thread just
        // before; newProxyInstance and copyOrUpdate do so around `new l1()`.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (a) context.getColumnInfo();
        this.proxyState = new ProxyState<DiagramGuideItem>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The accept-default-value flag and the excluded field names decide what the setters do
        // while isUnderConstruction is true; newProxyInstance passes false and an empty list.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public long realmGet$id() {
        // Checked before every row access, so a closed Realm or a call from another thread fails
        // here rather than reading a detached row.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(long value) {
        // Values that the model's field initializers assign to id during construction are dropped,
        // because the row already holds its key from creation.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // This is the primary key of the table and can only be set once.
        proxyState.getRealm$realm().checkIfValid();
        // Any assignment after construction throws, even one that repeats the current id, since
        // the key is fixed when the row is created.
        throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public RealmList<ImageGuideItem> realmGet$pages() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (pagesList != null) {
            return pagesList;
        } else {
            // The first call wraps the row's link list; the wrapper is cached in pagesList, and
            // later calls return it while the list is still read live through it.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.pagesIndex);
            pagesList = new RealmList<ImageGuideItem>(ImageGuideItem.class, osList, proxyState.getRealm$realm());
            return pagesList;
        }
    }

    @Override
    public void realmSet$pages(RealmList<ImageGuideItem> value) {
        // While under construction, the list is written only when default values are accepted and
        // "pages" is not excluded; unlike the scalar setters this branch then falls through to the
        // same write path as a normal set.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("pages")) {
                return;
            }
            // An unmanaged list is rebuilt: null and already managed items are kept as they are,
            // and each unmanaged item is replaced by its copyToRealm result, because a link can
            // only point at an existing row.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ImageGuideItem> original = value;
                value = new RealmList<ImageGuideItem>();
                for (ImageGuideItem item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.pagesIndex);
        // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
        if (value != null && value.size() == links.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ImageGuideItem linkedObject = value.get(i);
                // Throws if an element is not a valid managed object of this Realm, before its row
                // index is read.
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // For sizes that differ, or a null value, the list is emptied first; a null value
            // therefore leaves an empty list, not a null one.
            links.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ImageGuideItem linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$description() {
        proxyState.getRealm$realm().checkIfValid();
        // A null cell is returned as null, since the column is nullable per the expected schema.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.descriptionIndex);
    }

    @Override
    public void realmSet$description(String value) {
        // During construction the write goes through the table with the default flag set, then
        // returns, so the post-construction validity check is skipped.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // Null is stored as a real null in the cell rather than as an empty string.
                row.getTable().setNull(columnInfo.descriptionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.descriptionIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.descriptionIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.descriptionIndex, value);
        }
    }

    @Override
    public Section realmGet$parentSection() {
        proxyState.getRealm$realm().checkIfValid();
        // A link with no target reads as null; otherwise the linked Section row is wrapped in a
        // fresh managed object with no excluded fields.
        if (proxyState.getRow$realm().isNullLink(columnInfo.parentSectionIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Section.class, proxyState.getRow$realm().getLink(columnInfo.parentSectionIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$parentSection(Section value) {
        // The construction branch mirrors realmSet$pages: writes are skipped unless defaults are
        // accepted and "parentSection" is not excluded.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("parentSection")) {
                return;
            }
            // An unmanaged Section is first copied with copyToRealm so the link has a row index to
            // point to; a managed one is used as is.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.parentSectionIndex);
            } else {
                proxyState.checkValidObject(value);
                // The trailing true marks this as a default-value write, matching the construction
                // branch of the other setters.
                row.getTable().setLink(columnInfo.parentSectionIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.parentSectionIndex);
        } else {
            // Rejects an object that is not a valid managed object of this Realm before its row
            // index is used as the link target.
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.parentSectionIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    @Override
    public RealmBaseGuideItem realmGet$realmBaseGuideItem() {
        proxyState.getRealm$realm().checkIfValid();
        // Same pattern as realmGet$parentSection: a null link gives null, otherwise the linked row
        // is wrapped as a RealmBaseGuideItem.
        if (proxyState.getRow$realm().isNullLink(columnInfo.realmBaseGuideItemIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(RealmBaseGuideItem.class, proxyState.getRow$realm().getLink(columnInfo.realmBaseGuideItemIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$realmBaseGuideItem(RealmBaseGuideItem value) {
        // Same sequence as realmSet$parentSection, with "realmBaseGuideItem" as the excluded-field
        // name and its own column index.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("realmBaseGuideItem")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.realmBaseGuideItemIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.realmBaseGuideItemIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.realmBaseGuideItemIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.realmBaseGuideItemIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    @Override
    public FavouriteItem realmGet$favouriteItem() {
        proxyState.getRealm$realm().checkIfValid();
        // Same pattern as the other single-link getters, here for the FavouriteItem column.
        if (proxyState.getRow$realm().isNullLink(columnInfo.favouriteItemIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(FavouriteItem.class, proxyState.getRow$realm().getLink(columnInfo.favouriteItemIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$favouriteItem(FavouriteItem value) {
        // Same sequence as realmSet$parentSection, with "favouriteItem" as the excluded-field
        // name.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("favouriteItem")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.favouriteItemIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.favouriteItemIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.favouriteItemIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.favouriteItemIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$diagramType() {
        proxyState.getRealm$realm().checkIfValid();
        // Read live from the row on each call; a null cell comes back as null.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.diagramTypeIndex);
    }

    @Override
    public void realmSet$diagramType(String value) {
        // Same construction and post-construction paths as realmSet$description, applied to the
        // diagramType column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.diagramTypeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.diagramTypeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.diagramTypeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.diagramTypeIndex, value);
        }
    }

    // Schema of the "DiagramGuideItem" table as this proxy expects it.
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Seven persisted properties and no computed ones, matching the count in the column-info
        // constructor.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("DiagramGuideItem", 7, 0);
        // The three true flags make id the primary key and a required integer, which is why
        // realmSet$id refuses changes and the copy helpers look rows up by id.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedLinkProperty("pages", RealmFieldType.LIST, "ImageGuideItem");
        // All flags false, so description is an ordinary nullable string; the setters' setNull
        // branches depend on this.
        builder.addPersistedProperty("description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("parentSection", RealmFieldType.OBJECT, "Section");
        builder.addPersistedLinkProperty("realmBaseGuideItem", RealmFieldType.OBJECT, "RealmBaseGuideItem");
        builder.addPersistedLinkProperty("favouriteItem", RealmFieldType.OBJECT, "FavouriteItem");
        builder.addPersistedProperty("diagramType", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * A new index holder is resolved for each schema passed in; callers cast the schema's column
     * info back to this type.
     */
    public static a createColumnInfo(OsSchemaInfo schemaInfo) {
        return new a(schemaInfo);
    }

    // Creates a proxy bound to the given row using the thread's object context.
    private static l1 newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // acceptDefaultValue is false, so any field initializer run during `new l1()` writes
        // nothing to the freshly created row.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(DiagramGuideItem.class), false, Collections.<String>emptyList());
        l1 obj = new l1();
        // Clearing right after construction stops a later construction on this thread from picking
        // up this row.
        objectContext.clear();
        return obj;
    }

    // Returns the object itself if it already belongs to this Realm, otherwise updates the row with the same id or copies it in.
    public static DiagramGuideItem copyOrUpdate(Realm realm, a columnInfo, DiagramGuideItem object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // An object managed on another thread is rejected outright instead of being read
                // across threads.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // An object already managed by a Realm at the same path is returned unchanged; one
                // from a Realm at a different path falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A cache hit returns the managed object made earlier in this operation, so a graph with
        // cycles or shared objects copies each object once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (DiagramGuideItem) cachedRealmObject;
        }

        l1 realmObject = null;
        boolean canUpdate;
        if (update) {
            Table table = realm.getTable(DiagramGuideItem.class);
            // With update true the id is looked up; -1 means no row has it, and the object is then
            // copied as a new row.
            long rowIndex = table.findFirstLong(columnInfo.idIndex, object.realmGet$id());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The proxy is bound to the existing row and cached before any field is
                    // written, so links that lead back to this object resolve to it instead of
                    // recursing.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new l1();
                    cache.put(object, realmObject);
                } finally {
                    // The context is cleared in finally so a failed construction does not leave
                    // this row bound for the next one on the thread.
                    objectContext.clear();
                }
                canUpdate = update;
            }
        } else {
            canUpdate = update;
        }

        // Example: update true and id 5 found at some row gives a proxy on that row, and update
        // writes the fields into it; id 5 not found, or update false, leaves canUpdate false and
        // copy makes a new row, still passing update on to linked objects.
        DiagramGuideItem result = realmObject;
        if (canUpdate) {
            update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            result = copy(realm, columnInfo, object, update, cache, flags);
        }
        return result;
    }

    // Creates a new managed object holding the values of the given one.
    public static DiagramGuideItem copy(Realm realm, a columnInfo, DiagramGuideItem newObject, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A cache hit returns the earlier copy, so an object reached through several links becomes
        // one row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (DiagramGuideItem) cachedRealmObject;
        }

        Table table = realm.getTable(DiagramGuideItem.class);
        // Only the scalar columns go into the builder; createNewObject then makes the row, and the
        // links are set afterwards through the new proxy.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        builder.addInteger(columnInfo.idIndex, newObject.realmGet$id());
        builder.addString(columnInfo.descriptionIndex, newObject.realmGet$description());
        builder.addString(columnInfo.diagramTypeIndex, newObject.realmGet$diagramType());

        l1 managedCopy = newProxyInstance(realm, builder.createNewObject());
        // The copy is cached before its links are followed, so a link cycle that returns to
        // newObject finds this copy instead of creating another row.
        cache.put(newObject, managedCopy);

        // A null source list leaves the managed list untouched; otherwise it is cleared and each
        // item is appended, taking the cached copy or the result of v1.copyOrUpdate with the same
        // update flag, cache and flags.
        RealmList<ImageGuideItem> pagesUnmanagedList = newObject.realmGet$pages();
        if (pagesUnmanagedList != null) {
            RealmList<ImageGuideItem> pagesManagedList = managedCopy.realmGet$pages();
            pagesManagedList.clear();
            for (int i = 0; i < pagesUnmanagedList.size(); i++) {
                ImageGuideItem pagesUnmanagedItem = pagesUnmanagedList.get(i);
                ImageGuideItem cachePages = (ImageGuideItem) cache.get(pagesUnmanagedItem);
                if (cachePages == null) {
                    cachePages = v1.copyOrUpdate(realm, (v1.a) realm.getSchema().getColumnInfo(ImageGuideItem.class), pagesUnmanagedItem, update, cache, flags);
                }
                pagesManagedList.add(cachePages);
            }
        }

        // Construction of managedCopy is finished here, so these setters take their normal path:
        // validity check, then nullifyLink or setLink.
        Section parentSectionObj = newObject.realmGet$parentSection();
        if (parentSectionObj == null) {
            managedCopy.realmSet$parentSection(null);
        } else {
            Section cacheParentSection = (Section) cache.get(parentSectionObj);
            // The cached managed Section is reused if present; otherwise d1.copyOrUpdate is called
            // with the same update flag, cache and flags.
            managedCopy.realmSet$parentSection(cacheParentSection == null
                    ? d1.copyOrUpdate(realm, (d1.a) realm.getSchema().getColumnInfo(Section.class), parentSectionObj, update, cache, flags)
                    : cacheParentSection);
        }

        // Same handling as parentSection, with z1.copyOrUpdate for a cache miss.
        RealmBaseGuideItem realmBaseGuideItemObj = newObject.realmGet$realmBaseGuideItem();
        if (realmBaseGuideItemObj == null) {
            managedCopy.realmSet$realmBaseGuideItem(null);
        } else {
            RealmBaseGuideItem cacheRealmBaseGuideItem = (RealmBaseGuideItem) cache.get(realmBaseGuideItemObj);
            managedCopy.realmSet$realmBaseGuideItem(cacheRealmBaseGuideItem == null
                    ? z1.copyOrUpdate(realm, (z1.a) realm.getSchema().getColumnInfo(RealmBaseGuideItem.class), realmBaseGuideItemObj, update, cache, flags)
                    : cacheRealmBaseGuideItem);
        }

        // Same handling again, with p0.copyOrUpdate when no cached object exists.
        FavouriteItem favouriteItemObj = newObject.realmGet$favouriteItem();
        if (favouriteItemObj == null) {
            managedCopy.realmSet$favouriteItem(null);
        } else {
            FavouriteItem cacheFavouriteItem = (FavouriteItem) cache.get(favouriteItemObj);
            if (cacheFavouriteItem != null) {
                managedCopy.realmSet$favouriteItem(cacheFavouriteItem);
            } else {
                managedCopy.realmSet$favouriteItem(p0.copyOrUpdate(realm, (p0.a) realm.getSchema().getColumnInfo(FavouriteItem.class), favouriteItemObj, update, cache, flags));
            }
        }

        return managedCopy;
    }

    // Writes the values of newObject into the existing row of realmObject.
    static DiagramGuideItem update(Realm realm, a columnInfo, DiagramGuideItem realmObject, DiagramGuideItem newObject,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(DiagramGuideItem.class);
        // Every column is collected in the builder, and nothing reaches the row until
        // updateExistingObject runs at the end.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        builder.addInteger(columnInfo.idIndex, newObject.realmGet$id());

        // A null source list is written as an empty list, so the stored pages are cleared; nested
        // items always go through v1.copyOrUpdate with update true.
        RealmList<ImageGuideItem> pagesUnmanagedList = newObject.realmGet$pages();
        if (pagesUnmanagedList != null) {
            RealmList<ImageGuideItem> pagesManagedCopy = new RealmList<ImageGuideItem>();
            for (int i = 0; i < pagesUnmanagedList.size(); i++) {
                ImageGuideItem pagesItem = pagesUnmanagedList.get(i);
                ImageGuideItem cachePages = (ImageGuideItem) cache.get(pagesItem);
                if (cachePages == null) {
                    cachePages = v1.copyOrUpdate(realm, (v1.a) realm.getSchema().getColumnInfo(ImageGuideItem.class), pagesItem, true, cache, flags);
                }
                pagesManagedCopy.add(cachePages);
            }
            builder.addObjectList(columnInfo.pagesIndex, pagesManagedCopy);
        } else {
            builder.addObjectList(columnInfo.pagesIndex, new RealmList<ImageGuideItem>());
        }

        builder.addString(columnInfo.descriptionIndex, newObject.realmGet$description());

        // A null link is written as null; a linked Section is taken from the cache or from
        // d1.copyOrUpdate with update true.
        Section parentSectionObj = newObject.realmGet$parentSection();
        if (parentSectionObj == null) {
            builder.addNull(columnInfo.parentSectionIndex);
        } else {
            Section cacheParentSection = (Section) cache.get(parentSectionObj);
            if (cacheParentSection != null) {
                builder.addObject(columnInfo.parentSectionIndex, cacheParentSection);
            } else {
                builder.addObject(columnInfo.parentSectionIndex, d1.copyOrUpdate(realm, (d1.a) realm.getSchema().getColumnInfo(Section.class), parentSectionObj, true, cache, flags));
            }
        }

        // Same handling as parentSection, with z1.copyOrUpdate for items not yet in the cache.
        RealmBaseGuideItem realmBaseGuideItemObj = newObject.realmGet$realmBaseGuideItem();
        if (realmBaseGuideItemObj == null) {
            builder.addNull(columnInfo.realmBaseGuideItemIndex);
        } else {
            RealmBaseGuideItem cacheRealmBaseGuideItem = (RealmBaseGuideItem) cache.get(realmBaseGuideItemObj);
            if (cacheRealmBaseGuideItem != null) {
                builder.addObject(columnInfo.realmBaseGuideItemIndex, cacheRealmBaseGuideItem);
            } else {
                builder.addObject(columnInfo.realmBaseGuideItemIndex, z1.copyOrUpdate(realm, (z1.a) realm.getSchema().getColumnInfo(RealmBaseGuideItem.class), realmBaseGuideItemObj, true, cache, flags));
            }
        }

        // Same handling as parentSection, with p0.copyOrUpdate for items not yet in the cache.
        FavouriteItem favouriteItemObj = newObject.realmGet$favouriteItem();
        if (favouriteItemObj == null) {
            builder.addNull(columnInfo.favouriteItemIndex);
        } else {
            FavouriteItem cacheFavouriteItem = (FavouriteItem) cache.get(favouriteItemObj);
            if (cacheFavouriteItem != null) {
                builder.addObject(columnInfo.favouriteItemIndex, cacheFavouriteItem);
            } else {
                builder.addObject(columnInfo.favouriteItemIndex, p0.copyOrUpdate(realm, (p0.a) realm.getSchema().getColumnInfo(FavouriteItem.class), favouriteItemObj, true, cache, flags));
            }
        }

        builder.addString(columnInfo.diagramTypeIndex, newObject.realmGet$diagramType());

        // Writes all the collected values into the existing row in one step; realmObject is
        // returned as passed, already bound to that row.
        builder.updateExistingObject();
        return realmObject;
    }

    // Inserts the object, or updates the row with the same id, and returns its row index.
    public static long insertOrUpdate(Realm realm, DiagramGuideItem object, Map<RealmModel, Long> cache) {
        // An object already managed by a Realm at the same path is not written at all; only its
        // row index is returned.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        // Unlike copyOrUpdate, this path writes through native table calls and creates no proxy
        // objects; the cache maps each model to its row index.
        Table table = realm.getTable(DiagramGuideItem.class);
        long tableNativePtr = table.getNativePtr();
        a columnInfo = (a) realm.getSchema().getColumnInfo(DiagramGuideItem.class);
        long pkColumnIndex = columnInfo.idIndex;
        long foundRowIndex;
        if (Long.valueOf(object.realmGet$id()) != null) {
            foundRowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        } else {
            foundRowIndex = -1L;
        }
        // Example: id 5 not found gives -1, so a new row keyed by 5 is created; if id 5 is at row
        // 12, row 12 is reused and every field below is overwritten.
        long rowIndex = foundRowIndex == -1L
                ? OsObject.createRowWithPrimaryKey(table, pkColumnIndex, Long.valueOf(object.realmGet$id()))
                : foundRowIndex;
        // The row index is cached before links are followed, so a cycle back to this object reuses
        // the row instead of inserting it again.
        cache.put(object, rowIndex);

        OsList pagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.pagesIndex);
        RealmList<ImageGuideItem> pagesList = object.realmGet$pages();
        // Same rule as realmSet$pages: equal sizes overwrite slot by slot, other sizes clear and
        // append, and a null list leaves the stored list empty.
        if (pagesList != null && pagesList.size() == pagesOsList.size()) {
            int objects = pagesList.size();
            for (int i = 0; i < objects; i++) {
                ImageGuideItem pagesItem = pagesList.get(i);
                Long cacheItemIndex = cache.get(pagesItem);
                if (cacheItemIndex == null) {
                    // A page not yet cached is written by v1.insertOrUpdate, and the row index it
                    // returns becomes the link target.
                    cacheItemIndex = v1.insertOrUpdate(realm, pagesItem, cache);
                }
                pagesOsList.setRow(i, cacheItemIndex);
            }
        } else {
            pagesOsList.removeAll();
            if (pagesList != null) {
                for (ImageGuideItem pagesItem : pagesList) {
                    Long cacheItemIndex = cache.get(pagesItem);
                    if (cacheItemIndex == null) {
                        cacheItemIndex = v1.insertOrUpdate(realm, pagesItem, cache);
                    }
                    pagesOsList.addRow(cacheItemIndex);
                }
            }
        }

        String descriptionValue = object.realmGet$description();
        if (descriptionValue != null) {
            // The trailing false marks an ordinary write, not a default value; null clears the
            // cell.
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, descriptionValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex, false);
        }

        Section parentSectionObj = object.realmGet$parentSection();
        if (parentSectionObj != null) {
            Long cacheParentSection = cache.get(parentSectionObj);
            // The linked row index comes from the cache, or else from d1.insertOrUpdate; a null
            // link is cleared rather than left with its old target.
            Long linkIndex = cacheParentSection == null ? Long.valueOf(d1.insertOrUpdate(realm, parentSectionObj, cache)) : cacheParentSection;
            Table.nativeSetLink(tableNativePtr, columnInfo.parentSectionIndex, rowIndex, linkIndex, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.parentSectionIndex, rowIndex);
        }

        RealmBaseGuideItem realmBaseGuideItemObj = object.realmGet$realmBaseGuideItem();
        if (realmBaseGuideItemObj != null) {
            Long cacheRealmBaseGuideItem = cache.get(realmBaseGuideItemObj);
            // Same rule as parentSection, with z1.insertOrUpdate for a cache miss.
            Long linkIndex = cacheRealmBaseGuideItem == null ? Long.valueOf(z1.insertOrUpdate(realm, realmBaseGuideItemObj, cache)) : cacheRealmBaseGuideItem;
            Table.nativeSetLink(tableNativePtr, columnInfo.realmBaseGuideItemIndex, rowIndex, linkIndex, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.realmBaseGuideItemIndex, rowIndex);
        }

        FavouriteItem favouriteItemObj = object.realmGet$favouriteItem();
        if (favouriteItemObj != null) {
            Long cacheFavouriteItem = cache.get(favouriteItemObj);
            // Same rule as parentSection, with p0.insertOrUpdate for a cache miss.
            Long linkIndex = cacheFavouriteItem == null ? Long.valueOf(p0.insertOrUpdate(realm, favouriteItemObj, cache)) : cacheFavouriteItem;
            Table.nativeSetLink(tableNativePtr, columnInfo.favouriteItemIndex, rowIndex, linkIndex, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.favouriteItemIndex, rowIndex);
        }

        String diagramTypeValue = object.realmGet$diagramType();
        long diagramTypeIndex = columnInfo.diagramTypeIndex;
        if (diagramTypeValue != null) {
            Table.nativeSetString(tableNativePtr, diagramTypeIndex, rowIndex, diagramTypeValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, diagramTypeIndex, rowIndex, false);
        }
        // The returned index lets a caller that links to this object set its link without another
        // lookup.
        return rowIndex;
    }

    // Builds an unmanaged copy, following links down to maxDepth.
    public static DiagramGuideItem createDetachedCopy(DiagramGuideItem realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null input, or one past the depth limit, yields null, so links beyond maxDepth end up
        // unset in the detached graph.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        DiagramGuideItem unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new DiagramGuideItem();
            // The new object is cached with its depth before any field is read, so cycles reaching
            // it again return it instead of recursing forever.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: maxDepth 2 and an object first reached at depth 2 has its pages set to
                // null; reached again at depth 1, it is filled again with minDepth 1, so its links
                // get one more level.
                return (DiagramGuideItem) cachedObject.object;
            }
            unmanagedObject = (DiagramGuideItem) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.realmSet$id(realmObject.realmGet$id());

        if (currentDepth == maxDepth) {
            // At the depth limit the list is set to null, not to an empty list, so a null here
            // means the links were not loaded.
            unmanagedObject.realmSet$pages(null);
        } else {
            RealmList<ImageGuideItem> managedPagesList = realmObject.realmGet$pages();
            RealmList<ImageGuideItem> unmanagedPagesList = new RealmList<ImageGuideItem>();
            unmanagedObject.realmSet$pages(unmanagedPagesList);
            int nextDepth = currentDepth + 1;
            // Each element is passed to v1.createDetachedCopy with the same cache, one level
            // deeper.
            int size = managedPagesList.size();
            for (int i = 0; i < size; i++) {
                unmanagedPagesList.add(v1.createDetachedCopy(managedPagesList.get(i), nextDepth, maxDepth, cache));
            }
        }
        unmanagedObject.realmSet$description(realmObject.realmGet$description());

        // All three single links are passed nextDepth; at currentDepth == maxDepth that value is
        // already above maxDepth.
        int nextDepth = currentDepth + 1;
        unmanagedObject.realmSet$parentSection(d1.createDetachedCopy(realmObject.realmGet$parentSection(), nextDepth, maxDepth, cache));
        unmanagedObject.realmSet$realmBaseGuideItem(z1.createDetachedCopy(realmObject.realmGet$realmBaseGuideItem(), nextDepth, maxDepth, cache));
        unmanagedObject.realmSet$favouriteItem(p0.createDetachedCopy(realmObject.realmGet$favouriteItem(), nextDepth, maxDepth, cache));
        unmanagedObject.realmSet$diagramType(realmObject.realmGet$diagramType());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // A deleted or closed object prints "Invalid object" instead of reading a detached row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: DiagramGuideItem =
        // proxy[{id:5},{pages:RealmList<ImageGuideItem>[2]},{description:null},...]; links print
        // only their type name and the list only its size.
        StringBuilder stringBuilder = new StringBuilder("DiagramGuideItem = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pages:");
        stringBuilder.append("RealmList<ImageGuideItem>[").append(realmGet$pages().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parentSection:");
        stringBuilder.append(realmGet$parentSection() != null ? "Section" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmBaseGuideItem:");
        stringBuilder.append(realmGet$realmBaseGuideItem() != null ? "RealmBaseGuideItem" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{favouriteItem:");
        stringBuilder.append(realmGet$favouriteItem() != null ? "FavouriteItem" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{diagramType:");
        stringBuilder.append(realmGet$diagramType() != null ? realmGet$diagramType() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Exposes the realm and row binding that the copy helpers read from linked proxies to get
        // row indexes.
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash depends only on where the row lives (Realm path, table name, row index), not on
        // field values, so it agrees with equals.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int; for an index below 2^32, such as 12, the high
        // half is 0 and the result adds 12.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another l1 can be equal; an unmanaged DiagramGuideItem with the same values is not.
        if (o == null || l1.class != o.getClass()) return false;

        l1 aDiagramGuideItem = (l1)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aDiagramGuideItem.proxyState.getRealm$realm().getPath();
        // Two proxies on the same row of the same Realm file are equal even when they are separate
        // instances.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aDiagramGuideItem.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aDiagramGuideItem.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
