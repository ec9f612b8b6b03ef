/*
 * Same tables as City; only the mapping differs. The catch-all 20 becomes 8, so 7 gives 8 while 3
 * stays 3.
 */
package brisara;

/**
 * 児童のサービス種類（61, 63, 64, 55）の地域区分。表は City と同じで、「その他」は8
 */

public class CityJ extends City
{
    @Override
    int getChiikiKubun27(int chiikiKubun24) {
        int kubun = super.getChiikiKubun27(chiikiKubun24);
        return kubun == 20 ? 8 : kubun;
    }
}
