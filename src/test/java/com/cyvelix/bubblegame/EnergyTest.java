/*
 * Drives the energy and notification rules through the launched game and through broadcasts. It
 * checks the refill alarm set on launch and the energy it adds when fired, the full-energy and
 * come-back notifications, and buying energy from the map's energy title. Each test sets prefs,
 * launches or broadcasts, then reads prefs, Robolectric's alarm and notification shadows, and
 * on-screen dialogs.
 */
package com.cyvelix.bubblegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.ui.BubbleTitleEntity;
import com.cyvelix.bubblegame.ui.dialog.BuyEnergyDialog;
import com.cyvelix.bubblegame.ui.dialog.EnergyIncreaseDialog;
import com.cyvelix.bubblegame.ui.dialog.NotEnoughMoneyDialog;
import com.cyvelix.bubblegame.ui.dialog.NotEnoughResourceDialog;
import com.cyvelix.legend.pt.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.TimeZone;

import org.anddev.andengine.myext.AndView;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@SuppressWarnings("unchecked")
public class EnergyTest extends GameTestCase {
	/**
	 * Milliseconds; the refill alarm repeats every 20 of these by default and every 3 after the
	 * energy increase.
	 */
	private static final long MINUTE = 60 * 1000;
	private final TimeZone mZone = TimeZone.getDefault();

	/**
	 * Also called mid-test to clear notifications between broadcasts. Because the manager sits in
	 * a static field, cancelling keeps one test's notifications out of the next.
	 */
	@After
	public void restore() {
		TimeZone.setDefault(mZone);
		((NotificationManager) util("mNotificationManager")).cancelAll();
	}

	private static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** The util keeps the managers of the first Application of this JVM in static fields. */
	private static <T> T util(String pName) {
		// A wrong field name or access failure becomes a RuntimeException that fails the test.
		try {
			final Field f = EnergyAndNotificationUtil.class.getDeclaredField(pName);
			f.setAccessible(true);
			// The receiver is null because the fields are static; the unchecked cast is what the
			// class-level annotation covers.
			return (T) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) util("mEnergyAlarmManager"));
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) util("mNotificationManager")).getAllNotifications();
	}

	private static String text(Notification pNotification) {
		return pNotification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	private static void broadcast(String pSuffix) {
		// The action is the package name plus the suffix, such as .energy_action; idling the main
		// looper runs the receiver before the caller asserts.
		ctx().sendBroadcast(new Intent(ctx().getPackageName() + pSuffix));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A time zone where it is now noon, inside the 8:00..22:00 notification hours. */
	private static void noon() {
		// Minutes since the epoch divided into hours gives the UTC hour: at 15:20 UTC the offset
		// is 12 - 15 = -3, and GMT-3 makes it 12:20 locally.
		int offset = 12 - (int) (System.currentTimeMillis() / (60 * MINUTE) % 24);
		offset = offset < -12 ? offset + 24 : offset;
		// %+d keeps the sign, giving zone names like GMT+9 or GMT-3.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
	}

	/**
	 * Waits for the map scene, taps the background of every energy title, then advances 0.5 and
	 * waits for the expected dialog. A null class skips that wait.
	 */
	private <T extends NotEnoughResourceDialog> T tapEnergyTitle(Class<T> pDialog) {
		waitForScene(BubbleMapScene.class, 60);
		for (BubbleTitleEntity title : find(BubbleTitleEntity.class)) {
			if (field(title, "mType") == BubbleTitleEntity.BubbleTitleType.energy) {
				tap((AndView) field(title, "mBg"));
			}
		}
		advance(0.5f);
		return pDialog == null ? null : waitFor(pDialog, 1);
	}

	@Test
	public void firstRunSchedulesRefillAlarmAndItAddsEnergy() {
		final long now = System.currentTimeMillis();
		launch(false);
		// With no prefs written first, launch leaves energy at 3 and an alarm due 20 minutes from
		// now, repeating every 20. Firing it once gives 4 and one receiver run.
		final ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(20 * MINUTE, alarm.getIntervalMs());
		assertEquals(now + 20 * MINUTE, alarm.getTriggerAtMs(), 5000);
		assertEquals(3, prefs().getInt("energy", -1));
		alarms().fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, prefs().getInt("energy", -1));
		assertEquals(1, prefs().getInt("receiver_count", -1));
	}

	@Test
	public void missedRefillIsRescheduledAtOnceAndInGameNoNotification() {
		noon();
		player(10, 0, 0, 14);
		// The last refill was 50 minutes ago, past the 20-minute interval, so the alarm is due
		// now. Firing it gives 15, and with the game running nothing is posted.
		prefs().edit().putLong("energy_last_time", System.currentTimeMillis() - 50 * MINUTE).commit();
		launch(false);
		final ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(System.currentTimeMillis(), alarm.getTriggerAtMs(), 5000);
		alarms().fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(15, prefs().getInt("energy", -1));
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void fullEnergyNotifiesOnceADayOutsideTheGame() {
		noon();
		// With energy at 14 and the game marked not running, one broadcast fills it to 15 and
		// posts the full-energy text.
		prefs().edit().putInt("energy", 14).putBoolean("in_game", false).commit();
		broadcast(".energy_action");
		assertEquals(15, prefs().getInt("energy", -1));
		assertEquals(1, notifications().size());
		assertEquals(ctx().getString(R.string.full_energy), text(notifications().get(0)));
		// restore clears that notification and the zone; a second broadcast on the same day posts
		// nothing.
		restore();
		noon();
		broadcast(".energy_action");
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void playGameReminderAfterThreeDaysAway() {
		final long threeDays = 3 * AlarmManager.INTERVAL_DAY;
		// One minute short of three days brings no reminder. At three days the reminder is posted
		// and play_game_time resets to now.
		prefs().edit().putLong("play_game_time", System.currentTimeMillis() - threeDays + MINUTE).commit();
		broadcast(".play_game_action");
		assertTrue(notifications().isEmpty());
		prefs().edit().putLong("play_game_time", System.currentTimeMillis() - threeDays).commit();
		broadcast(".play_game_action");
		assertEquals(ctx().getString(R.string.get_back_to_game), text(notifications().get(0)));
		assertEquals(System.currentTimeMillis(), prefs().getLong("play_game_time", 0), 5000);
	}

	@Test
	public void energyIncreaseMakesRefillFasterAndFillsEnergy() {
		player(10, 100, 0, 6);
		launch(false);
		// The increase costs 50 of 100 money, fills energy to 15, marks the player paid and cuts
		// the refill interval from 20 minutes to 3.
		tap((AndView) field(tapEnergyTitle(EnergyIncreaseDialog.class), "mBuyBtn"));
		assertEquals(50, prefs().getInt("money", -1));
		assertEquals(15, prefs().getInt("energy", -1));
		assertTrue(prefs().getBoolean("paid_consumer", false));
		assertEquals(3 * MINUTE, alarms().peekNextScheduledAlarm().getIntervalMs());
	}

	@Test
	public void energyIncreaseWithoutMoney() {
		player(10, 49, 0, 6);
		launch(false);
		// 49 is one short of the 50 price, so the not-enough-money dialog shows and neither money
		// nor the paid flag changes.
		tap((AndView) field(tapEnergyTitle(EnergyIncreaseDialog.class), "mBuyBtn"));
		waitFor(NotEnoughMoneyDialog.class, 1);
		assertEquals(49, prefs().getInt("money", -1));
		assertFalse(prefs().getBoolean("paid_consumer", false));
	}

	@Test
	public void paidPlayerBuysFullEnergy() {
		player(10, 100, 0, 6);
		prefs().edit().putBoolean("paid_consumer", true).commit();
		launch(false);
		// A paid player is offered full energy instead, which costs 20 (100 to 80) and fills to
		// 15.
		tap((AndView) field(tapEnergyTitle(BuyEnergyDialog.class), "mBuyBtn"));
		assertEquals(80, prefs().getInt("money", -1));
		assertEquals(15, prefs().getInt("energy", -1));
	}

	@Test
	public void fullEnergyOffersNoTopUp() {
		player(10, 100, 0, 15);
		launch(false);
		// With energy already at 15, tapping the title must open no dialog of the
		// NotEnoughResourceDialog kind.
		tapEnergyTitle(null);
		assertTrue(find(NotEnoughResourceDialog.class).isEmpty());
	}
}
