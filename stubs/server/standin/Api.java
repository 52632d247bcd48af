// Stand-in for the app's PHP API server, used by tests and the README start command: the answers of
// <urlHead>/newapi/index.php?class=..., each computed from the in-memory state of Model.
package standin;

import static standin.Model.*;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Supplier;

final class Api {
    /** The classes answered without a user key; every other class needs a valid one. */
    private static final Set<String> PUBLIC = Set.of("login", "login_check", "register", "send_register_code",
            "send_reset_pwd_code", "save_reset_pwd", "home", "novice", "deals", "deal", "deal_mobile", "notice", "msg", "upgrade",
            "use_rule", "transfer", "transfer_show", "uc_transfer_show", "integral_mall", "goods_information");
    private final Model m; private final Map<String, String> p; private final User u;

    private Api(Model m, Map<String, String> p) { this.m = m; this.p = p; this.u = m.byKey(p.get("userkey")); }

    static Obj answer(Model m, Map<String, String> p) {
        m.settle();
        Api a = new Api(m, p);
        String c = a.s("class");
        Supplier<Obj> h = switch (c) {
            case "login" -> a::login; case "login_check" -> a::loginCheck; case "register" -> a::register;
            case "send_register_code" -> a::sendRegisterCode; case "send_reset_pwd_code" -> a::sendResetPwdCode;
            case "save_reset_pwd" -> a::saveResetPwd; case "send_reset_pay_code" -> a::sendResetPayCode;
            case "save_pay_pwd" -> a::savePayPwd; case "uc_paypsdtest" -> a::payTest; case "save_credit" -> a::saveCredit;
            case "uc_get_email_verifys" -> a::sendEmailCode; case "uc_reset_email" -> a::resetEmail;
            case "uc_reset_mobile" -> a::resetMobile; case "uc_center" -> a::center;
            case "PersonalInformation" -> a::personal; case "SavePersonalInformation" -> a::savePersonal;
            case "home" -> a::home; case "novice" -> () -> ok("novice", a.noviceObj()); case "deals" -> a::deals;
            case "deal" -> a::deal; case "deal_mobile" -> a::dealMobile; case "notice" -> a::notice; case "msg" -> a::msg;
            case "upgrade" -> () -> ok("Android", m.rule("android"), "url", m.urlHead + "/download/chjf.apk");
            case "use_rule" -> a::useRule; case "uc_invest" -> a::invests; case "uc_invest_refdetail" -> a::refDetail;
            case "Receivable" -> a::receivable; case "uc_account_log" -> a::accountLog;
            case "uc_financial_statistics" -> a::statistics; case "uc_bank", "uc_carry_bank_list" -> a::banks;
            case "uc_del_bank" -> a::delBank; case "uc_carry_money" -> a::carryMoney; case "uc_save_carry" -> a::saveCarry;
            case "carrylog" -> a::carryLog; case "uc_carry_revoke_apply" -> a::revokeCarry;
            case "transfer" -> a::market; case "transfer_show", "uc_transfer_show" -> a::transferShow;
            case "transfer_dobid" -> a::buyTransfer; case "uc_transfer" -> a::myTransfers;
            case "uc_to_transfer" -> a::toTransfer; case "uc_do_transfer" -> a::doTransfer; case "uc_do_reback" -> a::reback;
            case "uc_transfer_purchase" -> a::purchases; case "integral_mall" -> a::mall;
            case "goods_information" -> a::goodsInfo; case "goods_exchange" -> a::goodsExchange; case "doexchange" -> a::doExchange;
            case "uc_goods_order" -> a::orders; case "uc_delete_order" -> a::deleteOrder; case "uc_goods_address" -> a::addresses;
            case "uc_do_address" -> a::saveAddress; case "uc_del_address" -> a::delAddress; case "rede_record" -> a::redRecord;
            case "uc_myinvite" -> a::invite; case "sign" -> a::sign; case "opinion" -> a::opinion; case "loan" -> a::loan;
            case "borrow" -> a::borrows; case "BorrowStat" -> a::borrowStat;
            case "BorrowRecord" -> a::borrowRecord; case "Reimbursement" -> a::reimbursement;
            default -> null;
        };
        if (h == null) return fail(c.isEmpty() ? "缺少参数class" : "未知接口: " + c);
        if (!PUBLIC.contains(c) && a.u == null) return fail("用户未登录或登录已失效，请重新登录");
        return h.get();
    }

    // ---------- small helpers ----------
    private String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    private int i(String k) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return 0; } }
    private int page() { return Math.max(1, i(s("page").isEmpty() ? "p" : "page")); }
    /** A JSON object under construction (kept in insertion order). */
    static final class Obj extends LinkedHashMap<String, Object> { private static final long serialVersionUID = 1; }
    static Obj o(Object... kv) { Obj r = new Obj(); for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]); return r; }
    static String str(Object v) { return String.valueOf(v); }
    static Obj ok(Object... kv) { Obj r = o("response_code", 1, "show_err", "操作成功"); r.putAll(o(kv)); return r; }
    static Obj fail(String why) { return o("response_code", 0, "show_err", why, "user_show_err", why); }
    private String absolute(String path) { return path == null || path.isEmpty() || !path.startsWith("/") ? path : m.urlHead + path; }
    private String payPwdError(String pwd) {
        if (u.payPwd.isEmpty()) return "您还未设置支付密码";
        if (pwd.isEmpty()) return "请输入支付密码";
        return u.payPwd.equals(pwd) ? null : "支付密码错误";
    }

    /** Page {page} of items: both the top-level page_total and page.{page,page_total,page_size}, items under "item". */
    private Obj paged(List<?> all) { return paged(all, "item", "page_total"); }
    private Obj paged(List<?> all, String arrKey, String totalKey) {
        int size = (int) Math.max(1, m.ruleNum("page_size")), pg = page(), total = (all.size() + size - 1) / size;
        List<?> part = all.subList(Math.min(all.size(), (pg - 1) * size), Math.min(all.size(), pg * size));
        Obj r = ok(arrKey, part, totalKey, total);
        r.put("page_total", total); r.put("page", o("page", pg, "page_total", total, "page_size", size));
        return r;
    }

    // ---------- account ----------
    private Obj login() {
        User x = m.byLogin(s("username"));
        if (s("username").isEmpty() || s("userpwd").isEmpty()) return fail("请输入用户名和密码");
        if (x == null || !x.pwd.equals(s("userpwd"))) return fail("用户名或密码错误");
        return ok("user_show_err", "登录成功", "show_err", "登录成功", "user_name", x.name, "userkey", md5(s("username") + x.pwd));
    }
    private Obj loginCheck() {
        User x = m.byLogin(s("username"));
        return x != null && x.pwd.equals(s("userpwd")) ? ok("show_err", "验证成功") : fail("密码错误");
    }
    private Obj register() {
        String name = s("user_name"), mobile = s("mobile"), pwd = s("userpwd"), ref = s("referer");
        if (name.isEmpty()) return fail("请输入用户名");
        if (!isMobile(mobile)) return fail("请输入正确的手机号");
        if (!pwd.matches("[A-Za-z0-9]{6,16}")) return fail("密码必须长度在6~16之间，只能包含字符、数字");
        if (m.byLogin(name) != null) return fail("用户名已被使用");
        if (m.byLogin(mobile) != null) return fail("该手机号已注册");
        if (!ref.isEmpty() && m.byLogin(ref) == null) return fail("推荐人不存在");
        String bad = m.useCode(mobile, s("mobilecode"));
        if (bad != null) return fail(bad);
        m.register(name, mobile, pwd, ref.isEmpty() ? "" : m.byLogin(ref).name);
        return ok("show_err", "注册成功，请登录");
    }
    private Obj sendRegisterCode() {
        String mobile = s("mobile");
        if (!isMobile(mobile)) return fail("手机号码格式不正确");
        if (m.byLogin(mobile) != null) return fail("该手机号已注册");
        m.sendCode(mobile);
        return ok("show_err", "验证码已发送，请注意查收");
    }
    private Obj sendResetPwdCode() {
        String mobile = s("mobile");
        if (!isMobile(mobile)) return fail("手机号码格式不正确");
        User x = m.byLogin(mobile);
        if (x == null || !x.mobile.equals(mobile)) return fail("该手机号未注册");
        m.sendCode(mobile);
        return ok("show_err", "验证码已发送，请注意查收");
    }
    private Obj saveResetPwd() {
        String mobile = s("mobile"), pwd = s("user_pwd");
        User x = m.byLogin(mobile);
        if (x == null || !x.mobile.equals(mobile)) return fail("该手机号未注册");
        if (!pwd.matches("[A-Za-z0-9]{6,16}")) return fail("密码必须长度在6~16之间，只能包含字符、数字");
        if (!pwd.equals(s("user_pwd_confirm"))) return fail("两次输入的密码必须相同");
        String bad = m.useCode(mobile, s("mobile_code"));
        if (bad != null) return fail(bad);
        x.pwd = pwd;
        return ok("show_err", "密码修改成功");
    }
    private Obj sendResetPayCode() { m.sendCode(u.mobile); return ok("show_err", "验证码已发送至" + u.mobile.substring(0, 3) + "****" + u.mobile.substring(7)); }
    private Obj savePayPwd() {
        String pwd = s("pay_pwd");
        if (!pwd.matches("\\d{6,16}")) return fail("支付密码由6-16位数字组成");
        if (!pwd.equals(s("pay_pwd_confirm"))) return fail("两次输入的密码必须相同");
        String bad = m.useCode(u.mobile, s("mobile_code"));
        if (bad != null) return fail(bad);
        u.payPwd = pwd;
        return ok("show_err", "支付密码设置成功");
    }
    private Obj payTest() { String bad = payPwdError(s("paypassword")); return bad == null ? ok("show_err", "支付密码正确") : fail(bad); }
    private Obj saveCredit() {
        String name = s("realname"), id = s("infocard").toUpperCase();
        if (name.isEmpty()) return fail("请输入真实姓名");
        if (!id.matches("\\d{17}[\\dX]")) return fail("请输入正确的身份证号码");
        if (!u.idno.isEmpty()) return u.realName.equals(name) && u.idno.equals(id) ? ok("show_err", "验证成功") : fail("姓名或身份证号码不匹配");
        for (User x : m.users) if (id.equals(x.idno)) return fail("该身份证号码已被认证");
        u.realName = name; u.idno = id;
        return ok("show_err", "认证成功");
    }
    private Obj sendEmailCode() {
        String email = s("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("请输入正确的邮箱地址");
        for (User x : m.users) if (x != u && email.equalsIgnoreCase(x.email)) return fail("该邮箱已被绑定");
        m.sendCode(email);
        return ok("show_err", "验证码已发送到您的邮箱");
    }
    private Obj resetEmail() {
        String email = s("email");
        if (email.isEmpty()) return fail("请输入邮箱地址");
        String bad = m.useCode(email, s("code"));
        if (bad != null) return fail(bad);
        u.email = email;
        return ok("show_err", "邮箱绑定成功");
    }
    private Obj resetMobile() {
        String mobile = s("mobile");
        if (!isMobile(mobile)) return fail("请输入正确的手机号");
        if (m.byLogin(mobile) != null) return fail("该手机号已注册");
        String bad = m.useCode(mobile, s("mobile_code"));
        if (bad != null) return fail(bad);
        u.mobile = mobile;
        return ok("show_err", "手机号修改成功");
    }
    private double frozen() { double f = 0; for (Carry c : m.carries) if (c.userId == u.id && c.status == 0) f += c.money + c.fee; return r2(f); }
    private double[] waiting() {
        double pr = 0, in = 0;
        for (Load l : m.loads) if (l.ownerId == u.id) { double[] x = left(l); pr += x[0]; in += x[1]; }
        return new double[]{r2(pr), r2(in)};
    }
    private Obj center() {
        double total = r2(u.money + frozen() + waiting()[0]);
        return ok("user_name", u.name, "avatar_img", m.rule("avatar"), "score", u.score,
                "money", u.money, "money_format", f2(u.money), "total_money_format", f2(total),
                "true_name", u.realName, "true_idcard", u.idno, "idcardpassed", u.idno.isEmpty() ? 0 : 1,
                "true_mobile", u.mobile, "true_email", u.email.isEmpty() ? null : u.email,
                "is_pay", u.payPwd.isEmpty() ? 0 : 1);
    }
    private static final List<String> PERSONAL = List.of("sex", "graduation", "university", "marriage", "register_address", "address");
    private Obj personal() {
        String id = u.idno;
        Obj item = o("user_name", u.name, "real_name", u.realName, "email", u.email, "idno", id, "mobile", u.mobile,
                "byear", id.isEmpty() ? "" : id.substring(6, 10), "bmonth", id.isEmpty() ? "" : id.substring(10, 12), "bday", id.isEmpty() ? "" : id.substring(12, 14));
        for (String k : PERSONAL) item.put(k, u.info.getOrDefault(k, ""));
        return ok("item", item);
    }
    private Obj savePersonal() { // empty values leave a field as it was
        for (String k : PERSONAL) if (!s(k).isEmpty()) u.info.put(k, s(k));
        return ok("show_err", "修改成功");
    }

    // ---------- deals ----------
    private Obj dealItem(Deal d) {
        long remain = d.state == 1 ? Math.max(0, d.end - now()) : 0;
        return o("id", d.id, "ios_deal_id", str(d.id), "deal_id", d.id, "name", d.name, "sub_name", d.name, "rate", fr(d.rate),
                "user_bid_rebate", d.extra, "repay_time", str(d.term), "repay_time_type", d.termType,
                "borrow_amount", f2(d.total), "min_loan_money", d.min, "need_money_float", f2(d.need()), "deal_status", d.state,
                "remain_time", remain, "is_wait", 0, "is_new", d.novice ? 1 : 0);
    }
    private Obj noviceObj() {
        Deal d = m.novice();
        if (d == null) for (Deal x : m.deals) if (x.novice) d = x;
        if (d == null) return o("deal_id", 0, "ios_deal_id", "0", "sub_name", "", "rate", "", "repay_time", "", "repay_time_type", 1, "user_bid_rebate", "", "min_loan_money", 0);
        Obj r = dealItem(d);
        r.put("deal_id", d.state == 1 ? d.id : 0);
        return r;
    }
    private Obj home() {
        Deal show = null;
        for (Deal d : m.deals) if (!d.novice && (show == null || d.state == 1 && show.state != 1)) show = d;
        List<Object> adv = new ArrayList<>();
        for (String[] b : m.banners) adv.add(o("banner", absolute(b[0]), "url", absolute(b[1])));
        double invested = 0, earned = 0;
        for (Load l : m.loads) { invested += l.money; earned += l.deal.periodInterest(l.money) * l.deal.periods(); }
        return ok("index_list", o("adv_list", adv, "deal_list", show == null ? o() : dealItem(show)),
                "new_deal", m.novice() == null ? 0 : 1, "novice", noviceObj(),
                "virtual_money_1", f2(invested), "virtual_money_2", f2(earned));
    }
    private Obj deals() {
        List<Object> all = new ArrayList<>();
        for (Deal d : m.deals) all.add(dealItem(d));
        return paged(all);
    }
    private Obj deal() {
        Deal d = m.deal(i("id"));
        if (d == null) return fail("标的不存在");
        long remain = d.state == 1 ? Math.max(0, d.end - now()) : 0;
        String[][] rows = {{"借款描述", String.join(" ", d.desc)}, {"借款金额", f2(d.total)}, {"借款期限", str(d.term)},
                {"还款方式", m.rule("repay_type")}, {"最低投资", fr(d.min) + "元"}, {"剩余时间", str(remain)},
                {"投资人数", str(d.loads.size())}, {"已投金额", f2(d.raised())}, {"可投金额", f2(d.need())},
                {"账户余额", u == null ? "0.00" : f2(u.money)}};
        List<Object> info = new ArrayList<>();
        for (String[] r : rows) info.add(o("left", r[0], "right", r[1]));
        return ok("deal_info", dealItem(d), "deal_info1", info);
    }
    private Obj dealMobile() {
        Deal d = m.deal(i("id"));
        if (d == null) return fail("标的不存在");
        Map<String, String> b = d.borrower;
        String idTime = b.getOrDefault("idcard_time", "");
        Obj info = o("real_name", b.getOrDefault("real_name", ""), "sex", (int) num(b.get("sex"), 1), "age", b.getOrDefault("age", ""),
                "marriage", b.getOrDefault("marriage", ""), "region_city", b.getOrDefault("city", ""), "graduation", b.getOrDefault("graduation", ""),
                "hashouse", (int) num(b.get("hashouse"), 0), "idcardpassed", idTime.isEmpty() ? 0 : 1,
                "idcardpassed_time", idTime.isEmpty() ? 0 : time(idTime));
        List<Object> list = new ArrayList<>();
        for (Load l : d.loads) list.add(o("user_name", l.userName, "money", f2(l.money), "create_time", l.time));
        return ok("deal_description", d.imgs, "u_info", info, "load_list", list);
    }

    // ---------- notices, messages, rules ----------
    private Obj notice() {
        List<Object> all = new ArrayList<>();
        m.articles.stream().sorted(Comparator.comparingLong((Article a) -> a.time).reversed())
                .forEach(a -> all.add(o("art_id", a.id, "title", a.title, "update_time", a.time)));
        return paged(all, "art_list", "art_page_total");
    }
    private Obj msg() {
        List<Msg> src = new ArrayList<>(m.msgs);
        if (u != null) src.addAll(u.msgs);
        src.sort(Comparator.comparingLong((Msg x) -> x.time).reversed());
        List<Object> all = new ArrayList<>();
        for (Msg x : src) all.add(o("content", x.content, "create_time", x.time));
        return paged(all, "notice", "notice_page_total");
    }
    private Obj useRule() {
        List<Object> r = new ArrayList<>();
        for (String[] x : m.useRule) r.add(o("content", x[0], "type", Integer.parseInt(x[1])));
        return ok("rule", r);
    }

    // ---------- investments ----------
    private Obj invests() {
        int st = i("status"); // 0 all, 1 bidding, 2 repaying, 3 repaid, 4 full
        int want = new int[]{-1, 1, 4, 5, 2}[Math.max(0, Math.min(4, st))];
        List<Object> all = new ArrayList<>();
        for (Load l : m.loads) {
            Deal d = l.deal;
            if ((l.userId != u.id && l.ownerId != u.id) || want >= 0 && d.state != want) continue;
            all.add(o("load_id", str(l.id), "ios_deal_id", str(d.id), "sub_name", d.name, "rate", fr(d.rate),
                    "user_bid_rebate", d.extra, "start_date", date(l.time), "progress_point", (int) (d.raised() * 100 / d.total),
                    "repay_time", str(d.term), "repay_time_type", d.termType, "u_load_money", l.money, "deal_status", d.state));
        }
        return paged(all);
    }
    private Load myLoad(int id) { for (Load l : m.loads) if (l.id == id && (l.userId == u.id || l.ownerId == u.id)) return l; return null; }
    private Obj refDetail() {
        Load l = myLoad(i("load_id"));
        if (l == null) return fail("投资记录不存在");
        double pr = 0, in = 0; List<Object> rows = new ArrayList<>();
        for (Plan x : l.plans) {
            pr += x.principal; in += x.interest;
            rows.add(o("l_key_index", x.idx, "repay_day_format", date(x.due), "true_repay_day_format", x.paid ? date(x.paidTime) : "--",
                    "month_repay_money_format", f2(x.principal + x.interest), "manage_money_format", "0.00", "manage_interest_money_format", "0.00",
                    "impose_money_format", "0.00", "yuqi_money", "0.00", "real_money", x.paid ? f2(x.principal + x.interest) : "0.00",
                    "status_format", x.paid ? "已还" : "待还"));
        }
        Deal d = l.deal;
        Obj one = o("money", f2(l.money), "rate", fr(d.yearRate()), "repay_time", str(d.term),
                "repay_money", f2(pr + in), "manage_fee", "0.00", "manage_interest_money", "0.00", "impose_money", "0.00",
                "loantype", m.rule("repay_type"), "load", rows);
        return ok("agree_url", m.urlHead + "/wap/index.php?ctl=show_article&id=" + m.rule("contract_article"), "user_load_ids", List.of(one));
    }
    private Obj receivable() {
        List<Plan> ps = new ArrayList<>();
        for (Load l : m.loads) if (l.ownerId == u.id) ps.addAll(l.plans);
        return byDay(ps);
    }
    /** The unpaid plans' money summed per due day, or per month with status=1. */
    private Obj byDay(List<Plan> ps) {
        boolean month = "1".equals(s("status"));
        TreeMap<Long, Double> sum = new TreeMap<>();
        for (Plan x : ps) if (!x.paid) {
            var day = Instant.ofEpochSecond(x.due).atZone(ZONE).toLocalDate();
            if (month) day = day.withDayOfMonth(1);
            sum.merge(day.atStartOfDay(ZONE).toEpochSecond(), x.principal + x.interest, Double::sum);
        }
        List<Object> all = new ArrayList<>();
        sum.forEach((t, v) -> all.add(o("repay_time", t, "TotalMoney", f2(v))));
        return paged(all);
    }
    private Obj accountLog() {
        boolean points = i("status") == 3;
        List<Object> all = new ArrayList<>();
        for (int n = u.logs.size() - 1; n >= 0; n--) {
            Log l = u.logs.get(n);
            if (points ? l.score == 0 : l.money == 0) continue;
            all.add(o("create_time", l.time, "title", l.title, "money", f2(l.money), "account_money", f2(l.account),
                    "score", l.score, "account_score", l.accountScore));
        }
        return paged(all);
    }
    private Obj statistics() {
        double lm = 0, carry = 0; int lc = 0;
        for (Load l : m.loads) if (l.userId == u.id) { lm += l.money; lc++; }
        for (Carry c : m.carries) if (c.userId == u.id && c.status != 3) carry += c.money;
        double[] w = waiting();
        return ok("incharge_count", f2(u.recharged), "carry_money", f2(carry), "load_money", f2(lm), "load_count", str(lc),
                "load_repay_money", f2(u.received), "load_wait_repay_money", f2(w[0] + w[1]), "load_wait_repay_money_benjin", f2(w[0]),
                "load_wait_earnings", f2(w[1]), "load_earnings", f2(u.receivedInterest), "all_load_money", f2(u.rewards));
    }

    // ---------- bank cards and withdrawals ----------
    private Card myCard(int id) { for (Card c : m.cards) if (c.id == id && c.userId == u.id) return c; return null; }
    private Obj banks() {
        List<Object> all = new ArrayList<>();
        for (Card c : m.cards) if (c.userId == u.id) all.add(o("bank_id", str(c.id), "bank_name", c.bank, "bankcard", c.card, "img", absolute(c.img)));
        return ok("item", all, "money", u.money);
    }
    private Obj delBank() {
        Card c = myCard(i("bid"));
        if (c == null) return fail("银行卡不存在");
        m.cards.remove(c);
        return ok("show_err", "删除成功");
    }
    private Obj carryMoney() {
        Card c = myCard(i("bid"));
        if (c == null) return fail("银行卡不存在");
        return ok("bank_carry", o("real_name", c.realName, "bankcode", c.zone, "bank_name", c.bank, "bankcard", c.card),
                "money", u.money);
    }
    private Obj saveCarry() {
        Card c = myCard(i("bid"));
        if (c == null) return fail("请选择提现银行卡");
        double amount = r2(num(s("amount"), 0)), fee = m.ruleNum("carry_fee");
        if (!(amount > 0)) return fail("请输入正确的提现金额");
        String bad = payPwdError(s("paypassword"));
        if (bad != null) return fail(bad);
        if (u.money < amount + fee) return fail("余额不足（提现手续费" + f2(fee) + "元）");
        Carry x = new Carry(); x.id = m.next(); x.userId = u.id; x.card = c; x.money = amount; x.fee = fee; x.time = now();
        m.carries.add(x);
        m.money(u, -r2(amount + fee), "提现申请（含手续费" + f2(fee) + "元）");
        return ok("show_err", "提现申请已提交，请等待审核");
    }
    private Obj carryLog() {
        List<Object> all = new ArrayList<>();
        for (int n = m.carries.size() - 1; n >= 0; n--) {
            Carry c = m.carries.get(n);
            if (c.userId == u.id) all.add(o("ios_id", str(c.id), "real_name", c.card.realName, "bankzone", c.card.bank + " " + c.card.zone,
                    "bankcard", c.card.card, "money", f2(c.money), "fee", f2(c.fee), "create_time", c.time, "status", c.status,
                    "status_format", c.status == 0 ? "撤销申请" : "已撤销"));
        }
        return paged(all);
    }
    private Obj revokeCarry() {
        for (Carry c : m.carries) if (c.userId == u.id && str(c.id).equals(s("dltid"))) {
            if (c.status != 0) return fail("该提现申请已撤销");
            c.status = 3;
            m.money(u, r2(c.money + c.fee), "撤销提现");
            return ok("show_err", "撤销成功");
        }
        return fail("提现记录不存在");
    }

    // ---------- debt transfers ----------
    private Obj transferItem(Transfer t) {
        double[] x = left(t.load); Deal d = t.load.deal;
        double income = r2(x[0] + x[1] - t.price), days = Math.max(1, (x[4] - now()) / 86400.0);
        return o("id", str(t.id), "deal_id", str(d.id), "dlid", str(d.id), "sub_name", d.name, "name", d.name, "deal_name", d.name, "rate", fr(d.yearRate()),
                "left_benjin_format", f2(x[0]), "left_lixi_format", f2(x[1]), "transfer_amount_format", f2(t.price),
                "transfer_income_format", f2(income), "tran_rate", f2(t.price > 0 ? income / t.price / days * 365 * 100 : 0),
                "how_much_month", str((int) x[2]), "repay_time", str(d.periods()),
                "next_repay_time_format", date((long) x[3]), "transfer_time_format", dateTime(t.time),
                "t_user_id", str(t.status == 2 ? t.buyer : 0), "user_name", m.nameOf(t.seller),
                "user", o("user_name", m.nameOf(t.seller)), "tuser", o("user_name", m.nameOf(t.buyer)));
    }
    private Obj market() {
        List<Transfer> ts = new ArrayList<>();
        for (Transfer t : m.transfers) if (t.status != 0) ts.add(t);
        ts.sort(Comparator.comparingInt((Transfer t) -> t.status).thenComparing(Comparator.comparingLong((Transfer t) -> t.time).reversed()));
        List<Object> all = new ArrayList<>();
        for (Transfer t : ts) all.add(transferItem(t));
        return paged(all);
    }
    private Transfer transfer(int id) { for (Transfer t : m.transfers) if (t.id == id) return t; return null; }
    private Obj transferShow() {
        Transfer t = transfer(i("id"));
        if (t == null) return fail("该债权转让不存在");
        return ok("transfer", transferItem(t), "user_money", u == null ? "" : f2(u.money));
    }
    private Obj buyTransfer() {
        Transfer t = transfer(i("id"));
        if (t == null) return fail("该债权转让不存在");
        if (t.status != 1) return fail("该债权已被购买或已撤销");
        if (t.seller == u.id) return fail("不能购买自己转让的债权");
        String bad = payPwdError(s("paypassword"));
        if (bad != null) return fail(bad);
        if (u.money < t.price) return fail("余额不足，请先充值");
        String name = t.load.deal.name;
        m.money(u, -t.price, "购买债权" + name);
        User seller = m.byId(t.seller);
        if (seller != null) { m.money(seller, t.price, "债权转让" + name); seller.msgs.add(new Msg(now(), "您转让的" + name + "债权已被购买。")); }
        t.status = 2; t.buyer = u.id; t.buyTime = now(); t.load.ownerId = u.id;
        return ok("show_err", "购买成功");
    }
    private Obj myTransfers() {
        List<Object> all = new ArrayList<>();
        for (Load l : m.loads) {
            if (l.ownerId != u.id || l.deal.state != 4 && l.deal.state != 5) continue;
            Transfer t = null;
            for (Transfer x : m.transfers) if (x.load == l && x.seller == u.id && x.status != 2) t = x;
            double[] x = left(l);
            int op = x[2] == 0 ? 2 : t == null ? 1 : t.status == 1 ? 6 : 4;
            all.add(myRow(l, t, op, t != null && t.status == 0 ? "0" : "2", "0"));
        }
        for (Transfer t : m.transfers) if (t.seller == u.id && t.status == 2) all.add(myRow(t.load, t, 5, "1", str(t.buyer)));
        return paged(all);
    }
    private Obj myRow(Load l, Transfer t, int op, String status, String buyer) {
        double[] x = left(l);
        return o("id", str(l.id), "dlid", str(l.id), "dltid", t == null ? "0" : str(t.id), "t_user_id", buyer,
                "deal_id", str(l.deal.id), "name", l.deal.name, "how_much_month", str((int) x[2]),
                "repay_time", str(l.deal.periods()), "left_benjin_format", f2(x[0]), "left_lixi_format", f2(x[1]),
                "transfer_amount_format", f2(t == null ? x[0] : t.price), "tras_status_op", op, "tras_status", status,
                "transfer_time_format", t == null ? "" : dateTime(t.time));
    }
    private Load ownLoad(int id) { for (Load l : m.loads) if (l.id == id && l.ownerId == u.id) return l; return null; }
    private Obj toTransfer() {
        Load l = ownLoad(i("id"));
        if (l == null) return fail("债权不存在");
        if (l.deal.state != 4) return fail("只有还款中的投资可以转让");
        double[] x = left(l);
        Transfer old = null;
        for (Transfer t : m.transfers) if (t.load == l && t.seller == u.id && t.status == 0) old = t;
        return ok("time", Math.max(1, Math.ceil((x[4] - now()) / 86400.0)),
                "transfer", o("name", l.deal.name, "next_repay_time_format", date((long) x[3]), "how_much_month", str((int) x[2]),
                        "repay_time", str(l.deal.periods()), "left_benjin_format", f2(x[0]), "left_lixi_format", f2(x[1]),
                        "transfer_amount_format", f2(x[0]), "all_must_repay_money", r2(x[0] + x[1]), "load_money", l.money,
                        "dltid", old == null ? "0" : str(old.id)));
    }
    private Obj doTransfer() {
        Load l = ownLoad(i("dlid"));
        if (l == null) return fail("债权不存在");
        if (l.deal.state != 4) return fail("只有还款中的投资可以转让");
        if (m.onSale(l) != null) return fail("该债权正在转让中");
        double price = r2(num(s("transfer_money"), 0)); double[] x = left(l);
        if (!(price > 0)) return fail("转让金额必须大于0");
        if (price > r2(x[0] + x[1])) return fail("转让金额不能超过剩余本息" + f2(x[0] + x[1]) + "元");
        String bad = payPwdError(s("paypassword"));
        if (bad != null) return fail(bad);
        Transfer t = transfer(i("dltid"));
        if (t == null || t.load != l || t.seller != u.id || t.status != 0) { t = new Transfer(); t.id = m.next(); t.load = l; t.seller = u.id; m.transfers.add(t); }
        t.status = 1; t.price = price; t.time = now();
        return ok("show_err", "转让成功，已发布到债权转让列表");
    }
    private Obj reback() {
        Transfer t = transfer(i("dltid"));
        if (t == null || t.seller != u.id) return fail("转让记录不存在");
        if (t.status != 1) return fail("该转让不能撤销");
        t.status = 0;
        return ok("show_err", "撤销成功");
    }
    private Obj purchases() {
        List<Object> all = new ArrayList<>();
        for (int n = m.transfers.size() - 1; n >= 0; n--) {
            Transfer t = m.transfers.get(n);
            if (t.buyer != u.id || t.status != 2) continue;
            Obj r = transferItem(t);
            r.put("d_id", str(t.load.deal.id)); r.put("tras_status_op", 0); r.put("tras_status", "1");
            r.put("transfer_time_format", dateTime(t.buyTime));
            all.add(r);
        }
        return paged(all);
    }

    // ---------- points mall ----------
    private Obj mall() {
        int cate = i("cates"); int[] range = m.ranges.get(i("integral"));
        List<Object> all = new ArrayList<>();
        for (Goods g : m.goods) {
            if (cate != 0 && g.cate != cate || range != null && (g.score < range[0] || range[1] > 0 && g.score >= range[1])) continue;
            all.add(o("id", str(g.id), "name", g.name, "sub_name", g.subName, "score", str(g.score), "img", g.img));
        }
        return paged(all, "goods_list", "page_total");
    }
    private Obj goodsInfo() {
        Goods g = m.goods(i("id"));
        if (g == null) { Obj r = fail("商品不存在"); r.putAll(o("response_code1", 0, "cate_name", "", "img", "", "name", "", "score", "0",
                "user_score", "0", "max_bought_format", "0", "invented_number", "0", "is_delivery", 0, "desp", List.of())); return r; }
        String why = u == null ? "请先登录" : g.stock <= 0 ? "库存不足" : u.score < g.score ? "积分不足" : "";
        List<String> desp = new ArrayList<>();
        for (String d : g.desp) desp.add(absolute(d));
        return o("response_code", why.isEmpty() ? 1 : 0, "response_code1", 1, "show_err", why.isEmpty() ? "可以兑换" : why,
                "user_show_err", why.isEmpty() ? "可以兑换" : why, "cate_name", m.cates.getOrDefault(g.cate, ""),
                "img", absolute(g.img), "name", g.name, "score", str(g.score),
                "user_score", str(u == null ? 0 : u.score), "max_bought_format", str(g.stock),
                "invented_number", str(g.bought), "is_delivery", g.delivery, "desp", desp);
    }
    private Addr defaultAddr() { for (Addr a : m.addrs) if (a.userId == u.id && a.def == 1) return a; return null; }
    private Obj goodsExchange() {
        Goods g = m.goods(i("id")); Addr a = defaultAddr(); int n = Math.max(1, i("number"));
        String why = g == null ? "商品不存在" : g.stock < n ? "库存不足" : u.score < g.score * n ? "积分不足" : "";
        Obj addr = a == null ? o() : o("address_id", a.id, "provinces_cities", a.pc, "address", a.address);
        return o("response_code", why.isEmpty() ? 1 : 3, "show_err", why.isEmpty() ? "可以兑换" : why, "user_address", addr,
                "is_address", a == null ? 0 : 1);
    }
    private Obj doExchange() {
        Obj r = exchange();
        r.put("status", r.get("response_code"));
        return r;
    }
    private Obj exchange() {
        Goods g = m.goods(i("goods_id")); int n = i("number");
        if (g == null) return fail("商品不存在");
        if (n < 1) return fail("请选择数量");
        if (g.stock < n) return fail("库存不足");
        if (u.score < g.score * n) return fail("积分不足");
        Addr a = null;
        for (Addr x : m.addrs) if (x.userId == u.id && str(x.id).equals(s("address_id"))) a = x;
        if (g.delivery == 1 && a == null) return fail("请选择收货地址");
        Order o = new Order(); o.id = m.next(); o.userId = u.id; o.goods = g; o.number = n; o.score = g.score * n; o.addr = a;
        o.memo = s("memo"); o.time = now(); o.sn = "EX" + o.time + o.id; o.status = g.red > 0 ? 1 : 0;
        m.orders.add(o); g.stock -= n; g.bought += n;
        m.score(u, -o.score, "兑换" + g.name + "x" + n);
        for (int k = 0; k < n && g.red > 0; k++) m.giveRed(u, g.red, g.name, g.redMin, 30);
        return ok("show_err", "兑换成功", "order_id", o.id);
    }
    private Obj orders() {
        List<Object> all = new ArrayList<>();
        for (int n = m.orders.size() - 1; n >= 0; n--) {
            Order o = m.orders.get(n);
            if (o.userId == u.id) all.add(o("order_id", o.id, "order_sn", o.sn, "order_status", o.status, "goods_id", str(o.goods.id),
                    "goods_name", o.goods.name, "number", o.number, "total_score", str(o.score), "img", absolute(o.goods.img)));
        }
        return paged(all, "order_info", "page_total");
    }
    private Obj deleteOrder() {
        for (Order o : m.orders) if (o.id == i("id") && o.userId == u.id) {
            if (o.status != 0) return fail("该订单已发货，不能取消");
            m.orders.remove(o); o.goods.stock += o.number; o.goods.bought -= o.number;
            m.score(u, o.score, "取消兑换" + o.goods.name);
            return ok("show_err", "订单已取消，积分已退回");
        }
        return fail("订单不存在");
    }

    // ---------- addresses ----------
    private Obj addresses() {
        List<Object> all = new ArrayList<>();
        for (Addr a : m.addrs) if (a.userId == u.id) all.add(o("id", a.id, "name", a.name, "phone", a.phone, "zip_code", a.zip,
                "address", a.address, "provinces_cities", a.pc, "is_default", a.def));
        return ok("user_address", all);
    }
    private Obj saveAddress() {
        if (s("user_name").isEmpty() || s("user_phone").isEmpty() || s("user_address").isEmpty() || s("user_provinces_cities").isEmpty())
            return fail("请填写完整的收货信息");
        Addr a = null;
        for (Addr x : m.addrs) if (x.userId == u.id && str(x.id).equals(s("id"))) a = x;
        boolean isNew = a == null;
        if (isNew) { a = new Addr(); a.id = m.next(); a.userId = u.id; m.addrs.add(a); }
        a.name = s("user_name"); a.phone = s("user_phone"); a.address = s("user_address"); a.pc = s("user_provinces_cities"); a.zip = s("user_zip_code");
        if (i("is_default") == 1 || defaultAddr() == null) { for (Addr x : m.addrs) if (x.userId == u.id) x.def = 0; a.def = 1; }
        return ok("show_err", isNew ? "地址添加成功" : "地址修改成功", "id", a.id);
    }
    private Obj delAddress() {
        for (Addr a : m.addrs) if (a.userId == u.id && str(a.id).equals(s("id"))) {
            m.addrs.remove(a);
            if (a.def == 1) for (Addr x : m.addrs) if (x.userId == u.id) { x.def = 1; break; }
            return ok("show_err", "删除成功");
        }
        return fail("地址不存在");
    }

    // ---------- red packets, invitations, sign-in, feedback, borrowing ----------
    private Obj redRecord() {
        List<Object> all = new ArrayList<>();
        for (Red r : m.reds) if (r.userId == u.id) all.add(o("reds_name", r.name, "type_money", f2(r.money), "use_time", r.used ? dateTime(r.useTime) : "--",
                "status", r.used ? "已使用" : r.expire < now() ? "已过期" : "未使用"));
        return paged(all, "record", "page_total");
    }
    private Obj invite() {
        String link = m.urlHead + "/wap/index.php?ctl=register&r=" + u.name;
        return ok("money", f2(u.inviteMoney), "rule1", m.rule1, "rule2", m.rule2, "share_url1", m.rule("share_title"), "share_url2", link,
                "share_url_mobile", link);
    }
    private Obj sign() {
        var today = LocalDate.now(ZONE);
        if (today.equals(u.signDay)) return fail("今天已经签到过了");
        u.signDays = today.minusDays(1).equals(u.signDay) ? u.signDays + 1 : 1; u.signDay = today;
        int sc = (int) m.ruleNum("sign_score");
        m.score(u, sc, "每日签到");
        return ok("show_err", "签到成功，获得" + sc + "积分", "sign_score", sc, "score", u.score, "sign_days", u.signDays);
    }
    private Obj opinion() {
        if (s("content").isEmpty()) return fail("请输入反馈意见");
        m.feedback.add(new String[]{u.name, s("mobile"), s("content")});
        return ok("show_err", "感谢您的反馈");
    }
    private Obj loan() {
        double money = num(s("money"), 0);
        if (s("name").isEmpty()) return fail("请输入真实姓名");
        if (s("city").isEmpty()) return fail("请选择城市");
        if (!isMobile(s("mobile"))) return fail("请输入正确的手机号码");
        if (!(money > 0)) return fail("请输入金额");
        String bad = m.useCode(s("mobile"), s("mobile_code"));
        if (bad != null) return fail(bad);
        Borrow b = new Borrow(); b.id = m.next(); b.userId = u.id; b.name = s("name");
        b.fanan = s("fanan").isEmpty() ? "借款申请" : s("fanan"); b.money = r2(money); b.time = now();
        m.borrows.add(b);
        return ok("show_err", "借款申请已提交，请等待审核");
    }
    private Obj borrows() {
        List<Object> all = new ArrayList<>();
        for (Borrow b : m.borrows) if (b.userId == u.id) all.add(o("id", b.id, "sub_name", b.fanan, "borrow_amount", f2(b.money),
                "rate", m.rule("loan_rate"), "repay_time", m.rule("loan_term"), "create_time", b.time, "publish_wait", b.approved > 0 ? 0 : 1));
        return paged(all);
    }
    /** A plan paid (or still unpaid) a day or more after its due day. */
    private static boolean late(Plan p) { return p.due + 86400 <= (p.paid ? p.paidTime : now()); }
    private Obj borrowStat() {
        double sum = 0, paidP = 0, paidI = 0; int n = 0, won = 0, zc = 0, wh = 0;
        for (Borrow b : m.borrows) if (b.userId == u.id) {
            sum += b.money; n++;
            if (b.approved == 0) continue;
            won++;
            for (Plan p : b.plans) if (p.paid) { paidP += p.principal; paidI += p.interest; }
            if (b.plans.stream().anyMatch(Api::late)) wh++; else if (left(b.plans)[2] == 0) zc++;
        }
        double[] w = borrowed(); // unpaid principal and interest
        return ok("item", o("borrow_amount", f2(sum), "deal_count", str(n), "repay_amount", f2(paidP), "success_deal_count", str(won),
                "need_repay_amount", f2(w[0]), "zc_repay_deal_count", str(zc), "repay_manage_amount", f2(paidI), "tq_repay_deal_count", "0",
                "need_manage_amount", f2(w[1]), "wh_repay_deal_count", str(wh)));
    }
    private double[] borrowed() {
        double pr = 0, in = 0;
        for (Borrow b : m.borrows) if (b.userId == u.id) { double[] x = left(b.plans); pr += x[0]; in += x[1]; }
        return new double[]{r2(pr), r2(in)};
    }
    /** Approved borrowings: status "" those still being repaid, "1" those repaid in full. */
    private Obj borrowRecord() {
        boolean done = "1".equals(s("status"));
        List<Object> all = new ArrayList<>();
        for (Borrow b : m.borrows) {
            if (b.userId != u.id || b.approved == 0) continue;
            double[] x = left(b.plans);
            if ((x[2] == 0) != done) continue;
            double paid = 0, current = 0;
            for (Plan p : b.plans) if (p.paid) paid += p.principal + p.interest; else if (current == 0) current = p.principal + p.interest;
            all.add(o("id", b.id, "name", b.fanan, "borrow_amount_format", f2(b.money), "rate", m.rule("loan_rate") + "%",
                    "repay_time", m.rule("loan_term"), "repay_money", f2(paid), "current", f2(current),
                    "next_repay_time_format", date((long) x[3]), "impose_money", "0.00"));
        }
        return paged(all);
    }
    private Obj reimbursement() {
        List<Plan> ps = new ArrayList<>();
        for (Borrow b : m.borrows) if (b.userId == u.id) ps.addAll(b.plans);
        return byDay(ps);
    }
}
