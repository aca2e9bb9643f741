/* Stand-in for the show's server: giftFacade, the weekend gifts. */
package server;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.Gift;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class GiftService {
    private final ShowServer server;

    GiftService(ShowServer server) {
        this.server = server;
    }

    /** the gifts of one kind whose on-line date has come, newest first */
    private List<Gift> onLine(boolean scroll) {
        List<Gift> gifts = new ArrayList<Gift>();
        Date now = new Date();
        for (ShowData.ShowGift g : server.data.gifts) {
            if (g.scroll == scroll && !g.getGmtOnLineDate().after(now)) {
                gifts.add(g.toGift());
            }
        }
        gifts.sort(Comparator.comparing(Gift::getGmtOnLineDate).reversed());
        return gifts;
    }

    static <T> List<T> page(List<T> all, int offset, int size) {
        return new ArrayList<T>(all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size())));
    }

    List<Gift> queryOnLineScrollGift(int offset, int size) {
        return page(onLine(true), offset, size);
    }

    List<Gift> queryOnLineNormalGift(int offset, int size) {
        return page(onLine(false), offset, size);
    }

    int countOnLineNormalGift() {
        return onLine(false).size();
    }

    CommonResult addZan(int giftId) {
        for (ShowData.ShowGift g : server.data.gifts) {
            if (g.getId() == giftId) {
                g.setZan(g.getZan() + 1);
                return new CommonResult(true, null, null);
            }
        }
        return new CommonResult(false, "礼物不存在", null);
    }

    Date getSysDate() {
        return new Date();
    }
}
