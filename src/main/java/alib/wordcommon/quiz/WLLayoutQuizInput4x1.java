/*
 * Four-button answer panel in which at most one option is selected at a time. initView inflates
 * the layout into this view, builds the holder of buttons and labels, applies theme colors and
 * backgrounds, and hooks clicks; every other method reads that holder, so initView must run first.
 * Clicks toggle selection through selectOption, setOptions fills the labels, setOptionEnabled
 * greys out an option, and get_text_selected returns the chosen label.
 */
package alib.wordcommon.quiz;

import alib.wordcommon.R;
import alib.wordcommon.Theme;
import alib.wordcommon.util.ActionLogger;
import lib.core.common.text.FontUtil;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ngcommon.base.ButtonStyler;

import java.util.ArrayList;

public class WLLayoutQuizInput4x1 extends LinearLayout {

    /**
     * Holds the four button containers and their labels, found once by id in the inflated options
     * view.
     */
    class OptionViews {
        public LinearLayout layout;

        public RelativeLayout button1;
        public TextView text1;

        public RelativeLayout button2;
        public TextView text2;

        public RelativeLayout button3;
        public TextView text3;

        public RelativeLayout button4;
        public TextView text4;

        public OptionViews(View view){
            // options layout
            layout = (LinearLayout) view.findViewById(R.id.layout_quiz_input_4x1);

            button1 = (RelativeLayout) view.findViewById(R.id.button_input11);
            text1 = (TextView) view.findViewById(R.id.textview_button_input11);

            button2 = (RelativeLayout) view.findViewById(R.id.button_input21);
            text2 = (TextView) view.findViewById(R.id.textview_button_input21);

            button3 = (RelativeLayout) view.findViewById(R.id.button_input31);
            text3 = (TextView) view.findViewById(R.id.textview_button_input31);

            button4 = (RelativeLayout) view.findViewById(R.id.button_input41);
            text4 = (TextView) view.findViewById(R.id.textview_button_input41);
        }
    }


    private Context context;
    private View optionsView;

    private OptionViews viewHolder;


    public WLLayoutQuizInput4x1(Context context) {
        this(context, null);
    }
    public WLLayoutQuizInput4x1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public WLLayoutQuizInput4x1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Selected labels get bold sans-serif and unselected ones medium normal, so the font mirrors
     * the selected flag.
     */
    private void setButtonSelected(int index, boolean selected) {
        RelativeLayout button = getButton(index);
        button.setSelected(selected);

        TextView tv = getTextView(index);
        if(selected) {
            FontUtil.setTypeface(tv, "sans-serif", FontUtil.Style.BOLD);
        } else {
            FontUtil.setTypeface(tv, "sans-serif-medium", FontUtil.Style.NORMAL);
        }
    }
    private void bindClickListeners() {
        viewHolder.button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectOption(0);
            }
        });
        viewHolder.button2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectOption(1);
            }
        });
        viewHolder.button3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectOption(2);
            }
        });
        viewHolder.button4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectOption(3);
            }
        });
    }
    /**
     * Finds the currently selected button, clears all four, then selects the tapped one unless it
     * was the one already selected: with button 1 selected, tapping 2 selects only 2, and tapping
     * 2 again leaves none selected.
     */
    private void selectOption(int index) {
        int selectedIndex = -1;
        for(int i = 0; i < 4; i++) {
            boolean selected = getButton(i).isSelected();
            if(selected) {
                selectedIndex = i;
                break;
            }
        }

        setButtonSelected(0, false);
        setButtonSelected(1, false);
        setButtonSelected(2, false);
        setButtonSelected(3, false);

        if(selectedIndex != -1) {
            if(index != selectedIndex) {
                // After the clearing above this button is not selected, so this branch selects it.
                if(getButton(index).isSelected()) {
                    setButtonSelected(index,false);
                } else {
                    setButtonSelected(index, true);
                }
            }
        } else {
            // With nothing selected before, the cleared button is selected, so a first tap selects
            // it.
            if(getButton(index).isSelected()) {
                setButtonSelected(index, false);
            } else {
                setButtonSelected(index, true);
            }
        }
    }
    /**
     * Indexes 0 to 3 map to the four buttons; any other index returns null.
     */
    private RelativeLayout getButton(int index) {
        if (index == 0) {
            return viewHolder.button1;
        } else if (index == 1) {
            return viewHolder.button2;
        } else if (index == 2) {
            return viewHolder.button3;
        } else if (index == 3) {
            return viewHolder.button4;
        }

        return null;
    }

    /**
     * Starts with the light palette and overrides all four values in dark theme, then applies the
     * same colors to every label.
     */
    private void applyColors() {
        String colorPrimary = "#212121";
        int stroke_primary = Color.parseColor(colorPrimary);

        colorPrimary = "#212121";
        int stroke_inner_primary = Color.parseColor(colorPrimary);

        colorPrimary = "#ffffff";
        int solid_primary = Color.parseColor(colorPrimary);

        colorPrimary = "#212121";
        int text_primary = Color.parseColor(colorPrimary);

        if(Theme.isDark()) {
            colorPrimary = "#ffffff";
            stroke_primary = Color.parseColor(colorPrimary);

            colorPrimary = "#ffffff";
            stroke_inner_primary = Color.parseColor(colorPrimary);

            colorPrimary = "#ffffff";
            solid_primary = Color.parseColor(colorPrimary);

            colorPrimary = "#666666";
            text_primary = Color.parseColor(colorPrimary);
        }

        // button 1
        ButtonStyler.setColors(viewHolder.text1,stroke_primary,stroke_inner_primary,solid_primary,text_primary);

        // button 2
        ButtonStyler.setColors(viewHolder.text2, stroke_primary, stroke_inner_primary, solid_primary, text_primary);

        // button 3
        ButtonStyler.setColors(viewHolder.text3, stroke_primary, stroke_inner_primary, solid_primary, text_primary);

        // button 4
        ButtonStyler.setColors(viewHolder.text4, stroke_primary, stroke_inner_primary, solid_primary, text_primary);
    }
    private TextView getTextView(int index) {
        if (index == 0) {
            return viewHolder.text1;
        } else if (index == 1) {
            return viewHolder.text2;
        } else if (index == 2) {
            return viewHolder.text3;
        } else if (index == 3) {
            return viewHolder.text4;
        }

        return null;
    }

    /**
     * Returns the label text for an index from 0 to 3.
     */
    public String getText2(int index) {
        TextView textView = getTextView(index);
        return textView.getText().toString();
    }
    /**
     * Looks up Theme.getOptionBackground for each button, so all four take the current theme's
     * background.
     */
    public void applyBackground() {
        applyColors();

        // buttons
        viewHolder.button1.setBackgroundResource(Theme.getOptionBackground());
        viewHolder.button2.setBackgroundResource(Theme.getOptionBackground());
        viewHolder.button3.setBackgroundResource(Theme.getOptionBackground());
        viewHolder.button4.setBackgroundResource(Theme.getOptionBackground());
    }
    /**
     * Out-of-range indexes are ignored and the option is always deselected first; enabling
     * rewrites the label with its plain string, disabling passes the text through
     * ActionLogger.format and sets a grey text color.
     */
    public void setOptionEnabled(int index, boolean enabled) {
        if (index < 0 || index > 3) {
            return;
        }

        // get option
        RelativeLayout option = getButton(index);

        if (option != null) {
            // clear selected
            setButtonSelected(index,false);

            // enable
            option.setEnabled(enabled);

            TextView textView = getTextView(index);

            if (enabled == true) {
                // toString keeps only the characters, so styling spans added when the option was
                // disabled are removed.
                textView.setText(textView.getText().toString());
            } else {
                String text = textView.getText().toString();
                CharSequence styledText = ActionLogger.format(text, new String[]{text});
                textView.setText(styledText);

                textView.setTextColor(Color.parseColor("#666666"));
            }
        }
    }
    public void initView(Context context) {
        this.context = context;

        // Inflated with the application context and no parent, then sized to match this view
        // before being added.
        LayoutInflater layoutInflater = LayoutInflater.from(this.context.getApplicationContext());
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_quiz_input4x1, null, false);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        optionsView = layout;
        this.addView(optionsView);

        viewHolder = new OptionViews(optionsView);

        // Colors and click handlers are set only after the holder exists, since both read its
        // fields.
        applyBackground();

        bindClickListeners();
    }
    /**
     * Only the first four strings reach buttons because getTextView returns null past index 3;
     * with fewer strings the remaining labels keep their old text.
     */
    public void setOptions(ArrayList<String> options) {
        // refresh data
        for (int i = 0; i < options.size(); i++) {
            // get text
            String text = options.get(i);

            // get text view
            TextView textView = getTextView(i);

            // set text
            if (textView != null) {
                textView.setText(text);
            }
        }
    }
    /**
     * Clears the labels before re-enabling so the enable step rewrites empty text; ends with all
     * four options enabled and unselected.
     */
    public void reset() {
        // apply background
        applyBackground();
        // clear all data
        getTextView(0).setText("");
        getTextView(1).setText("");
        getTextView(2).setText("");
        getTextView(3).setText("");

        // enable all options
        setOptionEnabled(0, true);
        setOptionEnabled(1, true);
        setOptionEnabled(2, true);
        setOptionEnabled(3, true);

        setButtonSelected(0, false);
        setButtonSelected(1, false);
        setButtonSelected(2, false);
        setButtonSelected(3, false);
    }
    public boolean isOptionEnabled(int index) {
        RelativeLayout button = getButton(index);
        // Reflects the state set by setOptionEnabled; index must be 0 to 3.
        return button.isEnabled();
    }

    /**
     * Returns the trimmed label of the first selected button, or an empty string when none is
     * selected.
     */
    public String get_text_selected() {
        String text = "";
        for(int i = 0; i < 4; i++) {
            if(getButton(i).isSelected()) {
                text = getTextView(i).getText().toString().trim();
                break;
            }
        }
        return text;
    }

}
