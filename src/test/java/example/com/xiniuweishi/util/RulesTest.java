package example.com.xiniuweishi.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the sign-in jobs rest on, apart from the screens' own inline checks (covered by the job tests). */
public class RulesTest {

    /** Login and set-password refuse with "密码格式有误/不正确" unless the password is 8-20 letters and digits, both present. */
    @Test
    public void passwordIsEightToTwentyLettersAndDigitsWithBoth() {
        for (String ok : new String[]{"abc12345", "A1b2C3d4e5F6g7H8i9J0", "12345678a", "Password1"}) {
            assertTrue(ok, PwdUtils.isPwd(ok));
        }
        for (String bad : new String[]{null, "", "abc1234", "A1b2C3d4e5F6g7H8i9J0k", "12345678", "abcdefgh",
                "abc_12345", "abc 12345", "密码abc12345", "abc12345\n"}) {
            assertFalse(String.valueOf(bad), PwdUtils.isPwd(bad));
        }
    }
}
