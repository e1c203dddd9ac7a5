/*
 * Holds display, language and state settings as protected fields with defaults, exposed only
 * through getters and with no setters here. A concrete subclass assigns its values in setup(),
 * which the constructor calls. A few results are derived instead of stored: the language checks
 * compare the language enum, right-to-left comes from the locale, and labels are looked up by
 * category position.
 */
package lib.lannovik.database2;

import android.text.TextUtils;
import android.view.View;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lib.lannovik.AppResources;
import lib.lannovik.tts.Languages;
import lib.lannovik.tts.TtsLanguage;

public abstract class BaseSettings {

	protected String title;
	protected int order;
	protected String description;

	protected int columns = 0;
	protected int rows = 0;
	/**
	 * Arrays.asList gives a fixed-size list, so a subclass should assign a new list in setup();
	 * calling add or remove on this one throws UnsupportedOperationException.
	 */
	protected List<Integer> sizes = Arrays.asList(100);
	/**
	 * Keyed by Category.getPosition(), so labelFor finds a label only for positions a subclass
	 * stored here.
	 */
	protected Map<Integer, String> labels = new HashMap<Integer, String>();
	protected String subtitle;
	protected String footer;

	protected Locale locale;
	protected boolean expanded = false;
	protected TtsLanguage.Region region = TtsLanguage.Region.US;
	// The language being learned; the speech engine and the conjugation tables follow it.
	protected Languages.Language language = Languages.Language.US;
	protected boolean ready = false;

	protected int theme = AppResources.StyleRes.AppTheme_Main_blue;
	protected int height = 42;
	protected int padding = 15;
	protected int margin = 20;
	protected int spacing = 16;
	protected int offset = 29;
	protected int top = 20;
	protected int bottom = 15;

	@Deprecated
	protected int shareTextId = AppResources.ColorRes.share_text;


	protected boolean showing = false;
	protected boolean muted = false;
	protected boolean loaded = false;

	protected int limit = 100;
	protected boolean offline = false;
	protected boolean saved = false;
	protected boolean locked = false;
	protected boolean dirty = false;
	protected boolean hidden = false;
	protected boolean flagged = false;
	protected boolean premium = false;
	protected boolean visible = false;

	/**
	 * The field initializers above run before setup(), so setup() can override any default. A
	 * subclass's own initialized fields are assigned only after this constructor returns, so
	 * setup() still sees them at Java defaults, and anything it writes to them is overwritten.
	 */
	public BaseSettings() {
		setup();
	}

	public boolean isPremium() {
		return premium;
	}

	/**
	 * Returns null when no label is stored for the position; with labels {0: "A"}, a category at
	 * position 3 gets null.
	 */
	public String labelFor(Category category) {
		return labels.get(category.getPosition());
	}

	protected abstract void setup();

	/** The content database file. */
	public String getTitle() {
		return title;
	}

	/** The content database version. */
	public int getOrder() {
		return order;
	}

	public String getDescription() {
		return description;
	}

	public int getColumns() {
		return columns;
	}

	public int getRows() {
		return rows;
	}

	public List<Integer> getSizes() {
		return sizes;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getFooter() {
		return footer;
	}

	public Locale getLocale() {
		return locale;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public TtsLanguage.Region getRegion() {
		return region;
	}

	public Languages.Language getLanguage() {
		return language;
	}

	/**
	 * With the default US language, all four of these language checks return false.
	 */
	public boolean isGerman() {
		return language == Languages.Language.DE;
	}

	public boolean isSpanish() {
		return language == Languages.Language.ES;
	}

	public boolean isFrench() {
		return language == Languages.Language.FR;
	}

	public boolean isItalian() {
		return language == Languages.Language.IT;
	}

	/**
	 * True when the display locale is written right to left.
	 */
	public boolean isRtl() {
		// A null locale yields false without consulting TextUtils.
		return locale != null && TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
	}

	public boolean isReady() {
		return ready;
	}

	public int getHeight() {
		return height;
	}

	public int getPadding() {
		return padding;
	}

	public int getMargin() {
		return margin;
	}

	public int getSpacing() {
		return spacing;
	}

	public int getOffset() {
		return offset;
	}

	public int getTop() {
		return top;
	}

	public int getBottom() {
		return bottom;
	}

	public boolean isShowing() {
		return showing;
	}

	public boolean isMuted() {
		return muted;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public int getLimit() {
		return limit;
	}

	public boolean isSaved() {
		return saved;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isFlagged() {
		return flagged;
	}

}
