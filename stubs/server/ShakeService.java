/* Stand-in for the show's server: shaking for gifts during a live show. shakeLiveFacade, shakeGiftFacade, barrageFacade. */
package server;

import com.garmetro.cloudsee.service.biz.domain.Barrage;
import com.garmetro.cloudsee.service.biz.domain.Gift;
import com.garmetro.cloudsee.service.biz.domain.ShakeLive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ShakeService {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final ShowServer server;
    private final ShowData data;

    ShakeService(ShowServer server) {
        this.server = server;
        this.data = server.data;
        server.facades.put("shakeLiveFacade", new Lives());
        server.facades.put("shakeGiftFacade", new Gifts());
        server.facades.put("barrageFacade", new Barrages());
    }

    /** great-circle distance in metres */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    /** the room's gifts on air */
    private List<ShowData.ShowGift> onAir(int liveId) {
        List<ShowData.ShowGift> list = new ArrayList<ShowData.ShowGift>();
        Date now = new Date();
        for (ShowData.ShowGift g : data.shakeGifts) {
            if (g.liveId == liveId && !g.getGmtOnLineDate().after(now)) {
                list.add(g);
            }
        }
        return list;
    }

    class Lives {
        /** the rooms on air within radius metres of the caller's last location; all of them without one */
        List<ShakeLive> queryAround(int radius) {
            String lalo = server.call().lalo;
            List<ShakeLive> list = new ArrayList<ShakeLive>();
            for (ShowData.Live live : data.lives) {
                if (lalo == null || distance(Double.parseDouble(lalo.split(",")[0]), Double.parseDouble(lalo.split(",")[1]),
                        live.lat, live.lng) <= radius) {
                    ShakeLive l = new ShakeLive();
                    l.setId(live.id);
                    l.setLiveName(live.name);
                    list.add(l);
                }
            }
            return list;
        }
    }

    class Gifts {
        List<Gift> queryOnLineGift(int liveId) {
            List<Gift> list = new ArrayList<Gift>();
            for (ShowData.ShowGift g : onAir(liveId)) {
                list.add(g.toGift());
            }
            return list;
        }

        /** draws one of the room's gifts still in stock, at random by weight, for the signed-in user */
        Gift shakeGift(int liveId) {
            if (server.phone() == null) {
                return null;
            }
            List<ShowData.ShowGift> stocked = new ArrayList<ShowData.ShowGift>();
            int total = 0;
            for (ShowData.ShowGift g : onAir(liveId)) {
                if (g.stock > 0) {
                    stocked.add(g);
                    total += g.weight;
                }
            }
            if (total == 0) {
                return null;
            }
            int pick = RANDOM.nextInt(total);
            for (ShowData.ShowGift g : stocked) {
                pick -= g.weight;
                if (pick < 0) {
                    g.stock--;
                    data.wins.add(server.phone() + ":" + g.getId());
                    return g.toGift();
                }
            }
            return null;
        }
    }

    class Barrages {
        List<Barrage> query(int offset, int size) {
            return GiftService.page(data.barrages, offset, size);
        }
    }
}
