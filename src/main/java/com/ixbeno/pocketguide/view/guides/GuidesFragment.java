/*
 * Shows the guide items of one section in a RecyclerView. As the user scrolls, it prepends and
 * appends neighbouring subsections of the same section number, looked up through GuideMenu records
 * in Realm. attachPresenter, attachAdapter and setupPagination must run before loadContent, which
 * uses presenter, adapter and scrollListener. adapterObserver scrolls to the presenter's selected
 * item whenever the adapter gains data; observerRegistered tracks whether it is registered across
 * start, stop and navigation. Links starting with "#" either scroll within the list or open the
 * target item.
 */
package com.ixbeno.pocketguide.view.guides;

import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.BaseFragment;
import com.ixbeno.pocketguide.base.BaseRealmFragment;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.Notes;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.GuideMenu;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import com.ixbeno.pocketguide.tracking.AnalyticsTracker;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.view.SpacingItemDecoration;
import com.ixbeno.pocketguide.view.guides.component.ViewLinkListener;
import com.ixbeno.pocketguide.view.notes.NoteEditDialog;

import app.container.ItemLoader;
import app.container.RealmLoader;
import app.guide.items.GuideItem;
import app.guide.items.SectionDividerItem;
import app.guide.items.SectionItemLoader;

import io.realm.RealmQuery;
import io.realm.Realm;

import java.util.List;

public class GuidesFragment
    extends BaseRealmFragment {
    String sectionId;

    RecyclerView recyclerView;
    GuideListAdapter adapter;
    SectionItemLoader presenter;

    LinearLayoutManager layoutManager;
    /**
     * Guards against registering adapterObserver twice, since registerObserver, onStart and
     * loadSection can each register it.
     */
    private boolean observerRegistered;
    private EndlessScrollListener scrollListener;
    private RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * Opened with the main configuration the first time setupPagination runs. The pagination
     * callbacks query it later.
     */
    private Realm guideRealm;

    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Both callbacks react to any new data the same way. scrollToSelectedItem clears the
            // selection, so the jump happens once per selection.
            if (adapter != null && adapter.getItemCount() > 0) {
                if (presenter.getSelectedItem() != null) {
                    scrollToSelectedItem();
                }
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (adapter != null && adapter.getItemCount() > 0) {
                if (presenter.getSelectedItem() != null) {
                    scrollToSelectedItem();
                }
            }
        }
    };

    private ViewLinkListener linkClickListener = new ViewLinkListener() {
        @Override
        public void onLinkClicked(View view, String href) {
            // Only in-document anchors are handled; every '#' is stripped, so "#intro" looks up
            // content id "intro". Other hrefs are ignored.
            if (href.startsWith("#")) {
                final RealmBaseGuideItem item = RealmBaseGuideItem.findByContentId(href.replace("#", ""));

                if (item == null) {
                    Logger.error(tag, "error: there is no realm object with that link: " + href);
                } else {
                    // A target that is already loaded is scrolled to in place; otherwise the
                    // fragment navigates to it.
                    if (adapter.containsItem(item.getGuideItem())) {
                        recyclerView.smoothScrollToPosition(adapter.getPosition(item.getGuideItem()));
                    } else {
                        openGuideItem(item);
                    }
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // registerObserver has usually registered the observer during creation, so the first
        // onStart skips a second registration.
        if (!observerRegistered) {
            adapter.registerAdapterDataObserver(adapterObserver);
            observerRegistered = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.unregisterAdapterDataObserver(adapterObserver);
        observerRegistered = false;
    }

    @Override
    protected void openGuideItem(RealmBaseGuideItem realmBaseGuideItem) {
        // Unregistered before navigating away so adapter changes no longer trigger scrolling here.
        // onStart registers it again.
        adapter.unregisterAdapterDataObserver(adapterObserver);
        observerRegistered = false;
        super.openGuideItem(realmBaseGuideItem);
    }

    @Override
    public void loadContent() {

        setHasOptionsMenu(true);

        setToolbarMode(BaseFragment.ToolbarMode.BACK_BUTTON_AND_NOTES);
        // Falls back to the generic guides title when neither an argument nor setupPagination
        // supplied one.
        setTitle(title == null ? getString(R.string.guides) : title);

        layoutManager = new LinearLayoutManager(getContext());

        if (adapter != null) {
            adapter.loadGuides();
        }

        // The pool lives in a field, so it survives view recreation and is reused by the next
        // RecyclerView.
        if (recycledViewPool == null) {
            recycledViewPool = new RecyclerView.RecycledViewPool();
        }
        recyclerView.setRecycledViewPool(recycledViewPool);

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.guides_item_offset)));
        recyclerView.addOnScrollListener(scrollListener);

        // The observer fires only on changes, so a selection whose items are already loaded is
        // handled here.
        if (presenter.getSelectedItem() != null && adapter.getItemCount() > 0) {
            scrollToSelectedItem();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.new_note_item) {
            Logger.info(tag, "add note item clicked: in fraagment");
            // The new note is preset to the section of the top visible item; saving needs no extra
            // handling here.
            NoteEditDialog d = new NoteEditDialog(getContext());
            d.setSection(getCurrentSection());
            d.setListener(new NoteEditDialog.NoteEditListener() {
                @Override
                public void onSaved(Notes note) {
                }

                @Override
                public void onCancelled() {
                    Logger.info(tag, "Add note cancled");
                }
            });
            d.show();
        }
        // Every item, including the new-note item, is passed on to the base class, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public RealmLoader getRealmController() {
        return presenter;
    }

    void setupPagination() {
        if (guideRealm == null) {
            guideRealm = Realm.getInstance(PocketGuideApp.getMainConfig());
        }

        // Finds the menu entry of the shown section. Its section number selects the level-1 main
        // menu entry, which supplies the title.
        RealmQuery<GuideMenu> queryMenu = guideRealm.where(GuideMenu.class);
        queryMenu.equalTo("section.id", sectionId);
        GuideMenu currentMenu = queryMenu.findFirst();
        GuideMenu mainMenu = null;
        if (currentMenu != null) {
            final RealmQuery<GuideMenu> mainMenuQuery = guideRealm.where(GuideMenu.class);
            mainMenuQuery.equalTo("layerLevel", 1);
            mainMenuQuery.equalTo("sectionNumber", currentMenu.getSectionNumber());
            mainMenu = mainMenuQuery.findFirst();
            // A listener is created only when a menu entry exists. Pages are subsection numbers
            // within one section number, starting from the current subsection.
            scrollListener =
                new EndlessScrollListener(currentMenu.getSectionNumber(), currentMenu.getSubSectionNumber()) {
                    @Override
                    public boolean loadNext(final int subSectionNumber, final int sectionNumber) {
                        // Returning true after starting an asynchronous load keeps the listener in
                        // loading state until the appended items raise the item count.
                        final RealmQuery<GuideMenu> menuQuery = guideRealm.where(GuideMenu.class);
                        menuQuery.equalTo("sectionNumber", sectionNumber);
                        menuQuery.equalTo("subSectionNumber", subSectionNumber);
                        final GuideMenu guideMenu = menuQuery.findFirst();
                        if (guideMenu != null) {
                            presenter.loadSection(guideMenu.getSection().getId(), new ItemLoader.Listener<GuideItem>() {
                                @Override
                                public void onItemsChanged(List<GuideItem> items) {
                                    // Worked numbers for the insert range: 5 new items (divider
                                    // included) giving an adapter count of 20 make the range start
                                    // at 20 - 5 = 15 and span 5.
                                    // The divider is appended after the loaded items, separating
                                    // them from whatever is loaded next.
                                    items.add(new SectionDividerItem());

                                    adapter.appendItems(items);
                                    adapter.notifyItemRangeInserted(adapter.getItemCount() - items.size(), items.size());
                                }
                            });
                            return true;
                        } else {
                            Logger.error(tag, "There is no next Section");
                            markEndReached();
                            return false;
                        }
                    }

                    @Override
                    public boolean loadPrevious(final int subSectionNumber, final int sectionNumber) {
                        // Subsection numbers start at 1, so scrolling up from subsection 1 asks
                        // for page 0 and ends upward paging.
                        if (subSectionNumber < 1) {
                            markStartReached();
                            return false;
                        }
                        final RealmQuery<GuideMenu> menuQuery = guideRealm.where(GuideMenu.class);
                        menuQuery.equalTo("sectionNumber", sectionNumber);
                        menuQuery.equalTo("subSectionNumber", subSectionNumber);
                        final GuideMenu guideMenu = menuQuery.findFirst();

                        if (guideMenu != null) {
                            presenter.loadSection(guideMenu.getSection().getId(), new ItemLoader.Listener<GuideItem>() {
                                @Override
                                public void onItemsChanged(List<GuideItem> items) {
                                    // The divider goes before the prepended block to separate it
                                    // from anything loaded above later. Subsection 1 is the
                                    // topmost, so it gets none.
                                    if (subSectionNumber != 1) {
                                        items.add(0, new SectionDividerItem());
                                    }

                                    adapter.prependItems(items);
                                    // Inserting at 0 shifts all existing items down by the block
                                    // size.
                                    adapter.notifyItemRangeInserted(0, items.size());
                                }
                            });

                            return true;
                        } else {
                            Logger.error(tag, "There is no next Section");

                            markStartReached();
                            return false;
                        }
                    }
                };
        }

        final RealmQuery<Section> query = guideRealm.where(Section.class);
        query.equalTo("id", sectionId);
        Section section = query.findFirst();

        if(mainMenu != null) {
            // Only stored here because this runs during creation; loadContent later shows it.
            title = mainMenu.getTitle();
        }

        // log this app screen visit
        if (section != null) {
            // The screen name is the tracker's guideItem prefix followed by the section title.
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            String analyticsScreen = tracker.getScreenName("guideItem");
            tracker.logScreen(getActivity(), analyticsScreen + section.getTitle());
        }
    }

    public Section getCurrentSection() {
        // Uses the first partly visible item, and returns null when nothing is laid out.
        int pos = layoutManager.findFirstVisibleItemPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return null;
        }

        GuideItem item = adapter.getItem(pos);
        // Dividers carry no section of their own.
        if (item.getType() == GuideItem.ItemType.SECTION_DIVIDER) {
            // Skip the divider and take the item that follows it
            item = adapter.getItem(pos + 1);
        }
        return item.getSection();
    }

    void registerObserver() {
        // Sets the flag so the first onStart does not register the observer again.
        observerRegistered = true;
        adapter.registerAdapterDataObserver(adapterObserver);
    }

    void scrollToSelectedItem() {

        if (presenter.getSelectedItem() != null) {

            // An item not in the adapter gives NO_POSITION and no scroll. The selection is cleared
            // either way, so each selection is tried only once.
            int itemPosition = adapter.getPosition(presenter.getSelectedItem().getGuideItem());

            if (itemPosition != RecyclerView.NO_POSITION) {
                recyclerView.scrollToPosition(itemPosition);
            }

            // clear the selected item
            presenter.clearSelection();
        }
    }

    void attachPresenter(SectionItemLoader presenter) {
        // The loader is reset before it takes the new section id, so no state from an earlier
        // section remains.
        presenter.reset();

        presenter.setSectionId(this.sectionId);

        this.openRealm();
        presenter.setRealm(guideRealm);

        this.presenter = presenter;
    }

    void attachAdapter(GuideListAdapter adapter) {
        this.adapter = adapter;
        adapter.setLinkClickListener(linkClickListener);
    }

    /**
     * Switches the shown section inside the existing fragment: resets the loader, rebinds Realm,
     * restarts the scroll listener's paging, reloads items if the view is attached, re-registers
     * the observer, then updates the title and logs the screen.
     */
    public void loadSection(String sectionId) {
        this.sectionId = sectionId;

        presenter.reset();
        adapter.notifyDataSetChanged();
        presenter.setSectionId(this.sectionId);

        openRealm();
        presenter.setRealm(guideRealm);

        GuideMenu mainMenu = null;
        RealmQuery<GuideMenu> queryMenu = guideRealm.where(GuideMenu.class);
        queryMenu.equalTo("section.id", sectionId);
        GuideMenu currentMenu = queryMenu.findFirst();
        if (currentMenu != null) {
            RealmQuery<GuideMenu> mainMenuQuery = guideRealm.where(GuideMenu.class);
            mainMenuQuery.equalTo("layerLevel", 1);
            mainMenuQuery.equalTo("sectionNumber", currentMenu.getSectionNumber());
            mainMenu = mainMenuQuery.findFirst();
            // Reuses the listener already attached to the RecyclerView instead of adding a new
            // one.
            scrollListener
                .reset(currentMenu.getSectionNumber(), currentMenu.getSubSectionNumber());
        }

        // Items are loaded only once the RecyclerView has its adapter; otherwise loadContent loads
        // them later.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            adapter.loadGuides();
        }

        if (!observerRegistered) {
            observerRegistered = true;
            adapter.registerAdapterDataObserver(adapterObserver);
        }

        RealmQuery<Section> sectionQuery = guideRealm.where(Section.class);
        sectionQuery.equalTo("id", sectionId);
        Section section = sectionQuery.findFirst();

        if (mainMenu != null) {
            title = mainMenu.getTitle();
            // Unlike setupPagination, this runs while the screen is showing, so the toolbar title
            // is also updated.
            setTitle(mainMenu.getTitle());
        }

        // log this app screen visit
        if (section != null) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            String analyticsScreen = tracker.getScreenName("guideItem");
            tracker.logScreen(getActivity(), analyticsScreen + section.getTitle());
        }
    }
}
