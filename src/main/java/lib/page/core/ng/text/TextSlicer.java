package lib.page.core.ng.text;

import android.text.TextUtils;

public class TextSlicer {
	
	/**
	 * 원래 텍스트(originalContent) 중에서 start, end 사이에 있는 자료를 반환
	 */
	public static String substringBetween(String originalContent, String start, String end) {
		int indexStart;
		int indexEnd;
		String elicitedContent;

		indexStart = TextUtils.indexOf(originalContent, start);
		if (indexStart == -1) {
			return "";
		}

		// The end marker is searched after the start marker, and both markers are kept; for
		// example, ("a[b]c", "[", "]") gives "[b]". Returns "" when either marker is missing.
		indexEnd = TextUtils.indexOf(originalContent, end, indexStart + start.length());
		if (indexEnd == -1) {
			return "";
		}

		elicitedContent = originalContent.substring(indexStart, indexEnd + end.length());
		return elicitedContent;
	}
}
