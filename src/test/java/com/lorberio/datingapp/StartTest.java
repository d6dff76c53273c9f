package com.lorberio.datingapp;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void newUserSeesLogin() {
        launchApp();
        LoginActivity login = until(LoginActivity.class);
        login.findViewById(R.id.btnLoginWithNumber).isShown();
    }
}
