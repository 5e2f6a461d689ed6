package com.dormelin.temperature.checker.firebase;

/**
 * Fired by the 10:00 daily alarm that StartActivity schedules.
 */
public class MorningReceiver extends ReminderReceiver {

    @Override
    protected String getMessage() {
        return "Good morning! Check the temperature around you today.";
    }

    @Override
    protected int getNotificationId() {
        return 10;
    }
}
