/*
 * Shows one saved item at a time in a popup and lets the user step through a list of item ids and
 * toggle the item's favorite bookmark. onCreate reads the id list, the header resources and the
 * starting item from the intent, then initializes the presenters. onResume picks the container
 * matching the item's kind, hands the item to that presenter and refreshes the navigation and
 * bookmark state. Prev and Next replace currentItem with the neighboring id from itemIds and rerun
 * the same render path. Back, Close and onStop all finish with the same result code, and the
 * subclass must set the presenter and view fields before the base uses them.
 */
package lib.lannovik.editedlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import lib.page.core.app.ui.ToastUtil;
import lib.lannovik.AppResources;
import lib.wordbit.BaseActivity;
import lib.wordbit.Navigator;
import lib.lannovik.ThemeResolver;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.database2.Item;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.data.user.EditedDataManager;
import lib.lannovik.data.user.EditedItems;
import lib.lannovik.utils.DimenUtils;

public class ContentPopupBase extends BaseActivity {
    /**
     * Item being displayed; loaded by id from ItemRepository and replaced on each Prev or Next.
     */
    private CategoryItem currentItem;

    LinearLayout layoutTitle;

    ImageView icon;

    TextView title;

    ImageButton buttonFavorite;

    ConstraintLayout layoutContent;

    ScrollView scrollView;

    LinearLayout containerWordImage;

    LinearLayout containerWord;

    LinearLayout containerTalk;

    LinearLayout containerPattern;

    LinearLayout layoutButtons;

    ImageButton buttonPrev;

    ImageButton buttonNext;

    Button buttonClose;

    LearnLevelSub favoritePresenter;

    WordImageSub wordImagePresenter;

    WordSub wordPresenter;

    TalkSub talkPresenter;

    PatternSub patternPresenter;

    /**
     * Header resources from the intent, -1 when absent; setupHeader applies them only when both
     * are positive.
     */
    private int iconRes;

    private int titleRes;

    /**
     * Ordered ids the popup can step through; empty when the intent has no "list" extra.
     */
    private List<Integer> itemIds = new ArrayList<Integer>();

    private void initPresenters() {
        // Runs first so the presenters are initialized only after the intent's item and list are
        // known.
        readIntent();

        this.favoritePresenter.initialize(this);
        this.wordImagePresenter.initialize(this);
        this.wordPresenter.initialize(this);
        this.talkPresenter.initialize(this);
        this.patternPresenter.initialize(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Cleared before copying so that a repeated read does not append duplicate ids.
        this.itemIds.clear();

        List<Integer> tempItemIds = (List<Integer>) intent.getSerializableExtra("list");
        if (tempItemIds != null) {
            this.itemIds.addAll(tempItemIds);
        }
        this.iconRes = intent.getIntExtra("icon", -1);
        this.titleRes = intent.getIntExtra("title", -1);
        int itemId = intent.getIntExtra("item_id", -1);

        this.currentItem = ItemRepository.INSTANCE.getCategoryItem(itemId);
    }

    private void closeWithResult() {
        // The same result code is returned for Back, Close and onStop, so the caller cannot tell
        // them apart.
        setResult(1020);
        finish();
    }

    private void updateContainers() {
        // Hides all four containers first so that only the one matching the new item stays visible
        // after a step; a kind other than WORD, TALK or PATTERN leaves all of them hidden.
        containerWordImage.setVisibility(View.GONE);
        containerWord.setVisibility(View.GONE);
        containerTalk.setVisibility(View.GONE);
        containerPattern.setVisibility(View.GONE);

        Item.ItemType type = currentItem.getItem().getItemKind();
        // WORD items split on the category's word-image flag: a WORD in a word-image category uses
        // containerWordImage, any other WORD uses containerWord.
        if (type == Item.ItemType.WORD && currentItem.getCategory().isWordImage()) {
            containerWordImage.setVisibility(View.VISIBLE);
        } else if (type == Item.ItemType.WORD) {
            containerWord.setVisibility(View.VISIBLE);
        } else if (type == Item.ItemType.TALK) {
            containerTalk.setVisibility(View.VISIBLE);
        } else if (type == Item.ItemType.PATTERN) {
            containerPattern.setVisibility(View.VISIBLE);
        }
    }

    private void showCurrentItem() {
        // Mirrors the branches in updateContainers, so the presenter that fills the content is the
        // one whose container is visible.
        switch (currentItem.getItem().getItemKind()) {
            case WORD:
                if (this.currentItem.getCategory().isWordImage()) {
                    wordImagePresenter.updateContent(this.currentItem);
                } else {
                    wordPresenter.updateContent(this.currentItem);
                }
                break;
            case TALK:
                talkPresenter.updateContent(this.currentItem);
                break;
            case PATTERN:
                patternPresenter.updateContent(this.currentItem);
                break;
        }

        // Runs after the content update so the navigation and bookmark state reflect the new item.
        refreshItem();
        this.favoritePresenter.applyItemState(this.currentItem);
    }

    private void refreshItem() {
        updateNavButtons();
        applyItemState(this.currentItem);
    }

    private void updateNavButtons() {
        // Example with three ids: at index 0 Prev becomes INVISIBLE and Next stays visible, at
        // index 1 both show, and at index 2 Next becomes INVISIBLE. A single id or an empty list
        // hides both with GONE.
        int size = itemIds.size();

        if (size == 0) {
            buttonPrev.setVisibility(View.GONE);
            buttonNext.setVisibility(View.GONE);
        } else {
            int index = itemIds.indexOf(this.currentItem.getItemId());
            buttonPrev.setVisibility(View.VISIBLE);
            buttonNext.setVisibility(View.VISIBLE);

            if (size == 1) {
                buttonPrev.setVisibility(View.GONE);
                buttonNext.setVisibility(View.GONE);
            }
            // 앞 아이템이 없을 경우
            else if (index == 0) {
                // INVISIBLE rather than GONE keeps the button's space, so the remaining button
                // does not shift within the row.
                buttonPrev.setVisibility(View.INVISIBLE);
            }
            // 다음 아이템이 없을 경우
            else if (index == size - 1) {
                buttonNext.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void applyTheme() {
        layoutTitle.setBackgroundResource(ThemeResolver.getDialogHeaderId());
        layoutContent.setBackgroundColor(ThemeResolver.getContentBackgroundColor());
        buttonFavorite.setImageResource(ThemeResolver.getFavoriteIconId());
        layoutButtons.setBackgroundResource(ThemeResolver.getButtonDialogId());
        ThemeResolver.applyDefaultButtonTheme(buttonClose);
        ThemeResolver.applyPrevButtonTheme(buttonPrev);
        ThemeResolver.applyNextButtonTheme(buttonNext);
    }

    void showPrevious() {

        // The Prev button is hidden at index 0, so when reached from that button index - 1 is in
        // range.
        int index = itemIds.indexOf(this.currentItem.getItemId());

        int itemId = itemIds.get(index - 1);
        this.currentItem = ItemRepository.INSTANCE.getCategoryItem(itemId);

        updateContainers();
        showCurrentItem();
    }

    void showNext() {
        // The Next button is hidden at the last index, so when reached from that button index + 1
        // is in range.
        int index = itemIds.indexOf(this.currentItem.getItemId());

        int itemId = itemIds.get(index + 1);
        this.currentItem = ItemRepository.INSTANCE.getCategoryItem(itemId);

        updateContainers();
        showCurrentItem();
    }

    void onCloseClick() {
        closeWithResult();
    }

    void onFavoriteClick(View v) {
        toggleBookmark();
    }

    void applyItemState(CategoryItem categoryItem) {
        // The bookmark button is hidden for the favorite list's placeholder item, whose id is
        // BaseSettings columns.
        setBookmarkVisible(categoryItem.getItemId() != Navigator.getApp().getColumns());

        // The button's selected state mirrors whether the item is stored under the favorite level.
        boolean isFavorite = EditedDataManager.INSTANCE.isExistItem(EditedItems.Level.Companion.getFavoriteLevel(), categoryItem.getItemId());
        setBookmarkSelected(isFavorite);
    }

    protected void onBookmarkChanged(boolean isFavorite) {
        // Animates the button, then shows a toast matching the new state: saved when the item
        // became a favorite, deleted otherwise.
        DimenUtils.animateView(buttonFavorite);
        setBookmarkSelected(isFavorite);
        if(isFavorite) {
            ToastUtil.showTopToast(AppResources.StringIds.bookmark_saved, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showTopToast(AppResources.StringIds.bookmark_delete, Toast.LENGTH_SHORT);
        }
    }

    protected void setBookmarkVisible(boolean visible) {
        buttonFavorite.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setBookmarkSelected(boolean selected)
    {
        if(selected)
            buttonFavorite.setSelected(true);
        else
            buttonFavorite.setSelected(false);
    }

    protected void toggleBookmark() {
        if(currentItem != null) {
            // The returned flag is treated as the item's new favorite state and drives the button
            // and the toast; with no current item nothing happens.
            boolean isFavorite = EditedDataManager.INSTANCE.updateFavoriteItem(currentItem);
            onBookmarkChanged(isFavorite);
        }
    }

    public void setupHeader() {
        // Both resources must be positive, so a missing extra (-1) leaves the icon and title as
        // inflated; the theme is applied either way.
        if(iconRes > 0 && titleRes > 0) {
            icon.setImageResource(iconRes);
            title.setText(getString(titleRes));
        }
        applyTheme();
    }

    @Override
    public void onBackPressed() {
        closeWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeResolver.applyActivityStatusBar(this);

        // The subclass sets the presenters before this runs, but the views are not bound yet, so
        // only intent data and presenter setup happen here.
        initPresenters();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Navigator.setCurrentActivity(this);

        // Rendering here rather than in onCreate refreshes the content and the bookmark state each
        // time the popup returns to the foreground.
        updateContainers();
        showCurrentItem();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The popup finishes whenever it stops, reporting the same result as Close.
        closeWithResult();
    }
}
