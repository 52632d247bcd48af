// Stand-in for the app's PHP API server, used by tests and the README start command: the in-memory
// state (seeded from seed.txt, the rest created by requests) and the money rules.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Model {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    static final class User {
        int id, score; String name, mobile, pwd, payPwd = "", email = "", realName = "", idno = "", referer = "";
        final Map<String, String> info = new HashMap<>(); // sex, graduation, university, marriage, register_address, address
        double money, recharged, received, receivedInterest, rewards, inviteMoney;
        LocalDate signDay; int signDays;
        final List<Log> logs = new ArrayList<>(); final List<Msg> msgs = new ArrayList<>();
    }
    static final class Log { long time; String title; double money, account; int score, accountScore; }
    static final class Msg { long time; String content; Msg(long t, String c) { time = t; content = c; } }
    static final String[] BORROWER = {"real_name", "sex", "age", "marriage", "city", "graduation", "hashouse", "idcard_time"};
    static final class Deal {
        int id, term, termType, state; String name, extra; double rate, total, min; boolean novice; long start, end;
        final Map<String, String> borrower = new HashMap<>(); final List<String> imgs = new ArrayList<>(), desc = new ArrayList<>();
        final List<Load> loads = new ArrayList<>();
        double raised() { double s = 0; for (Load l : loads) s += l.money; return r2(s); }
        double need() { return r2(total - raised()); }
        double yearRate() { return rate + num(extra, 0); }
        int periods() { return termType == 1 ? term : 1; }
        /** Interest of one period for that money (months deals pay monthly, days deals once). */
        double periodInterest(double money) { return r2(termType == 1 ? money * yearRate() / 100 / 12 : money * yearRate() / 100 / 365 * term); }
    }
    static final class Load { int id, userId, ownerId; Deal deal; String userName; double money; long time; final List<Plan> plans = new ArrayList<>(); }
    static final class Plan { int idx; long due, paidTime; double principal, interest; boolean paid; }
    static final class Transfer { int id, seller, buyer, status; Load load; double price; long time, buyTime; } // status 1 on sale, 2 sold, 0 revoked
    static final class Card { int id, userId; String bank, zone, card, realName, img; }
    static final class Addr { int id, userId, def; String name, phone, zip, address, pc; }
    static final class Carry { int id, userId, status; Card card; double money, fee; long time; } // status 0 pending, 3 revoked
    static final class Goods { int id, cate, score, stock, bought, delivery; double red, redMin; String name, subName, img; final List<String> desp = new ArrayList<>(); }
    static final class Order { int id, userId, number, score, status; Goods goods; Addr addr; String sn, memo; long time; }
    static final class Red { int id, userId; String name; double money, min; long time, expire, useTime; boolean used; }
    static final class Borrow { int id, userId; String name, fanan; double money; long time, approved; final List<Plan> plans = new ArrayList<>(); }
    static final class Article { int id; String title; long time; final List<String> paras = new ArrayList<>(); }
    static final class Code { String code; long time; boolean used; }

    String urlHead = "";
    final Map<String, String> rules = new HashMap<>();
    final Map<Integer, String> cates = new LinkedHashMap<>();
    final Map<Integer, int[]> ranges = new HashMap<>();
    final Map<String, String> banks = new LinkedHashMap<>();
    final List<String[]> banners = new ArrayList<>(), useRule = new ArrayList<>(), feedback = new ArrayList<>();
    final List<String> rule1 = new ArrayList<>(), rule2 = new ArrayList<>();
    final List<Msg> msgs = new ArrayList<>();
    final List<Article> articles = new ArrayList<>();
    final List<Deal> deals = new ArrayList<>();
    final List<Goods> goods = new ArrayList<>();
    final List<User> users = new ArrayList<>();
    final List<Load> loads = new ArrayList<>();
    final List<Transfer> transfers = new ArrayList<>();
    final List<Card> cards = new ArrayList<>();
    final List<Addr> addrs = new ArrayList<>();
    final List<Carry> carries = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Red> reds = new ArrayList<>();
    final List<Borrow> borrows = new ArrayList<>();
    final Map<String, Code> codes = new HashMap<>();
    private final Random rnd = new SecureRandom();
    private int seq = 100;

    int next() { return ++seq; }
    static long now() { return System.currentTimeMillis() / 1000; }
    String rule(String k) { return rules.getOrDefault(k, ""); }
    double ruleNum(String k) { return num(rules.get(k), 0); }

    // ---------- seed ----------
    static Model load() throws IOException {
        Model m = new Model();
        List<List<String[]>> blocks = new ArrayList<>(); List<String> types = new ArrayList<>();
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.txt")) {
            if (in == null) throw new IOException("seed.txt not found next to standin/ApiServer.class");
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = r.readLine()) != null; ) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.startsWith("[") && line.endsWith("]")) { types.add(line.substring(1, line.length() - 1)); blocks.add(new ArrayList<>()); continue; }
                int i = line.indexOf('=');
                if (i < 0 || blocks.isEmpty()) throw new IOException("bad seed line: " + line);
                blocks.get(blocks.size() - 1).add(new String[]{line.substring(0, i).strip(), line.substring(i + 1).strip()});
            }
        }
        long start = now();
        for (int n = 0; n < blocks.size(); n++) {
            List<String[]> kv = blocks.get(n); Map<String, String> one = new HashMap<>();
            for (String[] e : kv) one.putIfAbsent(e[0], e[1]);
            switch (types.get(n)) {
                case "rules" -> m.rules.putAll(one);
                case "cates" -> kv.forEach(e -> m.cates.put(Integer.parseInt(e[0]), e[1]));
                case "ranges" -> kv.forEach(e -> { String[] a = e[1].split("\\|"); m.ranges.put(Integer.parseInt(e[0]), new int[]{Integer.parseInt(a[0]), Integer.parseInt(a[1])}); });
                case "banks" -> kv.forEach(e -> m.banks.put(e[0], e[1]));
                case "banner" -> m.banners.add(new String[]{one.get("banner"), one.get("url")});
                case "use_rule" -> kv.forEach(e -> m.useRule.add(new String[]{e[1], e[0].equals("title") ? "1" : "2"}));
                case "invite" -> kv.forEach(e -> (e[0].equals("rule1") ? m.rule1 : m.rule2).add(e[1]));
                case "message" -> m.msgs.add(new Msg(time(one.get("time")), one.get("content")));
                case "article" -> {
                    Article a = new Article(); a.id = Integer.parseInt(one.get("id")); a.title = one.get("title"); a.time = time(one.get("time"));
                    kv.stream().filter(e -> e[0].equals("p")).forEach(e -> a.paras.add(e[1])); m.articles.add(a);
                }
                case "goods" -> {
                    Goods g = new Goods(); g.id = Integer.parseInt(one.get("id")); g.cate = Integer.parseInt(one.get("cate"));
                    g.name = one.get("name"); g.subName = one.get("sub_name"); g.score = Integer.parseInt(one.get("score"));
                    g.stock = Integer.parseInt(one.get("stock")); g.bought = Integer.parseInt(one.get("bought"));
                    g.delivery = Integer.parseInt(one.get("delivery")); g.red = num(one.get("red"), 0); g.redMin = num(one.get("red_min"), 0); g.img = one.get("img");
                    kv.stream().filter(e -> e[0].equals("desp")).forEach(e -> g.desp.add(e[1])); m.goods.add(g);
                }
                case "deal" -> {
                    Deal d = new Deal(); d.id = Integer.parseInt(one.get("id")); d.name = one.get("name"); d.novice = "1".equals(one.get("novice"));
                    d.rate = num(one.get("rate"), 0); d.extra = one.getOrDefault("extra", ""); d.term = Integer.parseInt(one.get("term"));
                    d.termType = Integer.parseInt(one.get("term_type")); d.min = num(one.get("min"), 0); d.total = num(one.get("total"), 0);
                    d.state = Integer.parseInt(one.get("state")); d.start = time(one.get("start"));
                    d.end = start + 86400L * Integer.parseInt(one.getOrDefault("days", "30"));
                    for (String[] e : kv) {
                        if (e[0].equals("borrower")) { String[] a = e[1].split("\\|", -1); for (int i = 0; i < a.length; i++) d.borrower.put(BORROWER[i], a[i]); }
                        else if (e[0].equals("img")) d.imgs.add(e[1]);
                        else if (e[0].equals("desc")) d.desc.add(e[1]);
                        else if (e[0].equals("load")) {
                            String[] a = e[1].split("\\|"); Load l = new Load(); l.id = m.next(); l.deal = d; l.userName = a[0];
                            l.money = num(a[1], 0); l.time = time(a[2]); d.loads.add(l); m.loads.add(l);
                        }
                    }
                    m.deals.add(d);
                }
                default -> throw new IOException("unknown seed block [" + types.get(n) + "]");
            }
        }
        return m;
    }

    // ---------- helpers ----------
    static double r2(double v) { return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue(); }
    static String f2(double v) { return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString(); }
    static String fr(double v) { return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString(); }
    static double num(String s, double def) { try { return s == null || s.isBlank() ? def : Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return def; } }
    static long time(String s) { return LocalDateTime.parse(s, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(ZONE).toEpochSecond(); }
    static String date(long t) { return t <= 0 ? "--" : DateTimeFormatter.ofPattern("yyyy-MM-dd").format(Instant.ofEpochSecond(t).atZone(ZONE)); }
    static String dateTime(long t) { return t <= 0 ? "--" : DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(Instant.ofEpochSecond(t).atZone(ZONE)); }
    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
    static boolean isMobile(String s) { return s != null && s.matches("1\\d{10}"); }

    User byKey(String key) {
        if (key == null || key.isBlank()) return null;
        for (User u : users) if (key.equals(md5(u.name + u.pwd)) || key.equals(md5(u.mobile + u.pwd))) return u;
        return null;
    }
    User byLogin(String s) { for (User u : users) if (u.name.equals(s) || u.mobile.equals(s)) return u; return null; }
    User byId(int id) { for (User u : users) if (u.id == id) return u; return null; }
    String nameOf(int id) { User u = byId(id); return u == null ? "" : u.name; }
    Deal deal(int id) { for (Deal d : deals) if (d.id == id) return d; return null; }
    Goods goods(int id) { for (Goods g : goods) if (g.id == id) return g; return null; }
    Deal novice() { for (Deal d : deals) if (d.novice && d.state == 1) return d; return null; }

    // ---------- codes ----------
    void sendCode(String target) {
        Code c = new Code(); c.code = String.format("%04d", rnd.nextInt(10_000)); c.time = now();
        codes.put(target, c);
        System.out.println("code for " + target + ": " + c.code);
    }
    /** null when the code is right (and marks it used), else the reason. */
    String useCode(String target, String code) {
        if (code == null || code.isBlank()) return "请输入验证码";
        Code c = codes.get(target);
        if (c == null || c.used || !c.code.equals(code.trim())) return "验证码错误";
        if (now() - c.time > 60 * (long) ruleNum("code_minutes")) return "验证码已过期，请重新获取";
        c.used = true;
        return null;
    }

    // ---------- money and points ----------
    void money(User u, double delta, String title) { u.money = r2(u.money + delta); log(u, title, r2(delta), 0); }
    void score(User u, int delta, String title) { u.score += delta; log(u, title, 0, delta); }
    private static void log(User u, String title, double money, int score) {
        Log l = new Log(); l.time = now(); l.title = title; l.money = money; l.score = score; l.account = u.money; l.accountScore = u.score;
        u.logs.add(l);
    }
    void giveRed(User u, double money, String name, double min, int days) {
        Red r = new Red(); r.id = next(); r.userId = u.id; r.money = money; r.name = name; r.min = min; r.time = now();
        r.expire = r.time + 86400L * days; reds.add(r);
    }
    User register(String name, String mobile, String pwd, String referer) {
        User u = new User(); u.id = next(); u.name = name; u.mobile = mobile; u.pwd = pwd; u.referer = referer;
        users.add(u);
        int sc = (int) ruleNum("register_score");
        if (sc > 0) score(u, sc, "注册赠送积分");
        String[] red = rule("register_red").split("\\|");
        if (red.length == 4) giveRed(u, num(red[0], 0), red[1], num(red[2], 0), Integer.parseInt(red[3]));
        u.msgs.add(new Msg(now(), "欢迎注册车行金服，" + name + "！"));
        return u;
    }

    /** Invests; null on success, else the reason. */
    String invest(User u, Deal d, double money, Red red) {
        if (d.state != 1) return "该标当前不可投资";
        if (now() > d.end) return "该标投标已结束";
        if (d.novice) for (Load l : loads) if (l.userId == u.id) return "新手标仅限首次投资的用户";
        if (!(money > 0)) return "请输入正确的投资金额";
        money = r2(money);
        double need = d.need();
        if (money > need) return "投资金额不能超过可投金额" + f2(need) + "元";
        if (money < d.min && need >= d.min) return "最低投资金额为" + fr(d.min) + "元";
        double off = 0;
        if (red != null) {
            if (red.userId != u.id || red.used) return "红包不可用";
            if (red.expire < now()) return "红包已过期";
            if (money < red.min) return "投资满" + fr(red.min) + "元才能使用该红包";
            off = Math.min(red.money, money);
        }
        double pay = r2(money - off);
        if (u.money < pay) return "余额不足，请先充值";
        boolean first = loads.stream().noneMatch(l -> l.userId == u.id);
        Load l = new Load(); l.id = next(); l.deal = d; l.userId = u.id; l.ownerId = u.id; l.userName = u.name; l.money = money; l.time = now();
        double per = d.periodInterest(money);
        for (int i = 1; i <= d.periods(); i++) {
            Plan p = new Plan(); p.idx = i; p.interest = per; p.principal = i == d.periods() ? money : 0;
            p.due = d.termType == 1 ? Instant.ofEpochSecond(l.time).atZone(ZONE).plusMonths(i).toEpochSecond() : l.time + 86400L * d.term;
            l.plans.add(p);
        }
        d.loads.add(l); loads.add(l);
        money(u, -pay, "投资" + d.name + (off > 0 ? "（红包抵扣" + f2(off) + "元）" : ""));
        if (red != null) { red.used = true; red.useTime = now(); u.rewards = r2(u.rewards + off); }
        int sc = (int) (money / 100) * (int) ruleNum("score_per_100");
        if (sc > 0) score(u, sc, "投资赠送积分");
        User inviter = first && !u.referer.isEmpty() ? byLogin(u.referer) : null;
        if (inviter != null && ruleNum("invite_money") > 0) {
            money(inviter, ruleNum("invite_money"), "邀请奖励（" + u.name + "）");
            inviter.rewards = r2(inviter.rewards + ruleNum("invite_money")); inviter.inviteMoney = r2(inviter.inviteMoney + ruleNum("invite_money"));
        }
        if (d.need() <= 0) d.state = 4;
        u.msgs.add(new Msg(now(), "您已成功投资" + d.name + " " + f2(money) + "元。"));
        return null;
    }

    /** Pays every due repayment to the current holder; called before each request. */
    void settle() {
        long t = now();
        for (Deal d : deals) {
            if (d.state != 4) continue;
            boolean any = false, all = true;
            for (Load l : d.loads) for (Plan p : l.plans) {
                any = true;
                if (!p.paid && p.due <= t) {
                    User o = byId(l.ownerId);
                    if (o != null) {
                        money(o, r2(p.principal + p.interest), "回款" + d.name + "第" + p.idx + "期");
                        o.received = r2(o.received + p.principal + p.interest); o.receivedInterest = r2(o.receivedInterest + p.interest);
                    }
                    p.paid = true; p.paidTime = t;
                    for (Transfer tr : transfers) if (tr.load == l && tr.status == 1) tr.status = 0;
                }
                all &= p.paid;
            }
            if (any && all) d.state = 5;
        }
        for (Borrow b : borrows) {
            User o = byId(b.userId);
            if (b.approved == 0 && t - b.time >= 60 * (long) ruleNum("loan_review_minutes")) {
                b.approved = t;
                int n = Math.max(1, (int) ruleNum("loan_term")); double in = r2(b.money * ruleNum("loan_rate") / 100 / 12);
                for (int i = 1; i <= n; i++) {
                    Plan p = new Plan(); p.idx = i; p.interest = in; p.principal = i == n ? b.money : 0;
                    p.due = Instant.ofEpochSecond(t).atZone(ZONE).plusMonths(i).toEpochSecond(); b.plans.add(p);
                }
                if (o != null) money(o, b.money, "借款到账（" + b.fanan + "）");
            }
            for (Plan p : b.plans) if (!p.paid && p.due <= t && o != null && o.money >= p.principal + p.interest) {
                money(o, -r2(p.principal + p.interest), "偿还借款" + b.fanan + "第" + p.idx + "期"); p.paid = true; p.paidTime = t;
            }
        }
    }

    // remaining (unpaid) plans of a load: {principal, interest, periods, next due, last due}
    static double[] left(Load l) { return left(l.plans); }
    static double[] left(List<Plan> plans) {
        double p = 0, i = 0, n = 0, next = 0, last = 0;
        for (Plan x : plans) if (!x.paid) { p += x.principal; i += x.interest; n++; if (next == 0) next = x.due; last = x.due; }
        return new double[]{r2(p), r2(i), n, next, last};
    }
    Transfer onSale(Load l) { for (Transfer t : transfers) if (t.load == l && t.status == 1) return t; return null; }
}
