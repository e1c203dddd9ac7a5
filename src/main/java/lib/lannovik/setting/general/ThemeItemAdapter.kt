/*
 * Shows a list of theme choices as radio rows, each with a title from a string array and either a
 * two-layer theme icon or a single icon for "random". refreshData rebuilds the key list and the
 * key-to-title map from a fixed key order, falls back to the stored theme type when nothing is
 * selected, and rebinds every row. Each bind styles the row through ThemeResolver, checks and
 * bolds the selected row, and wires a click that makes that row's key the selection and calls
 * refreshData again. Until refreshData first runs, the adapter reports zero items.
 */
package lib.lannovik.setting.general

import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lib.page.core.app.AppContext
import lib.lannovik.R
import lib.lannovik.ThemeResolver
import lib.lannovik.data.user.SettingDataManager

class ThemeItemAdapter : RecyclerView.Adapter<ThemeItemAdapter.ViewHolder>() {

    /**
     * Holds the holder bound most recently; each bind overwrites it.
     */
    protected lateinit var mHolder: ViewHolder
    /**
     * Theme keys in display order; the row position indexes into this list.
     */
    protected var mList: MutableList<String> = ArrayList()
    /**
     * Maps each key to its title, filled in step with mList.
     */
    protected var mMap: MutableMap<String, String> = HashMap()
    /**
     * Stays null until refreshData or a row click sets it, and refreshData keeps a non-empty
     * value, so a clicked choice wins over the stored theme.
     */
    private var mSelectedKey: String? = null // selected theme key

    /**
     * Gives the key of the last clicked row, or the stored theme if no row was clicked; nothing
     * here saves the choice.
     */
    fun getSelectedKey(): String? {
        return mSelectedKey
    }

    /**
     * Read only when no key is selected yet.
     */
    private fun loadTheme(): String {
        return SettingDataManager.getThemeType()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mHolder = holder
        // Colors are applied again on every bind, so rows pick up the current ThemeResolver
        // values.
        mHolder.applyTheme()

        val item = mList[position]

        // For an empty key, the icon, title and check state are left as they are.
        if (!TextUtils.isEmpty(item)) {
            mHolder.updateIcon(item)
            mHolder.panelContent.text = mMap[item]
            // compareTo returning 0 means the strings are equal. For example, with "theme4"
            // selected, the "theme4" row is checked and gets FAKE_BOLD set by OR, while every
            // other row clears only that bit by AND with its inverse, because a recycled view may
            // still carry it.
            if (item.compareTo(mSelectedKey!!) == 0) {
                mHolder.radio.isChecked = true
                mHolder.panelContent.paintFlags =
                    mHolder.panelContent.paintFlags or Paint.FAKE_BOLD_TEXT_FLAG
            } else {
                mHolder.radio.isChecked = false
                mHolder.panelContent.paintFlags =
                    mHolder.panelContent.paintFlags and Paint.FAKE_BOLD_TEXT_FLAG.inv()
            }
        }

        // The listener captures the position at bind time; refreshData then rebuilds the list and
        // notifies, so every row rebinds with the new check state.
        mHolder.layoutItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mSelectedKey = mList[position]
                refreshData()
            }
        })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the view itself.
        val view: View = inflater.inflate(
            R.layout.item_dialog_setting_theme, parent, false
        )

        return ViewHolder(view)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up once per holder; a cast throws if the layout lacks the id or has
         * a different view type there.
         */
        val layoutItem: LinearLayout = view.findViewById<View>(R.id.layout_item) as LinearLayout
        private val imageIcon: ImageView = view.findViewById<View>(R.id.image_icon) as ImageView
        private val layoutIconTheme: RelativeLayout =
            view.findViewById<View>(R.id.layout_icon_theme) as RelativeLayout

        private val imageIconBg: ImageView = view.findViewById<View>(R.id.image_icon_bg) as ImageView
        private val imageIconFg: ImageView = view.findViewById<View>(R.id.image_icon_fg) as ImageView

        val panelContent: TextView = view.findViewById<View>(R.id.text_content) as TextView
        val radio: RadioButton = view.findViewById<View>(R.id.radio) as RadioButton
        private val underline: View = view.findViewById<View>(R.id.underline) as View

        fun applyTheme() {
            ThemeResolver.applyItemTheme(layoutItem, panelContent)
            radio.setButtonDrawable(ThemeResolver.getRadioButtonId())
            underline.setBackgroundColor(ThemeResolver.getDividerListColor())
        }

        /**
         * Shows the two-layer icon by default and swaps to the single imageIcon only for "random";
         * a key with no branch keeps the layer drawables from the view's previous binding.
         */
        fun updateIcon(key: String) {
            imageIcon.visibility = View.GONE
            layoutIconTheme.visibility = View.VISIBLE

            if (key.contentEquals("theme1")) {
                imageIconBg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme1_background)
                imageIconFg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme1_foreground)
            } else if (key.contentEquals("theme2")) {

                imageIconBg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme2_background)
                imageIconFg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme2_foreground)
            } else if (key.contentEquals("theme3")) {
                imageIconBg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme3_background)
                imageIconFg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme3_foreground)
            } else if (key.contentEquals("theme4")) {
                imageIconBg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme4_background)
                imageIconFg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme4_foreground)
            } else if (key.contentEquals("theme5")) {
                imageIconBg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme5_background)
                imageIconFg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme5_foreground)
            } else if (key.contentEquals("theme6")) {
                imageIconBg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme6_background)
                imageIconFg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme6_foreground)
            } else if (key.contentEquals("theme7")) {
                imageIconBg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme7_background)
                imageIconFg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme7_foreground)
            } else if (key.contentEquals("theme8")) {
                imageIconBg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme8_background)
                imageIconFg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme8_foreground)
            } else if (key.contentEquals("theme9")) {
                imageIconBg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme9_background)
                imageIconFg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme9_foreground)
            } else if (key.contentEquals("theme10")) {
                imageIconBg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme10_background)
                imageIconFg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme10_foreground)
            } else if (key.contentEquals("theme11")) {
                imageIconBg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme11_background)
                imageIconFg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme11_foreground)
            } else if (key.contentEquals("theme12")) {
                imageIconBg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme12_background)
                imageIconFg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme12_foreground)
            } else if (key.contentEquals("random")) { // random
                imageIcon.visibility = View.VISIBLE
                layoutIconTheme.visibility = View.GONE
            }
        }
    }

    //============================================================================//
    // Data Refresh API
    //============================================================================//
    fun refreshData(): Int {
        mList.clear()
        mMap.clear()

        // Keys pair with the titles array by index: titles[0] with "random", titles[1] with
        // "theme2", titles[7] with "theme1", and so on.
        val keys = arrayOf(
            "random",
            "theme2",
            "theme4",
            "theme6",
            "theme8",
            "theme10",
            "theme12",
            "theme1",
            "theme3",
            "theme5",
            "theme7",
            "theme9",
            "theme11"
        )

        val context = AppContext.getContext()
        val titles = context.resources.getStringArray(R.array.titles_theme_color)

        val len = titles.size
        // Runs over the titles count, so the array must have at most 13 entries; a shorter array
        // lists only the first keys of this order.
        for (i in 0 until len) {
            mList.add(keys[i])
            mMap[keys[i]] = titles[i]
        }

        // isEmpty treats both null and "" as unselected.
        if (TextUtils.isEmpty(mSelectedKey)) {
            mSelectedKey = loadTheme()
        }

        // position of the selected theme in the list
        val pos = mList.indexOf(mSelectedKey)

        // Rebinds every row, which also re-runs the check and bold logic.
        notifyDataSetChanged()
        // Is -1 when the selected key is not among the listed keys, for example a stored theme
        // beyond the titles count.
        return pos
    }
}
