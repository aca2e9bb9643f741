/* Stand-in for the show's server: userFacade, with the SMS gateway's stand-in (codes are kept and logged). */
package server;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.User;

import java.security.SecureRandom;
import java.util.function.Consumer;

class UserService {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final ShowServer server;

    UserService(ShowServer server) {
        this.server = server;
    }

    CommonResult preCodeSend(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) {
            return new CommonResult(false, "手机号格式不正确", null);
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        server.data.codes.put(phone, code);
        System.out.println("[sms] to " + phone + ": " + code);
        return new CommonResult(true, null, null);
    }

    CommonResult sendPreCode(String phone) {
        return preCodeSend(phone);
    }

    CommonResult judgeRegister(String phone) {
        boolean registered = server.data.user(phone) != null;
        return new CommonResult(!registered, registered ? "该手机号已注册" : null, null);
    }

    private boolean takeCode(String phone, String code) {
        return code != null && server.data.codes.remove(phone, code);
    }

    /** registers the phone, or sets a new password for it, when the code matches */
    CommonResult verify(String phone, String code, String password) {
        if (!takeCode(phone, code)) {
            return new CommonResult(false, "验证码错误", null);
        }
        registered(phone).password = password;
        return new CommonResult(true, null, null);
    }

    /** sign-in with an SMS code; a new phone is registered */
    CommonResult login(String phone, String code) {
        if (!takeCode(phone, code)) {
            return new CommonResult(false, "验证码错误", null);
        }
        server.openSession(registered(phone));
        return new CommonResult(true, null, null);
    }

    private Account registered(String phone) {
        Account account = server.data.user(phone);
        if (account == null) {
            account = new Account();
            account.phone = phone;
            server.data.users.add(account);
        }
        return account;
    }

    CommonResult loginByPassword(String phone, String password) {
        Account account = server.data.user(phone);
        if (account == null || account.password == null || !account.password.equals(password)) {
            return new CommonResult(false, "手机号或密码错误", null);
        }
        server.openSession(account);
        return new CommonResult(true, null, null);
    }

    User currentUser() {
        Account me = server.me();
        return me == null ? null : me.toUser();
    }

    String genSafeCode() {
        Account me = server.me();
        if (me == null) {
            return null;
        }
        String code = Long.toString(Math.abs(RANDOM.nextLong()), 36);
        me.safeCodes.add(code);
        return code;
    }

    CommonResult updateNickName(String nickName) {
        return update(me -> me.nickName = nickName);
    }

    CommonResult updateGender(int gender) {
        return update(me -> me.gender = gender);
    }

    CommonResult updateBirth(String birth) {
        return update(me -> me.birth = birth);
    }

    /** a change to the signed-in user; refused without a session */
    private CommonResult update(Consumer<Account> change) {
        Account me = server.me();
        if (me == null) {
            return new CommonResult(false, "请登录", null);
        }
        change.accept(me);
        return new CommonResult(true, null, null);
    }
}
