// Stand-in for the app's server (it can't be had here): the four endpoints that the app posts to,
// on the JDK's HttpServer at 127.0.0.1. Start: AppServer <port> [code-free channel ...]; it prints
// the address to save into the app's "url" preference, and each SMS code in place of sending it.
package server;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.app.api.util.AppUtils;
import com.app.api.util.Md5Util;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {

    public final Set<String> codeFreeChannels;
    /** The last SMS code sent to each phone. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final HttpServer http;
    public final SecureRandom random = new SecureRandom();

    public AppServer(int port, Set<String> codeFreeChannels) throws IOException {
        this.codeFreeChannels = codeFreeChannels;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Map<String, Object> answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/is_code_register":
                answer = answer(needsCode(form.get("channels_code")) ? 1 : 0, "ok");
                break;
            case "/get_code_new":
                answer = sendCode(form.get("phone"), form.get("time"), form.get("sign"));
                break;
            case "/login":
                answer = login(form);
                break;
            case "/androidLog":
                System.out.println("androidLog from " + form.get("phone") + ": " + form.get("log"));
                answer = answer(0, "ok");
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] json = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    public boolean needsCode(String channel) {
        return !codeFreeChannels.contains(channel);
    }

    public Map<String, Object> sendCode(String phone, String time, String sign) {
        if (time == null || sign == null || !sign.equals(Md5Util.md5(phone + time + Md5Util.md5(time)))) {
            return answer(1, "签名错误");
        }
        if (!AppUtils.isPhoneNumber(phone)) {
            return answer(1, "手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return answer(0, "验证码已发送");
    }

    public Map<String, Object> login(Map<String, String> form) {
        String phone = form.get("phone");
        if ("auto_login".equals(form.get("type"))) {
            phone = phoneOfToken(phone);
            if (phone == null) {
                return answer(1, "一键登录校验失败");
            }
        } else if (!"code".equals(form.get("type")) || !AppUtils.isPhoneNumber(phone)) {
            return answer(1, "手机号格式错误");
        } else if (needsCode(form.get("channels_code"))
                && (form.get("code") == null || !form.get("code").equals(codes.get(phone)))) {
            return answer(1, "验证码错误");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("phone", phone);
        data.put("vid", UUID.randomUUID().toString().replace("-", ""));
        Map<String, Object> answer = answer(0, "登录成功");
        answer.put("data", data);
        return answer;
    }

    /** The number that a one-tap token of the verification stand-in carries, or null when it is no such token. */
    public static String phoneOfToken(String token) {
        if (token == null || !token.startsWith(JVerificationInterface.TOKEN_PREFIX)) {
            return null;
        }
        try {
            String phone = new String(Base64.getUrlDecoder().decode(token.substring(JVerificationInterface.TOKEN_PREFIX.length())),
                    StandardCharsets.UTF_8);
            return AppUtils.isPhoneNumber(phone) ? phone : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Map<String, Object> answer(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(Integer.parseInt(args[0]),
                new HashSet<>(Arrays.asList(args).subList(1, args.length)));
        System.out.println("Server at " + server.url() + " (code-free channels: "
                + server.codeFreeChannels + ")");
    }
}
