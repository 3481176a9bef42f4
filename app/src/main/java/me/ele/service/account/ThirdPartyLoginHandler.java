package me.ele.service.account;

/** The service type under which the registry names the third-party login handler. */
public interface ThirdPartyLoginHandler {
}
