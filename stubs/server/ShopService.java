/*
 * Stand-in for the show's server: the shop, for the signed-in user. One object a facade: cGoodsFacade,
 * tradeFacade, bizOrderFacade (pay orders, and the strings the pay SDKs are handed), expressFacade and
 * deliverAddressFacade.
 */
package server;

import com.garmetro.cloudsee.service.biz.domain.BizOrder;
import com.garmetro.cloudsee.service.biz.domain.CGoods;
import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.DeliverAddress;
import com.garmetro.cloudsee.service.biz.domain.Express;
import com.garmetro.cloudsee.service.biz.domain.PayTool;
import com.garmetro.cloudsee.service.biz.domain.SaleInfo;
import com.garmetro.cloudsee.service.biz.domain.Trade;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;

class ShopService {
    private final ShowData data;
    private final ShowServer server;

    ShopService(ShowServer server) {
        this.server = server;
        this.data = server.data;
        server.facades.put("cGoodsFacade", new Goods());
        server.facades.put("tradeFacade", new Trades());
        server.facades.put("bizOrderFacade", new Orders());
        server.facades.put("expressFacade", new Expresses());
        server.facades.put("deliverAddressFacade", new Addresses());
    }

    CGoods goods(String goodsId) {
        for (CGoods g : data.goods) {
            if (g.getId().equals(goodsId)) {
                return g;
            }
        }
        return null;
    }

    /** pieces of the goods in trades that are not cancelled */
    private int sold(String goodsId) {
        int sold = 0;
        for (ShowData.ShowTrade t : data.trades) {
            if (t.goodsId.equals(goodsId) && t.getStatus() != 3 && t.getStatus() != 4) {
                sold += t.num;
            }
        }
        return sold;
    }

    /** the signed-in user's trade */
    private ShowData.ShowTrade trade(String tradeId) {
        for (ShowData.ShowTrade t : data.trades) {
            if (t.getId().equals(tradeId) && t.phone.equals(server.phone())) {
                return t;
            }
        }
        return null;
    }

    private List<ShowData.Address> addresses() {
        List<ShowData.Address> list = new ArrayList<ShowData.Address>();
        for (ShowData.Address a : data.addresses) {
            if (a.user.equals(server.phone())) {
                list.add(a);
            }
        }
        return list;
    }

    private ShowData.Address address(int id) {
        for (ShowData.Address a : addresses()) {
            if (a.getId() == id) {
                return a;
            }
        }
        return null;
    }

    class Goods {
        CGoods queryOne(String goodsId) {
            return goods(goodsId);
        }

        SaleInfo queryByGoods(String goodsId) {
            CGoods goods = goods(goodsId);
            if (goods == null) {
                return null;
            }
            SaleInfo info = new SaleInfo();
            info.setSaleNum(sold(goodsId));
            info.setRemainNum(goods.getNums() - info.getSaleNum());
            return info;
        }
    }

    class Trades {
        /** an unpaid trade of the goods, refused outside a flash sale's window, past its limit or its stock */
        CommonResult createOne(String goodsId, int count) {
            CGoods goods = goods(goodsId);
            Date now = new Date();
            if (server.phone() == null) {
                return ShowServer.SIGN_IN;
            }
            if (goods == null) {
                return new CommonResult(false, "商品不存在", null);
            }
            if (goods.getType() == 1 && goods.getGmtStart() != null && now.before(goods.getGmtStart())) {
                return new CommonResult(false, "秒杀尚未开始", null);
            }
            if (goods.getType() == 1 && goods.getGmtEnd() != null && now.after(goods.getGmtEnd())) {
                return new CommonResult(false, "秒杀已结束", null);
            }
            if (count < 1 || goods.getLimit() > 0 && count > goods.getLimit()) {
                return new CommonResult(false, "超出限购数量", null);
            }
            if (sold(goodsId) + count > goods.getNums()) {
                return new CommonResult(false, "库存不足", null);
            }
            ShowData.ShowTrade trade = new ShowData.ShowTrade();
            trade.setId("T" + (data.trades.size() + 1000));
            trade.phone = server.phone();
            trade.goodsId = goodsId;
            trade.num = count;
            JsonObject line = new JsonObject();
            line.addProperty("goodsId", goodsId);
            line.addProperty("goodsName", goods.getGoodsName());
            line.addProperty("num", String.valueOf(count));
            line.addProperty("price", goods.getPrice());
            JsonArray lines = new JsonArray();
            lines.add(line);
            trade.setGoods(lines.toString());
            trade.setGmtCreate(now);
            data.trades.add(trade);
            return new CommonResult(true, null, trade.getId());
        }

        Trade queryOne(String tradeId) {
            return trade(tradeId);
        }

        private List<Trade> inState(Predicate<Trade> state, int offset, int size) {
            List<Trade> list = new ArrayList<Trade>();
            for (ShowData.ShowTrade t : data.trades) {
                if (t.phone.equals(server.phone()) && state.test(t)) {
                    list.add(t);
                }
            }
            list.sort((a, b) -> b.getGmtCreate().compareTo(a.getGmtCreate()));
            return GiftService.page(list, offset, size);
        }

        List<Trade> queryUnPayTrade(int offset, int size) {
            return inState(t -> t.getStatus() <= 1 && t.getCloseForRefund() == 0, offset, size);
        }

        List<Trade> queryUnSendTrade(int offset, int size) {
            return inState(t -> t.getStatus() == 2 && t.getWlstatus() < 3 && t.getCloseForRefund() == 0, offset, size);
        }

        List<Trade> queryWaittingReceiveTrade(int offset, int size) {
            return inState(t -> t.getStatus() == 2 && t.getWlstatus() == 3 && t.getCloseForRefund() == 0, offset, size);
        }

        List<Trade> queryReceiveTrade(int offset, int size) {
            return inState(t -> t.getStatus() == 5 && t.getCloseForRefund() == 0, offset, size);
        }

        List<Trade> queryCloseForRefund(int offset, int size) {
            return inState(t -> t.getCloseForRefund() != 0, offset, size);
        }

        CommonResult cancelTrade(String tradeId) {
            ShowData.ShowTrade t = trade(tradeId);
            if (t == null || t.getStatus() > 1) {
                return new CommonResult(false, "订单不能取消", null);
            }
            t.setStatus(3);
            return new CommonResult(true, null, tradeId);
        }

        CommonResult toReceiveStatus(String tradeId) {
            ShowData.ShowTrade t = trade(tradeId);
            if (t == null || t.getWlstatus() != 3) {
                return new CommonResult(false, "订单尚未发货", null);
            }
            t.setWlstatus(4);
            t.setStatus(5);
            return new CommonResult(true, null, tradeId);
        }
    }

    class Orders {
        List<PayTool> getPayTool() {
            return data.payTools;
        }

        BizOrder createOneByTrade(String tradeId, String payTool) {
            ShowData.ShowTrade trade = trade(tradeId);
            if (trade == null || trade.getStatus() > 1) {
                return null;
            }
            ShowData.PayOrder order = new ShowData.PayOrder();
            order.setId("B" + (data.payOrders.size() + 1000));
            order.setPayTool(payTool);
            order.tradeId = tradeId;
            order.fee = Integer.parseInt(goods(trade.goodsId).getPrice()) * trade.num;
            data.payOrders.add(order);
            return order;
        }

        BizOrder getById(String bizOrderId) {
            for (ShowData.PayOrder o : data.payOrders) {
                if (o.getId().equals(bizOrderId)) {
                    return o;
                }
            }
            return null;
        }

        /** what the pay SDK is handed for this pay order: Alipay's order string or WeChat's pay request */
        String useOne(String bizOrderId) {
            ShowData.PayOrder order = (ShowData.PayOrder) getById(bizOrderId);
            if (order == null) {
                return null;
            }
            if ("WEIXIN_APP".equals(order.getPayTool())) {
                JsonObject pay = new JsonObject();
                pay.addProperty("partnerid", data.partner);
                pay.addProperty("prepayid", "wx" + order.getId());
                pay.addProperty("noncestr", DigestUtils.md5Hex(order.getId()).substring(0, 16));
                pay.addProperty("timestamp", String.valueOf(order.created / 1000));
                pay.addProperty("package", "Sign=WXPay");
                pay.addProperty("sign", DigestUtils.md5Hex(pay.toString()).toUpperCase());
                return pay.toString();
            }
            String content = "partner=\"" + data.partner + "\"&out_trade_no=\"" + order.getId() + "\"&subject=\""
                    + order.tradeId + "\"&total_fee=\"" + order.fee / 100.0 + "\"";
            return content + "&sign=\"" + DigestUtils.md5Hex(content) + "\"";
        }
    }

    class Expresses {
        Express getById(int expressId) {
            return expressId > 0 && expressId <= data.expresses.size() ? data.expresses.get(expressId - 1) : null;
        }
    }

    class Addresses {
        /** the user's addresses, the default first */
        List<DeliverAddress> query() {
            List<DeliverAddress> list = new ArrayList<DeliverAddress>(addresses());
            list.sort((a, b) -> Boolean.compare(((ShowData.Address) b).isDefault, ((ShowData.Address) a).isDefault));
            return list;
        }

        int count() {
            return addresses().size();
        }

        CommonResult addOne(String country, String province, String city, String region, String street,
                String detail, String zipCode, String receiver, String phone) {
            if (server.phone() == null) {
                return ShowServer.SIGN_IN;
            }
            ShowData.Address a = new ShowData.Address();
            a.setId(++data.lastAddressId);
            a.user = server.phone();
            data.addresses.add(a);
            return updateAddress(a.getId(), country, province, city, region, street, detail, zipCode, receiver, phone);
        }

        CommonResult updateAddress(int id, String country, String province, String city, String region,
                String street, String detail, String zipCode, String receiver, String phone) {
            ShowData.Address a = address(id);
            if (a == null) {
                return new CommonResult(false, "地址不存在", null);
            }
            // the pay screen's pick sends the fields that it does not change as empty strings: those stay
            a.setProvince(StringUtils.defaultIfEmpty(province + city + region, a.getProvince()));
            a.setStreet(StringUtils.defaultIfEmpty(street, a.getStreet()));
            a.setDetail(StringUtils.defaultIfEmpty(detail, a.getDetail()));
            a.setZipCode(StringUtils.defaultIfEmpty(zipCode, a.getZipCode()));
            a.setReceiver(StringUtils.defaultIfEmpty(receiver, a.getReceiver()));
            a.setPhone(StringUtils.defaultIfEmpty(phone, a.getPhone()));
            return new CommonResult(true, null, String.valueOf(id));
        }

        CommonResult asDefault(int id) {
            ShowData.Address chosen = address(id);
            if (chosen == null) {
                return new CommonResult(false, "地址不存在", null);
            }
            for (ShowData.Address a : addresses()) {
                a.isDefault = a == chosen;
            }
            return new CommonResult(true, null, String.valueOf(id));
        }

        CommonResult deleteOne(int id) {
            ShowData.Address a = address(id);
            if (a == null) {
                return new CommonResult(false, "地址不存在", null);
            }
            data.addresses.remove(a);
            return new CommonResult(true, null, String.valueOf(id));
        }
    }
}
