package lib.lannovik.conjugation;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import lib.lannovik.R;
import lib.lannovik.conjugation2.ConjugationCounter;
import lib.lannovik.editedlist.ContentPopupActivity_;

import static lib.lannovik.TestViews.idle;
import static lib.lannovik.TestViews.tap;
import static lib.lannovik.TestViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Word details under a word, as the content popup shows them for "require" (item 9). */
@RunWith(RobolectricTestRunner.class)
public class MoreInfoPanelTest {

    @Test
    public void contentPopupShowsDetailsOpensWordsAndConjugationTable() throws Exception {
        Intent intent = new Intent().putExtra("item_id", 9);
        ContentPopupActivity_ popup = Robolectric.buildActivity(ContentPopupActivity_.class, intent).setup().get();
        idle();
        ViewGroup moreInfo = popup.findViewById(R.id.layout_more_info);
        String shown = texts(moreInfo).toString();
        for (String row : new String[]{"require\nrequired\nrequired", "requiring", "need — нуждаться", "acquire", "achieve"})
            assertTrue(shown, shown.contains(row));
        assertFalse(ConjugationCounter.isAbbreviationLimitReached());

        // a tapped word of the don't-confuse rows opens that word in the content popup
        tap(moreInfo, "achieve");
        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals(ContentPopupActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("item_id", -1));

        // the conjugation row opens the full table from conjugation.db
        tap(moreInfo, "require\nrequired");
        Dialog table = null;
        for (int i = 0; i < 50 && !(table instanceof ConjugationPopup); i++) {
            idle();
            table = ShadowDialog.getLatestDialog();
        }
        String rows = texts(table.getWindow().getDecorView()).toString();
        assertTrue(rows, rows.contains("he/she/it requires") && rows.contains("they required"));
    }
}
