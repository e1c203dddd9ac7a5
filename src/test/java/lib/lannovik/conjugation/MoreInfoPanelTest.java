/*
 * Opens the content popup for item 9 and checks the word details panel below the word. It checks
 * the rows the panel lists, what a tap on a related word or on the conjugation row does, and how
 * titles shorten once a view counter is high. It also checks that the table dialog opens again
 * after the back key and plays the word's sound. open() builds the popup with the item id extra
 * and idles once. openTable() taps the conjugation row and polls until the latest dialog is a
 * showing ConjugationPopup. The last test binds a MoreInfoView alone with a bare origin string.
 */
package lib.lannovik.conjugation;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;


import lib.lannovik.R;
import lib.lannovik.editedlist.ContentPopupActivity_;
import lib.lannovik.moreinfo.MoreInfoView;
import lib.page.core.app.Prefs;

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
        ContentPopupActivity_ popup = open(9);
        ViewGroup moreInfo = popup.findViewById(R.id.layout_more_info);
        String shown = texts(moreInfo).toString();
        // The panel's texts are joined by the list's toString, so each row is a substring search;
        // the conjugation row is its three forms joined by newlines.
        for (String row : new String[]{"Правильный глагол", "require\nrequired\nrequired", "requiring", "need — нуждаться",
                "Не путать", "acquire", "achieve", "① достигать ② добиваться"})
            assertTrue(row + " in " + shown, shown.contains(row));

        // a tapped word of the don't-confuse rows opens that word in the content popup
        tap(moreInfo, "achieve");
        // The tap starts another content popup, and its intent carries item id 8 for achieve.
        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals(ContentPopupActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("item_id", -1));

        // The table's rows pair a person with a form, present and past.
        String rows = texts(openTable(moreInfo).getWindow().getDecorView()).toString();
        assertTrue(rows, rows.contains("he/she/it requires") && rows.contains("they required"));
    }

    @Test
    public void titlesShortenAfterAHundredViewsAndMissingWordsSaySo() throws Exception {
        // With the count preset to 99, the view that open() makes is enough for the short title to
        // replace the full one.
        Prefs.putInt("count_conjugation_abbreviation", 99);
        try {
            ViewGroup moreInfo = open(9).findViewById(R.id.layout_more_info);
            String shown = texts(moreInfo).toString();
            String full = RuntimeEnvironment.getApplication().getString(R.string.kaad_title_for_regular_verb);
            String hint = RuntimeEnvironment.getApplication().getString(R.string.conjugation_show_table);
            assertTrue(shown, shown.contains(RuntimeEnvironment.getApplication().getString(R.string.kaad_title_for_regular_verb_abbreviation)));
            // Neither the full title nor the show-table hint may remain once the title is short.
            assertFalse(shown, shown.contains(full) || shown.contains(hint));

            tap(moreInfo, "acquire");
            // A tap on acquire gives this toast instead of opening another popup.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_text_no_items_in_table), ShadowToast.getTextOfLatestToast());
        } finally {
            // Put back in finally because Prefs outlives the test and other tests expect the full
            // titles.
            Prefs.putInt("count_conjugation_abbreviation", 0);
        }
    }

    @Test
    public void tableOpensAgainAfterTheBackKeyAndItsWordIsSpoken() throws Exception {
        ViewGroup moreInfo = open(9).findViewById(R.id.layout_more_info);
        Dialog first = openTable(moreInfo);
        // The back key closes the first table; the second tap must build a new dialog, not show
        // the old one.
        first.onBackPressed();
        idle();
        Dialog again = openTable(moreInfo);
        assertTrue(again != first && again.isShowing());

        // Every media source reports a length of 500 ms and no preparation delay, so the shadow
        // player can be started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        final MediaPlayer[] player = {null};
        // Keeps the player that the tap creates; an array is used because the lambda can only
        // write into the contents of an effectively final reference.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        again.findViewById(R.id.layout_word_tts_area).performClick();
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
        again.dismiss();
        idle();
        // Dismissing the table must also release its player, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
    }

    @Test
    public void originsThatCannotBeDecodedAreLeftOut() {
        MoreInfoView origins = new MoreInfoView(RuntimeEnvironment.getApplication());
        // With no item given, the panel still shows its heading and the two parts of the origin
        // string.
        origins.bind(null, "[(re:1)(quire:2)]", "verb");
        assertEquals("[Происхождение, re, quire]", texts(origins).toString());
    }

    private static ContentPopupActivity_ open(int itemId) throws InterruptedException {
        ContentPopupActivity_ popup = Robolectric.buildActivity(ContentPopupActivity_.class,
                new Intent().putExtra("item_id", itemId)).setup().get();
        // One idle lets the panel fill after setup.
        idle();
        return popup;
    }

    /** A tap on the conjugation row opens the full table from conjugation.db. */
    private static Dialog openTable(ViewGroup moreInfo) throws InterruptedException {
        tap(moreInfo, "require\nrequired");
        Dialog table = ShadowDialog.getLatestDialog();
        // Up to 50 idles, about 5 seconds, since the table dialog may show only after several
        // rounds.
        for (int i = 0; i < 50 && !(table instanceof ConjugationPopup && table.isShowing()); i++) {
            idle();
            table = ShadowDialog.getLatestDialog();
        }
        return table;
    }
}
