/*
 * Extends SettingActivity with view binding and helper injection through the AndroidAnnotations
 * runtime. onCreate swaps in this activity's OnViewChangedNotifier while the injector registers
 * this activity as a listener and fetches the SettingHelper_ instance, then restores the previous
 * notifier. Each setContentView overload then notifies the listener, which calls onViewChanged to
 * look up rootView, closeButton and topArea, wire the close button and call initViews. loadData
 * runs the parent's loadData on the BackgroundExecutor instead of the calling thread.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_ extends SettingActivity implements HasViews, OnViewChangedListener {   private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

   @Override    public void onCreate(Bundle savedInstanceState) {
       // The swap makes sure the registration in initInjector goes to this activity's notifier,
       // and that happens before the parent's onCreate runs.
       OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);       initInjector(savedInstanceState);
       super.onCreate(savedInstanceState);
       // The content view is set only after the parent's onCreate and after the previous notifier
       // is restored, so the views get bound once the parent's setup is done.
       OnViewChangedNotifier.replaceNotifier(previousNotifier);       setContentView(R.layout.activity_setting);
   }

   @Override    public void setContentView(int layoutResID) {
       super.setContentView(layoutResID);
       // Each overload notifies after the parent has set the content, which triggers onViewChanged
       // with the new views in place.
       onViewChangedNotifier_.notifyViewChanged(this);   }

   @Override    public void setContentView(View view) {
       super.setContentView(view);
       onViewChangedNotifier_.notifyViewChanged(this);   }

   @Override    public void setContentView(View view, ViewGroup.LayoutParams params) {
       super.setContentView(view, params);
       onViewChangedNotifier_.notifyViewChanged(this);   }

   private void initInjector(Bundle savedInstanceState) {
       OnViewChangedNotifier.registerOnViewChangedListener(this);
       helper = SettingHelper_.getInstance_(this);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
       return findViewById(id);
   }

   @SuppressWarnings("unchecked")   @Override    void loadData() {
       // The parent's work runs on a background thread, so any view changes it makes must go back
       // to the UI thread themselves.
       BackgroundExecutor.execute(
           new BackgroundExecutor.Task("", 0L, "") {               @Override
               public void execute() {
                   try {
                       SettingActivity_.super.loadData();
                   } catch (Throwable e) {
                       // Any throwable from the parent's loadData is passed to the default
                       // uncaught handler rather than dropped inside the executor.
                       Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                   }
               }
           }
           );
   }

   @Override    public void onViewChanged(HasViews hasViews) {
       rootView = ((RelativeLayout) hasViews.internalFindViewById(R.id.setting_root));
       closeButton = ((Button) hasViews.internalFindViewById(R.id.button_close));
       topArea = ((WLLayoutSettingTopArea) hasViews.internalFindViewById(R.id.layout_setting_top));
       // A layout without a close button leaves the field null, and the click binding is skipped.
       if (closeButton != null) {
           closeButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   SettingActivity_.this.close();
               }
           });
       }
       // initViews runs only after all three view fields have been assigned.
       initViews();
   }

}
