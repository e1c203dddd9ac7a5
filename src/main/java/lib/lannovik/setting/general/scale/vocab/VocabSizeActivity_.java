/*
 * Concrete vocabulary font-size screen that ties BaseScaleActivity to its layout, its four
 * font-size dialogs and its threads. onCreate builds the four dialogs and then sets the layout.
 * Each setContentView overload fires a private notifier, and onViewChanged looks up the views,
 * attaches click handlers that call the base class's select methods, and calls refresh. loadAsync
 * moves the base loading onto a background thread, and applySetting moves the base apply step onto
 * the UI thread, so each step runs on that thread whichever thread calls it.
 */
package lib.lannovik.setting.general.scale.vocab;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.page.core.widget.DeepScrollView;
import lib.lannovik.AppResources;
import lib.lannovik.database2.CategoryItem;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VocabSizeActivity_ extends BaseScaleActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Notifier owned by this instance alone; every setContentView overload fires it, so view binding
   * is redone after any layout change.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  /**
   * Registers this activity with whichever notifier is current, so it must run while injector is
   * installed; it also creates the four font-size dialogs with this activity as their context.
   */
  private void initSettings(Bundle bundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.wordFontSize = WordFontSizeSettingImpl.create(this);
    this.voiceFontSize = VoiceFontSizeSettingImpl.create(this);
    this.conciseFontSize = ConciseFontSizeSettingImpl.create(this);
    this.exampleFontSize = ExampleFontSizeSettingImpl.create(this);
  }

  @Override
  protected void loadAsync()
  {
    // Runs the base loadAsync on a background thread with no delay.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          VocabSizeActivity_.super.loadAsync();
        }
        catch (Throwable throwable)
        {
          // Anything thrown is passed to the default uncaught-exception handler, because nothing
          // on the background thread would otherwise report it.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    });
  }

  @Override
  protected void applySetting(final CategoryItem item)
  {
    // Queued for the UI thread with zero delay, so the base applySetting can touch views even when
    // this is called off the UI thread.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        VocabSizeActivity_.super.applySetting(item);
      }
    }
    , 0L);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Each lookup may return null when the layout lacks that id, which is why every listener below
    // is guarded by a null check.
    this.scrollView = ((DeepScrollView)hasViews.internalFindViewById(AppResources.ViewIds.scroll));
    this.mainWordView = ((TextView)hasViews.internalFindViewById(AppResources.ViewIds.text_main_word));
    this.voiceSymbolView = ((TextView)hasViews.internalFindViewById(AppResources.ViewIds.text_voice_simbol));
    this.grammarView = ((TextView)hasViews.internalFindViewById(AppResources.ViewIds.text_grammar));
    this.conciseView = ((TextView)hasViews.internalFindViewById(AppResources.ViewIds.text_concise));
    this.exampleView = ((TextView)hasViews.internalFindViewById(AppResources.ViewIds.text_example));
    this.wordItem = ((LinearLayout)hasViews.internalFindViewById(AppResources.ViewIds.item_word));
    this.pronunciationItem = ((LinearLayout)hasViews.internalFindViewById(AppResources.ViewIds.item_pronunce));
    this.defineItem = ((LinearLayout)hasViews.internalFindViewById(AppResources.ViewIds.item_define));
    this.exampleItem = ((LinearLayout)hasViews.internalFindViewById(AppResources.ViewIds.item_example));
    this.defaultItem = ((LinearLayout)hasViews.internalFindViewById(AppResources.ViewIds.item_default));
    this.closeButton = ((Button)hasViews.internalFindViewById(AppResources.ViewIds.button_close));
    // Each row forwards its click to the matching select method of the base class; a view that is
    // absent simply gets no listener.
    if (this.wordItem != null)
    {
      this.wordItem.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          VocabSizeActivity_.this.selectWord();
        }
      });
    }
    if (this.pronunciationItem != null)
      this.pronunciationItem.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          VocabSizeActivity_.this.selectPronunce();
        }
      });
    if (this.defineItem != null)
      this.defineItem.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          VocabSizeActivity_.this.selectDefine();
        }
      });
    if (this.exampleItem != null)
      this.exampleItem.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          VocabSizeActivity_.this.selectExample();
        }
      });
    if (this.defaultItem != null)
      this.defaultItem.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          VocabSizeActivity_.this.selectDefault();
        }
      });
    if (this.closeButton != null)
      this.closeButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          VocabSizeActivity_.this.close();
        }
      });
    // Runs only after all fields above are bound, so the base refresh sees the views and listeners
    // in place.
    refresh();
  }

  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    // The instance notifier is current only around initSettings and super.onCreate, so the
    // listener registration lands on it; the previous notifier is put back before the layout is
    // set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
    initSettings(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last fires notifyViewChanged, which binds the views and calls refresh.
    setContentView(AppResources.LayoutIds.activity_setting_vocab_size);
  }

  @Override
  public void setContentView(int layoutId)
  {
    // Binding runs after the superclass has inflated or attached the view, so findViewById can
    // already find it.
    super.setContentView(layoutId);
    this.injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.injector.notifyViewChanged(this);
  }
}
