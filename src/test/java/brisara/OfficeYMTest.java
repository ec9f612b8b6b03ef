/*
 * Tests that OfficeYM stores and reads back Office settings by month. Each test gets its own empty
 * in-memory Derby database from db(), then either saves Office objects with OfficeYM.setOffice or
 * inserts raw rows with insert(). It then reads months back with OfficeYM.getOffice and checks the
 * fields. The tests cover a full round trip, falling back to the nearest saved month, reset, the
 * tables without a month column, pending and applied change tables, region codes and the
 * sidouinkahai decoding.
 */
package brisara;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

class OfficeYMTest {
	/**
	 * Static counter appended to the database name, so each db() call gets a new URL (office0,
	 * office1, …) and no test sees another test's rows.
	 */
	static int n;

	static DataBase db() throws Exception {
		// The property is set before DataBase is constructed, which gives each instance a fresh
		// in-memory database; create=true makes Derby create it on first connect.
		System.setProperty("brisara.db", "jdbc:derby:memory:office" + (n++) + ";create=true");
		return new DataBase();
	}

	/**
	 * Fixed prefecture and city keep tests short; the varargs kinds are appended to
	 * office.syuruis, so calling with no kinds leaves that list as Office starts it.
	 */
	static Office office(int year, int month, String name, Integer... syuruis) {
		Office office = new Office();
		office.year = year;
		office.month = month;
		office.name = name;
		office.ken = "東京都";
		office.city = "八王子市";
		office.syuruis.addAll(Arrays.asList(syuruis));
		return office;
	}

	// テストだけが書く、生の行
	static void insert(DataBase base, String sql, Object... values) throws Exception {
		// JDBC parameters are 1-based, so values[i] binds to i + 1; setObject lets the driver pick
		// the SQL type from each Java value.
		PreparedStatement ps = base.con.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		ps.executeUpdate();
		ps.close();
	}

	@Test
	void savedMonthLoadsBackFieldForField() throws Exception {
		DataBase base = db();
		Office saved = office(2018, 4, "さくら作業所", 45, 46);
		saved.loadYear = 2018;
		saved.loadMonth = 4;
		saved.no = 1310000001L;
		saved.city = "千代田区";
		saved.chiikiKubun23 = 3;
		saved.chiikiKubun24 = 1;
		saved.chiikiKubun27 = 1;
		saved.chiikiKubun30 = 1;
		saved.startTime = Office.time(9, 0);
		saved.endTime2 = Office.time(12, 30);
		saved.kasans.addAll(Arrays.asList(6000, 455291));
		saved.syoguuSyuruis.addAll(Arrays.asList(45, 46));
		saved.shokuinhaitis.add(2);
		saved.chiikiKubuns.add(5);
		saved.shokuinhaitiHenkouAri = true;
		saved.shokuinhaitiHenkouDate = new GregorianCalendar(2018, 3, 15);
		saved.chinginAHenkouAri = true;
		saved.chinginAHenkouDate = new GregorianCalendar(2018, 3, 10);
		saved.fukusisenmonHenkouAri = true;
		saved.fukusisenmonHenkouDate = new GregorianCalendar(2018, 3, 20);
		saved.yuusikaku = true;
		saved.kanrisennin = true;
		saved.oyatu = true;
		saved.jigyouAntei = 1;
		saved.ikoujiAntei = 1;
		// 残りの数の欄には、欄ごとに違う値を入れる
		int value = 2;
		// Each int field still 0 gets a distinct value counting up from 2, so if two columns were
		// swapped on save or load, the mismatch would show; fields already set above keep their
		// values.
		for (Field f : Office.class.getDeclaredFields()) {
			if (f.getType() == int.class && f.getInt(saved) == 0) {
				f.setInt(saved, value++);
			}
		}
		// Reset after the loop so this field stays below the value that reading would split.
		saved.sidouinkahai61_1 = 7; // 20 を超える値は読むときに分けられる
		OfficeYM.setOffice(base, saved);

		Office loaded = OfficeYM.getOffice(base, 2018, 4, false);
		for (Field f : Office.class.getDeclaredFields()) {
			// Static fields and the base field are skipped because they are not per-month data.
			if (Modifier.isStatic(f.getModifiers()) || f.getName().equals("base")) {
				continue;
			}
			Object a = f.get(saved);
			Object b = f.get(loaded);
			// Calendars are compared as text: %tF (yyyy-MM-dd) for fields ending in Date, %tR
			// (HH:mm) for times, so only those parts must survive the round trip.
			if (a instanceof Calendar) {
				String format = f.getName().endsWith("Date") ? "%tF" : "%tR";
				a = String.format(format, a);
				b = String.format(format, b);
			}
			assertEquals(a, b, f.getName());
		}
	}

	@Test
	void monthWithoutRowsLoadsNearestMonth() throws Exception {
		DataBase base = db();
		OfficeYM.setOffice(base, office(2018, 4, "四月", 46));
		OfficeYM.setOffice(base, office(2018, 8, "八月", 45));

		// June has no rows; with false the nearest earlier month, April, is read, while month is
		// set to the asked 6 and loadMonth keeps 4.
		Office earlier = OfficeYM.getOffice(base, 2018, 6, false);
		assertEquals("四月", earlier.name);
		assertEquals(List.of(46), earlier.syuruis);
		assertEquals(6, earlier.month);
		assertEquals(4, earlier.loadMonth);
		// With true the nearest later month, August, is read instead.
		Office later = OfficeYM.getOffice(base, 2018, 6, true);
		assertEquals("八月", later.name);
		assertEquals(List.of(45), later.syuruis);
		// Nothing before April or after August gives null rather than an Office.
		assertNull(OfficeYM.getOffice(base, 2018, 3, false));
		assertNull(OfficeYM.getOffice(base, 2018, 9, true));

		// 一覧を空で保存した月は、近い月の一覧を取らずに空で読まれる
		Office filled = office(2018, 10, "十月", 46);
		filled.syoguuKaizen = 1;
		filled.shokuinhaitis.add(2);
		filled.chiikiKubuns.add(5);
		filled.syoguuSyuruis.add(46);
		OfficeYM.setOffice(base, filled);
		// November is saved with every list empty, and the loaded lists must stay empty instead of
		// taking October's entries.
		Office empty = office(2018, 11, "十一月");
		empty.syoguuKaizen = 1;
		OfficeYM.setOffice(base, empty);
		Office loaded = OfficeYM.getOffice(base, 2018, 11, false);
		assertEquals(List.of(), loaded.syuruis);
		assertEquals(List.of(), loaded.shokuinhaitis);
		assertEquals(List.of(), loaded.chiikiKubuns);
		assertEquals(List.of(), loaded.syoguuSyuruis);
	}

	@Test
	void resetDeletesOnlyTheShownMonth() throws Exception {
		DataBase base = db();
		OfficeYM.setOffice(base, office(2018, 4, "四月", 46));
		OfficeYM.setOffice(base, office(2018, 5, "五月", 45));

		// Reset on May removes only May's rows, so May falls back to April (loadMonth 4) and April
		// itself still loads.
		OfficeYM.reset(base, OfficeYM.getOffice(base, 2018, 5, false));
		Office may = OfficeYM.getOffice(base, 2018, 5, false);
		assertEquals("四月", may.name);
		assertEquals(4, may.loadMonth);
		assertEquals(List.of(46), may.syuruis);
		assertEquals("四月", OfficeYM.getOffice(base, 2018, 4, false).name);
	}

	@Test
	void monthWithoutItsOwnRowReadsTheSingleRowTables() throws Exception {
		DataBase base = db();
		// Only 年月 and 名称 go into the month table; the other three tables get one row each with no
		// month column, and getOffice still reads them for April.
		insert(base, "INSERT INTO 事業所テーブル年月 (年月, 名称) VALUES (?, ?)", Date.valueOf("2018-04-01"), "四月");
		insert(base, "INSERT INTO 家賃テーブル VALUES (?)", 30000);
		insert(base, "INSERT INTO 事業所住所テーブル VALUES (?, ?, ?)", "八王子市1-1", "042-000-0000", "山田");
		// The fifth value, 5, must come back as tokutei.
		insert(base, "INSERT INTO 事業所H27テーブル VALUES (?, ?, ?, ?, ?)", 1, 2, 3, 4, 5);

		Office office = OfficeYM.getOffice(base, 2018, 4, false);
		assertEquals(30000, office.yachin);
		assertEquals("八王子市1-1", office.juusyo);
		assertEquals("山田", office.simei);
		assertEquals(5, office.tokutei);
	}

	// 変更の月は変更日とともに保留、後の月は変更後の値になる
	@Test
	void changeTablesArePendingInTheirMonthAndAppliedLater() throws Exception {
		DataBase base = db();
		Office office = office(2018, 4, "四月", 46);
		office.kasans.addAll(Arrays.asList(6000, 455290, 455292));
		office.shokuinhaitiHenkouAri = true;
		office.shokuinhaitiHenkouGo = 3;
		office.shokuinhaitiHenkouDate = new GregorianCalendar(2018, 3, 15);
		office.chinginAHenkouAri = true;
		office.chinginAHenkouGo = 455293;
		office.chinginAHenkouDate = new GregorianCalendar(2018, 3, 15);
		office.fukusisenmonH27 = 2;
		office.fukusisenmonHenkouAri = true;
		office.fukusisenmonHenkouGo = 7;
		office.fukusisenmonHenkouDate = new GregorianCalendar(2018, 3, 15);
		OfficeYM.setOffice(base, office);

		// In the month of the change, the flags and dates are kept and shokuinhaiti stays at its
		// pre-change value 1.
		Office april = OfficeYM.getOffice(base, 2018, 4, false);
		assertTrue(april.shokuinhaitiHenkouAri && april.chinginAHenkouAri && april.fukusisenmonHenkouAri);
		assertEquals("2018-04-15", String.format("%tF", april.shokuinhaitiHenkouDate));
		assertEquals(1, april.shokuinhaiti);
		assertEquals(List.of(6000, 455290, 455292), april.kasans);

		// In June the flags are cleared and the after-values apply: shokuinhaiti 1→3,
		// fukusisenmonH27 2→7, and kasans [6000, 455290, 455292] becomes [6000, 455293], the
		// chinginAHenkouGo code.
		Office june = OfficeYM.getOffice(base, 2018, 6, false);
		assertFalse(june.shokuinhaitiHenkouAri || june.chinginAHenkouAri || june.fukusisenmonHenkouAri);
		assertEquals(3, june.shokuinhaiti);
		assertEquals(List.of(6000, 455293), june.kasans);
		assertEquals(7, june.fukusisenmonH27);

		// 保存する月より前の月（useMin）は変更を無視する
		Office march = OfficeYM.getOffice(base, 2018, 3, true);
		assertFalse(march.shokuinhaitiHenkouAri);
		assertEquals(1, march.shokuinhaiti);
	}

	@Test
	void regionComesFromTheCityTablesOrStaysOther() throws Exception {
		DataBase base = db();
		Office ward = office(2018, 4, "区", 46);
		ward.city = "千代田区";
		OfficeYM.setOffice(base, ward);
		OfficeYM.setOffice(base, office(2018, 5, "市", 46));
		OfficeYM.setOffice(base, office(2018, 6, "児童", 61));
		Office childWard = office(2018, 7, "児童の区", 63);
		childWard.city = "港区";
		OfficeYM.setOffice(base, childWard);

		// One expected row per month, April to July, of chiikiKubun24, 27 and 30: a ward under
		// kind 46 gives 1,1,1, the city gives 21,20,20, the city under kind 61 gives 88,8,8, and a
		// ward under kind 63 gives 1,1,1.
		int[][] expected = {{1, 1, 1}, {21, 20, 20}, {88, 8, 8}, {1, 1, 1}};
		for (int i = 0; i < expected.length; i++) {
			Office office = OfficeYM.getOffice(base, 2018, 4 + i, false);
			assertArrayEquals(expected[i],
					new int[] {office.chiikiKubun24, office.chiikiKubun27, office.chiikiKubun30}, office.name);
		}
	}

	// 加算1の 2x は加算2を x、加算1を 0 に、3x は両方 x に。テーブル3の 0 以上の値は 63 を上書きする
	@Test
	void sidouinKahaiIsDecodedAndTable3Overrides63() throws Exception {
		DataBase base = db();
		// Each row holds the month, the raw 加算1 value written as the fourth column of 児童事業所テーブル年月,
		// and the two table-3 values, where -1 means no override.
		Object[][] rows = {{"2018-04-01", 25, -1, -1}, {"2018-05-01", 34, -1, -1}, {"2018-06-01", 25, 2, -1}};
		for (Object[] row : rows) {
			Date ym = Date.valueOf((String) row[0]);
			insert(base, "INSERT INTO 事業所テーブル年月 (年月) VALUES (?)", ym);
			insert(base, "INSERT INTO 児童事業所テーブル年月 VALUES (?, 0, 0, ?)", ym, row[1]);
			insert(base, "INSERT INTO 児童事業所H30テーブル2年月 VALUES (?, 0)", ym);
			insert(base, "INSERT INTO 児童事業所H30テーブル3年月 VALUES (?, ?, ?)", ym, row[2], row[3]);
		}
		// Worked through: 25 is 2x with x=5, giving 61_1=0 and 61_2=5, copied to 63; 34 is 3x with
		// x=4, giving all 4; in June, table 3's 2 replaces 63_1, while -1 leaves 63_2 at 5.
		int[][] expected = {{0, 5, 0, 5}, {4, 4, 4, 4}, {0, 5, 2, 5}};
		for (int i = 0; i < expected.length; i++) {
			Office office = OfficeYM.getOffice(base, 2018, 4 + i, false);
			assertArrayEquals(expected[i], new int[] {office.sidouinkahai61_1, office.sidouinkahai61_2,
					office.sidouinkahai63_1, office.sidouinkahai63_2});
		}
	}
}
