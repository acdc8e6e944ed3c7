package com.ixbeno.pocketguide.database.guides;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.Section;

import app.favourites.FavouriteItem;
import app.favourites.Favouritable;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.s1;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class GuideMenu extends RealmObject implements Serializable, Favouritable, s1 {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as a plain int in layerLevel; JSON carries it as "1" or "2".
	 */
	public enum LayerLevel {
		@SerializedName("1") MAIN_SECTION(1),
		@SerializedName("2") SUBMENU_SECTION(2);

		private final int value;

		LayerLevel(int value){
			this.value = value;
		}

		public int getValue(){
			return value;
		}

		public static LayerLevel fromValue(int value) {
			for (LayerLevel entry : values()) {
				if (entry.getValue() == value) {
					return entry;
				}
			}
			// An int with no matching level gives null, so getLayerLevel can return null.
			return null;
		}
	}

	@Expose
	@PrimaryKey
	private String id;
	@Expose
	private String title;
	@Expose
	private String url;
	@Expose
	private String contentId;

	private String sectionReference;

	@Expose
	@SerializedName("containers")
	private RealmList<GuideMenu> childItems;

	private int layerLevel;

	@Expose
	private Date lastUpdated;

	private Section section;

	private int sectionNumber;

	private int subSectionNumber;

	private FavouriteItem favouriteItem;

	public GuideMenu()
	{
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// New menus default to MAIN_SECTION, stored as 1.
		o2(LayerLevel.MAIN_SECTION.getValue());
	}


	public GuideMenu findChildById(String id){
		GuideMenu result = null;
		if (getChildItems() != null){
			for (GuideMenu item : getChildItems()){
				// Every child must have a non-null id or this throws. It returns the first match,
				// or null when nothing matches or there is no child list.
				if (item.getId().equals(id)){
					result = item;
					break;
				}
			}
		}
		return result;
	}


	public void setSection(Section section) {
		J(section);
	}

	public Section getSection() {
		return H();
	}

	public void setSectionNumber(int sectionNumber) {
		B(sectionNumber);
	}

	public int getSectionNumber() {
		return I();
	}

	public void setSubSectionNumber(int subSectionNumber) {
		S(subSectionNumber);
	}

	public int getSubSectionNumber() {
		return B0();
	}

	public String getSectionReference() {
		return C();
	}

	public void setLayerLevel(GuideMenu.LayerLevel layerLevel) {
		o2(layerLevel.getValue());
	}

	public GuideMenu.LayerLevel getLayerLevel() {
		return LayerLevel.fromValue(L0());
	}

	public String getId() {
		return a();
	}

	@Override
	public String getName2() {
		// For example, section 3, subsection 2 and title "Amplifiers" give "3.2 Amplifiers". Unset
		// numbers show as 0.
		return getSectionNumber() + "." + getSubSectionNumber() + " " + g();
	}

	public String getTitle() {
		return g();
	}

	public RealmList<GuideMenu> getChildItems() {
		return K();
	}


	public Date getLastUpdated() {
		return i();
	}

	/**
	 * A malformed stored url is logged and turned into null rather than thrown.
	 */
	public URL getUrl() {
		try {
			return new URL(e());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String toString() {
		String result = getClass().getName();
		// Returns the bare class name unless both checks pass, so title and id are read only in
		// that case.
		if (isValid() && isLoaded()){
			result = "GuideMenu{" +
					"title='" + g() + '\'' +
					", id='" + a() + '\'' +
					'}';
		}
		return result;
	}


	@Override
	public void applyFavourite(FavouriteItem favouriteItem) {
		o(favouriteItem);
	}

	@Override
	public FavouriteItem getFavouriteItem() {
		return q();
	}

	public static GuideMenu findByChildItemId(String id){
		Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
		// The realm is closed in finally on every path, including when the query throws.
		try {
			RealmQuery<GuideMenu> query = realm.where(GuideMenu.class);
			query.contains("childItems.id", id);
			return query.findFirst();
		} finally {
			realm.close();
		}
	}

	public static GuideMenu findBySectionId(String sectionId){
		GuideMenu result = null;
		Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
		try {
			RealmQuery<GuideMenu> query = realm.where(GuideMenu.class);
			query.equalTo("section.id", sectionId);
			result = query.findFirst();
		} finally {
			realm.close();
		}
		return result;
	}

	/**
	 * Copies only the favourite, section number, section reference and layer level. Title, id,
	 * url, children, subsection number and lastUpdated stay as they are. If other's stored level
	 * has no LayerLevel, setLayerLevel gets null and throws.
	 */
	public void copyFrom(GuideMenu other){
		o(other.getFavouriteItem());
		this.setSectionNumber(other.getSectionNumber());
		k1(other.getSectionReference());
		this.setLayerLevel(other.getLayerLevel());
		// An existing section on this node wins; other's section fills it in only when this node
		// has none.
		if (this.getSection() == null){
			this.setSection(other.getSection());
		}
	}

	@Override
	public void d(String id) {
		this.id = id;
	}

	@Override
	public String a() {
		return this.id;
	}

	@Override
	public void h(String title) {
		this.title = title;
	}

	@Override
	public String g() {
		return this.title;
	}

	@Override
	public void f(String url) {
		this.url = url;
	}

	@Override
	public String e() {
		return this.url;
	}

	@Override
	public void w(String contentId) {
		this.contentId = contentId;
	}

	@Override
	public String A() {
		return this.contentId;
	}

	@Override
	public void E(RealmList childItems) {
		this.childItems = childItems;
	}

	@Override
	public RealmList K() {
		return this.childItems;
	}

	@Override
	public void o2(int layerLevel) {
		this.layerLevel = layerLevel;
	}

	@Override
	public int L0() {
		return this.layerLevel;
	}

	@Override
	public void k(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	@Override
	public Date i() {
		return this.lastUpdated;
	}

	@Override
	public void J(Section section) {
		this.section = section;
	}

	@Override
	public Section H() {
		return this.section;
	}

	@Override
	public void B(int number) {
		this.sectionNumber = number;
	}

	@Override
	public int I() {
		return this.sectionNumber;
	}

	@Override
	public void S(int number) {
		this.subSectionNumber = number;
	}

	@Override
	public int B0() {
		return this.subSectionNumber;
	}

	@Override
	public void k1(String reference) {
		this.sectionReference = reference;
	}

	@Override
	public String C() {
		return this.sectionReference;
	}

	@Override
	public void o(FavouriteItem favouriteItem) {
		this.favouriteItem = favouriteItem;
	}

	@Override
	public FavouriteItem q() {
		return this.favouriteItem;
	}
}
