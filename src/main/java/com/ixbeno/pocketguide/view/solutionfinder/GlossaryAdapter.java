/*
 * Turns the glossary list from a FormulaLoader into RecyclerView rows and gives the fast alphabet
 * scroller a map from index letter to list position. loadData keeps the list that observeItems
 * returns and registers a listener. For each new list, the listener swaps it in, rebuilds
 * letterIndex from it and only then calls notifyDataSetChanged. getItemViewType reports each
 * item's GuideItem.ItemType value, createView builds a view for that value, and onBindViewHolder
 * hands the item to views that implement ItemBinder. context and dataSource have to be set before
 * loadData is called.
 */
package com.ixbeno.pocketguide.view.solutionfinder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.container.ItemLoader;
import app.glossary.FormulaLoader;
import app.glossary.SectionDivider;
import app.guide.items.GuideItem;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.view.base.BaseItemAdapter;
import com.ixbeno.pocketguide.view.base.BaseViewHolder;
import com.ixbeno.pocketguide.view.base.ItemBinder;
import com.ixbeno.pocketguide.view.component.fastalphabet.FastScrollRecyclerViewInterface;
import com.ixbeno.pocketguide.view.guides.component.symbol.GuideItemView;
import com.ixbeno.pocketguide.view.guides.component.symbol.SymbolItemView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class GlossaryAdapter
    extends BaseItemAdapter<GuideItem, View>
    implements FastScrollRecyclerViewInterface {

    private static final String TAG = GlossaryAdapter.class.getCanonicalName();

    Context context;

    FormulaLoader dataSource;

    /**
     * Assigned only inside the data listener, never from the list observeItems returns;
     * getSectionIndex hands out this map itself.
     */
    HashMap<String, Integer> letterIndex;

    void loadData() {
        items = dataSource.observeItems(new ItemLoader.Listener<GuideItem>() {
            @Override
            public void onItemsChanged(List<GuideItem> data) {
                items = data;
                // The index is rebuilt before notifyDataSetChanged, so its positions refer to the
                // new list by the time rows are redrawn.
                letterIndex = buildLetterIndex();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        View view = null;
        // View types are the GuideItem.ItemType values returned by getItemViewType. Any other type
        // is logged and gets a null view.
        if (viewType == GuideItem.ItemType.FORMULA_TERM.getValue()) {
            // Formula terms reuse the symbol row view in its small size.
            view = SymbolItemView.create(context);
            ((GuideItemView) view).useSmallSize();
        } else if (viewType == GuideItem.ItemType.SECTION_DIVIDER.getValue()) {
            view = GlossaryDividerView.create(context);
        } else {
            Logger.error(TAG, "This view type is not handle in adapter: " + viewType);
        }
        if (view != null) {
            int padding = PocketGuideApp.getInstance()
                .getResources()
                .getDimensionPixelSize(R.dimen.guides_content_padding);
            // Right padding is 1.5 times the left, truncated to int: a 15 px dimension gives (15,
            // 0, 22, 0).
            view.setPadding(padding, 0, (int) (padding * 1.5), 0);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<View> holder, int position) {
        // Views without ItemBinder, including the null view from an unknown type, are left
        // unbound.
        if (holder.getView() != null && holder.getView() instanceof ItemBinder) {
            ((ItemBinder) holder.getView()).bind(items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().getValue();
    }

    @Override
    public HashMap<String, Integer> getSectionIndex() {
        return letterIndex;
    }

    // Maps every index letter to the position of its section divider; letters
    // without a divider point to the closest preceding section.
    private HashMap<String, Integer> buildLetterIndex() {
        // LinkedHashMap keeps the key order "123...", then A to Z. Every key starts at position 0;
        // letters after the last divider are set to its position at the end.
        HashMap<String, Integer> letterIndex = new LinkedHashMap<>();
        letterIndex.put("123...", 0);
        // lastLetter tracks the last divider letter seen after position 0, and lastLetterPosition
        // the position of the last accepted divider; letters skipped before a divider take that
        // position.
        int lastLetter = 'A';
        int lastLetterPosition = 0;
        for (int i = 'A'; i <= 'Z'; i++) {
            letterIndex.put(Character.toString((char) i), 0);
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof SectionDivider) {
                // Only labels that are exact keys are accepted, 'A' to 'Z' or '123...'; any other
                // label, such as a lowercase letter, is logged and skipped.
                if (letterIndex.containsKey(((SectionDivider) items.get(i)).getLabel())) {
                    ((SectionDivider) items.get(i)).setPosition(i);
                    letterIndex.put(((SectionDivider) items.get(i)).getLabel(), i);
                    int actualLetter = ((SectionDivider) items.get(i)).getLabel().charAt(0);
                    // A divider at position 0 sets only lastLetterPosition; with '123...' at 0 and
                    // C at 4, the gap loop maps A and B to 0.
                    if (i != 0) {
                        // Example: dividers A at 0, B at 5 and E at 9. B follows A directly, so
                        // nothing is filled and lastLetter becomes 'B'. At E the loop writes B, C
                        // and D with 5, and the tail loop then sets F to Z to 9. The result is A
                        // 0, B 5, C 5, D 5, E 9 and F to Z 9.
                        if (lastLetter + 1 != ((SectionDivider) items.get(i)).getLabel().charAt(0)) {
                            while (lastLetter < actualLetter) {
                                letterIndex.put(Character.toString((char) lastLetter), lastLetterPosition);
                                lastLetter++;
                            }
                        }
                        lastLetter = actualLetter;
                    }
                    lastLetterPosition = i;
                } else {
                    Logger.info(
                            TAG,
                            "there is a diffrent letter on index: "
                                    + i
                                    + " letter: "
                                    + ((SectionDivider) items.get(i)).getLabel());
                }
            }
        }
        // A "123..." divider after the letters leaves lastLetter at '1', which is no letter key.
        if (lastLetter >= 'A') {
            for (int i = lastLetter + 1; i <= 'Z'; i++) {
                letterIndex.put(Character.toString((char) i), lastLetterPosition);
            }
        }
        return letterIndex;
    }

}
