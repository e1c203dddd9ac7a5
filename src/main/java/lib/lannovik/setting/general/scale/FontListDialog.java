/*
 * Abstract dialog that lets the user pick one font size from a list and reports it on OK.
 * Subclasses fill title, values, defaultValue and currentValue in loadSettings, and onCreate
 * inflates the layout and looks up its views. Each attach to the window then builds a
 * FontListAdapter from those settings, wires the buttons, themes the layout, and fills and scrolls
 * the list. OK passes the adapter's current value to the listener, if one is set, before
 * dismissing, while cancel only dismisses.
 */
package lib.lannovik.setting.general.scale;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.lannovik.AppResources;
import lib.lannovik.BaseDialog;
import lib.lannovik.ThemeResolver;

/**
 * Base class for Font selection dialog.
 * this is not singleton.
 */
public abstract class FontListDialog extends BaseDialog
{
    protected String title;
    protected String[] values;
    protected int defaultValue;
    protected int currentValue;
    protected Context context;
    protected OnValueSelectedListener listener;

    public interface OnValueSelectedListener {
        void onSelected(int value);
    }

    public FontListDialog(Context context) {
        super(context);
        this.context = context;
    }


    private void populate() {
        setupList();
        // Set after setupList because title is filled only by loadSettings.
        titleText.setText(title);
    }


    private void setupList() {
        loadSettings();
        // The adapter copies defaultValue and currentValue as ints when it is built, so
        // loadSettings must run first, and later changes to these fields do not reach it.
        adapter = new FontListAdapter(defaultValue, currentValue);
        list.setAdapter(adapter);
    }


    public void setOnValueSelectedListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }


    protected abstract void loadSettings();


    /**
     * Clicked event for Ok button.
     */
    private void bindButtons() {
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // Still the loaded setting when no row was clicked, and it may be zero or less.
                int value = adapter.getCurrentValue();
                if (listener != null) {
                    listener.onSelected(value);
                }
                FontListDialog.this.dismiss();
            }

        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                FontListDialog.this.dismiss();
            }

        });
    }


    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Runs on every attach, so each showing rereads settings and gets a fresh adapter.
        // scrollToCurrent comes last because it needs that adapter and the values.
        populate();
        bindButtons();
        applyTheme();
        scrollToCurrent();
    }


    /**
     * Apply Theme color to layout.
     */
    private void applyTheme()
    {
        titleLayout.setBackgroundColor(ThemeResolver.getNormalColor());
        ThemeResolver.applyDefaultButtonTheme(okButton);
        ThemeResolver.applyDefaultButtonTheme(cancelButton);
    }


    /**
     * 스크롤한다.
     */
    protected void scrollToCurrent() {
        // setValues fills the rows and returns the row to scroll to: the current value's row, else
        // the default's, else 0.
        int position = adapter.setValues(values);
        list.scrollToPosition(position);
    }


    private FontListAdapter adapter;

    /**
     * Initialize the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.dialog_font_list);
        initControllers();
    }

    private LinearLayout titleLayout;
    private TextView titleText;
    private Button cancelButton;
    private Button okButton;
    private RecyclerView list;


    /***
     * Initialize controllers.
     */
    private void initControllers()
    {
        titleLayout = (LinearLayout) findViewById(AppResources.ViewIds.layout_title);
        titleText = (TextView) findViewById(AppResources.ViewIds.text_title);
        list = (RecyclerView) findViewById(AppResources.ViewIds.list_font);
        cancelButton = (Button) findViewById(AppResources.ViewIds.button_cancel);
        okButton = (Button) findViewById(AppResources.ViewIds.button_ok);
    }

}
