package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;

/**
 * The stub server's routes for accounts: login, image and SMS codes, register, reset password,
 * the contact phone and changing the login phone. Issued image codes are kept in state
 * "verifyCodes" (unique -> code), SMS codes in state "smsCodes" ("purpose:phone" -> code) and
 * logged in smsLog as "phone:code".
 */
class AccountApi {
    private static final Random RANDOM = new Random();
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";

    static void register(final StubServer s) {
        //登录
        s.route("Members/login", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                JSONObject user = s.find("users", "telphone", p.get("telphone"));
                if (user == null || !user.getString("password").equals(p.get("password"))) {
                    throw new StubServer.ApiException(400, user == null ? "该手机号未注册" : "密码错误");
                }
                return withoutPassword(user);
            }
        });
        //图片验证码：按unique发放4位验证码
        s.route("Members/getVerify", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    code.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
                }
                codes(s, "verifyCodes").put(p.get("unique"), code.toString());
                // Unlike an image verification code, no picture is drawn here: the four characters
                // go back as plain text in data.
                return code.toString();
            }
        });
        //注册短信验证码：先核对图片验证码
        s.route("Members/sendSms", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                checkVerify(s, p);
                return sendSms(s, "register", p.get("phone"), false);
            }
        });
        //注册：核对图片验证码和短信验证码，保存用户
        s.route("Members/register", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                checkVerify(s, p);
                String phone = p.get("phone");
                checkSms(s, "register", phone, p.get("phonecode"));
                JSONObject user = new JSONObject(true);
                user.put("id", s.nextId("users", "id"));
                user.put("telphone", phone);
                for (String key : new String[]{"password", "username", "sex", "shopName", "area", "address", "shopArea", "shopNum"}) {
                    user.put(key, p.get(key));
                }
                user.put("contact", phone);
                user.put("myIntegral", 0);
                s.state.getJSONArray("users").add(user);
                return withoutPassword(user);
            }
        });
        //找回密码短信验证码
        s.route("Members/sendResetSms", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return sendSms(s, "reset", p.get("phone"), true);
            }
        });
        //重置密码
        s.route("Members/resetPassword", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                checkSms(s, "reset", p.get("phone"), p.get("phonecode"));
                s.find("users", "telphone", p.get("phone")).put("password", p.get("password"));
                return null;
            }
        });
        //联系人手机号
        s.route("Members/getUserName", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return contact(s.find("users", "id", p.get("id")));
            }
        });
        //修改联系人手机号
        s.route("Members/editContact", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                JSONObject user = s.user(p);
                user.put("contact", p.get("contact"));
                return contact(user);
            }
        });
        //修改手机号短信验证码：发到新手机号
        s.route("Members/sendPhoneSms", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return sendSms(s, "phone", p.get("phone"), false);
            }
        });
        //修改登录手机号
        s.route("Members/changePhone", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                checkSms(s, "phone", p.get("phone"), p.get("phonecode"));
                JSONObject user = s.user(p);
                user.put("telphone", p.get("phone"));
                return withoutPassword(user);
            }
        });
    }

    private static JSONObject withoutPassword(JSONObject user) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(user);
        copy.remove("password");
        return copy;
    }

    private static JSONObject contact(JSONObject user) {
        JSONObject name = new JSONObject();
        name.put("telphone", user.getString("contact"));
        return name;
    }

    private static JSONObject codes(StubServer s, String key) {
        if (!s.state.containsKey(key)) {
            s.state.put(key, new JSONObject());
        }
        return s.state.getJSONObject(key);
    }

    private static void checkVerify(StubServer s, Map<String, String> p) {
        if (!p.get("verify").equalsIgnoreCase(codes(s, "verifyCodes").getString(p.get("unique")))) {
            throw new StubServer.ApiException(400, "图片验证码错误");
        }
    }

    //发短信验证码，registered为该手机号应有的注册状态
    private static Object sendSms(StubServer s, String purpose, String phone, boolean registered) {
        if ((s.find("users", "telphone", phone) != null) != registered) {
            throw new StubServer.ApiException(400, registered ? "该手机号未注册" : "该手机号已注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes(s, "smsCodes").put(purpose + ":" + phone, code);
        // No text message is sent to the phone: the code is only stored and appended to smsLog,
        // where tests read it in place of an SMS.
        s.smsLog.add(phone + ":" + code);
        return null;
    }

    private static void checkSms(StubServer s, String purpose, String phone, String code) {
        if (!code.equals(codes(s, "smsCodes").getString(purpose + ":" + phone))) {
            throw new StubServer.ApiException(400, "短信验证码错误");
        }
        codes(s, "smsCodes").remove(purpose + ":" + phone);
    }
}
