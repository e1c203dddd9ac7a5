/*
 * A row of three toggle buttons that files the current CategoryItem under one learn level
 * (unknown, uncertain, learned) in the LearnService store. initView inflates the row and wires the
 * click listeners, and setCategoryItem must be called before any click because every handler reads
 * categoryItem. A click removes the item from that level when its button is selected and adds it
 * otherwise, then updateSelection rereads the saved record and selects at most one button from its
 * "level" value. Captions are shown or hidden through a static, preference-backed counter shared
 * by every instance. The theme methods swap the background gradient and the icon drawables between
 * dark and light.
 */
package alib.wordcommon;

import alib.wordcommon.learning.LearnService;
import alib.wordcommon.learnlevel.LearnLevel;
import alib.word.model.CategoryItem;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.lannovik.ThemeResolver;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.setting.SettingPrefs;
import lib.page.core.app.CoreLog;
import lib.page.core.app.Prefs;
import lib.page.core.app.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WLLayoutLearnLevelButton extends LinearLayout {
    /**
     * -1 means the counter has not been loaded from preferences yet; being static, it is shared
     * across all instances in the process.
     */
    private static int sShowTextCount = -1;
    private CategoryItem categoryItem;
    private Context context;
    private LearnService learnService;
    private LearnButtonsHolder holder;
    private View rootView;

    // Captions are shown for the first 15 calls; the count is kept in preferences.
    public static boolean shouldShowHintText() {
        if (sShowTextCount == -1) {
            sShowTextCount = Prefs.getInt2("show_text_for_learnlevel_button", 0);
        }
        // For example, a stored value of 14 returns true and saves 15, and every later call
        // returns false without writing again.
        boolean shouldShow = sShowTextCount < 15;
        if (shouldShow) {
            ++sShowTextCount;
            Prefs.putInt("show_text_for_learnlevel_button", sShowTextCount);
        }

        return shouldShow;
    }

    public WLLayoutLearnLevelButton(Context context) {
        this(context, null);
    }

    public WLLayoutLearnLevelButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WLLayoutLearnLevelButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    class LearnButtonsHolder {
        public RelativeLayout container;

        public LinearLayout unknownButton;
        public ImageView unknownIcon;
        public TextView unknownText;

        public LinearLayout uncertainButton;
        public ImageView uncertainIcon;
        public TextView uncertainText;

        public LinearLayout learnedButton;
        public ImageView learnedIcon;
        public TextView learnedText;


        LearnButtonsHolder(View view) {
            container = (RelativeLayout) view.findViewById(R.id.wd_bottom_action_container);

            unknownButton = (LinearLayout) view.findViewById(R.id.button_learnlevel_unknown);
            uncertainButton = (LinearLayout) view.findViewById(R.id.button_learnlevel_uncertain);
            learnedButton = (LinearLayout) view.findViewById(R.id.button_learnlevel_learned);

            unknownIcon = (ImageView) view.findViewById(R.id.imageview_button_learnlevel_unknown);
            uncertainIcon = (ImageView) view.findViewById(R.id.imageview_button_learnlevel_uncertain);
            learnedIcon =  (ImageView) view.findViewById(R.id.imageview_button_learnlevel_learned);

            unknownText = (TextView) view.findViewById(R.id.textview_button_learnlevel_unknown);
            uncertainText = (TextView) view.findViewById(R.id.textview_button_learnlevel_uncertain);
            learnedText = (TextView) view.findViewById(R.id.textview_button_learnlevel_learned);
        }
    }

    /**
     * The button's selected flag was set by the last updateSelection, so it tells whether the item
     * is already saved at this level and picks the toggle direction.
     */
    private void handleUnknownClick(View v) {
        if (v.isSelected()) {
            // Removal is keyed by categoryItem.item.id, while adding takes the whole CategoryItem.
            learnService.getStore().removeItem(LearnLevel.UNKNOWN, this.categoryItem.item.id);
        }
        else {
            learnService.getStore().addItem(LearnLevel.UNKNOWN, this.categoryItem);
            ToastUtil.showTopToast(R.string.text_learnlevel_item_added_unknown, Toast.LENGTH_SHORT);
        }


        // Rereading the record keeps the buttons in step with the store; each refresh also uses up
        // one caption count.
        updateSelection(this.categoryItem);
    }

    private void handleUncertainClick(View v) {
        if (v.isSelected()) {
            learnService.getStore().removeItem(LearnLevel.UNCERTAIN, this.categoryItem.item.id);
        }
        else {
            learnService.getStore().addItem(LearnLevel.UNCERTAIN, this.categoryItem);
            ToastUtil.showTopToast(R.string.text_learnlevel_item_added_uncertain, Toast.LENGTH_SHORT);
        }

        updateSelection(this.categoryItem);
    }

    /**
     * Unlike the other two levels, this one also sets the item's status in the word store: 1 when
     * the item is removed, 0 when it is added.
     */
    private void handleLearnedClick(View v) {
        if (v.isSelected()) {
            learnService.getStore().removeItem(LearnLevel.LEARNED, this.categoryItem.item.id);
            ItemRepository.INSTANCE.setItemStatus(1, this.categoryItem.item_id);
        }
        else {
            learnService.getStore().addItem(LearnLevel.LEARNED, this.categoryItem);
            ItemRepository.INSTANCE.setItemStatus(0, this.categoryItem.item_id);
            ToastUtil.showTopToast(R.string.text_learnlevel_item_added_unknown_uncertain, Toast.LENGTH_SHORT);
        }

        updateSelection(this.categoryItem);
    }

    /**
     * All three buttons are cleared first, so a missing record or an unrecognized level leaves
     * none selected; the record is read from the LearnService singleton rather than the field.
     */
    public void updateSelection(CategoryItem item) {
        holder.unknownButton.setSelected(false);
        holder.uncertainButton.setSelected(false);
        holder.learnedButton.setSelected(false);
        JSONObject savedLearned = LearnService.getInstance().getRecord(item.item_id);
        if (savedLearned != null) {
            try {
                // getInt throws JSONException when "level" is absent or not numeric; the catch
                // only prints it, leaving every button unselected.
                int level = savedLearned.getInt("level");

                if (level == LearnLevel.UNKNOWN) {
                    holder.unknownButton.setSelected(true);
                }
                else if (level == LearnLevel.UNCERTAIN) {
                    holder.uncertainButton.setSelected(true);
                }
                else if (level == LearnLevel.LEARNED) {
                    holder.learnedButton.setSelected(true);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // One call decides for all three captions, so a refresh counts once toward the limit of
        // 15.
        boolean visible = shouldShowHintText();
        holder.uncertainText.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.learnedText.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.unknownText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The learnService field is set here, and the click handlers rely on it, so this must run
     * before any click.
     */
    public void initView(Context context) {
        this.context = context;
        this.learnService = LearnService.getInstance();
        // Width is match_parent so the row spans its parent; the params are set by hand because
        // inflating with no parent drops the XML ones.
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this.context.getApplicationContext()).inflate(R.layout.layout_learnlevel_button, null, false);
        inflate.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.rootView = inflate;
        addView(this.rootView);
        this.holder = new LearnButtonsHolder(this.rootView);

        this.holder.unknownButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the holder's button, which is the same view passed to the handler as v.
                CoreLog.log(WLLayoutLearnLevelButton.this.context, WLLayoutLearnLevelButton.this.holder.unknownButton);
                WLLayoutLearnLevelButton.this.handleUnknownClick(v);
            }
        });

        this.holder.uncertainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreLog.log(WLLayoutLearnLevelButton.this.context, WLLayoutLearnLevelButton.this.holder.uncertainButton);
                WLLayoutLearnLevelButton.this.handleUncertainClick(v);
            }
        });

        this.holder.learnedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreLog.log(WLLayoutLearnLevelButton.this.context, WLLayoutLearnLevelButton.this.holder.learnedButton);
                WLLayoutLearnLevelButton.this.handleLearnedClick(v);
            }
        });
    }

    /**
     * The setting is read on each call, so calling this again after the setting changes updates
     * the row.
     */
    public void updateVisibility() {
        if (SettingPrefs.isShowLearnLevelButtonOnScreen()) {
            showButtons();
        }
        else {
            hideButtons();
        }
    }

    /**
     * In dark mode a five-stop top-to-bottom gradient is built; if anything throws while building
     * it, the container falls back to the last stop as a solid color.
     */
    public void applyBackground() {
        if (ThemeResolver.isDarkTheme()) {
            try {
                this.holder.container.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                        this.getResources().getColor(R.color.ntheme_background_main_content_dark_gradient1),
                        this.getResources().getColor(R.color.ntheme_background_main_content_dark_gradient2),
                        this.getResources().getColor(R.color.ntheme_background_main_content_dark_gradient3),
                        this.getResources().getColor(R.color.ntheme_background_main_content_dark_gradient4),
                        this.getResources().getColor(R.color.ntheme_background_main_content_dark_gradient5)
                }));
            }
            catch(Exception ex) {
                this.holder.container.setBackgroundColor(this.getResources().getColor(R.color.ntheme_background_main_content_dark_gradient5));
            }
        }
        else {
            // The solid light color is set before the gradient is tried, and the catch sets the
            // same color again.
            this.holder.container.setBackgroundColor(this.getResources().getColor(R.color.ntheme_background_main_content_light_gradient5));
            try {
                this.holder.container.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                        this.getResources().getColor(R.color.ntheme_background_main_content_light_gradient1),
                        this.getResources().getColor(R.color.ntheme_background_main_content_light_gradient2),
                        this.getResources().getColor(R.color.ntheme_background_main_content_light_gradient3),
                        this.getResources().getColor(R.color.ntheme_background_main_content_light_gradient4),
                        this.getResources().getColor(R.color.ntheme_background_main_content_light_gradient5)
                }));
            }
            catch(Exception ex) {
                this.holder.container.setBackgroundColor(this.getResources().getColor(R.color.ntheme_background_main_content_light_gradient5));
            }
        }
    }

    public void applyIcons() {
        // The background is themed here as well, so one call restyles both the container and the
        // icons.
        applyBackground();
        if (ThemeResolver.isDarkTheme()) {
            this.holder.unknownIcon.setImageResource(R.drawable.selector_main_learnlevel_unknown_black);
            this.holder.uncertainIcon.setImageResource(R.drawable.selector_main_learnlevel_uncertain_black);
            this.holder.learnedIcon.setImageResource(R.drawable.selector_main_learnlevel_learned_black);
        }
        else {
            this.holder.unknownIcon.setImageResource(R.drawable.selector_main_learnlevel_unknown_light);
            this.holder.uncertainIcon.setImageResource(R.drawable.selector_main_learnlevel_uncertain_light);
            this.holder.learnedIcon.setImageResource(R.drawable.selector_main_learnlevel_learned_light);
        }
    }

    public void showButtons() {
        this.holder.unknownButton.setVisibility(View.VISIBLE);
        this.holder.uncertainButton.setVisibility(View.VISIBLE);
        this.holder.learnedButton.setVisibility(View.VISIBLE);
    }

    public void hideButtons() {
        // INVISIBLE keeps the buttons' space in the layout, so the row's size does not change when
        // they are hidden.
        this.holder.unknownButton.setVisibility(View.INVISIBLE);
        this.holder.uncertainButton.setVisibility(View.INVISIBLE);
        this.holder.learnedButton.setVisibility(View.VISIBLE);
    }

    /**
     * Only stores the item; the buttons are not refreshed until updateSelection is called.
     */
    public void setCategoryItem(CategoryItem item) {
        this.categoryItem = item;
    }
}
