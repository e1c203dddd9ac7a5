/*
 * Links a pronunciation-settings block to the host's views and creates the two dialogs it uses.
 * create calls the private constructor, which runs initItems. initItems registers for the
 * view-changed callback and builds the voice-choice and stress-mark dialogs from the stored
 * context. When onViewChanged fires, it fetches one header and seven rows by id. Each row it finds
 * gets a listener that calls one inherited method, and the stress-mark row goes through
 * showStressMarkDialog. The method ends by calling initView, after every field is set.
 */
package lib.lannovik.setting.pronunciation;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.lannovik.AppResources;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PronunciationSettings2 extends PronunciationSettings implements OnViewChangedListener {

    private Context context;
    public static PronunciationSettings2 create(Context context) {
        return new PronunciationSettings2(context);
    }

    private PronunciationSettings2(Context context) {
        this.context = context;
        initItems();
    }

    private void initItems() {
        // Registration goes to the notifier the host has active while create runs; if none is
        // active, onViewChanged is never called and no row is bound.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both dialogs are made here, once per object, so they exist before any row listener is
        // attached in onViewChanged.
        dialogChoiceVoice = DialogChoiceVoice_.create(context);
        dialogStressMark = DialogStressMark_.create(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerPronunciation = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.header_pronunciation);
        itemChoiceVoice = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_choice_voice);
        itemTtsWeb = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_tts_web);
        itemTtsSystem = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_tts_system);
        itemTtsSetting = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_tts_setting);
        itemInstallTts = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_install_tts);
        itemAutoTts = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_auto_tts);
        itemStressMark = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_stress_mark);

        // A lookup that finds nothing leaves the field null and skips the listener; each of the
        // seven row blocks guards this way, so a layout may leave out any of them.
        if (itemChoiceVoice != null) {
            itemChoiceVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItemChoiceVoice();
                }
            });
        }
        if (itemTtsWeb != null) {
            itemTtsWeb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItemTTSWeb();
                }
            });
        }
        if (itemTtsSystem != null) {
            itemTtsSystem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItemTTSSystem();
                }
            });
        }
        if (itemTtsSetting != null) {
            itemTtsSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItemGoTTSSetting();
                }
            });
        }
        if (itemInstallTts != null) {
            itemInstallTts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItemInstallTTS();
                }
            });
        }
        if (itemAutoTts != null) {
            itemAutoTts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAutoTts();
                }
            });
        }
        if (itemStressMark != null) {
            itemStressMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStressMarkDialog();
                }
            });
        }

        // Runs after all eight fields are assigned, so initView reads the bound views; rows
        // missing from the layout are null here.
        initView();

    }

}
