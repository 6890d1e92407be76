package com.welvorix.recharge.utils;

public final class EventBusPoster {
    public static final EventBusPoster INSTANCE = new EventBusPoster();

    private EventBusPoster(){}

    public final void postLoginEvent(){
        org.greenrobot.eventbus.c.a().c(new LoginEvent());
    }

    public final void postLogoutEvent(){
        org.greenrobot.eventbus.c.a().c(new LogoutEvent());
    }

    public static final class LoginEvent{

    }

    public static final class LogoutEvent{

    }
}
