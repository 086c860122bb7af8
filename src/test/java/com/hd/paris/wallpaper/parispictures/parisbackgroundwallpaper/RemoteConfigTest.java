/*
 * Checks how the ad config kept in the in-process remote database relates to the local copy stored
 * as Gson JSON under "dimm". Each test launches the app, then compares the remote tree, the
 * preferences and AdHelper state. The remote path is built from two preference strings, so it can
 * only be read after the launch has written them. storeRemote rewrites the uploaded copy with a
 * chosen version, and AdHelper.startSession then decides whether to replace the local config.
 */
package com.hd.paris.wallpaper.parispictures.parisbackgroundwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;

/** The ad config kept in the remote database at sailor + teach, versioned by marrow. */
public class RemoteConfigTest extends AppTestBase {
    @Before
    public void emptyRemoteDatabase() {
        // FirebaseDatabase is a process-wide singleton, so its tree outlives each test; setting
        // the root path to null resets it to an empty object.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
    }

    private DatabaseReference remote() {
        return FirebaseDatabase.getInstance().getReference(prefs().getString("sailor", null) + prefs().getString("teach", null));
    }

    private RemoteConfig readRemote() {
        // A one-element array lets the anonymous listener hand its result back out.
        RemoteConfig[] read = new RemoteConfig[1];
        remote().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(RemoteConfig.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The snapshot is delivered by a task posted to the main looper, so read[0] is still null
        // until that task runs.
        idle();
        return read[0];
    }

    private AdConfig localConfig() {
        return new Gson().fromJson(prefs().getString("dimm", null), AdConfig.class);
    }

    /** Stores a config whose placements differ from the local one and which turns ads off. */
    private void storeRemote(long version) {
        // This needs a config already stored remotely, as the upload during launch provides; with
        // none, readRemote returns null.
        RemoteConfig remote = readRemote();
        remote.marrow = version;
        remote.brief.penthouse11 = "5,0,2,0,1,100,audience,remote-unit";
        // In the tests below, honourable 0 is what leaves AdHelper.adsEnabled false once the
        // config is applied.
        remote.brief.honourable = 0;
        remote().setValue(remote);
    }

    @Test
    public void missingRemoteConfigIsUploadedFromTheLocalOne() {
        launch();
        RemoteConfig uploaded = readRemote();
        // After the upload, marrow holds shripal parsed as a long, for example "3" becomes 3.
        assertEquals(Long.parseLong(prefs().getString("shripal", null)), uploaded.marrow);
        assertEquals(prefs().getString("subset11", null), uploaded.brief.penthouse11);
        assertEquals(prefs().getString("spent", null), uploaded.brief.kriday);
        assertEquals(prefs().getString("subset11", null), localConfig().penthouse11);
    }

    @Test
    public void newerRemoteConfigReplacesTheLocalOneAndIsApplied() {
        tennessee activity = launch();
        long local = prefs().getLong("quotes", 0);
        // The remote version is one above the local one, kept under "quotes", so it counts as
        // newer.
        storeRemote(local + 1);
        AdHelper.startSession(activity, false);
        idle();

        assertEquals(local + 1, prefs().getLong("quotes", 0));
        assertEquals("5,0,2,0,1,100,audience,remote-unit", localConfig().penthouse11);
        assertFalse(AdHelper.adsEnabled);
    }

    @Test
    public void remoteConfigOfTheSameVersionChangesNothing() {
        tennessee activity = launch();
        long local = prefs().getLong("quotes", 0);
        // An equal version is not newer, so quotes, placements and adsEnabled keep their launch
        // values.
        storeRemote(local);
        AdHelper.startSession(activity, false);
        idle();
        assertEquals(local, prefs().getLong("quotes", 0));
        assertEquals(prefs().getString("subset11", null), localConfig().penthouse11);
        assertTrue(AdHelper.adsEnabled);
    }
}
