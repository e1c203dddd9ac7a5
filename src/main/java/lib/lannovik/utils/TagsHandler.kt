/*
 * Turns text marked with simple tags into a styled SpannableStringBuilder. applyTags resets the
 * shared state, copies the input into one reused builder and runs one pass per tag kind in a fixed
 * order. Each pass finds the first open tag and the first matching close tag, sets a span over
 * that range and then deletes both tags, so the span shrinks onto the plain text. mWorkingString
 * is kept equal to the builder's text after every edit, because each index is searched in the
 * string and then used on the builder. All of this state lives in the singleton's fields, so calls
 * must not overlap, and each call clears the builder that the previous call returned.
 */
package lib.lannovik.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import lib.lannovik.ThemeResolver

object TagsHandler {

    /**
     * Raw input of the current applyTags call, which applyTagsInternal starts from.
     */
    private var mRowString = ""
    /**
     * Copy of mBuilder's current text, refreshed after every edit. Tag positions are found here
     * and used as builder offsets, so the two must always match.
     */
    private var mWorkingString = ""
    /**
     * One builder is reused by every call and returned to the caller. resetData clears it, so a
     * result holds only until the next applyTags call.
     */
    private val mBuilder = SpannableStringBuilder()

    /**
     * Asks the bold pass to wrap the whole text. It is set from the isBold argument of applyTags.
     */
    private var mIsBold = false
    /**
     * Colors for the plain "<bg>", "<fg>" and "<fg:sc>" tags. resetData reads them from
     * ThemeResolver on every call.
     */
    private var mBgColor = 0
    private var mFgColor = 0
    private var mFgScColor = 0

    /**
     * Re-reads the three theme colors and empties the shared builder before new text is appended
     * to it.
     */
    private fun resetData()
    {
        mBgColor = ThemeResolver.getHighlightColor()
        mFgColor = ThemeResolver.getMainContentColor()
        mFgScColor = ThemeResolver.getMainContentPreColor()
        mBuilder.clear()
        mIsBold = false
    }


    private fun applyTagsInternal()
    {
        mWorkingString = mRowString

        // The builder is empty after resetData, so its text now equals mWorkingString, and offsets
        // found in the string fit the builder.
        mBuilder.append(mWorkingString)
        // Order matters here. Bold runs first so that its whole-text wrap meets no spans, and
        // "<fg:sc>" is handled before "<fg:" because "<fg:" also matches "<fg:sc>" and would try
        // to parse "sc>..." as a color. Each pass deletes its own tags, and the builder moves the
        // spans set by earlier passes along with the text.
        applyBoldRecursive()
        applyBgColorRecursive()
        applyBgThemeColorRecursive()
        applyFgColorRecursive()
        applyFgScColorRecursive()
        applyFgThemeColorRecursive()
        applyUnderlineRecursive()
        applyFontSizeRecursive()
        applyItalicRecursive()
        applyStrikeRecursive()
    }


    private fun applyBoldRecursive()
    {
        while (mWorkingString.indexOf("<b>") >= 0) {
            // This value only tests whether another "<b>" follows the first close tag; setBold
            // finds its own indices. With no "</b>" it is -1 + 4 = 3, which stays inside the
            // string because the string holds "<b>".
            val indexCloseBold = mWorkingString.indexOf("</b>") + 4
            val newStringBold = mWorkingString.substring(indexCloseBold, mWorkingString.length)
            // Each call deletes one "<b>", so the loop ends after at most as many rounds as there
            // were "<b>" tags.
            setBold()
            if (newStringBold.indexOf("<b>") < 0) {
                // This returns rather than breaks, so the whole-text wrap below is skipped
                // whenever the loop ends here.
                return
            }
        }

        // Wrap the whole text in bold tags when requested
        if (mIsBold == true) {
            // For example, with isBold set and no "<b>" left, "ab" becomes "<b>ab</b>". setBold
            // then spans 0..2 and removes both tags.
            val boldString = "<b>$mWorkingString</b>"
            // Bold is the first pass, so no spans exist yet that replacing the whole text could
            // drop.
            mBuilder.replace(0, mWorkingString.length, boldString)
            mWorkingString = boldString
            setBold()
        }

    }


    /**
     * Example: "a<b>xy</b>z" gives an open index of 1 and a close end of 10, and the span 1..10 is
     * set. Deleting "<b>" leaves "axy</b>z", with the close tag at 10-4-3 = 3 to 10-3 = 7. Once
     * that is deleted too, the span covers "xy" at 1..3 of "axyz".
     */
    private fun setBold() {
        val indexOpenBold = mWorkingString.indexOf("<b>")
        // The +4 makes this the end of the closing tag. A missing "</b>" gives -1 + 4 = 3, which
        // always takes the else branch.
        val indexCloseBold = mWorkingString.indexOf("</b>") + 4

        // The span is set before the tags are deleted. With SPAN_EXCLUSIVE_EXCLUSIVE the builder
        // shrinks it as text inside it is removed, so it ends up covering only the tagged text.
        if (indexCloseBold >= 4 && indexOpenBold < indexCloseBold) {
            mBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                indexOpenBold,
                indexCloseBold,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mBuilder.replace(indexOpenBold, indexOpenBold + 3, "")
            // The 3 characters of the open tag are gone, so the close tag now sits 3 places
            // earlier.
            mBuilder.replace(indexCloseBold-4-3, indexCloseBold-3, "")
        } else {
            // When there is no "</b>", or the first one comes before this "<b>", only the open tag
            // is deleted and no span is set.
            mBuilder.replace(indexOpenBold, indexOpenBold + 3, "")
        }

        // Keeps the string in step with the builder for the next search.
        mWorkingString = mBuilder.toString()
    }


    /**
     * Same loop as the bold pass, but for "<bg>" pairs and ending with break. This pass has no
     * whole-text option.
     */
    private fun applyBgColorRecursive()
    {
        while (mWorkingString.indexOf("<bg>") >= 0) {
            val indexCloseBgColor = mWorkingString.indexOf("</bg>") + 5
            val newStringBgColor = mWorkingString.substring(indexCloseBgColor, mWorkingString.length)
            setBgColor()

            if (newStringBgColor.indexOf("<bg>") < 0) {
                break
            }
        }

    }


    /**
     * Highlights the first "<bg>"…"</bg>" range with the color resetData read. The open tag is 4
     * characters and the close tag 5, which gives the -5-4 and -4 offsets once the open tag is
     * gone.
     */
    private fun setBgColor() {
        val indexOpenBgColor = mWorkingString.indexOf("<bg>")
        val indexCloseBgColor = mWorkingString.indexOf("</bg>") + 5

        if (indexCloseBgColor >= 5 && indexOpenBgColor < indexCloseBgColor) {
            mBuilder.setSpan(BackgroundColorSpan(mBgColor), indexOpenBgColor, indexCloseBgColor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mBuilder.replace(indexOpenBgColor, indexOpenBgColor+4, "")
            mBuilder.replace(indexCloseBgColor-5-4, indexCloseBgColor-4, "")
        } else {
            mBuilder.replace(indexOpenBgColor, indexOpenBgColor+4, "")
        }

        mWorkingString = mBuilder.toString()
    }


    /**
     * Pass for tags that carry their own color, such as "<bg:#112233>", instead of using the
     * theme's color.
     */
    private fun applyBgThemeColorRecursive()
    {
        while (mWorkingString.indexOf("<bg:") >= 0) {
            val indexCloseBgColor = mWorkingString.indexOf("</bg>") + 5
            val newStringBgColor = mWorkingString.substring(indexCloseBgColor, mWorkingString.length)
            setBgThemeColor()

            if (newStringBgColor.indexOf("<bg:") < 0) {
                break
            }
        }

    }


    /**
     * Reads exactly 7 characters after "<bg:" as the color and treats the open tag as 12
     * characters long, so the color must be 7 characters, as in "<bg:#112233>". Color.parseColor
     * throws IllegalArgumentException on text it cannot parse, and that ends the whole applyTags
     * call.
     */
    private fun setBgThemeColor() {
        val indexOpenBgColor = mWorkingString.indexOf("<bg:")
        val indexCloseBgColor = mWorkingString.indexOf("</bg>") + 5

        if (indexCloseBgColor >= 5 && indexOpenBgColor < indexCloseBgColor) {
            // Example: "<bg:#112233>" at index 0 gives substring(4, 11) = "#112233".
            val colorString = mWorkingString.substring(indexOpenBgColor + 4, indexOpenBgColor + 11)
            mBuilder.setSpan(BackgroundColorSpan(Color.parseColor(colorString)), indexOpenBgColor, indexCloseBgColor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mBuilder.replace(indexOpenBgColor, indexOpenBgColor+12, "")
            // After the 12-character open tag is removed, the 5-character "</bg>" sits 12 places
            // earlier.
            mBuilder.replace(indexCloseBgColor-5-12, indexCloseBgColor-12, "")
        } else {
            mBuilder.replace(indexOpenBgColor, indexOpenBgColor+12, "")
        }

        mWorkingString = mBuilder.toString()
    }


    /**
     * Pass for plain "<fg>" pairs, colored with the theme's main content color.
     */
    private fun applyFgColorRecursive()
    {
        while (mWorkingString.indexOf("<fg>") >= 0) {
            val indexCloseFgColor = mWorkingString.indexOf("</fg>") + 5
            val newStringFgColor = mWorkingString.substring(indexCloseFgColor, mWorkingString.length)
            setFgColor()

            if (newStringFgColor.indexOf("<fg>") < 0) {
                break
            }
        }

    }


    /**
     * All fg variants close on the first "</fg>" in the text, whichever tag opened it. An open tag
     * found after that close only loses its tag.
     */
    private fun setFgColor() {
        val indexOpenFgColor = mWorkingString.indexOf("<fg>")
        val indexCloseFgColor = mWorkingString.indexOf("</fg>") + 5

        if (indexCloseFgColor >= 5 && indexOpenFgColor < indexCloseFgColor) {
            mBuilder.setSpan(ForegroundColorSpan(mFgColor), indexOpenFgColor, indexCloseFgColor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mBuilder.replace(indexOpenFgColor, indexOpenFgColor+4, "")
            mBuilder.replace(indexCloseFgColor-5-4, indexCloseFgColor-4, "")
        } else {
            mBuilder.replace(indexOpenFgColor, indexOpenFgColor+4, "")
        }

        mWorkingString = mBuilder.toString()
    }


    /**
     * Pass for "<fg:" tags that carry a 7-character color. It runs after the "<fg:sc>" pass, so no
     * "<fg:sc>" is left to be read as one of these.
     */
    private fun applyFgThemeColorRecursive()
    {
        while (mWorkingString.indexOf("<fg:") >= 0) {
            val indexCloseFgColor = mWorkingString.indexOf("</fg>") + 5
            val newStringFgColor = mWorkingString.substring(indexCloseFgColor, mWorkingString.length)
            setFgThemeColor()

            if (newStringFgColor.indexOf("<fg:") < 0) {
                break
            }
        }

    }


    /**
     * Uses the same layout as setBgThemeColor: a 4-character prefix, a 7-character color and a
     * closing ">", 12 characters in all. Color.parseColor throws on text it cannot parse.
     */
    private fun setFgThemeColor() {
        val indexOpenFgColor = mWorkingString.indexOf("<fg:")
        val indexCloseFgColor = mWorkingString.indexOf("</fg>") + 5

        if (indexCloseFgColor >= 5 && indexOpenFgColor < indexCloseFgColor) {
            val colorString = mWorkingString.substring(indexOpenFgColor + 4, indexOpenFgColor + 11)
            mBuilder.setSpan(ForegroundColorSpan(Color.parseColor(colorString)), indexOpenFgColor, indexCloseFgColor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mBuilder.replace(indexOpenFgColor, indexOpenFgColor+12, "")
            mBuilder.replace(indexCloseFgColor-5-12, indexCloseFgColor-12, "")
        } else {
            mBuilder.replace(indexOpenFgColor, indexOpenFgColor+12, "")
        }

        mWorkingString = mBuilder.toString()
    }


    /**
     * Pass for "<fg:sc>" pairs, colored with the theme's pre color from resetData.
     */
    private fun applyFgScColorRecursive()
    {
        while (mWorkingString.indexOf("<fg:sc>") >= 0) {
            val indexCloseFgColor = mWorkingString.indexOf("</fg>") + 5
            val newStringFgColor = mWorkingString.substring(indexCloseFgColor, mWorkingString.length)
            setFgScColor()

            if (newStringFgColor.indexOf("<fg:sc>") < 0) {
                break
            }
        }

    }

    /**
     * The open tag "<fg:sc>" is 7 characters, which gives the -5-7 and -7 offsets for the
     * 5-character "</fg>".
     */
    private fun setFgScColor() {
        val indexOpenFgColor = mWorkingString.indexOf("<fg:sc>")
        val indexCloseFgColor = mWorkingString.indexOf("</fg>") + 5

        if (indexCloseFgColor >= 5 && indexOpenFgColor < indexCloseFgColor) {
            mBuilder.setSpan(
                ForegroundColorSpan(mFgScColor),
                indexOpenFgColor,
                indexCloseFgColor,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mBuilder.replace(indexOpenFgColor, indexOpenFgColor+7, "")
            mBuilder.replace(indexCloseFgColor-5-7, indexCloseFgColor-7, "")
        } else {
            mBuilder.replace(indexOpenFgColor, indexOpenFgColor+7, "")
        }

        mWorkingString = mBuilder.toString()
    }


    /**
     * Pass for "<u>" underline pairs. It works like the bold pass but ends with break.
     */
    private fun applyUnderlineRecursive()
    {
        while (mWorkingString.indexOf("<u>") >= 0) {
            val indexCloseUnderline = mWorkingString.indexOf("</u>") + 4
            val newStringUnderline = mWorkingString.substring(indexCloseUnderline, mWorkingString.length)
            setUnderline()

            if (newStringUnderline.indexOf("<u>") < 0) {
                break
            }
        }

    }

    /**
     * Uses the same index arithmetic as setBold, with a 3-character "<u>" and a 4-character
     * "</u>".
     */
    private fun setUnderline() {
        val indexOpenUnderline = mWorkingString.indexOf("<u>")
        val indexCloseUnderline = mWorkingString.indexOf("</u>") + 4

        if (indexCloseUnderline >= 4 && indexOpenUnderline < indexCloseUnderline) {
            mBuilder.setSpan(
                UnderlineSpan(),
                indexOpenUnderline,
                indexCloseUnderline,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mBuilder.replace(indexOpenUnderline, indexOpenUnderline+3, "")
            mBuilder.replace(indexCloseUnderline-4-3, indexCloseUnderline-3, "")
        } else {
            mBuilder.replace(indexOpenUnderline, indexOpenUnderline+3, "")
        }

        mWorkingString = mBuilder.toString()
    }


    /**
     * Pass for "<fs:" size tags, one pair per round.
     */
    private fun applyFontSizeRecursive()
    {
        while (mWorkingString.indexOf("<fs:") >= 0) {
            val indexCloseFontSize = mWorkingString.indexOf("</fs>") + 5
            val newStringFontSize = mWorkingString.substring(indexCloseFontSize, mWorkingString.length)
            setFontSize()

            if (newStringFontSize.indexOf("<fs:") < 0) {
                break
            }
        }

    }


    /**
     * Reads 3 characters after "<fs:" as a size factor and treats the open tag as 8 characters.
     * For example, "<fs:1.5>big</fs>" draws "big" at 1.5 times the normal size through
     * RelativeSizeSpan. toFloat throws NumberFormatException if those 3 characters are not a
     * number.
     */
    private fun setFontSize() {
        val indexOpenFontSize = mWorkingString.indexOf("<fs:")
        val indexCloseFontSize = mWorkingString.indexOf("</fs>") + 5

        if (indexCloseFontSize >= 5 && indexOpenFontSize < indexCloseFontSize) {
            val fontSizeString = mWorkingString.substring(indexOpenFontSize + 4, indexOpenFontSize + 7)
            val fontSize = fontSizeString.toFloat()
            mBuilder.setSpan(RelativeSizeSpan(fontSize), indexOpenFontSize, indexCloseFontSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The 8-character open tag is gone, so the 5-character "</fs>" now ends 8 places
            // earlier.
            mBuilder.replace(indexOpenFontSize, indexOpenFontSize+8, "")
            mBuilder.replace(indexCloseFontSize-5-8, indexCloseFontSize-8, "")
        } else {
            mBuilder.replace(indexOpenFontSize, indexOpenFontSize+8, "")
        }

        mWorkingString = mBuilder.toString()
    }


    /**
     * Pass for "<i>" italic pairs, built like the underline pass.
     */
    private fun applyItalicRecursive()
    {
        while (mWorkingString.indexOf("<i>") >= 0) {
            val indexCloseItalic = mWorkingString.indexOf("</i>") + 4
            val newStringItalic = mWorkingString.substring(indexCloseItalic, mWorkingString.length)
            setItalic()

            if (newStringItalic.indexOf("<i>") < 0) {
                break
            }
        }

    }

    /**
     * Uses the same arithmetic as setBold, with "<i>" and "</i>".
     */
    private fun setItalic() {
        val indexOpenItalic = mWorkingString.indexOf("<i>")
        val indexCloseItalic = mWorkingString.indexOf("</i>") + 4

        if (indexCloseItalic >= 4 && indexOpenItalic < indexCloseItalic) {
            mBuilder.setSpan(
                StyleSpan(Typeface.ITALIC),
                indexOpenItalic,
                indexCloseItalic,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mBuilder.replace(indexOpenItalic, indexOpenItalic+3, "")
            mBuilder.replace(indexCloseItalic-4-3, indexCloseItalic-3, "")
        } else {
            mBuilder.replace(indexOpenItalic, indexOpenItalic+3, "")
        }

        mWorkingString = mBuilder.toString()
    }


    /**
     * Pass for "<d>" pairs, which are drawn with a line through the text.
     */
    private fun applyStrikeRecursive()
    {
        while (mWorkingString.indexOf("<d>") >= 0) {
            val indexCloseStrike = mWorkingString.indexOf("</d>") + 4
            val newStringStrike = mWorkingString.substring(indexCloseStrike, mWorkingString.length)
            setStrike()

            if (newStringStrike.indexOf("<d>") < 0) {
                break
            }
        }

    }

    /**
     * Uses the same arithmetic as setBold, with "<d>" and "</d>".
     */
    private fun setStrike() {
        val indexOpenStrike = mWorkingString.indexOf("<d>")
        val indexCloseStrike = mWorkingString.indexOf("</d>") + 4

        if (indexCloseStrike >= 4 && indexOpenStrike < indexCloseStrike) {
            mBuilder.setSpan(
                StrikethroughSpan(),
                indexOpenStrike,
                indexCloseStrike,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mBuilder.replace(indexOpenStrike, indexOpenStrike+3, "")
            mBuilder.replace(indexCloseStrike-4-3, indexCloseStrike-3, "")
        } else {
            mBuilder.replace(indexOpenStrike, indexOpenStrike+3, "")
        }

        mWorkingString = mBuilder.toString()
    }


    /**
     * Shorthand for applyTags(src, false), which styles only the tagged ranges.
     */
    fun applyTags(src: String): SpannableStringBuilder
    {
        return applyTags(src, false)
    }


    /**
     * resetData must run first, because it clears the builder and resets mIsBold, which is then
     * set from isBold. The method returns the shared builder itself, so the next call empties the
     * result that was handed out.
     */
    fun applyTags(src: String, isBold: Boolean): SpannableStringBuilder
    {
        resetData()
        mRowString = src
        mIsBold = isBold
        applyTagsInternal()
        return mBuilder
    }
}
