/*
 * Data holder for one office's settings for a month. Its package-visible fields are read by
 * CalBox, KyuhuMeisai and printing, and are set by Main's settings dialog or by OfficeYM. Fields
 * that are never set keep the initial values shown here: several counts start at 1, syoguuYouken
 * at 2, and both time pairs at 8:30 to 17:00. year and month are the month being shown, while
 * loadYear and loadMonth record the month the settings were read from.
 */
package brisara;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

/**
 * 事業所の情報を保持するクラス
 */

public class Office
{
    // 事業所テーブルの列
    long no;
    String name;
    String ken;
    String city;
    int chiikiKubun23 = 1; // 地域区分の列
    int chiikiKubun24;
    int chiikiKubun27;
    int chiikiKubun30;
    int teiin = 1;
    int shokuinhaiti = 1;
    int fukusisenmon;
    int chikoutai;
    int ketuin;
    /**
     * KyuhuMeisai uses startTime and endTime on weekdays and startTime2 and endTime2 on Saturday
     * and Sunday. Only the hour and minute are read.
     */
    Calendar startTime = time(8, 30);
    Calendar endTime = time(17, 0);
    Calendar startTime2 = time(8, 30);
    Calendar endTime2 = time(17, 0);
    DataBase base;

    // 表示する年月と、事業所情報を読んだ年月
    int year;
    int month;
    int loadYear;
    int loadMonth;

    String juusyo;
    String tel;
    String simei;
    /**
     * CalBox checks this list for kinds 53 and 54. editOffice replaces its contents in place
     * instead of assigning a new list.
     */
    List<Integer> syuruis = new ArrayList<Integer>();
    Vector<Integer> kasans = new Vector<Integer>();
    List<Integer> shokuinhaitis = new ArrayList<Integer>();
    List<Integer> chiikiKubuns = new ArrayList<Integer>();
    List<Integer> syoguuSyuruis = new ArrayList<Integer>();
    int daikibo;
    int yachin;
    int houkatu;
    int syoguuKaizen;
    int syoguuYouken = 2;
    int jigyouAntei;
    int jigyouAnteiHosyouTani;
    int ikoujiAntei;
    int ikoujiAnteiHosyouTani;
    int sougei2;
    int tanjikan;
    int teichaku;

    // 変更テーブル
    boolean shokuinhaitiHenkouAri;
    int shokuinhaitiHenkouGo;
    Calendar shokuinhaitiHenkouDate;
    boolean chinginAHenkouAri;
    int chinginAHenkouGo;
    Calendar chinginAHenkouDate;
    boolean fukusisenmonHenkouAri;
    int fukusisenmonHenkouGo;
    Calendar fukusisenmonHenkouDate;

    // H27, H30
    int fukusisenmonH27;
    int sougeiH27;
    int tanjikanH27;
    int teichakuH27;
    int tokutei;
    int teichakuH30;
    int syuurou22Teiin;
    int syuurou22Ninzuu;
    int syuurou41Teiin;
    int syuurou41Ninzuu;
    int syuurou42Teiin;
    int syuurou42Ninzuu;
    int roudouJikan;
    int syuurouATeiin;
    int syuurouANinzuu;
    int koutin;
    int syuurouBTeiin;
    int syuurouBNinzuu;
    int teichaku47;
    int riyousya47;

    // 児童
    boolean yuusikaku;
    boolean kanrisennin;
    int sidouinkahai61_1;
    int sidouinkahai61_2;
    int sidouinkahai63_1;
    int sidouinkahai63_2;
    int misyuugaku;
    int kubun63;
    int jikan63;
    int kangosyokuin61;
    int kangosyokuin63;
    int tokubetusien61;
    int tokubetusien63;
    boolean oyatu;
    int oyatuTanka;
    int juusyouSinsin;
    int juusyouSinsinTeiin;
    int isiMihaiti;
    int kijungaitou;

    Office() {
    }

    /**
     * This constructor does not set the weekend times, year or month. The weekend times keep their
     * defaults, and year and month stay 0.
     */
    Office(long no, String name, String ken, String city, int chiikiKubun23, int chiikiKubun24,
            int chiikiKubun27, int teiin, int shokuinhaiti, int fukusisenmon, int chikoutai,
            int ketuin, Calendar startTime, Calendar endTime, DataBase base) {
        this.no = no;
        this.name = name;
        this.ken = ken;
        this.city = city;
        this.chiikiKubun23 = chiikiKubun23;
        this.chiikiKubun24 = chiikiKubun24;
        this.chiikiKubun27 = chiikiKubun27;
        this.teiin = teiin;
        this.shokuinhaiti = shokuinhaiti;
        this.fukusisenmon = fukusisenmon;
        this.chikoutai = chikoutai;
        this.ketuin = ketuin;
        this.startTime = startTime;
        this.endTime = endTime;
        this.base = base;
    }

    // 時刻だけを持つCalendarを作る
    static Calendar time(int hour, int minute) {
        // A fixed day is used so that only the hour and minute matter. The calendar is in the
        // default time zone.
        return new GregorianCalendar(1970, Calendar.JANUARY, 1, hour, minute);
    }
}
