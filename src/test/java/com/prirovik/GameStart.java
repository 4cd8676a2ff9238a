/*
 * Steps through the game's Java helpers in the order native code would call them and prints each
 * result instead of asserting. The activity is set up first because SQLiteHelper.create answers
 * false without a running game. Database calls name the database by its asset file name and each
 * prepared statement by a caller-chosen string such as "query". Remote config follows, then an
 * encryption round trip.
 */
package com.prirovik;

import com.galtevan.RmcFirebase;
import com.prirovik.crypto.CryptoHelper;
import com.prirovik.nativeside.ShadowGalteVan;
import com.prirovik.sqlite.SQLiteHelper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android (Robolectric) launches PriroVik, then this calls the Java side the way the game's
 * native code does and prints what comes back. Surefire's default run leaves it out; see README.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    /**
     * Asset file name; SQLiteHelperTest describes its three rows of items(name, count, data).
     */
    private static final String DB = "game.db";

    @Test
    public void run() {
        Robolectric.buildActivity(PriroVik.class).setup();
        System.out.println("running: " + PriroVik.getActivity() + ", context: " + Cocos2dxActivity.getContext());

        System.out.println("create(" + DB + ", 1): " + SQLiteHelper.create(DB, 1));
        // Bind calls number the placeholders from 0.
        SQLiteHelper.createSQL(DB, "SELECT name, count, data FROM items WHERE count >= ?", "query");
        SQLiteHelper.bindInt(DB, 0, 2, "query");
        // With the asset's rows, count >= 2 matches shield, whose data is NULL, and potion.
        printRows("rows with count >= 2", "query");
        // Resets the statement so it runs again from the start with new bindings.
        SQLiteHelper.resetSQL(DB, "query");
        SQLiteHelper.bindText(DB, 0, "2", "query");
        printRows("after resetSQL, again", "query");

        SQLiteHelper.createSQL(DB, "INSERT INTO items VALUES (?, ?, ?)", "insert");
        // helmet is inserted inside a transaction that is committed, so it stays.
        SQLiteHelper.beginTransaction(DB);
        SQLiteHelper.bindText(DB, 0, "helmet", "insert");
        SQLiteHelper.bindInt(DB, 1, 7, "insert");
        SQLiteHelper.bindBlob(DB, 2, new byte[] {9, 8}, "insert");
        System.out.println("execSQL: " + SQLiteHelper.execSQL(DB, "insert"));
        SQLiteHelper.commitTransaction(DB);
        // ghost goes in through a second transaction that is rolled back, so the query below
        // should find helmet only.
        SQLiteHelper.beginTransaction(DB);
        SQLiteHelper.bindText(DB, 0, "ghost", "insert");
        System.out.println("execSQL: " + SQLiteHelper.execSQL(DB, "insert"));
        SQLiteHelper.rollbackTransaction(DB);
        // "query" is created again here, with new SQL under the same name.
        SQLiteHelper.createSQL(DB, "SELECT name, count, data FROM items WHERE name IN (?, ?)", "query");
        SQLiteHelper.bindText(DB, 0, "helmet", "query");
        SQLiteHelper.bindText(DB, 1, "ghost", "query");
        printRows("committed helmet, rolled back ghost", "query");
        SQLiteHelper.releaseSQL(DB, "query");
        SQLiteHelper.releaseSQL(DB, "insert");
        // Closes the database; stepping a statement afterwards answers false instead of throwing,
        // as the next line prints.
        SQLiteHelper.destroy(DB);
        System.out.println("after destroy, stepSQL: " + SQLiteHelper.stepSQL(DB, "query"));

        RmcFirebase rmc = RmcFirebase.getInstance();
        // Unless remoteconfig.file is set for the run, the fetch has no file to read, so the
        // callback prints false and the published keys print their defaults.
        rmc.initRmc(3600);
        rmc.fetch();
        System.out.println("fetch callback: " + ShadowGalteVan.fetchResults);
        System.out.println("published: " + rmc.getString("welcome_text") + ", " + rmc.getLong("bonus_coins") + ", "
                + rmc.getDouble("drop_rate") + ", " + rmc.getBoolean("event_enabled") + ", "
                + Arrays.toString(rmc.getByteArray("welcome_text")) + ", hasKey " + rmc.hasKey("welcome_text"));
        System.out.println("not published: " + rmc.getString("missing") + ", " + rmc.getLong("missing") + ", "
                + rmc.getDouble("missing") + ", " + rmc.getBoolean("missing") + ", "
                + Arrays.toString(rmc.getByteArray("missing")) + ", hasKey " + rmc.hasKey("missing"));

        // A random 16-byte key, the same length CryptoHelperTest uses for AES.
        byte[] key = CryptoHelper.randomBytes(16);
        // The result begins with the 16-byte MD5 of the plaintext, as CryptoHelperTest checks.
        byte[] encrypted = CryptoHelper.encryptData(key, "saved game".getBytes(StandardCharsets.UTF_8));
        System.out.println("encrypted: " + Arrays.toString(encrypted));
        System.out.println("decrypted: " + new String(CryptoHelper.decryptData(key, encrypted), StandardCharsets.UTF_8));
    }

    /**
     * Steps the named statement until it answers false and reads columns 0 to 2 of each row;
     * column 2 is checked for NULL before its blob is read.
     */
    private static void printRows(String title, String name) {
        System.out.println(title + ":");
        for (boolean row = SQLiteHelper.stepSQL(DB, name); row; row = SQLiteHelper.stepSQL(DB, name)) {
            System.out.println("  " + SQLiteHelper.getResultText(DB, 0, name) + " " + SQLiteHelper.getResultInt(DB, 1, name) + " "
                    + (SQLiteHelper.resultIsNull(DB, 2, name) ? "NULL" : Arrays.toString(SQLiteHelper.getResultBlob(DB, 2, name))));
        }
    }
}
