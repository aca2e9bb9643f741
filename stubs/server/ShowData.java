/* Stand-in for the show's server: its state, seeded from stubs/show-data.json. */
package server;

import com.garmetro.cloudsee.service.biz.domain.AppInfo;
import com.garmetro.cloudsee.service.biz.domain.Barrage;
import com.garmetro.cloudsee.service.biz.domain.BizOrder;
import com.garmetro.cloudsee.service.biz.domain.CGoods;
import com.garmetro.cloudsee.service.biz.domain.DeliverAddress;
import com.garmetro.cloudsee.service.biz.domain.Express;
import com.garmetro.cloudsee.service.biz.domain.PayTool;
import com.garmetro.cloudsee.service.biz.domain.Topic;
import com.garmetro.cloudsee.service.biz.domain.TopicReply;
import com.garmetro.cloudsee.service.biz.domain.Trade;
import com.garmetro.cloudsee.service.biz.domain.TvLabel;
import com.garmetro.cloudsee.service.biz.domain.Gift;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShowData {
    /** the latest version of the app */
    public AppInfo app;
    List<Account> users = new ArrayList<Account>();
    public List<ShowGift> gifts = new ArrayList<ShowGift>();
    List<Activity> activities = new ArrayList<Activity>();
    List<Resource> resources = new ArrayList<Resource>();
    public List<CGoods> goods = new ArrayList<CGoods>();
    public List<ShowTrade> trades = new ArrayList<ShowTrade>();
    public List<PayOrder> payOrders = new ArrayList<PayOrder>();
    List<PayTool> payTools = new ArrayList<PayTool>();
    List<Express> expresses = new ArrayList<Express>();
    public List<Address> addresses = new ArrayList<Address>();
    int lastAddressId = 100;
    List<TvLabel> labels = new ArrayList<TvLabel>();
    public List<Topic> topics = new ArrayList<Topic>();
    public List<Reply> replies = new ArrayList<Reply>();
    /** a topic's vote: its description (no phone) and the votes cast (the voter's phone and choice) */
    public List<Form> votes = new ArrayList<Form>();
    /** a topic's sign-up: its description (no phone) and the forms the users sent */
    public List<Form> signUps = new ArrayList<Form>();
    List<Live> lives = new ArrayList<Live>();
    public List<ShowGift> shakeGifts = new ArrayList<ShowGift>();
    List<Barrage> barrages = new ArrayList<Barrage>();
    /** the gifts drawn, as "phone:giftId" */
    public List<String> wins = new ArrayList<String>();
    /** the merchant id the pay orders are made out for */
    String partner;

    /** SMS codes sent, by phone */
    public transient Map<String, String> codes = new ConcurrentHashMap<String, String>();
    /** registered devices, by device id */
    public transient Map<String, List<String>> devices = new ConcurrentHashMap<String, List<String>>();

    static class Activity {
        String id;
        String content;
    }

    /** a picture of a topic, goods or activity, named in its content by [id] */
    static class Resource {
        String bizId;
        String id;
        String url;
    }

    /** a live room on air and where it is */
    static class Live {
        int id;
        String name;
        double lat;
        double lng;
    }

    public static class Reply extends TopicReply {
        public String topicId;
    }

    /** a vote or sign-up description of a topic, or a user's vote or form for it */
    public static class Form {
        public String topicId;
        public String phone;
        public String body;
        java.util.Date gmtStart;
        public java.util.Date gmtEnd;
    }

    /** a trade of one goods, and whose it is */
    public static class ShowTrade extends Trade {
        public String phone;
        String goodsId;
        int num;
    }

    public static class PayOrder extends BizOrder {
        String tradeId;

        public String tradeId() {
            return tradeId;
        }

        int fee;
        final long created = System.currentTimeMillis();
    }

    public static class Address extends DeliverAddress {
        public String user;
        boolean isDefault;

        public boolean isDefault() {
            return isDefault;
        }
    }

    /** a gift as the server holds it: in the scrolling header or the day's list */
    public static class ShowGift extends Gift {
        boolean scroll;
        /** a shake gift's live room, stock and weight in the draw */
        int liveId;
        public int stock;
        int weight = 1;

        Gift toGift() {
            Gift g = new Gift();
            g.setId(getId());
            g.setTitle(getTitle());
            g.setCoverImageUrl(getCoverImageUrl());
            g.setLinkUrl(getLinkUrl());
            g.setZan(getZan());
            g.setZanBase(getZanBase());
            g.setGmtOnLineDate(getGmtOnLineDate());
            g.setGmtStartDate(getGmtStartDate());
            g.setGmtEndDate(getGmtEndDate());
            return g;
        }
    }

    public Account user(String phone) {
        for (Account a : users) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }
}
