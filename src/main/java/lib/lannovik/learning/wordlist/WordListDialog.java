/*
 * A dialog that shows the word list and moves the learning screen to the row the user taps. When
 * attached to the window it picks an adapter from the quiz id, wires the cancel button and colors
 * the title and button. It then loads the rows and scrolls to the position the adapter returns.
 * Views come from onCreate and the LearningFragment from setListener, so both must be set before
 * attachment, and a tap updates the current item or book and dismisses the dialog.
 */
package lib.lannovik.learning.wordlist;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.lannovik.BaseDialog;
import lib.lannovik.BaseItemController;
import lib.lannovik.R;
import lib.lannovik.ThemeResolver;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.data.user.EditedItems;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.learning.LearningFragment;

public class WordListDialog extends BaseDialog {
    private CategoryItem currentCategory;
    private ContentListAdapter adapter;
    /**
     * Receives move requests after a tap; setListener also copies its current category.
     */
    private LearningFragment listener;

    private LinearLayout titleLayout;
    private TextView titleView;
    private RecyclerView contentList;
    private Button cancelButton;
    public WordListDialog(Context context) {
        super(context);
    }
    //############################################
    //# 레벨 표시
    //############################################
    private int selectedLevel = -1;
    private void showLoading() {
        // The quiz id decides which adapter setupAdapter builds, and the title shows a loading
        // text until updateCount replaces it.
        selectedLevel = QuizSettings.getInstance().getQuizId();
        setupAdapter();
        titleView.setText(getContext().getString(R.string.dialog_title_wordlist_loading));
    }

    private void setupAdapter(){
        if (contentList instanceof RecyclerView) {
            // The category type lists words around the current item; every other quiz id lists the
            // edited items of a level.
            if(selectedLevel  == EditedItems.Type.Companion.getCategory()) {
                adapter = new CurrentContentAdapter(currentCategory,
                        new ContentListAdapter.OnItemSelectListener() {
                            @Override
                            public void onItemSelected(int categoryId, int itemId) {
                                CategoryItem item = ItemRepository.INSTANCE.getItemByIds(categoryId, itemId);
                                // The current item is set before moveCurrentItem so that the
                                // fragment moves to the tapped word; dismiss runs last.
                                ItemRepository.INSTANCE.setCurrentItem(item);

                                listener.moveCurrentItem(BaseItemController.Move.CURRENT);
                                dismiss();
                            }
                        });
            }else {
                adapter = new CategoryLevelAdapter(currentCategory, new CategoryLevelAdapter.OnLevelSelectListener() {
                    @Override
                    public void onLevelSelected(int position) {
                        // selectBook receives the tapped row index, and only then is the fragment
                        // asked to move.
                        QuizSettings.getInstance().selectBook(position);

                        listener.moveItem(BaseItemController.Move.CURRENT);
                        dismiss();
                    }
                });
            }
        }
        // Replaces any earlier adapter, since onAttachedToWindow builds a new one each time the
        // dialog is attached.
        contentList.setAdapter(adapter);
    }

    private void bindCancelButton(){

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    //############################################
    //# 색상 적용
    //############################################
    private void applyColors() {
        titleLayout.setBackgroundColor(ThemeResolver.getNormalColor());
        ThemeResolver.applyDefaultButtonTheme(cancelButton);
    }

    //############################################
    //# 화면 구성
    //############################################
    protected void updateCount(int selectedLevel) {
        // refresh is needed because loadItems changes items without notifying the list.
        adapter.refresh();
        // The argument is the row position that loadItems returned, not a level: the saved book
        // row, 0 in repeat mode, or the repository's display position.
        contentList.scrollToPosition(selectedLevel);
        // The title shows the number of rows just loaded.
        titleView.setText(getContext().getString(R.string.dialog_title_wordlist_format, adapter.getItemCount()));
    }

    public void setListener(LearningFragment listener) {
        this.listener = listener;
        // Must be called before attachment, because setupAdapter passes currentCategory and the
        // tap callbacks call listener.
        this.currentCategory = this.listener.getCurrentCategory();
    }

    //############################################
    //# 백터 가져오기
    //############################################
    protected void loadContent() {
        // The returned value is a row position and is passed on as the scroll target.
        int vectorCount = adapter.loadItems();
        updateCount(vectorCount);
    }

    //############################################
    //# 수명 주기 함수
    //############################################
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Order matters: showLoading creates the adapter that loadContent fills, and the views
        // looked up in onCreate must already exist.
        showLoading();
        bindCancelButton();
        applyColors();
        loadContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_content_list);
        // Views are looked up here, after setContentView, and are used from onAttachedToWindow on.
        titleLayout = (LinearLayout)findViewById(R.id.layout_title);
        titleView = (TextView)findViewById(R.id.text_title);
        contentList = (RecyclerView)findViewById(R.id.list_content);
        cancelButton = (Button)findViewById(R.id.button_cancel);
    }
}
