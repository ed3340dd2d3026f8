/*
 * Opens the SQLite file database.db at schema version 1 and, when the file is first created,
 * creates two tables. The Table_download column names are the ones DownloadDao writes and reads by
 * name.
 */
package cn.zenrevik.erge.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	DatabaseHelper(Context context) {
		super(context, "database.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE Table_localshow (title TEXT,duration INTEGER ,fileUpload INTEGER,share INTEGER,compete INTEGER,upload INTEGER,charid TEXT);");
		// A column renamed here also has to be renamed in the ContentValues keys and the query
		// column list in DownloadDao.
		database.execSQL("CREATE TABLE Table_download ( Rid INTEGER,SongID INTEGER,Type INTEGER,SongName VARCHAR,ImageFileName VARCHAR,BackgroundImage VARCHAR,LyricFileName VARCHAR,AudioFileURL VARCHAR,DownloadedTime LONG,SavePath VARCHAR,mFrom VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

}
