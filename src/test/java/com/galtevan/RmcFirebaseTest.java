/*
 * Tests RmcFirebase end to end under Robolectric. publish writes key=value lines to a temporary
 * file and points the remoteconfig.file property at it, initRmc takes the minimum fetch interval,
 * fetch loads and activates the values, and ShadowGalteVan records each result handed to the
 * native callback. The RmcFirebase singleton and the property outlive each test, so every test
 * calls initRmc(0) before its first fetch.
 */
package com.galtevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirovik.PriroVik;
import com.prirovik.nativeside.ShadowGalteVan;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RmcFirebaseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<PriroVik> game;
    private final RmcFirebase rmc = RmcFirebase.getInstance();

    @Before
    public void start() {
        game = Robolectric.buildActivity(PriroVik.class).setup();
        // fetchResults is static and would otherwise carry callbacks over from earlier tests,
        // which would break the exact List.of checks.
        ShadowGalteVan.fetchResults.clear();
    }

    @After
    public void stop() {
        game.destroy();
    }

    /**
     * Each call makes a fresh file and leaves earlier files as they were; only the property moves
     * to the new one.
     */
    private void publish(String values) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), values.getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.file", file.getPath());
    }

    @Test
    public void aFetchWithinTheIntervalKeepsTheValuesItHas() throws IOException {
        publish("coins=1");
        rmc.initRmc(0);
        rmc.fetch();
        rmc.initRmc(3600);
        publish("coins=2");
        rmc.fetch();
        assertEquals(1, rmc.getLong("coins"));
        rmc.initRmc(0);
        rmc.fetch();
        assertEquals(2, rmc.getLong("coins"));
    }

    @Test
    public void fetchHandsSuccessToTheNativeSideAndActivatesTheValues() throws IOException {
        publish("event=summer");
        rmc.initRmc(0);
        rmc.fetch();
        // Exactly one callback, carrying true, so each fetch reports once.
        assertEquals(List.of(true), ShadowGalteVan.fetchResults);
        assertTrue(rmc.hasKey("event"));
        assertEquals("summer", rmc.getString("event"));
    }

    @Test
    public void typedValuesOfFetchedKeys() throws IOException {
        publish("flag=true\nrate=0.25\ncount=42\ntext=ab");
        rmc.initRmc(0);
        rmc.fetch();
        assertTrue(rmc.getBoolean("flag"));
        assertEquals(0.25, rmc.getDouble("rate"), 0.0);
        assertEquals(42, rmc.getLong("count"));
        // The bytes are the text encoded in UTF-8, not a parse of it.
        assertArrayEquals("ab".getBytes(StandardCharsets.UTF_8), rmc.getByteArray("text"));
    }

    @Test
    public void aFileThatCannotBeReadFailsTheFetchAndLeavesTheDefaults() {
        System.setProperty("remoteconfig.file", new File(folder.getRoot(), "missing").getPath());
        rmc.initRmc(0);
        rmc.fetch();
        // A failed read still calls back, with false, and no key becomes active.
        assertEquals(List.of(false), ShadowGalteVan.fetchResults);
        assertFalse(rmc.hasKey("offline"));
        // An unpublished key gives null for text and bytes, 0 for numbers and false for booleans,
        // without throwing.
        assertNull(rmc.getString("offline"));
        assertNull(rmc.getByteArray("offline"));
        assertEquals(0, rmc.getLong("offline"));
        assertEquals(0.0, rmc.getDouble("offline"), 0.0);
        assertFalse(rmc.getBoolean("offline"));
    }
}
