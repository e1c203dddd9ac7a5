/*
 * Keeps the repeat-study state in a lazily created singleton and persists it through Prefs: the
 * on/off flag, the batch size, the due time, and the first and last positions of the current
 * window. loadItems fetches up to repeatCount items from ItemRepository into itemMap, keyed by
 * display position, and records the first and last as startItem and endItem. The advance methods
 * and checkPosition reload that window. The static show/dismiss helpers keep at most one instance
 * of each dialog by dismissing the old one first. Due times move in whole 24-hour steps.
 */
package lib.lannovik.repeat;

import android.content.res.Resources;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lib.page.core.app.AppContext;
import lib.page.core.app.Prefs;
import lib.page.core.app.ui.ToastUtil;
import lib.lannovik.AppResources;
import lib.lannovik.BaseDialog;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.database2.CategoryItem;
import lib.wordbit.Navigator;
import lib.lannovik.utils.Logger;

public class RepeatManager {

	/**
	 * Each show method dismisses and replaces the stored dialog, so there is at most one of each
	 * kind at a time.
	 */
	private static AllLearnedDialog learnedDialog;
	private static RepeatOffDialog repeatOffDialog;
	private static RepeatSettingDialog promptDialog;
	private static RepeatFinishDialog resultDialog;
	private static RepeatRestudyDialog confirmDialog;
	private static RepeatManager instance;
	/**
	 * allLearned is static and never written to Prefs, so it starts as false on every process
	 * start. setRepeatOn(false) also clears it.
	 */
	private static boolean allLearned = false;
	
	private final String repeatOnOffKey = "repeat_on_off";	
	private final String repeatCountKey = "repeat_count";
	private final String repeatDueTimeKey = "repeat_due_time";
	private final String startPositionKey = "start_position";
	private final String endPositionKey = "end_position";
	private final int defaultRepeatCount = 10;

	private boolean repeatOn = false;	
	private int repeatCount = 0;
	/**
	 * currentCount is the batch size in use. checkPosition sets it below repeatCount when fewer
	 * items remain.
	 */
	private int currentCount = 0;
	private long dueTime = 0;
	/**
	 * The map keys come from getItemId, which is the display position. Two items with the same
	 * position collapse into one entry.
	 */
	private Map<Integer, CategoryItem> itemMap = new HashMap<Integer, CategoryItem>();
	private CategoryItem startItem;
	private CategoryItem endItem;

	/**
	 * The constructor ends in restoreStartPosition, which queries ItemRepository. So the first
	 * getInstance call already loads a window.
	 */
	private RepeatManager() {
		repeatOn = Prefs.getBoolean2(repeatOnOffKey, false);
		repeatCount = Prefs.getInt2(repeatCountKey, defaultRepeatCount);
		dueTime = Prefs.getLong2(repeatDueTimeKey, 0);
		currentCount = repeatCount;
		restoreStartPosition();
	}

	public static RepeatManager getInstance() {
		
		if (instance == null) {
			instance = new RepeatManager();
		}
		return instance;
	}

	/**
	 * Failures while dismissing are logged and swallowed, so the callers can null out their
	 * reference in any case.
	 */
	private static void dismissDialog(BaseDialog dialog) {
	
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			Logger.loge(e);
		}
	}

	/**
	 * Clears the map, then asks for up to repeatCount items. Index 0 becomes startItem and index
	 * size-1 becomes endItem, both saved to Prefs. Example: repeatCount 10 and 7 items returned
	 * gives a return of 7, with endItem the seventh. An empty list returns 0 and leaves startItem
	 * and endItem as they were. So does a null entry at either end.
	 */
	private int loadItems(int startPosition) {

		itemMap.clear();
		
		List<CategoryItem> list = ItemRepository.INSTANCE.getItemsFrom(startPosition, repeatCount);
		
		for (int i = 0; i < list.size(); i++) {
			
			CategoryItem item = list.get(i);
			if (item != null) {
				itemMap.put(getItemId(item), item);
				
				if (i == 0) {
					startItem = item;
					Prefs.putInt(startPositionKey, getItemId(startItem));
				}
				
				if (i == list.size() - 1) {
					endItem = item;
					Prefs.putInt(endPositionKey, getItemId(endItem));
				}
			}
		}

		return itemMap.size();
	}

	/**
	 * Reloads the window from the given item and returns the window's first item.
	 */
	public CategoryItem loadItems(CategoryItem categoryItem) {

		loadItems(getItemId(categoryItem));
		return startItem;
	}

	// ================================================================
	// UI
	// ================================================================

	public static interface ResultListener {
		void onYes();

		void onNo();
	}

	public static interface PromptListener {
		void onRepeat();

		void onStop();

		void onLater();
	}

	public static interface AllLearnedListener {
		void onContinue();
	}

	public static interface ConfirmListener {
		void onConfirm();

		void onCancel();
	}
	
	public static interface RepeatOffListener {
		void onContinue();
	}

	/**
	 * 반복 학습이 켜졌을 때, 작업을 취소하는 창을 띄운다.
	 */
	public static void showRepeatOffDialog(RepeatOffListener listener) {
		
		// The old dialog is dismissed even when repeat is off, but a new one is shown only while
		// repeat is on.
		dismissRepeatOffDialog();
		
		if (RepeatManager.getInstance().isRepeatOn()) {
			repeatOffDialog = new RepeatOffDialog(Navigator.getCurrentActivity(), listener);
			repeatOffDialog.show();
		}
	}
	
	public static void showConfirmDialog(ConfirmListener listener) {

		dismissConfirmDialog();
		confirmDialog = new RepeatRestudyDialog(Navigator.getCurrentActivity(), listener);
		confirmDialog.show();
	}

	public static void showAllLearnedDialog(final AllLearnedListener listener) {

		dismissLearnedDialog();
		learnedDialog = new AllLearnedDialog(Navigator.getCurrentActivity(),
				listener);
		learnedDialog.show();
	}

	public static void showPromptDialog(final PromptListener listener) {

		dismissPromptDialog();
		promptDialog = new RepeatSettingDialog(Navigator.getCurrentActivity(), listener);
		promptDialog.show();
	}

	public static void showResultDialog(final ResultListener listener) {

		dismissResultDialog();
		resultDialog = new RepeatFinishDialog(Navigator.getCurrentActivity(),
				listener);
		resultDialog.show();
	}

	public static void setAllLearned(boolean allLearned) {
		RepeatManager.allLearned = allLearned;
	}
	
	public static long getDayMillis() {
		// 1000*60*60*24 is 86,400,000, which fits in int arithmetic before widening to long.
		return 1000 * 60 * 60 * 24; // 24시간
	}

	public static boolean isAllLearned() {
		return allLearned;
	}	
	
	public static void dismissPromptDialog() {

		dismissDialog(promptDialog);
		promptDialog = null;
	}

	public static void dismissLearnedDialog() {

		dismissDialog(learnedDialog);
		learnedDialog = null;
	}

	public static void dismissResultDialog() {

		dismissDialog(resultDialog);
		resultDialog = null;
	}

	public static void dismissRepeatOffDialog() {
		
		dismissDialog(repeatOffDialog);
		repeatOffDialog = null;
	}
	
	public static void dismissConfirmDialog() {
		
		dismissDialog(confirmDialog);
		confirmDialog = null;
	}
	
	// ================================================================
	// 반복 학습 관리
	// ================================================================
	/**
	 * 반복 학습이 예약된 시간(dueTime) 이후로 며칠 지났는지 계산
	 */
	private int daysSinceDue() {
		
		// Integer division plus one gives the count of day steps needed to pass now. Example:
		// dueTime 30 hours ago gives 30/24 = 1, then 1 + 1 = 2.
		long elapsedTime = System.currentTimeMillis() - dueTime;
		
		return (int) (elapsedTime / getDayMillis() + 1); 
	}	
	
	/**
	 * 저장된 시작 포지션을 복원한다. 
	 */
	private void restoreStartPosition() {
		
		// If no position was saved, the window starts at the current item's position, or at -1
		// when there is no current item. That fallback is evaluated even when a saved value
		// exists. reset stores -1, which is then used as is.
		CategoryItem currentItem = ItemRepository.INSTANCE.getCurrentItem();
		int nextPosition = Prefs.getInt2(startPositionKey, currentItem != null ? getItemId(currentItem) : -1);
		loadItems(nextPosition);		
	}
	
	/**
	 * 반복 학습을 위해 선택된 카드들의 전체 개수를 확인한다.
	 * 남은 카드의 개수가 현재 지정한 반복 개수보다 작을 경우 메시지를 보여 준다.
	 * 
	 * @param categoryItem 시작 아이템
	 * @return remain count
	 */
	public int checkPosition(CategoryItem categoryItem) {
		
		// A null item returns 0 and leaves the window and currentCount untouched.
		int remainCount = 0;

		if(categoryItem != null) {
			remainCount = loadItems(getItemId(categoryItem));

			// Example: repeatCount 10 and only 4 items from the given position gives currentCount
			// 4, plus a toast showing 4.
			if (remainCount < repeatCount) {							
				currentCount = remainCount;
				Resources r = AppContext.getContext().getResources();
				final String message = String.format(Locale.US,
						r.getString(AppResources.StringIds.des_remain_content_in_category),
						remainCount);
				ToastUtil.showTopToast(message, Toast.LENGTH_SHORT);
			} else {
				currentCount = repeatCount;
			}
		}

		return remainCount;
	}

	
	public void setRepeatCount(int count) {

		// This only changes the size used by the next load. The current window and currentCount
		// stay as they are.
		repeatCount = count;
		Prefs.putInt(repeatCountKey, count);
	}
	
	/**
	 * 반복횟수를 설정한다.
	 * @param categoryItem 대상 아이템
	 * @param repeatCount 반복횟수
	 */
	public void setItemRepeatCount(CategoryItem categoryItem, int repeatCount) {
		
		// Only items in the current window are updated. An item outside itemMap is ignored.
		int id = getItemId(categoryItem);
		CategoryItem item = itemMap.get(id);

		if (item != null) {
			item.getItem().setRepeatCount(repeatCount);
		}
	}

	public void setRepeatOn(boolean onOff) {

		repeatOn = onOff;
		Prefs.putBoolean(repeatOnOffKey, repeatOn);

		// 반복 학습 해제 시 전체 학습 검사 해제
		if (!repeatOn) {
			setAllLearned(false);
		}
	}

	public int getItemId(CategoryItem item) {

		return item.getDisplayPosition();
	}
	
	public void reset() {
		
		// setRepeatOn(false) also clears the static allLearned flag. The stored positions become
		// -1, which restoreStartPosition will later pass to loadItems as is.
		setRepeatOn(false);
		setRepeatCount(defaultRepeatCount);
		Prefs.putLong(repeatDueTimeKey, 0);
		Prefs.putInt(startPositionKey, -1);
		Prefs.putInt(endPositionKey, -1);
		startItem = null;
		endItem = null;
		itemMap.clear();
	}

	public boolean isRepeatOn() {

		return repeatOn;
	}

	public int getRepeatCount() {

		return repeatCount;
	}

	public int getCurrentCount() {
		
		return currentCount;
	}

	public CategoryItem getStartItem() {

		return startItem;
	}

	public CategoryItem getEndItem() {

		return endItem;
	}

	public boolean isDue() {
		
		// The comparison is strict, and a dueTime of 0 (the reset value) is always due.
		return System.currentTimeMillis() > dueTime;
	}

	public long getDueTime() {

		return dueTime;
	}
	
	public void renewDueTime() {
		
		// Moves dueTime forward by whole days until it lies after now. Example: due 30 hours ago
		// advances by 2 days and lands 18 hours ahead. A due time in the future is left unchanged.
		if (dueTime < System.currentTimeMillis()) {
			dueTime += (daysSinceDue() * getDayMillis());
			Prefs.putLong(repeatDueTimeKey, dueTime);
		}
	}

	public void scheduleNextDay() {

		dueTime = System.currentTimeMillis() + getDayMillis();
		Prefs.putLong(repeatDueTimeKey, dueTime);
	}

	/**
	 * 다음 아이템을 선택한다. 
	 */
	public boolean startNext() {
		
		// The window is rebuilt from the repository's current item. false means the repository had
		// no current item.
		boolean hasNext = false;
		CategoryItem categoryItem = ItemRepository.INSTANCE.getCurrentItem(); 
		
		if (categoryItem != null) {			
			checkPosition(categoryItem);
			hasNext = true;
		}
		
		return hasNext;
	}
	
	public boolean advanceAfterRemoving() {
		
		boolean hasNext = false;
		
		// startItem is removed from the repository before the current item is read, so the new
		// window starts from whatever the repository now reports as current.
		ItemRepository.INSTANCE.removeItem(startItem);
		CategoryItem categoryItem = ItemRepository.INSTANCE.getCurrentItem(); 
		
		if (categoryItem != null) {
			checkPosition(categoryItem);
			hasNext = true;
		}
		
		return hasNext;
	}
	
	/**
	 * End에 있던 아이템을 다음으로 넘긴다
	 */
	public boolean advanceFromEnd() {
		
		boolean hasNext = false;		
		// endItem must be set, because getItemId dereferences it.
		int id = getItemId(endItem);
		CategoryItem categoryItem =  ItemRepository.INSTANCE.getItemAfter(id, 0);
		
		if (categoryItem != null) {			
			checkPosition(categoryItem);
			hasNext = true;
		}
		
		return hasNext;
	}
	
	/**
	 * 현재 맨 앞 아이템의 이전 아이템 읽어 오기 
	 */
	public CategoryItem getPreviousItem() {

		// Each match can only lower id, so the result is the lowest position below endItem whose
		// item has repeat count 1, whatever the map's iteration order. Example: window 5 to 9 with
		// counts of 1 at positions 6 and 8 returns position 6. With no match, endItem itself is
		// returned, unless its count is 0, which throws RepeatException.
		int id = getItemId(endItem);

		for (int key : itemMap.keySet()) {
			CategoryItem item = itemMap.get(key);
			if (key < id && item.getItem().getRepeatCount() == 1) {
				id = key;
			}
		}

		CategoryItem preItem = itemMap.get(id);

		// 이전 아이템이 현재 아이템과 같으면서 학습 완료된 아이템일  경우
		if (getItemId(endItem) == getItemId(preItem) && preItem.getItem().getRepeatCount() == 0) {
			throw new RepeatException();
		}

		return preItem;
	}

	/**
	 * 현재 맨 뒤 아이템의 다음 아이템 읽어 오기. 
	 */
	public CategoryItem getNextItem() {

		// The mirror of getPreviousItem: id can only rise, so the result is the highest position
		// above startItem whose item has repeat count 1. With no match, startItem is returned, or
		// RepeatException is thrown if its count is 0.
		int id = getItemId(startItem);

		for (int key : itemMap.keySet()) {
			CategoryItem item = itemMap.get(key);
			if (key > id && item.getItem().getRepeatCount() == 1) {
				id = key;
			}
		}

		CategoryItem nextItem = itemMap.get(id);

		// 학습 완료된 아이템일 경우
		if (getItemId(startItem) == getItemId(nextItem) && nextItem.getItem().getRepeatCount() == 0) {
			throw new RepeatException();
		}

		return nextItem;
	}
}
