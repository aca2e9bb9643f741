/* Stand-in for the show's server: a user it holds. */
package server;

import com.garmetro.cloudsee.service.biz.domain.User;

import java.util.HashSet;
import java.util.Set;

public class Account {
    String phone;
    public String password;
    String nickName;
    int gender;
    String birth;
    transient Set<String> safeCodes = new HashSet<String>();

    public boolean safeCodesContains(String code) {
        return safeCodes.contains(code);
    }

    public User toUser() {
        User u = new User();
        u.setNickName(nickName);
        u.setGender(gender);
        u.setBirth(birth);
        return u;
    }
}
