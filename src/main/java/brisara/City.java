/*
 * Holds the prefecture names and, for each prefecture, tables of city and grade pairs for two area
 * classifications, plus a mapping to a third. table gives every prefecture an empty list except
 * index 12, 東京都, which gets its special wards at grade "1".
 */
package brisara;

/**
 * 都道府県と市町村の地域区分（大人のサービス種類）
 */

public class City
{
    static String[] kens = {
            "北海道", "青森県", "岩手県", "宮城県", "秋田県", "山形県", "福島県",
            "茨城県", "栃木県", "群馬県", "埼玉県", "千葉県", "東京都", "神奈川県",
            "新潟県", "富山県", "石川県", "福井県", "山梨県", "長野県", "岐阜県",
            "静岡県", "愛知県", "三重県", "滋賀県", "京都府", "大阪府", "兵庫県",
            "奈良県", "和歌山県", "鳥取県", "島根県", "岡山県", "広島県", "山口県",
            "徳島県", "香川県", "愛媛県", "高知県", "福岡県", "佐賀県", "長崎県",
            "熊本県", "大分県", "宮崎県", "鹿児島県", "沖縄県"
    };

    // 東京都の特別区（どちらの区分でも1級地）
    static final String[] TOKUBETUKU = {
            "千代田区", "中央区", "港区", "新宿区", "文京区", "台東区", "墨田区", "江東区",
            "品川区", "目黒区", "大田区", "世田谷区", "渋谷区", "中野区", "杉並区", "豊島区",
            "北区", "荒川区", "板橋区", "練馬区", "足立区", "葛飾区", "江戸川区"
    };

    // 都道府県ごとに {市町村, 級地} の並び。載っていない市町村は「その他」
    String[][][] chiikiKubun24 = table();
    String[][][] chiikiKubun30 = table();

    static String[][][] table() {
        String[][][] t = new String[kens.length][0][];
        // Counting from zero, kens[12] is 東京都.
        t[12] = new String[TOKUBETUKU.length][];
        for (int i = 0; i < TOKUBETUKU.length; i++) {
            t[12][i] = new String[] {TOKUBETUKU[i], "1"};
        }
        return t;
    }

    // 1～6級地はそのまま、それ以外は「その他」
    int getChiikiKubun27(int chiikiKubun24) {
        // For example, 3 stays 3, while 7 or 0 becomes 20.
        if (chiikiKubun24 >= 1 && chiikiKubun24 <= 6) {
            return chiikiKubun24;
        }
        return 20;
    }
}
