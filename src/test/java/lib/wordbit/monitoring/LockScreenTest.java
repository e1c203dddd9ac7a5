/*
 * Follows the lock-screen flow under Robolectric. The main screen starts LockScreenService, which
 * goes to the foreground, schedules a repeating alarm, and registers ScreenOnOffReceiver and
 * PackageChangeReceiver. Later tests call those receivers' onReceive directly and read what was
 * started: an activity through screenOn(), or a view added to the window manager through views().
 * setUp clears the off timeout, the alarm-window switch and the PIN switch before each test, so a
 * test only turns on the condition it checks. Tests that set other values put them back at their
 * end.
 */
package lib.wordbit.monitoring;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import lib.lannovik.R;
import lib.lannovik.data.user.SettingDataManager;
import lib.lannovik.setting.SettingScreenTest;
import lib.wordbit.MainActivity2_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock screen: the main screen starts the foreground service, which registers the screen and
 * package receivers and its restart alarm; screen-on then brings up the main screen or the PIN
 * lock, except while the user turned the lock screen off or is in a call.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // 0 means no off timeout; the quiet-screen test sets a timeout explicitly.
        SettingDataManager.INSTANCE.setOffAppTimeout(0L);
        SettingDataManager.INSTANCE.setOffForAlarm(false);
        SettingDataManager.INSTANCE.setUsePin(false);
    }

    @After
    public void settle() {
        SettingScreenTest.settle();
    }

    @Test
    public void mainScreenStartsTheServiceAndScreenOnShowsTheMainScreen() {
        ActivityController<MainActivity2_> main = Robolectric.buildActivity(MainActivity2_.class).setup();
        // Runs six seconds of simulated main-looper time, within which the main screen is expected
        // to have started the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), start.getComponent().getClassName());

        // Creates the service from the intent the main screen sent and delivers one start command
        // with flags 0 and start id 1.
        LockScreenService service = Robolectric.buildService(LockScreenService.class, start).create().startCommand(0, 1).get();
        assertEquals(1000, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        // The restart alarm repeats every 30 minutes: 30 × 60 × 1000 = 1,800,000 ms.
        assertEquals(30 * 60 * 1000L, alarm.getIntervalMs());
        assertTrue(registered(ScreenOnOffReceiver.class, Intent.ACTION_SCREEN_ON));
        assertTrue(registered(PackageChangeReceiver.class, Intent.ACTION_PACKAGE_REPLACED));

        // Drops the activity starts queued so far, so the next one read is the one screen-on
        // caused.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity2_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.pause().stop().destroy();
    }

    @Test
    public void screenOnStaysQuietWhileOffTimeoutAlarmWindowOrCallButBootShows() {
        // A timeout one minute ahead keeps screen-on from starting anything.
        SettingDataManager.INSTANCE.setOffAppTimeout(System.currentTimeMillis() + 60000L);
        assertNull(screenOn());
        // Boot completed still starts an activity while that timeout is running.
        new ScreenOnOffReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(shadowOf(app).getNextStartedActivity());

        SettingDataManager.INSTANCE.setOffAppTimeout(System.currentTimeMillis() - 1);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The window runs from the start of the previous hour to the end of the next one, wrapped
        // with % 24: at hour 0 it is 23:00 to 01:59, so the current time is always inside it.
        SettingDataManager.INSTANCE.setOffForAlarmTimeInterval(
                String.format(Locale.US, "%02d:00", (hour + 23) % 24), String.format(Locale.US, "%02d:59", (hour + 1) % 24));
        SettingDataManager.INSTANCE.setOffForAlarm(true);
        assertNull(screenOn());
        // The timeout that was set in the past reads back as 0 after this screen-on.
        assertEquals(0L, SettingDataManager.INSTANCE.getOffAppTimeout());

        SettingDataManager.INSTANCE.setOffForAlarm(false);
        // A ringing call keeps screen-on quiet; once the call state is idle, screen-on starts an
        // activity again.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertNull(screenOn());
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNotNull(screenOn());
        // Replaces the window built from the current hour with a fixed one.
        SettingDataManager.INSTANCE.setOffForAlarmTimeInterval("07:00", "08:00");
    }

    @Test
    public void pinLockShowsOnScreenOnOpensTheMainScreenOnlyForTheStoredPinAndGoesOnScreenOff() {
        SettingDataManager.INSTANCE.setPinCode("1234");
        SettingDataManager.INSTANCE.setUsePin(true);
        // With the PIN on, screen-on starts no activity; the lock is the view it adds to the
        // window manager.
        assertNull(screenOn());
        View lock = views().get(0);

        // 4321, the stored digits reversed, is expected to show the mismatch warning and start
        // nothing.
        for (int key : new int[] {R.id.button_keypad_4, R.id.button_keypad_3, R.id.button_keypad_2, R.id.button_keypad_1}) {
            lock.findViewById(key).performClick();
        }
        assertEquals(View.VISIBLE, lock.findViewById(R.id.text_warning_not_match).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The stored 1234, entered on the same view, is expected to start the main screen and
        // remove the lock view.
        for (int key : new int[] {R.id.button_keypad_1, R.id.button_keypad_2, R.id.button_keypad_3, R.id.button_keypad_4}) {
            lock.findViewById(key).performClick();
        }
        assertEquals(MainActivity2_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(views().isEmpty());

        // Screen-on adds the lock view again, and screen-off removes it.
        screenOn();
        assertEquals(1, views().size());
        new ScreenOnOffReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(views().isEmpty());
        // setUp turns the PIN switch off anyway; this also empties the stored code.
        SettingDataManager.INSTANCE.setUsePin(false);
        SettingDataManager.INSTANCE.setPinCode("");
    }

    @Test
    public void packageChangeRestartsTheService() {
        // Package x is added, and the receiver is expected to start the service.
        new PackageChangeReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:x")));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Screen-on as the service's receiver gets it; returns the screen it started, if any. */
    private Intent screenOn() {
        // Clears earlier starts so the returned intent, or null, comes from this screen-on only.
        shadowOf(app).clearNextStartedActivities();
        new ScreenOnOffReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        return shadowOf(app).getNextStartedActivity();
    }

    private java.util.List<View> views() {
        // The shadow window manager lists the views added to it, which is where the PIN lock
        // appears.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(android.view.WindowManager.class))).getViews();
    }

    private boolean registered(Class<? extends BroadcastReceiver> type, String action) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // Returns true when a registered receiver is of the given type and its filter has the
            // action; the type check keeps other receivers for the same action from counting.
            if (type.isInstance(wrapper.getBroadcastReceiver()) && wrapper.getIntentFilter().hasAction(action)) return true;
        }
        return false;
    }
}
