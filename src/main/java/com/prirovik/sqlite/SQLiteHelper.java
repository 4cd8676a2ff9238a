/*
 * Exposes SQLite through static calls keyed by database name, each backed by a helper holding one
 * open database and a table of named statements. A caller creates the database, prepares a
 * statement with createSQL and binds values. It then either runs execSQL for writes, or calls
 * stepSQL repeatedly and reads columns with the getResult calls. resetSQL clears a statement's
 * cursor and bindings, releaseSQL drops the statement, and destroy closes everything. A statement
 * stores only its SQL text and bindings; compiling or querying waits until execute or the first
 * step. Unknown database or statement names give false, 0, "", null or true (for resultIsNull)
 * rather than exceptions.
 */
package com.prirovik.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.Arrays;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SQLiteHelper {
  /**
   * A second create with the same name replaces the entry, and the earlier helper is then no
   * longer reachable through these calls.
   */
  private static HashMap<String, SQLiteHelper> helpers = new HashMap<String, SQLiteHelper>();
  
  /**
   * Bindings are keyed by the zero-based index the caller passed. The cursor stays null until the
   * first step runs the query.
   */
  private class Statement {
    public HashMap<Integer, Object> bindings;
    public Cursor cursor;
    public String sql;
  }
  
  private HashMap<String, Statement> statements = new HashMap<String, Statement>();
  
  private SQLiteAssetHelper assetHelper = null;
  private SQLiteDatabase database = null;  
  
  /**
   * Cursors are closed and bindings cleared, but the entries stay in statements; destroy drops the
   * whole helper right after.
   */
  private void close() {
    for (Statement st : statements.values()) {
      if (st != null) {
        if (st.cursor != null && !st.cursor.isClosed()) {
          st.cursor.close();
        }
        st.cursor = null;
        st.bindings.clear();
      }
    }
    if (database != null) {
      database.close();
      database = null;
    }
    assetHelper = null;
  }
  
  private boolean openDatabase(String databaseName, int version) {
    if (Cocos2dxActivity.getContext() != null) {
      // SQLiteAssetHelper copies the database from the app's assets on first open.
      // setForcedUpgrade makes a higher version replace the database with the asset copy instead
      // of running upgrade scripts. Without a context, nothing opens and create returns false.
      assetHelper = new SQLiteAssetHelper(Cocos2dxActivity.getContext(), databaseName, null, version);
      assetHelper.setForcedUpgrade();
      database = assetHelper.getWritableDatabase();
      return true;
    }else{
      return false;
    }
  }

  /**
   * setTransactionSuccessful must come before endTransaction for the changes to persist. rollback
   * ends the transaction without that mark, so its changes are discarded.
   */
  private void commit() {
    database.setTransactionSuccessful();
    database.endTransaction();
  }

  private void rollback() {
    database.endTransaction();
  }
  
  private void startTransaction() {
    database.beginTransaction();
  }
  
  /**
   * Re-preparing an existing name first closes its old cursor and bindings. This method always
   * returns true.
   */
  private boolean prepareStatement(String query, String name) {
    removeStatement(name);
    Statement st = new Statement();
    st.sql = query;
    st.bindings = new HashMap<Integer, Object>();
    statements.put(name, st);
    return true;
  }
  
  /**
   * Binding the same index twice keeps the last value. The call returns false when the name was
   * never prepared.
   */
  private boolean putInt(int i, int v, String name) {
    Statement st = statements.get(name);
    if (st != null) {
      st.bindings.put(i, v);
      return true;
    }
    return false;
  }

  private boolean putText(int i, String v, String name) {
    Statement st = statements.get(name);
    if (st != null) {
      st.bindings.put(i, v);
      return true;
    }
    return false;
  }

  private boolean putBlob(int i, byte[] v, String name) {
    Statement st = statements.get(name);
    if (st != null) {
      st.bindings.put(i, v);
      return true;
    }
    return false;
  }
  
  /**
   * Without a cursor, meaning before the first step, every column reports null.
   */
  private boolean isNull(int i, String name) {
    Statement st = statements.get(name);
    if (st != null) {
      if (st.cursor != null) {
        return st.cursor.isNull(i);
      }
    }
    return true;
  }
  
  /**
   * Bindings changed after the first step have no effect until resetSQL clears the cursor, because
   * later calls only advance it. Returns false once no rows remain.
   */
  private boolean stepStatement(String name) {
    Statement st = statements.get(name);
    if (st != null) {
      // we have prepared statement
      if (st.cursor != null) {
        // query already ran, advance to the next row
        return st.cursor.moveToNext();
      } else {
        // no cursor yet, run the query and move to the first row
        if (st.bindings.size() > 0) {
          // bound values are passed as string arguments
          Integer[] keys = st.bindings.keySet().toArray(new Integer[]{});
          
          // The argument array is sized from the last key plus one, and unbound positions go as
          // empty strings. For example, index 0 bound to "x" and index 1 bound to 5 give
          // {"x","5"}.
          String[] data = new String[keys[keys.length-1]+1];
          Arrays.fill(data, "");
          for (Integer key : keys) {
            Object obj = st.bindings.get(key);
            String out = "";
            // rawQuery takes only String arguments, so Integers are converted with toString. Any
            // other type, such as a byte[] from bindBlob, is sent as an empty string.
            if (obj instanceof String) {
              out = (String) obj;
            }
            else if (obj instanceof Integer) {
              out = obj.toString();
            }
            data[key] = out;
          }
          st.cursor = database.rawQuery(st.sql, data);
        }
        else { 
          // no bound values
          st.cursor = database.rawQuery(st.sql, null);
        }
        if (st.cursor != null)
          return st.cursor.moveToFirst();
      }
    } 
    return false;
  }

  /**
   * Compiles a fresh statement on each call and closes it afterwards. The cursor and bindings are
   * left alone, so calling again re-executes with the same values.
   */
  private boolean executeStatement(String name) {
    Statement st = statements.get(name);
    if (st != null) {
      SQLiteStatement statement = database.compileStatement(st.sql);
      for (Integer key : st.bindings.keySet().toArray(new Integer[]{})) {
        Object obj = st.bindings.get(key);
        if (obj instanceof String) {
          // SQLite parameters are 1-based, so index 0 from the bind calls fills the first '?'.
          statement.bindString(key + 1, (String) obj);
        } else if (obj instanceof Integer) {
          statement.bindLong(key + 1, ((Integer) obj).longValue());
        } else if (obj instanceof byte[]) {
          statement.bindBlob(key + 1, (byte[]) obj);
        }
      }
      statement.execute();
      statement.close();
      return true;
    }
    return false;
  }
  
  /**
   * Column indexes are zero-based. Read only after stepSQL returned true, because otherwise the
   * cursor is off any row and Cursor getters throw.
   */
  private String getStatementText(int i, String name) {
    Statement st = statements.get(name);
    if (st != null) {
      if (st.cursor != null) {
        return st.cursor.getString(i);
      }
    }
    return "";
  }
  
  private int getStatementInt(int i, String name) {
    Statement st = statements.get(name);
    if (st != null) {
      if (st.cursor != null) {
        return st.cursor.getInt(i);
      }
    }
    return 0;
  }
  
  private byte[] getStatementBlob(int i, String name) {
    Statement st = statements.get(name);
    if (st != null) {
      if (st.cursor != null) {
        return st.cursor.getBlob(i);
      }
    }
    return null;
  }

  /**
   * The statement and its SQL stay registered, so it can be bound again and stepped from the first
   * row.
   */
  private boolean closeStatement(String name) {
    Statement st = statements.get(name);
    if (st != null) {
      if (st.cursor != null && !st.cursor.isClosed()) {
        st.cursor.close();
      }
      st.cursor = null;
      st.bindings.clear();
      return true;
    }
    return false;
  }
  
  /**
   * The map entry is removed only when the name existed.
   */
  private void removeStatement(String name) {
    if (closeStatement(name)) {
      statements.remove(name);
    }
  }
  
  // Public calls
  public static boolean create(String databaseName, int version) {
    SQLiteHelper helper = new SQLiteHelper();
    if (helper.openDatabase(databaseName, version)) {
      helpers.put(databaseName, helper);
      return true;
    }
    return false;
  }
  
  public static void destroy(String databaseName) {
    SQLiteHelper helper = helpers.get(databaseName);
    if (helper != null) {    
      helper.close();
    }
    // Removing the name runs even when no helper was found, which is harmless.
    helpers.remove(databaseName);
  }
  
  public static void commitTransaction(String database) {
    SQLiteHelper helper = helpers.get(database);
    if (helper != null) {
      helper.commit();
    }
  }
  
  public static void rollbackTransaction(String database) {
    SQLiteHelper helper = helpers.get(database);
    if (helper != null) {
      helper.rollback();
    }
  }
  
  public static void beginTransaction(String database) {
    SQLiteHelper helper = helpers.get(database);
    if (helper != null) {
      helper.startTransaction();
    }
  }
  
  public static boolean createSQL(String database, String sql, String name) {
    SQLiteHelper helper = helpers.get(database);
    if (helper != null) {
      return helper.prepareStatement(sql, name);
    } 
    return false;
  }

  public static  boolean execSQL(String database, String name) {
    SQLiteHelper helper = helpers.get(database);
    if (helper != null) {
      return helper.executeStatement(name);
    }
    return false;
  }

  public static boolean bindText(String database, int index, String text, String name) {
    SQLiteHelper helper = helpers.get(database);
    if (helper != null) {
      return helper.putText(index, text, name);
    } 
    return false;
  }
  
  public static boolean bindBlob(String database, int index, byte[] blob, String name) {
    SQLiteHelper helper = helpers.get(database);
    if (helper != null) {
      return helper.putBlob(index, blob, name);
    } 
    return false;
  }
  
  public static boolean bindInt(String database, int index, int i, String name) {
    SQLiteHelper helper = helpers.get(database);
    if (helper != null) {
      return helper.putInt(index, i, name);
    } 
    return false;
  }
  
  public static boolean stepSQL(String database, String name) {
    SQLiteHelper helper = helpers.get(database);
    if (helper != null) {
      return helper.stepStatement(name);
    } 
    return false;
  }
  
  public static String getResultText(String database, int index, String name) {
    SQLiteHelper helper = helpers.get(database);
    if (helper != null) {
      return helper.getStatementText(index, name);
    } 
    return "";
  }
  
  public static int getResultInt(String database, int index, String name) {
    SQLiteHelper helper = helpers.get(database);
    if (helper != null) {
      return helper.getStatementInt(index, name);
    } 
    return 0;
  }
  
  public static byte[] getResultBlob(String database, int index, String name) {
    SQLiteHelper helper = helpers.get(database);
    if (helper != null) {
      return helper.getStatementBlob(index, name);
    } 
    return null;
  }
  
  public static boolean resultIsNull(String database, int index, String name) {
    SQLiteHelper helper = helpers.get(database);
    if (helper != null) {
      return helper.isNull(index, name);
    } 
    return true;
  }
  
  public static void releaseSQL(String database, String name) {
    SQLiteHelper helper = helpers.get(database);
    if (helper != null) {
      helper.removeStatement(name);
    } 
  }
  
  public static boolean resetSQL(String database, String name) {
    SQLiteHelper helper = helpers.get(database);
    if (helper != null) {
      return helper.closeStatement(name);
    } 
    return false;
  }
}
