/*
 * Checks both HTTP clients against the server from ServerTestSupport. WebServicesURL returns
 * parsed JSON objects, while WebServicesURLNew returns body strings that the test parses itself.
 * Both give null instead of throwing once the server is stopped.
 */
package com.weldetor.handyman.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weldetor.handyman.ServerTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServicesURLTest extends ServerTestSupport {

    @Test
    public void registersLogsInAndRefusesRepeatsAndWrongPasswords() throws Exception {
        WebServicesURL webServicesURL = new WebServicesURL();
        assertEquals(1, webServicesURL.userRegistration("Ann", "9876543210", "ann@example.com", "secret").getInt("status"));
        JSONObject login = webServicesURL.userLogin("ann@example.com", "secret", "");
        assertEquals(1, login.getInt("status"));
        assertTrue(login.getString("customer_id").length() > 0);

        // Reusing an email is refused with status 0, even when the password differs.
        assertEquals(0, webServicesURL.userRegistration("Ann", "9876543210", "ann@example.com", "other").getInt("status"));
        // A wrong password gives status 0 rather than an exception or a null reply.
        assertEquals(0, webServicesURL.userLogin("ann@example.com", "wrong", "").getInt("status"));
    }

    @Test
    public void newClientReturnsTheRawBodies() throws Exception {
        WebServicesURLNew webServicesURLNew = new WebServicesURLNew();
        // The string is parsed here to check that the new client hands back the body unchanged.
        JSONObject registration = new JSONObject(webServicesURLNew.userRegistration("Ann", "9876543210", "ann@example.com", "secret"));
        assertEquals(1, registration.getInt("status"));
        JSONObject login = new JSONObject(webServicesURLNew.userLogin("ann@example.com", "secret", ""));
        assertEquals(1, login.getInt("status"));
        assertTrue(login.getString("customer_id").length() > 0);
    }

    @Test
    public void serverDownGivesNull() throws Exception {
        // After the stop, each call below fails to connect and must still return null.
        server.stop(0);
        assertNull(new WebServicesURL().getCategoryList("0"));
        assertNull(new WebServicesURLNew().userLogin("ann@example.com", "secret", ""));
    }
}
