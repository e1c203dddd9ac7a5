/*
 * A PIN entry screen that binds its layout views and keypad clicks to handlers inherited from
 * PinActivityBase. onCreate installs this activity's own OnViewChangedNotifier and registers the
 * activity as its listener while that notifier is current. Every setContentView override then
 * fires the notifier, which calls onViewChanged to look up the PIN dots, title and warning text,
 * wire the ten digit keys and cancel, and finally run afterViews. The previous notifier is put
 * back after super.onCreate, so later registrations elsewhere do not attach to this one.
 */
package alib.wordcommon.pinlock;

import alib.wordcommon.R;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PinActivity_ extends PinActivityBase
        implements HasViews, OnViewChangedListener {
    /**
     * A per-instance notifier: each setContentView override notifies it, and it holds this
     * activity as its listener once onCreate has registered it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private void injectViews(Bundle savedInstanceState) {
        // The static registration attaches to whichever notifier is current, which is why onCreate
        // swaps injector in before calling this.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier resolve ids against this activity's content view; an id that is not
        // present gives null.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        // These inherited fields are filled from whatever content is currently set, and each later
        // setContentView rebinds them.
        pinHide1 = (LinearLayout) finder.internalFindViewById(R.id.pin_hide1);
        pinHide2 = (LinearLayout) finder.internalFindViewById(R.id.pin_hide2);
        pinHide3 = (LinearLayout) finder.internalFindViewById(R.id.pin_hide3);
        pinHide4 = (LinearLayout) finder.internalFindViewById(R.id.pin_hide4);
        textPinTitle = (TextView) finder.internalFindViewById(R.id.text_pin_title);
        textWarningNotMatch = (TextView) finder.internalFindViewById(R.id.text_warning_not_match);
        // Any keypad lookup can be null when the layout omits that button.
        View view1 = finder.internalFindViewById(R.id.button_keypad_1);
        View view2 = finder.internalFindViewById(R.id.button_keypad_2);
        View view3 = finder.internalFindViewById(R.id.button_keypad_3);
        View view4 = finder.internalFindViewById(R.id.button_keypad_4);
        View view5 = finder.internalFindViewById(R.id.button_keypad_5);
        View view6 = finder.internalFindViewById(R.id.button_keypad_6);
        View view7 = finder.internalFindViewById(R.id.button_keypad_7);
        View view8 = finder.internalFindViewById(R.id.button_keypad_8);
        View view9 = finder.internalFindViewById(R.id.button_keypad_9);
        View view0 = finder.internalFindViewById(R.id.button_keypad_0);
        View viewCa = finder.internalFindViewById(R.id.button_keypad_cancel);

        // Each digit key forwards to its own base-class handler rather than sharing one listener,
        // and a missing button is simply left unwired.
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeypad1Click();
                }
            });
        }

        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeypad2Click();
                }
            });
        }

        if (view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeypad3Click();
                }
            });
        }

        if (view4 != null) {
            view4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeypad4Click();
                }
            });
        }

        if (view5 != null) {
            view5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeypad5Click();
                }
            });
        }

        if (view6 != null) {
            view6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeypad6Click();
                }
            });
        }

        if (view7 != null) {
            view7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeypad7Click();
                }
            });
        }

        if (view8 != null) {
            view8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeypad8Click();
                }
            });
        }

        if (view9 != null) {
            view9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeypad9Click();
                }
            });
        }

        if (view0 != null) {
            view0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeypad0Click();
                }
            });
        }

        // The cancel key is wired the same way and is likewise skipped when the layout lacks it.
        if (viewCa != null) {
            viewCa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeypadCancelClick();
                }
            });
        }

        // Runs only after every view and listener is bound, so afterViews can use them; it runs
        // again on each later setContentView.
        afterViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectViews(savedInstanceState);
        // If the base onCreate calls setContentView, the overrides below fire onViewChanged before
        // super.onCreate returns, while injector is still current.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView ensures the views exist before the lookups run; all
        // three overloads follow this order.
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged((HasViews) this);
    }
}
