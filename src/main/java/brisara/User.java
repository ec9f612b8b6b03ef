/*
 * One user as loaded by CalBox.load for the shown month.
 */
package brisara;

// 利用者（その月のサービス種類）
public class User {
	int id;
	String name;
	int serviceSyuruiCode;
	int serviceSyuruiCode1; // 月の途中で種類が変わるときの変更後の種類、それ以外は0
	boolean hikoyou;
}
