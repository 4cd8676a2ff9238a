/*
 * Tests SQLiteHelper against the asset database. start sets up the game activity once per test and
 * opens the database at a given version, and stop destroys the database before the activity. count
 * and insert each create, use and release a named statement. Calling start again after destroy
 * reopens the file, which lets one test see what a version change does.
 */
package com.prirovik.sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirovik.PriroVik;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The asset databases/game.db holds items(name, count, data): sword 1 x'0102', shield 2 NULL, potion 5 x'03'. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteHelperTest {
    private static final String DB = "game.db";
    private ActivityController<PriroVik> game;

    /**
     * The activity is built only on the first call, so a test may destroy and reopen the database
     * several times while the game keeps running.
     */
    private void start(int version) {
        if (game == null) {
            game = Robolectric.buildActivity(PriroVik.class).setup();
        }
        assertTrue(SQLiteHelper.create(DB, version));
    }

    @After
    public void stop() {
        // Runs even when no database was opened, as in createWithoutARunningGameAnswersFalse.
        SQLiteHelper.destroy(DB);
        if (game != null) {
            game.destroy();
        }
    }

    /**
     * where is pasted into the SQL text, so callers pass literals such as "name = 'kept'", and "1"
     * counts every row.
     */
    private int count(String where) {
        SQLiteHelper.createSQL(DB, "SELECT count(*) FROM items WHERE " + where, "count");
        assertTrue(SQLiteHelper.stepSQL(DB, "count"));
        int count = SQLiteHelper.getResultInt(DB, 0, "count");
        SQLiteHelper.releaseSQL(DB, "count");
        return count;
    }

    private void insert(String name, int count, byte[] data) {
        SQLiteHelper.createSQL(DB, "INSERT INTO items VALUES (?, ?, ?)", "insert");
        SQLiteHelper.bindText(DB, 0, name, "insert");
        SQLiteHelper.bindInt(DB, 1, count, "insert");
        // Placeholders are numbered from 0, so indexes 0, 1 and 2 fill the three of them.
        SQLiteHelper.bindBlob(DB, 2, data, "insert");
        assertTrue(SQLiteHelper.execSQL(DB, "insert"));
        SQLiteHelper.releaseSQL(DB, "insert");
    }

    @Test
    public void opensTheAssetDatabaseAndClosesIt() {
        start(1);
        assertEquals(3, count("1"));
        SQLiteHelper.createSQL(DB, "SELECT name FROM items", "names");
        // Destroys the database while a statement is still prepared: stepping that statement then
        // answers false, and the closed database refuses new statements too.
        SQLiteHelper.destroy(DB);
        assertFalse(SQLiteHelper.stepSQL(DB, "names"));
        assertFalse(SQLiteHelper.createSQL(DB, "SELECT name FROM items", "names"));
    }

    @Test
    public void writesBoundValues() {
        start(1);
        insert("helmet", 7, new byte[] {9, 8});
        SQLiteHelper.createSQL(DB, "SELECT name, count, data FROM items WHERE count = 7", "read");
        assertTrue(SQLiteHelper.stepSQL(DB, "read"));
        assertEquals("helmet", SQLiteHelper.getResultText(DB, 0, "read"));
        assertEquals(7, SQLiteHelper.getResultInt(DB, 1, "read"));
        assertArrayEquals(new byte[] {9, 8}, SQLiteHelper.getResultBlob(DB, 2, "read"));
    }

    @Test
    public void queriesWithBoundValuesAndStartsOverAfterReset() {
        start(1);
        // Trace: count >= 2 and name <> 'potion' leave only shield, whose data is NULL, so the
        // second step answers false.
        SQLiteHelper.createSQL(DB, "SELECT name, data FROM items WHERE count >= ? AND name <> ?", "query");
        SQLiteHelper.bindInt(DB, 0, 2, "query");
        SQLiteHelper.bindText(DB, 1, "potion", "query");
        assertTrue(SQLiteHelper.stepSQL(DB, "query"));
        assertEquals("shield", SQLiteHelper.getResultText(DB, 0, "query"));
        assertTrue(SQLiteHelper.resultIsNull(DB, 1, "query"));
        assertFalse(SQLiteHelper.stepSQL(DB, "query"));

        // After the reset, count >= 1 and name <> 'shield' give sword, with data 0102, then
        // potion. The query has no ORDER BY, so the test expects table order.
        assertTrue(SQLiteHelper.resetSQL(DB, "query"));
        SQLiteHelper.bindInt(DB, 0, 1, "query");
        SQLiteHelper.bindText(DB, 1, "shield", "query");
        assertTrue(SQLiteHelper.stepSQL(DB, "query"));
        assertEquals("sword", SQLiteHelper.getResultText(DB, 0, "query"));
        assertFalse(SQLiteHelper.resultIsNull(DB, 1, "query"));
        assertTrue(SQLiteHelper.stepSQL(DB, "query"));
        assertEquals("potion", SQLiteHelper.getResultText(DB, 0, "query"));
    }

    @Test
    public void commitKeepsAndRollbackDrops() {
        start(1);
        // Each insert runs inside the open transaction, and count reads only after both have
        // ended, so only the committed row remains.
        SQLiteHelper.beginTransaction(DB);
        insert("kept", 1, new byte[0]);
        SQLiteHelper.commitTransaction(DB);
        SQLiteHelper.beginTransaction(DB);
        insert("dropped", 1, new byte[0]);
        SQLiteHelper.rollbackTransaction(DB);
        assertEquals(1, count("name = 'kept'"));
        assertEquals(0, count("name = 'dropped'"));
    }

    @Test
    public void createWithoutARunningGameAnswersFalse() {
        // No activity exists in this test, and create answers false without one.
        assertFalse(SQLiteHelper.create(DB, 1));
    }

    @Test
    public void aRaisedVersionReplacesTheDatabaseWithTheAsset() {
        start(1);
        insert("helmet", 7, new byte[0]);
        SQLiteHelper.destroy(DB);
        start(1);
        assertEquals(1, count("name = 'helmet'"));
        SQLiteHelper.destroy(DB);
        start(2);
        assertEquals(0, count("name = 'helmet'"));
        assertEquals(3, count("1"));
    }
}
