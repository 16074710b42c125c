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
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                JSONObject user = s.find("users", "telphone", p.get("telphone"));
                if (user == null) {
                    throw new StubServer.ApiException(400, "该手机号未注册");
                }
                if (!user.getString("password").equals(p.get("password"))) {
                    throw new StubServer.ApiException(400, "密码错误");
                }
                return withoutPassword(user);
            }
        });
        //图片验证码：按unique发放4位验证码
        s.route("Members/getVerify", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                String unique = required(p, "unique");
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    code.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
                }
                codes(s, "verifyCodes").put(unique, code.toString());
                return code.toString();
            }
        });
        //注册短信验证码：先核对图片验证码
        s.route("Members/sendSms", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                checkVerify(s, p);
                String phone = required(p, "phone");
                if (s.find("users", "telphone", phone) != null) {
                    throw new StubServer.ApiException(400, "该手机号已注册");
                }
                sendSms(s, "register", phone);
                return null;
            }
        });
        //注册：核对图片验证码和短信验证码，保存用户
        s.route("Members/register", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                checkVerify(s, p);
                String phone = required(p, "phone");
                if (s.find("users", "telphone", phone) != null) {
                    throw new StubServer.ApiException(400, "该手机号已注册");
                }
                checkSms(s, "register", phone, p.get("phonecode"));
                JSONObject user = new JSONObject(true);
                user.put("id", s.nextId("users", "id"));
                user.put("telphone", phone);
                user.put("password", required(p, "password"));
                for (String key : new String[]{"username", "sex", "shopName", "area", "address", "shopArea", "shopNum"}) {
                    user.put(key, required(p, key));
                }
                user.put("contact", phone);
                user.put("myIntegral", 0);
                s.state.getJSONArray("users").add(user);
                codes(s, "verifyCodes").remove(p.get("unique"));
                return withoutPassword(user);
            }
        });
        //找回密码短信验证码
        s.route("Members/sendResetSms", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                String phone = required(p, "phone");
                if (s.find("users", "telphone", phone) == null) {
                    throw new StubServer.ApiException(400, "该手机号未注册");
                }
                sendSms(s, "reset", phone);
                return null;
            }
        });
        //重置密码
        s.route("Members/resetPassword", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                String phone = required(p, "phone");
                JSONObject user = s.find("users", "telphone", phone);
                if (user == null) {
                    throw new StubServer.ApiException(400, "该手机号未注册");
                }
                checkSms(s, "reset", phone, p.get("phonecode"));
                user.put("password", required(p, "password"));
                return null;
            }
        });
        //联系人手机号
        s.route("Members/getUserName", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                JSONObject user = s.find("users", "id", p.get("id"));
                if (user == null) {
                    throw new StubServer.ApiException(404, "用户不存在");
                }
                JSONObject name = new JSONObject();
                name.put("telphone", user.getString("contact"));
                return name;
            }
        });
        //修改联系人手机号
        s.route("Members/editContact", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                JSONObject user = user(s, p);
                String contact = required(p, "contact");
                if (!contact.matches("1\\d{10}")) {
                    throw new StubServer.ApiException(400, "手机号格式不正确");
                }
                user.put("contact", contact);
                JSONObject name = new JSONObject();
                name.put("telphone", contact);
                return name;
            }
        });
        //修改手机号短信验证码：发到新手机号
        s.route("Members/sendPhoneSms", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                user(s, p);
                String phone = required(p, "phone");
                if (s.find("users", "telphone", phone) != null) {
                    throw new StubServer.ApiException(400, "该手机号已注册");
                }
                sendSms(s, "phone", phone);
                return null;
            }
        });
        //修改登录手机号
        s.route("Members/changePhone", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) throws StubServer.ApiException {
                JSONObject user = user(s, p);
                String phone = required(p, "phone");
                if (s.find("users", "telphone", phone) != null) {
                    throw new StubServer.ApiException(400, "该手机号已注册");
                }
                checkSms(s, "phone", phone, p.get("phonecode"));
                user.put("telphone", phone);
                return withoutPassword(user);
            }
        });
    }

    private static String required(Map<String, String> p, String key) throws StubServer.ApiException {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new StubServer.ApiException(400, "缺少参数" + key);
        }
        return value;
    }

    private static JSONObject user(StubServer s, Map<String, String> p) throws StubServer.ApiException {
        JSONObject user = s.find("users", "id", p.get("userId"));
        if (user == null) {
            throw new StubServer.ApiException(400, "用户不存在");
        }
        return user;
    }

    private static JSONObject withoutPassword(JSONObject user) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(user);
        copy.remove("password");
        return copy;
    }

    private static JSONObject codes(StubServer s, String key) {
        JSONObject codes = s.state.getJSONObject(key);
        if (codes == null) {
            codes = new JSONObject();
            s.state.put(key, codes);
        }
        return codes;
    }

    private static void checkVerify(StubServer s, Map<String, String> p) throws StubServer.ApiException {
        String issued = codes(s, "verifyCodes").getString(p.get("unique"));
        if (issued == null || !issued.equalsIgnoreCase(p.get("verify"))) {
            throw new StubServer.ApiException(400, "图片验证码错误");
        }
    }

    private static void sendSms(StubServer s, String purpose, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes(s, "smsCodes").put(purpose + ":" + phone, code);
        s.smsLog.add(phone + ":" + code);
    }

    private static void checkSms(StubServer s, String purpose, String phone, String code) throws StubServer.ApiException {
        String issued = codes(s, "smsCodes").getString(purpose + ":" + phone);
        if (issued == null || !issued.equals(code)) {
            throw new StubServer.ApiException(400, "短信验证码错误");
        }
        codes(s, "smsCodes").remove(purpose + ":" + phone);
    }
}
