package com.ali.user.mobile.rpc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The accounts that signed in on this device, and which of them signed in last. */
public class LoginHistory implements Serializable {
    public List<HistoryAccount> accountHistory = new ArrayList<>();
    public int index = -1;
}
