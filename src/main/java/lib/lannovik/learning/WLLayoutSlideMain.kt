/*
 * Horizontal row of two image buttons, previous then next, that pass taps to the SlideListener
 * given by bind. applyTheme chooses the background from the type stored by bind, so bind must run
 * first for type 2 to take effect.
 */
package lib.lannovik.learning

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout
import lib.lannovik.ThemeResolver

/**
 * Navigator below the card (type 1) or on the cover (type 2): a previous and a next button.
 */
open class WLLayoutSlideMain @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface SlideListener {
        fun onNext()
        fun onPrev()
        fun onHidden()
        fun onVisibilityChanged(isVisible: Boolean)
    }

    private var type = 1
    private var listener: SlideListener? = null
    private val prevButton = ImageButton(context)
    private val nextButton = ImageButton(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // Width 0 with weight 1 gives each button half the row.
        addView(prevButton, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(nextButton, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        prevButton.contentDescription = "prev"
        nextButton.contentDescription = "next"
        // Before bind the listener is null, so taps are ignored.
        prevButton.setOnClickListener { listener?.onPrev() }
        nextButton.setOnClickListener { listener?.onNext() }
    }

    /**
     * A second bind replaces the listener.
     */
    fun bind(context: Context, type: Int, listener: SlideListener) {
        this.type = type
        this.listener = listener
    }

    fun applyTheme() {
        // Type 2 picks getSelectorMainSlidePreId; any other type, including the default 1, falls
        // back to getSelectorMainSlideId.
        setBackgroundResource(if (type == 2) ThemeResolver.getSelectorMainSlidePreId() else ThemeResolver.getSelectorMainSlideId())
        ThemeResolver.applyPrevButtonTheme(prevButton)
        ThemeResolver.applyNextButtonTheme(nextButton)
    }
}
