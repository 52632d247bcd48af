// Stand-in for the app's PHP API server, used by tests and the README start command: the plain HTML
// pages the app opens in its WebView (<urlHead>/wap/member.php or index.php?ctl=...). A form posts
// back to its own URL with do=1 (query and form fields are read together) and shows the result.
package standin;

import static standin.Model.*;

import java.util.Map;

final class Web {
    private Web() {}

    /** The page for ctl=..., or null for an unknown page or article (answered 404). */
    static String page(Model m, Map<String, String> p) {
        User u = m.byKey(p.get("userkey"));
        boolean submit = "1".equals(p.get("do"));
        String ctl = p.getOrDefault("ctl", "");
        switch (ctl) {
            case "deal": {
                Deal d = m.deal((int) num(p.get("id"), 0));
                if (d == null) return null;
                if (submit) {
                    if (u == null) return html("投资", "<p class=err>请先登录</p>");
                    Red red = null;
                    for (Red r : m.reds) if (String.valueOf(r.id).equals(p.get("red_id"))) red = r;
                    if (!p.getOrDefault("red_id", "").isEmpty() && red == null) return html("投资失败", "<p class=err>红包不可用</p>" + back());
                    double money = num(p.get("money"), 0);
                    String bad = m.invest(u, d, money, red);
                    return bad != null ? html("投资失败", "<p class=err>" + esc(bad) + "</p>" + back())
                            : html("投资成功", "<p class=ok>投资成功：" + esc(d.name) + " " + f2(r2(money)) + "元</p><p>账户余额：<b id=money>" + f2(u.money) + "</b>元</p>");
                }
                StringBuilder b = new StringBuilder("<table>");
                row(b, "年化利率", fr(d.rate) + "%" + (num(d.extra, 0) > 0 ? " +" + d.extra + "%" : ""));
                row(b, "期限", d.term + (d.termType == 1 ? "个月" : "天"));
                row(b, "借款金额", f2(d.total) + "元");
                row(b, "可投金额", f2(d.need()) + "元");
                row(b, "最低投资", fr(d.min) + "元");
                row(b, "还款方式", m.rule("repay_type"));
                row(b, "发布时间", dateTime(d.start));
                row(b, "状态", switch (d.state) { case 1 -> "投标中"; case 2 -> "满标"; case 4 -> "还款中"; case 5 -> "已还清"; default -> "未开始"; });
                b.append("</table>");
                for (String s : d.desc) b.append("<p>").append(esc(s)).append("</p>");
                if (u == null) return html(d.name, b + "<p class=err>请先登录后投资</p>");
                b.append("<p>账户余额：").append(f2(u.money)).append("元</p><form method=post>")
                        .append("<input type=hidden name=do value=1>投资金额：<input name=money type=number step=0.01><br>红包：<select name=red_id><option value=''>不使用</option>");
                for (Red r : m.reds) if (r.userId == u.id && !r.used && r.expire >= now())
                    b.append("<option value=").append(r.id).append('>').append(esc(r.name)).append(' ').append(f2(r.money)).append("元（满").append(fr(r.min)).append("元可用）</option>");
                return html(d.name, b + "</select><br><button type=submit>立即投资</button></form>");
            }
            case "uc_incharge": {
                if (u == null) return html("充值", "<p class=err>请先登录</p>");
                if (submit) {
                    double money = r2(num(p.get("money"), 0));
                    if (!(money > 0)) return html("充值失败", "<p class=err>请输入正确的充值金额</p>" + back());
                    if (money > m.ruleNum("recharge_max")) return html("充值失败", "<p class=err>单笔充值不能超过" + fr(m.ruleNum("recharge_max")) + "元</p>" + back());
                    m.money(u, money, "在线充值");
                    u.recharged = r2(u.recharged + money);
                    return html("充值成功", "<p class=ok>充值成功：" + f2(money) + "元</p><p>账户余额：<b id=money>" + f2(u.money) + "</b>元</p>");
                }
                return html("充值", "<p>账户余额：" + f2(u.money) + "元</p><form method=post><input type=hidden name=do value=1>"
                        + "充值金额：<input name=money type=number step=0.01><br><button type=submit>确认充值</button></form>");
            }
            case "uc_add_bank": {
                if (u == null) return html("添加银行卡", "<p class=err>请先登录</p>");
                if (submit) {
                    String bank = p.getOrDefault("bank_name", "").trim(), zone = p.getOrDefault("bankzone", "").trim(),
                            card = p.getOrDefault("bankcard", "").replace(" ", ""), name = u.realName.isEmpty() ? p.getOrDefault("real_name", "").trim() : u.realName;
                    String bad = !m.banks.containsKey(bank) ? "请选择银行" : zone.isEmpty() ? "请填写开户行" : !card.matches("\\d{12,19}") ? "请输入正确的银行卡号"
                            : name.isEmpty() ? "请填写开户人姓名" : null;
                    for (Card c : m.cards) if (bad == null && c.userId == u.id && c.card.equals(card)) bad = "该银行卡已添加";
                    if (bad != null) return html("添加失败", "<p class=err>" + bad + "</p>" + back());
                    Card c = new Card(); c.id = m.next(); c.userId = u.id; c.bank = bank; c.zone = zone; c.card = card; c.realName = name; c.img = m.banks.get(bank);
                    m.cards.add(c);
                    return html("添加成功", "<p class=ok>银行卡添加成功：" + esc(bank) + " 尾号" + card.substring(card.length() - 4) + "</p>");
                }
                StringBuilder b = new StringBuilder("<form method=post><input type=hidden name=do value=1>银行：<select name=bank_name>");
                for (String k : m.banks.keySet()) b.append("<option>").append(esc(k)).append("</option>");
                b.append("</select><br>开户行：<input name=bankzone><br>卡号：<input name=bankcard><br>开户人：");
                b.append(u.realName.isEmpty() ? "<input name=real_name>" : esc(u.realName));
                return html("添加银行卡", b + "<br><button type=submit>添加</button></form>");
            }
            case "my_reds": {
                if (u == null) return html("投资红包/券", "<p class=err>请先登录</p>");
                StringBuilder b = new StringBuilder("<table><tr><th>名称</th><th>金额</th><th>使用条件</th><th>有效期至</th><th>状态</th></tr>");
                int n = 0;
                for (Red r : m.reds) if (r.userId == u.id) {
                    n++;
                    b.append("<tr><td>").append(esc(r.name)).append("</td><td>").append(f2(r.money)).append("元</td><td>满").append(fr(r.min))
                            .append("元可用</td><td>").append(date(r.expire)).append("</td><td>").append(r.used ? "已使用" : r.expire < now() ? "已过期" : "未使用").append("</td></tr>");
                }
                return html("投资红包/券", n == 0 ? "<p>暂无红包</p>" : b + "</table>");
            }
            case "show_article": {
                for (Article a : m.articles) if (String.valueOf(a.id).equals(p.getOrDefault("id", "").trim())) {
                    StringBuilder b = new StringBuilder("<p class=time>" + dateTime(a.time) + "</p>");
                    for (String s : a.paras) b.append("<p>").append(esc(s)).append("</p>");
                    return html(a.title, b.toString());
                }
                return null;
            }
            default:
                return null;
        }
    }

    private static void row(StringBuilder b, String k, String v) { b.append("<tr><td>").append(k).append("</td><td>").append(esc(v)).append("</td></tr>"); }
    private static String back() { return "<p><a href='javascript:history.back()'>返回</a></p>"; }
    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=utf-8><meta name=viewport content='width=device-width,initial-scale=1'><title>" + esc(title)
                + "</title><style>body{font-family:sans-serif;margin:12px}.err{color:#c00}.ok{color:#080}td{padding:2px 8px}</style></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }
    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;"); }
}
