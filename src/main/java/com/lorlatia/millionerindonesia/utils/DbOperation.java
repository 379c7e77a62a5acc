/*
 * Wraps a local SQLite database that holds quiz content and player data. The constructor has
 * DataBaseHelper prepare the database file, open() gets the shared handle that every query and
 * write uses, and close() releases it. Read methods run a query, use only the first row and pack
 * its columns into a String array, or return null or 0 when nothing matches. Write methods go
 * through execSQL. Callers must call open() before any read or write, because db stays null until
 * it runs.
 */
package com.lorlatia.millionerindonesia.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbOperation {

    private Context context;
    /**
     * Created once in the constructor; it supplies the handle in open() and does the work of
     * reset().
     */
    private final DataBaseHelper dbHelper;
    /**
     * Null until open() is called; every query, insert and update dereferences it, and close()
     * closes it.
     */
    private SQLiteDatabase db;

    public DbOperation(Context ctx) {

        this.context = ctx;
        dbHelper = new DataBaseHelper(this.context, "", null, 0);
        try {
            // Any exception while preparing the database becomes an Error, so construction fails
            // rather than leaving an instance without a database.
            dbHelper.createDataBase();
        } catch (Exception e) {
            throw new Error("Unable to create database");
        }
    }

    public void open() {
        // Reads and writes alike use this single handle, so open() must come before any other
        // method.
        db = dbHelper.getReadableDatabase();
    }

    public void close() {
        db.close();
    }

    //1# START DETAIL
    public String[] getQuestionDetail(int question_id) {

        // Stays null when no row has the given id, and callers then receive null.
        String []ql = null;
        String[] COLS = new String[] {
                "_id",
                "image",
                "ans1",
                "ans2",
                "ans3",
                "hint1",
                "is_answered",
                "is_buy_hint2",
                "is_buy_hint3",
                "coin_reward",
                "is_buy_hint4",
        };
        // The id goes straight into the selection, so at most one row is expected, and only the
        // first row is read.
        Cursor cur = db.query("question", COLS, "_id="+ question_id, null, null, null,null);
        int count = cur.getCount();
        if(count>0) {

            cur.moveToFirst();

            // The array order differs from COLS. Index 0 is _id and index 1 is is_answered (column
            // 6). Indexes 2 to 6 are image, ans1, ans2, ans3 and hint1. Indexes 7 to 10 are
            // is_buy_hint2, is_buy_hint3, coin_reward and is_buy_hint4. Integer columns become
            // decimal strings, so an is_answered of 1 becomes "1".
            ql = new String[] {
                String.valueOf(cur.getInt(0)),
                String.valueOf(cur.getInt(6)),
                cur.getString(1),
                cur.getString(2),
                cur.getString(3),
                cur.getString(4),
                cur.getString(5),
                String.valueOf(cur.getInt(7)),
                String.valueOf(cur.getInt(8)),
                String.valueOf(cur.getInt(9)),
                String.valueOf(cur.getInt(10)),
            };
        }
        cur.close();
        return ql;
    }
    //1# END DETAIL

    //2# START GET QUESTION BY LEVEL
    public String[] getQuestionByLevel (int level){

        String[] data = null;
        // Each answer column holds an answer_id that is joined to answers to fetch its text. LEFT
        // JOIN keeps the question even when an id has no match, leaving null text in that slot.
        // ORDER BY RANDOM() shuffles the level's questions, so reading the first row picks one at
        // random.
        Cursor cur = db.rawQuery("SELECT q.question_id, q.level, q.question, a.answer AS answer_a, b.answer AS answer_b, c.answer AS answer_c, d.answer AS answer_d, q.correct_answer FROM questions q LEFT JOIN answers a ON a.answer_id = q.answer_a LEFT JOIN answers b ON b.answer_id = q.answer_b LEFT JOIN answers c ON c.answer_id = q.answer_c LEFT JOIN answers d ON d.answer_id = q.answer_d WHERE q.level = '"+level+"' ORDER BY RANDOM()", null);
        int count = cur.getCount();
        if(count> 0) {
            cur.moveToFirst();

            // Order is question_id, level, question text, the texts of answers a to d, then
            // correct_answer; the array is null when the level has no questions.
            data = new String []
                    {
                            String.valueOf(cur.getInt(0)),

                            String.valueOf(cur.getInt(1)),

                            cur.getString(2),

                            cur.getString(3),

                            cur.getString(4),

                            cur.getString(5),

                            cur.getString(6),

                            cur.getString(7),

                    };
        }
        cur.close();

        return data;
    }
    //2# END GET QUESTION BY LEVEL

    //3# START INSERT QUESTION
    public void insertQuestion(String question_id, String level, String question, String answer_a, String answer_b, String answer_c, String answer_d, String correct_answer) {
        String sql = "INSERT INTO `questions`(question_id, level, question, answer_a, answer_b, answer_c, answer_d, correct_answer) VALUES(?, ?, ?, ?, ?, ?, ?, ?)";
        // Values are bound as arguments, so quotes in the text need no escaping. answer_a to
        // answer_d should be answer_id values in answers, or getQuestionByLevel returns null for
        // them.
        db.execSQL(sql, new Object[] {question_id, level, String.valueOf(question), answer_a, answer_b, answer_c, answer_d, String.valueOf(correct_answer)});
    }
    //3# END INSERT QUESTION
    
    //4# START INSERT ANSWER
    public void insertAnswer(String answer_id, String answer) {
        String sql = "INSERT INTO `answers`(answer_id, answer) VALUES(?, ?)";
        // answer_id is the key that questions.answer_a to answer_d refer to.
        db.execSQL(sql, new Object[] {answer_id, String.valueOf(answer)});
    }
    //4# END INSERT ANSWER
    
    //5# START UPDATE DATABASE
    public void update_database(){
        
        // Rebuilds questions and answers in place. Each table is renamed aside, recreated under
        // its old name with the schema below, refilled from the renamed copy, and then the copy is
        // dropped. The rename must come first because the new table takes the same name, and the
        // drop must come last because the copy is the data source.
        String sql = "ALTER TABLE `main`.`questions` RENAME TO `oXHFcGcd04oXHFcGcd04_questions`";
        // Every column is NOT NULL, so the copy in sql3 fails if the old table holds a null in any
        // of them.
        String sql2 = " CREATE TABLE `main`.`questions` (`question_id` INTEGER NOT NULL DEFAULT (null) ,`level` INTEGER NOT NULL ,`question` TEXT NOT NULL  DEFAULT (null) ,`answer_a` INTEGER NOT NULL ,`answer_b` INTEGER NOT NULL ,`answer_c` INTEGER NOT NULL ,`answer_d` INTEGER NOT NULL ,`correct_answer` CHAR NOT NULL  DEFAULT (null) )";
        String sql3 = " INSERT INTO `main`.`questions` SELECT `question_id`,`level`,`question`,`answer_a`,`answer_b`,`answer_c`,`answer_d`,`correct_answer` FROM `main`.`oXHFcGcd04oXHFcGcd04_questions`";
        String sql4 = " DROP TABLE `main`.`oXHFcGcd04oXHFcGcd04_questions`";
        
        String sql5 = "ALTER TABLE `main`.`answers` RENAME TO `oXHFcGcd04oXHFcGcd04_answers`";
        String sql6 = " CREATE TABLE `main`.`answers` (`answer_id` INTEGER NOT NULL  DEFAULT (null) ,`answer` VARCHAR)";
        String sql7 = " INSERT INTO `main`.`answers` SELECT `answer_id`,`answer` FROM `main`.`oXHFcGcd04oXHFcGcd04_answers`";
        String sql8 = " DROP TABLE `main`.`oXHFcGcd04oXHFcGcd04_answers`";       
        
        // A one-second pause comes before each of the eight statements, so the calling thread
        // blocks for at least eight seconds. An interrupt only prints a stack trace, and the next
        // statement still runs.
        try { Thread.sleep(1000); } catch (InterruptedException e1) {e1.printStackTrace();}
        db.execSQL(sql);
        
        try { Thread.sleep(1000); } catch (InterruptedException e1) {e1.printStackTrace();}
        db.execSQL(sql2);
        
        try { Thread.sleep(1000); } catch (InterruptedException e1) {e1.printStackTrace();}
        db.execSQL(sql3);
        
        try { Thread.sleep(1000); } catch (InterruptedException e1) {e1.printStackTrace();}
        db.execSQL(sql4);
        
        try { Thread.sleep(1000); } catch (InterruptedException e1) {e1.printStackTrace();}
        db.execSQL(sql5);
        
        try { Thread.sleep(1000); } catch (InterruptedException e1) {e1.printStackTrace();}
        db.execSQL(sql6);
        
        try { Thread.sleep(1000); } catch (InterruptedException e1) {e1.printStackTrace();}
        db.execSQL(sql7);
        
        try { Thread.sleep(1000); } catch (InterruptedException e1) {e1.printStackTrace();}
        db.execSQL(sql8);

    }
    //5# END UPDATE DATABASE
    
    //6# START USER DATA INT
    public int getUserDataInt(String key){
        // Returned as is when no user_data row has the key.
        int ud = 0;
        String[] COLS = new String[] {
                "val_int",
        };
        // The key is bound as a selection argument; if several rows share it, only the first is
        // read.
        Cursor cur = db.query("user_data", COLS, "key=?", new String[] {String.valueOf(key)}, null, null,null);
        int count = cur.getCount();
        if(count>0) {
            cur.moveToFirst();
            ud = cur.getInt(0);
        }
        cur.close();
        return ud;
    }
    //6# END USER DATA INT

    //7# START USER DATA INT
    public void updateUserDataInt(String key, int val){
        // Changes existing rows only: when no row has the key, zero rows change and nothing is
        // inserted.
        db.execSQL("UPDATE `user_data` SET `val_int` = " + val + " WHERE `key` = ?", new Object[] {String.valueOf(key)});
    }
    //7# END USERDATA INT

    //7# START USER DATA STRING
    public void updateUserDataString(String key, String val){
        // A null val is stored as the text "null", because String.valueOf turns null into that
        // string.
        db.execSQL("UPDATE `user_data` SET `val_str` = ? WHERE `key` = ?", new Object[] {String.valueOf(val), String.valueOf(key)});
    }
    //7# END USER DATA STRING
    
    //8# START USER COIN
    public int getUserCoin(){
        int ud = 0;
        String[] COLS = new String[] {
                "coin",
        };
        // There is no selection, so coin comes from the first row the cursor returns, and the
        // result is 0 when mydata is empty.
        Cursor cur = db.query("mydata", COLS, null, null, null, null,null);
        int count = cur.getCount();
        if(count>0) {
            cur.moveToFirst();
            ud = cur.getInt(0);
        }
        cur.close();
        return ud;
    }
    //8# END USER COIN
    

    //10# START RESET
    public void reset(){

        // Only the helper is called; the db handle held by this instance is left as it is.
        dbHelper.resetDB();
    }
    //10# END RESET


    //11# START GET AUDIENCE BY LEVEL AND ANSWER
    public String[] getAudience (int level, String answer){

        String[] data = null;
        // Picks a random audience row for the level and answer. answer is bound as an argument,
        // while level is inlined as a quoted literal.
        Cursor cur = db.rawQuery("SELECT audience_id, level, answer, percent_a, percent_b, percent_c, percent_d FROM audiences WHERE level = '"+level+"' AND answer = ? ORDER BY RANDOM()", new String[] {String.valueOf(answer)});
        int count = cur.getCount();
        if(count> 0) {
            cur.moveToFirst();
            // Order is audience_id, level, answer, then percent_a to percent_d as decimal strings;
            // the array is null when nothing matches.
            data = new String []
                    {

                            String.valueOf(cur.getInt(0)),

                            String.valueOf(cur.getInt(1)),

                            cur.getString(2),

                            String.valueOf(cur.getInt(3)),

                            String.valueOf(cur.getInt(4)),

                            String.valueOf(cur.getInt(5)),

                            String.valueOf(cur.getInt(6)),

                    };
        }
        cur.close();
        return data;
    }
    //11# END GET AUDIENCE BY LEVEL AND ANSWER

    //12# START GET PHONE BY LEVEL AND ANSWER
    public String[] getPhone (int level, String answer){

        String[] data = null;
        // Same random pick as getAudience, but from phone_friend, with high_percent read as text
        // at index 7.
        Cursor cur = db.rawQuery("SELECT phone_id, level, answer, percent_a, percent_b, percent_c, percent_d, high_percent FROM phone_friend WHERE level = '"+level+"' AND answer = ? ORDER BY RANDOM()", new String[] {String.valueOf(answer)});
        int count = cur.getCount();
        if(count> 0) {
            cur.moveToFirst();
            data = new String []
                    {

                            String.valueOf(cur.getInt(0)),

                            String.valueOf(cur.getInt(1)),

                            cur.getString(2),

                            String.valueOf(cur.getInt(3)),

                            String.valueOf(cur.getInt(4)),

                            String.valueOf(cur.getInt(5)),

                            String.valueOf(cur.getInt(6)),

                            cur.getString(7),

                    };
        }
        cur.close();
        return data;
    }
    //12# END GET PHONE BY LEVEL AND ANSWER

}
