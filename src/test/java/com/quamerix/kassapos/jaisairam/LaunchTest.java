package com.quamerix.kassapos.jaisairam;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: the splash routes by the stored account. */
public class LaunchTest extends AppTest {
    @Test
    public void withoutAccountOpensFirstScreen() throws Exception {
        assertTrue(launch() instanceof FirstActivity);
    }

    @Test
    public void withAccountOpensMatches() throws Exception {
        storeAccount(account(0));
        assertTrue(launch() instanceof MainActivity2);
    }
}
