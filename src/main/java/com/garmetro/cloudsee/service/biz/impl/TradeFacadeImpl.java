/*
 * Proxy for the trade service "tradeFacade". Remote-backed methods build a positional argument
 * list and invoke RuntimeUtil.rfh.javaResultInvoke with the method name and a result class. They
 * cast RpcResult.getResult() to a CommonResult, a Trade or a List of Trade. List queries pass
 * Trade.class as the element type and hand their paging values, offset and size, straight through.
 * When the invoke yields null, the method logs "result is null" under tag MAIN and returns null;
 * the class holds no fields, so each call stands alone.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.Trade;
import com.garmetro.cloudsee.service.biz.facade.TradeFacade;

import java.util.ArrayList;
import java.util.List;

public class TradeFacadeImpl implements TradeFacade {
    @Override
    public int count() {
        return 0;
    }

    @Override
    public CommonResult addAddress(String tradeId, int addressId) {
        return null;
    }

    @Override
    public CommonResult addGoods(String tradeId, String goodsId, int num) {
        return null;
    }

    @Override
    public int countAll() {
        return 0;
    }

    @Override
    public int countAllByStatus(int status) {
        return 0;
    }

    @Override
    public int countByStatus(int status) {
        return 0;
    }

    @Override
    public CommonResult cancelTrade(java.lang.String tradeId) {
        // This null default is what reaches the caller when javaResultInvoke returns no RpcResult.
        CommonResult result = null;
        List<Object> argsLists = new ArrayList<Object>();
        // The trade id is the only argument. A null id is passed on as is, because nothing here
        // checks it.
        argsLists.add(tradeId);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("tradeFacade", "cancelTrade", argsLists, CommonResult.class);
        if (rpcResult != null) {
            // The cast throws ClassCastException if the service returns anything other than a
            // CommonResult.
            result = (CommonResult) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public CommonResult createCrabTrade(String marketingActivitiesId) {
        return null;
    }

    @Override
    public CommonResult createLessonTrade(String lessonId) {
        return null;
    }

    @Override
    public CommonResult createOne(String goodsId, int num) {
        CommonResult result = null;
        List<Object> argsLists = new ArrayList<Object>();
        argsLists.add(goodsId);
        // num autoboxes to Integer. For example, createOne("g1", 2) sends ["g1", 2] in the order
        // goodsId, num, which matches the declared parameters.
        argsLists.add(num);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("tradeFacade", "createOne", argsLists, CommonResult.class);
        if (rpcResult != null) {
            result = (CommonResult) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public String exportByDate(java.lang.String startDate, java.lang.String endDate, int tradeStatus) {
        return null;
    }

    @Override
    public List<Trade> query(int offset, int size) {
        List<Trade> result = null;
        List<Object> argsLists = new ArrayList<Object>();
        // Offset goes before size, so query(40, 20) sends [40, 20]. Swapping the two adds would
        // swap the values on the remote side with no compile error, since both are ints.
        argsLists.add(offset);
        argsLists.add(size);
        // Trade.class names the list's element type. The cast to List<Trade> below is unchecked,
        // so a wrong element type fails only when an item is read.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("tradeFacade", "query", argsLists, Trade.class);
        if (rpcResult != null) {
            result = (List<Trade>) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public List<Trade> queryAll(int offset, int size) {
        return null;
    }

    @Override
    public List<Trade> queryAllByStatus(int offset, int size, int status) {
        return null;
    }

    @Override
    public List<Trade> queryByDate(java.lang.String startDate, java.lang.String endDate) {
        return null;
    }

    @Override
    public List<Trade> queryByStatus(int offset, int size, int status) {
        return null;
    }

    @Override
    public List<Trade> queryByWLStatus(int wlstatus, int offset, int size) {
        List<Trade> result = null;
        List<Object> argsLists = new ArrayList<Object>();
        // Here the status comes first, ahead of the paging values. For example, queryByWLStatus(3,
        // 0, 10) sends [3, 0, 10], matching the parameter order wlstatus, offset, size.
        argsLists.add(wlstatus);
        argsLists.add(offset);
        argsLists.add(size);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("tradeFacade", "queryByWLStatus", argsLists, Trade.class);
        if (rpcResult != null) {
            result = (List<Trade>) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public List<Trade> queryByWLStatusAndUserId(int wlstatus, int offset, int size) {
        return null;
    }

    @Override
    public List<Trade> queryCloseForRefund(int offset, int size) {
        List<Trade> result = null;
        List<Object> argsLists = new ArrayList<Object>();
        argsLists.add(offset);
        argsLists.add(size);
        // Same offset-then-size shape as query; only the remote method name differs.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("tradeFacade", "queryCloseForRefund", argsLists, Trade.class);
        if (rpcResult != null) {
            result = (List<Trade>) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public Trade queryOne(String tradeId) {
        Trade result = null;
        List<Object> argsLists = new ArrayList<Object>();
        argsLists.add(tradeId);
        // Single-object lookup: Trade.class is the payload type itself, not a list element, so the
        // cast below is checked at run time.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("tradeFacade", "queryOne", argsLists, Trade.class);
        if (rpcResult != null) {
            result = (Trade) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public Trade queryOneForBuyer(String tradeId) {
        return null;
    }

    @Override
    public List<Trade> queryReceiveTrade(int offset, int size) {
        List<Trade> result = null;
        List<Object> argsLists = new ArrayList<Object>();
        argsLists.add(offset);
        argsLists.add(size);
        // The paging values are forwarded unchanged. Zero or negative values reach the service as
        // given.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("tradeFacade", "queryReceiveTrade", argsLists, Trade.class);
        if (rpcResult != null) {
            result = (List<Trade>) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public int countReceiveTrade() {
        return 0;
    }

    @Override
    public List<Trade> queryUnPayTrade(int offset, int size) {
        List<Trade> result = null;
        List<Object> argsLists = new ArrayList<Object>();
        argsLists.add(offset);
        argsLists.add(size);
        // Same two-argument paging call as query, sent under the remote name queryUnPayTrade.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("tradeFacade", "queryUnPayTrade", argsLists, Trade.class);
        if (rpcResult != null) {
            result = (List<Trade>) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public List<Trade> queryUnSendTrade(int offset, int size) {
        List<Trade> result = null;
        List<Object> argsLists = new ArrayList<Object>();
        argsLists.add(offset);
        argsLists.add(size);
        // Same two-argument paging call, under the remote name queryUnSendTrade. The name is a
        // plain string, so a typo would only show up at run time.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("tradeFacade", "queryUnSendTrade", argsLists, Trade.class);
        if (rpcResult != null) {
            result = (List<Trade>) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public List<Trade> queryWaittingReceiveTrade(int offset, int size) {
        List<Trade> result = null;
        List<Object> argsLists = new ArrayList<Object>();
        argsLists.add(offset);
        argsLists.add(size);
        // The remote name must be spelled exactly queryWaittingReceiveTrade, with the doubled t,
        // because it is matched as a string and is not checked at compile time.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("tradeFacade", "queryWaittingReceiveTrade", argsLists, Trade.class);
        if (rpcResult != null) {
            result = (List<Trade>) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public int countCloseForRefund() {
        return 0;
    }

    @Override
    public int countUnPayTrade() {
        return 0;
    }

    @Override
    public int countUnSendTrade() {
        return 0;
    }

    @Override
    public int countWaittingReceiveTrade() {
        return 0;
    }

    @Override
    public int countByWLStatus(int wlstatus) {
        return 0;
    }

    @Override
    public int countByWLStatusAndUserId(int wlstatus) {
        return 0;
    }

    @Override
    public CommonResult toArriveStatus(String id) {
        return null;
    }

    @Override
    public CommonResult toReceiveStatus(String id) {
        CommonResult result = null;
        List<Object> argsLists = new ArrayList<Object>();
        argsLists.add(id);
        // toReceiveStatus sends only the trade id and returns the service's CommonResult
        // unchanged, or null after the MAIN log line.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("tradeFacade", "toReceiveStatus", argsLists, CommonResult.class);
        if (rpcResult != null) {
            result = (CommonResult) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public CommonResult toStockStatus(String id) {
        return null;
    }

    @Override
    public CommonResult updateWL(int expressId, String postId, String id) {
        return null;
    }
}
