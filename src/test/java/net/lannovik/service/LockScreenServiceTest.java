/*
 * Starts LockScreenService the way the system would, then reads the restart alarm it set. A
 * screen-on broadcast must open MainActivity, and sending the alarm's saved intent must start the
 * service again. A screen-off broadcast, or a screen-on broadcast while a call is ringing, opens
 * nothing.
 */
package net.lannovik.service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.lannovik.enru.MainActivity;
import net.lannovik.receiver.RestartReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old lock-screen service as the host starts it by its manifest entry: it schedules its
 * restart alarm, its screen receiver opens the study screen when the screen turns on, and the
 * restart receiver starts the service again; nothing opens on screen off or during a call.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {

    @Test
    public void screenOnOpensStudyScreenAndAlarmRestartsService() {
        Application app = RuntimeEnvironment.getApplication();
        // create() followed by startCommand with flags 0 and start id 1 matches one start by the
        // system.
        Robolectric.buildService(LockScreenService.class, new Intent(app, LockScreenService.class)).create().startCommand(0, 1);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm holds a PendingIntent; its shadow gives back the broadcast intent it would
        // send, which must target RestartReceiver.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(RestartReceiver.class.getName(), restart.getComponent().getClassName());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Broadcasts are delivered on the main looper, so it is run before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Sending the saved intent by hand plays the part of the alarm going off.
        app.sendBroadcast(restart);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void screenOffOrACallOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(LockScreenService.class, new Intent(app, LockScreenService.class)).create().startCommand(0, 1);
        // Robolectric gives each test a fresh application, so any activity start recorded here
        // would come from these broadcasts alone.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The ringing state is set before the next screen-on broadcast, so that broadcast arrives
        // during a call.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // Null means no broadcast in this test asked for any activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
