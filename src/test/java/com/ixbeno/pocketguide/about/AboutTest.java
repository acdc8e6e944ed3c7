/*
 * Drives the side menu the way a user would. It expands the About entry, taps each of its four
 * sub-entries in turn, and checks the shown page's fragment, toolbar title and list text.
 * drawerRow turns a visible title into the clickable row around it, and texts flattens a view tree
 * into the texts it shows.
 */
package com.ixbeno.pocketguide.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.view.MainActivity_;
import com.ixbeno.pocketguide.view.about.AboutFragment_;
import com.ixbeno.pocketguide.view.sidemenu.SectionMenuView;
import com.ixbeno.pocketguide.view.sidemenu.SubMenuView;

import host.AppHost;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The four pages under the drawer's About entry show their synced ABOUT sections. */
public class AboutTest extends AppTestBase {

    @Test
    public void eachAboutPageShowsItsSyncedSection() {
        MainActivity_ activity = AppHost.start().get();
        View about = drawerRow(activity.findViewById(R.id.menuFrame), "About", SectionMenuView.class);
        about.performClick();
        AppHost.idle(300);

        String[][] pages = {
                {"About CommScope", "CommScope designs and manufactures the coaxial cable"},
                {"About SCTE/ISBE", "develop technical standards and train and certify"},
                {"Terms Of Use", "The information in this guide is provided for reference only."},
                {"Copyright Notices", "All rights reserved."}};
        for (String[] page : pages) {
            // The search starts at the expanded About row, so a sub-entry with the same title
            // elsewhere in the menu cannot be picked.
            drawerRow(about, page[0], SubMenuView.class).performClick();
            AppHost.idle(500);

            assertTrue(activity.findFragmentByTag(AboutFragment_.class.getSimpleName()).isVisible());
            assertEquals(page[0], ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
            List<String> shown = texts(activity.findViewById(R.id.recyclerView));
            // The first visible text in the list must be the page title; the next line checks that
            // the body text appears somewhere in the page.
            assertEquals(page[0], shown.get(0));
            assertTrue(shown.toString(), String.join("\n", shown).contains(page[1]));
        }
    }

    private static View drawerRow(View root, String title, Class<? extends View> rowType) {
        View view = findText(root, title);
        // Climbs from the matched text to its nearest ancestor of rowType. The title must be on
        // screen inside such a row; otherwise a null from findText, or the root's non-view parent,
        // makes this loop throw.
        while (!rowType.isInstance(view)) {
            view = (View) view.getParent();
        }
        return view;
    }


    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only the TextView's own visibility is checked, so a visible text under a hidden parent
        // is still collected. Texts come out in pre-order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
