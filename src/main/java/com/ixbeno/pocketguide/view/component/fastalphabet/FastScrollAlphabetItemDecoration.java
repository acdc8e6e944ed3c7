/*
 * Draws the fast-scroll alphabet index over a list, using the public layout and touch fields of
 * FastScrollAlphabetRecyclerView, which that view fills when it builds its section index and
 * handles touches. While a letter is being touched, it first dims the whole list and paints that
 * letter large in the centre. It then draws each index entry down the side: the touched one white
 * and bold with a bullet marker, the rest grey. It only reads the view's state, and it builds new
 * paints on every draw pass.
 */
package com.ixbeno.pocketguide.view.component.fastalphabet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.utils.StringUtils;

public class FastScrollAlphabetItemDecoration extends RecyclerView.ItemDecoration {

    private final static String TAG = FastScrollAlphabetItemDecoration.class.getCanonicalName();

    /**
     * Used only to read dimension and colour resources.
     */
    private Context context;

    public FastScrollAlphabetItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (!(parent instanceof FastScrollAlphabetRecyclerView)) {
            Logger.error(TAG, "This item decoration can be applied anly to FastScrollAlphabetRecyclerView");
        }
        FastScrollAlphabetRecyclerView recycler = (FastScrollAlphabetRecyclerView) parent;

        // These values are read once per draw, so one pass always uses a consistent snapshot of
        // the view's index state.
        float width = recycler.indexWidth;
        float left = recycler.indexLeft;
        float height = recycler.letterHeight;
        float top = recycler.indexTop;
        String[] letters = recycler.letters;
        String currentLetter = recycler.currentLetter;
        boolean touching = recycler.touching;

        if (currentLetter != null & touching && !currentLetter.equals("")) {
            // draw transparent rectangle through collection untill touch is released
            Paint rectanglePaint = new Paint();
            rectanglePaint.setColor(Color.BLACK);
            // An alpha of 100 out of 255 gives a black veil of about 39% over the list.
            rectanglePaint.setAlpha(100);
            c.drawRect(0, 0, parent.getWidth(), parent.getHeight(), rectanglePaint);

            // draw currently selected letter
            float fontSize = context.getResources().getDimension(R.dimen.fast_scroll_overlay_text_size);
            Paint selectedLetterPaint = new Paint();
            selectedLetterPaint.setColor(Color.WHITE);
            selectedLetterPaint.setTextSize(fontSize);
            selectedLetterPaint.setAntiAlias(true);
            selectedLetterPaint.setFakeBoldText(true);
            selectedLetterPaint.setStyle(Paint.Style.FILL);
            // The glyph width is taken to be the font size, so the letter is only roughly centred;
            // for example, a width of 1080 and a font size of 200 give x = 440.
            int xPos = (c.getWidth() - (int) fontSize) / 2;
            // Ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline until the glyph sits centred; for example, a height of 1920, an ascent of
            // -180 and a descent of 40 give 960 + 70 = 1030.
            int yPos = (int) ((c.getHeight() / 2) - ((selectedLetterPaint.descent() + selectedLetterPaint.ascent()) / 2));
            c.drawText(currentLetter.toUpperCase(), xPos, yPos, selectedLetterPaint);
        }

        if (letters != null) {
            Paint indexPaint = new Paint();
            indexPaint.setAntiAlias(true);
            indexPaint.setStyle(Paint.Style.FILL);

            // fit text size based on index width
            StringUtils.fitTextSize(indexPaint, width, "A");

            for (int i = 0; i < letters.length; i++) {

                // The touched letter is matched against each entry without regard to case.
                if (currentLetter != null & touching && !currentLetter.equals("") && letters[i].toUpperCase().equals(currentLetter.toUpperCase())) {
                    // highlight currently selected letter section in index
                    indexPaint.setColor(Color.WHITE);
                    indexPaint.setAlpha(255);
                    indexPaint.setFakeBoldText(true);

                    String sectionLetter = letters[i].toUpperCase();
                    // Entries longer than three characters are cut down, for example "ABCD"
                    // becomes "ABC".
                    if (sectionLetter.length() > 3) {
                        sectionLetter = sectionLetter.substring(0, 3);
                    }

                    // fit text size based on index width
                    StringUtils.fitTextSize(indexPaint, width, "A");

                    float posX = left + (indexPaint.getTextSize() / 2);
                    // Entry i has its baseline at the end of row i + 1; for example, with no top
                    // padding, top 20 and height 50, i = 0 gives 70 and i = 2 gives 170.
                    float posY = parent.getPaddingTop() + top + ((i + 1) * height);
                    c.drawText(sectionLetter, posX, posY, indexPaint);

                    // use twice as big text size for marker
                    indexPaint.setTextSize(indexPaint.getTextSize() * 2);
                    // The doubled-size bullet is placed left of the index by a third of its size
                    // and a third of a row lower than the letter.
                    posX = left - (indexPaint.getTextSize() / 3);
                    posY = parent.getPaddingTop() + top + ((i + 1) * height) + (height / 3);
                    // current section bullet/marker
                    c.drawText("•", posX, posY, indexPaint);
                } else {
                    // use grey for unselected letters at index
                    indexPaint.setColor(context.getResources().getColor(R.color.light_gray));
                    indexPaint.setAlpha(200);
                    indexPaint.setFakeBoldText(false);

                    // fit text size based on index width
                    StringUtils.fitTextSize(indexPaint, width, "A");

                    String sectionLetter = letters[i].toUpperCase();
                    if (sectionLetter.length() > 3) {
                        sectionLetter = sectionLetter.substring(0, 3);
                    }

                    float posX = left + (indexPaint.getTextSize() / 2);
                    float posY = parent.getPaddingTop() + top + ((i + 1) * height);
                    c.drawText(sectionLetter, posX, posY, indexPaint);
                }
            }
        }
    }
}
