package com.ixbeno.pocketguide.view.component.fastalphabet;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * RecyclerView with fast scroll alphabet sidebar.
 */
public class FastScrollAlphabetRecyclerView extends RecyclerView {

    private static final String logTag = FastScrollAlphabetRecyclerView.class.getCanonicalName();
    /**
     * Read once, when the class is initialised, through PocketGuideApp.getInstance().
     */
    private static final int guidesContentPadding = PocketGuideApp.getInstance().getResources().getDimensionPixelSize(R.dimen.guides_content_padding);

    /**
     * Current index letter where the user is pointing to.
     */
    public String currentLetter;

    /**
     * Alphabet index letters.
     */
    public String[] letters;

    /**
     * Width of the alphabet index.
     */
    public float indexWidth;

    /**
     * Left offset of the alphabet index.
     */
    public float indexLeft;

    /**
     * Height of a letter on the index.
     */
    public float letterHeight;

    /**
     * Top offset of the alphabet index.
     */
    public float indexTop;

    /**
     * Has user touched the index, or not.
     */
    public boolean touching = false;

    /**
     * Holds the initialization state of the section index.
     */
    private boolean initialized = false;

    public FastScrollAlphabetRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context) {
    }

    /**
     * Scroll to the section indicated by position.
     *
     * @param position of the section
     */
    private void scrollToSection(int position) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, getResources().getDimensionPixelSize(R.dimen.guides_item_offset));
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(position, getResources().getDimensionPixelSize(R.dimen.guides_item_offset));
        }  else {
            scrollToPosition(position);
            Logger.error(logTag, layoutManager.getClass().getSimpleName() + " is not supported");
        }
    }

    /**
     * Build up the section index.
     */
    private void buildSectionIndex() {
        // Execution continues after logging, so the cast below throws ClassCastException if the
        // adapter lacks the interface.
        if (!(getAdapter() instanceof FastScrollRecyclerViewInterface)) {
            Logger.error(logTag, "Adapter has to implement FastScrollRecyclerViewInterface");
        }

        HashMap<String, Integer> sectionIndexer = ((FastScrollRecyclerViewInterface) getAdapter()).getSectionIndex();

        // initialized stays false here, so the next draw tries again.
        if (sectionIndexer == null) {
            return;
        }

        // calculate the index dimensions: letter width, height, top and left offset

        Set<String> sectionLetters = sectionIndexer.keySet();

        // Index order follows the map's iteration order. A LinkedHashMap keeps insertion order,
        // while a plain HashMap gives no defined order.
        ArrayList<String> sectionList = new ArrayList<>(sectionLetters);

        letters = new String[sectionList.size()];

        int i = 0;
        for (String letter: sectionList) {
            letters[i] = letter;
            i++;
        }

        indexWidth = PocketGuideApp.getInstance().getResources().getDimensionPixelSize(R.dimen.alphabet_index_width);
        // This is integer division before the assignment to float, e.g. (1000 - 40) / 24 = 40. An
        // empty map makes the length zero and throws ArithmeticException.
        letterHeight = (getHeight() - PocketGuideApp.getInstance().getResources().getDimensionPixelSize(R.dimen.alhpa_index_top_padding)) / letters.length;
        // Measured in from the right edge, e.g. 1080 - 0 - 60 - 30 = 990.
        indexLeft = getWidth() - getPaddingRight() - indexWidth - guidesContentPadding;
        // Centres the column vertically using the rounding remainder, e.g. (1000 - 24 * 40) / 2 =
        // 20.
        indexTop = (float) ((getHeight() - (letterHeight * letters.length)) / 2.0);

        initialized = true;
    }

    @Override
    public void onDraw(Canvas c) {
        // build the section index on first draw
        if (!initialized) {
            buildSectionIndex();
        }
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int section = 0;
        float xTouched = ev.getX();
        float yTouched = ev.getY();

        switch (ev.getAction()) {

            /**
             * This ACTION_DOWN is happening only during the initial touch.
             * If it will move down instead of tapping, it will create ACTION_MOVE event.
             */
            case MotionEvent.ACTION_DOWN:
                // Only the left edge is tested, and it lies one index width left of indexLeft, so
                // the hit band runs to the right edge. letters must already be built by a draw.
                if (!((xTouched < indexLeft - indexWidth) || (yTouched < indexTop) || (yTouched > (indexTop + (letterHeight * letters.length))))) {

                    // get currently selected letter from index
                    int currLet = (int) Math.floor((yTouched - indexTop) / letterHeight);
                    if (currLet < 0) {
                        currLet = 0;
                    }

                    currentLetter = letters[currLet >= letters.length ? letters.length - 1 : currLet];
                    touching = true;
                    // The lookup uses the uppercase key. With no match, section stays 0 and the
                    // list scrolls to the top.
                    if (((FastScrollRecyclerViewInterface) getAdapter()).getSectionIndex().containsKey(currentLetter.toUpperCase())) {
                        section = ((FastScrollRecyclerViewInterface) getAdapter()).getSectionIndex().get(currentLetter.toUpperCase());
                    }

                    scrollToSection(section);
                    invalidate();
                } else {
                    return super.onTouchEvent(ev);
                }
                break;

            case MotionEvent.ACTION_MOVE:

                // Once touching, movement anywhere keeps driving the index until ACTION_UP, even
                // outside the band.
                if (touching || !((xTouched < indexLeft - indexWidth) || (yTouched < indexTop) || (yTouched > (indexTop + (letterHeight * letters.length))))) {

                    // get currently selected letter from index
                    int currLet = (int) Math.floor((yTouched - indexTop) / letterHeight);
                    if (currLet < 0) {
                        currLet = 0;
                    }

                    currentLetter = letters[currLet >= letters.length ? letters.length - 1 : currLet];
                    touching = true;
                    if (((FastScrollRecyclerViewInterface) getAdapter()).getSectionIndex().containsKey(currentLetter.toUpperCase())) {
                        section = ((FastScrollRecyclerViewInterface) getAdapter()).getSectionIndex().get(currentLetter.toUpperCase());
                    }

                    scrollToSection(section);
                    invalidate();
                } else {
                    return super.onTouchEvent(ev);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Resets on every lift or cancel, including those outside the index.
                resetTouchState();

                if (!((xTouched < indexLeft - indexWidth) || (yTouched < indexTop) || (yTouched > (indexTop + (letterHeight * letters.length))))) {
                    break;
                } else {
                    return super.onTouchEvent(ev);
                }
        }

        // Touches inside the index are consumed here. Other actions also end here and leave
        // touching unchanged.
        return true;
    }

    void resetTouchState() {
            touching = false;
            invalidate();
    }

}
