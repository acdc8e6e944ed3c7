/*
 * Converts list tags met by Html.fromHtml into spans on the output text. handleTag keeps a stack
 * with one ListLevel per open ul, ol or dd, so the stack size is the nesting depth. An opening li
 * records where its text starts, and a closing li applies spans from there to the current end. ul
 * items get a leading margin and a bullet, ol items get a bold dark blue "n. " prefix and a
 * hanging indent, and dd adds depth without spans.
 */
package com.ixbeno.pocketguide.view;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.view.component.CircleBulletSpan;

import java.util.Stack;

import org.xml.sax.XMLReader;

/**
 * Class for displaying the html-style list as numbered list or mark list with a dot bullets
 * <p>
 * {@code <ol>} will produce an ordered list, {@code <ul>} will produce an unordered list,
 * {@code <dd>} only opens a nesting level
 * {@code <li>} will produce a list item
 * <p>
 * To use the taghandler, pass it as the tag handler to {@link Html#fromHtml(String, Html.ImageGetter, Html.TagHandler)}.
 *
 */
public class ListTagHandler implements Html.TagHandler {

    /**
     * Read once when the class loads, so the app instance must exist before the first parse. For
     * example, if listIndent is 20, nestedListIndent is 40.
     */
    private static final int listIndent;
    private static final int nestedListIndent;
    /**
     * Never attached to text; it is used only to read a bullet's leading margin width.
     */
    private static final BulletSpan bulletSpan = new BulletSpan(0);

    static {
        listIndent = PocketGuideApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.list_indent_size);
        nestedListIndent = listIndent * 2;
    }

    private static final String logTag = ListTagHandler.class.getCanonicalName();
    /**
     * Per-instance nesting state, so nested lists stay correctly paired only while their open and
     * close tags are balanced.
     */
    private Stack<ListLevel> listStack = new Stack<ListLevel>();

    private void closeListItem(Editable output) {

        ListLevel level = listStack.isEmpty() ? null : listStack.peek();
        int bulletRightMargin = nestedListIndent;

        if (level == null) {
            Logger.error(logTag, "error: Expected parent <ul> <ol>");
            return;
        }

        Object toSet = null;

        // The trailing newline makes the spans cover the item's whole line.
        if (level.getType().equals("ul")) {

            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append("\n");
            }

            // Under a ul parent, the bullet gap becomes listIndent minus the bullet's own margin.
            // Each level past the second then subtracts nestedListIndent: at depth 3, 20 - L - 40,
            // where L is the bullet margin.
            if (listStack.size() > 1) {

                if (listStack.get(listStack.size() - 2).getType().equals("ul")) {
                    bulletRightMargin = listIndent - bulletSpan.getLeadingMargin(true);
                }
                if (listStack.size() > 2) {
                    bulletRightMargin -= (listStack.size() - 2) * nestedListIndent;
                }
            }

            int start = level.getStart();

            // Depth 1 gives margin 0 and depth 2 gives 40 when listIndent is 20.
            int leadingMarginValue = nestedListIndent * (listStack.size() - 1);
            LeadingMarginSpan.Standard standard = new LeadingMarginSpan.Standard(leadingMarginValue, 0);

            output.setSpan(standard, start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Nested items get a plain BulletSpan. A top-level item gets a black CircleBulletSpan
            // and returns early, because toSet stays null on that path.
            if (listStack.size() > 1) {
                toSet = new BulletSpan(bulletRightMargin);
                output.setSpan(toSet, level.getStart(), output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                int bulletRadius = PocketGuideApp.getInstance().getResources().getDimensionPixelSize(R.dimen.bullet_radius);
                int color = PocketGuideApp.getInstance().getResources().getColor(android.R.color.black);
                Object bullet = new CircleBulletSpan(bulletRadius, bulletRightMargin, color);

                output.setSpan(bullet, level.getStart(), output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return;
            }
        } else if (level.getType().equals("ol")) {

            // The index is incremented before use, so the first item reads "1. ".
            level.incrementIndex();
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append("\n");
            }
            String indexString = level.getIndex() + ". ";
            // The prefix is inserted at the item start, so the color and bold spans cover only its
            // characters.
            output.insert(level.getStart(), indexString);

            output.setSpan( new ForegroundColorSpan(PocketGuideApp.getInstance().getResources().getColor(R.color.dark_blue)),
                    level.getStart(),
                    level.getStart() + indexString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            output.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), level.getStart(),
                    level.getStart() + indexString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            int leadingMarginValue;
            // With nestedListIndent 40, depth 1 gives a first-line margin of 0 and a rest margin
            // of 60. Depth 2 gives 40 and 100, and depth 3 is reduced back to 40 and 100.
            leadingMarginValue = nestedListIndent * (listStack.size() - 1);
            if (listStack.size() > 2) {
                leadingMarginValue -= (listStack.size() - 2) * nestedListIndent;
            }
            toSet = new LeadingMarginSpan.Standard(leadingMarginValue, (int) (leadingMarginValue + nestedListIndent * 1.5));
        } else {
            // Items directly inside dd get no spans at all.
            return;
        }

        output.setSpan(toSet, level.getStart(), output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void openListItem(Editable output) {

        // A list item outside of any list has no level to start
        if (listStack.isEmpty()) {
            return;
        }

        ListLevel level = listStack.peek();

        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append("\n");
        }

        level.setStart(output.length());
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        if (tag.equals("ul") || tag.equals("ol") || tag.equals("dd")) {

            if (opening) {

                ListLevel level = new ListLevel(tag, output.length());
                // Each list gets its own counter, so numbering restarts inside every ol.
                level.setIndex(0);

                listStack.push(level);
            } else {

                listStack.pop();
            }
        } else if (tag.equals("li")) {

            if (opening) {
                openListItem(output);
            } else {
                closeListItem(output);
            }
        }
    }

    /**
     * One open list. It holds the tag name, the running number for ol items, and the start offset
     * of the current item, which starts as the list's opening offset.
     */
    private static class ListLevel {

        private final String type;
        private int index;
        private int start;

        public ListLevel(String type, int start) {

            this.type = type;
            this.start = start;
        }

        public void incrementIndex() {

            this.index++;
        }

        public int getIndex() {

            return index;
        }

        public int getStart() {

            return start;
        }

        public String getType() {

            return type;
        }

        public void setIndex(int index) {

            this.index = index;
        }

        public void setStart(int start) {

            this.start = start;
        }
    }

}
