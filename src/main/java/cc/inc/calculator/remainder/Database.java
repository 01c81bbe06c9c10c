/*
 * Wraps a single SQLite table, csvtable in calculator.db, that holds five text columns per row.
 * The constructor opens a writable handle through the inner DBHelper. DBHelper creates the table
 * when the database file is first made and drops and recreates it on a version change. Callers
 * bulk-insert rows with writeALlDB, search the comment column by substring, count rows or empty
 * the table. After closeDB the handle field is null, so any further call on the same instance
 * throws NullPointerException.
 */
package cc.inc.calculator.remainder;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
* データベース機能
* SQLiteを使用
 */
@SuppressWarnings("WeakerAccess")
public class Database extends ContextWrapper{

    private final static String DB_NAME = "calculator.db";
    private static final String DB_TABLE = "csvtable";
    @SuppressWarnings("FieldCanBeLocal")
    private final static int DB_VERSION = 1;
    /**
     * The order here matches DB_COLUMUS and the positional binds in writeALlDB; index 3 is the
     * comment column.
     */
    private final static String[] COLUMUS = {"file_name", "formula", "result", "comment", "remainder"};

    /**
     * Appended directly after the table name in both CREATE statements.
     */
    private final static String DB_COLUMUS =
            "(file_name TEXT NOT NULL" + ", " +
                    "formula TEXT NOT NULL" + ", " +
                    "result TEXT NOT NULL" + ", " +
                    "comment TEXT" + ", " +
                    "remainder TEXT" + ")";

    private SQLiteDatabase mySQLiteDatabase = null;

    // コンストラクタ
    public Database(Context base) {
        super(base);
        mySQLiteDatabase = new DBHelper(base).getWritableDatabase(); // SQLiteDatabase を使えるようにします
    }

    // メソッド
    public void closeDB() {
        mySQLiteDatabase.close(); // databaseを使い終わったらcloseします。
        mySQLiteDatabase = null;
    }

    public ArrayList<SearchData> searchDB(String key) {
        ArrayList<SearchData> datas = new ArrayList<SearchData>();

        SearchData searchData;
        // The query puts rowid first as _id, so cursor index 0 is the rowid and indexes 1 to 5 are
        // the five named columns. The key is bound as a parameter, but any % or _ it contains
        // still act as LIKE wildcards. An empty key matches every row whose comment is not NULL.
        String query = "SELECT rowid as _id, file_name, formula, result, comment, remainder from " + DB_TABLE +
                " WHERE " + COLUMUS[3] + " LIKE '%' || ? || '%'" + ";";

        Cursor cursor = mySQLiteDatabase.rawQuery(query, new String[]{key});
        boolean hasRow = cursor.moveToFirst();

        // getColumnCount reports the six selected columns, not the number of matching rows.
        AppCalcLog.d("データの検索:coursorの中身の個数:"+cursor.getColumnCount());

        while (hasRow) {
            AppCalcLog.d("cursor.getString(0):" + cursor.getString(0));
            AppCalcLog.d("cursor.getString(1):" + cursor.getString(1));
            AppCalcLog.d("cursor.getString(2):" + cursor.getString(2));
            AppCalcLog.d("cursor.getString(3):" + cursor.getString(3));
            AppCalcLog.d("cursor.getString(4):" + cursor.getString(4));
            AppCalcLog.d("cursor.getString(5):" + cursor.getString(5));

            searchData = new SearchData();
            searchData.setFileName(cursor.getString(1));
            searchData.setFormula(cursor.getString(2));
            searchData.setResult(cursor.getString(3));
            searchData.setComment(cursor.getString(4));
            searchData.setRemainder(cursor.getString(5));

            datas.add(searchData);
            hasRow = cursor.moveToNext();
        }
        cursor.close();

        return datas;
    }

    /**
     * @param strList [i][0]: fileName<br/> [i][1]: formula<br/> [i][2]: result<br/> [i][3]: comment<br/> [i][4]: remainder<br/>
     */
    public void writeALlDB(List<String[]> strList) {
        // All inserts share one transaction. They are committed only if setTransactionSuccessful
        // is reached, and otherwise rolled back by endTransaction in finally. Rows are added to
        // whatever the table already holds.
        mySQLiteDatabase.beginTransaction();
        try {
            // Compiled once and rebound for each row instead of building SQL per row.
            SQLiteStatement stmt = mySQLiteDatabase.compileStatement("insert into " + DB_TABLE + "(" + COLUMUS[0] + ","
                    + COLUMUS[1] + "," + COLUMUS[2]
                    + "," + COLUMUS[3] + "," + COLUMUS[4] + ") values (?, ?, ?, ?, ?);");

            for (int i = 0; i < strList.size(); i++) {
                String[] nextLine = strList.get(i);

                // bindString rejects null, so each element must be non-null. An array may hold at
                // most five elements, one per column placeholder. Columns it lacks are bound as
                // null, not left holding the previous row's values.
                stmt.clearBindings();
                for (int j = 0; j < nextLine.length; j++) {
                    stmt.bindString(j + 1, nextLine[j]);
                }

                stmt.executeInsert();
            }
            stmt.close();

            mySQLiteDatabase.setTransactionSuccessful();
            AppCalcLog.d("CHECK Bulk insert is succeeded.");
        } finally {
            mySQLiteDatabase.endTransaction();
        }

    }

    public void deleteDB() {
        // A null where clause deletes every row but keeps the table.
        mySQLiteDatabase.delete(DB_TABLE, null, null);
    }

    public void createDB() {
        // Runs the same statement as onCreate; IF NOT EXISTS makes it a no-op when the table
        // already exists.
        mySQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE + DB_COLUMUS);
    }

    public int getCount() {
        // Fetches every row only to count them; no filter is applied.
        Cursor cursor = mySQLiteDatabase.query(DB_TABLE, COLUMUS, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE + DB_COLUMUS);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change discards all stored rows before recreating the empty table.
            db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
            onCreate(db);
        }
    }
}
