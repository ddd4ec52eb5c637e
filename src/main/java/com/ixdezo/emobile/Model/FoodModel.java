/*
 * Wraps the food-menu and comment endpoints of a server API: each public method fills a protocol
 * request, adds the session uid and sid, serialises it into a single "json" form parameter and
 * sends it through the inherited ajax or ajaxProgress call with an anonymous BeeCallback. Each
 * callback first hands the raw reply to the inherited callback, then parses it and calls
 * OnMessageResponse when succeed is 1, or the error callback with the server's code and
 * description otherwise. Three lists (foodsslist, foodsslist_my, publicDataList) hold fetched
 * pages: a "Pre" method replaces its list with page one and the matching "Next" method appends the
 * following page. The list fetches also write page one to the inherited editor, so the loadCache
 * methods can refill the list offline.
 */
package com.ixdezo.emobile.Model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ixdezo.emobile.Protocol.COMMENT;
import com.ixdezo.emobile.Protocol.FOODS;
import com.ixdezo.emobile.Protocol.LOCATION;
import com.ixdezo.emobile.Protocol.LabelResponse;
import com.ixdezo.emobile.Protocol.RegionRequest;
import com.ixdezo.emobile.Protocol.commentlistRequest;
import com.ixdezo.emobile.Protocol.commentlistResponse;
import com.ixdezo.emobile.Protocol.foodsRequest;
import com.ixdezo.emobile.Protocol.foodslistRequest;
import com.ixdezo.emobile.Protocol.foodslistResponse;
import com.ixdezo.emobile.Protocol.foodstResponse;
import com.ixdezo.emobile.Protocol.trands_likeRequest;
import com.ixdezo.emobile.Protocol.trands_likeResponse;
import com.ixdezo.emobile.SESSION;
import com.ixdezo.emobile.tool.LocationManager;
import com.velrivex.util.SpfHelper;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in the public lists, so screens that share a FoodModel instance see the same
 * loaded pages; callers learn of results only through OnMessageResponse or the error callback.
 */
public class FoodModel extends BaseModel {

	/**
	 * Page size sent as count; the "Next" methods also divide by it to work out which page to ask
	 * for next.
	 */
	public static final int NUMPERPAGE = 10;
	/**
	 * Kept so the menu create and edit methods can read the client id through SpfHelper.
	 */
	Context context;

	public FoodModel(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Asks /foods/label for labels using an empty RegionRequest; no list is filled, so the caller
	 * must read the reply JSON passed to OnMessageResponse.
	 */
	public void getLabel() {
		RegionRequest regionRequest = new RegionRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					// Runs before parsing, so the inherited handling sees every reply, including
					// failed ones and a null body.
					FoodModel.this.callback(this, url, jo, status);
					LabelResponse labelResponse;
					// When the body is null nothing more happens here: no OnMessageResponse and no
					// error callback, unlike the list fetches below.
					if (jo != null) {
						labelResponse = new LabelResponse();
						labelResponse.fromJson(jo);
						if (labelResponse.succeed == 1) {

							OnMessageResponse(url, jo, status);
							
						} else {
							FoodModel.this.callback(url,
									labelResponse.error_code,
									labelResponse.error_desc);
						}	
					}
				} catch (Exception e) {
				}
							
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();

		try {
			// If serialising fails the map stays empty and the request is still sent without a
			// "json" parameter.
			params.put("json", regionRequest.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url("/foods/label").type(JSONObject.class).params(params);
		ajax(cb);
	}

	/**
	 * Creates a menu entry; the photo files go in the same request as multipart parameters and the
	 * call shows progress through ajaxProgress.
	 */
	public void CreatMenu(String title, int is_book, int is_cansend,
			String send_fee, String price, int is_desirable, int is_toeat,
			String time, String note, int advance, ArrayList<File> path) {
		System.out.println("创建菜单");
		foodsRequest request = new foodsRequest();
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		// cid comes from local preferences, not from SESSION, so it is set even when the session
		// fields are empty.
		request.cid = SpfHelper.getInstance(context).getMyClientId();

		request.title = title;
		request.is_book = is_book;
		request.is_cansend = is_cansend;
		request.send_fee = send_fee;
		request.price = price;
		request.is_desirable = is_desirable;
		request.is_toeat = is_toeat;
		request.time = time;
		request.note = note;
		request.advance = advance;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					FoodModel.this.callback(this, url, jo, status);
					if (jo != null) {
						foodstResponse response = new foodstResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {

							OnMessageResponse(url, jo, status);

						} else {
							FoodModel.this.callback(url, response.error_code,
									response.error_desc);
						}
					}
				} catch (JSONException e) {

				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
			// The photo loop sits inside the same try as the JSON put, so if toJson throws, no
			// photos are attached either.
			if (path!=null) {
				for (int i = 0; i < path.size(); i++) {
					// Keys run photos0, photos1, … in list order; for three files the keys are
					// photos0 to photos2.
					params.put("photos" + i, path.get(i));
				}
			}
		} catch (JSONException e) {

		}
		cb.url("/foods/addfood").type(JSONObject.class).params(params);
		ajaxProgress(cb);
	}

	// 编辑菜单
	public void EditMenu(int food_id, String title, int is_book, int is_cansend,
			String send_fee, String price, int is_desirable, int is_toeat,
			String time, String note, int advance, ArrayList<File> path,String del_photo_id) {
		// Same request shape as CreatMenu, but tid carries the food id and del_photo_id names
		// photos to remove, so new and deleted photos travel in one call.
		foodsRequest request = new foodsRequest();
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		request.cid = SpfHelper.getInstance(context).getMyClientId();

		request.title = title;
		request.tid = food_id;

		request.is_book = is_book;
		request.is_cansend = is_cansend;
		request.send_fee = send_fee;
		request.price = price;
		request.is_desirable = is_desirable;
		request.is_toeat = is_toeat;
		request.time = time;
		request.note = note;
		request.advance = advance;
		request.del_photo_id = del_photo_id;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					FoodModel.this.callback(this, url, jo, status);
					if (jo != null) {
						foodstResponse response = new foodstResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} else {
							FoodModel.this.callback(url, response.error_code,
									response.error_desc);
						}
					}

				} catch (JSONException e) {

				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
			if (path!=null) {
				for (int i = 0; i < path.size(); i++) {
					params.put("photos" + i, path.get(i));
				}
			}
		} catch (JSONException e) {

		}
		// Success and failure go through the same callbacks as creation; only the endpoint
		// differs.
		cb.url("/foods/editfood").type(JSONObject.class).params(params);
		ajaxProgress(cb);
	}

	/**
	 * Results of the general food list: page one replaces the contents and later pages are
	 * appended; fetchNextFoodList works out its page number from this list's size.
	 */
	public ArrayList<FOODS> foodsslist = new ArrayList<FOODS>();
	/**
	 * The current uid is appended to this prefix, so each user gets a separate cached copy.
	 */
	private String FOODS_LIST_KEY = "foodslist_cache";

	/**
	 * Loads page one of the food list with optional filters; a null distance or age, or a gender
	 * of -1, leaves that filter out.
	 */
	public void fetchPreFoodList(String distance, int gender, String age) {

		foodslistRequest request = new foodslistRequest();
		request.uid = SESSION.getInstance().uid;

		request.count = NUMPERPAGE;
		request.page = 1;

		LOCATION location = new LOCATION();

		location.lat = LocationManager.getLatitude();
		location.lon = LocationManager.getLongitude();
		// A latitude below 1.0, including 0 and any negative value, leaves location out of the
		// request entirely.
		if (location.lat >= 1.0) {
			request.location = location;
		}

		if (age != null) {
			request.age = age;
		}

		if (distance != null) {
			request.distance = distance;
		}
		System.out.println("gender" + gender);

		if (gender != -1)
			request.gender = gender;
		request.sid = SESSION.getInstance().sid;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					FoodModel.this.callback(this, url, jo, status);
					if (jo != null) {
						foodslistResponse response = new foodslistResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							// Clearing before adding makes a refresh replace the list rather than
							// duplicate items.
							foodsslist.clear();
							foodsslist.addAll(response.foods);
							// Stores the whole raw reply, not just the foods, so loadCacheFoodList
							// can parse it with the same response class.
							editor.putString(
									FOODS_LIST_KEY + SESSION.getInstance().uid,
									jo.toString());
							editor.commit();

							OnMessageResponse(url, jo, status);
						} else {
							FoodModel.this.callback(url, response.error_code,
									response.error_desc);
						}
					} else {
						// A null body still reaches OnMessageResponse so the screen can stop
						// waiting, though the list is left unchanged.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {

				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();

		try {
			JSONObject requestJso = request.toJson();
			// page and cook_uid are stripped so this request carries only count and the filters;
			// gender is also dropped when unset, because the request object may still serialise a
			// default.
			requestJso.remove("page");
			requestJso.remove("cook_uid");
			if (gender == -1) {
				requestJso.remove("gender");
			}
			params.put("json", requestJso.toString());
		} catch (JSONException e) {

		}

		// All four food-list fetches share this URL, so while any of them is in flight a further
		// call is silently dropped and its callback never fires.
		if (!isSendingMessage("/foods/foodlist")) {
			cb.url("/foods/foodlist").type(JSONObject.class).params(params);
			ajaxProgress(cb);
		}
	}

	/**
	 * Appends the next page using the same filters as fetchPreFoodList; only cook_uid is stripped,
	 * so page is sent.
	 */
	public void fetchNextFoodList(String distance, int gender, String age) {

		foodslistRequest request = new foodslistRequest();
		request.sid = SESSION.getInstance().sid;
		request.uid = SESSION.getInstance().uid;

		request.count = FoodModel.NUMPERPAGE;

		// Next page is computed from the items already held: 0 items gives 1, 10 gives ceil(1.0)+1
		// = 2, and 15 gives ceil(1.5)+1 = 3.
		int page = (int) Math.ceil(foodsslist.size() * 1.0 / FoodModel.NUMPERPAGE) + 1;

		request.page = page;

		LOCATION location = new LOCATION();

		location.lat = LocationManager.getLatitude();
		location.lon = LocationManager.getLongitude();
		if (location.lat >= 1.0) {
			request.location = location;
		}

		if (age != null) {
			request.age = age;
		}

		if (distance != null)
			request.distance = distance;
		// Unlike fetchPreFoodList, a gender of -1 is not removed from the JSON, so the request
		// object's own default is sent.
		if (gender != -1)
			request.gender = gender;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					FoodModel.this.callback(this, url, jo, status);
					if (jo != null) {
						foodslistResponse response = new foodslistResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {

							// Appends without clearing or caching; only page one is ever written
							// to the cache.
							foodsslist.addAll(response.foods);
							OnMessageResponse(url, jo, status);

						} else {
							FoodModel.this.callback(url, response.error_code,
									response.error_desc);
						}
					} else {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {

				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			JSONObject requestJso = request.toJson();
			requestJso.remove("cook_uid");
			params.put("json", requestJso.toString());
		} catch (JSONException e) {

		}

		if (!isSendingMessage("/foods/foodlist")) {
			cb.url("/foods/foodlist").type(JSONObject.class).params(params);
			// Plain ajax here, so paging shows no progress indicator.
			ajax(cb);
		}
	}

	/**
	 * Rebuilds foodsslist from the page-one reply saved by fetchPreFoodList for the current uid;
	 * it makes no network call.
	 */
	public void loadCacheFoodList() {
		String cache = shared.getString(FOODS_LIST_KEY
				+ SESSION.getInstance().uid, null);

		if (cache != null) {

			try {
				JSONObject jsonObject = new JSONObject(cache);

				foodslistResponse response = new foodslistResponse();
				response.fromJson(jsonObject);
				// A cached reply that is not marked succeed leaves the list as it was; unparsable
				// text is only logged.
				if (response.succeed == 1) {
					foodsslist.clear();
					foodsslist.addAll(response.foods);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds a praise to the given item; type is fixed at 4 and the same value is used by delLike.
	 */
	public void addLike(String id) {
		trands_likeRequest request = new trands_likeRequest();
		request.id = id;
		request.uid = SESSION.getInstance().uid;
		request.type = 4;
		request.sid = SESSION.getInstance().sid;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					FoodModel.this.callback(this, url, jo, status);
					if (jo != null) {
						trands_likeResponse response = new trands_likeResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} else {
							FoodModel.this.callback(url, response.error_code,
									response.error_desc);
						}
					}
				} catch (JSONException e) {

				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();

		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {

		}
		cb.url("/foods/add-praise").type(JSONObject.class).params(params);
		ajax(cb);
	}

	/**
	 * Mirror of addLike against /foods/del-praise, with the same request fields and type 4.
	 */
	public void delLike(String id) {

		trands_likeRequest request = new trands_likeRequest();
		request.id = id;
		request.sid = SESSION.getInstance().sid;
		request.uid = SESSION.getInstance().uid;
		request.type = 4;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					FoodModel.this.callback(this, url, jo, status);
					if (jo != null) {
						trands_likeResponse response = new trands_likeResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {

							OnMessageResponse(url, jo, status);
						} else {
							FoodModel.this.callback(url, response.error_code,
									response.error_desc);
						}
					}
				} catch (JSONException e) {

				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {

		}
		cb.url("/foods/del-praise").type(JSONObject.class).params(params);
		ajax(cb);
	}

	/**
	 * Deletes a menu by id, reusing the like request class without setting type; nothing is
	 * removed from the local lists, so the caller must refetch or edit them.
	 */
	public void delMenu(String id) {

		trands_likeRequest request = new trands_likeRequest();
		request.id = id;
		request.sid = SESSION.getInstance().sid;
		request.uid = SESSION.getInstance().uid;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					FoodModel.this.callback(this, url, jo, status);
					if (jo != null) {
						trands_likeResponse response = new trands_likeResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} else {
							FoodModel.this.callback(url, response.error_code,
									response.error_desc);
						}
					}
				} catch (JSONException e) {

				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {

		}
		cb.url("/foods/delfood").type(JSONObject.class).params(params);
		ajaxProgress(cb);
	}

	/**
	 * Food list for one cook, filled by the DaChu methods; it is kept apart from foodsslist so the
	 * two screens do not overwrite each other.
	 */
	public ArrayList<FOODS> foodsslist_my = new ArrayList<FOODS>();
	private String FOODS_LIST_KEY_MY = "foodslist_cache_my";

	/**
	 * Page one of a cook's menus; only a type of 0 writes the reply to the cache, so other types
	 * refresh the list without touching the cached copy.
	 */
	public void fetchPreDaChuFoodList(int cook_uid, final int type) {

		foodslistRequest request = new foodslistRequest();
		request.uid = SESSION.getInstance().uid;

		request.count = NUMPERPAGE;
		request.page = 1;
		request.cook_uid = cook_uid;
		request.sid = SESSION.getInstance().sid;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					FoodModel.this.callback(this, url, jo, status);
					if (jo != null) {
						foodslistResponse response = new foodslistResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							foodsslist_my.clear();
							foodsslist_my.addAll(response.foods);
							if (type == 0) {
								editor.putString(FOODS_LIST_KEY_MY
										+ SESSION.getInstance().uid,
										jo.toString());
								editor.commit();
							}

							OnMessageResponse(url, jo, status);
						} else {
							FoodModel.this.callback(url, response.error_code,
									response.error_desc);
						}
					} else {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {

				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();

		try {

			JSONObject requestJso = request.toJson();
			// Only page is stripped here; cook_uid stays, since it selects whose menus are
			// returned.
			requestJso.remove("page");

			params.put("json", requestJso.toString());
		} catch (JSONException e) {

		}

		// Shares the /foods/foodlist busy check with the general list, so a general fetch in
		// flight blocks this one.
		if (!isSendingMessage("/foods/foodlist")) {
			cb.url("/foods/foodlist").type(JSONObject.class).params(params);
			ajaxProgress(cb);
		}
	}

	/**
	 * Appends the cook's next page; the request JSON is sent as built, with no fields stripped.
	 */
	public void fetchNextDaChuFoodList(int cook_uid) {

		foodslistRequest request = new foodslistRequest();
		request.sid = SESSION.getInstance().sid;
		request.uid = SESSION.getInstance().uid;

		request.count = NUMPERPAGE;

		// Same rule as the general list but counted on foodsslist_my: 20 items gives ceil(2.0)+1 =
		// 3.
		int page = (int) Math.ceil(foodsslist_my.size() * 1.0 / NUMPERPAGE) + 1;

		request.page = page;

		request.cook_uid = cook_uid;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					FoodModel.this.callback(this, url, jo, status);
					if (jo != null) {
						foodslistResponse response = new foodslistResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {

							foodsslist_my.addAll(response.foods);
							OnMessageResponse(url, jo, status);

						} else {
							FoodModel.this.callback(url, response.error_code,
									response.error_desc);
						}
					} else {
						OnMessageResponse(url, jo, status);
					}

				} catch (JSONException e) {

				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {

		}

		if (!isSendingMessage("/foods/foodlist")) {
			cb.url("/foods/foodlist").type(JSONObject.class).params(params);
			ajax(cb);
		}
	}

	/**
	 * Offline counterpart of fetchPreDaChuFoodList, reading the key it writes when type is 0.
	 */
	public void loadCacheDaChuFoodList() {
		String cache = shared.getString(FOODS_LIST_KEY_MY
				+ SESSION.getInstance().uid, null);

		if (cache != null) {

			try {
				JSONObject jsonObject = new JSONObject(cache);

				foodslistResponse response = new foodslistResponse();
				response.fromJson(jsonObject);
				if (response.succeed == 1) {
					foodsslist_my.clear();
					foodsslist_my.addAll(response.foods);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Comments for a food or user, loaded by fetchCommentPre and extended by fetchNext.
	 */
	public ArrayList<COMMENT> publicDataList = new ArrayList<COMMENT>();

	/**
	 * Loads the first comment page; by_no holds the page number, and a food_id of 0 means no food
	 * filter.
	 */
	public void fetchCommentPre(int user_id, int food_id) {
		commentlistRequest request = new commentlistRequest();
		request.sid = SESSION.getInstance().sid;
		request.uid = SESSION.getInstance().uid;
		request.count = NUMPERPAGE;
		request.by_no = 1;
		if (food_id != 0)
			request.food_id = food_id;
		 request.user = user_id;
		// ver is set to 1 in both comment fetches.
		request.ver = 1;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					FoodModel.this.callback(this, url, jo, status);
					if (jo != null) {
						commentlistResponse response = new commentlistResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							publicDataList.clear();
							publicDataList.addAll(response.comments);

							OnMessageResponse(url, jo, status);

						} else {
							FoodModel.this.callback(url, response.error_code,
									response.error_desc);
						}
					} else {
						OnMessageResponse(url, jo, status);
					}

				} catch (JSONException e) {

				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();

		try {

			JSONObject requestJso = request.toJson();
			// by_id is stripped from the serialised request, so paging relies on by_no.
			requestJso.remove("by_id");
			params.put("json", requestJso.toString());
		} catch (JSONException e) {

		}

		// The comment busy check uses its own URL, so comment and food fetches do not block each
		// other.
		if (!isSendingMessage("/comment/foodlist")) {
			cb.url("/comment/foodlist").type(JSONObject.class).params(params);
			ajaxProgress(cb);
		}
	}

	/**
	 * Appends the next comment page for the same user and food filters.
	 */
	public void fetchNext(int user_id, int food_id) {
		commentlistRequest request = new commentlistRequest();
		request.sid = SESSION.getInstance().sid;
		request.uid = SESSION.getInstance().uid;
		request.count = NUMPERPAGE;
		request.ver = 1;
		if (food_id != 0)
			request.food_id = food_id;
		// On an empty list by_no is not set, so whatever default the request holds is sent; with
		// 20 comments held it is ceil(2.0)+1 = 3.
		if (publicDataList.size() > 0) {
			int page = (int) Math.ceil(publicDataList.size() * 1.0 / NUMPERPAGE) + 1;
			request.by_no = page;
		}
		 request.user = user_id;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					FoodModel.this.callback(this, url, jo, status);
					if (jo != null) {
						commentlistResponse response = new commentlistResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {

							publicDataList.addAll(response.comments);
							OnMessageResponse(url, jo, status);

						} else {
							FoodModel.this.callback(url, response.error_code,
									response.error_desc);
						}

					} else {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {

				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			JSONObject requestJso = request.toJson();
			requestJso.remove("by_id");
			params.put("json", requestJso.toString());
		} catch (JSONException e) {

		}

		if (!isSendingMessage("/comment/foodlist")) {
			cb.url("/comment/foodlist").type(JSONObject.class).params(params);
			// No progress indicator and no caching for comment pages.
			ajax(cb);
		}
	}

}
