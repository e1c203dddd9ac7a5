package lib.wordbit.monitoring;

import java.util.Calendar;

public class TimeUtils {

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Starts from today's date in the default time zone, then moves by days. add() rolls over
     * months and years, e.g. -1 on the 1st gives the last day of the previous month.
     */
    private static long timeOfDayPlusDays(int days, int targetHour, int targetMin) {

        // Get calendar & set current date into it
        Calendar myCal = Calendar.getInstance();

        // Set the hour at which the time must run
        myCal.set(Calendar.HOUR_OF_DAY, targetHour);

        // Set the min at which the time must run
        myCal.set(Calendar.MINUTE, targetMin);

        // Set 0 the seconds
        myCal.set(Calendar.SECOND, 0);

        // Set 0 the milliseconds
        myCal.set(Calendar.MILLISECOND, 0);

        myCal.add(Calendar.DAY_OF_MONTH, days);

        // return the epoch millisec
        return myCal.getTime().getTime();
    }

    public static long getScheduledTime(String time, boolean isStart) {
        long now = now();
        // time needs at least 5 characters, with digits at 0-1 and 3-4; otherwise substring or
        // parseInt throws.
        int hour = Integer.parseInt(time.substring(0, 2));
        int min = Integer.parseInt(time.substring(3, 5));
        long scheduledTime;
        // Only a start at 23:xx or an end at 00:xx is moved across midnight. For "23:00~00:30" at
        // 00:15, the start is yesterday 23:00 and the end today 00:30. At 23:30, the start is
        // today 23:00 and the end tomorrow 00:30. Any other time is taken on today's date.
        if (isStart && hour == 23) {
            if (isEarlyMorning(now)) {
                // 과거 알람 start (전날에 스케줄되었고, 현재 시간이 0시 ~ 1 사이임)
                scheduledTime = timeOfDayPlusDays(-1, hour, min);
            } else {
                // 현재 알람 start
                scheduledTime = timeOfDayPlusDays(0, hour, min);
            }
        } else if (!isStart && hour == 0) {
            if (isLateNight(now)) {
                // 익일 알람 end (현재 시간이 23시 ~ 24 사이이고, 다음 날 새벽에 끝나는 경우)
                scheduledTime = timeOfDayPlusDays(1, hour, min);
            } else {
                // 현재 알람 end
                scheduledTime = timeOfDayPlusDays(0, hour, min);
            }
        } else {
            scheduledTime = timeOfDayPlusDays(0, hour, min);
        }
        return scheduledTime;
    }

    private static boolean isLateNight(long now) {
        // True from 23:00 today up to, but not including, 00:00 tomorrow.
        long twentyThreeOClock = timeOfDayPlusDays(0, 23,0);
        long zeroOClock = timeOfDayPlusDays(1, 0,0);
        return now >= twentyThreeOClock && now < zeroOClock;
    }

    private static boolean isEarlyMorning(long now) {
        // True from 00:00 up to, but not including, 01:00 today.
        long zeroOClock = timeOfDayPlusDays(0, 0,0);
        long oneOClock = timeOfDayPlusDays(0, 1,0);
        return now >= zeroOClock && now < oneOClock;
    }
}
