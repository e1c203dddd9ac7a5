/*
 * A settings header panel that shows three study counters (total, today and best combo) and word
 * counts for three learning levels. Tapping a level row opens the program's word list for that
 * level. The constructors only create an empty LinearLayout. init must then be called to inflate
 * the content, build the ViewHolder, apply the theme and bind the clicks, and refreshStats and
 * applyTheme both need the holder that init creates. refreshStats reads SettingPrefs, StudyLog and
 * LearnService at the moment it is called and does not update itself afterwards.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;
import alib.wordcommon.learnlevel.LearnLevel;
import alib.wordcommon.learning.LearnService;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ngcommon.base.AutoResizeTextView;
import com.ngcommon.base.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import lib.lannovik.ThemeResolver;
import lib.lannovik.database.StudyLog;
import lib.lannovik.setting.SettingPrefs;
import lib.page.core.app.ui.FontUtil;
import lib.wordbit.Navigator;

import org.json.JSONArray;

public class WLLayoutSettingTopArea extends LinearLayout {

    /**
     * Set by init and used only to get the layout inflater.
     */
    private Context context;

    private View contentView;

    /**
     * Looks up every child view once from the inflated content, so refreshStats and applyTheme do
     * not repeat the findViewById calls.
     */
    class ViewHolder  {

        public LinearLayout topContainer;
        public AutoResizeTextView totalTitle;
        public AutoResizeTextView todayTitle;
        public AutoResizeTextView maxComboTitle;
        public TextView totalValue;
        public TextView todayValue;
        public TextView maxComboValue;

        public LinearLayout bottomContainer;
        public LinearLayout dontKnowButton;
        public LinearLayout confusedButton;
        public LinearLayout learnedButton;

        public FrameLayout bottomLeftBorder;
        public FrameLayout bottomRightBorder;

        public AutoResizeTextView dontKnowCount;
        public AutoResizeTextView confusedCount;
        public AutoResizeTextView learnedCount;

        public ImageView dontKnowArrow;
        public ImageView confusedArrow;
        public ImageView learnedArrow;

        public ImageView dontKnowIcon;
        public ImageView confusedIcon;
        public ImageView learnedIcon;

        public ViewHolder(View v) {
            topContainer = v.findViewById(R.id.container_setting_top_top);
            totalTitle = v.findViewById(R.id.textview_setting_top_total_title);
            todayTitle = v.findViewById(R.id.textview_setting_top_today_title);
            maxComboTitle = v.findViewById(R.id.textview_setting_top_maxcombo_title);
            totalValue = v.findViewById(R.id.textview_setting_top_total_value);
            todayValue = v.findViewById(R.id.textview_setting_top_today_value);
            maxComboValue = v.findViewById(R.id.textview_setting_top_maxcombo_value);

            bottomContainer = v.findViewById(R.id.container_setting_top_bottom);
            bottomLeftBorder = v.findViewById(R.id.border_setting_top_bottom_left);
            bottomRightBorder = v.findViewById(R.id.border_setting_top_bottom_right);

            dontKnowButton = v.findViewById(R.id.button_learnlevel_dontknow);
            confusedButton = v.findViewById(R.id.button_learnlevel_confused);
            learnedButton = v.findViewById(R.id.button_learnlevel_learned);

            dontKnowCount = v.findViewById(R.id.textview_learnlevel_dontknow);
            confusedCount = v.findViewById(R.id.textview_learnlevel_confused);
            learnedCount = v.findViewById(R.id.textview_learnlevel_learned);

            dontKnowArrow = v.findViewById(R.id.imageview_arrow_dontknow);
            confusedArrow = v.findViewById(R.id.imageview_arrow_confused);
            learnedArrow = v.findViewById(R.id.imageview_arrow_learnd);

            dontKnowIcon = v.findViewById(R.id.imageview_icon_learnlevel_unknown);
            confusedIcon = v.findViewById(R.id.imageview_icon_learnlevel_uncertain);
            learnedIcon = v.findViewById(R.id.imageview_icon_learnlevel_learned);
        }
    }

    /**
     * Null until init runs, so refreshStats, applyTheme and the click binding must not be called
     * before then.
     */
    private ViewHolder holder;

    public WLLayoutSettingTopArea(Context context) {
        this(context, null);
    }

    public WLLayoutSettingTopArea(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WLLayoutSettingTopArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the three LearnLevel constants map to a type. Any other value leaves type at -1, and
     * nothing opens. The cast requires the view's context to be an Activity.
     */
    private void openLearnList(int level) {
        int type = -1;
        if(level == LearnLevel.DONT_KNOW) {
            type = LearnLevel.DONT_KNOW;
        } else if(level == LearnLevel.CONFUSED) {
            type = LearnLevel.CONFUSED;
        } else if(level == LearnLevel.LEARNED) {
            type = LearnLevel.LEARNED;
        }

        if(type != -1) {
            Bundle bundle = new Bundle();
            // The program's word list (the edited list) reads the level under this key.
            bundle.putInt("edit_level", type);
            // Starts the word list screen with the chosen level in the bundle.
            Navigator.startEditedList((Activity) getContext(), bundle);
        }
    }

    /**
     * Each level row passes its own constant, so a tap on the confused row opens the list at
     * LearnLevel.CONFUSED.
     */
    private void bindClickListeners() {
        holder.dontKnowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openLearnList(LearnLevel.DONT_KNOW);
            }
        });
        holder.confusedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openLearnList(LearnLevel.CONFUSED);
            }
        });
        holder.learnedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openLearnList(LearnLevel.LEARNED);
            }
        });
    }

    /**
     * The day key uses the device's default locale and time zone, so "today" rolls over at local
     * midnight. It must match the key format StudyLog stores under.
     */
    private Long getStudyToday() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(new Date());
        // The count for the day key, which is an int, is widened to long for ViewUtils.setNumber.
        return (long) StudyLog.getInstance().getStudyCount(date);
    }

    private Long getStudyTotal() {
        // The running total comes from SettingPrefs, not from StudyLog, so it does not depend on
        // the day key.
        return (long) SettingPrefs.getTotalStudyCount();
    }

    private Long getTMaxCombo() {
        return (long) SettingPrefs.getMaxComboCount();
    }

    /**
     * Sets the titles and all six numbers again on every call, so calling it after the data
     * changes brings the panel up to date.
     */
    public void refreshStats() {
        holder.totalTitle.setText(R.string.setting_top_title_for_total);
        holder.todayTitle.setText(R.string.setting_top_title_for_today);
        holder.maxComboTitle.setText(R.string.setting_top_title_for_maxcombo);

        ViewUtils.setNumber(holder.totalValue, getStudyTotal().longValue());
        ViewUtils.setNumber(holder.todayValue, getStudyToday().longValue());
        ViewUtils.setNumber(holder.maxComboValue, getTMaxCombo().longValue());

        // Each level's count is the length of the JSONArray that LearnService returns. For
        // example, twelve words at DONT_KNOW show as 12.
        JSONArray a = LearnService.getInstance().getWordsByLevel(LearnLevel.DONT_KNOW);
        ViewUtils.setNumber(holder.dontKnowCount, a.length());
        JSONArray b = LearnService.getInstance().getWordsByLevel(LearnLevel.CONFUSED);
        ViewUtils.setNumber(holder.confusedCount, b.length());
        JSONArray c = LearnService.getInstance().getWordsByLevel(LearnLevel.LEARNED);
        ViewUtils.setNumber(holder.learnedCount, c.length());
    }

    public void init(Context context) {
        this.context = context;

        // The layout is inflated with no parent and not attached, so the layout params of its root
        // element are dropped. The explicit MATCH_PARENT params below make the content fill this
        // panel.
        LayoutInflater inflater = (LayoutInflater) this.context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        android.widget.LinearLayout layout = (android.widget.LinearLayout) inflater.inflate(R.layout.layout_setting_top, null, false);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        this.contentView = layout;
        // Calling init a second time would add a second content view and point the holder at the
        // new one.
        addView(this.contentView);

        holder = new ViewHolder(contentView);

        applyTheme();
        bindClickListeners();
    }

    /**
     * Either theme branch sets the same properties (borders, row backgrounds, arrows, count colors
     * and icons), so calling this again after a theme change overwrites everything the other
     * branch set.
     */
    public void applyTheme() {
        FontUtil.setFont(holder.totalTitle, "font/Quicksand-Medium.ttf");
        FontUtil.setFont(holder.todayTitle, "font/Quicksand-Medium.ttf");
        FontUtil.setFont(holder.maxComboTitle, "font/Quicksand-Medium.ttf");

        if (ThemeResolver.isDarkTheme()) {
            holder.bottomLeftBorder.setBackgroundColor(Color.parseColor("#545454"));
            holder.bottomRightBorder.setBackgroundColor(Color.parseColor("#545454"));

            holder.dontKnowButton.setBackgroundResource(R.drawable.selector_setting_top_background_learnlevel_ntheme_black);
            holder.confusedButton.setBackgroundResource(R.drawable.selector_setting_top_background_learnlevel_ntheme_black);
            holder.learnedButton.setBackgroundResource(R.drawable.selector_setting_top_background_learnlevel_ntheme_black);

            holder.dontKnowArrow.setImageResource(R.drawable.setting_chevron_bk);
            holder.confusedArrow.setImageResource(R.drawable.setting_chevron_bk);
            holder.learnedArrow.setImageResource(R.drawable.setting_chevron_bk);

            holder.dontKnowCount.setTextColor(Color.parseColor("#ffffff"));
            holder.confusedCount.setTextColor(Color.parseColor("#ffffff"));
            holder.learnedCount.setTextColor(Color.parseColor("#ffffff"));

            holder.dontKnowIcon.setImageResource(R.drawable.record_dontknow_icon_bk);
            holder.confusedIcon.setImageResource(R.drawable.record_confused_icon_bk);
            holder.learnedIcon.setImageResource(R.drawable.record_learned_icon_bk);
        } else {
            holder.bottomLeftBorder.setBackgroundColor(Color.parseColor("#cdcdcd"));
            holder.bottomRightBorder.setBackgroundColor(Color.parseColor("#cdcdcd"));

            holder.dontKnowButton.setBackgroundResource(R.drawable.selector_setting_top_background_learnlevel_ntheme_light);
            holder.confusedButton.setBackgroundResource(R.drawable.selector_setting_top_background_learnlevel_ntheme_light);
            holder.learnedButton.setBackgroundResource(R.drawable.selector_setting_top_background_learnlevel_ntheme_light);

            holder.dontKnowArrow.setImageResource(R.drawable.setting_chevron_lit);
            holder.confusedArrow.setImageResource(R.drawable.setting_chevron_lit);
            holder.learnedArrow.setImageResource(R.drawable.setting_chevron_lit);

            holder.dontKnowCount.setTextColor(Color.parseColor("#4a4a4a"));
            holder.confusedCount.setTextColor(Color.parseColor("#4a4a4a"));
            holder.learnedCount.setTextColor(Color.parseColor("#4a4a4a"));

            holder.dontKnowIcon.setImageResource(R.drawable.record_dontknow_icon);
            holder.confusedIcon.setImageResource(R.drawable.record_confused_icon);
            holder.learnedIcon.setImageResource(R.drawable.record_learned_icon);
        }

        // The top container's background comes from ThemeResolver in both themes, outside the dark
        // and light branches.
        holder.topContainer.setBackgroundColor(ThemeResolver.getTitleBackgroundColor());
    }
}
