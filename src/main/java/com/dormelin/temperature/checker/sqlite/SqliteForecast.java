/*
 * Stores weather forecast rows in a local SQLite table and reads them back as ForecastWeatherData
 * and ForecastDateData objects. One of open, openToRead or openToWrite must run first. They create
 * the SQLiteHelper and set the database handle that the other methods use, and close releases that
 * helper. InsertForecastData writes one trimmed text value per column. The list methods rebuild
 * objects row by row and attach a weather bitmap chosen from the stored icon code, and
 * getForecastDatesList reads each distinct date once and splits it into day, month and year.
 */
package com.dormelin.temperature.checker.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dormelin.temperature.checker.R;
import com.dormelin.temperature.checker.classes.ForecastDateData;
import com.dormelin.temperature.checker.classes.ForecastWeatherData;

import java.util.ArrayList;
import java.util.List;

public class SqliteForecast {

    /**
     * Passed to SQLiteOpenHelper by the inner helper; the database is created at this version, and
     * a higher value makes the helper call onUpgrade on existing databases.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "forecast_data.db";

    public static final String FORECAST_TABLE = "weather_forecast";
    public static final String KEY_ROW_ID = "row_id";
    public static final String KEY_DATE_TIME = "date_time";
    public static final String KEY_FORECAST_DATE = "forecast_date";
    public static final String KEY_FORECAST_TIME = "forecast_time";
    /**
     * The string is the column name stored in the database file, so changing it stops matching
     * tables already created on devices.
     */
    public static final String KEY_FORECAST_DATE_TIME = "forecats_date_time";
    public static final String KEY_HUMIDITY = "humidity";
    public static final String KEY_PRESSURE = "pressure";
    public static final String KEY_RAIN_VOLUMN = "rain_volumn";
    public static final String KEY_SUN_RISE = "sun_rise";
    public static final String KEY_SUN_SET = "sun_set";
    public static final String KEY_TEMP_CELSIUS = "temp_celsius";
    public static final String KEY_TEMP_FAHRENHIET = "temp_fahrenhiet";
    public static final String KEY_WEATHER_ICON = "weather_icon";
    public static final String KEY_WEATHER_MAIN_DESC = "weather_main_desc";
    public static final String KEY_WEATHER_SUB_DESC = "weather_sub_desc";
    public static final String KEY_WIND_DEGREE = "wind_degree";
    public static final String KEY_WIND_SPEED = "wind_speed";
    /**
     * These three fields get a new object for each cursor row, so every list element is a separate
     * object and each field ends up holding the last row read.
     */
    ForecastWeatherData forecast_data;
    ForecastWeatherData single_forecast_data;
    ForecastDateData forecast_dates;
    /**
     * SQLite fills row_id on insert. Every other column is text, so numbers such as humidity or
     * temperatures go in and come back as strings. SQLite does not enforce the varchar lengths.
     */
    private static final String CREATE_FORECAST_TABLE = "create table " +
            FORECAST_TABLE + " (" + KEY_ROW_ID
            + " integer primary key autoincrement, " +
            KEY_DATE_TIME + " varchar(200), " +
            KEY_FORECAST_DATE + " varchar(200),"
            + KEY_FORECAST_TIME + " varchar(200),"
            + KEY_FORECAST_DATE_TIME + " varchar(200),"
            + KEY_HUMIDITY + " varchar(200),"
            + KEY_PRESSURE + " varchar(200),"
            + KEY_RAIN_VOLUMN + " varchar(200),"
            + KEY_SUN_RISE + " varchar(200),"
            + KEY_SUN_SET + " varchar(200),"
            + KEY_TEMP_CELSIUS + " varchar(200),"
            + KEY_TEMP_FAHRENHIET + " varchar(200),"
            + KEY_WEATHER_ICON + " varchar(500),"
            + KEY_WEATHER_MAIN_DESC + " varchar(200),"
            + KEY_WEATHER_SUB_DESC + " varchar(200),"
            + KEY_WIND_DEGREE + " varchar(200),"
            + KEY_WIND_SPEED + " varchar(200));";
    /**
     * Set by the open methods and again by each list query; InsertForecastData and
     * deleteAllForecastData use whatever handle is held here, so they throw a NullPointerException
     * if no open method has run.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Created anew by each open method; the three list methods ask it for a database, so it must
     * exist before they run.
     */
    private SQLiteHelper sqLiteHelper;
    private Context mContext;


    /**
     * Only stores the context; nothing is opened until an open method is called. The list methods
     * later use this context to load the weather drawables.
     */
    public SqliteForecast(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * getWritableDatabase creates the file and runs onCreate on first use. Returning this lets a
     * caller chain a call such as open().InsertForecastData(data).
     */
    public SqliteForecast open() throws SQLException {
        sqLiteHelper = new SQLiteHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    /**
     * Same as open but asks the helper for a readable database.
     */
    public SqliteForecast openToRead() throws SQLException {
        sqLiteHelper = new SQLiteHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        return this;
    }

    /**
     * Does the same as open.
     */
    public SqliteForecast openToWrite() throws SQLException {
        sqLiteHelper = new SQLiteHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper and the database it opened; calling this before any open method throws a
     * NullPointerException because sqLiteHelper is still null.
     */
    public void close() {
        sqLiteHelper.close();
    }


    /**
     * Each value is trimmed before storing, so all sixteen string fields of the argument must be
     * non-null, or trim throws before anything is written. row_id is not put, which leaves SQLite
     * to assign it.
     */
    public long InsertForecastData(ForecastWeatherData forecastWeatherData) {

        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_DATE_TIME, forecastWeatherData.date_time.trim());
        contentValues.put(KEY_FORECAST_DATE, forecastWeatherData.forecast_date.trim());
        contentValues.put(KEY_FORECAST_TIME, forecastWeatherData.forecast_time.trim());
        contentValues.put(KEY_FORECAST_DATE_TIME, forecastWeatherData.forcastDateTime.trim());
        contentValues.put(KEY_HUMIDITY, forecastWeatherData.humidity.trim());
        contentValues.put(KEY_PRESSURE, forecastWeatherData.pressure.trim());
        contentValues.put(KEY_RAIN_VOLUMN, forecastWeatherData.rainVolumeForLast3Hours.trim());
        contentValues.put(KEY_SUN_RISE, forecastWeatherData.sunRise.trim());
        contentValues.put(KEY_SUN_SET, forecastWeatherData.sunSet.trim());
        contentValues.put(KEY_TEMP_CELSIUS, forecastWeatherData.temperature_celsius.trim());
        contentValues.put(KEY_TEMP_FAHRENHIET, forecastWeatherData.temperature_fahrenhiet.trim());
        contentValues.put(KEY_WEATHER_ICON, forecastWeatherData.weatherIcon.trim());
        contentValues.put(KEY_WEATHER_MAIN_DESC, forecastWeatherData.weatherMainDescription.trim());
        contentValues.put(KEY_WEATHER_SUB_DESC, forecastWeatherData.weatherSubDescription.trim());
        contentValues.put(KEY_WIND_DEGREE, forecastWeatherData.windDegree.trim());
        contentValues.put(KEY_WIND_SPEED, forecastWeatherData.windSpeed.trim());

        // insertOrThrow returns the new row id and throws SQLException on failure instead of
        // returning -1.
        return sqLiteDatabase.insertOrThrow(FORECAST_TABLE, null, contentValues);
    }

    /**
     * Returns every row of the table as ForecastWeatherData, or an empty list when there are no
     * rows. The query has no ORDER BY, so the rows come back in whatever order SQLite returns
     * them.
     */
    public List getForecastList() {

        List list = new ArrayList();
        // The handle is taken from the helper again each time, so this works after any open method
        // but throws if none has run.
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        Cursor cursor1 = sqLiteDatabase.rawQuery("SELECT * FROM " + FORECAST_TABLE, null);
        // The getCount and moveToFirst checks skip the loop for an empty result; the do-while then
        // reads the first row before it advances.
        if (cursor1 != null && cursor1.getCount() > 0 && cursor1.moveToFirst()) {
            do {
                this.forecast_data = new ForecastWeatherData();
                // Column indexes are looked up by name on every row, so the column order in
                // CREATE_FORECAST_TABLE does not matter here.
                this.forecast_data.row_id = cursor1.getInt(cursor1.getColumnIndex(KEY_ROW_ID));
                this.forecast_data.date_time = cursor1.getString(cursor1.getColumnIndex(KEY_DATE_TIME));
                this.forecast_data.forecast_date = cursor1.getString(cursor1.getColumnIndex(KEY_FORECAST_DATE));
                this.forecast_data.forecast_time = cursor1.getString(cursor1.getColumnIndex(KEY_FORECAST_TIME));
                this.forecast_data.forcastDateTime = cursor1.getString(cursor1.getColumnIndex(KEY_FORECAST_DATE_TIME));
                this.forecast_data.humidity = cursor1.getString(cursor1.getColumnIndex(KEY_HUMIDITY));
                this.forecast_data.pressure = cursor1.getString(cursor1.getColumnIndex(KEY_PRESSURE));
                this.forecast_data.rainVolumeForLast3Hours = cursor1.getString(cursor1.getColumnIndex(KEY_RAIN_VOLUMN));
                this.forecast_data.sunRise = cursor1.getString(cursor1.getColumnIndex(KEY_SUN_RISE));
                this.forecast_data.sunSet = cursor1.getString(cursor1.getColumnIndex(KEY_SUN_SET));
                this.forecast_data.temperature_celsius = cursor1.getString(cursor1.getColumnIndex(KEY_TEMP_CELSIUS));
                this.forecast_data.temperature_fahrenhiet = cursor1.getString(cursor1.getColumnIndex(KEY_TEMP_FAHRENHIET));
                this.forecast_data.weatherIcon = cursor1.getString(cursor1.getColumnIndex(KEY_WEATHER_ICON));
                this.forecast_data.weatherMainDescription = cursor1.getString(cursor1.getColumnIndex(KEY_WEATHER_MAIN_DESC));
                this.forecast_data.weatherSubDescription = cursor1.getString(cursor1.getColumnIndex(KEY_WEATHER_SUB_DESC));
                this.forecast_data.windDegree = cursor1.getString(cursor1.getColumnIndex(KEY_WIND_DEGREE));
                this.forecast_data.windSpeed = cursor1.getString(cursor1.getColumnIndex(KEY_WIND_SPEED));

                Bitmap weather_image;

                // Rows written by InsertForecastData hold a trimmed, non-null string here. The
                // matching below is exact and case-sensitive, so a code with extra characters or a
                // different case falls through to weather_default.
                String weatherIcon = cursor1.getString(cursor1.getColumnIndex(KEY_WEATHER_ICON));

                // Each known icon code selects its own drawable, and any other value gets
                // weather_default. A new bitmap is decoded from resources for every row.
                if (weatherIcon.equals("01d")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.one_d);
                } else if (weatherIcon.equals("01n")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.one_n);
                } else if (weatherIcon.equals("02d")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.two_d);
                } else if (weatherIcon.equals("02n")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.two_n);
                } else if (weatherIcon.equals("03d")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.three_d);
                } else if (weatherIcon.equals("03n")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.three_n);
                } else if (weatherIcon.equals("04d")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.four_d);
                } else if (weatherIcon.equals("04n")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.four_n);
                } else if (weatherIcon.equals("09d")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.nine_d);
                } else if (weatherIcon.equals("09n")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.nine_n);
                } else if (weatherIcon.equals("10d")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.ten_d);
                } else if (weatherIcon.equals("10n")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.ten_n);
                } else if (weatherIcon.equals("11d")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.leven_d);
                } else if (weatherIcon.equals("11n")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.leven_n);
                } else if (weatherIcon.equals("13d")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.thirteen_d);
                } else if (weatherIcon.equals("13n")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.thirteen_n);
                } else if (weatherIcon.equals("50d")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.fifty_d);
                } else if (weatherIcon.equals("50n")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.fifty_n);
                } else {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.weather_default);
                }

                // The decoded image travels with the data object, so callers can show it without
                // mapping the icon code again.
                forecast_data.weather_image = weather_image;

                list.add(this.forecast_data);
            } while (cursor1.moveToNext());
        }
        // Only the cursor is closed here; the database stays open for later calls until close.
        cursor1.close();

        return list;
    }

    /**
     * Returns only the rows whose forecast_date exactly equals the argument, building each object
     * the same way as getForecastList; no match gives an empty list.
     */
    public List getSingleForecastData(String forecast_date) {

        List list = new ArrayList();
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();

        // The date is bound through ? rather than joined into the SQL, so its characters are not
        // read as SQL. Because the parameter is a String, String.valueOf turns null into the text
        // "null", which matches only a row that stores that text.
        Cursor cursor1 = sqLiteDatabase.rawQuery(
                "SELECT * FROM " + SqliteForecast.FORECAST_TABLE + " WHERE "
                        + SqliteForecast.KEY_FORECAST_DATE + "=?",
                new String[]{String.valueOf(forecast_date)});

        if (cursor1 != null && cursor1.getCount() > 0 && cursor1.moveToFirst()) {
            do {
                this.single_forecast_data = new ForecastWeatherData();
                this.single_forecast_data.row_id = cursor1.getInt(cursor1.getColumnIndex(KEY_ROW_ID));
                this.single_forecast_data.date_time = cursor1.getString(cursor1.getColumnIndex(KEY_DATE_TIME));
                this.single_forecast_data.forecast_date = cursor1.getString(cursor1.getColumnIndex(KEY_FORECAST_DATE));
                this.single_forecast_data.forecast_time = cursor1.getString(cursor1.getColumnIndex(KEY_FORECAST_TIME));
                this.single_forecast_data.forcastDateTime = cursor1.getString(cursor1.getColumnIndex(KEY_FORECAST_DATE_TIME));
                this.single_forecast_data.humidity = cursor1.getString(cursor1.getColumnIndex(KEY_HUMIDITY));
                this.single_forecast_data.pressure = cursor1.getString(cursor1.getColumnIndex(KEY_PRESSURE));
                this.single_forecast_data.rainVolumeForLast3Hours = cursor1.getString(cursor1.getColumnIndex(KEY_RAIN_VOLUMN));
                this.single_forecast_data.sunRise = cursor1.getString(cursor1.getColumnIndex(KEY_SUN_RISE));
                this.single_forecast_data.sunSet = cursor1.getString(cursor1.getColumnIndex(KEY_SUN_SET));
                this.single_forecast_data.temperature_celsius = cursor1.getString(cursor1.getColumnIndex(KEY_TEMP_CELSIUS));
                this.single_forecast_data.temperature_fahrenhiet = cursor1.getString(cursor1.getColumnIndex(KEY_TEMP_FAHRENHIET));
                this.single_forecast_data.weatherIcon = cursor1.getString(cursor1.getColumnIndex(KEY_WEATHER_ICON));
                this.single_forecast_data.weatherMainDescription = cursor1.getString(cursor1.getColumnIndex(KEY_WEATHER_MAIN_DESC));
                this.single_forecast_data.weatherSubDescription = cursor1.getString(cursor1.getColumnIndex(KEY_WEATHER_SUB_DESC));
                this.single_forecast_data.windDegree = cursor1.getString(cursor1.getColumnIndex(KEY_WIND_DEGREE));
                this.single_forecast_data.windSpeed = cursor1.getString(cursor1.getColumnIndex(KEY_WIND_SPEED));

                Bitmap weather_image;

                String weatherIcon = cursor1.getString(cursor1.getColumnIndex(KEY_WEATHER_ICON));

                // Same icon-code table as getForecastList; edit the two together or the same row
                // will show different images in the two lists.
                if (weatherIcon.equals("01d")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.one_d);
                } else if (weatherIcon.equals("01n")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.one_n);
                } else if (weatherIcon.equals("02d")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.two_d);
                } else if (weatherIcon.equals("02n")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.two_n);
                } else if (weatherIcon.equals("03d")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.three_d);
                } else if (weatherIcon.equals("03n")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.three_n);
                } else if (weatherIcon.equals("04d")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.four_d);
                } else if (weatherIcon.equals("04n")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.four_n);
                } else if (weatherIcon.equals("09d")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.nine_d);
                } else if (weatherIcon.equals("09n")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.nine_n);
                } else if (weatherIcon.equals("10d")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.ten_d);
                } else if (weatherIcon.equals("10n")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.ten_n);
                } else if (weatherIcon.equals("11d")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.leven_d);
                } else if (weatherIcon.equals("11n")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.leven_n);
                } else if (weatherIcon.equals("13d")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.thirteen_d);
                } else if (weatherIcon.equals("13n")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.thirteen_n);
                } else if (weatherIcon.equals("50d")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.fifty_d);
                } else if (weatherIcon.equals("50n")) {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.fifty_n);
                } else {
                    weather_image = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.weather_default);
                }

                single_forecast_data.weather_image = weather_image;

                list.add(this.single_forecast_data);
            } while (cursor1.moveToNext());
        }
        cursor1.close();

        return list;
    }


    /**
     * Returns one ForecastDateData per distinct stored forecast_date, with the date also split
     * into its day, month and year parts.
     */
    public List getForecastDatesList() {

        List list = new ArrayList();
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();

        // DISTINCT makes a date shared by several rows come back only once.
        Cursor cursor1 = sqLiteDatabase.rawQuery(
                "SELECT DISTINCT " + SqliteForecast.KEY_FORECAST_DATE + " FROM "
                        + SqliteForecast.FORECAST_TABLE,
                null);


        if (cursor1 != null && cursor1.getCount() > 0 && cursor1.moveToFirst()) {
            do {
                this.forecast_dates = new ForecastDateData();

                this.forecast_dates.forecast_date = cursor1.getString(cursor1.getColumnIndex(KEY_FORECAST_DATE));

                // The stored date must contain at least two hyphens and is read as day, month,
                // year in that order. With fewer parts, dates[1] or dates[2] throws
                // ArrayIndexOutOfBoundsException, and parts after the third are ignored. For "D -
                // M - Y" the parts "D ", " M " and " Y" are trimmed to D, M and Y.
                String[] dates = this.forecast_dates.forecast_date.split("-");
                String day = dates[0].trim();
                String month = dates[1].trim();
                String year = dates[2].trim();

                this.forecast_dates.forecast_day = day;
                this.forecast_dates.forecast_month = month;
                this.forecast_dates.forecast_year = year;

                list.add(this.forecast_dates);
            } while (cursor1.moveToNext());
        }
        cursor1.close();


        return list;
    }


    /**
     * Removes all rows through the current handle but keeps the table. Because row_id uses
     * AUTOINCREMENT, later inserts get ids above the highest one used before.
     */
    public void deleteAllForecastData() {
        sqLiteDatabase.execSQL("delete from " + FORECAST_TABLE);
    }


    /**
     * Inner helper that creates the forecast table the first time the database file is opened.
     */
    public class SQLiteHelper extends SQLiteOpenHelper {

        /**
         * The name, factory and version arguments are not used; DATABASE_NAME, no cursor factory
         * and DATABASE_VERSION are always passed instead.
         */
        public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet, so later edits to
            // CREATE_FORECAST_TABLE reach only new installs or cleared app data.
            db.execSQL(CREATE_FORECAST_TABLE);
        }

        /**
         * Has no body, so raising DATABASE_VERSION leaves the existing table and its rows as they
         * are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }


}
