/*
 * Turns an item's examples text into rows, one row for each sentence with its translation. Each
 * row is a plain TextView built in code with 8 dp padding and themed when it is bound.
 */
package lib.lannovik

import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lib.lannovik.data.user.SettingDataManager
import lib.lannovik.database2.Item
import lib.lannovik.utils.DimenUtils

/**
 * Lists the examples of a word, one row per sentence and its translation.
 */
open class DetailExampleAdapter : RecyclerView.Adapter<DetailExampleAdapter.ExampleHolder>() {

    private val examples = ArrayList<String>()

    class ExampleHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The examples come as lines in pairs: the sentence, then its translation.
     */
    fun updateItem(item: Item) {
        examples.clear()
        // For "A\nA'\nB" the lines pair as (A, A') and (B, ""), which gives the rows "A\nA'" and
        // "B". An odd last line has no translation.
        val lines = item.examples.split("\n")
        var i = 0
        while (i < lines.size) {
            val sentence = lines[i].trim()
            val translation = if (i + 1 < lines.size) lines[i + 1].trim() else ""
            // A pair whose sentence is blank is skipped even when it has a translation. A blank
            // translation leaves the sentence alone on its row.
            if (!TextUtils.isEmpty(sentence)) {
                examples.add(if (TextUtils.isEmpty(translation)) sentence else sentence + "\n" + translation)
            }
            i += 2
        }
        // The whole list was replaced, so every row is redrawn.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExampleHolder {
        val text = TextView(parent.context)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = DimenUtils.dpToPx(parent.context, 8)
        text.setPadding(padding, padding, padding, padding)
        return ExampleHolder(text)
    }

    override fun onBindViewHolder(holder: ExampleHolder, position: Int) {
        holder.text.text = examples[position]
        // Theme and font size are read on each bind, so a changed setting shows once a row is
        // bound again.
        holder.text.setBackgroundResource(ThemeResolver.getDetailExampleBackgroundId())
        holder.text.setTextColor(ThemeResolver.getTextNormalColor())
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, SettingDataManager.getVocbFontExample().toFloat())
    }

    override fun getItemCount(): Int = examples.size
}
