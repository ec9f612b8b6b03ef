/*
 * Stores an office's settings month by month in tables keyed by 年月, which always holds the first
 * day of a month, and rebuilds an Office from them. getOffice runs one query per table through
 * getQueryString. That query picks the rows of the nearest month at or after the requested month
 * (useMin) or at or before it. getOffice falls back to unkeyed tables for several items and
 * applies mid-month changes. setOffice deletes and reinserts the rows for office.year and
 * office.month one table at a time, committing after each table, while reset deletes that month
 * from all the month tables in a single commit. All three methods work through the connection con
 * and statement s of the DataBase they are given.
 */
package brisara;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;
import java.util.Calendar;

import javax.swing.JOptionPane;

/**
 * 年月ごとのテーブルで事業所情報を読み書きするOfficeクラス
 */

public class OfficeYM extends Office
{
    /**
     * Names of the month tables. Each has a 年月 DATE column that this class only fills with the
     * first day of a month, and the CREATE strings below fix the column order that the positional
     * INSERTs in setOffice depend on. Tables keyed by 年月 alone hold one row per month, while the
     * list tables keyed by (年月, code) hold one row per code.
     */
    static final String OFFICE_TABLE_YM = "事業所テーブル年月";
    static final String OFFICE_JUUSYO_TABLE_YM = "事業所住所テーブル年月";
    static final String SYURUI_TABLE_YM = "サービス種類テーブル年月";
    static final String KASAN_TABLE_YM = "事業所加算テーブル年月";
    static final String SHOKUINHAITI_TABLE_YM = "職員配置テーブル年月";
    static final String CHIIKIKUBUN_TABLE_YM = "地域区分テーブル年月";
    static final String DAIKIBO_TABLE_YM = "大規模住居減算テーブル年月";
    static final String YACHIN_TABLE_YM = "家賃テーブル年月";
    static final String HOUKATU_TABLE_YM = "包括テーブル年月";
    static final String SYOGUUKAIZEN_TABLE_YM = "処遇改善テーブル年月";
    static final String SYOGUUYOUKEN_TABLE_YM = "キャリアパス要件テーブル年月";
    static final String SOUGEI2_TABLE_YM = "送迎加算２テーブル年月";
    static final String TANTEI_TABLE_YM = "短時間定着テーブル年月";
    static final String OFFICEH27_TABLE_YM = "事業所H27テーブル年月";
    static final String OFFICEH30_22_TABLE_YM = "事業所H30_22テーブル年月";
    static final String OFFICEH30_41_TABLE_YM = "事業所H30_41テーブル年月";
    static final String OFFICEH30_42_TABLE_YM = "事業所H30_42テーブル年月";
    static final String OFFICEH30_43_TABLE_YM = "事業所H30_43テーブル年月";
    static final String OFFICEH30_45_TABLE_YM = "事業所H30_45テーブル年月";
    static final String OFFICEH30_46_TABLE_YM = "事業所H30_46テーブル年月";
    static final String OFFICEH30_47_TABLE_YM = "事業所H30_47テーブル年月";
    static final String OFFICEH30_47_TABLE2_YM = "事業所H30_47テーブル2年月";
    /**
     * The three 変更 tables hold at most one mid-month change per month: the day 日 and the value in
     * force from that day. getOffice reads them by the exact month of the loaded 事業所 row, not
     * through getQueryString.
     */
    static final String FUKUSISENMONHENKOU_TABLE_YM = "福祉専門変更テーブル年月";
    static final String SHOKUINHAITIHENKOU_TABLE_YM = "職員配置変更テーブル年月";
    static final String CHINGINAHENKOU_TABLE_YM = "賃金A変更テーブル年月";
    static final String OFFICEJ_TABLE_YM = "児童事業所テーブル年月";
    static final String OFFICEJ30_TABLE_YM = "児童事業所H30テーブル年月";
    static final String OFFICEJ30_TABLE2_YM = "児童事業所H30テーブル2年月";
    /**
     * Both columns of this table default to -1, which getOffice treats as no override. Only values
     * of 0 or more replace the 63 指導員加配 values copied from the 61 side.
     */
    static final String OFFICEJ30_TABLE3_YM = "児童事業所H30テーブル3年月";
    static final String OFFICEJ30_TABLE4_YM = "児童事業所H30テーブル4年月";
    static final String OFFICEJ30_TABLE5_YM = "児童事業所H30テーブル5年月";
    static final String JUUSYOUSINSINTEIIN_TABLE_YM = "重症心身定員テーブル年月";
    static final String JUUSYOUSINSIN_TABLE_YM = "重症心身テーブル年月";
    static final String OYATU_TABLE_YM = "おやつテーブル年月";
    static final String ISIMIHAITI_TABLE_YM = "医師未配置テーブル年月";
    static final String SYOGUU_SYURUI_TABLE_YM = "処遇改善サービス種類テーブル年月";
    /* 事業所 */
    static final String CREATE_OFFICE_TABLE_YM = "CREATE TABLE " + OFFICE_TABLE_YM + "("
            + "年月             DATE NOT NULL PRIMARY KEY, "
            + "事業所番号       BIGINT, "
            + "名称             VARCHAR(50), "
            + "都道府県         VARCHAR(50), "
            + "市町村           VARCHAR(50), "
            + "地域区分         INT DEFAULT 1, "
            + "定員             INT DEFAULT 1, "
            + "職員配置基準     INT DEFAULT 1, "
            + "福祉専門職員     INT DEFAULT 0, "
            + "地方公共団体     INT DEFAULT 0, "
            + "生活指導員等欠員 INT DEFAULT 0, "
            + "開始時間         TIME DEFAULT '8:30', "
            + "終了時間         TIME DEFAULT '17:00', "
            + "休日開始時間     TIME DEFAULT '8:30', "
            + "休日終了時間     TIME DEFAULT '17:00'"
            + ")";
    /* 事業所住所 */
    static final String CREATE_OFFICE_JUUSYO_TABLE_YM = "CREATE TABLE " + OFFICE_JUUSYO_TABLE_YM + "(" 
    		+ "年月 DATE NOT NULL PRIMARY KEY, "
            + "住所 VARCHAR(150), "
            + "電話番号 VARCHAR(50), "
            + "氏名 VARCHAR(50)"
            + ")";
    /* サービス種類 */
    static final String CREATE_SYURUI_TABLE_YM = "CREATE TABLE " + SYURUI_TABLE_YM + "(" 
            + "年月 DATE NOT NULL, "
            + "サービス種類コード INT DEFAULT 0, "
            + "PRIMARY KEY (年月, サービス種類コード)"
            + ")";
    /* 事業所加算 */
    static final String CREATE_KASAN_TABLE_YM = "CREATE TABLE " + KASAN_TABLE_YM + "(" 
            + "年月 DATE NOT NULL, "
            + "コード INT DEFAULT 0, "
            + "PRIMARY KEY (年月, コード)"
            + ")";
    /* 職員配置 */
    static final String CREATE_SHOKUINHAITI_TABLE_YM = "CREATE TABLE " + SHOKUINHAITI_TABLE_YM + "(" 
            + "年月 DATE NOT NULL, "
            + "職員配置 INT DEFAULT 0, "
            + "PRIMARY KEY (年月, 職員配置)"
            + ")";
    /* 地域区分 */
    static final String CREATE_CHIIKIKUBUN_TABLE_YM = "CREATE TABLE " + CHIIKIKUBUN_TABLE_YM + "(" 
            + "年月 DATE NOT NULL, "
            + "地域区分 INT DEFAULT 0, "
            + "PRIMARY KEY (年月, 地域区分)"
            + ")";
    /* 大規模住居減算 */
    static final String CREATE_DAIKIBO_TABLE_YM = "CREATE TABLE " + DAIKIBO_TABLE_YM + "(" 
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "大規模住居減算 INT DEFAULT 0"
            + ")";
    /* 家賃 */
    static final String CREATE_YACHIN_TABLE_YM = "CREATE TABLE " + YACHIN_TABLE_YM + "(" 
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "家賃 INT DEFAULT 0"
            + ")";
    /* 包括 */
    static final String CREATE_HOUKATU_TABLE_YM = "CREATE TABLE " + HOUKATU_TABLE_YM + "(" 
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "包括型 INT DEFAULT 0"
            + ")";
    /* 処遇改善 */
    static final String CREATE_SYOGUUKAIZEN_TABLE_YM = "CREATE TABLE " + SYOGUUKAIZEN_TABLE_YM + "(" 
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "処遇改善 INT DEFAULT 0"
            + ")";
    /* キャリアパス要件 */
    static final String CREATE_SYOGUUYOUKEN_TABLE_YM = "CREATE TABLE " + SYOGUUYOUKEN_TABLE_YM + "(" 
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "要件 INT DEFAULT 2"
            + ")";
    /* 送迎加算２ */
    static final String CREATE_SOUGEI2_TABLE_YM = "CREATE TABLE " + SOUGEI2_TABLE_YM + "(" 
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "送迎加算２あり INT DEFAULT 0"
            + ")";
    /* 短時間定着 */
    static final String CREATE_TANTEI_TABLE_YM = "CREATE TABLE " + TANTEI_TABLE_YM + "(" 
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "短時間 INT DEFAULT 0, "
            + "定着   INT DEFAULT 0"
            + ")";
    /* 事業所H27 */
    static final String CREATE_OFFICEH27_TABLE_YM = "CREATE TABLE " + OFFICEH27_TABLE_YM + "("
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "福祉専門職員H27  INT DEFAULT 0, "
            + "送迎加算H27      INT DEFAULT 0, "
            + "平均利用時間H27  INT DEFAULT 0, "
            + "就労定着実績H27  INT DEFAULT 0, "
            + "特定事業所       INT DEFAULT 0"
            + ")";
    /* 事業所H30_22 */
    static final String CREATE_OFFICEH30_22_TABLE_YM = "CREATE TABLE " + OFFICEH30_22_TABLE_YM + "("
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "就労定員      INT DEFAULT 0, "
            + "就労人数      INT DEFAULT 0"
            + ")";
    /* 事業所H30_41 */
    static final String CREATE_OFFICEH30_41_TABLE_YM = "CREATE TABLE " + OFFICEH30_41_TABLE_YM + "("
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "就労定員      INT DEFAULT 0, "
            + "就労人数      INT DEFAULT 0"
            + ")";
    /* 事業所H30_42 */
    static final String CREATE_OFFICEH30_42_TABLE_YM = "CREATE TABLE " + OFFICEH30_42_TABLE_YM + "("
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "就労定員      INT DEFAULT 0, "
            + "就労人数      INT DEFAULT 0"
            + ")";
    /* 事業所H30_43 */
    static final String CREATE_OFFICEH30_43_TABLE_YM = "CREATE TABLE " + OFFICEH30_43_TABLE_YM + "("
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "就労定着実績  INT DEFAULT 1"
            + ")";
    /* 事業所H30_45 */
    static final String CREATE_OFFICEH30_45_TABLE_YM = "CREATE TABLE " + OFFICEH30_45_TABLE_YM + "("
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "平均労働時間  INT DEFAULT 1, "
            + "就労定員      INT DEFAULT 0, "
            + "就労人数      INT DEFAULT 0"
            + ")";
    /* 事業所H30_46 */
    static final String CREATE_OFFICEH30_46_TABLE_YM = "CREATE TABLE " + OFFICEH30_46_TABLE_YM + "("
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "平均工賃月額  INT DEFAULT 1, "
            + "就労定員      INT DEFAULT 0, "
            + "就労人数      INT DEFAULT 0"
            + ")";
    /* 事業所H30_47 */
    static final String CREATE_OFFICEH30_47_TABLE_YM = "CREATE TABLE " + OFFICEH30_47_TABLE_YM + "("
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "就労定着率  INT DEFAULT 1"
            + ")";
    /* 事業所H30_47_2 */
    static final String CREATE_OFFICEH30_47_TABLE2_YM = "CREATE TABLE " + OFFICEH30_47_TABLE2_YM + "("
    		+ "年月 DATE NOT NULL PRIMARY KEY, "
    		+ "利用者数  INT DEFAULT 1"
    		+ ")";
    /* 福祉専門変更 */
    static final String CREATE_FUKUSISENMONHENKOU_TABLE_YM = "CREATE TABLE " + FUKUSISENMONHENKOU_TABLE_YM + "(" 
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "日           INT DEFAULT 0, "
            + "福祉専門職員 INT DEFAULT 0"
            + ")"; 
    /* 職員配置変更 */
    static final String CREATE_SHOKUINHAITIHENKOU_TABLE_YM = "CREATE TABLE " + SHOKUINHAITIHENKOU_TABLE_YM + "(" 
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "日       INT DEFAULT 0, "
            + "職員配置 INT DEFAULT 0"
            + ")"; 
    /* 賃金A変更 */
    static final String CREATE_CHINGINAHENKOU_TABLE_YM = "CREATE TABLE " + CHINGINAHENKOU_TABLE_YM + "(" 
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "日     INT DEFAULT 0, "
            + "コード INT DEFAULT 0"
            + ")";   
    /* 児童事業所 */
    static final String CREATE_OFFICEJ_TABLE_YM = "CREATE TABLE " + OFFICEJ_TABLE_YM + "(" 
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "有資格者           INT DEFAULT 0, "
            + "管理責任者専任加算 INT DEFAULT 0, "
            + "指導員加配加算     INT DEFAULT 0"
            + ")"; 
    /* 児童事業所H30 */
    static final String CREATE_OFFICEJ30_TABLE_YM = "CREATE TABLE " + OFFICEJ30_TABLE_YM + "(" 
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "未就学           INT DEFAULT 1, "
            + "区分             INT DEFAULT 1, "
            + "平日時間         INT DEFAULT 1, "
            + "看護職員加配加算 INT DEFAULT 0"
            + ")"; 
    /* 児童事業所H30 テーブル2 */
    static final String CREATE_OFFICEJ30_TABLE2_YM = "CREATE TABLE " + OFFICEJ30_TABLE2_YM + "(" 
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "指導員加配加算2 INT DEFAULT 0"
            + ")"; 
    /* 児童事業所H30 テーブル3 */
    static final String CREATE_OFFICEJ30_TABLE3_YM = "CREATE TABLE " + OFFICEJ30_TABLE3_YM + "(" 
    		+ "年月 DATE NOT NULL PRIMARY KEY, "
    		+ "指導員加配加算1 INT DEFAULT -1, "
    		+ "指導員加配加算2 INT DEFAULT -1"
    		+ ")"; 
    /* 児童事業所H30 テーブル４ */
    static final String CREATE_OFFICEJ30_TABLE4_YM = "CREATE TABLE " + OFFICEJ30_TABLE4_YM + "(" 
    		+ "年月 DATE NOT NULL PRIMARY KEY, "
    		+ "看護職員加配加算61 INT DEFAULT 0, "
    		+ "看護職員加配加算63 INT DEFAULT 0"
    		+ ")"; 
    /* 児童事業所H30 テーブル５ */
    static final String CREATE_OFFICEJ30_TABLE5_YM = "CREATE TABLE " + OFFICEJ30_TABLE5_YM + "(" 
    		+ "年月 DATE NOT NULL PRIMARY KEY, "
    		+ "特別支援加算61 INT DEFAULT 0, "
    		+ "特別支援加算63 INT DEFAULT 0"
    		+ ")"; 
    /* 重症心身定員 */
    static final String CREATE_JUUSYOUSINSINTEIIN_TABLE_YM = "CREATE TABLE " + JUUSYOUSINSINTEIIN_TABLE_YM + "(" 
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "定員 INT DEFAULT 5"
            + ")"; 
    /* 重症心身 */
    static final String CREATE_JUUSYOUSINSIN_TABLE_YM = "CREATE TABLE " + JUUSYOUSINSIN_TABLE_YM + "(" 
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "主たる障害種別 INT DEFAULT 1"
            + ")"; 
    /* おやつ */
    static final String CREATE_OYATU_TABLE_YM = "CREATE TABLE " + OYATU_TABLE_YM + "(" 
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "おやつ有   INT DEFAULT 0, "
            + "おやつ単価 INT DEFAULT 0"
            + ")"; 
    /* 医師未配置 */
    static final String CREATE_ISIMIHAITI_TABLE_YM = "CREATE TABLE " + ISIMIHAITI_TABLE_YM + "(" 
            + "年月 DATE NOT NULL PRIMARY KEY, "
            + "医師未配置 INT DEFAULT 0"
            + ")"; 
    /* 処遇改善サービス種類 */
    static final String CREATE_SYOGUU_SYURUI_TABLE_YM = "CREATE TABLE " + SYOGUU_SYURUI_TABLE_YM + "(" 
    		+"年月 DATE NOT NULL, " 
    		+"サービス種類コード INT DEFAULT 0, " 
    		+"PRIMARY KEY (年月, サービス種類コード)" 
    		+")"; 
    // 事業所年月テーブルを読み込む
    static Office getOffice(DataBase base, int year, int month, boolean useMin) {
        // Reads the 事業所 row for the month chosen by getQueryString, then fills the returned Office
        // from the other tables one query at a time. Every query runs on the single shared
        // statement base.s, so each ResultSet is read to the end before rs is reused. Returns null
        // when no 事業所 row lies in the chosen direction, and ends the program on any exception.
        ResultSet rs;
        try {
            // Only this table decides whether an office exists for the request. Example: with rows
            // for 2018-10-01 and 2019-06-01, a request for 2019-04 picks 2018-10-01 when useMin is
            // false and 2019-06-01 when it is true. Every other table is resolved by its own
            // query, so it may land on a different month than this one.
            rs = base.s.executeQuery(getQueryString(OFFICE_TABLE_YM, year, month, useMin));
            if (rs.next()) {
                // 指定年月に該当する事業所の情報を取り出す
                long no = rs.getLong("事業所番号");
                String officeName = rs.getString("名称");
                String kenName = rs.getString("都道府県");
                String cityName = rs.getString("市町村");
                int chiikiKubun = rs.getInt("地域区分");
                int teiin = rs.getInt("定員");
                int shokuinhaiti = rs.getInt("職員配置基準");
                int fukusisenmon = rs.getInt("福祉専門職員");
                int chikoutai = rs.getInt("地方公共団体");
                int ketuin = rs.getInt("生活指導員等欠員");
                // A NULL in any of the four time columns makes getTime return null, and the
                // Calendar.setTime calls below then throw. The catch at the end turns that into a
                // program exit.
                Time startTime = rs.getTime("開始時間");
                Time endTime = rs.getTime("終了時間");
                Time startTime2 = rs.getTime("休日開始時間");
                Time endTime2 = rs.getTime("休日終了時間");
                Date ym = rs.getDate("年月"); // 事業所情報の年月
                // dateCal gives the year and month of the row that was actually chosen, which can
                // differ from the requested year and month; they become loadYear and loadMonth
                // below.
                Calendar dateCal = Calendar.getInstance();
                dateCal.setTime(ym);
                Calendar startCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();
                // Only the time of day in these Calendars is used; setOffice turns them back into
                // Time strings through getTimeInMillis for the TIME columns.
                startCal.setTime(startTime);
                endCal.setTime(endTime);
                Calendar startCal2 = Calendar.getInstance();
                Calendar endCal2 = Calendar.getInstance();
                startCal2.setTime(startTime2);
                endCal2.setTime(endTime2);
                // Closed before the next query, because the statement base.s is reused for every
                // one of them.
                rs.close();
                
                // 今はとりあえず21、20にしておく
                // 引数のコンストラクタで作成
                // connection,statementも渡しておく
                Office office = new Office(no, officeName, kenName, cityName, chiikiKubun, 21, 20, teiin, shokuinhaiti, fukusisenmon, chikoutai, ketuin, startCal, endCal, base);
                // startTime2 and endTime2 are not constructor arguments and are set directly once
                // the object exists.
                office.startTime2 = startCal2;
                office.endTime2 = endCal2;
                
                // 今回の年月と事業所情報の年月も渡しておく
                office.year = year;
                office.month = month;
                // A starting value for chiikiKubun30. It is replaced by 8 for the listed service
                // types, and by the city's table value when the city is found further down.
                office.chiikiKubun30 = 20;
                // loadYear and loadMonth keep the month of the chosen 事業所 row. The 変更 lookups
                // further down compare the requested year and month against them.
                office.loadYear = dateCal.get(Calendar.YEAR);
                office.loadMonth = dateCal.get(Calendar.MONTH) + 1; // Calendar.MONTHは0始まり
                // 事業所住所年月テーブルから取得して格納
                rs = base.s.executeQuery(getQueryString(OFFICE_JUUSYO_TABLE_YM, year, month, useMin));
                if (rs.next()) {
                    String juusyo = rs.getString("住所");
                    String tel = rs.getString("電話番号");
                    String simei = rs.getString("氏名");
                    office.juusyo = juusyo;
                    office.tel = tel;
                    office.simei = simei;
                    rs.close();
                } else {
                    // 年月にレコードが無かった場合、通常の事業所住所テーブルから取得
                    rs.close();
                    rs = base.s.executeQuery("SELECT * FROM 事業所住所テーブル");
                    if (rs.next()) {
                        String juusyo = rs.getString("住所");
                        String tel = rs.getString("電話番号");
                        String simei = rs.getString("氏名");
                        office.juusyo = juusyo;
                        office.tel = tel;
                        office.simei = simei;
                    }
                    rs.close();
                }
                // サービス種類年月テーブルからサービス種類を取り出して格納
                rs = base.s.executeQuery(getQueryString(SYURUI_TABLE_YM, year, month, useMin));
                // Every row of the chosen month is added except the 0 marker, so syuruis gets one
                // entry per stored code.
                while (rs.next()) {
                    int syuruiCode = rs.getInt("サービス種類コード");
                    if (syuruiCode != 0) office.syuruis.add(syuruiCode);
                }
                rs.close();
               
                // City holds the regular area tables and CyJ-style replacement follows below: the
                // lookups use whichever table set matches the service types, so syuruis must
                // already be loaded at this point.
                City city = new City();
                
                // 児童系のサービス種類があった場合は児童用の地域区分を使う
                if (office.syuruis.contains(61) || office.syuruis.contains(63) ||
                		office.syuruis.contains(64) || office.syuruis.contains(55)) {
                	city = new CityJ();
                    office.chiikiKubun24 = 88;
                    office.chiikiKubun30 = 8;
                }
                
                // 都道府県の配列からインデックスを割り出す
                // 都道府県と地域区分の配列はインデックスが対応している
                int kenIndex = 0;
                for (int k = 0; k < City.kens.length; k++) {
                    if (City.kens[k].equals(office.ken)) {
                        kenIndex = k;
                        break;
                    }
                }
                
                // Each entry of city.chiikiKubun24[kenIndex] is a pair of city name and area code
                // as a string, and the first name equal to office.city supplies its code through
                // parseInt. A code that does not parse throws and ends the program through the
                // catch below; no match leaves chiikiKubun24 as it was.
                for (int j = 0; j < city.chiikiKubun24[kenIndex].length; j++) {
                    if (city.chiikiKubun24[kenIndex][j][0].equals(office.city)) {
                        office.chiikiKubun24 = Integer.parseInt(city.chiikiKubun24[kenIndex][j][1]);
                        break;
                    }
                }
                // H27地域区分を設定する
                office.chiikiKubun27  = city.getChiikiKubun27(office.chiikiKubun24);
                
                // chiikiKubun27 above is derived from chiikiKubun24, so it must come after that
                // lookup. This loop runs the same pairwise search in the chiikiKubun30 table of
                // the same prefecture index; no match keeps 20, or 8 for the listed service types.
                for (int j = 0; j < city.chiikiKubun30[kenIndex].length; j++) {
                    if (city.chiikiKubun30[kenIndex][j][0].equals(office.city)) {
                        office.chiikiKubun30 = Integer.parseInt(city.chiikiKubun30[kenIndex][j][1]);
                        break;
                    }
                }
                
                // 事業所加算年月テーブルから事業所加算を取り出して格納
                rs = base.s.executeQuery(getQueryString(KASAN_TABLE_YM, year, month, useMin));
                
                // Codes 0 and 6880 are skipped, so a stored 6880 never comes back into kasans, and
                // every other code is added once per row. The 賃金A change further down edits this
                // list, so the list must be filled before that step runs.
                while (rs.next()) {
                	int code = rs.getInt("コード");
                	if ((code != 0) && (code != 6880)) office.kasans.add(code);
                }
                rs.close();
                
                // 職員配置年月テーブルから職員配置を取り出して格納
                rs = base.s.executeQuery(getQueryString(SHOKUINHAITI_TABLE_YM, year, month, useMin));
                // Same pattern as the service types: one entry per row of the chosen month,
                // without the 0 marker. The 地域区分 list below is read the same way.
                while (rs.next()) {
                    int shokuinCode = rs.getInt("職員配置");
                    if (shokuinCode != 0) office.shokuinhaitis.add(shokuinCode);
                }
                rs.close();
                
                // 地域区分年月テーブルから地域区分を取り出して格納
                rs = base.s.executeQuery(getQueryString(CHIIKIKUBUN_TABLE_YM, year, month, useMin));
                while (rs.next()) {
                    int chiikiCode = rs.getInt("地域区分");
                    if (chiikiCode != 0) office.chiikiKubuns.add(chiikiCode);
                }
                rs.close();
                
                // 大規模住居減算年月テーブルから減単位を取り出して格納
                rs = base.s.executeQuery(getQueryString(DAIKIBO_TABLE_YM, year, month, useMin));
                // The month row comes first. Otherwise the unkeyed 大規模住居減算テーブル is read with a
                // while loop, so with several rows the last one read wins, and with no row daikibo
                // keeps its previous value.
                if (rs.next()) {
                    office.daikibo = rs.getInt("大規模住居減算");
                    rs.close();
                } else {
                    rs.close();
                    rs = base.s.executeQuery("SELECT * FROM 大規模住居減算テーブル");
                    while (rs.next()) {
                        office.daikibo = rs.getInt("大規模住居減算");
                    }
                    rs.close();
                }
                
                // 家賃年月テーブルから家賃を取り出して格納
                rs = base.s.executeQuery(getQueryString(YACHIN_TABLE_YM, year, month, useMin));
                // Same as 大規模住居減算: the while loop over 家賃テーブル leaves the value of the last row
                // read in yachin.
                if (rs.next()) {
                    office.yachin = rs.getInt("家賃");
                    rs.close();
                } else {
                    rs.close();
                    rs = base.s.executeQuery("SELECT * FROM 家賃テーブル");
                    while (rs.next()) {
                        office.yachin = rs.getInt("家賃");
                    }
                    rs.close();
                }
                
                // 包括年月テーブルから金額を取り出して格納
                rs = base.s.executeQuery(getQueryString(HOUKATU_TABLE_YM, year, month, useMin));
                // From here on, each fallback to an unkeyed table reads only its first row,
                // through if instead of while. No row leaves the field unchanged, except where an
                // else sets 0.
                if (rs.next()) {
                    office.houkatu = rs.getInt("包括型");
                    rs.close();
                } else {
                    rs.close();
                    rs = base.s.executeQuery("SELECT * FROM 包括テーブル");
                    if (rs.next()) {
                        office.houkatu = rs.getInt("包括型");
                    }
                    rs.close();
                }
                
                // 処遇改善年月テーブルから金額を取り出して格納
                rs = base.s.executeQuery(getQueryString(SYOGUUKAIZEN_TABLE_YM, year, month, useMin));
                // syoguuKaizen must be set before the check below, which loads the 処遇改善 service
                // types only when it is above 0.
                if (rs.next()) {
                    office.syoguuKaizen = rs.getInt("処遇改善");
                    rs.close();
                } else {
                    rs.close();
                    rs = base.s.executeQuery("SELECT * FROM 処遇改善テーブル");
                    if (rs.next()) {
                        office.syoguuKaizen = rs.getInt("処遇改善");
                    }
                    rs.close();
                }
                
                // キャリアパス要件テーブルから要件を取り出して格納
                rs = base.s.executeQuery(getQueryString(SYOGUUYOUKEN_TABLE_YM, year, month, useMin));
                if (rs.next()) {
                    office.syoguuYouken = rs.getInt("要件");
                    rs.close();
                } else {
                    rs.close();
                    rs = base.s.executeQuery("SELECT * FROM キャリアパス要件テーブル");
                    if (rs.next()) {
                        office.syoguuYouken = rs.getInt("要件");
                    }
                    rs.close();
                }

                // With syoguuKaizen at 0 or below, syoguuSyuruis is not touched and keeps what the
                // Office already held.
                if (office.syoguuKaizen > 0) {
                	// 処遇改善サービス種類年月テーブルからサービス種類を取り出して格納
                	rs = base.s.executeQuery(getQueryString(SYOGUU_SYURUI_TABLE_YM, year, month, useMin));
                	while (rs.next()) {
                		int code = rs.getInt("サービス種類コード");	
                		if (code != 0) office.syoguuSyuruis.add(code);
                	}
    	            rs.close();
                }
                
                // 事業運営安定化テーブルから保障単位数を取り出して格納
                rs = base.s.executeQuery("SELECT * FROM 事業運営安定化テーブル");
                if (rs.next()) {
                    office.jigyouAntei = 1;
                    office.jigyouAnteiHosyouTani = rs.getInt("保障単位数");
                }
                rs.close();
                // 移行時運営安定化テーブルから保障単位数を取り出して格納
                rs = base.s.executeQuery("SELECT * FROM 移行時運営安定化テーブル");
                // Same presence-as-flag rule for 移行時運営安定化テーブル and ikoujiAntei.
                if (rs.next()) {
                    office.ikoujiAntei = 1;
                    office.ikoujiAnteiHosyouTani = rs.getInt("保障単位数");
                }
                rs.close();
                
                // 送迎加算２年月テーブルから値を取り出して格納
                rs = base.s.executeQuery(getQueryString(SOUGEI2_TABLE_YM, year, month, useMin));
                if (rs.next()) {
                    office.sougei2 = rs.getInt("送迎加算２あり");
                    rs.close();
                } else {
                    rs.close();
                    rs = base.s.executeQuery("SELECT * FROM 送迎加算２テーブル");
                    if (rs.next()) {
                        office.sougei2 = rs.getInt("送迎加算２あり");
                    }
                    rs.close();
                }
                
                // 短時間定着年月テーブルから短時間と定着を取り出して格納
                rs = base.s.executeQuery(getQueryString(TANTEI_TABLE_YM, year, month, useMin));
                if (rs.next()) {
                    office.tanjikan = rs.getInt("短時間");
                    office.teichaku = rs.getInt("定着");
                    rs.close();
                } else {
                    rs.close();
                    rs = base.s.executeQuery("SELECT * FROM 短時間定着テーブル");
                    if (rs.next()) {
                        office.tanjikan = rs.getInt("短時間");
                        office.teichaku = rs.getInt("定着");
                    } else {
                        office.tanjikan = 0;
                        office.teichaku = 0;
                    }
                    rs.close();
                }
                
                // 職員配置の変更日とその日以降の配置を取り出して格納
                rs = base.s.executeQuery("SELECT * FROM " + SHOKUINHAITIHENKOU_TABLE_YM + 
                		" WHERE 年月='" + office.loadYear + "-" + 
                		office.loadMonth + "-1'");
                // The result depends on how the requested month relates to the month of the 事業所
                // row. The same month records the change and its day. A later month makes the new
                // value the current one. An earlier month, possible when useMin is true, ignores
                // the change. Example: 事業所 row 2019-04 with a change to 3 on day 15. A request for
                // 2019-04 sets shokuinhaitiHenkouAri with date 2019-04-15. A request for 2019-06
                // that resolves to the 2019-04 row sets shokuinhaiti to 3.
                if (rs.next()) {
                	int shokuinhaitiGo = rs.getInt("職員配置");
                    if (year == office.loadYear && month == office.loadMonth) {
                    	office.shokuinhaitiHenkouAri = true;
                    	office.shokuinhaitiHenkouGo = shokuinhaitiGo;
                    	int day = rs.getInt("日");
                		// Calendar.getInstance starts from the current moment, so only year, month
                		// and day are set and the time of day is kept; MONTH is 0-based, hence
                		// month - 1. Calendar is lenient by default, so a 日 of 0, the column
                		// default, resolves to the last day of the previous month.
                		office.shokuinhaitiHenkouDate = Calendar.getInstance();
                		office.shokuinhaitiHenkouDate.set(Calendar.YEAR, year);
                		office.shokuinhaitiHenkouDate.set(Calendar.MONTH, month - 1);
                		office.shokuinhaitiHenkouDate.set(Calendar.DATE, day);
                    } else if ((year == office.loadYear && month > office.loadMonth) ||
                    		(year > office.loadYear)) {
                    	office.shokuinhaiti = shokuinhaitiGo; // 現在の配置を書き換える
                    }
                }
                rs.close();
                
                // 賃金Aの変更日とその日以降の種類を取り出して格納
                rs = base.s.executeQuery("SELECT * FROM " + CHINGINAHENKOU_TABLE_YM + 
                		" WHERE 年月='" + office.loadYear + "-" + 
                		office.loadMonth + "-1'");
                // Same three cases as the 職員配置 change, applied to the 賃金A code kept inside kasans.
                // The query again uses the exact loadYear and loadMonth.
                if (rs.next()) {
                	int code = rs.getInt("コード");
                    if (year == office.loadYear && month == office.loadMonth) {
                    	office.chinginAHenkouAri = true;
                    	office.chinginAHenkouGo = code;
                    	int day = rs.getInt("日");
                		office.chinginAHenkouDate = Calendar.getInstance();
                		office.chinginAHenkouDate.set(Calendar.YEAR, year);
                		office.chinginAHenkouDate.set(Calendar.MONTH, month - 1);
                		office.chinginAHenkouDate.set(Calendar.DATE, day);
                    } else if ((year == office.loadYear && month > office.loadMonth) ||
                    		(year > office.loadYear)) {
                    	// In a later month, removeElement is called for each code from 455290
                    	// through 455294 before the new code is added, and a code of 0 or less
                    	// only removes them. Example: kasans holding 455291 and 100 with a change
                    	// code of 455293 ends up holding 100 and 455293.
                    	for (int oldCode = 455290; oldCode <= 455294; oldCode++) {
                    		office.kasans.removeElement(oldCode); // 現在の種類をすべて削除
                    	}
                    	if (code > 0) {
                    		office.kasans.add(code); // 新しい種類を追加
                    	}
                    }
                }
                rs.close();
                
                // 事業所H27年月テーブルから要素を取り出して格納
                rs = base.s.executeQuery(getQueryString(OFFICEH27_TABLE_YM, year, month, useMin));
                // The 福祉専門職員 change is looked up only inside this branch, so it applies only when
                // the H27 month table resolved to a row. When the unkeyed 事業所H27テーブル is used
                // instead, no change is read.
                if (rs.next()) {
                    int fukusisenmonH27 = rs.getInt("福祉専門職員H27");
                    int sougeiH27 = rs.getInt("送迎加算H27");
                    int tanjikanH27 = rs.getInt("平均利用時間H27");
                    int teichakuH27 = rs.getInt("就労定着実績H27");
                    int tokutei = rs.getInt("特定事業所");
                    office.fukusisenmonH27 = fukusisenmonH27;
                    office.sougeiH27 = sougeiH27;
                    office.tanjikanH27 = tanjikanH27;
                    office.teichakuH27 = teichakuH27;
                    office.tokutei = tokutei;
                    rs.close();
                    
                    // 福祉専門職員の変更日とその日以降の職員数を取り出して格納
                    rs = base.s.executeQuery("SELECT * FROM " + FUKUSISENMONHENKOU_TABLE_YM + 
                    		" WHERE 年月='" + office.loadYear + "-" + 
                    		office.loadMonth + "-1'");
                    // Same three cases as the other changes. In a later month the new value
                    // replaces the fukusisenmonH27 loaded just above, which is why this step comes
                    // after that assignment.
                    if (rs.next()) {
                    	int fukusiShokuin = rs.getInt("福祉専門職員");
                        if (year == office.loadYear && month == office.loadMonth) {
                        	office.fukusisenmonHenkouAri = true;
                        	office.fukusisenmonHenkouGo = fukusiShokuin;
                        	int day = rs.getInt("日");
                    		office.fukusisenmonHenkouDate = Calendar.getInstance();
                    		office.fukusisenmonHenkouDate.set(Calendar.YEAR, year);
                    		office.fukusisenmonHenkouDate.set(Calendar.MONTH, month - 1);
                    		office.fukusisenmonHenkouDate.set(Calendar.DATE, day);
                        } else if ((year == office.loadYear && month > office.loadMonth) ||
                        		(year > office.loadYear)) {
                        	office.fukusisenmonH27 = fukusiShokuin; // 現在の職員数を書き換える
                        }
                    }
                    rs.close();
                } else {
                    rs.close();
                    rs = base.s.executeQuery("SELECT * FROM 事業所H27テーブル");
                    if (rs.next()) {
                        int fukusisenmonH27 = rs.getInt("福祉専門職員H27");
                        int sougeiH27 = rs.getInt("送迎加算H27");
                        int tanjikanH27 = rs.getInt("平均利用時間H27");
                        int teichakuH27 = rs.getInt("就労定着実績H27");
                        int tokutei = rs.getInt("特定事業所");
                        office.fukusisenmonH27 = fukusisenmonH27;
                        office.sougeiH27 = sougeiH27;
                        office.tanjikanH27 = tanjikanH27;
                        office.teichakuH27 = teichakuH27;
                        office.tokutei = tokutei;
                    }
                    rs.close();
                }
                
                // 事業所H30_43年月テーブルから要素を取り出して格納
                rs = base.s.executeQuery(getQueryString(OFFICEH30_43_TABLE_YM, year, month, useMin));
                // The H30 tables from here to 47_2 have no unkeyed fallback. Without a row in the
                // chosen direction, their fields keep whatever the Office already held.
                if (rs.next()) {
                	office.teichakuH30 = rs.getInt("就労定着実績");
                	rs.close();
                }
                
                // 事業所H30_22年月テーブルから要素を取り出して格納
                rs = base.s.executeQuery(getQueryString(OFFICEH30_22_TABLE_YM, year, month, useMin));
                // The 22, 41 and 42 tables share the same 就労定員 and 就労人数 layout, and each fills its
                // own pair of fields.
                if (rs.next()) {
                	int teiinCount = rs.getInt("就労定員");
                	int ninzuu = rs.getInt("就労人数");
                	office.syuurou22Teiin = teiinCount;
                	office.syuurou22Ninzuu = ninzuu;
                	rs.close();
                }
                
                // 事業所H30_41年月テーブルから要素を取り出して格納
                rs = base.s.executeQuery(getQueryString(OFFICEH30_41_TABLE_YM, year, month, useMin));
                if (rs.next()) {
                	int teiinCount = rs.getInt("就労定員");
                	int ninzuu = rs.getInt("就労人数");
                	office.syuurou41Teiin = teiinCount;
                	office.syuurou41Ninzuu = ninzuu;
                	rs.close();
                }
                
                // 事業所H30_42年月テーブルから要素を取り出して格納
                rs = base.s.executeQuery(getQueryString(OFFICEH30_42_TABLE_YM, year, month, useMin));
                if (rs.next()) {
                	int teiinCount = rs.getInt("就労定員");
                	int ninzuu = rs.getInt("就労人数");
                	office.syuurou42Teiin = teiinCount;
                	office.syuurou42Ninzuu = ninzuu;
                	rs.close();
                }
                
                // 事業所H30_45年月テーブルから要素を取り出して格納
                rs = base.s.executeQuery(getQueryString(OFFICEH30_45_TABLE_YM, year, month, useMin));
                if (rs.next()) {
                	int roudouJikan = rs.getInt("平均労働時間");
                	int teiinCount = rs.getInt("就労定員");
                	int ninzuu = rs.getInt("就労人数");
                	office.roudouJikan = roudouJikan;
                	office.syuurouATeiin = teiinCount;
                	office.syuurouANinzuu = ninzuu;
                	rs.close();
                }
                
                // 事業所H30_46年月テーブルから要素を取り出して格納
                rs = base.s.executeQuery(getQueryString(OFFICEH30_46_TABLE_YM, year, month, useMin));
                if (rs.next()) {
                	int koutinGaku = rs.getInt("平均工賃月額");
                	int teiinCount = rs.getInt("就労定員");
                	int ninzuu = rs.getInt("就労人数");
                	office.koutin = koutinGaku;
                	office.syuurouBTeiin = teiinCount;
                	office.syuurouBNinzuu = ninzuu;
                	rs.close();
                }
                
                // 事業所H30_47年月テーブルから要素を取り出して格納
                rs = base.s.executeQuery(getQueryString(OFFICEH30_47_TABLE_YM, year, month, useMin));
                if (rs.next()) {
                	office.teichaku47 = rs.getInt("就労定着率");
                	rs.close();
                }
                
                // 事業所H30_47_2年月テーブルから要素を取り出して格納
                rs = base.s.executeQuery(getQueryString(OFFICEH30_47_TABLE2_YM, year, month, useMin));
                if (rs.next()) {
                	office.riyousya47 = rs.getInt("利用者数");
                	rs.close();
                }
                
                // 児童事業所年月テーブルから要素を取り出して格納
                rs = base.s.executeQuery(getQueryString(OFFICEJ_TABLE_YM, year, month, useMin));
                // 有資格者 and 管理責任者専任加算 become booleans by testing for a value above 0. 指導員加配加算 is
                // copied to both the 61 and 63 variants. The table 2 step below may split the 61
                // value, and table 3 may replace the 63 copies.
                if (rs.next()) {
                    int yuusikakuCount = rs.getInt("有資格者");
                    int kanriCount = rs.getInt("管理責任者専任加算");
                    int sidouCount = rs.getInt("指導員加配加算");
                    if (yuusikakuCount > 0) {
                        office.yuusikaku = true;
                    } else {
                        office.yuusikaku = false;
                    }
                    if (kanriCount > 0) {
                        office.kanrisennin = true;
                    } else {
                        office.kanrisennin = false;
                    }
                    office.sidouinkahai61_1 = sidouCount;
                    office.sidouinkahai63_1 = sidouCount;
                    rs.close();
                } else {
                    rs.close();
                    rs = base.s.executeQuery("SELECT * FROM 児童事業所テーブル");
                    if (rs.next()) {
                        int yuusikakuCount = rs.getInt("有資格者");
                        int kanriCount = rs.getInt("管理責任者専任加算");
                        int sidouCount = rs.getInt("指導員加配加算");
                        if (yuusikakuCount > 0) {
                            office.yuusikaku = true;
                        } else {
                            office.yuusikaku = false;
                        }
                        if (kanriCount > 0) {
                            office.kanrisennin = true;
                        } else {
                            office.kanrisennin = false;
                        }
                        office.sidouinkahai61_1 = sidouCount;
                        office.sidouinkahai63_1 = sidouCount;
                    }
                    rs.close();
                }
                
                // 児童事業所H30年月テーブルから要素を取り出して格納
                rs = base.s.executeQuery(getQueryString(OFFICEJ30_TABLE_YM, year, month, useMin));
                // No fallback and no else: without a row, misyuugaku, kubun63 and jikan63 keep
                // their previous values. The 看護職員加配加算 column of this table is not read.
                if (rs.next()) {
                    office.misyuugaku = rs.getInt("未就学");
                    office.kubun63 = rs.getInt("区分");
                    office.jikan63 = rs.getInt("平日時間");
                    rs.close();
                }
                // 児童事業所H30年月テーブル2から要素を取り出して格納
                rs = base.s.executeQuery(getQueryString(OFFICEJ30_TABLE2_YM, year, month, useMin));
                // Both 61_2 and 63_2 take the same stored column, and the splitting of values
                // above 20 below runs only when this table has a row.
                if (rs.next()) {
                    office.sidouinkahai61_2 = rs.getInt("指導員加配加算2");
                    office.sidouinkahai63_2 = rs.getInt("指導員加配加算2");
                    rs.close();
                    
                    // 加算2が0で加算1が20を超える場合、加算1の一の位を加算2とする
                    if (office.sidouinkahai61_2 == 0 && office.sidouinkahai61_1 > 20) {
                    	switch (office.sidouinkahai61_1 / 10) {
                    	case 2:
                    		office.sidouinkahai61_2 = office.sidouinkahai61_1 % 10;
                    		office.sidouinkahai63_2 = office.sidouinkahai61_1 % 10;
                    		break;
                    	case 3:
                    		office.sidouinkahai61_2 = office.sidouinkahai61_1 % 10;
                    		office.sidouinkahai63_2 = office.sidouinkahai61_1 % 10;
                    		break;
                    	}
                    }
                    // 20を超える加算1は十の位が2なら0、3なら一の位に直す
                    if (office.sidouinkahai61_1 > 20) {
                    	switch (office.sidouinkahai61_1 / 10) {
                    	case 2:
                    		office.sidouinkahai61_1 = 0;
                    		office.sidouinkahai63_1 = 0;
                    		break;
                    	case 3:
                    		office.sidouinkahai61_1 = office.sidouinkahai61_1 % 10;
                    		office.sidouinkahai63_1 = office.sidouinkahai61_1 % 10;
                    		break;
                    	}
                    }
                }
                
                // 児童事業所H30年月テーブル3に値があれば63の指導員加配加算を書き換える
                rs = base.s.executeQuery(getQueryString(OFFICEJ30_TABLE3_YM, year, month, useMin));
            	// -1 stands for no override. A missing row or a stored -1 keeps the 63 values
            	// derived above, while any value of 0 or more replaces the matching 63 field.
            	int sidou63_1 = -1;
            	int sidou63_2 = -1;
                if (rs.next()) {
                	sidou63_1 = rs.getInt("指導員加配加算1");
                	sidou63_2 = rs.getInt("指導員加配加算2");
                	rs.close();
                }
                if (sidou63_1 >= 0) {
                	office.sidouinkahai63_1 = sidou63_1;
                }
                if (sidou63_2 >= 0) {
                	office.sidouinkahai63_2 = sidou63_2;
                }
                
                // 児童事業所H30年月テーブル4から要素を取り出して格納
                rs = base.s.executeQuery(getQueryString(OFFICEJ30_TABLE4_YM, year, month, useMin));
                // Tables 4 and 5 have no fallback, so missing rows leave the 61 and 63 nursing and
                // 特別支援 fields unchanged.
                if (rs.next()) {
                	office.kangosyokuin61 = rs.getInt("看護職員加配加算61");
                	office.kangosyokuin63 = rs.getInt("看護職員加配加算63");
                    rs.close();
                }
                // 児童事業所H30年月テーブル5から要素を取り出して格納
                rs = base.s.executeQuery(getQueryString(OFFICEJ30_TABLE5_YM, year, month, useMin));
                if (rs.next()) {
                	office.tokubetusien61 = rs.getInt("特別支援加算61");
                	office.tokubetusien63 = rs.getInt("特別支援加算63");
                    rs.close();
                }
                
                // おやつ年月テーブルから要素を取り出して格納
                rs = base.s.executeQuery(getQueryString(OYATU_TABLE_YM, year, month, useMin));
                // oyatu is true only for an おやつ有 above 0. The unkeyed おやつテーブル is the fallback, and
                // no row at all leaves both oyatu fields unchanged.
                if (rs.next()) {
                    int oyatuYu = rs.getInt("おやつ有");
                    int oyatuTanka = rs.getInt("おやつ単価");
                    if (oyatuYu > 0) {
                        office.oyatu = true;
                    } else {
                        office.oyatu = false;
                    }
                    office.oyatuTanka = oyatuTanka;
                    rs.close();
                } else {
                    rs.close();
                    rs = base.s.executeQuery("SELECT * FROM おやつテーブル");
                    if (rs.next()) {
                        int oyatuYu = rs.getInt("おやつ有");
                        int oyatuTanka = rs.getInt("おやつ単価");
                        if (oyatuYu > 0) {
                            office.oyatu = true;
                        } else {
                            office.oyatu = false;
                        }
                        office.oyatuTanka = oyatuTanka;
                    }
                    rs.close();
                }
                
                // 重症心身年月テーブルから要素を取り出して格納
                rs = base.s.executeQuery(getQueryString(JUUSYOUSINSIN_TABLE_YM, year, month, useMin));
                // Both 重症心身 values try the month table first and the first row of the matching
                // unkeyed table second.
                if (rs.next()) {
                    office.juusyouSinsin = rs.getInt("主たる障害種別");
                    rs.close();
                } else {
                    rs.close();
                    rs = base.s.executeQuery("SELECT * FROM 重症心身テーブル");
                    if (rs.next()) {
                        office.juusyouSinsin = rs.getInt("主たる障害種別");
                    }
                    rs.close();
                }
                
                // 重症心身定員年月テーブルから要素を取り出して格納
                rs = base.s.executeQuery(getQueryString(JUUSYOUSINSINTEIIN_TABLE_YM, year, month, useMin));
                if (rs.next()) {
                    office.juusyouSinsinTeiin = rs.getInt("定員");
                    rs.close();
                } else {
                    rs.close();
                    rs = base.s.executeQuery("SELECT * FROM 重症心身定員テーブル");
                    if (rs.next()) {
                        office.juusyouSinsinTeiin = rs.getInt("定員");
                    }
                    rs.close();
                }

                // 医師未配置テーブルから要素を取り出して格納
                rs = base.s.executeQuery(getQueryString(ISIMIHAITI_TABLE_YM, year, month, useMin));
                // No fallback table here: without a month row, isiMihaiti is set to 0 rather than
                // kept.
                if (rs.next()) {
                    office.isiMihaiti = rs.getInt("医師未配置");
                } else {
                	office.isiMihaiti = 0;
                }
                rs.close();
                
                // 基準該当テーブルから要素を取り出して格納
                rs = base.s.executeQuery("SELECT * FROM 基準該当テーブル");
                if (rs.next()) {
                	office.kijungaitou = rs.getInt("基準該当");
                } else {
                	office.kijungaitou = 0;
                }
                rs.close();

                // The order of the steps above matters wherever a later step reads or overwrites
                // an earlier result: service types before the area lookups, kasans before the 賃金A
                // change, and H27 values before the 福祉専門 change.
                return office;
            } else {
                // 該当する年月の事業所情報が無かった場合
            	rs.close();
            	// Callers get null when the 事業所 table has no row in the chosen direction, for
            	// example a request with useMin true after the latest stored month.
            	return null;
            }
        } catch (Exception e) {
            // Any exception, SQL or otherwise, prints its trace and ends the whole program with
            // status 1, so getOffice never returns normally after an error.
            e.printStackTrace();
            System.exit(1);
        }
        // Needed by the compiler only; System.exit does not return, so this line is not reached
        // from the catch.
        return null;
    }
    
    // 指定年月以降で最小、または指定年月以前で最大の年月のレコードを取るクエリ文字列を返す
    static String getQueryString(String table, int year, int month, boolean useMin) {
        // Example: table 家賃テーブル年月, year 2019, month 4, useMin true gives SELECT * FROM 家賃テーブル年月 AS
        // T1 INNER JOIN (SELECT MIN(年月) AS MIN年月 FROM 家賃テーブル年月 WHERE 年月 >= '2019-4-1') AS T2 ON
        // T2.MIN年月=T1.年月. This returns every row of the earliest stored month from April 2019 on,
        // so list tables return all their codes for that one month.
        String sql = "SELECT * FROM " + table + " AS T1";
        String query;
        // With no month in range, MIN or MAX yields NULL, the join matches nothing, and the caller
        // sees an empty result. The date literal is built without zero padding, as in '2019-4-1',
        // and the table name is inserted as given.
        if (useMin) {
            query = sql + " INNER JOIN ("
                    + "   SELECT MIN(年月) AS MIN年月"
                    + "   FROM " + table
                    + "   WHERE 年月 >= '"
                    + year + "-" + month + "-1') AS T2 ON T2.MIN年月=T1.年月";
        } else {
            query = sql + " INNER JOIN ("
                    + "   SELECT MAX(年月) AS MAX年月"
                    + "   FROM " + table
                    + "   WHERE 年月 <= '"
                    + year + "-" + month + "-1') AS T2 ON T2.MAX年月=T1.年月";
        }        
        return query;
    }
    
    /**
     * Saves the Office for office.year and office.month. For each table it deletes that month's
     * rows and inserts the current values, then commits. Rows of other months stay untouched,
     * except in the unkeyed tables 事業運営安定化, 移行時運営安定化 and 基準該当, which are emptied and rewritten for
     * all months. Errors are reported by dialog, not by exception.
     */
    static void setOffice(DataBase base, Office office) {
        int year = office.year;
        int month = office.month;
        // ym is the first day of the month, such as '2019-4-1' for April 2019. The where clause
        // limits every DELETE to that day, which is the date getOffice finds for this month.
        String ym = "" + year + "-" + month + "-1";
        String where = " WHERE 年月='" + ym + "'";
        try {
            // Auto-commit is off so that each table's delete and insert are committed together.
            // Because commit follows each table, a failure later on rolls back only the table in
            // progress, and the tables before it stay saved.
            base.con.setAutoCommit(false);
            
            String deleteOffice = "DELETE FROM " + OFFICE_TABLE_YM + where;
            base.s.executeUpdate(deleteOffice);
    		
            // 名称・都道府県・市町村はパラメータで渡す
            String insertOffice = "INSERT INTO " + OFFICE_TABLE_YM + " VALUES ('" + ym + "', "
                    + office.no + " ,?,?,?, " 
                    + office.chiikiKubun23 + " , " 
                    + office.teiin + " , " 
                    + office.shokuinhaiti + " , "
                    + office.fukusisenmon + " , " 
                    + office.chikoutai + " , " 
                    + office.ketuin
                    + " ,'"
                    + new Time(office.startTime.getTimeInMillis()).toString() + "','"
                    + new Time(office.endTime.getTimeInMillis()).toString() + "','"
                    + new Time(office.startTime2.getTimeInMillis()).toString() + "','"
                    + new Time(office.endTime2.getTimeInMillis()).toString() + "')";
            // The VALUES follow the column order of CREATE_OFFICE_TABLE_YM: 年月, 事業所番号, the three
            // text columns bound here, 地域区分 from chiikiKubun23, 定員 through 生活指導員等欠員, and the four
            // times as Time.toString strings such as '08:30:00'. The try-with-resources closes the
            // PreparedStatement after its one update.
            try (PreparedStatement psOffice = base.con.prepareStatement(insertOffice)) {
                psOffice.setString(1, office.name);
                psOffice.setString(2, office.ken);
                psOffice.setString(3, office.city);
                psOffice.executeUpdate();
            }
            base.con.commit();
            
            String deleteJuusyo = "DELETE FROM " + OFFICE_JUUSYO_TABLE_YM + where;
            base.s.executeUpdate(deleteJuusyo);
            
            // Saved to the month table only; the unkeyed 事業所住所テーブル that getOffice falls back to is
            // not written here.
            String insertJuusyo = "INSERT INTO " + OFFICE_JUUSYO_TABLE_YM + " VALUES ('" 
                    + ym + "',?,?,?)";
            try (PreparedStatement psJuusyo = base.con.prepareStatement(insertJuusyo)) {
                psJuusyo.setString(1, office.juusyo);
                psJuusyo.setString(2, office.tel);
                psJuusyo.setString(3, office.simei);
                psJuusyo.executeUpdate();
            }
            base.con.commit();

            String deleteSyurui = "DELETE FROM " + SYURUI_TABLE_YM + where;
            base.s.executeUpdate(deleteSyurui);
            
            // The key is (年月, サービス種類コード), so duplicate codes in syuruis make the insert fail. As
            // in the 加算 table, a code-0 row keeps an empty list of this month from being taken
            // from the nearest other month; getOffice drops 0 again. The same holds for the 職員配置,
            // 地域区分 and 処遇改善サービス種類 lists below.
            for (int code : office.syuruis) {
                String insertSyurui = "INSERT INTO " + SYURUI_TABLE_YM + " VALUES ('" 
                        + ym + "', "
                        + code + ")";
                base.s.executeUpdate(insertSyurui);
            }
            // Date.valueOf accepts the unpadded form of ym such as '2019-4-1', giving the same
            // first-of-month date as the string inserts above.
            try (PreparedStatement psZero = base.con.prepareStatement("INSERT INTO " + SYURUI_TABLE_YM + " VALUES (?, 0)")) {
                psZero.setDate(1, Date.valueOf(ym));
                psZero.executeUpdate();
            }

            base.con.commit();

            String deleteKasan = "DELETE FROM " + KASAN_TABLE_YM + where;
            base.s.executeUpdate(deleteKasan);

            // Each code becomes its own row. A repeated code breaks the (年月, コード) key, and the
            // resulting rollback also undoes this table's delete, so the previous rows for this
            // month remain.
            for (int code : office.kasans) {
                String insertKasan = "INSERT INTO " + KASAN_TABLE_YM + " VALUES ('"
                        + ym + "', "
                        + code + ")";
                base.s.executeUpdate(insertKasan);
            }

            // A 0 already present in kasans collides with this marker row on the key and makes the
            // insert fail.
            int codeNoKasan = 0;
            // 加算無しとして数字の0を追加しておく
            String insertKasanZero = "INSERT INTO " + KASAN_TABLE_YM + " VALUES ('"
                    + ym + "', "
                    + codeNoKasan + ")";
            base.s.executeUpdate(insertKasanZero);
            
            base.con.commit();
            
            String deleteShokuin = "DELETE FROM " + SHOKUINHAITI_TABLE_YM + where;
            base.s.executeUpdate(deleteShokuin);
            
            for (int code : office.shokuinhaitis) {
                String insertShokuin = "INSERT INTO " + SHOKUINHAITI_TABLE_YM + " VALUES ('" 
                        + ym + "', "
                        + code + ")";
                base.s.executeUpdate(insertShokuin);
            }
            try (PreparedStatement psZero = base.con.prepareStatement("INSERT INTO " + SHOKUINHAITI_TABLE_YM + " VALUES (?, 0)")) {
                psZero.setDate(1, Date.valueOf(ym));
                psZero.executeUpdate();
            }
            
            base.con.commit();
            
            String deleteChiiki = "DELETE FROM " + CHIIKIKUBUN_TABLE_YM + where;
            base.s.executeUpdate(deleteChiiki);

            // 地域区分年月テーブルを更新
            for (int code : office.chiikiKubuns) {
                String insertChiiki = "INSERT INTO " + CHIIKIKUBUN_TABLE_YM + " VALUES ('" 
                        + ym + "', "
                        + code + ")";
                base.s.executeUpdate(insertChiiki);
            }
            try (PreparedStatement psZero = base.con.prepareStatement("INSERT INTO " + CHIIKIKUBUN_TABLE_YM + " VALUES (?, 0)")) {
                psZero.setDate(1, Date.valueOf(ym));
                psZero.executeUpdate();
            }
            
            base.con.commit();
            
            // From here on, each single-value table gets exactly one row for this month.
            // getOffice's month lookup then finds the saved value instead of falling back to an
            // unkeyed table.
            String deleteDaikibo = "DELETE FROM " + DAIKIBO_TABLE_YM + where;
            base.s.executeUpdate(deleteDaikibo);
            
            String insertDaikibo = "INSERT INTO " + DAIKIBO_TABLE_YM + " VALUES ('" 
                    + ym + "', "
                    + office.daikibo + ")";
            base.s.executeUpdate(insertDaikibo);
            
            base.con.commit();
            
            String deleteYachin = "DELETE FROM " + YACHIN_TABLE_YM + where;
            base.s.executeUpdate(deleteYachin);
            
            String insertYachin = "INSERT INTO " + YACHIN_TABLE_YM + " VALUES ('" 
                    + ym + "', "
                    + office.yachin + ")";
            base.s.executeUpdate(insertYachin);
            
            base.con.commit();
            
            String deleteHoukatu = "DELETE FROM " + HOUKATU_TABLE_YM + where;
            base.s.executeUpdate(deleteHoukatu);
            
            String insertHoukatu = "INSERT INTO " + HOUKATU_TABLE_YM + " VALUES ('" 
                    + ym + "', "
                    + office.houkatu + ")";
            base.s.executeUpdate(insertHoukatu);
            
            base.con.commit();
            
            String deleteSyoguuKaizen = "DELETE FROM " + SYOGUUKAIZEN_TABLE_YM + where;
            base.s.executeUpdate(deleteSyoguuKaizen);
            
            String insertSyoguuKaizen = "INSERT INTO " + SYOGUUKAIZEN_TABLE_YM + " VALUES ('" 
                    + ym + "', "
                    + office.syoguuKaizen + ")";
            base.s.executeUpdate(insertSyoguuKaizen);
            
            base.con.commit();
            
            String deleteSyoguuYouken = "DELETE FROM " + SYOGUUYOUKEN_TABLE_YM + where;
            base.s.executeUpdate(deleteSyoguuYouken);
            
            String insertSyoguuYouken = "INSERT INTO " + SYOGUUYOUKEN_TABLE_YM + " VALUES ('"
                    + ym + "', "
                    + office.syoguuYouken + ")";
            base.s.executeUpdate(insertSyoguuYouken);
            
            base.con.commit();

            String deleteSyoguuSyurui = "DELETE FROM " + SYOGUU_SYURUI_TABLE_YM + where;
            base.s.executeUpdate(deleteSyoguuSyurui);

            // These rows are written whatever syoguuKaizen is, while getOffice reads them back
            // only when syoguuKaizen is above 0.
            for (int code : office.syoguuSyuruis) {
            	String insertSyoguuSyurui = "INSERT INTO " + SYOGUU_SYURUI_TABLE_YM + " VALUES ('" 
            			+ ym + "', "
            			+ code + ")";
            	base.s.executeUpdate(insertSyoguuSyurui);
            }
            try (PreparedStatement psZero = base.con.prepareStatement("INSERT INTO " + SYOGUU_SYURUI_TABLE_YM + " VALUES (?, 0)")) {
                psZero.setDate(1, Date.valueOf(ym));
                psZero.executeUpdate();
            }
            	
            base.con.commit();
            
            // 事業運営安定化テーブル has no 年月 key, so this DELETE empties it for all months, and a row is
            // put back only when jigyouAntei is above 0. Saving any month therefore sets the value
            // that every month reads.
            base.s.executeUpdate("DELETE FROM 事業運営安定化テーブル");
            if (office.jigyouAntei > 0) {
                String insertJigyou = "INSERT INTO 事業運営安定化テーブル VALUES ("
                        + office.jigyouAnteiHosyouTani + ")";
                base.s.executeUpdate(insertJigyou);
            }
            
            base.con.commit();
            
            // Same rule for 移行時運営安定化テーブル and ikoujiAntei.
            base.s.executeUpdate("DELETE FROM 移行時運営安定化テーブル");
            if (office.ikoujiAntei > 0) {
                String insertIkouji = "INSERT INTO 移行時運営安定化テーブル VALUES ("
                        + office.ikoujiAnteiHosyouTani + ")";
                base.s.executeUpdate(insertIkouji);
            }
            
            base.con.commit();
            
            String deleteSougei2 = "DELETE FROM " + SOUGEI2_TABLE_YM + where;
            base.s.executeUpdate(deleteSougei2);
            
            String insertSougei2 = "INSERT INTO " + SOUGEI2_TABLE_YM + " VALUES ('" 
                    + ym + "', "
                    + office.sougei2 + ")";
            base.s.executeUpdate(insertSougei2);
            
            base.con.commit();
            
            String deleteTanjikan = "DELETE FROM " + TANTEI_TABLE_YM + where;
            base.s.executeUpdate(deleteTanjikan);
            
            // Column order 短時間 then 定着, as in CREATE_TANTEI_TABLE_YM.
            String insertTanjikan = "INSERT INTO " + TANTEI_TABLE_YM + " VALUES ('" 
                    + ym + "', "
                    + office.tanjikan + ","  + office.teichaku + ")";
            base.s.executeUpdate(insertTanjikan);
            
            base.con.commit();
            
            String deleteH27 = "DELETE FROM " + OFFICEH27_TABLE_YM + where;
            base.s.executeUpdate(deleteH27);
            
            // The H27 values are stored as they stand in the Office. A fukusisenmonH27 already
            // replaced by an applied change is therefore saved as the new value for this month.
            String insertH27 = "INSERT INTO " + OFFICEH27_TABLE_YM + " VALUES ('" 
                    + ym + "', "
                    + office.fukusisenmonH27 + ","  
                    + office.sougeiH27 + "," 
                    + office.tanjikanH27 + "," 
                    + office.teichakuH27 + "," 
                    + office.tokutei + ")";
            base.s.executeUpdate(insertH27);
            
            base.con.commit();

            String deleteH30_43 = "DELETE FROM " + OFFICEH30_43_TABLE_YM + where;
            base.s.executeUpdate(deleteH30_43);

            String insertH30_43 = "INSERT INTO " + OFFICEH30_43_TABLE_YM + " VALUES ('" 
                    + ym + "', "
                    + office.teichakuH30 + ")";
            base.s.executeUpdate(insertH30_43);

            base.con.commit();
            
            String deleteH30_47 = "DELETE FROM " + OFFICEH30_47_TABLE_YM + where;
            base.s.executeUpdate(deleteH30_47);

            String insertH30_47 = "INSERT INTO " + OFFICEH30_47_TABLE_YM + " VALUES ('" 
                    + ym + "', "
                    + office.teichaku47 + ")";
            base.s.executeUpdate(insertH30_47);

            base.con.commit();
            
            
            // The second H30_47 table holds only riyousya47; getOffice reads it back without any
            // fallback.
            String deleteH30_47_2 = "DELETE FROM " + OFFICEH30_47_TABLE2_YM + where;
            base.s.executeUpdate(deleteH30_47_2);

            String insertH30_47_2 = "INSERT INTO " + OFFICEH30_47_TABLE2_YM + " VALUES ('" 
                    + ym + "', "
                    + office.riyousya47 + ")";
            base.s.executeUpdate(insertH30_47_2);

            base.con.commit();
            
            
            // The 22, 41 and 42 tables are written the same way, each from its own pair of 定員 and
            // 人数 fields.
            String deleteH30_22 = "DELETE FROM " + OFFICEH30_22_TABLE_YM + where;
            base.s.executeUpdate(deleteH30_22);

            String insertH30_22 = "INSERT INTO " + OFFICEH30_22_TABLE_YM + " VALUES ('" 
                    + ym + "', "
                    + office.syuurou22Teiin + ","
                    + office.syuurou22Ninzuu + ")";
            base.s.executeUpdate(insertH30_22);

            base.con.commit();
            

            String deleteH30_41 = "DELETE FROM " + OFFICEH30_41_TABLE_YM + where;
            base.s.executeUpdate(deleteH30_41);
            
            String insertH30_41 = "INSERT INTO " + OFFICEH30_41_TABLE_YM + " VALUES ('" 
                    + ym + "', "
                    + office.syuurou41Teiin + ","
                    + office.syuurou41Ninzuu + ")";
            base.s.executeUpdate(insertH30_41);

            base.con.commit();
            

            String deleteH30_42 = "DELETE FROM " + OFFICEH30_42_TABLE_YM + where;
            base.s.executeUpdate(deleteH30_42);
            
            String insertH30_42 = "INSERT INTO " + OFFICEH30_42_TABLE_YM + " VALUES ('" 
                    + ym + "', "
                    + office.syuurou42Teiin + ","
                    + office.syuurou42Ninzuu + ")";
            base.s.executeUpdate(insertH30_42);
            
            base.con.commit();
            

            String deleteH30_45 = "DELETE FROM " + OFFICEH30_45_TABLE_YM + where;
            base.s.executeUpdate(deleteH30_45);
            
            String insertH30_45 = "INSERT INTO " + OFFICEH30_45_TABLE_YM + " VALUES ('" 
                    + ym + "', "
                    + office.roudouJikan + ","
                    + office.syuurouATeiin + ","
                    + office.syuurouANinzuu + ")";
            base.s.executeUpdate(insertH30_45);
            
            base.con.commit();
            
            
            String deleteH30_46 = "DELETE FROM " + OFFICEH30_46_TABLE_YM + where;
            base.s.executeUpdate(deleteH30_46);
            
            String insertH30_46 = "INSERT INTO " + OFFICEH30_46_TABLE_YM + " VALUES ('" 
                    + ym + "', "
                    + office.koutin + ","
                    + office.syuurouBTeiin + ","
                    + office.syuurouBNinzuu + ")";
            base.s.executeUpdate(insertH30_46);
            
            base.con.commit();
            
            
            // A change row is written only when its flag is set; otherwise the month has no change
            // row after the delete, and getOffice applies none. The stored 日 is the DATE field of
            // fukusisenmonHenkouDate, which must be non-null whenever the flag is set.
            String deleteFukusi = "DELETE FROM " + FUKUSISENMONHENKOU_TABLE_YM + where;
            base.s.executeUpdate(deleteFukusi);
            
            if (office.fukusisenmonHenkouAri) {
            	String insertFukusi = "INSERT INTO " + FUKUSISENMONHENKOU_TABLE_YM + " VALUES ('"
            			+ ym + "', "
            			+ office.fukusisenmonHenkouDate.get(Calendar.DATE) + ","
            			+ office.fukusisenmonHenkouGo + ")";
            	base.s.executeUpdate(insertFukusi);
            }
            
            base.con.commit();
            
            // Unlike the other tables, this delete and insert share one commit with the 賃金A change
            // table below.
            String deleteShokuinHenkou = "DELETE FROM " + SHOKUINHAITIHENKOU_TABLE_YM + where;
            base.s.executeUpdate(deleteShokuinHenkou);
            
            if (office.shokuinhaitiHenkouAri) {
            	String insertShokuinHenkou = "INSERT INTO " + SHOKUINHAITIHENKOU_TABLE_YM + " VALUES ('"
            			+ ym + "', "
            			+ office.shokuinhaitiHenkouDate.get(Calendar.DATE) + ","
            			+ office.shokuinhaitiHenkouGo + ")";
            	base.s.executeUpdate(insertShokuinHenkou);
            }
            
            String deleteChinginHenkou = "DELETE FROM " + CHINGINAHENKOU_TABLE_YM + where;
            base.s.executeUpdate(deleteChinginHenkou);
            
            // The stored code is the 賃金A code in force from the change day. In later months,
            // getOffice adds it to kasans after removing 455290 through 455294.
            if (office.chinginAHenkouAri) {
            	String insertChinginHenkou = "INSERT INTO " + CHINGINAHENKOU_TABLE_YM + " VALUES ('"
            			+ ym + "', "
            			+ office.chinginAHenkouDate.get(Calendar.DATE) + ","
            			+ office.chinginAHenkouGo + ")";
            	base.s.executeUpdate(insertChinginHenkou);
            }
            
            base.con.commit();
            
            
            // Booleans become 1 or 0 here; getOffice turns any value above 0 back into true.
            int yuusikakuFlag = 0;
            int kanriFlag = 0;
            if (office.yuusikaku) {
                yuusikakuFlag = 1;
            }
            if (office.kanrisennin) {
                kanriFlag = 1;
            }
            
            String deleteKodomo = "DELETE FROM " + OFFICEJ_TABLE_YM + where;
            base.s.executeUpdate(deleteKodomo);
            
            // Only sidouinkahai61_1 is stored in 指導員加配加算, in the split form getOffice left it in.
            // The 63 values are kept in table 3, and the _2 value in table 2.
            String insertKodomo = "INSERT INTO " + OFFICEJ_TABLE_YM + " VALUES ('"
                    + ym + "', "
                    + yuusikakuFlag + ","
                    + kanriFlag + ","
                    + office.sidouinkahai61_1 + ")";
            base.s.executeUpdate(insertKodomo);
            
            base.con.commit();
            
            
            String deleteKodomoH30 = "DELETE FROM " + OFFICEJ30_TABLE_YM + where;
            base.s.executeUpdate(deleteKodomoH30);
            
            // The fifth column, 看護職員加配加算, is always written as 0. getOffice does not read it, and
            // the 61 and 63 nursing values go to table 4 instead.
            String insertKodomoH30 = "INSERT INTO " + OFFICEJ30_TABLE_YM + " VALUES ('"
                    + ym + "', "
                    + office.misyuugaku + ","
                    + office.kubun63 + ","
                    + office.jikan63 + ", 0)"; // 看護職員加配加算には0を入れる
            base.s.executeUpdate(insertKodomoH30);
            
            base.con.commit();
            
            
            String deleteKodomoH30_2 = "DELETE FROM " + OFFICEJ30_TABLE2_YM + where;
            base.s.executeUpdate(deleteKodomoH30_2);
            
            // Only the 61 variant is saved. getOffice copies it into both 61_2 and 63_2, and table
            // 3 then carries the 63 value separately.
            String insertKodomoH30_2 = "INSERT INTO " + OFFICEJ30_TABLE2_YM + " VALUES ('"
                    + ym + "', "
                    + office.sidouinkahai61_2 + ")";
            base.s.executeUpdate(insertKodomoH30_2);
            
            base.con.commit();
            
            
            String deleteKodomoH30_3 = "DELETE FROM " + OFFICEJ30_TABLE3_YM + where;
            base.s.executeUpdate(deleteKodomoH30_3);
            
            // Storing both 63 values means getOffice takes them from here for this month instead
            // of copying the 61 values, as long as they are 0 or more.
            String insertKodomoH30_3 = "INSERT INTO " + OFFICEJ30_TABLE3_YM + " VALUES ('"
                    + ym + "', "
                    + office.sidouinkahai63_1 + ","
                    + office.sidouinkahai63_2 + ")";
            base.s.executeUpdate(insertKodomoH30_3);
            
            base.con.commit();
            
            
            String deleteKodomoH30_4 = "DELETE FROM " + OFFICEJ30_TABLE4_YM + where;
            base.s.executeUpdate(deleteKodomoH30_4);
            
            String insertKodomoH30_4 = "INSERT INTO " + OFFICEJ30_TABLE4_YM + " VALUES ('"
                    + ym + "', "
                    + office.kangosyokuin61 + ","
                    + office.kangosyokuin63 + ")";
            base.s.executeUpdate(insertKodomoH30_4);
            
            base.con.commit();
            
            
            String deleteKodomoH30_5 = "DELETE FROM " + OFFICEJ30_TABLE5_YM + where;
            base.s.executeUpdate(deleteKodomoH30_5);
            
            String insertKodomoH30_5 = "INSERT INTO " + OFFICEJ30_TABLE5_YM + " VALUES ('"
                    + ym + "', "
                    + office.tokubetusien61 + ","
                    + office.tokubetusien63 + ")";
            base.s.executeUpdate(insertKodomoH30_5);
            
            base.con.commit();
            
            
            int oyatuFlag = 0;
            if (office.oyatu) {
                oyatuFlag = 1;
            }
            
            String deleteOyatu = "DELETE FROM " + OYATU_TABLE_YM + where;
            base.s.executeUpdate(deleteOyatu);
            
            // oyatu is stored as 1 or 0 like the other flags, and the unit price is stored as it
            // is.
            String insertOyatu = "INSERT INTO " + OYATU_TABLE_YM + " VALUES ('"
                    + ym + "', "
                    + oyatuFlag + ","
                    + office.oyatuTanka + ")";
            base.s.executeUpdate(insertOyatu);
            
            base.con.commit();

            // 基準該当テーブル is unkeyed like the 安定化 tables. It is emptied for all months and refilled
            // only when kijungaitou is above 0, which matches getOffice reading no row as 0.
            base.s.executeUpdate("DELETE FROM 基準該当テーブル");
            if (office.kijungaitou > 0) {
                String insertKijungaitou = "INSERT INTO 基準該当テーブル VALUES ("
                        + office.kijungaitou + ")";
                base.s.executeUpdate(insertKijungaitou);
            }
            
            base.con.commit();
            
            
            // Both 重症心身 tables get a row for this month, so getOffice no longer falls back to
            // their unkeyed tables for it.
            String deleteJuusyoTeiin = "DELETE FROM " + JUUSYOUSINSINTEIIN_TABLE_YM + where;
            base.s.executeUpdate(deleteJuusyoTeiin);
            
            String insertJuusyoTeiin = "INSERT INTO " + JUUSYOUSINSINTEIIN_TABLE_YM + " VALUES ('" 
                    + ym + "', "
                    + office.juusyouSinsinTeiin + ")";
            base.s.executeUpdate(insertJuusyoTeiin);
            
            base.con.commit();
            
            
            String deleteJuusyo2 = "DELETE FROM " + JUUSYOUSINSIN_TABLE_YM + where;
            base.s.executeUpdate(deleteJuusyo2);
            
            String insertJuusyo2 = "INSERT INTO " + JUUSYOUSINSIN_TABLE_YM + " VALUES ('" 
                    + ym + "', "
                    + office.juusyouSinsin + ")";
            base.s.executeUpdate(insertJuusyo2);
            
            base.con.commit();
            
            
            String deleteIsiMihaiti = "DELETE FROM " + ISIMIHAITI_TABLE_YM + where;
            base.s.executeUpdate(deleteIsiMihaiti);
            
            // isiMihaiti is stored for this month; a month without a row reads back as 0 in
            // getOffice.
            String insertIsiMihaiti = "INSERT INTO " + ISIMIHAITI_TABLE_YM + " VALUES ('" 
                    + ym + "', "
                    + office.isiMihaiti + ")";
            base.s.executeUpdate(insertIsiMihaiti);
            
            base.con.commit();
            
            
            // Back to auto-commit, so later statements on the shared connection commit on their
            // own.
            base.con.setAutoCommit(true);
            
        } catch (Exception e) {
            e.printStackTrace();
            // The error is shown in a dialog, and the method returns without rethrowing.
            JOptionPane.showMessageDialog(null, "データベースでエラーが発生しました。");
            
            try {
                // rollback undoes only the statements since the last commit. Tables saved before
                // the failing one keep their new rows, and the failing one keeps its old rows.
                base.con.rollback();
                base.con.setAutoCommit(true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
    
    // 該当年月のデータをすべて削除する
    static void reset(DataBase base, Office office) {
        // Removes this month's rows from all the month tables. Afterwards getOffice for this month
        // resolves each table to a neighbouring month, or finds nothing. The unkeyed tables are
        // left as they are.
        int year = office.year;
        int month = office.month;
        String ym = "" + year + "-" + month + "-1";
        String where = " WHERE 年月='" + ym + "'";
        
        try {
            // All the deletes share the one commit at the end, so an error and the rollback leave
            // every table as it was before the call.
            base.con.setAutoCommit(false);
            
            String deleteOffice = "DELETE FROM " + OFFICE_TABLE_YM + where;
            base.s.executeUpdate(deleteOffice);
            
            String deleteJuusyo = "DELETE FROM " + OFFICE_JUUSYO_TABLE_YM + where;
            base.s.executeUpdate(deleteJuusyo);
            
            String deleteSyurui = "DELETE FROM " + SYURUI_TABLE_YM + where;
            base.s.executeUpdate(deleteSyurui);
            
            String deleteKasan = "DELETE FROM " + KASAN_TABLE_YM + where;
            base.s.executeUpdate(deleteKasan);
            
            String deleteShokuin = "DELETE FROM " + SHOKUINHAITI_TABLE_YM + where;
            base.s.executeUpdate(deleteShokuin);
            
            String deleteChiiki = "DELETE FROM " + CHIIKIKUBUN_TABLE_YM + where;
            base.s.executeUpdate(deleteChiiki);
            
            String deleteDaikibo = "DELETE FROM " + DAIKIBO_TABLE_YM + where;
            base.s.executeUpdate(deleteDaikibo);
            
            String deleteYachin = "DELETE FROM " + YACHIN_TABLE_YM + where;
            base.s.executeUpdate(deleteYachin);
            
            String deleteHoukatu = "DELETE FROM " + HOUKATU_TABLE_YM + where;
            base.s.executeUpdate(deleteHoukatu);
            
            String deleteSyoguuKaizen = "DELETE FROM " + SYOGUUKAIZEN_TABLE_YM + where;
            base.s.executeUpdate(deleteSyoguuKaizen);
            
            String deleteSyoguuYouken = "DELETE FROM " + SYOGUUYOUKEN_TABLE_YM + where;
            base.s.executeUpdate(deleteSyoguuYouken);

            String deleteSyoguuSyurui = "DELETE FROM " + SYOGUU_SYURUI_TABLE_YM + where;
            base.s.executeUpdate(deleteSyoguuSyurui);
            
            String deleteSougei2 = "DELETE FROM " + SOUGEI2_TABLE_YM + where;
            base.s.executeUpdate(deleteSougei2);
            
            String deleteTanjikan = "DELETE FROM " + TANTEI_TABLE_YM + where;
            base.s.executeUpdate(deleteTanjikan);

            String deleteH27 = "DELETE FROM " + OFFICEH27_TABLE_YM + where;
            base.s.executeUpdate(deleteH27);

            String deleteH30_43 = "DELETE FROM " + OFFICEH30_43_TABLE_YM + where;
            base.s.executeUpdate(deleteH30_43);
            
            String deleteH30_47 = "DELETE FROM " + OFFICEH30_47_TABLE_YM + where;
            base.s.executeUpdate(deleteH30_47);
            
            String deleteH30_47_2 = "DELETE FROM " + OFFICEH30_47_TABLE2_YM + where;
            base.s.executeUpdate(deleteH30_47_2);
            
            String deleteH30_22 = "DELETE FROM " + OFFICEH30_22_TABLE_YM + where;
            base.s.executeUpdate(deleteH30_22);
            
            String deleteH30_41 = "DELETE FROM " + OFFICEH30_41_TABLE_YM + where;
            base.s.executeUpdate(deleteH30_41);
            
            String deleteH30_42 = "DELETE FROM " + OFFICEH30_42_TABLE_YM + where;
            base.s.executeUpdate(deleteH30_42);
            
            String deleteH30_45 = "DELETE FROM " + OFFICEH30_45_TABLE_YM + where;
            base.s.executeUpdate(deleteH30_45);
            
            String deleteH30_46 = "DELETE FROM " + OFFICEH30_46_TABLE_YM + where;
            base.s.executeUpdate(deleteH30_46);

            String deleteFukusi = "DELETE FROM " + FUKUSISENMONHENKOU_TABLE_YM + where;
            base.s.executeUpdate(deleteFukusi);
            
            String deleteShokuinHenkou = "DELETE FROM " + SHOKUINHAITIHENKOU_TABLE_YM + where;
            base.s.executeUpdate(deleteShokuinHenkou);
            
            String deleteChinginHenkou = "DELETE FROM " + CHINGINAHENKOU_TABLE_YM + where;
            base.s.executeUpdate(deleteChinginHenkou);
            
            String deleteKodomo = "DELETE FROM " + OFFICEJ_TABLE_YM + where;
            base.s.executeUpdate(deleteKodomo);
            
            String deleteKodomoH30 = "DELETE FROM " + OFFICEJ30_TABLE_YM + where;
            base.s.executeUpdate(deleteKodomoH30);
            
            String deleteKodomoH30_2 = "DELETE FROM " + OFFICEJ30_TABLE2_YM + where;
            base.s.executeUpdate(deleteKodomoH30_2);
            
            String deleteKodomoH30_3 = "DELETE FROM " + OFFICEJ30_TABLE3_YM + where;
            base.s.executeUpdate(deleteKodomoH30_3);
            
            String deleteKodomoH30_4 = "DELETE FROM " + OFFICEJ30_TABLE4_YM + where;
            base.s.executeUpdate(deleteKodomoH30_4);
            
            String deleteKodomoH30_5 = "DELETE FROM " + OFFICEJ30_TABLE5_YM + where;
            base.s.executeUpdate(deleteKodomoH30_5);
            
            String deleteOyatu = "DELETE FROM " + OYATU_TABLE_YM + where;
            base.s.executeUpdate(deleteOyatu);
            
            String deleteJuusyoTeiin = "DELETE FROM " + JUUSYOUSINSINTEIIN_TABLE_YM + where;
            base.s.executeUpdate(deleteJuusyoTeiin);
            
            String deleteJuusyo2 = "DELETE FROM " + JUUSYOUSINSIN_TABLE_YM + where;
            base.s.executeUpdate(deleteJuusyo2);
            
            String deleteIsiMihaiti = "DELETE FROM " + ISIMIHAITI_TABLE_YM + where;
            base.s.executeUpdate(deleteIsiMihaiti);
            
            base.con.commit();
            
            base.con.setAutoCommit(true);
        } catch (Exception e) {
            e.printStackTrace();
            // Same reporting as in setOffice: a printed trace and a dialog, with no exception
            // reaching the caller.
            JOptionPane.showMessageDialog(null, "データベースでエラーが発生しました。");
            
            try {
                base.con.rollback();
                base.con.setAutoCommit(true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
