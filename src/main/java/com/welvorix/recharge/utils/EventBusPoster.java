/*
 * Broadcasts login and logout through the default greenrobot EventBus; subscribers tell the two
 * apart only by event class, since neither event carries data.
 */
package com.welvorix.recharge.utils;

public final class EventBusPoster {
    /**
     * The private constructor stops instantiation, so only the static post methods are used.
     */
    private EventBusPoster(){}

    public static void postLoginEvent(){
        org.greenrobot.eventbus.EventBus.getDefault().post(new LoginEvent());
    }

    public static void postLogoutEvent(){
        org.greenrobot.eventbus.EventBus.getDefault().post(new LogoutEvent());
    }

    public static final class LoginEvent{

    }

    public static final class LogoutEvent{

    }
}
