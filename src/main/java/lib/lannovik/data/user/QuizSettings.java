/*
 * Keeps quiz preferences and quiz progress from the user database behind one lazily created shared
 * instance. The constructor fills placeholder defaults and then reads the flag row and the
 * position rows, so the cached fields match storage. Flag setters update the cache and the
 * matching data column together. Position getters reload every position field from storage
 * whenever their own field still holds its placeholder. Some methods read or write storage
 * directly and never touch the cache, such as the difficulty and order mode, the search history,
 * the profile row and the getStored getters.
 */
package lib.lannovik.data.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import lib.lannovik.database2.CategoryItem;
import lib.lannovik.data.ItemRepository;
import lib.wordbit.quiz.QuizUtil;

/**
 * Central store for the quiz settings flags, the quiz position and the learn-quiz book,
 * kept in the user database. Values are cached in memory; setters write through to the database.
 */
public class QuizSettings {
    private static QuizSettings instance;

    /** Underlying user database accessor, shared by every getter/setter. */
    private UserDbHelper storage;

    // in-memory caches, loaded from the database and kept in sync by the setters
    private boolean soundOn, vibrateOn, autoNext, showAnswer;
    /**
     * Stays at the constructor's 900 when the user-choice query returns no row.
     */
    private int timeLimit;

    /**
     * A value of -1, or an empty category, marks a position not yet loaded, and the matching
     * getter calls loadState when it sees it.
     */
    private int quizId, rangeStart, rangeEnd;
    private String category;

    /**
     * Uses the same placeholders as the quiz position: an empty name or -1 makes the matching
     * getter reload from storage.
     */
    private String bookName;
    private int bookPosition;
    private int bookId;

    private QuizSettings() {
        storage = UserDbHelper.getInstance();

        soundOn = false;
        vibrateOn = false;
        autoNext = false;
        showAnswer = false;
        timeLimit = 900;

        quizId = -1;
        category = "";
        rangeStart = -1;
        rangeEnd = -1;
        bookName = "";
        bookPosition = -1;
        bookId = -1;

        // Runs after the defaults because a query that returns no row leaves the fields unchanged,
        // and the getters' empty or negative checks rely on those placeholders.
        initialize();
    }

    /** Loads the boolean flags and the quiz position from the database into the in-memory caches. */
    private void initialize() {
        loadFlags();
        loadState();
    }

    /**
     * The first call builds the instance and so performs the constructor's database reads; later
     * calls reuse it.
     */
    public static QuizSettings getInstance() {
        if (instance == null) {
            instance = new QuizSettings();
        }
        return instance;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    /** Reloads the four boolean flags and the time limit from storage. */
    public void loadFlags() {
        Cursor cursor = storage.progressDao.getUserChoice();
        // With no row, the flags and the time limit keep their current values. A flag is true only
        // for a positive stored value, which matches the 1 or 0 the setters write.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            int colData1 = cursor.getInt(cursor.getColumnIndex("data1"));
            soundOn = colData1 > 0;

            int colData2 = cursor.getInt(cursor.getColumnIndex("data2"));
            vibrateOn = colData2 > 0;

            int colData3 = cursor.getInt(cursor.getColumnIndex("data3"));
            autoNext = colData3 > 0;

            int colData4 = cursor.getInt(cursor.getColumnIndex("data4"));
            showAnswer = colData4 > 0;

            int colData5 = cursor.getInt(cursor.getColumnIndex("data5"));
            timeLimit = colData5;
        }
        cursor.close();
    }

    public void reset() {
        // Removes the user-choice rows and inserts default rows again. The cached fields are not
        // changed here, so they show the new rows only after loadFlags or loadState runs.
        storage.progressDao.deleteByMimeType("mime_user_choice");
        SQLiteDatabase db = storage.getWritableDatabase();
        storage.progressDao.insertDefaultRows(db);
        storage.progressDao.insertProgressCategory(db);
        storage.progressDao.insertProgressEdited(db);
    }

    /**
     * The cursor is returned open, and closing it is left to the caller.
     */
    public Cursor getHistory() {
        return storage.searchDao.getRecentSearches();
    }
    public void clearHistory() {
        storage.searchDao.clearAll();
    }

    public void applyCategory(String value) {
        storage.progressDao.updateEditedAndCategory(value);
        // The recomputed id list decides the book entry. For example, ids [42, 17] store position
        // 0 and id 42, while an empty list leaves the stored book entry as it was.
        List<Integer> ids = EditedDataManager.INSTANCE.updateCurrentEditedItemIds(value);
        if (ids.size() > 0) {
            int itemId = ids.get(0);
            storage.progressDao.setEditedProgress(0, itemId); // position 0, first item id
        }
        // Reloads so the cached position and book fields follow what was just written.
        loadState();
    }

    public void setBook(String name, int position) {
        // An empty name keeps the current bookName and a negative position keeps the current
        // position and id, yet all three are written back. For example, setBook("", 2) with ids
        // [5, 9, 11] stores the old name, position 2 and id 11. A position at or past the end of
        // the id list makes get throw.
        if (!name.isEmpty()) {
            bookName = name;
        }
        if (position >= 0) {
            bookPosition = position;
            bookId = EditedDataManager.INSTANCE.getCurrentEditedItemIds().get(position);
        }
        storage.progressDao.updateProgressEdited(EditedItems.Type.Companion.getEdited(), bookName, bookPosition, bookId);
    }

    public void setCategoryRange(String name, int start, int end) {
        // Only a non-empty name and positive bounds replace the cached values, so 0 counts as
        // unset here, unlike in setBook. For example, setCategoryRange(null, 0, 20) keeps category
        // and rangeStart and writes rangeEnd 20.
        if (name != null && !name.isEmpty()) category = name;
        if (start > 0) rangeStart = start;
        if (end > 0) rangeEnd = end;
        storage.progressDao.updateProgressCategory(EditedItems.Type.Companion.getCategory(), category, rangeStart, rangeEnd);
    }

    public void saveQuestionOrder(List<Integer> idList) {
        // An empty list writes nothing and does not reload.
        if (idList.size() > 0) {
            // Joins the ids with commas and no trailing separator, so [3, 7, 12] becomes "3,7,12".
            StringBuffer values = new StringBuffer();
            for (int i = 0; i < idList.size(); i++) {
                values.append(idList.get(i).intValue());
                if (i < idList.size() - 1) values.append(",");
            }
            // The order is persisted before it is handed to ItemRepository, so loadState then reads
            // back the saved state.
            storage.progressDao.updateCategoryAndEdited(values.toString());
            ItemRepository.setQuestionOrder(values.toString());
            loadState();
        }
    }

    public void setRange(CategoryItem item) {
        if (item != null) {
            // Takes the category id as the range start and the item id as the range end. A null
            // item changes nothing, and the category name is never touched.
            rangeStart = item.getCategoryId();
            rangeEnd = item.getItemId();
            storage.progressDao.setCategoryProgress(rangeStart, rangeEnd);
        }
    }

    public void setDifficulty(QuizUtil.Difficulty level) {
        // Stored as the enum's string form, which getDifficulty compares with "HARD", "EASY" and
        // "NORMAL".
        String diff = level.toString();
        storage.progressDao.setQuizData3(diff);
    }

    public void setOrderMode(QuizUtil.SwitchMode mode) {
        // Stored as the enum's string form, which getOrderMode compares with "RANDOM", "SWITCH"
        // and "NORMAL".
        String m = mode.toString();
        storage.progressDao.setQuizData4(m);
    }

    public void setSoundOn(boolean isOn) {
        soundOn = isOn;
        // Writes column data1 as 1 or 0, the encoding loadFlags reads back as positive-means-true.
        storage.progressDao.setUserChoiceData1(isOn ? 1 : 0);
    }

    // learn quiz management

    public boolean selectBook(int position) {
        boolean success = false;

        // Returns false for a negative position or an empty id list. Otherwise it updates the
        // position and id in the cache and in storage, but not bookName, and a position past the
        // end of the list throws from get.
        if (position >= 0) {
            if (EditedDataManager.INSTANCE.getCurrentEditedItemIds().size() > 0) {
                bookPosition = position;
                bookId = EditedDataManager.INSTANCE.getCurrentEditedItemIds().get(bookPosition);
                storage.progressDao.setEditedProgress(bookPosition, bookId);
                success = true;
            }
        }

        return success;
    }

    public Cursor getBookCursor() {
        return storage.getInfoItems();
    }

    public void setTimeLimit(int seconds) {
        timeLimit = seconds;
        // Written unchanged to data5, which loadFlags copies back into timeLimit.
        storage.progressDao.setUserChoiceData5(timeLimit);
    }

    public void addRecord(String value) {
        storage.searchDao.saveKeyword(value);
    }

    public void setVibrateOn(boolean isOn) {
        vibrateOn = isOn;
        // Same pattern as setSoundOn, using column data2.
        storage.progressDao.setUserChoiceData2(isOn ? 1 : 0);
    }

    public String getLastCategory() {
        Cursor cursor = storage.progressDao.getTotalCount();
        int count = cursor.getCount();
        String level = "0";
        if (count > 0) {
            // The loop walks every row and keeps data1 of the last one, so rows "1" then "4" give
            // "4". No rows give "0".
            while (cursor.moveToNext()) {
                level = cursor.getString(cursor.getColumnIndex("data1"));
            }
        }
        cursor.close();
        return level;
    }

    public void removeRecord(String record) {
        storage.searchDao.deleteKeyword(record);
    }

    public void setAutoNext(boolean isOn) {
        autoNext = isOn;
        // Same pattern as setSoundOn, using column data3.
        storage.progressDao.setUserChoiceData3(isOn ? 1 : 0);
    }

    public String getLastBook() {
        Cursor cursor = storage.progressDao.getTodayCount();
        int count = cursor.getCount();
        String id = "0";
        if (count > 0) {
            // Same last-row rule as getLastCategory: the final row's data1 wins, and "0" is
            // returned when the query has no rows.
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("data1"));
            }
        }

        cursor.close();
        return id;
    }

    public void setShowAnswer(boolean isOn) {
        showAnswer = isOn;
        // Same pattern as setSoundOn, using column data4.
        storage.progressDao.setUserChoiceData4(isOn ? 1 : 0);
    }

    public void resetProgress() {
        storage.progressDao.incrementTotalCount();
        storage.progressDao.incrementTodayCount();
    }

    public String getProfileName() {
        Cursor cursor = storage.progressDao.getQuizData();
        // Requires the quiz-data query to return at least one row. The name is in column data1,
        // and getProfileAvatar reads data2 of the same row.
        cursor.moveToFirst();
        String name = cursor.getString(cursor.getColumnIndex("data1"));
        cursor.close();
        return name;
    }

    public String getProfileAvatar() {
        Cursor cursor = storage.progressDao.getQuizData();
        cursor.moveToFirst();
        String face = cursor.getString(cursor.getColumnIndex("data2"));
        cursor.close();
        return face;
    }

    public void clearCache() {
        storage.progressDao.incrementQuiz();
    }

    public void clearAnswers() {
        storage.progressDao.resetQuizData1();
    }

    public QuizUtil.Difficulty getDifficulty() {
        QuizUtil.Difficulty level;

        Cursor cursor = storage.progressDao.getQuizData3();
        cursor.moveToFirst();
        String difficulty = cursor.getString(cursor.getColumnIndex("data3"));
        cursor.close();

        // A null column falls back to NORMAL, and the default label shares the NORMAL case, so any
        // unrecognised string also yields NORMAL.
        if (difficulty == null) {
            level = QuizUtil.Difficulty.NORMAL;
        } else {
            switch (difficulty) {
                case "HARD":
                    level = QuizUtil.Difficulty.HARD;
                    break;

                case "EASY":
                    level = QuizUtil.Difficulty.EASY;
                    break;

                default:
                case "NORMAL":
                    level = QuizUtil.Difficulty.NORMAL;
                    break;
            }
        }

        return level;
    }

    public QuizUtil.SwitchMode getOrderMode() {
        QuizUtil.SwitchMode mode;

        Cursor cursor = storage.progressDao.getQuizData4();
        cursor.moveToFirst();
        String level = cursor.getString(cursor.getColumnIndex("data4"));
        cursor.close();

        // Same fallback as getDifficulty: null or an unknown string gives NORMAL.
        if (level == null) {
            mode = QuizUtil.SwitchMode.NORMAL;
        } else {
            switch (level) {
                case "RANDOM":
                    mode = QuizUtil.SwitchMode.RANDOM;
                    break;

                case "SWITCH":
                    mode = QuizUtil.SwitchMode.SWITCH;
                    break;

                default:
                case "NORMAL":
                    mode = QuizUtil.SwitchMode.NORMAL;
                    break;
            }
        }

        return mode;
    }

    public int getQuizId() {
        // If storage has no position row, the value stays -1 and every call queries again.
        if (quizId < 0) loadState();
        return quizId;
    }

    public String getCategory() {
        // A category stored as empty also triggers a loadState on every call.
        if (category.isEmpty()) loadState();
        return category;
    }

    public int getRangeStart() {
        if (rangeStart < 0) loadState();
        return rangeStart;
    }

    public int getRangeEnd() {
        if (rangeEnd < 0) loadState();
        return rangeEnd;
    }

    public String getBookName() {
        if (bookName.isEmpty()) loadState();
        return bookName;
    }

    public int getBookPosition() {
        if (bookPosition < 0) loadState();
        return bookPosition;
    }

    public int getBookId() {
        if (bookId < 0) loadState();
        return bookId;
    }

    /** Loads the current quiz position (id/category/range) and the learn-quiz book from storage. */
    public void loadState() {
        // current quiz position
        Cursor quiz = storage.progressDao.getProgressCategory();
        // Position row: data1 holds the id, data2 the category, and data3 and data4 the range
        // bounds. Without a row the cached values stay as they were.
        int quizCount = quiz.getCount();
        if (quizCount > 0) {
            quiz.moveToFirst();

            quizId = quiz.getInt(quiz.getColumnIndex("data1"));

            category = quiz.getString(quiz.getColumnIndex("data2"));
            rangeStart = quiz.getInt(quiz.getColumnIndex("data3"));
            rangeEnd = quiz.getInt(quiz.getColumnIndex("data4"));
        }
        quiz.close();

        // learning quiz book
        Cursor book = storage.progressDao.getProgressEdited();
        // The book row uses data2 to data4; its data1 column is not read here.
        int bookCount = book.getCount();
        if (bookCount > 0) {
            book.moveToFirst();

            bookName = book.getString(book.getColumnIndex("data2"));
            bookPosition = book.getInt(book.getColumnIndex("data3"));
            bookId = book.getInt(book.getColumnIndex("data4"));
        }
        book.close();
    }

    public String getStoredCategory() {
        String value;

        // Reads storage on every call and never updates the cache. Returns "" when there is no
        // position row.
        Cursor state = storage.progressDao.getProgressCategory();
        int count = state.getCount();
        if (count > 0) {
            state.moveToFirst();
            value = state.getString(state.getColumnIndex("data2"));
        } else {
            value = "";
        }

        state.close();
        return value;
    }

    public int getStoredRangeStart() {
        int value;

        // Returns 0 with no row, whereas the cached getRangeStart would keep -1.
        Cursor state = storage.progressDao.getProgressCategory();
        int count = state.getCount();
        if (count > 0) {
            state.moveToFirst();
            value = state.getInt(state.getColumnIndex("data3"));
        } else {
            value = 0;
        }

        state.close();
        return value;
    }

    public int getStoredRangeEnd() {
        int value;

        // Like getStoredRangeStart, this falls back to 0 rather than the cache's -1.
        Cursor state = storage.progressDao.getProgressCategory();
        int count = state.getCount();
        if (count > 0) {
            state.moveToFirst();
            value = state.getInt(state.getColumnIndex("data4"));
        } else {
            value = 0;
        }

        state.close();
        return value;
    }

    public boolean isSoundOn() {
        // Returns the value cached by the last loadFlags or setter. Storage changes made elsewhere
        // appear only after loadFlags runs again.
        return soundOn;
    }

    public boolean isVibrateOn() {
        return vibrateOn;
    }

    public boolean isAutoNext() {
        return autoNext;
    }

    public boolean isShowAnswer() {
        return showAnswer;
    }
}
