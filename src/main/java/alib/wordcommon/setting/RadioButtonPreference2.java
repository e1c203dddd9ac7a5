/*
 * Shows a preference row with a radio button widget whose checked state is held in the checked
 * field and copied onto the button each time the row is bound. A tap on the row or on the button
 * only calls the OnSelectedListener, and the checked field changes only through setChecked.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;
import lib.lannovik.ThemeResolver;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

public class RadioButtonPreference2 extends Preference {

    public interface OnSelectedListener {
        void onSelected(RadioButtonPreference2 rbp);
    }

    private RadioButton radioButton;
    private OnSelectedListener listener;
    private boolean checked;

    void notifyListener() {
        if(listener != null)
            listener.onSelected(this);
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns early when the value is unchanged. This skips both the widget update and
     * notifyChanged, so setting the same value again does not rebind the row.
     */
    public void setChecked(boolean checked) {
        if(checked == this.checked) return;

        this.checked = checked;
        // The button is null until the first onBindView. In that case the value waits in checked
        // and is applied when the row is bound.
        if(radioButton != null)
            radioButton.setChecked(checked);

        notifyChanged();
    }

    public RadioButtonPreference2(Context context) {
        this(context, null);
    }

    public RadioButtonPreference2(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    public RadioButtonPreference2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWidgetLayoutResource(R.layout.radio_button_preference_widget);
    }

    /**
     * One listener serves both the whole row and the button, so either tap reports the same
     * selection to the listener.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            notifyListener();
        }
    };

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // A row can be bound more than once, so the field always points at the latest bound
        // button, and that button is reset from checked.
        radioButton = view.findViewById(R.id.radio_button);
        radioButton.setChecked(checked);
        radioButton.setOnClickListener(clickListener);

        view.setOnClickListener(clickListener);

        TextView title = (TextView) view.findViewById(android.R.id.title);
        TextView desc = (TextView) view.findViewById(android.R.id.summary);
        title.setTextColor(ThemeResolver.getSettingTitleColor());
        desc.setTextColor(ThemeResolver.getSettingSummaryColor());

        radioButton.setButtonDrawable(ThemeResolver.getRadioButtonId());
    }
}
