/*
 * Turns JSON text into app entities with org.json. Two methods read an object's items array into
 * lists of Vote or Apply, and one reads the first element of a top-level array into a CGoods.
 */
package biz.norlezo.cloudsee.dingding.utils;

import biz.norlezo.cloudsee.dingding.entity.Apply;
import biz.norlezo.cloudsee.dingding.entity.Vote;

import com.garmetro.cloudsee.service.biz.domain.CGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * Every item must have text, queue and status. A missing key or malformed input returns null
	 * rather than a partial list, while an empty items array gives an empty list.
	 */
	public static List<Vote> parseJsonToVote(String jsonString) {
		List<Vote> listVote = new ArrayList<Vote>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray("items");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject subObject = jsonArray.getJSONObject(i);
				Vote vote = new Vote();
				vote.setText(subObject.getString("text"));
				vote.setQueue(subObject.getString("queue"));
				vote.setStatus(subObject.getString("status"));
				listVote.add(vote);
			}
			return listVote;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static List<Apply> parseJsonToApply(String jsonString) {
		List<Apply> listApply = new ArrayList<Apply>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray("items");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject subObject = jsonArray.getJSONObject(i);
				Apply apply = new Apply();
				apply.setName(subObject.getString("name"));
				apply.setShowName(subObject.getString("showName"));
				apply.setType(subObject.getString("type"));
				// 没有默认值的组件：没有这一项或为null
				apply.setDefaultValue(subObject.isNull("defaultValue") ? null : subObject.getString("defaultValue"));
				listApply.add(apply);
			}
			return listApply;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Only element 0 is read. A JSON error, including one from an empty array, is logged, and a
	 * CGoods holding whatever fields were already set is returned, never null. num must be an
	 * integer string, since a NumberFormatException from parseInt is not caught.
	 */
	public static CGoods parseJsonToCGoods(String jsonString){
		CGoods cGoods = new CGoods();
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			JSONObject object = (JSONObject) jsonArray.get(0);
			cGoods.setId(object.getString("goodsId"));
			cGoods.setGoodsName(object.getString("goodsName"));
			cGoods.setNums(Integer.parseInt(object.getString("num")));
			cGoods.setPrice(object.getString("price"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cGoods;
	}
}
