/*
 * Builds the ongoing notification shown while the app runs, together with the low-importance
 * channel it posts to on Android O and later. The channel is set up in the object's init block,
 * which runs the first time NotificationUtil2 is touched, so it is in place before
 * getAppRunnigNoti builds a notification for it. Tapping the notification opens the system
 * settings page for that channel, where the user can silence it.
 */
package lib.wordbit.monitoring

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import lib.lannovik.AppResources
import lib.page.core.app.AppContext

object NotificationUtil2 {
    val DEFAULT_ID = 1000
    val CHANNEL_ID = "FORGROUD_SERVICE"

    init {
        val context: Context = AppContext.getContext()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel = notificationManager.getNotificationChannel(CHANNEL_ID)

            // The channel is created only when it is absent, so a channel the user has already
            // adjusted is left as it is.
            if (notificationChannel == null) {
                val channelName = context.getString(AppResources.StringIds.noti_channel_app_running)
                // Low importance, no badge and secret lock-screen visibility keep the running
                // notice quiet and hidden on the lock screen.
                val importance: Int = NotificationManager.IMPORTANCE_LOW
                val notificationChannel2 = NotificationChannel(CHANNEL_ID, channelName, importance)
                notificationChannel2.setShowBadge(false)
                notificationChannel2.setLockscreenVisibility(Notification.VISIBILITY_SECRET)
                notificationManager.createNotificationChannel(notificationChannel2)
            }
        }

    }

    // Returns null on API 18 to 25
    fun getAppRunnigNoti(): Notification? {
        val context: Context = AppContext.getContext()
        var notification: Notification? = null
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            notification = Notification()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // extras, and FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
            val pendingIntentSetting = PendingIntent.getActivity(
                context, 1, getJumpNotificationIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentIntent(pendingIntentSetting)
                .setContentTitle(null as CharSequence?)
                .setContentText(null)
                .setSubText(null)
                .setSmallIcon(AppResources.Drawable2.ic_launcher)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .setBigContentTitle(context.getString(AppResources.StringIds.noti_title_app_running))
                        .bigText(context.getString(AppResources.StringIds.noti_des_app_running))
                )
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build()
        }
        return notification
    }

    private fun getJumpNotificationIntent(): Intent {
        // This action opens the notification settings screen for one channel, which reads the
        // channel id and package name put in below.
        val intent = Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, CHANNEL_ID)
        val context: Context = AppContext.getContext()
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        return intent
    }
}
