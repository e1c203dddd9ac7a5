/*
 * Static helpers over one private SharedPreferences file named preference_store, opened each time
 * through the context from AppContext. Reads fall back to defaults when a key is absent, and
 * writes go through apply. Two flags are cached in static fields after their first read, and the
 * help methods double as counters that increment on each call until a limit. Category data is kept
 * as JSON text and parsed with org.json.
 */
package lib.lannovik.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import lib.page.core.app.AppContext;
import lib.page.core.util.LibLog;
import lib.lannovik.model.CategoryItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Preferences {

    /* ============================
     * SharedPreferences
     * ============================ */

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("preference_store", Context.MODE_PRIVATE);
    }

    /* ============================
     * PIN
     * ============================ */

    @Deprecated
    public static String getPinCode() {
        return getPreferences(AppContext.getContext()).getString("pin_code", "");
    }

    @Deprecated
    public static void savePinCode(String pin) {
        getPreferences(AppContext.getContext())
            .edit()
            .putString("pin_code", pin)
            .apply();
    }

    @Deprecated
    public static boolean isLockEnabled() {
        return getPreferences(AppContext.getContext())
            .getBoolean("use_lock", false);
    }

    /* ============================
     * 상태 플래그
     * ============================ */

    @Deprecated
    public static boolean isFirstGuide() {
        return getPreferences(AppContext.getContext())
            .getBoolean("is_first_guide", true);
    }

    /**
     * Read from storage once, then served from this field for the rest of the process; nothing in
     * this class writes the flag back.
     */
    private static Boolean moreButtonClicked = null;

    @Deprecated
    public static boolean isMoreButtonClicked() {
        if (moreButtonClicked == null) {
            moreButtonClicked = getPreferences(AppContext.getContext())
                .getBoolean("is_more_button_clicked", false);
        }
        return moreButtonClicked;
    }

    /* ============================
     * Help
     * ============================ */

    public static boolean showPreferenceHelp() {
        // Stored counts 0 through 3 return true and store the next value, so the first four calls
        // show help; from the fifth call on, with 4 stored, it returns false and stops writing.
        int count = getPreferences(AppContext.getContext())
            .getInt("preference_help", 0);

        LibLog.logError("help_view_count =>" + count);
        if (count > 3) {
            return false;
        } else {
            getPreferences(AppContext.getContext())
                .edit()
                .putInt("preference_help", count + 1)
                .apply();
            return true;
        }
    }

    private static Boolean ttsButtonClicked;

    @Deprecated
    public static boolean shouldShowTtsHelp() {
        // Cached like moreButtonClicked: the stored flag is read once per process.
        if (ttsButtonClicked == null) {
            ttsButtonClicked = getPreferences(AppContext.getContext())
                .getBoolean("is_tts_button_clicked", false);
        }

        int count = getPreferences(AppContext.getContext())
            .getInt("tts_help", 0);

        // Inverted against the other help methods: once past four counted calls it always returns
        // true; before that it returns the cached tts flag while incrementing the counter.
        if (count > 3) {
            return true;
        } else {
            getPreferences(AppContext.getContext())
                .edit()
                .putInt("tts_help", count + 1)
                .apply();
            return ttsButtonClicked;
        }
    }

    public static boolean showGuideHelp() {
        int count = getPreferences(AppContext.getContext())
            .getInt("guide_help", 0);

        LibLog.logError("help_view_count =>" + count);
        // Limit 2: counts 0, 1 and 2 return true, so help shows on the first three calls only.
        if (count > 2) {
            return false;
        } else {
            getPreferences(AppContext.getContext())
                .edit()
                .putInt("guide_help", count + 1)
                .apply();
            return true;
        }
    }

    /* ============================
     * Category / Selected Items
     * ============================ */

    @Deprecated
    public static List<Integer> getSelectedCategories() {
        List<Integer> selectedIds = new ArrayList<>();

        // Expects a JSON array of objects with an integer id field; the default "[]" yields an
        // empty list. On a JSONException the ids parsed before the bad element are still returned.
        String json = getPreferences(AppContext.getContext())
            .getString("selected_categories", "[]");

        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                selectedIds.add(obj.getInt("id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return selectedIds;
    }

    @Deprecated
    public static CategoryItem getCurrentCategoryItem() {
        SharedPreferences prefs = getPreferences(AppContext.getContext());
        String raw = prefs.getString("current_category_item", null);
        // Returns null when nothing is stored, and also when the text is not a JSON object or
        // CategoryItem.fromJson throws JSONException, since category stays null.
        if (raw == null) return null;

        CategoryItem category = null;
        try {
            JSONObject json = new JSONObject(raw);
            LibLog.logError(" JSON => " + json.toString());
            category = CategoryItem.fromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return category;
    }
}
