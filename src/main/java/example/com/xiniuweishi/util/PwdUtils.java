/*
 * Checks a password: 8 to 20 ASCII letters or digits, with at least one of each.
 */
package example.com.xiniuweishi.util;

/**
 * 密码格式校验: 8-20 位, 由字母和数字组成且两者都要有.
 */
public class PwdUtils {

    public static boolean isPwd(String pwd) {
        return pwd != null && pwd.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8,20}$");
    }
}
