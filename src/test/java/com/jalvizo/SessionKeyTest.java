package com.jalvizo;

import static org.junit.Assert.assertEquals;

import com.jalvizo.etx.Validation;
import com.jalvizo.scode.Uld;
import com.jalvizo.scode.Ule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionKeyTest {

    /** Login stores the credentials with Ule and app_ukwey; the screens read them with Uld and app_kwey. */
    @Test
    public void storedCredentialsReadBackWithTheScreensKey() throws Exception {
        String stored = Ule.Encrypt("member@example.com", Validation.app_ukwey);
        assertEquals("member@example.com", Uld.Decrypt(stored, Validation.app_kwey));
    }
}
