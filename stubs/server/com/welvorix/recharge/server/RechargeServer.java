/*
 * Stand-in for the app's own backend (q.rechargeapp.example), which can't be had here. It answers
 * every endpoint of ApiService by path, whatever host was asked, with the {success, code, msg, data}
 * envelope that BaseProtocol reads, and serves the upgrade file. Its state starts from the data file
 * stubs/server-data.json and lives in memory for the run. The app reaches it through the JVM's proxy
 * settings, which OkHttp and HttpURLConnection both follow: http.proxyHost and http.proxyPort for
 * plain HTTP, and https.proxyHost and https.proxyPort for HTTPS, which TlsProxy ends and hands on.
 */
package com.welvorix.recharge.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers come from the data file and in-memory lists rather than a database or payment service,
 * and every request runs under one lock, so requests are handled one at a time.
 */
public final class RechargeServer implements HttpHandler {
    private static final String SUCCESS_COLOR = "#00B25E";
    private static final String PENDING_COLOR = "#FF9800";
    /** Where the upgrade file is served; the data file's version url names it. */
    private static final String UPGRADE_FILE = "/download/upgrade.apk";

    /** The data file's content, changed in place as requests come in. */
    public final JsonObject data;
    private final HttpServer server;
    private final TlsProxy tls = new TlsProxy();
    /** Newest first. */
    private final List<JsonObject> rechargeRecords = new ArrayList<>();
    private final List<JsonObject> transferRecords = new ArrayList<>();
    private int nextId = 1;

    public RechargeServer(File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts a server on the data file and points the JVM's HTTP and HTTPS proxies at it. */
    public static RechargeServer startForApp() throws IOException {
        RechargeServer server = new RechargeServer(new File("stubs/server-data.json"));
        // Sets the JVM's trust store before the app builds its HTTP client.
        TlsProxy.context();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tls.port()));
        return server;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        tls.stop();
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            if (path.equals(UPGRADE_FILE)) {
                body = upgradeFile();
                type = "application/octet-stream";
            } else {
                JsonObject reply = answer(path, readForm(exchange));
                if (reply == null) {
                    status = 404;
                    reply = fail("not found: " + path);
                }
                body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> form) {
        String phoneId = form.getOrDefault("phone_id", "");
        switch (path) {
            case "/api/v1/phone/recharge-config": {
                JsonObject config = new JsonObject();
                config.add("list", data.get("amounts").deepCopy());
                return ok(config);
            }
            case "/api/v1/phone/address":
                return address(form.getOrDefault("phone", ""));
            case "/api/version/android":
                return version(form.getOrDefault("version", ""));
            case "/api/v1/config/feedback-channel": {
                JsonObject about = new JsonObject();
                about.addProperty("year", new SimpleDateFormat("yyyy").format(new Date()));
                about.add("channel_list", data.get("feedback_channels").deepCopy());
                return ok(about);
            }
            case "/api/v1/qcode/wechat-check": {
                JsonObject bind = new JsonObject();
                bind.addProperty("bind", data.getAsJsonArray("bound_phone_ids").contains(new JsonPrimitive(phoneId)));
                bind.add("tips", data.get("bind_tips"));
                return ok(bind);
            }
            case "/api/v1/qcode/query":
                return query(form.getOrDefault("code", ""));
            case "/api/v1/qcode/transfer-info":
                return transferInfo(form.getOrDefault("code", ""));
            case "/api/v1/qcode/transfer":
                return transfer(form.getOrDefault("code", ""), phoneId);
            case "/api/v1/phone/qcode-recharge":
                return qcodeRecharge(form, phoneId);
            case "/api/v1/phone/recharge":
                return recharge(form, phoneId);
            case "/api/v1/phone/recharge-records":
                return page(rechargeRecords, phoneId, form);
            case "/api/v1/qcode/transfer-records":
                return page(transferRecords, phoneId, form);
            default:
                return null;
        }
    }

    private JsonObject address(String phone) {
        JsonObject info = new JsonObject();
        JsonElement carrier = phone.length() == 11 ? data.getAsJsonObject("prefixes").get(phone.substring(0, 3)) : null;
        info.addProperty("phone_correct", carrier != null);
        if (carrier != null) {
            info.add("address", carrier);
        } else {
            info.addProperty("error_msg", "暂不支持该号码充值");
        }
        return ok(info);
    }

    private JsonObject version(String posted) {
        JsonObject current = data.getAsJsonObject("version");
        JsonObject check = new JsonObject();
        check.addProperty("upgrade", compareVersions(current.get("version").getAsString(), posted) > 0);
        check.add("force", current.get("force"));
        check.add("upgrade_msg", current.get("upgrade_msg"));
        check.add("version", current.get("version"));
        check.add("url", current.get("url"));
        return ok(check);
    }

    private static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? parseOrZero(left[i]) : 0;
            int r = i < right.length ? parseOrZero(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    private static int parseOrZero(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject findCode(String code) {
        for (JsonElement element : data.getAsJsonArray("qcodes")) {
            if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code.trim())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean usable(JsonObject code) {
        return code != null && code.get("state").getAsInt() == 1;
    }

    private JsonObject query(String code) {
        JsonObject found = findCode(code);
        if (found == null) {
            return fail("Q码不存在，请核对后再试");
        }
        JsonObject info = new JsonObject();
        boolean fresh = usable(found);
        info.addProperty("app_text", "来源：");
        info.add("app", found.get("app"));
        info.add("amount", found.get("amount"));
        info.add("state", found.get("state"));
        info.addProperty("state_text", fresh ? "未使用" : "已使用");
        info.addProperty("color", fresh ? SUCCESS_COLOR : "#999999");
        info.addProperty("amount_text", "面值");
        info.addProperty("end_time_text", "有效期至");
        info.add("end_time", found.get("end_time"));
        if (!fresh) {
            info.addProperty("use_channel_text", "使用渠道");
            info.add("use_channel", found.get("use_channel"));
            info.addProperty("use_time_text", "使用时间");
            info.add("use_time", found.get("use_time"));
        }
        return ok(info);
    }

    private JsonObject transferInfo(String code) {
        JsonObject found = findCode(code);
        if (!usable(found)) {
            return fail("该Q码不可转让");
        }
        BigDecimal ratio = data.get("fee_ratio").getAsBigDecimal();
        BigDecimal amount = found.get("amount").getAsBigDecimal();
        JsonObject info = new JsonObject();
        info.addProperty("amount", money(amount));
        info.addProperty("actual_amount", money(amount.subtract(amount.multiply(ratio))));
        info.addProperty("fee_ratio", ratio);
        info.addProperty("rate", ratio.movePointRight(2).stripTrailingZeros().toPlainString() + "%");
        return ok(info);
    }

    private JsonObject transfer(String code, String phoneId) {
        JsonObject found = findCode(code);
        if (!usable(found)) {
            return fail("该Q码不可转让");
        }
        BigDecimal ratio = data.get("fee_ratio").getAsBigDecimal();
        BigDecimal amount = found.get("amount").getAsBigDecimal();
        BigDecimal fee = amount.multiply(ratio);
        markUsed(found, "Q码转让");
        JsonObject record = newRecord(phoneId, "createTime", "createTimeText");
        record.addProperty("code", found.get("code").getAsString());
        record.addProperty("name", "Q码转让（" + found.get("app").getAsString() + "）");
        record.addProperty("amount", money(amount));
        record.addProperty("actualAmount", money(amount.subtract(fee)));
        record.addProperty("fee", fee);
        record.addProperty("feeRatio", ratio);
        record.addProperty("state", 1);
        record.addProperty("stateText", "转让成功");
        record.addProperty("color", SUCCESS_COLOR);
        transferRecords.add(0, record);
        return okMessage("转让成功，" + money(amount.subtract(fee)) + "元将转入您的账户");
    }

    private JsonObject qcodeRecharge(Map<String, String> form, String phoneId) {
        JsonObject found = findCode(form.getOrDefault("code", ""));
        BigDecimal amount = amountOf(form.get("amount"));
        if (amount == null) {
            return fail("充值金额不正确");
        }
        if (!usable(found) || found.get("amount").getAsBigDecimal().compareTo(amount) < 0) {
            return fail("Q码不可用或面值不足");
        }
        markUsed(found, "手机充值");
        JsonObject record = rechargeRecord(form, phoneId, amount, 1, "充值成功", SUCCESS_COLOR, "Q码支付");
        rechargeRecords.add(0, record);
        return ok(record);
    }

    private JsonObject recharge(Map<String, String> form, String phoneId) {
        BigDecimal amount = amountOf(form.get("amount"));
        String channel = "2".equals(form.get("payChannel")) ? "alipay" : "3".equals(form.get("payChannel")) ? "wx" : null;
        if (amount == null || channel == null) {
            return fail("充值金额或支付方式不正确");
        }
        // An order paid by Alipay or WeChat is only recorded as pending: nothing in this server
        // marks it paid later, so such records keep status 0 whatever the payment outcome.
        JsonObject record = rechargeRecord(form, phoneId, amount, 0, "待支付", PENDING_COLOR,
                "alipay".equals(channel) ? "支付宝支付" : "微信支付");
        rechargeRecords.add(0, record);
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + record.get("id").getAsString());
        charge.addProperty("order_no", record.get("id").getAsString());
        charge.addProperty("amount", money(amount));
        charge.addProperty("channel", channel);
        return ok(charge);
    }

    /** An amount on offer, or null. */
    private BigDecimal amountOf(String posted) {
        for (JsonElement offer : data.getAsJsonArray("amounts")) {
            BigDecimal amount = offer.getAsJsonObject().get("amount").getAsBigDecimal();
            if (posted != null && posted.matches("\\d+(\\.\\d+)?") && amount.compareTo(new BigDecimal(posted)) == 0) {
                return amount;
            }
        }
        return null;
    }

    private JsonObject rechargeRecord(Map<String, String> form, String phoneId, BigDecimal amount, int status,
                                      String statusText, String color, String remark) {
        JsonObject record = newRecord(phoneId, "rechargeTime", "rechargeTimeText");
        record.addProperty("phone", form.getOrDefault("phone", ""));
        record.addProperty("amount", money(amount));
        record.addProperty("payChannel", form.getOrDefault("payChannel", "1"));
        record.addProperty("status", status);
        record.addProperty("statusText", statusText);
        record.addProperty("color", color);
        record.addProperty("remark", remark + " " + form.getOrDefault("phone", ""));
        return record;
    }

    private JsonObject newRecord(String phoneId, String timeKey, String timeTextKey) {
        long now = System.currentTimeMillis();
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(nextId++));
        record.addProperty("phoneId", phoneId);
        record.addProperty(timeKey, now);
        record.addProperty(timeTextKey, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
        return record;
    }

    private static void markUsed(JsonObject code, String channel) {
        code.addProperty("state", 2);
        code.addProperty("use_channel", channel);
        code.addProperty("use_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
    }

    private static JsonObject page(List<JsonObject> records, String phoneId, Map<String, String> form) {
        int offset = parseOrZero(form.getOrDefault("offset", "0"));
        int limit = parseOrZero(form.getOrDefault("limit", "20"));
        JsonArray list = new JsonArray();
        int total = 0;
        for (JsonObject record : records) {
            if (record.get("phoneId").getAsString().equals(phoneId)) {
                if (total >= offset && list.size() < limit) {
                    list.add(record.deepCopy());
                }
                total++;
            }
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("total", total);
        return ok(page);
    }

    /**
     * Fills file_size bytes with a counting pattern (byte i holds i modulo 256) instead of an
     * installable package, so only the length of what the app downloads is real.
     */
    private byte[] upgradeFile() {
        byte[] file = new byte[data.getAsJsonObject("version").get("file_size").getAsInt()];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) i;
        }
        return file;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static JsonObject envelope(boolean success, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("code", success ? "0" : "-1");
        reply.addProperty("msg", message);
        return reply;
    }

    private static JsonObject ok(JsonObject payload) {
        JsonObject reply = envelope(true, "成功");
        reply.add("data", payload);
        return reply;
    }

    private static JsonObject okMessage(String message) {
        return envelope(true, message);
    }

    private static JsonObject fail(String message) {
        return envelope(false, message);
    }
}
