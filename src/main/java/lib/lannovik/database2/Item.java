/*
 * Turns one items_ row into a learning item. The cursor constructor copies the plain columns,
 * decodes the key and the content column with StringDecoder and parses the content as JSON. It
 * then fills a different set of text fields depending on the kind (word, talk or pattern) derived
 * from itemType. Getters serve those fields, many turning empty strings into null, and a few build
 * display text such as tag-stripped words, joined examples and deduplicated grammar words. Only
 * the raw columns and the decoded content are parceled; after unparceling, the parsed fields are
 * rebuilt by parsing content again, and repeatCount is not carried over.
 */
package lib.lannovik.database2;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.page.core.util.LibLog;
import net.calnovan.common.text.Joiner;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.StringObservable;
import lib.lannovik.utils.StringDecoder;

public class Item implements Parcelable {
	private String word;
	private String meaning;
	private String grammar;
	private String voiceUsa;
	private String voiceEng;
	private String example;
	private String detail;
	private String image;
	private String stressMark;
	private String wordTag;
	private String explanation;
	private String words;
	private String shortForm;
	private String similars;
	// 문형
	private String pattern;
	private String patternMean;
	private String patternExplanation;
	private String type;
	// 단어 2 => 특수기능단어 추가정보
	private String conjuRegular;
	private String conjuIrregular;
	private String gerund;
	private String idiomsSimilars;
	private String comparative;
	private String comparativeIrregular;
	private String antonyms;
	// 명사 3 => 특수기능 명사 추가정보
	private String cases;
	private String originPart;
	private String originWord;
	private String dontConfuse;
	private String plural;
	// 명사 4 => 특수기능 복수 추가정보
	private String feminine;
	private String pluralFeminine;
	private String pluralIrregular;
	private String pluralMasculine;
	private String verbIrregular;

	/**
	 * Decoded JSON text of the item; every parsed field is derived from it, and it is what gets
	 * parceled.
	 */
	public String content;
	private final String idColumn = "items_id";
	private final String itemTypeColumn = "items_item_type";
	private final String keyColumn = "items_key";
	private final String contentDataColumn = "items_content_data";
	private final String deleteFlagColumn = "items_delete_flag";
	private final String mainImageColumn = "items_main_image";
	private final String displayColumn = "items_display";
	private final String frequencyColumn = "items_frequency";
    public int id;
    public int itemType;
    public String key;
    public int deleteFlag;
    public String mainImage;
    public String display;
    public int frequency;
	public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
		@Override
		public Item createFromParcel(Parcel p) {
			return new Item(p);
		}

		@Override
		public Item[] newArray(int size) {
			return new Item[size];
		}
	};

	/**
	 * Kind of item, derived from the itemType field.
	 */
	public enum ItemType {
		WORD, // 단어
		TALK, // 회화
		PATTERN // 문형
	}
	/**
	 * The key and content columns go through decode, so a decode failure leaves them as empty
	 * strings; the other columns are copied unchanged.
	 */
	public Item(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex(idColumn));
        itemType = cursor.getInt(cursor.getColumnIndex(itemTypeColumn));
        key = decode(cursor.getString(cursor.getColumnIndex(keyColumn)));
        deleteFlag = cursor.getInt(cursor.getColumnIndex(deleteFlagColumn));
        mainImage = cursor.getString(cursor.getColumnIndex(mainImageColumn));
        display = cursor.getString(cursor.getColumnIndex(displayColumn));
        frequency = cursor.getInt(cursor.getColumnIndex(frequencyColumn));
        readFromCursor(cursor);
    }

    protected Item(Parcel in) {
        this.readFromParcel(in);
    }

	/**
	 * Used after unparceling, where content is already decoded, so it parses directly without
	 * calling decode.
	 */
	private void parseContent() {
		ItemType type = this.getItemKind();
		JsonElement originalItem = (new JsonParser()).parse(this.content);
		if (type == ItemType.WORD) {
			this.parseWord(originalItem);
		} else if (type == ItemType.TALK) {
			this.parseTalk(originalItem);
		} else if (type == ItemType.PATTERN) {
			this.parsePattern(originalItem);
		}
	}

	/**
	 * With p true the two lines of a window are joined with "\n\n", otherwise with " \n".
	 */
	private static Observable<String> wrapSeparator(boolean p, Observable<String> meanings) {
		String separator = "\n\n";
		if (!p) {
			separator = " \n";
		}
		return StringObservable.join(meanings, separator);
	}

	/**
	 * A missing key and an explicit JSON null both give null, so callers test a single value.
	 */
	private String extractField(JsonElement jsonObject, String fieldName) {
		JsonElement value = jsonObject.getAsJsonObject().get(fieldName);
		if (value == null) {
			return null;
		}
		if (value.isJsonNull()) {
			return null;
		}
		return value.getAsString();
	}

	/**
	 * Every failure, including Throwables that are not Exceptions, ends in an empty string instead
	 * of propagating; only Exceptions are logged.
	 */
	private String decode(String value) {
		StringDecoder stringDecoder = new StringDecoder();
		try {
			try {
				return new String(stringDecoder.decode(value));
			} catch (Exception error) {
				LibLog.logError("Item2 decoding() Exception!");
				return "";
			}
		} catch (Throwable error) {
			return "";
		}
	}

	/**
	 * itemType must already be set, which the constructor does before calling this, because
	 * getItemKind reads it to choose the parser.
	 */
	private void readFromCursor(Cursor cursor) {
		this.content = decode(cursor.getString(cursor.getColumnIndex(contentDataColumn)));
		ItemType type = this.getItemKind();
		JsonElement originalItem = (new JsonParser()).parse(this.content);
		if (type == ItemType.WORD) {
			this.parseWord(originalItem);
		} else if (type == ItemType.TALK) {
			this.parseTalk(originalItem);
		} else if (type == ItemType.PATTERN) {
			this.parsePattern(originalItem);
		}
	}

    /**
     * Reads in the order writeToParcel writes; key was stored already decoded, so it is not
     * decoded again, and parseContent rebuilds the parsed fields from content.
     */
    private void readFromParcel(Parcel in) {
        this.id = in.readInt();
        this.itemType = in.readInt();
        this.key = in.readString();
        this.deleteFlag = in.readInt();
        this.mainImage = in.readString();
        this.display = in.readString();
        this.frequency = in.readInt();
        this.content = in.readString();
        this.parseContent();
    }

	/**
	 * The JSON key names must stay as written to match the content, including "grammer" for
	 * grammar and "concise" for meaning.
	 */
	private void parseWord(JsonElement item) {
		// 단어
		this.word = this.extractField(item, "word");
		this.meaning = this.extractField(item, "concise");
		this.grammar = this.extractField(item, "grammer");
		this.voiceUsa = this.extractField(item, "voice_usa");
		this.voiceEng = this.extractField(item, "voice_eng");
		this.example = this.extractField(item, "example");
		this.detail = this.extractField(item, "detail");
		this.image = this.extractField(item, "image");
		this.stressMark = this.extractField(item, "stress_mark");
		this.wordTag = this.extractField(item, "word_tag");
		// 단어 2 => 특수기능단어 추가정보
		this.conjuRegular = this.extractField(item, "conju_regular");
		this.conjuIrregular = this.extractField(item, "conju_irregular");
		this.gerund = this.extractField(item, "gerund");
		this.idiomsSimilars = this.extractField(item, "idioms_similars");
		this.comparative = this.extractField(item, "comparative");
		this.comparativeIrregular = this.extractField(item, "comparative_irr");
		this.antonyms = this.extractField(item, "antonyms");
		// 명사 3 => 특수기능 명사 추가정보
		this.cases = this.extractField(item, "cases");
		this.originPart = this.extractField(item, "origin_part");
		this.originWord = this.extractField(item, "origin_word");
		this.dontConfuse = this.extractField(item, "dont_confuse");
		this.plural = this.extractField(item, "plural");
		// 명사 4 => 특수기능 복수 추가정보
		this.feminine = this.extractField(item, "feminine");
		// 명사 복수 여성
		this.pluralFeminine = this.extractField(item, "plural_feminine");
		// 복수 불규칙
		this.pluralIrregular = this.extractField(item, "plural_irregular");
		// 복수 남성
		this.pluralMasculine = this.extractField(item, "plural_masculine");
		// 동사 3인칭 단수현재형 (불규칙)
		this.verbIrregular = this.extractField(item, "verb_irregular");
	}

	/**
	 * Subscribes to the joined observable and appends each emitted string to the list; after
	 * StringObservable.join that is one string per window.
	 */
	private static void collectInto(List originLength, Observable<String> examples) {
		examples.forEach((Action1<String>) originLength::add);
	}

	/**
	 * Talk items put their example text into word and their explanation into meaning, so getWord
	 * and getMeaning serve every kind.
	 */
	private void parseTalk(JsonElement talk) {
		this.word = this.extractField(talk, "example");
		this.meaning = this.extractField(talk, "explanation");
		this.talkWords = this.extractField(talk, "words");
	}

	/**
	 * As a side effect, grammar itself is trimmed and one leading comma is removed. Entries are
	 * compared trimmed and lower-cased, keeping the first spelling seen; ",Run, run ,walk,Jog"
	 * with wordCount 2 gives "Run, walk". A wordCount of 0 or less never hits the break, so every
	 * distinct entry is joined, and a grammar of two or more commas alone yields null.
	 */
	private String distinctWords(int wordCount) {
		List<String> originGrammar = null;
		List<String> distinctWords = new ArrayList<>();
		List<String> distinctWordsLength = new ArrayList<>();

		this.grammar = this.grammar.trim();
		if (this.grammar.startsWith(",")) {
			this.grammar = this.grammar.substring(1, this.grammar.length());
		}

		originGrammar = new ArrayList(Arrays.asList(this.grammar.split(",")));
		List<String> barbie = new ArrayList(Arrays.asList(this.grammar.toLowerCase().trim().split(",")));

		// The loop walks the lower-cased copy and takes the spelling at the same index from
		// originGrammar.
		for (int i = 0; i< barbie.size(); ++i) {
			if (!distinctWordsLength.contains(barbie.get(i).toLowerCase().trim())) {
				distinctWords.add(originGrammar.get(i).trim());
				distinctWordsLength.add(barbie.get(i).toLowerCase().trim());
			}
		}

		String result = null;
		for (int i = 0; i < distinctWords.size(); ++i) {
			String word = distinctWords.get(i);
			if (result == null) {
				result = word;
			} else {
				result = String.format("%s, %s", result, word);
			}

			if (i == (wordCount -1)) {
				break;
			}
		};
		return result;
	}

	/**
	 * Only these fields are set for pattern items; word and meaning come from "word" and "means".
	 */
	private void parsePattern(JsonElement pattern) {
		this.word = this.extractField(pattern, "word");
		this.meaning = this.extractField(pattern, "means");
		this.explanation = this.extractField(pattern, "explanation");
		this.words = this.extractField(pattern, "words");
		this.shortForm = this.extractField(pattern, "shortForm");
		this.similars = this.extractField(pattern, "similars");
		this.pattern = this.extractField(pattern, "pattern");
		this.patternMean = this.extractField(pattern, "pattern_mean");
		this.patternExplanation = this.extractField(pattern, "pattern_explanation");
		this.type = this.extractField(pattern, "type");
	}

	/**
	 * These null-mapping getters turn an empty string as well as null into null, so callers need
	 * only a null check.
	 */
	public String getCases() {
		return TextUtils.isEmpty(cases) ? null : cases;
	}

	public String getOriginPart() {
		return TextUtils.isEmpty(originPart) ? null : originPart;
	}

	public String getOriginWord() {
		return TextUtils.isEmpty(originWord) ? null : originWord;
	}

	public String getDontConfuse() {
		return TextUtils.isEmpty(dontConfuse) ? null : dontConfuse;
	}

	public String getPlural() {
		return TextUtils.isEmpty(plural) ? null : plural;
	}

	public String getFeminine() {
		return TextUtils.isEmpty(feminine) ? null : feminine;
	}

	public String getPluralFeminine() {
		return TextUtils.isEmpty(pluralFeminine) ? null : pluralFeminine;
	}

	public String getPluralIrregular() {
		return TextUtils.isEmpty(pluralIrregular) ? null : pluralIrregular;
	}

	public String getPluralMasculine() {
		return TextUtils.isEmpty(pluralMasculine) ? null : pluralMasculine;
	}

	public String getVerbIrregular() {
		return TextUtils.isEmpty(verbIrregular) ? null : verbIrregular;
	}

	public String getTalkWords() {
		return talkWords;
	}

	public String getExplanation() {
		return explanation;
	}

	public String getShortForm() {
		return shortForm;
	}

	public String getSimilars() {
		return similars;
	}

	public String getWords() {
		return words;
	}

	public String getPattern() {
		return pattern;
	}

	public String getPatternMean() {
		return patternMean;
	}

	public String getPatternExplanation() {
		return patternExplanation;
	}

	public String getType() {
		return type;
	}

	/**
	 * Set only by parseTalk; the other kinds leave it null.
	 */
	private String talkWords;

	/**
	 * Repeat state of the item in the current repeat window, kept in memory only: 1 while it is
	 * still to repeat, 0 once it is learned in this window.
	 */
	private int repeatCount = 1;

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public int getItemType() {
		return itemType;
	}

	/**
	 * Builds the example text from at most count examples. If there are no
	 * examples or count is 0 the empty string is returned.
	 *
	 * @param count
	 *            The maximum number of examples to use.
	 * @param leadingSpace
	 *            Selects "\n\n" instead of " \n" as separator.
	 * @return The text of the examples.
	 */
	public String formatExamples(int count, boolean leadingSpace) {
		if (TextUtils.isEmpty(example) || count == 0)
			return "";

		// Each window of two lines forms one example. With example "a\nb\nc\nd\ne", count 2 and
		// leadingSpace false, take keeps windows [a,b] and [c,d], dropping the lone "e". These
		// become "a \nb" and "c \nd", and both are handed to Joiner with "\n". Observable.from
		// emits synchronously here with no scheduler, so the list is complete before the join.
		List<String> strings = new ArrayList<String>(count * 2);
		Observable
				.from(example.split("\n"))
				.window(2)
				.take(count)
				.map(
						(Func1<Observable<String>, Observable<String>>) (o -> { return wrapSeparator(leadingSpace, o);}))
				.forEach((Action1<Observable<String>>) (o -> { collectInto(strings, o); }));
		return Joiner.of("\n").join(strings);
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getKey() {
		return key;
	}

	public String getDistinctWords(int wordCount) {
		return this.distinctWords(wordCount);
	}

	public int getDeleteFlag() {
		return deleteFlag;
	}

	public String getDisplay() {
		return display;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The method tells us what kind of item this is through the itemType field.
	 */
	public ItemType getItemKind() {
		ItemType type = ItemType.WORD;
		// Any itemType other than 4 or 8, including 0, is treated as a word.
		if (this.itemType == 4) {
			type = ItemType.TALK;
		} else if (this.itemType == 8) {
			type = ItemType.PATTERN;
		}
		return type;
	}

	/**
	 * This is the word displayed for the item. It may contain HTML markup.
	 *
	 * @return The word for the item.
	 */
	public String getWord() {
		return this.word;
	}

	public String getPlainWord() {
		return this.word.replaceAll("\u00A0", " ").replaceAll("(<[^>]+>)", "");
	}

	public String getShortWord() {
		String shortWord = this.word.replaceAll("\u00A0", " ").replaceAll("(<[^>]+>)", "").replaceAll("~", ". X.");
		// "<b>get~up</b>+sth" becomes "get. X.up+sth" and then "get. X.up"; a "+" at index 0 is
		// not cut, because plusIndex must be positive.
		int plusIndex = shortWord.indexOf("+");
		// cut off everything from the first "+" on
		return plusIndex > 0 ? shortWord.substring(0, plusIndex) : shortWord;
	}

	/**
	 * This is the meaning of the item.
	 *
	 * @return The meaning of the item.
	 */
	public String getMeaning() {
		return this.meaning;
	}

	/**
	 * This is the first line of the meaning.
	 *
	 * @return The first meaning, or only meaning.
	 */
	public String getFirstMeaning() {
		// A meaning without a newline comes back whole, while one that starts with a newline gives
		// an empty string.
		return this.meaning.split("\n")[0];
	}

	/**
	 * This value contains the first five distinct words from the grammar.
	 *
	 * @return grammar word with the first five unique words.
	 */
	public String getFirstFiveWords() {
		return this.distinctWords(5);
	}

	public String getVoiceUsa() {
		return voiceUsa;
	}

	public String getVoiceEng() {
		return voiceEng;
	}

	public String getExamples() {
		// Uses up to ten two-line examples, with " \n" inside each pair.
		return this.formatExamples(10, false);
	}

	public String getPlainExamples() {
		// Strips markup the same way as getPlainWord, after the examples have been joined.
		return this.getExamples().replaceAll("\u00A0", " ").replaceAll("(<[^>]+>)", "");
	}

	public boolean isMarked() {
		// Only a detail of exactly "x" or "X" counts; " x" or "xx" does not.
		return (!TextUtils.isEmpty(detail)) && (detail.toLowerCase().contentEquals("x"));
	}

	public String getStressedWord() {
		// Falls back to getDisplayWord, which falls back to word; only null triggers a fallback,
		// so an empty stress mark or word tag is returned as is.
		return this.stressMark == null ? getDisplayWord() : this.stressMark;
	}

	public String getDisplayWord() {
		return this.wordTag == null ? this.word : this.wordTag;
	}

	/**
	 * 단어 2 - 규칙 변화
	 *
	 * @return null일수 있음(규칙변화 데이터없음), 규칙변화 데이터
	 */
	public String getConjuRegular() {
		return TextUtils.isEmpty(conjuRegular) ? null : conjuRegular;
	}

	/**
	 * 단어 2 - 불규칙 변화
	 *
	 * @return null일수 있음(불규칙변화 데이터없음), 불규칙변화 데이터
	 */
	public String getConjuIrregular() {
		return TextUtils.isEmpty(conjuIrregular) ? null : conjuIrregular;
	}

	/**
	 * 단어 2 - 동사 현재 진행중(~ing) 상태
	 *
	 * @return null일수 있음(진행중(~ing) 데이터없음), 진행중(~ing) 데이터
	 */
	public String getGerund() {
		return TextUtils.isEmpty(gerund) ? null : gerund;
	}

	/**
	 * 단어 2 - 숙어 비슷한 말
	 *
	 * @return null일수 있음(비슷한 말 데이터없음), 비슷한 말 데이터
	 */
	public String getIdiomsSimilars() {
		return TextUtils.isEmpty(idiomsSimilars) ? null : idiomsSimilars;
	}

	/**
	 * 단어 2 - 형용사 - 비교급,최상급
	 *
	 * @return null일수 있음(비교급,최상급 데이터없음), 비교급,최상급 데이터
	 */
	public String getComparative() {
		return TextUtils.isEmpty(comparative) ? null : comparative;
	}

	/**
	 * 단어 2 - 형용사 - 불규칙 [비교급, 최상급]
	 *
	 * @return null일수 있음(불규칙 [비교급, 최상급] 데이터없음), 불규칙 [비교급, 최상급] 데이터
	 */
	public String getComparativeIrregular() {
		return TextUtils.isEmpty(comparativeIrregular) ? null : comparativeIrregular;
	}

	/**
	 * 단어 2 - 반대어
	 *
	 * @return null일수 있음(반대어 데이터없음), 반대어 데이터
	 */
	public String getAntonyms() {
		return TextUtils.isEmpty(antonyms) ? null : antonyms;
	}

	public String getAntonymList() {
		ArrayList<String> antonymList = new ArrayList<String>();

		// Each antonym line is cut at its first colon and trimmed, so "big: large\nsmall: tiny"
		// yields "big" and "small", which go to Joiner with ", ".
		for (String antonym : getAntonyms().split("\n")) {
			antonymList.add(antonym.split(":")[0].trim());
		}
		return Joiner.of(", ").join(antonymList.toArray());
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
        // Only raw columns and the decoded content are written; readFromParcel re-parses content,
        // so the parsed fields need no entries, and repeatCount restarts at 1.
        p.writeInt(this.id);
        p.writeInt(this.itemType);
        p.writeString(this.key);
        p.writeInt(this.deleteFlag);
        p.writeString(this.mainImage);
        p.writeString(this.display);
        p.writeInt(this.frequency);
        p.writeString(this.content);
	}

}
