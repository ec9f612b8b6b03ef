/*
 * Opens the JDBC connection named by the brisara.db system property, by default an embedded Derby
 * database created when absent, then creates the tables. The statements come from OfficeYM's
 * CREATE_ fields, read by reflection, followed by CREATE_TABLES. A table that already exists is
 * skipped, so startup works on both a new and an existing database.
 */
package brisara;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * データベースへの接続と、起動時のテーブル作成
 */

public class DataBase
{
    // 年月の無い、1行だけのテーブル
    static final String[] CREATE_TABLES = {
            "CREATE TABLE 事業所住所テーブル(住所 VARCHAR(150), 電話番号 VARCHAR(50), 氏名 VARCHAR(50))",
            "CREATE TABLE 大規模住居減算テーブル(大規模住居減算 INT)",
            "CREATE TABLE 家賃テーブル(家賃 INT)",
            "CREATE TABLE 包括テーブル(包括型 INT)",
            "CREATE TABLE 処遇改善テーブル(処遇改善 INT)",
            "CREATE TABLE キャリアパス要件テーブル(要件 INT)",
            "CREATE TABLE 事業運営安定化テーブル(保障単位数 INT)",
            "CREATE TABLE 移行時運営安定化テーブル(保障単位数 INT)",
            "CREATE TABLE 送迎加算２テーブル(送迎加算２あり INT)",
            "CREATE TABLE 短時間定着テーブル(短時間 INT, 定着 INT)",
            "CREATE TABLE 事業所H27テーブル(福祉専門職員H27 INT, 送迎加算H27 INT, 平均利用時間H27 INT, "
                    + "就労定着実績H27 INT, 特定事業所 INT)",
            "CREATE TABLE 児童事業所テーブル(有資格者 INT, 管理責任者専任加算 INT, 指導員加配加算 INT)",
            "CREATE TABLE おやつテーブル(おやつ有 INT, おやつ単価 INT)",
            "CREATE TABLE 重症心身テーブル(主たる障害種別 INT)",
            "CREATE TABLE 重症心身定員テーブル(定員 INT)",
            "CREATE TABLE 基準該当テーブル(基準該当 INT)",
            // 利用者、実績、請求額
            "CREATE TABLE 利用者テーブル(利用者ID INT PRIMARY KEY, 氏名 VARCHAR(50), サービス種類コード INT, "
                    + "サービス種類コード1 INT DEFAULT 0, 変更日 DATE, 非雇用 INT DEFAULT 0)",
            "CREATE TABLE 実績テーブル(利用者ID INT, 日付 DATE, 実績 INT DEFAULT 0, 実績J INT DEFAULT 0, "
                    + "PRIMARY KEY (利用者ID, 日付))",
            "CREATE TABLE 請求額テーブル(利用者ID INT, 年月 DATE, 利用者負担額 INT DEFAULT 0, 合計金額 INT DEFAULT 0, "
                    + "PRIMARY KEY (利用者ID, 年月))"
    };

    Connection con;
    /**
     * s is one shared plain statement. Running a query on it closes any ResultSet it produced
     * before.
     */
    Statement s;

    // brisara.db の設定で接続し、無いテーブルを作る
    DataBase() throws Exception {
        con = DriverManager.getConnection(System.getProperty("brisara.db", "jdbc:derby:brisaraDB;create=true"));
        s = con.createStatement();
        // Java fixes no order for getDeclaredFields, so these statements run in no set order.
        for (Field f : OfficeYM.class.getDeclaredFields()) {
            if (f.getName().startsWith("CREATE_")) {
                // get(null) reads a static field; the value must be the SQL text.
                create((String) f.get(null));
            }
        }
        for (String sql : CREATE_TABLES) {
            create(sql);
        }
    }

    private void create(String sql) throws SQLException {
        try {
            s.executeUpdate(sql);
        } catch (SQLException e) {
            // X0Y32: テーブルが既にある
            if (!"X0Y32".equals(e.getSQLState())) {
                throw e;
            }
        }
    }
}
