package com.pritevel.birthdaylist;

import android.preference.PreferenceManager;

import com.pritevel.birthdaylist.util.Contact;

import host.SyncServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pritevel.birthdaylist.MainActivityTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The old versions' background handlers: reminder, observer, sync, push, version check, widgets. */
@RunWith(RobolectricTestRunner.class)
public class OldHandlersTest {
    private SyncServer sync;

    @After
    public void tearDown() {
        if (sync != null) sync.stop();
    }

    static SyncServer startSyncServer() throws Exception {
        final SyncServer server = new SyncServer();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("sync_server", server.getUrl()).commit();
        return server;
    }

    @Test
    public void theWebApiKeepsRecordsAndCodesOnTheServerTheSettingNames() throws Exception {
        sync = startSyncServer();
        final Contact ada = new Contact("7", "Ada", null, DatabaseManager.DB_CONTACT_ID, null, null, Contact.TYPE_BIRTHDAY,
                "1990-03-04", null, null, "note", false, 0, "A", "", 0, 0);
        final String[] up = BirthdayWebApi.updateRecords("device", ada, new byte[]{1, 2}, "1", app());
        assertEquals("1", up[0]);
        final JSONObject ids = new JSONObject(up[1]);

        final String[] got = BirthdayWebApi.getRecords("device", "19000101000000", "1");
        assertEquals("1", got[0]);
        final JSONObject record = new JSONArray(got[1]).getJSONObject(0);
        assertEquals("Ada", record.getString("firstName"));
        assertEquals(ids.getInt("contactId"), record.getInt("contactId"));
        assertNotEquals(0, record.getInt("photoId"));
        assertEquals(0, new JSONArray(BirthdayWebApi.getRecords("other", "19000101000000", "1")[1]).length());

        final String code = BirthdayWebApi.fetchAccessCode("device", "1")[1];
        assertEquals(code, BirthdayWebApi.fetchAccessCode("device", "1")[1]);
        final String migration = BirthdayWebApi.fetchMigrationCode("device", "1")[1];
        assertEquals("Ada", new JSONArray(BirthdayWebApi.getMigratingRecords("phone2", migration, "1")[1]).getJSONObject(0).getString("firstName"));
        assertEquals("0", BirthdayWebApi.getMigratingRecords("phone2", "WRONG", "1")[0]);
    }
}
