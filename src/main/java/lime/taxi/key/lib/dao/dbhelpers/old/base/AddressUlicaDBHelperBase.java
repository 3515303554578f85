/*
 * Holds the SQLite schema and query text for streets. The streets live in table ulica, with an
 * FTS3 mirror ulica_fts that keeps name, category abbreviations and city name for text search.
 * Each FTS row links to its street through docid equal to idx. baseSelect joins both tables and
 * adds city and category columns, and each c_ field gives a column's position in that result.
 */
package lime.taxi.key.lib.dao.dbhelpers.old.base;

import app.geo.CrashLogger;

public abstract class AddressUlicaDBHelperBase
{
    protected CrashLogger logger = CrashLogger.getInstance();

	static final public String TABLE_NAME = "ulica";
	protected static final String IDX = "idx";
	protected static final String NAME = "name";
	protected static final String COMMENT = "comment";
	protected static final String ULICACATEGORYID = "ulicacategoryid";
	protected static final String DISPLAYPRIORITY = "displaypriority";
	protected static final String CITYID = "cityid";

	static final public String TABLE_NAME_FTS = "ulica_fts";
	protected static final String DOCID_FTS = "docid";
	protected static final String NAME_FTS = NAME;
	protected static final String ULICACAT_ABBRS_FTS = "ulicacatabbrs";
	protected static final String CITY_NAME_FTS = "cityname";

	public static final String CREATE_TABLE = "create TABLE " + TABLE_NAME + " ("
			+ IDX + " integer primary key, "
			+ NAME + " TEXT, "
			+ COMMENT + " TEXT, "
			+ ULICACATEGORYID + " integer, "
			+ DISPLAYPRIORITY + " integer,"
			+ CITYID + " integer );";

	public static final String CREATE_TABLE_FTS = "create VIRTUAL TABLE " + TABLE_NAME_FTS + " USING fts3("
			+ NAME_FTS + ", "
			+ ULICACAT_ABBRS_FTS + ", "
			+ CITY_NAME_FTS + " );";

	/**
	 * The inner JOIN drops any street without an FTS row. The outer joins leave the city and
	 * category columns null when cityid or ulicacategoryid matches nothing. offsets() is the FTS3
	 * function that reports where a MATCH query hit each column.
	 */
	protected static final String baseSelect = "select " +
		"d." + IDX + ", " +
		"d." + NAME + ", " +
		"d." + COMMENT + ", " +
		"d." + ULICACATEGORYID + ",  " +
		"d." + DISPLAYPRIORITY + ",  " +
		"d." + CITYID + ", " +
		"c.name as c_02, " +
		"c.defaultcity as c_03, " +
		"c.latitude as c_05, " +
		"c.longitude as c_06,  " +
		"uc.name as uc_02, " +
		"uc.abbrs as uc_03,  " +
		"offsets(" + TABLE_NAME_FTS + ") as offsdata " +
		" FROM " + TABLE_NAME + " d " +
		" JOIN " + TABLE_NAME_FTS + " f ON d." + IDX + " = f." + DOCID_FTS +
		" LEFT OUTER JOIN city c on c.idx = d." + CITYID +
		" LEFT OUTER JOIN ulicacat uc on uc.idx = d." + ULICACATEGORYID;

	/**
	 * The positions follow the select list, from idx at 0 (the default int value) to offsdata at
	 * 12, e.g. c_02 is the city name at 6. Adding or moving a column in baseSelect means shifting
	 * these to match.
	 */
	protected static int c_IDX;
	protected static int c_NAME = 1;
	protected static int c_COMMENT = 2;
	protected static int c_ULICACATEGORYID = 3;
	protected static int c_DISPLAYPRIORITY = 4;
	protected static int c_CITYID = 5;
	protected static int c_CITY_NAME = 6;
	protected static int c_CITY_DEFAULTCITY = 7;
	protected static int c_CITY_LATITUDE = 8;
	protected static int c_CITY_LONGITUDE = 9;
	protected static int c_ULICACAT_NAME = 10;
	protected static int c_ULICACAT_ABBRS = 11;
	protected static int c_offsdata = 12;

	protected AddressUlicaDBHelperBase() {}
}
