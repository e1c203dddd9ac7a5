/*
 * Shows two collapsible sections, learn levels through LearnLevelAdapter and categories through
 * CategoryAdapter, with learnLevelMode deciding which is open and what OK does. onCreate only
 * finds views; onAttachedToWindow then reads the quiz id, creates the adapters, binds listeners,
 * sets colours and picks the starting mode, an order restoreMode needs because it reads that id
 * and reloads adapters made by setupAdapters. refreshLayout redraws both sections, once via the
 * handler after attach and again on each header tap that changes mode. OK passes the choice to the
 * level or confirm listener and closes when it is accepted.
 */
package lib.lannovik.category;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lib.page.core.app.ui.ToastUtil;
import lib.lannovik.AppResources;
import lib.lannovik.BaseDialog;
import lib.wordbit.Navigator;
import lib.lannovik.ThemeResolver;
import lib.lannovik.data.user.EditedItems;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.utils.DimenUtils;

public class CategoryDialog extends BaseDialog {

    private LinearLayout background;

    private LinearLayout learnLevelHeader;
    private ImageView learnLevelArrow;
    private TextView learnLevelSubtitle;
    private ExpandableWeightLayoutEx learnLevelExpandable;
    private RecyclerView learnLevelList;

    private LinearLayout categoryHeader;
    private ImageView categoryArrow;
    private CheckBox categoryCheck;
    private TextView categorySubtitle;
    private ExpandableWeightLayoutEx categoryExpandable;
    private RecyclerView categoryList;

    private Button cancelButton;
    private Button okButton;

    private LearnLevelAdapter learnLevelAdapter;
    private CategoryAdapter categoryAdapter;

    private boolean learnLevelMode = false;
    private final int defaultMode = 0;

    /**
     * Message 0 makes refreshLayout run on a later turn of this thread's message loop rather than
     * inside onAttachedToWindow; other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                refreshLayout();
            }
        }
    };

    public CategoryDialog(Context context) {
        super(context);
    }

    /**
     * Quiz id read from QuizSettings on attach, -1 before that; restoreMode compares it with the
     * category type to pick the starting section.
     */
    private int currentLevel = -1;

    /**
     * Learn-level arrow: rotation 0 while that section is open; while closed, 90 degrees in
     * right-to-left layouts and 270 otherwise.
     */
    private void updateArrow(boolean expanded) {
        if (Navigator.getApp().isRtl()) {
            if (expanded) {
                learnLevelArrow.setRotation(0);
            } else {
                learnLevelArrow.setRotation(90);
            }
        } else {
            if (expanded) {
                learnLevelArrow.setRotation(0);
            } else {
                learnLevelArrow.setRotation(270);
            }
        }
    }

    private void loadCurrentLevel() {
        currentLevel = QuizSettings.getInstance().getQuizId();
        // The header checkbox starts selected; its selected flag, not its checked flag, is what
        // the category toggle and the change listener track.
        categoryCheck.setSelected(true);
    }

    private void setupAdapters() {
        learnLevelAdapter = new LearnLevelAdapter();
        learnLevelList.setAdapter(learnLevelAdapter);

        categoryAdapter = new CategoryAdapter(new OnCategoryChangedListener() {
            @Override
            public void onCategoryChanged(List<Integer> selectedIds) {
                // Keeps the header checkbox in step with the list: selected while at least one
                // category is ticked, cleared when the last one is unticked.
                if (selectedIds.size() == 0) {
                    categoryCheck.setSelected(false);
                } else {
                    categoryCheck.setSelected(true);
                }
            }
        });
        categoryList.setAdapter(categoryAdapter);
    }

    private void refreshLayout() {
        updateSections();
        applyExpandState();
    }

    /**
     * Only the learn-level arrow shows open or closed; the category arrow keeps its closed
     * rotation and is shown only in learn-level mode, where it replaces the header checkbox and
     * the subtitle text changes too.
     */
    private void updateSections() {
        if (learnLevelMode) {
            updateArrow(true);
            updateCategoryArrow();
            categoryArrow.setVisibility(View.VISIBLE);
            categoryCheck.setVisibility(View.GONE);
            categorySubtitle.setText(AppResources.StringIds.title_sub_touch_here_view);
        } else {
            updateArrow(false);
            updateCategoryArrow();
            categoryArrow.setVisibility(View.GONE);
            categoryCheck.setVisibility(View.VISIBLE);
            categorySubtitle.setText(AppResources.StringIds.dialog_category_toplevel_category_sub);
        }
    }

    private void updateCategoryArrow() {
        if (Navigator.getApp().isRtl()) {
            categoryArrow.setRotation(90);
        } else {
            categoryArrow.setRotation(270);
        }
    }

    /**
     * In learn-level mode the background gets a fixed height of expandedHeight dp (417, converted
     * by DimenUtils.dpToPx); in category mode it wraps its content. Either branch leaves exactly
     * one section expanded.
     */
    private void applyExpandState() {
        if (learnLevelMode) {
            ViewGroup.LayoutParams bgParams = background.getLayoutParams();
            bgParams.height = DimenUtils.dpToPx(expandedHeight);
            background.setLayoutParams(bgParams);

            learnLevelExpandable.expand();
            categoryExpandable.collapse();
        } else {
            ViewGroup.LayoutParams bgParams = background.getLayoutParams();
            bgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            background.setLayoutParams(bgParams);

            learnLevelExpandable.collapse();
            categoryExpandable.expand();
        }
    }

    private void bindButtons() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Learn-level OK needs the selected row's count above 0; a row with 0 items shows
                // a toast and keeps the dialog open. The level is sent as its decimal string, so 3
                // becomes "3", and the dialog closes even when no level listener is set.
                if (learnLevelMode) {
                    int selectedIndex = learnLevelAdapter.getSelectedIndex();

                    if (learnLevelAdapter.getCountAt(selectedIndex) > 0) {
                        if (levelListener != null) {
                            int selectedLevel = learnLevelAdapter.getSelectedLevel();
                            levelListener.onLevelSelected(String.valueOf(selectedLevel));
                        }
                        dismiss();
                    } else {
                        ToastUtil.showTopToast(AppResources.StringIds.dialog_category_learnlevel_count_0_cannot_be_selected, Toast.LENGTH_SHORT);
                    }
                } else {
                    // Category OK needs at least one ticked id. With a confirm listener, closing
                    // depends on its boolean result and false shows a toast; without one the
                    // dialog simply closes.
                    List<Integer> selectedIds = categoryAdapter.getSelectedIds();

                    if (selectedIds.size() > 0) {
                        if (confirmListener != null) {
                            boolean validated = confirmListener.onConfirm(selectedIds);
                            if (validated) {
                                dismiss();
                            } else {
                                ToastUtil.showTopToast(AppResources.StringIds.dialog_category_learnlevel_count_0_cannot_be_selected, Toast.LENGTH_SHORT);
                            }
                        } else {
                            dismiss();
                        }
                    } else {
                        ToastUtil.showTopToast(AppResources.StringIds.select_one_more_category, Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bindLearnLevelHeader();
        bindCategoryHeader();
    }

    private void bindLearnLevelHeader() {
        learnLevelHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode changes only when it differs, so tapping the header of the section already
                // open does nothing.
                if (!learnLevelMode) {
                    learnLevelMode = true;
                    refreshLayout();
                }
            }
        });
    }

    private void bindCategoryHeader() {
        categoryHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the learn-level header: returns to category mode and redraws.
                if (learnLevelMode) {
                    learnLevelMode = false;
                    refreshLayout();
                }
            }
        });

        categoryCheck.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                // Checked is forced back to false and the selected flag is flipped instead:
                // turning it off calls reload(false), leaving no category ticked, while turning it
                // on calls reloadAll(), restoring the repository's saved selection.
                categoryCheck.setChecked(false);
                if (categoryCheck.isSelected()) {
                    categoryCheck.setSelected(false);
                    categoryAdapter.reload(false);
                } else {
                    categoryCheck.setSelected(true);
                    categoryAdapter.reloadAll();
                }
            }
        });
    }

    private void applyColors() {
        learnLevelHeader.setBackgroundColor(ThemeResolver.getNormalColor());
        categoryHeader.setBackgroundColor(ThemeResolver.getNormalColor());
        categoryCheck.setButtonDrawable(ThemeResolver.getCheckboxCategoryHeaderId());

        ThemeResolver.applyDefaultButtonTheme(okButton);
        ThemeResolver.applyDefaultButtonTheme(cancelButton);
    }

    private OnConfirmListener confirmListener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    private OnLevelSelectedListener levelListener;

    public void setOnLevelListener(OnLevelSelectedListener listener) {
        this.levelListener = listener;
    }

    /**
     * A current quiz id equal to the category type opens the category section; any other value
     * opens the learn-level section. Both adapters are then reloaded so counts and selections come
     * from current data.
     */
    protected void restoreMode() {
        if (currentLevel == EditedItems.Type.Companion.getCategory()) {
            learnLevelMode = false;
        } else {
            learnLevelMode = true;
        }

        learnLevelAdapter.refresh();
        categoryAdapter.reloadAll();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        loadCurrentLevel();
        setupAdapters();
        bindButtons();
        applyColors();
        restoreMode();

        // Queues the first layout pass; header taps that change mode call refreshLayout directly.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only inflates and looks up views; adapters, listeners and colours are applied later in
        // onAttachedToWindow, which uses these fields.
        setContentView(AppResources.LayoutIds.dialog_category);

        background = (LinearLayout) findViewById(AppResources.ViewIds.bg_dialog_category);
        learnLevelHeader = (LinearLayout) findViewById(AppResources.ViewIds.header_learnlevel);
        learnLevelArrow = (ImageView) findViewById(AppResources.ViewIds.icon_expaned_learnlevel);
        learnLevelSubtitle = (TextView) findViewById(AppResources.ViewIds.text_title_sub_learnlevel);
        learnLevelExpandable = (ExpandableWeightLayoutEx) findViewById(AppResources.ViewIds.expandable_list_learnlevel);
        learnLevelList = (RecyclerView) findViewById(AppResources.ViewIds.list_learnlevel);

        categoryHeader = (LinearLayout) findViewById(AppResources.ViewIds.header_category);
        categoryArrow = (ImageView) findViewById(AppResources.ViewIds.icon_expaned_category);
        categoryCheck = (CheckBox) findViewById(AppResources.ViewIds.check_category);
        categorySubtitle = (TextView) findViewById(AppResources.ViewIds.text_title_sub_category);
        categoryExpandable = (ExpandableWeightLayoutEx) findViewById(AppResources.ViewIds.expandable_list_category);
        categoryList = (RecyclerView) findViewById(AppResources.ViewIds.list_category);

        cancelButton = (Button) findViewById(AppResources.ViewIds.button_cancel);
        okButton = (Button) findViewById(AppResources.ViewIds.button_ok);
    }

    /**
     * Called by CategoryAdapter after each row toggle with its live selection list.
     */
    public interface OnCategoryChangedListener {
        void onCategoryChanged(List<Integer> selectedIds);
    }

    /**
     * Receives the chosen level as a decimal string.
     */
    public static interface OnLevelSelectedListener {
        void onLevelSelected(String level);
    }

    /**
     * Return true to accept the selection and close the dialog; false keeps it open and shows a
     * toast.
     */
    public static interface OnConfirmListener {
        boolean onConfirm(List<Integer> selectedIds);
    }

    /**
     * Height in dp for the background in learn-level mode; applyExpandState converts it to pixels.
     */
    private final int expandedHeight = 417;
}
