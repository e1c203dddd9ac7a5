/*
 * Static accessors over Prefs for a few app settings, each bound to one fixed key, with its
 * default value given where it is read.
 */
package lib.lannovik.database;

import lib.page.core.app.Prefs;

@Deprecated
public class Settings2 {
    private static String			learnLevelKey = "setting_category_learnlevel";	
    private static String			wordFragmentLaunchCountKey = "word_fragment_launch_count";
    private static String			showActionBarKey = "setting_is_show_actionbar";
    private static String			learnLevelItemIndexKey = "setting_category_learnlevel_item_index";
    private static String			showTextForLearnLevelKey = "show_text_for_learnlevel_button";

    /**
     * Defaults to 5 when the key is unset.
     */
    public static int getLearnLevel() {
		return Prefs.getInt2(learnLevelKey, 5);
    }
    
    public static void setShowActionBar(boolean isShowActionBar) {
    	Prefs.putBoolean(showActionBarKey, isShowActionBar);
    }
    
    public static long getLearnLevelItemIndex() {
    	return Prefs.getLong2(learnLevelItemIndexKey, 0L);
    }
    
    public static boolean isShowActionBar() {
		// Defaults to true, so the action bar counts as shown until it is set to false.
		return Prefs.getBoolean2(showActionBarKey, true);
    }
    
    public static int getShowTextForLearnLevel() {
    	return Prefs.getInt2(showTextForLearnLevelKey, 0);
    }
    
    /**
     * Reads the count and writes it back plus one; the first call stores 1 because the read
     * defaults to 0.
     */
    public static void incrementShowTextForLearnLevel() {
    	Prefs.putInt(showTextForLearnLevelKey, getShowTextForLearnLevel() + 1);
    }
    

    public static int getWordFragmentLaunchCount() {
		return Prefs.getInt2(wordFragmentLaunchCountKey, 0);
    }

    /**
     * Same read-then-write as above, so successive calls store 1, 2, 3 and so on.
     */
    public static void incrementWordFragmentLaunchCount() {
		Prefs.putInt(wordFragmentLaunchCountKey, getWordFragmentLaunchCount() + 1);
    }

}
