/*
 * Lists the items saved under one edit level (learn levels 1 to 3, favorites or wrong answers) and
 * lets the user reorder, delete or reset them. onCreate reads the level from the intent. Once the
 * views are bound, initViews themes the screen, sets the title and icon for that level, picks the
 * matching adapter and attaches drag support. Edit and OK swap the bottom button row for a single
 * OK button and toggle the adapter's edit mode. The delete-all button opens a reset dialog for the
 * level, whose confirm handler passes the level to EditedDataManager and refreshes the empty
 * placeholder.
 */
package lib.lannovik.editedlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import lib.lannovik.AppResources;
import lib.wordbit.BaseActivity;
import lib.lannovik.ThemeResolver;
import lib.lannovik.data.user.EditedDataManager;
import lib.lannovik.data.user.EditedItems;

public class EditedListBase extends BaseActivity {
    LinearLayout rootLayout;

    RelativeLayout header;

    ImageButton buttonDeleteAll;

    ImageView iconHeader;

    TextView titleHeader;

    LinearLayout layoutEmpty;

    RecyclerView listContent;

    LinearLayout layoutButtons;

    Button buttonCancel;

    Button buttonEdit;

    Button buttonOk;

    /**
     * Level from the "edit_level" extra, -1 when absent; it selects the adapter, title, icon and
     * reset dialog.
     */
    private int editLevel;
    private EditedListAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Bridges a press on a row's move handle to itemTouchHelper.startDrag.
     */
    EditedListAdapter.ItemDragListener dragListener;

    private void readEditLevel() {
        Intent intent = getIntent();
        editLevel = intent.getIntExtra("edit_level", -1);
    }

    private void setupViews() {
        applyTheme();
        updateTitle();
        updateIcon();

        // The list is shown first; applyEditMode below hides it again when the adapter has no
        // items.
        listContent.setVisibility(View.VISIBLE);
        setupAdapter();

        // Starts in view mode: OK hidden and the Cancel and Edit row shown.
        buttonOk.setVisibility(View.GONE);
        layoutButtons.setVisibility(View.VISIBLE);

        applyEditMode(false);
    }

    private void setupAdapter() {
        if (listContent instanceof RecyclerView) {
            // 1, 2, 3: unknown, uncertain and learned levels
            if (editLevel == 1 || editLevel == 2 || editLevel == 3) {
                adapter = new LearnLevelEditedAdapter(this, editLevel);
            } else if (editLevel == EditedItems.Level.Companion.getFavoriteLevel()) {
                adapter = new FavoriteEditedAdapter(this);
            } else if(editLevel == EditedItems.Level.Companion.getWrongLevel()) {
                adapter = new WrongEditedAdapter(this);
            }

            attachAdapter();
        }
    }

    private void attachAdapter() {
        // The callback reports moves to the adapter, whose onMove reorders its ids; attaching the
        // helper and setting the adapter give the list both drag handling and rows.
        ItemMoveCallback callback = new ItemMoveCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(listContent);

        listContent.setAdapter(adapter);

        dragListener = new EditedListAdapter.ItemDragListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }
        };

        // The adapter calls this listener from each row's handle, so it must be set for any drag
        // to start.
        adapter.setDragListener(dragListener);
    }

    private void updateTitle() {
        // Levels 1 to 3 match the learn-level branch in setupAdapter, and updateIcon below follows
        // the same order of cases.
        if (editLevel == 1) {
            titleHeader.setText(getString(AppResources.StringIds.dialog_category_toplevel_unknown_title));
        } else if (editLevel == 2) {
            titleHeader.setText(getString(AppResources.StringIds.dialog_category_toplevel_uncertain_title));
        } else if (editLevel == 3) {
            titleHeader.setText(getString(AppResources.StringIds.dialog_category_toplevel_learned_title));
        } else if (editLevel == EditedItems.Level.Companion.getFavoriteLevel()) {
            titleHeader.setText(getString(AppResources.StringIds.favorite_text));
        } else if (editLevel == EditedItems.Level.Companion.getWrongLevel()) {
            titleHeader.setText(getString(AppResources.StringIds.wrong_text));
        }
    }

    private void updateIcon() {
        if (editLevel == 1) {
            iconHeader.setImageResource(AppResources.DrawableIds.menu_unknown_icon);
        } else if (editLevel == 2) {
            iconHeader.setImageResource(AppResources.DrawableIds.menu_uncertain_icon);
        } else if (editLevel == 3) {
            iconHeader.setImageResource(AppResources.DrawableIds.menu_learned_icon);
        } else if (editLevel == EditedItems.Level.Companion.getFavoriteLevel()) {
            iconHeader.setImageResource(AppResources.DrawableIds.menu_bookmark_icon);
        } else if (editLevel == EditedItems.Level.Companion.getWrongLevel()) {
            iconHeader.setImageResource(AppResources.DrawableIds.menu_wronganswers_icon_copy);
        }
    }

    private void showResetDialog() {
        // The learn levels share one reset dialog that deletes through deleteLearnLevelItems;
        // favorites and wrong answers each have their own texts and delete their level through
        // deleteEditedtemsIn.
        if (editLevel == 1 || editLevel == 2 || editLevel == 3) {
            new AlertDialog.Builder(this)
                    .setTitle(AppResources.StringIds.setting_reset_all_dialog_title)
                    .setMessage(AppResources.StringIds.setting_reset_all_dialog_description)
                    .setPositiveButton(AppResources.StringIds.common_text_ok, (dialog, which) -> onConfirmResetAll(dialog, which))
                    .setNegativeButton(AppResources.StringIds.cancel_string, (dialog, which) -> onCancelAllReset(dialog, which))
                    .setIcon(AppResources.DrawableIds.setting_refresh_icon)
                    .show();
        } else if (editLevel == EditedItems.Level.Companion.getFavoriteLevel()) {
            new AlertDialog.Builder(this)
                    .setTitle(AppResources.StringIds.setting_reset_all_favorite_dialog_title)
                    .setMessage(AppResources.StringIds.setting_reset_all_favorite_dialog_description)
                    .setPositiveButton(AppResources.StringIds.ok, (dialog, which) -> onConfirmResetFavorite(dialog, which))
                    .setNegativeButton(AppResources.StringIds.send_cancel, (dialog, which) -> onCancelFavoriteReset(dialog, which))
                    .setIcon(AppResources.DrawableIds.setting_refresh_icon)
                    .show();
        } else if(editLevel == EditedItems.Level.Companion.getWrongLevel()) {
            new AlertDialog.Builder(this)
                    .setTitle(AppResources.StringIds.setting_reset_all_wrong_dialog_title)
                    .setMessage(AppResources.StringIds.setting_reset_all_wrong_dialog_description)
                    .setPositiveButton(AppResources.StringIds.common_text_ok, (dialog, which) -> onConfirmResetWrong(dialog, which))
                    .setNegativeButton(AppResources.StringIds.cancel_string, (dialog, which) -> onCancelWrongReset(dialog, which))
                    .setIcon(AppResources.DrawableIds.setting_refresh_icon)
                    .show();
        }
    }
    /**
     * The cancel handlers need no action because the dialog dismisses itself when either button is
     * pressed.
     */
    private static void onCancelAllReset(DialogInterface dialog, int which) {
        // 아무것도 하지 않음
    }

    private void onConfirmResetAll(DialogInterface dialog, int which) {
        EditedDataManager.INSTANCE.deleteLearnLevelItems(editLevel);
        // Reapplying view mode leaves edit mode and rechecks the item count, so the empty
        // placeholder shows when nothing is left.
        applyEditMode(false);
    }

    private static void onCancelFavoriteReset(DialogInterface dialog, int which) {
        // do nothing
    }

    private void onConfirmResetFavorite(DialogInterface dialog, int which) {
        EditedDataManager.INSTANCE.deleteEditedtemsIn(EditedItems.Level.Companion.getFavoriteLevel());
        applyEditMode(false);
    }

    private static void onCancelWrongReset(DialogInterface dialog, int which) {
        // do nothing
    }

    private void onConfirmResetWrong(DialogInterface dialog, int which) {
        EditedDataManager.INSTANCE.deleteEditedtemsIn(EditedItems.Level.Companion.getWrongLevel());
        applyEditMode(false);
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK, while Cancel finishes without setting a result, so the caller
        // then receives the activity's default RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    private void applyTheme() {
        ThemeResolver.applyActivityTheme(this);
        ThemeResolver.applyDefaultButtonTheme(this.buttonCancel);
        ThemeResolver.applyDefaultButtonTheme(this.buttonEdit);
        ThemeResolver.applyDefaultButtonTheme(this.buttonOk);

        this.rootLayout.setBackgroundColor(ThemeResolver.getContentBackgroundColor());
        this.header.setBackgroundColor(ThemeResolver.getNormalColor());
    }

    private void applyEditMode(boolean editMode) {
        // The adapter gets the mode first; the item count is then read to choose between the empty
        // placeholder and the list.
        adapter.setEditMode(editMode);

        if(adapter.getItemCount() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
            // The list is made INVISIBLE rather than GONE, so it keeps its place in the layout
            // while the placeholder shows.
            listContent.setVisibility(View.INVISIBLE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
            listContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the level is read here; the views are bound later by setContentView in the
        // subclass, which then calls initViews.
        readEditLevel();
    }

    void onDeleteAllClick() {
        showResetDialog();
    }

    void onCancelClick() {
        finish();
    }

    void onEditClick() {
        // In edit mode only OK is shown until the user confirms; onOkClick restores the button
        // row.
        buttonOk.setVisibility(View.VISIBLE);
        layoutButtons.setVisibility(View.GONE);

        applyEditMode(true);
    }

    void onOkClick() {
        buttonOk.setVisibility(View.GONE);
        layoutButtons.setVisibility(View.VISIBLE);

        applyEditMode(false);
    }

    void initViews() {
        // Called after the views are bound; building the list any earlier would touch null view
        // fields.
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
