package lib.page.core.ng.text;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.ArrayList;

public class SpanUtil {
	/**
	 * SpannableString을 생성하고 keywords에 해당하는 위치를 highlightColor로 표시합니다.
	 * 
	 * @param defaultColor
	 *            {@link ForegroundColorSpan} default color
	 * @param highlightColor
	 *            {@link ForegroundColorSpan} highlighted color
	 * @param bold
	 *            {@link StyleSpan} of keywords
	 */
	public static SpannableString highlight(String text, String[] keywords, int defaultColor, int highlightColor, boolean bold) {
		// Create a SpannableString from the text. With the span flag
		// SPAN_INCLUSIVE_INCLUSIVE, the span also expands to text
		// inserted at its bounds.
		SpannableString spannable = new SpannableString(text);
		// The default color spans the whole text; keyword spans are added on top of it.
		spannable.setSpan(new ForegroundColorSpan(defaultColor), 0, text.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		for (int i = 0; i < keywords.length; i++) {
			// Keywords are trimmed and blank ones skipped; a null element throws
			// NullPointerException.
			String keyword = keywords[i].trim();
			if(keyword.length() == 0) {
				continue;
			}

			ArrayList<String> sstart = new ArrayList<String>();
			String lowerText = text.toLowerCase();
			String lowerKeyword = keyword.toLowerCase();
			// Matches ignore case and may overlap, since each search restarts one past the last
			// hit; for example, "aa" in "aaa" matches at 0 and at 1.
			for (int index = -1; (index = lowerText.indexOf(lowerKeyword, index + 1)) != -1;) {
				sstart.add(String.valueOf(index));
			}

			for (int j = 0; j < sstart.size(); j++) {
				int start = Integer.parseInt(sstart.get(j));
				// Span length is that of the trimmed keyword.
				int end = start + keyword.length();

				spannable.setSpan(new ForegroundColorSpan(highlightColor), start, end,
								Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				if(bold) {
					spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end,
									Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}

			}
		}
		return spannable;
	}
	
	
	/**
	 * produce runs on a worker thread, and consume receives its result on the main thread.
	 */
	public interface BackgroundWorker {

		/**
		 * 데이터를 생산한다. 
		 * @return produced result 
		 */
		Object produce();

		/**
		 * UI-Thread에서 호출된다.
		 */
		void consume(Object result);
	}

	/** 
	 * BackgroundWorker를 새로운 쓰레드에서 수행한다. 그리고 BackgroundWorker가 생산하는 
	 * 데이터를 ui-thread에서 소비하게 한다. 
	 */
	public static void runInBackground(final BackgroundWorker worker) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				final Object result = worker.produce();

				Runnable consume = new Runnable() {

					@Override
					public void run() {
						worker.consume(result);
					}
				};
				// A zero delay queues consume behind messages already pending on the main looper.
				// If produce throws, the thread ends and consume never runs.
				new Handler(Looper.getMainLooper()).postDelayed(consume, 0L);
			}
		}).start();
	}
}
