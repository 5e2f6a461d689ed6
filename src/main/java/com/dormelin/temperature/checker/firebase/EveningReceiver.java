package com.dormelin.temperature.checker.firebase;

/**
 * Fired by the 18:00 daily alarm that StartActivity schedules.
 */
public class EveningReceiver extends ReminderReceiver {

    @Override
    protected String getMessage() {
        return "Good evening! See how warm your phone and room are.";
    }

    @Override
    protected int getNotificationId() {
        return 18;
    }
}
