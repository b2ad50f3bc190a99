/*
 * Runs the energy system and reminder notifications, using values stored through BubbleApplication
 * and two repeating AlarmManager broadcasts. The set methods schedule broadcasts with
 * ENERGY_ACTION and PLAY_GAME_ACTION. receiveEnergyAlarm adds one energy, up to 15, and may post a
 * full-energy notice; receivePlayGameAlarm may post a come-back notice. A game needs and costs 3
 * energy. The static fields are filled when the class loads, so BubbleApplication's instance must
 * exist before the class is first used.
 */
package com.cyvelix.bubblegame;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cyvelix.legend.pt.R;

import org.anddev.andengine.ext.AndLog;

public class EnergyAndNotificationUtil {

    public static final String TAG = "EnergyAndNotificationUtil";

    public static final String PACKAGE_NAME = BubbleApplication.getInstance().getPackageName();

    /**
     * Request code for the energy alarm and its activity intent; it is also the notification id
     * for both notices.
     */
    public static final int ENERGY_CODE = 10;
    public static final String ENERGY_ACTION = PACKAGE_NAME + ".energy_action";

    public static final int PLAY_GAME_CODE = 11;
    public static final String PLAY_GAME_ACTION = PACKAGE_NAME + ".play_game_action";

    private static final AlarmManager mEnergyAlarmManager = (AlarmManager) BubbleApplication
            .getInstance().getSystemService(Context.ALARM_SERVICE);
    private static final AlarmManager mPlayGameAlarmManager = (AlarmManager) BubbleApplication
            .getInstance().getSystemService(Context.ALARM_SERVICE);

    private static final NotificationManager mNotificationManager = (NotificationManager) BubbleApplication
            .getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

    public static void setEnergyAlarmTime(long pStartTime) {
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with this code and action. The
        // alarm wakes the device and repeats at BubbleApplication's energy interval, starting at
        // pStartTime.
        PendingIntent pIntent = PendingIntent.getBroadcast(BubbleApplication.getInstance(),
                ENERGY_CODE, new Intent(ENERGY_ACTION), PendingIntent.FLAG_CANCEL_CURRENT);
        mEnergyAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, pStartTime, BubbleApplication
                .getInstance().getEnergyIntervalTime(), pIntent);
    }

    public static int getCurrentEnergyCount() {
        return BubbleApplication.getInstance().getInt("energy");
    }

    public static void receiveEnergyAlarm(Context pContext) {
        // Counts alarm ticks; the value is only logged here.
        BubbleApplication.getInstance().putInt("receiver_count",
                BubbleApplication.getInstance().getInt("receiver_count") + 1);

        if (AndLog.ON) {
            AndLog.d(TAG, "receiveEnergyAlarm ... count is "
                    + BubbleApplication.getInstance().getInt("receiver_count"));
        }

        // Energy is raised before it is read, so a tick that fills energy to 15 can notify in the
        // same call.
        addEnergy(1);
        int currentEnergy = getCurrentEnergyCount();
        boolean isInGame = BubbleApplication.getInstance().getBoolean(
                "in_game");

        long currentTime = System.currentTimeMillis();
        BubbleApplication.getInstance().putLong("energy_last_time",
                currentTime);
        // Whole days since the last full-energy notice. A result of 0 (same day) blocks a repeat;
        // -1 (stored time on a later day) does not.
        int dayCount = DateUtil.getDayCount(currentTime, BubbleApplication.getInstance().getLong(
                "energy_notification_tiem"));

        if (AndLog.ON) {
            AndLog.d(TAG, "receive energy alarm ... is in game is " + isInGame
                    + ", day count is " + dayCount + ", current energy is " + currentEnergy);
        }

        // All four conditions must hold: not in a game, energy exactly 15, no notice yet today,
        // and an hour from 8 to 21.
        if (!isInGame && currentEnergy == 15
                && dayCount != 0 && inNotificationTime(currentTime)) {
            // Stored before posting, so later full-energy ticks on the same day are skipped.
            BubbleApplication.getInstance().putLong("energy_notification_tiem",
                    currentTime);
            Intent intent = new Intent(pContext, BubbleGameActivity.class);
            PendingIntent pIntent = PendingIntent.getActivity(BubbleApplication.getInstance(),
                    ENERGY_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification energyNotification = new Notification.Builder(pContext).setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(pContext.getString(R.string.app_name)).setAutoCancel(true)
                    .setContentTitle(pContext.getString(R.string.app_name))
                    .setContentText(pContext.getString(R.string.full_energy)).setContentIntent(pIntent).build();
            mNotificationManager.notify(ENERGY_CODE, energyNotification);

            AndLog.d(TAG, "show notification");
        }
    }

    public static void addEnergy(int pCount) {
        int newEnergyCount = getCurrentEnergyCount() + pCount;

        // Caps the total, so 14 + 3 gives 15.
        int maxEnergy = 15;

        if (newEnergyCount > maxEnergy) {
            newEnergyCount = maxEnergy;
        }

        BubbleApplication.getInstance().updateEnergy(newEnergyCount);
        AndLog.d(TAG, "当前活力值 ：" + getCurrentEnergyCount());
    }

    public static boolean canPlayGame() {
        // The threshold matches the 3 energy that costEnergyByPlayGame takes.
        return getCurrentEnergyCount() >= 3;
    }

    public static void costEnergyByPlayGame() {
        int newEnergyCount = getCurrentEnergyCount()
                - 3;
        // Floors the result at zero, so 2 - 3 gives 0.
        newEnergyCount = newEnergyCount <= 0 ? 0 : newEnergyCount;
        BubbleApplication.getInstance().updateEnergy(newEnergyCount);
        AndLog.d(TAG, "当前活力值 ：" + getCurrentEnergyCount());
    }

    /**
     * Repeats every three days from pStartTime and stores that start, so receivePlayGameAlarm can
     * tell how long it has been.
     */
    public static void setPlayGameAlarmTime(long pStartTime) {
        PendingIntent pIntent = PendingIntent.getBroadcast(BubbleApplication.getInstance(),
                PLAY_GAME_CODE, new Intent(PLAY_GAME_ACTION), PendingIntent.FLAG_UPDATE_CURRENT);
        mPlayGameAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, pStartTime,
                AlarmManager.INTERVAL_DAY * 3, pIntent);
        BubbleApplication.getInstance().putLong("play_game_time", pStartTime);
    }

    public static void receivePlayGameAlarm(Context pContext) {
        // Acts only once three days have passed since the stored time; an earlier tick does
        // nothing.
        if (System.currentTimeMillis()
                - BubbleApplication.getInstance().getLong("play_game_time") >= AlarmManager.INTERVAL_DAY * 3) {
            boolean isInGame = BubbleApplication.getInstance().getBoolean(
                    "in_game");

            AndLog.d(TAG, "receive play game alarm ... in game is " + isInGame);

            // The time is reset even while in a game, so the next reminder waits another three
            // days.
            BubbleApplication.getInstance().putLong("play_game_time",
                    System.currentTimeMillis());

            if (!isInGame) {

                AndLog.d(TAG, "receive play game alarm ... in game 2 is " + isInGame);

                Intent intent = new Intent(pContext, BubbleGameActivity.class);
                PendingIntent pIntent = PendingIntent.getActivity(BubbleApplication.getInstance(),
                        PLAY_GAME_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification playGameNotification = new Notification.Builder(pContext).setSmallIcon(R.drawable.ic_launcher)
                        .setTicker(pContext.getString(R.string.app_name)).setAutoCancel(true)
                        .setContentTitle(pContext.getString(R.string.app_name))
                        .setContentText(pContext.getString(R.string.get_back_to_game)).setContentIntent(pIntent).build();
                // Posted under ENERGY_CODE, the same id as the full-energy notice, so either one
                // replaces the other while shown.
                mNotificationManager.notify(ENERGY_CODE, playGameNotification);
            }
        }
    }

    private static boolean inNotificationTime(long pTime) {
        // Example: 21:59 gives hour 21 and passes, 22:00 gives 22 and fails, and 7:59 fails.
        int currentHour = DateUtil.getHour(pTime);
        // 8:00 - 22:00 能接收通知
        return currentHour >= 8 && currentHour < 22;
    }
}
