/*
 * Maps the user's chosen colour theme to Android colour and drawable resource ids, and applies
 * them to windows and views. Every lookup goes through getCurrentTheme, which reads the theme type
 * from SettingDataManager. For the "random" setting it draws one of the twelve names in themeNames
 * and keeps it in cachedTheme until resetThemeCache clears it. Per-theme lookups pick one of
 * twelve resources by name, while light/dark lookups pick between two using isDarkTheme, which
 * treats the odd-numbered names as dark. The apply* methods combine these lookups to set
 * backgrounds, text colours, fonts and status bar flags on the views passed in.
 */
package lib.lannovik;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import lib.page.core.app.AppContext;
import lib.page.core.app.ui.FontUtil;
import lib.lannovik.AppResources.ColorRes;
import lib.lannovik.AppResources.Drawable2;
import lib.lannovik.data.user.SettingDataManager;
import lib.lannovik.utils.RandomUtil;

/**
 * Has only static members and shared static state. Every method reads the current theme again on
 * each call, so a view themed before a setting change keeps its old resources until it is themed
 * again.
 */
public class ThemeResolver {

    /**
     * Index-to-name table used only by the random branch of getCurrentTheme. Keys 0 through 11 map
     * to "theme1" through "theme12", so index 4 yields "theme5".
     */
    private static Map<Integer, String> themeNames = new HashMap<>();
    /**
     * Holds the last name returned by getCurrentTheme. Under "random" it keeps the drawn theme
     * between calls. Under a fixed setting it is overwritten with the stored name on every call,
     * so after a switch from a fixed theme back to "random" it still holds that fixed name and no
     * new draw happens until resetThemeCache sets it to null.
     */
    private static String cachedTheme = null;

    static {
        // The twelve entries must stay in step with the case labels of every switch and if-chain
        // below; a name that appears here but not there falls to that getter's default.
        themeNames.put(0, "theme1");
        themeNames.put(1, "theme2");
        themeNames.put(2, "theme3");
        themeNames.put(3, "theme4");
        themeNames.put(4, "theme5");
        themeNames.put(5, "theme6");
        themeNames.put(6, "theme7");
        themeNames.put(7, "theme8");
        themeNames.put(8, "theme9");
        themeNames.put(9, "theme10");
        themeNames.put(10, "theme11");
        themeNames.put(11, "theme12");
    }

    /**
     * Clearing the field makes the next getCurrentTheme call under "random" draw a new theme.
     * Under a fixed setting it has no lasting effect, because the next call reassigns the field
     * anyway.
     */
    public static void resetThemeCache(){
        cachedTheme = null;
    }


    //MainContentColor
    public static ColorStateList getMainContentStateList() {
        // Resolves the per-theme id through getMainContentStateId and loads it from the resources
        // of the AppContext context as a ColorStateList, so the result follows the theme in effect
        // at call time.
        Context context = AppContext.getContext();
        Resources res = context.getResources();
        int resId = getMainContentStateId();
        return res.getColorStateList(resId);
    }

    //MainContentColor
    public static int getMainContentColor() {

        // Same path as getMainContentPreColor but uses the "nor" resource family from
        // getMainContentColorId. The returned int is a packed colour value, not a resource id.
        Context context = AppContext.getContext();
        Resources res = context.getResources();
        int resId = getMainContentColorId();
        return res.getColor(resId);
    }

    /**
     * Selects the "nor" main content colour resource for the current theme name. Each of the
     * twelve names has its own case. Any other string, such as "theme13", lands in the default and
     * gets the theme2 resource, and isDarkTheme also reports such a name as light. The -1 start
     * value is never returned, because the default branch always assigns.
     */
    public static int getMainContentColorId() {
        String type = getCurrentTheme();
        int res = -1;
        switch (type) {
            case "theme1":
                res = ColorRes.main_content_nor_theme1;
                break;
            case "theme2":
                res = ColorRes.main_content_nor_theme2;
                break;
            case "theme3":
                res = ColorRes.main_content_nor_theme3;
                break;
            case "theme4":
                res = ColorRes.main_content_nor_theme4;
                break;
            case "theme5":
                res = ColorRes.main_content_nor_theme5;
                break;
            case "theme6":
                res = ColorRes.main_content_nor_theme6;
                break;
            case "theme7":
                res = ColorRes.main_content_nor_theme7;
                break;
            case "theme8":
                res = ColorRes.main_content_nor_theme8;
                break;
            case "theme9":
                res = ColorRes.main_content_nor_theme9;
                break;
            case "theme10":
                res = ColorRes.main_content_nor_theme10;
                break;
            case "theme11":
                res = ColorRes.main_content_nor_theme11;
                break;
            case "theme12":
                res = ColorRes.main_content_nor_theme12;
                break;
            default:
                res = ColorRes.main_content_nor_theme2;
                break;
        }
        return res;
    }


    //MainContentColor
    public static int getMainContentPreColor() {

        // Resolves the "pre" counterpart of getMainContentColor to a colour value using the id
        // from getMainContentPreColorId.
        Context context = AppContext.getContext();
        Resources res = context.getResources();

        int resId = getMainContentPreColorId();
        return res.getColor(resId);
    }

    /**
     * Same twelve-way selection as getMainContentColorId over the "pre" resource family, with
     * unknown names falling back to the theme2 resource.
     */
    public static int getMainContentPreColorId() {
        String type = getCurrentTheme();
        int res = -1;
        switch (type) {
            case "theme1":
                res = ColorRes.main_content_pre_theme1;
                break;
            case "theme2":
                res = ColorRes.main_content_pre_theme2;
                break;
            case "theme3":
                res = ColorRes.main_content_pre_theme3;
                break;
            case "theme4":
                res = ColorRes.main_content_pre_theme4;
                break;
            case "theme5":
                res = ColorRes.main_content_pre_theme5;
                break;
            case "theme6":
                res = ColorRes.main_content_pre_theme6;
                break;
            case "theme7":
                res = ColorRes.main_content_pre_theme7;
                break;
            case "theme8":
                res = ColorRes.main_content_pre_theme8;
                break;
            case "theme9":
                res = ColorRes.main_content_pre_theme9;
                break;
            case "theme10":
                res = ColorRes.main_content_pre_theme10;
                break;
            case "theme11":
                res = ColorRes.main_content_pre_theme11;
                break;
            case "theme12":
                res = ColorRes.main_content_pre_theme12;
                break;
            default:
                res = ColorRes.main_content_pre_theme2;
                break;
        }
        return res;
    }

    /**
     * Returns the id of a resource that getMainContentStateList loads with getColorStateList
     * rather than getColor. It follows the same twelve cases and theme2 default as the other
     * switch-based lookups.
     */
    public static int getMainContentStateId() {
        String type = getCurrentTheme();
        int res = -1;
        switch (type) {
            case "theme1":
                res = ColorRes.state_main_content_theme1;
                break;
            case "theme2":
                res = ColorRes.state_main_content_theme2;
                break;
            case "theme3":
                res = ColorRes.state_main_content_theme3;
                break;
            case "theme4":
                res = ColorRes.state_main_content_theme4;
                break;
            case "theme5":
                res = ColorRes.state_main_content_theme5;
                break;
            case "theme6":
                res = ColorRes.state_main_content_theme6;
                break;
            case "theme7":
                res = ColorRes.state_main_content_theme7;
                break;
            case "theme8":
                res = ColorRes.state_main_content_theme8;
                break;
            case "theme9":
                res = ColorRes.state_main_content_theme9;
                break;
            case "theme10":
                res = ColorRes.state_main_content_theme10;
                break;
            case "theme11":
                res = ColorRes.state_main_content_theme11;
                break;
            case "theme12":
                res = ColorRes.state_main_content_theme12;
                break;
            default:
                res = ColorRes.state_main_content_theme2;
                break;
        }
        return res;
    }

    //TtsTextColor
    public static ColorStateList getTtsTextStateList() {

        // Loads the id from getTtsTextColorId as a ColorStateList, so the text colour can vary
        // with view state instead of being a single colour.
        Context context = AppContext.getContext();
        Resources res = context.getResources();

        int resId = getTtsTextColorId();
        return res.getColorStateList(resId);
    }

    /**
     * Picks the TTS text state list per theme name. All twelve resources used here carry the
     * _light suffix, including those for the odd-numbered themes that isDarkTheme treats as dark.
     * Unknown names get the theme2 entry.
     */
    public static int getTtsTextColorId() {
        String type = getCurrentTheme();
        int res = -1;
        switch (type) {
            case "theme1":
                res = ColorRes.state_text_tts_light_theme1;
                break;
            case "theme2":
                res = ColorRes.state_text_tts_light_theme2;
                break;
            case "theme3":
                res = ColorRes.state_text_tts_light_theme3;
                break;
            case "theme4":
                res = ColorRes.state_text_tts_light_theme4;
                break;
            case "theme5":
                res = ColorRes.state_text_tts_light_theme5;
                break;
            case "theme6":
                res = ColorRes.state_text_tts_light_theme6;
                break;
            case "theme7":
                res = ColorRes.state_text_tts_light_theme7;
                break;
            case "theme8":
                res = ColorRes.state_text_tts_light_theme8;
                break;
            case "theme9":
                res = ColorRes.state_text_tts_light_theme9;
                break;
            case "theme10":
                res = ColorRes.state_text_tts_light_theme10;
                break;
            case "theme11":
                res = ColorRes.state_text_tts_light_theme11;
                break;
            case "theme12":
                res = ColorRes.state_text_tts_light_theme12;
                break;
            default:
                res = ColorRes.state_text_tts_light_theme2;
                break;
        }
        return res;
    }

    /**
     * Two-way light/dark choice. The light resource is the starting value and is replaced only
     * when isDarkTheme is true, so an unknown theme name gets the light colour. Every dark/light
     * getter below follows the same pattern.
     */
    public static int getContentBackgroundColor() {
        Context context = AppContext.getContext();
        Resources res = context.getResources();

        int resId = ColorRes.bg_content_light;
        if (isDarkTheme() == true) {
            resId = ColorRes.bg_content_dark;
        }
        return res.getColor(resId);
    }

    /**
     * Window-level background colour, chosen like getContentBackgroundColor but from its own pair
     * of resources.
     */
    public static int getBackgroundColor() {
        Context context = AppContext.getContext();
        Resources res = context.getResources();

        int resId = ColorRes.bg_light;
        if (isDarkTheme() == true) {
            resId = ColorRes.bg_dark;
        }

        return res.getColor(resId);
    }

    /**
     * Title bar colour pair, resolved to a colour value at call time; an unknown theme name gets
     * the light resource.
     */
    public static int getTitleBackgroundColor() {
        Context context = AppContext.getContext();
        Resources res = context.getResources();

        int resId = ColorRes.title_bg_light;
        if (isDarkTheme() == true) {
            resId = ColorRes.title_bg_dark;
        }
        return res.getColor(resId);
    }

    /**
     * Returns a drawable id, not a colour, so callers apply it with a resource setter. The dark
     * side of this pair is the detail_bg_black resource.
     */
    public static int getDetailBackgroundId() {
        int resId = Drawable2.detail_bg_light;
        if (isDarkTheme() == true) {
            resId = Drawable2.detail_bg_black;
        }
        return resId;
    }

    /**
     * Drawable id pair for example rows in the detail view; dark themes get the _dark variant and
     * all other names the _light one.
     */
    public static int getDetailExampleBackgroundId() {
        int resId = Drawable2.item_bg_detail_example_light;
        if (isDarkTheme() == true) {
            resId = Drawable2.item_bg_detail_example_dark;
        }
        return resId;
    }

    /**
     * Has three outcomes. isDarkTemp true always gives color_text_light, even under a dark theme.
     * False gives color_text_dark for dark themes and color_text_light otherwise. For example,
     * under "theme3" applyButtonTheme passes true and gets the light list, while
     * applyRoundButtonTheme passes false and gets the dark one.
     */
    public static ColorStateList getColorTextStateList(boolean isDarkTemp) {

        // Both the initial value and the isDarkTemp branch assign the same light resource, so only
        // the else-if branch can change the result.
        int resId = ColorRes.color_text_light;

        if (isDarkTemp == true) {
            resId = ColorRes.color_text_light;
        } else if (isDarkTheme() == true) {
            resId = ColorRes.color_text_dark;
        }

        return AppContext.getContext().getResources().getColorStateList(resId);
    }

    /**
     * Gives the same result as getDefaultTextStateList: both delegate with false, so the list
     * follows isDarkTheme.
     */
    public static ColorStateList getTextStateList() {
        return getColorTextStateList(false);
    }

    /**
     * Single-colour counterpart of the text state list. applyItemTheme, applySelectedItemTheme,
     * applyEditTextTheme and applyTextColors use it for their main text.
     */
    public static int getTextNormalColor() {

        int resId = ColorRes.text_nor_light;
        if (isDarkTheme() == true) {
            resId = ColorRes.text_nor_dark;
        }
        return AppContext.getContext().getResources().getColor(resId);
    }

    public static ColorStateList getDefaultTextStateList() {
        return getColorTextStateList(false);
    }

    /**
     * The only colour getter here that ignores the theme. text_sub is loaded as-is for every
     * theme, so sub text set through applyTextColors looks the same under light and dark themes.
     */
    public static int getSubTextColor() {
        return AppContext.getContext().getResources().getColor(ColorRes.text_sub);
    }

    /**
     * Used only by applyDialogButtonTheme, in its theme-following branch. Light themes get the
     * _light list and dark themes the _dark list.
     */
    private static ColorStateList getDialogButtonStateList() {

        int resId = ColorRes.color_dialog_button_text_light;
        if (isDarkTheme() == true) {
            resId = ColorRes.color_dialog_button_text_dark;
        }
        return AppContext.getContext().getResources().getColorStateList(resId);
    }


    /**
     * Shares its resource pair with getDividerButtonColor. This method loads it as a state list
     * and the other as a single colour, and applyHeaderDetail2Theme uses the same pair for header
     * text.
     */
    public static ColorStateList getDividerButtonStateList() {

        int resId = ColorRes.divider_button_light;
        if (isDarkTheme() == true) {
            resId = ColorRes.divider_button_dark;
        }
        return AppContext.getContext().getResources().getColorStateList(resId);
    }

    /**
     * Background colour pair for the detail2 screen, resolved against the current theme's
     * darkness.
     */
    public static int getDetail2BackgroundColor() {
        Context context = AppContext.getContext();
        Resources res = context.getResources();

        int resId = ColorRes.bg_detail2_light;
        if (isDarkTheme() == true) {
            resId = ColorRes.bg_detail2_dark;
        }
        return res.getColor(resId);
    }

    /**
     * Text colour pair for the detail2 screen, chosen the same way as its background in
     * getDetail2BackgroundColor.
     */
    public static int getDetail2TextColor() {
        Context context = AppContext.getContext();
        Resources res = context.getResources();

        int resId = ColorRes.text_detail2_light;
        if (isDarkTheme() == true) {
            resId = ColorRes.text_detail2_dark;
        }
        return res.getColor(resId);
    }


    /**
     * Colour pair for list dividers; unlike the divider_button pair, it is only ever loaded as a
     * single colour.
     */
    public static int getDividerListColor() {
        Context context = AppContext.getContext();
        Resources res = context.getResources();

        int resId = ColorRes.divider_list_light;
        if (isDarkTheme() == true) {
            resId = ColorRes.divider_list_dark;
        }
        return res.getColor(resId);
    }


    /**
     * Loads the divider_button pair with getColor and returns one colour, whereas
     * getDividerButtonStateList loads the same ids as a ColorStateList.
     */
    public static int getDividerButtonColor() {
        Context context = AppContext.getContext();
        Resources res = context.getResources();

        int resId = ColorRes.divider_button_light;
        if (isDarkTheme() == true) {
            resId = ColorRes.divider_button_dark;
        }
        return res.getColor(resId);
    }

    /**
     * Returns a drawable id rather than a colour, chosen by darkness like the colour getters.
     */
    public static int getDividerModuleId() {
        int resId = Drawable2.divider_module_light;
        if (isDarkTheme() == true) {
            resId = Drawable2.divider_module_dark;
        }
        return resId;
    }

    /**
     * Per-theme rounded button drawable used by applyButtonTheme. For the even-numbered themes,
     * getSettingRoundButtonId returns the same ids.
     */
    public static int getRoundButtonId() {

        int resId = -1;
        String type = getCurrentTheme();
        switch (type) {
            case "theme1":
                resId = Drawable2.button_round_theme_1;
                break;
            case "theme2":
                resId = Drawable2.button_round_theme_2;
                break;
            case "theme3":
                resId = Drawable2.button_round_theme_3;
                break;
            case "theme4":
                resId = Drawable2.button_round_theme_4;
                break;
            case "theme5":
                resId = Drawable2.button_round_theme_5;
                break;
            case "theme6":
                resId = Drawable2.button_round_theme_6;
                break;
            case "theme7":
                resId = Drawable2.button_round_theme_7;
                break;
            case "theme8":
                resId = Drawable2.button_round_theme_8;
                break;
            case "theme9":
                resId = Drawable2.button_round_theme_9;
                break;
            case "theme10":
                resId = Drawable2.button_round_theme_10;
                break;
            case "theme11":
                resId = Drawable2.button_round_theme_11;
                break;
            case "theme12":
                resId = Drawable2.button_round_theme_12;
                break;
            default:
                resId = Drawable2.button_round_theme_2;
                break;
        }
        return resId;
    }

    /**
     * With isLight true, each odd theme from theme3 up shares the drawable of the even theme after
     * it, so "theme5" and "theme6" both give button_round_color_theme_6. With isLight false,
     * "theme5" gets its own button_round_color_theme_5. In both branches, unknown names get
     * theme_2.
     */
    public static int getButtonRoundColorId(boolean isLight) {

        int resId = -1;
        String type = getCurrentTheme();
        if (isLight == true) {

            // light variants pair up themes; theme1 falls back to theme_2
            switch (type) {
                case "theme2":
                    resId = Drawable2.button_round_color_theme_2;
                    break;
                case "theme3":
                case "theme4":
                    resId = Drawable2.button_round_color_theme_4;
                    break;
                case "theme5":
                case "theme6":
                    resId = Drawable2.button_round_color_theme_6;
                    break;
                case "theme7":
                case "theme8":
                    resId = Drawable2.button_round_color_theme_8;
                    break;
                case "theme9":
                case "theme10":
                    resId = Drawable2.button_round_color_theme_10;
                    break;
                case "theme11":
                case "theme12":
                    resId = Drawable2.button_round_color_theme_12;
                    break;
                default:
                    resId = Drawable2.button_round_color_theme_2;
                    break;
            }
        } else {
            switch (type) {
                case "theme1":
                    resId = Drawable2.button_round_color_theme_1;
                    break;
                case "theme2":
                    resId = Drawable2.button_round_color_theme_2;
                    break;
                case "theme3":
                    resId = Drawable2.button_round_color_theme_3;
                    break;
                case "theme4":
                    resId = Drawable2.button_round_color_theme_4;
                    break;
                case "theme5":
                    resId = Drawable2.button_round_color_theme_5;
                    break;
                case "theme6":
                    resId = Drawable2.button_round_color_theme_6;
                    break;
                case "theme7":
                    resId = Drawable2.button_round_color_theme_7;
                    break;
                case "theme8":
                    resId = Drawable2.button_round_color_theme_8;
                    break;
                case "theme9":
                    resId = Drawable2.button_round_color_theme_9;
                    break;
                case "theme10":
                    resId = Drawable2.button_round_color_theme_10;
                    break;
                case "theme11":
                    resId = Drawable2.button_round_color_theme_11;
                    break;
                case "theme12":
                    resId = Drawable2.button_round_color_theme_12;
                    break;
                default:
                    resId = Drawable2.button_round_color_theme_2;
                    break;
            }
        }
        return resId;
    }

    /**
     * Drawable id for the simple action bar icon. Like each icon getter that follows, it swaps in
     * the _dark variant for dark themes and keeps the _light one for every other name.
     */
    public static int getSimpleActionBarIconId() {
        int resId = Drawable2.icon_simple_actionbar_light;
        if (isDarkTheme() == true) {
            resId = Drawable2.icon_simple_actionbar_dark;
        }
        return resId;
    }

    /**
     * Skip icon pair, chosen by isDarkTheme on each call.
     */
    public static int getSkipIconId() {
        int resId = Drawable2.icon_skip_light;
        if (isDarkTheme() == true) {
            resId = Drawable2.icon_skip_dark;
        }
        return resId;
    }

    public static int getHintIconId() {
        int resId = Drawable2.icon_hint_light;
        if (isDarkTheme() == true) {
            resId = Drawable2.icon_hint_dark;
        }
        return resId;
    }

    public static int getSearchIconId() {
        int resId = Drawable2.icon_search_light;
        if (isDarkTheme() == true) {
            resId = Drawable2.icon_search_dark;
        }
        return resId;
    }

    /**
     * Setting icon pair, chosen by isDarkTheme on each call.
     */
    public static int getSettingIconId() {
        int resId = Drawable2.icon_setting_light;
        if (isDarkTheme() == true) {
            resId = Drawable2.icon_setting_dark;
        }
        return resId;
    }

    public static int getCategoryMoreIconId() {
        int resId = Drawable2.icon_category_more_light;
        if (isDarkTheme() == true) {
            resId = Drawable2.icon_category_more_dark;
        }
        return resId;
    }

    /**
     * Radio button drawable pair; the id is returned for the caller to set, and nothing is applied
     * here.
     */
    public static int getRadioButtonId() {
        int resId = Drawable2.radiobutton_light;
        if (isDarkTheme() == true) {
            resId = Drawable2.radiobutton_dark;
        }
        return resId;
    }

    public static int getCheckboxId() {
        int resId = Drawable2.checkbox_light;
        if (isDarkTheme() == true) {
            resId = Drawable2.checkbox_dark;
        }
        return resId;
    }

    /**
     * Checkbox pair for category headers, kept separate from getCheckboxId so the two can use
     * different drawables.
     */
    public static int getCheckboxCategoryHeaderId() {
        int resId = Drawable2.checkbox_category_header_light;
        if (isDarkTheme() == true) {
            resId = Drawable2.checkbox_category_header_dark;
        }
        return resId;
    }

    /**
     * Quiz colours are resolved to colour values at call time. A view coloured with one keeps it
     * after a theme change until the getter is called and applied again.
     */
    public static int getQuizBlankColor() {
        int resId = ColorRes.quiz_blank_light;
        if (isDarkTheme() == true) {
            resId = ColorRes.quiz_blank_dark;
        }
        return AppContext.getContext().getResources().getColor(resId);
    }

    public static int getQuizQuestionColor() {
        int resId = ColorRes.quiz_question_light;
        if (isDarkTheme() == true) {
            resId = ColorRes.quiz_question_dark;
        }
        return AppContext.getContext().getResources().getColor(resId);
    }

    public static int getQuizResultDetailColor() {
        int resId = ColorRes.quiz_result_detail_light;
        if (isDarkTheme() == true) {
            resId = ColorRes.quiz_result_detail_dark;
        }
        return AppContext.getContext().getResources().getColor(resId);
    }

    /**
     * Uses an if-chain with contentEquals instead of a switch, and starts from the ntheme1
     * resource. An unrecognised name therefore gets theme1's drawable here, while switch-based
     * getters give theme2's. With "theme13", this returns
     * selector_main_slide_rounded_background_ntheme1, but getMainContentColorId returns
     * main_content_nor_theme2.
     */
    public static int getSelectorMainSlideId() {
        int resId = Drawable2.selector_main_slide_rounded_background_ntheme1;
        String type = getCurrentTheme();
        if (type.contentEquals("theme1") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_ntheme1;
        } else if (type.contentEquals("theme2") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_ntheme2;
        } else if (type.contentEquals("theme3") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_ntheme3;
        } else if (type.contentEquals("theme4") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_ntheme4;
        } else if (type.contentEquals("theme5") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_ntheme5;
        } else if (type.contentEquals("theme6") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_ntheme6;
        } else if (type.contentEquals("theme7") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_ntheme7;
        } else if (type.contentEquals("theme8") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_ntheme8;
        } else if (type.contentEquals("theme9") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_ntheme9;
        } else if (type.contentEquals("theme10") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_ntheme10;
        } else if (type.contentEquals("theme11") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_ntheme11;
        } else if (type.contentEquals("theme12") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_ntheme12;
        }
        return resId;
    }

    /**
     * Same if-chain as getSelectorMainSlideId over the pressed-state family, with the same theme1
     * fallback for unknown names.
     */
    public static int getSelectorMainSlidePreId() {
        int resId = Drawable2.selector_main_slide_rounded_background_pre_ntheme1;

        String type = getCurrentTheme();
        if (type.contentEquals("theme1") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_pre_ntheme1;
        } else if (type.contentEquals("theme2") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_pre_ntheme2;
        } else if (type.contentEquals("theme3") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_pre_ntheme3;
        } else if (type.contentEquals("theme4") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_pre_ntheme4;
        } else if (type.contentEquals("theme5") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_pre_ntheme5;
        } else if (type.contentEquals("theme6") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_pre_ntheme6;
        } else if (type.contentEquals("theme7") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_pre_ntheme7;
        } else if (type.contentEquals("theme8") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_pre_ntheme8;
        } else if (type.contentEquals("theme9") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_pre_ntheme9;
        } else if (type.contentEquals("theme10") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_pre_ntheme10;
        } else if (type.contentEquals("theme11") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_pre_ntheme11;
        } else if (type.contentEquals("theme12") == true) {
            resId = Drawable2.selector_main_slide_rounded_background_pre_ntheme12;
        }
        return resId;
    }

    /**
     * Rectangle selector chosen by the same contentEquals chain. An unrecognised name keeps the
     * initial _ntheme_1 id.
     */
    public static int getSelectorBackgroundRectangleId() {

        int resId = Drawable2.selector_background_rectangle_ntheme_1;

        String type = getCurrentTheme();
        if (type.contentEquals("theme1") == true) {
            resId = Drawable2.selector_background_rectangle_ntheme_1;
        } else if (type.contentEquals("theme2") == true) {
            resId = Drawable2.selector_background_rectangle_ntheme_2;
        } else if (type.contentEquals("theme3") == true) {
            resId = Drawable2.selector_background_rectangle_ntheme_3;
        } else if (type.contentEquals("theme4") == true) {
            resId = Drawable2.selector_background_rectangle_ntheme_4;
        } else if (type.contentEquals("theme5") == true) {
            resId = Drawable2.selector_background_rectangle_ntheme_5;
        } else if (type.contentEquals("theme6") == true) {
            resId = Drawable2.selector_background_rectangle_ntheme_6;
        } else if (type.contentEquals("theme7") == true) {
            resId = Drawable2.selector_background_rectangle_ntheme_7;
        } else if (type.contentEquals("theme8") == true) {
            resId = Drawable2.selector_background_rectangle_ntheme_8;
        } else if (type.contentEquals("theme9") == true) {
            resId = Drawable2.selector_background_rectangle_ntheme_9;
        } else if (type.contentEquals("theme10") == true) {
            resId = Drawable2.selector_background_rectangle_ntheme_10;
        } else if (type.contentEquals("theme11") == true) {
            resId = Drawable2.selector_background_rectangle_ntheme_11;
        } else if (type.contentEquals("theme12") == true) {
            resId = Drawable2.selector_background_rectangle_ntheme_12;
        }
        return resId;
    }

    /**
     * Error report text colour pair, resolved by darkness at call time.
     */
    public static int getErrorReportTextColor() {
        int resId = ColorRes.text_error_report_light;
        if (isDarkTheme() == true) {
            resId = ColorRes.text_error_report_dark;
        }
        return AppContext.getContext().getResources().getColor(resId);
    }


    /**
     * Applies the same pairing rule as the light branch of getButtonRoundColorId to the little
     * round drawables. The initial theme_1 assignment is always replaced, because both switches
     * end in a default that picks theme_2.
     */
    public static int getButtonLittleRoundId(boolean isLight) {
        int resId = Drawable2.button_little_round_theme_1;

        String type = getCurrentTheme();
        if (isLight == true) {

            // light variants pair up themes; theme1 falls back to theme_2
            switch (type) {
                case "theme2":
                    resId = Drawable2.button_little_round_theme_2;
                    break;
                case "theme3":
                case "theme4":
                    resId = Drawable2.button_little_round_theme_4;
                    break;
                case "theme5":
                case "theme6":
                    resId = Drawable2.button_little_round_theme_6;
                    break;
                case "theme7":
                case "theme8":
                    resId = Drawable2.button_little_round_theme_8;
                    break;
                case "theme9":
                case "theme10":
                    resId = Drawable2.button_little_round_theme_10;
                    break;
                case "theme11":
                case "theme12":
                    resId = Drawable2.button_little_round_theme_12;
                    break;
                default:
                    resId = Drawable2.button_little_round_theme_2;
                    break;
            }
        } else {
            switch (type) {
                case "theme1":
                    resId = Drawable2.button_little_round_theme_1;
                    break;
                case "theme2":
                    resId = Drawable2.button_little_round_theme_2;
                    break;
                case "theme3":
                    resId = Drawable2.button_little_round_theme_3;
                    break;
                case "theme4":
                    resId = Drawable2.button_little_round_theme_4;
                    break;
                case "theme5":
                    resId = Drawable2.button_little_round_theme_5;
                    break;
                case "theme6":
                    resId = Drawable2.button_little_round_theme_6;
                    break;
                case "theme7":
                    resId = Drawable2.button_little_round_theme_7;
                    break;
                case "theme8":
                    resId = Drawable2.button_little_round_theme_8;
                    break;
                case "theme9":
                    resId = Drawable2.button_little_round_theme_9;
                    break;
                case "theme10":
                    resId = Drawable2.button_little_round_theme_10;
                    break;
                case "theme11":
                    resId = Drawable2.button_little_round_theme_11;
                    break;
                case "theme12":
                    resId = Drawable2.button_little_round_theme_12;
                    break;
                default:
                    resId = Drawable2.button_little_round_theme_2;
                    break;
            }
        }
        return resId;
    }

    /**
     * Shortcut for the non-light branch, where each of the twelve names maps to its own drawable.
     */
    public static int getLittleRoundButtonId(){
        return getButtonLittleRoundId(false);
    }

    /**
     * Per-theme drawable for quiz answer buttons. The switch default picks theme_2, so the theme_1
     * start value is always overwritten.
     */
    public static int getQuizExampleButtonId() {
        int resId = Drawable2.button_quiz_example_theme_1;
        String type = getCurrentTheme();
        switch (type) {
            case "theme1":
                resId = Drawable2.button_quiz_example_theme_1;
                break;
            case "theme2":
                resId = Drawable2.button_quiz_example_theme_2;
                break;
            case "theme3":
                resId = Drawable2.button_quiz_example_theme_3;
                break;
            case "theme4":
                resId = Drawable2.button_quiz_example_theme_4;
                break;
            case "theme5":
                resId = Drawable2.button_quiz_example_theme_5;
                break;
            case "theme6":
                resId = Drawable2.button_quiz_example_theme_6;
                break;
            case "theme7":
                resId = Drawable2.button_quiz_example_theme_7;
                break;
            case "theme8":
                resId = Drawable2.button_quiz_example_theme_8;
                break;
            case "theme9":
                resId = Drawable2.button_quiz_example_theme_9;
                break;
            case "theme10":
                resId = Drawable2.button_quiz_example_theme_10;
                break;
            case "theme11":
                resId = Drawable2.button_quiz_example_theme_11;
                break;
            case "theme12":
                resId = Drawable2.button_quiz_example_theme_12;
                break;
            default:
                resId = Drawable2.button_quiz_example_theme_2;
                break;
        }
        return resId;
    }

    /**
     * Dialog button background pair. applyDialogButtonTheme uses it, and so do the prev and next
     * image buttons, which then share the dialog button background.
     */
    public static int getButtonDialogId() {
        int resId = Drawable2.button_dialog_light;
        if (isDarkTheme() == true) {
            resId = Drawable2.button_dialog_dark;
        }
        return resId;
    }

    /**
     * Odd-numbered themes get a dedicated button_setting_round drawable, while even-numbered
     * themes and unknown names reuse the button_round drawable that getRoundButtonId gives. For
     * "theme4" both methods return button_round_theme_4. For "theme3" this one returns
     * button_setting_round_theme_3 and getRoundButtonId returns button_round_theme_3.
     */
    public static int getSettingRoundButtonId() {

        int resId = -1;
        String type = getCurrentTheme();
        switch (type) {
            case "theme1":
                resId = Drawable2.button_setting_round_theme_1;
                break;
            case "theme2":
                resId = Drawable2.button_round_theme_2;
                break;
            case "theme3":
                resId = Drawable2.button_setting_round_theme_3;
                break;
            case "theme4":
                resId = Drawable2.button_round_theme_4;
                break;
            case "theme5":
                resId = Drawable2.button_setting_round_theme_5;
                break;
            case "theme6":
                resId = Drawable2.button_round_theme_6;
                break;
            case "theme7":
                resId = Drawable2.button_setting_round_theme_7;
                break;
            case "theme8":
                resId = Drawable2.button_round_theme_8;
                break;
            case "theme9":
                resId = Drawable2.button_setting_round_theme_9;
                break;
            case "theme10":
                resId = Drawable2.button_round_theme_10;
                break;
            case "theme11":
                resId = Drawable2.button_setting_round_theme_11;
                break;
            case "theme12":
                resId = Drawable2.button_round_theme_12;
                break;
            default:
                resId = Drawable2.button_round_theme_2;
                break;
        }
        return resId;
    }


    /**
     * applyActivityStatusBar uses this colour for the status bar, so the bar follows the action
     * bar pair.
     */
    public static int getActionBarColor() {
        Context context = AppContext.getContext();
        Resources res = context.getResources();

        int resId = ColorRes.actionbar_light;
        if (isDarkTheme() == true) {
            resId = ColorRes.actionbar_dark;
        }
        return res.getColor(resId);
    }


    /**
     * Disabled text colour pair; the light resource is the default and the dark one replaces it
     * only for dark themes.
     */
    public static int getTextDisableColor() {
        Context context = AppContext.getContext();
        Resources res = context.getResources();

        int resId = ColorRes.text_disable_ligtht;
        if (isDarkTheme() == true) {
            resId = ColorRes.text_disable_dark;
        }
        return res.getColor(resId);
    }

    /**
     * Custom checkbox selector chosen by the contentEquals chain. Unknown names keep the _ntheme_1
     * start value.
     */
    public static int getCustomCheckboxId() {

        int resId = Drawable2.selector_image_custom_checkbox_ntheme_1;
        String type = getCurrentTheme();
        if (type.contentEquals("theme1") == true) {
            resId = Drawable2.selector_image_custom_checkbox_ntheme_1;
        } else if (type.contentEquals("theme2") == true) {
            resId = Drawable2.selector_image_custom_checkbox_ntheme_2;
        } else if (type.contentEquals("theme3") == true) {
            resId = Drawable2.selector_image_custom_checkbox_ntheme_3;
        } else if (type.contentEquals("theme4") == true) {
            resId = Drawable2.selector_image_custom_checkbox_ntheme_4;
        } else if (type.contentEquals("theme5") == true) {
            resId = Drawable2.selector_image_custom_checkbox_ntheme_5;
        } else if (type.contentEquals("theme6") == true) {
            resId = Drawable2.selector_image_custom_checkbox_ntheme_6;
        } else if (type.contentEquals("theme7") == true) {
            resId = Drawable2.selector_image_custom_checkbox_ntheme_7;
        } else if (type.contentEquals("theme8") == true) {
            resId = Drawable2.selector_image_custom_checkbox_ntheme_8;
        } else if (type.contentEquals("theme9") == true) {
            resId = Drawable2.selector_image_custom_checkbox_ntheme_9;
        } else if (type.contentEquals("theme10") == true) {
            resId = Drawable2.selector_image_custom_checkbox_ntheme_10;
        } else if (type.contentEquals("theme11") == true) {
            resId = Drawable2.selector_image_custom_checkbox_ntheme_11;
        } else if (type.contentEquals("theme12") == true) {
            resId = Drawable2.selector_image_custom_checkbox_ntheme_12;
        }
        return resId;
    }

    /**
     * Progress drawable for applySeekBarTheme. The thumb comes from getSeekBarThumbId, which has
     * the same cases and the same theme2 default, so an unknown name still gets a matching
     * progress and thumb.
     */
    public static int getSeekBarProgressId() {
        int resId = -1;
        String type = getCurrentTheme();
        switch (type) {
            case "theme1":
                resId = Drawable2.seekbar_theme_1_prgress;
                break;
            case "theme2":
                resId = Drawable2.seekbar_theme_2_prgress;
                break;
            case "theme3":
                resId = Drawable2.seekbar_theme_3_prgress;
                break;
            case "theme4":
                resId = Drawable2.seekbar_theme_4_prgress;
                break;
            case "theme5":
                resId = Drawable2.seekbar_theme_5_prgress;
                break;
            case "theme6":
                resId = Drawable2.seekbar_theme_6_prgress;
                break;
            case "theme7":
                resId = Drawable2.seekbar_theme_7_prgress;
                break;
            case "theme8":
                resId = Drawable2.seekbar_theme_8_prgress;
                break;
            case "theme9":
                resId = Drawable2.seekbar_theme_9_prgress;
                break;
            case "theme10":
                resId = Drawable2.seekbar_theme_10_prgress;
                break;
            case "theme11":
                resId = Drawable2.seekbar_theme_11_prgress;
                break;
            case "theme12":
                resId = Drawable2.seekbar_theme_12_prgress;
                break;
            default:
                resId = Drawable2.seekbar_theme_2_prgress;
                break;
        }
        return resId;
    }

    /**
     * Thumb counterpart of getSeekBarProgressId. Changing a case here without the matching one
     * there would pair one theme's thumb with another theme's track.
     */
    public static int getSeekBarThumbId() {
        int resId = -1;
        String type = getCurrentTheme();
        switch (type) {
            case "theme1":
                resId = Drawable2.seekbar_theme_1_thumb;
                break;
            case "theme2":
                resId = Drawable2.seekbar_theme_2_thumb;
                break;
            case "theme3":
                resId = Drawable2.seekbar_theme_3_thumb;
                break;
            case "theme4":
                resId = Drawable2.seekbar_theme_4_thumb;
                break;
            case "theme5":
                resId = Drawable2.seekbar_theme_5_thumb;
                break;
            case "theme6":
                resId = Drawable2.seekbar_theme_6_thumb;
                break;
            case "theme7":
                resId = Drawable2.seekbar_theme_7_thumb;
                break;
            case "theme8":
                resId = Drawable2.seekbar_theme_8_thumb;
                break;
            case "theme9":
                resId = Drawable2.seekbar_theme_9_thumb;
                break;
            case "theme10":
                resId = Drawable2.seekbar_theme_10_thumb;
                break;
            case "theme11":
                resId = Drawable2.seekbar_theme_11_thumb;
                break;
            case "theme12":
                resId = Drawable2.seekbar_theme_12_thumb;
                break;
            default:
                resId = Drawable2.seekbar_theme_2_thumb;
                break;
        }
        return resId;
    }

    /**
     * One of four study-mode getters (left, right, center, all) that share one if-chain pattern.
     * Adding a theme needs a branch in each of them, or the new name shows theme1's drawable in
     * that slot.
     */
    public static int getStudyModeLeftId() {
        int resId = Drawable2.selector_setting_study_mode_left_ntheme_1;

        String type = getCurrentTheme();
        if (type.contentEquals("theme1") == true) {
            resId = Drawable2.selector_setting_study_mode_left_ntheme_1;
        } else if (type.contentEquals("theme2") == true) {
            resId = Drawable2.selector_setting_study_mode_left_ntheme_2;
        } else if (type.contentEquals("theme3") == true) {
            resId = Drawable2.selector_setting_study_mode_left_ntheme_3;
        } else if (type.contentEquals("theme4") == true) {
            resId = Drawable2.selector_setting_study_mode_left_ntheme_4;
        } else if (type.contentEquals("theme5") == true) {
            resId = Drawable2.selector_setting_study_mode_left_ntheme_5;
        } else if (type.contentEquals("theme6") == true) {
            resId = Drawable2.selector_setting_study_mode_left_ntheme_6;
        } else if (type.contentEquals("theme7") == true) {
            resId = Drawable2.selector_setting_study_mode_left_ntheme_7;
        } else if (type.contentEquals("theme8") == true) {
            resId = Drawable2.selector_setting_study_mode_left_ntheme_8;
        } else if (type.contentEquals("theme9") == true) {
            resId = Drawable2.selector_setting_study_mode_left_ntheme_9;
        } else if (type.contentEquals("theme10") == true) {
            resId = Drawable2.selector_setting_study_mode_left_ntheme_10;
        } else if (type.contentEquals("theme11") == true) {
            resId = Drawable2.selector_setting_study_mode_left_ntheme_11;
        } else if (type.contentEquals("theme12") == true) {
            resId = Drawable2.selector_setting_study_mode_left_ntheme_12;
        }
        return resId;
    }

    /**
     * Right segment of the study-mode set, with the same theme1 fallback as getStudyModeLeftId.
     */
    public static int getStudyModeRightId() {

        int resId = Drawable2.selector_setting_study_mode_right_ntheme_1;

        String type = getCurrentTheme();
        if (type.contentEquals("theme1") == true) {
            resId = Drawable2.selector_setting_study_mode_right_ntheme_1;
        } else if (type.contentEquals("theme2") == true) {
            resId = Drawable2.selector_setting_study_mode_right_ntheme_2;
        } else if (type.contentEquals("theme3") == true) {
            resId = Drawable2.selector_setting_study_mode_right_ntheme_3;
        } else if (type.contentEquals("theme4") == true) {
            resId = Drawable2.selector_setting_study_mode_right_ntheme_4;
        } else if (type.contentEquals("theme5") == true) {
            resId = Drawable2.selector_setting_study_mode_right_ntheme_5;
        } else if (type.contentEquals("theme6") == true) {
            resId = Drawable2.selector_setting_study_mode_right_ntheme_6;
        } else if (type.contentEquals("theme7") == true) {
            resId = Drawable2.selector_setting_study_mode_right_ntheme_7;
        } else if (type.contentEquals("theme8") == true) {
            resId = Drawable2.selector_setting_study_mode_right_ntheme_8;
        } else if (type.contentEquals("theme9") == true) {
            resId = Drawable2.selector_setting_study_mode_right_ntheme_9;
        } else if (type.contentEquals("theme10") == true) {
            resId = Drawable2.selector_setting_study_mode_right_ntheme_10;
        } else if (type.contentEquals("theme11") == true) {
            resId = Drawable2.selector_setting_study_mode_right_ntheme_11;
        } else if (type.contentEquals("theme12") == true) {
            resId = Drawable2.selector_setting_study_mode_right_ntheme_12;
        }
        return resId;
    }

    /**
     * Center segment of the study-mode set, with the same theme1 fallback.
     */
    public static int getStudyModeCenterId() {
        int resId = Drawable2.selector_setting_study_mode_center_ntheme_1;

        String type = getCurrentTheme();
        if (type.contentEquals("theme1") == true) {
            resId = Drawable2.selector_setting_study_mode_center_ntheme_1;
        } else if (type.contentEquals("theme2") == true) {
            resId = Drawable2.selector_setting_study_mode_center_ntheme_2;
        } else if (type.contentEquals("theme3") == true) {
            resId = Drawable2.selector_setting_study_mode_center_ntheme_3;
        } else if (type.contentEquals("theme4") == true) {
            resId = Drawable2.selector_setting_study_mode_center_ntheme_4;
        } else if (type.contentEquals("theme5") == true) {
            resId = Drawable2.selector_setting_study_mode_center_ntheme_5;
        } else if (type.contentEquals("theme6") == true) {
            resId = Drawable2.selector_setting_study_mode_center_ntheme_6;
        } else if (type.contentEquals("theme7") == true) {
            resId = Drawable2.selector_setting_study_mode_center_ntheme_7;
        } else if (type.contentEquals("theme8") == true) {
            resId = Drawable2.selector_setting_study_mode_center_ntheme_8;
        } else if (type.contentEquals("theme9") == true) {
            resId = Drawable2.selector_setting_study_mode_center_ntheme_9;
        } else if (type.contentEquals("theme10") == true) {
            resId = Drawable2.selector_setting_study_mode_center_ntheme_10;
        } else if (type.contentEquals("theme11") == true) {
            resId = Drawable2.selector_setting_study_mode_center_ntheme_11;
        } else if (type.contentEquals("theme12") == true) {
            resId = Drawable2.selector_setting_study_mode_center_ntheme_12;
        }
        return resId;
    }


    /**
     * "All" segment of the study-mode set, with the same theme1 fallback.
     */
    public static int getStudyModeAllId() {
        int resId = Drawable2.selector_setting_study_mode_all_ntheme_1;

        String type = getCurrentTheme();
        if (type.contentEquals("theme1") == true) {
            resId = Drawable2.selector_setting_study_mode_all_ntheme_1;
        } else if (type.contentEquals("theme2") == true) {
            resId = Drawable2.selector_setting_study_mode_all_ntheme_2;
        } else if (type.contentEquals("theme3") == true) {
            resId = Drawable2.selector_setting_study_mode_all_ntheme_3;
        } else if (type.contentEquals("theme4") == true) {
            resId = Drawable2.selector_setting_study_mode_all_ntheme_4;
        } else if (type.contentEquals("theme5") == true) {
            resId = Drawable2.selector_setting_study_mode_all_ntheme_5;
        } else if (type.contentEquals("theme6") == true) {
            resId = Drawable2.selector_setting_study_mode_all_ntheme_6;
        } else if (type.contentEquals("theme7") == true) {
            resId = Drawable2.selector_setting_study_mode_all_ntheme_7;
        } else if (type.contentEquals("theme8") == true) {
            resId = Drawable2.selector_setting_study_mode_all_ntheme_8;
        } else if (type.contentEquals("theme9") == true) {
            resId = Drawable2.selector_setting_study_mode_all_ntheme_9;
        } else if (type.contentEquals("theme10") == true) {
            resId = Drawable2.selector_setting_study_mode_all_ntheme_10;
        } else if (type.contentEquals("theme11") == true) {
            resId = Drawable2.selector_setting_study_mode_all_ntheme_11;
        } else if (type.contentEquals("theme12") == true) {
            resId = Drawable2.selector_setting_study_mode_all_ntheme_12;
        }
        return resId;
    }

    /**
     * Settings title colour. The dark side of this pair uses the _black resource, and
     * applySettingItemTheme applies it to each row's text.
     */
    public static int getSettingTitleColor() {
        Context context = AppContext.getContext();
        Resources res = context.getResources();

        int resId = ColorRes.ntheme_setting_text_color_title_light;
        if (isDarkTheme() == true) {
            resId = ColorRes.ntheme_setting_text_color_title_black;
        }
        return res.getColor(resId);
    }

    /**
     * Settings summary colour pair, chosen like getSettingTitleColor.
     */
    public static int getSettingSummaryColor() {
        Context context = AppContext.getContext();
        Resources res = context.getResources();

        int resId = ColorRes.ntheme_setting_text_color_summary_light;
        if (isDarkTheme() == true) {
            resId = ColorRes.ntheme_setting_text_color_summary_black;
        }
        return res.getColor(resId);
    }

    /**
     * Dialog header drawable per theme, with the switch default giving theme_2 for unknown names.
     */
    public static int getDialogHeaderId() {
        int resId = -1;
        String type = getCurrentTheme();
        switch (type) {
            case "theme1":
                resId = Drawable2.dialog_header_theme_1;
                break;
            case "theme2":
                resId = Drawable2.dialog_header_theme_2;
                break;
            case "theme3":
                resId = Drawable2.dialog_header_theme_3;
                break;
            case "theme4":
                resId = Drawable2.dialog_header_theme_4;
                break;
            case "theme5":
                resId = Drawable2.dialog_header_theme_5;
                break;
            case "theme6":
                resId = Drawable2.dialog_header_theme_6;
                break;
            case "theme7":
                resId = Drawable2.dialog_header_theme_7;
                break;
            case "theme8":
                resId = Drawable2.dialog_header_theme_8;
                break;
            case "theme9":
                resId = Drawable2.dialog_header_theme_9;
                break;
            case "theme10":
                resId = Drawable2.dialog_header_theme_10;
                break;
            case "theme11":
                resId = Drawable2.dialog_header_theme_11;
                break;
            case "theme12":
                resId = Drawable2.dialog_header_theme_12;
                break;
            default:
                resId = Drawable2.dialog_header_theme_2;
                break;
        }
        return resId;
    }

    /**
     * Favourite icon chosen by the contentEquals chain, so an unknown name gets
     * icon_favorite_theme_1 rather than the theme2 icon used by switch defaults.
     */
    public static int getFavoriteIconId() {
        int resId = Drawable2.icon_favorite_theme_1;

        String type = getCurrentTheme();
        if (type.contentEquals("theme1") == true) {
            resId = Drawable2.icon_favorite_theme_1;
        } else if (type.contentEquals("theme2") == true) {
            resId = Drawable2.icon_favorite_theme_2;
        } else if (type.contentEquals("theme3") == true) {
            resId = Drawable2.icon_favorite_theme_3;
        } else if (type.contentEquals("theme4") == true) {
            resId = Drawable2.icon_favorite_theme_4;
        } else if (type.contentEquals("theme5") == true) {
            resId = Drawable2.icon_favorite_theme_5;
        } else if (type.contentEquals("theme6") == true) {
            resId = Drawable2.icon_favorite_theme_6;
        } else if (type.contentEquals("theme7") == true) {
            resId = Drawable2.icon_favorite_theme_7;
        } else if (type.contentEquals("theme8") == true) {
            resId = Drawable2.icon_favorite_theme_8;
        } else if (type.contentEquals("theme9") == true) {
            resId = Drawable2.icon_favorite_theme_9;
        } else if (type.contentEquals("theme10") == true) {
            resId = Drawable2.icon_favorite_theme_10;
        } else if (type.contentEquals("theme11") == true) {
            resId = Drawable2.icon_favorite_theme_11;
        } else if (type.contentEquals("theme12") == true) {
            resId = Drawable2.icon_favorite_theme_12;
        }
        return resId;
    }

    /**
     * TTS icon per theme. Its theme2 default differs from the theme1 fallback of the if-chain
     * getters.
     */
    public static int getTtsIconId() {
        int resId = -1;
        String type = getCurrentTheme();
        switch (type) {
            case "theme1":
                resId = Drawable2.icon_tts_theme1;
                break;
            case "theme2":
                resId = Drawable2.icon_tts_theme2;
                break;
            case "theme3":
                resId = Drawable2.icon_tts_theme3;
                break;
            case "theme4":
                resId = Drawable2.icon_tts_theme4;
                break;
            case "theme5":
                resId = Drawable2.icon_tts_theme5;
                break;
            case "theme6":
                resId = Drawable2.icon_tts_theme6;
                break;
            case "theme7":
                resId = Drawable2.icon_tts_theme7;
                break;
            case "theme8":
                resId = Drawable2.icon_tts_theme8;
                break;
            case "theme9":
                resId = Drawable2.icon_tts_theme9;
                break;
            case "theme10":
                resId = Drawable2.icon_tts_theme10;
                break;
            case "theme11":
                resId = Drawable2.icon_tts_theme11;
                break;
            case "theme12":
                resId = Drawable2.icon_tts_theme12;
                break;
            default:
                resId = Drawable2.icon_tts_theme2;
                break;
        }
        return resId;
    }

    /**
     * Selector for the hidden word container, chosen by the contentEquals chain with a theme1
     * fallback.
     */
    public static int getWordContainerHideId() {
        int resId = Drawable2.selector_word_content_container_hide_layout_ntheme_1;

        String type = getCurrentTheme();
        if (type.contentEquals("theme1") == true) {
            resId = Drawable2.selector_word_content_container_hide_layout_ntheme_1;
        } else if (type.contentEquals("theme2") == true) {
            resId = Drawable2.selector_word_content_container_hide_layout_ntheme_2;
        } else if (type.contentEquals("theme3") == true) {
            resId = Drawable2.selector_word_content_container_hide_layout_ntheme_3;
        } else if (type.contentEquals("theme4") == true) {
            resId = Drawable2.selector_word_content_container_hide_layout_ntheme_4;
        } else if (type.contentEquals("theme5") == true) {
            resId = Drawable2.selector_word_content_container_hide_layout_ntheme_5;
        } else if (type.contentEquals("theme6") == true) {
            resId = Drawable2.selector_word_content_container_hide_layout_ntheme_6;
        } else if (type.contentEquals("theme7") == true) {
            resId = Drawable2.selector_word_content_container_hide_layout_ntheme_7;
        } else if (type.contentEquals("theme8") == true) {
            resId = Drawable2.selector_word_content_container_hide_layout_ntheme_8;
        } else if (type.contentEquals("theme9") == true) {
            resId = Drawable2.selector_word_content_container_hide_layout_ntheme_9;
        } else if (type.contentEquals("theme10") == true) {
            resId = Drawable2.selector_word_content_container_hide_layout_ntheme_10;
        } else if (type.contentEquals("theme11") == true) {
            resId = Drawable2.selector_word_content_container_hide_layout_ntheme_11;
        } else if (type.contentEquals("theme12") == true) {
            resId = Drawable2.selector_word_content_container_hide_layout_ntheme_12;
        }
        return resId;
    }

    /**
     * Dark means one of the six odd-numbered names. The six even names and any string not in
     * themeNames count as light. Under "random" the answer follows cachedTheme, so it stays fixed
     * until resetThemeCache runs.
     */
    public static boolean isDarkTheme() {
        String type = getCurrentTheme();
        // Every call runs getCurrentTheme again, so the settings value is read once per
        // isDarkTheme call, and the apply* methods may read it several times each.
        boolean isDark = type.contentEquals("theme1") || type.contentEquals("theme3")
                || type.contentEquals("theme5") || type.contentEquals("theme7")
                || type.contentEquals("theme9") || type.contentEquals("theme11");
        return isDark;
    }

    /**
     * Reads the stored theme type on every call, so a changed setting takes effect on the next
     * lookup without any reset. Only "random" consults cachedTheme: the first call after a reset
     * draws a name and later calls reuse it. Any other value, known or not, is stored and returned
     * unchanged, and each getter's default then handles unknown names.
     */
    public static String getCurrentTheme() {

        String theme = SettingDataManager.INSTANCE.getThemeType();
        if (theme.contentEquals("random") == true) {
            // pick one theme per session and keep it until the cache is reset
            if (cachedTheme == null) {
                // themeNames has entries for keys 0 through 11 only, so the draw must stay in that
                // range to yield a name. The drawn name then stands until resetThemeCache runs.
                int index = RandomUtil.nextInt(12);
                cachedTheme = themeNames.get(index);
            }
        } else {
            // Overwrites any earlier random pick, so a later return to "random" keeps this name
            // instead of drawing again until the cache is reset.
            cachedTheme = theme;
        }
        return cachedTheme;

    }

    /**
     * Colours the status bar with the theme's normal colour and passes true, so the
     * light-status-bar flag is cleared whatever the theme's darkness.
     */
    public static void applyActivityTheme(Activity activity) {

        setStatusBarColor(activity, getNormalColor());
        setLightStatusBar(activity, true);
    }

    /**
     * Uses the action bar colour and passes false, so the light-status-bar flag is cleared for
     * dark themes and set for light ones. When both methods run on one activity, whichever runs
     * last stays in effect.
     */
    public static void applyActivityStatusBar(Activity activity) {
        setStatusBarColor(activity, getActionBarColor());
        setLightStatusBar(activity, false);
    }

    /**
     * 컬러를 설정한다.
     */
    private static void setStatusBarColor(Activity activity, int statusBarColor) {

        // The status bar colour can only be set from the LOLLIPOP level on; on older devices the
        // method does nothing and the bar keeps its system colour. The translucent flag has to be
        // cleared and the system-bar-backgrounds flag added, or the colour has no visible effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(statusBarColor);
        }
    }

    /**
     * 라이트 컬러를 설정한다
     */
    private static void setLightStatusBar(Activity activity, boolean isActiviyInFirstPage) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from the M level on, so older devices keep their
        // current status bar icons. The current flags are read from the decor view and only this
        // one bit is changed, so other visibility flags survive.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window w = activity.getWindow();
            int flagOFF = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            int flags = w.getDecorView().getSystemUiVisibility();
            // The bit is cleared when the theme is dark or the caller passed true; only a light
            // theme with false sets it. For "theme2" with false the bit is set. For "theme2" with
            // true, or "theme1" with either value, it is cleared.
            if (isDarkTheme() == true || isActiviyInFirstPage) {
                flags &= ~flagOFF; // 라이트 해제.
            } else {
                flags |= flagOFF; // 라이트 설정.
            }
            w.getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * Uses the non-light branch of getButtonRoundColorId, so each theme gets its own coloured
     * drawable rather than the paired one.
     */
    public static void applyViewTheme(View view) {

        boolean isLight = false;
        applyViewBackground(view, isLight);
    }

    /**
     * The background comes from getButtonRoundColorId. Buttons also get the _dark dialog-button
     * text list whatever the theme or isLight, while other views keep their text colour.
     */
    public static void applyViewBackground(View view, boolean isLight) {

        int colorId = ThemeResolver.getButtonRoundColorId(isLight);
        view.setBackgroundResource(colorId);

        if(view instanceof Button) {
            Context context = AppContext.getContext();
            Resources resources = context.getResources();
            int color = ColorRes.color_dialog_button_text_dark;
            ((Button) view).setTextColor(resources.getColorStateList(color));
        }
    }

    /**
     * Resolves getNormalColorId to a colour value; applyActivityTheme uses it as the status bar
     * colour.
     */
    public static int getNormalColor(){
        Context context = AppContext.getContext();
        Resources res = context.getResources();
        int resId = getNormalColorId();
        int coor = res.getColor(resId);
        return coor;
    }

    /**
     * Main per-theme colour id. The switch default gives nor_theme2, so the nor_theme1 start value
     * only matters if a case is removed.
     */
    public static int getNormalColorId() {
        int resId = ColorRes.nor_theme1;
        String type = getCurrentTheme();
        switch (type) {
            case "theme1":
                resId = ColorRes.nor_theme1;
                break;
            case "theme2":
                resId = ColorRes.nor_theme2;
                break;
            case "theme3":
                resId = ColorRes.nor_theme3;
                break;
            case "theme4":
                resId = ColorRes.nor_theme4;
                break;
            case "theme5":
                resId = ColorRes.nor_theme5;
                break;
            case "theme6":
                resId = ColorRes.nor_theme6;
                break;
            case "theme7":
                resId = ColorRes.nor_theme7;
                break;
            case "theme8":
                resId = ColorRes.nor_theme8;
                break;
            case "theme9":
                resId = ColorRes.nor_theme9;
                break;
            case "theme10":
                resId = ColorRes.nor_theme10;
                break;
            case "theme11":
                resId = ColorRes.nor_theme11;
                break;
            case "theme12":
                resId = ColorRes.nor_theme12;
                break;
            default:
                resId = ColorRes.nor_theme2;
                break;
        }
        return resId;
    }

    /**
     * Resolves the highlight id from getHighlightColorId to a colour value at call time.
     */
    public static int getHighlightColor(){
        Context context = AppContext.getContext();
        Resources res = context.getResources();
        int resId = getHighlightColorId();
        int coor = res.getColor(resId);
        return coor;
    }

    /**
     * Per-theme highlight colour id, with unknown names falling to highlight_theme2 through the
     * default branch.
     */
    public static int getHighlightColorId() {
        int resId = ColorRes.highlight_theme1;
        String type = getCurrentTheme();
        switch (type) {
            case "theme1":
                resId = ColorRes.highlight_theme1;
                break;
            case "theme2":
                resId = ColorRes.highlight_theme2;
                break;
            case "theme3":
                resId = ColorRes.highlight_theme3;
                break;
            case "theme4":
                resId = ColorRes.highlight_theme4;
                break;
            case "theme5":
                resId = ColorRes.highlight_theme5;
                break;
            case "theme6":
                resId = ColorRes.highlight_theme6;
                break;
            case "theme7":
                resId = ColorRes.highlight_theme7;
                break;
            case "theme8":
                resId = ColorRes.highlight_theme8;
                break;
            case "theme9":
                resId = ColorRes.highlight_theme9;
                break;
            case "theme10":
                resId = ColorRes.highlight_theme10;
                break;
            case "theme11":
                resId = ColorRes.highlight_theme11;
                break;
            case "theme12":
                resId = ColorRes.highlight_theme12;
                break;
            default:
                resId = ColorRes.highlight_theme2;
                break;
        }
        return resId;
    }

    /**
     * Uses hard-coded hex strings rather than resources: one text/background pair for dark themes
     * and one for light. The bold font from the asset path is applied in both cases.
     */
    public static void applyTextFontTheme(TextView that) {
        if(isDarkTheme() == true){
            that.setTextColor(Color.parseColor("#7e7e7e"));
            that.setBackgroundColor(Color.parseColor("#353535"));
        }else{
            that.setTextColor(Color.parseColor("#4a4a4a"));
            that.setBackgroundColor(Color.parseColor("#e7e7e7"));
        }
        FontUtil.setFont(that, "font/Quicksand-Bold.ttf");
    }

    /**
     * Swaps the triangle image and the bubble background as a pair by darkness, using triangle_bk
     * with bubble_bg_dark and triangle_lit with bubble_bg_light.
     */
    public static void applyBubbleTheme(ImageView triangle, RelativeLayout bubble) {
        if(isDarkTheme()==true){
            triangle.setImageResource(Drawable2.triangle_bk);
            bubble.setBackgroundResource(Drawable2.bubble_bg_dark);
        }else{
            triangle.setImageResource(Drawable2.triangle_lit);
            bubble.setBackgroundResource(Drawable2.bubble_bg_light);
        }
    }

    /**
     * Fixed hex values per darkness, like the bubble text.
     */
    public static int getCountTextColor() {
        if(isDarkTheme()==true){
            return Color.parseColor("#cdcdcd");
        }
        return Color.parseColor("#4a4a4a");
    }

    /**
     * Uses the same drawables as applyBubbleTheme for a LinearLayout bubble, plus one fixed text
     * colour for both text views. The dark text colour is the same hex as the dark value of
     * getCountTextColor; the light ones differ.
     */
    public static void applyBubbleTextTheme(LinearLayout bubble, ImageView triangle, TextView text, TextView subText) {
        if(isDarkTheme()==true){
            bubble.setBackgroundResource(Drawable2.bubble_bg_dark);
            triangle.setImageResource(Drawable2.triangle_bk);
            text.setTextColor(Color.parseColor("#cdcdcd"));
            subText.setTextColor(Color.parseColor("#cdcdcd"));
        }else{
            bubble.setBackgroundResource(Drawable2.bubble_bg_light);
            triangle.setImageResource(Drawable2.triangle_lit);
            text.setTextColor(Color.parseColor("#6a7584"));
            subText.setTextColor(Color.parseColor("#6a7584"));
        }
    }

    /**
     * With isLight true, the light background and light text list are used regardless of theme.
     * With false, the button follows isDarkTheme through getButtonDialogId and
     * getDialogButtonStateList. Either way, the bold font is applied last.
     */
    public static void applyDialogButtonTheme(Button that, boolean isLight) {

        if(isLight == true){
            that.setBackgroundResource(Drawable2.button_dialog_light);
            Context context = AppContext.getContext();
            Resources resources = context.getResources();
            int color = ColorRes.color_dialog_button_text_light;
            that.setTextColor(resources.getColorStateList(color));
        }else{
            int resId = ThemeResolver.getButtonDialogId();
            that.setBackgroundResource(resId);
            ColorStateList stateList = ThemeResolver.getDialogButtonStateList();
            that.setTextColor(stateList);
        }

        FontUtil.setFont(that, "font/Quicksand-Bold.ttf");
    }

    /**
     * Delegates with isLight false, so the button follows the current theme's darkness.
     */
    public static void applyDefaultButtonTheme(Button that) {

        boolean isLight = false;
        applyDialogButtonTheme(that, isLight);
    }

    /**
     * Sets the rounded per-theme background with the text list from getColorTextStateList(true),
     * which is the light list under every theme.
     */
    public static void applyButtonTheme(Button that) {
        int resId = ThemeResolver.getRoundButtonId();
        that.setBackgroundResource(resId);

        ColorStateList stateList = ThemeResolver.getColorTextStateList(true);
        that.setTextColor(stateList);
    }

    /**
     * Sets the setting round background with getColorTextStateList(false), so the text follows
     * isDarkTheme, unlike applyButtonTheme.
     */
    public static void applyRoundButtonTheme(Button that) {
        int resId = ThemeResolver.getSettingRoundButtonId();
        that.setBackgroundResource(resId);

        ColorStateList stateList = ThemeResolver.getColorTextStateList(false);
        that.setTextColor(stateList);
    }

    /**
     * The arrow image swaps between _bk and _lit by darkness, while the background comes from the
     * dialog-button pair, so prev and next buttons share the dialog button look.
     */
    public static void applyPrevButtonTheme(ImageButton that) {

        if(isDarkTheme()==true){
            that.setImageResource(Drawable2.prev_nor_bk);
        }else{
            that.setImageResource(Drawable2.prev_nor_lit);
        }

        int resId = ThemeResolver.getButtonDialogId();
        that.setBackgroundResource(resId);
    }

    /**
     * Mirror of applyPrevButtonTheme that uses the next images over the same dialog-button
     * background.
     */
    public static void applyNextButtonTheme(ImageButton that) {

        if(isDarkTheme()==true){
            that.setImageResource(Drawable2.next_nor_bk);
        }else{
            that.setImageResource(Drawable2.next_nor_lit);
        }

        int resId = ThemeResolver.getButtonDialogId();
        that.setBackgroundResource(resId);
    }

    /**
     * Picks the row background by darkness and colours the text with the settings title colour
     * instead of the normal text colour.
     */
    public static void applySettingItemTheme(View view, TextView textView) {

        if(isDarkTheme()==true){
            view.setBackgroundResource(Drawable2.item_setting_bg_dark);
        }else{
            view.setBackgroundResource(Drawable2.item_setting_bg_light);
        }

        int color = ThemeResolver.getSettingTitleColor();
        textView.setTextColor(color);
    }

    /**
     * Picks the list item background drawable by darkness and applies the normal text colour to
     * the given text view.
     */
    public static void applyItemTheme(View view, TextView textView) {

        if(isDarkTheme()==true){
            view.setBackgroundResource(Drawable2.item_bg_dark);
        }else{
            view.setBackgroundResource(Drawable2.item_bg_light);
        }

        int color = ThemeResolver.getTextNormalColor();
        textView.setTextColor(color);
    }

    /**
     * Sets the background as a solid colour through setBackgroundColor, replacing any drawable
     * that applyItemTheme set. The text keeps the same normal colour, so only the background marks
     * the selection.
     */
    public static void applySelectedItemTheme(View view, TextView textView) {

        if(isDarkTheme()==true){
            view.setBackgroundColor(AppContext.getContext().getResources().getColor(ColorRes.bg_sel_dark));
        }else{
            view.setBackgroundColor(AppContext.getContext().getResources().getColor(ColorRes.bg_sel_light));
        }

        int color = ThemeResolver.getTextNormalColor();
        textView.setTextColor(color);
    }

    /**
     * Swaps the edit text background drawable by darkness; the typed text uses the normal text
     * colour.
     */
    public static void applyEditTextTheme(EditText that) {
        if(isDarkTheme() == true){
            that.setBackgroundResource(Drawable2.edittext_dark);
        }else{
            that.setBackgroundResource(Drawable2.edittext_light);
        }

        int textColor = ThemeResolver.getTextNormalColor();
        that.setTextColor(textColor);
    }

    /**
     * Text colours come from the quiz result detail header pair. The bold font is applied after
     * the colours in both cases.
     */
    public static void applyHeaderTheme(TextView textView) {
        if(isDarkTheme() == true){
            textView.setBackgroundResource(Drawable2.detail_header_dark);
            textView.setTextColor(AppContext.getContext().getResources().getColor(ColorRes.text_quiz_result_detail_header_dark));
        }else{
            textView.setBackgroundResource(Drawable2.detail_header_light);
            textView.setTextColor(AppContext.getContext().getResources().getColor(ColorRes.text_quiz_result_detail_header_light));
        }
        FontUtil.setFont(textView, "font/Quicksand-Bold.ttf");
    }

    /**
     * The text colour reuses the divider_button pair rather than a header resource, and no font is
     * set here, unlike applyHeaderTheme.
     */
    public static void applyHeaderDetail2Theme(TextView textView) {
        if(isDarkTheme() == true){
            textView.setBackgroundResource(Drawable2.header_detail2_bg_dark);
            textView.setTextColor(AppContext.getContext().getResources().getColor(ColorRes.divider_button_dark));
        }else{
            textView.setBackgroundResource(Drawable2.header_detail2_bg_light);
            textView.setTextColor(AppContext.getContext().getResources().getColor(ColorRes.divider_button_light));
        }
    }

    /**
     * The main text and the line view get the same theme-dependent normal colour; only the sub
     * text uses the fixed text_sub colour.
     */
    public static void applyTextColors(TextView textView, TextView subText, TextView line) {
        int color = ThemeResolver.getTextNormalColor();
        textView.setTextColor(color);

        int subColor = ThemeResolver.getSubTextColor();
        subText.setTextColor(subColor);

        int lineColor = ThemeResolver.getTextNormalColor();
        line.setTextColor(lineColor);
    }

    /**
     * Changes the container background and all three button icons together by darkness. Each icon
     * goes in the top slot of setCompoundDrawablesWithIntrinsicBounds, and the nulls clear any
     * left, right or bottom drawable the buttons had.
     */
    public static void applyLearnLevelTheme(LinearLayout that, Button unknownButton, Button uncertainButton, Button knownButton) {

        // The Resources object is fetched once and reused for all three getDrawable calls in
        // whichever branch runs.
        Context context = AppContext.getContext();
        Resources resources = context.getResources();

        if(isDarkTheme()==true){

            that.setBackgroundResource(Drawable2.learnlevel_button_bg_dark);

            unknownButton.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(Drawable2.icon_learnlevel_unknown_dark), null, null);
            uncertainButton.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(Drawable2.icon_learnlevel_uncertain_dark), null, null);
            knownButton.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(Drawable2.icon_learnlevel_learned_dark), null, null);
        }else{
            that.setBackgroundResource(Drawable2.learnlevel_button_bg_light);

            unknownButton.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(Drawable2.icon_learnlevel_unknown_light), null, null);
            uncertainButton.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(Drawable2.icon_learnlevel_uncertain_light), null, null);
            knownButton.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(Drawable2.icon_learnlevel_learned_light), null, null);
        }

    }

    /**
     * Loads the progress and thumb drawables from matching per-theme ids. Both lookups default to
     * theme2, so an unknown name still gets a consistent pair on the SeekBar.
     */
    public static void applySeekBarTheme(SeekBar rate) {
        Context context = AppContext.getContext();
        Resources resources = context.getResources();
        int progressId = ThemeResolver.getSeekBarProgressId();
        rate.setProgressDrawable(resources.getDrawable(progressId));

        int thumbId = ThemeResolver.getSeekBarThumbId();
        rate.setThumb(resources.getDrawable(thumbId));
    }
}
