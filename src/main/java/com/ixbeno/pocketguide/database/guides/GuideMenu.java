/*
 * Models one node of a guide's menu tree, persisted in Realm and read from JSON through Gson: id,
 * title, URL, content id, last-updated date and child nodes (JSON key "containers"). Other fields
 * link the node to a Section, hold the section and subsection numbers used in its display name, a
 * section reference, a layer level and an optional favourite. The static finders open a Realm with
 * the app's main configuration and close it in finally. copyFrom carries those non-JSON fields
 * from one node to another.
 */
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
import io.realm.com_ixbeno_pocketguide_database_guides_GuideMenuRealmProxyInterface;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class GuideMenu extends RealmObject implements Serializable, Favouritable, com_ixbeno_pocketguide_database_guides_GuideMenuRealmProxyInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * The SerializedName values let Gson map the JSON values "1" and "2" to these constants, while
	 * the stored field keeps the int from getValue.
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
			// Any value other than 1 or 2 yields null, so getLayerLevel returns null for a stored
			// value outside that range.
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
		// New nodes default to MAIN_SECTION, stored as 1.
		realmSet$layerLevel(LayerLevel.MAIN_SECTION.getValue());
	}


	/**
	 * Searches direct children only, not deeper levels, and returns the first child whose id
	 * equals the argument, or null when none matches or the list is null.
	 */
	public GuideMenu findChildById(String id){
		GuideMenu result = null;
		if (getChildItems() != null){
			for (GuideMenu item : getChildItems()){
				if (item.getId().equals(id)){
					result = item;
					break;
				}
			}
		}
		return result;
	}


	public void setSection(Section section) {
		realmSet$section(section);
	}

	public Section getSection() {
		return realmGet$section();
	}

	public void setSectionNumber(int sectionNumber) {
		realmSet$sectionNumber(sectionNumber);
	}

	public int getSectionNumber() {
		return realmGet$sectionNumber();
	}

	public void setSubSectionNumber(int subSectionNumber) {
		realmSet$subSectionNumber(subSectionNumber);
	}

	public int getSubSectionNumber() {
		return realmGet$subSectionNumber();
	}

	public String getSectionReference() {
		return realmGet$sectionReference();
	}

	public void setLayerLevel(GuideMenu.LayerLevel layerLevel) {
		realmSet$layerLevel(layerLevel.getValue());
	}

	public GuideMenu.LayerLevel getLayerLevel() {
		return LayerLevel.fromValue(realmGet$layerLevel());
	}

	public String getId() {
		return realmGet$id();
	}

	@Override
	public String getName() {
		// Example: section 3, subsection 2 and title "Valves" give "3.2 Valves"; unset numbers
		// show as 0.
		return getSectionNumber() + "." + getSubSectionNumber() + " " + realmGet$title();
	}

	public String getTitle() {
		return realmGet$title();
	}

	public RealmList<GuideMenu> getChildItems() {
		return realmGet$childItems();
	}


	public Date getLastUpdated() {
		return realmGet$lastUpdated();
	}

	/**
	 * A malformed URL string yields null after the exception's stack trace is printed.
	 */
	public URL getUrl() {
		try {
			return new URL(realmGet$url());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String toString() {
		String result = getClass().getName();
		// Reading fields of a deleted or not yet loaded managed Realm object throws, so only the
		// class name is returned in that case.
		if (isValid() && isLoaded()){
			result = "GuideMenu{" +
					"title='" + realmGet$title() + '\'' +
					", id='" + realmGet$id() + '\'' +
					'}';
		}
		return result;
	}


	@Override
	public void applyFavourite(FavouriteItem favouriteItem) {
		realmSet$favouriteItem(favouriteItem);
	}

	@Override
	public FavouriteItem getFavouriteItem() {
		return realmGet$favouriteItem();
	}

	public static GuideMenu findByChildItemId(String id){
		Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
		try {
			RealmQuery<GuideMenu> query = realm.where(GuideMenu.class);
			// contains is a substring match, so an id of "12" also matches a node whose child has
			// id "112"; findFirst returns the first such node or null.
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
			// Matches the node whose linked section has this id; the Realm is closed in finally
			// even when the query throws.
			query.equalTo("section.id", sectionId);
			result = query.findFirst();
		} finally {
			realm.close();
		}
		return result;
	}

	/**
	 * Copies favourite, section number, section reference and layer level, and takes the other's
	 * section only when this node has none. Id, title, URL, content id, children, date and
	 * subsection number stay as they were. The other node's stored layer level must be 1 or 2,
	 * because a null LayerLevel fails in setLayerLevel.
	 */
	public void copyFrom(GuideMenu other){
		realmSet$favouriteItem(other.getFavouriteItem());
		this.setSectionNumber(other.getSectionNumber());
		realmSet$sectionReference(other.getSectionReference());
		this.setLayerLevel(other.getLayerLevel());
		if (this.getSection() == null){
			this.setSection(other.getSection());
		}
	}

	@Override
	public void realmSet$id(String id) {
		this.id = id;
	}

	@Override
	public String realmGet$id() {
		return this.id;
	}

	@Override
	public void realmSet$title(String title) {
		this.title = title;
	}

	@Override
	public String realmGet$title() {
		return this.title;
	}

	@Override
	public void realmSet$url(String url) {
		this.url = url;
	}

	@Override
	public String realmGet$url() {
		return this.url;
	}

	@Override
	public void realmSet$contentId(String contentId) {
		this.contentId = contentId;
	}

	@Override
	public String realmGet$contentId() {
		return this.contentId;
	}

	@Override
	public void realmSet$childItems(RealmList childItems) {
		this.childItems = childItems;
	}

	@Override
	public RealmList realmGet$childItems() {
		return this.childItems;
	}

	@Override
	public void realmSet$layerLevel(int layerLevel) {
		this.layerLevel = layerLevel;
	}

	@Override
	public int realmGet$layerLevel() {
		return this.layerLevel;
	}

	@Override
	public void realmSet$lastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	@Override
	public Date realmGet$lastUpdated() {
		return this.lastUpdated;
	}

	@Override
	public void realmSet$section(Section section) {
		this.section = section;
	}

	@Override
	public Section realmGet$section() {
		return this.section;
	}

	@Override
	public void realmSet$sectionNumber(int number) {
		this.sectionNumber = number;
	}

	@Override
	public int realmGet$sectionNumber() {
		return this.sectionNumber;
	}

	@Override
	public void realmSet$subSectionNumber(int number) {
		this.subSectionNumber = number;
	}

	@Override
	public int realmGet$subSectionNumber() {
		return this.subSectionNumber;
	}

	@Override
	public void realmSet$sectionReference(String reference) {
		this.sectionReference = reference;
	}

	@Override
	public String realmGet$sectionReference() {
		return this.sectionReference;
	}

	@Override
	public void realmSet$favouriteItem(FavouriteItem favouriteItem) {
		this.favouriteItem = favouriteItem;
	}

	@Override
	public FavouriteItem realmGet$favouriteItem() {
		return this.favouriteItem;
	}
}
